/*
 * Creates one selectable row per MenuNumberType in enum order, labels each row from LABELS at the
 * same index, and keeps the rows in insertion order under the type names. Selection is shown
 * through each row's selected state, and the row of MenuNumber.menuselectNumber starts selected.
 */
package com.yixia.xiaokaxiu.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The entries of the left menu, one row per MenuNumber.MenuNumberType, kept in leftmenuList under
 * the type's name. A tap marks the row as the selected one and reports its type to the listener.
 */
public class LeftMenuList extends LinearLayout {

    /**
     * Indexed by enum ordinal: the order must follow MenuNumberType, and there must be at least as
     * many labels as types, or the constructor throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] LABELS = {
            R.string.left_menu_recording_video, R.string.left_menu_wonderful_show, R.string.left_menu_help_hot,
            R.string.left_menu_music_data, R.string.left_menu_local_video, R.string.left_menu_add_friend,
            R.string.left_menu_setting};

    public final Map<String, View> leftmenuList = new LinkedHashMap<>();
    private MenuSelectListener listener;

    public LeftMenuList(Context context) {
        this(context, null);
    }

    public LeftMenuList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        MenuNumber.MenuNumberType[] types = MenuNumber.MenuNumberType.values();
        for (int i = 0; i < types.length; i++) {
            final MenuNumber.MenuNumberType type = types[i];
            TextView row = new TextView(context);
            row.setText(LABELS[i]);
            row.setPadding(padding, padding, padding, padding);
            StateListDrawable background = new StateListDrawable();
            // The selected state is added first because a StateListDrawable uses the first
            // matching entry, and the empty set matches every state.
            background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(Color.LTGRAY));
            background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            row.setBackground(background);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the listener is told, so the listener sees
                    // the new row already selected.
                    setselectMenu(type.name());
                    if (listener != null) {
                        listener.onItemSelect(type);
                    }
                }
            });
            addView(row);
            leftmenuList.put(type.name(), row);
        }
        setselectMenu(MenuNumber.menuselectNumber.name());
    }

    public void setOnItemSelectedListener(MenuSelectListener listener) {
        this.listener = listener;
    }

    /** Marks the row of the named type as selected and the others as not. */
    public void setselectMenu(String type) {
        for (Map.Entry<String, View> entry : leftmenuList.entrySet()) {
            // A name that matches no key leaves every row unselected.
            entry.getValue().setSelected(entry.getKey().equals(type));
        }
    }
}
