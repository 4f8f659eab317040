/*
 * Lists song search results as VoiceModel rows showing title, usage count, actor list and cover.
 * When a keyword is set, the first occurrence of it in the title is coloured with a fixed opaque
 * colour; otherwise the plain title is shown. Tapping a row opens MusicContentActivity with the
 * model, its music id and fromSource, reports the open and hides the soft keyboard. setKeyword
 * turns empty input into "" so the bind step treats an unset and a cleared keyword alike.
 */
package com.yixia.xiaokaxiu.adapters.musiclib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicContentActivity;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.List;

import unnamed.EventStatistics;
import unnamed.LoadMoreFooter;
import unnamed.StringUtil;

/**
 * 一起唱搜索
 */
public class TogetherMusicSearchAdapter extends BaseQuickAdapter<VoiceModel,BaseViewHolder> {

    /**
     * Passed to MusicContentActivity as the MUSIC_LIB_FROM extra.
     */
    private String fromSource;
    private LayoutInflater inflater;
    private String keyword;

    public TogetherMusicSearchAdapter(Context context,List<VoiceModel> data) {
        // Rows are actually inflated from item_together_user_list in createItemViewHolder, because
        // onCreateDefViewHolder is overridden.
        super(R.layout.item_like,data);
        inflater = LayoutInflater.from(context);
        setLoadMoreView(new LoadMoreFooter());
    }

    public ViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.item_together_user_list, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    protected void bindItem(final ViewHolder holder, final VoiceModel model) {
        if (holder != null && model != null) {
            holder.nickname.setText(model.getTitle());
            // opusnum is cast to long for formatCount, and the "人使用" suffix is appended to the
            // result.
            holder.count.setText(StringUtil.formatCount((long) model.getOpusnum()) + "人使用");
            holder.signature.setText(model.getActorList(model));
            // With no keyword the title is shown without any span.
            if (TextUtils.isEmpty(keyword)){
                holder.nickname.setText(model.getTitle());
            }else {
                String nick = model.getTitle();
                SpannableStringBuilder ssb = new SpannableStringBuilder(nick);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFFB71B);
                if (!TextUtils.isEmpty(nick)) {
                    // indexOf is case-sensitive and finds only the first match, e.g. title "abcab"
                    // with keyword "ab" colours characters 0 to 2.
                    int position = nick.indexOf(keyword);
                    if (position >= 0) {
                        try {
                            ssb.setSpan(colorSpan, position, position + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.nickname.setText(ssb);
                        } catch (Exception e) {
                            holder.nickname.setText(nick);
                        }
                    } else {
                        holder.nickname.setText(nick);
                    }
                } else {
                    holder.nickname.setText(nick);
                }
            }
            // The tag holds the last cover URL, so the image reloads only when the cover changes.
            // A null cover is compared against the tag without calling equals on it.
            if (model.getCover() == null ? holder.avatar.getTag() != null : !model.getCover().equals(holder.avatar.getTag())) {
                holder.avatar.setTag(model.getCover());
                if (!TextUtils.isEmpty(model.getCover())) {
                    Uri e = Uri.parse(model.getCover());
                    holder.avatar.getSimpleDraweeView().setImageURI(e);
                }
            }
            // A new listener is set on each bind so a recycled row opens the model it currently
            // shows.
            holder.searchMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mContext is the context field inherited from BaseQuickAdapter.
                    Intent musicContentIntent = new Intent(mContext, MusicContentActivity.class);
                    musicContentIntent.putExtra("music_model", model);
                    musicContentIntent.putExtra("MUSIC_LIB_FROM", fromSource);
                    musicContentIntent.putExtra("voiceid", model.musicid);
                    mContext.startActivity(musicContentIntent);
                    EventStatistics.reportMusicContentOpen(mContext,"3", model.getMusicid());
                    InputMethodManager imm = (InputMethodManager)mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    // The keyboard is hidden only while the input method is active, using the
                    // tapped view's window token with no flags.
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                    }
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceModel item) {
        this.bindItem((ViewHolder) helper, item);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public class ViewHolder extends BaseViewHolder {
        VImageView avatar;
        TextView nickname, signature;
        TextView count;
        RelativeLayout searchMain;

        public ViewHolder(View view) {
            super(view);
            avatar = (VImageView) view.findViewById(R.id.avatar);
            nickname = (TextView) view.findViewById(R.id.text_nickname);
            signature = (TextView) view.findViewById(R.id.text_signature);
            count = (TextView) view.findViewById(R.id.text_count);
            searchMain = (RelativeLayout) view.findViewById(R.id.search_main);
        }
    }

    /**
     * 搜索关键字
     */
    public void setKeyword(String keyword) {

        // Null or empty input, as StringUtil.isEmpty decides, is stored as "", which bindItem's
        // TextUtils.isEmpty check treats as no keyword.
        if (StringUtil.isEmpty(keyword)) {
            this.keyword = "";
        } else {
            this.keyword = keyword;
        }
    }
}
