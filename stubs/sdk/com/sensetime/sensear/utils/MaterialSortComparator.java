// Stand-in for the SenseAR SDK's ad ordering: ads that start earlier come first, undated ones last.
package com.sensetime.sensear.utils;

import com.sensetime.sensear.SenseArCptMaterial;

import java.util.Comparator;

public class MaterialSortComparator implements Comparator<SenseArCptMaterial> {
    @Override
    public int compare(SenseArCptMaterial a, SenseArCptMaterial b) {
        if (a.adStartTime == null || b.adStartTime == null) {
            return a.adStartTime == null ? (b.adStartTime == null ? 0 : 1) : -1;
        }
        return a.adStartTime.compareTo(b.adStartTime);
    }
}
