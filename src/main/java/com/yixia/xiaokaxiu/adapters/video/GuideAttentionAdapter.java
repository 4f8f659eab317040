/*
 * Binds a list of suggested users into rows with avatar, video and praise counts, nickname and a
 * follow toggle button, and records which rows were switched to followed. The list library calls
 * onCreateDefViewHolder, which goes to createItemViewHolder, and then convert, which goes to
 * bindItem. bindItem fills the row and installs the button listener. Follow state lives only in
 * followedUsers, keyed by row position: the listener writes it, each bind reads it back, and
 * callers read or reset it through getFollowedUsers and clearFollowedUsers.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.model.InterestUserModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.HashMap;
import java.util.List;

import unnamed.ConvertUtils;
import unnamed.EventStatistics;
import unnamed.StringUtil;

/**
 * 引导关注用户列表Adapter
 */
public class GuideAttentionAdapter extends BaseQuickAdapter {
    private Context context;
    /**
     * Maps a row's layout position to the member id as text. A key that is present makes that
     * row's button show as followed, and toggling the same row on again overwrites its entry.
     */
    private HashMap<Integer, String> followedUsers;

    /**
     * Both casts hold only because onCreateDefViewHolder builds GuideAttentionViewHolder and the
     * data list holds InterestUserModel; anything else throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem((GuideAttentionViewHolder) holder, (InterestUserModel) item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public GuideAttentionAdapter(@Nullable List<InterestUserModel> data, Context context) {
        super(R.layout.item_guide_attention_list, data);
        this.context = context;
        this.followedUsers = new HashMap<>();
    }

    protected GuideAttentionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View convertView = LayoutInflater.from(this.context).inflate(R.layout.item_guide_attention_list, parent, false);
        return new GuideAttentionViewHolder(convertView);
    }

    protected void bindItem(GuideAttentionViewHolder holder, final InterestUserModel model) {
        if (holder == null || model == null) {
            return;
        }
        // Captured once per bind, and the click listener below keys the map by this value;
        // rebinding the holder replaces the listener with the new position.
        final int position = holder.getLayoutPosition();
        holder.avatarView.setVtype(model.getMtype(), 1);
        holder.avatarView.setHeadCover(model.getIntegral());
        holder.avatarView.getSimpleDraweeView().setImageURI(model.getAvatar());
        holder.playNumView.setText(StringUtil.formatCount(model.getVideocount()));
        holder.praiseNumView.setText(StringUtil.formatCount(model.getMember_praise()));
        holder.nicknameView.setText(model.getNickname());
        // The button's state is rebuilt from the map on every bind because holders are recycled;
        // without this, a reused button would keep the previous row's look.
        if (followedUsers.containsKey(position)) {
            holder.attentionButton.setSelected(true);
            holder.attentionButton.setText("已关注");
        } else {
            holder.attentionButton.setSelected(false);
            holder.attentionButton.setText("关注");
        }
        holder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button view = (Button)v;
                // The toggle follows the button's selected flag, which bind keeps in step with the
                // map. Example: tapping row 3 stores key 3 with the member id as text and reports
                // a follow click with "2"; tapping it again removes key 3 and reports nothing.
                if (view.isSelected()) {
                    view.setSelected(false);
                    view.setText("关注");
                    followedUsers.remove(position);
                } else {
                    view.setSelected(true);
                    view.setText("已关注");
                    followedUsers.put(position, ConvertUtils.longToString(model.getMemberid()));
                    //统计上报：点击关注
                    EventStatistics.reportAttentionClick(context, "2");
                }
            }
        });
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller show up on the next bind.
     */
    public HashMap<Integer, String> getFollowedUsers() {
        return followedUsers;
    }

    /**
     * Buttons that are already bound keep their followed look until they are rebound, since no
     * change is notified.
     */
    public void clearFollowedUsers() {
        if (null != followedUsers) {
            followedUsers.clear();
        }
    }

    class GuideAttentionViewHolder extends BaseViewHolder {
        VImageView avatarView;
        TextView nicknameView, playNumView, praiseNumView;
        Button attentionButton;
        public GuideAttentionViewHolder(View convertView) {
            super(convertView);
            avatarView = (VImageView)convertView.findViewById(R.id.avatar);
            nicknameView = (TextView)convertView.findViewById(R.id.nickname);
            playNumView = (TextView)convertView.findViewById(R.id.attention_playnum);
            praiseNumView = (TextView)convertView.findViewById(R.id.attention_praisenum);
            attentionButton = (Button) convertView.findViewById(R.id.attention_selected);
        }
    }
}
