package com.yixia.xiaokaxiu.model;

import android.view.View;

/** A list row that a download or click concerns: its view, positions and id. */
public class ViewEntity {
    private View view;
    private int position;
    private int childPosition;
    private long id;
    private boolean realClick;
    private String recordType;

    public View getView() { return view; }
    public void setView(View view) { this.view = view; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getChildPosition() { return childPosition; }
    public void setChildPosition(int childPosition) { this.childPosition = childPosition; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    /** True when the user tapped the row, false when code triggered it. */
    public boolean isRealClick() { return realClick; }
    public void setRealClick(boolean realClick) { this.realClick = realClick; }
    public String getRecordType() { return recordType; }
    public void setRecordType(String recordType) { this.recordType = recordType; }
}
