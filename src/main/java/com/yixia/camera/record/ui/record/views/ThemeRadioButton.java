/*
 * A radio button that paints its own background on toggle: init reads a transparent colour and a
 * theme colour from resources and registers the button as its own checked-change listener, and
 * onCheckedChanged swaps the background between the two.
 */
package com.yixia.camera.record.ui.record.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.yixia.playlib.R;

/**
 * 支持多种状态的RadioButton
 */
public class ThemeRadioButton extends RadioButton implements CompoundButton.OnCheckedChangeListener {
    //check状态时选中的背景颜色
    private int uncheckedColor;
    //uncheck状态时选中的背景颜色
    private int checkedColor;

    public ThemeRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ThemeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeRadioButton(Context context) {
        super(context);
        init();
    }


    private void init() {
        uncheckedColor = getResources().getColor(R.color.transparent);
        checkedColor = getResources().getColor(R.color.camera_theme_selected_bgcolor);
        // A CompoundButton holds only one such listener, so code that sets another on this button
        // replaces this one and the background stops tracking the checked state.
        setOnCheckedChangeListener(this);
        // A button created unchecked keeps whatever background its style gave it until its first
        // toggle.
        if (isChecked()) {
            setBackgroundColor(checkedColor);
        }
    }

    /**
     * This only runs on a change of checked state; init applies the checked background to a
     * button created checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            setBackgroundColor(checkedColor);
        } else {
            setBackgroundColor(uncheckedColor);
        }
    }
}
