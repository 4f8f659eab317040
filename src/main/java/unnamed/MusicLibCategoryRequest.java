/*
 * Reads the answer's data into a MusicLibCategoryModel with Gson by field name, then replaces any
 * class list the answer left null.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.musiclib.MusicLibCategoryModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Gets the music library's classes; on success responseData is a MusicLibCategoryModel. */
public class MusicLibCategoryRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.voiceapp.example/music/api/get_music_class";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
            MusicLibCategoryModel model = new Gson().fromJson((JsonElement) requestResult.responseData, MusicLibCategoryModel.class);
            if (model.one_level_class == null) {
                // A missing list is replaced by the value a newly constructed model holds, so
                // callers see the model's default instead of Gson's null.
                model.one_level_class = new MusicLibCategoryModel().one_level_class;
            }
            if (model.more_level_class == null) {
                model.more_level_class = new MusicLibCategoryModel().more_level_class;
            }
            requestResult.responseData = model;
        }
    }
}
