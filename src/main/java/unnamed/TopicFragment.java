package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.event.EventVideoNewListAdapter;
import com.yixia.xiaokaxiu.model.TopicContentModle;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.HotVideoRequest;
import com.yixia.xiaokaxiu.requests.video.NewVideoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video tab of a topic page: the topic's hot videos (page type 0) or newest ones, two a row,
 * loaded once the topic is known and again on each refresh.
 */
public class TopicFragment extends SXBaseFragment {

    protected final List<VideoModel> videos = new ArrayList<VideoModel>();
    protected int pageType;
    private ListView listView;
    private BaseAdapter adapter;
    private TopicContentModle topicContent;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setTopicContent(TopicContentModle topicContent) {
        this.topicContent = topicContent;
        refresh();
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_page_list, container, false);
    }

    @Override
    protected void initApplicationView() {
        listView = (ListView) rootView.findViewById(R.id.video_page_list);
        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initApplicationData() {
        refresh();
    }

    protected BaseAdapter createAdapter() {
        return new EventVideoNewListAdapter(mContext, videos);
    }

    protected SXBaseDataRequest createRequest() {
        return pageType == 0 ? new HotVideoRequest() : new NewVideoRequest();
    }

    /** Puts what names the videos' owner into the request; false while it is not known yet. */
    protected boolean putOwner(Map<String, String> params) {
        if (topicContent == null) {
            return false;
        }
        params.put("topicid", ParamUtils.safeString(topicContent.getTopicid()));
        params.put("topic", ParamUtils.safeString(topicContent.getTopic()));
        return true;
    }

    /** True while the list shows its first row from the top, so the page may be pulled to refresh. */
    public boolean isAtTop() {
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
    }

    /** Loads the first page again; nothing happens before the view exists or the owner is known. */
    public void refresh() {
        Map<String, String> params = new HashMap<String, String>();
        if (rootView == null || !putOwner(params)) {
            return;
        }
        params.put("page", "1");
        params.put("limit", "20");
        createRequest().setupWithListener(this, params).execute();
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, final SXRequestResult result) {
        super.requestDidFinished(request, result);
        if (!result.isSuccess() || !(result.responseData instanceof List)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                videos.clear();
                videos.addAll((List<VideoModel>) result.responseData);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
