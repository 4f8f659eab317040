/*
 * Supplies one HelpHotView for each video in the given list, each built with the fixed width
 * passed in, and gives every view the same play listener. A recycled view only reloads its cover
 * when it currently shows a different URL.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.view.HelpHotView;

import java.util.List;

/** The card stack of HelpHotUI: one square HelpHotView per video, showing its cover. */
public class HelpHotAdapter extends BaseAdapter {
    private final Context context;
    private final List<VideoModel> videos;
    private final int width;
    /**
     * Applied to each view inside getView, so views already on screen keep the old listener until
     * they are bound again.
     */
    private HelpHotView.OnPlayClickListener playClickListener;

    public HelpHotAdapter(Context context, List<VideoModel> videos, int width) {
        this.context = context;
        this.videos = videos;
        this.width = width;
    }

    public void setPlayClickListener(HelpHotView.OnPlayClickListener listener) {
        playClickListener = listener;
    }

    @Override
    public int getCount() {
        // The list is used as given, with no null check, so it must not be null.
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled HelpHotView is reused; anything else, including a null convertView, gets a
        // new view of the given width.
        HelpHotView view = convertView instanceof HelpHotView ? (HelpHotView) convertView : new HelpHotView(context, width);
        view.setPlayClickListener(playClickListener);
        String cover = videos.get(position).getCover();
        // Skips the reload when the recycled view already shows this cover; a null cover is always
        // passed on to the view.
        if (cover == null || !cover.equals(view.getVideoCoverURL())) {
            view.setVideoCoverURL(cover);
        }
        return view;
    }
}
