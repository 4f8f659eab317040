package unnamed;

import com.yixia.xiaokaxiu.controllers.fragments.video.WonderfulShowHotFragment;

/** The featured videos page: the hot (wonderful show) video list. */
public class FeaturedVideosFragment extends WonderfulShowHotFragment {
}
