/*
 * Shows a pageable list of recommended members; the user can select several of them and follow
 * them all in one request. Pulling down resets to page 1 and reloads, and pulling up fetches the
 * next page while currentPage does not exceed totalPages. Both values are updated in
 * requestDidFinished from each page response. The badge button sends the selected ids through
 * AddAttentionRequest after a login check, and onActivityResult for RESULTCODE_ATTENTION re-reads
 * the cached login and retries. A successful follow, or a MemberModel event from EventBus
 * (registered from onCreate to onDestroy), replaces the parent WonderfulShowFragment's first page
 * with a new attention fragment and shows it.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.readystatesoftware.viewbadger.BadgeView;
import com.yixia.libs.android.cache.BaseDataCacheManager;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.net.SXResponsePageModel;
import com.yixia.libs.android.utils.NameToast;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.util.UmengUtil;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.video.RecommandMasterListAdapter;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;
import com.yixia.xiaokaxiu.requests.video.RecommandMastersRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecommendMastFragment extends SXBaseFragment {
	/** 刷新列表 */
	private PullToRefreshListView pullToRefreshListView;
	/** 显示推荐列表 */
	private ListView mlistview;
	/** 列表数据 */
	private List<MemberModel> mBeans;
	/** 列表数据adapter */
	private RecommandMasterListAdapter adapter;
	/** 当前列表页 */
	private int currentPage = 1;
	/** 结束页 */
	private int totalPages = 1;
	/** 是否得到数据 */
	private Boolean isLoad = false;
	/**  登录后的用户**/
	private  MemberModel loginMember;
	
	/**
	 * Public badge attached to the follow button; it is also handed to the adapter, so both this
	 * class and the adapter can change its text.
	 */
	public  BadgeView  badge_attention_badge;
	private Button  btn_attention_badge;
	
	/**
	 * Request code passed to checkloginApp and matched in onActivityResult, so the follow action
	 * can resume after a login.
	 */
	private static final int RESULTCODE_ATTENTION = 1001;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration routes posted MemberModel events to onEventMainThread; it must be paired
		// with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_recommandmasterfragment, null);
	}

	@Override
	protected void initApplicationView() {
		super.initApplicationView();
		
		// Assumes the host is MainActivity; the cast throws ClassCastException for any other
		// activity.
		MainActivity mainactity = (MainActivity) rootView.getContext();
		mainactity.getSlidingMenu().setMode(0);
		
		pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.attention_listview);
		// BOTH turns on the pull-down and pull-up callbacks wired in initApplicationListenner.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mlistview = pullToRefreshListView.getRefreshableView();
		mlistview.setScrollingCacheEnabled(false);
		
		
		btn_attention_badge = (Button) rootView.findViewById(R.id.btn_attention_badge);
		// The badge shows how many members are selected. The adapter sets it after each list
		// response.
		badge_attention_badge = new BadgeView(mContext,btn_attention_badge);
		badge_attention_badge.setText("0");
		badge_attention_badge.setTextSize(10);
		badge_attention_badge.setBackgroundResource(R.drawable.btn_attention_badge_txtbg);
		badge_attention_badge.setBadgePosition(BadgeView.POSITION_BOTTOM_RIGHT);
		badge_attention_badge.setGravity(Gravity.CENTER);
		badge_attention_badge.show();
		
	}

	@Override
	protected void setupApplicationSkin() {

	}

	@Override
	protected void initApplicationData() {
		
		loginMember = BaseDataCacheManager.getSharedInstance().getCachedObject("KEY_LOGIN_USER", MemberModel.class);
		
		setTitle("关注");
		/* 初始化数据 */
		if(mBeans == null) {
			mBeans = new ArrayList<MemberModel>();
			/* 加载数据 */
			loadRecommendMasterData();
		}
		
        // The adapter shares mBeans, so every later change to mBeans shows up after
        // notifyDataSetChanged.
        adapter = new RecommandMasterListAdapter(mContext, mBeans,badge_attention_badge);
        mlistview.setAdapter(adapter);
	}

	@Override
	protected void initApplicationListenner() {
		btn_attention_badge.setOnClickListener(this);
		// 设置下拉刷新和加载监听事件
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
    		@Override
    		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    			// 刷新数据
    			currentPage = 1;
    			// Clearing at once empties the rows before the new page 1 arrives;
    			// requestDidFinished clears again because currentPage is 1.
    			mBeans.clear();
    			adapter.notifyDataSetChanged();
    			loadRecommendMasterData();
    		}

    		@Override
    		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    			// 加载更多数据
    			if (totalPages >= currentPage) {
    				// currentPage always points at the next unfetched page: with totalPages 3,
    				// pages 1 to 3 load, then currentPage becomes 4 and this branch stops.
    				loadRecommendMasterData();
    			} else {
    				/* 没有更多数据 */
    				new Handler().postDelayed(new Runnable() {

    					@Override
    					public void run() {
    						// No request runs here, so the indicator is closed by hand after 500
    						// ms.
    						pullToRefreshListView.onRefreshComplete();
    					}
    				}, 500L);
    			}
    		}
        });
	}

	@Override
	protected void handlerHandleMessage(Message msg) {
		super.handlerHandleMessage(msg);
	}

	@Override
	protected void setTopNavLeftButton() {
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
		super.requestDidFinished(request, requestResult);

		if (!requestResult.isResponseSuccess()) {
			/* 请求失败 */
			requestResult.showErrorMessage(mContext);
			// The refresh indicator is closed on failure for either request type, so a failed pull
			// doesn't stay spinning.
			pullToRefreshListView.onRefreshComplete();
			return;
		}
		
		if(request instanceof RecommandMastersRequest) {
			/* 拿到数据 */
			List<MemberModel> totalList = (List<MemberModel>) requestResult.responseData;
			// 得到page 数据
			SXResponsePageModel model = (SXResponsePageModel) requestResult.responseAttachData;
			// Pages are rounded up: total 45 with limit 20 gives 2.25, so totalPages is 3.
			totalPages = (int) Math.ceil(model.getTotal() * 1.0 / model.getLimit() * 1.0);
			if (currentPage == 1) {
				// 当前加载的是第一页 先清除listview
				mBeans.clear();
			}
			// 加载完成 将页数加1
			currentPage++;
			// currentPage advances only on success, so a failed page is requested again on the
			// next pull with the same number.
			mBeans.addAll(totalList);
			
			// The badge is set to the number of rows loaded so far, for example 40 after two pages
			// of 20.
			badge_attention_badge.setText(SXStringUtils.toString(mBeans.size()));
			adapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			
		}else if(request instanceof AddAttentionRequest) {
			
			NameToast.show(mContext, "关注成功");
			
			// Key 0 maps to a fresh WonderfulShowAttentionFragment; the parent takes the map and
			// then moves its pager to page 0.
			HashMap<Integer, Fragment> fragment = new HashMap<Integer, Fragment>(); 
			fragment.put(0, new WonderfulShowAttentionFragment());
			WonderfulShowFragment ParentFragment = (WonderfulShowFragment) getParentFragment();
			ParentFragment.setFragment(fragment);
			ParentFragment.mViewPager.setCurrentItem(0);
		}
	}
 
	@Override
	public void requestDidStarted(SXBaseDataRequest request) {
		// The base start handling is skipped only for list fetches; follow requests still go
		// through it.
		if (!(request instanceof RecommandMastersRequest)) {
			super.requestDidStarted(request);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ibt_top_nav_left:
			/** 标题栏--左侧按钮 */
			((MainActivity) getActivity()).showMenu();
		case R.id.btn_attention_badge:
			allrecommandMaster();
			// The follow action is reported to Umeng under the event name DoFollowFriends.
			UmengUtil.reportToUmengByType(mContext, "DoFollowFriends", "DoFollowFriends");
			break;
		default:
			break;
		}

	}
	
	public void onEventMainThread(MemberModel memberModel) {
		HashMap<Integer, Fragment> fragment = new HashMap<Integer, Fragment>(); 
		fragment.put(0, new WonderfulShowAttentionFragment());
		WonderfulShowFragment ParentFragment = (WonderfulShowFragment) getParentFragment();
		ParentFragment.setFragment(fragment);
		ParentFragment.mViewPager.setCurrentItem(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Other request codes are ignored by this method.
		switch (requestCode) {
		case RESULTCODE_ATTENTION:
		     loginMember = BaseDataCacheManager.getSharedInstance().getCachedObject("KEY_LOGIN_USER", MemberModel.class);
			 // The user counts as logged in only when a cached member exists and its memberid is
			 // positive.
			 if(loginMember != null && loginMember.memberid > 0L) {
				 allrecommandMaster();
			 }else {
				 NameToast.show(mContext, "登录失败");
			 }
			 break;
			 
		default:
			break;
		}
	}
	
	/**加载推荐达人*/
	private void loadRecommendMasterData() {
		
		Map<String, String> params = new HashMap<String, String>();
		// The page parameter is currentPage as text, for example "2" after the first page loaded.
		params.put("page", SXStringUtils.toString(currentPage));
		SXBaseDataRequest request = new RecommandMastersRequest().setupWithListener(this, params);
		// The request is started with an empty Integer array; an AsyncTask request goes through
		// NBSAsyncTaskInstrumentation, and any other request is executed directly.
		Integer[] integers = new Integer[0];
		if (!(request instanceof AsyncTask)) {
			request.execute(integers);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
		}
	}
	
	private void allrecommandMaster() {
		Application application = Application.getSharedInstance();
		// Nothing is sent unless checkloginApp returns true for RESULTCODE_ATTENTION.
		if(application.checkloginApp(mContext,RESULTCODE_ATTENTION)) {
			
		/**遍历所有选择的数据*/
		String friendids="";
		// Each selected value is followed by a comma, so the selections "12" and "34" give
		// "12,34," in the adapter map's iteration order.
		if(adapter != null && adapter.getIsSelected().size()>0){
			   for (Iterator<Map.Entry<Integer, String>> iter = adapter.getIsSelected().entrySet().iterator(); iter.hasNext();) {
					Map.Entry<Integer, String> entry = iter.next();
					entry.getKey();
					Object val = entry.getValue();
					friendids += val.toString()+",";
				}
		}
	     Map<String, String> params = new HashMap<String, String>();
	     params.put("friendids", friendids);
	     // The response comes back through requestDidFinished, which on success shows the toast
	     // and switches the parent's pager.
	     SXBaseDataRequest request = new AddAttentionRequest().setupWithListener(this, params);
	     Integer[] integers = new Integer[0];
	     if (!(request instanceof AsyncTask)) {
	    	 request.execute(integers);
	     } else {
	    	 NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
	     }
		}
	}
}
