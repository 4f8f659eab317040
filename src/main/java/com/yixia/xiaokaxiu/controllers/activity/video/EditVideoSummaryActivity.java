/*
 * Edits a video's summary text and topics and saves them to the server. bindListeners reads the
 * "summary", "videoId" and "topicList" extras, fills the text box, records existing @mentions and
 * sets up the topic tag view. loadData installs the text watcher and the key and click handlers;
 * both rely on the views found in initTopNavigation. Mentions, whether present at start or picked
 * from the friends list under request 1020, are tracked in mentionedUsers so that delete removes a
 * whole mention and a tap moves the cursor past one. Saving trims the text, enforces a
 * 56-character limit, joins topic names with commas and sends an EditVideoSummaryRequest; on
 * success the summary is returned in the result intent and the screen finishes.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.TopicModel;
import com.yixia.xiaokaxiu.requests.video.EditVideoSummaryRequest;
import com.yixia.xiaokaxiu.view.flowTopic.FlowTopicLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.OnTopicTagClickListener;
import unnamed.StringUtil;
import unnamed.ToastUtils;
import unnamed.TopicTagAdapter;
import unnamed.TopicTipsDialog;

public class EditVideoSummaryActivity extends SXBaseActivity implements
        TextWatcher {
    private EditText summaryEdit;
    private TextView countText, atText, topicText;
    /**
     * summaryText is set when saving and is what both the request and the result intent carry;
     * originalSummary is the untrimmed "summary" extra.
     */
    private String summaryText, previousText, originalSummary;
    private long videoId;
    /**
     * 话题View
     */
    private FlowTopicLayout topicLayout;
    /**
     * 话题Adapter
     */
    private TopicTagAdapter<TopicModel> topicAdapter;
    private int textLength;
    private int remainingCount;
    private Context currentContext;
    /**
     * Replaced in loadSelectedTopics by the intent's "topicList" list, which is null when that
     * extra is absent; the null checks elsewhere cover that case.
     */
    private ArrayList<TopicModel> selectedTopics = new ArrayList<>();
    private TopicTipsDialog topicDialog;
    private ArrayList<String> mentionedUsers = new ArrayList<>();//被提及的用户
    /**
     * Filled only by extractMentions from the initial summary, then copied into mentionedUsers.
     */
    private ArrayList<String> mentionTags = new ArrayList<>();//被提及的用户

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_video_summary);
        super.initTopNavigation();
        currentContext = this;
        leftImageButton.setImageResource(R.drawable.comeback);
        rightButton.setText(currentContext.getResources().getString(R.string.edit_video_summary_save));
        rightButton.setVisibility(View.VISIBLE);
        summaryEdit = (EditText) findViewById(R.id.video_edit_desc);
        countText = (TextView) findViewById(R.id.video_count);
        atText = (TextView) findViewById(R.id.video_at);
        topicText = (TextView) findViewById(R.id.video_topic);
        topicLayout = (FlowTopicLayout) findViewById(R.id.topic_flow_layout);
    }

    @Override
    protected void setupContent() {
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.bt_top_nav_right:
                summaryText = summaryEdit == null ? null : summaryEdit.getText()
                        .toString().trim();
                // The limit applies to the trimmed text, so 57 visible characters show the limit
                // toast and nothing is sent.
                if (null != summaryText && summaryText.length() > 56) {
                    ToastUtils.show(activity, R.string.edit_video_summary_limit);
                    return;
                }
                // Joins names with commas and no trailing comma, e.g. topics A, B and C give
                // "A,B,C"; an empty list gives "".
                StringBuffer topicBuffer = new StringBuffer();
                if (null != selectedTopics) {
                    int topicSize = selectedTopics.size();
                    if (topicSize > 0) {
                        for (int i = 0; i < topicSize; i++) {
                            if (i == topicSize - 1) {
                                topicBuffer.append(selectedTopics.get(i).getName());
                            } else {
                                topicBuffer.append(selectedTopics.get(i).getName() + ",");
                            }
                        }
                        String topicStr = topicBuffer.toString();
                    }
                }
                // When the incoming summary was exactly that placeholder text with its trailing
                // space and the box was left empty, the placeholder without the space is saved
                // instead of an empty summary.
                if ("原创视频 ".equals(originalSummary)) {
                    if (StringUtil.isEmpty(summaryText)) {
                        summaryText = "原创视频";
                    }
                }
                submitSummary(summaryText, videoId, topicBuffer.toString());
                try {
                    // Failures while hiding the keyboard are printed and ignored, so the save
                    // request already sent is unaffected.
                    hideKeyboard(summaryEdit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.video_at:
                openFriendsList();
                break;
            case R.id.video_topic:
                // With topics already chosen, a tips dialog is shown instead of adding another;
                // the dialog is created once and reused.
                if (null != selectedTopics && selectedTopics.size() > 0) {
                    if (topicDialog == null) {
                        topicDialog = new TopicTipsDialog(currentContext);
                    }
                    topicDialog.setTitle(R.string.topic_dialog_tips);
                    topicDialog.showTips(this);
                    return;
                }
                onAddTopic();
                break;
        }
    }

    @Override
    protected void bindListeners() {
        updateTitle(currentContext.getResources().getString(R.string.edit_video_summary_title));
        Intent intent = getIntent();
        if (intent != null) {
            originalSummary = intent.getStringExtra("summary");
            if (!TextUtils.isEmpty(originalSummary)) {
                // The placeholder summary becomes only a hint, leaving the box empty; any other
                // summary is shown as text with one trailing space.
                if ("原创视频 ".equals(originalSummary)) {//"原创视频 "
                    summaryEdit.setHint(originalSummary.trim());
                } else {
                    summaryEdit.setText(originalSummary.trim() + " ");

                }
                // The appended space lets a mention at the very end be found, since
                // extractMentions needs a space after each name; "hi @bob" becomes "hi @bob " and
                // yields "@bob".
                extractMentions(originalSummary.trim() + " ", "@", " ");
                if (null != mentionedUsers && null != mentionTags && mentionTags.size() > 0) {
                    mentionedUsers.addAll(mentionTags);
                }
            }
            moveCursorToEnd(summaryEdit);
            videoId = intent.getLongExtra("videoId", 0l);
        }

        /** 加载话题View 话题Adapter */
        topicAdapter = new TopicTagAdapter<TopicModel>(
                this, 1);
        topicLayout.setAdapter(topicAdapter);
        // Tapping a tag removes that topic from selectedTopics, if present, and redraws the tags.
        topicLayout.setOnTagClickListener(new OnTopicTagClickListener() {

            @Override
            public void onTagClick(FlowTopicLayout parent, View view, int position) {
                if (null != selectedTopics
                        && selectedTopics.contains(parent.getAdapter().getItem(position)))
                    selectedTopics.remove(parent.getAdapter().getItem(position));
                topicAdapter.updateTopics(selectedTopics);

            }
        });
        // Called after topicAdapter is created so setTopics reaches the adapter rather than being
        // skipped.
        loadSelectedTopics();
        if (summaryEdit != null) {
            // Shows the remaining count for the prefilled text before any edit fires
            // onTextChanged.
            updateCountText(56 - summaryEdit.getText().length());
        }


    }

    @Override
    protected void loadData() {
        summaryEdit.addTextChangedListener(this);
        atText.setOnClickListener(this);
        topicText.setOnClickListener(this);
        summaryEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On delete key down, if the cursor is inside or right after a tracked mention,
                // the whole mention is cut out and untracked. In "hi @bob x" the mention "@bob"
                // spans 3 to 7; with the cursor at 7 the text becomes "hi  x" with the cursor at
                // 3. Returning true keeps the normal delete from also removing a character.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        int currentCursor = summaryEdit.getSelectionStart();
                        int currentIndex = 0;
                        for (int i = 0; i < mentionedUsers.size(); i++) {
                            // Each search starts where the previous mention was found, so the
                            // mentions are matched in list order.
                            currentIndex = summaryEdit.getText().toString().indexOf(mentionedUsers.get(i), currentIndex);
                            if (currentIndex!=-1) {
                                if (currentCursor > currentIndex && currentCursor <= (currentIndex + mentionedUsers.get(i).length())) {
                                    String text = summaryEdit.getText().toString();
                                    summaryEdit.setText(text.substring(0, currentIndex) + text.substring(currentIndex + mentionedUsers.get(i).length()));
                                    mentionedUsers.remove(i);
                                    summaryEdit.setSelection(currentIndex);
                                    return true;
                                }
                            }else{
                                currentIndex = currentIndex + ("@" + mentionedUsers.get(i) + " ").length();
                            }
                        }
                    }
                }
                return false;
            }
        });
        // A tap that lands inside or at either edge of a tracked mention moves the cursor to that
        // mention's end.
        summaryEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentCursor = ((EditText) v).getSelectionStart();
                int currentIndex = 0;
                for (int i = 0; i < mentionedUsers.size(); i++) {
                    currentIndex = summaryEdit.getText().toString().indexOf(mentionedUsers.get(i), currentIndex);
                    if (currentIndex != -1) {
                        if (currentCursor >= currentIndex && currentCursor <= (currentIndex + mentionedUsers.get(i).length())) {
                            summaryEdit.setSelection(currentIndex + mentionedUsers.get(i).length());
                        }
                    }else{
                        currentIndex=currentIndex+("@" + mentionedUsers.get(i) + " ").length();
                    }
                }

            }
        });
    }

    private void extractMentions(String inputString, String startMark, String endMark) {
        if (inputString == null || startMark == null || endMark == null) return;
        int index = inputString.indexOf(startMark);
        if (index != -1) {
            int endIndex = inputString.indexOf(endMark, startMark.length() + index);
            if (endIndex != -1) {
                mentionTags.add("@"+inputString.substring(index + startMark.length(), endIndex));
                extractMentions(inputString.substring(endIndex), startMark, endMark);
            }
        }
    }


    private void onAddTopic() {
    }

    /**
     * Request code 1020 matches the branch in onActivityResult that appends the chosen friends.
     */
    private void openFriendsList() {
        hideKeyboard(summaryEdit);
        Intent intent = new Intent(currentContext, FriendsSortListActivity.class);
        ((Activity) currentContext).startActivityForResult(intent, 1020);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1020:
                if (resultCode == Activity.RESULT_OK) {
                    // Each chosen name is appended as "@name " and tracked; ["a","b"] appends "@a
                    // @b " to the existing text.
                    ArrayList<String> choosedList = data.getStringArrayListExtra("ChoosedList");
                    if (choosedList != null) {
                        previousText = summaryEdit.getText().toString();
                        StringBuffer buffer = new StringBuffer();
                        int cSize = choosedList.size();
                        if (cSize > 0) {
                            for (int i = 0; i < cSize; i++) {
                                buffer.append("@" + choosedList.get(i) + " ");
                                mentionedUsers.add("@" + choosedList.get(i));
                            }
                            String s = buffer.toString();
                            // setText fires onTextChanged, so the remaining count is refreshed
                            // with the new mentions.
                            summaryEdit.setText(previousText + buffer);
                        }
                    }
                    moveCursorToEnd(summaryEdit);


                }
                break;
            case 1021:
                if (resultCode == Activity.RESULT_OK) {
                    TopicModel tm = (TopicModel) data.getParcelableExtra("topic");
                    if (null != selectedTopics) {
                        // A topic already in the list, by TopicModel equality, is not added twice.
                        if (!selectedTopics.contains(tm)) {
                            selectedTopics.add(tm);
                            if (null != topicAdapter) topicAdapter.updateTopics(selectedTopics);
                        }
                    }
                }
                break;
        }
    }

    private void moveCursorToEnd(EditText editText) {
        CharSequence text = summaryEdit.getText();
        // An EditText's text is an Editable, which is Spannable, so the cast holds and the cursor
        // goes after the last character.
        Selection.setSelection((Spannable) text, text.length());
    }


    /**
     * 加载已选择的话题列表
     */
    private void loadSelectedTopics() {
        // The current list is emptied and then replaced outright by the intent's list.
        if (null != selectedTopics && selectedTopics.size() > 0)
            selectedTopics.clear();
        selectedTopics = getIntent().getParcelableArrayListExtra("topicList");
        if (null != topicAdapter) topicAdapter.setTopics(selectedTopics);
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        super.requestDidFinished(request, response);
        // Other requests finishing on this listener are passed to the base only.
        if (request instanceof EditVideoSummaryRequest) {
            if (response.isSuccess()) {
                Intent intent = getIntent();
                // The result reuses the launching intent, with "summary" overwritten by the saved
                // text.
                intent.putExtra("summary", summaryText);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                response.showError(currentContext.getApplicationContext());
            }
        }
    }

    private void submitSummary(String text, long videoId, String topic) {
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        // The request sends "desc" from the summaryText field, which onClick sets just before
        // calling this method.
        nameValuePairs.put("videoid", ConvertUtils.asString(Long.valueOf(videoId)));
        nameValuePairs.put("desc", ConvertUtils.asString((Object) summaryText));
        nameValuePairs.put("topic", ConvertUtils.asString((Object) topic));
        new EditVideoSummaryRequest().setupWithListener(
                this, nameValuePairs).execute();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recomputed from the whole text on every change; 60 characters give -4, shown in the
        // over-limit colour.
        textLength = summaryEdit.getText().length();
        remainingCount = 56 - textLength;
        updateCountText(remainingCount);

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 更新计数View
     */
    private void updateCountText(int count) {
        // Zero still counts as within the limit, since 56 characters pass the save check.
        if (count >= 0) {
            countText.setText(count + "");
            countText.setTextColor(currentContext.getResources().getColor(
                    R.color.comment_text));
        } else {
            countText.setText(count + "");
            countText.setTextColor(currentContext.getResources().getColor(
                    R.color.edit_video_summary_count));
        }
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is only hidden when the input method service reports it is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        }
    }

}
