/*
 * Shows users who followed the current user as rows with nickname, time, avatar and a follow
 * button, and keeps each button in step with follow changes. A button tap goes to toggleFollow,
 * which sends an add or delete request carrying the row position. requestDidFinished then reads
 * the new state, caches it, broadcasts it and repaints the row through updateFocusState.
 * holdersByPosition, filled in bindItem, is how updateFocusState finds a row's views.
 * clickedPosition tells the broadcast receiver which row a broadcast without a position refers to,
 * and the receiver registered in the constructor stays registered until release is called.
 */
package com.yixia.xiaokaxiu.adapters.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.yixia.libs.android.utils.DateUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.FansMessageModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.EventStatistics;
import unnamed.UserSession;
import unnamed.SpannableHelper;
import unnamed.FollowStateCache;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;
import com.yixia.xiaokaxiu.requests.video.DelAttentionRequest;
import unnamed.LoadMoreFooter;

/**
 * 粉丝Adapter
 */
public class FansMessageAdapter extends BaseQuickAdapter implements SXBaseDataRequest.SXBaseDataRequestListener {
    private Context context;
    /**
     * Row last tapped, through either the profile area or the follow button; starts at 0, so a
     * position-less broadcast before any tap updates the first row.
     */
    private int clickedPosition = 0;
    private BroadcastReceiver attentionReceiver;
    private Resources resources;
    private HashMap<Integer, String> pendingTexts;
    /**
     * Maps a layout position to the holder last bound there, so a network result or broadcast can
     * repaint the button of a visible row without rebinding it.
     */
    private HashMap<Integer, ViewHolder> holdersByPosition;
    private DelAttentionRequest unfollowRequest;
    private AddAttentionRequest followRequest;
    /**
     * Highlight color passed to the nickname span; 0 until setTextColor is called.
     */
    private int textColor;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Both casts hold only because onCreateDefViewHolder builds this adapter's ViewHolder and
        // the list is built from FansMessageModel items.
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        FansMessageModel model = (FansMessageModel) o;
        bindItem(viewHolder, model);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = buildViewHolder(parent, viewType);
        return viewHolder;
    }

    public FansMessageAdapter(Context context, List<FansMessageModel> data) {
        // Layout id for the base class; rows are actually inflated in buildViewHolder.
        super(R.layout.item_fans_message, data);

        this.context = context;
        resources = context.getResources();
        pendingTexts = new HashMap<Integer, String>();
        holdersByPosition = new HashMap<Integer, ViewHolder>() {};
        setLoadMoreView(new LoadMoreFooter());

        // 注册广播接收
        attentionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // Broadcasts sent by broadcastAttentionState always carry "position", so this
                // adapter's own broadcasts are skipped here; only broadcasts without it are
                // applied, and they go to clickedPosition.
                if (!bundle.containsKey("position")) {
                    int attentionstate = bundle.getInt("attentionstate");
                    updateFocusState(attentionstate, clickedPosition);
                }
            }
        };
        // Registering with the given context ties the receiver to that context's life, so release
        // must unregister it before that context goes away.
        context.registerReceiver(attentionReceiver, new IntentFilter("NOTIFICATION_ATTENTION"));
    }

    protected ViewHolder buildViewHolder(ViewGroup parent, int viewtype) {
        // Inflated with a null parent, so the layout params of the item root are not applied from
        // the RecyclerView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_fans_message, null);
        ViewHolder viewHolder = new ViewHolder(contentView);
        return viewHolder;
    }

    protected void bindItem(ViewHolder viewHolder, final FansMessageModel model) {
        if (viewHolder == null || model == null) {
            return;
        }
        final int position = viewHolder.getLayoutPosition();
        // A recycled holder may still be recorded under its previous position; removing that entry
        // first stops a result for the old row from repainting this one.
        holdersByPosition.values().remove(viewHolder);
        holdersByPosition.put(position, viewHolder);
        SpannableStringBuilder spannable =
                SpannableHelper.buildNicknameText(model.getNickname(), " 关注了你：", textColor, viewHolder.nicknameView.getPaint());
        if (spannable != null) {
            viewHolder.nicknameView.setText(spannable);
        }
        // A positive value is read as seconds and shown as friendly time, e.g. "1500" becomes
        // 1500000 ms. Zero or a negative value goes to formatDate instead, and a non-numeric value
        // throws NumberFormatException here.
        if (Long.parseLong(model.getAction_time()) > 0) {
            viewHolder.dateView.setText(ConvertUtils.toStr(DateUtil.formatFriendlyTime(Long.parseLong(model.getAction_time()) * 1000)));
        } else {
            viewHolder.dateView.setText(formatDate(model.getAction_time()));
        }

        // Called after the holder is recorded, so the button is painted from the model's current
        // state on every bind.
        updateFocusState(model.getIsfocus(), position);
        // 设置头像
        viewHolder.avatarView.setVtype(model.getMtype(), 1);
        // The avatar URL is kept as the view tag, so the header cover and image load run only when
        // the URL differs from what this view already shows.
        if (!model.getAvatar().equals(viewHolder.avatarView.getTag())) {
            viewHolder.avatarView.setTag(model.getAvatar());
            viewHolder.avatarView.setHeadCover(model.getIntegral());
            if (!TextUtils.isEmpty(model.getAvatar())) {
                Uri uri = Uri.parse(model.getAvatar());
                viewHolder.avatarView.getSimpleDraweeView().setImageURI(uri);
            }
        }
        viewHolder.attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getMemberid() > 0) {
                    // Recorded before the profile page opens, so a position-less follow broadcast
                    // that arrives later is applied to this row.
                    clickedPosition = position;
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
                    intent.putExtra("memberid", ConvertUtils.toStr(model.getMemberid()));
                    intent.putExtra("memberavatar", ConvertUtils.toStr(model.getAvatar()));
                    intent.putExtra("membernickname", ConvertUtils.toStr(model.nickname));
                    context.startActivity(intent);
                    EventStatistics.logOpenPersonalPage(context, "2");
                }
            }
        });
        viewHolder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getMemberid() > 0) {
                    // Rows with a member id of 0 or less never reach toggleFollow from here.
                    toggleFollow(model.getMemberid(), position);
                    clickedPosition = position;
                }
            }
        });
    }

    private String formatDate(String data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        // Reads the value as whole seconds and scales by 1000L in long arithmetic, so the multiply
        // does not overflow int; text that does not fit an int throws NumberFormatException.
        int variable = Integer.parseInt(data);
        return simpleDateFormat.format(new Date(variable * 1000L));
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {

    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        // On failure the error is shown and neither the cache, the broadcast nor the button
        // changes, so the row keeps its previous state.
        if (!response.isSuccess()) {
            response.showError(context);
            return;
        }

        // Holds the "position" entry that toggleFollow put into the request's user info.
        HashMap<String, Integer> userInfo = (HashMap<String, Integer>) request.userInfo;

        if (request instanceof AddAttentionRequest) {
            int position = userInfo.get("position");
            // The list may have shrunk or been replaced while the request was running; a stale
            // position ends handling here.
            if (!isValidPosition(position)) {
                return;
            }
            FansMessageModel items = (FansMessageModel) getItem(position);
            // The add response is parsed together with the member id, while the delete branch
            // below parses the response alone.
            int isfocus = AddAttentionRequest.parseFocusState((JsonElement) response.responseData, items.memberid);
            // Stored under the member id as a string, e.g. member 42 with state 2 becomes "42" →
            // "2".
            FollowStateCache.getInstance().put(String.valueOf(items.memberid), String.valueOf(isfocus));
            // Carries the state parsed from this response.
            broadcastAttentionState(isfocus, position);
            updateFocusState(isfocus, position);
        }
        if (request instanceof DelAttentionRequest) {
            int position = userInfo.get("position");
            if (!isValidPosition(position)) {
                return;
            }
            FansMessageModel items = (FansMessageModel) getItem(position);
            int isfocus = DelAttentionRequest.parseFocusState((JsonElement) response.responseData);
            FollowStateCache.getInstance().put(String.valueOf(items.memberid), String.valueOf(isfocus));
            broadcastAttentionState(isfocus, position);
            updateFocusState(isfocus, position);
        }
    }

    private boolean isValidPosition(int position) {
        // True only for 0 ≤ position < size, e.g. size 5 accepts 0 to 4.
        return getData().size() > position && position >= 0;
    }



    /**
     * No-op on an empty list or on a position at or past the end. The model is always updated; the
     * button is repainted only when a holder is recorded for the position.
     */
    public void updateFocusState(int state, int position) {
        if (getData().size() == 0) {
            return;
        }

        if (getData().size() <= position) {
            return;
        }

        ((FansMessageModel) getItem(position)).setIsfocus(state);
        ViewHolder viewHolder = holdersByPosition.get(position);
        if (viewHolder != null && viewHolder.attentionButton != null) {
            // Default background, kept for states 1 and 2; states 0, 3 and any other value switch
            // to the red background.
            int drawable = R.drawable.follow_list_button_bg;
            switch (state) {
            case 0:

                // 3 也当做没关注
            case 3:
                viewHolder.attentionButton.setText(resources.getText(R.string.follow));
                drawable = R.drawable.huangka_red_button_bg;
                break;
            case 1:

                viewHolder.attentionButton.setText(resources.getString(R.string.already_follow));
                break;
            case 2:
                viewHolder.attentionButton.setText(resources.getString(R.string.each_follow));
                break;

            default:
                viewHolder.attentionButton.setText(resources.getText(R.string.follow));
                drawable = R.drawable.huangka_red_button_bg;
                break;
            }
            viewHolder.attentionButton.setBackgroundResource(drawable);

        }
    }

    /**
     * Always adds "position", which makes this adapter's own receiver skip the broadcast.
     */
    public void broadcastAttentionState(int state, int position) {
        Intent intent = new Intent("NOTIFICATION_ATTENTION");
        intent.putExtra("attentionstate", state);
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }

    /**
     * Call once when the list is torn down: unregisterReceiver throws IllegalArgumentException for
     * a receiver that is no longer registered. Only the latest request of each kind is held, so
     * only those are cancelled.
     */
    public void release() {
        context.unregisterReceiver(attentionReceiver);
        if (followRequest != null) {
            followRequest.cancleRequest();
            followRequest = null;
        }
        if (unfollowRequest != null) {
            unfollowRequest.cancleRequest();
            unfollowRequest = null;
        }
    }

    /**
     * 发起关注或取消关注
     */
    public void toggleFollow(long memberId, int position) {

        // A member id of 0 passes this check; only negative ids stop here.
        if (memberId < 0) {
            return;
        }

        // When no user is logged in, nothing is sent and the button keeps its state.
        if (!UserSession.isLogin()) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        Map<String, Integer> userInfo = new HashMap<String, Integer>();
        FansMessageModel model = (FansMessageModel) getItem(position);
        if (model == null) {
            return;
        }
        int followState = model.isfocus;
        // States 0 and 3 count as not following and send a follow request with "friendids"; any
        // other state, e.g. 2 for mutual follow, sends an unfollow request with "friendid".
        if (followState == 0 || followState == 3) {
            userInfo.put("position", position);
            params.put("friendids", ConvertUtils.toStr(memberId));
            // Replaces any earlier follow request in this field, so release can cancel only the
            // latest one.
            this.followRequest = new AddAttentionRequest();
            followRequest.setupWithListener(this, userInfo, params).execute();
            EventStatistics.logFollowClick(context, "4");
        } else {
            userInfo.put("position", position);
            params.put("friendid", ConvertUtils.toStr(memberId));
            this.unfollowRequest = new DelAttentionRequest();
            unfollowRequest.setupWithListener(this, userInfo, params).execute();
        }

    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Looks its views up once at creation, so bindItem can reach them directly.
     */
    public class ViewHolder extends BaseViewHolder {
        RelativeLayout attentionLayout;
        RelativeLayout nicknameLayout;
        VImageView avatarView;
        TextView nicknameView;
        TextView dateView;
        TextView attentionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            attentionLayout = (RelativeLayout) convertView.findViewById(R.id.attention_main);
            avatarView = (VImageView) convertView.findViewById(R.id.avatar);
            nicknameView = (TextView) convertView.findViewById(R.id.nickname);
            dateView = (TextView) convertView.findViewById(R.id.date);
            attentionButton = (TextView) convertView.findViewById(R.id.attention_select);
            nicknameLayout = (RelativeLayout) convertView.findViewById(R.id.nickname_lay);
        }
    }
}
