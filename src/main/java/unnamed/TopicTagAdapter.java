/*
 * Keeps its own list of topics, which setTopics and updateTopics replace wholesale, and draws each
 * topic as a TextView tag. Items that are TopicModel show their name, and any other type shows its
 * String.valueOf form, so TopicAdapter and other subclasses reuse the same drawing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yixia.xiaokaxiu.model.TopicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen topics shown as tags ("#name#") in a FlowTopicLayout. The screens build it with
 * mode 1 (chosen topics).
 */
public class TopicTagAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> topics = new ArrayList<T>();

    public TopicTagAdapter(Context context, int mode) {
        this.context = context;
    }

    /** Shows the given topics; null shows none. */
    public void setTopics(List<T> newTopics) {
        // Clearing before adding makes every call a full replacement; later changes to the
        // caller's list are not seen, because the elements are copied into this adapter's own
        // list.
        topics.clear();
        if (newTopics != null) {
            topics.addAll(newTopics);
        }
        notifyDataSetChanged();
    }

    public void updateTopics(List<T> newTopics) {
        // Performs the same full replacement as setTopics.
        setTopics(newTopics);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public T getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tag = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        T topic = getItem(position);
        // A null item shows as "#null#" through String.valueOf.
        String name = topic instanceof TopicModel ? ((TopicModel) topic).getName() : String.valueOf(topic);
        tag.setText("#" + name + "#");
        // Padding values are raw pixels, not scaled by density.
        tag.setPadding(12, 6, 12, 6);
        return tag;
    }
}
