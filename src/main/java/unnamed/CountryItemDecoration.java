/*
 * Draws a grey letter header above each row whose letter differs from the row before it. The
 * letters are copied from CountryAdapter by refresh, and getItemOffsets and onDraw read only that
 * copy. refresh must therefore be called after each setData, otherwise headers follow stale
 * letters or don't appear at all.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

/** Puts a letter header above the first country of each letter; refresh re-reads the letters after the list changed. */
public class CountryItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Header height in raw pixels, not dp, so it looks shorter on dense screens.
     */
    private static final int HEADER_HEIGHT = 60;

    private final CountryAdapter adapter;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty until refresh is first called, so no headers are drawn before then.
     */
    private String[] letters = new String[0];

    public CountryItemDecoration(CountryAdapter adapter) {
        this.adapter = adapter;
        background.setColor(Color.parseColor("#EEEEEE"));
        text.setColor(Color.GRAY);
        text.setTextSize(32);
    }

    public void refresh() {
        letters = new String[adapter.getItemCount()];
        for (int i = 0; i < letters.length; i++) {
            letters[i] = adapter.getItem(i).getLetter();
        }
    }

    private boolean startsGroup(int position) {
        // Positions outside the copy get no header: RecyclerView.NO_POSITION (-1) while a row is
        // being removed, or rows added since the last refresh. Rows with no letter get none
        // either. For letters A, A, B, headers go above rows 0 and 2.
        if (position < 0 || position >= letters.length || TextUtils.isEmpty(letters[position])) {
            return false;
        }
        return position == 0 || !letters[position].equals(letters[position - 1]);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Opens a HEADER_HEIGHT gap above a group's first row. onDraw then paints the header into
        // that gap.
        outRect.set(0, startsGroup(parent.getChildAdapterPosition(view)) ? HEADER_HEIGHT : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                // The header fills the gap from 60 px above the row to the row's top, inside the
                // list's padding. Its letter sits 30 px in from the left, with the text baseline
                // 18 px above the row.
                int top = child.getTop() - HEADER_HEIGHT;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), child.getTop(), background);
                c.drawText(letters[position], parent.getPaddingLeft() + 30, child.getTop() - 18, text);
            }
        }
    }
}
