/*
 * Abstract RecyclerView adapter base, generic in a model type and a holder type, with an enum of
 * row kinds.
 */
package tv.garvoza.base.recycler;

import android.support.v7.widget.RecyclerView;

public abstract class BaseAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ITEM_TYPE {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_ITEM,
        ITEM_TYPE_FOOT,
        ITEM_TYPE_NO_MORE
    }

}
