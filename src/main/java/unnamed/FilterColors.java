package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Colour of the segments a filter effect paints on the edit progress bar, by effect type.
 * Type 0 (no effect) has no colour.
 */
public class FilterColors {
    private static final int[] PALETTE = {0xffff5a5f, 0xff4bd962, 0xff3fa7ff, 0xffffc83d, 0xffb36bff, 0xff2ee6d6};
    private static final Map<Integer, Integer> COLORS = new HashMap<>();

    public static Integer getColor(int type) {
        if (type <= 0) {
            return null;
        }
        Integer color = COLORS.get(type);
        if (color == null) {
            color = PALETTE[COLORS.size() % PALETTE.length];
            COLORS.put(type, color);
        }
        return color;
    }
}
