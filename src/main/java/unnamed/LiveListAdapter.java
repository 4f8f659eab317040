/*
 * Binds hot-live entries to inflated rows and turns a row tap into opening the live's URL with an
 * ACTION_VIEW intent. getView fills each row from the list it was given and wires the click to
 * openLiveAt, which checks sign-in before starting any viewer.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.live.HotLiveActivity;
import com.yixia.xiaokaxiu.model.LiveBean;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.List;

/**
 * Rows of the hot live list: cover, title and nickname. A tap opens the live; a member who is not
 * signed in is sent to sign in first (request 2222), and HotLiveActivity opens the live kept in
 * pendingLive once the list has reloaded.
 */
public class LiveListAdapter extends BaseAdapter {
    private final Context context;
    private final List<LiveBean> lives;

    public LiveListAdapter(Context context, List<LiveBean> lives) {
        this.context = context;
        this.lives = lives;
    }

    @Override
    public int getCount() {
        return lives.size();
    }

    @Override
    public Object getItem(int position) {
        return lives.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates against the parent without attaching, so the list view adds the row itself;
            // a recycled row is bound again as it is.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_live, parent, false);
        }
        LiveBean live = lives.get(position);
        FrescoDataSubscriber.setImageString((SimpleDraweeView) convertView.findViewById(R.id.live_cover), live.getCover());
        ((TextView) convertView.findViewById(R.id.live_title)).setText(live.getTitle());
        ((TextView) convertView.findViewById(R.id.live_nickname)).setText(live.getNickname());
        // The click listener is replaced on each bind, because a recycled row would otherwise
        // still open the live of its old position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLiveAt(position);
            }
        });
        return convertView;
    }

    public void openLiveAt(int position) {
        LiveBean live = lives.get(position);
        // When the check fails, the live is parked instead of opened, and this tap opens nothing.
        if (!LogoutHelper.checkLogin(context, 2222)) {
            HotLiveActivity.pendingLive = live;
            return;
        }
        try {
            // String.valueOf makes a null URL the text null instead of failing inside Uri.parse.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(live.getUrl()))));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, "无法打开直播");
        }
    }
}
