package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;

/** The filter kept with a time effect, so the effect can be saved with it. */
public class EffectFilter {
    private final MVEFilter filter;

    public EffectFilter(MVEFilter filter) {
        this.filter = filter;
    }

    public MVEFilter getFilter() {
        return filter;
    }
}
