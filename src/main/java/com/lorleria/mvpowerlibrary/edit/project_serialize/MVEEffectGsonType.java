/*
 * Maps effect wrapper classes to string tags used when serializing projects. Each constant pairs a
 * tag with the concrete MVEEffect subclass to build. getByEffectType turns a stored tag back into
 * its constant, and getTypeByEffect picks the class to record for a live effect object.
 */
package com.lorleria.mvpowerlibrary.edit.project_serialize;

import com.lorleria.mvpowerlibrary.wrapper.MVEEffect;
import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;
import com.lorleria.mvpowerlibrary.wrapper.MVETheme;

public enum MVEEffectGsonType {
    MVEFilter("MVEFilter", MVEFilter.class, "MVEFilter"),
    MVETheme("MVETheme", MVETheme.class, "MVETheme");
    private String displayName;
    private Class<? extends MVEEffect> type;
    private String mEffectType;
    private MVEEffectGsonType(String displayName, Class<? extends MVEEffect> type,String effectType) {
        this.displayName = displayName;
        this.type = type;
        this.mEffectType = effectType;
    }

    public Class<? extends MVEEffect> getType() {
        return type;
    }

    /**
     * Compares against mEffectType, not displayName, with an exact, case-sensitive match. Returns
     * null when no constant matches, so callers must handle an unknown tag.
     */
    public static MVEEffectGsonType getByEffectType(String effecttype) {
        for(MVEEffectGsonType type : MVEEffectGsonType.values()){
            if(type.mEffectType.equals(effecttype)){
                return type;
            }
        }
        return null;
    }

    public static Class<? extends MVEEffect> getTypeByEffect(MVEEffect effect) {
        if (effect == null) {
            return null;
        } else if (effect instanceof MVETheme) {
            return MVETheme.class;
        } else if (effect instanceof MVEEffect) {
            return MVEFilter.class;
        } else {
            return null;
        }
    }
}
