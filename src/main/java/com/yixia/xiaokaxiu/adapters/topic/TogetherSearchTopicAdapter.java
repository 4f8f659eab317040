/*
 * Shows topic and event search results as tappable rows with the topic name and a participation
 * count. Clicking a row opens either an event screen or a topic screen, depending on the item's
 * toptype, and reports the click to statistics.
 */
package com.yixia.xiaokaxiu.adapters.topic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.event.EventActivity;
import com.yixia.xiaokaxiu.controllers.activity.topic.TopicActivity;
import com.yixia.xiaokaxiu.model.TopicContentModle;

import java.util.List;

import unnamed.ConvertUtils;
import unnamed.EventStatistics;
import unnamed.StringUtil;
import unnamed.LoadMoreFooter;

/**
 * Topic adapter
 */
public class TogetherSearchTopicAdapter extends BaseQuickAdapter<TopicContentModle, TogetherSearchTopicAdapter.ViewHolder> {
	private LayoutInflater inflater;

	public TogetherSearchTopicAdapter(Context context, List<TopicContentModle> list) {
		super(R.layout.item_like, list);
		inflater = LayoutInflater.from(context);
		setLoadMoreView(new LoadMoreFooter());
	}

	@Override
	protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
		// Rows use a different layout from the one passed to super. Inflating with a null parent
		// means the root's layout_ attributes from XML are not applied.
		View view = inflater.inflate(R.layout.item_huangka_topic, null);
		return new ViewHolder(view);
	}

	@Override
	protected void convert(ViewHolder holder, final TopicContentModle content) {
		if (holder == null || content == null) {
			return;
		}

		holder.topicName.setText(content.getTopic());

		// A zero count shows a fixed no-works string instead of a formatted number.
		if (content.getOpusnum() == 0) {
			holder.joinNumView.setText(R.string.item_topic_no_works);
		} else {
			holder.joinNumView.setText(StringUtil.formatCount(content.getOpusnum()) + "人参与");
		}

		// The listener is replaced on every bind, so it always captures the item currently shown
		// in this recycled row.
		holder.topicMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty(content.getToptype())) {
					return;
				}
				Intent intent = null;
				// toptype 0 opens the event screen keyed by event id under "eventid", and 1 opens
				// the topic screen with the topic id under extra "d"; any other value starts
				// nothing.
				if(ConvertUtils.toInt(content.getToptype())==0){
					intent = new Intent(mContext, EventActivity.class);
					intent.putExtra("eventid",content.getEvent_id());
				}else if(ConvertUtils.toInt(content.getToptype())==1){
					intent = new Intent(mContext, TopicActivity.class);
					intent.putExtra("d", content.getTopicid());
				}
				// The click is reported whenever toptype is non-empty, even when no screen is
				// opened.
				EventStatistics.reportTopicClick(mContext, "2",content.getTopicid());
				if (intent != null) {
					mContext.startActivity(intent);
				}
			}
		});
	}

	public static class ViewHolder extends BaseViewHolder {
		TextView topicName;
		TextView joinNumView;
		RelativeLayout topicMain;

		public ViewHolder(View view) {
			super(view);
			topicName = (TextView) view.findViewById(R.id.item_topic_name);
			joinNumView = (TextView) view.findViewById(R.id.item_topic_join_num);
			topicMain = (RelativeLayout) view.findViewById(R.id.topic_main);
		}
	}

}
