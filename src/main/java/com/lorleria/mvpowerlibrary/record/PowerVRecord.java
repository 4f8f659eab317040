/*
 * Records textured video frames and optional audio into one AVC file through a Recorder, applying
 * speed changes, pause compensation and, in Produce mode, a bitmap watermark. Callers call
 * prepare, then startRecording or startWithSpeed, feed frames through the TextureListener, and
 * finish with stopRecording. Start and stop work is queued in taskQueue and run by drainTasks at
 * the head of every frame callback, so the recorder is started and stopped on the thread that
 * delivers frames. The per-file timing state is reset after a stop completes, so the same object
 * can record again.
 */
package com.lorleria.mvpowerlibrary.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.lorleria.mvpowerlibrary.wrapper.MVEEnCodeInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVESize;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEWaterMarkInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

import evmetia.snmedia.media.DefaultRecorderFactory;
import evmetia.snmedia.media.Recorder;

import unnamed.BitmapUtil;
import unnamed.EvenSizeUtil;
import unnamed.RecordStopListener;
import unnamed.TextureListener;

public class PowerVRecord {

    private String TAG = "PowerVRecord";
    private boolean debugLog = false;


    //录制类型
    private RecordType recordType;

    //开始录制时候准备的类和对象
    private int audioSampleRate;
    /**
     * Both the sample rate (44100 Hz) and this AAC bit rate (64000 bps) are fixed by prepare.
     */
    private int audioBitRate;
    private int videoWidth;
    private int videoHeight;
    private DefaultRecorderFactory recorderFactory;
    /**
     * Created in prepare and used as its own lock, so postTask and drainTasks only work after
     * prepare; synchronizing on a null queue throws.
     */
    private Queue<Runnable> taskQueue;
    private MVEEnCodeInfo encodeInfo;
    private MVEWaterMarkInfo watermarkInfo;

    private String outputPath;
    private Recorder recorder;
    /**
     * True from a stopRecording call until its reset step runs, so a second stop request in that
     * window is ignored.
     */
    private boolean stopping;
    /**
     * Milliseconds between the setStartTime value and the first frame. It is subtracted from later
     * timestamps and is also the delay before a non-Produce stop is queued.
     */
    private long pauseOffset = 0;
    /**
     * Rate multiplier applied to frame offsets. At 1 or above every frame is written; below 1
     * frames are thinned out.
     */
    private double speed;

    //每个文件使用一次
    private boolean firstFrame = true;
    /**
     * Timestamp of the first video frame of the current file; later stamps are rewritten relative
     * to it.
     */
    private long baseTime = 0;
    /**
     * Last stamp written, used for the spacing check in slow mode.
     */
    private long lastVideoTime;
    /**
     * -1 means not set; only a positive value triggers the pause-offset computation on the first
     * frame.
     */
    private long startTime = -1;

    /**
     * Ready-to-encode watermark: row-major pixels with red and blue swapped, plus their size and
     * top-left placement in output pixels.
     */
    static class WaterMark {
        private int[] pixels;
        private int width;
        private int height;
        private int x;
        private int y;

        public WaterMark(int[] pixels, int width, int height, int x, int y) {
            this.pixels = pixels;
            this.width = width;
            this.height = height;
            this.x = x;
            this.y = y;
        }

        public int[] getPixels() {
            return pixels;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }


    /**
     * NoAudio records video only. Mic and Produce both add an AAC track through different
     * addAudioStream overloads, and only Produce applies the watermark and drains the stop task at
     * once.
     */
    public enum RecordType {
        NoAudio,
        Mic,
        Produce
    }

    public PowerVRecord(RecordType recordType) {
        this.recordType = recordType;
    }

    public void prepare(Context context, String outputPath, int videoWidth, int videoHeight, MVEEnCodeInfo encodeInfo) {
        prepare(context, outputPath, videoWidth, videoHeight, encodeInfo, null);
    }

    /**
     * Must be called before any start. It creates the task queue and recorder factory, and it
     * stores the output size and encoder settings read by createVideoFormat and buildWatermark.
     * Speed is reset to 1 here.
     */
    public void prepare(Context context, String outputPath, int videoWidth, int videoHeight, MVEEnCodeInfo encodeInfo, MVEWaterMarkInfo watermarkInfo) {
        this.outputPath = outputPath;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.audioSampleRate = 44100;
        this.audioBitRate = 64000;
        taskQueue = new LinkedList<>();
        recorderFactory = new DefaultRecorderFactory(context);
        this.speed = 1.0f;
        this.encodeInfo = encodeInfo;
        this.watermarkInfo = watermarkInfo;
    }

    /**
     * 停止时或收到音视频帧时调用，执行排队的任务
     */
    private void drainTasks() {
        // Runs queued tasks in FIFO order while holding the queue lock. Posted tasks therefore
        // execute on whichever thread delivers a frame, or on the caller of stopRecording in
        // Produce mode.
        synchronized (taskQueue) {
            while (taskQueue != null && !taskQueue.isEmpty()) {
                if (taskQueue.size() == 0) {
                    return;
                } else {
                    taskQueue.poll().run();
                }
            }
        }
    }

    /**
     * 按暂停偏移和速度换算时间戳后写入视频纹理
     */
    private void onVideoTexture(final int surfaceTexture, long timeUS) {
        // Copies the recorder and speed into locals, so a concurrent stop that nulls the field
        // does not affect this frame.
        final Recorder recorder = this.recorder;
        double speed = this.speed;
        if (recorder != null) {
            if (firstFrame) {
                // Example: a startTime of 1000 ms and a first frame at 1300 ms give a pauseOffset
                // of 300. Every later frame is then shifted back by 300000 on the microsecond
                // scale.
                if (startTime > 0) {
                    pauseOffset = System.currentTimeMillis() - startTime;
                }
                baseTime = timeUS;
                if (!recorder.addVideoTexture(surfaceTexture, timeUS) && debugLog) {
                    Log.i(TAG, "add texture error");
                }
                firstFrame = false;
                lastVideoTime = timeUS;
            } else {
                // pauseOffset is in milliseconds and timestamps are in microseconds, hence the
                // factor of 1000. Frames that fall before the first frame after the shift are
                // dropped.
                timeUS = -pauseOffset*1000 + timeUS;
                if (timeUS < baseTime) {
                    return;
                }
                // Example: baseTime 1000000, a shifted stamp of 1500000 and speed 2 give an offset
                // of 1000000, so the frame is written at 2000000. Speed 0.5 gives 250000 and a
                // stamp of 1250000.
                long offsetTime = Math.round((timeUS - baseTime) * speed);
                if (speed >= 1.0) {
                    if (!recorder.addVideoTexture(surfaceTexture, baseTime + offsetTime) && debugLog) {
                        Log.i(TAG, "add texture error");
                    }
                } else {
                    // Below normal speed, stamps are packed closer together, so a frame is written
                    // only when it is more than 40 past the last written stamp. lastVideoTime
                    // advances only on a successful write.
                    if (baseTime + offsetTime - lastVideoTime > 40L) {
                        if (recorder.addVideoTexture(surfaceTexture, baseTime + offsetTime)) {
                            lastVideoTime = baseTime + offsetTime;
                        }
                    }
                }
            }
        }
    }

    /**
     * Both callbacks drain queued tasks before touching the recorder. The start task posted by
     * startWithSpeed therefore runs before the first frame is written, and the stop task runs on
     * the frame thread.
     */
    private TextureListener textureListener = new TextureListener() {
        @Override
        public void onVideoFrame(int surfaceTexture, long timeUS) {
            //在该方法中处理快进和慢放
            drainTasks();
            onVideoTexture(surfaceTexture, timeUS);
        }

        // Audio timestamps are passed through unchanged, with no speed or pause adjustment.
        @Override
        public void onAudioFrame(ByteBuffer data, long timeUS) {
            drainTasks();

            Recorder recorder = PowerVRecord.this.recorder;
            if (recorder != null) {
                if (!recorder.addAudioFrameBuffer(data, timeUS)) {
                    Log.e("record", "failed add audio!!!!");
                }
            }
        }
    };

    /**
     * Returns a new weak reference on each call. The listener stays alive only through this
     * object's field, so holders of the reference do not keep the recorder alive.
     */
    public WeakReference<TextureListener> getTextureListener() {
        return new WeakReference<TextureListener>(textureListener);
    }

    /**
     * Returns the first encoder in MediaCodecList order that lists the MIME type
     * (case-insensitive), or null if none does.
     */
    private static MediaCodecInfo findEncoder(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for(int i = 0; i < numCodecs; ++i) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if(codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();

                for(int j = 0; j < types.length; ++j) {
                    if(types[j].equalsIgnoreCase(mimeType)) {
                        return codecInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 记录开始时间，首帧到来时用于计算暂停偏移
     */
    public void setStartTime(long time){
        // Both branches store the same value, so the record type does not change how the start
        // time is kept.
        if(recordType==RecordType.NoAudio){
            startTime = time;
        } else{
            startTime = time;
        }
    }

    public boolean startRecording() {
        return startWithSpeed(1.0);
    }

    /**
     * Returns false without starting when no output path was prepared, when neither format can be
     * built, when the factory gives no recorder, or when the audio stream is rejected. Any
     * existing file at the output path is deleted first. On success the recorder field is set, but
     * recorder.start runs later, from the task queue.
     */
    public boolean startWithSpeed(double startSpeed) {
        if (outputPath == null) {
            return false;
        }
        stopping = false;
        speed = startSpeed;
        File file = new File(outputPath);
        if(file.exists()){
            file.delete();
        }
        // NoAudio builds no audio format, so neither addAudioStream branch below adds a track.
        MediaFormat audioFormat = recordType != RecordType.NoAudio ? createAudioFormat() : null;
        MediaFormat videoFormat = createVideoFormat();
        if (videoFormat == null && audioFormat == null) {
            return false;
        }
        Recorder recorder = recorderFactory.create(videoFormat, null);
        if (recorder == null) {
            return false;
        }
        recorder.enableIFrameControl(true);

        if (recordType == RecordType.Mic) {
            if (audioFormat != null && !recorder.addAudioStream(1, audioFormat)) {
                return false;
            }

        } else if(recordType == RecordType.Produce){
            if (audioFormat != null && !recorder.addAudioStream(audioFormat)) {
                return false;
            }
        }
        this.recorder = recorder;
        // The watermark flag is true only in Produce mode.
        startRecorder(recordType == RecordType.Produce);
        return true;
    }

    /**
     * Builds an AAC LC format at the rate and bit rate fixed in prepare, described with a
     * left-plus-right channel mask and two channels.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private MediaFormat createAudioFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                this.audioSampleRate, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(
                "channel-mask",
                AudioFormat.CHANNEL_IN_LEFT | AudioFormat.CHANNEL_IN_RIGHT);
        format.setInteger(MediaFormat.KEY_BIT_RATE, audioBitRate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
        return format;
    }

    /**
     * Picks the first entry of the preference list (surface, ARGB8888, YUV420 semi-planar, YUV420
     * planar) that the first AVC encoder supports. Returns null when none of them match.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private MediaFormat createVideoFormat() {
        MediaFormat format;
        int mColorFormatIndex;
        int[] colorFormats = new int[4];
        colorFormats[0] = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
        colorFormats[1] = MediaCodecInfo.CodecCapabilities.COLOR_Format32bitARGB8888;
        colorFormats[2] = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        colorFormats[3] = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        {
            MediaCodecInfo codecInfo = findEncoder("video/avc");
            MediaCodecInfo.CodecCapabilities caps =
                    codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
            mColorFormatIndex = -1;

            for (int index = 0;
                 index < colorFormats.length && mColorFormatIndex < 0;
                 ++index) {
                for (int capIndex = 0;
                     capIndex < caps.colorFormats.length && mColorFormatIndex < 0;
                     ++capIndex) {
                    if (colorFormats[index] == caps.colorFormats[capIndex]) {
                        mColorFormatIndex = index;
                    }
                }
            }
        }
        if (mColorFormatIndex == -1) {
            return null;
        }

        format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoWidth, videoHeight);
        // The bit rate is encodeInfo's value times 1024; for example, 2000 becomes 2048000.
        format.setInteger(MediaFormat.KEY_BIT_RATE, encodeInfo.getBitRate() * 1024);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, encodeInfo.getFPS());
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormats[mColorFormatIndex]);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, encodeInfo.getIFrameInterval());
        return format;
    }

    /**
     * Queued rather than run directly, so recorder.start happens on the frame thread at the next
     * drain.
     */
    private void startRecorder(final boolean watermarkEnabled) {
        postTask(new Runnable() {

            @Override
            public void run() {
                if (recorder != null && recorder.start(outputPath)) {
                    if (watermarkEnabled) {
                        WaterMark waterMark = buildWatermark();
                        if (waterMark != null) {
                            recorder.setWatermarkPosition(waterMark.getX(), waterMark.getY());
                            // The last argument is the row stride, equal to the width because the
                            // pixel array is packed without padding.
                            recorder.setWatermark(waterMark.getPixels(), waterMark.getWidth(), waterMark.getHeight(), waterMark.getWidth());
                        }
                    }
                }
            }
        });
    }

    private void postTask(Runnable runnable) {
        synchronized (taskQueue) {
            taskQueue.add(runnable);
        }
    }

    /**
     * Does nothing if no recording is active or a stop is already pending. The stop task calls
     * recorder.stop on the draining thread and clears the field. It then posts the timing reset
     * and the callback to the Looper of the thread that called this method, so that thread needs
     * one.
     */
    public void stopRecording(final RecordStopListener callback) {
        if (recorder == null || stopping) {
            return;
        }
        stopping = true;
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Recorder recorder = PowerVRecord.this.recorder;
                if (recorder != null) {

                    recorder.stop();
                    PowerVRecord.this.recorder = null;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        baseTime = 0;
                        firstFrame = true;
                        pauseOffset = 0;
                        startTime = -1;
                        stopping = false;
                        if (callback != null) {
                            callback.onStop();
                        }
                    }
                });

            }
        };
        boolean isProduce = recordType == RecordType.Produce;
        // Outside Produce mode, a positive pauseOffset delays queuing the stop by that many
        // milliseconds, so frames delivered during the delay are still recorded. The task then
        // runs on the next frame callback.
        if (!isProduce && pauseOffset > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postTask(runnable);
                }
            }, pauseOffset);
        } else {
            postTask(runnable);
            // Produce mode drains at once on the calling thread instead of waiting for another
            // frame.
            if (isProduce) {
                drainTasks();
            }
        }
    }

    /**
     * Returns null when there is no watermark info, no bitmap or a zero-width bitmap, or when
     * scaling or channel swapping yields null.
     */
    private WaterMark buildWatermark() {

        if (watermarkInfo != null) {
            Bitmap waterMark = watermarkInfo.getWaterMarkBitmap();
            if (waterMark != null) {
                int waterMarkWidth = waterMark.getWidth();
                if (waterMarkWidth != 0) {
                    MVESize referSize = watermarkInfo.getReferFrameSize();
                    MVESize referMagin = watermarkInfo.getReferMagin();
                    MVESize videoFrame = EvenSizeUtil.getFitSize(referSize.getWidth(), referSize.getHeight(), videoWidth, videoHeight);
                    // Scale factor from the reference frame to the output. Example: if getFitSize
                    // yields 1080 wide for a 720-wide reference, nw is 1.5, so a 100x50 mark at
                    // margin 20,30 becomes 150x75 at 30,45.
                    float nw = videoFrame.getWidth() * 1.0f / referSize.getWidth();
                    int width = (int) (waterMarkWidth * nw);
                    int height = (int) (waterMark.getHeight() * nw);
                    int x = (int) (referMagin.getWidth() * nw);
                    int y = (int) (referMagin.getHeight() * nw);
                    // Any position other than 2 measures the margin from the right and bottom
                    // edges. With a 1080x1920 output, the example above lands at 900,1800.
                    if (watermarkInfo.getPostion() != 2) {
                        x = videoWidth - width - x;
                        y = videoHeight - height - y;
                    }
                    Bitmap scaled = BitmapUtil.scaleBitmap(waterMark, width, height);
                    if (scaled != null) {
                        // The source bitmap belongs to watermarkInfo and is not recycled here;
                        // only the scaled and swapped copies made in this method are.
                        waterMark = swapPixelChannels(scaled);
                        scaled.recycle();
                        if (waterMark != null) {
                            width = waterMark.getWidth();
                            height = waterMark.getHeight();
                            int[] pixels = new int[width * height];
                            waterMark.getPixels(pixels, 0, width, 0, 0, width, height);
                            waterMark.recycle();
                            return new WaterMark(pixels, width, height, x, y);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Swaps the red and blue bytes of each ARGB pixel and keeps alpha and green, e.g. 0xFF112233
     * becomes 0xFF332211. The alpha shift right is arithmetic, but the following shift left
     * discards the extended sign bits.
     */
    private static Bitmap swapPixelChannels(Bitmap sourceBmp) {
        int width = sourceBmp.getWidth();
        int height = sourceBmp.getHeight();
        int pixelCount = width * height;
        int[] srcPixels = new int[pixelCount];
        int[] desPixels = new int[pixelCount];
        sourceBmp.getPixels(srcPixels, 0, width, 0, 0, width, height);
        for (int i = pixelCount; --i >= 0; ) {
            desPixels[i] = ((srcPixels[i] & 0xFF) << 16) | (((srcPixels[i] & 0xFF000000) >> 24) << 24) | (((srcPixels[i] & 0xFF00) >> 8) << 8) | ((srcPixels[i] & 0xFF0000) >> 16);
        }
        return Bitmap.createBitmap(desPixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }

}
