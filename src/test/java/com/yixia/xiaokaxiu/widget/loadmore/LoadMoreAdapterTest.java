package com.yixia.xiaokaxiu.widget.loadmore;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list wrapper that adds the load-more footer after the wrapped rows. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    /** Filling an empty list and emptying it again announce the footer that comes and goes with the rows. */
    @Test
    public void announcedRowsMatchTheCountWhenTheFooterComesAndGoes() {
        final List<String> rows = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        LoadMoreAdapter adapter = new LoadMoreAdapter(wrapped);
        final int[] announced = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                announced[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                announced[0] -= itemCount;
            }
        });

        rows.addAll(Arrays.asList("a", "b", "c"));
        wrapped.notifyItemRangeInserted(0, 3);
        assertEquals(adapter.getItemCount(), announced[0]);

        rows.clear();
        wrapped.notifyItemRangeRemoved(0, 3);
        assertEquals(adapter.getItemCount(), announced[0]);
    }
}
