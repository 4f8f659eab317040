/*
 * Builds TransformationActivity from a push bundle whose "d" extra holds JSON with a music id, and
 * checks the screen stays open while it asks for write access. It then grants that permission,
 * answers the activity's request, and polls the server's recorded requests until a music-info
 * request for that id appears. The polling loop and musicAsked read the same store, always under
 * its lock.
 */
package com.yixia.xiaokaxiu.controllers.activity.apppush;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServerRule;

/** A push link with a music id asks for write access first, then for the music. */
@RunWith(RobolectricTestRunner.class)
public class TransformationActivityTest {
    /**
     * A single server is shared by every test in the class, so the user and audio added below stay
     * in its store.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void grantingWriteAccessGoesOnToAskForTheMusic() throws Exception {
        String singer = server.store().addUser("singer", "13800000071").getString("id");
        String musicId = server.store().addAudio("the song", singer, "http://v/song.mp3").getString("id");
        Bundle bundle = new Bundle();
        bundle.putString("d", "{\"musicid\":\"" + musicId + "\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransformationActivity.class).putExtra("bundle", bundle);
        TransformationActivity screen = Robolectric.buildActivity(TransformationActivity.class, intent).setup().get();
        assertFalse("the screen closes while write access is asked", screen.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request code is read back from the shadow, so the answer matches the request the
        // activity made itself. Granting through the shadow first makes any later permission check
        // agree with the granted result.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The music request finishes off the main thread, so each round drains the main looper and
        // then sleeps in real time. It runs at most 250 rounds of 20 ms, about five seconds, and
        // the assertion below decides the outcome.
        for (int i = 0; i < 250 && !musicAsked(musicId); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(musicAsked(musicId));
    }

    /**
     * The body is wrapped in '&' on both sides so the id must match a whole form field. For id 7,
     * "a=1&musicid=7" becomes "&a=1&musicid=7&" and contains "&musicid=7&", while a body with
     * "musicid=71" would not match.
     */
    private static boolean musicAsked(String musicId) {
        synchronized (server.store()) {
            return server.store().requests.stream().anyMatch(r -> r.getString("path").equals("/music/api/get_music_info")
                    && ("&" + r.getString("body") + "&").contains("&musicid=" + musicId + "&"));
        }
    }
}
