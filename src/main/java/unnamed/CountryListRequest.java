/*
 * Fetches the country list. After the base class handles the response, a successful JSON body is
 * replaced by a List of ChooseCountryModel parsed with Gson.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yixia.xiaokaxiu.model.ChooseCountryModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.List;

/** Gets the countries of the phone-number picker; on success responseData is a List of ChooseCountryModel. */
public class CountryListRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "https://api.xiaokaxiu.com/common/api/get_country_list";
    }

    @Override
    public void processRequestResult() {
        // The base class runs first so that requestResult and its success flag are filled in
        // before they are read.
        super.processRequestResult();
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
            JsonElement data = (JsonElement) requestResult.responseData;
            // The body may be an object with a "list" member or the array itself, and both are
            // parsed the same way.
            JsonElement list = data.isJsonObject() && data.getAsJsonObject().has("list") ? data.getAsJsonObject().get("list") : data;
            requestResult.responseData = new Gson().fromJson(list, new TypeToken<List<ChooseCountryModel>>() {
            }.getType());
        }
    }
}
