package com.zalvovel.e.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.d.e;
import com.bigkoo.pickerview.d.g;
import com.bigkoo.pickerview.f.b_2;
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
    private b_2 picker;
    private PickerListener listener;

    public PickerDialogHelper(Context context, PickerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @SuppressLint("LongLogTag")
    public void showDatePicker(int year, int month, int day) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 2, 14);
        Calendar selectedDateCalendar = Calendar.getInstance();
        selectedDateCalendar.set(year, month, day);

        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));

        new com.bigkoo.pickerview.b.b_2(context, new g() {
            @Override
            public void a(Date date, View view) {//选中事件回调
                if (listener != null) {
                    listener.onDateSelected(date);
                }
            }
        }).a(selectedDateCalendar)
                .a(startDate, endDate)// 起始终止年月日设定
                .a(new boolean[]{true, true, true, false, false, false})
                .a("", "", "", "", "", "")
                .a(false)
                .d(0xFF444444)
                .c(25)
                .b(context.getResources().getColor(R.color.common_999999_color))
                .a(context.getResources().getColor(R.color.blue_char_color)).a()
                .d();
    }

    /**
     * 弹出选择框
     *
     * @param type 类型
     */
    public void showOptionPicker( final int type, int defValIndex) {
        picker = new com.bigkoo.pickerview.b.a_2(context, new e() {
            @Override
            public void a(int options1, int option2, int options3, View view) {
                String inputContent = getOptions(type).get(options1).getPickerViewText();
                if (listener != null) {
                    listener.onOptionSelected(type, inputContent);
                }
            }
        }).d(Color.BLACK).
                b(
                context.getResources().getColor(R.color.common_999999_color)).
                a(context.getResources().getColor(R.color.blue_char_color)).
                e(Color.BLACK).
                c(25).a();
        picker.a(getOptions(type));
        picker.b(defValIndex);
        picker.d();
    }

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
