/*
 * Points a base data request at the album info endpoint and, after the base handling has run,
 * turns a successful reply's JSON data into an album content model.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.musiclib.MusicLibCategoryAlbumContentModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** An album of the music library (by classid): its name, description and cover, as a MusicLibCategoryAlbumContentModel. */
public class AlbumContentRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "http://api.voiceapp.example/music/api/get_album_info";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            JsonElement data = (JsonElement) requestResult.responseData;
            // If a successful reply has no data, or its data is not a JSON object, responseData
            // becomes null, so callers get either the model or null.
            requestResult.responseData = data != null && data.isJsonObject()
                    ? new MusicLibCategoryAlbumContentModel().initWithDataDic(data.getAsJsonObject()) : null;
        }
    }
}
