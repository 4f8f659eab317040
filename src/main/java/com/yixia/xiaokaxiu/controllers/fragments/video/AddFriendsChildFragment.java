/*
 * Runs a user search screen that shows one of three lists: stored search history, type-ahead tips,
 * or paged search results. The host calls onSearchTipsInputListener, onSearchInputListener and
 * onSearchDeleteListener. Each search starts an async request whose answer comes back in
 * requestDidFinished, which fills the matching list field, switches the visible list through
 * showListViewByType and rebuilds or refreshes an adapter. The key, mCurrentPage, mTotal and the
 * three lists are shared between the click handlers, the load-more handler and the request
 * callbacks. A page-1 search resets paging and writes the keyword to the history database before
 * the request is sent.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.costum.android.widget.LoadMoreListView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.util.UmengUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.account.SearchUserAdapter;
import com.yixia.xiaokaxiu.adapters.voice.VoiceSearchHistoryListAdapter;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.model.DataBaseCenter;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.SearchMemberHistoryModel;
import com.yixia.xiaokaxiu.requests.account.GetSearchMemberRequest;
import com.yixia.xiaokaxiu.requests.account.GetSearchMemberTipsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 搜索用户内容(两种状态： 1. 搜索提示状态 2. 搜索结果状态)
 * 
 * 
 */
public class AddFriendsChildFragment extends SXBaseFragment {

	/** 搜索提示列表 */
	private ListView mSearchTipsLv;
	/** 搜索历史结果列表 */
	private ListView mSearchHistoryLv;
	/**
	 * Built anew on each setSearchHistoryAdapter call from the names copied out of
	 * mSearchMemberHistoryList, not from the history models themselves.
	 */
	private VoiceSearchHistoryListAdapter mVoiceSearchHistoryAdapter;
	/** 搜索历史列表底部布局 */
	private View mHistoryLvFooterView;
	/** 搜索结果列表 */
	private LoadMoreListView mSearchResultLv;
	/** 搜索结果列表Adapter */
	private SearchUserAdapter mSearchUserTipsAdapter;
	/**
	 * Replaced when page 1 loads; later pages only call notifyDataSetChanged on it, so it must
	 * already exist by then.
	 */
	private SearchUserAdapter mSearchUserAdapter;
	/** 搜索接口 */
	private GetSearchMemberTipsRequest mGetSearchMemberTipsRequest;
	/**
	 * Held so that a newer search, a tips request or clearSearchData can cancel the one in flight.
	 */
	private GetSearchMemberRequest mGetSearchMemberRequest;
	/** 搜索用户布局 */
	private RelativeLayout mSearchUserLay;
	/**
	 * Holds the result list and the count text; it is visible only in view type 1.
	 */
	private RelativeLayout mSearchResultLay;
	/**
	 * Filled with the total formatted into search_member_result_txt, or "0" when a first-page
	 * search fails.
	 */
	private TextView mSearchResultNumberTxt;

	/** 搜索提示数据 */
	private List<MemberModel> mSearchTipsMemberModelList = new ArrayList<MemberModel>();
	/** 搜索结果数据 */
	private List<MemberModel> mSearchMemberModelList = new ArrayList<MemberModel>();
	/** 搜索结果历史数据 */
	private List<SearchMemberHistoryModel> mSearchMemberHistoryList = new ArrayList<SearchMemberHistoryModel>();

	/**
	 * Total reported by the last successful result response; onLoadMore stops once the loaded list
	 * reaches this size.
	 */
	private int mTotal;

	/**
	 * One-based page of results loaded or being loaded. Page-1 searches and clearSearchData reset
	 * it to 1, and a failed later page rolls it back by one.
	 */
	private int mCurrentPage = 1;

	/** 关键字 */
	private String key;
	/** 点击相关事件 */
	private SearchItemClickListener mSearchItemClickListener;

	/**
	 * With this constructor mSearchItemClickListener stays null, so clicks on tips or history
	 * items do nothing at all, not even a search.
	 */
	public AddFriendsChildFragment() {
		super();
	}

	/**
	 * The listener is told about tip and history clicks before the fragment starts its own search
	 * for that item.
	 */
	public AddFriendsChildFragment(SearchItemClickListener searchItemClickListener) {
		super();
		this.mSearchItemClickListener = searchItemClickListener;
	}

	@Override
	protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root layout's own layout params are not applied against
		// a container.
		return inflater.inflate(R.layout.fragment_add_friends_child, null);
	}

	@Override
	protected void initApplicationView() {
		super.initApplicationView();

		mSearchTipsLv = (ListView) rootView.findViewById(R.id.search_member_tips_lv);
		// 搜索历史列表
		mSearchHistoryLv = (ListView) rootView.findViewById(R.id.search_member_history_lv);
		// The footer acts as the "clear all history" button; setSearchHistoryAdapter hides it when
		// no history exists.
		mHistoryLvFooterView = LayoutInflater.from(mContext).inflate(R.layout.search_history_footer, null, false);
		mSearchHistoryLv.addFooterView(mHistoryLvFooterView);
		// 搜索结果列表内容
		mSearchResultLv = (LoadMoreListView) rootView.findViewById(android.R.id.list);
		mSearchUserLay = (RelativeLayout) rootView.findViewById(R.id.search_user_lay);
		mSearchUserLay.setVisibility(View.VISIBLE);

		// 搜索结果
		mSearchResultLay = (RelativeLayout) rootView.findViewById(R.id.search_result_lay);
		mSearchResultNumberTxt = (TextView) rootView.findViewById(R.id.search_result_number_txt);
	}

	@Override
	protected void setupApplicationSkin() {

	}

	@Override
	protected void initApplicationData() {
		// Starting state: history list shown, search data cleared, history read from the database.
		onSearchDeleteListener();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {

		default:
			break;
		}
	}

	/** 搜索提示输入完成 */
	public void onSearchTipsInputListener(String key) {
		// Tips requests do not touch paging or history; they only replace the tips list when the
		// answer arrives.
		loadSearchTips(key);
	}

	/** 搜索输入完成 */
	public void onSearchInputListener(String key) {
		// Page 1 resets paging and stores the keyword in search history before sending the
		// request.
		loadSearchByKey(key, 1);
	}

	/** 搜索取消完成 */
	public void onSearchCancelListener() {

	}

	/** 删除搜索信息 */
	public void onSearchDeleteListener() {
		// The view switches to history first, then pending requests are cancelled and data
		// dropped, and finally history is reloaded from the database.
		showListViewByType(0);
		clearSearchData();
		// 初始化历史列表数据
		setSearchHistoryAdapter();
	}

	@Override
	protected void handlerHandleMessage(Message msg) {
		super.handlerHandleMessage(msg);
	}

	/**
	 * 
	 * 设置监听
	 * 
	 */
	@Override
	protected void initApplicationListenner() {
		// 提示列表单击：通知监听并按昵称搜索
		mSearchTipsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The size check ignores a click whose position no longer exists, for example
				// after a response has shortened the list.
				if (mSearchItemClickListener != null && mSearchTipsMemberModelList != null
						&& mSearchTipsMemberModelList.size() > position) {

					// 通知点击事件并搜索
					mSearchItemClickListener.onSearchTipsItemClickListener(mSearchTipsMemberModelList.get(position));
					// Searches by the tip's nickname as page 1, so the nickname is also saved to
					// history.
					loadSearchByKey(mSearchTipsMemberModelList.get(position).nickname, 1);
				}
			}
		});
		// 历史列表单击：通知监听并按历史关键字搜索
		mSearchHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (mSearchItemClickListener != null && mSearchMemberHistoryList != null
						&& mSearchMemberHistoryList.size() > position) {

					// 通知点击事件并搜索
					MemberModel memberModel = new MemberModel();
					// A MemberModel is built from the history entry so the listener gets the same
					// type as for tip clicks; the nickname carries the stored search text.
					memberModel.setMemberid(mSearchMemberHistoryList.get(position).getMemberid());
					memberModel.setNickname(mSearchMemberHistoryList.get(position).getSearchName());
					mSearchItemClickListener.onSearchHistoryItemClickListener(memberModel);
					loadSearchByKey(mSearchMemberHistoryList.get(position).getSearchName(), 1);
				}
			}
		});
		// 清空搜索历史
		mHistoryLvFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The in-memory list, then the database, are cleared; the reload then finds no
				// entries and hides this footer.
				mSearchMemberHistoryList.clear();
				DataBaseCenter.getSharedInstance().getSearchMemberHistoryMgr().deleteAll();
				setSearchHistoryAdapter();
			}
		});
		// 搜索结果跳转
		mSearchResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Result rows are read from mSearchMemberModelList, which onloadFinish keeps in
				// step with the result adapter.
				if (mSearchMemberModelList != null && mSearchMemberModelList.size() > position) {

					// 隐藏软键盘
					InputMethodManager inputManager = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputManager.isActive()) {
						inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
					}
					// 跳转到个人中心详情页
					if (mSearchMemberModelList.get(position).getMemberid() > 0) {
						Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
						mIntent.putExtra("memberid", SXStringUtils.toString(mSearchMemberModelList.get(position)
								.getMemberid()));
						mIntent.putExtra("memberavatar",
								SXStringUtils.toString(mSearchMemberModelList.get(position).getAvatar()));
						mIntent.putExtra("membernickname",
								SXStringUtils.toString(mSearchMemberModelList.get(position).getNickname()));
						mContext.startActivity(mIntent);
						((Activity) mContext).overridePendingTransition(R.anim.fragment_slide_left_enter,
								android.R.anim.fade_out);
					}
				}
			}
		});
		// 上滑动加载结果列表事件
		mSearchResultLv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Example with 45 total results and pages of 20: after pages 1 and 2 the list
				// holds 40, which is less than 45, so page 3 is requested. After page 3 it holds
				// 45, so the load ends here without sending a request.
				if (mTotal <= mSearchMemberModelList.size()) {
					mSearchResultLv.onLoadMoreComplete();
					return;
				}
				mCurrentPage++;
				loadSearchByKey(key, mCurrentPage);
			}

		});
	}

	/** 初始化搜索提示列表 */
	private void setTipsAdapter() {
		// A new adapter is created for every tips response because the response replaces the list
		// object itself; the current key is passed to it.
		mSearchUserTipsAdapter = new SearchUserAdapter(mContext, mSearchTipsMemberModelList);
		mSearchTipsLv.setAdapter(mSearchUserTipsAdapter);
		mSearchUserTipsAdapter.setSearchWords(key);
	}

	/** 初始化搜索结果列表 */
	private void setSearchResultAdapter() {
		mSearchUserAdapter = new SearchUserAdapter(mContext, mSearchMemberModelList);
		mSearchResultLv.setAdapter(mSearchUserAdapter);
		mSearchUserAdapter.setSearchWords(key);
	}

	/** 初始化搜索历史列表 */
	private void setSearchHistoryAdapter() {
		// History is read from the database with the arguments 0 and 10 on every call, so the list
		// always reflects what is stored.
		mSearchMemberHistoryList = DataBaseCenter.getSharedInstance().getSearchMemberHistoryMgr()
				.getSearchHistoryList(0, 10);
		List<String> searchHistoryNameList = new ArrayList<String>();
		for (int i = 0; i < mSearchMemberHistoryList.size(); i++) {
			searchHistoryNameList.add(mSearchMemberHistoryList.get(i).getSearchName());
		}

		mVoiceSearchHistoryAdapter = new VoiceSearchHistoryListAdapter(getActivity(), searchHistoryNameList);
		mSearchHistoryLv.setAdapter(mVoiceSearchHistoryAdapter);

		if (mSearchMemberHistoryList != null && mSearchMemberHistoryList.size() != 0) {
			mHistoryLvFooterView.setVisibility(View.VISIBLE);
		} else {
			mHistoryLvFooterView.setVisibility(View.GONE);
		}
	}

	/** 加载搜索用户提示 */
	private void loadSearchTips(String key) {

		// Any pending tips request is cancelled so that only the latest keystroke's request
		// remains.
		if (mGetSearchMemberTipsRequest != null) {
			mGetSearchMemberTipsRequest.cancel(true);
		}

		// The key is stored so setTipsAdapter can pass it to the tips adapter.
		this.key = key;

		Map<String, String> params = new HashMap<String, String>();
		params.put("key", key);

		mGetSearchMemberTipsRequest = new GetSearchMemberTipsRequest();
		SXBaseDataRequest _request = mGetSearchMemberTipsRequest.setupWithListener(this, params);
		// Requests run with an empty argument array. AsyncTask requests go through the NBS
		// instrumentation wrapper; others use their own execute.
		Integer[] integers = {};
		if (_request instanceof AsyncTask) {
			NBSAsyncTaskInstrumentation.execute((AsyncTask<Integer, ?, ?>)_request, (Object[]) integers);
		} else {
			_request.execute(integers);
		}
	}

	/** 加载搜索用户内容 */
	private void loadSearchByKey(String key, int page) {

		// Only a fresh search resets paging and records history, with the current time as its
		// creation time; load-more pages skip both.
		if (page == 1) {
			mCurrentPage = 1;
			SearchMemberHistoryModel searchMemberHistoryModel = new SearchMemberHistoryModel();
			searchMemberHistoryModel.createtime = System.currentTimeMillis();
			searchMemberHistoryModel.searchName = key;
			DataBaseCenter.getSharedInstance().getSearchMemberHistoryMgr().saveSearchHistory(searchMemberHistoryModel);
		}

		// Both kinds of pending request are cancelled, because a tips response would switch the
		// view back to the tips list.
		if (mGetSearchMemberRequest != null) {
			mGetSearchMemberRequest.cancel(true);
		}

		if (mGetSearchMemberTipsRequest != null) {
			mGetSearchMemberTipsRequest.cancel(true);
		}

		this.key = key;

		Map<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("page", SXStringUtils.toString(page));
		// Results are requested 20 per page, which sets the page size used by the load-more
		// arithmetic.
		params.put("limit", "20");

		mGetSearchMemberRequest = new GetSearchMemberRequest();
		SXBaseDataRequest _request = mGetSearchMemberRequest.setupWithListener(this, params);
		Integer[] integers = {};
		if (_request instanceof AsyncTask) {
			NBSAsyncTaskInstrumentation.execute((AsyncTask<Integer, ?, ?>)_request, (Object[]) integers);
		} else {
			_request.execute(integers);
		}
		// Each result request, including load-more pages, is reported to Umeng with the keyword.
		UmengUtil.reportToUmengByType(mContext, "DoUserSearchEvent",key);
	}

	/** 更换Listview */
	private void showListViewByType(int type) {
		// Type codes: 0 shows history, 1 shows results, 2 shows tips. Any other value shows the
		// container but leaves its children as they were.
		mSearchUserLay.setVisibility(View.VISIBLE);
		switch (type) {
		// 搜索历史
		case 0:
			mSearchHistoryLv.setVisibility(View.VISIBLE);
			mSearchResultLay.setVisibility(View.GONE);
			mSearchTipsLv.setVisibility(View.GONE);
			break;
		// 搜索结果
		case 1:
			mSearchResultLay.setVisibility(View.VISIBLE);
			mSearchHistoryLv.setVisibility(View.GONE);
			mSearchTipsLv.setVisibility(View.GONE);
			break;
		// 搜索提示
		case 2:
			mSearchHistoryLv.setVisibility(View.GONE);
			mSearchResultLay.setVisibility(View.GONE);
			mSearchTipsLv.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
		super.requestDidFinished(request, requestResult);

		// 搜索用户提示列表
		if (request instanceof GetSearchMemberTipsRequest) {

			// A failed tips request empties the list; a successful one with null data returns
			// early, leaving the view unchanged.
			if (!requestResult.isResponseSuccess()) {
				mSearchTipsMemberModelList.clear();
			} else {
				if (requestResult.responseData == null) {
					return;
				}
				// The list field now points at the response object; setTipsAdapter below binds a
				// new adapter to it.
				mSearchTipsMemberModelList = (List<MemberModel>) requestResult.responseData;
			}
			showListViewByType(2);

			setTipsAdapter();
		}

		// 搜索用户结果列表
		if (request instanceof GetSearchMemberRequest) {
			// The load-more spinner is ended and the results view shown for every result response,
			// whether it succeeded or failed.
			mSearchResultLv.onLoadMoreComplete();
			showListViewByType(1);
			if (!requestResult.isResponseSuccess()) {
				// Example: if page 3 fails, mCurrentPage drops back to 2, so the next load-more
				// asks for page 3 again. A failed first page instead shows an empty list with a
				// count of "0".
				if (mCurrentPage == 1) {
					mSearchMemberModelList.clear();
					mSearchResultNumberTxt.setText(String.format(mContext.getResources().getString(
							R.string.search_member_result_txt), "0"));
					setSearchResultAdapter();
				} else {
					mCurrentPage--;
				}
			} else {
				if (requestResult.responseData == null) {
					return;
				}

				// The response is expected to be a map holding "member_list" and "total".
				Map<String, Object> result = (Map<String, Object>) requestResult.responseData;
				if (result != null) {
					// This local variable shadows the field; the field itself is updated inside
					// onloadFinish.
					List<MemberModel> mSearchMemberModelList = (List<MemberModel>) result.get("member_list");
					mTotal = (Integer) result.get("total");
					onloadFinish(mSearchMemberModelList, mTotal);
					mSearchResultNumberTxt.setText(String.format(mContext.getResources().getString(
							R.string.search_member_result_txt), mTotal + ""));
				}
			}
		}
	}

	/** 请求开始 */
	@Override
	public void requestDidStarted(SXBaseDataRequest request) {

		if (request instanceof GetSearchMemberTipsRequest) {
		}
		if (request instanceof GetSearchMemberRequest) {
			// The base class handler runs only for first-page result requests, not for tips or
			// load-more pages.
			if (mCurrentPage == 1) {
				super.requestDidStarted(request);
			}
		}
	}

	/**
	 * Hides the whole search area and cancels pending requests, then empties the result, tips and
	 * history lists held by this fragment.
	 */
	public void clearData() {
		mSearchUserLay.setVisibility(View.GONE);
		clearSearchData();
		mSearchMemberHistoryList.clear();
		// 更新历史列表数据
		if (mVoiceSearchHistoryAdapter != null) {
			mVoiceSearchHistoryAdapter.notifyDataSetChanged();
		}
	}

	/** 清除搜索数据 */
	private void clearSearchData() {

		if (mGetSearchMemberTipsRequest != null) {
			mGetSearchMemberTipsRequest.cancel(true);
		}

		if (mGetSearchMemberRequest != null) {
			mGetSearchMemberRequest.cancel(true);
		}

		mSearchTipsMemberModelList.clear();
		mSearchMemberModelList.clear();
		// Reset so the next load-more or response is treated as page 1.
		mCurrentPage = 1;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears pending requests and list data once the view is gone.
		clearData();
	}

	/**
	 * Merges one page of results. Empty data on page 1 clears the list and refreshes the adapter;
	 * empty later pages change nothing. Non-empty page 1 builds a fresh list and adapter, while
	 * later pages append and notify the existing adapter.
	 */
	private void onloadFinish(List<MemberModel> data, int total) {
		if (data == null || data.size() == 0) {
			if (mCurrentPage == 1) {
				mSearchMemberModelList.clear();
				if (mSearchUserAdapter != null) {
					mSearchUserAdapter.notifyDataSetChanged();
				}
			}
			return;
		} else {
			if (mCurrentPage == 1) {
				// A new list object is created, so the old adapter no longer matches it; that is
				// why page 1 goes through setSearchResultAdapter below.
				this.mSearchMemberModelList= new ArrayList<MemberModel>();;
			}
			mSearchMemberModelList.addAll(data);
			if (mCurrentPage == 1) {
				setSearchResultAdapter();
			} else {
				mSearchUserAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 
	 * 搜索设置相关事件接口
	 * 
	 */
	public interface SearchItemClickListener {

		/** 点击搜索历史列表中数据 */
		public void onSearchHistoryItemClickListener(MemberModel memberModel);

		/** 点击搜索提示列表中数据 */
		public void onSearchTipsItemClickListener(MemberModel memberModel);
	}
}
