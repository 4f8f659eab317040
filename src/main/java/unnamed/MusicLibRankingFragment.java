/*
 * Shows the music ranking in a RecyclerView of rows of type 1003 tagged "ranking".
 * initApplicationData sends RankingRequest for page 1 with up to 50 musics. The request builds a
 * MusicLibRankingAndAlbumCommonModel from the answer object and its "list" array, and the finished
 * callback replaces the shown musics with that model's list through mHandler. Only this one page
 * is loaded, and the adapter is released with the view.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.adapters.musiclib.MusicLibRecyclerAdapter;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.model.musiclib.MusicLibRankingAndAlbumCommonModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The music library's ranking: the musics most shot with, in order, each row showing its rank and
 * its number of works (rows of type 1003).
 */
public class MusicLibRankingFragment extends SXBaseFragment {

    private final List<VoiceModel> musics = new ArrayList<VoiceModel>();
    private MusicLibRecyclerAdapter adapter;

    /** The first page (page, limit) of the ranking; responseData is a MusicLibRankingAndAlbumCommonModel. */
    static class RankingRequest extends BaseDataRequest {
        @Override
        public String getRequestUrl() {
            return "http://api.voiceapp.example/music/api/get_music_rank";
        }

        @Override
        public void processRequestResult() {
            super.processRequestResult();
            // Only an object answer is turned into the model; any other data stays as it was and
            // is then dropped by the type check in requestDidFinished.
            if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement
                    && ((JsonElement) requestResult.responseData).isJsonObject()) {
                JsonObject data = ((JsonElement) requestResult.responseData).getAsJsonObject();
                // The whole object and its "list" array are both handed over, and the value
                // initWithDataDic returns becomes responseData.
                requestResult.responseData = new MusicLibRankingAndAlbumCommonModel().initWithDataDic(data, data.getAsJsonArray("list"));
            }
        }
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_list, container, false);
    }

    @Override
    protected void initApplicationView() {
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.music_list);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MusicLibRecyclerAdapter(mContext, musics, 1003, "ranking");
        list.setAdapter(adapter);
    }

    @Override
    protected void initApplicationData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("limit", "50");
        new RankingRequest().setupWithListener(this, params).execute();
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, final SXRequestResult result) {
        super.requestDidFinished(request, result);
        // Anything but the ranking model, including a failed answer, leaves the current rows.
        if (!result.isSuccess() || !(result.responseData instanceof MusicLibRankingAndAlbumCommonModel)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                musics.clear();
                // The model's list is copied into musics, the list the adapter was built with, so
                // the rows show after the notify.
                musics.addAll(((MusicLibRankingAndAlbumCommonModel) result.responseData).getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.releaseAll();
    }
}
