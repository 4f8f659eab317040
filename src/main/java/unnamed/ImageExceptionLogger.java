package unnamed;

import android.util.Log;

/** Logs a picture that could not be decoded for lack of memory. */
public class ImageExceptionLogger {
    public static void log(String message) {
        Log.e("Image", message);
    }

    public static void log(Throwable error) {
        Log.e("Image", "decode failed: " + error.getMessage(), error);
    }
}
