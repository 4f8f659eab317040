/*
 * Boots the app the way a launcher would, under Robolectric with native graphics and with the stub
 * server as backend. It reads the launcher intent from the package manager, builds that activity,
 * and advances the main looper two seconds. It then expects the splash to have started
 * MainActivity and to be finishing. MainActivity is built and shown, its view tree is printed by
 * dump, and it is rendered to a PNG by writePng. Finally the home, mine and camera tabs must be
 * shown, with home selected and the pager on page 0.
 */
package com.yixia.xiaokaxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.xiaokaxiu.activity.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServerRule;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as the README's start command does: the stand-in backend, the manifest's
 * Application, its launcher activity, the splash handing on to the main screen; prints that screen
 * and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void splashHandsOnToMainWithHomeMineAndCamera() throws Exception
    {
        // Sends Robolectric's log output to stdout, so the app's logs appear next to the printed
        // tree.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The launch intent comes from the manifest rather than a hard-coded class; null means no
        // activity is declared as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("launcher activity: " + cls.getName());

        // Advances the main looper's clock by 2 seconds and runs the tasks that fall due, so a
        // hand-off posted with a delay up to that long has run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // getNextStartedActivity takes the oldest recorded start, so the splash's first start must
        // be MainActivity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The splash's own intent is reused, so MainActivity receives whatever extras the splash
        // put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        View root = main.getWindow().getDecorView();
        System.out.println("main activity: " + main.getClass().getName());
        dump(root, "");
        // The relative path resolves against the working directory of the test run.
        writePng(root, new File("target/start-screen.png"));

        assertShown(main, R.id.tab_home);
        assertShown(main, R.id.tab_mine);
        assertShown(main, R.id.tab_camera);
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        // Page 0 of main_pager is expected to be the home page shown at start.
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
    }

    private static void assertShown(Activity activity, int id)
    {
        // The failure messages use the resource entry name, so they read as "tab_mine missing" or
        // "tab_mine hidden".
        View v = activity.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id) + " missing", v);
        // isShown is true only when the view and every ancestor are visible and attached to a
        // window.
        assertTrue(activity.getResources().getResourceEntryName(id) + " hidden", v.isShown());
    }

    private static void writePng(View root, File out) throws Exception
    {
        // A width of 0 means no layout has happened yet; measuring and laying out at exactly 720
        // by 1280 gives the bitmap a non-zero size, since createBitmap rejects zero dimensions.
        if (root.getWidth() == 0)
        {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // Creates target/ if it is absent; the result is not checked, and a failure would surface
        // when the stream is opened.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out))
        {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen written to " + out.getPath());
    }

    private static void dump(View v, String indent)
    {
        String id = "";
        // Only views that have an id get an @name part.
        if (v.getId() != View.NO_ID)
        {
            try
            {
                // An id that has no resource entry throws, and the catch leaves the id part empty.
                id = " @" + v.getResources().getResourceEntryName(v.getId());
            }
            catch (Exception ignored)
            {
            }
        }
        // TextViews add their text in quotes, which makes the printed tree show the labels on
        // screen.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String shown = v.isShown() ? "" : " (hidden)";
        // Prints one line per view: indent, simple class name, @entry name, text and "(hidden)"
        // when the view is not shown.
        System.out.println(indent + v.getClass().getSimpleName() + id + text + shown);
        if (v instanceof ViewGroup)
        {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
            {
                // Each level of depth adds two spaces of indent.
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
