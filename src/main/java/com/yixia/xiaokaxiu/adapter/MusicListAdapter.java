/*
 * Binds a ranked list of VideoBean items to image cells, marking the first three rows with rank
 * badges and loading each cover image. One shared click listener serves every row. The bound
 * position is stored as the row view's tag and read back on click to look up the item and pass it
 * to the optional OnItemClickListener.
 */
package com.yixia.xiaokaxiu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;

import tv.yixia.component.third.image.ImageLoader;

public class MusicListAdapter extends BaseRecyclerAdapter<VideoBean, MusicListAdapter.ItemViewHolder> implements View.OnClickListener {


    private OnItemClickListener listener;

    public MusicListAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void bindItem(ItemViewHolder holder, int postion, int itemType) {
        VideoBean videoBean = items.get(postion);
        // The tag holds the position from the last bind, and onClick relies on it to find the
        // item.
        holder.itemView.setTag(postion);

        // Positions 0, 1 and 2 get the first, second and third badges. Any other row clears the
        // image with resource 0 and hides the badge.
        if (postion == 0) {
            holder.flagImage.setImageResource(R.mipmap.tag_no1_icon);
        } else if (postion == 1) {
            holder.flagImage.setImageResource(R.mipmap.tag_no2_icon);
        } else if (postion == 2) {
            holder.flagImage.setImageResource(R.mipmap.tag_no3_icon);
        } else {
            holder.flagImage.setImageResource(0);
        }
        holder.flagImage.setVisibility(postion < 3 ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(context, holder.image, videoBean.getCover(), R.mipmap.default_video_img);
    }

    @Override
    public ItemViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int itemType) {
        View view = inflater.inflate(R.layout.xkx_adapter_music_content_list_item_view, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        // The adapter itself is the click listener for every row, so no per-row listener objects
        // are created.
        view.setOnClickListener(this);
        return viewHolder;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView flagImage;//排行类型

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.id_item_image);
            flagImage = (ImageView) itemView.findViewById(R.id.id_item_image_flag);
        }
    }

    @Override
    public void onClick(View view) {
        // Views without an Integer tag are ignored, and a null listener makes the click do
        // nothing.
        if (view.getTag() instanceof Integer) {
            int postion = (int) view.getTag();
            VideoBean videoBean = items.get(postion);
            if (null != listener) {
                listener.onItemClick(postion, videoBean);
            }
        }

    }

    public interface OnItemClickListener {
        public void onItemClick(int position, VideoBean videoBean);

    }
}
