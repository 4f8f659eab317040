/*
 * Three Robolectric tests run against VideoApplication. The first seeds the stub server with a
 * voice category list and a recommend list and writes a voice file whose tail holds timed lyrics.
 * It then walks splash, recorder, voice chooser and share screen, checking the loaded lists, one
 * download per tap, the parsed lyric lines and the share intent's file paths. The second test
 * parses lyrics that carry header tags, and the third presses back on the splash and checks that
 * nothing is started after the hand-off delay. Static fields on LoadingActivity,
 * RecommendVoiceListFragment and VoiceChooseListActivity carry the lists and the chosen voice
 * between screens, and the tests read them directly.
 */
package com.yixia.xiaokaxiu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.util.FileUtils;
import com.yixia.xiaokaxiu.VideoApplication;
import com.yixia.xiaokaxiu.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServerRule;

/**
 * The first-generation dubbing flow in its own Application: the splash loads the voice lists from the media host, hands on to the
 * recorder, whose recommend strip opens the voice chooser and picks a voice (its lyrics shown); recording hands the
 * planned video and cover on to the share screen, whose Weibo share finds no Weibo app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoApplication.class)
public class LoadingActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void loadsListsChoosesVoiceRecordsAndShares() throws Exception
    {
        // One voice entry is served in both files. Its line field holds an escaped newline between
        // two lines.
        String voice = "{\"file\":\"v1.mp3\",\"title\":\"Voice one\",\"voiceid\":\"7\",\"icon\":\"\",\"line\":\"first\\nsecond\"}";
        Store store = server.store();
        // Category config with a single "Funny" category holding the voice, plus the Weibo share
        // text.
        store.putFile("xkx/AudioConfig110.json", ("{\"result\":[{\"type\":\"Funny\",\"list\":[" + voice
                + "]}],\"shareTextInfo\":{\"weibo\":\"weibo text\"}}").getBytes(StandardCharsets.UTF_8), "application/json");
        store.putFile("xkx/AudioRecommendConfig110.json", ("[" + voice + "]").getBytes(StandardCharsets.UTF_8), "application/json");
        // The voice file lies at the app's SD path. voiceFilePath is later expected to equal this
        // path once the voice is picked.
        File sd = new File(new FileUtils().getSDPATH() + "xiaokaxiu/v1.mp3");
        sd.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(sd))
        {
            String lyrics = "[00:01.00]first line\n[00:02.50]second line";
            // 8192 zero bytes serve as the audio body ahead of the lyrics block.
            out.write(new byte[8192]);
            // Lyrics3 v2 style ending: a six-digit size, then LYRICS200. The lyrics are 42
            // characters, and 42 + 30 = 72 is written as "000072".
            out.write((lyrics + String.format("%06d", lyrics.length() + 30) + "LYRICS200").getBytes(StandardCharsets.UTF_8));
        }

        // MediaInfo takes a 3000 ms duration and no preparation delay, so the player can prepare
        // the voice file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sd.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Polls at most 250 rounds of 20 ms, idling the main looper each time, until the category
        // list is filled and the recommend list has two entries.
        for (int i = 0; i < 250 && (LoadingActivity.mVoiceCategoryList.isEmpty() || RecommendVoiceListFragment.mRecommendVoiceList.size() < 2); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("Funny", LoadingActivity.mVoiceCategoryList.get(0).getCategoryName());
        // Index 1 of the recommend list holds the served voice, and its name is expected without
        // the space ("Voiceone").
        assertEquals("Voiceone", RecommendVoiceListFragment.mRecommendVoiceList.get(1).getVoiceName());
        // The splash's hand-off is delayed, and two seconds of looper time let it start the
        // recorder and finish the splash.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MediaRecorderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, next).setup().get();
        RecommendVoiceListFragment strip = recorder.mRecommendVoiceListFragment;
        assertEquals(2, strip.mRecommentVoiceListView.getAdapter().getCount());
        // Position 0 of the strip opens the voice chooser instead of picking a voice.
        strip.mRecommentVoiceListView.performItemClick(null, 0, 0);
        Intent chooser = shadowOf(recorder).getNextStartedActivity();
        assertEquals(VoiceChooseListActivity.class.getName(), chooser.getComponent().getClassName());
        VoiceChooseListActivity list = Robolectric.buildActivity(VoiceChooseListActivity.class, chooser).setup().get();
        ExpandableListView groups = list.findViewById(R.id.expandableListView);
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
        // AsyncTasks go to a paused executor so the test counts exactly how many background tasks
        // the download tap starts, since runAll returns the number it ran.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        groups.expandGroup(0);
        ShadowLooper.idleMainLooper();
        // Child 1 is the voice row, because child 0 of the expanded list is the group header.
        groups.getChildAt(1).findViewById(R.id.btn_music_download).performClick();
        int downloads = 0;
        // Ten rounds also let tasks queued by a finished task, or by main-looper callbacks, run
        // and be counted.
        for (int i = 0; i < 10; i++)
        {
            downloads += background.runAll();
            ShadowLooper.idleMainLooper();
        }
        // Passing null gives AsyncTask back its default executor for later steps.
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertEquals("one tap on the download button runs one download", 1, downloads);
        list.findViewById(R.id.btn_left_txt).performClick();
        assertTrue(list.isFinishing());

        // Position 1 picks the served voice directly and loads its lyrics into the recorder.
        strip.mRecommentVoiceListView.performItemClick(null, 1, 1);
        assertEquals("Voiceone", VoiceChooseListActivity.choosedVoice.getVoiceName());
        assertEquals(sd.getPath(), VoiceChooseListActivity.voiceFilePath);
        android.widget.ListAdapter shown = recorder.mLyricsListFragment.mLyricsAdapter;
        // The adapter shows 7 rows for two timed lines, the same count the header-tag test gets
        // from the parser.
        assertEquals(7, shown.getCount());
        assertEquals("second line", VoiceChooseListActivity.mRealLyricsList.get(1).getItemRealLyricsName());
        // "[00:02.50]" is 2.5 seconds, so 2500 ms.
        assertEquals(2500, VoiceChooseListActivity.mRealLyricsList.get(1).getItemLineRelaTime());
        // Two taps on the record control. After the second one the share screen is expected to be
        // started.
        recorder.findViewById(R.id.record_controller).performClick();
        recorder.findViewById(R.id.record_controller).performClick();
        Intent share = shadowOf(recorder).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // scid names both planned files: the video ends in scid.mp4 and the cover in scid.jpg.
        String scid = share.getStringExtra("scid");
        assertNotNull(scid);
        assertTrue(share.getStringExtra("path").endsWith("/" + scid + ".mp4"));
        assertTrue(share.getStringExtra("capture").endsWith("/" + scid + ".jpg"));
        ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().visible().get();
        assertEquals("分享", ((android.widget.TextView) shareScreen.findViewById(R.id.title_center_label)).getText().toString());
        shareScreen.findViewById(R.id.sina_weibo).performClick();
        // No Weibo app is installed under Robolectric, so sharing only shows the not-installed
        // toast.
        assertEquals(shareScreen.getString(R.string.text_you_no_install_weibo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lyricsWithHeaderTagsKeepTheirTimedLines()
    {
        // The parser is called on a fragment that is never attached, with [ti:] and [ar:] header
        // lines ahead of the timed lines.
        java.util.List<com.yixia.entity.Lyrics> lines = new WaveFormFragment().parseLyricsData(
                "[ti:Voice one]\n[ar:Someone]\n[00:01.00]first line\n[00:02.50]second line");
        // Header tags yield no leading entry: the first result is the first timed line.
        assertEquals("first line", lines.get(0).getItemRealLyricsName());
        assertEquals(2500, lines.get(1).getItemLineRelaTime());
        // Seven entries come back for two timed lines, matching the rows the recorder's lyrics
        // adapter shows.
        assertEquals(7, lines.size());
    }

    @Test
    public void backOnTheSplashOpensNoRecorder()
    {
        org.robolectric.android.controller.ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        LoadingActivity loading = splash.get();
        // Back is pressed while the splash waits for its hand-off, and the splash is then driven
        // to destroy.
        loading.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        splash.pause().stop().destroy();
        // Three seconds is longer than the two that sufficed for the hand-off in the first test,
        // so a pending hand-off would have fired.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(loading).getNextStartedActivity());
    }
}
