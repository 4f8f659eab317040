/*
 * Serves as the shared entry screen for third-party login and share. onCreate reads the intent
 * flags and hands off to performLogin or performShare, which subclasses override. The result
 * callbacks then forward to the listener held in the static LoginCallbackHolder or
 * ShareCallbackHolder field and finish the activity. Callers must store their listener in the
 * holder before this activity starts, because onDestroy clears both holders.
 */
package com.lorleria.commom.shareloginlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;

import unnamed.LoginCallbackHolder;
import unnamed.LoginListener;
import unnamed.ShareCallbackHolder;
import unnamed.ShareListener;
import unnamed.UserInfo;

public class BaseEntryActivity extends Activity implements LoginListener, ShareListener {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    boolean isLogin = intent.getBooleanExtra("extra_is_login", false);
    boolean isShare = intent.getBooleanExtra("extra_is_share", false);

    // Share is checked first, so an intent with both flags set performs a share. With neither flag
    // set nothing starts and the activity stays open.
    if (isShare) {
      performShare((ShareContent) getIntent().getParcelableExtra("extra_share_content"),
          (ShareType) getIntent().getSerializableExtra("extra_share_type"), this);
    } else if (isLogin) {
      performLogin(this);
    }
  }

  /**
   * The default does nothing. Platform subclasses override this and the share hook, and report
   * back through this activity's own listener methods.
   */
  protected void performLogin(LoginListener listener) {
  }

  protected void performShare(ShareContent shareContent, ShareType shareType, ShareListener listener) {

  }

  @Override
  public void onShareSuccess() {

    if (ShareCallbackHolder.listener != null) {
      ShareCallbackHolder.listener.onShareSuccess();
    }
    finish();

  }

  @Override
  public void onShareFailure(Exception e) {
    if (ShareCallbackHolder.listener != null) {
      ShareCallbackHolder.listener.onShareFailure(e);
    }
    finish();
  }

  @Override
  public void onShareCancel() {
    if (ShareCallbackHolder.listener != null) {
      ShareCallbackHolder.listener.onShareCancel();
    }
    finish();
  }

  @Override
  public void onLoginSuccess(final UserInfo userInfo) {
    // Posted to the UI thread because a login result can arrive from a worker thread, as in the
    // WeChat subclass. finish() and the caller's listener therefore run on the main thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (LoginCallbackHolder.listener != null) {
          LoginCallbackHolder.listener.onLoginSuccess(userInfo);
        }
        finish();
      }
    });
  }

  @Override
  public void onLoginFailure(final Exception e) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (LoginCallbackHolder.listener != null) {
          LoginCallbackHolder.listener.onLoginFailure(e);
        }
        finish();
      }
    });
  }

  @Override
  public void onLoginCancel() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (LoginCallbackHolder.listener != null) {
          LoginCallbackHolder.listener.onLoginCancel();
        }
        finish();
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Both holders are cleared whichever flow ran, so a listener set for one launch is not reused
    // by the next.
    LoginCallbackHolder.listener = null;
    ShareCallbackHolder.listener = null;
  }
}
