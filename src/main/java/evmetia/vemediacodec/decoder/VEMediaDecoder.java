/*
 * Decodes the video track of a file through a hardware codec, reached through VECodecReflect, and
 * renders each frame into a SurfaceTexture. open creates the texture on its own looper thread,
 * takes an extractor for the path (cached per path), and configures the codec with the track
 * format and a Surface over the texture; start then starts the codec and creates a feeder thread
 * without running it. A readVideoFrame call starts the pending feeder, which queues extractor
 * samples into codec input buffers and records each sample's info in a list sorted by timestamp;
 * the reader pairs the head of that list with each dequeued output buffer, renders it, and uses
 * the next entry to work out how long the frame lasts. stop, close, reset and seek each tell the
 * feeder to stop and wait on mLockForDecoder for it to exit before they touch the codec, while
 * mDecoderMutex keeps codec input work apart from flush, reset and stop.
 */
package evmetia.vemediacodec.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import evmetia.vemediacodec.common.VEBufferInfoReflect;
import evmetia.vemediacodec.common.VECodecReflect;
import evmetia.vemediacodec.common.VEFrameInfo;
import evmetia.vemediacodec.common.VEMediaCodecException;
import evmetia.vemediacodec.common.VEUtils;
import evmetia.vemediacodec.common.VEVideoInfo;

final class VEMediaDecoder {

    /**
     * Milliseconds: the polling sleep used while waiting for frame entries, output buffers or the
     * feeder, and the length of each timed wait for a texture frame in releaseOutput.
     */
    private static final int THREAD_SLEEP_MAX_TIME = 5;
    /**
     * Shorter sleep, used only while waiting for the next list entry that gives a frame's span.
     */
    private static final int THREAD_SLEEP_MIN_TIME = 2;

    /**
     * This decoder's extractors, keyed by file path.
     */
    private Map<String, VEMediaExtractor> mExtractorCatch = new HashMap<String, VEMediaExtractor>();
    /**
     * Extractor for the current file; seek counts samples with it and the feeder reads samples
     * from it into the codec.
     */
    private VEMediaExtractor mExtractor = null;
    private String mFilePath = null;
    /**
     * Feeder thread; start, reset and seek create it, but it only runs once readVideoFrame starts
     * it.
     */
    private VEDecoderThread mDecoderThread = null;
    /**
     * Set when readVideoFrame starts the current feeder; dequeOutputBuffer keeps polling only
     * while it is true, and the stopping methods wait for the feeder only when it is true.
     */
    private volatile boolean mThreadStarted = false;
    private final boolean mVideoDecoder;

    /**
     * Set from the end-of-stream flag of a dequeued output buffer, or when the feeder has queued
     * end of stream and no entries remain; while true, readVideoFrame returns null.
     */
    private volatile boolean mVideoEnd = false;
    /**
     * Set by any seek except the first; it makes the feeder reposition the extractor before it
     * queues its next sample, and the feeder clears it afterwards.
     */
    private volatile boolean mVideoNeedsSeek = false;

    /**
     * Codec instance kept as a plain Object; every call on it goes through mDecoderReflect.
     */
    private Object mDecoder;
    private VECodecReflect mDecoderReflect;
    /**
     * The feeder holds this for a whole loop iteration; stop, close, flush, resetCodec and seek
     * take it around codec state changes.
     */
    private Object mDecoderMutex = new Object();
    private Object mExtractorMutex = new Object();
    /**
     * Guards mFrameInfoList.
     */
    private Object mListMutex = new Object();

    /**
     * Sorted by timestamp in milliseconds by insertFrame, so the head matches the next output
     * buffer even though samples go in in file order; one entry is removed per output buffer
     * dequeued.
     */
    private List<VEFrameInfo> mFrameInfoList = new ArrayList<VEFrameInfo>(); //保存已从文件解码但还未从Surface读取的视频信息

    private long mNativeHandle = 0;
    /**
     * True only between start and stop or resetCodec; flush calls the codec flush only while it is
     * set.
     */
    private volatile boolean mDecoderCanFlush = false;
    /**
     * Made by SurfaceTextureThread from the texture id passed to open; decoded frames are rendered
     * into it.
     */
    private SurfaceTexture mSurfaceTexture = null;
    private Surface mOutputSurface = null;
    /**
     * Set by the frame-available callback and consumed and cleared by releaseOutput; reset and
     * seek also clear it.
     */
    private volatile boolean mFrameReady = false;
    private boolean mSurfaceCreateInner;
    /**
     * Seek target in milliseconds; the no-argument readVideoFrame drops output frames stamped
     * before it.
     */
    private long mVideoStartPos = 0;
    /**
     * Target in milliseconds that the feeder repositions to when mVideoNeedsSeek is set; the
     * feeder zeroes it after use.
     */
    private long mLastSeekPos;

    //API 21 之前的版本使用
    private ByteBuffer[] mInputBuffers = null;
    /**
     * Fetched before API 21 in start, reset and each feeder iteration, and refreshed on
     * INFO_OUTPUT_BUFFERS_CHANGED.
     */
    private ByteBuffer[] mOutputBuffers = null;

    /**
     * PrintLog writes only when this is true.
     */
    private boolean mEnableLog = false;

    /**
     * From the extractor: mime, width, height, frame rate and duration used by open, seek, the
     * feeder and span calculation.
     */
    private VEVideoInfo mVideoInfo = null;
    /**
     * open waits on this until SurfaceTextureThread publishes a new texture.
     */
    private Object mTextureMutex = new Object();
    /**
     * Looper of the thread that created the current texture; quitting it makes that thread's
     * Looper.loop return.
     */
    private Looper mSTLooper = null;

    /**
     * The feeder sets mThreadExit and notifies under this lock; stop, close, reset and seek wait
     * on it.
     */
    private final Object mLockForDecoder = new Object();

    /**
     * Number of samples seek found between where the extractor landed and the target;
     * readVideoFrame(int) counts it down once per output frame and skips rendering while it is
     * above afterSeek.
     */
    private int mFrameCntBeforeSeekTime = 0;

    /**
     * Monitor for the mFrameReady handshake between the frame callback and releaseOutput.
     */
    private Object mFrameSyncObject = new Object();
    private int mTemp = 0;


    /**
     * Throws RuntimeException when VEUtils.osVersionLower() is true; otherwise only records
     * whether video is decoded, and open and start must follow before any read.
     */
    public VEMediaDecoder(boolean aDecodeVideo) {
        super();

        if (VEUtils.osVersionLower()) {
            throw new RuntimeException("System version too low!!!");
        }
        mVideoDecoder = aDecodeVideo;
    }

    /**
     * Logs at error level, and only when mEnableLog is set.
     */
    public void PrintLog(String aMsg) {
        if (mEnableLog) {
            Log.e("AMVE", "VEMediaDecoder " + aMsg);
        }
    }

    /**
     * 打开文件
     */
    public void open(String aFilePath, int aTextureId) throws VEMediaCodecException {

        // Ends the looper of any earlier texture thread before a new one is started.
        if (mSTLooper != null) {
            mSTLooper.quit();
            mSTLooper = null;
        }
        mFilePath = aFilePath;
        // The old instance is remembered so the wait below can tell when the new thread has
        // replaced it; the thread releases the old texture itself.
        SurfaceTexture tOldTexture = mSurfaceTexture;
        new SurfaceTextureThread(aTextureId).start();

        synchronized (mTextureMutex) {
            // Loops until a texture other than the old one is published, which also covers
            // spurious wakeups; an interrupt is only printed and the wait goes on.
            while (mSurfaceTexture == null || mSurfaceTexture == tOldTexture) {
                try {
                    mTextureMutex.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Continues with the freshly made texture: listener, extractor, codec creation and
        // configuration.
        open(aFilePath, mSurfaceTexture);
    }

    /**
     * Does not start the codec; start must be called after it. Any failing check or extractor open
     * throws VEMediaCodecException out to open's caller.
     */
    private void open(String aFilePath, final SurfaceTexture aSurface) throws VEMediaCodecException {
        VEUtils.checkNull(aSurface, "SurfaceTexture cannot be null!!!");
        mSurfaceTexture = aSurface;

        // 注册 texture ready 监听器
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture aSurfaceTexture) {
                synchronized (mFrameSyncObject) {
                    if (mFrameReady) {
                        PrintLog("mFrameAvailable already set, frame could be dropped");
                    }
                    PrintLog("onFrameAvailable !!!!");
                    mFrameReady = true;
                    mFrameSyncObject.notifyAll();
                }
            }//ENDMETHOD
        });

        mSurfaceCreateInner = true;

        VEUtils.checkFalse(mVideoDecoder, "Now only support video decoder!!!");
        VEUtils.checkFalse(VEUtils.fileExists(aFilePath), "The file " + aFilePath + ", not exists!!!");
        mDecoderReflect = new VECodecReflect();
        mFilePath = aFilePath;
        String tMime = null;

        // A cached extractor is rewound to 0; otherwise a new one is opened and cached, and if
        // opening throws nothing is cached.
        if (mExtractorCatch.containsKey(mFilePath)) {
            mExtractor = mExtractorCatch.get(mFilePath);
            mExtractor.seek(0, 0);
        } else {
            mExtractor = new VEMediaExtractor(mVideoDecoder);
                mExtractor.open(mFilePath);

            mExtractorCatch.put(mFilePath, mExtractor);
        }

        VEUtils.checkNull(mExtractor, "MediaExtractor create failed!!!");

        Thread.currentThread().getName();
        if (mVideoDecoder) {
            mVideoInfo = mExtractor.getVideoInfo();
            VEUtils.checkNull(mVideoInfo, "Cannot get video info!!!");
            tMime = mVideoInfo.mMime;
        }

        mExtractorCatch.put(aFilePath, mExtractor);
        //创建 Decoder
        mDecoder = mDecoderReflect.getCodecInstance(tMime, true);
        VEUtils.checkNull(mDecoder, "Decoder create failed!!!");
        // 配置 Decoder
        if (mOutputSurface != null) {
            mOutputSurface.release();
        }
        mOutputSurface = new Surface(mSurfaceTexture);
        // Configures the codec with the selected track's format and the output Surface, so decoded
        // frames go to the texture rather than to byte buffers.
        mDecoderReflect.configCodec(mDecoder, mExtractor.getSelectedTrackFormat(), mOutputSurface, null, 0);

        mFilePath = aFilePath;

        PrintLog("HW video decoder open " + aFilePath + " videoinfo:" + mVideoInfo);
    }//ENDMETHOD

    /**
     * 启动解码器
     */
    public void start() throws VEMediaCodecException {
        // Requires a successful open; before API 21 the buffer arrays can only be fetched once the
        // codec has started.
        VEUtils.checkNull(mDecoder, "Decoder not Init!!!");
        mDecoderReflect.startCodec(mDecoder);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mInputBuffers = mDecoderReflect.getCodecInputBuffers(mDecoder);
            mOutputBuffers = mDecoderReflect.getCodecOutputBuffers(mDecoder);
        }
        // From here on flush may call the codec flush.
        mDecoderCanFlush = true;
        // The feeder is only created here; the first readVideoFrame starts it.
        mDecoderThread = new VEDecoderThread();
    }

    public void stop() {
        PrintLog("Into HW media decoder stop");
        long tStartTime = System.currentTimeMillis();
        // The feeder checks this flag at the top of its loop and before queueing, leaves the loop,
        // and then sets mThreadExit.
        if (null != mDecoderThread)
            mDecoderThread.mStopByUser = true;

        synchronized (mExtractorMutex) {
            mExtractorMutex.notifyAll();
        }
        // Waits only for a started feeder: a created but unstarted thread never sets mThreadExit,
        // so waiting on it would block forever.
        synchronized (mLockForDecoder) {
            if (null != mDecoderThread && mThreadStarted) {
                while (!mDecoderThread.mThreadExit) {
                    try {
                        mLockForDecoder.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }//ENDWHILE
            }
        }//ENDSYNC

        mDecoderThread = null;
        mThreadStarted = false;
        if (mDecoder != null) {
            // The codec is stopped under mDecoderMutex so it cannot overlap a feeder iteration or
            // a flush; clearing mDecoderCanFlush makes later flush calls skip the codec flush.
            synchronized (mDecoderMutex) {
                    mDecoderReflect.stopCodec(mDecoder);
                mDecoderCanFlush = false;
            }
        }//ENDIF
        long tEndTime = System.currentTimeMillis();
        PrintLog("Out HW media decoder stop " + mFilePath + " cost:" + Math.abs(tEndTime - tStartTime));
    }

    /**
     * Tears down in order: stop the feeder, stop the codec, close every cached extractor, release
     * the codec, end the texture thread, then release Surface and texture.
     */
    public void close() {
        PrintLog("Into HW media decoder close " + mFilePath);
        long tStartTime = System.currentTimeMillis();

        if (null != mDecoderThread)
            mDecoderThread.mStopByUser = true;

        // Pending frame entries are dropped first; since mFilePath is nulled here, the closing log
        // prints null for the path.
        clearFrameList();
        mFilePath = null;

        synchronized (mExtractorMutex) {
            mExtractorMutex.notifyAll();
        }//ENDSYNC
        synchronized (mLockForDecoder) {
            if (null != mDecoderThread && mThreadStarted) {
                while (!mDecoderThread.mThreadExit) {
                    try {
                        mLockForDecoder.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }//ENDWHILE
            }
        }//ENDSYNC

        // The codec is stopped before it is released further down.
        if (mDecoder != null) {
            synchronized (mDecoderMutex) {
                    mDecoderReflect.stopCodec(mDecoder);
            }
        }//ENDIF
        mDecoderThread = null;
        mThreadStarted = false;
        mVideoEnd = false;

        // Closes and empties every extractor this decoder cached.
        for (VEMediaExtractor tExtractor : mExtractorCatch.values()) {
            tExtractor.close();
        }
        mExtractorCatch.clear();
        mExtractor = null;

        // Setting mDecoder to null also makes any code that checks it, such as the feeder loop and
        // readVideoFrame, stop or return null.
        if (mDecoder != null) {
                mDecoderReflect.releaseCodec(mDecoder);

                mDecoder = null;
        }//ENDIF

        mInputBuffers = null;
        mOutputBuffers = null;

        if (mSTLooper != null) {
            mSTLooper.quit();
            mSTLooper = null;
        }

        if (mSurfaceCreateInner) {
            mSurfaceCreateInner = false;
        }

        // The Surface is released before the texture it wraps; the listener is removed from the
        // texture before the texture is released.
        if (mOutputSurface != null) {
            mOutputSurface.release();
            mOutputSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        System.gc();
        long tEndTime = System.currentTimeMillis();
        PrintLog("Out HW media decoder close " + mFilePath + " cost:" + Math.abs(tEndTime - tStartTime));
    }

    /**
     * Opens an extractor for a path ahead of time so a later open or reset of that path reuses it;
     * an open failure is only printed and leaves the path uncached.
     */
    private void addCacheFile(String filePath) {
        if (!mExtractorCatch.containsKey(filePath)) {
            VEMediaExtractor extractor = new VEMediaExtractor(true);
            try {
                extractor.open(filePath);
                mExtractorCatch.put(filePath, extractor);
            } catch (VEMediaCodecException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches to a new file but keeps the codec instance and texture; with reset true the codec
     * is reset and then configured and started again, with false it is only flushed and keeps its
     * configuration.
     */
    public void reset(String aNewFilePath, boolean reset) {
        PrintLog("Into HW media decoder reset mFilePath=" + mFilePath + " newFilePath=" + aNewFilePath);
        long tStartTime = System.currentTimeMillis();
        //通知解码器线程退出
        if (null != mDecoderThread)
            mDecoderThread.mStopByUser = true;
        synchronized (mExtractorMutex) {
            mExtractorMutex.notifyAll();
        }//ENDSYNC

        synchronized (mLockForDecoder) {
            if (null != mDecoderThread && mThreadStarted) {
                while (!mDecoderThread.mThreadExit) {
                    try {
                        mLockForDecoder.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }//ENDWHILE
            }
        }//ENDSYNC

        // All playback state is cleared so the new file starts at 0 with no pending seek.
        mDecoderThread = null;
        mThreadStarted = false;
        mVideoEnd = false;
        mFrameReady = false;
        mVideoStartPos = 0;
        mLastSeekPos = 0;
        mVideoNeedsSeek = false;
        // resetCodec leaves the codec needing configure and start, which is why only the reset
        // branch below reconfigures it.
        if (reset) {
            resetCodec();
        } else {
            flush();
        }
        mFilePath = aNewFilePath;

        try {
            // A new feeder is created but not started; the next readVideoFrame starts it.
            mDecoderThread = new VEDecoderThread();
            // 重新配置
            if (mExtractorCatch.containsKey(this.mFilePath)) {
                mExtractor = mExtractorCatch.get(this.mFilePath);
                mExtractor.seek(0, 0);
            } else {
                mExtractor = new VEMediaExtractor(mVideoDecoder);
                mExtractor.open(this.mFilePath);
                mExtractorCatch.put(this.mFilePath, mExtractor);
            }

            mVideoInfo = mExtractor.getVideoInfo();
            // 配置 Decoder
            if (reset) {
                if (mOutputSurface != null) {
                    mOutputSurface.release();
                }
                mOutputSurface = new Surface(mSurfaceTexture);
                mDecoderReflect.configCodec(mDecoder, mExtractor.getSelectedTrackFormat(), mOutputSurface, null, 0);
                // start creates yet another feeder that replaces the one made above, and sets
                // mDecoderCanFlush again.
                start();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    mInputBuffers = mDecoderReflect.getCodecInputBuffers(mDecoder);
                    mOutputBuffers = mDecoderReflect.getCodecOutputBuffers(mDecoder);
                }//ENDIF
            }
        } catch (VEMediaCodecException e) {
            e.printStackTrace();
        }
        long tEndTime = System.currentTimeMillis();
        PrintLog("Out HW media decoder reset " + mFilePath + " cost:" + Math.abs(tEndTime - tStartTime) + " videoinfo:" + mVideoInfo);
    }//ENDMETHOD

    /**
     * Returns an output buffer index, or the last negative status once mThreadStarted is cleared.
     * Every negative status (try again, format change, buffers changed) counts as not ready; after
     * the first try it retries with a 5 ms sleep between attempts.
     */
    private int dequeOutputBuffer(Object bufferInfo) {
        int decoderStatus = mDecoderReflect.dequeueCodecOutputBuffer(mDecoder, bufferInfo, 10000);
        // API 21 之前的版本开始可能返回该，后面就不会返回了
        if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mOutputBuffers = mDecoderReflect.getCodecOutputBuffers(mDecoder);
        }
        if (decoderStatus >= 0) {
            return decoderStatus;
        }

        // 一直等到 Buffer; stop, close, reset and seek clear mThreadStarted, which ends the wait
        while (decoderStatus < 0 && mThreadStarted) {
            try {
                Thread.sleep(THREAD_SLEEP_MAX_TIME);
                decoderStatus = mDecoderReflect.dequeueCodecOutputBuffer(mDecoder, bufferInfo, 10000);
                if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    mOutputBuffers = mDecoderReflect.getCodecOutputBuffers(mDecoder);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } // ENDWHILE

        return decoderStatus;
    }


    /**
     * 释放输出的内容，即将输出送到 surface
     */
    private void releaseOutput(final int bufferIndex, boolean render, boolean blockingWait) {
        // A negative index is a status from dequeOutputBuffer after the feeder was stopped, so
        // there is nothing to release.
        if (bufferIndex < 0) {
            return;
        }
        PrintLog("Into releaseOutput index=" + bufferIndex + " mFrameReady=" + mFrameReady + " render=" + render);

        // 将解码输出送到 surface
        mDecoderReflect.releaseCodecOutputBuffer(mDecoder, bufferIndex, render);

        // 等待，直到 textrue 收到新的一帧数据
        if (mSurfaceTexture != null && render) {

            // Non-blocking mode waits in 5 ms slices: count is 0 to 7 after the first eight waits
            // and 8 after the ninth, so it gives up after about 45 ms with no frame, or as soon as
            // the feeder has reached the end of the source.
            if (!blockingWait) {
                synchronized (mFrameSyncObject) {
                    int count = 0;// 超过40ms未等到新的一帧直接退出，避免死等
                    while (!mFrameReady) {
                        try {
                            mFrameSyncObject.wait(THREAD_SLEEP_MAX_TIME);
                            if ((!mFrameReady && count >= 8) || mDecoderThread.mSourceEnd) {
                                break;
                            }
                            count++;
                        } catch (InterruptedException ie) {
                            throw new RuntimeException(ie);
                        }
                    }
                }//ENDSYNC
            } else {

                // Blocking mode makes a single untimed wait and returns once the frame callback
                // notifies.
                synchronized (mFrameSyncObject) {
                    if (!mFrameReady) {
                        try {
                            // wait 释放掉对象锁
                            mFrameSyncObject.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }//ENDIF
                }//ENDSYNC
            }//ENDIF

            // Cleared even after a timeout, so the next frame's callback starts from a clean flag.
            mFrameReady = false;

            try {
                // updateTexImage latches the newest frame into the texture, and Android requires
                // the texture's GL context to be current on the calling thread; any exception is
                // only logged.
                mSurfaceTexture.updateTexImage();
                float[] mSTMatrix = new float[16];
                mSurfaceTexture.getTransformMatrix(mSTMatrix);
            } catch (Exception iae) {
                PrintLog("updateTexImage exception:" + iae.getMessage());
            }
            PrintLog("Out releaseOutput index=" + bufferIndex);
        }
    }// ENDMETHOD

    /**
     * 读取视频帧
     */
    public VEFrameInfo readVideoFrame(final int afterSeek) {
        PrintLog("HW readVideoFrame bufferLeft=" + afterSeek);
        // Starts the feeder lazily, so reads after open, reset or seek are what begin decoding.
        if (!mThreadStarted && null != mDecoderThread) {
            mDecoderThread.start();
            mThreadStarted = true;
        }
        // After end of stream, or once the codec has been released, every call returns null.
        if (mDecoder == null || mVideoEnd) {
            return null;
        }

        // Polls until the feeder records a sample; returns null if the feeder is gone or has
        // finished with nothing pending.
        VEFrameInfo bufferInfo = removeHeadFrame();
        while (bufferInfo == null) {
            if (mDecoderThread == null || mDecoderThread.mSourceEnd) {
                return null;
            }
            try {
                Thread.sleep(THREAD_SLEEP_MAX_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bufferInfo = removeHeadFrame();
        }
        // One list entry is consumed for each dequeued output buffer, keeping the list and the
        // codec output in step.
        Object MediacodecBufferinfo = VEBufferInfoReflect.getBuffInfoInstance();
        boolean justEnd = false;    // 最后一帧，比我们需要渲染的帧小，直接渲染
        int flag = 0;
        int size = 0;
        int nResId = dequeOutputBuffer(MediacodecBufferinfo);
        flag = VEBufferInfoReflect.getBuffInfoFlags(MediacodecBufferinfo);
        size = VEBufferInfoReflect.getBuffInfoSize(MediacodecBufferinfo);
        // End of stream is detected from the flag bit on the dequeued buffer.
        mVideoEnd = ((MediaCodec.BUFFER_FLAG_END_OF_STREAM & flag) == MediaCodec.BUFFER_FLAG_END_OF_STREAM);

        if (mVideoEnd && (MediaCodec.BUFFER_FLAG_END_OF_STREAM == flag)) {
            // 最后一帧，比我们需要渲染的帧小，直接渲染
            justEnd = true;
        }

        // End is also reached when the feeder has queued end of stream and no entries are left to
        // pair with output.
        if (null != mDecoderThread && mDecoderThread.mSourceEnd && listCount() == 0)
            mVideoEnd = true;
        // 渲染的帧比需要 sSeek 到的位置小，则不渲染
        boolean render = (mFrameCntBeforeSeekTime <= afterSeek && !justEnd) || mVideoEnd;
        try {
            // Exceptions from releasing the buffer or updating the texture are only logged, so a
            // frame is still returned.
            releaseOutput(nResId, render, false);
        } catch (Exception exp) {
            PrintLog("HW readVideoFrame mVideoEnd=" + mVideoEnd + " flag=" + flag + "justend=" + justEnd);
        }
        mFrameCntBeforeSeekTime = mFrameCntBeforeSeekTime > 0 ? mFrameCntBeforeSeekTime - 1 : 0;
        // 调整当前 decode 的帧的位置到需要 seek 的位置 mFrameCntBeforeSeekTime 表示需要跳的帧数
        while (!render) {
            bufferInfo = removeHeadFrame();
            while (bufferInfo == null) {
                if (mDecoderThread == null || mDecoderThread.mSourceEnd) {
                    return null;
                }
                try {
                    Thread.sleep(THREAD_SLEEP_MAX_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bufferInfo = removeHeadFrame();
            }

            nResId = dequeOutputBuffer(MediacodecBufferinfo);
            flag = VEBufferInfoReflect.getBuffInfoFlags(MediacodecBufferinfo);
            size = VEBufferInfoReflect.getBuffInfoSize(MediacodecBufferinfo);
            mVideoEnd = ((MediaCodec.BUFFER_FLAG_END_OF_STREAM & flag) == MediaCodec.BUFFER_FLAG_END_OF_STREAM);

            if (mVideoEnd && (MediaCodec.BUFFER_FLAG_END_OF_STREAM == flag)) {
                // 最后一帧，比我们需要渲染的帧小，直接渲染
                justEnd = true;
            }
            if (mDecoderThread != null && mDecoderThread.mSourceEnd && listCount() == 0)
                mVideoEnd = true;

            render = (mFrameCntBeforeSeekTime <= afterSeek && !justEnd) || mVideoEnd;
            mFrameCntBeforeSeekTime = mFrameCntBeforeSeekTime > 0 ? mFrameCntBeforeSeekTime - 1 : 0;

            try {
                releaseOutput(nResId, render, false);
            } catch (Exception exp) {
                PrintLog("HW readVideoFrame mVideoEnd=" + mVideoEnd + " flag=" + flag + "justend=" + justEnd);
            }
        }

        // -- 渲染了一帧以后，获取下一帧的 pts，用于确定当前帧持续多久
        long span = bufferInfo.mFrameTimeSpan;
        // The span comes from the next entry, so this waits for the feeder to record one unless
        // the stream has ended or the feeder is gone or finished.
        while (!mVideoEnd && listCount() == 0) {
            try {
                if (null == mDecoderThread || mDecoderThread.mSourceEnd) {
                    break;
                } else {
                    Thread.sleep(THREAD_SLEEP_MIN_TIME);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } // ENDWHILE
        // Timestamps are in milliseconds: the current frame at 1000 and the next at 1033 give a
        // span of 33.
        synchronized (mListMutex) {
            if (mFrameInfoList.size() > 0) {
                // 获取下一帧
                VEFrameInfo bufferInfo_span = mFrameInfoList.get(0);
                span = bufferInfo_span.mFrameTimeStamp - bufferInfo.mFrameTimeStamp;// 用下一帧的 pts 减去当前帧的减去得到持续时间
            }//ENDIF
        }//ENDSYNC

        // At the end the last list entry is dropped and the span runs to the stated duration: a
        // duration of 10,000,000 us is 10000 ms, so a frame at 9967 gets 33; a frame at or after
        // that gets 0.
        if(mVideoEnd) {
        	removeLastFrame();
        	if(mVideoInfo.mDurationUS / 1000 > bufferInfo.mFrameTimeStamp) {
                span = mVideoInfo.mDurationUS / 1000 - bufferInfo.mFrameTimeStamp;
        	} else {
                span = 0;
        	}//ENDIFELSE
        }//ENDIF

        PrintLog("readVideoFrame returned ts=" + bufferInfo.mFrameTimeStamp + " span=" + span +
                " mVideoStartPos=" + mVideoStartPos + " mVideoEnd=" + mVideoEnd);

        // A span that is zero or negative is replaced by 30.
        return new VEFrameInfo(size, flag, bufferInfo.mFrameTimeStamp, (span > 0) ? span : 30, mVideoEnd);
    }//ENDMETHOD

    /**
     * Same pipeline as readVideoFrame(int), but frames are skipped by timestamp against
     * mVideoStartPos, and releaseOutput waits without a timeout for each rendered frame.
     */
    public VEFrameInfo readVideoFrame() {
        if (!mThreadStarted && null != mDecoderThread) {
            mDecoderThread.start();
            mThreadStarted = true;
        }//ENDIF

        if (mDecoder == null || mVideoEnd) {
            return null;
        }

        VEFrameInfo bufferInfo = removeHeadFrame();
        while (bufferInfo == null) {
            if (mDecoderThread == null || mDecoderThread.mSourceEnd) {
                return null;
            }
            try {
                Thread.sleep(THREAD_SLEEP_MAX_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bufferInfo = removeHeadFrame();
        }

        Thread.currentThread().getName();
        Object MediacodecBufferinfo = VEBufferInfoReflect.getBuffInfoInstance();
        boolean justEnd = false;    // 最后一帧，比指定时间早，直接渲染
        int flag = 0;
        int size = 0;
        int nResId = dequeOutputBuffer(MediacodecBufferinfo);
        flag = VEBufferInfoReflect.getBuffInfoFlags(MediacodecBufferinfo);
        size = VEBufferInfoReflect.getBuffInfoSize(MediacodecBufferinfo);
        mVideoEnd = ((MediaCodec.BUFFER_FLAG_END_OF_STREAM & flag) == MediaCodec.BUFFER_FLAG_END_OF_STREAM);

        if (mVideoEnd && (MediaCodec.BUFFER_FLAG_END_OF_STREAM == flag)) {
            justEnd = true;
        }

        if (null != mDecoderThread && mDecoderThread.mSourceEnd && listCount() == 0)
            mVideoEnd = true;
        // 小于指定的渲染位置，则不渲染
        boolean render = (bufferInfo.mFrameTimeStamp >= mVideoStartPos && !justEnd) || mVideoEnd;
        try {
            // The blocking wait relies on the frame callback firing for every rendered buffer.
            releaseOutput(nResId, render, true);
        } catch (Exception exp) {
            PrintLog("HW readVideoFrame mVideoEnd=" + mVideoEnd + " flag=" + flag + "justend=" + justEnd);
        }

        // 跳到指定的位置，渲染如下
        while (!render) {
            bufferInfo = removeHeadFrame();
            while (bufferInfo == null) {
                if (mDecoderThread == null || mDecoderThread.mSourceEnd) {
                    return null;
                }
                try {
                    Thread.sleep(THREAD_SLEEP_MAX_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bufferInfo = removeHeadFrame();
            }

            nResId = dequeOutputBuffer(MediacodecBufferinfo);
            flag = VEBufferInfoReflect.getBuffInfoFlags(MediacodecBufferinfo);
            size = VEBufferInfoReflect.getBuffInfoSize(MediacodecBufferinfo);
            mVideoEnd = ((MediaCodec.BUFFER_FLAG_END_OF_STREAM & flag) == MediaCodec.BUFFER_FLAG_END_OF_STREAM);

            if (mVideoEnd && (MediaCodec.BUFFER_FLAG_END_OF_STREAM == flag)) {
                // 最后一帧，比我们需要渲染的帧小，直接渲染
                justEnd = true;
            }

            if (mDecoderThread != null && mDecoderThread.mSourceEnd && listCount() == 0)
                mVideoEnd = true;
            // 读取到原本应该开始读取帧的位置了
            render = (bufferInfo.mFrameTimeStamp >= mVideoStartPos && !justEnd) || mVideoEnd;

            try {
                releaseOutput(nResId, render, true);
            } catch (Exception exp) {
                PrintLog("HW readVideoFrame mVideoEnd=" + mVideoEnd + " flag=" + flag + "justend=" + justEnd);
            }
        }//ENDWHILE

        // -- 渲染了一帧以后，获取下一帧的 pts，用于确定当前帧持续多久
        long span = bufferInfo.mFrameTimeSpan;
        // Same wait for the next entry as in readVideoFrame(int), so the span of the returned
        // frame can be measured.
        while (!mVideoEnd && listCount() == 0) {
            try {
                if (null == mDecoderThread || mDecoderThread.mSourceEnd)
                    break;
                Thread.sleep(THREAD_SLEEP_MIN_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        synchronized (mListMutex) {
            if (mFrameInfoList.size() > 0) {
                // 获取下一帧
                VEFrameInfo bufferInfo_span = mFrameInfoList.get(0);
                span = bufferInfo_span.mFrameTimeStamp - bufferInfo.mFrameTimeStamp;// 用下一帧的 pts 减去当前帧的减去得到持续时间
            }//ENDIF
        }//ENDSYNC


        // At the end the span is clipped to the remaining duration, the same way as in
        // readVideoFrame(int).
        if (mVideoEnd) {
            removeLastFrame();
            if (mVideoInfo.mDurationUS / 1000 > bufferInfo.mFrameTimeStamp) {
                span = mVideoInfo.mDurationUS / 1000 - bufferInfo.mFrameTimeStamp;
            } else {
                span = 0;
            }//ENDIFELSE
        }//ENDIF

        PrintLog("readVideoFrame returned ts=" + bufferInfo.mFrameTimeStamp + " span=" + span +
                " mVideoStartPos=" + mVideoStartPos + " mVideoEnd=" + mVideoEnd + " mDecoderThread.mSourceEnd =" + (mDecoderThread != null && mDecoderThread.mSourceEnd));

        // Returns the size and flags of the last dequeued buffer with the paired entry's
        // timestamp.
        return new VEFrameInfo(size, flag, bufferInfo.mFrameTimeStamp, (span > 0) ? span : 30, mVideoEnd);
    }//ENDMETHOD

    /**
     * seek到指定的位置
     */
    public void seek(long aPos) throws VEMediaCodecException {
        PrintLog("Into HW seekto " + aPos + " mThreadStarted=" + mThreadStarted + " listCount()=" + listCount());

        // The first seek, to 0 with nothing decoded and no feeder started, needs no flush and no
        // feeder repositioning.
        boolean tFirstSeek = ((aPos == 0) && (listCount() == 0) && !mThreadStarted); // 第一次是否调用

        // The feeder is stopped and awaited as in stop before any state is touched.
        if (null != mDecoderThread)
            mDecoderThread.mStopByUser = true;

        synchronized (mExtractorMutex) {
            mExtractorMutex.notifyAll();
        }

            synchronized (mLockForDecoder) {
                // The wait holds only mLockForDecoder, so a feeder can finish its iteration under
                // mDecoderMutex and then exit.
                if (null != mDecoderThread && mThreadStarted) {
                    // This waits without holding mDecoderMutex, so a feeder already blocked on
                    // that mutex can finish its iteration and exit holding just mLockForDecoder.
                    while (!mDecoderThread.mThreadExit) {
                        try {
                            mLockForDecoder.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }//ENDWHILE
                }
            }//ENDSYNC

        // The old feeder is dropped; a new one is created at the end of this method.
        mDecoderThread = null;
        mThreadStarted = false;
        mVideoEnd = false;
        mFrameReady = false;

        // Under mDecoderMutex, every seek except the first flushes the codec, which also clears
        // the list and forgets any held input index.
        synchronized (mDecoderMutex) {
            mVideoStartPos = aPos;
            mLastSeekPos = aPos;
            if (!tFirstSeek) {
                mVideoEnd = false;
                // The new feeder will reposition the extractor to mLastSeekPos before it queues
                // its first sample.
                mVideoNeedsSeek = true;

                flush();
            }//ENDIF

            if (null != mDecoderThread) {
                mDecoderThread.mSourceEnd = false;
            }

            synchronized (mExtractorMutex) {
                mExtractorMutex.notifyAll();
            }
        }//ENDSYNC
        // Scratch buffer used only to count samples; at 1920x1080 it holds 1920*1080*2 = 4,147,200
        // bytes.
        ByteBuffer d = ByteBuffer.allocate(mVideoInfo.mWidth * mVideoInfo.mHeight * 2);

        // aPos is in milliseconds, while extractor positions and sample timestamps are in
        // microseconds, hence the factor 1000.
        mExtractor.seek(aPos * 1000, 0);
        mFrameCntBeforeSeekTime = 0;
        d.position(0);
        VEFrameInfo bufferInfo = mExtractor.readSample(d, 0);
        // If the first read reports the last frame with a negative size, the extractor is
        // reopened, sought again and read once more.
        if (bufferInfo.mLastFrame && bufferInfo.mFrameSize < 0) {
            mExtractor.close();
            mExtractor.open(mFilePath);
            mExtractor.seek(aPos * 1000, 0);
            d.position(0);
            bufferInfo = mExtractor.readSample(d, 0);
        }

        // Counts samples stamped before the target: landing at 1900 ms with 40 ms spacing reads
        // 1940, 1980 and then 2020, giving a count of 3.
        while (bufferInfo != null && !bufferInfo.mLastFrame && bufferInfo.mFrameTimeStamp < aPos * 1000) {
            bufferInfo = mExtractor.readSample(d, 0);
            d.position(0);
            mFrameCntBeforeSeekTime++;
        }
        // Rewinds to the target so the counting reads do not move the position the feeder reads
        // from.
        mExtractor.seek(aPos * 1000, 0);

        // The new feeder runs once the next readVideoFrame starts it.
        mDecoderThread = new VEDecoderThread();

        PrintLog("Out HW seekto " + aPos + " mFrameCntBeforeSeekTime=" + mFrameCntBeforeSeekTime);
    }//ENDMETHOD

    /**
     * API 21 and later reset the codec, older versions stop it; in both cases the codec needs
     * configure and start again, which reset does when called with true.
     */
    private void resetCodec() {
        PrintLog("Into HW resetCodec mDecoderCanFlush=" + mDecoderCanFlush);
        synchronized (mDecoderMutex) {

            if (null != mDecoder) {
                if (Build.VERSION.SDK_INT >= 21) {
                        mDecoderReflect.resetCodec(mDecoder);
                } else {
                        mDecoderReflect.stopCodec(mDecoder);
                }
                mDecoderCanFlush = false;
                // A held input index belongs to the codec session just ended, so it is dropped
                // rather than reused.
                if (mDecoderThread != null && mDecoderThread.mCanReuse) {
                    mDecoderThread.mRemainIndex = -1;
                    mDecoderThread.mCanReuse = false;
                }
            }
            clearFrameList();
        }//ENDSYNC
        PrintLog("Out HW resetCodec mDecoderCanFlush=" + mDecoderCanFlush);
    }//ENDMETHOD

    /**
     * The codec flush happens only while the codec is started; the held input index and the list
     * are cleared too, so the list and the codec stay empty together.
     */
    public void flush() {

        PrintLog("Into HW flush mDecoderCanFlush=" + mDecoderCanFlush);
        synchronized (mDecoderMutex) {
            if (null != mDecoder) {
                if (mDecoderCanFlush) {
                        mDecoderReflect.flushCodec(mDecoder);
                }//ENDIF
                if (mDecoderThread != null && mDecoderThread.mCanReuse) {
                    mDecoderThread.mRemainIndex = -1;
                    mDecoderThread.mCanReuse = false;
                }//ENDIF
            }//ENDIF
            clearFrameList();
        }//ENDSYNC

        PrintLog("Out HW flush mDecoderCanFlush=" + mDecoderCanFlush);
    }//ENDMETHOD

    private void clearFrameList() {
        synchronized (mListMutex) {
            mFrameInfoList.clear();
        }
    }

    /**
     * Removes and returns the earliest entry, or null when the list is empty.
     */
    private VEFrameInfo removeHeadFrame() {
        VEFrameInfo tFrameInfo = null;
        synchronized (mListMutex) {
            if (mFrameInfoList.size() > 0) {
                tFrameInfo = mFrameInfoList.remove(0);
            }
            return tFrameInfo;
        }
    }


    /**
     * Removes the entry with the latest timestamp; the readers use it once the stream has ended.
     */
    private VEFrameInfo removeLastFrame() {
        VEFrameInfo tFrameInfo = null;
        synchronized (mListMutex) {
            if (mFrameInfoList.size() > 0) {
                tFrameInfo = mFrameInfoList.remove(mFrameInfoList.size() - 1);
            }
            return tFrameInfo;
        }
    }

    /**
     * Insertion keeps ascending timestamp order, and an equal timestamp goes after existing ones:
     * [0, 66] with 33 inserted becomes [0, 33, 66].
     */
    private void insertFrame(VEFrameInfo aFrameInfo) {
        synchronized (mListMutex) {
            int tSize = mFrameInfoList.size();
            for (int i = 0; i < tSize; i++) {
                if (mFrameInfoList.get(i).mFrameTimeStamp > aFrameInfo.mFrameTimeStamp) {
                    mFrameInfoList.add(i, aFrameInfo);
                    return;
                }
            }

            mFrameInfoList.add(aFrameInfo);
        }
    }

    private int listCount() {
        synchronized (mListMutex) {
            return mFrameInfoList.size();
        }
    }

    private native int nativeReadVideoSample(long nativeHandle, ByteBuffer buffer, long[] sampleTime);


    /**
     * Replaces any file of that name under /mnt/sdcard and passes the buffer's remaining bytes to
     * one FileChannel.write call, which advances the buffer's position by the bytes written.
     */
    public static void write(ByteBuffer byteBuffer, String filename) throws IOException {
        File file = new File("/mnt/sdcard", filename);
        if(file.exists()){
            file.delete();
        }
        file.createNewFile();
        FileOutputStream out = new FileOutputStream(file);
        try {
            FileChannel channel = out.getChannel();
            channel.write(byteBuffer);
            channel.close();
        } finally {
            out.close();
        }
    }

    // 该线程不断将 Extractor 抛出的文件输入到硬解码器进行解码
    class VEDecoderThread extends Thread {
        private static final int ERROR_SEEKING = -1;
        public volatile boolean mStopByUser = false;    // 由调用线程停止
        public volatile boolean mSourceEnd = false;     // 文件到达结尾
        /**
         * True while mRemainIndex holds an input buffer index that was dequeued but never queued.
         */
        public volatile boolean mCanReuse = false;
        /**
         * Set once run has left its loop, under mLockForDecoder, so stopping threads can stop
         * waiting.
         */
        public volatile boolean mThreadExit = false;
        /**
         * An input buffer index kept for reuse; -1 when none is held.
         */
        private int mRemainIndex = -1;

        private VEDecoderThread() {
        }

        @Override
        public void run() {

            int tResId = 0;

            while (true) {
                if (mStopByUser)
                    break;

                // The whole iteration runs under mDecoderMutex so flush, reset and stop cannot
                // change the codec partway through it.
                synchronized (mDecoderMutex) {
                    if (null == mDecoder) {
                        break;
                    }
                    tResId = -1;

                    // A held index is used before a new one is dequeued, because a dequeued input
                    // buffer stays with the caller until it is queued.
                    if (mCanReuse && mRemainIndex >= 0) {
                        tResId = mRemainIndex;
                        mCanReuse = false;
                        mRemainIndex = -1;
                    }//ENDIF

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        mInputBuffers = mDecoderReflect.getCodecInputBuffers(mDecoder);
                        mOutputBuffers = mDecoderReflect.getCodecOutputBuffers(mDecoder);
                    }//ENDIF

                    // 取得硬解码的空闲输入缓存id. tResId = -1 MediaCodec.INFO_TRY_AGAIN_LATER 表示没有空闲输入缓存id
                    if (tResId < 0 && !mSourceEnd) {
                        tResId = mDecoderReflect.dequeueCodecInputBuffer(mDecoder, 10000L);
                    }//ENDIF

                    // 有可用的输入缓冲区，开始把源输入硬解码器（input是码流数据）
                    if (tResId >= 0 && listCount() < 60 && !mSourceEnd) {
                        if (mStopByUser)
                            break;
                        if (null == mDecoder) {
                            break;
                        }
                        ByteBuffer buffer = null;
                        if (android.os.Build.VERSION.SDK_INT > 20) {
                            buffer = mDecoderReflect.getCodecInputBuffer(mDecoder, tResId);
                        } else {
                            buffer = mDecoderReflect.getCodecInputBuffers(mDecoder)[tResId];
                        }

                        if (buffer != null) {
                            buffer.clear();
                            buffer.position(0);

                            try {
                                // 将处理好的 sample data 读进 buffer
                                VEFrameInfo bufInfo = mExtractor.readSample(buffer, 0);

                                // With a seek pending, the sample just read is discarded and the
                                // extractor is repositioned to mLastSeekPos.
                                if (mVideoNeedsSeek) {
                                    long tSeekTime = mLastSeekPos;
                                    long tBackTime = 0;
                                    long tBackTimeInterval = 300;
                                    // Back-off by frame rate: at 30 fps the step is 1250/30 = 41
                                    // ms with a tolerance of 200 ms, at 12 fps 2000/12 = 166 ms
                                    // with 100, and below 10 fps or without video info 300 ms with
                                    // 0.
                                    if (mVideoInfo != null) {
                                        if (mVideoInfo.mFrameRate >= 20) {
                                            tBackTimeInterval = 1250L / (long) mVideoInfo.mFrameRate;
                                            tBackTime = 200;
                                        } else if (mVideoInfo.mFrameRate >= 15) {
                                            tBackTimeInterval = 1500L / (long) mVideoInfo.mFrameRate;
                                            tBackTime = 150;
                                        } else if (mVideoInfo.mFrameRate >= 10) {
                                            tBackTimeInterval = 2000L / (long) mVideoInfo.mFrameRate;
                                            tBackTime = 100;
                                        } else {
                                            tBackTimeInterval = 300;
                                        }
                                    }
                                    mExtractor.seek(tSeekTime * 1000, 0);
                                    buffer.clear();
                                    buffer.position(0);
                                    bufInfo = mExtractor.readSample(buffer, 0);
                                    // 读到的帧仍晚于 seek 位置时，逐步向前回退重新读取，最多 4 次
                                    int times = 0;
                                    // Steps back while the first sample lands more than the
                                    // tolerance past the target: a target of 5000 ms at 30 fps
                                    // with a sample at 5400 retries from 4959, at most four times
                                    // and never below 0.
                                    while (times < 4 && bufInfo != null && !bufInfo.mLastFrame && (bufInfo.mFrameTimeStamp / 1000 > (mLastSeekPos + tBackTime)) && !mStopByUser && mDecoder != null) {
                                        if (tSeekTime >= tBackTimeInterval)
                                            tSeekTime -= tBackTimeInterval;
                                        else
                                            tSeekTime = 0;
                                        mExtractor.seek(tSeekTime * 1000, 0);

                                        buffer.clear();
                                        buffer.position(0);
                                        bufInfo = mExtractor.readSample(buffer, 0);
                                        times++;
                                    }//ENDFOR

                                    //到达seek到的位置，重置需要重新读取文件内容进行 seek 的标志
                                    mFrameInfoList.clear();
                                    mVideoNeedsSeek = false;
                                    mLastSeekPos = 0;
                                }//ENDIF

                                if (mStopByUser)
                                    break;

                                if (null == mDecoder) {
                                    break;
                                }

                                // If a read returned null, one more read is tried before giving up
                                // on this iteration.
                                if (bufInfo == null) {
                                    bufInfo = mExtractor.readSample(buffer, 0);
                                }//ENDIF
                                // 已读入一帧
                                if (bufInfo != null && !bufInfo.mLastFrame) {
                                    // Timestamps are kept in milliseconds in the list and the
                                    // presentation time is rebuilt from them, so 1,033,366 us
                                    // becomes 1033 and is queued as 1,033,000.
                                    bufInfo.mFrameTimeStamp /= 1000;
                                    // The entry is recorded before queueing so the output this
                                    // sample produces already has an entry to pair with.
                                    insertFrame(bufInfo);
                                    long presentationTimeUs = bufInfo.mFrameTimeStamp * 1000;
                                    mDecoderReflect.queueCodecInputBuffer(mDecoder, tResId, 0, bufInfo.mFrameSize,
                                            presentationTimeUs, bufInfo.mFrameFlag);
                                    PrintLog("queueCodecInputBuffer  bufferInfo:" + bufInfo.toString());

                                } else if (bufInfo != null && bufInfo.mLastFrame) {
                                    // 已读到文件结尾，送入 BUFFER_FLAG_END_OF_STREAM
                                    buffer.clear();
                                    buffer.position(0);
                                    // End of stream is queued with zero size and the duration as
                                    // its time; mSourceEnd stops further dequeues and tells
                                    // readers that no more entries are coming.
                                    mDecoderReflect.queueCodecInputBuffer(mDecoder, tResId, 0, 0, mVideoInfo.mDurationUS, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    mSourceEnd = true;
                                    PrintLog("queueCodecInputBuffer  BUFFER_FLAG_END_OF_STREAM !");
                                }//ENDIF
                            } catch (VEMediaCodecException veme) {
                                veme.printStackTrace();
                                // On an exception the dequeued index is held so the next iteration
                                // can fill it instead of losing it.
                                mRemainIndex = tResId;
                                mCanReuse = true;
                            }
                        }//ENDIF
                    } else if (tResId >= 0) {
                        // The input index is kept for a later iteration while the list is full.
                        mRemainIndex = tResId;
                        mCanReuse = true;
                    }//ENDIF
                }//ENDSYNC

                // The sleep happens outside mDecoderMutex so stopping methods and flush can take
                // the lock between iterations.
                try {
                    if (mStopByUser || mDecoder == null)
                        break;
                    Thread.sleep(THREAD_SLEEP_MAX_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }//ENDWHILE

            // Wakes stop, close, reset or seek, whichever is waiting for this thread to exit.
            synchronized (mLockForDecoder) {
                mThreadExit = true;
                mLockForDecoder.notifyAll();
            }//ENDSYNC

        }//ENDMETHOD
    }

    /**
     * Creates the SurfaceTexture on its own looper thread, publishes it under mTextureMutex for
     * open, and then runs the looper until mSTLooper is quit.
     */
    class SurfaceTextureThread extends Thread {
        private int mTextureId = 0;

        private SurfaceTextureThread(int aTextureId) {
            mTextureId = aTextureId;
        }

        @Override
        public void run() {
            // The looper is prepared before the texture is created, so the texture is made on a
            // thread that has a looper.
            Looper.prepare();
            synchronized (mTextureMutex) {
                // Any previous texture is detached and released before the new one replaces it.
                if (mSurfaceTexture != null) {
                    mSurfaceTexture.setOnFrameAvailableListener(null);
                    mSurfaceTexture.release();
                    mSurfaceTexture = null;
                }
                // 创建 SurfaceTexture
                mSurfaceTexture = new SurfaceTexture(mTextureId);

                mSTLooper = Looper.myLooper();
                mTextureMutex.notifyAll();
            }
            // Blocks until open or close quits mSTLooper, which ends this thread.
            Looper.loop();
        }//ENDMETHOD
    }

}//ENDCLASS
