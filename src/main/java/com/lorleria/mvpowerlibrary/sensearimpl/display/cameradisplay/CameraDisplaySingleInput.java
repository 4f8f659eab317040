/*
 * Drives an OpenGL ES 2.0 camera preview and recording pipeline on a GLSurfaceView, drawing a
 * frame when the camera's SurfaceTexture listener requests a render. The constructor and init open
 * a camera for either short-video or micro-movie mode. onDrawFrame then pulls each frame through a
 * FilterTextureProcessor built around this object, draws the first resulting texture to the screen
 * and hands the second to the TextureListener. The public process*Texture methods apply the beauty
 * filter, theme, sticker, morph, SNP and costar stages, falling back to the input texture id when
 * a stage does not apply. Mode, theme and lyric changes from the caller's thread are recorded in
 * shared context objects or posted with queueEvent, and onPause releases GL resources on the GL
 * thread before releasing the camera.
 */
package com.lorleria.mvpowerlibrary.sensearimpl.display.cameradisplay;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.sensetime.sensear.detectResult.SenseArDetectResult;
import com.lorleria.mvpowerlibrary.common.GsonUtil;
import com.lorleria.mvpowerlibrary.sensearimpl.customWrapper.utils.Accelerometer;
import com.lorleria.mvpowerlibrary.wrapper.MVEBeautyEffect;
import com.lorleria.mvpowerlibrary.wrapper.MVEBufferTextureRender;
import com.lorleria.mvpowerlibrary.wrapper.MVECameraSetting;
import com.lorleria.mvpowerlibrary.wrapper.MVECameraTheme;
import com.lorleria.mvpowerlibrary.wrapper.MVEConfigure;
import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVEFaceBeautyEngine;
import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;
import com.lorleria.mvpowerlibrary.wrapper.MVELrcRow;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordSetting;
import com.lorleria.mvpowerlibrary.wrapper.MVESticker;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import evmetia.veenginev4.scene.SNPAnimationItems;

import unnamed.BeautyCameraScene;
import unnamed.CameraDevice;
import unnamed.CameraManager;
import unnamed.CostarScene;
import unnamed.DensityUtils;
import unnamed.EvenSizeUtil;
import unnamed.FilterTextureProcessor;
import unnamed.ImageInputRender;
import unnamed.MorphFaceScene;
import unnamed.MorphFaceSticker;
import unnamed.QuadVertices;
import unnamed.SenseArInitializer;
import unnamed.SnpScene;
import unnamed.TextureListener;
import unnamed.TextureUtils;
import unnamed.ThemeCameraScene;

/**
 * 相机显示
 */
public class CameraDisplaySingleInput implements GLSurfaceView.Renderer {

    private String TAG = "CameraDisplay";
    private boolean DEBUG = false;

    private FilterTextureProcessor mFilterTexture;

    private GLSurfaceView mGlSurfaceView;
    private CameraManager mCameraManager;
    private BeautyCameraScene mBeautyCameraScene; //美颜
    private ThemeCameraScene mThemeCameraScene; //画中画
    private volatile CostarScene mCostarScene; //演员版

    private int mShortVideoCameraId;//短视频的摄像头id
    private int mMicroVideoCameraId;//微电影的摄像头id

    private ImageInputRender mImageInputRender;
    private TextureListener mTextureListener;
    private OneDrawFrameContext mOneDrawFrameContext;
    private RenderVertexContext mRenderVertexContext;
    private CameraThemeContext mCameraThemeContext;
    private Context mContext;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private boolean mInitialized = false;
    private boolean mPaused = false;
    private Accelerometer mAccelerometer;//加速计

    /**
     * Clear colour used for every frame, each channel a byte value scaled into 0..1; for example
     * 0x18 gives 24/255, about 0.094.
     */
    private static final float SURFACE_COLOR_R = 0x18 * 1.0f / 0xFF;
    private static final float SURFACE_COLOR_G = 0x1e * 1.0f / 0xFF;
    private static final float SURFACE_COLOR_B = 0x2a * 1.0f / 0xFF;

    private MVEFilter mPlaceholderFilter;
    private MVEFilter mSubTitleHolderFilter;
    private MVECameraTheme mPlaceholderTheme;
    private boolean mApplyFilter;

    private MVECameraTheme mShortVideoCameraTheme;
    private MVECameraTheme mMicroVideoCameraTheme;

    private MVEFaceBeautyEngine mFaceBeautyEngine;
    /**
     * Volatile because requestBuildBufferRender writes it on the caller's thread while
     * processStickerTexture and the pause runnable read it on the GL thread.
     */
    private volatile long mFaceBeautyRenderId; //Effect渲染器的ID

    /**
     * Read on the GL thread in onDrawFrame and converted from dp to pixels; mFillPaddingTop
     * applies only while a costar result exists, and mMicroVideoFillPaddingTop only to the
     * micro-movie layout without one.
     */
    private volatile Integer mFillPaddingTop = 122;//主动设置填充高度值默认为122
    private volatile Integer mMicroVideoFillPaddingTop = 125;//微电影拍摄时填充高度默认为125dp
    /**
     * Costar output of the current frame; processCostarTexture resets it on each call, and when it
     * is set onDrawFrame sizes the display quad from it instead of from the record output size.
     */
    private CostarScene.CostarResult mRextureRenderResult = null;
    private SnpScene mSNPScene = null;
    private MorphFaceScene mMorphFaceScene = null;
    private MorphFaceSticker mMorphFaceSticker = null;
    /**
     * Wall-clock start of the previous frame; onDrawFrame logs the gap to it and then overwrites
     * it.
     */
    private long mStartTime;

    private MVERecordSetting mRecordSetting;

    /**
     * Volatile so reads on the GL thread see changes, while the writes in init and
     * switchCameraModel happen under this object's lock.
     */
    private volatile boolean mMicroMovieModel = false;

    /**
     * Requests a render for each new camera frame unless paused; with RENDERMODE_WHEN_DIRTY set in
     * the constructor, this is what schedules onDrawFrame.
     */
    private SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            if (!mPaused) {
                mGlSurfaceView.requestRender();
            }
        }
    };

    /**
     * Two intermediate textures for the face beauty render, allocated at the first sticker input
     * size and dropped by deleteMidTexture, so they are rebuilt after a pause or a mode switch.
     */
    private int[] mMidTextureId;

    /**
     * Lyric rows; besides feeding the theme scene, a non-empty list arms the equality guard at the
     * top of setCameraTheme.
     */
    private List<MVELrcRow> mMusicLrcRows;
    private boolean mRecordLrcShow = true; //是否显示歌词

    public CameraDisplaySingleInput(Context context, GLSurfaceView surfaceView,
                                    MVEFaceBeautyEngine faceBeautyEngine,
                                    MVECameraSetting cameraSetting, MVERecordSetting recordSetting,
                                    boolean saveFrame, MVEFilter filter, MVECameraTheme theme) {
        this.mContext = context;
        this.mGlSurfaceView = surfaceView;
        this.mPlaceholderFilter = filter;
        this.mPlaceholderTheme = theme;
        this.mFaceBeautyEngine = faceBeautyEngine;
        this.mRecordSetting = recordSetting;

        //opengles 2.0
        surfaceView.setEGLContextClientVersion(2);
        // GLSurfaceView only accepts setEGLContextClientVersion before a renderer is set, so the
        // order matters; WHEN_DIRTY means frames are drawn only on requestRender.
        surfaceView.setRenderer(this);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        //初始化sense
        SenseArInitializer.init();

        mRenderVertexContext = new RenderVertexContext();
        mCameraManager = new CameraManager(context, cameraSetting);
        mCameraThemeContext = new CameraThemeContext();
        mAccelerometer = new Accelerometer(context);
        mSubTitleHolderFilter = EvenSizeUtil.createHolderFilter();
        mBeautyCameraScene = new BeautyCameraScene(this, mPlaceholderFilter, mPlaceholderTheme);
        // The theme scene starts with the placeholder theme's file and the subtitle holder filter
        // file.
        mThemeCameraScene = new ThemeCameraScene(this, mPlaceholderTheme.getThemeFilePath(),
                mSubTitleHolderFilter.getFilterFilePath());
        // If the configuration throws, short-video mode falls back to camera id 1; micro-movie
        // mode starts with id 0 until changeCamera stores another.
        try {
            mShortVideoCameraId = MVEConfigure.getInstance().getCameraSetting().getCameraId();
        } catch (MVEException e) {
            mShortVideoCameraId = 1;
            e.printStackTrace();
        }
        mMicroVideoCameraId = 0;
    }


    /**
     * Must be called after construction: onDrawFrame returns early while mOneDrawFrameContext is
     * null. It opens the camera id stored for the chosen mode, and saveFrame installs the
     * FilterTextureProcessor whose output onDrawFrame draws, forcing mApplyFilter to true.
     */
    public void init(TextureListener textureListener, boolean applyFilter, boolean saveFrame, boolean microMovieModel) {
        mApplyFilter = applyFilter;
        mTextureListener = textureListener;

        synchronized (this) {
            mMicroMovieModel = microMovieModel;
        }

        if (isMicroMovieModel()) {
            mCameraManager.openCamera(mMicroVideoCameraId);//摄像头的Id
        } else {
            mCameraManager.openCamera(mShortVideoCameraId);//摄像头的Id
        }

        if (saveFrame) {
            mFilterTexture = new FilterTextureProcessor(this);
            mApplyFilter = true;
        }
        mOneDrawFrameContext = new OneDrawFrameContext(mRecordSetting, microMovieModel);
        mOneDrawFrameContext.setNeedsInit(true);

        // In short-video mode the initial theme path is the subtitle holder filter path; in
        // micro-movie mode it is the applied micro theme, which getApplyTheme replaces with the
        // placeholder theme while none is set.
        String shortScenePath = mSubTitleHolderFilter.getFilterFilePath();
        String microScenePath = shortScenePath;
        if (isMicroMovieModel()) {
            microScenePath = getApplyTheme(mMicroVideoCameraTheme).getThemeFilePath();
        }
        mOneDrawFrameContext.setThemePath(microScenePath);
        // Requests a face beauty render sized for the current mode and stores its id for
        // processStickerTexture.
        requestBuildBufferRender();
    }

    public void setFillPaddingTop(Integer paddingDp) {
        mFillPaddingTop = paddingDp;
    }

    public void setMicroVideoFillPaddingTop(Integer paddingDp) {
        mMicroVideoFillPaddingTop = paddingDp;
    }

    /**
     * May stay null; the costar stage and its setup and release steps skip when it is.
     */
    public void setCameraCostarScene(CostarScene cameraCostarScene) {
        this.mCostarScene = cameraCostarScene;
    }

    public GLSurfaceView getSurfaceView() {
        return mGlSurfaceView;
    }

    /**
     * 填充filter
     */
    public void setFilter(@NonNull MVEFilter filter) {
        if (mBeautyCameraScene != null) {
            mBeautyCameraScene.setFilter(filter);
        }
    }

    public MVEFilter getFilter() {
        return mBeautyCameraScene.getFilter();
    }

    /**
     * 如果是微电影取景则返回true
     */
    public boolean isMicroMovieModel() {
        return mMicroMovieModel;
    }

    public void setARModel(final SNPAnimationItems animationModel) {
        // Runs on the GL thread and only updates an SNP scene that processSNPFaceTexture has
        // already created; before that first call the model is dropped, and exceptions from
        // setModels are printed and ignored.
        mGlSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mSNPScene != null) {
                    try {
                        mSNPScene.getAnimationItems().setModels(animationModel, animationModel.arPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Any sticker that is not a MorphFaceSticker, including null, clears mMorphFaceSticker, which
     * turns off processMorphFaceTexture; faces are loaded only when both source and target names
     * are non-empty.
     */
    public void setMorphModel(MVESticker filter) {
        MorphFaceSticker morphFace = null;
        if (filter instanceof MorphFaceSticker) {
            morphFace = (MorphFaceSticker) filter;
        }
        mMorphFaceSticker = morphFace;

        if (mMorphFaceSticker == null || TextUtils.isEmpty(mMorphFaceSticker.getSourceFace()) || TextUtils.isEmpty(mMorphFaceSticker.getTargetFace())) {
            return;
        }
        switchFaces(mMorphFaceSticker.getSourceFace(), mMorphFaceSticker.getTargetFace());
    }


    public void switchFaces(final String src, final String des) {

        // Loading happens on the GL thread and creates the morph scene on first use; a later call
        // loads new faces into the same scene.
        mGlSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mMorphFaceScene == null) {
                    mMorphFaceScene = new MorphFaceScene();
                }
                mMorphFaceScene.load(mContext, src, des);
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (DEBUG) {
            Log.i(TAG, "onSurfaceCreated");
        }
        // While paused the surface setup is skipped; onResume clears mPaused before resuming the
        // GLSurfaceView.
        if (mPaused) {
            return;
        }
        // Dithering, a transparent clear colour and depth testing are set up for the new context.
        GLES20.glEnable(GLES20.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // Rebinds the current camera's preview to the frame listener inside the new GL context.
        CameraDevice device = mCameraManager.getCurrentCamera();
        if (device != null) {
            device.bindPreview(null, mOnFrameAvailableListener);
            device.getOrientation();
        }


        // The input renderer object outlives surface loss and is initialised again in each new
        // context.
        if (mImageInputRender == null) {
            mImageInputRender = new ImageInputRender();
        }
        mImageInputRender.init();

        CostarScene costar = getCostarScene();
        if (costar != null) {
            costar.init();
        }

        BeautyCameraScene beautyCameraScene = mBeautyCameraScene;
        if (beautyCameraScene != null) {
            beautyCameraScene.init(mContext);
            // setBeautyEffect queues its work, so the sharpen effect is applied on the GL thread
            // after this callback returns.
            setBeautyEffect(new MVEBeautyEffect("asset://powerv/sharpen/scene.xml", 1));
        }
        ThemeCameraScene cameraScene = mThemeCameraScene;
        if (cameraScene != null) {
            cameraScene.init(mContext);
            // Re-applying the stored lyrics also re-applies the current mode's theme through
            // setCameraTheme.
            setMicroMoiveLyrics(mMusicLrcRows);
        }

        // Marking the frame context unprepared makes the next draw hide lyrics and prepare the
        // theme scene again at the output size.
        if (mOneDrawFrameContext != null) {
            mOneDrawFrameContext.setPrepared(false);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        if (DEBUG) {
            Log.i(TAG, "onSurfaceChanged");
        }

        // Initialises the input renderer if onSurfaceCreated did not, such as when it returned
        // early.
        if (!mImageInputRender.isInitialized()) {
            mImageInputRender.init();
        }

        // The surface size is kept for the per-frame viewport and vertex fitting; setting
        // mInitialized is what lets onDrawFrame proceed.
        adjustViewPort(width, height);
        mInitialized = true;
    }

    /**
     * Reads the AR config asset, parses its "a" object into SNPAnimationItems and points it at the
     * asset folder; I/O and JSON errors are printed and produce null.
     */
    private SNPAnimationItems itemFromIndex() {
        AssetManager am = mContext.getAssets();
        SNPAnimationItems animationItems = null;
        try {
            InputStream inputStream = am.open("ar/fish/a.json");
            ArConfig arConfig = (ArConfig) GsonUtil.fromStream(inputStream, ArConfig.class);
            inputStream.close();
            arConfig.animationItems.setArPath("ar/fish");
            animationItems = arConfig.animationItems;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return animationItems;
    }

    public boolean isApplyFilter() {
        return mApplyFilter;
    }

    /**
     * Each frame checks state and camera, picks flip flags from the camera id, lets the frame
     * context size and prepare the scenes, runs the processor's two passes, then draws texture 0
     * over the surface and passes texture 1 to the listener.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (mPaused || !mInitialized) {
            return;
        }
        //摄像头
        CameraDevice device = mCameraManager.getCurrentCamera();

        //帧上下文
        OneDrawFrameContext frameContext = mOneDrawFrameContext;
        //美颜
        BeautyCameraScene beautyCameraScene = mBeautyCameraScene;
        //画中画
        ThemeCameraScene themeCameraScene = mThemeCameraScene;

        if (device == null || frameContext == null) {
            return;
        }
        if (!device.isAvailable()) {
            return;
        }

        //摄像头id
        int deviceIndex = device.getCameraId();
        //0、90、180、270
        int orientation = device.getOrientation();
        //是否镜像
        boolean isExchangeDimensions = device.isMirrored();
        //纵向是否镜像
        boolean isFlipVertical;
        //横向是否镜像
        boolean isFlipHorizontal;
        //处理前后镜像
        if (deviceIndex == 1) {
            // Camera id 1 flips horizontally when mirrored, id 0 never flips, and any other id
            // flips in both directions when mirrored; for example id 2 with isMirrored true sets
            // both flags.
            isFlipHorizontal = isExchangeDimensions;
            isFlipVertical = false;
        } else if (deviceIndex == 0) {
            isFlipVertical = false;
            isFlipHorizontal = false;
        } else {
            isFlipVertical = isExchangeDimensions;
            isFlipHorizontal = isFlipVertical;
        }

        //是否微电影模式
        boolean isMicroMovie = isMicroMovieModel();

        //摄像头输出的宽高
        int cameraOutputWidth = device.getWidth();
        int cameraOutputHeight = device.getHeight();

        //宽高有0，渲染失败
        if (cameraOutputWidth == 0 || cameraOutputHeight == 0) {
            return;
        }

        //帧上下文
        frameContext.draw(cameraOutputWidth, cameraOutputHeight, themeCameraScene,
                beautyCameraScene, orientation, isFlipVertical, isFlipHorizontal);

        // The output size comes from the record setting for the current mode, refreshed inside
        // draw.
        int outputWidth = frameContext.getOutputWidth();
        int outputHeight = frameContext.getOutputHeight();

        //分辨率
        if (outputWidth == 0 || outputHeight == 0) {
            return;
        }

        int outTextureId = -1;

        //摄像头的用来渲染的纹理id
        int inTextureId = device.getTextureId();

        // Interval since the previous frame, used only for the debug log; mStartTime then marks
        // this frame's start for the later timing logs.
        long endTime = System.currentTimeMillis() - mStartTime;

        mStartTime = System.currentTimeMillis();

        if (DEBUG) {
            Log.i(TAG, "onDrawFame, the time is " + endTime);
        }

        //纹理渲染
        GLES20.glClearColor(SURFACE_COLOR_R, SURFACE_COLOR_G, SURFACE_COLOR_B, 0.0f);
        // Clearing with the surface colour fills whatever area the quad does not cover.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Stays as two zeros unless mFilterTexture replaces it with the processor's display and
        // listener textures.
        int[] outputTextures = new int[2];

        SenseArDetectResult arDetectResult = new SenseArDetectResult();

        // Checked again after the clear because onPause may set the flag from another thread
        // during this frame.
        if (mPaused) {
            return;
        }

        //处理滤镜
        if (mFilterTexture != null) {
            // First pass: the processor filters the camera texture, given both the camera size and
            // the output size.
            outTextureId = mFilterTexture.processFilter(inTextureId, cameraOutputWidth, cameraOutputHeight,
                    outputWidth, outputHeight);
        }

        if (DEBUG) {
            Log.d(TAG, "onDrawFrame+processFilterTexture after" + String.valueOf(System.currentTimeMillis() - mStartTime));
        }
        // Second pass receives the negation of isMirrored and the camera id; index 0 of its result
        // goes to the screen, index 1 to the listener.
        if (mFilterTexture != null) {
            //处理除了滤镜外的其他所有模块
            outputTextures = mFilterTexture.processOther(outTextureId, cameraOutputWidth, cameraOutputHeight,
                    outputWidth, outputHeight, arDetectResult, !isExchangeDimensions, null, deviceIndex);
        }
        if (DEBUG) {
            Log.d(TAG, "onDrawFrame+processOtherTexture after" + String.valueOf(System.currentTimeMillis() - mStartTime));
        }

        //如果没有offscreen，这里直接用来承载显示，那么这里就是建立默认的内置帧缓冲.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        if (DEBUG) {
            Log.d(TAG, "adjustImageDisplaySize before outputsize:" + String.valueOf(outputWidth) + "+" + String.valueOf(outputHeight));
            Log.d(TAG, "adjustImageDisplaySize before inputsize:" + String.valueOf(cameraOutputWidth) + "+" + String.valueOf(cameraOutputHeight));
        }

        // Without a costar result, the quad fits the record output into the surface with a top
        // padding of 0 dp, or the micro-movie padding in that mode. With one, it fits the costar
        // size using mFillPaddingTop. updateVertices skips the rewrite when nothing changed.
        if (mRextureRenderResult == null) {
            Integer paddingTopDp = 0;
            if (isMicroMovie) {
                paddingTopDp = mMicroVideoFillPaddingTop;
            }
            int paddingTop = DensityUtils.toPixels(mContext, paddingTopDp); //转换为像素
            mRenderVertexContext.updateVertices(outputWidth, outputHeight, mSurfaceWidth, mSurfaceHeight, paddingTop);
        } else {
            int paddingTop = DensityUtils.toPixels(mContext, mFillPaddingTop);
            mRenderVertexContext.updateVertices(mRextureRenderResult.getWidth(), mRextureRenderResult.getHeight(),
                    mSurfaceWidth, mSurfaceHeight,
                    paddingTop);
        }

        // The vertex buffer decides where texture 0 lands on the surface.
        mImageInputRender.render(outputTextures[0], mRenderVertexContext.getVertexBuffer(), null);
        // Index 1 is forwarded unless it is -1, stamped with System.nanoTime in microseconds; for
        // example 5,000,000,000 ns becomes 5,000,000 us.
        if (outputTextures[1] != -1) {
            mTextureListener.onFrame(outputTextures[1], System.nanoTime() / 1000L);//微秒
        }
    }

    //设置美颜效果
    public void setBeautyEffect(final MVEBeautyEffect effect) {
        // Applied on the GL thread through queueEvent, so the effect takes hold on a later frame,
        // not during this call.
        mGlSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mBeautyCameraScene.setBeautyEffect(effect);
            }
        });
    }

    //添加贴图
    public void addSpecialSticker(MVESticker sticker) {
        BeautyCameraScene beautyScene = mBeautyCameraScene;
        if (beautyScene != null) {
            beautyScene.setSticker(sticker);
        }
    }

    //移除贴图
    public void removeSpecialSticker() {
        BeautyCameraScene beautyScene = mBeautyCameraScene;
        if (beautyScene != null) {
            // Clears the scene's sticker and then drops the reference.
            beautyScene.clearSticker();
            beautyScene.setSticker(null);
        }
    }

    //处理滤镜
    public int processFilterTexture(int inputTextureId,
                                    int inputWidth, int inputHeight,
                                    int outputWidth, int outputHeight) {

        // Filter stage: the current filter, with null or no-effect replaced by the placeholder
        // filter, decides whether the beauty scene runs; if it is still a no-effect filter, or the
        // scene throws, the input id is returned.
        int outputTextureId = inputTextureId;

        if (!getApplyFilter(getFilter()).isNoEffectFilter()) {
            try {
                BeautyCameraScene beautyScene = mBeautyCameraScene;
                if (beautyScene != null) {
                    outputTextureId = beautyScene.processTexture(inputTextureId, inputWidth, inputHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return outputTextureId;
    }

    //处理主题
    public int processThemeTexture(int inputTextureId, int inputWidth, int inputHeight) {

        // Theme stage: the theme scene gets the elapsed theme time from CameraThemeContext, which
        // stays 0 until prepareThemeSence marks it active; with no context or scene the input id
        // is returned.
        int outputTextureId = inputTextureId;

        CameraThemeContext themeContext = mCameraThemeContext;
        if (themeContext != null) {

            int time = themeContext.getElapsedTime();
            ThemeCameraScene cameraScene = mThemeCameraScene;
            if (cameraScene != null) {
                outputTextureId = cameraScene.processTexture(inputTextureId, inputWidth, inputHeight, time);
            }
        }

        return outputTextureId;
    }

    //处理贴图
    public int processStickerTexture(int inputTextureId,
                                     int inputWidth, int inputHeight,
                                     SenseArDetectResult detectResult,
                                     boolean shouldFlipVertical,
                                     byte[] data) {

        // Sticker stage: the two intermediate textures are created once at the first input size
        // and reused until deleteMidTexture clears them.
        if (mMidTextureId == null) {
            mMidTextureId = new int[2];
            TextureUtils.createTextures(inputWidth, inputHeight, mMidTextureId);
        }


        int outputTextureId = inputTextureId;
        // The render is looked up by the id from requestBuildBufferRender; when none exists the
        // input passes through, and a non-positive result from doRender also falls back to the
        // input texture.
        MVEBufferTextureRender texture = mFaceBeautyEngine.getRenderOnGLThread(mFaceBeautyRenderId);
        if (texture != null) {
            outputTextureId = texture.doRender(inputWidth, inputHeight, data, inputTextureId,
                    getCurrentOrientation(),
                    shouldFlipVertical, mMidTextureId, detectResult);

            if (outputTextureId <= 0) {
                return inputTextureId;
            }
        }

        return outputTextureId;
    }

    //处理面部表情变换
    public int processMorphFaceTexture(int textureId, int width, int height, SenseArDetectResult detectResult) {
        //变脸texture
        if (mMorphFaceScene == null) {
            mMorphFaceScene = new MorphFaceScene();
        }
        mCameraManager.getCurrentCamera();
        // The morph scene is created on demand but is applied only when a morph sticker is set and
        // the mode is short video.
        if (mMorphFaceSticker != null && !isMicroMovieModel()) {
            textureId = mMorphFaceScene.process(textureId, width, height, detectResult);
        }

        return textureId;
    }

    //处理SNP 技术
    public int processSNPFaceTexture(int textureID, int width, int height
            , SenseArDetectResult arDetectResult, boolean mirror) {
        // The SNP scene is created on the first call, which is what lets setARModel load models
        // afterwards.
        if (mSNPScene == null) {
            mSNPScene = new SnpScene(mContext);
        }
        if (mSNPScene != null) {
            textureID = mSNPScene.processFace(textureID, width, height, mirror, arDetectResult);
        }
        return textureID;
    }

    //接受纹理数据，纹理宽度是缩放过的
    public int processCostarTexture(int inTextureId,
                                    int surfaceWidth,
                                    int surfaceHeight,
                                    int cameraOutputWidth,
                                    int cameraOutputHeight) {

        // Reset on every call, so in micro-movie mode or without a costar scene onDrawFrame falls
        // back to the record output size.
        mRextureRenderResult = null;
        CostarScene costarScene = getCostarScene();
        if (costarScene == null || isMicroMovieModel()) {
            return inTextureId;
        }

        mRextureRenderResult = costarScene.process(inTextureId,
                surfaceWidth, surfaceHeight,
                cameraOutputWidth, cameraOutputHeight);

        // A null result from the costar scene leaves the input texture in place.
        return mRextureRenderResult != null ?
                mRextureRenderResult.getTextureId() : inTextureId;
    }

    /**
     * Clears mPaused so frame callbacks request renders again, reapplies the mode to the camera
     * manager and rebinds the preview; GLSurfaceView.onResume then lets the surface callbacks
     * rebuild the GL resources released in onPause.
     */
    public void onResume() {

        if (DEBUG) {
            Log.i(TAG, "onResume");
        }
        mPaused = false;

        mCameraManager.setMicroMovieModel(mMicroMovieModel);

        CameraDevice device = mCameraManager.getCurrentCamera();
        if (device != null) {
            device.bindPreview(null, mOnFrameAvailableListener);
        }

        // Created here too, so onSurfaceChanged has an object to initialise.
        if (mImageInputRender == null) {
            mImageInputRender = new ImageInputRender();
        }
        mGlSurfaceView.onResume();

        //重设变脸贴图
        if (mMorphFaceSticker != null) {
            // Reloads the morph faces on the GL thread for the restored surface.
            setMorphModel(mMorphFaceSticker);
        }
    }

    public void onPause() {
        if (DEBUG) {
            Log.i(TAG, "onPause");
        }
        // Set first, so frame callbacks and onDrawFrame stop requesting and drawing right away.
        mPaused = true;
        if (DEBUG) {
            Log.d(TAG, "sendFrameInfo thread interrupt");
        }

        // The camera is detached now but released on the GL thread after the textures are deleted,
        // or right here if the surface was never set up.
        final CameraDevice cameraDevice = mCameraManager.releaseCamera();
        //加速计失效
        mAccelerometer.stop();
        if (DEBUG) {
            Log.d(TAG, "Release camera");

        }
        // Only when the surface was set up: scenes, the input renderer, the beauty render's GL
        // resources and the intermediate textures are released on the GL thread, with the camera
        // released last.
        if (mInitialized) {

            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BeautyCameraScene beautyScene = mBeautyCameraScene;
                    if (beautyScene != null) {
                        beautyScene.release();
                    }

                    ThemeCameraScene themeScene = mThemeCameraScene;
                    if (themeScene != null) {
                        themeScene.release();
                    }

                    CostarScene costarScene = getCostarScene();
                    if (costarScene != null) {
                        costarScene.release();
                    }

                    mImageInputRender.release();

                    MVEBufferTextureRender textureRender = mFaceBeautyEngine.getRenderOnGLThread(mFaceBeautyRenderId);
                    if (textureRender != null) {
                        textureRender.onPauseGLResource();
                    }

                    deleteTextures();

                    if (cameraDevice != null) {
                        cameraDevice.release();
                    }
                }
            });
        } else if (cameraDevice != null) {
            cameraDevice.release();
        }

        // GLSurfaceView.onPause comes after the release work is queued, and clearing mInitialized
        // keeps drawing off until the next onSurfaceChanged.
        mGlSurfaceView.onPause();
        mInitialized = false;
    }

    /**
     * Exceptions from focusing are ignored.
     */
    public void autoFocuse(float x, float y) {
        try {
            mCameraManager.setFocus(x, y);
        } catch (Exception e) {
        }

    }

    public boolean isFrontCamera() {
        return mCameraManager.isFrontCamera();
    }

    public void changeCamera() {

        // Switches to the other camera for the current mode and remembers its id so init and
        // switchCameraModel reopen it. On the GL thread it then releases the old camera if it
        // differs and binds the new one's preview.
        final CameraDevice oldCamera = mCameraManager.getCurrentCamera();
        final CameraDevice newCamera = mCameraManager.switchCamera(mMicroMovieModel);
        if (newCamera == null) {
            return;
        }
        if (newCamera == null) {
            return;
        }
        int id = newCamera.getCameraId();

        if (isMicroMovieModel()) {
            mMicroVideoCameraId = id;
        } else {
            mShortVideoCameraId = id;
        }

        if (newCamera != null) {
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (oldCamera != null && oldCamera != newCamera) {
                        oldCamera.release();
                    }
                    newCamera.bindPreview(null, mOnFrameAvailableListener);
                }
            });
        }
    }

    /**
     * 切换短视频和微电影取景
     *
     * @param microVideo 是否是微电影取景
     */
    public void switchCameraModel(boolean microVideo) {

        // Returns at once when the mode is unchanged, so the camera is not reopened.
        if (isMicroMovieModel() == microVideo) {
            return;
        }

        // A new frame context starts with mNeedsInit true and mPrepared false, so the next draw
        // reloads the theme and prepares again; it is replaced only when init has already created
        // one.
        if (mOneDrawFrameContext != null) {
            mOneDrawFrameContext = null;
            mOneDrawFrameContext = new OneDrawFrameContext(mRecordSetting, microVideo);
        }
        synchronized (this) {
            mMicroMovieModel = microVideo;
        }
        // Each mode keeps its own camera id, updated by changeCamera.
        int cameraId = mShortVideoCameraId;
        if (isMicroMovieModel()) {
            cameraId = mMicroVideoCameraId;
        }
        // The old camera is detached now and released on the GL thread below, before the
        // intermediate textures are deleted and the new preview is bound.
        final CameraDevice oldCamera = mCameraManager.releaseCamera();
        mCameraManager.openCamera(cameraId);
        mCameraManager.setMicroMovieModel(isMicroMovieModel());

        // The face beauty render is rebuilt for the new mode's output size.
        requestBuildBufferRender();


        if (isMicroMovieModel()) {
            String scenePath = getApplyTheme(mMicroVideoCameraTheme).getThemeFilePath();
            //如果是微电影模式，移除贴图
            mBeautyCameraScene.clearSticker();

            mOneDrawFrameContext.setThemePath(scenePath);
        } else {

            mBeautyCameraScene.setFilter(mBeautyCameraScene.getDefaultFilter());
            mBeautyCameraScene.setFilter(getFilter());

            String scenePath = getApplyTheme(mShortVideoCameraTheme).getThemeFilePath();
            mOneDrawFrameContext.setThemePath(scenePath);
        }

        final CameraDevice device = mCameraManager.getCurrentCamera();
        mGlSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (oldCamera != null && oldCamera != device) {
                    oldCamera.release();
                }
                // Deleting the intermediate textures makes processStickerTexture recreate them at
                // the new mode's size.
                deleteTextures();

                if (device != null) {
                    device.bindPreview(null, mOnFrameAvailableListener);
                }
            }
        });
    }

    /**
     * Skipped when either the engine or the record setting is missing, which leaves the previous
     * render id in place.
     */
    private void requestBuildBufferRender() {

        if (mFaceBeautyEngine != null && mRecordSetting != null) {
            boolean microVideo = isMicroMovieModel();
            mFaceBeautyRenderId = mFaceBeautyEngine.requestBuildRender(mRecordSetting.getOutputSize(microVideo), microVideo);
        }
    }


    public MVECameraTheme getCameraTheme() {
        return mMicroVideoCameraTheme;
    }

    //移除主题
    public void removeCameraTheme() {
        // Removing means applying a theme built from the subtitle holder filter path, which still
        // passes through setCameraTheme's checks.
        setCameraTheme(new MVECameraTheme(mSubTitleHolderFilter.getFilterFilePath()));
    }

    public void setCameraTheme(@NonNull MVECameraTheme theme) {

        // A theme equal to either mode's stored theme is ignored while lyrics are loaded. In that
        // case mMusicLrcRows is non-null.
        if (theme.equals(mMicroVideoCameraTheme) && mMusicLrcRows != null && mMusicLrcRows.size() != 0) {
            return;
        }
        if (theme.equals(mShortVideoCameraTheme) && mMusicLrcRows != null && mMusicLrcRows.size() != 0) {
            return;
        }
        // Only the current mode's slot is replaced; the previous value is kept to detect a change
        // of theme file.
        MVECameraTheme old;
        if (isMicroMovieModel()) {
            old = mMicroVideoCameraTheme;
            mMicroVideoCameraTheme = theme;
        } else {
            old = mShortVideoCameraTheme;
            mShortVideoCameraTheme = theme;
        }

        try {
            // From here theme is the applied theme, with null or no-effect replaced by the mode's
            // placeholder.
            theme = getApplyTheme(theme);
            // A new theme file, or no previous theme, gets a fresh CameraThemeContext that is
            // inactive with zero times, so startRecordVideo does nothing until the next draw
            // prepares the scene again.
            if ((old == null || !old.isSameThemeFile(theme)) && mCameraThemeContext != null) {
                mCameraThemeContext = null;
                mCameraThemeContext = new CameraThemeContext();
            }

            // The frame context then reloads the current mode's theme path and prepares again on
            // its next draw.
            if (mOneDrawFrameContext != null) {
                mOneDrawFrameContext.setNeedsInit(true);
                String microScenePath = theme.getThemeFilePath();
                String shortScenePath = getApplyTheme(mShortVideoCameraTheme).getThemeFilePath();
                String scenePath = shortScenePath;
                if (isMicroMovieModel()) {
                    scenePath = microScenePath;
                }
                mOneDrawFrameContext.setThemePath(scenePath);
                mOneDrawFrameContext.setPrepared(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置录制视频是否显示歌词
    public void setShowRecordLrcRows(boolean isShow) {
        mRecordLrcShow = isShow;
    }

    /**
     * Lyric visibility is handed to the theme scene; draw hides lyrics whenever it prepares.
     */
    private void setShowMicroMovieLrcRows(boolean showLrc) {

        ThemeCameraScene themeScene = mThemeCameraScene;
        if (themeScene != null) {
            themeScene.setLrcVisible(showLrc);
        }
    }

    /**
     * 开始录制短视频或微电影
     *
     * @param videoSpeed      录制倍速
     * @param currentSeekTime 主题画面的seek时间
     * @param musicSeekTime   歌词的seek时间
     */
    public void startRecordVideo(@FloatRange(from = 0.3333333333333333, to = 3.0) float videoSpeed,
                                 int currentSeekTime, int musicSeekTime) {


        // Recording starts only once prepareThemeSence has activated the theme context.
        CameraThemeContext themeContext = mCameraThemeContext;
        if (themeContext == null || !themeContext.isActive()) {
            return;
        }

        //当前视频
        if (mOneDrawFrameContext != null) {
            // Both seeks stay pending until the next draw applies them to the theme scene.
            mOneDrawFrameContext.setSeek(true, currentSeekTime);
            mOneDrawFrameContext.setMusicSeekTime(musicSeekTime);
        }

        // From now on getElapsedTime uses recording time scaled by speed, and mRecordStartTime is
        // set on its first read if it is still 0.
        themeContext.setRecording(true);
        themeContext.setSpeed(videoSpeed);

        setShowMicroMovieLrcRows(mRecordLrcShow);//录制时候是否要显示歌词

        if (DEBUG) {
            Log.d(TAG, "startRecordVideo seek time" + String.valueOf(currentSeekTime));
        }
    }

    //停止录制短视频或微电影
    public void stopRecordVideo() {
        // Hides lyrics and stops recording, then queues a theme seek to the milliseconds since the
        // scene was prepared, for example 12,500 ms, which the next draw applies.
        setShowMicroMovieLrcRows(false);
        CameraThemeContext themeContext = mCameraThemeContext;
        if (themeContext != null) {
            themeContext.setRecording(false);

            if (mOneDrawFrameContext != null) {
                long time = System.currentTimeMillis() - themeContext.getStartTime();
                mOneDrawFrameContext.setSeek(true, (int) time);
            }
        }
    }

    public void setMicroMoiveLyrics(List<MVELrcRow> lrcRows) {
        mMusicLrcRows = lrcRows;
        if (mThemeCameraScene == null) {
            return;
        }
        // The current mode's stored theme is cleared before its applied version is set again.
        // Because old is then null, setCameraTheme builds a fresh theme context and re-prepares
        // the frame context around the new rows.
        MVECameraTheme theme = null;
        if (isMicroMovieModel()) {
            theme = getApplyTheme(mMicroVideoCameraTheme);
            mMicroVideoCameraTheme = null;
        } else {
            theme = getApplyTheme(mShortVideoCameraTheme);
            mShortVideoCameraTheme = null;
        }

        // Lyrics stay hidden until recording starts.
        setShowMicroMovieLrcRows(false);
        setCameraTheme(theme);

        if (mThemeCameraScene != null) {
            // The rows are handed to the theme scene after the theme change is recorded.
            mThemeCameraScene.setLrcRows(mMusicLrcRows);
        }
    }

    public void seekMusicLrcTime(int seekTime, ThemeCameraScene cameraScene) {

        // Called from draw when a music seek is pending.
        if (cameraScene != null) {
            cameraScene.seekLrcTime(seekTime);
        }
    }

    //设置画中画时间
    public void seekThemeSence(int seekTime, ThemeCameraScene cameraScene) {

        // While recording, the record clock is re-based so getElapsedTime returns (now − new
        // start) × speed + seekTime; for seekTime 4000 at speed 2, a read 500 ms later gives 5000.
        if (cameraScene != null) {
            try {
                if (mCameraThemeContext.isRecording()) {
                    mCameraThemeContext.setSeekOffset(seekTime);
                    mCameraThemeContext.setRecordStartTime(System.currentTimeMillis());
                }
                if (DEBUG) {
                    Log.d(TAG, "camera scene seek before" + String.valueOf(System.currentTimeMillis()));
                }
                cameraScene.seekTheme(seekTime);
                if (DEBUG) {
                    Log.d(TAG, "camera scene seek after" + String.valueOf(System.currentTimeMillis()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //处理主题画面前先要调用
    public void prepareThemeSence(int width, int height, ThemeCameraScene cameraScene) {
        // A missing scene or a zero size is ignored, and an exception from prepare stops before
        // activation, so in both cases the theme context stays inactive.
        if (cameraScene == null || height == 0 || width == 0) {
            return;
        }
        try {
            cameraScene.prepare(width, height);
            CameraThemeContext themeContext = mCameraThemeContext;
            if (themeContext != null) {
                themeContext.setActive(true);
                // The start time feeds elapsed time while not recording and the seek computed in
                // stopRecordVideo.
                themeContext.setStartTime(System.currentTimeMillis());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteTextures() {

        if (DEBUG) {
            Log.i(TAG, "delete textures");
        }
        deleteMidTexture();
    }

    /**
     * Runs on the GL thread, since deleteTextures is reached only from queued runnables; nulling
     * the array makes the next sticker frame allocate new textures.
     */
    private void deleteMidTexture() {
        if (mMidTextureId != null) {
            GLES20.glDeleteTextures(2, mMidTextureId, 0);
            mMidTextureId = null;
        }
    }

    /**
     * Stores the surface size and applies it as the viewport.
     */
    private void adjustViewPort(int surfaceWidth, int surfaceHeight) {
        mSurfaceHeight = surfaceHeight;
        mSurfaceWidth = surfaceWidth;
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
    }


    private CostarScene getCostarScene() {
        return mCostarScene;
    }

    /**
     * Null or no-effect themes become the placeholder theme in micro-movie mode, or a new theme
     * from the subtitle holder filter path in short-video mode; the choice depends on the mode at
     * call time.
     */
    private MVECameraTheme getApplyTheme(MVECameraTheme theme) {

        if (theme == null || theme.isNoEffectTheme()) {
            if (isMicroMovieModel()) {
                theme = mPlaceholderTheme;
            } else {
                theme = new MVECameraTheme(mSubTitleHolderFilter.getFilterFilePath());
            }
        }

        return theme;
    }

    /**
     * Null or no-effect filters become the placeholder filter given to the constructor.
     */
    private MVEFilter getApplyFilter(MVEFilter filter) {
        if (filter == null || filter.isNoEffectFilter()) {
            filter = mPlaceholderFilter;
        }

        return filter;
    }

    /**
     * Shifts the accelerometer direction down by one and wraps a negative result with XOR 3:
     * direction 0 gives 3, 1 gives 0, 2 gives 1 and 3 gives 2. The result goes to doRender as the
     * orientation.
     */
    private int getCurrentOrientation() {

        int dir = Accelerometer.getDirection();
        int adjust = dir - 1;
        if (adjust < 0) {
            adjust = dir ^ 3;
        }

        return adjust;
    }

    /**
     * Holds the quad vertex buffer drawn each frame and recomputes it from the content size, the
     * surface size and the top padding in pixels, only when one of them changes.
     */
    static class RenderVertexContext {

        private FloatBuffer mVertexBuffer;
        private int mInputWidth;
        private int mInputHeight;
        private int mOutputWidth;
        private int mOutputHeight;
        private Integer mPadding;

        public RenderVertexContext() {
            // Four bytes per float in a direct buffer with native byte order, as GL vertex arrays
            // require.
            mVertexBuffer = ByteBuffer.allocateDirect(QuadVertices.VERTICES.length
                    * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            mVertexBuffer.put(QuadVertices.VERTICES).position(0);
        }

        public FloatBuffer getVertexBuffer() {
            return mVertexBuffer;
        }

        //填充模式
        private float[] computeCropVertices(int inputWidth, int inputHeight,
                                            int outputWidth, int outputHeight,
                                            Integer padding) {

            // Used for landscape content; _outputHeight is the content height scaled to the
            // surface width. For example, 1280x720 into a 1080x1920 surface gives round(607.5) =
            // 608 and a ratio of 608/1920 ≈ 0.317.
            int _outputHeight = Math.round(inputHeight * (float) outputWidth / inputWidth);//四舍五入
            float ratio = _outputHeight / (float) outputHeight; //如果摄像头与surf不一致

            float cropHeight = 0.f;
            // A ratio above 1 sets cropHeight to ratio − 1, so the y scales become 2·ratio − 1 and
            // exactly 1; for example ratio 1.2 gives 1.4 and 1.0.
            if (ratio > 1) {
                cropHeight = ratio - 1;
            } else if (padding != null && outputHeight > _outputHeight + padding) {
                // When the surface is taller than the scaled content plus padding, cropHeight =
                // 2·padding/outputHeight − (1 − ratio). With 0 padding and ratio 0.317 it is
                // −0.683, giving y scales of −0.366 and 1.0.
                cropHeight = (2 * padding / (float) outputHeight) - (1 - ratio);
            } else {
                // Otherwise both y scales equal the ratio.
                cropHeight = 0.f;
            }

            float vertices[] = new float[8];

            // Only the y components at odd indices are scaled and x keeps the template value;
            // indices 1 and 3 use ratio + cropHeight, and 5 and 7 use ratio − cropHeight.
            vertices[0] = QuadVertices.VERTICES[0] * 1.0f;
            vertices[1] = QuadVertices.VERTICES[1] * (ratio + cropHeight);

            vertices[2] = QuadVertices.VERTICES[2] * 1.0f;
            vertices[3] = QuadVertices.VERTICES[3] * (ratio + cropHeight);

            vertices[4] = QuadVertices.VERTICES[4] * 1.0f;
            vertices[5] = QuadVertices.VERTICES[5] * (ratio - cropHeight);

            vertices[6] = QuadVertices.VERTICES[6] * 1.0f;
            vertices[7] = QuadVertices.VERTICES[7] * (ratio - cropHeight);

            return vertices;
        }

        //适应模式
        private float[] computeFitVertices(int inputWidth, int inputHeight,
                                           int outputWidth, int outputHeight,
                                           Integer padding) {

            // Used when the content is not wider than tall; the ratios are height over width, and
            // beginRatio is the padding as a fraction of the surface height.
            float inputRatio = inputHeight / (float) inputWidth;
            float outputRatio = outputHeight / (float) outputWidth;

            float beginRatio = 0.f;
            if (padding != null) {
                beginRatio = padding / (float) outputHeight;
            }

            // Content relatively wider than the surface: x is scaled by the content width at
            // surface height over the surface width, and y by 1 − beginRatio for indices 1 and 3
            // and by 1 + beginRatio for 5 and 7. For example, 720x1280 into 1080x2340 gives
            // round(1316.25)/1080 ≈ 1.219.
            if (inputRatio < outputRatio) {
                float ratio = Math.round(inputWidth * ((float) outputHeight / inputHeight)) / (float) outputWidth;

                float vertices[] = new float[8];

                vertices[0] = QuadVertices.VERTICES[0] * ratio;
                vertices[1] = QuadVertices.VERTICES[1] * (1 - beginRatio);
                vertices[2] = QuadVertices.VERTICES[2] * ratio;
                vertices[3] = QuadVertices.VERTICES[3] * (1 - beginRatio);
                vertices[4] = QuadVertices.VERTICES[4] * ratio;
                vertices[5] = QuadVertices.VERTICES[5] * (1 + beginRatio);
                vertices[6] = QuadVertices.VERTICES[6] * ratio;
                vertices[7] = QuadVertices.VERTICES[7] * (1 + beginRatio);

                return vertices;
            } else {
                // Otherwise x is kept and y is scaled by the content height at surface width over
                // the surface height, with padding not applied; 720x1280 into 1080x1920 gives
                // 1920/1920 = 1.
                float ratio = Math.round(inputHeight * ((float) outputWidth / inputWidth)) / (float) outputHeight;
                float vertices[] = new float[8];
                vertices[0] = QuadVertices.VERTICES[0] * 1.0f;
                vertices[1] = QuadVertices.VERTICES[1] * ratio;
                vertices[2] = QuadVertices.VERTICES[2] * 1.0f;
                vertices[3] = QuadVertices.VERTICES[3] * ratio;
                vertices[4] = QuadVertices.VERTICES[4] * 1.0f;
                vertices[5] = QuadVertices.VERTICES[5] * ratio;
                vertices[6] = QuadVertices.VERTICES[6] * 1.0f;
                vertices[7] = QuadVertices.VERTICES[7] * ratio;
                return vertices;
            }
        }

        private void updateVertices(int inputWidth, int inputHeight,
                                    int outputWidth, int outputHeight,
                                    Integer padding) {

            // Zero sizes leave the previous vertices in place, which also keeps the divisions
            // below away from zero.
            if (inputWidth == 0 || inputHeight == 0) {
                return;
            }

            //数据不正确
            if (outputWidth == 0 || outputHeight == 0) {
                return;
            }


            // Unchanged sizes and padding skip the rewrite, so the buffer is rebuilt only when the
            // layout changes.
            if (inputWidth == mInputWidth && inputHeight == mInputHeight &&
                    outputWidth == mOutputWidth && outputHeight == mOutputHeight &&
                    padding == mPadding) {
                return;
            }

            //计算顶点坐标
            float vertices[] = null;

            // Landscape content uses the crop layout; square or portrait content uses the fit
            // layout.
            if (inputWidth > inputHeight) {
                vertices = computeCropVertices(inputWidth, inputHeight, outputWidth,
                        outputHeight, padding);

            } else {
                vertices = computeFitVertices(inputWidth, inputHeight, outputWidth,
                        outputHeight, padding);

            }

            //重新复制
            mVertexBuffer.clear();
            // The position is reset to 0 so the renderer reads from the start.
            mVertexBuffer.put(vertices).position(0);

            //重新记录
            mInputWidth = inputWidth;
            // The recorded values feed the unchanged check above.
            mInputHeight = inputHeight;
            mOutputWidth = outputWidth;
            mOutputHeight = outputHeight;
            mPadding = padding;

        }
    }

    /**
     * Clock for the theme scene: inactive until prepareThemeSence, then wall time since start, or
     * speed-scaled recording time plus a seek offset while recording. setCameraTheme replaces the
     * whole object when the theme file changes.
     */
    class CameraThemeContext {
        private boolean mActive;
        private boolean mNeedsReset;
        private long mStartTime;
        private int mSeekOffset;
        private long mRecordStartTime;
        private float mSpeed;
        private boolean mRecording;

        public CameraThemeContext() {
            mActive = false;
            // mNeedsReset makes the first active read return 0 and clear the flag.
            mNeedsReset = true;
            mStartTime = 0;
            mSeekOffset = 0;
            mRecordStartTime = 0;
            // Speed 1 means recording time runs at the wall-clock rate.
            mSpeed = 1.0f;
        }

        public boolean needsReset() {
            return mNeedsReset;
        }

        public void setNeedsReset(boolean needsReset) {
            mNeedsReset = needsReset;
        }

        public void setActive(boolean active) {
            mActive = active;
        }

        public long getStartTime() {
            return mStartTime;
        }

        public void setStartTime(long mStartTime) {
            this.mStartTime = mStartTime;
        }

        public boolean isActive() {
            return mActive;
        }

        public void setSeekOffset(int mSeekOffset) {
            this.mSeekOffset = mSeekOffset;
        }

        public void setRecordStartTime(long mRecordStartTime) {
            this.mRecordStartTime = mRecordStartTime;
        }

        public boolean isRecording() {
            return mRecording;
        }

        public synchronized void setRecording(boolean recording) {
            mRecording = recording;
        }

        public synchronized void setSpeed(float speed) {
            mSpeed = speed;
        }

        /**
         * For example, recording at speed 0.5 with an offset of 2000 and 3000 ms since
         * mRecordStartTime returns round(1500) + 2000 = 3500.
         */
        public synchronized int getElapsedTime() {
            long time = 0;
            if (isActive()) {
                if (!needsReset()) {
                    if (isRecording()) {
                        if (mRecordStartTime == 0) {
                            // A zero record start is replaced by now, so the first recording read
                            // counts from this call.
                            mRecordStartTime = System.currentTimeMillis();
                        }
                        long newTime = Math.round((System.currentTimeMillis() - mRecordStartTime) * mSpeed);
                        time = newTime + mSeekOffset;
                    } else {
                        time = System.currentTimeMillis() - mStartTime;
                    }
                } else {
                    setNeedsReset(false);
                }
            }

            // Narrowed to int milliseconds.
            return (int) time;
        }
    }

    /**
     * Frame state that draw applies on the GL thread: the output size from the record setting,
     * one-time theme path loading, theme preparation and pending seeks. Setters share draw's lock,
     * so calls from other threads take effect on the next frame.
     */
    class OneDrawFrameContext {
        private boolean mNeedsInit;
        private boolean mPrepared;
        private boolean mSeekPending;
        private int mSeekTime;
        private String mThemePath;
        private boolean mMusicSeekPending;
        private int mMusicSeekTime;
        private int mOutputWidth;
        private int mOutputHeight;
        private MVERecordSetting mRecordSetting;
        private boolean mMicroMode;

        public OneDrawFrameContext(MVERecordSetting recordSetting, boolean microMode) {
            mRecordSetting = recordSetting;
            mMicroMode = microMode;
            mPrepared = false;
            mNeedsInit = true;
            mMusicSeekPending = false;
            // Starts with the short-video output size; draw switches to the micro-movie size when
            // in that mode.
            mOutputWidth = mRecordSetting.getOutputWidth();
            mOutputHeight = mRecordSetting.getOutputHeight();
        }


        public synchronized void setSeek(boolean pending, int time) {
            mSeekPending = pending;
            mSeekTime = time;
        }

        public synchronized void setMusicSeekTime(int time) {
            mMusicSeekPending = true;
            mMusicSeekTime = time;
        }

        public synchronized int getOutputWidth() {
            return mOutputWidth;
        }

        public synchronized int getOutputHeight() {
            return mOutputHeight;
        }

        public synchronized void setThemePath(String path) {
            mThemePath = path;
        }

        public synchronized void setNeedsInit(boolean needsInit) {
            mNeedsInit = needsInit;
        }

        public synchronized void setPrepared(boolean prepared) {
            mPrepared = prepared;
        }

        public synchronized void draw(int width, int height, ThemeCameraScene
                cameraScene, BeautyCameraScene beautyScene, int deviceOrientation,
                                      boolean mirror, boolean flipHorizontal) {

            if (mMicroMode) {
                mOutputWidth = mRecordSetting.getOutputMciroMovieWidth();
                mOutputHeight = mRecordSetting.getOutputMciroMovieHeight();
            } else {
                mOutputWidth = mRecordSetting.getOutputWidth();
                mOutputHeight = mRecordSetting.getOutputHeight();
            }

            try {
                if (beautyScene != null) {
                    // mNeedsInit resets the beauty scene and, further down, hands the theme path
                    // to the theme scene; the flag is cleared only in the theme branch.
                    if (mNeedsInit) {
                        beautyScene.reset();
                    }
                    // prepare runs every frame with the output size plus the orientation and flip
                    // flags from onDrawFrame.
                    beautyScene.prepare(mOutputWidth, mOutputHeight, deviceOrientation, mirror, flipHorizontal);
                }


                if (cameraScene != null) {
                    if (mNeedsInit) {
                        cameraScene.setThemePath(mThemePath);
                        mNeedsInit = false;
                    }
                    cameraScene.resize(mOutputWidth, mOutputHeight);
                    // On the first frame after being marked unprepared, lyrics are hidden and the
                    // theme scene is prepared, which activates the theme clock.
                    if (!mPrepared) {
                        setShowMicroMovieLrcRows(false);
                        prepareThemeSence(mOutputWidth, mOutputHeight, cameraScene);
                        mPrepared = true;
                    }

                    // Each pending seek is applied once and then cleared.
                    if (mSeekPending) {
                        seekThemeSence(mSeekTime, cameraScene);
                        mSeekPending = false;
                    }

                    if (mMusicSeekPending) {
                        seekMusicLrcTime(mMusicSeekTime, cameraScene);
                        mMusicSeekPending = false;
                    }

                }
            } catch (Exception e) {
                // The exception is printed, and any pending flag not yet cleared stays set for the
                // next frame.
                e.printStackTrace();
            }
        }
    }

    /**
     * JSON shape read by itemFromIndex, where the "a" key maps to the animation items.
     */
    public class ArConfig {
        @SerializedName("a")
        public SNPAnimationItems animationItems;
    }
}
