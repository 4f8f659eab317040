/*
 * Lists comments on a video, each row with avatar, nickname, content, time and a divider line.
 * getView binds a recycled row from the bean at its position. Content and nickname taps report the
 * position plus two to the owning VideoContentActivity through clickItem, and avatar taps open the
 * author's page. Content text gets @mention links from addLinks, whose click handler shares the
 * isClick flag with the content click handler.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yixia.libs.android.utils.DateUtil;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.VideoContentActivity;
import com.yixia.xiaokaxiu.model.CommentModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 
 * @desc 视频评论
 */
public class CommentListAdapter extends BaseAdapter {
	private List<CommentModel> mBeans;
	private Context mContext;
	/**
	 * Receives row clicks and must be non-null for content or nickname taps.
	 */
	private VideoContentActivity activity;
	private ImageLoader imageLoader;
	private DisplayImageOptions headOptions;
	/**
	 * Cleared by a mention-link click and read by the content click handler, which then skips
	 * clickItem once and sets it back to true.
	 */
	private boolean isClick = true;

	public CommentListAdapter(Context context, List<CommentModel> beans, VideoContentActivity act) {
		mContext = context;
		mBeans = beans;
		activity = act;
		imageLoader = ImageLoader.getInstance();
		// Avatars are cached on disk only and rescaled to a 33dp square; a null bitmap is replaced
		// by the default avatar resource.
		headOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).postProcessor(new BitmapProcessor() {

					public Bitmap process(Bitmap bmp) {
						if (bmp == null) {
							return NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
						}
						return Bitmap.createScaledBitmap(bmp, Px2Dip.dip2px(mContext, 33), Px2Dip.dip2px(mContext, 33), false);
					}
				}).displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		return mBeans.size();
	}

	@Override
	public CommentModel getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentModel bean = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_comment_list, null);
			holder.iv_avatar = (VImageView) convertView.findViewById(R.id.avatar);
			holder.iv_nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.iv_content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.iv_createtime = (TextView) convertView.findViewById(R.id.createtime);
			holder.mLineView = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows with a zero createtime hide the divider but keep its space; all others show it.
		if(null!=bean&&bean.createtime==0){
			holder.mLineView.setVisibility(View.INVISIBLE);
		}else{
			holder.mLineView.setVisibility(View.VISIBLE);
		}
		holder.iv_avatar.setVtype(bean.getMtype(), 0);
		// The avatar URL is kept in the view tag, so a recycled row reloads only when the URL
		// differs; an untagged view always loads.
		if (!bean.getAvatar().equals(holder.iv_avatar.getTag())) {
			holder.iv_avatar.setTag(bean.getAvatar());
			final ViewHolder holder1 = holder;
			imageLoader.displayImage(bean.getAvatar(), holder.iv_avatar.getCircleImageView(), headOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// Shows the default avatar while loading, so the previous row's picture is not
					// left on screen.
					holder1.iv_avatar.getCircleImageView().setImageResource(R.drawable.default_avatar);
				}
			});
		}
		holder.iv_nickname.setText(bean.getNickname());
		holder.iv_content.setText(bean.getContent());
		holder.iv_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (isClick) {
					// The reported index is the adapter position shifted by two, e.g. row 0
					// reports 2.
					activity.clickItem(position + 2);
				}
				// Resets the flag after every content click, so a mention click suppresses only
				// the next content click.
				isClick = true;
			}
		});
		holder.iv_nickname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				activity.clickItem(position + 2);
			}
		});
		// Rebuilds the mention links on each bind, because the content text was just replaced.
		LinkBuilder.on(holder.iv_content).addLinks(addLinks()).build();
		if (bean.getCreatetime() > 0) {
			// createtime is in seconds and is converted to milliseconds for formatting; zero or
			// negative values show an empty time.
			holder.iv_createtime.setText(SXStringUtils.toString(DateUtil.nformat(bean.getCreatetime() * 1000L)));
		} else {
			holder.iv_createtime.setText("");
		}

		holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Only comments with a positive member id open the author's page; the context must
				// be an Activity for the transition cast.
				if (bean.getMemberid() > 0) {
					Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
					mIntent.putExtra("memberid", SXStringUtils.toString(bean.getMemberid()));
					mIntent.putExtra("memberavatar", SXStringUtils.toString(bean.getAvatar()));
					mIntent.putExtra("membernickname", SXStringUtils.toString(bean.getNickname()));
					mContext.startActivity(mIntent);
					((Activity) mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
				}

			}
		});
		return convertView;
	}

	/** 评论内容添加链接 */
	private List<Link> addLinks() {
		List<Link> links = new ArrayList<Link>();
		// Matches an @ followed by one or more characters that are neither whitespace nor @,
		// ending in one whitespace character; e.g. in "@tom nice" the link is "@tom ", and the
		// click passes "tom " with its trailing space as the nickname.
		Link nickname = new Link(Pattern.compile("@[^\\s@]+\\s"));
		nickname.setTextColor(Color.parseColor("#FFc801"));
		nickname.setHighlightAlpha((float) 0.1);
		nickname.setUnderlined(false);
		nickname.setOnClickListener(new Link.OnClickListener() {
			@Override
			public void onClick(String clickedText) {
				// Marks this tap as a mention tap, so the content click handler does not also
				// report the row.
				isClick = false;
				Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
				mIntent.putExtra("membernickname", clickedText.replace("@", ""));
				// Only the nickname and this flag reach the personal page; no member id is passed.
				mIntent.putExtra("isComment", true);
				mContext.startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
			}
		});
		links.add(nickname);
		return links;
	}

	/**
	 * Cached view references for one row, stored in the row's tag and reused when the row is
	 * recycled.
	 */
	private class ViewHolder {
		VImageView iv_avatar; // 用户头像
		TextView iv_nickname; // 用户昵称
		TextView iv_content; // 评论内容
		TextView iv_createtime; // 创建时间
		View mLineView;
	}
}
