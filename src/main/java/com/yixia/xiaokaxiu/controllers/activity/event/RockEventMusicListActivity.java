/*
 * Shows a music list for an event or topic. It reads the event id, topic id, topic name and a
 * visit-source code from the launching Intent's extras, puts a MusicListFragment in the frame and
 * passes those values to it. The topic name also becomes the title and is stored in
 * ShareTextBuilder's static field. Finishing the screen blanks the shared ShareState text and url.
 */
package com.yixia.xiaokaxiu.controllers.activity.event;

import android.content.Intent;
import android.view.View;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.musiclib.R;

import unnamed.MusicListFragment;
import unnamed.ShareState;
import unnamed.ShareTextBuilder;
import unnamed.StringUtil;

public class RockEventMusicListActivity extends SXBaseActivity {

	private String eventId;

	private String topicId;
	private String topicName;

	private MusicListFragment musicListFragment;

	@Override
	public void setupContent() {

	}

	@Override
	public void initTopNavigation() {
		setContentView(R.layout.activity_event_music_lib);
		super.initTopNavigation();

		leftImageButton.setImageResource(R.drawable.back_btn);
		leftImageButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The back button goes through the overridden finish, so it also clears the shared share
		// data.
		if (v.getId() == R.id.ibt_top_nav_left) {
			finish();
		}
	}

	@Override
	public void loadData() {

	}

	@Override
	public void bindListeners() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}

		eventId = intent.getExtras().getString("eventid");
		topicId = intent.getExtras().getString("topicid");
		topicName = intent.getExtras().getString("topic_name");
		// When the extra is absent, the visit source falls back to 9.
		int visitFrom = intent.getExtras().getInt("XIAOKAXIU_VISIT_FROM", 9);

		musicListFragment = new MusicListFragment();
		musicListFragment.setVisitFrom(visitFrom);
		musicListFragment.setTopicName(topicName);
		replaceFragment(musicListFragment, R.id.event_music_lib_frame);

		if (StringUtil.notEmpty(topicName)) {
			ShareTextBuilder.recordTopicName = topicName;
			updateTitle(topicName);
		}
		// Null or empty ids are skipped rather than passed to the fragment.
		if (StringUtil.notEmpty(eventId)) {
			musicListFragment.setEventId(eventId);
		}

		if (StringUtil.notEmpty(topicId)) {
			musicListFragment.setTopicId(topicId);
		}
	}

	@Override
	public void finish() {
		super.finish();

		// 取消分享文字数据
		ShareState.current.text = "";
		ShareState.current.url = "";
	}

}
