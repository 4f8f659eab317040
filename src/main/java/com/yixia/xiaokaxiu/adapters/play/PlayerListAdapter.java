/*
 * Binds each VideoModel in a full-screen player list to one row that holds a video view, an event
 * view, a bottom-left info view and a right button list. bindPlayerItem first swaps in a cached
 * VideoContentModel for the video id, when one exists. It then hands the model to four per-view
 * bind methods, which also pass on the listener's source and the current list name. Taps on the
 * video view become Handler messages 1 or 2, worked out from touch coordinates and click times
 * kept in adapter fields, so all rows share one tap state. setFrom and setCurrentListName only
 * take effect on the next bind.
 */
package com.yixia.xiaokaxiu.adapters.play;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.playlib.R;
import com.yixia.xiaokaxiu.model.TopicModel;
import com.yixia.xiaokaxiu.model.VideoContentModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.view.videocontent.PlayVideoView;
import com.yixia.xiaokaxiu.view.videocontent.VideoContentEventView;
import com.yixia.xiaokaxiu.view.videocontent.VideoContentLeftBottomView;
import com.yixia.xiaokaxiu.view.videocontent.VideoContentRightBtnListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConvertUtils;
import unnamed.Logger;
import unnamed.PlayerActionListener;
import unnamed.PlayerLoadMoreView;
import unnamed.VideoContentCache;

public class PlayerListAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {
    /**
     * Passed to the video row's child views on every bind; it is stored by setCurrentListName.
     */
    private String currentListName;

    private PlayerActionListener listener;
    private VideoContentLeftBottomView.OnGoToPersonalListener onGoToPersonalListener;

    private String from;
    /**
     * Touch positions of the current gesture. The video view's touch listener writes them and
     * isMoveBeyondSlop reads them, and every row shares the same four fields.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    /**
     * Times of the last two taps in milliseconds. Both start at 0, so the first tap always falls
     * outside the 300 ms window.
     */
    private long lastClickTime = 0;
    private long previousClickTime = 0;

    /**
     * Supplied by the caller; it receives messages 1 and 2 from the tap logic in bindVideoView.
     */
    private Handler handler;

    public PlayerListAdapter(Context context, List<VideoModel> models, Handler handler, PlayerActionListener listener) {
        super(R.layout.item_video_player, models);
        // mContext is the base adapter's context field. It is set here because
        // createPlayerViewHolder inflates rows with it.
        this.mContext = context;
        this.handler = handler;
        this.listener = listener;
        setLoadMoreView(new PlayerLoadMoreView());
    }

    public void setOnGoToPersonalListener(VideoContentLeftBottomView.OnGoToPersonalListener onGoToPersonalListener) {
        this.onGoToPersonalListener = onGoToPersonalListener;
        // Rebinds all rows so rows already on screen pass the new listener to their left-bottom
        // view.
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Makes every row a PlayerViewHolder, which convert relies on when it casts the helper.
        return createPlayerViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoModel item) {
        PlayerViewHolder holder = (PlayerViewHolder) helper;
        bindPlayerItem(holder, item);
    }

    protected PlayerViewHolder createPlayerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_player, parent, false);
        PlayerViewHolder holder = new PlayerViewHolder(view);
        return holder;
    }

    /**
     * item must not be null, because its video id is read before any check. When the cache holds
     * content for that id, the cached VideoModel and topic list replace the passed item; otherwise
     * topicList stays null. If the cached VideoModel is null, the bind methods skip their item
     * data but still attach their listeners.
     */
    protected void bindPlayerItem(final PlayerViewHolder holder, VideoModel item) {
        if (holder == null) {
            return;
        }
        ArrayList<TopicModel> topicList = null;
        VideoContentModel model = VideoContentCache.getInstance().getVideoContent(String.valueOf(item.getVideoid()));
        if (model != null) {
            item = model.getVideoModel();
            topicList = model.getTopicList();
        }
        bindVideoView(holder, item);
        bindLeftBottomView(holder, item, topicList);
        bindRightBtnList(holder, item);
        bindEventView(holder, item);
    }

    /**
     * Item data is set only when both item and holder exist, but the share and praise callbacks
     * are attached for any non-null holder. A praise in the button list makes the same row's video
     * view show its praise effect.
     */
    private void bindRightBtnList(final PlayerViewHolder holder, VideoModel item) {
        if (item != null && holder != null) {
            if (listener != null) {
                holder.rightBtnListView.setSource(listener.getSource());
            }
            holder.rightBtnListView.setCurrentListName(currentListName);
            holder.rightBtnListView.setVideoModel(item);
        }
        if (holder != null) {
            holder.rightBtnListView.setShowShareLayListener(new VideoContentRightBtnListView.ShowShareLayListener() {
                @Override
                public void onShowShare() {
                    if (listener != null) {
                        listener.onShowShareLay();
                    }
                }
            });
            holder.rightBtnListView.setAddPraiseListener(new VideoContentRightBtnListView.AddPraiseListener() {
                @Override
                public void onPraised() {
                    if (holder.playVideoView != null) {
                        holder.playVideoView.showPraise();
                    }
                }
            });
            if (listener != null) {
                holder.rightBtnListView.setSource(listener.getSource());
            }
        }
    }

    private void bindLeftBottomView(PlayerViewHolder holder, VideoModel item, ArrayList<TopicModel> topicList) {
        if (item == null || holder == null) {
            return;
        }
        // A cached focus status for the member overrides the model's own value. It must be a
        // numeric string, or Integer.valueOf throws. The change is written into item, which may be
        // the cached model's VideoModel.
        String isfollow = VideoContentCache.getInstance().getFocusStatus(String.valueOf(item.getMemberid()));
        if (!TextUtils.isEmpty(isfollow)) {
            item.setIsfocus(Integer.valueOf(isfollow));
        }
        if (listener != null) {
            holder.leftBottomView.setSource(listener.getSource());
        }
        holder.leftBottomView.setCurrentListName(currentListName);
        holder.leftBottomView.setVideoModel(item);
        holder.leftBottomView.setFrom(from);
        holder.leftBottomView.setTopicList(topicList);
        // With no listener set, the view keeps whatever listener an earlier bind gave it.
        if (onGoToPersonalListener != null) {
            holder.leftBottomView.setmOnGoToPersonalListener(onGoToPersonalListener);
        }
    }

    private void bindEventView(PlayerViewHolder holder, VideoModel item) {
        if (item == null || holder == null) {
            return;
        }
        if (listener != null) {
            holder.middleEventView.setSource(listener.getSource());
        }
        holder.middleEventView.setCurrentListName(currentListName);
        holder.middleEventView.setVideoModel(item);
    }


    public class PlayerViewHolder extends BaseViewHolder {
        public View bottomView;
        public PlayVideoView playVideoView;
        public VideoContentEventView middleEventView;
        public VideoContentLeftBottomView leftBottomView;
        public VideoContentRightBtnListView rightBtnListView;
        public ArrayList<TopicModel> topicList = new ArrayList<TopicModel>();

        public PlayerViewHolder(View view) {
            super(view);
            bottomView = view.findViewById(R.id.bottom_view);
            playVideoView = (PlayVideoView) view.findViewById(R.id.play_video_view_pvv);
            leftBottomView = (VideoContentLeftBottomView) view.findViewById(R.id.left_bottom_view);
            middleEventView = (VideoContentEventView) view.findViewById(R.id.middle_event_view);
            rightBtnListView = (VideoContentRightBtnListView) view.findViewById(R.id.right_btn_list_view);
        }
    }

    private void bindVideoView(final PlayerViewHolder holder, VideoModel item) {
        if (item != null && holder != null) {
            if (listener != null) {
                holder.playVideoView.setSource(listener.getSource());
            }
            holder.playVideoView.setVideoModel(item);
        }
        if (holder != null) {
            // Returns true to consume the gesture, except on a move past the slop, where returning
            // false lets the view handle that event itself.
            holder.playVideoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Coordinates are truncated to whole pixels before they are stored.
                            upX = (int) event.getX();
                            upY = (int) event.getY();
                            if (isMoveBeyondSlop())
                                return false;
                            break;
                        case MotionEvent.ACTION_UP:
                            upX = (int) event.getX();
                            upY = (int) event.getY();
                            // Only a release within the 50-pixel slop counts as a tap. The 310 ms
                            // delay is longer than the 300 ms window, so a second tap still finds
                            // message 1 pending and can remove it. Taps at 1000 and 1200: the
                            // first gives 1000 - 0, which is 300 or more, and queues message 1;
                            // the second gives 200, which removes message 1 and sends 2. Both
                            // times then reset to 0, so a third tap starts a new pair.
                            if (!isMoveBeyondSlop()) {
                                // a second tap within 300 ms sends message 2, otherwise message 1 follows after 310 ms
                                previousClickTime = lastClickTime;
                                lastClickTime = System.currentTimeMillis();
                                long result = lastClickTime - previousClickTime;
                                if (result < 300) {
                                    lastClickTime = 0;
                                    previousClickTime = 0;
                                    handler.removeMessages(1);
                                    handler.sendEmptyMessage(2);
                                } else {
                                    handler.sendEmptyMessageDelayed(1, 310);
                                }
                            }
                            break;
                    }
                    return true;
                }
            });
            // Reports the new video's id and context to the listener whenever the video view's
            // data changes. A null listener or a null item reports nothing.
            holder.playVideoView.setOnPlayDataChangeListener(new PlayVideoView.OnPlayDataChangeListener() {
                @Override
                public void onDataChanged(VideoModel item) {
                    if (listener != null) {
                        if (item != null) {
                            listener.onPlayDataChange(ConvertUtils.fromLong(Long.valueOf(item.videoid)), item.getContext());
                        }
                    }
                }
            });
        }
    }

    /**
     * A move of more than 50 pixels on either axis counts. A press at (100, 200) and a release at
     * (130, 260) give dx 30 and dy 60, so this returns true.
     */
    private boolean isMoveBeyondSlop() {
        Logger.debug("playerlistAdapter", downX + "==" + downY + "===" + upX + "===" + upY + "====" + Math.abs(upX - downX));
        if (Math.abs(upX - downX) > 50 || Math.abs(upY - downY) > 50) {
            return true;
        }
        return false;
    }

    /**
     * Stored only. Rows already bound keep the old value until they are bound again.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public void setCurrentListName(String currentListName) {
        this.currentListName = currentListName;
    }
}
