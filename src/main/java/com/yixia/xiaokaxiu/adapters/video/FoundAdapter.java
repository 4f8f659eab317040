/*
 * Binds the found page's feed of 4 row kinds from FoundModel items: top-list strips (1), hot-topic
 * grids (2), section titles (3) and collection rows (4). Strips and grids get a fresh child
 * adapter on each bind, while each collection row reuses a FoundActivityItemAdapter cached by
 * connectId and updates its video list. A collection row adds a trailing index footer once the
 * work count is above 8. Its header and footer both open the collection through openFoundItem,
 * which routes by type and event type. The touch listener on the inner strip stops the outer list
 * from stealing horizontal drags.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.event.EventActivity;
import com.yixia.xiaokaxiu.controllers.activity.event.EventContentWebActivity;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicContentActivity;
import com.yixia.xiaokaxiu.controllers.activity.topic.TopicActivity;
import com.yixia.xiaokaxiu.data.AppPushData;
import com.yixia.xiaokaxiu.model.EventModel;
import com.yixia.xiaokaxiu.model.FoundModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lucasr.twowayview.widget.TwoWayView;

import unnamed.ConvertUtils;
import unnamed.DensityUtils;
import unnamed.DeviceUtil;
import unnamed.EventStatistics;
import unnamed.LoadMoreFooter;
import unnamed.PushDispatcher;
import unnamed.StringUtil;
import unnamed.ValidationUtil;

public class FoundAdapter extends BaseMultiItemQuickAdapter<FoundModel, BaseViewHolder> {
    private Context context;
    private int screenWidth;

    public FoundAdapter(Context context, List<FoundModel> data) {
        super(data);
        // Each item type maps to its own row layout; FoundModel.getItemType picks the layout for
        // every row.
        addItemType(4, R.layout.item_found_activity_collection);
        addItemType(3, R.layout.item_found_title_activity);
        addItemType(1, R.layout.item_found_activity_toplist);
        addItemType(2, R.layout.item_found_activity_hottopic);
        this.context = context;
        setLoadMoreView(new LoadMoreFooter());
        screenWidth = DeviceUtil.getScreenWidth();
    }

    @Override
    protected void convert(BaseViewHolder helper, FoundModel item) {
        bindFoundHolder(helper, item);
    }

    protected void bindFoundHolder(BaseViewHolder viewHolder, final FoundModel model) {
        if (viewHolder == null || model == null) {
            return;
        }
        int itemType = model.getItemType();
        // only the known item types are bound here
        if (itemType != 1 && itemType != 2 && itemType != 3 && itemType != 4) {
            return;
        }
        switch (itemType) {
            case 1:
                RecyclerView toplistRecyclerView = viewHolder.getView(R.id.recycler_view);
                // A new layout manager and child adapter are created on every bind, so the strip
                // always shows this model's list.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                toplistRecyclerView.setLayoutManager(layoutManager);
                FoundActivityTopListAdapter toplistAdapter = new FoundActivityTopListAdapter(context, model.getTopListModelList());
                toplistRecyclerView.setAdapter(toplistAdapter);
                break;
            case 2:
                TwoWayView twoWayView = viewHolder.getView(R.id.twowayview);
                int hotTopicSize;
                // Grid rows needed: fewer than 3 videos gives 2 rows; otherwise 2 + (n - 1) / 3
                // with integer division. For example, 7 videos give 2 + 6 / 3 = 4 rows. A missing
                // model or list falls back to 5 rows.
                if (model.getHotTopicModel() != null && model.getHotTopicModel().getVideoModels() != null) {
                    hotTopicSize = model.getHotTopicModel().getVideoModels().size();
                    if (hotTopicSize < 3) {
                        hotTopicSize = 2;
                    } else {
                        hotTopicSize = 2 + ((hotTopicSize - 1) / 3);
                    }
                } else {
                    hotTopicSize = 5;
                }
                // Each row is (screenWidth - 5) / 3 pixels tall. For example, a 1080px screen with
                // 4 rows gives 358 * 4 = 1432. The height is fixed before the adapter is set,
                // which matches setHasFixedSize.
                twoWayView.getLayoutParams().height = (((screenWidth - 5) / 3)) * hotTopicSize;
                twoWayView.setHasFixedSize(true);
                FoundActivityHotTopicAdapter hotTopicAdapter = new FoundActivityHotTopicAdapter(context, model.getHotTopicModel());
                twoWayView.setAdapter(hotTopicAdapter);
                break;
            case 3:
                viewHolder.setText(R.id.item_found_title_tv, model.getTitle());
                break;
            case 4:
                viewHolder.setText(R.id.activity_tile, model.getTitle());
                viewHolder.setText(R.id.activity_work_count_txt, StringUtil.formatCount(model.getOpusnum()));
                SimpleDraweeView cover = viewHolder.getView(R.id.activity_cover);
                // local drawable resource ids
                switch (model.getType()) {
                    case 0:
                    case 2:
                        // For types 0 and 2, an eventType of 8 picks a different local image; a
                        // type of 1 has its own image, and other types set none.
                        if (model.getEventType() == 8) {
                            FrescoDataSubscriber.setImageWithScheme(cover, "2131231198", FrescoDataSubscriber.URIScheme.LOCAL_RESOURCE_SCHEME);
                        } else {
                            FrescoDataSubscriber.setImageWithScheme(cover, "2131231200", FrescoDataSubscriber.URIScheme.LOCAL_RESOURCE_SCHEME);
                        }
                        break;
                    case 1:
                        FrescoDataSubscriber.setImageWithScheme(cover, "2131231196", FrescoDataSubscriber.URIScheme.LOCAL_RESOURCE_SCHEME);
                        break;
                }
                // A tap on the row's content area goes to the same destination as the footer in
                // addIndexFooter.
                viewHolder.getView(R.id.activity_content_lay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFoundItem(model);
                    }
                });
                // Without a video list, the horizontal strip and its footer are cleared.
                if (model.getVideoList() == null) {
                    ((RecyclerView) viewHolder.getView(R.id.found_item_recyclerView)).setAdapter(null);
                    return;
                }
                FoundActivityItemAdapter activityItemAdapter;
                // Adapters are cached by connectId, so a rebound row keeps its adapter and footer
                // state and only swaps in the new video list.
                if (itemAdapters.get(model.getConnectId()) == null) {
                    activityItemAdapter = new FoundActivityItemAdapter(context, model.getVideoList());
                    itemAdapters.put(model.getConnectId(), activityItemAdapter);
                } else {
                    activityItemAdapter = itemAdapters.get(model.getConnectId());
                    activityItemAdapter.updateVideoList(model.getVideoList());
                }
                // The footer is settled before the adapter is attached, so the strip is drawn with
                // the correct trailing view.
                addIndexFooter(model, activityItemAdapter);
                RecyclerView activityItemRecyclerView = viewHolder.getView(R.id.found_item_recyclerView);
                LinearLayoutManager activityLayoutManager = new LinearLayoutManager(context);
                activityLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                activityItemRecyclerView.setLayoutManager(activityLayoutManager);
                activityItemRecyclerView.setAdapter(activityItemAdapter);
                // During down, move and scroll events the parent may not intercept, so horizontal
                // swipes stay in the inner strip. Up and cancel hand control back to the parent.
                activityItemRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE:
                            case MotionEvent.ACTION_SCROLL:
                                //表示父级View不要拦截事件
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                            default:
                                break;
                        }
                        // Returning false lets the RecyclerView still handle the touch itself.
                        return false;
                    }
                });
                break;
        }

    }

    /**
     * Keyed by connectId; it lives as long as this adapter, and entries are added but never
     * removed.
     */
    private Map<Long, FoundActivityItemAdapter> itemAdapters = new HashMap<>();

    /**
     * Type 0 opens the topic page, and type 1 opens the music page and logs a statistic. Type 2
     * routes by eventType: 1 opens a web page, 2 dispatches push data when t is valid, and 0 or 3
     * to 8 open the event page with a statistic. Any other type or eventType does nothing.
     */
    private void openFoundItem(final FoundModel model) {
        switch (model.getType()) {
            case 0:
                Intent intent = new Intent(context, TopicActivity.class);
                intent.putExtra("d", ConvertUtils.asString(model.getConnectId()));
                context.startActivity(intent);
                break;
            case 1:
                Intent intentMusic = new Intent(context, MusicContentActivity.class);
                intentMusic.putExtra("voiceid", ConvertUtils.asString(model.getConnectId()));
                context.startActivity(intentMusic);
                EventStatistics.onMusicClick(context, "2", ConvertUtils.asString(model.getConnectId()));
                break;
            case 2:
                if (1 == model.getEventType()) {
                    EventModel eventmodel = new EventModel();
                    eventmodel.setTopic(model.getTitle());
                    eventmodel.setEventid(model.getConnectId());
                    eventmodel.setLink(model.getLink());
                    Intent i = new Intent(context, EventContentWebActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("eventmodel", eventmodel);
                    i.putExtras(b);
                    context.startActivity(i);
                } else if (2 == model.getEventType()) {
                    if (ValidationUtil.isValidType(model.getT())) {
                        AppPushData pushData = new AppPushData.Builder()
                                .type(ConvertUtils.asString(model.getT()))
                                .data(model.getDataStr())
                                .title(model.getTitle())
                                .build();
                        PushDispatcher.dispatch(context, pushData);
                    }
                } else if (model.getEventType() == 0 || model.getEventType() == 3 || model.getEventType() == 4 || model.getEventType() == 5 || model.getEventType() == 6 || model.getEventType() == 7 || model.getEventType() == 8) {
                    Intent intentEvent = new Intent(context, EventActivity.class);
                    intentEvent.putExtra("eventid", model.getConnectId());
                    context.startActivity(intentEvent);
                    //活动class点击事件
                    EventStatistics.onEventClick(context, "1", String.valueOf(model.getConnectId()));
                }

                break;
        }
    }

    /**
     * A footer is added only when the work count is above 8, and only if the adapter has no footer
     * yet. At 8 or fewer, an existing index footer is removed, so a cached adapter drops a footer
     * left from an earlier bind.
     */
    private void addIndexFooter(final FoundModel model, FoundActivityItemAdapter activityItemAdapter) {
        View footerView = LayoutInflater.from(context).inflate(R.layout.view_found_activity_index, null);
        LinearLayout lastFrameLayout = footerView.findViewById(R.id.found_activity_scroll_index_lay);
        // The index footer is a fixed 74dp wide and as tall as the strip.
        lastFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dipToPx(context, 74.0F), ViewGroup.LayoutParams.MATCH_PARENT));
        if (model.getOpusnum() <= 8) {
            if (activityItemAdapter.getFooterLayout() != null && activityItemAdapter.getFooterLayout().findViewById(R.id.found_activity_scroll_index_lay) != null) {
                activityItemAdapter.removeAllFooterView();
            }
            return;
        }
        // A footer is added at most once per cached adapter; later binds only refresh its click
        // target.
        if (activityItemAdapter.getFooterLayout() == null) {
            activityItemAdapter.addFooterView(footerView, -1, 0);
        }
        // The listener is set again on every bind, so the footer always opens the model from the
        // latest bind.
        activityItemAdapter.getFooterLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFoundItem(model);
            }
        });
    }

}
