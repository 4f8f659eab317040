package unnamed;

import android.os.AsyncTask;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a status to Weibo with the member's token (token, text, whether to add the location, the
 * live's scid); Weibo's answer goes to onResponse. Nothing is reported when Weibo does not answer.
 * Setting: the system property app.server.url points the Weibo host at another server.
 */
public abstract class WeiboShareTask extends AsyncTask<Object, Void, String> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void start(String token, String text, boolean setLoc, String scid) {
        execute(token, text, setLoc, scid);
    }

    @Override
    protected String doInBackground(Object... args) {
        FormBody.Builder form = new FormBody.Builder().add("access_token", String.valueOf(args[0])).add("status", String.valueOf(args[1]))
                .add("setLoc", String.valueOf(args[2])).add("scid", String.valueOf(args[3]));
        String server = System.getProperty("app.server.url");
        String url = (server != null ? server : "https://api.weibo.com") + "/2/statuses/share.json";
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.body().string();
        } catch (Exception e) {
            Logger.log("weibo share failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            onResponse(result);
        }
    }

    public abstract void onResponse(String result);
}
