package unnamed;

import com.lorleria.mvpowerui.dataservice.info.InfoRequestResult;

import java.util.List;

/** Loading of the long-press effect list. */
public class FilterEffectInfoLoader {
    public interface Callback {
        void onResult(InfoRequestResult result, List<FilterEffectItem> items);
    }
}
