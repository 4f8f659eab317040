/*
 * Shares web-supplied content (title, description, image and link) to the social channel picked by
 * the integer target. handle fills a ShareModel, and targets 3 and 4 go straight to QQ or QZone.
 * Targets 0, 1 and 2 first load the image through FrescoDataSubscriber. Its callback stores the
 * bitmap in mShareBitmap and calls shareTo, which sends to Weibo, WeChat chat or WeChat moments.
 * Any other target does nothing.
 */
package com.yixia.xiaokaxiu.onewebview.plugiin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.WBShareModel;
import com.yixia.xiaokaxiu.onewebview.data.H5ShareData;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import unnamed.ShareDispatcher;
import unnamed.ShareTextBuilder;

public class ShareTaskHandler extends DataBridgeHandler<H5ShareData> {

	public static final String SHARE_TASK_STR_KEY = "comm.share";
	private Context mContext;

	/** 分享用的封面图 */
	private Bitmap mShareBitmap;

	/**
	 * Shared between loadCover's callbacks and shareTo: each callback assigns it just before
	 * calling shareTo, which reads it.
	 */
	public ShareTaskHandler(Context context) {
		this.mContext = context;
	}

	@Override
	public Class getTypeClass() {
		return H5ShareData.class;
	}

	@Override
	public void handle(final H5ShareData data, final BridgeCallback callback) {

		int target = data.getTo();
		ShareModel shareModel = new ShareModel();
		shareModel.setTitle(data.getTitle());
		shareModel.setShare_desc(data.getDesc());
		shareModel.setCover(data.getImg());
		shareModel.setShare_h5_url(data.getUrl());
		// A null or empty desc makes the description fall back to a bundled string. share_desc
		// itself keeps the raw value from the page.
		if (TextUtils.isEmpty(shareModel.getShare_desc())) {
			shareModel.setDescription(mContext.getResources().getString(
					R.string.xkx_play_video_xinchaoliu));
		} else {
			shareModel.setDescription(shareModel.getShare_desc());
		}

		// Targets map to channels as follows: 0 is weibo, 1 is weixin, 2 is weixinCircle, 3 is qq
		// and 4 is qZone. Only the first three need a bitmap, so only they go through the
		// asynchronous load.
		switch (target) {
		case 0:
		case 1:
		case 2:
			// 转换成bitmap，然后分享
			loadCover(target, data.getImg(), shareModel);
			break;
		case 3:
			shareModel.setChannel("qq");
			ShareDispatcher.shareToQQ(mContext, shareModel);
			break;
		case 4:
			shareModel.setChannel("qZone");
			ShareDispatcher.shareToQZone(mContext, shareModel);
			break;
		default:
			break;
		}

	}

	private void loadCover(final int target, String imgUrl,
			final ShareModel model) {
		FrescoDataSubscriber.loadBitmapByType(mContext, imgUrl,
				FrescoDataSubscriber.FrescoBitmapType.AllTypeBitmp,
				new FrescoDataSubscriber.SubscriberCallback() {
					@Override
					public void onSubscriberSuccess(Bitmap bitmap) {
						// The loaded bitmap is copied into a mutable RGB_565 bitmap before
						// compression, so later steps work on this copy rather than the loader's
						// object.
						mShareBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
						mShareBitmap = ShareDispatcher.compressBitmap(mShareBitmap,
								100);
						shareTo(target, model);
					}

					@Override
					public void onSubscriberFailed() {
						// If the load fails, a bundled default icon is decoded in its place, so an
						// image-based share still goes ahead.
						mShareBitmap = BitmapFactory.decodeResource(
								mContext.getResources(),
								R.drawable.event_share_default_icon);
						shareTo(target, model);
					}
				});

	}

	/**
	 * Runs only from loadCover's callbacks, after mShareBitmap has been set for this share.
	 */
	private void shareTo(int target, ShareModel model) {
		switch (target) {
		case 0:
			model.setChannel("weibo");
			WBShareModel wbModel = new WBShareModel();
			// The Weibo text combines the title with a formatted resource string that takes the
			// share URL and the Weibo suffix as arguments.
			String wbText = ShareTextBuilder.buildShareText(mContext, model.getTitle(),
					mContext.getResources().getString(
							R.string.hk_share_weibo_event_txt,
							model.getShare_h5_url(),
							ShareTextBuilder.getWeiboSuffix()));
			wbModel.setHasText(true);
			wbModel.setText(wbText);
			wbModel.setHasImage(true);
			wbModel.setBitmap(ShareDispatcher.prepareShareBitmap(mShareBitmap));
			wbModel.setShareType(1);
			ShareDispatcher.shareToWeibo(mContext, wbModel);
			break;
		case 1:
			model.setChannel("weixin");
			ShareDispatcher.shareToWeixin(mContext, false, mShareBitmap,
					model, 4);
			break;
		case 2:
			model.setChannel("weixinCircle");
			ShareDispatcher.shareToWeixin(mContext, true, mShareBitmap,
					model, 4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestory() {

	}

}
