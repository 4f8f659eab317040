package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The plain item view of the edit screen's lists: a light label on a dark square. */
class ItemViews {

    static TextView text(Context context) {
        TextView view = new TextView(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new android.support.v7.widget.RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }
}
