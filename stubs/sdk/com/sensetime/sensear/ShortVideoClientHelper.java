// Stand-in for the SenseAR SDK's renderer link of a SenseArShortVideoClient: ready while that client is the one the material service serves.
package com.sensetime.sensear;

class ShortVideoClientHelper extends ClientHelper {
    ShortVideoClientHelper(SenseArShortVideoClient client) {
        super(client);
    }
}
