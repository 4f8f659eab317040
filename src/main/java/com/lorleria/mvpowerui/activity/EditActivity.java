/*
 * Hosts the edit screen: onCreate sets full-screen and keep-screen-on, then initFragments builds
 * an EditFragment from the intent's "createInfo" and adds it in one transaction with a bottom
 * fragment from OverlapFragmentFactory. The MVUEditActivity queries delegate to the EditFragment
 * and its EditSession, returning null, 0 or false when either is absent. Later "returnInfo"
 * intents, activity results, back presses and keyboard visibility are relayed to the fragments.
 */
package com.lorleria.mvpowerui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditProjectXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSaveSession;
import com.lorleria.mvpowerui.R;
import com.lorleria.mvpowerui.dataservice.edit.EditSession;
import com.lorleria.mvpowerui.publish.MVUEditActivity;
import com.lorleria.mvpowerui.publish.MVUSaveSetting;
import com.lorleria.mvpowerui.publish.external_impl.MVUEditActivityCreateInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUEditActivityReturnInfo;

import unnamed.EditFragment;
import unnamed.MusicTrack;
import unnamed.OverlapFragmentFactory;

public class EditActivity extends FragmentActivity implements MVUEditActivity{

    private EditFragment editFragment;
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout must be set before initFragments, which looks up R.id.ll_edit_bottom_layout
        // with findViewById.
        setContentView(R.layout.activity_edit_lib);
        initFragments();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an existing instance receives a new intent; the info is forwarded only when
        // present and the fragment exists.
        MVUEditActivityReturnInfo returnInfo= intent.getParcelableExtra("returnInfo");
        if (returnInfo != null && editFragment != null) {
            editFragment.onReturnInfo(returnInfo);
        }
    }

    /**
     * for onActivityResult()
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the fragment returned by a fresh createOverlapFragment call, not a
        // stored reference, and is dropped when that returns null.
        Fragment bottomFragment = OverlapFragmentFactory.getInstance().createOverlapFragment();
        if(bottomFragment != null) {
            bottomFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 绑定fragment
     **/
    public void initFragments() {
        if(editFragment == null){
            editFragment = new EditFragment();
        }
        MVUEditActivityCreateInfo createInfo = getIntent().getParcelableExtra("createInfo");
        // The launching intent must carry "createInfo". The id is kept as the fallback for
        // getCurProjectId when no session exists.
        projectId = createInfo.getProjectId();
        Bundle extras = new Bundle();
        extras.putParcelable("createInfo", createInfo);
        editFragment.setArguments(extras);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        Fragment bottomFragment = OverlapFragmentFactory.getInstance().createOverlapFragment();
        fragmentTransaction.add(R.id.ll_edit_bottom_layout, bottomFragment);
        // Custom animations apply only to operations added after this call, so they affect the
        // EditFragment add but not the bottom fragment.
        fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        fragmentTransaction.add(R.id.rl_content_fragment, editFragment);
        fragmentTransaction.commit();
        // The container comes from the activity's own layout, so it exists although the committed
        // transaction has not run yet.
        LinearLayout layout=(LinearLayout) findViewById(R.id.ll_edit_bottom_layout);
        editFragment.initBottomLayout(layout);
    }


    @Override
    public MVEEditSaveSession createSaveSession(@NonNull MVUSaveSetting saveSetting, @NonNull MVEEditSaveSession.Listener listener){
        // editFragment is set in initFragments during onCreate, so this must not be called before
        // then.
        return editFragment.createSaveSession( saveSetting, listener);
    }

    @Override
    public String getCurProjectId(){
        // The live session's project id takes precedence over the one read at creation.
        EditSession editSession = getCurSession();
        if (editSession != null){
            return editSession.getProjectId();
        }
        return projectId;
    }

    @Override
    public MVEEditProjectXKX getEditProject() {
        if (editFragment == null) {
            return null;
        }
        EditSession editSession = editFragment.getSession();
        if (editSession == null) {
            return null;
        }
        return editSession.getProjectInfo();
    }

    @Override
    public long getCurFilterId() {
        if (editFragment != null) {
            EditSession session = editFragment.getSession();
            if (session != null) {
                return session.getFilterId();
            }
        }
        return 0;
    }

    /**
     * Same guard as getCurFilterId: 0 without fragment or session, otherwise the session's
     * getCurrentSize() value.
     */
    @Override
    public long getCurThemeId() {
        if (editFragment != null) {
            EditSession session = editFragment.getSession();
            if (session != null) {
                return session.getCurrentSize();
            }
        }
        return 0;
    }

    @Override
    public boolean isFilterTheme() {
        if (editFragment != null) {
            EditSession session = editFragment.getSession();
            if (session != null) {
                // false without fragment or session, otherwise the session's isCurrentReady()
                // result.
                return session.isCurrentReady();
            }
        }
        return false;
    }

    @Override
    public int getActivitySourceFrom() {
        EditSession editSession = getCurSession();
        if (editSession != null){
            // 0 when there is no session.
            return editSession.getCurrentPage();
        }
        return 0;
    }

    @Override
    public String getUpdatedMusicId() {
        EditSession editSession = getCurSession();
        if (editSession == null) {
            return null;
        }
        // null when either the session or its selected track is missing.
        MusicTrack musicTrack = editSession.getSelectedItem();
        if (musicTrack != null){
            return musicTrack.getMusicId();
        }
        return null;
    }




    /**
     * Used by getCurProjectId, getActivitySourceFrom and getUpdatedMusicId; the other getters
     * repeat this check inline.
     */
    public EditSession getCurSession(){
        if (editFragment != null){
            return editFragment.getSession();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not finish the activity here; only the
        // fragment's onBackBefore handles it, and nothing happens while editFragment is null.
        if (editFragment != null){
            editFragment.onBackBefore();
        }
    }

    @Override
    public void onShowKeyboard(boolean isShow) {
        // Keyboard changes before the fragment exists are ignored.
        if(editFragment == null) {
            return;
        }
        if (isShow){
            editFragment.onKeyboardShow();
        } else {
            editFragment.onKeyboardHide();
        }
    }

}
