/*
 * Lists the locally saved works. On each resume it shows a progress layout, and 500 ms later its
 * own handler reads the local video models from DataBaseCenter. A null or empty result hides the
 * list and shows the load-failed layout; otherwise a new LocalVideoListAdapter is built over the
 * returned list. Request results are only checked for failure, and the only handled click opens
 * the main activity's menu.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.util.UmengUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.video.LocalVideoListAdapter;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.model.DataBaseCenter;
import com.yixia.xiaokaxiu.model.LocalVideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地作品 草稿箱功能
 */
public class LocalVideoFragment extends SXBaseFragment {

	private ListView mLocalViewListView;

	private LocalVideoListAdapter mLocalVideoListApdater;
	/**
	 * initAdapter replaces this list with the database result, so the empty list only lasts until
	 * the first load.
	 */
	private List<LocalVideoModel> mVideos = new ArrayList<LocalVideoModel>();
	private RelativeLayout mLoadFailedLay;

	private RelativeLayout mVoiceLibPdLay;

	@Override
	protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_localvideofragment, null);
	}

	@Override
	protected void initApplicationView() {
		super.initApplicationView();
		ibt_top_left.setVisibility(View.VISIBLE);
		mLocalViewListView = (ListView) rootView.findViewById(android.R.id.list);
		mLoadFailedLay = (RelativeLayout) rootView.findViewById(R.id.load_failed_lay);
		mVoiceLibPdLay = (RelativeLayout) rootView.findViewById(R.id.pb_lay);
	}

	@Override
	protected void setupApplicationSkin() {
	}

	@Override
	protected void initApplicationData() {
		setTitle("本地作品");
		UmengUtil.reportToUmengByType(mContext, "LoadDraftPage", "LoadDraftPage");
	}

	@Override
	protected void initApplicationListenner() {
		// Root view clicks reach onClick, but only the left nav id has a case there, so these
		// clicks fall to default and do nothing.
		rootView.setOnClickListener(this);
	}

	@Override
	protected void handlerHandleMessage(android.os.Message msg) {
		super.handlerHandleMessage(msg);
	}

	@Override
	protected void setTopNavLeftButton() {
	}

	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
		super.requestDidFinished(request, requestResult);
		if (!requestResult.isResponseSuccess()) {
			requestResult.showErrorMessage(mContext);
			return;
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.ibt_top_nav_left:
			((MainActivity) getActivity()).showMenu();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mVoiceLibPdLay.setVisibility(View.VISIBLE);
		// Loading waits 500 ms with the progress layout shown, and every resume triggers a fresh
		// read and a new adapter.
		mHandler.sendEmptyMessageDelayed(0 , 500);
	}

	private void setAdapter() {
		mLocalVideoListApdater = new LocalVideoListAdapter(mContext, mVideos, false);
		mLocalViewListView.setAdapter(mLocalVideoListApdater);
	}
	
	private void showListView(boolean isShow) {
		if(isShow) {
			mLocalViewListView.setVisibility(View.VISIBLE);
			mLoadFailedLay.setVisibility(View.GONE);
		} else {
			mLocalViewListView.setVisibility(View.GONE);
			mLoadFailedLay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Declaring mHandler here hides any inherited field of that name within this class. Every
	 * message is handled the same way, by loading.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			initAdapter();
		}
	};
	
	private void initAdapter() {
		mVoiceLibPdLay.setVisibility(View.GONE);
		// The call passes 0 and 10000, and its result replaces mVideos outright; a null return is
		// handled by the check below.
		mVideos = DataBaseCenter.getSharedInstance().getLocalVideoMgr().getLocalVideoModelsInLocal(0 , 10000);
		if(mVideos == null || mVideos.size() == 0) {
			showListView(false);
		} else {
			showListView(true);
			// A new adapter is set on every load that finds items, instead of notifying the old
			// one, so the list always holds the rows just read.
			setAdapter();
		}
	}
	
}
