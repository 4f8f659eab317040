/*
 * Holds one process-wide configuration for the video UI layer, created once through the nested
 * Builder and then read through getInstance. Builder gathers optional values and settles shared
 * ones: one output folder can override three specific folders, a uniform frame size can stand in
 * for the output size, and a generic minimum duration can stand in for two specific ones. The
 * private constructor then fills defaults for whatever is still missing. build also configures
 * MVEConfigure with camera, beauty and record settings, initialises the download library and hands
 * beauty parameters to ResourceManager. getInstance throws until build has run, and build throws
 * if called a second time.
 */
package com.lorleria.mvpowerui.publish;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorleria.downloadlibrary.DownloadConfig;
import com.lorleria.downloadlibrary.DownloadException;
import com.lorleria.mvpowerlibrary.wrapper.MVECameraSetting;
import com.lorleria.mvpowerlibrary.wrapper.MVEConfigure;
import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordSetting;
import com.lorleria.mvpowerlibrary.wrapper.MVESize;
import com.lorleria.mvpowerui.publish.external_impl.MVUSupportCenter;

import java.util.Map;

import unnamed.BeautyParams;
import unnamed.ConfigureDelegate;
import unnamed.DataCodec;
import unnamed.EvenSizeUtil;
import unnamed.OverlapFragmentFactory;
import unnamed.PreferenceUtils;
import unnamed.ResourceManager;
import unnamed.TraceLogBase;

public class MVUConfigure {

    /**
     * Single shared instance; it is assigned only inside Builder.build and is never reset here.
     */
    private static MVUConfigure INSTANCE = null;

    private Context mApplicationContext;
    private MVUSupportCenter mSupportCenter;
    private String mRecordFolderPath;
    private String mImportOutputFolderPath;
    private String mSaveFolderPath;
    private String mSceneARFullModelPath;

    private MVESize mOutputFrameSize;
    private MVESize mOutputFrameCostarLRSize;
    private MVESize mOutputMicroMovieSize;
    private MVESize mImportOutputMaxFrameSize;

    private int mRecordOutputVideoMinDurationMS;
    private int mImportVideoMinDurationMS;
    private int mImportVideoMaxDurationMS;
    private float mJpegCompressQuality;

    private boolean mShowPermissionDialog;

    private int mOriginalMaxRecordDuration;

    private String mSARAppId;
    private String mSARAppKey;
    private boolean mRecordCameraOrientation;
    private boolean mIsWithoutMusicStore;

    private boolean mNeedTransitionAnimation;

    /**
     * Callers must run Builder.build first; before that this throws instead of returning null.
     */
    public static MVUConfigure getInstance() throws MVEException{
        if (INSTANCE == null)
            throw new MVEException("MVUConfigure has not been created");
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public MVUSupportCenter getSupportCenter() {
        return mSupportCenter;
    }

    public String getRecordFolderPath() {
        return mRecordFolderPath;
    }

    public String getImportOutputFolderPath() {
        return mImportOutputFolderPath;
    }

    public String getSaveFolderPath() {
        return mSaveFolderPath;
    }

    public String getSceneARFullModelPath() {
        return mSceneARFullModelPath;
    }

    public MVESize getOutputFrameSize() {
        return mOutputFrameSize;
    }

    public MVESize getOutputFrameCostarLRSize() {
        return mOutputFrameCostarLRSize;
    }

    public MVESize getOutputMicroMovieSize() {
        return mOutputMicroMovieSize;
    }

    public MVESize getImportOutputMaxFrameSize() {
        return mImportOutputMaxFrameSize;
    }

    public int getImportVideoMinDurationMS() {
        return mImportVideoMinDurationMS;
    }

    public int getImportVideoMaxDurationMS() {
        return mImportVideoMaxDurationMS;
    }

    public int getRecordOutputVideoMinDurationMS() {
        return mRecordOutputVideoMinDurationMS;
    }

    public float getJpegCompressQuality() {
        return mJpegCompressQuality;
    }

    public boolean needShowPermissionDialog() {
        return mShowPermissionDialog;
    }

    public int getOriginalMaxRecordDuration() {
        return mOriginalMaxRecordDuration;
    }

    /**
     * Stores the output size, forwards both sizes to MVEConfigure's camera preview size, and keeps
     * the camera preview size as the micro movie output size. The two setters that store a size
     * ignore null or zero-sized values and keep the previous value.
     */
    public void setUniformFrameSize(MVESize outputFrameSize, MVESize cameraPreviewFrameSize) {
        setOutputFrameSize(outputFrameSize);
        setPreviewFrameSize(outputFrameSize, cameraPreviewFrameSize);
        setOutputMicroMovieSize(cameraPreviewFrameSize);
    }

    public String getSARAppID() {
        return mSARAppId;
    }

    public String getSARAppKey() {
        return mSARAppKey;
    }

    public boolean isRecordCameraOrientation() { return mRecordCameraOrientation; }

    public boolean isWithoutMusicStore() {
        return mIsWithoutMusicStore;
    }

    public boolean needTransitionAnimation() {
        return mNeedTransitionAnimation;
    }

    /**
     * Only forwards to setCameraPreviewSize; nothing is stored in this object.
     */
    public void setPreviewFrameSize(MVESize cameraPreviewFrameSize, MVESize cameraMicroMovieSize) {
        setCameraPreviewSize(cameraPreviewFrameSize, cameraMicroMovieSize);
    }

    /**
     * A null size, or one with a zero width or height, is ignored and the current output size is
     * kept.
     */
    public void setOutputFrameSize(MVESize outputFrameSize) {
        if (!(outputFrameSize == null || outputFrameSize.getWidth() == 0 || outputFrameSize.getHeight() == 0)) {
            mOutputFrameSize = outputFrameSize;
        }
    }

    public void setOutputMicroMovieSize(MVESize preivewFrameSize) {
        if (!(preivewFrameSize == null || preivewFrameSize.getWidth() == 0 || preivewFrameSize.getHeight() == 0)) {
            mOutputMicroMovieSize = preivewFrameSize;
        }
    }

    public void setOutputFrameCostarLRSize(MVESize curFrameSize) {
        if (!(curFrameSize == null || curFrameSize.getWidth() == 0 || curFrameSize.getHeight() == 0)) {
            mOutputFrameCostarLRSize = curFrameSize;
        }
    }

    /**
     * If MVEConfigure has not been created, the exception is only printed and the preview size is
     * silently not applied.
     */
    public void setCameraPreviewSize(MVESize outputFrameSize, MVESize cameraMicroMovieSize) {
        try {
            MVEConfigure.getInstance().setCameraPreviewSize(outputFrameSize, cameraMicroMovieSize);
        }catch (MVEException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from Builder.build. Boxed parameters are null when the builder left them unset,
     * and each one then gets a default below.
     */
    private MVUConfigure(Context context,
                         MVUSupportCenter supportCenter,
                         String recordFolderPath,
                         String importOutputFolderPath,
                         String saveFolderPath,
                         MVESize outputFrameSize,
                         MVESize outputMicroMovieSize,
                         MVESize importUsingOutputMaxFrameSize,
                         Integer importVideoMinDurationMS,
                         Integer importVideoMaxDurationMS,
                         Integer recordOutputVideoMinDurationMS,
                         Float jpegCompressQuality,
                         Boolean showPermissionDialog,
                         Integer originalMaxRecordDuration,
                         String sarAppId,
                         String sarAppKey,
                         boolean recordCameraOrientation,
                         boolean isWithoutMusicStore,
                         String modelPath,
                         boolean needTransitionAnimation) throws MVEException {
        // Context and support center are the only required inputs; every other value has a
        // fallback.
        if (context == null
                || supportCenter == null) {
            throw new MVEException("MVUConfigure create parameter invalid!");
        }
        // The default folder is computed only when at least one of the three folders is empty. It
        // is the external storage root joined with the package name plus "/powerv", and it is
        // shared by every folder left empty.
        String defaultFolderPath = null;
        if (DataCodec.isEmpty(recordFolderPath)
                || DataCodec.isEmpty(importOutputFolderPath)
                || DataCodec.isEmpty(saveFolderPath)) {
            defaultFolderPath = EvenSizeUtil.join(Environment.getExternalStorageDirectory().getAbsolutePath(), context.getPackageName() + "/powerv");
        }

        mApplicationContext = context;
        mSupportCenter = supportCenter;
        mRecordFolderPath = DataCodec.isEmpty(recordFolderPath) ? defaultFolderPath : recordFolderPath;
        mImportOutputFolderPath = DataCodec.isEmpty(importOutputFolderPath) ? defaultFolderPath : importOutputFolderPath;
        mSaveFolderPath = DataCodec.isEmpty(saveFolderPath) ? defaultFolderPath : saveFolderPath;

        // For example, a null size, or a width of 0 with any height, gives 528x944.
        mOutputFrameSize = (outputFrameSize == null || outputFrameSize.getWidth() == 0 || outputFrameSize.getHeight() == 0) ? new MVESize(528, 944) : outputFrameSize;
        // Stored as passed, with no null or zero check; Builder.build already substitutes 720x408
        // when none was set.
        mOutputMicroMovieSize = outputMicroMovieSize;
        // Falls back to the resolved output size, so an unset import size follows the 528x944
        // default too.
        mImportOutputMaxFrameSize = importUsingOutputMaxFrameSize == null ? mOutputFrameSize : importUsingOutputMaxFrameSize;

        mJpegCompressQuality = jpegCompressQuality == null ? 0.9f : jpegCompressQuality.floatValue();

        // Defaults: 3000 ms minimum and 60000 ms maximum for imported videos, and 3000 ms minimum
        // for recorded output.
        mImportVideoMinDurationMS = importVideoMinDurationMS == null ? 3000 : importVideoMinDurationMS.intValue();
        mImportVideoMaxDurationMS = importVideoMaxDurationMS == null ? 60 * 1000 : importVideoMaxDurationMS.intValue();
        mRecordOutputVideoMinDurationMS = recordOutputVideoMinDurationMS != null ? recordOutputVideoMinDurationMS.intValue() :3000;

        mShowPermissionDialog = showPermissionDialog == null ? true : showPermissionDialog.booleanValue();

        // Defaults to 15000 ms when unset.
        mOriginalMaxRecordDuration = originalMaxRecordDuration == null ? 15 * 1000 : originalMaxRecordDuration.intValue();
        // Id and key are treated as a pair: if either is empty, both are replaced by fixed default
        // strings, so an id passed without a key is dropped.
        if (TextUtils.isEmpty(sarAppId) || TextUtils.isEmpty(sarAppKey)){
            mSARAppId = "YOUR_SAR_APP_ID";
            mSARAppKey = "YOUR_SAR_APP_KEY";
        }else{
            mSARAppId = sarAppId;
            mSARAppKey = sarAppKey;
        }
        mRecordCameraOrientation = recordCameraOrientation;
        mIsWithoutMusicStore = isWithoutMusicStore;
        mSceneARFullModelPath = modelPath;
        mNeedTransitionAnimation = needTransitionAnimation;
    }

    /**
     * Collects settings without validating them and creates the singleton in build. Boxed fields
     * stay null until their setter is called, so build can tell "not set" apart from any real
     * value.
     */
    public static class Builder {

        private Context mApplicationContext;
        private MVUSupportCenter mSupportCenter;
        /**
         * When non-empty, this overrides the record, import and save folders in build.
         */
        private String mOutputFolderPath;
        private String mRecordFolderPath;
        private String mImportOutputFolderPath;
        private String mSaveFolderPath;
        private String mSceneARFullModelPath;

        private MVESize mOutputFrameSize;
        private MVESize mOutputMicroMovieSize;
        private MVESize mImportOutputMaxFrameSize;

        private Integer mRecordOutputVideoMinDurationMS;
        /**
         * Generic minimum used in build for both the import and the record minimum whenever the
         * specific one is unset.
         */
        private Integer mOutputVideoMinDurationMS;
        private Integer mImportVideoMinDurationMS;
        private Integer mImportVideoMaxDurationMS;
        private Float mJpegCompressQuality;
        /**
         * Only its preview and micro movie sizes are used in build; the camera id comes from
         * elsewhere.
         */
        private MVECameraSetting mCameraSetting;

        private Boolean mShowPermissionDialog;

        private Integer mOriginalMaxRecordDuration;

        private String mDownloadCacheRootFolderPath;

        /**
         * Used both as the output frame size fallback and as the camera preview size when no
         * camera setting is given.
         */
        private MVESize mUniformFrameSize;
        private String mSARAppId;
        private String mSARAppKey;
        private boolean mRecordCameraOrientation;
        private boolean mIsWithoutMusicStore;
        /**
         * On by default, unlike the other boolean options, which start false.
         */
        private boolean mNeedTransitionAnimation = true;

        public Builder(@NonNull Context applicationContext,
                       @NonNull MVUSupportCenter supportCenter) {
            mApplicationContext = applicationContext;
            mSupportCenter = supportCenter;
        }

        public Builder outputFolderPath(String outputFolderPath) {
            mOutputFolderPath = outputFolderPath;
            return this;
        }

        public Builder recordFolderPath(String recordFolderPath) {
            mRecordFolderPath = recordFolderPath;
            return this;
        }

        public Builder importFolderPath(String importFolderPath) {
            mImportOutputFolderPath = importFolderPath;
            return this;
        }

        public Builder saveFolderPath(String saveFolderPath) {
            mSaveFolderPath = saveFolderPath;
            return this;
        }

        public Builder outputFrameSize(MVESize outputFrameSize) {
            mOutputFrameSize = outputFrameSize;
            return this;
        }

        public Builder importUsingOutputFrameSize(MVESize importUsingOutputFrameSize) {
            mImportOutputMaxFrameSize = importUsingOutputFrameSize;
            return this;
        }

        public Builder importVideoMinDuration(int durationMS) {
            mImportVideoMinDurationMS = Integer.valueOf(durationMS);
            return this;
        }

        public Builder importVideoMaxDuration(int durationMS) {
            mImportVideoMaxDurationMS = Integer.valueOf(durationMS);
            return this;
        }

        public Builder recordOutputVideoMinDuration(int durationMS) {
            mRecordOutputVideoMinDurationMS = Integer.valueOf(durationMS);
            return this;
        }

        public Builder outputVideoMinDuration(int durationMS) {
            mOutputVideoMinDurationMS = Integer.valueOf(durationMS);
            return this;
        }

        public Builder jpegCompressQuality(@FloatRange(from = 0.5, to = 1.0) float jpegCompressQuality) {
            mJpegCompressQuality = Float.valueOf(jpegCompressQuality);
            return this;
        }

        public Builder cameraSetting(MVECameraSetting cameraSetting) {
            mCameraSetting = cameraSetting;
            return this;
        }

        public Builder showPermissionDialog(boolean showPermissionDialog) {
            mShowPermissionDialog = Boolean.valueOf(showPermissionDialog);
            return this;
        }

        public Builder originalMaxRecordDuration(int durationMS) {
            mOriginalMaxRecordDuration = Integer.valueOf(durationMS);
            return this;
        }

        /**
         * An empty or unset path makes build use the download library's default folder for the
         * context.
         */
        public Builder downloadCacheRootFolderPath(String cachePath) {
            mDownloadCacheRootFolderPath = cachePath;
            return this;
        }

        public Builder uniformFrameSize(MVESize uniformFrameSize) {
            mUniformFrameSize = uniformFrameSize;
            return this;
        }

        public Builder setSARConfig(String SARAppId, String SARAppKey) {
            mSARAppId = SARAppId;
            mSARAppKey = SARAppKey;
            return this;
        }

        public Builder setRecordCameraOrientation(boolean recordCameraOrientation) {
            mRecordCameraOrientation = recordCameraOrientation;
            return this;
        }

        public Builder withoutMusicStore(boolean isWithoutMusicStore) {
            mIsWithoutMusicStore = isWithoutMusicStore;
            return this;
        }

        public Builder sceneModelPath(String modelPath) {
            mSceneARFullModelPath = modelPath;
            return this;
        }

        public Builder needTransitionAnimation(boolean needTransitionAnimation) {
            mNeedTransitionAnimation = needTransitionAnimation;
            return this;
        }

        /**
         * Creates the singleton, then configures the lower-level library and the download library.
         * Throws if an instance already exists, or if the download library fails to initialise.
         */
        public MVUConfigure build() throws MVEException {
            if (MVUConfigure.INSTANCE != null) {
                throw new MVEException("MVUConfigure already created");
            } else {
                // INSTANCE is assigned before the library setup below, because the record setting
                // reads sizes and the folder back through getInstance. For example,
                // outputFolderPath "/a" with recordFolderPath "/b" sends "/a" for all three
                // folders.
                MVUConfigure.INSTANCE = new MVUConfigure(mApplicationContext,
                        mSupportCenter,
                        DataCodec.isEmpty(mOutputFolderPath) ? mRecordFolderPath : mOutputFolderPath,
                        DataCodec.isEmpty(mOutputFolderPath) ? mImportOutputFolderPath : mOutputFolderPath,
                        DataCodec.isEmpty(mOutputFolderPath) ? mSaveFolderPath : mOutputFolderPath,
                        mOutputFrameSize == null ? mUniformFrameSize : mOutputFrameSize,
                        mOutputMicroMovieSize == null ? new MVESize(720, 408) : mOutputMicroMovieSize,
                        mImportOutputMaxFrameSize,
                        mImportVideoMinDurationMS == null ? mOutputVideoMinDurationMS : mImportVideoMinDurationMS,
                        mImportVideoMaxDurationMS,
                        mRecordOutputVideoMinDurationMS == null ? mOutputVideoMinDurationMS : mRecordOutputVideoMinDurationMS,
                        mJpegCompressQuality,
                        mShowPermissionDialog,
                        mOriginalMaxRecordDuration,
                        mSARAppId,
                        mSARAppKey,
                        mRecordCameraOrientation,
                        mIsWithoutMusicStore,
                        mSceneARFullModelPath,
                        mNeedTransitionAnimation);

                // AR 美颜 等相关配置
                final BeautyParams beautyParams = new BeautyParams(mApplicationContext);

                // The order of the remaining steps matters: the camera setting is filled
                // completely before it is passed to mveBuilder.
                MVEConfigure.Builder mveBuilder = new MVEConfigure.Builder(new ConfigureDelegate());

                // Starts from the front camera and the library's default preview and micro movie
                // sizes.
                MVECameraSetting cameraSetting = new MVECameraSetting(Camera.CameraInfo.CAMERA_FACING_FRONT, MVECameraSetting.DEFAULT_PREVIEW_SIZE, MVECameraSetting.DEFAULT_MICRO_MOVIE_SIZE);
                if (mRecordCameraOrientation) {
                    // When enabled, restores the camera id saved under "camera_orientation",
                    // defaulting to the front camera if nothing is stored.
                    int cameraId = PreferenceUtils.get(mApplicationContext, "camera_orientation", Camera.CameraInfo.CAMERA_FACING_FRONT);
                    cameraSetting.setCameraId(cameraId);
                }

                // An explicit camera setting takes precedence over the uniform and micro movie
                // sizes. Only its two sizes are copied, so the camera id chosen above is kept.
                if (mCameraSetting!=null) {
                    cameraSetting.setPreviewSize(mCameraSetting.getPreviewSize());
                    cameraSetting.setMicroMovieSize(mCameraSetting.getMicroMovieSize());
                } else {
                    if (mUniformFrameSize != null) {
                        cameraSetting.setPreviewSize(mUniformFrameSize);
                    }
                    if (mOutputMicroMovieSize != null) {
                        cameraSetting.setMicroMovieSize(mOutputMicroMovieSize);
                    }
                }
                mveBuilder.cameraSetting(cameraSetting);
                // The record setting uses resolved values from the new instance, not raw builder
                // fields. For example, with neither outputFrameSize nor uniformFrameSize set, it
                // receives 528x944 and the default or given record folder.
                mveBuilder.faceBeautyParameters(beautyParams.getFaceBeautyParameters())
                        .recordSetting(new MVERecordSetting(MVUConfigure.getInstance().getOutputFrameSize(),
                                MVUConfigure.getInstance().getOutputMicroMovieSize(),
                                MVUConfigure.getInstance().getRecordFolderPath()))
                        .setPreviewInfoReportListener(new TraceLogBase() {
                            @Override
                            public void onInfoReport(Map<String, String> map) {
                                // Relays each preview info map to OverlapFragmentFactory.
                                OverlapFragmentFactory.getInstance().onInfoReport(map);
                            }
                        })
                        .supportGhostImage(false)
                        .recordApplyFilter(true)
                        .beforeFilter(true)      //是否在拍摄调整滤镜顺序,true美颜在滤镜前, false美颜在滤镜后
                        .modelPath(mSceneARFullModelPath) //可设置初始AR特效命名卡路径
                        .build();
                // The download library is initialised only after the library configuration is
                // built. A DownloadException surfaces as an MVEException carrying only a fixed
                // message.
                try {
                    DownloadConfig.Builder b = new DownloadConfig.Builder();
                    if (DataCodec.isEmpty(mDownloadCacheRootFolderPath)) {
                        b.defaultDownloadRootFolder(mApplicationContext);
                    } else {
                        b.customDownloadRootFolder(mDownloadCacheRootFolderPath);
                    }
                    b.build();
                } catch (DownloadException e) {
                    throw new MVEException("download lib init failed");
                }
                // The same BeautyParams object supplied the face beauty parameters above, so
                // ResourceManager and the library start from one set of values.
                ResourceManager.getInstance().setBeautyParams(beautyParams);
            }
            // Returns the instance that was just created, since the other branch has already
            // thrown.
            return MVUConfigure.getInstance();
        }
    }
}
