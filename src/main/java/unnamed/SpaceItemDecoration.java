package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves the given space (pixels) after every item of a list. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int itemCount;

    public SpaceItemDecoration(int space) {
        this(space, 0);
    }

    /** With an item count: the space goes only before the first and after the last of the items. */
    public SpaceItemDecoration(int space, int itemCount) {
        this.space = space;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (itemCount > 0) {
            int position = parent.getChildAdapterPosition(view);
            outRect.set(position == 0 ? space : 0, 0, position == itemCount - 1 ? space : 0, 0);
            return;
        }
        outRect.set(0, 0, space, space);
    }
}
