/*
 * Shows voice label groups in an expandable list: each group header shows the group's name, and
 * each group's labels are packed four to a child row. getChildrenCount and getChild turn label
 * positions into rows. getChildView inflates a new row each time, fills and highlights its cells
 * in initSeconderyData, and wires clicks in setClickListener. The selected label is kept in
 * mCurrentPagerPosition as one flat index across all groups. A click stores the new index, redraws
 * the list and passes the index to the listener.
 */
package com.yixia.xiaokaxiu.adapters.voice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.util.VoiceHelper;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VoiceIndexModel;
import com.yixia.xiaokaxiu.model.VoiceLabelModel;

import java.util.List;

/**
 * Row cells map to flat indices only when each group's mListVoiceLab size equals the size of the
 * matching child list, because offsets are summed from the first and cells are filled from the
 * second.
 */
public class VoiceIndexExpandAdapter extends BaseExpandableListAdapter {
	private int lastChildPosition;
	private int lastGroupPosition;
	private Activity context;
	private List<VoiceIndexModel> group;
	private List<List<VoiceLabelModel>> child;
	/**
	 * Flat index of the highlighted label, counted across all groups in order; set from the
	 * constructor and replaced on each cell click.
	 */
	private int mCurrentPagerPosition;
	private VoiceHelper.VoiceLabIndexExpandChoooseFinishListener mVoiceLabIndexExpandChoooseFinishListener;
	public VoiceIndexExpandAdapter(Activity context,
			List<VoiceIndexModel> group,
			List<List<VoiceLabelModel>> child, ExpandableListView expandableListView, 
			int currentPagerPosition,VoiceHelper.VoiceLabIndexExpandChoooseFinishListener voiceLabIndexExpandChoooseFinishListener) {
		super();
		this.context = context;
		this.group = group;
		this.child = child;
		mCurrentPagerPosition = currentPagerPosition;
		mVoiceLabIndexExpandChoooseFinishListener = voiceLabIndexExpandChoooseFinishListener;
	}

	@Override
	public int getGroupCount() {
		return this.group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Row count is the label count divided by four, rounded up: 10 labels give 2 full rows
		// plus 1 partial row, so 3 rows, and an empty group gives 0 rows.
		return this.child.get(groupPosition).size()/4 + (this.child.get(groupPosition).size()%4==0?0:1);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns only the first label of the row; the other three are read directly from the
		// child list when the row is filled.
		return this.child.get(groupPosition).get(childPosition*4);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Header views are reused: a new one is inflated and tagged with its holder only when no
		// recycled view is supplied.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(this.context)
					.inflate(
							R.layout.music_index_expand_first_item,
							parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setTextColor(context.getResources().getColor(com.yixia.xiaokaxiu.R.color.off_text));
		holder.textView.setText(this.group.get(groupPosition).name);
		return convertView;
	}

	class ViewHolder {
		RelativeLayout mExpandParentLay;
		TextView textView;
	}
	class SecondViewHolder {
		RelativeLayout mSecondExpandItemLay;
		RelativeLayout mButtonLay0;
		RelativeLayout mButtonLay1;
		RelativeLayout mButtonLay2;
		RelativeLayout mButtonLay3;
		RelativeLayout mButtonLay4;
		TextView mButton0;
		TextView mButton1;
		TextView mButton2;
		TextView mButton3;
		TextView mButton4;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call, so every cell starts
		// with the default color set below; initSeconderyData therefore only has to color the
		// selected cell and never has to undo an earlier highlight.
		View view = LayoutInflater.from(this.context).inflate(R.layout.music_index_expand_second_list_item, null);
		SecondViewHolder holder = new SecondViewHolder();
		holder.mButtonLay0 = (RelativeLayout)view.findViewById(R.id.textView_lay);
		holder.mButtonLay1 = (RelativeLayout)view.findViewById(R.id.textView_lay1);
		holder.mButtonLay2 = (RelativeLayout)view.findViewById(R.id.textView_lay2);
		holder.mButtonLay3 = (RelativeLayout)view.findViewById(R.id.textView_lay3);
		holder.mButton0 = (TextView)view.findViewById(R.id.textView);
		holder.mButton1 = (TextView)view.findViewById(R.id.music_work_num);
		holder.mButton2 = (TextView)view.findViewById(R.id.music_collection_num);
		holder.mButton3 = (TextView)view.findViewById(R.id.textView3);
		holder.mButton0.setTextColor(context.getResources().getColor(com.yixia.xiaokaxiu.R.color.white_similar));
		holder.mButton1.setTextColor(context.getResources().getColor(com.yixia.xiaokaxiu.R.color.white_similar));
		holder.mButton2.setTextColor(context.getResources().getColor(com.yixia.xiaokaxiu.R.color.white_similar));
		holder.mButton3.setTextColor(context.getResources().getColor(com.yixia.xiaokaxiu.R.color.white_similar));
		view.setTag(holder);
		initSeconderyData(holder, groupPosition, childPosition);
		setClickListener(holder, groupPosition, childPosition);
		return view;
	}

	private void setClickListener(SecondViewHolder holder, int groupPosition, int childPosition) {
		int groupVaule = groupPosition;
		// offset of this group's first label in the flat list of all labels
		int length = 0;
		for(int i = 0;i<groupVaule;i++){
			length += this.group.get(i).mListVoiceLab.size();
		}
		// Each cell's flat index is the group offset plus four per row plus the cell slot; for
		// example, if group 0 holds 6 labels, cell 2 of row 1 in group 1 is 6 + 4 + 2 = 12.
		final int mButton0Index = length+childPosition*4;
		final int mButton1Index = length+childPosition*4+1;
		final int mButton2Index = length+childPosition*4+2;
		final int mButton3Index = length+childPosition*4+3;
		// The indices are final locals, so each listener keeps the index of its own cell.
		holder.mButtonLay0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				voiceLabelItemClick(mButton0Index);
			}
		});
		holder.mButtonLay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				voiceLabelItemClick(mButton1Index);
			}
		});
		holder.mButtonLay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				voiceLabelItemClick(mButton2Index);
			}
		});
		holder.mButtonLay3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				voiceLabelItemClick(mButton3Index);
			}
		});		
	}

	private void voiceLabelItemClick(int i) {
		mCurrentPagerPosition = i;
		// Refreshing first makes the list rebuild its rows, so the highlight moves to the clicked
		// cell before the listener is told about the choice.
		notifyDataSetChanged();
		mVoiceLabIndexExpandChoooseFinishListener.onVoiceChooseFinished(mCurrentPagerPosition);
	}

	private void initSeconderyData(SecondViewHolder holder, int groupPosition, int childPosition) {
		int groupVaule = groupPosition;
		int length = 0;
		for(int j = 0;j<groupVaule;j++){
			length += this.group.get(j).mListVoiceLab.size();
		}
		// At most one cell is highlighted, because the four flat indices in a row differ and only
		// the first match is colored.
		if(length+childPosition*4==mCurrentPagerPosition){
			holder.mButton0.setTextColor(context.getResources().getColor(com.yixia.xiaokaxiu.R.color.seekbar_boring_color));
		}else if(length+childPosition*4+1==mCurrentPagerPosition){
			holder.mButton1.setTextColor(context.getResources().getColor(com.yixia.xiaokaxiu.R.color.seekbar_boring_color));
		}else if(length+childPosition*4+2==mCurrentPagerPosition){
			holder.mButton2.setTextColor(context.getResources().getColor(com.yixia.xiaokaxiu.R.color.seekbar_boring_color));
		}else if(length+childPosition*4+3==mCurrentPagerPosition){
			holder.mButton3.setTextColor(context.getResources().getColor(com.yixia.xiaokaxiu.R.color.seekbar_boring_color));
		}
		// The checks are nested, so a cell is filled only when its label exists and every earlier
		// cell in the row is filled; in the last row of a group with 10 labels, only cells 0 and 1
		// receive text.
		if (this.child.get(groupPosition).size() > 4*childPosition +0){
			holder.mButtonLay0.setVisibility(View.VISIBLE);
			holder.mButton0.setVisibility(View.VISIBLE);
			holder.mButton0.setText(this.child.get(groupPosition).get(4*childPosition+0).getName());
			if (this.child.get(groupPosition).size() > 4*childPosition +1){
				holder.mButtonLay1.setVisibility(View.VISIBLE);
				holder.mButton1.setVisibility(View.VISIBLE);
				holder.mButton1.setText(this.child.get(groupPosition).get(4*childPosition+1).getName());
				if (this.child.get(groupPosition).size() > 4*childPosition +2){
					holder.mButtonLay2.setVisibility(View.VISIBLE);
					holder.mButton2.setVisibility(View.VISIBLE);
					holder.mButton2.setText(this.child.get(groupPosition).get(4*childPosition+2).getName());
					if (this.child.get(groupPosition).size() > 4*childPosition +3){
						holder.mButtonLay3.setVisibility(View.VISIBLE);
						holder.mButton3.setVisibility(View.VISIBLE);
						holder.mButton3.setText(this.child.get(groupPosition).get(4*childPosition+3).getName());
					}
				}
			}
		}
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows themselves cannot be selected; choices are made only through the click listeners on
		// the four cell layouts.
		return false;
	}
}
