/*
 * Exercises the share sheet fragment with one host activity across five actions. A session user, a
 * second user and one video for each are put in the stub store under its lock, and packages with
 * the two platforms' names are installed in the shadow package manager. For each action, show
 * opens a fresh sheet and one button is clicked. The test then checks what the share helper
 * recorded, the clipboard, the next started activity or the delete callback. last reads the newest
 * recorded UMWeb, so each share check must come right after its own click.
 */
package com.yixia.xiaokaxiu.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.umeng.sharekit.UMSocialHelper;
import com.umeng.socialize.media.UMWeb;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.ShareBean;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;
import com.yixia.xiaokaxiu.ui.report.ReportActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServerRule;

/** The share sheet: a video to WeChat, a user to Weibo, copy link, report a video, delete one's own. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void sheetSharesCopiesReportsAndDeletes() throws Exception {
        Store store = server.store();
        VideoBean theirs, mine;
        UserBean other;
        // All store writes happen while holding the store's monitor, so code taking the same lock
        // never sees a half-built set of users and videos.
        synchronized (store) {
            String me = store.addUser("sharer", "13800000051").getString("id");
            UserWrapBean wrap = new UserWrapBean();
            wrap.setUser(new UserBean());
            wrap.getUser().setId(me);
            // The session user carries a token from the store's login, so the session matches a
            // user the store knows.
            wrap.setAccessToken(store.login(me).accessToken);
            UserSession.getInstance().setUserWrap(wrap);
            // The second user is parsed from its stored JSON, so its id and nickname are the ones
            // the store serves.
            other = JSON.parseObject(store.addUser("dancer", "13800000052").toJSONString(), UserBean.class);
            theirs = video(store.addVideo(other.getId(), "moonwalk", server.fileUrl("m.mp4")).getString("id"), other);
            mine = video(store.addVideo(me, "my clip", server.fileUrl("c.mp4")).getString("id"), wrap.getUser());
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Packages with these names are installed in the shadow package manager, so the sheet
        // finds both share apps present.
        for (String app : new String[] {"com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo platform = new PackageInfo();
            platform.packageName = app;
            shadowOf(host.getPackageManager()).installPackage(platform);
        }

        View sheet = show(host, videoShare(theirs), null);
        // A video owned by someone else shows no delete button.
        assertEquals(View.GONE, sheet.findViewById(R.id.video_delete).getVisibility());
        sheet.findViewById(R.id.share_wechat_firends).performClick();
        UMWeb card = last();
        // The card links to the server's video page for this id, and its title is the formatted
        // string with the owner's nickname.
        assertEquals(server.baseUrl() + "/video?id=" + theirs.getId(), card.toUrl());
        assertEquals(host.getString(R.string.string_share_video_title_text, "dancer"), card.getTitle());
        // Fetching the card's link from the stub server must return a page that names the video.
        try (InputStream page = new URL(card.toUrl()).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("moonwalk"));
        }

        ShareBean person = new ShareBean();
        person.setId(other.getId());
        // A person share: share type 256, the nickname as title and an account set.
        person.setShareType(256);
        person.setAccount("dancer01");
        person.getExtraData().setTitle("dancer");
        show(host, person, null).findViewById(R.id.share_sina).performClick();
        // The description joins the nickname and the server's user page link for this id.
        assertEquals(host.getString(R.string.string_share_person_sina_content_text, "dancer",
                server.baseUrl() + "/user?id=" + other.getId()), last().getDescription());

        show(host, videoShare(theirs), null).findViewById(R.id.copy_url).performClick();
        ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the same video URL as the share card on the clipboard.
        assertEquals(server.baseUrl() + "/video?id=" + theirs.getId(), clip.getText().toString());

        show(host, videoShare(theirs), null).findViewById(R.id.video_report).performClick();
        // Report starts the report screen with the video id under _id and 2 under _type.
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(theirs.getId(), report.getStringExtra("_id"));
        assertEquals(2, report.getIntExtra("_type", 0));

        List<String> deleted = new ArrayList<>();
        // The callback is a Kotlin Function1, so the lambda must return Unit.INSTANCE; it records
        // each id it is given.
        sheet = show(host, videoShare(mine), id -> { deleted.add(id); return kotlin.Unit.INSTANCE; });
        // The viewer's own video hides report and shows delete.
        assertEquals(View.GONE, sheet.findViewById(R.id.video_report).getVisibility());
        sheet.findViewById(R.id.video_delete).performClick();
        assertEquals(mine.getId(), deleted.get(0));
    }

    private static VideoBean video(String id, UserBean user) {
        VideoBean v = new VideoBean();
        v.setId(id);
        v.setUser(user);
        v.setDownloadUrl(server.fileUrl(id + ".mp4"));
        return v;
    }

    /** The bean the feed's share button builds. */
    private static ShareBean videoShare(VideoBean video) {
        ShareBean bean = new ShareBean();
        bean.setId(video.getId());
        // Share type 257, with the owner's nickname as title and the video itself in the extra
        // data.
        bean.setShareType(257);
        bean.getExtraData().setTitle(video.getUser().getNickname());
        bean.getExtraData().setVideoBean(video);
        return bean;
    }

    private static View show(FragmentActivity host, ShareBean bean, kotlin.jvm.functions.Function1<String, kotlin.Unit> onDelete) {
        // Idling first lets the sheet closed by the last click finish going, so the tag lookup
        // below cannot return it.
        ShadowLooper.idleMainLooper(); // the sheet closed by the last click is gone
        ShareDialogFragment.Companion.show(host.getSupportFragmentManager(), bean, onDelete);
        // Commits the show transaction now, not on a later looper pass, so the fragment and its
        // view exist before the lookup.
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        // Looked up by the tag ShareDialog; if no fragment has that tag the cast gives null and
        // getView throws.
        return ((ShareDialogFragment) host.getSupportFragmentManager().findFragmentByTag("ShareDialog")).getView();
    }

    private static UMWeb last() {
        List<UMWeb> shared = UMSocialHelper.getInstance().getShared();
        // On an empty list the index is -1 and get throws, so a click that shared nothing fails
        // here.
        return shared.get(shared.size() - 1);
    }
}
