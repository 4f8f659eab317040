/*
 * Lists duet aggregates in a RecyclerView. The fragment inflates its layout, binds an adapter to a
 * list it owns, requests page 1 with 20 items and, on success, swaps the list's contents in a
 * posted task before refreshing the adapter.
 */
package com.yixia.xiaokaxiu.controllers.fragments.together;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.CostarAggregateAdapter;
import com.yixia.xiaokaxiu.model.CostarAggregateModel;
import com.yixia.xiaokaxiu.requests.video.CostarAggregateRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The duet aggregate page: one row per video with the duets made with it. */
public class CostarAggregateFragment extends SXBaseFragment {

	/**
	 * The adapter holds this same list, so the list is refilled in place and never replaced.
	 */
	private final List<CostarAggregateModel> aggregates = new ArrayList<CostarAggregateModel>();
	private CostarAggregateAdapter adapter;

	@Override
	protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the music list layout; its RecyclerView is looked up below by that layout's id.
		return inflater.inflate(R.layout.fragment_music_list, container, false);
	}

	@Override
	protected void initApplicationView() {
		RecyclerView list = (RecyclerView) rootView.findViewById(R.id.music_list);
		list.setLayoutManager(new LinearLayoutManager(mContext));
		adapter = new CostarAggregateAdapter(aggregates);
		list.setAdapter(adapter);
	}

	@Override
	protected void initApplicationData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("limit", "20");
		// Only the first page is requested.
		new CostarAggregateRequest().setupWithListener(this, params).execute();
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request, final SXRequestResult result) {
		super.requestDidFinished(request, result);
		// A failure or non-list data leaves the rows already shown.
		if (!result.isSuccess() || !(result.responseData instanceof List)) {
			return;
		}
		// Clear, refill and notify run together in one task posted to the fragment's handler, so
		// the adapter is notified right after the list changes.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				aggregates.clear();
				aggregates.addAll((List<CostarAggregateModel>) result.responseData);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
