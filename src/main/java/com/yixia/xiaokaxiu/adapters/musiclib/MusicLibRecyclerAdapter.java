/*
 * Shows VoiceModel rows, each a MusicLibView built in code for the given library type rather than
 * inflated from XML. Every row view shares the adapter's downloadRequests list and reports back
 * through onVoiceStateChanged, which resets the previously tracked model before tracking the new
 * one, so one model is tracked at a time. releaseAll resets that model, cancels and clears the
 * shared downloads and stops the shared MusicPlayer, for use when the owner is torn down.
 */
package com.yixia.xiaokaxiu.adapters.musiclib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.view.MusicLibView;
import com.yixia.xiaokaxiu.view.musiclib.BaseMusicLibView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadManager;
import unnamed.MusicPlayer;

/**
 * 音乐库的适配
 */

public class MusicLibRecyclerAdapter extends BaseQuickAdapter<VoiceModel, BaseViewHolder> implements BaseMusicLibView.VoiceStateChangeListener {
    private Context context;
    private List<VoiceModel> voiceModels = new ArrayList<>();
    private VoiceModel playingModel;
    /**
     * Handed by reference to every MusicLibView, so downloads they add here are the ones
     * clearDownloads cancels.
     */
    private List<DownloadManager> downloadRequests = new ArrayList<>();
    private int libType;
    private String from;
    /**
     * Read at bind time, so setFromType only affects rows bound after it is called.
     */
    private int fromType;

    public MusicLibRecyclerAdapter(Context context, List<VoiceModel> data, int libType, String from) {
        super(R.layout.view_music_lib, data);
        this.context = context;
        this.voiceModels = data;
        this.libType = libType;
        this.from = from;
    }

    protected void bindItem(MusicLibViewHolder holder, VoiceModel model) {
        MusicLibView musicLibView = (MusicLibView) holder.getConvertView();
        musicLibView.setFromType(fromType);
        int position = holder.getLayoutPosition();
        musicLibView.setFrom(from);
        musicLibView.setModel(model, position);
        // Only the last row shows its line; with 5 items that is position 4.
        if (position == getItemCount() - 1) {
            musicLibView.setLineVisible(true);
        } else {
            musicLibView.setLineVisible(false);
        }
    }

    protected MusicLibViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        MusicLibView musicLibView = new MusicLibView(context, libType);
        musicLibView.setDownloadFileGroupRequests(downloadRequests);
        musicLibView.setVoiceStateChangeListener(MusicLibRecyclerAdapter.this);
        MusicLibViewHolder viewHolder = new MusicLibViewHolder(musicLibView);
        return viewHolder;
    }

    class MusicLibViewHolder extends BaseViewHolder {

        MusicLibViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onVoiceStateChanged(VoiceModel model) {
        // The old model is reset before the new one is stored; if the same model reports again it
        // is reset to state 0 and still kept as playingModel.
        this.stopPlaying();
        this.playingModel = model;
    }

    public void releaseAll() {
        stopPlaying();
        clearDownloads();
        MusicPlayer.getInstance().stop();
    }

    private void stopPlaying() {
        // A reset happens only when the tracked model is playing or has a non-zero state, and then
        // the whole list is refreshed once.
        if (playingModel != null && (playingModel.isPlaying() || playingModel.getVoiceState() != 0)) {
            playingModel.setPlaying(false);
            playingModel.setVoiceState(0);
            this.notifyDataSetChanged();
        }

    }

    private void clearDownloads() {
        // Null entries are skipped; the list is emptied afterwards whether or not any were
        // cancelled.
        for (int i = 0; i < this.downloadRequests.size(); i++) {
            if (this.downloadRequests.get(i) != null) {
                this.downloadRequests.get(i).cancel();
            }
        }
        this.downloadRequests.clear();
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceModel item) {
        this.bindItem((MusicLibViewHolder) helper, item);

    }

    @Override
    protected MusicLibViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }
}
