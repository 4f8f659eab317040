package unnamed;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Lets the clickable spans of a text view that is itself neither clickable nor focusable answer
 * taps: as its movement method and as its touch listener, which hands the touch to the span under
 * it and leaves other touches to the row.
 */
public class LinkTouchHelper extends LinkMovementMethod implements View.OnTouchListener {

    private static LinkTouchHelper instance;

    public static LinkTouchHelper getSharedInstance() {
        if (instance == null) {
            instance = new LinkTouchHelper();
        }
        return instance;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof TextView)) {
            return false;
        }
        TextView textView = (TextView) view;
        CharSequence text = textView.getText();
        return text instanceof Spannable && onTouchEvent(textView, (Spannable) text, event);
    }
}
