/*
 * List adapter that shows one lyric line per row from a caller-supplied list. Callers set the
 * public mCurrentPosition to pick the highlighted row and the fading anchor; both getView paths
 * end in initData, which colours, fills, sets the font and applies alpha. A value of -2 turns
 * fading off; -1 fades as if row 0 were current, and both highlight no row. getItem returns null,
 * so rows are read only by position.
 */
package com.yixia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yixia.entity.Lyrics;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.fontHelper.FontHelper;

import java.util.ArrayList;
import java.util.List;

public class  LyricsAdapter extends BaseAdapter{

    private View view;
    private List<Lyrics> mLyricsList = new ArrayList<Lyrics>();
    private Activity mContext;
    private LayoutInflater mInflater;
    private int width;
    public  boolean mIsNoData;//是否有fileName里的字幕文本数据
    public int mCurrentPosition;

	public LyricsAdapter(Activity c, List<Lyrics> lyricsList, boolean isNoData) {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
        mLyricsList = lyricsList;
        mIsNoData = isNoData;


    }

    static class ViewHolder {
    	TextView mLyricsLineTxt;
    }
    @Override
    public int getCount() {
        return mLyricsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position,  View convertView,  ViewGroup parent) {

    	ViewHolder holder = null;
    	// Standard holder reuse: a recycled row already carries its ViewHolder as tag, so the
    	// TextView lookup runs only for newly inflated rows.
    	if (convertView == null) {
            view = mInflater.inflate(R.layout.lyrics_list_item, parent,false);
            holder = new ViewHolder();
			assert view != null;
			holder.mLyricsLineTxt = (TextView) view.findViewById(R.id.lyrics_item_line_txt);
			view.setTag(holder);
        } else {
            view = convertView;
			holder = (ViewHolder) view.getTag();
        }
        initData(view, position, holder);
        return view;

    }

	private void initData( View v, int position, ViewHolder holder){
		// Row positions start at 0, so the -1 and -2 settings never match and every row is drawn
		// white.
		if(mCurrentPosition == position){
			holder.mLyricsLineTxt.setTextColor(mContext.getResources().getColor(R.color.choosed_lyrics_color));
		}else{
			holder.mLyricsLineTxt.setTextColor(mContext.getResources().getColor(com.pelvivio.common.R.color.white));
		}
		holder.mLyricsLineTxt.setText(mLyricsList.get(position).getItemRealLyricsName());

		//设置字体
		FontHelper.setTypeface(mContext, holder.mLyricsLineTxt, mLyricsList.get(position).getItemRealLyricsName());
		//歌词透明显示特效
		setAlpha(position, holder);
	}

	/**
	 * With mCurrentPosition 3: rows 4 to 7 get 0.8, 0.6, 0.4, 0.2; rows 0 to 2 get 0.4; row 3 and
	 * rows from 8 on stay at 1.0.
	 */
	private void setAlpha( int position, ViewHolder holder) {
		if(mCurrentPosition == -2){
			holder.mLyricsLineTxt.setAlpha(1.0f);
		}else{
			// Fading treats -1 as 0 without changing the field, so row colors are unaffected.
			int current = mCurrentPosition == -1 ? 0 : mCurrentPosition;
			// Resetting to 1.0 first matters because a recycled row keeps the alpha it had at its
			// old position.
			holder.mLyricsLineTxt.setAlpha(1.0f);
			if(position == current+1)holder.mLyricsLineTxt.setAlpha(0.8f);
			if(position == current+2)holder.mLyricsLineTxt.setAlpha(0.6f);
			if(position == current+3)holder.mLyricsLineTxt.setAlpha(0.4f);
			if(position == current+4)holder.mLyricsLineTxt.setAlpha(0.2f);
			if(position<current)holder.mLyricsLineTxt.setAlpha(0.4f);
		}

	}


    public void setItem(View v, int position){

    }
}
