/*
 * Builds each blacklist row as a SlideView wrapping an inflated item layout, reuses recycled rows,
 * and binds the current model's nickname and avatar to it. Binding stores the row in the model's
 * slideView field, so the model points at the row that currently shows it. A row's delete button
 * asks the activity to take the member off the blacklist, then drops the model from the shared
 * list and redraws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.setting.HeimingdanListActivity;
import com.yixia.xiaokaxiu.model.HeimingdanModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.SlideView;

import java.util.List;

/**
 * Rows of the blacklist: avatar and nickname in a SlideView whose delete button takes the member
 * off the blacklist and out of the list. Each row's SlideView is kept on its model, where
 * ListViewCompat finds it to forward touches.
 */
public class HeimingdanAdapter extends BaseAdapter {

    private final HeimingdanListActivity activity;
    private final List<HeimingdanModel> items;
    private final SlideView.OnSlideListener slideListener;

    public HeimingdanAdapter(HeimingdanListActivity activity, List<HeimingdanModel> items,
                             SlideView.OnSlideListener slideListener) {
        this.activity = activity;
        this.items = items;
        this.slideListener = slideListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row this adapter creates is a SlideView, so a recycled view can be cast back.
        SlideView slideView = (SlideView) convertView;
        if (slideView == null) {
            slideView = new SlideView(activity);
            // Inflated with no parent because the SlideView itself holds the content.
            slideView.setContentView(LayoutInflater.from(activity).inflate(R.layout.item_heimingdan, null));
            slideView.setOnSlideListener(slideListener);
            slideView.setButtonText(activity.getString(R.string.heimingdan_remove));
        }
        final HeimingdanModel model = items.get(position);
        model.slideView = slideView;
        // A recycled row may still be slid open from its previous member, so it is moved back
        // before it shows this one.
        slideView.resetPosition();
        ((TextView) slideView.findViewById(R.id.nickname)).setText(model.getNickname());
        FrescoDataSubscriber.setImageString((SimpleDraweeView) slideView.findViewById(R.id.avatar), model.getAvatar());
        // The listener is set again on each bind so that it captures the model of this position,
        // not the one from the row's earlier use.
        slideView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.removeFromBlacklist(model.getMemberid());
                // items is the caller's list held by reference, so the model also leaves that
                // list; notifyDataSetChanged then rebinds the remaining rows.
                items.remove(model);
                notifyDataSetChanged();
            }
        });
        return slideView;
    }
}
