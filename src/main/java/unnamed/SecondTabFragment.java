package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.xiaokaxiu.adapters.topic.TogetherSearchTopicAdapter;
import com.yixia.xiaokaxiu.model.TopicContentModle;

import java.util.List;

/** The topics tab of the duet search: topics whose name holds the keyword, 20 a page. */
public class SecondTabFragment extends TogetherSearchTabFragment<TopicContentModle> {

    @Override
    protected BaseQuickAdapter<?, ?> createAdapter(List<TopicContentModle> rows) {
        return new TogetherSearchTopicAdapter(getActivity(), rows);
    }

    @Override
    protected String keywordParam() {
        return "key";
    }

    @Override
    protected SXBaseDataRequest createRequest() {
        // The found page's topic rows, asked of the topic search.
        return new TopicFoundRequest() {
            @Override
            public String getRequestUrl() {
                return "http://api.clipapp.example/topic/api/search_topic";
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<TopicContentModle> rowsOf(Object responseData) {
        return responseData instanceof List ? (List<TopicContentModle>) responseData : null;
    }
}
