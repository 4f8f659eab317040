package com.yixia.xiaokaxiu.widget.loadmore;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped = wrap(rows);
        LoadMoreAdapter adapter = new LoadMoreAdapter(wrapped);
        int[] announced = announced(adapter);

        rows.addAll(Arrays.asList("a", "b", "c"));
        wrapped.notifyItemRangeInserted(0, 3);
        assertEquals(adapter.getItemCount(), announced[0]);

        rows.clear();
        wrapped.notifyItemRangeRemoved(0, 3);
        assertEquals(adapter.getItemCount(), announced[0]);
    }

    /** Turning load-more off and on again under shown rows announces the footer row leaving and coming back. */
    @Test
    public void togglingLoadMoreAnnouncesTheFooter() {
        LoadMoreAdapter adapter = new LoadMoreAdapter(wrap(new ArrayList<>(Arrays.asList("a", "b", "c"))));
        int[] announced = announced(adapter);

        adapter.setLoadMoreEnabled(false);
        assertEquals(3, adapter.getItemCount());
        assertEquals(adapter.getItemCount(), announced[0]);

        adapter.setLoadMoreEnabled(true);
        assertEquals(4, adapter.getItemCount());
        assertEquals(adapter.getItemCount(), announced[0]);
    }

    /** Taken off a list and put back, the wrapper still passes the wrapped rows' changes on. */
    @Test
    public void changesStillArriveAfterTheListTakesTheAdapterBack() {
        final List<String> rows = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped = wrap(rows);
        LoadMoreAdapter adapter = new LoadMoreAdapter(wrapped);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        list.setAdapter(null);
        list.setAdapter(adapter);
        int[] announced = announced(adapter);

        rows.addAll(Arrays.asList("a", "b"));
        wrapped.notifyItemRangeInserted(0, 2);
        assertEquals(3, announced[0]);
    }

    private static RecyclerView.Adapter<RecyclerView.ViewHolder> wrap(final List<String> rows) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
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
    }

    /** The row count as the adapter's insert and remove announcements add it up, from its count now. */
    private static int[] announced(LoadMoreAdapter adapter) {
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
        return announced;
    }
}
