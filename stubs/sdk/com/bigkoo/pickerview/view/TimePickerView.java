// Stand-in for Android-PickerView: picks a date (year, month, day) between two bounds with the platform DatePicker.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final DatePicker datePicker;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, DatePicker datePicker, OnTimeSelectListener listener, int submitColor, int cancelColor) {
        super(context, datePicker, submitColor, cancelColor);
        this.datePicker = datePicker;
        this.listener = listener;
    }

    @Override
    void onSubmit(View v) {
        if (listener != null) {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            listener.onTimeSelect(date.getTime(), v);
        }
    }
}
