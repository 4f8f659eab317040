/*
 * Hosts a RecordFragment full screen with the screen kept on, and reads launch extras giving an
 * event id, a topic, a show type and two awake values. Extras are read once during setup and again
 * for each new intent, so a reused instance picks up the latest values. The awake flag and source
 * are static fields shared by all instances and are reset in onDestroy. The activity listens on
 * the event bus and finishes when the string "close_video_record" is posted. openAwakeTarget uses
 * the static state to decide whether to send the task back or open MainActivity.
 */
package com.yixia.xiaokaxiu.controllers.activity.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import unnamed.ParamUtils;
import unnamed.RecordFragment;
import unnamed.UserSession;
import org.greenrobot.eventbus.Subscribe;

public class EventRecorderActivity extends SXBaseActivity {


    /**
     * Static, so it is readable without an instance; 1 is the only value openAwakeTarget acts on,
     * and onDestroy resets it to 0.
     */
    public static int awakeRecordActivity = 0;
    /**
     * Static; compared against a fixed source name in openAwakeTarget and reset to an empty string
     * in onDestroy.
     */
    public static String awakeFrom;
    public String eventId;
    private int awakeShowType;
    public String awakeTopic;

    public RecordFragment recorderFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it onEventMainThread never receives the
        // close message.
        EventBusHelper.getInstance().register(this);

    }

    @Override
    protected void initTopNavigation() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.t_menu_frame);
        // Reuses the existing fragment if the field is already set, so a second call does not
        // build another one.
        if(recorderFragment==null){
            recorderFragment = new RecordFragment();
        }
        showFragment(recorderFragment);
        loadIntentExtras();
    }

    protected void prepare() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because loadIntentExtras reads getIntent(), which otherwise
        // still returns the launch intent.
        setIntent(intent);
        loadIntentExtras();
    }

    /**
     * Copies only keys that are present, so a missing key keeps the previous value, and an intent
     * without extras changes nothing.
     */
    private void loadIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            if (b.containsKey("eventid")) {
                eventId = b.getString("eventid");
            }
            if (b.containsKey("APP_AWAKE_RECORD_TOPIC")) {
                awakeTopic = b.getString("APP_AWAKE_RECORD_TOPIC");
            }
            if (b.containsKey("APP_AWAKE_RECORD_ACTIVITY")) {
                awakeRecordActivity = b.getInt("APP_AWAKE_RECORD_ACTIVITY");
            }
            if (b.containsKey("APP_AWAKE_RECORD_SHOW_TYPE")) {
                awakeShowType = b.getInt("APP_AWAKE_RECORD_SHOW_TYPE");
            }
            if (b.containsKey("APP_AWAKE_FROM")) {
                awakeFrom = b.getString("APP_AWAKE_FROM");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static state so a later launch does not inherit the previous awake
        // source or flag.
        awakeFrom = "";
        awakeRecordActivity = 0;
        EventBusHelper.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        // Any other string posted on the bus is ignored.
        if (msg.equals("close_video_record")) {
            finish();
        }
    }

    private void showFragment(Fragment newFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is already in menu_frame, so repeated calls still
        // leave one fragment there.
        transaction.replace(R.id.menu_frame, newFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of it not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default; 0 means no enter
        // animation for the screen underneath.
        overridePendingTransition(0, R.anim.activity_bottom_out_login);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the fragment is recording
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && recorderFragment!=null && recorderFragment.recording) {
            return true;
        }
        // Reached only when not recording: the fragment is told about Back, then the key event
        // still goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            recorderFragment.handleBackPress();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void openAwakeTarget() {
        // Acts only for awake flag 1: a matching source sends the task to the back, any other
        // source opens MainActivity, but only when no user is logged in.
        if (awakeRecordActivity == 1) {
            if (ParamUtils.safeString((Object) awakeFrom).equals("miaopai")) {
                returnToSourceApp();
            } else {
                if (!UserSession.isLoggedIn()) {
                    startActivity(new Intent(EventRecorderActivity.this, MainActivity.class));
                }
            }
        }
    }

    /** Goes back to the app that opened the recorder: this task moves behind it. */
    private void returnToSourceApp() {
        moveTaskToBack(true);
    }
}
