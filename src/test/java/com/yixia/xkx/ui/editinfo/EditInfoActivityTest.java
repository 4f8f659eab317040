/*
 * Walks the profile editor from the main screen through every field against a server rule. The
 * stored user starts with gender "2". A camera photo is faked by writing the file the capture
 * intent asked for and answering both the camera and crop requests. Sex and birthday are set in
 * dialogs. An empty nickname must be refused with no upload or PUT reaching the server. A full
 * save must finish the screen and leave every new value in the stored user. Two helpers click a
 * dialog's OK button and find the first view of a type in a view tree.
 */
package com.yixia.xkx.ui.editinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.util.Navigator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import stubserver.Store;
import stubserver.StubServerRule;

/** Edit profile: a camera photo as avatar (uploaded), nickname, sex and birthday from their pickers, description. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void savesAvatarNicknameSexBirthdayAndDescription() throws Exception
    {
        Store store = server.store();
        JSONObject user = store.addUser("before", "13800000041");
        // Stored gender "2" is what makes the sex wheel open at value 1 below.
        user.put("gender", "2");
        Store.Token t = store.login(user.getString("id"));
        UserWrapBean wrap = new UserWrapBean();
        // Copying the store's user JSON into the session's UserBean keeps the session user
        // identical to the server record, gender included.
        wrap.setUser(JSON.parseObject(user.toJSONString(), UserBean.class));
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The editor is opened through Navigator.startEditInfo, and the intent that call started
        // is used to build the screen.
        Navigator.startEditInfo(Robolectric.buildActivity(MainActivity.class).setup().get());
        EditInfoActivity a = Robolectric.buildActivity(EditInfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();

        // avatar: the camera writes the photo where it was asked to; the crop screen hands it back
        a.findViewById(R.id.iv_avatar).performClick();
        // The photo choices sit in a popup window, taken as the latest one shown.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is named after the last path segment of the EXTRA_OUTPUT URI and placed under
        // "upload/" in the external cache dir. The test relies on the editor finding the photo
        // there.
        try (FileOutputStream out = new FileOutputStream(new File(a.getExternalCacheDir(), "upload/" + output.getLastPathSegment())))
        {
            // These seven fixed bytes are the entire photo.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The camera result is delivered first. The crop request it starts is then taken from the
        // queue and also answered with RESULT_OK.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        // sex: the picker opens on the user's own (女), and 保密 is chosen; then a birthday
        a.findViewById(R.id.tv_sex).performClick();
        // Wheel value 1 matches gender "2". Choosing 2 leads to the saved gender "3", so the saved
        // gender is the wheel value plus one.
        NumberPicker wheel = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        assertEquals(1, wheel.getValue());
        wheel.setValue(2);
        confirm(a);
        assertEquals("保密", ((TextView) a.findViewById(R.id.tv_sex)).getText().toString());
        a.findViewById(R.id.tv_birthday).performClick();
        // DatePicker months are zero-based, so (2000, 4, 6) shows as "2000-05-06".
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(2000, 4, 6);
        confirm(a);
        assertEquals("2000-05-06", ((TextView) a.findViewById(R.id.tv_birthday)).getText().toString());
        // The expected birthday is that date at midnight in the default time zone. The server
        // keeps it in seconds, hence the division of millis by 1000 below.
        Calendar birthday = Calendar.getInstance();
        birthday.clear();
        birthday.set(2000, 4, 6);

        ((EditText) a.findViewById(R.id.et_nickName)).setText("");  // empty nickname: refused on the screen
        a.findViewById(R.id.iv_sure_btn).performClick();
        // Idling runs the posted toast, whose text must be the nickname refusal string.
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.edit_personal_nickname_char), ShadowToast.getTextOfLatestToast());
        synchronized (store)
        {
            // After the refused save, no image upload and no PUT may have reached the server.
            assertTrue(store.requests.stream().noneMatch(r -> r.getString("path").endsWith("/image/upload") || r.getString("method").equals("PUT")));
        }
        ((EditText) a.findViewById(R.id.et_nickName)).setText("after");
        ((EditText) a.findViewById(R.id.et_describe)).setText("hello there");
        a.findViewById(R.id.iv_sure_btn).performClick();
        // Up to 500 rounds of idle and 20 ms sleep, about ten seconds, for the upload and save to
        // finish the screen.
        for (int i = 0; i < 500 && !a.isFinishing(); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(a.isFinishing());
        synchronized (store)
        {
            JSONObject saved = store.users.get(t.userId);
            assertEquals("after", saved.getString("nickname"));
            assertEquals("hello there", saved.getString("intro"));
            assertEquals("3", saved.getString("gender"));
            assertEquals(birthday.getTimeInMillis() / 1000, saved.getLongValue("birthday"));
            // An avatar under the server's "/files/" path shows that the photo was uploaded.
            assertTrue(saved.getString("avatar").contains("/files/"));
        }
    }

    /**
     * Clicks the first view in the latest dialog whose text equals the platform OK string.
     */
    private static void confirm(Activity a)
    {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, a.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Returns v itself if it is a T. Otherwise it returns the first match among v's descendants in
     * depth-first child order, or null.
     */
    private static <T extends View> T find(View v, Class<T> type)
    {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
        {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
