/*
 * Full-screen player screen that pages between a play fragment and, when it can be created, a
 * personal page fragment, with a comment fragment in its own container and a praise verification
 * view on top. initTopNavigation reads the launch extras into fields, initFragments builds the
 * fragments and passes those values on in bundles, and initViewPager puts them into pages.
 * loadData links comment input and verification callbacks to the play fragment. A KeyboardWatcher
 * infers the soft keyboard from changes in visible height and switches the play fragment's
 * interaction mode, while key and touch dispatch close comment input. Follow events from EventBus
 * update the page that is not on screen.
 */
package com.yixia.xiaokaxiu.controllers.activity.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.yixia.playlib.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;
import com.yixia.xiaokaxiu.model.ChoicenessEventBusModle;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.view.PlayerNoScrollViewPager;
import com.yixia.xiaokaxiu.view.videocontent.VideoPraiseVerifyView;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ListItemStats;
import unnamed.MediaController;
import unnamed.VideoSwitchListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PlayerPagerAdapter;
import unnamed.VideoPlayFragment;

/**
 * 媒体播放Activity
 */
public class PlayerActivity extends SXBaseShareActivity {
    private String videoId;
    private VideoModel videoModel;
    private String commentName;
    /**
     * bundle.getString returns null for an absent key, so this "" is replaced by null whenever the
     * extra is missing.
     */
    private String from = "";
    private String reportSources = "";
    private long loadTarget;
    private boolean showKeyboard;
    private float touchDistanceX;
    private float touchDistanceY;
    private MediaController commentFragment; //评论界面
    /**
     * Built by reflection in initFragments and left null if that fails; the pager then holds only
     * the play page, and the null checks below skip all personal page work.
     */
    private VideoSwitchListener personalPageFragment; //个人主页界面
    private PlayerNoScrollViewPager viewPager; //分页Viewpager
    private VideoPlayFragment playFragment; //视频播放界面
    private PlayerPagerAdapter pagerAdapter; //适配器
    private ListItemStats profilePresenter;
    private VideoPraiseVerifyView praiseVerifyView;
    //键盘布局，评论框通过键盘高度移动
    private KeyboardWatcher keyboardWatcher;
    private String sourceTab;

    @Override
    protected void setupContent() {
    }

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.player_activity_frame);
        popClsssActivitys(PlayerActivity.class, this);
        Bundle bundle = getIntent().getExtras();
        from = bundle.getString("from");
        videoId = bundle.getString("videoid");
        // A missing loadDataTarget extra reads as 0.
        loadTarget = bundle.getLong("loadDataTarget", 0);
        videoModel = (VideoModel) bundle.getSerializable("videomode");
        commentName = bundle.getString("commentname");
        showKeyboard = bundle.getBoolean("keyboard", false);
        reportSources = bundle.getString("reportSources");
        // A missing source_tab extra reads as "0"; getSourceTab exposes the value.
        sourceTab = bundle.getString("source_tab","0");
        // Fragments must exist before initViewPager, which puts playFragment into the page list.
        initFragments();
        initViewPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The watcher looks up android.R.id.content and comment_list_lay when it is built, so the
        // layout must already be set.
        keyboardWatcher = new KeyboardWatcher(this);
        // Keeps the screen on and starts in full screen; applyFullScreen(true) sets the same pair
        // of flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFullScreen(true);
    }

    @Override
    public void onBackPressed() {
        // Back on the personal page (item 1) returns to the video instead of leaving. On the video
        // page the play fragment gets onBack before the activity closes.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        } else {
            if (playFragment != null) {
                playFragment.onBack();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void bindListeners() {
        // loadMemberData calls this presenter without a null check, so it must be set before the
        // first page drag.
        profilePresenter = new ListItemStats();
    }

    @Override
    protected void loadData() {
        //评论输入监听
        if (commentFragment != null) {
            // Comment input showing or hiding is relayed to the play fragment so it can adjust to
            // it.
            commentFragment.setInputListener(new MediaController.Listener() {
                @Override
                public void onInputShow() {
                    if (playFragment != null) {
                        playFragment.onCommentInputShow();
                    }

                }

                @Override
                public void onInputHide() {
                    if (playFragment != null) {
                        playFragment.onCommentInputHide();
                    }

                }
            });
        }
        //验证回调监听
        if (praiseVerifyView != null) {
            // A completed verification hands its field map to the play fragment, and closing the
            // view cancels the pending praise.
            praiseVerifyView.setImageVerifyListener(new VideoPraiseVerifyView.ImageVerifyListener() {
                @Override
                public void onVerify(Map<String, String> map) {
                    if (playFragment != null) {
                        playFragment.submitPraiseVerify(map);
                    }
                }

                @Override
                public void onClose() {
                    if (playFragment != null) {
                        playFragment.cancelPraiseVerify();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViewPager() {
        viewPager = (PlayerNoScrollViewPager) findViewById(R.id.viewpager);

        pagerAdapter = new PlayerPagerAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(playFragment);
        // Only when the personal fragment exists is swiping turned off and a second page added;
        // otherwise the pager has the play page alone.
        if (personalPageFragment != null) {//禁用左右滑动
            viewPager.setNoScroll(true);
            fragmentsList.add((Fragment) personalPageFragment);
            // videoModel comes from the launch extras here and is null when the screen was opened
            // by id alone.
            personalPageFragment.refresh(videoModel, false);//刷新个人fragment
        }
        pagerAdapter.setFragments(fragmentsList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Page 0 resumes the play fragment, goes full screen and puts the comment fragment
                // back into comment_list_lay. Page 1 pauses playback, leaves full screen and
                // removes the comment fragment.
                if (i == 0) {
                    playFragment.onResume();
                    applyFullScreen(true);
                    replaceFragmentSync(commentFragment, R.id.comment_list_lay);//显示-重加评论
                } else {
                    playFragment.onPause();
                    applyFullScreen(false);
                    removeFragment(commentFragment);//隐藏-移除评论
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING: at the start of each drag the
                // current video is read from the play fragment, its member is loaded and the
                // personal page is refreshed.
                if (state == 1) {
                    int currItem = viewPager.getCurrentItem();
                    videoModel = playFragment.getCurrentVideo();
                    loadMemberData(videoModel);
                    if (personalPageFragment != null) {
                        personalPageFragment.refresh(videoModel, false);//刷新个人fragment
                    }
                }
            }
        });
    }

    /**
     * Swaps the flag pair so that only one of FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN is
     * set, for example true clears force-not-fullscreen and adds fullscreen, and records the mode
     * in currentFullScreen.
     */
    public void applyFullScreen(boolean isFullScreen) {
        if(getWindow()!=null) {
            this.currentFullScreen = isFullScreen;
            if (isFullScreen) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            setFullScreen(isFullScreen);
        }
    }

    /**
     *获取个人信息
     */
    private void loadMemberData(VideoModel videoModel) {
        if (videoModel != null) {
            // The member id is cast to int for loadMemberInfo.
            profilePresenter.loadMemberInfo(videoModel, (int) videoModel.getMemberid());
        }
    }

    /**
     * Shows the personal page for the video now playing: it is refreshed first and then page 1 is
     * selected. Does nothing when the personal fragment could not be built.
     */
    public void initViews() {
        if (personalPageFragment == null) {
            return;
        }
        videoModel = playFragment.getCurrentVideo();
        personalPageFragment.refresh(videoModel, false);
        viewPager.setCurrentItem(1);
    }

    /**
     * Returns to the video page.
     */
    public void dismissSharePopup() {
        viewPager.setCurrentItem(0);
    }

    private void initFragments() {
        // Each part is built only while its field is null, so a repeated call reuses what exists
        // and only re-places the comment fragment.
        if (playFragment == null) {
            // 初始化播放Fragment
            playFragment = new VideoPlayFragment();
            // Hands the launch extras on to the play fragment and adds isPlayerActivity=true.
            Bundle fragBundle = new Bundle();
            fragBundle.putSerializable("videomode", videoModel);
            fragBundle.putString("from", from);
            fragBundle.putString("videoid", videoId);
            fragBundle.putLong("loadDataTarget", loadTarget);
            fragBundle.putString("reportSources", reportSources);
            fragBundle.putBoolean("isPlayerActivity", true);
            playFragment.setArguments(fragBundle);
        }

        if (personalPageFragment == null) {
            //初始化个人MyPersonalPageFragment,使用反射
            try {
                // The class is loaded by name. Any failure, including a class that is not a
                // VideoSwitchListener (ClassCastException), is caught and only printed, leaving
                // the field null.
                personalPageFragment = (VideoSwitchListener) Class.forName("com.yixia.xiaokaxiu.controllers.fragments.personal.MyPersonalPageFragment").newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (commentFragment == null) {
            // 初始化播放评论Fragement
            commentFragment = new MediaController();
            Bundle fragBundle = new Bundle();
            fragBundle.putSerializable("videomode", videoModel);
            fragBundle.putString("commentname", commentName);
            // The keyboard extra reaches the comment fragment under the key "fromChoicens".
            fragBundle.putBoolean("fromChoicens", showKeyboard);
            fragBundle.putString("reportSources", reportSources);
            commentFragment.setArguments(fragBundle);
            // The comment fragment keeps references to this activity and to the play fragment.
            commentFragment.attachActivity(this);
            commentFragment.attachPlayFragment(playFragment);
        }

        if (praiseVerifyView == null) {
            //播放点赞验证
            praiseVerifyView = (VideoPraiseVerifyView) findViewById(R.id.praise_verify_view);
            praiseVerifyView.setActivity(this);
        }
        replaceFragmentSync(commentFragment, R.id.comment_list_lay);
    }

    /**
     * 删除fragment
     */
    private void removeFragment(Fragment fragment) {
        FragmentManager sfm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = sfm.beginTransaction();
        fragmentTransaction.remove(fragment);
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // as a page change can come late in the lifecycle.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Before the pager exists this reports 0, the video page.
     */
    public int getCurrentPage() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        } else {
            return 0;
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the fragments and the pager can be touched
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChoicenessEventBusModle event) {

        if (event == null) {
            return;
        }
        // Events for other members are ignored, and so are all events while no video is known
        // (opened by id alone, before any page drag).
        if (videoModel == null || event.getMemberid() != videoModel.getMemberid()) {
            return;
        }
        // Only the page that is not shown is updated: on the video page the personal page is
        // refreshed with true, and on the personal page the play fragment gets the new follow
        // state.
        if (personalPageFragment != null && viewPager.getCurrentItem() == 0) {
            personalPageFragment.refresh(videoModel, true);//刷新个人fragment
        }
        if (playFragment != null && viewPager.getCurrentItem() == 1) {
            playFragment.updateFollowState(event.getIsfocus());
        }
    }

    /**
     * 拦截支持全屏返回键盘
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // First case, back pressed down while the panel is closed but input remains: the panel is
        // hidden and the key consumed. Second case, any back event while the panel is open, down
        // or up: input is hidden, interaction turned off if nothing is typed, and the key
        // consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//支持全屏返回键监听
            if (commentFragment != null && !isCommentPanelOpen() && hasCommentInput()) {
                setCommentPanelVisible(false);
                return true;
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //全屏模式，点击返回键，从评论输入切换到播放页面
            if (commentFragment != null && isCommentPanelOpen()) {
                commentFragment.hideInput();
                if (!hasCommentInput()) {
                    setVideoInteractionEnabled(false);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if(profilePresenter!=null){
            profilePresenter.release();
        }
    }

    /**
     * Detects the soft keyboard from changes in the window's visible height and moves the comment
     * fragment and the play fragment's interaction mode to match.
     */
    public class KeyboardWatcher {
        private View commentListView;
        private boolean keyboardShown;
        private int lastVisibleHeight;

        private KeyboardWatcher(final Activity activity) {
            super();
            FrameLayout contentView = (FrameLayout) activity.findViewById(
                    android.R.id.content);
            commentListView = activity.findViewById(R.id.comment_list_lay);
            // Runs on every layout pass of the content view, which includes the resizes the
            // keyboard causes.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            checkKeyboardVisibility();
                        }
                    });
        }

        private void checkKeyboardVisibility() {
            int visibleHeight = getVisibleHeight();
            // Work happens only when the height changed; lastVisibleHeight starts at 0, so the
            // first layout pass always runs it.
            if (visibleHeight != lastVisibleHeight) {
                int screenHeight = commentListView.getRootView()
                        .getHeight();
                int heightDifference = screenHeight - visibleHeight;
                //可见区域减少超过屏幕高度的四分之一时视为软键盘弹出
                if (heightDifference > screenHeight / 4) {
                    if (!(commentFragment == null)) {
                        commentFragment.onKeyboardShown(heightDifference);
                    }
                    setVideoInteractionEnabled(true);
                    keyboardShown = true;
                } else {
                    // On hide, interaction stays on if text was typed or input is still active,
                    // otherwise it is turned off; then the comment input is closed and collapsed.
                    if (!hasCommentInput()
                            && !(commentFragment != null
                            && commentFragment.isInputActive())) {
                        setVideoInteractionEnabled(false);
                    } else {
                        setVideoInteractionEnabled(true);
                    }
                    if (!(commentFragment == null)) {
                        commentFragment.hideInput();
                        commentFragment.resetInputLayout();
                        commentFragment.setInputExpanded(false);
                        commentFragment.onKeyboardHidden(heightDifference);
                    }
                    keyboardShown = false;
                }
                // Lays the comment list out again at the new height.
                commentListView.requestLayout();
                // Recorded so that later layout passes at the same height do nothing.
                lastVisibleHeight = visibleHeight;
            }
        }

        private int getVisibleHeight() {
            Rect r = new Rect();
            commentListView.getWindowVisibleDisplayFrame(r);
            // Height of the visible display frame of the window, which shrinks while the soft
            // keyboard covers part of it.
            return (r.bottom - r.top);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 如果有评论在输入则当触摸屏幕隐藏键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般来说就是EditText
            View v = getCurrentFocus();
            // On a press that the comment fragment says should close input: hide it, drop focus,
            // set interaction by whether text remains and close the soft keyboard.
            if (commentFragment != null
                    && commentFragment
                    .shouldHideInput(v, ev)) {
                commentFragment.hideInput();
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                v.clearFocus();

                if (hasCommentInput()) {
                    setVideoInteractionEnabled(true);
                } else {
                    setVideoInteractionEnabled(false);
                }

                if (null != im) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // The press is consumed only when the input method service was found;
                    // otherwise it goes through normal dispatch.
                    return true;
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        //评论区域有滚动需要把滚动事件拦截
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A lift after movement of more than 10 on either axis is swallowed while the comment
            // panel is not active.
            if ((touchDistanceX > 10 || touchDistanceY > 10)
                    && !isCommentPanelActive()) {
                /** 评论区域以外的屏幕区域有滑动的话不响应 */
                return true;
            }
        }
        // Otherwise the window's views get the event first and the activity's onTouchEvent gets it
        // only if no view handled it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /***
     * 判断评论区是否弹出
     *
     * @return true:弹出，false:收起
     */
    private boolean isCommentPanelActive() {
        // True only when both fragments exist and the panel reports open.
        return playFragment != null && commentFragment != null
                && isCommentPanelOpen();

    }

    @Override
    public void finish() {
        // Playback is stopped and the player released once finishing has been requested.
        super.finish();
        if (playFragment != null) {
            playFragment.stopPlayback();
            playFragment.releasePlayer();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to every fragment that exists; the personal fragment is held as a
        // VideoSwitchListener, so it is cast to Fragment.
        super.onActivityResult(requestCode, resultCode, data);
        if (playFragment != null) {
            playFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (commentFragment != null) {
            commentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (personalPageFragment != null) {
            ((Fragment) personalPageFragment).onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 设置评论模式
     */
    public void setCommentPanelVisible(boolean visible) {
        // The panel and the play fragment's interaction mode are switched together; without a
        // comment fragment nothing changes.
        if (commentFragment != null) {
            commentFragment.setPanelVisible(visible);
            if (visible) {
                setVideoInteractionEnabled(true);
            } else {
                setVideoInteractionEnabled(false);
            }
        }
    }

    /**
     * 评论状态
     */
    public void setVideoInteractionEnabled(boolean enabled) {
        if (playFragment != null) {
            playFragment.setInteractionEnabled(enabled);
        }
    }

    public void hideCommentPanel() {
        if (commentFragment != null) {
            commentFragment.hideInput();
        }
        // Interaction is turned off even when there is no comment fragment.
        setVideoInteractionEnabled(false);
    }

    /**
     * Reports false when the comment fragment is absent, as isCommentPanelOpen does.
     */
    public boolean hasCommentInput() {
        if (commentFragment != null) {
            return commentFragment.hasInput();
        }
        return false;
    }

    /**
     * 评论开启状态
     */
    public boolean isCommentPanelOpen() {
        if (commentFragment != null) {
            return commentFragment.isPanelOpen();
        }
        return false;
    }

    /**
     * 更新评论
     */
    public void updateCommentModel(VideoModel videoModel) {
        if (commentFragment != null) {
            commentFragment.updateVideoModel(videoModel);
        }
    }

    /**
     * This and the methods below pass straight to the verification view and do nothing while it is
     * null.
     */
    public void showPraiseVerify() {
        if (praiseVerifyView != null) {
            praiseVerifyView.open();
        }
    }

    public void hidePraiseVerify() {
        if (praiseVerifyView != null) {
            praiseVerifyView.close();
        }
    }

    public void refreshPraiseVerify() {
        if (praiseVerifyView != null) {
            praiseVerifyView.hideMask();
        }
    }

    public void resetPraiseVerify() {
        if (praiseVerifyView != null) {
            praiseVerifyView.showMask();
        }
    }

    public void setPraiseLogin(boolean isLogin){
        if (praiseVerifyView != null) {
            praiseVerifyView.setLogin(isLogin );
        }
    }

    public String getSourceTab() {
        return sourceTab;
    }
}
