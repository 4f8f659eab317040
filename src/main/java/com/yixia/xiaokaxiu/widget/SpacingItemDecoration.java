/*
 * Gives every RecyclerView item equal spacing on all four sides, scaled from a dp count. The first
 * four positions get four times the top spacing.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing= 0;

    public SpacingItemDecoration(int i) {
        Resources r = Resources.getSystem();
        float px = (r.getDisplayMetrics().density) ;
        // The cast applies to the product, so the density keeps its fraction. Density 2.75 with
        // i = 4 gives 11 px.
        this.spacing= (int) (px*i);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Layout positions 0 to 3 get the larger top gap.
        if(parent.getChildLayoutPosition(view)<4){
            outRect.top = 4*spacing;
        }else{
            outRect.top = spacing;
        }

        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
