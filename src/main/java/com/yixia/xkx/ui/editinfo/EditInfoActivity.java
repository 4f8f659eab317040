/*
 * Lets the signed-in user edit avatar, nickname, sex, birthday and description, starting from the
 * UserSession user and sending the changes through EditInfoPresenter. initViews fills the views
 * and a Calendar from the stored user, and the PickerDialogHelper pickers write back into the
 * views and the Calendar through listener callbacks. Tapping the avatar prepares a PhotoPicker and
 * shows a popup whose buttons request permissions; only after a grant is the camera or album
 * opened, and the picked file path is kept for upload. Submitting shows progress dialog 100, and
 * onUpdateResult, called by the presenter, closes it and either reports the error or publishes the
 * new user and finishes.
 */
package com.yixia.xkx.ui.editinfo;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.permissions.Permission;
import com.app.permissions.PermissionManager;
import com.zalvovel.base.BaseMvpActivity;
import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.util.PermissionHelper;
import com.zalvovel.util.ToastUtil;
import com.zalvovel.util.photo.PhotoPicker;
import com.zalvovel.e.picker.PickerDialogHelper;
import com.zalvovel.widget.popup.PopupManager;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.event.EventBus;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.util.DateUtil;
import com.yixia.xiaokaxiu.util.ShareUtils;
import com.yixia.xiaokaxiu.util.ToastUtils;
import com.yixia.xkx.dialog.ProgressBarDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tv.yixia.component.third.image.ImageLoader;

/**
 * Serves as its own picker, permission and popup listener, so results from those helpers arrive as
 * callbacks on this instance.
 */
public class EditInfoActivity extends BaseMvpActivity implements PickerDialogHelper.PickerListener, PermissionHelper.PermissionCallback, PopupManager.OnItemClickListener {

    @BindView(R.id.view_group)
    LinearLayout mViewGroup;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.et_nickName)
    EditText mEtNickName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.et_describe)
    EditText mEtDescribe;
    @BindView(R.id.iv_sure_btn)
    ImageView mIvSureBtn;

    /**
     * Holds the birthday being edited; it is read when the date picker opens and converted back to
     * seconds on submit.
     */
    private Calendar calendar;

    private UserBean user;
    private PickerDialogHelper selector;
    /**
     * Records which popup action asked for permissions: 0 none yet, 1 camera, 2 album.
     * onPermissionGranted branches on it.
     */
    private int pictureSource = 0;
    /**
     * Created on each avatar tap and null until then, which onActivityResult checks.
     */
    private PhotoPicker photoPicker;
    private String photoPath;
    /**
     * Path of the picked avatar image; stays null unless a pick succeeds, and the presenter
     * uploads an image only when it is non-empty.
     */
    private String imagePath;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected EditInfoPresenter newPresenter() {
        return new EditInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    protected void initViews() {
        calendar = Calendar.getInstance(Locale.CHINA);
        user = UserSession.Companion.getInstance().getUser();
        selector = new PickerDialogHelper(context, this);
        // Loads the current avatar and falls back to the default head drawable.
        ImageLoader.getInstance().loadImage(this,mIvAvatar, user.getAvatar(),R.drawable.personal_official_head_img);

        mTvSex.setText(user.sexToString());
        // The stored birthday is in seconds and Calendar needs milliseconds, so 86400 becomes
        // 86400000; submitInfo divides by 1000 to go back.
        calendar.setTimeInMillis(user.getBirthday()*1000L);
        mTvBirthday.setText(DateUtil.formatDate(calendar.getTimeInMillis()));
        mEtNickName.setText(user.getNickname());
        // Places the cursor after the prefilled text instead of at its start.
        mEtNickName.setSelection(mEtNickName.getText().length());
        mEtDescribe.setText(user.getIntro());
        mEtDescribe.setSelection(mEtDescribe.getText().length());
    }

    @Override
    protected void initData() {
        // Registers this activity for the five tappable controls; the popup buttons are wired
        // separately in onItemClick.
        mIvClose.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mTvSex.setOnClickListener(this);
        mTvBirthday.setOnClickListener(this);
        mIvSureBtn.setOnClickListener(this);
    }

    private void preparePhotoPicker() {
        // A timestamp in the file name gives each avatar tap a new target file under the external
        // cache upload folder.
        photoPath = getExternalCacheDir() + "/upload/" + System.currentTimeMillis() + ".png";
        photoPicker = new PhotoPicker(this, 1, 2, 3, photoPath);
    }

    @Override
    protected void onViewClicked(View v) {
        int id = v.getId();
        switch (id){
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_avatar:
                // The picker must exist before the popup opens, because the popup's buttons lead
                // to onPermissionGranted, which calls it.
                preparePhotoPicker();
                PopupManager.getInstance().show(this,mViewGroup,R.layout.pop_photograph_layout,this);
                break;
            case R.id.tv_sex:
                // Turns the sex string into a picker row: "1" to 0, "2" to 1, "3" to 2, and
                // anything else keeps the default 0.
                int sex = 0;
                switch (user.getGender()){
                    case "1":
                        sex = 0;
                        break;
                    case "2":
                        sex = 1;
                        break;
                    case "3":
                        sex = 2;
                        break;
                }
                // Option type 1 marks the sex list, and onOptionSelected only acts on that type.
                selector.showOptionPicker(1,sex);
                break;
            case R.id.tv_birthday:
                // Opens on the current birthday; Calendar months are zero-based, so a March
                // birthday passes 2.
                selector.showDatePicker(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.iv_sure_btn:
                submitInfo();
                break;


            //pop
            case R.id.tv_take_photo:
                // Popup button ids reach this method because onItemClick registers this activity
                // on them; the camera choice is remembered for the permission callback.
                pictureSource = 1;
                PermissionHelper.getInstance().requestPermissions(
                        this,
                        this,
                        Permission.CAMERA,
                        Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.tv_picture_warehouse:
                // The album needs only the storage permissions, not the camera.
                pictureSource = 2;
                PermissionHelper.getInstance().requestPermissions(
                        this,
                        this,
                        Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE);
                break;

            case R.id.tv_cancel:
                PopupManager.getInstance().dismiss();
                break;
        }
    }

    @Override
    public void onDateSelected(Date date) {
        mTvBirthday.setText(DateUtil.formatDate(date.getTime()));
        calendar.setTime(date);
    }

    @Override
    public void onOptionSelected(int type, String text) {
        if (type == 1){
            mTvSex.setText(text);
        }
    }

    @Override
    public void onItemClick(View view, int layoutRes) {
        switch (layoutRes){
            case R.layout.pop_photograph_layout:
                TextView tvTakePhoto = view.findViewById(R.id.tv_take_photo);
                TextView tvPictureWarehouse = view.findViewById(R.id.tv_picture_warehouse);
                TextView tvCancel = view.findViewById(R.id.tv_cancel);
                tvTakePhoto.setOnClickListener(this);
                tvPictureWarehouse.setOnClickListener(this);
                tvCancel.setOnClickListener(this);
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to both the base class and PermissionManager.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.with(this).onRequestPermissionsResult(requestCode,permissions,grantResults);
    }


    @Override
    public void onPermissionGranted() {
        // Closes the photo popup before opening the camera or album chosen in pictureSource.
        PopupManager.getInstance().dismiss();
        switch (pictureSource){
            case 1:
                photoPicker.takePhoto();
                break;
            case 2:
                photoPicker.pickFromAlbum();
                break;
        }
    }

    @Override
    public void onPermissionDenied() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results and results that arrive when no picker was prepared; the
        // picker decides whether the request code is its own.
        if (resultCode == RESULT_OK && photoPicker != null) {
            if (photoPicker.onActivityResult(requestCode, resultCode, data)) {
                imagePath = photoPicker.getPhotoPath();
                ImageLoader.getInstance().loadImage(EditInfoActivity.this,mIvAvatar,imagePath,R.drawable.personal_official_head_img);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PopupManager is a shared instance, so any popup still showing is dismissed together with
        // the activity.
        PopupManager.getInstance().dismiss();
    }

    @Nullable
    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 100 is the progress dialog that submitInfo shows and onUpdateResult dismisses.
        if (id == 100){
            return new ProgressBarDialog(this, true, null);
        }
        return super.onCreateDialog(id);
    }

    private void submitInfo(){
        String nickName = mEtNickName.getText().toString();
        String describe = mEtDescribe.getText().toString();
        // The sex label is converted back to the number sent to the server.
        int sex = UserBean.covertSexToInt(mTvSex.getText().toString().trim());
        // Only an empty nickname is rejected; the text is not trimmed, so spaces alone pass. The
        // check runs before showDialog, so no progress dialog is left open.
        if (TextUtils.isEmpty(nickName)){
            ToastUtils.showToast(this,R.string.edit_personal_nickname_char);
            return;
        }
        showDialog(100);
        // The user id is passed as the presenter's userId argument.
        String token = UserSession.Companion.getInstance().getUserId();
        Map<String,Object> params = new HashMap<>();
        params.put("nickName",nickName);
        params.put("summary",describe);
        // Sex is sent as a string and the birthday as whole seconds.
        params.put("sex",""+sex);
        params.put("birthday",calendar.getTimeInMillis()/1000);
        ((EditInfoPresenter) presenter).updateAvatarAndInfo(imagePath,token,params);
    }

    /**
     * Runs on the main thread from the presenter; a null user means failure, and the screen shows
     * errorMsg or a fixed fallback text.
     */
    public void onUpdateResult(UserBean user,String errorMsg) {
        dismissDialog(100);
        if (user==null){
            ToastUtil.getInstance().show(TextUtils.isEmpty(errorMsg) ? "更新失败，请重试" : errorMsg);
        }
        else{
            // On success the new user is posted to a view model and broadcast as a userUpdate
            // event before the screen closes.
            ShareUtils.postUserToViewModel(ViewModelProviders.of(this),user);
            EventBus.getInstance().dispatch("userUpdate",user);
            finish();
        }
    }
}
