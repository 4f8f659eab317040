/*
 * Lets the user find friends to mention through a search field that decides which of three
 * fragments is visible: followed friends, search results and search tips. initTopNavigation
 * inflates the layout, looks up the views and attaches the fragments. loadData then registers the
 * listeners on those views, so it relies on initTopNavigation having run first. Typing shows the
 * tips fragment with the current keyword, pressing Enter runs the search in the results fragment
 * and hides the tips, and clearing the text hides both. Cancel hands choosedList back as the
 * ChoosedList result extra before finishing.
 */
package com.yixia.xiaokaxiu.controllers.activity.addFriends.huangka;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

import java.util.ArrayList;

import unnamed.AttentionFriendsFragment;
import unnamed.SearchFriendsFragment;
import unnamed.SearchFriendsTipsFragment;
import unnamed.ToastUtils;

public class AtFriendsActivity extends SXBaseActivity implements TextWatcher {
	/**
	 * Read from the "from" intent extra; only the value "HomeActivity" changes behaviour, by
	 * making the window fullscreen.
	 */
	private String fromSource;
	private Button cancelButton;
    private EditText searchEditText;
    private TextView clearButton;
    private SearchFriendsTipsFragment searchTipsFragment;
    private AttentionFriendsFragment attentionFriendsFragment;
    private SearchFriendsFragment searchFriendsFragment;
    /**
     * Starts as an empty list and is returned to the caller on cancel.
     */
    private ArrayList<String> choosedList = new ArrayList<String>();
	/**
	 * Tracks the field's text: set on every edit and on Enter, and reset to "" when the field is
	 * emptied.
	 */
	private String searchKeyword;

	@Override
	protected void setupContent() {
	}

	@Override
	protected void initTopNavigation() {
		fromSource = getIntent().getStringExtra("from");
		// The fullscreen flag is added before setContentView so the layout is inflated into the
		// fullscreen window.
		if ("HomeActivity".equals(fromSource)) {
			if (getWindow() != null) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		setContentView(R.layout.activity_at_friends);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		searchEditText = (EditText) findViewById(R.id.search_voice_et);
		clearButton = (TextView) findViewById(R.id.search_voice_clear_btn);
		initFragments();
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void loadData() {
		// Listeners are wired here rather than in bindListeners; onClick routes the three
		// clickable views by their ids.
		clearButton.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		searchEditText.addTextChangedListener(this);
		cancelButton.setOnClickListener(this);
		searchEditText.setOnKeyListener(keyListener);
	}
	
	/**
	 * Each fragment is created only if null, so a repeated call reuses them. All three are
	 * attached to their frames, then both search fragments are hidden so only the followed-friends
	 * list shows at first.
	 */
	private void initFragments() {
		if (attentionFriendsFragment == null) {
			attentionFriendsFragment = new AttentionFriendsFragment();
		}
		if (searchFriendsFragment == null) {
			searchFriendsFragment = new SearchFriendsFragment();
		}
		if (searchTipsFragment == null) {
			searchTipsFragment = new SearchFriendsTipsFragment();
		}
		replaceFragmentSync(attentionFriendsFragment, R.id.attention_friends_frame);
		replaceFragmentSync(searchFriendsFragment, R.id.search_friends_frame);
		replaceFragmentSync(searchTipsFragment, R.id.search_friends_tips_frame);
		toggleSearchTips(true);
		toggleSearchFriends(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_voice_et:
			// Tapping the search field reveals the cancel button.
			cancelButton.setVisibility(View.VISIBLE);
			break;
		case R.id.cancel_btn:
			// The result is set before finish() so the caller receives the list; the keyboard is
			// closed before the window goes away.
			setResultAndFinish();
			hideKeyboard(searchEditText);
			finish();
			break;
		case R.id.search_voice_clear_btn:
			// Setting empty text also fires afterTextChanged, which hides both search fragments.
			searchEditText.setText("");
			clearButton.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard(View view) {
		// Does nothing when either the context or the view is null.
		if (context != null && view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}
	
	private void setResultAndFinish() {
		if (choosedList != null) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("ChoosedList", choosedList);
			// setResult only stores the result; the caller of this method is responsible for
			// finishing.
			setResult(RESULT_OK, intent);
		}
	}
	
	/**
	 * 显示或隐藏 搜索后显示的好友列表
	 * @param hidden true：隐藏，false：显示
	 */
	private void toggleSearchFriends(boolean hidden) {
		// Each call commits its own transaction with commitAllowingStateLoss, so it does not throw
		// after state has been saved; reset() runs before both hiding and showing.
		if (searchFriendsFragment == null) return;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (fragmentTransaction == null) return;
		searchFriendsFragment.reset();
		if (hidden) {
			fragmentTransaction.hide(searchFriendsFragment).commitAllowingStateLoss();
		} else {
			fragmentTransaction.show(searchFriendsFragment).commitAllowingStateLoss();
		}
	}
	
	/**
	 * 显示或隐藏 查找好友tips
	 * @param hidden true：隐藏，false：显示
	 */
	private void toggleSearchTips(boolean hidden) {
		if (searchTipsFragment == null) return;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (fragmentTransaction == null) return;
		// Unlike the results fragment, the tips fragment is reset only when hidden; when shown it
		// keeps its state, and afterTextChanged updates its keyword.
		if (hidden) {
			searchTipsFragment.reset();
			fragmentTransaction.hide(searchTipsFragment).commitAllowingStateLoss();
		} else {
			fragmentTransaction.show(searchTipsFragment).commitAllowingStateLoss();
		}
	}
	
	/**
	 * 键盘回车监听器
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only key-down is handled, so one Enter press triggers one search rather than one for
            // down and one for up. Other keys return false so the field still processes them.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                /** 点击回车时搜索 */
                case KeyEvent.KEYCODE_ENTER:
                	searchKeyword = searchEditText.getText().toString();
                	// Empty input shows a toast and consumes the key without searching.
                	if (TextUtils.isEmpty(searchKeyword)) {
                		if (context != null) {
                			ToastUtils.show(context.getApplicationContext(), "请输入要搜索的内容!");
                		}
                		return true;
                	}
                	if (searchFriendsFragment != null) {
                		searchFriendsFragment.search(searchKeyword);
					}
                	// After searching, the results are shown, the tips are hidden and the keyboard
                	// is closed.
                	toggleSearchFriends(false);
                	toggleSearchTips(true);
                	hideKeyboard(view);
                	return true;
                }
            }
            return false;
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, typing "a" shows the tips with keyword "a" and makes the clear button
		// visible; deleting back to "" hides both search fragments and the clear button.
		if (TextUtils.isEmpty(s.toString())) {
			toggleSearchFriends(true);
			toggleSearchTips(true);
			searchKeyword = "";
			clearButton.setVisibility(View.INVISIBLE);
		} else {
			toggleSearchTips(false);
			searchKeyword = s.toString();
			clearButton.setVisibility(View.VISIBLE);
			if (searchTipsFragment != null) {
				searchTipsFragment.setKeyword(searchKeyword);
			}
		}
	}
}
