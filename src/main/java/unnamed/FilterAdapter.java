/*
 * Shows the filter list as text cells, the selected position in pink and the rest in dark gray. A
 * click on an unselected cell reports the item and its position to the item click listener. A
 * click on the already selected cell, unless it is the "none" item, instead reports that item's
 * current intensity to the adjust listener. The adapter never moves the selection on a click, so
 * the listener must call setSelectedPosition or selectPosition for the highlight to change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleria.mvpowerui.dataservice.edit.EditSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit screen's filter list. A click on a filter selects it; a click on the selected filter
 * asks to adjust its intensity.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(EffectItem filterInfo, int position);
    }

    public interface OnAdjustClickListener {
        void onAdjustClick(int progress);
    }

    private final Context context;
    private final GridLayoutManager layoutManager;
    private final RecyclerView recyclerView;
    private List<EffectItem> data = new ArrayList<EffectItem>();
    private OnItemClickListener itemClickListener;
    private OnAdjustClickListener adjustClickListener;
    private EditSession editSession;
    /**
     * Position drawn highlighted. It starts at 0, so the first cell is highlighted before anything
     * is chosen; a value outside the list, such as -1, highlights no cell.
     */
    private int selectedPosition;

    public FilterAdapter(Context context, GridLayoutManager layoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    /**
     * Keeps the given list object itself. A null list counts as empty in getItemCount.
     */
    public void setData(List<EffectItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setEditSession(EditSession editSession) {
        this.editSession = editSession;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnAdjustClickListener(OnAdjustClickListener listener) {
        adjustClickListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, because both the old and the new highlighted cells change colour.
        notifyDataSetChanged();
    }

    /** Selects the position and scrolls it into view. */
    public void selectPosition(int position) {
        setSelectedPosition(position);
        // The range check lets callers pass -1 or a stale position to clear the highlight without
        // scrolling to an invalid index.
        if (position >= 0 && position < getItemCount()) {
            layoutManager.scrollToPosition(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(ItemViews.text(context)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final EffectItem item = data.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.isNone() ? "None" : item.getName());
        view.setBackgroundColor(position == selectedPosition ? Color.parseColor("#FF4081") : Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time rather than the one it was bound at,
                // so the comparison follows rows that have moved since binding.
                int clicked = holder.getAdapterPosition();
                // Example: with selectedPosition 2, a click on row 2 holding a filter goes to the
                // adjust listener. A click on row 2 when it is the none item, or on any other row,
                // goes to the item click listener.
                if (clicked == selectedPosition && !item.isNone()) {
                    if (adjustClickListener != null) {
                        adjustClickListener.onAdjustClick(item.getIntensity());
                    }
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
