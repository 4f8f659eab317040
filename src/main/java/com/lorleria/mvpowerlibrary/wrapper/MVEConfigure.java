/*
 * Holds the process-wide recording and beauty configuration as one instance. A Builder collects
 * optional settings, build() runs the private constructor and stores the result in INSTANCE, and
 * getInstance() hands that object out afterwards. The constructor fills gaps with defaults from
 * EffectResources and turns unset flags into false. getInstance() throws until build() has
 * succeeded, and build() throws on every call after that, because INSTANCE is never cleared in
 * this class. Only the camera setting can change later, through setCameraPreviewSize.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import android.support.annotation.NonNull;

import unnamed.NativeLibraryLoader;
import unnamed.EffectResources;
import unnamed.TraceLogBase;

public class MVEConfigure {
    static {
        // Runs once when the class is initialised, which happens no later than the first
        // getInstance() or build() call, since both read INSTANCE.
        NativeLibraryLoader.load();
    }

    /**
     * Set only by Builder.build() after the constructor returns, and stays null if construction
     * throws.
     */
    private static MVEConfigure INSTANCE;

    /**
     * Requires an earlier successful Builder.build(); until then it throws MVEException instead of
     * returning null.
     */
    public static MVEConfigure getInstance() throws MVEException {
        if (INSTANCE == null) {
            throw new MVEException("MVEConfigure has not been created");
        }

        return INSTANCE;
    }

    private MVEFaceBeautyEngineFactory mFaceBeautyEngineFactory;
    private MVECameraSetting mCameraSetting;
    private MVEFaceBeautyParameters mFaceBeautyParameters;
    private MVERecordSetting mRecordSetting;
    private MVEFilter mDefaultFilter;
    private MVECameraTheme mDefaultCameraTheme;
    private boolean mSupportGhostImage;  // 是否支持残影效果，未设置时为 false
    /**
     * 录制视频时是否实时应用滤镜，未设置时为 false
     */
    private boolean mRecordApplyFilter;
    /**
     * 是否让滤镜在美颜算法之前生效，未设置时为 false
     */
    private boolean mBeforeFilter;
    private TraceLogBase mPreviewInfoReportListener;
    private String mSenseARModelPath;

    /**
     * The flags arrive as Boolean so an unset builder value can be null; all three become false
     * below.
     */
    private MVEConfigure(MVEFaceBeautyEngineFactory faceBeautyEngineFactory,
                         MVECameraSetting cameraSetting,
                         MVEFaceBeautyParameters faceBeautyParameters,
                         MVEFilter defaultFilter,
                         MVECameraTheme defaultCameraTheme,
                         MVERecordSetting recordSetting,
                         Boolean supportGhostImage,
                         Boolean recordApplyFilter,
                         Boolean beforeFilter,
                         TraceLogBase previewInfoReportListener,
                         String senseARModelPath) throws MVEException

    {
        // The engine factory is the only required input. The Builder's @NonNull is just an
        // annotation, so a null is actually rejected here.
        if (faceBeautyEngineFactory == null) {
            throw new MVEException("faceBeautyEngineFactory can't be null");
        }

        mFaceBeautyEngineFactory = faceBeautyEngineFactory;
        // With no camera setting, falls back to camera id 1 with the class's default preview and
        // micro-movie sizes.
        mCameraSetting = cameraSetting != null ? cameraSetting : new MVECameraSetting(1,
                MVECameraSetting.DEFAULT_PREVIEW_SIZE, MVECameraSetting.DEFAULT_MICRO_MOVIE_SIZE);
        mFaceBeautyParameters = faceBeautyParameters;

        // A null filter always gets the plain default, even when ghost images are supported. Only
        // an explicit no-effect filter (null path) with supportGhostImage set to true is swapped
        // for the ghost-image default.
        if (defaultFilter == null) {
            defaultFilter = EffectResources.getDefaultFilter();
        } else {
            if (defaultFilter.isNoEffectFilter() && Boolean.TRUE.equals(supportGhostImage)) {
                defaultFilter = EffectResources.getGhostImageDefaultFilter();
            }
        }

        if (defaultCameraTheme == null) {
            defaultCameraTheme = EffectResources.getDefaultCameraTheme();
        }

        mDefaultFilter = defaultFilter;
        mDefaultCameraTheme = defaultCameraTheme;
        // Record setting, face-beauty parameters, listener and model path get no defaults and may
        // stay null.
        mRecordSetting = recordSetting;
        mSupportGhostImage = supportGhostImage == null ? false : supportGhostImage.booleanValue();
        mRecordApplyFilter = recordApplyFilter == null ? false : recordApplyFilter.booleanValue();
        mBeforeFilter = beforeFilter == null ? false : beforeFilter.booleanValue();
        mPreviewInfoReportListener = previewInfoReportListener;
        mSenseARModelPath = senseARModelPath;
    }

    public MVEFaceBeautyEngineFactory getFaceBeautyEngineFactory() {
        return mFaceBeautyEngineFactory;
    }

    public MVECameraSetting getCameraSetting() {
        return mCameraSetting;
    }
    public TraceLogBase getPreviewInfoReportListener() {
        return mPreviewInfoReportListener;
    }

    public MVEFaceBeautyParameters getFaceBeautyParameters() {
        return mFaceBeautyParameters;
    }

    public MVERecordSetting getRecordSetting() {
        return mRecordSetting;
    }

    public MVEFilter getDefaultFilter() {
        return mDefaultFilter;
    }

    public MVECameraTheme getDefaultCameraTheme() {
        return mDefaultCameraTheme;
    }

    public boolean isSupportGhostImage() {
        return mSupportGhostImage;
    }

    public boolean isRecordApplyFilter() {
        return mRecordApplyFilter;
    }

    public boolean isBeforeFilter() {
        return mBeforeFilter;
    }

    /**
     * Returns whatever was passed to Builder.modelPath, possibly null.
     */
    public String fullSceneARModelPath() {
        return mSenseARModelPath;
    }

    /**
     * Replaces both sizes together and keeps the current camera id. If either size is null or has
     * a zero width or height, the call does nothing: for example, preview 1280x720 with picture
     * 0x0 leaves the old setting in place.
     */
    public void setCameraPreviewSize(MVESize scenePreviewSize, MVESize scenePictureSize) {
        if (scenePreviewSize == null || scenePreviewSize.getWidth() == 0 || scenePreviewSize.getHeight() == 0) {
            return;
        }

        if (scenePictureSize == null || scenePictureSize.getWidth() == 0 || scenePictureSize.getHeight() == 0) {
            return;
        }

        // Builds a new MVECameraSetting and swaps the reference, so an object obtained earlier
        // from getCameraSetting() still points at the old sizes.
        mCameraSetting = new MVECameraSetting(
                mCameraSetting.getCameraId(),
                scenePreviewSize,
                scenePictureSize
        );
    }

    /**
     * Collects settings for the single MVEConfigure. Every setter returns this for chaining, and
     * any field left unset reaches the constructor as null.
     */
    public static class Builder {
        private MVEFaceBeautyEngineFactory mFaceBeautyEngineFactory;
        private MVECameraSetting mCameraSetting;
        private MVEFaceBeautyParameters mFaceBeautyParameters;
        private MVERecordSetting mRecordSetting;
        private MVEFilter mDefaultFilter;
        private MVECameraTheme mDefaultCameraTheme;
        /**
         * Boxed so that a flag that was never set stays null, distinct from an explicit false.
         */
        private Boolean mSupportGhostImage;
        private Boolean mRecordApplyFilter;
        private Boolean mBeforeFilter;
        private TraceLogBase mPreviewInfoReportListener;
        private String mSenseARModelPath;

        public Builder(@NonNull MVEFaceBeautyEngineFactory faceBeautyEngineFactory) {
            mFaceBeautyEngineFactory = faceBeautyEngineFactory;
        }

        public Builder cameraSetting(MVECameraSetting cameraSetting) {
            mCameraSetting = cameraSetting;
            return this;
        }
        public Builder setPreviewInfoReportListener(TraceLogBase previewInfoReportListener) {
            mPreviewInfoReportListener = previewInfoReportListener;
            return this;
        }
        public Builder faceBeautyParameters(MVEFaceBeautyParameters beautyParameters) {
            mFaceBeautyParameters = beautyParameters;
            return this;
        }

        public Builder recordSetting(MVERecordSetting recordSetting) {
            mRecordSetting = recordSetting;
            return this;
        }

        public Builder defaultFilter(MVEFilter filter) {
            mDefaultFilter = filter;
            return this;
        }
        public Builder defaultCameraTheme(MVECameraTheme cameraTheme) {
            mDefaultCameraTheme = cameraTheme;
            return this;
        }

        public Builder supportGhostImage(boolean b) {
            mSupportGhostImage = b;
            return this;
        }

        public Builder recordApplyFilter(boolean b) {
            mRecordApplyFilter = b;
            return this;
        }

        public Builder beforeFilter(boolean b) {
            mBeforeFilter = b;
            return this;
        }

        /**
         * SenseAR 模型路径
         */
        public Builder modelPath(String modelPath) {
            mSenseARModelPath = modelPath;
            return this;
        }

        /**
         * Checks for an existing instance before anything else, so a second build() fails with
         * "already created" even if its own inputs are invalid.
         */
        public MVEConfigure build() throws MVEException {
            if (INSTANCE != null) {
                throw new MVEException("MVEConfigure already created");
            }

            // The assignment happens only if the constructor returns. A null factory throws first
            // and leaves INSTANCE null, so build() can be called again.
            INSTANCE = new MVEConfigure(
                    mFaceBeautyEngineFactory,
                    mCameraSetting,
                    mFaceBeautyParameters,
                    mDefaultFilter,
                    mDefaultCameraTheme,
                    mRecordSetting,
                    mSupportGhostImage,
                    mRecordApplyFilter,
                    mBeforeFilter,
                    mPreviewInfoReportListener,
                    mSenseARModelPath);

            return INSTANCE;
        }
    }
}
