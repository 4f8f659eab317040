package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.AuthAppInfoModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Gets the name and icon of the app that asks to log in (appid); on success responseData is an AuthAppInfoModel. */
public class AppInfoRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/open/api/get_app_info";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement
                && ((JsonElement) requestResult.responseData).isJsonObject()) {
            requestResult.responseData = AuthAppInfoModel.initWithDataDic(
                    ((JsonElement) requestResult.responseData).getAsJsonObject());
        }
    }
}
