/*
 * Feeds a list view with search-history strings: getCount sizes the list, and getView fills each
 * row's search_text label, reusing a recycled row when the list view passes one in. The list is
 * kept by reference, not copied.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

import java.util.List;

/** The words searched before, newest first, one row each. */
public class HistoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> items;

    public HistoryAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false, because the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.search_text)).setText(items.get(position));
        return convertView;
    }
}
