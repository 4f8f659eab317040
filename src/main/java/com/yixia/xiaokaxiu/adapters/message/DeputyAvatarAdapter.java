/*
 * Shows a row of member avatars, each with its type badge and head cover. Tapping an avatar opens
 * that member's profile when the member id is positive. onCreateViewHolder is overridden to
 * inflate the item layout directly. convert passes each member to bindItem, which fills the avatar
 * and attaches its click listener.
 */
package com.yixia.xiaokaxiu.adapters.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.List;

import unnamed.ConvertUtils;
import unnamed.EventStatistics;

/**
 * 副头像
 * 
 */
public class DeputyAvatarAdapter extends BaseQuickAdapter<MemberModel, DeputyAvatarAdapter.ViewHolder> {

    private Context context;

    /**
     * The lookup runs after super(view) has stored the row in convertView.
     */
    public class ViewHolder extends BaseViewHolder {
    	
        VImageView avatar = (VImageView) convertView.findViewById(R.id.avatar);
    	
        public ViewHolder(View view) {
            super(view);
        }
    }

    public DeputyAvatarAdapter(Context context, List<MemberModel> data) {
        super(R.layout.item_deputy_layout, data);
        this.context = context;
    }

    @Override
    public DeputyAvatarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
    	    View view = LayoutInflater.from(context).inflate(R.layout.item_deputy_layout, null);
    	    DeputyAvatarAdapter.ViewHolder holder = new DeputyAvatarAdapter.ViewHolder(view);
    	    return holder;
    }

    @Override
    protected void convert(DeputyAvatarAdapter.ViewHolder holder, MemberModel item) {
        MemberModel feedModel = item;
        bindItem(holder, feedModel);
    }
    
    protected void bindItem(DeputyAvatarAdapter.ViewHolder holder, final MemberModel item) {
        // A null holder or item returns early and leaves the recycled avatar as it was.
        if (holder == null || item == null) {
            return;
        }
        // The tag caches the last avatar URL, so cover and image are reset only on change; the
        // badge is set on every bind. getAvatar() must not be null.
        holder.avatar.setVtype(item.getMtype(), 1);
        if (!item.getAvatar().equals(holder.avatar.getTag())) {
            holder.avatar.setTag(item.getAvatar());
            holder.avatar.setHeadCover(item.getIntegral());
    		// An empty URL updates the tag and cover but loads no image.
    		if(!TextUtils.isEmpty(item.getAvatar())){
    			Uri avatar = Uri.parse(item.getAvatar());
    			holder.avatar.getSimpleDraweeView().setImageURI(avatar); 
    		} 
        }
        // The listener is replaced on every bind, so a tap uses the member now shown.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-positive id ignores the tap. Otherwise the profile is launched by class
                // name with the id, avatar and nickname extras, and then statistics event "2" is
                // recorded.
                if(item.getMemberid() > 0) {
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
                    intent.putExtra("memberid", ConvertUtils.convertToString(Long.valueOf(item.getMemberid())));
                    intent.putExtra("memberavatar", ConvertUtils.convertToString((Object) item.getAvatar()));
                    intent.putExtra("membernickname", ConvertUtils.convertToString((Object) item.getNickname()));
                    context.startActivity(intent);
                    EventStatistics.recordEvent(context,"2");
                }
            }
        });
    }
}
