/*
 * Binds comment notifications into rows that show the commenter, the comment text, a time, the
 * video cover and the commenter's avatar. Taps open the video player or the commenter's profile.
 * convert hands each item to bindItem, and holders come from inflateViewHolder. textColor must be
 * set through setTextColor before binding for the name highlight to use it. Opening a profile from
 * an Activity context also applies a slide-in transition.
 */
package com.yixia.xiaokaxiu.adapters.message;

import android.app.Activity;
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
import com.yixia.xiaokaxiu.model.CommentMessModel;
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
 * 评论
 * 
 */
public class CommentAdapter extends BaseQuickAdapter<CommentMessModel, CommentAdapter.ViewHolder> {

	/**
	 * Only the nickname tap checks this flag, and that tap resets it to true.
	 */
	private boolean clickEnabled = true ;
	/**
	 * Read by the notice builder at bind time. It is 0 until setTextColor runs.
	 */
	private int textColor ;
	private Context context;
	private MemberModel loginUser;
	/**
	 * Its field initializers run after super(view), when convertView already refers to the
	 * inflated row.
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

	public CommentAdapter(Context context, List<CommentMessModel> data) {
		super(R.layout.item_comment, data);
		this.context = context;
		setLoadMoreView(new LoadMoreFooter());
		loginUser = AppPreferences.getInstance().get("KEY_LOGIN_USER", MemberModel.class);
	}

	@Override
	protected void convert(ViewHolder holder, CommentMessModel item) {
		CommentMessModel feedModel = item;
		bindItem(holder, feedModel);
	}

	@Override
	protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}
	protected ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null root builds each row on its own, without attaching it to parent.
		View view = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}
	
	/**
	 * Holder and data are used without a null check, so both must be non-null.
	 */
	protected void bindItem(final ViewHolder holder, final CommentMessModel data) {

		// Falls back to the action nickname only when nickname is null or empty.
		String showName = !TextUtils.isEmpty(data.getNickname()) ? data.getNickname() : data.getAction_nickname();
		String showStr = " 评论了：";
		SpannableStringBuilder ssb = SpannableHelper.buildNoticeText(showName, showStr, textColor, holder.nickname.getPaint());
		if (ssb != null) {
			holder.nickname.setText(ssb);
		}
		holder.desc.setText(data.getContent());
		
		// A positive createtime is in seconds and is scaled by 1000L for DateUtil, so 60 becomes
		// 60000 ms. Otherwise the action_time string is formatted as a month and day.
		if(data.getCreatetime() > 0) {
			holder.date.setText(ConvertUtils.convertToString((Object) DateUtil.formatTime(data.getCreatetime() * 1000L)));
		} else {
			holder.date.setText(formatDate(data.getAction_time())); 
		}
		
		FrescoDataSubscriber.setImageString(holder.video, data.getCover()); 
		
		// The tag holds the last bound avatar URL, so the image reloads only on change; the badge
		// is set on every bind. getAction_avatar() must be non-null.
		holder.avatar.setVtype(data.getMtype(), 1);
		if (!data.getAction_avatar().equals(holder.avatar.getTag())) {
			holder.avatar.setTag(data.getAction_avatar());
			holder.avatar.setHeadCover(data.getIntegral());
			if(!TextUtils.isEmpty(data.getAction_avatar())){
				Uri avatar = Uri.parse(data.getAction_avatar());
				holder.avatar.getSimpleDraweeView().setImageURI(avatar);
			}  
		}
		
		// Listeners are reset on each bind so a recycled holder acts on the item it now shows.
		holder.nickname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (clickEnabled) {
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
		
		
		// Row and cover taps open the player with the same extras as the nickname tap but skip the
		// clickEnabled check.
		holder.attentionMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
				// A zero or negative member id does nothing. Otherwise the profile screen is
				// launched by class name with the id, avatar and nickname as strings.
				if(data.getMemberid() > 0) {
					Intent intent = new Intent();
					intent.setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
					intent.putExtra("memberid", ConvertUtils.convertToString(Long.valueOf(data.getMemberid())));
					intent.putExtra("memberavatar", ConvertUtils.convertToString((Object) data.getAction_avatar()));
					intent.putExtra("membernickname", ConvertUtils.convertToString((Object) data.action_nickname));
					context.startActivity(intent);
					// overridePendingTransition exists only on Activity, so a non-Activity context
					// launches with its default animation.
					if (context instanceof Activity) {
						((Activity)context).overridePendingTransition(R.anim.activity_right_in,0);
					}
					EventStatistics.recordEvent(context,"2");


				}
			}
		});
	}

	/**
	 * Reads date as seconds and formats it using the default locale and time zone. For example,
	 * "3600" yields a Date of 3600000 ms. Text that is not an integer within int range throws
	 * NumberFormatException.
	 */
	public  String  formatDate(String date){
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日"); 
		long date_long = Long.valueOf(date);
		int date_int = Integer.parseInt(date);
		return  format.format( new Date((long)date_int * 1000));
	}


	/**
	 * Affects only rows bound after the call.
	 */
	public void setTextColor(int color) {
		textColor = color ;
	}
	
}
