/*
 * Lets the user pick people they follow and returns the picked nicknames to the caller. The list
 * first shows a cached copy from ListStorage. requestFriends then asks the server for the follow
 * list, and requestDidFinished gives each member an index letter, sorts the list, refreshes the
 * adapter and caches the list and its version. Search text filters that same members list through
 * filterMembers. Taps toggle a nick in both the adapter's chosen map and chosenNicks, and the done
 * button returns chosenNicks. bindListeners uses views that initViews looks up, so it relies on
 * initTopNavigation having run first.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.libs.android.net.SXResponsePageModel;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.FocusModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.view.ClearEditText;
import com.yixia.xiaokaxiu.view.FriendsSelectSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppPreferences;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.MemberSortAdapter;
import unnamed.ListStorage;
import com.yixia.xiaokaxiu.requests.account.MyFocusRequest;
import unnamed.PinyinUtils;
import unnamed.PinyinComparator;

public class FriendsSortListActivity extends SXBaseActivity implements
		TextWatcher, AdapterView.OnItemClickListener  {

	/**
	 * 通过findViewById获得对象
	 */
	private ListView listView;
	private TextView cancelButton;
	private ClearEditText searchEdit;

	private List<FocusModel> members;
	private MemberSortAdapter adapter;
	private PinyinComparator comparator;
	/**
	 * Holds 0 when no user is logged in, which makes requestFriends leave out memberid, issample
	 * and version.
	 */
	private Long memberId;
	private TextView dialogText;
	private FriendsSelectSideBar sideBar;
	/**
	 * 存储选中过的好友nick
	 */
	private ArrayList<String> chosenNicks = new ArrayList<String>();
	private MyFocusRequest friendsRequest;

	private Context activityContext;
	private String fromSource;

	private MemberModel loginMember;

	@Override
	public void initTopNavigation() {
		// Only a "from" extra equal to "HomeActivity" turns on fullscreen, and the flag is added
		// before setContentView inflates the layout.
		fromSource = getIntent().getStringExtra("from");
		if ("HomeActivity".equals(fromSource)
		&& getWindow() != null) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.friends_listview_sort);
		super.initTopNavigation();
		activityContext = this;
		initViews();
	}

	@Override
	public void setupContent() {
	}

	@Override
	public void loadData() {
		loginMember = AppPreferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
		if (loginMember != null) {
			memberId = loginMember.getMemberid();
		}else {
			// Uses 0 rather than null so the memberId > 0 check in requestFriends cannot unbox a
			// null.
			memberId = 0L;
		}
		requestFriends();
	}

	@Override
	public void bindListeners() {
		listView.setOnItemClickListener(this);
		searchEdit.addTextChangedListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void initViews() {

		leftImageButton.setImageResource(R.drawable.comeback);
		rightButton.setText(activityContext.getString(R.string.top_right_done));
		rightButton.setTextColor(activityContext.getResources().getColor(
				R.color.title_black_color));
		rightButton.setVisibility(View.VISIBLE);
		updateTitle(activityContext.getString(R.string.top_middle_title));
		
		comparator = new PinyinComparator();
		sideBar = (FriendsSelectSideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		sideBar.setVisibility(View.GONE);
		
		listView = (ListView) findViewById(R.id.country_lvcountry);
		// The cached list is shown at once, before the network reply; a missing cache becomes an
		// empty list so the adapter and filterMembers never see null.
		members = ListStorage
				.loadList("KEY_XIAOKAXIU_AT_FRIENDS_LIST");
		if (members == null) {
			members = new ArrayList<FocusModel>();
		}
		adapter = new MemberSortAdapter(this, members);
		listView.setAdapter(adapter);
		searchEdit = (ClearEditText) findViewById(R.id.filter_edit);
		cancelButton = (TextView) findViewById(R.id.friend_search_btn_cancel);
		cancelButton.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_top_nav_right:

			if (null != chosenNicks) {
				Intent _data = new Intent();
				// The caller reads the picked nicknames under the key "ChoosedList"; chosenNicks
				// is created with the activity, so an empty pick still returns RESULT_OK with an
				// empty list.
				_data.putStringArrayListExtra("ChoosedList", chosenNicks);
				setResult(RESULT_OK, _data);
			}
			finish();
			break;
		case R.id.friend_search_btn_cancel:
			// Clearing the text fires onTextChanged with an empty string, which restores the full
			// list and hides this button again.
			searchEdit.setText("");
			hideSoftKeyboard(activityContext, searchEdit);
			break;
		}

	}

	private void hideSoftKeyboard(Context context, View targetView) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterMembers(String filterStr) {

		List<FocusModel> filterDateList = new ArrayList<FocusModel>();
		/**
		 * adapter为null时listView尚未初始化完毕，直接返回
		 */
		if (null == adapter) {
			return;
		}
		if (TextUtils.isEmpty(filterStr)) {
			// This is not a copy, so the sort below reorders members itself.
			filterDateList = members;
			this.cancelButton.setVisibility(View.GONE);
			adapter.setFullListShown(true);
		} else {
			this.cancelButton.setVisibility(View.VISIBLE);
			filterDateList.clear();
			for (FocusModel sortModel : members) {
				String name = sortModel.getMembernick();
				// A member matches if its nick contains the typed text as is, or if its pinyin
				// search form starts with it, ignoring case on the pinyin side.
				if (name.indexOf(filterStr.toString()) != -1
						|| PinyinUtils.convertForSearch(name).toUpperCase()
								.startsWith(filterStr.toString().toUpperCase())) {
					filterDateList.add(sortModel);
				}
			}
			adapter.setFullListShown(false);
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, comparator);
		adapter.updateList(filterDateList);
	}

	/**
	 * 请求后台服务器获取当前用户的所有关注列表
	 */
	private void requestFriends() {
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("limit", "2000");
		// Only a logged-in user sends memberid, issample=1 and the stored list version, which
		// defaults to "0" before any successful load.
		if(memberId>0){
			requestMap.put("memberid",ConvertUtils.longToString(memberId));
			requestMap.put("issample", "1");
			requestMap.put("version",AppPreferences.getInstance().getString("KEY_XIAOKAXIU_AT_FRIENDS_VERSION", "0"));
		}

		friendsRequest = new MyFocusRequest();
		friendsRequest.setupWithListener(this,requestMap).execute();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
		super.requestDidFinished(request, response);

		if (!response.isSuccess()) {
			// Result 405 is dropped without a message, and result 0 also shows nothing.
			if (response.responseResult == 405) {
				return;
			}
			if (response.responseResult != 0) {
				response.showErrorMessage(activityContext);
			}
		} else {
			if (request instanceof MyFocusRequest) {
				List<FocusModel> data;
				try {
					data = (List<FocusModel>) response.responseData;
					// 填充新数据
					SXResponsePageModel pageModel = (SXResponsePageModel) response.responseAttachData;

					FocusModel mode = null;
					// Each nick gets the upper-cased first letter of its pinyin when that letter
					// is A to Z. Other first characters, or empty pinyin, get "#". For example,
					// pinyin "zhang" gives "Z", and "3abc" gives "#".
					for (int i = 0; i < data.size(); i++) {
						mode = data.get(i);
						String pinyin = PinyinUtils.convertToPinyin(data.get(i)
								.getMembernick());
						String sortString = null;
						if (!TextUtils.isEmpty(pinyin)) {
							sortString = pinyin.substring(0, 1).toUpperCase();
							if (sortString != null
									&& sortString.matches("[A-Z]")) {
								// 正则表达式，判断首字母是否是英文字母
								mode.setSortLetters(sortString.toUpperCase());
							} else {
								mode.setSortLetters("#");
							}
						} else {
							mode.setSortLetters("#");
						}
					}
					// 清除旧数据
					members.clear();
					members.addAll(data);
					// 根据a-z进行排序
					Collections.sort(members, comparator);
					adapter.updateList(members);
					// Saving here is what lets initViews show this list on the next launch.
					ListStorage.saveList(members, "KEY_XIAOKAXIU_AT_FRIENDS_LIST");
					if (null != pageModel) {
						// The version is stored only after the list has been rebuilt and saved.
						AppPreferences.getInstance().putString("KEY_XIAOKAXIU_AT_FRIENDS_VERSION",
								ConvertUtils.longToString(pageModel.getVersion()));
					}
				} catch (Exception e) {
					// Any failure, such as responseData not being a List of FocusModel, is only
					// printed. The stored version is then not updated.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		hideSoftKeyboard(activityContext, searchEdit);
		if(adapter!=null){
			// The chosen map lives in the adapter, so it is cleared here along with the members
			// list.
			adapter.getChosenMap().clear();
		}
		if(members!=null){
			members.clear();
			members=null;
		}
		if(friendsRequest!=null){
			// The running request is cancelled with cancleRequest.
			friendsRequest.cancleRequest();
		}
		super.onDestroy();
	}

	@Override
	public void requestDidStarted(SXBaseDataRequest request) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 得到点击的好友，判断是否选中
		if (adapter == null || adapter.getMember(position) == null) {
			return;
		}
		// Selection is keyed by nick, so two members with the same nick are picked or unpicked
		// together.
		Map<String,Boolean> choosedMap = adapter.getChosenMap();
		
		String nick =  adapter.getMember(position).membernick;
		if(choosedMap!=null && choosedMap.containsKey(nick)){
			//已经选中,取消选中
			choosedMap.remove(nick);
			// List.remove drops only the first matching nick in chosenNicks.
			chosenNicks.remove(nick);
		}else{
			
			if(choosedMap!=null){
				choosedMap.put(nick,true);
			}
			chosenNicks.add(nick);
		}
		// Redraws the rows so each row's chosen state matches the map.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filtering runs on every text change, so each keystroke rebuilds and re-sorts the visible
		// list.
		filterMembers(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
