/*
 * Shows each long-press effect as a text row holding its effect id, and passes every touch on a
 * row, together with the row's item, to one OnItemTouchListener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The edit screen's long-press effects: holding an item applies its effect while it is held. */
public class FilterEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemTouchListener {
        boolean onItemTouch(FilterEffectItem info, View itemView, MotionEvent event);
    }

    private final Context context;
    private List<FilterEffectItem> data = new ArrayList<FilterEffectItem>();
    private OnItemTouchListener listener;

    public FilterEffectAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FilterEffectItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemTouchListener(OnItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the plain text
        // view; the bind step casts that view back to TextView.
        return new RecyclerView.ViewHolder(ItemViews.text(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FilterEffectItem item = data.get(position);
        ((TextView) holder.itemView).setText(item.getEffectId());
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener's answer matters: a row that returns false for the first touch
                // event gets no later move or up events, so the listener must return true to
                // follow the hold and its release. The listener is read at touch time, so one set
                // after binding still applies.
                return listener != null && listener.onItemTouch(item, v, event);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to setData counts as no rows.
        return data == null ? 0 : data.size();
    }
}
