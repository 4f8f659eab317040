/*
 * Lets a user edit nickname, signature, sex, birthday and avatar, starting from a MemberModel
 * passed in the launching intent, and saves the result through the account service. Nickname and
 * signature are edited in EditUserInfoActivity and come back through onActivityResult. Sex and
 * birthday come from bottom popups. A new avatar is taken by camera or album, uploaded at once,
 * and its returned URL is kept for the save. Saving reads every value back from the text views,
 * and after a successful save the update_user_type extra decides whether to post the member on the
 * event bus, open phone binding or open GuideAttentionActivity.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.account.bean.YXAccountInfoBean;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.libs.android.utils.DateUtil;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.GuideAttentionActivity;
import com.yixia.xiaokaxiu.model.ExtUserInfoModel;
import com.yixia.xiaokaxiu.model.MemberModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.ImagePicker;
import unnamed.ToastUtils;
import unnamed.UserSession;
import com.yixia.xiaokaxiu.requests.account.LoginRequest;
import com.yixia.xiaokaxiu.requests.account.UpdateUserRequest;
import com.yixia.xiaokaxiu.requests.account.UploadHeadFaceRequest;
import unnamed.StringUtil;
import unnamed.BirthdayPicker;
import unnamed.AvatarDialog;
import unnamed.SexPicker;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AccountService;

/**
 * Registers itself as listener for both pickers, so sex and birthday choices are written straight
 * into the text views that the save button reads.
 */
public class UpdateUserActivity extends SXBaseShareActivity implements BirthdayPicker.PickerListener,SexPicker.PickerListener {

    /**
     * Camera output path, built once in bindListeners; request code 100 uploads the file at this
     * path.
     */
    private String photoPath;
    private SimpleDraweeView avatarView;
    private ImagePicker imagePicker;
    /**
     * Created on the first avatar tap and reused afterwards; its click listener is replaced on
     * every tap.
     */
    public AvatarDialog avatarDialog;

    private RelativeLayout sexLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout signatureLayout;
    private RelativeLayout nickNameLayout;
    private RelativeLayout memberIdLayout;

    private View memberIdLine;
    private TextView sexText;
    private TextView birthdayText;
    private TextView signatureText;
    private TextView memberIdText;
    private TextView nickText;

    private SexPicker sexPopup;
    private BirthdayPicker birthdayPopup;

    /**
     * Read from the update_user_type extra, default 0. Only 0, 1 and 2 reach saveUserInfo. After a
     * successful save, 0 posts the member on the event bus, 1 opens BindingPhoneActivity and
     * anything else opens GuideAttentionActivity.
     */
    private int updateType = 0;
    /**
     * Profile being edited, taken from the member_model extra; its fields are overwritten only
     * after the server accepts a save.
     */
    private MemberModel member;
    private ExtUserInfoModel extUserInfo;
    private int jumpToGuide = 0;

    @Override
    protected void setupContent() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        // Registration here is paired with the unregister in onDestroy; while registered, any
        // non-null MemberModel posted on the bus finishes this activity.
        super.onCreate(bundle);
        EventBusHelper.getDefault().register(this);
    }

    @Override
    protected void initTopNavigation() {
        // The layout is set before the base navigation setup, and the inherited leftImageButton
        // and rightButton are configured only after super returns.
        setContentView(R.layout.update_user_activity);
        super.initTopNavigation();
        leftImageButton.setImageResource(R.drawable.comeback);
        rightButton.setText("保存");
        rightButton.setVisibility(View.VISIBLE);

        avatarView = (SimpleDraweeView) findViewById(R.id.change_icon);
        sexLayout = (RelativeLayout) findViewById(R.id.choose_sex);
        birthdayLayout = (RelativeLayout) findViewById(R.id.choose_birthday);
        sexText = (TextView) findViewById(R.id.et_sex);
        birthdayText = (TextView) findViewById(R.id.et_birthday);
        nickText = (TextView) findViewById(R.id.et_nick);
        memberIdText = (TextView) findViewById(R.id.memberid_tv);
        memberIdLayout = (RelativeLayout) findViewById(R.id.memberid_lay);
        memberIdLine = findViewById(R.id.memberid_line);

        signatureLayout = (RelativeLayout) findViewById(R.id.user_signature_layout);
        nickNameLayout = (RelativeLayout) findViewById(R.id.nick_name);
        signatureText = (TextView) findViewById(R.id.user_signature);

        signatureLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        sexPopup = new SexPicker(this, this);
        birthdayPopup = new BirthdayPicker(this, this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void bindListeners() {
        updateTitle("完善资料");
        member = (MemberModel) getIntent().getSerializableExtra("member_model");
        // Without a member there is nothing to edit; returning here also keeps dismissSharePopup
        // from dereferencing a null member.
        if (member == null) {
            finish();
            return;
        }

        extUserInfo = (ExtUserInfoModel) getIntent().getSerializableExtra("ExtUserInfo");
        updateType = getIntent().getIntExtra("update_user_type", 0);
        jumpToGuide = getIntent().getIntExtra("is_jump_to_guide_attenion", 0);

        // Type 2 puts the member into the session only while this screen is open. finish() clears
        // the session again for type 2 unless the profile was saved.
        if (updateType == 2) {
            UserSession.saveMember(member);
        }

        // Timestamped, so each opening of the screen gets a fresh file name under the external
        // cache's upload folder.
        photoPath = getExternalCacheDir() + "/upload/" + System.currentTimeMillis() + ".png";
        imagePicker = new ImagePicker(this, 1, 2, 3, photoPath);

        dismissSharePopup();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Copies the member into the form. avatarUrl starts as the current avatar, so a save without a
     * new upload sends the existing one again.
     */
    private void dismissSharePopup() {
        loadAvatar(member.avatar);
        avatarUrl = member.avatar;
        if (member.nickname != null) {
            nickText.setText(member.nickname);
        }

        // Only sex 2 shows 女; every other value, 0 included, shows 男. saveUserInfo maps 女 back to
        // 2 and anything else to 1.
        if (member.sex != 2) {
            sexText.setText("男");
        } else {
            sexText.setText("女");
        }

        // Birthday is stored in seconds and formatted from milliseconds, so 86400 becomes
        // 86400000; 0 means unset and leaves the text view as the layout has it.
        if (0 != member.birthday) {
            birthdayText.setText(DateUtil.formatDay(member.birthday * 1000));
        }
        signatureText.setText(member.desc);

        String memberIdStr = ConvertUtils.asString(member.memberid);
        // The member id row and its divider are shown only for a positive id.
        if (member.memberid > 0) {
            memberIdLayout.setVisibility(View.VISIBLE);
            memberIdLine.setVisibility(View.VISIBLE);
            memberIdText.setText(memberIdStr);
        } else {
            memberIdLayout.setVisibility(View.GONE);
            memberIdLine.setVisibility(View.GONE);
        }

    }

    /**
     * Snapshot of the form, taken when the save button is tapped; avatarUrl instead tracks the
     * last known avatar, from the member or from an upload.
     */
    private String sex;
    private String birthday;
    private String nickname;
    private String avatarUrl;
    private String extraInfo;
    private String signature;
    /**
     * Set by either successful save path; finish() checks it before clearing a type 2 session.
     */
    private boolean infoUpdated;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.change_icon) {
            initViews();
        } else if (id == R.id.choose_sex) {
             setupTouchListeners(sexText);
            sexPopup.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (id == R.id.choose_birthday) {
             setupTouchListeners(birthdayText);
            birthdayPopup.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (id == R.id.user_signature_layout) {
            openEditor("signature");
        } else if (id == R.id.nick_name) {
            openEditor("nickName");
        } else if (id == R.id.bt_top_nav_right) {//右上button

            // Values are trimmed and read from the views, so whatever the pickers and editors last
            // wrote is what gets saved.
            sex = sexText == null ? null : sexText.getText().toString().trim();
            birthday = birthdayText == null ? null : birthdayText.getText().toString().trim();
            nickname = nickText == null ? null : nickText.getText().toString().trim();
            signature = signatureText == null ? null : signatureText.getText().toString().trim();
            // An empty nickname stops the save with a toast; this early return also skips
            // super.onClick for the click.
            if (StringUtil.isEmpty(nickname)) {
                ToastUtils.show(activity, R.string.nickname_empty_text);
                return;
            }
            // Any other update type falls through without saving.
            switch (updateType) {
                case 0:
                case 1:
                case 2:
                    saveUserInfo(nickname, sex, birthday, avatarUrl, extraInfo, signature);
                    break;
            }
        }
        // Every click reaches the base class here, except a save that is blocked by an empty
        // nickname.
        super.onClick(view);
    }

    /**
     * Starts EditUserInfoActivity with the current text, using 1007 for the nickname and 1001 for
     * the signature; onActivityResult matches these codes. Any other editType starts nothing.
     */
    private void openEditor(String editType) {
        Intent intent = new Intent(context.getApplicationContext(), EditUserInfoActivity.class);
        switch(editType){
            case "nickName":
                intent.putExtra("editType","nickName");
                intent.putExtra("nickName", nickText.getText());
                ((Activity)context).startActivityForResult(intent,1007);
                break;
            case "signature":
                intent.putExtra("editType","signature");
                intent.putExtra("signature", signatureText.getText());
                ((Activity)context).startActivityForResult(intent,1001);
                break;
        }
    }

    /**
     * Hides the soft keyboard through the given view's window token, and only when the input
     * method manager reports active input; it is called before each picker popup is shown.
     */
    private void setupTouchListeners(View view) {
        InputMethodManager SoftKeyManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (SoftKeyManager.isActive()) {
            SoftKeyManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Shows the avatar source dialog at the bottom. The camera item leaves the dialog open, the
     * album item dismisses it after starting the picker, and any other item just dismisses it.
     */
    public void initViews() {
        if (avatarDialog == null) {
            avatarDialog = new AvatarDialog(UpdateUserActivity.this, R.style.ListDialog);
        }
        avatarDialog.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.reset_capture) {
                    openCamera();
                } else if (v.getId() == R.id.reset_abum) {
                    openAlbum();
                    avatarDialog.dismiss();
                } else {
                    avatarDialog.dismiss();
                }
            }
        });
        if (avatarDialog != null) {
            avatarDialog.showAtGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty results
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 6 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }

        if (requestCode == 7 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        }

    }


    /**
     * On Android M and later, a missing CAMERA permission is requested with code 6 and the method
     * returns; onRequestPermissionsResult calls it again once the permission is granted. Any
     * exception, from the check or from the picker, ends in a toast instead of a crash.
     */
    private void openCamera() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean ret = (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
                if (!ret) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            6);
                    return;
                }
            }
            imagePicker.takePhoto();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(UpdateUserActivity.this, "无法打开相机");
        }
    }

    /**
     * Same flow as openCamera, using READ_EXTERNAL_STORAGE and request code 7 before the album
     * picker starts.
     */
    private void openAlbum() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean ret = (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (!ret) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            7);
                    return;
                }
            }
            imagePicker.pickFromAlbum();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(UpdateUserActivity.this, "无法打开相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    uploadAvatar(photoPath, false);
                    break;
                case 1001:
                    signatureText.setText(data.getStringExtra("signature"));
                    break;
                case 1007:
                    nickText.setText(data.getStringExtra("nickName"));
                    break;
                default:
                    if (imagePicker != null && imagePicker.handleActivityResult(requestCode, resultCode, data)) {
                        uploadAvatar(imagePicker.getImagePath(), false);
                    }
                    break;
            }
        }
    }

    /**
     * Uploads the local image as the headface file field; an empty or null path does nothing. The
     * result arrives in requestDidFinished, which replaces avatarUrl.
     */
    private void uploadAvatar(String path, boolean isBigCover) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        UploadHeadFaceRequest avatarRequest = new UploadHeadFaceRequest();

        Map<String, Object> tag = new HashMap<>();
        // The flag goes both into the request and into the tag passed with the listener.
        tag.put("BigCover", isBigCover);
        avatarRequest.setBigCover(isBigCover);

        avatarRequest.requestPostFile.put("headface", path);
        avatarRequest.setupWithListener(this, tag).execute();

    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
        if (request instanceof UploadHeadFaceRequest) {
            if (!((UploadHeadFaceRequest) request).isBigCover()) {
                super.requestDidStarted(request);
            }
        } else {
            super.requestDidStarted(request);
        }
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        super.requestDidFinished(request, response);
        if (request instanceof UpdateUserRequest) {
            if (!response.isSuccess()) {
                response.showError(context.getApplicationContext());
                return;
            }

            // Marks the profile as saved, so finish() keeps a type 2 session, then routes on
            // updateType the same way saveUserInfo does.
            infoUpdated = true;
            MemberModel member = (MemberModel) response.responseData;
            if (member != null) {
                UserSession.saveMember(member);
                if (updateType == 0) {
                    EventBusHelper.getDefault().post(member);
                }else if (updateType == 1) {
                    startBindingPhone();
                }else{
                    startGuideAttention();
                }

            }
        } else if (request instanceof UploadHeadFaceRequest) {
            if (!response.isSuccess()) {
                response.showError(context.getApplicationContext());
                return;
            }
            // The response data is the uploaded avatar URL; it is trimmed, kept for the next save
            // and shown right away.
            avatarUrl = ConvertUtils.asString(response.responseData).trim();
            loadAvatar(avatarUrl);
        } else if (request instanceof LoginRequest) {
            if (!response.isSuccess()) {
                response.showError(context.getApplicationContext());
                return;
            }

            HashMap<String, Object> resp = (HashMap<String, Object>) response.responseData;
            if (resp != null) {
                ExtUserInfoModel info = (ExtUserInfoModel) resp.get("extInfo");
                MemberModel member = (MemberModel) resp.get("member");
                // Extended info is attached only when a member came back.
                if(member != null){
                    member.setExtUserInfoModel(info);
                }
                // The login type is copied from the request's logintype parameter; a value that
                // fails to parse is logged, and the member is still saved before phone binding
                // starts.
                if (UserSession.isValidMember(member)) {
                    try {
                        if (request.requestParameters.containsKey("logintype")) {
                            member.setLoginType(Integer.parseInt(request.requestParameters.get("logintype")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UserSession.saveMember(member);
                    startBindingPhone();
                }
            }
        }
    }

    private void startBindingPhone() {
        // The binding screen gets IS_RELATE_MOBILE set to true; this activity stays open under it.
        Intent intent = new Intent(this,BindingPhoneActivity.class);
        intent.putExtra("IS_RELATE_MOBILE",true);
        startActivity(intent);
    }

    private void startGuideAttention() {
        startActivity(new Intent(this,GuideAttentionActivity.class));
    }

    /**
     * Converts the form to server values and sends them through the account service. 女 becomes 2
     * and any other text becomes 1. The birthday text is parsed to milliseconds and divided by
     * 1000, so 86400000 becomes 86400 seconds, matching how dismissSharePopup displays it.
     */
    private void saveUserInfo(final String nickname, String sex, String birthday, final String avatarUrl, String extraInfo, final String signature) {
        final int sexValue = sex.equals("女") ? 2 : 1;
        final long birthdaySeconds =  DateUtil.parseDay(birthday)/1000;
        YXAccountInfoBean bean = new YXAccountInfoBean(nickname, sexValue, avatarUrl,
                birthdaySeconds, "", signature);
        AccountService.getInstance().updateAccountInfo(bean, new ApiCallback.ApiCallbackListener() {
            @Override
            public void onSuccess(Object result) {
                onAccountSaved((YXAccountBean) result);
            }

            // Runs only on success: the member gets the values that were sent, is stored in the
            // session and marked saved, and is then routed by updateType; type 0 reaches
            // onEventMainThread, which finishes this screen.
            public void onAccountSaved(YXAccountBean bean) {
                member.setNickname(nickname);
                member.setSex(sexValue);
                member.setBirthday(birthdaySeconds);
                member.setAvatar(avatarUrl);
                member.setDesc(signature);

                UserSession.saveMember(member);
                infoUpdated = true;

                if (updateType == 0) {
                    EventBusHelper.getDefault().post(member);
                }else if (updateType == 1) {
                    startBindingPhone();
                } else {
                    startGuideAttention();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure leaves the member and the session unchanged and shows the message from
                // the service.
                ToastUtils.show(UpdateUserActivity.this, message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberModel member) {
        if (member != null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }

    private void loadAvatar(String avatarUrl) {
        // A null or empty URL leaves the current image in place.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Uri parsedUrl = Uri.parse(avatarUrl);
            avatarView.setImageURI(parsedUrl);
        }
    }

    /**
     * Runs on every finish path, back navigation included, so a type 2 session never outlives this
     * screen unless the profile was saved.
     */
    @Override
    public void finish() {
        super.finish();
        // infoUpdated is set either by the account-service callback or by a successful
        // UpdateUserRequest.
        if (updateType == 2 && !infoUpdated) {
            UserSession.clear();
        }
    }

    @Override
    public void onBirthdaySelected(String s) {
        birthdayText.setText(birthdayPopup.getSelectedDate());
    }

    @Override
    public void onSexSelected(String s) {
        sexText.setText(s);
    }
}
