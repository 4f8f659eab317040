/*
 * Routes Weibo login and share to helper objects that are created on first use and kept for the
 * activity's lifetime. New intents and activity results are forwarded to those helpers.
 */
package com.lorleria.commom.shareloginlib;

import android.content.Intent;

import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;

import unnamed.LoginListener;
import unnamed.ShareListener;
import unnamed.WeiboLogin;
import unnamed.WeiboShare;

public class WeiboEntryActivity extends BaseEntryActivity {

  private WeiboShare weiboShare;
  private WeiboLogin weiboLogin;

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    weiboShare.onNewIntent(intent);
  }

  @Override protected void performShare(ShareContent shareContent, ShareType shareType, ShareListener listener) {
    if (weiboShare == null) {
      weiboShare = new WeiboShare(this);
    }
    // Always shares as the Weibo type, whatever shareType was passed, and reports the outcome
    // through this activity.
    weiboShare.share(shareContent, ShareType.WEIBO, this);
  }

  @Override
  protected void performLogin(LoginListener listener) {
    if (weiboLogin == null) {
      weiboLogin = new WeiboLogin(this);
    }
    weiboLogin.login(listener);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Activity results reach the Weibo SDK through the login helper's SSO handler.
    weiboLogin.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
  }

}
