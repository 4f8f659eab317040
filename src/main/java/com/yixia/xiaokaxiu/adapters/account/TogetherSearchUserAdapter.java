/*
 * A BaseQuickAdapter listing InterestUserModel search results in its own ViewHolder rows. bindUser
 * fills the nickname (highlighting the first match of the current keyword), a signature with
 * fallback text, the formatted video count and the avatar, and sets a click that opens the
 * personal page. setKeyword only stores the keyword; rows pick it up the next time they are bound.
 */
package com.yixia.xiaokaxiu.adapters.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.yixia.xiaokaxiu.model.InterestUserModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.List;

import unnamed.ConvertUtils;
import unnamed.EventStatistics;
import unnamed.LoadMoreFooter;
import unnamed.StringUtil;

public class TogetherSearchUserAdapter extends BaseQuickAdapter {

    private LayoutInflater inflater;

    private String keyword;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The casts rely on onCreateDefViewHolder returning this class's ViewHolder and on the
        // list holding InterestUserModel items.
        bindUser((ViewHolder) helper, (InterestUserModel) item);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    public TogetherSearchUserAdapter(Context context, List<InterestUserModel> list) {
        // Rows are built by createUserViewHolder through onCreateDefViewHolder, not from the
        // layout passed here.
        super(R.layout.item_like, list);
        this.inflater = LayoutInflater.from(context);
        this.setLoadMoreView(new LoadMoreFooter());
    }

    public ViewHolder createUserViewHolder(final ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row root's layout_ attributes from XML are not
        // applied.
        View view = inflater.inflate(R.layout.item_together_user_list, null);
        return new ViewHolder(view);
    }

    protected void bindUser(final ViewHolder holder, final InterestUserModel user) {
        if (holder == null || user == null) {
            return;
        }
        // This plain nickname is overwritten by the keyword branch below.
        holder.nicknameView.setText(user.getNickname());

        String signature = user.getDesc();
        if (ConvertUtils.isEmpty(signature)) {
            signature = "这个人很酷，什么都没留下";
        }
        holder.signatureView.setText(signature);
        holder.countView.setText(StringUtil.formatCount(user.getVideocount()) + "作品");

        // The keyword match is case-sensitive and only its first occurrence is tinted, e.g.
        // nickname "abcab" with keyword "ab" colors characters 0 to 2 in opaque 0xffffb71b.
        if (TextUtils.isEmpty(keyword)) {
            holder.nicknameView.setText(user.getNickname());
        } else {
            String nick = user.getNickname();
            SpannableStringBuilder style = new SpannableStringBuilder(nick);
            ForegroundColorSpan span = new ForegroundColorSpan(0xffffb71b);
            if (!TextUtils.isEmpty(nick)) {
                int start = nick.indexOf(keyword);
                if (start >= 0) {
                    // If setting the span throws, the row falls back to the plain nickname.
                    try {
                        style.setSpan(span, start, start + keyword.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.nicknameView.setText(style);
                    }catch (Exception e){
                        holder.nicknameView.setText(nick);
                    }
                } else {
                    holder.nicknameView.setText(nick);
                }
            } else {
                holder.nicknameView.setText(nick);
            }
        }

        // The avatar URL is kept as the tag, so a recycled row showing the same avatar skips
        // resetting the cover and image; the badge is set on every bind. getAvatar must not be
        // null here.
        holder.avatarView.setVtype(user.getMtype(), 1);
        if (!user.getAvatar().equals(holder.avatarView.getTag())) {
            holder.avatarView.setTag(user.getAvatar());
            holder.avatarView.setHeadCover(user.getIntegral());
            if (!TextUtils.isEmpty(user.getAvatar())) {
                Uri uri = Uri.parse(user.getAvatar());
                holder.avatarView.getSimpleDraweeView().setImageURI(uri);
            }
        }

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rows with a memberid of 0 or less do nothing on click; otherwise the activity is
                // started by class name with three string extras, the click is reported with "2"
                // and the soft keyboard is hidden if active.
                if (user.getMemberid() > 0) {
                    Intent in = new Intent();
                    in.setClassName(mContext,
                            "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
                    in.putExtra("memberid", ConvertUtils.asString(user.getMemberid()));
                    in.putExtra("memberavatar", ConvertUtils.asString(user.getAvatar()));
                    in.putExtra("membernickname", ConvertUtils.asString(user.getNickname()));
                    mContext.startActivity(in);
                    EventStatistics.reportSearchUserClick(mContext, "2");
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                }
            }
        });

    }

    /**
     * Looks up the row's views once so each bind reuses them.
     */
    public class ViewHolder extends BaseViewHolder {
        VImageView avatarView;
        TextView nicknameView, signatureView, countView;
        RelativeLayout contentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (VImageView) itemView.findViewById(R.id.avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.text_nickname);
            signatureView = (TextView) itemView.findViewById(R.id.text_signature);
            countView = (TextView) itemView.findViewById(R.id.text_count);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.search_main);
        }
    }

    public void setKeyword(String keyword) {

        // A null or empty keyword is stored as "", which sends bindUser down the plain-nickname
        // branch.
        if (StringUtil.isEmpty(keyword)) {
            this.keyword = "";
        } else {
            this.keyword = keyword;
        }
    }
}
