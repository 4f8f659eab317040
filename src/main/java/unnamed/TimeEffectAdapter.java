/*
 * Lists EffectItems by name as text cells. A click is reported as the item's id rather than the
 * item itself, so the listener gets only the effect mark. The list passed to setData is held as
 * given and may be null, in which case no rows show.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The edit screen's time effects; a click gives the effect's mark ("b1".."b4"). */
public class TimeEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(String mark);
    }

    private final Context context;
    private List<EffectItem> data = new ArrayList<EffectItem>();
    private OnItemClickListener listener;

    public TimeEffectAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<EffectItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(ItemViews.text(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured final for the click listener, which is set afresh on each bind. A recycled cell
        // therefore reports the item now bound to it.
        final EffectItem item = data.get(position);
        ((TextView) holder.itemView).setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (listener != null) {
                    listener.onItemClick(item.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards the null list that setData accepts.
        return data == null ? 0 : data.size();
    }
}
