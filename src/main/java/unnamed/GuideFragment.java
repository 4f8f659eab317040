/*
 * Fetches recommended members with an InterestFriendsRequest when the data step runs, and shows
 * them through a GuideAttentionAdapter backed by the users list. When that request succeeds, the
 * list is refilled through mHandler and the adapter is notified. The done button sends the ids the
 * adapter collected in one AddAttentionRequest and closes the activity without waiting for the
 * answer.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.video.GuideAttentionAdapter;
import com.yixia.xiaokaxiu.model.InterestUserModel;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;
import com.yixia.xiaokaxiu.requests.video.InterestFriendsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Guide to follow: lists the recommended members; the done button follows the ones picked and
 * closes the screen.
 */
public class GuideFragment extends SXBaseFragment {

    /**
     * The adapter is given this same list, so the list is cleared and refilled in place rather
     * than replaced.
     */
    private final List<InterestUserModel> users = new ArrayList<InterestUserModel>();
    private GuideAttentionAdapter adapter;

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_attention, container, false);
    }

    @Override
    protected void initApplicationView() {
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.guide_attention_list);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new GuideAttentionAdapter(users, mContext);
        list.setAdapter(adapter);
        rootView.findViewById(R.id.guide_attention_done).setOnClickListener(this);
    }

    @Override
    protected void initApplicationData() {
        // Sent with an empty parameter map; this fragment is the listener, so the answer arrives
        // in requestDidFinished.
        new InterestFriendsRequest().setupWithListener(this, new HashMap<String, String>()).execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.guide_attention_done) {
            return;
        }
        // The values of the followed map are joined with commas, so "11" and "22" give "11,22", in
        // the map's iteration order.
        String friendIds = TextUtils.join(",", adapter.getFollowedUsers().values());
        // With nothing picked no request is sent, but the screen still closes.
        if (!TextUtils.isEmpty(friendIds)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("friendids", friendIds);
            new AddAttentionRequest().setupWithListener(this, params).execute();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, final SXRequestResult result) {
        super.requestDidFinished(request, result);
        // The AddAttentionRequest answer and any failed request end here without changing the
        // list.
        if (!(request instanceof InterestFriendsRequest) || !result.isSuccess()) {
            return;
        }
        // The list and the adapter are changed through mHandler, not on the thread that delivered
        // the result.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                users.clear();
                users.addAll((List<InterestUserModel>) result.responseData);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
