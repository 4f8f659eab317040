/*
 * Fills the profile header from a UserBean and routes its taps. The constructor binds the view
 * fields through ButterKnife and creates one PraiseTipPopup that lives as long as this object.
 * updateUser writes the nickname, gender icon, counts, avatar, relation button, Weibo icon and
 * intro, and stores the bean as the tag of every clickable view. The click handlers read that tag
 * back, so they depend on updateUser having run with a non-null bean first. The follow button goes
 * to the FollowUserContract set through setFollowListener; the other taps open lists, the praise
 * popup or the Weibo page.
 */
package com.yixia.xiaokaxiu.ui.person;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.image.RoundedCornersTransformation;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.ui.follow.FollowUserContract;
import com.yixia.xiaokaxiu.util.CommonUtils;
import com.yixia.xiaokaxiu.util.Navigator;
import com.yixia.xiaokaxiu.util.ShareUtils;

import tv.yixia.component.third.image.ImageLoader;

/**
 * 用户主页头部信息的 UI 部分
 */
public class PersonHeaderView {

	/**
	 * Context of the header view, used for string resources, image loading and navigation.
	 */
	private Context context;
	private FollowUserContract followListener;
	
	private PraiseTipPopup praiseHelper;
	
	public PersonHeaderView(View view) {
		context = view.getContext();
		ButterKnife.bind(this, view);

		// One popup per header: updateUser refreshes its count, and the praise tap shows it
		// anchored to the tapped view.
		praiseHelper = new PraiseTipPopup(context);
	}
	
	public void setFollowListener(FollowUserContract followListener) {
		this.followListener = followListener;
	}

	@BindView(R.id.iv_avatar)
	ImageView mAvatarImageView;
	@BindView(R.id.iv_v_type)
	ImageView mLevelTypeImageView;
	@BindView(R.id.tv_name)
	TextView mNameTextView;
	@BindView(R.id.tv_location)
	TextView mLocationTextView;
	@BindView(R.id.tv_attention_num)
	TextView mAttentionNumTextView;
	@BindView(R.id.tv_fans_num)
	TextView mFansNumTextView;
	@BindView(R.id.tv_praise_num)
	TextView mPraiseNumTextView;
	@BindView(R.id.tv_attention)
	TextView mAttentionButton;
	@BindView(R.id.iv_weibo)
	ImageView mWeiboImageView;
	@BindView(R.id.tv_describe)
	TextView mDescribeTextView;
	
	/**
	 * 刷新界面
	 */
	public void updateUser(UserBean bean){
		// A null bean leaves every field as it was, including the tags the click handlers read.
		if (bean == null) {
			return;
		}

		// The gender icon is drawn to the right of the name only when isNotSecret is true;
		// otherwise all compound drawables are cleared, so an icon from a previous user does not
		// remain.
		if (bean.isNotSecret()) {
			mNameTextView
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							bean.isMale() ? R.drawable.personal_male_icon
									: R.drawable.personal_female_icon, 0);
		} else {
			mNameTextView.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0, 0);
		}
		mNameTextView.setText(bean.getNickname());

		// The bean travels as the view tag so startFollowClickEventTask can read its id; the
		// number shown here is getFollowerCount.
		mAttentionNumTextView.setTag(bean);
		mAttentionNumTextView.setText(highlightFirstLine(context.getString(R.string.string_user_homepage_attention_text, ShareUtils.formatCount(bean.getFollowerCount()))));
		
		mPraiseNumTextView.setText(highlightFirstLine(context.getString(R.string.string_user_homepage_praise_text, ShareUtils.formatCount(bean.getLikedCount()))));
		// The popup gets the raw liked count, while the label above shows the formatted one.
		praiseHelper.setPraiseCount(bean.getLikedCount());

		mFansNumTextView.setTag(bean);
		mFansNumTextView.setText(highlightFirstLine(context.getString(R.string.string_user_homepage_fans_text, ShareUtils.formatCount(bean.getFanCount()))));
		RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(8)).placeholder(R.drawable.personal_official_head_img);
		// The avatar URL is loaded with options built from an 8-unit rounded-corner transformation
		// and the official head drawable.
		ImageLoader.getInstance().loadImage(context, mAvatarImageView, bean.getAvatar(), requestOptions);

		mAttentionButton.setTag(bean);
		CommonUtils.setRelationText(bean, mAttentionButton);

		mWeiboImageView.setTag(bean);
		// The Weibo icon is shown only when the user has a Weibo uid, so startWeiboClickTask is
		// reachable only with a non-empty one.
		if (TextUtils.isEmpty(bean.getWeiboUid())) {
			mWeiboImageView.setVisibility(View.GONE);
		} else {
			mWeiboImageView.setVisibility(View.VISIBLE);
		}

		// A null or empty intro falls back to the default signature string.
		if (TextUtils.isEmpty(bean.getIntro())) {
			mDescribeTextView.setText(R.string.string_follow_user_signature_text);
		} else {
			mDescribeTextView.setText(bean.getIntro());
		}
	}
	
	/**
	 * Styles everything before the first line break of the formatted string as bold, white and
	 * 14dip, and leaves the rest in the TextView's defaults. The string must contain a line break,
	 * because a -1 from indexOf is not a valid span end.
	 */
	private CharSequence highlightFirstLine(String source) {
		int index = source.indexOf("\n");
		
		SpannableString spanString = new SpannableString(source);
		spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white.
		spanString.setSpan(new ForegroundColorSpan(-0x1), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// The true flag makes 14 a size in density-independent pixels rather than raw pixels.
		spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		return spanString;
	}
	
	@OnClick(R.id.tv_attention)
	public void startAttentClickEventTask(View view) {
	    // Without a listener the tap does nothing; the 0 and the tagged bean are passed through
	    // unchanged.
	    if (followListener != null) {
	        followListener.onFollowClick(0, (UserBean) view.getTag());
        }
	}

	@OnClick(R.id.tv_fans_num)
	public void startFansClickEventTask(View view) {
		UserBean tag = (UserBean) view.getTag();
		Navigator.startFansList(context, tag.getId());
	}

	@OnClick(R.id.tv_attention_num)
	public void startFollowClickEventTask(View view) {
		UserBean tag = (UserBean) view.getTag();
		// Opens the follow list for the tagged user's id, with two fixed int arguments passed
		// straight to Navigator.
		Navigator.startFollowList(
				context, tag.getId(), 257, 256);
	}

	@OnClick(R.id.tv_praise_num)
	public void startPraseNumClickEventTask(View view) {
		// Needs no tag, because the popup already holds the count set in updateUser.
		praiseHelper.show(view);
	}

	@OnClick(R.id.iv_weibo)
	public void startWeiboClickTask(View view) {
		UserBean tag = (UserBean) view.getTag();
		Navigator.startWeiboUser(context, tag.getWeiboUid());
	}
}
