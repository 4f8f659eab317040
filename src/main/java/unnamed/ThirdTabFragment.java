/*
 * Supplies the music-specific hooks of TogetherSearchTabFragment. It builds the adapter over the
 * rows and a GeMusicByKeyRequest sent with the keyword under "keywords". It casts the response
 * data to rows and hands the keyword to the adapter for display.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.adapters.musiclib.TogetherMusicSearchAdapter;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.requests.voice.GeMusicByKeyRequest;

import java.util.List;

/** The music tab of the duet search: music whose title holds the keyword, 20 a page. */
public class ThirdTabFragment extends TogetherSearchTabFragment<VoiceModel> {

    /**
     * Set only in createAdapter, so showKeyword depends on createAdapter having run first.
     */
    private TogetherMusicSearchAdapter adapter;

    @Override
    protected BaseQuickAdapter<?, ?> createAdapter(List<VoiceModel> rows) {
        adapter = new TogetherMusicSearchAdapter(getActivity(), rows);
        return adapter;
    }

    @Override
    protected String keywordParam() {
        return "keywords";
    }

    @Override
    protected SXBaseDataRequest createRequest() {
        return new GeMusicByKeyRequest();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<VoiceModel> rowsOf(Object responseData) {
        // Response data that is not a List yields null rather than a failed cast. The element type
        // is not checked.
        return responseData instanceof List ? (List<VoiceModel>) responseData : null;
    }

    @Override
    protected void showKeyword(String keyword) {
        adapter.setKeyword(keyword);
    }
}
