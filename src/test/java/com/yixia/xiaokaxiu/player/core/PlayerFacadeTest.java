/*
 * Builds a PlayerFacade for the audio scene on a lifecycle that never starts and plays a local
 * URL. It then checks that tryRetry grants one retry for a 403 and refuses a second within the
 * same play.
 */
package com.yixia.xiaokaxiu.player.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The player front of a screen, asked by its engine whether to retry after an early error. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFacadeTest {

    @Test
    public void sourceAnswering403IsLoadedAgainOncePerPlay() {
        // Every source gets shadow media info of 60000 ms duration and a 50 ms preparation delay,
        // so the shadow player can prepare the URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 50));
        LifecycleOwner screen = new LifecycleOwner() {
            private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return lifecycle;
            }
        };
        PlayerFacade facade = new PlayerFacade(RuntimeEnvironment.getApplication(), PlayerScene.Audio, 0, screen.getLifecycle());
        PlayInfo sound = new PlayInfo(1);
        sound.setVideoUrl("http://localhost/sound.mp3");
        facade.play(sound, null);

        // Both calls come in the same play back to back, so the first one uses up the single
        // retry.
        assertTrue("the first 403 loads the source again", facade.tryRetry(403));
        assertFalse("a second 403 in the same play is not retried", facade.tryRetry(403));
    }
}
