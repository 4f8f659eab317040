package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.yixia.xiaokaxiu.model.videoedit.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes count frames spread evenly over [start, end) (milliseconds) of a video, scales each to
 * width x height, saves it as a JPEG in the output folder and hands it to the handler as message 0
 * with a VideoEditInfo (path, time). Runs on its own thread until done or stopTask.
 */
public class ThumbnailTask extends Thread {
    private final int width;
    private final int height;
    private final Handler handler;
    private final String videoPath;
    private final String outputDir;
    private final long start;
    private final long end;
    private final int count;
    private volatile boolean stopped;
    private String outputPath;
    private long position;

    /** One frame of the video, at setPosition (microseconds), scaled and saved to setOutputPath. */
    public ThumbnailTask(int width, int height, String videoPath) {
        this(width, height, null, videoPath, null, 0, 0, 0);
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public ThumbnailTask(int width, int height, Handler handler, String videoPath, String outputDir,
                         long start, long end, int count) {
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.videoPath = videoPath;
        this.outputDir = outputDir;
        this.start = start;
        this.end = end;
        this.count = count;
    }

    public void stopTask() {
        stopped = true;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            if (outputPath != null) {
                Bitmap frame = retriever.getFrameAtTime(position, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    save(Bitmap.createScaledBitmap(frame, Math.max(1, width), Math.max(1, height), true), new File(outputPath));
                }
                return;
            }
            long step = count > 0 ? (end - start) / count : 0;
            for (int i = 0; i < count && !stopped; i++) {
                long time = start + i * step;
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(frame, Math.max(1, width), Math.max(1, height), true);
                File file = new File(outputDir, time + ".jpg");
                save(scaled, file);
                VideoEditInfo info = new VideoEditInfo();
                info.path = file.getAbsolutePath();
                info.time = time;
                if (!stopped && handler != null) {
                    handler.sendMessage(Message.obtain(handler, 0, info));
                }
            }
        } catch (IOException | RuntimeException e) {
            // a video that cannot be read gives no thumbnails
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    private static void save(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
    }
}
