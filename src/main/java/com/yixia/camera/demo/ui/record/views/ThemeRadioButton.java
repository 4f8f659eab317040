/*
 * A RadioButton that marks its checked state with its background: a themed color when checked, and
 * the transparent color resource when unchecked. It registers itself as its own checked-change
 * listener during construction. Any listener set later replaces it and stops the color switching.
 */
package com.yixia.camera.demo.ui.record.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.yixia.camera.R;

/**
 * 修改选中样式
 */
public class ThemeRadioButton extends RadioButton implements CompoundButton.OnCheckedChangeListener {

    private int selectedColor;

    private int unselectedColor;

    public ThemeRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors();
    }

    public ThemeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public ThemeRadioButton(Context context) {
        super(context);
        initColors();
    }

    /**
     * An unchecked button keeps its original background until it first changes state; only the
     * checked case is applied here.
     */
    private void initColors() {
        unselectedColor = getResources().getColor(R.color.transparent);
        selectedColor = getResources().getColor(com.yixia.xiaokaxiu.R.color.camera_theme_selected_bgcolor);
        setOnCheckedChangeListener(this);
        if (isChecked()) {
            setBackgroundColor(selectedColor);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs only on changes after construction; initColors applies the selected background to a
        // button created checked.
        if (isChecked) {
            setBackgroundColor(selectedColor);
        } else {
            setBackgroundColor(unselectedColor);
        }
    }

}
