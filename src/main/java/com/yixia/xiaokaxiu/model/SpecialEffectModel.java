package com.yixia.xiaokaxiu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.SeTimeEffect;
import unnamed.ShakeEffect;

/**
 * The special effects chosen for a recording: the shake filters over its parts and one time
 * effect. Kept on the MediaObject, so it is saved with the draft.
 */
public class SpecialEffectModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<ShakeEffect> distances = new ArrayList<ShakeEffect>();
    private SeTimeEffect seTimeModel;

    public List<ShakeEffect> getDistances() {
        return distances;
    }

    public SeTimeEffect getSeTimeModel() {
        return seTimeModel;
    }

    public void setSeTimeModel(SeTimeEffect seTimeModel) {
        this.seTimeModel = seTimeModel;
    }

    /** True when a shake filter or a time effect other than "none" is chosen. */
    public boolean isHaveSE() {
        return !distances.isEmpty() || (seTimeModel != null && seTimeModel.getType() != 0);
    }
}
