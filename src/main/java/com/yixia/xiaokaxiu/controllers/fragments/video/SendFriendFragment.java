/*
 * Runs the settings screen. It shows the app version and the size of the image disk cache, and it
 * shows the logout and message-setting rows only while a user is logged in. Login state is checked
 * once in initApplicationView, updated by EventBus events that arrive on the main thread between
 * the register in onCreate and the unregister in onDestroy, and cleared directly by the logout
 * dialog. The cache size is measured on a background thread at each onResume and posted back
 * through runOnUiThread. Clearing the cache runs on another thread and reports back through the
 * base class handler with CLEARED_CACHE.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.yixia.libs.android.SXBaseApplication;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.utils.NameToast;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.setting.InviteFriendsActivity;
import com.yixia.xiaokaxiu.controllers.activity.setting.MessageSettingActivity;
import com.yixia.xiaokaxiu.controllers.activity.setting.SuggestBackActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.model.MemberModel;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class SendFriendFragment extends SXBaseFragment {

	private RelativeLayout message_setting_rl;
	private RelativeLayout invite_friend_rl;
	private RelativeLayout tsukkomi_rl;
	private RelativeLayout clean_cache_rl;
	private RelativeLayout login_out_rl;
	private TextView cache_count;
	/**
	 * Counts clicks that reach the default branch of onClick, and goes back to 0 each time it
	 * reaches 10.
	 */
	private int clicknum=0;
	
	private TextView mVersionTxt;
	private ProgressDialog mProgressDialog;
	/**
	 * The what code that clearDiskRunnable sends and handlerHandleMessage matches.
	 */
	private static final int CLEARED_CACHE = 100;
	/**
	 * The unit sizes are doubles so that showFileSize divides in floating point, e.g. 1536 / KB
	 * gives 1.5 rather than 1.
	 */
	private static final double KB = 1024;
	private static final double MB = KB * KB;
	private static final double GB = MB * KB;
	private Application application;
	/**
	 * Root of the tree that getFileSize sums; it stays null until initApplicationView sets it, and
	 * a null root measures as 0.
	 */
	private File cacheDir;
	@Override
	protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_video_sendfriendfragment, null);
		return root;
	}
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);  
	    // Without this registration the two onEventMainThread methods receive nothing; it is
	    // paired with the unregister in onDestroy.
	    EventBus.getDefault().register(this); 
	}  

	@Override
	protected void initApplicationView() {
		super.initApplicationView();
		
		ibt_top_left.setVisibility(View.VISIBLE);
		
		message_setting_rl = (RelativeLayout) rootView.findViewById(R.id.message_setting);
		invite_friend_rl = (RelativeLayout) rootView.findViewById(R.id.invite_friend);
		tsukkomi_rl = (RelativeLayout) rootView.findViewById(R.id.tsukkomi);
		clean_cache_rl = (RelativeLayout) rootView.findViewById(R.id.clean_cache);
		login_out_rl =(RelativeLayout) rootView.findViewById(R.id.login_out);
		cache_count = (TextView) rootView.findViewById(R.id.cache_count);
		mVersionTxt = (TextView)rootView.findViewById(R.id.version);
		
		message_setting_rl.setOnClickListener(this);
		invite_friend_rl.setOnClickListener(this);
		tsukkomi_rl.setOnClickListener(this);
		clean_cache_rl.setOnClickListener(this);
		login_out_rl.setOnClickListener(this);
		
		this.application = new Application();
		
		// The directory whose total size is shown as the cache count.
		cacheDir=StorageUtils.getOwnCacheDirectory(getActivity(), "xiaokaxiu/img");
		
		
		Application application = Application.getSharedInstance();	
		// Sets only the starting visibility; after this the event methods and the logout dialog
		// keep the two rows in step with login state.
		if(application.isLogin()){
			login_out_rl.setVisibility(View.VISIBLE);
			message_setting_rl.setVisibility(View.VISIBLE);
		}else{
			login_out_rl.setVisibility(View.GONE);
			message_setting_rl.setVisibility(View.GONE);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this); 
	}
	/**
	 * EventBus calls this on the main thread for any posted String; only "logout_success" hides
	 * the logged-in rows, and any other text is ignored.
	 */
	public void onEventMainThread(String TAG)
	{
		if(TAG.equals("logout_success")){
			login_out_rl.setVisibility(View.GONE);
			message_setting_rl.setVisibility(View.GONE);
		}
	}
	/**
	 * A posted non-null MemberModel counts as a login and shows the two rows again; null changes
	 * nothing.
	 */
	public void onEventMainThread(MemberModel memberModel)
	{
		if(memberModel!=null){
			login_out_rl.setVisibility(View.VISIBLE);
			message_setting_rl.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	protected void setupApplicationSkin() {

	}

	@Override
	protected void initApplicationData() {
		
		setTitle("设置");		
			
		Application application = Application.getSharedInstance();
		
		mVersionTxt.setText(application.getVersionText());
		
	}

	@Override
	protected void initApplicationListenner() {
		// Clicks on the background land in the default branch of onClick, which feeds the tap
		// counter.
		rootView.setOnClickListener(this);
	}

	@Override
	protected void handlerHandleMessage(Message msg) {
		super.handlerHandleMessage(msg);
		switch (msg.what) {
		// Arrives 600 ms after the clearing thread finishes; the label is set to "0" directly
		// instead of measuring the directory again.
		case CLEARED_CACHE:
			Toast.makeText(this.mContext, R.string.setting_clean_cache_ok, Toast.LENGTH_SHORT).show();
			cache_count.setText("0");
			closeProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void setTopNavLeftButton() {
		
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
		super.requestDidFinished(request, requestResult);
		
		// Only failed requests need handling here, by showing the request's own error message;
		// success needs nothing more.
		if(!requestResult.isResponseSuccess()){
			requestResult.showErrorMessage( mContext);
			return;
		}
			
	}

	@Override
	public void onClick(final View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.ibt_top_nav_left:
			((MainActivity)getActivity()).showMenu();
			break;
		case R.id.message_setting:
			startActivity(new Intent(getActivity(),MessageSettingActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.invite_friend:
			startActivity(new Intent(getActivity(),InviteFriendsActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.clean_cache:
			// The dialog is shown before the thread starts; showProgressDialog returns null when
			// there is no activity, and closeProgressDialog allows for that.
			mProgressDialog = showProgressDialog();
			new Thread(clearDiskRunnable).start();
			break;
		case R.id.tsukkomi:
			startActivity(new Intent(getActivity(),SuggestBackActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.login_out:
			showExitDialog(mContext);
			break;			
		default:
			// ten taps on the background show the channel info
			clicknum++;
			if(clicknum>=10){
				// Shows an empty string when either channel entry is missing; see
				// getAppFromAndUmeng.
				NameToast.show(mContext, getAppFromAndUmeng());
				clicknum=0;
			}
			break;
		}			
	}
	private void showExitDialog(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确定退出登录?");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Application application = Application.getSharedInstance();			
				// The rows are hidden here directly, so this does not wait for a logout event.
				application.logoutApp();
				login_out_rl.setVisibility(View.GONE);
				message_setting_rl.setVisibility(View.GONE);
			}
	});
		
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
	});
		
		builder.show();
	}
	/**
	 * Clearing the disk cache does file I/O, so it runs off the main thread; the result reaches
	 * the UI only through mHandler.
	 */
	Runnable clearDiskRunnable = new Runnable() {
		
		@Override
		public void run() {
			ImageLoader.getInstance().clearDiskCache();
			if(mHandler != null)
				mHandler.sendEmptyMessageDelayed(CLEARED_CACHE, 600);
			
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Measures again at every resume, so the count is fresh after coming back from another
		// screen.
		new Thread(mShowFileAvaliableRunnable).start();
	}
	
	/**
	 * Measures on a worker thread and posts the text to the UI thread; if the fragment is no
	 * longer attached, getActivity() is null and the result is dropped.
	 */
	Runnable mShowFileAvaliableRunnable = new Runnable() {

		@Override
		public void run() {
			final String size = showFileAvailable();
			Activity activity = getActivity();
			if(activity == null)
				return;
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(size != null)
						cache_count.setText(size);
				}
			});
		}
	};
	
	/**
	 * Both present and equal, e.g. "12" and "12", gives "12"; both present but different gives a
	 * text naming both, e.g. "wrong:appfrom:12;umeng:34"; either one empty gives "".
	 */
	public String getAppFromAndUmeng(){
		String appFrom = getappfrom();
		String umeng = getUmeng();
		if(!StringUtils.isEmpty(appFrom) && !StringUtils.isEmpty(umeng)){
			if(!appFrom.equals(umeng)){
				appFrom = "wrong:appfrom:"+appFrom+";umeng:"+umeng;
			}
		}else{
			appFrom = "";
		}
		return appFrom;
	}
	/**
	 * Reads the app_from meta-data entry from the manifest and turns a numeric value into text
	 * with getInt. Any exception, including a missing meta-data bundle, leaves the result as "".
	 */
	private String getappfrom(){
		String appfrom="";
		try {
			Application application = Application.getSharedInstance();
			ApplicationInfo appInfo;
			appInfo = application.getApplicationContext().getPackageManager().getApplicationInfo(application.getApplicationContext().getPackageName(),
			        PackageManager.GET_META_DATA);
			if(appInfo.metaData.get("app_from")!=null){
		    	if(appInfo.metaData.get("app_from") instanceof String){
					appfrom = appInfo.metaData.getString("app_from");
		    	}else{
		    		appfrom = appInfo.metaData.getInt("app_from")+"";
		    	}
			}
		} catch (Exception e) {}
		
		return appfrom;
	}
	/**
	 * Reads the UMENG_CHANNEL entry the same way getappfrom reads app_from.
	 */
	private String getUmeng(){
		String umeng="";
		try {
			Application application = Application.getSharedInstance();			
			ApplicationInfo	 appInfo = application.getApplicationContext().getPackageManager().getApplicationInfo(application.getApplicationContext().getPackageName(),
					PackageManager.GET_META_DATA);
			if(appInfo.metaData.get("UMENG_CHANNEL")!=null){
		    	if(appInfo.metaData.get("UMENG_CHANNEL") instanceof String){
		    		umeng = appInfo.metaData.getString("UMENG_CHANNEL");
		    	}else{
		    		umeng = appInfo.metaData.getInt("UMENG_CHANNEL")+"";
		    	}
			}
			
		} catch (Exception e) {}
		return umeng;
	}
	
	/**
	 * Returns the formatted size of cacheDir, or "" if measuring throws.
	 */
	public String showFileAvailable(){
		String tempsize = "";
		try {
			tempsize=showFileSize(getFileSize(cacheDir));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempsize;
	}
	/**
	 * 取得文件大小
	 */
	public long getFileSize(File f)throws Exception{
		long size=0;
		if(f==null){
			return size;
		}
		File flist[]= f.listFiles();
		if(flist!=null){
			for(int i=0;i<flist.length;i++){
				if(flist[i].isDirectory()){
					size=size+getFileSize(flist[i]);
				}else{
					size=size+flist[i].length();
				}
			}
		}
		return size;
	}
	
	/**
	 * Picks the largest unit the size reaches and prints one decimal, e.g. 1536 is below MB, so
	 * 1536 / 1024 = 1.5 gives "1.5KB", and 500 gives "500B". String.format uses the default
	 * locale, so the decimal mark can differ between locales.
	 */
	public String showFileSize(long size){
		String strSize = "";
		/*
		 * 把long型的字节数转换Kb、M、Gb
		 * @params size the number of bytes.
		 * @return Kb、M、Gb
		 * */
		if(size < KB){
			strSize = size+"B";
		}else if(size < MB){
			strSize = String.format("%.1f", size / KB)+"KB";
		}
		else if(size < GB){
			strSize = String.format("%.1f", size / MB)+"MB";
		}
		else{
			strSize = String.format("%.1f", size / GB)+"GB";
		}
		// Zero is shown as a bare "0", the same text handlerHandleMessage sets after clearing.
		if(size == 0){
			strSize = "0";
		}
		return strSize;
	}
	private ProgressDialog showProgressDialog(){
		Activity mActivity = getActivity();
		if (mActivity != null) {
			ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage("正在清理缓存...");
			// The back key can close the dialog but a touch outside cannot; closing it does not
			// stop the clearing thread.
			mProgressDialog.setCancelable(true);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			return mProgressDialog;
		}
		return null;
	}
	private void closeProgressDialog(){
		// Exceptions from dismiss are swallowed, for example when the window is already gone.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {}
		}
	}
}
