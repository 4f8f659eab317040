/*
 * Shows the three comment permission options, tracks which one is chosen, and submits it to the
 * server. The stored preference KEY_COMMENT_CONFIG holds the chosen value, and refreshOptions
 * redraws the check icons from it. On opening, the locally stored value is shown at once. A
 * CommentSettingRequest then fetches the server value, which is stored and redrawn. Tapping an
 * option only updates the preference; the OK button sends the choice with
 * CommentSettingSaveRequest, and a successful save ends the activity with RESULT_OK.
 */
package com.yixia.xiaokaxiu.controllers.activity.setting;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.CommentSettingModel;

import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AppPreferences;
import unnamed.CommentSettingRequest;
import unnamed.CommentSettingSaveRequest;
import unnamed.ConvertUtils;

public class CommentSettingActivity extends SXBaseActivity {

    private ImageView backButton, forbidStrangerIcon, forbidEverybodyIcon, allowEverybodyIcon;
    private TextView okButton;
    private RelativeLayout forbidStrangerLayout, forbidEverybodyLayout, allowEverybodyLayout;
    private CommentSettingModel settingModel;
    /**
     * This field is static, so it is shared by every instance and keeps its value after the
     * activity is gone. refreshOptions reassigns it each time it runs.
     */
    private static String selectedSetting;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_comment_setting);

        backButton = (ImageView) findViewById(R.id.back);
        okButton = (TextView) findViewById(R.id.ok);
        forbidStrangerIcon = (ImageView) findViewById(R.id.forbid_stranger_img);
        forbidEverybodyIcon = (ImageView) findViewById(R.id.forbid_everybody_img);
        allowEverybodyIcon = (ImageView) findViewById(R.id.allow_everybody_img);
        forbidStrangerLayout = (RelativeLayout) findViewById(R.id.forbid_stranger_rl);
        forbidEverybodyLayout = (RelativeLayout) findViewById(R.id.forbid_everybody_rl);
        allowEverybodyLayout = (RelativeLayout) findViewById(R.id.allow_everybody_rl);

        if (settingModel == null) {
            settingModel = new CommentSettingModel();
        }

        // The screen draws the cached preference first (defaulting to "0"), then loadSettings
        // replaces it once the server responds.
        refreshOptions();
        loadSettings();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        forbidStrangerLayout.setOnClickListener(this);
        forbidEverybodyLayout.setOnClickListener(this);
        allowEverybodyLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void setupContent() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forbid_stranger_rl:
                // Each option tap writes the preference immediately. Leaving with the back button
                // keeps that local value even though nothing is sent to the server.
                saveSetting("1");
                refreshOptions();
                break;
            case R.id.forbid_everybody_rl:
                saveSetting("2");
                refreshOptions();
                break;
            case R.id.allow_everybody_rl:
                saveSetting("0");
                refreshOptions();
                break;
            case R.id.ok:
                // selectedSetting holds the value last read by refreshOptions, which is the option
                // most recently drawn.
                submitSetting(selectedSetting);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {

    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request,
                                   SXRequestResult response) {
        super.requestDidFinished(request, response);

        // A failed load or save returns silently, with no message, and the screen stays as it is.
        if (!response.isSuccess()) {
            return;
        }

        if (request instanceof CommentSettingRequest) {
            settingModel = (CommentSettingModel) response.responseData;
            if (settingModel != null) {
                // The server's member_comment value is converted to a string and stored, so the
                // local preference follows the server on every load.
                saveSetting(ConvertUtils.toString(settingModel.getMember_comment()));
                refreshOptions();
            }
        } else if (request instanceof CommentSettingSaveRequest) {
            // RESULT_OK is set only after the server accepts the save; a failed save leaves the
            // activity open.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 加载评论设置
     */
    private void loadSettings() {
        // The load request is sent with an empty parameter map.
        Map<String, String> param = new HashMap<>();
        new CommentSettingRequest().setupWithListener(this, param).execute();
    }


    /**
     * 提交评论设置
     */
    private void submitSetting(String config) {
        Map<String, String> params = new HashMap<>();
        // The value travels as member_comment, the same field that the load response supplies.
        params.put("member_comment", config);
        new CommentSettingSaveRequest().setupWithListener(this, params).execute();
    }

    /**
     * 保存最新的评论设置
     */
    private void saveSetting(String config) {
        AppPreferences.getInstance().putString("KEY_COMMENT_CONFIG", config);
    }

    private void refreshOptions() {
        // Values other than "0", "1" or "2" fall to the default case and leave the icons as they
        // were.
        selectedSetting = AppPreferences.getInstance().getString("KEY_COMMENT_CONFIG", "0");
        switch (selectedSetting) {
            case "1":
                forbidStrangerIcon.setVisibility(View.VISIBLE);
                forbidEverybodyIcon.setVisibility(View.GONE);
                allowEverybodyIcon.setVisibility(View.GONE);
                break;
            case "2":
                forbidStrangerIcon.setVisibility(View.GONE);
                forbidEverybodyIcon.setVisibility(View.VISIBLE);
                allowEverybodyIcon.setVisibility(View.GONE);
                break;
            case "0":
                forbidStrangerIcon.setVisibility(View.GONE);
                forbidEverybodyIcon.setVisibility(View.GONE);
                allowEverybodyIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }


}
