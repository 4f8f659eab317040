package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a push client's result to the app: a broadcast inside the app's package with the push
 * platform, the result code, the registration id and the optional alias and tag.
 */
public class PushResultBroadcaster {
    public static final String ACTION_PUSH_RESULT = "com.lorleria.simple.push.RESULT";

    public static void sendResult(Context context, int platform, int code, String registerId, String alias, String tag) {
        Intent intent = new Intent(ACTION_PUSH_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("platform", platform);
        intent.putExtra("code", code);
        intent.putExtra("register_id", registerId);
        intent.putExtra("alias", alias);
        intent.putExtra("tag", tag);
        context.sendBroadcast(intent);
    }
}
