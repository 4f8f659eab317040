package unnamed;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/** Shows pictures in Fresco views; the scheme says where the path points. */
public class ImageLoader {

    public enum Scheme {
        LOCAL_FILE_SCHEME
    }

    public static void display(SimpleDraweeView view, String path, Scheme scheme) {
        if (view != null && path != null) {
            view.setImageURI(scheme == Scheme.LOCAL_FILE_SCHEME ? Uri.fromFile(new File(path)) : Uri.parse(path));
        }
    }
}
