/*
 * Backs a ListView of received gifts, one row per ListBean in the given list, and reuses row views
 * through convertView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VideoReciveGiftModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.List;

/** Rows of the gifts that a video received: the sender's avatar and nickname, the gift and its count. */
public class GiftListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged; getCount
     * reads its size on each call.
     */
    private final List<VideoReciveGiftModel.ListBean> gifts;

    public GiftListAdapter(Context context, List<VideoReciveGiftModel.ListBean> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is given. A reused view has all of its
            // fields refilled below, so nothing of the previous gift remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_recive_gift, parent, false);
        }
        VideoReciveGiftModel.ListBean gift = gifts.get(position);
        FrescoDataSubscriber.setImageString((SimpleDraweeView) convertView.findViewById(R.id.gift_sender_avatar), gift.getAvatar());
        ((TextView) convertView.findViewById(R.id.gift_sender_nickname)).setText(gift.getNickname());
        ((TextView) convertView.findViewById(R.id.gift_name)).setText(gift.getGiftname() + " x" + gift.getGiftnum());
        return convertView;
    }
}
