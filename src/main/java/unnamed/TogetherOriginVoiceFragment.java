/*
 * Supplies MessageListFragment with the original-voice list: the same MergeTogetherMsgModel rows
 * as the together list, but drawn by TogetherOriginVoiceListAdapter and fetched from the
 * origin-voice endpoint.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.adapters.message.TogetherOriginVoiceListAdapter;
import com.yixia.xiaokaxiu.model.MergeTogetherMsgModel;

import java.util.List;

/** The videos made with the member's original voice. */
public class TogetherOriginVoiceFragment extends MessageListFragment<MergeTogetherMsgModel> {
    @Override
    protected BaseQuickAdapter<MergeTogetherMsgModel, ?> createAdapter(List<MergeTogetherMsgModel> items) {
        return new TogetherOriginVoiceListAdapter(getContext(), items);
    }

    @Override
    protected SXBaseDataRequest createRequest() {
        // Only the endpoint differs from the together list; the row class stays
        // MergeTogetherMsgModel, so the shared base class parses both alike.
        return listRequest("http://api.clipapp.example/message/api/get_member_origin_voice", MergeTogetherMsgModel.class);
    }
}
