package com.yixia.xiaokaxiu.adapters.video;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.fontHelper.FontHelper;
import com.yixia.xiaokaxiu.model.Lyrics;

import java.util.ArrayList;
import java.util.List;

public class LyricsAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<Lyrics> mLyricsList = new ArrayList<Lyrics>();
    public boolean mIsNoData;
    private View view;
    private int width;
    /**
     * Index of the highlighted line, where -2 and -1 have special meanings in setAlpha; it is read
     * on every bind, so a change only shows once the list is refreshed.
     */
    public int mCurrentPosition;
    /**
     * Text size in pixels, applied to a row once when it is inflated.
     */
    private float mTextSize;

    public LyricsAdapter(Activity context, List<Lyrics> lyrics, float textSize) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLyricsList = lyrics;
        mTextSize = textSize;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {// 缓存view
            /** 因为getView()返回的对象，adapter会自动赋给ListView */
            view = mInflater.inflate(R.layout.lyrics_list_item, parent, false);
            holder = new ViewHolder();
            assert view != null;
            holder.mLyricsLineTxt = (TextView) view.findViewById(R.id.lyrics_item_line_txt);
            holder.mLyricsLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            view.setTag(holder);// 为view设置标签
        } else {// 取出holder
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        initData(view, position, holder);
        return view;
    }

    private void initData(View v, int position, ViewHolder holder) {
        // Color is set before the bounds check, so a row that returns early still gets the right
        // color.
        if (mCurrentPosition == position) {
            holder.mLyricsLineTxt.setTextColor(mContext.getResources().getColor(R.color.choosed_lyrics_color));
        } else {
            holder.mLyricsLineTxt.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // Returns early for a null, empty or too-short list, which leaves a recycled row's earlier
        // text and alpha in place.
        if (mLyricsList == null || mLyricsList.size() == 0 || mLyricsList.size() <= position) {
            return;
        }
        holder.mLyricsLineTxt.setText(mLyricsList.get(position).getItemRealLyricsName());
        // FontHelper is given the line's text along with the view, so the typeface is set again on
        // each bind.
        FontHelper.setTypeface(mContext, holder.mLyricsLineTxt, mLyricsList.get(position).getItemRealLyricsName());
        setAlpha(position, holder);
    }

    // Lines after the current one fade out gradually; earlier lines are dimmed
    private void setAlpha(int position, ViewHolder holder) {
        if (mCurrentPosition == -2) {
            holder.mLyricsLineTxt.setAlpha(1.0F);
        } else {
            // Fading treats -1 as 0 without changing the field, so row colors are unaffected.
            int current = mCurrentPosition == -1 ? 0 : mCurrentPosition;
            // Alpha is reset to 1.0 first because rows are recycled. For example, with current 5,
            // row 6 gets 0.8, row 7 0.6, row 8 0.4 and row 9 0.2, rows 0 to 4 get 0.4, and row 5
            // and rows from 10 on stay at 1.0.
            holder.mLyricsLineTxt.setAlpha(1.0F);
            if (position == current + 1) {
                holder.mLyricsLineTxt.setAlpha(0.8F);
            }
            if (position == current + 2) {
                holder.mLyricsLineTxt.setAlpha(0.6F);
            }
            if (position == current + 3) {
                holder.mLyricsLineTxt.setAlpha(0.4F);
            }
            if (position == current + 4) {
                holder.mLyricsLineTxt.setAlpha(0.2F);
            }
            if (position < current) {
                holder.mLyricsLineTxt.setAlpha(0.4F);
            }
        }
    }

    public void setItem(View v, int position) {
    }

    static class ViewHolder {
        TextView mLyricsLineTxt;
    }

}
