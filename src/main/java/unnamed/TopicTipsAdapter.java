package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yixia.xiaokaxiu.model.TopicModel;

import java.util.List;

/** The topics that match the search keyword, one row each with the topic's name. */
public class TopicTipsAdapter extends BaseAdapter {
    private final Context context;
    private final List<TopicModel> items;

    private boolean fromFound;
    private String keyword;

    public void setFromFound(boolean fromFound) {
        this.fromFound = fromFound;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public TopicTipsAdapter(Context context, List<TopicModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public TopicModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText("#" + getItem(position).getName() + "#");
        return view;
    }
}
