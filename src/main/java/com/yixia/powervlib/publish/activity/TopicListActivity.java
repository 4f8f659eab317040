/*
 * Topic picker whose search box drives three lists: a paged history list, a search-result (tips)
 * list and a found list. setListMode and the request callbacks keep one of these visible at a
 * time. Intent extras supply the video context sent with each request and whether the screen was
 * opened from the found entry; that flag picks found topics or history as the initial and
 * cleared-text content. Typing only records the keyword; the keyboard search action runs the
 * search, whose response may offer a create entry that opens TopicCreateActivity.
 * requestDidFinished dispatches on request type, and onDestroy cancels any request still held.
 */
package com.yixia.powervlib.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.libs.android.net.SXResponsePageModel;
import com.yixia.powervlib.R;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.TopicContentModle;
import com.yixia.xiaokaxiu.model.TopicModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AppPreferences;
import unnamed.ConvertUtils;
import unnamed.DeviceUtil;
import unnamed.StringUtil;
import unnamed.ToastUtils;
import unnamed.TopicFoundAdapter;
import unnamed.TopicFoundRequest;
import unnamed.TopicHistoryAdapter;
import unnamed.TopicHistoryRequest;
import unnamed.TopicTipsAdapter;
import unnamed.TopicTipsRequest;

/**
 * 话题选择
 */
public class TopicListActivity extends SXBaseActivity implements TextWatcher{

	private EditText searchEdit;
	private Button cancelBtn;
	/**
	 * Backing list for historyAdapter. A first-page response clears it, and later pages are
	 * appended.
	 */
	private ArrayList<TopicModel> historyTopics = new ArrayList<TopicModel>();
	private List<TopicModel> tipTopics = new ArrayList<TopicModel>();
	private TopicHistoryAdapter historyAdapter;
	private TopicTipsAdapter tipsAdapter;
	private MemberModel loginUser;
	private TopicHistoryRequest historyTask;
	private TopicTipsRequest tipsTask;
	private TextView clearBtn;
	/**
	 * Current search text, set in afterTextChanged and set to the empty string when the box is
	 * cleared. The search, create and list-mode code all read it.
	 */
	private String keyword;
	private PullAndLoadListView historyListView;
	private ListView tipsListView;
	private LinearLayout createTopicLay;
	private TextView createTopicTips;
	/**
	 * Set to this activity in bindListeners. It is the context for toasts and error display,
	 * including inside the input filter.
	 */
	private Context context2;
	private int videoType;
	private long videoId;
	/**
	 * ifCreateVideo stays "0" unless the intent carries "if_create_video", and it is sent with
	 * every search.
	 */
	private String voiceId,ifCreateVideo = "0";
	private TopicFoundAdapter foundTopicsAdapter;
	private TopicFoundRequest foundTopicsTask;
	private ArrayList<TopicContentModle> foundTopics = new ArrayList<TopicContentModle>();
	private ListView foundListView;
	// 是否从发现入口进入话题搜索
	private boolean searchFromFound;
	/**
	 * Next history page to request: reset to 1 on refresh and incremented after a page with items
	 * is applied. totalPages is recomputed from every history response.
	 */
	private int currentPage=1;
	private int totalPages=1;
	private RelativeLayout notFoundLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTopNavigation() {
		setContentView(R.layout.activity_topic_list);
		cancelBtn = (Button)findViewById(R.id.cancel_btn);
		searchEdit = (EditText)findViewById(R.id.search_topic_et);
		cancelBtn.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnEditorActionListener(editorActionListener);
		searchEdit.requestFocus();
		// The search input is capped by LengthLimitFilter at a weighted length of 24, where each
		// CJK ideograph counts twice.
		InputFilter[] filters={new LengthLimitFilter(24)};
		searchEdit.setFilters(filters);
		showKeyboardDelayed();
		tipsListView = (ListView) findViewById(R.id.search_topic_tips_lv);
		foundListView = (ListView) findViewById(R.id.found_search_topic_lv);
		createTopicLay = (LinearLayout)findViewById(R.id.create_topic_lay);
		createTopicTips = (TextView)findViewById(R.id.create_topic_tips);
		historyListView = (PullAndLoadListView)findViewById(R.id.search_voice_history_lv);
		clearBtn = (TextView)findViewById(R.id.search_voice_clear_btn);
		clearBtn.setOnClickListener(this);
		notFoundLay = (RelativeLayout)findViewById(R.id.found_topic_not_exist_lay);
	}

	@Override
	protected void setupContent() {

	}

	@Override
	protected void bindListeners() {
		Intent intent = getIntent();
		if(intent!=null && intent.getExtras()!=null){
			videoId = intent.getLongExtra("videoId", 0);
			videoType = intent.getExtras().getInt("v_type");
			voiceId = (String)intent.getExtras().get("voiceid");
			searchFromFound = intent.getBooleanExtra("search_from_found", false);
			ifCreateVideo = intent.getExtras().getString("if_create_video", ifCreateVideo);
		}
		loginUser = AppPreferences.getInstance().get("KEY_LOGIN_USER",
				MemberModel.class);
		context2 = this;
		// The adapters are created after searchFromFound is read, because the tips and history
		// adapters are told which entry mode is active.
		setupHistoryAdapter();
		setupTipsAdapter();
		setupFoundAdapter();

		// The found entry loads found topics. Otherwise mode 0 shows history, and
		// refreshHistoryList resets to page 1 and calls the list view's own refresh methods.
		if (searchFromFound) {
			if (searchEdit != null) {
				searchEdit.setHint("搜索话题");
			}
			loadFoundTopics();
		} else {
			// 无关键字
			setListMode(0);

			if (searchEdit != null) {
				searchEdit.setHint("搜索或创建话题");
			}
			//刷新历史list
			refreshHistoryList();
		}
	}

	/**
	 *  获取发现话题
	 */
	private void loadFoundTopics() {
		foundTopicsTask = new TopicFoundRequest();
		foundTopicsTask.setupWithListener(this).execute();
	}

	private void setupFoundAdapter() {
		foundTopicsAdapter = new TopicFoundAdapter(this, foundTopics);
		foundListView.setAdapter(foundTopicsAdapter);
	}



	//关键字搜索
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener(){
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Handles the keyboard search action or an Enter key event. Both branches return true,
			// so this listener consumes every editor action.
			if (actionId == EditorInfo.IME_ACTION_SEARCH ||
					(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				// keyword only holds text recorded by afterTextChanged, so an empty box produces a
				// toast instead of a request.
				if (TextUtils.isEmpty(keyword)) {
					ToastUtils.show(context2, "请输入要搜索的内容!");
				} else {
					clearBtn.setVisibility(View.VISIBLE);
					searchTopics(keyword);
					//关闭软键盘
					hideKeyboard(searchEdit);
				}
				return true;
			}
			return true;
		}
	};

	@Override
	protected void loadData() {
		createTopicLay.setOnClickListener(this);
		// 设置刷新和加载监听器
		historyListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//加载历史记录
				currentPage = 1;
				loadHistoryPage();
			}
		});
		historyListView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Example: total 65 with limit 30 gives totalPages 3. After page 3 loads,
				// currentPage is 4, so a further pull only ends the load-more indicator.
				if(totalPages>=currentPage){
					loadHistoryPage();
				}
				else{
					historyListView.onLoadMoreComplete();
				}
			}
		});
	}

	/**
	 * 事件监听器
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancel_btn) {
			finish();
		} else if (id == R.id.search_voice_clear_btn) {
			// 清除搜索关键字
			searchEdit.setText("");
			clearBtn.setVisibility(View.INVISIBLE);
			tipTopics.clear();
			tipsAdapter.notifyDataSetChanged();
			setListMode(0);
		} else if (id == R.id.create_topic_lay) {
			// 创建话题
			if (StringUtil.isNotEmpty(keyword) && keyword.length()>=2) {
				Intent intent = new Intent(this, TopicCreateActivity.class);
				intent.putExtra("topic_name", keyword);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(searchEdit!=null){
			hideKeyboard(searchEdit);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels each of the three requests that has been created; a null field was never
		// started.
		if(foundTopicsTask != null){
			foundTopicsTask.cancleRequest();
		}
		if(historyTask != null){
			historyTask.cancleRequest();
		}
		if(tipsTask != null){
			tipsTask.cancleRequest();
		}
	}
	
	@Override
	public void finish() {
		// Also hides the keyboard and replaces the exit transition with activity_bottom_out_login.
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
	public void afterTextChanged(Editable editable) {
		// A non-empty box just records the keyword; searching waits for the editor action.
		if(editable!=null&&editable.length()!=0){
			keyword = editable.toString();
		}
		else{
			// An emptied box hides the clear button and the create entry, then reloads the default
			// content for the entry mode.
			keyword = "";
			clearBtn.setVisibility(View.INVISIBLE);
			createTopicLay.setVisibility(View.GONE);
			if (searchFromFound) {
				// 发现话题
				loadFoundTopics();
			} else {
				setListMode(0);
				//刷新历史list
				currentPage = 1;
				loadHistoryPage();
			}
		}
	}

	@Override
	public void requestDidStarted(SXBaseDataRequest task) {
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest task, SXRequestResult response) {
		super.requestDidFinished(task, response);

		// 历史数据
		if (task instanceof TopicHistoryRequest) {
			// Both list indicators are ended before the success check, so a failed page still
			// stops them.
			historyListView.onLoadMoreComplete();
			historyListView.onRefreshComplete();
			if (!response.isSuccess()) {
				response.showError(context2);
				return;
			}
			List<TopicModel> items = (List<TopicModel>)response.responseData;
			SXResponsePageModel page = (SXResponsePageModel) response.responseAttachData;
			double total = page.getTotal();
			double limit = page.getLimit();
			// Page count is total divided by limit, computed in double and rounded up; for
			// example, total 61 and limit 30 give 3.
			totalPages = (int)Math.ceil(total*1.0/limit*1.0);
			if (items != null && historyAdapter != null) {
				// A first-page response replaces the list and later pages append to it.
				// currentPage only advances when items arrived.
				if (task.isFirstRequestPage()) {
					historyTopics.clear();
				}
				historyTopics.addAll(items);
				currentPage++;
				historyAdapter.notifyDataSetChanged();
			}
		}
		// 搜索话题
		if (task instanceof TopicTipsRequest) {
			if (!response.isSuccess()) {
				response.showError(context2);
				return;
			}
			SXResponsePageModel page = (SXResponsePageModel) response.responseAttachData;
			// When getExits() is 0 and the screen is not in found mode, a keyword of two or more
			// characters shows the create entry with the keyword formatted into topic_create_tips.
			// A null page or any other value hides the entry.
			if(page!=null && page.getExits()==0){
				if (!searchFromFound) {
					if(StringUtil.isNotEmpty(keyword) && keyword.length()>=2){
						createTopicLay.setVisibility(View.VISIBLE);
						createTopicTips.setText(String.format(getResources().getString(R.string.topic_create_tips), keyword));
					}
					else{
						createTopicLay.setVisibility(View.GONE);
					}
				}
			}
			else{
				createTopicLay.setVisibility(View.GONE);
			}
			if(response.responseData!=null){
				ArrayList<TopicModel> items = (ArrayList<TopicModel>)response.responseData;
				// Non-empty results switch to the tips list and replace its contents. An empty
				// list shows the not-found layout in found mode; otherwise it only re-evaluates
				// the list mode.
				if(items.size()>0){
					refreshTipsVisibility();
					tipTopics.clear();
					tipTopics.addAll(items);
					tipsAdapter.notifyDataSetChanged();
				}
				else{
					if(searchFromFound){
						// not found
						notFoundLay.setVisibility(View.VISIBLE);
						historyListView.setVisibility(View.GONE);
						tipsListView.setVisibility(View.GONE);
						foundListView.setVisibility(View.GONE);
					}else{
						refreshTipsVisibility();
					}
				}
			}else{
				if(searchFromFound){
					// not found
					notFoundLay.setVisibility(View.VISIBLE);
					historyListView.setVisibility(View.GONE);
					tipsListView.setVisibility(View.GONE);
					foundListView.setVisibility(View.GONE);
				}else{
					refreshTipsVisibility();
				}
			}
		}

		if (task instanceof TopicFoundRequest) {
			if (!response.isSuccess()) {
				// A failed or empty found response falls back to mode 0 and then hides history
				// too, leaving no list shown.
				setListMode(0);
				historyListView.setVisibility(View.GONE);
				return;
			}
			List<TopicContentModle> items = (List<TopicContentModle>) response.responseData;
			if (items == null || items.size() == 0) {
				setListMode(0);
				historyListView.setVisibility(View.GONE);
				return;
			}
			// On success only the found list is shown, with its contents replaced.
			foundListView.setVisibility(View.VISIBLE);
			tipsListView.setVisibility(View.GONE);
			historyListView.setVisibility(View.GONE);
			notFoundLay.setVisibility(View.GONE);
			foundTopics.clear();
			foundTopics.addAll(items);
			foundTopicsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据关键字切换列表
	 */
	private void refreshTipsVisibility() {
		// Mode 1 leaves the create entry as the tips response set it, while mode 0 hides it.
		if (TextUtils.isEmpty(keyword)) {
			// 重置为0,无任何关键字
			setListMode(0);
		} else {
			// 有关键字显示tips_list
			setListMode(1);
		}
	}

	// list view mode: 0: history list, 1: tips list
	private void setListMode(int listMode) {
		// Every mode, including unknown values, ends by hiding the found list and the not-found
		// layout. Callers that need the found list must show it afterwards.
		switch (listMode) {
		case 0: {
			// 隐藏创建话题入口
			createTopicLay.setVisibility(View.GONE);
			// to history list

			historyListView.setVisibility(View.VISIBLE);
			tipsListView.setVisibility(View.GONE);
		}
			break;
		case 1:
			// to tips list
			historyListView.setVisibility(View.GONE);
			tipsListView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		foundListView.setVisibility(View.GONE);
		notFoundLay.setVisibility(View.GONE);
	}

	/**
	 * 延迟展示键盘
	 */
	private void showKeyboardDelayed() {
		// The keyboard is requested once, 500 ms later, from the Timer's own thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchEdit, 0);
			}
		}, 500L);
	}


	private void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides only when the input method is active, using the given view's window token.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	private void setupTipsAdapter() {
		tipsAdapter = new TopicTipsAdapter(this, tipTopics);
		tipsListView.setAdapter(tipsAdapter);
		// The adapter receives the entry mode and whatever keyword is set at this point.
		tipsAdapter.setFromFound(searchFromFound);
		if(tipsAdapter!=null){
			tipsAdapter.setKeyword(keyword);
		}
	}



	private void setupHistoryAdapter() {
		historyAdapter = new TopicHistoryAdapter(this, historyTopics);
		historyListView.setAdapter(historyAdapter);
		historyAdapter.setFromFound(searchFromFound);
	}

	//刷新历史记录
	private void refreshHistoryList(){
		currentPage = 1;
		historyListView.prepareForRefresh();
		historyListView.onRefresh();
	}

	/**
	 *  获取话题
	 */
	private void loadHistoryPage() {
		// Any earlier history request is cancelled before a new one replaces it, so historyTask
		// holds at most one.
		if (historyTask != null) {
			historyTask.cancel(true);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", ConvertUtils.convert(currentPage));
		// Each page asks for 30 items, along with the video id, type and voice id taken from the
		// intent.
		params.put("limit", ConvertUtils.convert(30));
		params.put("video_id", ConvertUtils.convert(videoId));
		params.put("v_type", ConvertUtils.convert(videoType));
		params.put("voiceid", voiceId);
		historyTask = new TopicHistoryRequest();
		historyTask.setupWithListener(this, params).execute();
	}

	/**
	 *  搜索话题
	 */
	private void searchTopics(String key) {
		// Follows the same single-request rule as history, and the search also carries
		// ifCreateVideo.
		if (tipsTask != null) {
			tipsTask.cancel(true);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("key",key);
		params.put("video_id", ConvertUtils.convert(videoId));
		params.put("v_type", ConvertUtils.convert(videoType));
		params.put("voiceid", voiceId);
		params.put("if_create_video",ifCreateVideo);
		tipsTask = new TopicTipsRequest();
		tipsTask.setupWithListener(this, params).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Input filter that weighs each CJK ideograph as two units and every other character as one.
	 * It accepts or rejects each insertion whole, never truncating it.
	 */
	class LengthLimitFilter implements InputFilter {
		String chinesePattern = "[\\u4e00-\\u9fa5]";
		
		int maxLength;
		public LengthLimitFilter(int maxLength) {
			this.maxLength = maxLength;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// The text of dest with the replaced range removed, that is, what remains around the
			// insertion.
			String destKept = dest.subSequence(0, dstart).toString()
					+ dest.subSequence(dend, dest.length()).toString();
			int length_old = destKept.length()
					+ countChineseChars(destKept);
			int length_new = source.toString().length()
					+ countChineseChars(source.toString());

			// The insertion must consist only of CJK ideographs, ASCII letters, digits, hyphen,
			// ASCII or full-width comma, underscore or whitespace. Anything else is dropped
			// without a message.
			boolean isValidInput = DeviceUtil.matches(false,
					"^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\,\\，\\_\\s]*$",
					source.toString());
			if (!isValidInput) {
				return "";
			} else if (length_old + length_new > maxLength) {
				ToastUtils.show(context2,
						getString(R.string.publish_topic_max18));
				return "";
			} else {
				return source;
			}
		}

		private int countChineseChars(String chineseString) {
			Matcher matcher = Pattern.compile(chinesePattern).matcher(
					chineseString);
			int count = 0;
			while (matcher.find()) {
				// The pattern has no groups, so groupCount() is 0 and this loop adds exactly one
				// per match. The result is therefore the number of ideographs.
				for (int i = 0; i <= matcher.groupCount(); i++) {
					count++;
				}
			}
			return count;
		}
	};

}
