/*
 * Lists the comments that @ the member by supplying the adapter and the request that its
 * MessageListFragment base uses for AboutMeModel items.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.adapters.message.AboutMeAdapter;
import com.yixia.xiaokaxiu.model.AboutMeModel;
import com.yixia.xiaokaxiu.requests.message.AboutMeRequest;

import java.util.List;

/** The comments that @ the member. */
public class AboutMeFragment extends MessageListFragment<AboutMeModel> {
    @Override
    protected BaseQuickAdapter<AboutMeModel, ?> createAdapter(List<AboutMeModel> items) {
        // The adapter gets the items it is handed along with the fragment's context.
        return new AboutMeAdapter(getContext(), items);
    }

    @Override
    protected SXBaseDataRequest createRequest() {
        return new AboutMeRequest();
    }
}
