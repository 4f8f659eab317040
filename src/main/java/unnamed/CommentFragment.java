/*
 * Supplies the two pieces MessageListFragment asks its subclasses for: the adapter that draws
 * CommentMessModel rows, and the request that fetches them.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.adapters.message.CommentAdapter;
import com.yixia.xiaokaxiu.model.CommentMessModel;
import com.yixia.xiaokaxiu.requests.message.CommentRequest;

import java.util.List;

/** The comments on the member's videos. */
public class CommentFragment extends MessageListFragment<CommentMessModel> {
    @Override
    protected BaseQuickAdapter<CommentMessModel, ?> createAdapter(List<CommentMessModel> items) {
        return new CommentAdapter(getContext(), items);
    }

    @Override
    protected SXBaseDataRequest createRequest() {
        // Returns a new CommentRequest on every call.
        return new CommentRequest();
    }
}
