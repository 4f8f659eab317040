package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.VideoContentActivity;
import com.yixia.xiaokaxiu.data.AppPushData;
import com.yixia.xkx.web.WebViewActivity;

/**
 * Opens the screen that a push, banner, schema link or web page's type/data pair points to:
 * type "4" is a video (data = its id), a data that is a web address opens the web view, and any
 * other pair opens the main screen. From an Activity the screen is started for result 10001, so
 * that a push landing screen finishes when it comes back.
 */
public class PushDispatcher {

    public static final int REQUEST_CODE = 10001;

    public static void dispatch(Context context, AppPushData data) {
        if (context == null || data == null || StringUtil.isEmpty(data.getType())) {
            return;
        }
        String target = data.getData();
        Intent intent;
        if ("4".equals(data.getType().trim())) {
            if (StringUtil.isEmpty(target)) {
                return;
            }
            intent = new Intent(context, VideoContentActivity.class);
            intent.putExtra("videoid", target);
        } else if (target != null && (target.startsWith("http://") || target.startsWith("https://"))) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("web_url", target);
        } else {
            intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
