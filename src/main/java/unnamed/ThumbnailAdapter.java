/*
 * Holds thumbnails appended one at a time with addItem. Each add notifies only its own insertion,
 * so the strip grows without redrawing earlier cells. Every cell is an ImageView itemWidth wide
 * and as tall as the strip, cropped to fill. Binding decodes the thumbnail's saved file on each
 * call.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yixia.xiaokaxiu.model.videoedit.VideoEditInfo;

import java.util.ArrayList;
import java.util.List;

/** The strip of frames under a video being cut: one image of the given width per thumbnail. */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
    private final Context context;
    private final int itemWidth;
    private final List<VideoEditInfo> items = new ArrayList<VideoEditInfo>();

    public ThumbnailAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    public void addItem(VideoEditInfo info) {
        items.add(info);
        // After the add, the new item's index is size - 1, e.g. 0 for the first thumbnail.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RecyclerView.LayoutParams is used because the cell's parent is the RecyclerView, and the
        // height follows the strip.
        image.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ThumbnailHolder(image);
    }

    /**
     * Decoding runs on the binding thread every time. A missing or unreadable file gives a null
     * bitmap and an empty cell.
     */
    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(items.get(position).path));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        ThumbnailHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
