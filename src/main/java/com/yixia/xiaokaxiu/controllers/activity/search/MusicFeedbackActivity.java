/*
 * Collects a music feedback entry, a name plus a description of up to 140 characters, and sends it
 * to the server as one request. The views are looked up in initTopNavigation and their listeners
 * are attached in loadData, so the lookups must run first. A live counter shows how many
 * description characters remain. A submit tap validates both fields and sends a FeedBackRequest.
 * The activity closes only when requestDidFinished reports success; on failure the form stays open
 * so the user can retry.
 */
package com.yixia.xiaokaxiu.controllers.activity.search;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.StringUtil;
import com.yixia.xiaokaxiu.requests.voice.FeedBackRequest;
import unnamed.ToastUtils;

public class MusicFeedbackActivity extends SXBaseActivity implements TextWatcher {

    private TextView submitButton;
    private TextView countText; // 显示剩余长度
    private EditText musicNameEdit;
    private EditText musicDescEdit;
    private ImageButton closeButton;


    @Override
    protected void initTopNavigation() {
        // Only the description field gets a watcher and a counter; the name field has no length
        // limit in this class.
        setContentView(R.layout.activity_music_feedback);
        closeButton = (ImageButton) findViewById(R.id.close_btn);
        musicNameEdit = (EditText) findViewById(R.id.edit_music_name);
        musicDescEdit = (EditText) findViewById(R.id.edit_music_desc);
        submitButton = (TextView) findViewById(R.id.btn_submit_music);
        countText = (TextView) findViewById(R.id.text_count);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        // Listeners are registered here rather than in bindListeners, which is left empty.
        musicDescEdit.addTextChangedListener(this);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Cleared text falls to the else branch, so the counter resets to the full 140.
        if (editable != null && !StringUtil.isEmpty(editable.toString())) {
            int size = editable.length();
            // The counter is written before the limit check, so at 145 characters it briefly shows
            // -5 until the truncation below replaces it.
            countText.setText(String.valueOf(140 - size));
            if(size > 140){
                musicDescEdit.setText(editable.toString().substring(0, 140).trim());
                countText.setText(String.valueOf(0));
                // The cursor is moved to the end because setText would otherwise leave it at the
                // start of the field.
                musicDescEdit.setSelection(musicDescEdit.getText().length());
                ToastUtils.show(context.getApplicationContext(), "您输入字数超出限制数量");
            }
        } else {
            countText.setText(ConvertUtils.toString(140));
        }
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request,
                                   SXRequestResult response) {
        // The base class handles the response first; only FeedBackRequest results are acted on
        // here.
        super.requestDidFinished(request, response);
        if (request instanceof FeedBackRequest) {
            if (!response.isSuccess()) {
                ToastUtils.show(activity, "提交失败，请检查网络或重新尝试");
                return;
            }
            ToastUtils.show(activity, "提交成功");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the ids are checked, so it sees every click, including
        // close and submit.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close_btn:
                hideKeyboard(musicDescEdit);
                finish();
                break;
            case R.id.btn_submit_music:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    private void submitFeedback() {
        // Both values are trimmed, so input made only of spaces counts as empty. The name is
        // checked before the description, so at most one toast shows per tap.
        String name = musicNameEdit.getText().toString().trim();
        String desc = musicDescEdit.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtils.show(context.getApplicationContext(), "请输入音乐名称!");
            return;
        }
        if (StringUtil.isEmpty(desc)) {
            ToastUtils.show(context.getApplicationContext(), "请输入音乐描述内容!");
            return;
        }
        Map<String, String> param = new HashMap<>();
        // The two fields are joined into a single "content" string, because the request carries no
        // separate name or description parameter.
        param.put("content", ConvertUtils.toString("名称：" + name + "，描述：" + desc));
        new FeedBackRequest().setupWithListener(this, param).execute();
        // The keyboard is hidden after the request is dispatched; the screen stays open until the
        // response arrives.
        hideKeyboard(musicDescEdit);
    }


    private void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The hide call is skipped when the input method manager reports it is not active.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void setupContent() {

    }


}
