/*
 * Shows a promotional slide as a dialog with a title, a cover image, a close control and a
 * participate button. showShareMenuDialog stores the SlideModel, builds the image options, and
 * shows a second SlideDialog held in mSlidingDialog, which is created once and then reused.
 * initData then finds the views in that inner dialog and binds the data to them. The participate
 * button closes the inner dialog and routes by slide type: types 1 and 6 open a web page, 2 opens
 * the recorder and 5 opens an event screen, and the click is then reported.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yixia.util.UmengUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.event.EventActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.MediaRecorderActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.SlideWebActivity;
import com.yixia.xiaokaxiu.data.SlideModel;

public class SlideDialog extends Dialog implements View.OnClickListener {

	private SlideModel mSlideModel;

	private ImageView mSlideImg;
	private ImageView mCloseImg;
	private TextView mSlideTxt;
	private SlideDialog mSlidingDialog;
	private Button mParticipateBtn;

	private Context mContext;
	
	DisplayImageOptions options;


	public SlideDialog(Context mContext, int theme) {
		super(mContext, theme);
		// Both constructors let a touch outside the window close the dialog.
		setCanceledOnTouchOutside(true);
		this.mContext = mContext;
	}

	public SlideDialog(Context mContext) {
		super(mContext, R.style.ImageViewDialog);
		setCanceledOnTouchOutside(true);
		this.mContext = mContext;
	}

	public void showShareMenuDialog(SlideModel slidaModel) {
		if (mContext == null || slidaModel == null) {
			return;
		}

		mSlideModel = slidaModel;
		// Images are cached on disk only, stretched to fill the view exactly, and faded in over
		// 500 ms.
		options=new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(500)).build();
		
		if (mSlidingDialog == null) {
			mSlidingDialog = new SlideDialog(mContext);
		}

		// show has to come before initData because showing runs onCreate, which sets the layout
		// that findViewById searches.
		mSlidingDialog.show();
		initData();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_main_fragment);
	}

	/**
	 * Looks up the views of the inner dialog and sets this dialog as their click listener, so
	 * onClick acts on mSlidingDialog.
	 */
	private void initData() {
		if (mSlideModel == null) {
			return;
		}

		
		mSlideTxt = (TextView) mSlidingDialog.findViewById(R.id.activity_name_txt);
		mSlideImg = (ImageView) mSlidingDialog.findViewById(R.id.activity_img);
		
		mCloseImg = (ImageView) mSlidingDialog.findViewById(R.id.close_img);
		mCloseImg.setOnClickListener(this);
		
		mParticipateBtn = (Button) mSlidingDialog.findViewById(R.id.participate_btn);
		mParticipateBtn.setOnClickListener(this);
		
		mSlideTxt.setText(mSlideModel.title);
		
		ImageLoader.getInstance().displayImage(mSlideModel.cover,mSlideImg, options,  new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Clears the view to white while the cover loads, so an earlier image is not seen.
				mSlideImg.setImageResource(R.color.white);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			}         	                 		
		},
		new ImageLoadingProgressListener() {
		     @Override
		     public void onProgressUpdate(String imageUri, View view, int current, int total) {

		     }
		   });   
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		
			case R.id.close_img:{
				if(mSlidingDialog != null && mSlidingDialog.isShowing()) {
					mSlidingDialog.dismiss();
				}
				
				break;
			}
			case R.id.participate_btn:{
				mSlidingDialog.dismiss();
				// Any type not listed falls to default and opens nothing, but the click is still
				// reported below.
				switch (mSlideModel.type) {
				case 1:
				case 6:
					// The web screen opens only for a non-null, non-empty link, and the whole
					// model is passed as the slide_model extra.
					if (mSlideModel != null
							&& mSlideModel.getSlideWebLink() != null
							&& !"".equals(mSlideModel.getSlideWebLink())) {
						Intent mIntent = new Intent(mContext, SlideWebActivity.class);
						mIntent.putExtra("slide_model", mSlideModel);
						mContext.startActivity(mIntent);
					}
					break;
				case 2:
					mContext.startActivity(new Intent(mContext, MediaRecorderActivity.class).putExtra("slide_model", mSlideModel));
					((Activity) mContext).overridePendingTransition(R.anim.activity_bottom_in_login, 0);
					break;
				case 5:
					// An eventid of 0 opens nothing.
					if (mSlideModel != null
							&& 0 != mSlideModel.eventid) {
						Intent mIntent = new Intent(mContext, EventActivity.class);
						mIntent.putExtra("eventid", mSlideModel.eventid);
						mContext.startActivity(mIntent);
					}
					break;
				default:
					break;
				}
				UmengUtil.reportToUmengByType(mContext, "JoinActivityBtnClick", "JoinActivityBtnClick");
				break;
			}	
			default:
				break;
		}
	}

}
