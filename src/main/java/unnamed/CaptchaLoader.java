/*
 * Fetches captcha images over HTTP with one shared OkHttp client and shows each on an ImageView.
 * Every load adds a fresh random token to the URL, and that token becomes current only after its
 * image decodes. The token change and the image update happen together on the main thread, so
 * getCaptchaToken returns the token of the picture on screen.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the picture code shown after a failed password login. Each load asks for a new picture
 * under a new token; the login then sends the typed answer with getCaptchaToken.
 */
public class CaptchaLoader {

    /**
     * Single shared instance, so the token saved by a load is still there when the login step
     * reads it.
     */
    private static final CaptchaLoader INSTANCE = new CaptchaLoader();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until a load succeeds; written only on the main thread.
     */
    private String captchaToken;

    public static CaptchaLoader getInstance() {
        return INSTANCE;
    }

    public String getCaptchaToken() {
        return captchaToken;
    }

    public void loadImage(String url, final ImageView imageView) {
        final String newToken = UUID.randomUUID().toString();
        // Uses "&" when the URL already has a query: "a?x=1" becomes "a?x=1&token=<uuid>", and "a"
        // becomes "a?token=<uuid>".
        String tokenUrl = url + (url.contains("?") ? "&" : "?") + "token=" + newToken;
        client.newCall(new Request.Builder().url(tokenUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) {
                    return;
                }
                // Runs on OkHttp's background thread, so reading the whole body blocks there and
                // not the UI.
                byte[] bytes = response.body().bytes();
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // A body that is not an image decodes to null, and then neither the token nor the
                // view changes.
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Set in the same main-thread step as the image, so the stored token
                            // always belongs to the picture shown.
                            captchaToken = newToken;
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
