/*
 * Checks which source VideoListBottomView.buildShareModel chooses. A file named after the video's
 * scid plus ".mp4" in external storage is preferred over linkurl, and that file is left in place.
 */
package com.yixia.xiaokaxiu.view.videoListItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.yixia.xiaokaxiu.model.VideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoListBottomViewTest {

    /** The share of a list video offers its saved copy when there is one and keeps it; otherwise the online link. */
    @Test
    public void shareOffersTheSavedCopyAndKeepsIt() throws Exception {
        VideoModel video = new VideoModel();
        video.scid = "saved";
        video.linkurl = "http://127.0.0.1/saved.mp4";
        // The saved copy is expected directly under the external storage directory as
        // "<scid>.mp4", so this path has to match that naming.
        File saved = new File(Environment.getExternalStorageDirectory(), "saved.mp4");
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());

        assertEquals(saved.getAbsolutePath(), VideoListBottomView.buildShareModel(video, null).getWeChatBigVideoUrl());
        assertTrue(saved.exists());

        // With scid changed to a name that has no file, the model falls back to linkurl.
        video.scid = "not-saved";
        assertEquals(video.linkurl, VideoListBottomView.buildShareModel(video, null).getWeChatBigVideoUrl());
    }
}
