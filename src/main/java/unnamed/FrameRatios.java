package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVESize;

/** Output frame ratios of the costar layouts. */
public class FrameRatios {
    /** Left-right costar: the two videos side by side, 18:16. */
    public static final MVESize costarLeftRight = new MVESize(18, 16);
}
