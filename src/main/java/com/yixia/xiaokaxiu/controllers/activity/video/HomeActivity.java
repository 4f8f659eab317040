/*
 * Hosts the main screen, where a bottom navigation bar switches one container (R.id.menu_frame)
 * between a home feed fragment, a menu fragment and a personal page fragment. Tabs that need a
 * login open the login screen for a result, and onActivityResult picks the intended tab back up by
 * request code. pageMode is 0 after showHomeTab and 1 after showPersonalFragment, and the Back key
 * uses it to decide between returning home and exiting. Window fullscreen flags are switched
 * through applyFullScreen on every tab change and on many returning results. Event bus
 * subscriptions react to publish, logout, message and member events, and bindListeners starts an
 * update check, a leftover-recording prompt, a screen-off receiver and a delayed tracker check.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lorleria.mvpowerui.publish.MVUPreviewActivityHelper;
import com.yixia.powervlib.PowerVUIModule.project.MVUProjectInfoImpl;
import com.yixia.powervlib.PowerVUIModule.project.ProjectSupport;
import com.yixia.powervlib.publish.model.NewPublishVideoParameter;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.appawake.AppAwakeActivity;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.LoginActivityShining;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicLibActivity;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonalPageFragmentShining;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.MessageModel;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.publish.SVEConfigure;
import com.yixia.xiaokaxiu.receiver.ScreenLockStatusReceiver;
import com.yixia.xiaokaxiu.view.BottomNavigationBar;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import unnamed.ActivityTracker;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AppInfo;
import unnamed.AppInstallChecker;
import unnamed.AppPreferences;
import unnamed.AppSettings;
import unnamed.ConvertUtils;
import unnamed.DeviceUtil;
import unnamed.DownloadHelper;
import unnamed.EditorManager;
import unnamed.EventBusHelper;
import unnamed.EventStatistics;
import unnamed.HomeFragment;
import unnamed.LogoutHelper;
import unnamed.Logger;
import unnamed.MediaController;
import unnamed.MenuFragment;
import unnamed.MusicPlayer;
import unnamed.PlaybackManager;
import unnamed.ShareManager;
import unnamed.ShareTextBuilder;
import unnamed.ToastUtils;
import unnamed.UserSession;
import unnamed.VersionCheckRequest;
import unnamed.VideoSelectionListener;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends HomeBaseActivity implements SXBaseDataRequest.SXBaseDataRequestListener, ActivityTracker.TrackerListener, VideoSelectionListener {


    private String tag = HomeActivity.class.getSimpleName();
    private HomeFragment homeFragment;
    private BottomNavigationBar bottomNavBar;
    private PersonalPageFragmentShining personalFragment;
    private MenuFragment menuFragment;
    /**
     * 0 while the home tab is current and 1 once showPersonalFragment runs; any nonzero value
     * makes Back return to the home tab instead of heading toward exit. showMenuFragment leaves it
     * unchanged.
     */
    private int pageMode = 0;
    /**
     * Gates pauseHomeFragment and resumeHomeFragment, so the home fragment is only notified of
     * call type changes once this has been set through setTabVisible.
     */
    private boolean tabVisible;
    private VersionCheckRequest versionCheckRequest;
    private DownloadHelper appInfoHelper;
    /**
     * Time of the last Back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long lastBackPressTime = 0L;
    private final int timeout = 60000;
    /**
     * Consulted only for ACTION_DOWN in dispatchTouchEvent; it stays null unless set through
     * setTouchInterceptor.
     */
    private HomeActivity.TouchInterceptor touchInterceptor;
    /**
     * Target of onVideoSelected calls forwarded from this activity; while null those calls are
     * dropped.
     */
    private VideoSelectionListener playbackListener;
    /**
     * Optional helper set from outside: it gets every activity result first, can consume Back
     * while showing, and displays videos through showVideo.
     */
    private MediaController mediaHelper;
    /**
     * Set inside the delayed runnable in onResume, so later resumes no longer schedule the
     * playback manager start.
     */
    private boolean guideShown;

    /**
     * Created in registerScreenLockReceiver and unregistered in onDestroy only when it is
     * non-null.
     */
    private ScreenLockStatusReceiver screenLockReceiver;

    @Override
    protected void initTopNavigation() {
        // Keeps the screen on while this activity is in front; the null check covers an activity
        // without a window.
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setContentView(R.layout.activity_home);
        popClsssActivitys(HomeActivity.class, this);
        bottomNavBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        bottomNavBar.setBottomNavigationBarListener(new BottomNavigationBar.BottomNavigationListener() {
            @Override
            public void onHomeSelected() {
                showHomeTab();
            }

            @Override
            public void onFoundSelected() {
            }

            // Shoot and message ask for a login first; onActivityResult goes on with 60005 and 60003.
            @Override
            public void onShootSelected() {
                if (UserSession.isLoggedIn()) {
                    openMusicLib();
                } else {
                    startActivityForResult(new Intent(context, LoginActivityShining.class), 60005);
                }
            }

            @Override
            public void onMessageSelected() {
                if (UserSession.isLoggedIn()) {
                    showMenuFragment();
                } else {
                    startActivityForResult(new Intent(context, LoginActivityShining.class), 60003);
                }
            }

            // The person tab goes through initViews, which does its own login check with request
            // code 60002.
            @Override
            public void onPersonSelected() {
                initViews();
            }

            @Override
            public void onTabSelected(int tab) {
            }
        });
        // Starts non-fullscreen on the home tab; showHomeTab also resets pageMode to 0.
        applyFullScreen(false);
        showHomeTab();
    }

    @Override
    protected void setupContent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is balanced by unregister in onDestroy; the @Subscribe methods below
        // receive events only in between.
        EventBusHelper.getInstance().register(this);
        // Marks the app as running; finish and onDestroy set the same key back to an empty string.
        AppPreferences.getInstance().putString("IS_APP_RUNNING", "1");
        ActivityTracker.getInstance().register(this,this);
    }


    /**
     * sendPendingMessage has an effect only if homeFragment already exists, for example after
     * showHomeTab has created it.
     */
    @Override
    protected void bindListeners() {

        checkAppUpdate();

        sendPendingMessage();

        updateSettingsFlag();

        showUnfinishedRecordDialog();

        registerScreenLockReceiver();

        scheduleTrackerCheck();
    }

    @Override
    protected void loadData() {}


    /**
     * Shows the personal page for a logged-in member, or starts login with request code 60002,
     * whose result case shows the page only if the session is then logged in. A logged-in session
     * whose member is null only logs.
     */
    public void initViews() {
        if (!UserSession.isLoggedIn()) {
            startActivityForResult(new Intent(context, LoginActivityShining.class), 60002);
            EventStatistics.trackPersonalPage(this,"0");
        } else {
            MemberModel memberModel = UserSession.getMember();
            if (memberModel != null) {
                // Pauses playback in the feed pages before the personal page covers them.
                stopAllPlayback();
                showPersonalFragment(memberModel);
                applyFullScreen(false);
            }
            Logger.debug(tag, "personFragment");
        }
    }

    /**
     * Offers a choice for a recording project left incomplete: the negative button saves it to
     * drafts and the positive one reopens it in the preview activity. setCancelable(false) means
     * the dialog can only be closed through one of the two buttons. Nothing is shown when no such
     * project exists.
     */
    private void showUnfinishedRecordDialog(){
        final ProjectSupport projectSupport=EditorManager.getInstance().getProjectSupport();
        final MVUProjectInfoImpl projectInfo = projectSupport.getLastRecordUncompleteProjectInfo ( );
        if(projectInfo != null){
            // Title and message are built as plain views inside a vertical layout and passed with
            // setView, so the builder's own title and message are not used.
            LinearLayout linearLayout=new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            TextView title=new TextView(this);
            title.setGravity(Gravity.CENTER);
            title.setPadding(10,30,10,0);
            title.setTextSize(19f);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.getPaint().setFakeBoldText(true);
            title.setText(R.string.half_record_title_dialog);

            TextView msg=new TextView(this);
            msg.setGravity(Gravity.CENTER);
            msg.setPadding(10,20,10,30);
            msg.setTextSize(17f);
            msg.setEllipsize(TextUtils.TruncateAt.END);
            msg.setText(R.string.half_record_content_dialog);
            linearLayout.addView(title);
            linearLayout.addView(msg);

            new AlertDialog.Builder(context,R.style.dialog)
                    .setView(linearLayout)
                    .setNegativeButton(R.string.half_record_confirm_dialog, new DialogInterface.OnClickListener ( ) {
                        @Override
                        public void onClick (DialogInterface dialog,int which) {
                            projectSupport.savePreveiewProjectToDraft(projectInfo);
                        }
                    })
                    .setPositiveButton(R.string.half_record_cancel_dialog, new DialogInterface.OnClickListener ( ) {
                        @Override
                        public void onClick (DialogInterface dialog,int which) {
                            // Records a record-entry event with type 6 before the preview opens.
                            EventStatistics.trackRecordEntry(HomeActivity.this, 6,"","");
                            Intent intent= MVUPreviewActivityHelper.createIntentForStartPreviewActivity(HomeActivity.this ,projectInfo.createPreviewActivityCreateInfo ( ));
                            startActivity(intent);
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Pauses all feed playback, records a record-entry event with type 0 and starts the preview
     * activity by class name, sliding it in from the bottom.
     */
    public void dismissSharePopup() {
		stopAllPlayback();
		EventStatistics.trackRecordEntry(this, 0,"","");
        Intent it  = new Intent().setClassName(context,"com.lorleria.mvpowerui.activity.PreviewActivity");
        startActivity(it);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_in);
    }


    /**
     * When the navigation bar's previous tab was 0, the music library is started for result with
     * 60007, and that result case reselects tab 0; otherwise it is started without expecting a
     * result.
     */
    private void openMusicLib() {
        if (bottomNavBar != null && bottomNavBar.getPreTab() == 0) {
            startActivityForResult(new Intent(context, MusicLibActivity.class), 60007);
        } else {
            startActivity(new Intent(context, MusicLibActivity.class));
        }
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_in);
    }

    /**
     * Posts four string events to the event bus for the feed pages' listeners; it returns true in
     * every case.
     */
    private boolean stopAllPlayback() {
		EventBusHelper
				.getInstance().post("TRANSPARENT_PLAY_EVENT");
        EventBusHelper
                .getInstance().post("PAUSE_PLAY_EVENT");
        EventBusHelper
                .getInstance().post("FOUND_PAUSE_PLAY_EVENT");
        EventBusHelper
                .getInstance().post("FOUND_TRANSPARENT_PLAY_EVENT");
        return true;
    }


    /**
     * Without network the global flag is off; with network it is on unless the preference under
     * ShareTextBuilder.settingKey holds "1". The default "0" means a missing value turns it on.
     */
    private void updateSettingsFlag() {
        if (!DeviceUtil.isNetworkAvailable(context)) {
            AppSettings.featureEnabled = false;
        } else {
            AppSettings.featureEnabled = !"1".equals(AppPreferences.getInstance()
                    .getString(ShareTextBuilder.settingKey, "0"));
        }
    }

    /**
     * Swaps FULLSCREEN and FORCE_NOT_FULLSCREEN so that one of them is set and the other cleared,
     * then records the state in currentFullScreen and passes it to setFullScreen. Nothing happens
     * when there is no window.
     */
    public void applyFullScreen(boolean fullscreen) {
        if(getWindow() != null){
            currentFullScreen = fullscreen;
            if (fullscreen) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            setFullScreen(fullscreen);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with ShareManager on each resume; onShare relies on it.
        ShareManager.getInstance().register(this);

        // Pauses the music player whenever this screen comes back to the front.
        if (MusicPlayer.getInstance() != null) {
            MusicPlayer.getInstance().pause();
        }

        // The playback manager start waits 1500 ms and is no longer scheduled once guideShown has
        // been set by the runnable.
        if(!guideShown){
            handler.postDelayed(new Runnable ( ) {
                @Override
                public void run() {
                    PlaybackManager.getInstance ( ).start(HomeActivity.this);
                    guideShown = true;
                }
            },1500);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs only when tabVisible is set: goes fullscreen and notifies the home fragment with call
     * type 1. resumeHomeFragment is the counterpart, with type 0 and no fullscreen.
     */
    private void pauseHomeFragment() {
        if (tabVisible && homeFragment != null) {
            applyFullScreen(true);
            homeFragment.notifyCallType(1);
        }
    }

    public boolean getTabVisible() {
        return tabVisible;
    }

    public void setTabVisible(boolean tabVisible) {
        this.tabVisible = tabVisible;
    }


    /**
     * Clears the running flag and the AppAwakeActivity.from marker as this activity finishes.
     */
    @Override
    public void finish() {
        super.finish();
        AppPreferences.getInstance().putString("IS_APP_RUNNING", "");
        AppAwakeActivity.from = "";
    }

    /**
     * Every result reaches mediaHelper and homeFragment first, then the switch routes it by
     * request code to one page or tab. resultCode is never checked; login cases test the session
     * instead. For 60001, and for 60002 after a successful login, homeFragment receives the same
     * result a second time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mediaHelper != null) {
            mediaHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (homeFragment != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            // These codes leave fullscreen and also pass the result to the home fragment's first
            // page.
            case 101:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
                applyFullScreen(false);
                if (homeFragment != null && homeFragment.getFirstPage() != null) {
                    homeFragment.getFirstPage().onActivityResult(requestCode, resultCode, data);
                }
                break;

            // Passed to the home fragment's second page when there is one.
            case 30000:
                if (homeFragment != null && homeFragment.getSecondPage() != null) {
                    homeFragment.getSecondPage().onActivityResult(requestCode, resultCode, data);
                }
                break;

            // These codes only switch to fullscreen.
            case 10001:
            case 10002:
            case 10003:
            case 10004:
            case 10005:
                applyFullScreen(true);
                break;

            // Return from the login started by initViews.
            case 60002: {
                if (UserSession.isLoggedIn()) {
                    showPersonalFragment(UserSession.getMember());
                    if (homeFragment != null) {
                        homeFragment.onActivityResult(requestCode, resultCode,
                                data);
                    }
                }
                break;
            }

            case 60003:
                if (UserSession.isLoggedIn()) {
                    showMenuFragment();
                }
                break;

            case 60004: {
                if (menuFragment != null) {
                    menuFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }

            case 60005: {
                if (UserSession.isLoggedIn()) {
                    openMusicLib();
                }
                break;
            }

            // Return from the music library opened for result by openMusicLib; reselects the home
            // tab.
            case 60007:
                if (bottomNavBar != null) {
                    bottomNavBar.setCurrentTab(0);
                }
                break;
            case 60001:
                if (homeFragment != null) {
                    homeFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;

            case 50006: {
                if (personalFragment != null) {
                    personalFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
    }

    /**
     * Handles only the version check: when it succeeds with non-null data, a DownloadHelper shows
     * an update prompt. The store-specific prompt is used only when one particular store app is
     * installed and the build channel matches that store; otherwise the generic prompt is shown.
     * The helper is kept so onDestroy can release it.
     */
    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        if (request instanceof VersionCheckRequest) {
            if (request.isResponseSuccess()) {
                JsonElement data = (JsonElement) response.responseData;
                if (data != null) {
                    appInfoHelper = new DownloadHelper();
                    if(AppInstallChecker.isInstalled(this,"com.tencent.android.qqdownloader") && SVEConfigure.getInstance().getChannel().equals("yingyongbao")){
                        appInfoHelper.showStoreUpdate(context,
                                data.getAsJsonObject());
                    }else{
                        appInfoHelper.showUpdate(context,
                                data.getAsJsonObject());
                    }
                }
            }
        }
    }

    /**
     * Shows the home fragment shortly after start when the tracker has pending entries and a user is logged in.
     */
    private void scheduleTrackerCheck(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setTabVisible(true) runs before showHomeFragment so that resumeHomeFragment
                // inside it notifies the fragment.
                if (ActivityTracker.getInstance ( ).getPending().size() != 0 && UserSession.isLoggedIn()) {
                    setTabVisible(true);
                    showHomeFragment();
                }
            }
        },500);
    }


    /**
     * After a publish event while logged in, calls popToTheActivity for this class and shows the
     * home fragment with tabVisible already set, so the fragment is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewPublishVideoParameter parameter) {
        if (parameter != null && UserSession.isLoggedIn()) {
            popToTheActivity(HomeActivity.class);
            setTabVisible(true);
            showHomeFragment();
        }
    }


    /**
     * logout_success removes the personal fragment and nulls it so the next visit builds a fresh
     * one, returns to the home tab and hides message tips. 4003 starts a logout, and the last two
     * tags call setTabVisibility(false). The tag is dereferenced, so a null string event would
     * throw here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String tag) {
        if (tag.equals("logout_success")) {
            setTabVisible(true);
            removeFragment(personalFragment);
            personalFragment = null;
            showHomeTab();
            if (bottomNavBar != null) {
                bottomNavBar.hideMessageTips();
            }
        }
        if (tag.equals("4003")) {
            LogoutHelper.logout(this);
        }

        if(tag.equals("comment_event_hide")){
            setTabVisibility(false);
        }

        if(tag.equals("FULL_SCREEN_SWITCH_CLICK")){
            setTabVisibility(false);
        }
    }

    /**
     * Ignored while finishing. The global AppInfo copy, which sendPendingMessage later replays, is
     * updated only when homeFragment exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageModel mMessageModel) {
        if (!isFinishing()) {
            if (homeFragment != null) {
                homeFragment.updateMessage(mMessageModel, UserSession.isLoggedIn());
                AppInfo.mMessageModel = mMessageModel;
            }
        }
    }


    /**
     * A member update while logged in recomputes the feature flag and refreshes the menu fragment
     * if it has been initialized.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberModel user) {
        if (!isFinishing()) {
            if (user != null && UserSession.isLoggedIn()) {
                updateSettingsFlag();
                refreshMenuFragment();
            }
        }
    }

    private void refreshMenuFragment() {
        if (menuFragment != null && menuFragment.isInitialized()) {
            menuFragment.refresh();
        }
    }

    /**
     * Skips the version check when the app source is either of two fixed values; otherwise runs
     * the request with this activity as listener, answered in requestDidFinished. The request is
     * kept so onDestroy can cancel it.
     */
    private void checkAppUpdate() {
        if ("google_play".equals(AppInfo.getAppFrom())
                || "google".equals(AppInfo.getAppFrom())) {
            return;
        }
        versionCheckRequest = new VersionCheckRequest();
        versionCheckRequest.setupWithListener(this).execute();
    }

    @Override
    public void dispatchMessage(Message paramMessage) {
        super.dispatchMessage(paramMessage);
        int what = paramMessage.what;
    }

    /**
     * Undoes what onCreate and bindListeners set up: unsubscribes from events, cancels a pending
     * version request, releases the download helper, clears the running flag and unregisters the
     * screen receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        if (versionCheckRequest != null) {
            versionCheckRequest.cancleRequest();
        }
        if(appInfoHelper != null){
            appInfoHelper.release();
        }
        AppPreferences.getInstance().putString("IS_APP_RUNNING", "");

        if(screenLockReceiver != null){
            unregisterReceiver(screenLockReceiver);
        }
    }

    /**
     * Back is handled in order: leave a non-home page, let the home fragment consume it, hide the
     * media helper, then require a second press within 2000 ms. Example: a press at t=0 shows the
     * toast and stores 0; a press at 1500 ms gives a difference of 1500, which is not over 2000,
     * so exitApp runs; a press at 2500 ms would show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (pageMode != 0) {
                showHomeTab();
                return true;
            }
            if(homeFragment != null && homeFragment.handleBack()){
                return true;
            }
            if (mediaHelper != null && mediaHelper.isShowing()) {
                mediaHelper.setShowing(false);
                return true;
            }
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(getApplicationContext(), "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When opened from a third party, finishes every activity in ActivityStack and ends the
     * process; otherwise only moves the task to the background, leaving the process running.
     */
    public void exitApp() {
        if (AppAwakeActivity.isThirdPartyFrom()) {
            ActivityStack.getInstance().finishAll();
            System.exit(0);
        } else {
            moveTaskToBack(true);
        }
    }

    private void sendPendingMessage() {
        if (homeFragment != null) {
            homeFragment.updateMessage(AppInfo.mMessageModel, UserSession.isLoggedIn());
        }
    }

    /**
     * Creates the menu fragment on first use and calls onReselected on later visits, then selects
     * tab 3. Without a navigation bar and no earlier menu fragment the fragment stays null, which
     * switchFragment ignores.
     */
    private void showMenuFragment() {
        if (bottomNavBar != null) {
            if (menuFragment == null) {
                menuFragment = new MenuFragment();
            } else {
                menuFragment.onReselected();
            }
            bottomNavBar.selectTab(3);
        }
        switchFragment(menuFragment, R.id.menu_frame);
    }

    /**
     * A null member returns before anything changes.
     */
    private void showPersonalFragment(MemberModel user) {
        if (user == null) {
            return;
        }
		setTabVisibility(true);
        // Set before switching so Back returns to the home tab.
        pageMode = 1;
        if (personalFragment == null) {
            personalFragment = new PersonalPageFragmentShining();
        }
        Bundle data = new Bundle();
        data.putString("memberid", ConvertUtils.asString(Long.valueOf(user.getMemberid())));
        data.putString("memberavatar", ConvertUtils.asString((Object) user.getAvatar()));
        data.putString("membernickname", ConvertUtils.asString((Object) user.getNickname()));
        data.putBoolean("isperson", true);
        // An existing bundle is cleared and refilled rather than replaced, since setArguments on a
        // fragment that is already added can throw.
        if (personalFragment.getArguments() != null) {
            personalFragment.getArguments().clear();
            personalFragment.getArguments().putAll(data);
        } else {
            personalFragment.setArguments(data);
        }
        if (bottomNavBar != null) {
            bottomNavBar.selectTab(4);
        }
        switchFragment(personalFragment, R.id.menu_frame);
        EventStatistics.trackPersonalPage(this);

    }

    /**
     * Returns to the feed: pageMode 0, tab 0, home fragment, which is paused only when tabVisible
     * is set, then setTabVisibility(false). The fragment is created once and reused afterwards.
     */
    public void showHomeTab() {
        pageMode = 0;
        applyFullScreen(false);
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (bottomNavBar != null) {
            bottomNavBar.selectTab(0);
        }
        switchFragment(homeFragment, R.id.menu_frame);
        pauseHomeFragment();
        setTabVisibility(false);

        // Reloads the feed when the shared refresh flag equals "1".
        if(ShareTextBuilder.refreshFlag.equals("1")){
            homeFragment.reload();
        }
    }

    /**
     * Unlike showHomeTab, leaves pageMode and the tab state unchanged and resumes rather than
     * pauses the home fragment; RESUME_PLAY_EVENT is posted only while HomeFragment.callType is 0.
     */
    public void showHomeFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (bottomNavBar != null) {
            bottomNavBar.selectTab(0);
        }
        switchFragment(homeFragment, R.id.menu_frame);
        resumeHomeFragment();

        if(HomeFragment.callType == 0){
            EventBusHelper.getInstance().post("RESUME_PLAY_EVENT");
        }
    }

    private void resumeHomeFragment() {
        if (tabVisible && homeFragment != null) {
            applyFullScreen(false);
            homeFragment.notifyCallType(0);
        }
    }

    /**
     * Reports the home fragment's own state only while the home tab is current; in every other
     * case, including a null homeFragment, it returns true.
     */
    public Boolean isPlaybackActive() {
        if (homeFragment != null && pageMode == 0)
            return homeFragment.isPlaybackActive();
        return true;
    }

    /**
     * Hiding takes effect only when the tab is shown: it is marked hidden and fullscreen is turned
     * off. Every other call, including false with the tab already hidden, marks it shown and goes
     * fullscreen only when playback is inactive and pageMode is 0. A null homeFragment makes this
     * do nothing.
     */
    public void setTabVisibility(Boolean b) {

        if (homeFragment != null) {
            if (!b && homeFragment.isTabShown()) {
                homeFragment.setTabShown(false);
                applyFullScreen(false);
            } else {
                homeFragment.setTabShown(true);

                if (!homeFragment.isPlaybackActive() && pageMode == 0) {
                    applyFullScreen(true);
                } else {
                    applyFullScreen(false);
                }
            }
        }
    }

    /**
     * The share model is stored before ShareManager handles the intent.
     */
    @Override
    public void onShare(ShareModel sharedModel,Intent shareData) {
        ShareManager.getInstance().setShareModel(sharedModel);
        ShareManager.getInstance().handleIntent(shareData, this);
    }


    @Override
    public void onVideoSelected(boolean shouldStartPlay, VideoModel video) {
        if (playbackListener != null) {
            playbackListener.onVideoSelected(shouldStartPlay, video);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

    /**
     * The interceptor sees only ACTION_DOWN, and returning true consumes it. Every other action
     * goes straight to the window and falls back to onTouchEvent when no view handles it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchInterceptor != null) {
                if (touchInterceptor.intercept(event)) {
                    return true;
                } else {
                    return super.dispatchTouchEvent(event);
                }
            } else {
                return super.dispatchTouchEvent(event);
            }
        } else {
            if (getWindow().superDispatchTouchEvent(event)) {
                return true;
            }
            return onTouchEvent(event);
        }
    }

    public void showVideo(VideoModel video) {
        if (mediaHelper != null) {
            mediaHelper.show(video);
        }
    }

    /**
     * Compares references, so it is true only when the home fragment is the one switchFragment
     * last showed.
     */
    public boolean isHomeFragmentShown() {
        return currentFragment != null && homeFragment != null && currentFragment == homeFragment;
    }

    public void setTouchInterceptor(HomeActivity.TouchInterceptor interceptor) {
        touchInterceptor = interceptor;
    }

    public void setPlaybackListener(VideoSelectionListener listener) {
        playbackListener = listener;
    }

    public void setMediaHelper(MediaController helper) {
        mediaHelper = helper;
    }

    /**
     * Hook for ACTION_DOWN touch events; returning true keeps them from reaching the activity's
     * views.
     */
    public interface TouchInterceptor {
        boolean intercept(MotionEvent event);
    }


    /**
     * 锁屏
     */
    private void registerScreenLockReceiver(){
        // Listens for screen-off and close-system-dialogs broadcasts; the receiver is kept so
        // onDestroy can unregister it.
        screenLockReceiver = new ScreenLockStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(screenLockReceiver, filter);
    }
}
