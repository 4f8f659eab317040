/*
 * Answers the listener at once, on the caller's thread, with Success and a copy of the held items,
 * so the listener may change its list without touching the loader's.
 */
package unnamed;

import com.lorleria.mvpowerui.dataservice.info.InfoRequestResult;

import java.util.ArrayList;
import java.util.List;

/** Gives the effect items whose packages are on the device. */
public class EffectInfoLoader {
    public interface LoadListener {
        void onLoaded(InfoRequestResult result, List<EffectItem> list);
    }

    private final List<EffectItem> items = new ArrayList<EffectItem>();

    public void loadEffectInfos(LoadListener listener) {
        listener.onLoaded(InfoRequestResult.Success, new ArrayList<EffectItem>(items));
    }
}
