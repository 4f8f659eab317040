/*
 * Binds mention notifications into rows that show who mentioned the user, the message, a time, a
 * video cover and the actor's avatar. Taps open the video player or the actor's profile. convert
 * forwards each item to bindItem, which fills the views and attaches fresh click listeners on
 * every bind. Row holders come from inflateViewHolder instead of the base class. setTextColor
 * should run before rows bind, because the name highlight reads textColor at bind time.
 */
package com.yixia.xiaokaxiu.adapters.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.libs.android.utils.DateUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.play.PlayerActivity;
import com.yixia.xiaokaxiu.model.AboutMeModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.VImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.ConvertUtils;
import unnamed.EventStatistics;
import unnamed.SpannableHelper;
import unnamed.LoadMoreFooter;

/**
 * 与我相关
 */
public class AboutMeAdapter extends BaseQuickAdapter<AboutMeModel, AboutMeAdapter.ViewHolder> {

    /**
     * Only the nickname tap checks this flag, and that same tap sets it back to true afterwards.
     */
    private boolean clickEnabled = true ;
    /**
     * This is the highlight colour passed to the notice builder. It stays 0 until setTextColor is
     * called.
     */
    private int textColor ;
    private Context context;
    private MemberModel loginUser;

    /**
     * Field initializers run after super(view) returns, so convertView already holds the inflated
     * row when these lookups execute.
     */
    public class ViewHolder extends BaseViewHolder {

        RelativeLayout attentionMain = (RelativeLayout) convertView.findViewById(R.id.attention_main); // 评论主体

        VImageView avatar = (VImageView) convertView.findViewById(R.id.avatar);

        TextView nickname = (TextView) convertView.findViewById(R.id.nickname); // 用户昵称

        TextView desc = (TextView) convertView.findViewById(R.id.desc); // 评论信息

        TextView date = (TextView) convertView.findViewById(R.id.date); // 时间

        SimpleDraweeView video = (SimpleDraweeView) convertView.findViewById(R.id.video);

        public ViewHolder(View view) {
            super(view);
        }
    }

    public AboutMeAdapter(Context context, List<AboutMeModel> data) {
        super(R.layout.item_about_me, data);
        this.context = context;
        setLoadMoreView(new LoadMoreFooter());
        loginUser = AppPreferences.getInstance().get("KEY_LOGIN_USER", MemberModel.class);
    }

    @Override
    protected void convert(ViewHolder holder, AboutMeModel item) {
        AboutMeModel feedModel = item;
        bindItem(holder, feedModel);
    }

    @Override
    protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Inflating with a null root builds each row on its own, without attaching it to parent.
     */
    protected ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_about_me, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    protected void bindItem(final ViewHolder holder, final AboutMeModel data) {

        // Returning early on null input leaves the recycled row with its previous content.
        if (holder == null || data == null) {
            return;
        }

        // Uses nickname when it is non-empty, and falls back to the action nickname when it is
        // null or empty.
        String showName = !TextUtils.isEmpty(data.getNickname()) ? data.getNickname() : data.getAction_nickname();
        String showStr = " 提到了你：";
        // The nickname view's Paint goes to the builder along with the colour. If the builder
        // returns null, the view keeps its previous text.
        SpannableStringBuilder ssb = SpannableHelper.buildNoticeText(showName, showStr, textColor, holder.nickname.getPaint());
        if (ssb != null) {
            holder.nickname.setText(ssb);
        }
        holder.desc.setText(data.getContent());

        // A positive createtime is in seconds and is scaled to milliseconds for DateUtil.
        // Otherwise action_time, a string of seconds, goes through formatDate.
        if (data.getCreatetime() > 0) {
            holder.date.setText(ConvertUtils.convertToString((Object) DateUtil.formatTime(data.getCreatetime() * 1000L)));
        } else {
            holder.date.setText(formatDate(data.getAction_time()));
        }

        FrescoDataSubscriber.setImageString(holder.video, data.getCover());

        // The tag caches the last avatar URL, so cover and image are only reset when the URL
        // changes; the badge is set on every bind. getAction_avatar() must not be null here.
        holder.avatar.setVtype(data.getMtype(), 1);
        if (!data.getAction_avatar().equals(holder.avatar.getTag())) {
            holder.avatar.setTag(data.getAction_avatar());
            holder.avatar.setHeadCover(data.getIntegral());
            // An empty URL still updates the tag and cover, but loads no image.
            if (!TextUtils.isEmpty(data.getAction_avatar())) {
                Uri avatar = Uri.parse(data.getAction_avatar());
                holder.avatar.getSimpleDraweeView().setImageURI(avatar);
            }
        }

        // Listeners are replaced on every bind, so each one captures the current data and not the
        // item a recycled holder showed earlier.
        holder.nickname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickEnabled) {
                    // The player intent carries the video id as a string, the actor's nickname,
                    // and the video's width and height.
                    Intent intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra("videoid", ConvertUtils.convertToString(Long.valueOf(data.getVideoid())));
                    intent.putExtra("commentname", data.getAction_nickname());
                    intent.putExtra("width", data.getWidth());
                    intent.putExtra("height",data.getHeight());
                    context.startActivity(intent);
                }
                clickEnabled = true ;
            }
        });


        holder.attentionMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Row taps send the same extras as the nickname tap but skip the clickEnabled
                // check.
                Intent intent = new Intent(context, PlayerActivity.class);
                intent.putExtra("videoid", ConvertUtils.convertToString(Long.valueOf(data.getVideoid())));
                intent.putExtra("commentname", data.getAction_nickname());
                intent.putExtra("width", data.getWidth());
                intent.putExtra("height",data.getHeight());
                context.startActivity(intent);
            }
        });

        holder.video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cover taps behave the same as row taps.
                Intent intent = new Intent(context, PlayerActivity.class);
                intent.putExtra("videoid", ConvertUtils.convertToString(Long.valueOf(data.getVideoid())));
                intent.putExtra("commentname", data.getAction_nickname());
                intent.putExtra("width", data.getWidth());
                intent.putExtra("height",data.getHeight());
                context.startActivity(intent);
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A zero or negative member id ignores the tap. Otherwise the profile screen is
                // launched by class name with the id, avatar and nickname as strings, and the
                // statistics event is recorded after the launch.
                if(data.getMemberid() > 0) {
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
                    intent.putExtra("memberid", ConvertUtils.convertToString(Long.valueOf(data.getMemberid())));
                    intent.putExtra("memberavatar", ConvertUtils.convertToString((Object) data.getAction_avatar()));
                    intent.putExtra("membernickname", ConvertUtils.convertToString((Object) data.action_nickname));
                    context.startActivity(intent);
                    EventStatistics.recordEvent(context, "2");
                }
            }
        });
    }

    /**
     * Reads date as whole seconds and formats the month and day using the default locale and time
     * zone. For example, "86400" yields a Date of 86400000 ms. Text that is not an integer within
     * int range makes the parse calls throw NumberFormatException.
     */
    public  String  formatDate(String date){
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        long date_long = Long.valueOf(date);
        int date_int = Integer.parseInt(date);
        return  format.format( new Date((long)date_int * 1000));
    }


    /**
     * The new colour applies only to rows bound after this call. Rows already on screen keep the
     * old colour until they are rebound.
     */
    public void setTextColor(int color) {
        textColor = color ;
    }

}
