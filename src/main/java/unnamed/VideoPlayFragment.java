/*
 * Builds its own RecyclerView in code, with a vertical LinearLayoutManager and a PagerSnapHelper
 * so each scroll settles on one whole video, and treats the first visible item as the current one.
 * The adapter gets the videos list, the main-thread handler and this fragment as its
 * PlayerActionListener. Each action (resume, pause, release, captcha, follow state) reaches that
 * item through currentHolder and does nothing when it is not laid out. The more menu runs as an
 * activity for result with code 30000, and onActivityResult applies its outcome to the current
 * video.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.adapters.play.PlayerListAdapter;
import com.yixia.xiaokaxiu.controllers.activity.play.PlayVideoMoreActivity;
import com.yixia.xiaokaxiu.controllers.activity.play.PlayerActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.EditVideoSummaryActivity;
import com.yixia.xiaokaxiu.model.ReportTypeModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.VideoContentRequest;
import com.yixia.xiaokaxiu.view.videoListItem.VideoListBottomView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player page: the videos as full pages of a vertical list (PlayerListAdapter), one page at a
 * time. It starts with the video of its arguments ("videomode", or fetched by "videoid"); a single
 * tap on the video pauses or resumes it.
 */
public class VideoPlayFragment extends Fragment implements PlayerActionListener {
    /**
     * Handed to the adapter at creation; loadVideo adds to it and then notifies the adapter.
     */
    protected final List<VideoModel> videos = new ArrayList<VideoModel>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    protected PlayerListAdapter adapter;
    private String source = "";
    /**
     * Cleared while the comment input is open; the list's onInterceptTouchEvent then returns
     * false, so a drag does not start a page scroll.
     */
    private boolean interactionEnabled = true;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled; it toggles the current item between paused and playing.
            if (msg.what == 1) {
                PlayerListAdapter.PlayerViewHolder holder = currentHolder();
                if (holder != null && holder.playVideoView != null) {
                    if (holder.playVideoView.isPlaying()) {
                        holder.playVideoView.pauseVideo();
                    } else {
                        holder.playVideoView.resumeOrPlay();
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            VideoModel video = (VideoModel) args.getSerializable("videomode");
            // Added only to an empty list, so a view re-created over the same fragment instance
            // does not add the argument's video twice.
            if (video != null && videos.isEmpty()) {
                videos.add(video);
            }
            if (args.getString("from") != null) {
                source = args.getString("from");
            }
        }
        recyclerView = new RecyclerView(inflater.getContext()) {
            @Override
            public boolean onInterceptTouchEvent(android.view.MotionEvent e) {
                // With interaction off this returns false, so the list never takes the gesture
                // from its children.
                return interactionEnabled && super.onInterceptTouchEvent(e);
            }
        };
        layoutManager = new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snaps each fling to one item, which is why the first visible position is the current
        // video.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new PlayerListAdapter(inflater.getContext(), videos, handler, this);
        recyclerView.setAdapter(adapter);
        // The video is fetched by id only when none came in the arguments.
        if (videos.isEmpty() && args != null && !TextUtils.isEmpty(args.getString("videoid"))) {
            loadVideo(args.getString("videoid"));
        }
        return recyclerView;
    }

    /** Opened with the video id alone: the video's info from the server, then its comments. */
    private void loadVideo(String videoId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("videoid", videoId);
        new VideoContentRequest().setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult result) {
                // Ignores the answer if a video arrived meanwhile or the fragment is detached, so
                // the list keeps one start video and a detached fragment touches no views.
                if (result.isResponseSuccess() && videos.isEmpty() && isAdded()) {
                    // responseData is a map here; its "video" entry holds the model.
                    VideoModel video = (VideoModel) ((Map<?, ?>) result.responseData).get("video");
                    videos.add(video);
                    adapter.notifyDataSetChanged();
                    if (getActivity() instanceof PlayerActivity) {
                        ((PlayerActivity) getActivity()).updateCommentModel(video);
                    }
                }
            }
        }, params).execute();
    }

    private PlayerListAdapter.PlayerViewHolder currentHolder() {
        if (recyclerView == null || layoutManager == null) {
            return null;
        }
        // Null when the item is not laid out, such as before the first layout pass or right after
        // loadVideo, so each caller checks for null.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentPosition());
        return holder instanceof PlayerListAdapter.PlayerViewHolder ? (PlayerListAdapter.PlayerViewHolder) holder : null;
    }

    private int currentPosition() {
        // findFirstVisibleItemPosition gives -1 with no items; it is clamped to 0, so
        // getCurrentVideo still has to check the size.
        int position = layoutManager == null ? 0 : layoutManager.findFirstVisibleItemPosition();
        return position < 0 ? 0 : position;
    }

    public VideoModel getCurrentVideo() {
        int position = currentPosition();
        // Null on an empty list, e.g. while the video is still being fetched by id.
        return position < videos.size() ? videos.get(position) : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerListAdapter.PlayerViewHolder holder = currentHolder();
        if (holder != null && holder.playVideoView != null) {
            // Resumes the item that onPause paused; onPause only pauses, so the player is not
            // rebuilt.
            holder.playVideoView.resumeVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

    public void onBack() {
        stopPlayback();
        // Pause first, then release the current item's player as the page is left.
        releasePlayer();
    }

    public void stopPlayback() {
        PlayerListAdapter.PlayerViewHolder holder = currentHolder();
        if (holder != null && holder.playVideoView != null) {
            holder.playVideoView.pauseVideo();
        }
    }

    public void releasePlayer() {
        PlayerListAdapter.PlayerViewHolder holder = currentHolder();
        if (holder != null && holder.playVideoView != null) {
            holder.playVideoView.release();
        }
    }

    /** While the comment input is open the pages do not scroll. */
    public void onCommentInputShow() {
        setInteractionEnabled(false);
    }

    public void onCommentInputHide() {
        setInteractionEnabled(true);
    }

    public void setInteractionEnabled(boolean enabled) {
        interactionEnabled = enabled;
    }

    /** Hands the answer of the slide captcha to the current video's praise, which sends it again. */
    public void submitPraiseVerify(Map<String, String> verify) {
        PlayerListAdapter.PlayerViewHolder holder = currentHolder();
        if (holder != null && holder.rightBtnListView != null) {
            // Nothing happens when no item is laid out, and the captcha answer is then dropped.
            holder.rightBtnListView.setCoords(verify);
        }
    }

    public void cancelPraiseVerify() {
        PlayerListAdapter.PlayerViewHolder holder = currentHolder();
        if (holder != null && holder.rightBtnListView != null) {
            holder.rightBtnListView.resetCoords();
        }
        // Cancelling also re-enables scrolling; submitPraiseVerify leaves interaction as it is.
        setInteractionEnabled(true);
    }

    public void updateFollowState(int state) {
        PlayerListAdapter.PlayerViewHolder holder = currentHolder();
        if (holder != null && holder.leftBottomView != null) {
            holder.leftBottomView.setAttentionState(state);
        }
    }

    @Override
    public String getSource() {
        return source;
    }

    /**
     * The more menu (share sheet, report or delete, save...) covers the page, so the video pauses.
     * The fragment starts it itself, so its outcome comes back to this fragment in any host.
     */
    @Override
    public void onShowShareLay() {
        // Paused before the menu opens; onResume resumes it when this fragment's activity comes
        // back.
        stopPlayback();
        VideoModel video = getCurrentVideo();
        if (video == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), PlayVideoMoreActivity.class);
        intent.putExtra("share_model", VideoListBottomView.buildShareModel(video, null));
        intent.putExtra("ShowWxhb", true);
        intent.putExtra("videomodel", video);
        // Started from the fragment, so the result comes to this fragment's onActivityResult with
        // the same 30000 code.
        startActivityForResult(intent, 30000);
    }

    /** The more menu's outcome for the current video: "type" 1 report, 3 summary, 4 privacy ("isHide"). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies to whatever item is first visible when the result arrives; with no video the
        // result is ignored.
        VideoModel video = getCurrentVideo();
        if (requestCode != 30000 || resultCode != Activity.RESULT_OK || data == null || video == null) {
            return;
        }
        int type = data.getIntExtra("type", 0);
        if (type == 1) {
            showReportReasons(video);
        } else if (type == 3) {
            Intent intent = new Intent(getActivity(), EditVideoSummaryActivity.class);
            intent.putExtra("summary", video.getDesc());
            intent.putExtra("videoId", video.getVideoid());
            startActivity(intent);
        } else if (type == 4) {
            // Keeps the old privacy flag when the extra is missing.
            video.setIf_hide(data.getBooleanExtra("isHide", video.isIf_hide()));
        }
    }

    /** The reasons to report the video by, each leading on to the report form. */
    private void showReportReasons(final VideoModel video) {
        new ReportTypeRequest().setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                // Stops on failure or once the fragment is detached, since the popup needs the
                // activity and the list as its anchor.
                if (!request.isResponseSuccess() || !isAdded()) {
                    return;
                }
                List<ReportTypeModel> reportTypes = (List<ReportTypeModel>) response.responseData;
                if (reportTypes != null && reportTypes.size() > 0) {
                    // Ids go to the popup as strings via ConvertUtils; it is anchored to the
                    // bottom of the list.
                    new SharePopupWindow(getActivity(), reportTypes, "2", ConvertUtils.longToString(video.getVideoid()),
                            ConvertUtils.longToString(video.getMemberid()), true).showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
                }
            }
        }).execute();
    }

    @Override
    public void onPlayDataChange(String videoId, String videoContext) {
        // Only logs the video now playing.
        Logger.d("VideoPlayFragment", "playing " + videoId);
    }
}
