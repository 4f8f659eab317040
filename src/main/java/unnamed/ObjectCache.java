/*
 * Saves and loads serializable objects by key, using a static in-memory map backed by one file per
 * key in the app cache's object_cache folder. Both methods are synchronized on the class. A load
 * served from memory returns the very instance that was saved or read before.
 */
package unnamed;

import android.app.Application;

import com.yixia.libs.android.SXBaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps serializable objects under a key: in memory, and in the app's cache folder so that
 * they outlive the process.
 */
public class ObjectCache {
    private static final Map<String, Object> memory = new HashMap<String, Object>();

    /**
     * The file name is the Md5Utils digest of the key. When there is no application instance this
     * returns null, and only memory is used.
     */
    private static File file(String key) {
        Application app = SXBaseApplication.getInstance();
        return app == null ? null : new File(new File(app.getCacheDir(), "object_cache"), Md5Utils.digest(key));
    }

    public static synchronized void save(Serializable object, String key) {
        // Memory is updated before the file write, so a failed write still leaves the object
        // loadable within this process.
        memory.put(key, object);
        File file = file(key);
        if (file == null) {
            return;
        }
        // The folder is created on demand. Any failure to open or write the file is logged, not
        // thrown.
        file.getParentFile().mkdirs();
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            ErrorLogger.log("ObjectCache", e);
        }
    }

    /** The object saved under the key, null when there is none. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T load(String key) {
        // This checks containsKey rather than testing for null, so a key saved with a null value
        // returns null without touching the disk.
        if (memory.containsKey(key)) {
            return (T) memory.get(key);
        }
        File file = file(key);
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            FileInputStream fileIn = new FileInputStream(file);
            try {
                ObjectInputStream in = new ObjectInputStream(fileIn);
                Object object = in.readObject();
                // An object read from disk is kept in memory, so later loads of the same key skip
                // the file.
                memory.put(key, object);
                return (T) object;
            } finally {
                fileIn.close();
            }
        } catch (Exception e) {
            ErrorLogger.log("ObjectCache", e);
            return null;
        }
    }
}
