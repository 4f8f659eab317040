package unnamed;

import com.google.gson.Gson;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.zalvovel.converter.GsonConverterFactory;
import com.zalvovel.converter.StringConverterFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The Retrofit of the old API host (ShareTextBuilder.apiHost): answers as String or through Gson,
 * calls as RxJava 2 Observables.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private final Retrofit retrofit;
    private final String host;

    private RetrofitClient(String host) {
        this.host = host;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(host.endsWith("/") ? host : host + "/")
                .client(client)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** The client of the current host; a changed host gives a new one. */
    public static synchronized RetrofitClient getInstance() {
        // Setting: the system property app.server.url points the old API host at another server.
        String host = System.getProperty("app.server.url", ShareTextBuilder.apiHost);
        if (instance == null || !instance.host.equals(host)) {
            instance = new RetrofitClient(host);
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * The form fields of a call: a copy of the caller's map without null values, saying who asks
     * (the signed-in member's access token) unless the caller gave a token.
     */
    public static Map<String, String> buildParams(Map<String, String> params) {
        Map<String, String> fields = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    fields.put(entry.getKey(), entry.getValue());
                }
            }
        }
        MemberModel member = UserSession.getCurrentMember();
        if (UserSession.isValidMember(member) && member.accesstoken != null && !fields.containsKey("accesstoken")) fields.put("accesstoken", member.accesstoken);
        return fields;
    }
}
