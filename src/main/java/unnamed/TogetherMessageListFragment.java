/*
 * Plugs the together-message screen into MessageListFragment: createAdapter wraps the item list
 * that the base class passes in, and createRequest gives listRequest this list's endpoint with
 * MergeTogetherMsgModel as the row type.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.adapters.message.TogetherMessageListAdapter;
import com.yixia.xiaokaxiu.model.MergeTogetherMsgModel;

import java.util.List;

/** The "together" messages: videos made together with the member's. */
public class TogetherMessageListFragment extends MessageListFragment<MergeTogetherMsgModel> {
    @Override
    protected BaseQuickAdapter<MergeTogetherMsgModel, ?> createAdapter(List<MergeTogetherMsgModel> items) {
        return new TogetherMessageListAdapter(getContext(), items);
    }

    @Override
    protected SXBaseDataRequest createRequest() {
        // The row class given here must match the adapter's item type, since both read the same
        // MergeTogetherMsgModel rows.
        return listRequest("http://api.clipapp.example/message/api/get_member_together", MergeTogetherMsgModel.class);
    }
}
