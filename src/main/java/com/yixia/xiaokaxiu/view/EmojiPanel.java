package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * The emoji panel under a text field: its tabs over a grid of emoji. reset() folds both away
 * while the keyboard is up; show() brings them back.
 */
public class EmojiPanel extends LinearLayout {

    public final View tabLayout;
    public final GridView emojiGrid;

    public EmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new LinearLayout(context);
        emojiGrid = new GridView(context);
        addView(tabLayout);
        addView(emojiGrid);
    }

    public void reset() {
        tabLayout.setVisibility(View.GONE);
        emojiGrid.setVisibility(View.GONE);
    }

    public void show() {
        tabLayout.setVisibility(View.VISIBLE);
        emojiGrid.setVisibility(View.VISIBLE);
    }
}
