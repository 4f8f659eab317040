/*
 * Shows each theme as a text cell, "None" for the empty theme and its getSize value otherwise. The
 * cell at selectedPosition gets the accent background and every other cell dark grey. A click
 * hands the listener the theme bound to that cell. The selection changes only through
 * setSelectedPosition, which redraws the whole list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleria.mvpowerui.dataservice.edit.EditSession;

import java.util.ArrayList;
import java.util.List;

/** The edit screen's theme list; the selected theme is marked. */
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, CameraThemeBase info);
    }

    private final Context context;
    private List<CameraThemeBase> data = new ArrayList<CameraThemeBase>();
    private OnItemClickListener listener;
    private EditSession editSession;
    /**
     * Starts at 0, so the first theme shows as selected until setSelectedPosition is called. A
     * position outside the list marks no cell.
     */
    private int selectedPosition;

    public ThemeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CameraThemeBase> data) {
        // The list is kept as given, not copied, and may be null, in which case getItemCount
        // reports 0.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setEditSession(EditSession editSession) {
        this.editSession = editSession;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(ItemViews.text(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured final for the click listener. The listener is replaced on each bind, so a
        // recycled cell reports the theme now bound to it.
        final CameraThemeBase item = data.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.isNone() ? "None" : String.valueOf(item.getSize()));
        view.setBackgroundColor(position == selectedPosition ? Color.parseColor("#FF4081") : Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
