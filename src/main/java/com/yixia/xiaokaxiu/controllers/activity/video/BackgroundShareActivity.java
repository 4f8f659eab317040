/*
 * Runs a share without user interaction and then closes. After the inherited views are built, it
 * clicks the WeChat-friends button when the inherited shareWeixinCircle flag is set. Otherwise it
 * maps the intent's "tag" extra to a share-button id and clicks that button. The "weibo_story"
 * target has no button click: it hands the "logo_video_path" file to ShareDispatcher when the file
 * exists, and shows a failure toast otherwise. finish() is reached at the end of initViews on
 * every branch.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.text.TextUtils;

import com.yixia.xiaokaxiu.R;

import java.io.File;

import unnamed.ShareDispatcher;
import unnamed.ToastUtils;

public class BackgroundShareActivity extends ShareActivity {

    private int shareTargetIds[] = {
            R.id.weixin,
            R.id.weixin_friends,
            R.id.sina_weibo,
            R.id.qq,
            R.id.qq_zone,
    };

    @Override
    protected void initViews() {
        super.initViews();
        if (shareWeixinCircle) {
            findViewById(R.id.weixin_friends).performClick();
        } else {
            String tag = getIntent().getStringExtra("tag");
            int manuallyShareTarget = resolveShareTarget(tag);

            // Zero means the tag was empty or not one of the known names, so nothing is shared and
            // the activity just finishes.
            if (manuallyShareTarget > 0) {
                if (R.id.weibo_story == manuallyShareTarget) {
                    boolean isSuccess = false;
                    String localVideoPath = getIntent().getStringExtra("logo_video_path");

                    // The share only goes out when the path is non-empty and the file is on disk;
                    // a missing extra or a deleted file both end in the toast.
                    if (!TextUtils.isEmpty(localVideoPath)) {
                        File file = new File(localVideoPath);
                        if (file.exists()) {
                            ShareDispatcher.shareToWeiboStory(context, localVideoPath);
                            isSuccess = true;
                        }
                    }

                    if (!isSuccess) {
                        ToastUtils.show(this, "分享失败");
                    }
                } else {
                    // Reuses the matching share button's click handler so the normal share flow of
                    // the base screen runs.
                    findViewById(manuallyShareTarget).performClick();
                }
            }
        }
        // Runs after every branch, including a failed or skipped share.
        finish();
    }

    /**
     * 解析手动分享类型
     */
    private int resolveShareTarget(String manuallyName) {
        // Stays 0 for empty or unrecognized names, e.g. "qq" gives R.id.qq while "wechat" gives 0.
        int resID = 0;

        if (TextUtils.isEmpty(manuallyName)) {
            return resID;
        }

        if ("weixin".equals(manuallyName)) {
            resID = R.id.weixin;
        } else if ("weixin_friends".equals(manuallyName)) {
            resID = R.id.weixin_friends;
        } else if ("sina_weibo".equals(manuallyName)) {
            resID = R.id.sina_weibo;
        } else if ("weibo_story".equals(manuallyName)) {
            resID = R.id.weibo_story;
        } else if ("qq".equals(manuallyName)) {
            resID = R.id.qq;
        } else if ("qq_zone".equals(manuallyName)) {
            resID = R.id.qq_zone;
        }

        return resID;
    }
}
