/*
 * Builds an avatar widget by inflating a layout into this LinearLayout and keeping its five child
 * views, then lets callers reveal the avatar images, pick a certification badge and show an
 * optional cover overlay. The views are looked up once in initViews, so every other method expects
 * a normal, non-editor inflation to have run first.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.commonlib.R;

import unnamed.AppPreferences;
import unnamed.StringUtil;

public class VImageView extends LinearLayout {
	private SimpleDraweeView headerImageView;
	private CircleImageView circleImageView;
	private ImageView starIcon;
	private ImageView masterIcon;
	private SimpleDraweeView headCoverImage;

	public VImageView(Context context) {
		super(context);
		initViews();
	}

	public VImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// In the layout editor nothing is inflated and every view field stays null, so the other
		// methods would fail there.
		if (isInEditMode()) {
			return;
		}
		LayoutInflater.from(getContext())
				.inflate(R.layout.v_image_view, this,true);
		headerImageView = (SimpleDraweeView) findViewById(R.id.header_iv);
		circleImageView = (CircleImageView) findViewById(R.id.user_avatar_circle);
		starIcon = (ImageView) findViewById(R.id.star_icon);
		masterIcon = (ImageView) findViewById(R.id.master_icon);
        headCoverImage = (SimpleDraweeView)findViewById(R.id.header_cover_img);
	}

	/**
	 * Each getter also forces its view visible, so fetching an image view to load into is enough
	 * to show it.
	 */
	public CircleImageView getCircleImageView() {
		circleImageView.setVisibility(VISIBLE);
		return circleImageView;
	}

	public SimpleDraweeView getSimpleDraweeView() {
		headerImageView.setVisibility(VISIBLE);
		return headerImageView;
	}

	/**
	 * "2" shows the master badge and "3" the star badge; "0", "1", null or any other value hides
	 * both. Size 0 to 3 picks the small, middle, big or left-menu drawable; any other size keeps
	 * whatever drawable was already set but still shows the badge.
	 */
	public void setVtype(String certified, int size) {
		if ("0".equals(certified) || "1".equals(certified)) {
			starIcon.setVisibility(GONE);
			masterIcon.setVisibility(GONE);
		} else if ("2".equals(certified)) {
			// 达人
			if (size == 0) {
				masterIcon.setImageResource(R.drawable.icon_master_small);
			} else if (size == 1) {
				masterIcon.setImageResource(R.drawable.icon_master_middle);
			} else if (size == 2) {
				masterIcon.setImageResource(R.drawable.icon_master_big);
			} else if (size == 3) {
				masterIcon.setImageResource(R.drawable.icon_master_left_menu);
			}

			starIcon.setVisibility(GONE);
			masterIcon.setVisibility(VISIBLE);
		} else if ("3".equals(certified)) {
			// 明星
			if (size == 0) {
				starIcon.setImageResource(R.drawable.icon_star_small);
			} else if (size == 1) {
				starIcon.setImageResource(R.drawable.icon_star_middle);
			} else if (size == 2) {
				starIcon.setImageResource(R.drawable.icon_star_big);
			} else if (size == 3) {
				starIcon.setImageResource(R.drawable.icon_star_left_menu);
			}

			starIcon.setVisibility(VISIBLE);
			masterIcon.setVisibility(GONE);
		} else {
			starIcon.setVisibility(GONE);
			masterIcon.setVisibility(GONE);
		}
	}

    public void setHeadCover(String userUid){
        // The cover URI is stored per user under the uid with "$$" appended, e.g. uid "42" is read
        // from key "42$$".
        String cover = AppPreferences.getInstance().getString(userUid + "$$");
        if(StringUtil.isNotEmpty(cover)){
            headCoverImage.setVisibility(VISIBLE);
            headCoverImage.setImageURI(Uri.parse(cover));
        }else{
            // An empty or absent preference hides any cover shown earlier.
            headCoverImage.setVisibility(GONE);
        }
    }
}
