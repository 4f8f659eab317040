/*
 * Creates an MVEFaceBeautyEngine from a Context; MVEConfigure rejects a null factory when it is
 * built.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import android.content.Context;
import android.support.annotation.NonNull;

public interface MVEFaceBeautyEngineFactory {

    MVEFaceBeautyEngine createEngine(@NonNull Context context);
}
