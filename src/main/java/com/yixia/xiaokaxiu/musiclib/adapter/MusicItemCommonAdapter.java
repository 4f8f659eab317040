/*
 * Feeds a list of VoiceModel rows into a multi-type quick adapter, inflating a vertical or
 * horizontal row layout per view type, each holding a MusicItemView. Every bound row reports back
 * to this adapter for removal, play requests, apply actions and playback completion. The adapter
 * remembers the one playing model, resets the previous row's state and redraws rows by their index
 * in mData. It pauses or stops the shared MusicPlayer singleton.
 */
package com.yixia.xiaokaxiu.musiclib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.view.MusicItemView;

import java.util.List;

import unnamed.LoadMoreFooter;
import unnamed.MusicApplyListener;
import unnamed.MusicPlayer;

/**
 * 音乐库中音乐列表 adapter
 */

public class MusicItemCommonAdapter extends BaseMultiItemQuickAdapter implements MusicItemView.MusicItemClickListener, MusicItemView.CompletionListener {
    /**
     * Removal callbacks from rows are ignored until setDeleteMode(true) is called.
     */
    private boolean deleteMode = false;
    /**
     * Passed to every row on bind. The setter does not redraw, so a new mode shows only on rows
     * bound afterwards.
     */
    private int displayMode = 1;
    private EmptyCallback emptyCallback;
    private Context context;
    private MusicApplyListener listener;
    /**
     * The row last asked to play, or null. It is found again through mData.indexOf, so it relies
     * on VoiceModel equality.
     */
    private VoiceModel playingModel;

    public MusicItemCommonAdapter(Context context, List<VoiceModel> data) {
        super(data);
        this.context = context;
        this.addItemType(0, R.layout.music_common_item_layout);
        this.addItemType(1, R.layout.music_common_horizonal_item_layout);
        setLoadMoreView(new LoadMoreFooter());
    }

    public void setEmptyCallback(EmptyCallback callback) {
        emptyCallback = callback;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public void setListener(MusicApplyListener listener) {
        this.listener = listener;
    }

    /**
     * resId here is the view type from onCreateDefViewHolder: 0 inflates the vertical layout, 1
     * the horizonal one, and anything else returns null. Both layouts must hold a MusicItemView
     * with id item_view, which the holder looks up.
     */
    protected MusicItemViewHolder createItemViewHolder(ViewGroup parent, int resId) {
        if (resId == 0) {
            View convertView = LayoutInflater.from(context)
                    .inflate(R.layout.music_common_item_layout, parent, false);
            MusicItemViewHolder holder = new MusicItemViewHolder(convertView);
            return holder;
        } else if (resId == 1) {
            View convertView = LayoutInflater.from(context)
                    .inflate(R.layout.music_common_horizonal_item_layout, parent, false);
            MusicItemViewHolder holder = new MusicItemViewHolder(convertView);
            return holder;
        }
        return null;
    }

    protected void bindViewHolder(MusicItemViewHolder holder, VoiceModel model) {
        MusicItemView view = holder.musicItemView;
        // Listeners are set again on every bind because row views are recycled across models.
        view.setOnMusicItemClickListener(this);
        view.setOnCompletionListener(this);
        view.setModel(model, getParentPosition(model), displayMode);
    }

    @Override
    public void onRemovedFromCollection(VoiceModel model) {
        if (deleteMode) {
            int indexToRemove = mData.indexOf(model);
            if (indexToRemove >= 0) {
                // The player is stopped before the row is dropped, so a removed item's audio does
                // not keep playing. playingModel is cleared so later pause or finish calls do not
                // touch it.
                if (model.equals(playingModel)) {
                    MusicPlayer.getInstance().stop();
                    playingModel = null;
                }
                mData.remove(indexToRemove);
                // Removing the last item, such as a one-row list losing index 0, triggers a full
                // refresh and onEmpty. Otherwise only that position is animated out.
                if (mData.isEmpty()) {
                    notifyDataSetChanged();
                    if (emptyCallback != null) {
                        emptyCallback.onEmpty();
                    }
                } else {
                    notifyItemRemoved(indexToRemove);
                }
            }
        }
    }

    @Override
    public void onPlayRequested(VoiceModel model) {
        if (playingModel != null) {
            int playingIndex = mData.indexOf(playingModel);
            // The previous row is reset to state 0 and redrawn first. This method redraws the new
            // row but does not set the new model's state itself.
            playingModel.setVoiceState(0);
            notifyItemChanged(playingIndex);
        }
        int index = mData.indexOf(model);
        notifyItemChanged(index);
        playingModel = model;
        getRecyclerView().smoothScrollToPosition(index);
    }

    @Override
    public void onApplyRecord(VoiceModel model) {
        if (listener != null) listener.onApply(model);
    }

    /**
     * Keeps playingModel but sets it to state 3, the same value onPlayFinished uses.
     */
    public void pausePlayback() {
        MusicPlayer.getInstance().pause();
        if (playingModel != null) {
            int playingIndex = mData.indexOf(playingModel);
            playingModel.setVoiceState(3);
            notifyItemChanged(playingIndex);
        }
    }

    @Override
    public void onPlayFinished() {
        if (playingModel != null) {
            int playingIndex = mData.indexOf(playingModel);
            playingModel.setVoiceState(3);
            notifyItemChanged(playingIndex);
        }
    }

    class MusicItemViewHolder extends BaseViewHolder {
        private MusicItemView musicItemView;

        public MusicItemViewHolder(View convertView) {
            super(convertView);
            musicItemView = (MusicItemView) convertView.findViewById(R.id.item_view);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The casts assume every item is a VoiceModel and every holder came from
        // onCreateDefViewHolder.
        bindViewHolder((MusicItemViewHolder) helper, (VoiceModel) item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public interface EmptyCallback {
        public void onEmpty();
    }
}
