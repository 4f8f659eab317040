package unnamed;

/**
 * A feature turned on per distribution channel: the channels are kept, comma-separated, under
 * "feature_switch_channels" in the preferences; none is on by default.
 */
public class FeatureSwitch {

    public static boolean isEnabled(String channel) {
        if (channel == null) {
            return false;
        }
        for (String item : Preferences.getInstance().getString("feature_switch_channels", "").split(",")) {
            if (channel.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
