package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.WBShareModel;

import java.io.File;

/**
 * Share helpers of the old share screens: prepares bitmaps for the share SDKs and hands a share
 * to WeChat, QQ/Qzone or Weibo. WeChat goes through its SDK; the QQ and Weibo SDKs are not in the
 * build, so such a share tells the user that the platform is not available; a local file goes out
 * through the system share sheet.
 */
public class ShareDispatcher {

    /** Longest side of a share thumbnail. */
    private static final int THUMB_SIZE = 150;

    /** Goes through the WeChat SDK: without WeChat (or with one too old) the user is told so. */
    public static void shareToWeixin(Context context, boolean timeline, Bitmap thumb, ShareModel model, int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(context, R.string.sns_weixin_uninstall);
            return;
        }
        if (!api.isWXAppSupportAPI()) {
            ToastUtils.show(context, R.string.sns_weixin_version_low);
            return;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = model.getShare_h5_url();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = new WXMediaMessage(video);
        req.message.title = model.getTitle();
        req.message.description = model.getDescription();
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static void shareToWeixin(Context context, boolean timeline, Bitmap thumb, ShareModel model) {
        shareToWeixin(context, timeline, thumb, model, 0);
    }

    public static void sendToWeixin(Context context, boolean timeline, Bitmap thumb, ShareModel model) {
        shareToWeixin(context, timeline, thumb, model, 0);
    }

    public static void sendToWeixinAsType(Context context, boolean timeline, Bitmap thumb, ShareModel model, int type) {
        shareToWeixin(context, timeline, thumb, model, type);
    }

    public static void shareToQQ(Context context, ShareModel model) {
        unavailable(context, "QQ");
    }

    public static void shareToQq(Context context, ShareModel model) {
        shareToQQ(context, model);
    }

    public static void sendToQq(Context context, ShareModel model) {
        shareToQQ(context, model);
    }

    public static void shareToQZone(Context context, ShareModel model) {
        unavailable(context, "Qzone");
    }

    public static void shareToQzone(Context context, ShareModel model) {
        shareToQZone(context, model);
    }

    public static void sendToQzone(Context context, ShareModel model) {
        shareToQZone(context, model);
    }

    public static void shareToWeibo(Context context, WBShareModel model) {
        unavailable(context, "Weibo");
    }

    public static void sendToWeibo(Context context, WBShareModel model) {
        shareToWeibo(context, model);
    }

    public static void shareToWeiboStory(Context context, String videoPath) {
        unavailable(context, "Weibo");
    }

    /** Offers a saved file to the other apps through the system share sheet. */
    public static void shareFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(path.endsWith(".jpg") || path.endsWith(".png") ? "image/*" : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Scales the bitmap down so that its longest side is at most maxSize; null stays null. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= maxSize) {
            return bitmap;
        }
        float scale = maxSize / (float) longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    public static Bitmap compressBitmap(Bitmap bitmap, int maxSize) {
        return scaleBitmap(bitmap, maxSize);
    }

    public static Bitmap compressBitmap(Bitmap bitmap) {
        return scaleBitmap(bitmap, THUMB_SIZE);
    }

    public static Bitmap compressImage(Bitmap bitmap) {
        return compressBitmap(bitmap);
    }

    public static Bitmap prepareShareBitmap(Bitmap bitmap) {
        return compressBitmap(bitmap);
    }

    private static void unavailable(Context context, String platform) {
        if (context != null) {
            ToastUtils.show(context, platform + " share is not available");
        }
    }
}
