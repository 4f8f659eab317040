package com.yixia.entity;

import android.view.View;

/** A list row being downloaded: its view, position and id, the click kind, and the progress. */
public class ViewEntity {
    private View view;
    private int position;
    private long id;
    private boolean realClick;
    private int progress;

    public View getView() { return view; }
    public void setView(View view) { this.view = view; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public boolean isRealClick() { return realClick; }
    public void setRealClick(boolean realClick) { this.realClick = realClick; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
}
