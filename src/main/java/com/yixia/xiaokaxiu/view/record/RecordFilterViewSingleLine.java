/*
 * Keeps the base row's buttons and checking but sends each tap's report to a listener of this
 * class's own interface instead of the base one.
 */
package com.yixia.xiaokaxiu.view.record;

import android.content.Context;

import com.yixia.xiaokaxiu.model.VideoFilterModel;

/** The record screen's filter row: a tap reports the filter's theme id and the assets folder. */
public class RecordFilterViewSingleLine extends RecordFilterView {

    /**
     * This interface has the same simple name as the base class's, but the two are different
     * types; the setter below stores this one in its own field.
     */
    public interface OnFilterChangeListener {
        void onFilterChanged(String filterTheme, String filterCheckPath);
    }

    private OnFilterChangeListener listener;

    public RecordFilterViewSingleLine(Context context) {
        super(context);
    }

    public boolean hasFilters() {
        return isInitialized();
    }

    public void setFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the base report entirely, so a listener given through the base class's setter is
     * not called.
     */
    @Override
    protected void onFilterClicked(VideoFilterModel filter) {
        if (listener != null) {
            listener.onFilterChanged(filter.getThemeID(), assetsPath);
        }
    }
}
