/*
 * Robolectric test of the base list adapter's row layout: data rows come between an optional
 * header and a load-more footer, and binding the footer asks the listener for more data. A minimal
 * subclass supplies plain item views so that only the base class's position and type logic is
 * exercised.
 */
package com.yixia.xiaokaxiu.adapters;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.xiaokaxiu.widget.loadmore.OnLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ValviVioBaseAdapterTest {

    /** A list adapter that sets a header and the loading footer gets their rows, and binding the footer asks for more. */
    @Test
    public void headerAndFooterRowsShowAndFooterLoadsMore() {
        // A one-slot array so the anonymous listener can count calls to onLoadMore.
        final int[] loads = {0};
        Adapter adapter = new Adapter();
        adapter.dataList = Arrays.asList("a", "b", "c");
        adapter.headerView = new View(RuntimeEnvironment.getApplication());
        adapter.showFooter = true;
        adapter.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public boolean canLoadMore(int itemCount) {
                return true;
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        };

        // Three data rows plus one header and one footer give 5.
        assertEquals(5, adapter.getItemCount());
        // The header takes position 0, which shifts the data rows to positions 1 to 3.
        assertEquals(ValviVioBaseAdapter.ITEM_TYPE.ITEM_TYPE_HEADER.ordinal(), adapter.getItemViewType(0));
        // The footer takes the last position, 4.
        assertEquals(ValviVioBaseAdapter.ITEM_TYPE.ITEM_TYPE_FOOT.ordinal(), adapter.getItemViewType(4));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Creates a footer holder through the adapter's own type dispatch and binds it, which is
        // where the load-more request fires.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, adapter.getItemViewType(4)), 4);
        // canLoadMore returns true, so one footer bind gives exactly one onLoadMore call.
        assertEquals(1, loads[0]);
    }

    /**
     * Bare item holders are enough here, because the test only reads types, counts and the footer
     * bind.
     */
    private static class Adapter extends ValviVioBaseAdapter<String, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }
}
