/*
 * Handles QQ login and share by delegating to the QQ helper classes, passing this activity as the
 * result listener so outcomes flow through the base class callbacks.
 */
package com.lorleria.commom.shareloginlib;

import android.content.Intent;

import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.tencent.tauth.Tencent;

import unnamed.LoginListener;
import unnamed.QQLogin;
import unnamed.QQShare;
import unnamed.ShareListener;

public class QQEntryActivity extends BaseEntryActivity {

  @Override
  protected void performShare(ShareContent shareContent, ShareType shareType, ShareListener listener) {
    QQShare qqShare = new QQShare(this);
    // Only the friend and QZone types start a share. Any other type does nothing and leaves the
    // activity open.
    switch (shareType) {
      case QQ_FRIEND:
        qqShare.share(shareContent, ShareType.QQ_FRIEND, this);
        break;
      case QZONE:
        qqShare.share(shareContent, ShareType.QZONE, this);
        break;
      default:
        break;
    }
  }

  @Override protected void performLogin(LoginListener listener) {
    new QQLogin(this).login(listener);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Hands every activity result to the QQ SDK without supplying a listener of its own.
    Tencent.onActivityResultData(requestCode, resultCode, data, null);
  }
}
