/*
 * Checks that two VEMediaDecoder instances do not share their media extractor state, since closing
 * one must leave the other able to seek. open creates an empty temp file and registers it with
 * Robolectric's ShadowMediaExtractor as holding one 64x48 AVC track. That track lasts 1,000,000 µs
 * (one second) and has 16 zero bytes of sample data. open then opens a decoder on the file.
 */
package evmetia.vemediacodec.decoder;

import android.media.MediaFormat;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** The hardware decoder decodes a video file through its extractor. */
@RunWith(RobolectricTestRunner.class)
public class VEMediaDecoderTest {
    /**
     * Each test gets a fresh folder, which is deleted after the test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void closingOneDecoderLeavesTheOtherDecoding() throws Exception {
        VEMediaDecoder first = open("first.mp4");
        VEMediaDecoder second = open("second.mp4");

        first.close();

        // Seeking reads the second decoder's extractor, which must still be open.
        second.seek(0);
        second.close();
    }

    private VEMediaDecoder open(String name) throws Exception {
        File file = folder.newFile(name);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
        format.setLong(MediaFormat.KEY_DURATION, 1000000L);
        // The track is keyed by the file's path, so each decoder's extractor finds only its own
        // file's format.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, new byte[16]);
        VEMediaDecoder decoder = new VEMediaDecoder(true);
        decoder.open(file.getPath(), 1);
        return decoder;
    }
}
