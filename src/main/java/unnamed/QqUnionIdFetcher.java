package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks QQ for the union id of a QQ access token and hands it to onUnionId on the main thread
 * (an empty id when QQ cannot be reached or gives none).
 */
public abstract class QqUnionIdFetcher {

    private static final String UNION_ID_URL = "https://graph.qq.com/oauth2.0/me?unionid=1&access_token=";
    private static final Pattern UNION_ID = Pattern.compile("\"unionid\"\\s*:\\s*\"([^\"]*)\"");

    public abstract void onUnionId(String unionId);

    public void fetch(String accessToken) {
        Request request = new Request.Builder().url(UNION_ID_URL + accessToken).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Matcher matcher = UNION_ID.matcher(response.body() == null ? "" : response.body().string());
                deliver(matcher.find() ? matcher.group(1) : "");
            }
        });
    }

    private void deliver(final String unionId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onUnionId(unionId);
            }
        });
    }
}
