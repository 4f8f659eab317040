/*
 * Edits a member's avatar, nickname, sex, birthday and description, starting from a MemberModel
 * passed in the intent. A picked or captured image is uploaded at once, and the returned URL
 * becomes avatarUrl. The confirm click validates the fields and sends them with updateAccountInfo.
 * On success the model is updated and saved to UserSession, and update_user_type then decides the
 * next step: 0 sets result 8 and posts the model on the event bus, 1 opens phone binding, and any
 * other value opens the guide screen and reports the device. updateType together with saved
 * decides whether finish clears the session, and any MemberModel event on the bus finishes this
 * screen.
 */
package com.yixia.xiaokaxiu.controllers.activity.loginshining;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.account.bean.YXAccountInfoBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.libs.android.utils.DateUtil;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.shining.BaseActivity;
import com.yixia.xiaokaxiu.controllers.activity.login.BindingPhoneActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.GuideAttentionActivity;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.ReportDeviceManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountService;
import unnamed.ApiCallback;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AvatarDialog;
import unnamed.BirthdayPicker;
import unnamed.ConvertUtils;
import unnamed.EventBusHelper;
import com.yixia.xiaokaxiu.requests.account.UploadHeadFaceRequest;
import unnamed.ImagePicker;
import unnamed.SexPicker;
import unnamed.StringUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.UserSession;

public class UpdateUserActivityShining extends BaseActivity implements View.OnClickListener, BirthdayPicker.PickerListener, SexPicker.PickerListener {
    private ImageView closeButton;
    private EditText nicknameEdit;
    private EditText describeEdit;
    private ImageView sureButton;
    private SimpleDraweeView avatarView;
    public AvatarDialog dialog;
    private View sexLayout;
    private View birthdayLayout;
    private TextView sexView;
    private TextView birthdayView;
    private MemberModel memberModel;
    /**
     * Stays 0 when the intent has no "update_user_type" extra, which selects the result-and-event
     * path on success.
     */
    private int updateType = 0;
    private SexPicker sexPicker;
    private BirthdayPicker birthdayPicker;

    /**
     * A new timestamped file path is made on each avatar tap, in the form <external
     * cache>/upload/<millis>.png.
     */
    private String avatarPath;
    private ImagePicker imagePicker;
    /**
     * Sent as the avatar on submit. It stays "" until showAvatar receives a non-empty path from
     * the model or an upload.
     */
    private String avatarUrl = "";
    /**
     * Set once the profile is saved, so finish keeps the type 2 session from then on.
     */
    private boolean saved;

    @Override
    public int getLayoutId() {
        return R.layout.update_user_activity_shining;
    }

    @Override
    public void initViews() {
        EventBusHelper.getInstance().register(this);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        avatarView = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        nicknameEdit = (EditText) findViewById(R.id.et_nickName);
        describeEdit = (EditText) findViewById(R.id.et_describe);
        sexLayout = findViewById(R.id.choose_sex_layout);
        birthdayLayout = findViewById(R.id.choose_birthday_layout);
        sexView = (TextView) findViewById(R.id.tv_sex);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        sureButton = (ImageView) findViewById(R.id.iv_sure_btn);
    }

    @Override
    public void initListeners() {

        closeButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        nicknameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSureButtonState();
            }
        });

        sexPicker = new SexPicker(this, this);

        birthdayPicker = new BirthdayPicker(this,this);
    }

    @Override
    public void initData() {
        memberModel = (MemberModel) getIntent().getSerializableExtra("member_model");
        // Without a model the screen closes at once. updateType is still 0 at that point, so
        // finish leaves the session alone.
        if (memberModel == null){
            finish();
            return;
        }
        updateType=getIntent().getIntExtra("update_user_type",0);
        // For type 2 the session is saved on entry. The finish override clears it again on an
        // exit before a successful save.
        if (updateType == 2) {
            UserSession.save(memberModel);
        }
        fillUserInfo();
    }

    private void initImagePicker() {
        avatarPath = getExternalCacheDir() + "/upload/" + System.currentTimeMillis() + ".png";
        imagePicker = new ImagePicker(this, 1, 2, 3, avatarPath);
    }

    private void fillUserInfo() {

        showAvatar(memberModel.getAvatar());

        String nickname = memberModel.getNickname();
        if (!TextUtils.isEmpty(nickname)){
            nicknameEdit.setText(nickname);
            try{
                // Puts the cursor after the prefilled nickname.
                nicknameEdit.setSelection(nickname.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only sex 1 shows 男; every other value, including an unset one, shows 女. submitUserInfo
        // maps this label back to a number.
        if (memberModel.getSex() == 1) {
            sexView.setText("男");
        } else {
            sexView.setText("女");
        }

        // Birthday is kept in seconds, with 0 meaning unset, so it is scaled to milliseconds for
        // formatting. When it is 0 the label keeps its layout text.
        if (0L != memberModel.getBirthday()) {
            birthdayView.setText(DateUtil.formatDay(memberModel.birthday * 1000L));
        }

        describeEdit.setText(memberModel.getDesc());
    }

    private void showAvatar(String path) {
        if (!TextUtils.isEmpty(path)){
            // Both the initial avatar and each upload result pass through here, so avatarUrl
            // always tracks the image last shown.
            avatarUrl = path;
            Uri uri = Uri.parse(path);
            avatarView.setImageURI(uri);
        }
    }


    public void showAvatarDialog() {
        if (dialog == null) {
            dialog = new AvatarDialog(this, R.style.ListDialog);
        }

        // The dialog is reused, but its listener is replaced on every call. The camera item leaves
        // the dialog open; the album item and any other item dismiss it.
        dialog.setOnItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.reset_capture) {
                    openCamera();
                } else if (id == R.id.reset_abum) {
                    openAlbum();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }

            }
        });
        if (dialog != null) {
            dialog.setGravity(Gravity.BOTTOM);
        }
    }

    private void updateSureButtonState() {
        if (!TextUtils.isEmpty(nicknameEdit.getText().toString())) {
            // onClick reads this alpha back, so 0.4 here must match the value compared there.
            sureButton.setAlpha(1f);
        } else {
            sureButton.setAlpha(0.4f);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_sure_btn) {

            // The exact compare works because updateSureButtonState only assigns 1 or 0.4.
            if (sureButton.getAlpha() == 0.4f) {
                return;
            }

            // Not trimmed. Length must be 2 to 12 characters, and every failure shows the same
            // message. Example: "a" or a 13-character name is rejected, while "ab" passes.
            String nickname = nicknameEdit.getText().toString();
            if (StringUtil.isEmpty(nickname)) {
                ToastUtils.showToast(UpdateUserActivityShining.this,
                        R.string.et_nick);
                return;
            }
            if (nickname.length() < 2) {
                ToastUtils.showToast(UpdateUserActivityShining.this,
                        R.string.et_nick);
                return;
            }
            if (nickname.length() > 12) {
                ToastUtils.showToast(UpdateUserActivityShining.this,
                        R.string.et_nick);
                return;
            }

            // Sex and birthday are taken from the label text, so they are whatever fillUserInfo or
            // the pickers last displayed.
            String sexString = sexView.getText().toString();
            String birthdayString = birthdayView.getText().toString();

            String describeString=describeEdit.getText().toString();
            // The description is required; an empty one stops the submit.
            if (TextUtils.isEmpty(describeString)) {
                ToastUtils.showToast(UpdateUserActivityShining.this,
                        R.string.describe_is_not_empty);
                return;
            }

            submitUserInfo(nickname, sexString, birthdayString, avatarUrl,describeString);

        } else if (id == R.id.iv_avatar) {
            // A fresh picker and target path are made on every avatar tap, before the dialog is
            // set up.
            initImagePicker();
            showAvatarDialog();
        } else if (id == R.id.choose_sex_layout) {

            // Hides the keyboard first so it does not cover the bottom popup.
            hideKeyboard(sexView);
            sexPicker.showAtLocation(sexLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        } else if (id == R.id.choose_birthday_layout) {

            hideKeyboard(birthdayView);
            birthdayPicker.showAtLocation(birthdayLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        } else if (id == R.id.iv_close) {

            finish();
        }
    }

    /**
     * Keeps the type 2 session cleanup on every path that ends this screen before a save.
     */
    @Override
    public void finish() {
        super.finish();
        if (updateType == 2 && !saved) {
            UserSession.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onSexSelected(String sex) {
        sexView.setText(sex);
    }

    @Override
    public void onBirthdaySelected(String birthday) {
        // The parameter is not used; the label shows the picker's getSelectedDate value instead.
        birthdayView.setText(birthdayPicker.getSelectedDate());
    }

    /**
     * 完善用户信息
     */
    private void submitUserInfo(final String nickname, String sex,
                                String birthday,final String avatar,final String describe) {

        // Only the label 女 maps to 2; anything else is sent as 1, which mirrors fillUserInfo.
        int sexInt = 1;
        if (sex.equals("女")) {
            sexInt = 2;
        }

        // parseDay gives milliseconds, divided here into seconds to match the *1000 in
        // fillUserInfo. Example: 86400000 ms becomes 86400.
        final long birthdayTime = DateUtil.parseDay
                (birthday) / 1000;
        final int finalSex = sexInt;
        YXAccountInfoBean infoRequest = new YXAccountInfoBean(nickname, sexInt, avatar, birthdayTime, "",describe);
        AccountService.getInstance().updateAccountInfo(infoRequest, new ApiCallback.ApiCallbackListener() {

            @Override
            public void onSuccess(Object data) {
                YXAccountBean response = (YXAccountBean) data;
                handleSubmitSuccess(response);
            }

            // The local model is updated to exactly the submitted values and saved before
            // branching. saved is set before any screen change, so a later finish keeps a type 2
            // session.
            public void handleSubmitSuccess(YXAccountBean data) {
                memberModel.setNickname(nickname);
                memberModel.setSex(finalSex);
                memberModel.setBirthday(birthdayTime);

                memberModel.setAvatar(avatar);
                memberModel.setDesc(describe);

                UserSession.save(memberModel);
                saved = true;
                if (updateType == 0) {
                    // Result code 8 lets the calling screen know the profile was saved.
                    setResult(8);
                    EventBusHelper.getInstance().post(memberModel);
                } else {
                    if (updateType == 1) {
                        openBindPhone();
                    } else {
                        openGuideAttention();
                    }
                    ReportDeviceManager.reportDevice();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // saved stays false, so leaving a type 2 screen after a failed submit still clears
                // the session.
                ToastUtils.showToast(UpdateUserActivityShining.this, message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberModel model) {
        if (model != null) {
            finish();
        }
    }

    private void openBindPhone() {
        Intent intent = new Intent(this, BindingPhoneActivity.class);
        // Opens the binding screen with IS_RELATE_MOBILE set to true.
        intent.putExtra("IS_RELATE_MOBILE",true);
        startActivity(intent);
    }

    private void openGuideAttention() {
        startActivity(new Intent(this, GuideAttentionActivity.class));
    }


    private void openCamera() {
        try {
            // On API 23 and up without the permission, it only requests it and returns. Any
            // exception is shown to the user as a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 6);
                return;
            }
            imagePicker.takePhoto();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(UpdateUserActivityShining.this, "无法打开相机");
        }
    }

    private void openAlbum() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Same pattern as openCamera, with request code 7 for storage read access.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 7);
                return;
            }
            imagePicker.pickFromAlbum();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(UpdateUserActivityShining.this, "无法打开相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results upload. Request 100 uploads the file at avatarPath directly; any
        // other code goes to the picker, which uploads only when handleResult returns true.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                uploadAvatar(avatarPath, false);
            } else {
                if (imagePicker != null) {
                    if (imagePicker.handleResult(requestCode, resultCode, data)) {
                        uploadAvatar(imagePicker.getImagePath(), false);
                    }
                }
            }

        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    //上传用户头像
    private void uploadAvatar(String path, boolean isPublic) {
        // An empty path does nothing, so a pick that produced no file sends no request.
        if (TextUtils.isEmpty(path)) return;
        UploadHeadFaceRequest uploadRequest = new UploadHeadFaceRequest();
        Map<String, Object> args = new HashMap<String, Object>();
        // The public flag goes both into the args map and onto the request; every caller here
        // passes false.
        args.put("BigCover", isPublic);
        uploadRequest.setBigCover(isPublic);

        // The local file is attached under the form field "headface".
        uploadRequest.requestPostFile.put("headface", path);
        uploadRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }

            @Override
            public void requestDidFinished(SXBaseDataRequest apiRequest, SXRequestResult apiResponse) {
                // On failure the error is shown and the avatar and avatarUrl stay unchanged.
                if (!apiResponse.isSuccess()) {
                    apiResponse.showError(getApplicationContext());
                    return;
                }
                // The trimmed response text is taken as the new avatar URL and goes through
                // showAvatar, which displays it and stores it for submit.
                String pic = ConvertUtils.asString(apiResponse.responseData).trim();
                showAvatar(pic);
            }
        }, args).execute();

    }

}
