/*
 * Builds a focusable, full-width popup from a vertical layout that holds a date picker capped at
 * today and an OK button. The button passes the formatted date to the listener and closes the
 * popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Locale;

/** A popup with a date picker and a confirm button; the date goes to the listener as yyyy-MM-dd and stays readable through getSelectedDate. */
public class BirthdayPicker extends PopupWindow {

    public interface PickerListener {
        void onBirthdaySelected(String birthday);
    }

    private final DatePicker datePicker;

    public BirthdayPicker(Context context, final PickerListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        datePicker = new DatePicker(context);
        // The limit is fixed to the moment the popup is built, so no later date can be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        content.addView(datePicker);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is read when the button is tapped, so the listener gets the picker's
                // current value.
                listener.onBirthdaySelected(getSelectedDate());
                dismiss();
            }
        });
        content.addView(confirm);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public String getSelectedDate() {
        // DatePicker counts months from 0, hence the +1. For example, 5 March 1990 has month 2 and
        // gives "1990-03-05". The fixed locale keeps the formatting the same on every device.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }
}
