package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorleria.mvpowerlibrary.wrapper.MVEBufferTextureRender;
import com.lorleria.mvpowerlibrary.wrapper.MVEFaceBeautyEngine;
import com.lorleria.mvpowerlibrary.wrapper.MVEFaceBeautyEngineFactory;
import com.lorleria.mvpowerlibrary.wrapper.MVEFaceBeautyParameters;
import com.lorleria.mvpowerlibrary.wrapper.MVEMaterialApplyListener;
import com.lorleria.mvpowerlibrary.wrapper.MVESize;
import com.lorleria.mvpowerlibrary.wrapper.MVESticker;

/**
 * The face beauty engine factory the engine screens configure. The AR renderer itself is native
 * and not rebuilt: the engine made here keeps the parameters and sticker it is given and builds
 * no render (handle 0), so the camera preview draws its frames unchanged.
 */
public class ConfigureDelegate implements MVEFaceBeautyEngineFactory {

    @Override
    public MVEFaceBeautyEngine createEngine(@NonNull Context context) {
        return new MVEFaceBeautyEngine() {
            private MVEFaceBeautyParameters parameters = new MVEFaceBeautyParameters();
            private MVESticker sticker;

            @Override
            public long requestBuildRender(@NonNull MVESize renderSize, boolean fullRealTimeFilterRender) {
                return 0;
            }

            @Override
            public MVEBufferTextureRender getRenderOnGLThread(long renderHandle) {
                return null;
            }

            @Override
            public void releaseRender() {
            }

            @Override
            public void setFaceBeautyParameters(@NonNull MVEFaceBeautyParameters parameters) {
                this.parameters = parameters;
            }

            @Override
            public MVEFaceBeautyParameters getCurFaceBeautyParameters() {
                return parameters;
            }

            @Override
            public boolean isStickerBelongTo(@NonNull MVESticker sticker) {
                return false;
            }

            @Override
            public void setSticker(@Nullable MVESticker sticker, @Nullable MVEMaterialApplyListener listener) {
                this.sticker = sticker;
            }

            @Override
            public MVESticker getCurSticker() {
                return sticker;
            }
        };
    }
}
