/*
 * A tap on the search button sends a keyword request for the trimmed key, and its answer replaces
 * the shown rows on the handler's thread. The adapter calls back into this fragment for both
 * choices and collections. A chosen sound is parked in RecommendVoiceListFragment.pendingVoice
 * before a recorder activity starts. Collecting or uncollecting sends a request with the music id
 * and calls FavoriteVoiceFragment's add or delete at once, without waiting for the server's
 * answer.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.util.VoiceHelper;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.voice.VoiceLibListAdapter;
import com.yixia.xiaokaxiu.controllers.activity.together.InitiateRecorderActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.MediaRecorderActivity;
import com.yixia.xiaokaxiu.controllers.fragments.video.MusicDataFragment;
import com.yixia.xiaokaxiu.controllers.fragments.video.RecommendVoiceListFragment;
import com.yixia.xiaokaxiu.controllers.fragments.voice.FavoriteVoiceFragment;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.requests.voice.CollectMusicRequest;
import com.yixia.xiaokaxiu.requests.voice.DeleteCollectMusicRequest;
import com.yixia.xiaokaxiu.requests.voice.GeMusicByKeyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The voice search page: the sounds whose title or lyric hold the typed key, listed as in the
 * voice library (-2 marks the search source), with the key highlighted. A chosen sound goes to
 * the recorder as the voice library's choice does.
 */
public class VoiceSearchFragment extends SXBaseFragment implements VoiceHelper.VoiceChooseFinishListener,
        VoiceHelper.VoiceCollectionListener {

    /**
     * Handed to the adapter at creation and never reassigned, since it is final; results change it
     * in place by clearing and refilling it.
     */
    private final List<VoiceModel> voices = new ArrayList<VoiceModel>();
    private EditText searchEdit;
    private VoiceLibListAdapter adapter;

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voice_search, container, false);
    }

    @Override
    protected void initApplicationView() {
        searchEdit = (EditText) rootView.findViewById(R.id.voice_search_edit);
        ListView list = (ListView) rootView.findViewById(R.id.voice_search_list);
        // The fragment passes itself twice because it implements both VoiceHelper listener
        // interfaces, whose callbacks are handled below.
        adapter = new VoiceLibListAdapter(getActivity(), voices, list, -2, this, this);
        list.setAdapter(adapter);
        // The fragment itself is the click listener, and onClick acts only on the search button's
        // id.
        rootView.findViewById(R.id.voice_search_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voice_search_btn) {
            // The key is trimmed, so a key of only spaces counts as empty: nothing is sent and the
            // earlier results stay on screen.
            String key = searchEdit.getText().toString().trim();
            if (!StringUtil.isEmpty(key)) {
                // The key is set before the request is sent, so it is already in place when the
                // answer's rows are shown.
                adapter.setSearchString(key);
                Map<String, String> params = new HashMap<String, String>();
                params.put("keywords", key);
                params.put("page", "1");
                params.put("limit", "30");
                // Each search asks for page 1 with a limit of 30, so it starts over with at most
                // 30 results, and no later page is requested.
                new GeMusicByKeyRequest().setupWithListener(this, params).execute();
            }
        }
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, final SXRequestResult result) {
        // Every request this fragment sends ends here, including collect and uncollect, and the
        // instanceof check passes only the keyword search on.
        super.requestDidFinished(request, result);
        if (request instanceof GeMusicByKeyRequest && result.isResponseSuccess()
                && result.responseData instanceof List) {
            // The check runs on the calling thread, but the list change and notifyDataSetChanged
            // are posted to mHandler, so the adapter's data is touched only inside the posted
            // runnable.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    voices.clear();
                    // Only List was checked, not the element type, so the rows are taken as
                    // VoiceModel just as they arrive.
                    voices.addAll((List<VoiceModel>) result.responseData);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onVoiceChooseFinished(VoiceModel voiceModel, int source) {
        // The intent carries no extra, so the chosen voice is handed over through this static
        // field before the recorder starts.
        RecommendVoiceListFragment.pendingVoice = voiceModel;
        // The recorder depends on the static origin value: any value other than
        // "from_initate_record_activity", null included, opens MediaRecorderActivity, because
        // equals is called on the literal.
        boolean initiate = "from_initate_record_activity".equals(MusicDataFragment.mMusicDataFragmentFrom);
        startActivity(new Intent(getActivity(), initiate ? InitiateRecorderActivity.class : MediaRecorderActivity.class));
    }

    @Override
    public void onVoiceCollectionFinish(VoiceModel voiceModel) {
        // The request is sent first, then the local favorite list is changed at once, without
        // waiting for the server's answer.
        collect(new CollectMusicRequest(), voiceModel);
        FavoriteVoiceFragment.addFavoritedVoiceModel(voiceModel);
    }

    @Override
    public void onVoiceDeleteCollectionFinish(VoiceModel voiceModel) {
        collect(new DeleteCollectMusicRequest(), voiceModel);
        FavoriteVoiceFragment.deleteFavoritedVoiceModel(voiceModel);
    }

    /**
     * Collect and uncollect both use this: did is the sound's music id and type "1" marks a music.
     * The answer comes back to requestDidFinished, which only passes it to the base class.
     */
    private void collect(SXBaseDataRequest request, VoiceModel voiceModel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("did", voiceModel.musicid);
        params.put("type", "1");
        request.setupWithListener(this, params).execute();
    }
}
