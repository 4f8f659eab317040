/*
 * Runs a music search screen with three panels that showPanel switches between: saved history (0),
 * search results (1) and typing tips (2). Each edit of the search box sends a tips request, and
 * requestDidFinished shows the tips panel when it returns. Picking a tip or a history row, or
 * pressing Enter, calls doSearch, which sends a keyword search and saves a history row; its
 * response fills the results panel. Picking a result stores the chosen voice in a static field and
 * opens a recorder screen. tipList, resultList, historyList, keyword and tipsTask are shared
 * across the listeners and the request callbacks.
 */
package com.yixia.xiaokaxiu.controllers.activity.together;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.MediaRecorderActivity;
import com.yixia.xiaokaxiu.model.DataBaseCenter;
import com.yixia.xiaokaxiu.model.SearchVideoHistoryModel;
import com.yixia.xiaokaxiu.model.VoiceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ParamUtils;
import unnamed.ToastUtils;
import unnamed.StatsUtils;
import unnamed.VoiceFileUtils;
import unnamed.HistoryAdapter;
import unnamed.TipsAdapter;
import unnamed.ResultAdapter;
import com.yixia.xiaokaxiu.controllers.fragments.video.MusicDataFragment;
import com.yixia.xiaokaxiu.controllers.fragments.video.RecommendVoiceListFragment;
import unnamed.VoiceStatsHelper;
import unnamed.VoiceClickTask;
import unnamed.VoiceUseTask;
import com.yixia.xiaokaxiu.requests.voice.FeedBackRequest;
import com.yixia.xiaokaxiu.requests.voice.GeMusicByKeyRequest;
import com.yixia.xiaokaxiu.requests.voice.GeMusicTipsRequest;

/**
 * 搜索音乐库
 * 括号提示,search结果，和历史
 * */
public class SearchCooperativeVideoActivity extends SXBaseActivity implements TextWatcher, VoiceFileUtils.ClickListener, VoiceFileUtils.UseListener {

	private EditText searchEdit;
	private Button cancelButton;
	private TextView clearButton;
	private Button feedButton;
	private ListView tipsListView;
	private ListView resultListView;
	private ListView historyListView;
	private View historyFooter;
	/**
	 * Replaced by the list from each successful tips response and cleared on failure; tips list
	 * click positions index into it.
	 */
	private List<VoiceModel> tipList = new ArrayList<VoiceModel>();
	private HistoryAdapter historyAdapter;
	/**
	 * Replaced by each successful keyword search response; an empty list makes
	 * refreshResultAdapter show the "no result" feedback layout.
	 */
	private List<VoiceModel> resultList = new ArrayList<VoiceModel>();
	/**
	 * Reloaded from the history database by loadSearchHistory; history row click positions index
	 * into it.
	 */
	private List<SearchVideoHistoryModel> historyList = new ArrayList<SearchVideoHistoryModel>();
	private ResultAdapter resultAdapter;
	private TipsAdapter tipsAdapter;
	private TextView resultNumberText;
	private RelativeLayout resultLayout;
	private EditText feedbackEdit;
	private RelativeLayout searchFailLayout;
	/**
	 * Holds the latest tips request so that newer typing, clearing the box or a full search can
	 * cancel it.
	 */
	private GeMusicTipsRequest tipsTask;
	private GeMusicByKeyRequest searchTask;
	/**
	 * Mirrors the search box text through afterTextChanged and is "" after the box is emptied;
	 * adapters use it as the highlight keyword, and doSearch saves it as the history entry.
	 */
	private String keyword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pushActivityToStack(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_cooperative_video);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		searchEdit = (EditText) findViewById(R.id.search_voice_et);
		cancelButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnKeyListener(keyListener);
		searchEdit.requestFocus();
		showKeyboardDelayed();
		tipsListView = (ListView) findViewById(R.id.search_voice_tips_lv);
		resultListView = (ListView) findViewById(android.R.id.list);
		resultNumberText = (TextView) findViewById(R.id.search_result_number_txt);
		resultLayout = (RelativeLayout) findViewById(R.id.search_voice_result_lay);
		historyListView = (ListView) findViewById(R.id.search_voice_history_lv);
		// The footer is inflated without a parent and added here, before loadSearchHistory first
		// sets the history adapter.
		historyFooter = LayoutInflater.from(this).inflate(R.layout.search_history_footer, null, false);
		historyListView.addFooterView(historyFooter);
		clearButton = (TextView) findViewById(R.id.search_voice_clear_btn);
		clearButton.setOnClickListener(this);
		searchFailLayout = (RelativeLayout) findViewById(R.id.search_fail_lay);
		feedbackEdit = (EditText) findViewById(R.id.no_exist_et);
		feedbackEdit.setText("");
		feedButton = (Button) findViewById(R.id.feed_btn);
		feedButton.setOnClickListener(this);

	}

	protected void initParams() {
		
	}

	@Override
	protected void initData() {
		// Adapters are first built over the empty lists, and panel 0 then shows the history.
		loadSearchHistory();
		refreshTipsAdapter();
		refreshResultAdapter();
		showPanel(0);
	}

	@Override
	protected void initListener() {
		tipsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setText fires afterTextChanged, which updates keyword and starts a tips request;
				// doSearch then cancels that request before searching.
				searchEdit.setText(tipList.get(position).title);
				doSearch(tipList.get(position).title);
				hideKeyboard(searchEdit);
				StatsUtils.onEvent(context.getApplicationContext(), "SearchMusicSelect", tipList.get(position).title);
			}
		});
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				searchEdit.setText(historyList.get(position).searchName);
				doSearch(historyList.get(position).searchName);
				hideKeyboard(searchEdit);
			}
		});
		historyFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes every stored history row and then reloads, so the list comes back empty
				// and loadSearchHistory hides the footer.
				historyList.clear();
				DataBaseCenter.getSharedInstance().getSearchVideoHistoryMgr().deleteAll();
				loadSearchHistory();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:// 退出按钮
			finish();
			break;
		case R.id.search_voice_clear_btn:// 清空按钮
            // Emptying the text also runs the empty branch of afterTextChanged; the steps below
            // also clear the tips list and its adapter.
            searchEdit.setText("");
            clearButton.setVisibility(View.INVISIBLE);
            tipList.clear();
            tipsAdapter.notifyDataSetChanged();
            showPanel(0);
			break;
        case R.id.feed_btn:
            submitFeedback();
            break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void finish() {
        super.finish();
        hideKeyboard(searchEdit);
        overridePendingTransition(0, R.anim.activity_bottom_out_login);
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty box cancels any pending tips request and returns to the history panel instead
		// of querying.
		if (s == null || s.length() == 0) {
			if (tipsTask != null) {
				tipsTask.cancel(true);
			}
			keyword = "";
			clearButton.setVisibility(View.INVISIBLE);
			showPanel(0);
		} else {
			 clearButton.setVisibility(View.VISIBLE);
			keyword = s.toString();
			// Any non-empty text, even one character, sends a new tips request, and searchVoice
			// cancels the previous one.
			searchVoice(keyword);
		}
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
		super.requestDidFinished(request, response);
		// A tips response switches to panel 2 even on failure, where it shows an empty tips list
		// without an error message.
		if (request instanceof GeMusicTipsRequest) {
			if (!response.isSuccess()) {
				tipList.clear();

			} else {
				tipList = (List<VoiceModel>) response.responseData;
			}
			refreshTipsAdapter();
			showPanel(2);
		}
		if (request instanceof GeMusicByKeyRequest) {
			if (!response.isSuccess()) {
				resultList.clear();
				// Only keyword search failures show the response's error message; the cleared
				// result list then shows the feedback layout.
				response.showErrorMessage(context.getApplicationContext());

			} else {
				resultList = (List<VoiceModel>) response.responseData;
			}
			refreshResultAdapter();
			showPanel(1);
		}
	}

	@Override
	public void requestDidStarted(SXBaseDataRequest request) {
		// Tips requests skip the base class's start handling; only keyword searches pass to super.
		if (request instanceof GeMusicTipsRequest) {
		}
		if (request instanceof GeMusicByKeyRequest) {
			super.requestDidStarted(request);
		}
	}

	/** 隐藏虚拟键盘 */
	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/** 刷新适配器 */
	private void refreshTipsAdapter() {
		// The adapter is rebuilt over the current tipList rather than notified, because tipList
		// may have been replaced by a new list object.
		tipsAdapter = new TipsAdapter(this, tipList);
		tipsListView.setAdapter(tipsAdapter);
		if (tipsAdapter != null) {
			tipsAdapter.setKeyword(keyword);
		}
	}

	/** 刷新适配器 */
	private void refreshResultAdapter() {
		// The count comes from resultList.size(), so an empty result prints 0 and then takes the
		// failure branch below.
		resultNumberText.setText(String.format(getResources().getString(R.string.search_result_txt), resultList.size()));
		if (resultList != null && resultList.size() != 0) {
			searchFailLayout.setVisibility(View.GONE);// 有结果，提示不见
			resultListView.setVisibility(View.VISIBLE);
			resultNumberText.setTextColor(getResources().getColor(R.color.white_similar));
			// A new adapter is built for each non-empty result, and this activity is passed as
			// both its click listener and its use listener.
			resultAdapter = new ResultAdapter(this, resultList, resultListView, -2, this, this);
			resultListView.setAdapter(resultAdapter);
			if (resultAdapter != null) {
				resultAdapter.setKeyword(keyword);
			}
		} else {
			searchFailLayout.setVisibility(View.VISIBLE);
			resultListView.setVisibility(View.GONE);
			resultNumberText.setTextColor(getResources().getColor(R.color.btn_text_color));
		}
	}

	/* 点击录音的事件处理 */
	@Override
	public void onVoiceClick(VoiceModel model) {
		reportVoiceClick(model);
		VoiceStatsHelper.recordClick(model);
	}

	/* 使用音频的事件处理 */
	@Override
	public void onVoiceUse(VoiceModel model) {
		reportVoiceUse(model);
		VoiceStatsHelper.recordUse(model);
	}

	@Override
	public void onVoiceSelected(VoiceModel model, int position) {
		// Skips navigation when the screen is already closing.
		if (!isFinishing()) {
			// The chosen voice is handed to the recorder screens through this static field, not
			// through the Intent.
			RecommendVoiceListFragment.pendingVoice = model;
			// InitiateRecorderActivity is opened only when the static origin string equals this
			// exact value; in all other cases, null included, MediaRecorderActivity is opened.
			if (MusicDataFragment.mMusicDataFragmentFrom != null && MusicDataFragment.mMusicDataFragmentFrom.equals("from_initate_record_activity")) {
				startActivity(new Intent(this, InitiateRecorderActivity.class));
			} else {
				startActivity(new Intent(this, MediaRecorderActivity.class));
			}
			overridePendingTransition(R.anim.activity_bottom_in_login, 0);
			StatsUtils.onEvent(this, "LibMusicSelect", model.shortTitle);
		}
	}

	/** 0: 历史, 1: 搜索结果, 2: 输入提示 */
	private void showPanel(int panel) {
		switch (panel) {
		case 0:
			historyListView.setVisibility(View.VISIBLE);
			// The history is reloaded each time panel 0 is shown, so searches saved since the last
			// load appear.
			loadSearchHistory();
			resultLayout.setVisibility(View.GONE);
			tipsListView.setVisibility(View.GONE);
			break;

		case 1:
			historyListView.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			tipsListView.setVisibility(View.GONE);
			// The feedback box is emptied each time results are shown.
			feedbackEdit.setText("");
			break;
		case 2:
			historyListView.setVisibility(View.GONE);
			resultLayout.setVisibility(View.GONE);
			tipsListView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 同步点击音频
	 */
	private void reportVoiceClick(VoiceModel model) {
		Map<String, String> params = new HashMap<String, String>();
		// Sends the voice's musicid as "did" with type 1; reportVoiceUse sends the same parameters
		// through VoiceUseTask.
		params.put("did", ParamUtils.asString((Object) model.musicid));
		params.put("type", ParamUtils.asString(Integer.valueOf(1)));
		new VoiceClickTask().setupWithListener(this, params).execute();
	}

	/**
	 * 同步使用音频
	 */
	private void reportVoiceUse(VoiceModel model) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("did", ParamUtils.asString((Object) model.musicid));
		params.put("type", ParamUtils.asString(Integer.valueOf(1)));
		new VoiceUseTask().setupWithListener(this, params).execute();
	}

	private void showKeyboardDelayed() {
		// The TimerTask runs once, 500 ms later, on the Timer's own thread rather than the UI
		// thread.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager m = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(searchEdit, 0);
			}
		}, 500);
	}

	/** 检索历史 */
	private void loadSearchHistory() {
		// The result is rebuilt into a list of plain names for HistoryAdapter, while historyList
		// keeps the models for click handling.
		historyList = DataBaseCenter.getSharedInstance().getSearchVideoHistoryMgr().getSearchHistoryList(0, 10);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < historyList.size(); i++) {
			items.add(historyList.get(i).getSearchName());
		}
		historyAdapter = new HistoryAdapter(SearchCooperativeVideoActivity.this, items);
		historyListView.setAdapter(historyAdapter);
		// The clear-history footer is shown only when at least one history row exists.
		if (historyList != null && historyList.size() != 0) {
			historyFooter.setVisibility(View.VISIBLE);
		} else {
			historyFooter.setVisibility(View.GONE);
		}
	}

	/* ************************************************输入框联想，搜索，反馈 **************************************************************/
	/** 意见反馈 */
	private void submitFeedback() {
		String feedback = feedbackEdit.getText().toString();
		// Empty feedback stops here with a toast and sends nothing.
		if (feedback == null || feedback.equals("")) {
			ToastUtils.show(context.getApplicationContext(), "反馈内容不能为空!");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// Feedback is sent with fixed "did" 0 and type "3" together with the typed content.
		params.put("did", "0");
		params.put("type", "3");
		params.put("content", feedback);
		new FeedBackRequest().setupWithListener(this, params).execute();
		// The box is emptied and the success toast shown right away, without waiting for the
		// request's response.
		feedbackEdit.setText("");
		ToastUtils.show(context.getApplicationContext(), "反馈内容已提交");
	}

	/** 搜你想搜 */
	private void searchVoice(String keyword) {
		// Cancelling first means a slower, older tips response is less likely to overwrite the
		// tips for newer text.
		if (tipsTask != null) {
			tipsTask.cancel(true);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("keywords", keyword);
		tipsTask = new GeMusicTipsRequest();
		tipsTask.setupWithListener(this, params).execute();

	}

	/** 搜你想搜 */
	private void doSearch(String keyword) {
		// The pending tips request is cancelled because its finishing would call showPanel(2) and
		// hide the results.
		if (tipsTask != null) {
			tipsTask.cancel(true);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("keywords", keyword);
		searchTask = new GeMusicByKeyRequest();
		searchTask.setupWithListener(this, params).execute();

		SearchVideoHistoryModel item = new SearchVideoHistoryModel();
		item.createtime = System.currentTimeMillis();
		// Saves this.keyword, not the parameter; after a tip or history click, setText has already
		// set it to the same text through afterTextChanged.
		item.searchName = this.keyword;
		DataBaseCenter.getSharedInstance().getSearchVideoHistoryMgr().saveSearchHistory(item);
		StatsUtils.onEvent(context.getApplicationContext(), "DoSearchEvent", "DoSearchEvent");
	}

	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of Enter is handled, so the matching key-up does not run the
			// search a second time.
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
				if (keyword == null || keyword.equals("")) {
					ToastUtils.show(context.getApplicationContext(), "请输入要搜索的内容!");
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						// 隐藏软键盘
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					doSearch(keyword);
				}
				// Enter is consumed whether or not a search ran, while other keys return false and
				// reach the box as usual.
				return true;
			}
			return false;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the result adapter when coming back, for example from a recorder screen; it
		// stays null until the first search result arrives.
		if (resultAdapter != null) {
			resultAdapter.refresh();
		}
	}

}
