/*
 * Video page that shows the passed video's title and description as two header rows, loads the
 * first 20 comments for the video id and lists each one as "nickname: content". Tapping a comment
 * row fills the input with an @-mention of its author. The comment models and their display
 * strings are kept in two parallel lists, so a row's position minus the header count indexes the
 * model.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.CommentModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.CommentRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The old video page: the video's title and description above its comments. Opened with the
 * extra "videoid" and, from the lists, the VideoModel under "videomode". Tapping a comment starts
 * a reply to its author.
 */
public class VideoContentActivity extends SXBaseActivity {

    /** The title and description rows above the comments. */
    private static final int HEADER_COUNT = 2;

    private String videoId;
    private VideoModel video;
    private ListView commentList;
    private EditText commentInput;
    /**
     * Parallel to commentLines; both lists are refilled together so that their indexes match.
     */
    private final List<CommentModel> comments = new ArrayList<CommentModel>();
    private final List<String> commentLines = new ArrayList<String>();
    /**
     * Backed directly by commentLines, so changing that list and calling notifyDataSetChanged
     * refreshes the rows.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        // The layout is set here, before setupContent looks up its views.
        setContentView(R.layout.activity_video_content);
    }

    @Override
    protected void setupContent() {
        commentList = (ListView) findViewById(R.id.video_content_comment_list);
        commentInput = (EditText) findViewById(R.id.video_content_comment_input);
        videoId = getIntent().getStringExtra("videoid");
        // Null when the opener passes only the id; the headers are then added with no text.
        video = (VideoModel) getIntent().getSerializableExtra("videomode");
        TextView titleView = new TextView(this);
        TextView descView = new TextView(this);
        if (video != null) {
            titleView.setText(video.getTitle());
            descView.setText(video.getDesc());
        }
        // The headers are added before setAdapter and occupy list positions 0 and 1, which
        // clickItem subtracts.
        commentList.addHeaderView(titleView);
        commentList.addHeaderView(descView);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, commentLines);
        commentList.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Without an id no comments are requested, and the list shows only the headers.
        if (videoId == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("videoid", videoId);
        params.put("page", "1");
        params.put("limit", "20");
        new CommentRequest().setupWithListener(this, params).execute();
    }

    @Override
    protected void bindListeners() {
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickItem(position);
            }
        });
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        super.requestDidFinished(request, response);
        // A failed response or non-list data leaves the current comments on screen.
        if (request instanceof CommentRequest && response.isResponseSuccess()
                && response.responseData instanceof List) {
            comments.clear();
            comments.addAll((List<CommentModel>) response.responseData);
            commentLines.clear();
            for (CommentModel comment : comments) {
                commentLines.add(comment.getNickname() + ": " + comment.getContent());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /** Starts a reply to the comment at this list position (the header rows come first). */
    public void clickItem(int position) {
        // Example: the first comment sits at list position 2, which gives index 0; a tap on the
        // title row (position 0) gives -2 and is ignored.
        int index = position - HEADER_COUNT;
        if (index < 0 || index >= comments.size()) {
            return;
        }
        // The trailing space lets the user type right after the mention.
        String reply = "@" + comments.get(index).getNickname() + " ";
        commentInput.setText(reply);
        // Places the cursor at the end, after the mention.
        commentInput.setSelection(reply.length());
        commentInput.requestFocus();
    }

    /** Opens the music page of this video's music. */
    public void openmusic() {
        // Without a passed VideoModel there is no voice id to open.
        if (video == null) {
            return;
        }
        Intent intent = new Intent().setClassName(this, "com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicContentActivity");
        // The voice id is sent as a string extra.
        intent.putExtra("voiceid", String.valueOf(video.getVoiceid()));
        startActivity(intent);
    }
}
