/*
 * Shares a recorded video. The launching Intent's extras supply the video path, the cover file
 * path, an id and an online cover URL. Each platform button builds its share through ShareUtil,
 * using text from Preferences or, when that is empty, a string resource, and reports the platform
 * through UmengUtil. Weibo results come back through handleWeiboResponse into onResponse; other
 * SDK results are forwarded from onActivityResult to ShareUtil's static handlers. Leaving posts
 * "finish" on EventBus, and the right-hand button also posts "clear_check" and
 * "wave_form_invisible" and clears MediaRecorderActivity's static data.
 */
package com.yixia.xiaokaxiu.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.constants.Constants;
import com.yixia.database.Preferences;
import com.yixia.util.UmengUtil;
import com.yixia.videoeditor.utils.ShareUtil;
import com.yixia.xiaokaxiu.R;

import cn.pelvivio.common.BaseActivity;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Receives Weibo share results through IWeiboHandler.Response.
 */
@TargetApi(12)
public class ShareActivity extends BaseActivity implements View.OnClickListener, IWeiboHandler.Response {
	private String TAG = ShareActivity.class.getSimpleName();
	private TextView mRightTxtBtn;
	private TextView mTitleTxt;
	private ImageView mLeftImgBtn;
	private String	videoPath; // 视频本地路径
	private String mCoverImgOnlineUrl;
	private String mCoverPath;
	private String mScid;
	private String mShareVideoUrl;
	private Bitmap mShareBitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		// Must run before any handleWeiboResponse call, since those go through the static
		// mWeiboShareAPI it sets up.
		ShareUtil.createWeibo(mContext);
		// Only a recreated activity hands its Intent to the Weibo API here; a running one gets
		// results through onNewIntent.
		if (savedInstanceState != null) {
			ShareUtil.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
	    }
		initViews();
		initData();
	}

	private void initViews() {
		
		mLeftImgBtn = findViewById(R.id.btn_left);
		mLeftImgBtn.setOnClickListener(this);
		mLeftImgBtn.setVisibility(View.VISIBLE);
		
		mTitleTxt = findViewById(R.id.title_center_label);
		mTitleTxt.setText("分享");
		
		mRightTxtBtn = findViewById(R.id.btn_right);
		mRightTxtBtn.setText("再来一段");
		mRightTxtBtn.setVisibility(View.VISIBLE);
		mRightTxtBtn.setOnClickListener(this);
		
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.weixin_friends).setOnClickListener(this);
		findViewById(R.id.sina_weibo).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.qq_zone).setOnClickListener(this);
	}
	
	private void initData() {
		// The Intent must carry extras with "path" and "capture", since a null extras bundle or
		// cover path throws before the screen is usable.
		videoPath = getIntent().getExtras().getString("path");
		Log.e(TAG, videoPath+"");
		mCoverPath = getIntent().getExtras().getString("capture");
		if(new File(mCoverPath).exists())
			Log.e(TAG, mCoverPath+"exists");
		else
			Log.e(TAG, mCoverPath+"no exists");
		// decodeFile gives null for an unreadable cover; the bitmap is passed on to the Weibo and
		// WeChat shares unchanged.
		mShareBitmap = BitmapFactory.decodeFile(mCoverPath);
		mScid = getIntent().getExtras().getString("scid");
		mCoverImgOnlineUrl = getIntent().getExtras().getString("record_img_online_url");
		// The shared link is derived from the scid extra alone.
		mShareVideoUrl = Constants.getShareVideoUrl(mScid);

	}
	
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.sina_weibo:
			String shareTxt;
			// A stored non-empty text overrides the resource; the Weibo text also gets a suffix
			// formatted with the video URL, then goes through getShareLinkTxt.
			if (!Preferences.getShareWeiboTxt().equals("")) {
				shareTxt = Preferences.getShareWeiboTxt();
			} else {
				shareTxt = mContext.getResources().getString(R.string.xkx_share_weibo_txt);
			}
			new ShareUtil(this).checkShareToWeibo(Constants.getShareLinkTxt(mContext, shareTxt, mContext.getResources().getString(R.string.xkx_share_weibo_suffix_txt, mShareVideoUrl, "")), mShareBitmap, mShareVideoUrl);
			UmengUtil.reportToUmengByType(this, "Share", "weibo");
			break;
		case R.id.weixin_friends:
			String shareWeixinFriendsTxt;
			if (!Preferences.getShareWeiXinFriendsTxt().equals("")) {
				shareWeixinFriendsTxt = Preferences.getShareWeiXinFriendsTxt();
			} else {
				shareWeixinFriendsTxt = mContext.getResources().getString(R.string.xkx_share_weixin_circle_txt);
			}
			
			// true selects the friends-circle target; the plain WeChat button below passes false.
			new ShareUtil(this).sendVideoToWeixin(true, mShareBitmap, mShareVideoUrl, shareWeixinFriendsTxt);
			UmengUtil.reportToUmengByType(this, "Share", "weixinFriends");
			break;
		case R.id.weixin:
			String shareWeixinTxt;
			if (!Preferences.getShareWeiXinTxt().equals("")) {
				shareWeixinTxt = Preferences.getShareWeiXinTxt();
			} else {
				shareWeixinTxt = mContext.getResources().getString(R.string.xkx_share_weixin_txt);
			}
			
			new ShareUtil(this).sendVideoToWeixin(false, mShareBitmap, mShareVideoUrl, shareWeixinTxt);
			UmengUtil.reportToUmengByType(this, "Share", "weixin");
			break;
		case R.id.qq:
			String shareQQTxt;
			if (!Preferences.getShareQQTxt().equals("")) {
				shareQQTxt = Preferences.getShareQQTxt();
			} else {
				shareQQTxt = mContext.getResources().getString(R.string.xkx_share_qq_txt);
			}
			
			String shareqqTitle = mContext.getResources().getString(R.string.app_name);
			// QQ gets the local cover file, while QQ Zone below gets the online cover URL and link
			// text.
			new ShareUtil(this).doShareToQQForText(shareqqTitle, shareQQTxt, mShareVideoUrl, mCoverPath);
			UmengUtil.reportToUmengByType(this, "Share", "qq");
			break;
		case R.id.qq_zone:
			String shareqZoneTxt;
			if (!Preferences.getShareQQZoneTxt().equals("")) {
				shareqZoneTxt = Preferences.getShareQQZoneTxt();
			} else {
				shareqZoneTxt = mContext.getResources().getString(R.string.xkx_share_qZone_txt);
			}
			
			String shareqZoneTitle = mContext.getResources().getString(R.string.app_name);
			new ShareUtil(this).doShareToQQZoneForText(shareqZoneTitle, Constants.getShareLinkTxt(mContext, shareqZoneTxt, mShareVideoUrl),
							mShareVideoUrl, mCoverImgOnlineUrl);
			UmengUtil.reportToUmengByType(this, "Share", "qq_zone");
			break;
		case R.id.btn_left:
			backListener();
			break;
		case R.id.btn_right:
			// These posts go out before the static data is cleared and the activity finishes; the
			// recommend list handles "clear_check" by dropping its selection.
			EventBus.getDefault().post("finish");
			EventBus.getDefault().post("clear_check");
			EventBus.getDefault().post("wave_form_invisible");
			MediaRecorderActivity.clearStaticData();
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ShareUtil.mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	
	// 微博分享回调 -----------------------------------------------------------------------------------------------------
	@Override
	public void onResponse(BaseResponse baseResp) {
		Log.e(TAG, "onWeiboResponse....");
		// Codes 0, 1 and 2 show success, cancel and failure toasts; any other code shows nothing.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, "分享失败" , Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results are forwarded only to handlers ShareUtil has created; each null one is skipped.
		if (ShareUtil.mSsoHandler != null) {
			Log.e(TAG, "shareUtils.mSSOhANDLER!=NULL"+ShareUtil.mSsoHandler);
			ShareUtil.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}else {
			Log.e(TAG, "shareUtils.mSSOhANDLER＝=NULL");
		}
		if (ShareUtil.mQQShare != null) {
			ShareUtil.mQQShare.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Shared by the title-bar button and the back key, so both tell listeners to finish.
	 */
	private void backListener() {
		EventBus.getDefault().post("finish");
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){  
		boolean retValue;
		// Only the back key's down event is consumed; everything else gets the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			backListener();
			retValue = true;
		}else{
			retValue = super.onKeyDown( keyCode, event );
		}
		return retValue;  
	} 
	
}
