/*
 * Lets the user pick a new avatar from the camera or the album and uploads it twice.
 * uploadHdAvatar sends the file path and keeps the returned URL as hdAvatarUrl. uploadAvatar then
 * sends a base64 encoding of the same file, and saveProfile submits both URLs with the member's
 * existing profile fields. On success the chat service is restarted, RecordActivity opens with the
 * local image path and topic, and a "notice_member_modify" event is posted. One progressDialog,
 * created in uploadHdAvatar, spans the whole chain and is dismissed at whichever step ends it.
 */
package com.yixia.xiaokaxiu.publishlivelibrary;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xlibrary.base.BaseActivity;

import tv.garvoza.base.bean.MemberBean;
import com.obtetia.chat.im.client.service.ChatService;
import tv.garvoza.publish.activity.RecordActivity;

import unnamed.UpdateMemberRequest;
import unnamed.UploadImageRequest;
import unnamed.PhotoPicker;
import unnamed.LoadingDialog;
import unnamed.EventBusHelper;
import unnamed.ActionSheetDialog;
import unnamed.ToastUtils;
import unnamed.ImageUtil;

public class ChangeIconActivity extends BaseActivity {

  private SimpleDraweeView avatarView;
  private ImageView backgroundView;
  /**
   * Normal-size avatar URL: starts as the current avatar, if any, and is replaced by the second
   * upload's result before saveProfile reads it.
   */
  private String avatarUrl;
  private String hdAvatarUrl;
  private String localIconPath;
  private PhotoPicker photoPicker;
  private LoadingDialog progressDialog;
  /**
   * Timestamped file under the external cache dir; it is uploaded when request code 100 returns
   * RESULT_OK.
   */
  private String tempImagePath;
  /**
   * Stays false in this class and is forwarded to RecordActivity as the "isDirect" extra.
   */
  private boolean isDirect = false;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_changeicon;
  }

  @Override
  protected String getTitleText() {
    return null;
  }

  @Override
  protected void initViews() {
    avatarView = (SimpleDraweeView) findViewById(R.id.iv_icon);
    backgroundView = (ImageView) findViewById(R.id.iv_bg);
  }

  @Override
  protected void initData() {
    // Only a non-empty avatar is shown and kept; otherwise avatarUrl stays null until an upload
    // succeeds.
    if(!TextUtils.isEmpty(MemberBean.getInstance().getAvatar())) {
      avatarUrl = MemberBean.getInstance().getAvatar();
      avatarView.setImageURI(Uri.parse(MemberBean.getInstance().getAvatar()));
    }
    tempImagePath =
        getExternalCacheDir() + "/upload/" + System.currentTimeMillis() + ".png";

  }

  @Override
  protected void initListeners() {

  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_chenge){
      showPickDialog();
    } else if (v.getId() == R.id.btn_close) {
      finish();
    }
  }

  private void showPickDialog() {
    ActionSheetDialog.Builder dialog = new ActionSheetDialog.Builder(context);
    dialog.setItems("拍照", "相册");
    dialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
      @Override
      public void onItemClick(Dialog dl, View view, int index) {
        // A fresh PhotoPicker is built on each choice. Index 0 opens the camera and any other
        // index the album. onActivityResult ignores results while the picker is null, so it must
        // exist before the picker screen returns.
        photoPicker = new PhotoPicker(context, 1, 2, 3);
        dl.dismiss();
        if (index == 0) {
          openCamera();
        } else {
          openAlbum();
        }
      }
    });
    dialog.create().show();
  }

  /**
   * 打开相机
   */
  private void openCamera() {
    try {
      // From Android 6.0 on, the permission is requested first. Code 6 must match
      // onRequestPermissionsResult, which calls back here once it is granted. Exceptions are
      // reported with a toast.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (checkSelfPermission(Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
          requestPermissions(new String[]{Manifest.permission.CAMERA}, 6);
        } else {
          photoPicker.takePhoto();
        }
      } else {
        photoPicker.takePhoto();
      }
    } catch (Exception e) {
      ToastUtils.show(context, "打开相机失败");
    }
  }

  /**
   * 打开相册
   */
  private void openAlbum() {
    try {
      // Same flow as openCamera with READ_EXTERNAL_STORAGE and code 7, which
      // onRequestPermissionsResult routes back to openAlbum.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
          requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
              7);
        } else {
          photoPicker.pickFromAlbum();
        }
      } else {
        photoPicker.pickFromAlbum();
      }
    } catch (Exception e) {
      ToastUtils.show(context, "打开相册失败");
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first grant result is read; a denial or an empty array does nothing, and the user
    // must choose again.
    if (requestCode == 6) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        openCamera();
      }
    }
    if (requestCode == 7) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        openAlbum();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Code 100 uploads the fixed tempImagePath; every other code goes to the picker, which returns
    // true when it produced an image at getImagePath().
    if (requestCode == 100) {
      if (resultCode == RESULT_OK) {
        uploadHdAvatar(tempImagePath);
      }
    } else if (photoPicker != null) {

      if (photoPicker.onActivityResult(requestCode, resultCode, data)) {
        uploadHdAvatar(photoPicker.getImagePath());
      }
    }
  }

  /**
   * 上传头像
   */
  private void uploadAvatar(final String avatarPath) {
    // Relies on progressDialog created by uploadHdAvatar, so this runs only as the second step. An
    // empty encoding ends the chain with the dialog dismissed.
    String base64Data = ImageUtil.encode(avatarPath);

    if (TextUtils.isEmpty(base64Data)) {
      progressDialog.dismiss();
      ToastUtils.show(context, "获取头像失败");
    } else {
      UploadImageRequest request = new UploadImageRequest() {
        @Override
        public void onFinish(boolean success, String result, String image) {
          if (success) {
            avatarUrl = image;
            localIconPath = avatarPath;
            MemberBean bean = MemberBean.getInstance();
            // Sex and birthday become strings by concatenation; the other profile fields are
            // resent unchanged so only the avatar URLs differ.
            saveProfile(bean.getNickname(), bean.getSex() + "", bean.getBirthday()+"",
                bean.getConstellation(), bean.getDesc());
          } else {
            progressDialog.dismiss();
            ToastUtils.show(context, result);
          }
        }

        @Override
        public void onProgress(int progress) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
          });
        }
      };
      request.upload(base64Data);
    }
  }

  private void uploadHdAvatar(final String avatarPath) {
    // A new dialog per upload, kept in the field so uploadAvatar and saveProfile can dismiss it
    // later.
    progressDialog = new LoadingDialog(context);
    progressDialog.setMessage("正在上传高清头像");
    progressDialog.show();

    UploadImageRequest request = new UploadImageRequest() {
      @Override
      public void onFinish(boolean success, String result, String image) {
        if (success) {
          hdAvatarUrl = image;
          uploadAvatar(avatarPath);
        } else {
          progressDialog.dismiss();
          ToastUtils.show(context, result);
        }
      }

      @Override
      public void onProgress(int progress) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
          }
        });
      }
    };
    request.upload(avatarPath);
  }

  private void saveProfile(String nickname, String gender, String birthday,
      String constellation, String desc) {
    UpdateMemberRequest request = new UpdateMemberRequest() {
      @Override
      public void onFinish(boolean success, String result, MemberBean data) {
        progressDialog.dismiss();
        if (success) {
          // restart the chat service
          Intent i = new Intent(context, ChatService.class);
          // Stop then start, so the chat service runs again after the profile update.
          stopService(i);
          startService(i);
          Intent intent = new Intent(ChangeIconActivity.this, RecordActivity.class);
          intent.putExtra("url", localIconPath);
          intent.putExtra("topic", getIntent().getStringExtra("topic"));
          intent.putExtra("isDirect", isDirect);
          intent.putExtra("isJump", true);
          startActivity(intent);
          // The activity finishes before the event is posted; RecordActivity is already started by
          // then.
          finish();
          EventBusHelper.getInstance().post("notice_member_modify");
        } else{
          ToastUtils.show(context, result);
        }
      }
    };
    request.start(avatarUrl, hdAvatarUrl, nickname, gender, birthday, constellation, desc);
  }
}
