package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorleria.mvpowerlibrary.wrapper.MVEBeautyEffect;
import com.lorleria.mvpowerlibrary.wrapper.MVEFaceBeautyParameters;

/**
 * The camera's beauty settings: skin smoothing, face shape (primary) and ruddiness (secondary),
 * each 0..100, kept in the app's preferences.
 */
public class BeautyParams {
    public static final int SMOOTH_TYPE = 0;
    public static final int SHAPE_TYPE = 1;
    public static final int RED_TYPE = 2;

    private static final String PREFS = "beauty_params";
    private static final int DEFAULT_VALUE = 50;

    private final SharedPreferences prefs;
    private int smooth;
    private int primary;
    private int secondary;

    public BeautyParams(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        smooth = prefs.getInt("smooth", DEFAULT_VALUE);
        primary = prefs.getInt("primary", DEFAULT_VALUE);
        secondary = prefs.getInt("secondary", DEFAULT_VALUE);
    }

    /** Brings a slider value of any of the types into the stored range 0..100. */
    public static int convert(int value, int type) {
        return Math.max(0, Math.min(100, value));
    }

    public int getSmooth() {
        return smooth;
    }

    public void setSmooth(int smooth) {
        this.smooth = smooth;
        prefs.edit().putInt("smooth", smooth).apply();
    }

    public int getPrimary() {
        return primary;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
        prefs.edit().putInt("primary", primary).apply();
    }

    public int getSecondary() {
        return secondary;
    }

    public void setSecondary(int secondary) {
        this.secondary = secondary;
        prefs.edit().putInt("secondary", secondary).apply();
    }

    /** The beauty effect at the face-shape level. */
    public MVEBeautyEffect getEffect() {
        return new MVEBeautyEffect(null, 0, primary);
    }

    /** The parameters handed to the face beauty engine. */
    public MVEFaceBeautyParameters toNativeParams() {
        return new MVEFaceBeautyParameters();
    }

    public MVEFaceBeautyParameters getFaceBeautyParameters() {
        return toNativeParams();
    }
}
