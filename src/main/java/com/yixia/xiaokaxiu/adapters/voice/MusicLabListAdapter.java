/*
 * Lists voice labels by name and highlights the row whose index equals positionChecked. That row
 * shows its check button, uses the yellow_selected colour and text size 17. Every other row hides
 * the button and uses the unchecked colour at size 15. Because positionChecked is public, a caller
 * can move the highlight by changing it and asking the list to redraw. getView inflates a fresh
 * row on every call and ignores convertView.
 */
package com.yixia.xiaokaxiu.adapters.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VoiceLabelModel;

import java.util.ArrayList;
import java.util.List;

public class MusicLabListAdapter extends BaseAdapter {
	private List<VoiceLabelModel> voices = new ArrayList<>();
	private LayoutInflater mInflater;
	private Context mContext;
	public boolean mIsNoData;
	/**
	 * Index of the highlighted row. A value that matches no position, such as -1, leaves every row
	 * unhighlighted.
	 */
	public int positionChecked;

	public MusicLabListAdapter(Context c, List<VoiceLabelModel> voices,
			boolean isNoData, int positionChecked) {
		this.mContext = c;
		mInflater = LayoutInflater.from(mContext);
		this.voices = voices;
		this.mIsNoData = isNoData;
		this.positionChecked = positionChecked;
	}

	@Override
	public int getCount() {
		return voices.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared fields, overwritten by each getView call, so they only describe the row most recently
	 * built.
	 */
	private View view;
	private ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated every time, so no state carries over from a recycled view.
		view = mInflater.inflate(R.layout.music_lab_list_item, parent, false);
		holder = new ViewHolder();
		holder.mVoiceLabNameTxt = (TextView) view
				.findViewById(R.id.voice_lab_name);
		holder.mVoiceLabCheckedSmoothImg = (Button) view
				.findViewById(R.id.voice_lab_checked);
		view.setTag(holder);
		// Both branches set visibility, colour and size explicitly.
		if (positionChecked != position) {
			holder.mVoiceLabCheckedSmoothImg.setVisibility(View.GONE);
			holder.mVoiceLabNameTxt.setTextColor(mContext.getResources().getColor(
					R.color.voice_lab_unchecked_color));
			holder.mVoiceLabNameTxt.setTextSize(15);
		} else {
			holder.mVoiceLabCheckedSmoothImg.setVisibility(View.VISIBLE);
			holder.mVoiceLabNameTxt.setTextColor(mContext.getResources().getColor(
					R.color.yellow_selected));
			holder.mVoiceLabNameTxt.setTextSize(17);
		}
		holder.mVoiceLabNameTxt.setVisibility(View.VISIBLE);

		initData(view, position, holder);
		return view;
	}

	/**
	 * Reads the label name from voices.get(position), so the position must lie within the list.
	 */
	private void initData(View v, int position, ViewHolder holder) {
		String title = voices.get(position).name;
		holder.mVoiceLabNameTxt.setText(title);
	}

	static class ViewHolder {
		TextView mVoiceLabNameTxt;
		Button mVoiceLabCheckedSmoothImg;
	}
}
