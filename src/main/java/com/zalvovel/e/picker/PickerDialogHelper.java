/*
 * Shows wheel pickers for a date and for a list of options, and reports the user's choice through
 * the PickerListener given to the constructor. The date picker limits choices to a range ending
 * today. The option picker builds its rows from a string-array resource chosen by an int type, and
 * maps the selected index back to that row's text before calling the listener.
 */
package com.zalvovel.e.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xkx.entity.InfoTypeEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 滚轮选择器帮助类
 *
 */
public class PickerDialogHelper {
    private Context context;
    /**
     * Holds the latest option picker; each showOptionPicker call replaces it.
     */
    private OptionsPickerView picker;
    /**
     * May be null; both callbacks check it before calling.
     */
    private PickerListener listener;

    public PickerDialogHelper(Context context, PickerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @SuppressLint("LongLogTag")
    public void showDatePicker(int year, int month, int day) {
        // Current date, used only to make today the last selectable day.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 2, 14);
        Calendar selectedDateCalendar = Calendar.getInstance();
        // month is a zero-based Calendar month, as Calendar.set expects, so callers pass 0 for the
        // first month.
        selectedDateCalendar.set(year, month, day);

        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));

        new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {//选中事件回调
                if (listener != null) {
                    listener.onDateSelected(date);
                }
            }
        }).setDate(selectedDateCalendar)
                .setRangDate(startDate, endDate)// 起始终止年月日设定
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCyclic(false)
                .setTextColorCenter(0xFF444444)
                .setContentTextSize(25)
                .setCancelColor(context.getResources().getColor(R.color.common_999999_color))
                .setSubmitColor(context.getResources().getColor(R.color.blue_char_color)).build()
                .show();
    }

    /**
     * 弹出选择框
     *
     * @param type 类型
     */
    public void showOptionPicker( final int type, int defValIndex) {
        picker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                // Rebuilds the list for the same type to turn the selected index back into text;
                // both lists come from the same resource, so their indices match.
                String inputContent = getOptions(type).get(options1).getPickerViewText();
                if (listener != null) {
                    listener.onOptionSelected(type, inputContent);
                }
            }
        }).setTextColorCenter(Color.BLACK).
                setCancelColor(
                context.getResources().getColor(R.color.common_999999_color)).
                setSubmitColor(context.getResources().getColor(R.color.blue_char_color)).
                setTitleColor(Color.BLACK).
                setContentTextSize(25).build();
        // Only one column is set, so options1 is the only index that matters in the callback.
        picker.setPicker(getOptions(type));
        // defValIndex is the row highlighted when the dialog opens.
        picker.setSelectOptions(defValIndex);
        picker.show();
    }

    /**
     * Returns a new list on each call: type 1 reads the sex string array, while any other type
     * leaves optionsArr null and gives an empty list.
     */
    public ArrayList<InfoTypeEntity> getOptions(int type) {
        ArrayList<InfoTypeEntity> options = new ArrayList<InfoTypeEntity>();
        options.clear();
        String[] optionsArr = null;
        switch (type) {
            case 1:
                optionsArr = context.getResources().getStringArray(R.array.sex);
                break;
            default:
                break;
        }
        if (optionsArr != null) {
            for (int i = 0; i < optionsArr.length; i++) {
                // One row per string, in the resource's order.
                options.add(new InfoTypeEntity(optionsArr[i]));
            }
        }
        return options;
    }

    /**
     * 选择结果回调
     */
    public interface PickerListener {
        /**
         * 日期选择
         */
        void onDateSelected(Date date);

        /**
         * 选项选择
         */
        void onOptionSelected(int type, String name);
    }
}
