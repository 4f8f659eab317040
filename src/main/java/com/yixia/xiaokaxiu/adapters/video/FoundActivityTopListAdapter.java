/*
 * Binds the horizontally scrolling top-list cards of the found page. It creates its own
 * TopListHolder, which caches the card's child views, and fills the cover, a title with # marks
 * stripped, and a corner badge and subtitle chosen by the card type. Taps on type 1 and type 2
 * cards both end in PushDispatcher when the card's t value is valid; other types do nothing on
 * tap.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.data.AppPushData;
import com.yixia.xiaokaxiu.model.FoundTopListModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ConvertUtils;
import unnamed.PushDispatcher;
import unnamed.ResizeOptionsUtil;
import unnamed.ValidationUtil;

public class FoundActivityTopListAdapter extends BaseQuickAdapter<FoundTopListModel, BaseViewHolder> {
    private Context context;

    public FoundActivityTopListAdapter(Context context, List<FoundTopListModel> topListModelList) {
        super(topListModelList);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, FoundTopListModel item) {
        // The cast holds because onCreateDefViewHolder always creates a TopListHolder for this
        // adapter.
        bindTopListHolder((TopListHolder) helper, item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createTopListHolder(parent, viewType);
    }

    /**
     * Inflates the card without attaching it to the parent, so the RecyclerView can attach it
     * itself.
     */
    protected TopListHolder createTopListHolder(ViewGroup parent, int viewType) {
        return new TopListHolder(LayoutInflater.from(context).inflate(R.layout.item_found_activity_cover, parent, false));
    }

    /**
     * 绑定TopList数据holder
     */
    protected void bindTopListHolder(TopListHolder viewHolder, final FoundTopListModel model) {
        if (viewHolder == null || model == null) {
            return;
        }
        // Decodes the cover resized to 108 by 142, matching the card size.
        FrescoDataSubscriber.setImageAutoResized(viewHolder.cover, model.getCover(), ResizeOptionsUtil.create(108, 142));
        // An empty name clears the title. Otherwise every # mark is removed, e.g. "#夏天#" gives
        // "夏天", and the result is trimmed.
        if (!TextUtils.isEmpty(model.getName())) {
            Pattern p = Pattern.compile("#");
            Matcher m = p.matcher(model.getName());
            viewHolder.title.setText(m.replaceAll("").trim());
            // Visibility is only set in this branch, so an empty name leaves the title's
            // visibility as it was.
            viewHolder.title.setVisibility(View.VISIBLE);
        } else {
            viewHolder.title.setText("");
        }
        // Type 1 shows the featured badge and a TOP30 subtitle. Type 2 shows a topic badge with no
        // subtitle. Any other type hides both, so recycled views do not keep an old badge.
        switch (model.getType()) {
            case 1:
                viewHolder.corner.setVisibility(View.VISIBLE);
                viewHolder.corner.setImageResource(R.drawable.found_toplist_featured_corner);
                viewHolder.subtitle.setVisibility(View.VISIBLE);
                viewHolder.subtitle.setText("TOP30");
                break;
            case 2:
                viewHolder.corner.setVisibility(View.VISIBLE);
                // A topic_type of 8 picks the reward-topic badge instead of the plain topic badge.
                if (model.getTopic_type() == 8) {
                    viewHolder.corner.setImageResource(R.drawable.found_topiclist_reward_topic_corner);
                } else {
                    viewHolder.corner.setImageResource(R.drawable.found_toplist_topic_corner);
                }
                viewHolder.subtitle.setVisibility(View.GONE);
                break;
            default:
                viewHolder.corner.setVisibility(View.GONE);
                viewHolder.subtitle.setVisibility(View.GONE);
                break;
        }

        viewHolder.cover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 1 dispatches inline, while type 2 goes through openTopList, which also
                // tolerates a null model; both build the push data the same way.
                switch (model.getType()) {
                    case 1:
                        if (ValidationUtil.isValidType(model.getT())) {
                            AppPushData pushData = new AppPushData.Builder()
                                    .type(ConvertUtils.asString(model.getT()))
                                    .data(model.getDataStr())
                                    .title(model.getName())
                                    .build();
                            PushDispatcher.dispatch(context, pushData);
                        }
                        break;
                    case 2:
                        openTopList(model);
                        break;
                }
            }
        });
    }

    private void openTopList(FoundTopListModel model2topList) {
        if (model2topList == null) return;
        // An invalid t value makes the tap a no-op.
        if (ValidationUtil.isValidType(model2topList.getT())) {
            AppPushData pushData = new AppPushData.Builder()
                    .type(ConvertUtils.asString(model2topList.getT()))
                    .data(model2topList.getDataStr())
                    .title(model2topList.getName())
                    .build();
            PushDispatcher.dispatch(context, pushData);
        }
    }


    /**
     * Caches the card's child views once, at creation time, so binding needs no repeated view
     * lookups.
     */
    class TopListHolder extends BaseViewHolder {
        SimpleDraweeView cover;
        ImageView overlay;
        ImageView corner;
        TextView subtitle;
        TextView title;

        TopListHolder(View v) {
            super(v);
            cover = (SimpleDraweeView) v.findViewById(R.id.cover);
            overlay = (ImageView) v.findViewById(R.id.mengceng);
            corner = (ImageView) v.findViewById(R.id.corner);
            subtitle = (TextView) v.findViewById(R.id.subtitle);
            title = (TextView) v.findViewById(R.id.title);
        }
    }
}
