/*
 * Backs a RecyclerView of topic cells, each a centered TextView showing the topic between two #
 * signs. The caller fills the list with clear and addAll, and a click on a cell is reported with
 * its adapter position. Binding the last topic while hasMore is true triggers the load-more
 * listener once. After that, the caller must set hasMore again for the next page to trigger.
 */
package com.yixia.xiaokaxiu.publishlivelibrary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.xiaokaxiu.publishlivelibrary.bean.TopticBean;

import java.util.ArrayList;
import java.util.List;

import tv.garvoza.base.recycler.BaseAdapter;

import unnamed.DensityUtils;
import unnamed.OnLoadMoreListener;
import unnamed.OnRecyclerItemClickListener;

/**
 * The topics of the topic picker, one a cell. While more pages remain, showing the last topic
 * asks the load-more listener for the next page.
 */
public class TopicAdapter extends BaseAdapter<TopticBean, RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Owned by the adapter. clear and addAll change it without notifying the RecyclerView, so the
     * caller must call a notify method after them.
     */
    private final List<TopticBean> topics = new ArrayList<TopticBean>();
    /**
     * Used only to turn a clicked cell back into its adapter position; while it is null, clicks
     * are ignored.
     */
    private RecyclerView recyclerView;
    private OnRecyclerItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * A one-shot gate: onBindViewHolder sets it back to false when it fires the load-more
     * listener.
     */
    private boolean hasMore;

    public TopicAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(RecyclerView recyclerView, OnRecyclerItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.itemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size-1.
     */
    public Object getItem(int position) {
        return topics.get(position);
    }

    public void clear() {
        topics.clear();
    }

    public void addAll(List<TopticBean> list) {
        topics.addAll(list);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        // Converts 12 dp to pixels for the current screen density, so the padding looks the same
        // on every screen.
        int padding = DensityUtils.dp2px(context, 12);
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the RecyclerView for the cell's current position when the cell is clicked,
                // rather than capturing it at creation, because the holder is reused for other
                // positions. The result is NO_POSITION when no RecyclerView was set.
                int position = recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(v);
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText("#" + topics.get(position).getTopic() + "#");
        // Fires only on the last row; for example, with 20 topics, binding position 19 while
        // hasMore is true and a listener is set.
        if (position == topics.size() - 1 && hasMore && loadMoreListener != null) {
            // Cleared before the call is posted, so binding the last row again before the next
            // page arrives does not request that page twice.
            hasMore = false;
            // Posted rather than called directly, so the listener runs after the bind has
            // finished; changing the adapter's data during a bind is not allowed by RecyclerView.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                }
            });
        }
    }
}
