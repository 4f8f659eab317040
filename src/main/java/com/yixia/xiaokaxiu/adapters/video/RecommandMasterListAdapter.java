/*
 * Lists recommended members with an avatar, video and praise counts, a sex icon and a nickname,
 * each with a toggle button showing whether the member is picked. Picks live in membersel, a map
 * from list position to member id that starts with every member picked. The badge passed in shows
 * the map's size after construction of a non-empty list, after each toggle and after each refresh.
 * A toggle updates both the map and the set of deselected ids, and notifyDataSetChanged rebuilds
 * the map from the current list minus those ids, so choices survive a reordered or reloaded list.
 * Callers read picked ids through getIsSelected, and tapping an avatar opens that member's
 * personal page.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.readystatesoftware.viewbadger.BadgeView;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.utils.StringUtils;
import com.yixia.xiaokaxiu.view.CircleImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class RecommandMasterListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * List shared with the caller, who changes it and then calls notifyDataSetChanged; getCount
     * and getItem read it directly.
     */
    private List<MemberModel> mBeans;
    private BadgeView badge_attention_badge;
    private ImageLoader imageLoader;
    private DisplayImageOptions headOptions;
    /**
     * Maps list position to member id for each picked row. Positions are only valid for the list
     * as it was when the map was built, which is why notifyDataSetChanged rebuilds it.
     */
    private HashMap<Integer, String> membersel;
    // Ids of members the user deselected, kept so a refresh does not select them again.
    private HashSet<String> deselected = new HashSet<String>();

    public RecommandMasterListAdapter(Context mContext, List<MemberModel> mBeans,
                                      BadgeView badge_attention_badge) {
        super();
        this.mContext = mContext;
        this.mBeans = mBeans;
        this.badge_attention_badge = badge_attention_badge;
        imageLoader = ImageLoader.getInstance();
        // Avatar edge in pixels for 30dp, for example 90 if the density factor is 3.
        final int headsize = Px2Dip.dip2px(mContext,
                30);
        // Avatars are cached on disk but not in memory, decoded as RGB_565 and subsampled during
        // decode, then resized to a headsize square; a null bitmap is replaced by decoding a color
        // resource instead.
        headOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        return bmp == null ? NBSBitmapFactoryInstrumentation.decodeResource(
                                mContext.getResources(),
                                R.color.videolist_bg_color) : Bitmap
                                .createScaledBitmap(bmp, headsize,
                                        headsize, false);
                    }

                }).displayer(new SimpleBitmapDisplayer()).build();

        membersel = new HashMap<Integer, String>();

        // Every member starts picked, keyed by its 0-based position. With an empty list the map
        // stays empty and the badge is not set here.
        if (mBeans.size() > 0) {
            int k = 0;
            for (MemberModel member : mBeans) {
                membersel.put(k, SXStringUtils.toString(member.memberid));
                k++;
            }

            badge_attention_badge.setText(SXStringUtils.toString(membersel.size()));
        }
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public MemberModel getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live map rather than a copy, so callers see later toggles and refreshes.
     */
    public HashMap<Integer, String> getIsSelected() {
        return membersel;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Refreshing selects every current position except members the user deselected,
        // rebuilding the map from the current list and updating the badge to match.
        membersel.clear();
        // For example, members A, B and C with B deselected give {0: A, 2: C} and a badge of 2; k
        // advances for every member so keys stay equal to list positions.
        int k = 0;
        for (MemberModel member : mBeans) {
            if (!deselected.contains(SXStringUtils.toString(member.memberid))) {
                membersel.put(k, SXStringUtils.toString(member.memberid));
            }
            k++;
        }
        badge_attention_badge.setText(SXStringUtils.toString(membersel.size()));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MemberModel bean = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_attention_list, null);
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            holder.iv_attention_playnum = (Button) convertView.findViewById(R.id.attention_playnum);
            holder.iv_attention_praisenum = (Button) convertView.findViewById(R.id.attention_praisenum);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.member_sex);
            holder.iv_attention_selected = (ImageButton) convertView.findViewById(R.id.attention_selected);
            holder.iv_nickname = (TextView) convertView.findViewById(R.id.nickname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar URL is stored as the view's tag, so a recycled row starts a new load only
        // when the URL differs; bean.getAvatar() must be non-null for this equals call.
        if (!(bean.getAvatar().equals(holder.iv_avatar.getTag()))) {
            holder.iv_avatar.setTag(bean.getAvatar());
            imageLoader.displayImage(bean.getAvatar(),
                    holder.iv_avatar, headOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri,
                                                     View view) {
                            // The default avatar shows from the moment loading starts until the
                            // real image arrives.
                            holder.iv_avatar
                                    .setImageResource(R.drawable.default_avatar);
                        }
                    });
        }
        holder.iv_attention_playnum.setText(StringUtils.getNumberFormat(bean.getVideocount())
                + "");
        holder.iv_attention_praisenum.setText(StringUtils.getNumberFormat(bean.getPraisecount())
                + "");

        // Any sex value other than 1 or 2 clears the icon.
        if (bean.getSex() == 1) {
            holder.iv_sex.setImageResource(R.drawable.sex_men);
        } else if (bean.getSex() == 2) {
            holder.iv_sex.setImageResource(R.drawable.sex_women);
        } else {
            holder.iv_sex.setImageDrawable(null);
        }

        holder.iv_nickname.setText(bean.getNickname());

        // The button's selected state mirrors whether this position is in the map, and it is set
        // on every bind because holders are recycled.
        if (membersel.containsKey((Integer) position)) {
            holder.iv_attention_selected.setSelected(true);
        } else {
            holder.iv_attention_selected.setSelected(false);
        }

        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Only positive ids open a personal page, with the id passed as a string extra.
                if (bean.getMemberid() > 0) {
                    //头像人物主页
                    Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
                    mIntent.putExtra("memberid", SXStringUtils.toString(bean.getMemberid()));
                    // mContext must be an Activity here, because it is cast to one for the
                    // transition call.
                    mContext
                            .startActivity(mIntent);
                    ((Activity) mContext)
                            .overridePendingTransition(
                                    R.anim.fragment_slide_left_enter,
                                    android.R.anim.fade_out);
                }
            }
        });

        holder.iv_attention_selected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ImageButton btn_sel = (ImageButton) v;
                // The toggle reads the button's own state, which getView keeps equal to the map.
                // It then flips the button, the map entry for this position and the deselected set
                // together, so a later refresh keeps the choice.
                if (btn_sel.isSelected()) {
                    btn_sel.setSelected(false);
                    membersel.remove((Integer) position);
                    deselected.add(SXStringUtils.toString(bean.getMemberid()));
                } else {
                    btn_sel.setSelected(true);
                    membersel.put((Integer) position, SXStringUtils.toString(bean.getMemberid()));
                    deselected.remove(SXStringUtils.toString(bean.getMemberid()));
                }

                badge_attention_badge.setText(SXStringUtils.toString(membersel.size()));
            }
        });
        return convertView;
    }


    /**
     * Views of one row, found once at inflation and kept in the row's tag.
     */
    private class ViewHolder {
        CircleImageView iv_avatar; // 头像
        Button iv_attention_playnum; // 视频数量
        Button iv_attention_praisenum; // 赞数量
        ImageView iv_sex; // 性别
        ImageButton iv_attention_selected; // 是否关注
        TextView iv_nickname; // 昵称
    }
}
