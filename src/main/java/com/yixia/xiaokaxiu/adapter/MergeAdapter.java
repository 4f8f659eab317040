/*
 * Presents several RecyclerView adapters as one list by laying their items end to end. A global
 * position is mapped to a child adapter and a local position by walking the children's item counts
 * in order. Each child's view types are renamed to merged types that are unique across all
 * children, drawn from one shared counter. Each child is wrapped with an observer that shifts its
 * change notifications by the child's offset and forwards them, so the merged list stays in sync.
 */
package com.yixia.xiaokaxiu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MergeAdapter extends RecyclerView.Adapter {

    // 最近分配的合并 view type
    private int nextViewType = 0;

    // 保持所有adapter的列表
    protected ArrayList<AdapterWrapper> adapters =
            new ArrayList<AdapterWrapper>();

    public void addAdapter(RecyclerView.Adapter adapter) {
        addAdapter(adapters.size(), adapter);
    }

    public void addAdapter(int index, RecyclerView.Adapter adapter) {
        // The offset is computed after the insert, so it counts only the adapters before index.
        // For example, with children of 3 and 2 items, adding a 4-item adapter at index 1 notifies
        // an insert of 4 items at position 3.
        adapters.add(index, new AdapterWrapper(adapter));
        notifyItemRangeInserted(getItemOffset(index), adapter.getItemCount());
    }

    /**
     * 拿到列表中指定位置的adapter.
     *
     * @param index The index for the Adapter in the list .
     * @return RecyclerView.Adapter The Adapter at the position in the list.
     */
    public RecyclerView.Adapter getAdapter(int index) {
        return adapters.get(index).adapter;
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (AdapterWrapper wrapper : adapters) {
            total += wrapper.adapter.getItemCount();
        }
        return total;
    }

    private int getItemOffset(int index) {
        int total = 0;
        for (int i = 0; i < index; i++) {
            total += getAdapter(i).getItemCount();
        }

        return total;
    }

    /**
     * 通过一个全局的列表position，找到这个position属于哪个子adapter
     */
    public AdapterWrapper getWrapperForPosition(int position) {
        // Example with children of 3 and 2 items: position 4 fails the first bound of 3, then 4 <
        // 5 selects the second child with local position 1. Positions at or past the total return
        // null.
        int offset = 0, maxPosition = 0;

        for (AdapterWrapper wrapper : adapters) {
            maxPosition = offset + wrapper.adapter.getItemCount();
            if (position < maxPosition) {
                // localPosition is stored on the shared wrapper, so callers must read it right
                // after this call, before another lookup overwrites it.
                wrapper.localPosition = position - offset;
                return wrapper;
            } else {
                offset = maxPosition;
            }
        }
        // position 不属于任何子adapter
        return null;
    }

    /**
     * 每一个子adapter可能含有相同的View type，所以更改这些View type到唯一的。
     */
    @Override
    public int getItemViewType(int position) {
        AdapterWrapper wrapper = getWrapperForPosition(position);
        int type = wrapper.adapter.getItemViewType(wrapper.localPosition);
        // Reuses the merged type already given to this child's type; otherwise it allocates the
        // next number, so the first type seen becomes 1. If two children both use type 0, they get
        // merged types 1 and 2.
        if (wrapper.viewTypeMap.containsValue(type)) {
            for (Map.Entry<Integer, Integer> entry : wrapper.viewTypeMap.entrySet()) {
                if (entry.getValue() == type) {
                    return entry.getKey();
                }
            }
        }
        nextViewType++;
        wrapper.viewTypeMap.put(nextViewType, type);
        return nextViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (AdapterWrapper wrapper : adapters) {
            // Merged types are unique across wrappers, so the first wrapper that matches is the
            // owner, and it is given its own original type. Null is returned when no wrapper owns
            // viewType.
            if (wrapper.viewTypeMap.containsKey(viewType)) {
                return wrapper.adapter.onCreateViewHolder(parent, wrapper.viewTypeMap.get(viewType));
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdapterWrapper wrapper = getWrapperForPosition(position);
        wrapper.adapter.onBindViewHolder(holder, wrapper.localPosition);
        if (wrapper.adapter instanceof PositionBinder)
            ((PositionBinder) wrapper.adapter).bindViewHolder(holder, wrapper.localPosition, position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    private class AdapterWrapper {
        public final RecyclerView.Adapter adapter;
        public int localPosition = 0;
        public Map<Integer, Integer> viewTypeMap = new HashMap<Integer, Integer>();
        /**
         * 创建AdapterWrapper来包装所有的adapter
         *
         * @param adapter 被包装的adapter
         */
        public AdapterWrapper(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            // dataObserver is a field initializer, which runs before this constructor body, so it
            // is already set when it is registered here.
            this.adapter.registerAdapterDataObserver(dataObserver);
        }
    /**
     * 主要接口是监控子adapter数据集的改址，使得观察到数据集的更改的MergeAdapter可以触发适当的通知。
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        /**
         * 仅仅通知整个merged数据集共享数据集被改变了。
         */
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        /**
         * 通知数据集改变的方法根据索引
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Converts the child's range to merged positions. For a second child that follows a
            // 3-item child, a change at 0 is reported at 3.
            positionStart += getItemOffset(adapters.indexOf(AdapterWrapper.this));
            notifyItemRangeChanged(positionStart, itemCount);
        }

        /**
         * 通知数据集改变的方法根据索引
         */
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            positionStart += getItemOffset(adapters.indexOf(AdapterWrapper.this));
            notifyItemRangeInserted(positionStart, itemCount);
        }

        /**
         * 通知数据集改变的方法根据索引
         */
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            positionStart += getItemOffset(adapters.indexOf(AdapterWrapper.this));
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Moves are reported as a full data set change rather than being mapped to merged
            // positions.
            onChanged();
        }
    };
}
    /**
     * Optional interface for child adapters that need the global position as well as the local one
     * when binding.
     */
    public interface PositionBinder<VH extends RecyclerView.ViewHolder> {
        void bindViewHolder(VH holder, int localPosition, int position);
    }
}
