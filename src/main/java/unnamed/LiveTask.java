package unnamed;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yixia.xiaokaxiu.model.MemberModel;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request of the live framework's server: the arguments of execute or start are posted as a
 * form under getParamNames(), in order, and the answer, JSON {result, msg, data}, goes to
 * onAnswer on the main thread (null when none came). Each says who asks: the signed-in member's
 * access token. Setting: the system property
 * app.server.url points the live host at another server.
 */
public abstract class LiveTask extends AsyncTask<Object, Void, JsonObject> {
    private static final String HOST = "http://api.liveapp.example";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    protected static final Gson GSON = new Gson();

    protected abstract String getPath();

    protected abstract String[] getParamNames();

    protected abstract void onAnswer(JsonObject answer);

    /** The address of a path on the live host. */
    public static String url(String path) {
        String server = System.getProperty("app.server.url");
        return (server != null ? server : HOST) + path;
    }

    public void start(Object... args) {
        execute(args);
    }

    @Override
    protected JsonObject doInBackground(Object... args) {
        FormBody.Builder form = new FormBody.Builder();
        String[] names = getParamNames();
        for (int i = 0; i < names.length && i < args.length; i++) {
            form.add(names[i], String.valueOf(args[i]));
        }
        MemberModel member = UserSession.getCurrentMember();
        if (UserSession.isValidMember(member) && member.accesstoken != null) {
            form.add("accesstoken", member.accesstoken);
        }
        Request request = new Request.Builder().url(url(getPath())).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            Logger.log("live request " + request.url() + " failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JsonObject answer) {
        onAnswer(answer);
    }

    protected static boolean isSuccess(JsonObject answer) {
        return answer != null && answer.has("result") && answer.get("result").getAsInt() == 1;
    }

    protected static String message(JsonObject answer) {
        if (answer == null) {
            return "网络错误，请稍后再试";
        }
        return answer.has("msg") && !answer.get("msg").isJsonNull() ? answer.get("msg").getAsString() : "";
    }

    /** The answer's data as the given type, or null when it has none. */
    protected static <T> T data(JsonObject answer, Class<T> type) {
        JsonElement data = answer == null ? null : answer.get("data");
        return data == null || data.isJsonNull() ? null : GSON.fromJson(data, type);
    }
}
