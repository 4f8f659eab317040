/*
 * Builds a popup listing the two sexes, one tappable text row each. Touching a row passes its
 * label to the listener and then closes the popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A popup with the two sexes; the one touched goes to the listener as its text ("男" or "女"). */
public class SexPicker extends PopupWindow {

    public interface PickerListener {
        void onSexSelected(String sex);
    }

    /**
     * The labels are also the values sent to the listener, so changing a label changes what
     * callers receive.
     */
    private static final String[] SEXES = {"男", "女"};

    public SexPicker(Context context, final PickerListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Used to turn the 48 dp row height into pixels; for example, density 3.0 gives rows of
        // 144 px.
        float density = context.getResources().getDisplayMetrics().density;
        // One row per entry, in array order, so the popup is two rows tall.
        for (final String sex : SEXES) {
            TextView item = new TextView(context);
            item.setText(sex);
            item.setTextColor(Color.DKGRAY);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the popup closes and gets the literal label, not an
                    // index.
                    listener.onSexSelected(sex);
                    dismiss();
                }
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes touch and key input while it is shown.
        setFocusable(true);
        // A background drawable is set because PopupWindow on older platform versions needs one to
        // close on outside touches or the back key.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
