/*
 * Turns the report-type answer into a List of ReportTypeModel after the base class has processed
 * it. The data may be the array itself or an object whose "list" field holds the array. Any other
 * JsonElement becomes an empty list.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yixia.xiaokaxiu.model.ReportTypeModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

/** Gets the reasons a member can be reported for; on success responseData is a List of ReportTypeModel. */
public class ReportTypeRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/report/api/get_report_type";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        // Base processing runs first, so success and the raw data are known here; a failed answer,
        // or data that is not a JsonElement, is left as it is.
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
            JsonElement data = (JsonElement) requestResult.responseData;
            // Unwraps {"list": [...]} so both answer shapes reach the same array handling.
            if (data.isJsonObject() && data.getAsJsonObject().has("list")) {
                data = data.getAsJsonObject().get("list");
            }
            // Non-array data, such as an object without "list", gives an empty list rather than
            // null.
            List<ReportTypeModel> list = data.isJsonArray()
                    ? new Gson().<List<ReportTypeModel>>fromJson(data, new TypeToken<List<ReportTypeModel>>() {}.getType())
                    : new ArrayList<ReportTypeModel>();
            requestResult.responseData = list;
        }
    }
}
