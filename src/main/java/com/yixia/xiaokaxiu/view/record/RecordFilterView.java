package com.yixia.xiaokaxiu.view.record;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VideoFilterModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.StorageUtils;

/**
 * A row of the editor's colour filters, "none" first, then one per entry of the filter assets
 * folder (VideoEditFilterAssets) by name. A tap checks the filter and reports its theme id with
 * the folder the engine loads it from.
 */
public class RecordFilterView extends HorizontalScrollView {

    public interface OnFilterChangeListener {
        void onFilterChange(String filterPath, String filterAssetsPath);
    }

    protected final List<VideoFilterModel> filters = new ArrayList<>();
    protected String assetsPath = "";
    private final LinearLayout row;
    private OnFilterChangeListener filterChangeListener;

    public RecordFilterView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#CC000000"));
        row = new LinearLayout(context);
        addView(row);
        filters.addAll(loadFilters(context));
        File dir = StorageUtils.getFile(context, "VideoEditFilterAssets");
        if (dir != null) {
            assetsPath = dir.getAbsolutePath();
        }
        for (final VideoFilterModel filter : filters) {
            Button button = new Button(context);
            button.setText(filter.getThemeDisplayName());
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterCheckPositionByID(filter.getThemeID());
                    onFilterClicked(filter);
                }
            });
            row.addView(button);
        }
    }

    /** "None", then the entries of the filter assets folder by name. */
    static List<VideoFilterModel> loadFilters(Context context) {
        List<VideoFilterModel> list = new ArrayList<>();
        VideoFilterModel none = new VideoFilterModel();
        none.setThemeDisplayName(context.getString(R.string.record_filter_none));
        list.add(none);
        File dir = StorageUtils.getFile(context, "VideoEditFilterAssets");
        String[] names = dir == null ? null : dir.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                VideoFilterModel filter = new VideoFilterModel();
                filter.setThemeID(name);
                filter.setThemeDisplayName(name);
                list.add(filter);
            }
        }
        return list;
    }

    /** True once the assets folder held filters; before that only "none" is offered. */
    public boolean isInitialized() {
        return filters.size() > 1;
    }

    /** Marks the filter with this theme id; an unknown or empty id marks "none". */
    public void setFilterCheckPositionByID(String themeID) {
        VideoFilterModel probe = new VideoFilterModel();
        probe.setThemeID(themeID);
        int checked = Math.max(filters.indexOf(probe), 0);
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(i == checked);
            row.getChildAt(i).setBackgroundColor(i == checked ? Color.parseColor("#FFFF4081") : Color.TRANSPARENT);
        }
    }

    public void setFilterChangeListener(OnFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    protected void onFilterClicked(VideoFilterModel filter) {
        if (filterChangeListener != null) {
            filterChangeListener.onFilterChange(filter.getThemeID(), assetsPath);
        }
    }
}
