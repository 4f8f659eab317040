package unnamed;

import android.view.View;

/** A tap on a row of a recycler view: the row's view and its position. */
public interface OnRecyclerItemClickListener {
    void onItemClick(View caller, int position);
}
