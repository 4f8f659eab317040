/*
 * Serves a list of TopicContentModle to a list view and draws each row as a plain TextView holding
 * the topic between '#' marks. The list given to the constructor is read on every call, so changes
 * to it show after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yixia.xiaokaxiu.model.TopicContentModle;

import java.util.List;

/** The found page's topics, one row each with the topic's name. */
public class TopicFoundAdapter extends BaseAdapter {
    private final Context context;
    private final List<TopicContentModle> items;

    public TopicFoundAdapter(Context context, List<TopicContentModle> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public TopicContentModle getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else is replaced.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12 dp in pixels, truncated toward zero: density 1.5 gives 18, density 1.33 gives 15.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText("#" + getItem(position).getTopic() + "#");
        return view;
    }
}
