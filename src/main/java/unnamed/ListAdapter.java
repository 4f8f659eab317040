/*
 * Adapts a list of items for a list view, building or reusing a plain TextView row for each
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over items of one type, each shown as one line of its text. */
public class ListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int type;
    private final List<T> items = new ArrayList<T>();

    public ListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView, so a row of another kind is never
        // written into.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // String.valueOf turns a null item into the text null rather than throwing.
        view.setText(String.valueOf(items.get(position)));
        return view;
    }
}
