// Stand-in for the SenseAR SDK's renderer link of a SenseArAudienceClient: ready while that client is the one the material service serves.
package com.sensetime.sensear;

class AudienceRenderer extends ClientHelper {
    AudienceRenderer(SenseArAudienceClient client) {
        super(client);
    }
}
