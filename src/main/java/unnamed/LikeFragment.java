/*
 * Plugs likes into MessageListFragment: createAdapter wraps the given items in a LikeAdapter, and
 * createRequest returns a fresh LikeRequest on every call.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.adapters.message.LikeAdapter;
import com.yixia.xiaokaxiu.model.LikeModel;
import com.yixia.xiaokaxiu.requests.message.LikeRequest;

import java.util.List;

/** The likes of the member's videos. */
public class LikeFragment extends MessageListFragment<LikeModel> {
    @Override
    protected BaseQuickAdapter<LikeModel, ?> createAdapter(List<LikeModel> items) {
        return new LikeAdapter(getContext(), items);
    }

    @Override
    protected SXBaseDataRequest createRequest() {
        return new LikeRequest();
    }
}
