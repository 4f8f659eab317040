// Stand-in for Android-PickerView: picks one option of a list with the platform NumberPicker.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker numberPicker;
    private final OnOptionsSelectListener listener;

    public OptionsPickerView(Context context, NumberPicker numberPicker, OnOptionsSelectListener listener, int submitColor, int cancelColor) {
        super(context, numberPicker, submitColor, cancelColor);
        this.numberPicker = numberPicker;
        this.listener = listener;
    }

    /**
     * Only one list is taken in this stub; Android-PickerView also has setPicker and
     * setSelectOptions for two and three linked lists.
     */
    public void setPicker(List<T> options) {
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = options.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(Math.max(0, texts.length - 1));
        numberPicker.setDisplayedValues(texts.length == 0 ? null : texts);
        numberPicker.setWrapSelectorWheel(false);
    }

    public void setSelectOptions(int option1) {
        if (option1 >= numberPicker.getMinValue() && option1 <= numberPicker.getMaxValue()) {
            numberPicker.setValue(option1);
        }
    }

    @Override
    void onSubmit(View v) {
        if (listener != null && numberPicker.getDisplayedValues() != null) {
            listener.onOptionsSelect(numberPicker.getValue(), 0, 0, v);
        }
    }
}
