package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.PhoneMemberModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gets one page of the member's uploaded contacts with their member state (page); on success
 * responseData is a List of PhoneMemberModel without the rows already listed in the pages before.
 * Result 502: no contact is a member; 503: the address book is not bound.
 */
public class FriendsPageRequest extends BaseDataRequest {

    private final List<PhoneMemberModel> listed;
    private final int page;

    public FriendsPageRequest(ArrayList<PhoneMemberModel> listed, int page) {
        this.listed = listed;
        this.page = page;
    }

    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/member/api/get_phone_friends";
    }

    @Override
    protected Map<String, String> warpRequestParameters(Map<String, String> requestParameters) {
        if (!requestParameters.containsKey("page")) {
            requestParameters.put("page", String.valueOf(page));
        }
        return super.warpRequestParameters(requestParameters);
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
            JsonElement data = (JsonElement) requestResult.responseData;
            if (data.isJsonObject() && data.getAsJsonObject().has("list")) {
                data = data.getAsJsonObject().get("list");
            }
            List<PhoneMemberModel> list = new ArrayList<PhoneMemberModel>();
            if (data.isJsonArray()) {
                for (JsonElement item : data.getAsJsonArray()) {
                    PhoneMemberModel model = (PhoneMemberModel) PhoneMemberModel.initWithDataDic(item.getAsJsonObject());
                    if (listed == null || !listed.contains(model)) {
                        list.add(model);
                    }
                }
            }
            requestResult.responseData = list;
        }
    }
}
