/*
 * Base RecyclerView adapter that holds its rows in one list and leaves view creation and binding
 * to subclasses, passing the view type on to bindItem. The mutators only change the list and never
 * notify the RecyclerView, so callers must call a notify method after each change.
 */
package com.yixia.xiaokaxiu.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<Model, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<Model> items;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null item is ignored; pos must lie between 0 and the current size, or the list throws.
     */
    public void insertItem(int pos, Model item) {
        if (item != null) {
            items.add(pos, item);
        }
    }

    public void addItems(List<Model> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * A null list leaves the current rows in place; an empty list clears them.
     */
    public void replaceItems(List<Model> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public void removeItem(Model item) {
        if (item != null) {
            items.remove(item);
        }
    }

    public void removeItemAt(int pos) {
        // Out-of-range positions, for example -1 or size, are ignored instead of throwing.
        if ((pos >= 0) && (pos < items.size())) {
            items.remove(pos);
        }
    }

    public void clearItems() {
        items.clear();
    }

    public List<Model> getItems() {
        // Returns the live list, so edits made through it change the adapter's rows too.
        return items;
    }

    /**
     * Returns null instead of throwing when pos is out of range.
     */
    public Model getItemAt(int pos) {
        Model item = null;
        if ((pos >= 0) && (pos < items.size())) {
            item = items.get(pos);
        }
        return item;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, position, this.getItemViewType(position));
    }

    public abstract VH createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bindItem(VH holder, int position, int viewType);
}
