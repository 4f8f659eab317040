/*
 * Lists member search results one per row, showing each nickname with the first occurrence of the
 * current keyword highlighted, plus a circular avatar with a member type badge. The keyword is set
 * through setSearchWords and applies to rows bound afterwards. Avatars load through the shared
 * ImageLoader with disk-only caching and RGB_565 decoding. A post-processor scales each decoded
 * avatar to a 33dp square and turns a null bitmap into the default avatar drawable. The follow
 * button in the reused row layout is hidden at inflation.
 */
package com.yixia.xiaokaxiu.adapters.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.List;

public class SearchUserAdapter extends BaseAdapter {
    private List<MemberModel> mBeans;
    private DisplayImageOptions headOptions;
    private ImageLoader imageLoader;
    private Context mContext;
    private String mSearchWords;
    public SearchUserAdapter(Context context, List<MemberModel> beans) {
        mContext = context;
        mBeans = beans;
        imageLoader = ImageLoader.getInstance();
        mBeans = beans;
        headOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        if (bmp == null) {
                            return NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
                        } else {
                            // Scales to a 33dp square on each side, ignoring the source aspect
                            // ratio.
                            Bitmap photo = Bitmap.createScaledBitmap(bmp, Px2Dip.dip2px(mContext, 33), Px2Dip.dip2px(mContext, 33), false);
                            return photo;
                        }
                    }
                })
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public int getCount() {
        return mBeans.size();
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_person_attention_list, null);
            holder.iv_fans_main = (LinearLayout) convertView.findViewById(R.id.attention_main);
            holder.iv_avatar = (VImageView) convertView.findViewById(R.id.avatar);
            holder.iv_nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.iv_attention = (ImageButton) convertView.findViewById(R.id.attention_selected);
            // The follow button is hidden once, at inflation. Nothing in getView shows it again,
            // so recycled rows keep it hidden.
            holder.iv_attention.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MemberModel bean = mBeans.get(position);
        // Sets the plain nickname first; the keyword branch below may replace it with highlighted
        // text.
        holder.iv_nickname.setText(bean.getNickname());
        // With no keyword set, the nickname shows plainly. Otherwise the first match found by a
        // case-sensitive indexOf is colored with the ARGB value 0xFFFFB71B.
        if (TextUtils.isEmpty(mSearchWords)) {
            holder.iv_nickname.setText(bean.getNickname());
        } else {
            String nickName = bean.getNickname();
            SpannableStringBuilder strSpanCont = new SpannableStringBuilder(nickName == null ? "" : nickName);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFFFFB71B);
            // A null or empty nickname skips highlighting and keeps the text set above.
            if (!TextUtils.isEmpty(nickName)) {
                //查找关键字在昵称中的位置
                int lenght = nickName.indexOf(mSearchWords);
                // For example, nickname "abcd" with keyword "bc" gives index 1, so the span covers
                // characters 1 to 3. An index of -1 means no match.
                if (lenght >= 0) {
                    try {
                        //高亮显示关键字
                        strSpanCont.setSpan(blueSpan, lenght, lenght + mSearchWords.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.iv_nickname.setText(strSpanCont);
                    } catch (Exception e) {
                        // If setSpan throws, the row falls back to the plain nickname.
                        holder.iv_nickname.setText(nickName);
                    }
                } else {
                    holder.iv_nickname.setText(nickName);
                }
            }
        }
        // Caches the avatar URL as the tag to avoid reloading recycled rows; getAvatar() must not
        // be null. setVtype runs on every bind, so the type badge always matches the member.
        holder.iv_avatar.setVtype(bean.getMtype(), 0);
        if (!bean.getAvatar().equals(holder.iv_avatar.getTag())) {
            holder.iv_avatar.setTag(bean.getAvatar());
            final ViewHolder holder1 = holder;
            imageLoader.displayImage(bean.getAvatar(), holder.iv_avatar.getCircleImageView(), headOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Shows the default avatar while loading, so a recycled row does not show the
                    // previous member's picture.
                    holder1.iv_avatar.getCircleImageView().setImageResource(R.drawable.default_avatar);
                }
            });
        }
        return convertView;
    }

    /**
     * Only stores the keyword and does not redraw. Rows pick it up the next time they are bound.
     */
    public void setSearchWords(String mKeyWords) {
        mSearchWords = mKeyWords;
    }

    private class ViewHolder {
        LinearLayout iv_fans_main;
        VImageView iv_avatar;
        TextView iv_nickname;
        ImageButton iv_attention;
    }
}
