/*
 * List adapter that shows each search word as one row of the platform's single-text layout, in the
 * order of the given list.
 */
package com.yixia.xiaokaxiu.adapters.voice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The recent search words, one row each, newest first as the caller gives them. */
public class VoiceSearchHistoryListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<String> names;

    public VoiceSearchHistoryListAdapter(Activity activity, List<String> names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem and getView are
        // not reached.
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; the parent is passed for layout params,
            // but the row is not attached to it.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(names.get(position));
        return convertView;
    }
}
