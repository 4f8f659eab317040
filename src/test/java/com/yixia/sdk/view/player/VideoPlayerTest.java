/*
 * Exercises VideoPlayer's handling of MediaPlayer info events through Robolectric shadows. The
 * VideoView's prepared listener is invoked by hand with a fresh MediaPlayer. Info events are then
 * injected through that player's shadow and are expected to reach the listener the player
 * attached. One test follows the video state through the start and end of buffering; the other
 * counts onError calls for two info codes that are not errors.
 */
package com.yixia.sdk.view.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.yixia.sdk.loader.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import unnamed.PlayerCallBack;

/** The ad video player, fed the media player's info events. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void playbackPausedForBufferingGoesOnWhenBufferingEnds() {
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication(), Loader.AdType.VIDEO, null);
        ShadowVideoView video = shadowOf(player.videoView);
        MediaPlayer mediaPlayer = new MediaPlayer();
        ShadowMediaPlayer media = shadowOf(mediaPlayer);
        // The view is started first, so its state is START before buffering is expected to move it
        // to PAUSE and back.
        player.videoView.start();
        // Prepared is signalled by hand with this mediaPlayer, so the info events below are sent
        // to that same player.
        video.getOnPreparedListener().onPrepared(mediaPlayer);

        media.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        media.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void unseekableStreamAndMetadataUpdateAreNoError() {
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication(), Loader.AdType.VIDEO, null);
        // A one-element array lets the anonymous callback increment a count that the test reads
        // afterwards.
        int[] errors = {0};
        player.setmPlayerCallBack(new PlayerCallBack() {
            @Override public void onStartPlay() {}
            @Override public void onRenderingStart() {}
            @Override public void onPlaying() {}
            @Override public void onCompletion() {}
            @Override public void onError() { errors[0]++; }
        });
        MediaPlayer mediaPlayer = new MediaPlayer();
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(mediaPlayer);

        shadowOf(mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_NOT_SEEKABLE, 0);
        shadowOf(mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_METADATA_UPDATE, 0);
        // Neither the not-seekable code nor the metadata-update code may count as an error.
        assertEquals(0, errors[0]);
    }
}
