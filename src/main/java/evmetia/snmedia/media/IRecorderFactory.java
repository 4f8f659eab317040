package evmetia.snmedia.media;

import android.media.MediaFormat;

/**
 * Makes the Recorder that writes the recorded streams to a file.
 */
public interface IRecorderFactory {
    boolean canRecord();

    int[] supportedColorFormats();

    Recorder create(MediaFormat videoFormat, MediaFormat audioFormat);
}
