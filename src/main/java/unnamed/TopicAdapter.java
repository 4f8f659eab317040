package unnamed;

import android.content.Context;

import com.yixia.xiaokaxiu.model.TopicModel;

import java.util.List;

/** The topic tags under a video (mode 2): its topics, shown in a FlowTopicLayout. */
public class TopicAdapter extends TopicTagAdapter<TopicModel> {
    public TopicAdapter(Context context, int mode) {
        super(context, mode);
    }

    public void setItems(List<TopicModel> items) {
        setTopics(items);
    }
}
