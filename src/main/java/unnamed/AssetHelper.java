/*
 * Walks the asset tree from its root, recreating each folder under the target directory and
 * streaming each file into place. Any read or write error stops the copy with an IOException.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the app's bundled assets, folders included, into a folder on the device. */
public class AssetHelper {

    public static void copyAssets(Context context, File outDir) throws IOException {
        copy(context.getAssets(), "", outDir);
    }

    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        // A path that lists children is handled as a folder; any other path is opened as a file.
        // The root "" gets no leading slash, so child "fonts" becomes path "fonts", and its child
        // "a.ttf" becomes "fonts/a.ttf".
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copy(assets, path.isEmpty() ? child : path + "/" + child, new File(target, child));
            }
            return;
        }
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
