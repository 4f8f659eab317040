/*
 * Builds a plain dialog from a list of strings. The Builder collects the items and a listener, and
 * create lays out one centred, padded TextView per item in a vertical LinearLayout. A tap on a row
 * only calls the listener; the row itself does not dismiss the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog that lists choices, one a row; a tap on a row reports the dialog, the row and its index. */
public class ActionSheetDialog {

    public interface OnItemClickListener {
        void onItemClick(Dialog dialog, View view, int index);
    }

    public static class Builder {
        private final Context context;
        /**
         * The array is empty by default, so calling create() without setItems gives a dialog with
         * no rows.
         */
        private String[] items = new String[0];
        private OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItems(String... items) {
            this.items = items;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog create() {
            final Dialog dialog = new Dialog(context);
            LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            // The padding is 16 dp converted to pixels, the same on all four sides of every row.
            int padding = DensityUtils.dp2px(context, 16);
            for (int i = 0; i < items.length; i++) {
                // Each click gets its own final copy, so it reports its own row's index rather
                // than the loop's last value.
                final int index = i;
                TextView row = new TextView(context);
                row.setText(items[i]);
                row.setGravity(Gravity.CENTER);
                row.setPadding(padding, padding, padding, padding);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read from the builder at click time, so one set after
                        // create() is still used; with none set, taps do nothing.
                        if (listener != null) {
                            listener.onItemClick(dialog, view, index);
                        }
                    }
                });
                rows.addView(row);
            }
            dialog.setContentView(rows);
            return dialog;
        }
    }
}
