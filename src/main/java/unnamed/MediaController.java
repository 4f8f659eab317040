/*
 * Builds its view in code: a ListView of "nickname: content" strings above an input row with a
 * send button. The video comes from the "videomode" argument or from setVideo. Each setVideo, and
 * the view creation, fetches the first 20 comments through CommentRequest, and requestDidFinished
 * refills the list. Sending starts an AddCommentRequest; on success it tells the CommentListener
 * and reloads. The showing and editable fields keep their values before the view exists and are
 * applied when it is built. The input's open state follows focus and keyboard calls, and Listener
 * hears only real changes.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.model.CommentModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.AddCommentRequest;
import com.yixia.xiaokaxiu.requests.video.CommentRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comment panel of the player and of the full-screen feed: the comments of the video shown
 * (comment/api list) above an input line that sends a new one. The callers use several names for
 * the same few states: the panel shown, the input open, the input allowed.
 */
public class MediaController extends Fragment implements SXBaseDataRequest.SXBaseDataRequestListener {

    /** Told when the comment input opens and closes. */
    public interface Listener {
        void onInputShow();

        void onInputHide();
    }

    /** Told when a comment was added or deleted. */
    public interface CommentListener {
        void onCommentAdded();

        void onCommentDeleted();
    }

    private FragmentActivity activity;
    private VideoPlayFragment playFragment;
    private FeedFragment feedFragment;
    private Listener inputListener;
    private CommentListener commentListener;
    private VideoModel video;
    /**
     * Whether the panel is visible. It can be set before onCreateView, which applies it.
     */
    private boolean showing;
    /**
     * The last open state reported to inputListener. It is compared first, so each change is
     * reported once.
     */
    private boolean inputVisible;
    /**
     * Starts true. It gates sendComment and is reapplied to the EditText when the view is built.
     */
    private boolean editable = true;
    private LinearLayout panel;
    private ListView listView;
    private EditText input;
    /**
     * The adapter is built over this same list, so clearing and refilling it, then calling
     * notifyDataSetChanged, refreshes the rows.
     */
    private final List<String> lines = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // instanceof is also false for null, so a missing or wrongly typed argument keeps any
        // video set earlier by setVideo.
        if (getArguments() != null && getArguments().getSerializable("videomode") instanceof VideoModel) {
            video = (VideoModel) getArguments().getSerializable("videomode");
        }
        panel = new LinearLayout(inflater.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        // A height of 0 with weight 1 lets the list fill the space left above the input row.
        panel.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputLine = new LinearLayout(inflater.getContext());
        input = new EditText(inflater.getContext());
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the input and losing it closes it, as far as the listener is
                // concerned.
                setInputVisible(hasFocus);
            }
        });
        Button send = new Button(inflater.getContext());
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        inputLine.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputLine.addView(send);
        panel.addView(inputLine);
        // Applies an editable state set before the EditText existed.
        setInputEnabled(editable);
        panel.setVisibility(showing ? View.VISIBLE : View.GONE);
        // loadComments does nothing until panel exists, so a video given before this point is
        // fetched here.
        loadComments();
        return panel;
    }

    public void attachActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void attachPlayFragment(VideoPlayFragment playFragment) {
        this.playFragment = playFragment;
    }

    public void setFeedFragment(FeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    public void setInputListener(Listener listener) {
        inputListener = listener;
    }

    public void setCommentListener(CommentListener listener) {
        commentListener = listener;
    }

    /** Shows the comments of this video. */
    public void setVideo(VideoModel video) {
        this.video = video;
        // Reloads on every call, even for the same video.
        loadComments();
    }

    public void updateVideoModel(VideoModel video) {
        setVideo(video);
    }

    public void show(VideoModel video) {
        setVideo(video);
        setShowing(true);
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        if (panel != null) {
            panel.setVisibility(showing ? View.VISIBLE : View.GONE);
        }
        // Hiding the panel also closes an open input, so onInputHide fires.
        if (!showing) {
            hideInput();
        }
    }

    public void setPanelVisible(boolean visible) {
        setShowing(visible);
    }

    public void setCommentVisible(Boolean visible) {
        // null counts as hidden.
        setShowing(visible != null && visible);
    }

    public boolean isPanelOpen() {
        return showing;
    }

    public void setCommentEditable(boolean editable) {
        setInputEnabled(editable);
    }

    public void setInputEnabled(boolean enabled) {
        editable = enabled;
        if (input != null) {
            input.setEnabled(enabled);
        }
    }

    public void setInputExpanded(boolean expanded) {
        setInputVisible(expanded);
    }

    private void setInputVisible(boolean visible) {
        // Focus and keyboard callbacks can report the same change; this stops a second onInputShow
        // or onInputHide.
        if (inputVisible == visible) {
            return;
        }
        inputVisible = visible;
        if (inputListener != null) {
            if (visible) {
                inputListener.onInputShow();
            } else {
                inputListener.onInputHide();
            }
        }
    }

    public void hideInput() {
        if (input != null) {
            // If the EditText had focus, clearing it runs the focus listener, which already
            // reports the close. The call below then returns at the guard.
            input.clearFocus();
        }
        setInputVisible(false);
    }

    public boolean isInputVisible() {
        return inputVisible;
    }

    public boolean isInputActive() {
        return inputVisible;
    }

    public boolean hasInput() {
        // Only empty text counts as no input; text of spaces still counts.
        return input != null && !TextUtils.isEmpty(input.getText());
    }

    public boolean hasPendingInput() {
        return hasInput();
    }

    public void resetInput() {
        if (input != null) {
            // Text is cleared before the input is closed.
            input.setText("");
        }
        hideInput();
    }

    public void resetInputLayout() {
        resetInput();
    }

    public void onKeyboardShown(int height) {
        // The keyboard height is not used; only the open state changes.
        setInputVisible(true);
    }

    public void onKeyboardHidden(int height) {
        setInputVisible(false);
    }

    /** True when a touch lands outside the focused input while it is open. */
    public boolean isTouchOnInput(View focused, MotionEvent event) {
        // Gives false when nothing is focused, the focused view is not an EditText, or the input
        // is closed.
        if (focused == null || !(focused instanceof EditText) || !inputVisible) {
            return false;
        }
        int[] location = new int[2];
        focused.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Points on the edge count as inside. With the view at x 100 and width 300, a touch at x
        // 50 gives true and one at x 250 gives false.
        return x < location[0] || x > location[0] + focused.getWidth()
                || y < location[1] || y > location[1] + focused.getHeight();
    }

    public boolean shouldHideInput(View focused, MotionEvent event) {
        return isTouchOnInput(focused, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadComments() {
        if (video == null || panel == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("videoid", String.valueOf(video.getVideoid()));
        // Always the first page of 20; there is no paging here.
        params.put("page", "1");
        params.put("limit", "20");
        new CommentRequest().setupWithListener(this, params).execute();
    }

    private void sendComment() {
        // Nothing is sent without a video, while input is disabled, or with empty text.
        if (video == null || !editable || !hasInput()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("videoid", String.valueOf(video.getVideoid()));
        // The text is sent as typed, without trimming.
        params.put("content", input.getText().toString());
        new AddCommentRequest().setupWithListener(this, params).execute();
        // The input is cleared as soon as the request starts, before its result is known.
        resetInput();
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult result) {
        // Failed results of both requests end here, with no callback.
        if (!result.isResponseSuccess()) {
            return;
        }
        // responseData must be a List; items that are not CommentModel are skipped.
        if (request instanceof CommentRequest && result.responseData instanceof List) {
            lines.clear();
            for (Object item : (List<?>) result.responseData) {
                if (item instanceof CommentModel) {
                    lines.add(((CommentModel) item).getNickname() + ": " + ((CommentModel) item).getContent());
                }
            }
            // The adapter is null until the view exists.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (request instanceof AddCommentRequest) {
            if (commentListener != null) {
                commentListener.onCommentAdded();
            }
            // Reloading the first page makes the new comment appear in the list.
            loadComments();
        }
    }
}
