/*
 * Lists topic search results, highlights the search keyword inside each topic name and shows a
 * participation count. setKeyword stores the term used by later binds, so rows bound before the
 * call keep their old styling until they are rebound. Tapping a row builds an AppPushData from the
 * topic's type, data and name, hands it to PushDispatcher and then hides the soft keyboard.
 */
package com.yixia.xiaokaxiu.adapters.topic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.data.AppPushData;
import com.yixia.xiaokaxiu.model.TopicModel;

import java.util.List;

import unnamed.ConvertUtils;
import unnamed.PushDispatcher;
import unnamed.StringUtil;
import unnamed.LoadMoreFooter;
import unnamed.TopicTypeUtils;

/**
 * Topic adapter
 */
public class TopicSearchAdapter extends BaseQuickAdapter<TopicModel, TopicSearchAdapter.ViewHolder> {

	private LayoutInflater inflater;
	private String keyword;

	public TopicSearchAdapter(Context context, List<TopicModel> list) {
		super(R.layout.item_like, list);
		inflater = LayoutInflater.from(context);
		setLoadMoreView(new LoadMoreFooter());
	}

	@Override
	protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_huangka_topic, null);
		return new ViewHolder(view);
	}

	@Override
	protected void convert(ViewHolder holder, final TopicModel topic) {
		if (holder == null || topic == null) {
			return;
		}

		// The name set here stays in place when a keyword is set but the name is empty, because
		// the highlighting branch below writes nothing in that case.
		holder.topicName.setText(topic.getName());

		if (topic.getOpusnum() == 0) {
			holder.joinNumView.setText(R.string.item_topic_no_works);
		} else {
			holder.joinNumView.setText(StringUtil.formatCount(topic.getOpusnum()) + "人参与");
		}
		if(TextUtils.isEmpty(keyword)){
			holder.topicName.setText(topic.getName());
		}else{
			String topicName = topic.getName();
			SpannableStringBuilder style = new SpannableStringBuilder(topicName);
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xffffB71B);
			if(!TextUtils.isEmpty(topicName)){
				// Only the first, case-sensitive occurrence is colored. For the name "summer
				// dance" and the keyword "dance", the match starts at 7 and the span covers 7 to
				// 12.
				int indexs = topicName.indexOf(keyword);
				if(indexs>=0){
					try{
						style.setSpan(blueSpan,indexs,indexs+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.topicName.setText(style);
					}catch (Exception e){
						holder.topicName.setText(topicName);
					}
				}else{
					holder.topicName.setText(topicName);
				}
			}
		}
		holder.topicMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored unless the type string is non-empty and
				// TopicTypeUtils.isSupported accepts its integer value.
				if (StringUtil.isEmpty(topic.getT()) || !TopicTypeUtils.isSupported(ConvertUtils.toInt(topic.getT()))) {
					return;
				}
				AppPushData data = new AppPushData.Builder().type(topic.getT())
						.data(topic.getD())
						.title(topic.getName())
						.build();
				PushDispatcher.dispatch(mContext, data);
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only when the input method reports itself active.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
				}
			}
		});
	}

	public void setKeyword(String keyword){
		this.keyword = keyword;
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
