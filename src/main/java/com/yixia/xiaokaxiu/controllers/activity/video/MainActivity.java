/*
 * Home screen that hosts a sliding menu over a content frame. It fills one frame with the menu
 * fragment and the other with the first content fragment, then requests the home slide and the
 * music index. The results are stored in public static fields that content fragments read, so they
 * outlive this activity and hold whatever was loaded last. Other screens call switchContent and
 * showMenu to move between the content and the menu.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.support.v4.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.data.SlideModel;
import com.yixia.xiaokaxiu.model.VoiceIndexModel;
import com.yixia.xiaokaxiu.requests.video.SlideRequest;
import com.yixia.xiaokaxiu.requests.voice.MusicIndexRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The old home screen: a sliding menu (the left menu fragment) over the content fragment that
 * the menu picks, the record screen first. It loads the home slide and the music index that the
 * content fragments read from its static fields.
 */
public class MainActivity extends SXBaseActivity {

    /**
     * Both fragments are created from their class names through Fragment.instantiate.
     */
    private static final String MENU_FRAGMENT = "com.yixia.xiaokaxiu.controllers.fragments.menu.LeftMenuFragment";
    private static final String FIRST_CONTENT = "com.yixia.xiaokaxiu.controllers.fragments.video.MainFragment";

    /** The slide of the home screen, as last loaded. */
    public static SlideModel currentSlide;
    /**
     * Always set to the same object as currentSlide.
     */
    public static SlideModel mSlideModel;
    /**
     * Refilled in place rather than replaced, so code that holds this list sees the new index.
     */
    public static List<VoiceIndexModel> mVoiceIndexList = new ArrayList<VoiceIndexModel>();

    public SlidingMenu leftRightSlidingMenu;
    public Fragment mContent;

    @Override
    protected void setupContent() {
        // The content and menu frame ids given here are the ones the fragment transactions below
        // fill.
        leftRightSlidingMenu = new SlidingMenu(this, R.id.main_content_frame, R.id.main_menu_frame);
        leftRightSlidingMenu.setMode(SlidingMenu.LEFT);
        setContentView(leftRightSlidingMenu);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_menu_frame, Fragment.instantiate(this, MENU_FRAGMENT))
                .commit();
        // false: the first content appears without the slide-in animation.
        switchContent(Fragment.instantiate(this, FIRST_CONTENT), false);
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        // The slide request is sent with an empty parameter map.
        new SlideRequest().setupWithListener(this, params).execute();
        new MusicIndexRequest().setupWithListener(this, new HashMap<String, String>()).execute();
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        super.requestDidFinished(request, response);
        // Any other request, or a payload of the wrong type, is ignored and the earlier values
        // stay.
        if (request instanceof SlideRequest && response.responseData instanceof SlideModel) {
            currentSlide = (SlideModel) response.responseData;
            mSlideModel = currentSlide;
        } else if (request instanceof MusicIndexRequest && response.responseData instanceof Map) {
            // The index arrives under the key music_index_list; the old list is cleared only once
            // a list is found, so a malformed response keeps the previous index.
            Object list = ((Map<?, ?>) response.responseData).get("music_index_list");
            if (list instanceof List) {
                mVoiceIndexList.clear();
                mVoiceIndexList.addAll((List<VoiceIndexModel>) list);
            }
        }
    }

    public SlidingMenu getSlidingMenu() {
        return leftRightSlidingMenu;
    }

    public void showMenu() {
        leftRightSlidingMenu.showMenu();
    }

    /** Shows the fragment as the content and closes the menu; isIn slides it in from the right. */
    public void switchContent(Fragment fragment, boolean isIn) {
        mContent = fragment;
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isIn) {
            transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state was
        // saved, at the cost of not restoring that change.
        transaction.replace(R.id.main_content_frame, fragment).commitAllowingStateLoss();
        // Closes the menu so the new content is visible.
        leftRightSlidingMenu.showContent();
    }
}
