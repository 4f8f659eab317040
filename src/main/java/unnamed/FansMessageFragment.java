package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.adapters.message.FansMessageAdapter;
import com.yixia.xiaokaxiu.model.FansMessageModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;
import com.yixia.xiaokaxiu.requests.message.NewFriendsRequest;

import java.util.ArrayList;
import java.util.List;

/** The member's new fans. */
public class FansMessageFragment extends MessageListFragment<FansMessageModel> {
    @Override
    protected BaseQuickAdapter<FansMessageModel, ?> createAdapter(List<FansMessageModel> items) {
        return new FansMessageAdapter(getContext(), items);
    }

    /** The new-fans request of the old API, its "list" rows read as FansMessageModel. */
    @Override
    protected SXBaseDataRequest createRequest() {
        return new BaseDataRequest() {
            @Override
            public String getRequestUrl() {
                return new NewFriendsRequest().getRequestUrl();
            }

            @Override
            public void processRequestResult() {
                super.processRequestResult();
                if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
                    List<FansMessageModel> rows = new ArrayList<>();
                    for (JsonElement row : ((JsonElement) requestResult.responseData).getAsJsonObject().get("list").getAsJsonArray()) {
                        rows.add((FansMessageModel) FansMessageModel.initWithDateDic(row.getAsJsonObject()));
                    }
                    requestResult.responseData = rows;
                }
            }
        };
    }
}
