/*
 * Maps the numeric work-model tags in serialized projects to the MVEWorkModel subclass to rebuild:
 * "1" is Original, "2" is Music and "3" is Costar. getByModelType turns a stored tag back into its
 * constant.
 */
package com.lorleria.mvpowerlibrary.edit.project_serialize;

import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelCostar;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelMusic;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelOriginal;

public enum MVEWorkModelGSonType {
    Original("MVEWorkModelOriginal", MVEWorkModelOriginal.class,String.valueOf(1)),
    Music("MVEWorkModelMusic", MVEWorkModelMusic.class,String.valueOf(2)),
    Costar("MVEWorkModelCostar", MVEWorkModelCostar.class,String.valueOf(3));
    private String displayName;
    private Class<? extends MVEWorkModel> type;
    private String mModelType;
    private MVEWorkModelGSonType(String displayName, Class<? extends MVEWorkModel> type,String modeltype) {
        this.displayName = displayName;
        this.type = type;
        this.mModelType = modeltype;
    }

    public Class<? extends MVEWorkModel> getType() {
        return type;
    }

    /**
     * Matches the numeric string exactly, so "2" returns Music. "02", an unknown tag or null input
     * all return null.
     */
    public static MVEWorkModelGSonType getByModelType(String modeltype) {
        for(MVEWorkModelGSonType type : MVEWorkModelGSonType.values()){
            if(type.mModelType.equals(modeltype)){
                return type;
            }
        }
        return null;
    }
}
