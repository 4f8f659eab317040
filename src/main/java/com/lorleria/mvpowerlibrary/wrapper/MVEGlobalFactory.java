/*
 * Static entry points: picks an MVEEditFactory implementation by type and resolves asset-relative
 * paths through EffectResources.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditFactory;

import unnamed.EffectResources;
import unnamed.EditFactoryImpl;

public class MVEGlobalFactory {
    public static MVEEditFactory createEditFactory(MVEEditFactory.FactoryType factoryType) {
        MVEEditFactory editFactory = null;
        // Only XKX maps to an implementation; any other type returns null, and a null factoryType
        // throws NullPointerException at the switch.
        switch (factoryType) {
            case XKX:
                editFactory = new EditFactoryImpl();
                break;
        }

        return editFactory;
    }

    public static String createAssetFilePath(String relativePath) {
        return EffectResources.getAssetPath(relativePath);
    }
}
