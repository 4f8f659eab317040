package unnamed;

import android.content.Context;

import com.yixia.xiaokaxiu.model.TopicModel;

import java.util.List;

/** The topics that match the search keyword, one row each with the topic's name. */
public class TopicTipsAdapter extends TopicHistoryAdapter {
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public TopicTipsAdapter(Context context, List<TopicModel> items) {
        super(context, items);
    }
}
