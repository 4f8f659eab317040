/*
 * Checks that the settings screen's inspect-file entry opens a screen that downloads an image and
 * shows it in a subsampling zoom view. A PNG built in memory is stored on the stub server, and a
 * Glide model loader is put in front so string URLs on the screen's image host are read from the
 * server's files path. A user is put in the session, main starts settings, settings starts the
 * inspect screen, and the test polls until the zoom view knows the image's width.
 */
package com.yixia.xiaokaxiu.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.activity.SettingActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import stubserver.StubServerRule;

/** Settings' inspect-file entry downloads the image and shows it in the zoomable view. */
@RunWith(RobolectricTestRunner.class)
public class InspectFileActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void downloadsAndShowsTheImage() throws Exception
    {
        // 300 by 200 pixels, so the decoded source width can be checked against 300 later.
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality of 100; it is served as image/png although the
        // file name ends in .jpg.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.store().putFile("inspect_file.jpg", png.toByteArray(), "image/png");
        // the image host that the screen names is this machine's stand-in here
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().prepend(String.class, InputStream.class,
                new ModelLoaderFactory<String, InputStream>()
                {
                    @Override
                    public ModelLoader<String, InputStream> build(MultiModelLoaderFactory f)
                    {
                        // Prepending puts this loader ahead of Glide's default string loaders for
                        // the URLs it handles.
                        return new ModelLoader<String, InputStream>()
                        {
                            final HttpGlideUrlLoader http = new HttpGlideUrlLoader();

                            @Override
                            public LoadData<InputStream> buildLoadData(String url, int w, int h, Options o)
                            {
                                // Only the last path segment is kept, so a URL ending in
                                // inspect_file.jpg becomes baseUrl + "/files/inspect_file.jpg",
                                // which goes to Glide's stock HTTP loader.
                                return http.buildLoadData(new GlideUrl(server.baseUrl() + "/files/" + url.substring(url.lastIndexOf('/') + 1)), w, h, o);
                            }

                            @Override
                            public boolean handles(String url)
                            {
                                // Any other string returns false and falls through to the loaders
                                // registered after this one.
                                return url.startsWith("https://img.cdn.example/");
                            }
                        };
                    }

                    @Override
                    public void teardown()
                    {
                    }
                });

        UserBean user = new UserBean();
        // addUser returns the stored record, and its id is read back as a string so the session
        // holds a user the store knows.
        user.setId(server.store().addUser("inspect-user", "13800000061").getString("id"));
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        UserSession.getInstance().setUserWrap(wrap);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Navigator.startSetting(main.get());
        // Taken from the main activity's own shadow, since the navigator started settings from it.
        Intent settingIntent = shadowOf(main.get()).getNextStartedActivity();
        // Main is destroyed before settings is built.
        main.pause().stop().destroy();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();
        setting.findViewById(R.id.tv_inspect_file).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(InspectFileActivity.class.getName(), next.getComponent().getClassName());
        InspectFileActivity a = Robolectric.buildActivity(InspectFileActivity.class, next).setup().visible().get();

        View progress = a.findViewById(R.id.id_progress_bar);
        SubsamplingScaleImageView image = a.findViewById(R.id.id_preview_image);
        // At most 250 polls of 20 ms, about five seconds; getSWidth stays 0 until the view has
        // decoded the image.
        for (int i = 0; i < 250 && image.getSWidth() == 0; i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Once the image shows, the progress bar must be gone.
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(300, image.getSWidth()); // the view's decode thread read the image file
        // A delta of 0 requires the maximum scale to be exactly 10.
        assertEquals(10f, image.getMaxScale(), 0f);
        // A tap on the image finishes the screen.
        image.performClick();
        assertTrue(a.isFinishing());
    }
}
