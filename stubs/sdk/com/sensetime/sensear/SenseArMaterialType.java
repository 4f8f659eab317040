// Stand-in for the SenseAR SDK's material kinds, with the numeric type the server protocol uses.
package com.sensetime.sensear;

public enum SenseArMaterialType {
    Effect(0),
    LiveEffectAd(1),
    ShortVideoEffectAd(2),
    CameraEffectAd(3),
    BroadcasterCptAd(4),
    AudienceNsAd(5),
    ShortVideoNsAd(6),
    CameraNsAd(7);

    private final int type;

    SenseArMaterialType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
