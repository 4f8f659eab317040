// Stand-in for the SenseAR SDK's renderer link of a SenseArBroadcasterClient: ready while that client is the one the material service serves.
package com.sensetime.sensear;

class BroadcasterRenderer extends ClientHelper {
    BroadcasterRenderer(SenseArBroadcasterClient client) {
        super(client);
    }
}
