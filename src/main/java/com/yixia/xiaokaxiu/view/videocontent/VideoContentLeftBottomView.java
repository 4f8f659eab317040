/*
 * Renders one VideoModel in the lower-left overlay of a video player: the author's avatar and
 * badge, nickname, follow button, topic chip, tag labels, and a description whose @mentions and
 * #topics are tappable. The host first supplies context through setFrom, setCurrentListName,
 * setSource, setParentItemView and setTopicList, then calls setVideoModel, which runs refreshViews
 * to fill the author and description views. Clicks go through the single onClick, which dispatches
 * by view id to handlers that open profiles, music, topics or a live room through SVEConfigure's
 * user provider or explicit intents, and then report statistics. Following is sent as an
 * AddAttentionRequest; its callback updates the model, FocusCache and an event-bus post, and
 * release cancels it.
 */
package com.yixia.xiaokaxiu.view.videocontent;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.yixia.playlib.R;
import com.yixia.xiaokaxiu.controllers.activity.play.PlayerActivity;
import com.yixia.xiaokaxiu.model.ChoicenessEventBusModle;
import com.yixia.xiaokaxiu.model.JumpPersonModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.TopicModel;
import com.yixia.xiaokaxiu.model.VideoDescAtModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.publish.SVEConfigure;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.flowTopic.FlowTopicLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppPreferences;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.Logger;
import unnamed.ConvertUtils;
import unnamed.EventStatistics;
import unnamed.DensityUtils;
import unnamed.JumpStats;
import unnamed.LogoutHelper;
import unnamed.TopicAdapter;
import unnamed.ListItemStats;
import unnamed.FocusCache;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;
import unnamed.StringUtil;
import unnamed.TipsDialog;
import unnamed.OnTopicTagClickListener;
import unnamed.EventBusHelper;

/**
 * Implements OnClickListener so that every view registered in bindListeners shares the one
 * onClick, which tells them apart by view id.
 */
public class VideoContentLeftBottomView extends LinearLayout implements View.OnClickListener {

    private ImageView vipIcon;
    private SimpleDraweeView headIcon;
    private TextView carefullyText;
    private ImageView attentionAddImage;
    private ImageView attentionedImage;
    private TextView nickNameText;
    private ScrollView descScrollView;
    private TextView videoContentDesc;
    private FlowTopicLayout topicLayout;
    private LinearLayout musicLayout;
    private MarqueeTextView musicTitleText;
    private LinearLayout musicJoinPlayLayout;
    private TextView joinerNicknameText;
    private TopicAdapter topicAdapter;
    private TextView topicTxt;
    private RelativeLayout topicContainer;
    private TextView playTogetherMusicTitle;
    /**
     * Replaced only by setTopicList when it gets a non-empty list. Three things read it:
     * updateTopicTitle, the topic-container click (which uses index 0), and the #topic spans in
     * the description, which are matched against these names.
     */
    private ArrayList<TopicModel> topicModels = new ArrayList<>();
    /**
     * Rebuilt on each setVideoDesc call, with one entry per regex match holding its start, end and
     * matched text.
     */
    private List<VideoDescAtModel> atModels = new ArrayList<>();
    private VideoModel videoModel;
    private MemberModel loginMember;

    private Activity activity;
    /**
     * Loaded in initAnimators. rightOutAnimator turns off clicks on both follow images when it
     * starts, and leftInAnimator turns them back on when it ends.
     */
    private AnimatorSet rightOutAnimator;
    private AnimatorSet leftInAnimator;
    /**
     * Set true by setAttentionState. After leftInAnimator ends, the delayed runnable forces the
     * followed icon only while this is false, then clears it.
     */
    private boolean attentionChanging;
    private ListItemStats listItemStats;
    private int videoType;
    private String currentListName;
    /**
     * True when the incoming model has the same non-empty avatar string as the previous one, so
     * updateAvatar skips reloading the head image.
     */
    private boolean sameAvatar;
    /**
     * The enclosing list, whose touch interception the description's touch listener switches on
     * and off during drags.
     */
    private RecyclerView recyclerView;
    private AddAttentionRequest focusRequest;
    private TextView knowText;
    private TextView interestedText;
    private String from;
    /**
     * Set back to "0" at the start of every refreshViews.
     */
    public String defaultType = "0";
    private String source;
    private TipsDialog loadingDialog;
    private View liveTipsView;
    private SimpleDraweeView liveAvatarView;
    private SimpleDraweeView livingStateView;
    private ImageView liveVipIcon;
    private View userLayout;
    private AnimatorSet liveTipsAnimator;
    private int giftCount;
    /**
     * Called by onAuthorClick in the main app when the hosting activity is not a PlayerActivity.
     */
    private OnNextVideoListener onNextVideoListener;

    /**
     * Stores the listener that onAuthorClick calls; it replaces any earlier one.
     */
    public void setmOnGoToPersonalListener(OnNextVideoListener onNextVideoListener) {
        this.onNextVideoListener = onNextVideoListener;
    }

    /**
     * All three constructors delegate to initView, which casts the context to Activity. Inflating
     * this view with any other kind of context throws a ClassCastException.
     */
    public VideoContentLeftBottomView(Context context) {
        super(context);
        initView(context);
    }

    public VideoContentLeftBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public VideoContentLeftBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Inflates the layout into this view, caches each child, then binds listeners and loads the
     * stored login user. If the activity is already finishing, it returns before inflating, so
     * none of the later setup runs.
     */
    private void initView(Context context) {
        activity = (Activity) context;
        if (null == activity || activity.isFinishing()) {
            return;
        }
        LayoutInflater.from(activity).inflate(R.layout.view_video_play_left_bottom, this);
        topicContainer = (RelativeLayout) findViewById(R.id.play_topic_layout);
        topicTxt = (TextView) findViewById(R.id.topic_txt);
        headIcon = (SimpleDraweeView) findViewById(R.id.video_head_icon);
        vipIcon = (ImageView) findViewById(R.id.vip_icon);
        nickNameText = (TextView) findViewById(R.id.nick_name);
        attentionAddImage = (ImageView) findViewById(R.id.add_attention_imv);
        attentionedImage = (ImageView) findViewById(R.id.attentioned_imv);
        descScrollView = (ScrollView) findViewById(R.id.video_desc_scrollview);
        videoContentDesc = (TextView) findViewById(R.id.video_content_desc);
        topicLayout = (FlowTopicLayout) findViewById(R.id.video_topic_lay);
        musicLayout = (LinearLayout) findViewById(R.id.video_music_lay);
        musicTitleText = (MarqueeTextView) findViewById(R.id.music_title_txt);
        musicJoinPlayLayout = (LinearLayout) findViewById(R.id.music_join_play_lay);
        joinerNicknameText = (TextView) findViewById(R.id.joiner_nickname_txt);
        playTogetherMusicTitle = (TextView) findViewById(R.id.play_together_music_title);
        carefullyText = (TextView) findViewById(R.id.video_carefully_txt);
        knowText = (TextView) findViewById(R.id.text_user_know);
        interestedText = (TextView) findViewById(R.id.text_user_interested);
        // One dialog instance, kept for the whole view; the follow callback shows it for one
        // specific failure code.
        loadingDialog = new TipsDialog(activity);

        liveTipsView = findViewById(R.id.layout_live_tips);
        userLayout = findViewById(R.id.layout_user);
        liveAvatarView = (SimpleDraweeView) findViewById(R.id.sdv_live_avtar);
        livingStateView = (SimpleDraweeView) findViewById(R.id.sdv_living_state);
        liveVipIcon = (ImageView) findViewById(R.id.iv_live_vip);
        // bindListeners also calls initAnimators, so the animators exist before any follow click
        // can be handled.
        bindListeners();
        loadUser();
    }

    private void bindListeners() {
        // Only the nickname view is null-checked here; the remaining views are assumed to be
        // present in the inflated layout.
        if (null != nickNameText) {
            nickNameText.setOnClickListener(this);
        }
        headIcon.setOnClickListener(this);
        attentionAddImage.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        joinerNicknameText.setOnClickListener(this);
        playTogetherMusicTitle.setOnClickListener(this);
        topicContainer.setOnClickListener(this);
        liveTipsView.setOnClickListener(this);
        //处理长文本事件传递问题
        videoContentDesc.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // On a drag over a description of four or more lines, the parent list is told not
                // to intercept, so the inner ScrollView scrolls, and the event is consumed.
                // Shorter text lets the list intercept again, so the drag moves the list instead.
                // Four matches the line threshold that caps the scroll height in setVideoDesc.
                if (MotionEvent.ACTION_MOVE == action) {
                    if (((TextView) v).getLineCount() >= 4) {
                        if (recyclerView != null) {
                            recyclerView.requestDisallowInterceptTouchEvent(true);
                        }
                        return true;
                    } else {
                        if (recyclerView != null) {
                            recyclerView.requestDisallowInterceptTouchEvent(false);
                        }
                    }

                }
                // Down, up and short-text moves return false, so they still reach the TextView;
                // its LinkMovementMethod needs them to fire the clickable spans.
                return false;
            }
        });
        initAnimators();
    }

    private void loadUser() {
        // The stored login user is read once, when the view is created, and is not refreshed when
        // setVideoModel is called.
        loginMember = AppPreferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
        initTopicAdapter();
        listItemStats = new ListItemStats();
    }

    private void initTopicAdapter() {
        // The adapter feeds the flow layout; setTopicList later gives it its items.
        topicAdapter = new TopicAdapter(activity, 2);
        topicLayout.setAdapter(topicAdapter);
        topicLayout.setOnTagClickListener(new OnTopicTagClickListener() {
            @Override
            public void onTagClick(FlowTopicLayout parent, View view, int position) {
                // Looks up the tapped item by position and forwards its t and d to jumpToAppPush;
                // a null item is ignored.
                TopicModel topicModel = (TopicModel) parent.getAdapter().getItem(position);
                if (null != topicModel) {
                    jumpToAppPush(topicModel.t, topicModel.d);
                }
            }
        });
    }

    /**
     * With a non-empty live link, loads a local animated asset into the living-state view. It then
     * slides the user block left by its own measured width, while the live tips slide right by
     * theirs 400 ms later, each over 500 ms. For example, a user block measured at 200 px moves
     * from 0 to -200. Before layout, the measured widths are 0, so the views do not move. With no
     * live link, the method delegates to hideLiveTips.
     */
    public void updateLiveTips(VideoModel videoModel) {
        if (!StringUtil.isEmpty(videoModel.getLiveLink())) {
            FrescoDataSubscriber.setImageWithSchemeAndRetry(livingStateView, "/zhibo_living.webp",
                    FrescoDataSubscriber.URIScheme.LOCAL_ASSET_SCHEME, true);
            ObjectAnimator user = ObjectAnimator.ofFloat(userLayout, "translationX", 0, -userLayout.getMeasuredWidth());
            user.setDuration(500);
            user.setInterpolator(new OvershootInterpolator());
            ObjectAnimator liveTip = ObjectAnimator.ofFloat(liveTipsView, "translationX", 0, liveTipsView.getMeasuredWidth());
            liveTip.setDuration(500);
            liveTip.setStartDelay(400);
            liveTipsAnimator = new AnimatorSet();
            liveTipsAnimator.playTogether(user,liveTip);
            liveTipsAnimator.start();
        } else {
            hideLiveTips();
        }
    }

    /**
     * Cancels a running live-tips animation and snaps both views back to translation 0, undoing
     * updateLiveTips. It can be called before any animation has been created.
     */
    public void hideLiveTips() {
        if(null != liveTipsAnimator && liveTipsAnimator.isStarted()) {
            liveTipsAnimator.cancel();
        }
        if(null != liveTipsView) {
            liveTipsView.setTranslationX(0);
        }
        if(null != userLayout) {
            userLayout.setTranslationX(0);
        }
    }

    /**
     * Does nothing unless the activity is alive, t and d are both non-empty, and this is the main
     * app. It starts the target activity by class name with a fixed action and the two extras. It
     * then writes the current video id and source, with an empty extra, into both static JumpStats
     * records. videoModel is dereferenced here, so it must already be set.
     */
    private void jumpToAppPush(String t, String d) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(t) || TextUtils.isEmpty(d)) {
            return;
        }
        if (!SVEConfigure.getInstance().isMainApp()) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, "com.yixia.xiaokaxiu.controllers.activity.apppush.AppPushActivity");
        intent.putExtra("t", t);
        intent.putExtra("d", d);
        intent.setAction("xiaokaxiu_push_action");
        activity.startActivity(intent);
        JumpStats.directJump.videoId = ConvertUtils.asString(videoModel.getVideoid());
        JumpStats.directJump.source = source;
        JumpStats.directJump.extra = "";

        JumpStats.pageStat.videoId = ConvertUtils.asString(videoModel.getVideoid());
        JumpStats.pageStat.source = source;
        JumpStats.pageStat.extra = "";

    }

    /**
     * updateSameAvatar has to run before the field is replaced, because it compares the previous
     * model with the incoming one.
     */
    public void setVideoModel(VideoModel videoModel) {
        updateSameAvatar(videoModel);
        this.videoModel = videoModel;
        refreshViews();
    }

    /**
     * Starts from false, so any null model or empty avatar gives false. For example, an old avatar
     * "a.jpg" and a new "a.jpg" give true, while "a.jpg" followed by "" gives false.
     */
    private void updateSameAvatar(VideoModel videoModel) {
        sameAvatar = false;
        if (this.videoModel == null || videoModel == null) {
            return;
        }
        if (TextUtils.isEmpty(this.videoModel.getAvatar()) || TextUtils.isEmpty(videoModel.getAvatar())) {
            return;
        }
        if (this.videoModel.getAvatar().equals(videoModel.getAvatar())) {
            sameAvatar = true;
        }
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    /**
     * True when the teach type is "0", or when the current list is anything other than the home
     * recommend list. For example, teach type "1" on the home recommend list gives false, and
     * refreshViews hides the whole view.
     */
    private boolean isTeachVisible() {
        if (videoModel == null) {
            return false;
        }
        return "0".equals(videoModel.getTeachType()) || !"VIDEO_LIST_HOME_RECOMMEND".equals(currentListName);
    }

    /**
     * A null model or a hidden teach case sets this view to GONE and leaves every child as it was.
     * Otherwise each section is refreshed from the model in a fixed order, ending with the
     * description.
     */
    private void refreshViews() {
        resetDefaultType();
        if (null == videoModel) {
            setVisibility(GONE);
            return;
        }
        if (isTeachVisible()) {
            setVisibility(VISIBLE);
            giftCount = videoModel.getGift_count();
            // The follow icon always shows the model's stored isfocus; any optimistic change from
            // an earlier click is discarded.
            updateAttentionView(videoModel.isfocus);
            updateVideoType();
            updateAvatar();
            setNickName(videoModel.getNickname());
            updateKnowTags();
            setVideoDesc(videoModel.getDesc(), videoModel.getNickname());
        } else {
            setVisibility(GONE);
        }
    }

    private void updateAvatar() {
        if (null == headIcon || null == videoModel) {
            return;
        }
        // When the avatar is unchanged, the head image is not reloaded, so it does not flicker as
        // the list moves from one item to the next.
        if (!sameAvatar) {
            if (!TextUtils.isEmpty(videoModel.getAvatar())) {
                FrescoDataSubscriber.setImageString(headIcon, videoModel.getAvatar());
            } else {
                headIcon.setImageResource(R.drawable.default_avatar);
            }
        }
        // Made visible first because a previous model may have hidden it; each branch below hides
        // it again where the badge does not apply.
        vipIcon.setVisibility(View.VISIBLE);
        // Outside the main app, the badge depends on the talent type: a value above 0 shows the
        // ordinary badge, and anything else hides both badge views. In the main app, mtype "3"
        // shows the star drawable, "2" shows the ordinary one, and any other value hides the
        // badge.
        if (!SVEConfigure.getInstance().isMainApp()) {
            FrescoDataSubscriber.setImageString(liveAvatarView, videoModel.getAvatar());
            if (videoModel.getTalenttype() > 0) {
                vipIcon.setImageResource(R.drawable.v_ordinary_icon);
            } else {
                liveVipIcon.setVisibility(View.GONE);
                vipIcon.setVisibility(View.GONE);
            }
        } else {
            if ("3".equals(videoModel.getMtype())) {
                vipIcon.setImageResource(R.drawable.v_star_icon);
            } else if ("2".equals(videoModel.getMtype())) {
                vipIcon.setImageResource(R.drawable.v_ordinary_icon);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty or null nickname returns early and keeps the text set for the previous model.
     */
    private void setNickName(String nickName) {
        if (null == nickNameText || TextUtils.isEmpty(nickName)) {
            return;
        }
        SpannableString spannableString = new SpannableString(nickName);
        nickNameText.setText(spannableString);
    }

    /**
     * The rules depend on the list set through setFrom. On the attention list, knowText shows only
     * when isKnow is 1; on the recommend list, interestedText follows the same rule. In both
     * lists, carefullyText shows when choice is 1 and hides when isKnow is 0 and choice is not 1.
     * When isKnow is non-zero and choice is not 1, carefullyText keeps its previous visibility. In
     * every other list, carefullyText shows only when choice is 1.
     */
    private void updateKnowTags() {
        if ("VIDEO_LIST_HOME_ATTENTION".equals(from)) {
            if (knowText != null) {
                if (videoModel.getIsKnow() == 1) {
                    knowText.setVisibility(VISIBLE);
                } else {
                    knowText.setVisibility(GONE);
                }
            }
            if (carefullyText != null) {
                if (videoModel.getIsKnow() == 0 && videoModel.getChoice() != 1) {
                    carefullyText.setVisibility(GONE);
                } else if (videoModel.getChoice() == 1) {
                    carefullyText.setVisibility(VISIBLE);
                }
            }
        } else if ("VIDEO_LIST_HOME_RECOMMEND".equals(from)) {
            if (interestedText != null) {
                if (videoModel.getIsKnow() == 1) {
                    interestedText.setVisibility(VISIBLE);
                } else {
                    interestedText.setVisibility(GONE);
                }
            }
            if (carefullyText != null) {
                if (videoModel.getIsKnow() == 0 && videoModel.getChoice() != 1) {
                    carefullyText.setVisibility(GONE);
                } else if (videoModel.getChoice() == 1) {
                    carefullyText.setVisibility(VISIBLE);
                }
            }
        } else {
            if (carefullyText != null && videoModel.getChoice() != 1) {
                carefullyText.setVisibility(GONE);
            } else if (carefullyText != null) {
                carefullyText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Only records the model's video type in videoType; it is skipped when musicLayout is missing.
     */
    private void updateVideoType() {
        if (null == musicLayout) {
            return;
        }
        videoType = videoModel.getVideoType();
    }

    /**
     * Joins the non-empty actor nicknames with "/" and returns "" for a null or empty list. The
     * separator depends on the index, not on whether anything has been appended yet. For example,
     * ["a", "", "c"] gives "a", then skips the empty entry, then appends "/c", for "a/c".
     */
    private String getActorList() {
        StringBuilder builder = new StringBuilder();
        if (null == videoModel.getActorList() || 0 == videoModel.getActorList().size()) {
            return "";
        }
        for (int i = 0; i < videoModel.getActorList().size(); i++) {
            String nickname = videoModel.getActorList().get(i);
            if (StringUtil.isEmpty(nickname)) {
                continue;
            }
            if (0 == i) {
                builder.append(nickname);
            } else {
                builder.append("/").append(nickname);
            }
        }
        return builder.toString();
    }

    public void setTopicList(ArrayList<TopicModel> topicList) {
        if (null == topicLayout) {
            return;
        }
        // A null or empty list hides both topic views but leaves the earlier topicModels in place.
        if (null == topicList || 0 == topicList.size()) {
            topicLayout.setVisibility(GONE);
            topicContainer.setVisibility(GONE);
        } else {
            topicModels = topicList;
            topicLayout.setVisibility(VISIBLE);
            topicAdapter.setItems(topicList);
            updateTopicTitle();
        }
    }

    /**
     * Shows the first topic's name with every '#' removed, so "#dance#" becomes "dance". A null
     * first topic or an empty name hides the container.
     */
    private void updateTopicTitle() {
        if (topicModels == null || topicModels.isEmpty()) {
            topicContainer.setVisibility(GONE);
        } else {
            TopicModel topicModel = topicModels.get(0);
            if (null == topicModel) {
                topicContainer.setVisibility(GONE);
                return;
            }
            String topicStr = topicModel.getName();
            if (TextUtils.isEmpty(topicStr)) {
                topicContainer.setVisibility(GONE);
            } else {
                topicStr = topicStr.replace("#", "");
                topicContainer.setVisibility(VISIBLE);
                topicTxt.setText(topicStr);
            }
        }
    }

    public void setVideoDesc(String desc, String userName) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        if (null == videoModel) {
            return;
        }

        // An empty description hides both the text and its scroll container and skips the span
        // building.
        if (StringUtil.isEmpty(desc)) {
            videoContentDesc.setVisibility(View.GONE);
            descScrollView.setVisibility(View.GONE);
            return;
        }

        // The trailing space lets an @mention at the very end of the text match the regex, which
        // needs whitespace after the name. For example, "hi @bob" becomes "hi @bob " and matches
        // "@bob ".
        desc += " ";
        // Hidden while the plain text is set and the spans are rebuilt; it is made visible again
        // at the end of this method.
        videoContentDesc.setVisibility(GONE);
        videoContentDesc.setText(desc);
        // Posted so that it runs after layout, when getLineCount is known. It scrolls back to the
        // top, then caps the scroll view at 68 dp for four or more lines, with the text filling
        // it; otherwise both wrap their content.
        descScrollView.post(new Runnable() {
            @Override
            public void run() {
                descScrollView.fullScroll(FOCUS_UP);
                ViewGroup.LayoutParams params = descScrollView.getLayoutParams();
                if (videoContentDesc.getLineCount() >= 4) {
                    ((LayoutParams) params).height = DensityUtils.dpToPx(activity, 68);
                    descScrollView.setLayoutParams(params);
                    videoContentDesc.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                } else {
                    ((LayoutParams) params).height = LayoutParams.WRAP_CONTENT;
                    descScrollView.setLayoutParams(params);
                    videoContentDesc.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
        });
        // Matches either '@' followed by characters that are neither whitespace nor '@', plus one
        // whitespace character, or a '#'-delimited run. For example, in "go #fun# @amy x ", it
        // finds "#fun#" at 3 to 8 and "@amy " at 9 to 14.
        Pattern atPattern = Pattern.compile("@[^\\s@]+\\s|#[^#]+#");
        Matcher atMatcher = atPattern.matcher(desc);
        atModels.clear();
        int start, end;
        while (atMatcher.find()) {
            start = atMatcher.start();
            end = atMatcher.end();
            VideoDescAtModel atModel = new VideoDescAtModel(start, end, atMatcher.group());
            if (!TextUtils.isEmpty(atModel.getNickName()) && (atModel.getNickName().contains("#"))) {
            }
            atModels.add(atModel);
        }
        Logger.debug("atPattern", "desc: " + desc + " length: " + desc.length());
        SpannableString spannableString = new SpannableString(desc);
        for (int i = 0; i < atModels.size(); i++) {
            final VideoDescAtModel atModel = atModels.get(i);
            if (null == atModel) {
                continue;
            }
            // Skips entries whose range would fall outside the text, and entries with empty
            // matched text, so setSpan never gets an invalid range.
            if (atModel.getStart() >= desc.length() || atModel.getEnd() > desc.length() || StringUtil.isEmpty(atModel.getNickName())) {
                continue;
            }
            // Each span keeps a final reference to its own match, and it draws that match bold
            // with no underline.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setFakeBoldText(true);
                }

                @Override
                public void onClick(View widget) {
                    // For an @mention, the first '@' and the surrounding whitespace are stripped,
                    // and a profile is opened by nickname. For a #topic in the main app, the whole
                    // match, including both '#' characters, is compared with each topic name, and
                    // every equal name triggers jumpToAppPush.
                    if (atModel.getNickName().startsWith("@")) {
                        JumpPersonModel model = new JumpPersonModel();
                        model.setComment(true);
                        model.setMembernickname(atModel.getNickName().replaceFirst("@", "").trim());
                        SVEConfigure.getInstance().getUserProvider().openPersonal(activity, model);
                        EventStatistics.reportPersonClick(activity, "3");
                    } else if (atModel.getNickName().startsWith("#")) {
                        if (!SVEConfigure.getInstance().isMainApp()) {
                            return;
                        }
                        for (TopicModel topicModel : topicModels) {
                            if (null == topicModel) {
                                continue;
                            }
                            if (atModel.getNickName().equals(topicModel.getName())) {
                                jumpToAppPush(topicModel.t, topicModel.d);
                            }
                        }
                    }
                }
            }, atModel.getStart(), atModel.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        videoContentDesc.setText(spannableString);
        // LinkMovementMethod is what routes taps to the ClickableSpans, and a transparent
        // highlight hides the colored box shown while a span is pressed.
        videoContentDesc.setMovementMethod(LinkMovementMethod.getInstance());
        videoContentDesc.setHighlightColor(Color.TRANSPARENT);
        videoContentDesc.setVisibility(VISIBLE);
        descScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks once the activity is gone, then dispatches on the id of the view that was
        // clicked.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int vId = view.getId();
        if (vId == R.id.joiner_nickname_txt) {
            onJoinerClick();
        } else if (vId == R.id.play_together_music_title) {
            openMusicContent();
        } else if (vId == R.id.nick_name) {
            onAuthorClick();
        } else if (vId == R.id.play_topic_layout) {
            // Reads index 0 directly. The container is made visible by updateTopicTitle only after
            // it has found a non-null first topic.
            TopicModel topicModel = topicModels.get(0);
            jumpToAppPush(topicModel.t, topicModel.d);
        } else if (vId == R.id.video_head_icon) {
            onAuthorClick();
        } else if (vId == R.id.nick_name) {
            onAuthorClick();
        } else if (vId == R.id.add_attention_imv) {
            onAttentionClick();
        } else if (vId == R.id.layout_live_tips) {
            onLiveTipsClick();
        }
    }

    /**
     * Opens the live room through the user provider, passing the model's live t and d values.
     */
    private void onLiveTipsClick() {
        if (null == videoModel) {
            return;
        }
        SVEConfigure.getInstance().getUserProvider().openLive(activity,
                videoModel.getLiveLinkT(), videoModel.getLiveLinkD());
    }

    /**
     * Requires a positive member id. In the main app, it either reinitialises a PlayerActivity
     * host or notifies the listener. In any other app, it opens the profile, and concatenating
     * each value with "" turns a null into the text "null". Both statistics reports run on every
     * path that passes the checks. The int cast keeps only the low 32 bits of the id.
     */
    private void onAuthorClick() {
        if (null == videoModel) {
            return;
        }

        if (videoModel.getMemberid() <= 0) {
            return;
        }
        if (SVEConfigure.getInstance().isMainApp()) {
            if (activity instanceof PlayerActivity) {
                ((PlayerActivity) activity).initViews();
            } else {
                if (onNextVideoListener != null) {
                    onNextVideoListener.onNextVideo();
                }
            }
        } else {
            JumpPersonModel model = new JumpPersonModel();
            model.setMemberid(videoModel.getMemberid() + "");
            model.setMemberavatar(videoModel.getAvatar() + "");
            model.setMembernickname(videoModel.getNickname() + "");
            SVEConfigure.getInstance().getUserProvider().openPersonal(activity, model);
        }
        listItemStats.reportAuthorClick(videoModel, (int) videoModel.getMemberid());
        EventStatistics.reportPersonClick(activity, "1");
    }

    /**
     * Needs a model, a non-negative video id and a logged-in user; without a login, only the
     * login-required statistic is reported. The request is sent only when isfocus is 0 or 3, the
     * values that setAttentionState and updateAttentionView also treat as not followed.
     */
    public void onAttentionClick() {
        if (videoModel == null) {
            return;
        }

        if (videoModel.videoid < 0) {
            return;
        }
        if (!LogoutHelper.checkLogin(activity, 1004)) {
            EventStatistics.reportLoginRequired(activity, "5");
            return;
        }

        //只有当网络通畅的时候才改变其状态
        if (isNetworkConnected(activity)) {
            showFollowedState();
        }

        EventStatistics.reportAttentionClick(activity, "0");
        int isfocus = videoModel.isfocus;
        Map<String, String> params = new HashMap<>();
        if (isfocus == 0 || isfocus == 3) { //添加关注
            params.put("friendids", ConvertUtils.asString(videoModel.memberid));
            focusRequest = new AddAttentionRequest();
            focusRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
                @Override
                public void requestDidStarted(SXBaseDataRequest apiRequest) {

                }

                @Override
                public void requestDidFinished(SXBaseDataRequest apiRequest, SXRequestResult apiResponse) {
                    // On failure, the optimistic icon is put back to the model's unchanged
                    // isfocus, and then the dialog or the error is shown. The response is still
                    // parsed below.
                    if (!apiResponse.isSuccess()) {
                        if (null != videoModel) {
                            updateAttentionView(videoModel.isfocus);
                        }

                        if (apiResponse.responseResult == 4007 /*网络请求被禁止*/) {
                            if (loadingDialog != null) {
                                loadingDialog.setTitle(R.string.video_comment_dialog_forbid);
                                loadingDialog.setTipsImage(R.drawable.dialog_tips_img);
                                loadingDialog.showIn(activity);
                            }
                        } else {
                            apiResponse.showError(activity);
                        }

                    }
                    if (null == videoModel) {
                        return;
                    }
                    final JsonElement data = (JsonElement) apiResponse.responseData;
                    Long memberId = videoModel.getMemberid();
                    // The parsed state is cached as text under the member id, even when it is
                    // negative. The model is updated only for values of 0 or more. Any non-zero
                    // value posts the model's current state. For example, 1 sets isfocus to 1 and
                    // posts 1, while -1 caches "-1" and posts the old state.
                    int followState = AddAttentionRequest.parseFocusState(data, memberId);
                    FocusCache.getInstance().put(String.valueOf(memberId), String.valueOf(followState));
                    if (followState >= 0) {
                        videoModel.setIsfocus(followState);
                    }
                    if (followState != 0) {
                        //关注状态为0表示已经取消了
                        ChoicenessEventBusModle choicenessEventBusModle = new ChoicenessEventBusModle();
                        choicenessEventBusModle.setMemberid(videoModel.getMemberid());
                        choicenessEventBusModle.setIsfocus(videoModel.getIsfocus());
                        EventBusHelper.getInstance().post(choicenessEventBusModle);
                    }
                }

            }, params);
            // The request is kept in a field so that release can cancel it while it is still in
            // flight.
            focusRequest.execute();

        }
    }

    /**
     * Loads both animator sets from resources and attaches the listeners that turn follow-image
     * clicks off and back on.
     */
    private void initAnimators() {
        rightOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.attention_image_right_out);
        leftInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.attention_image_left_in);
        rightOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                attentionAddImage.setClickable(false);
                attentionedImage.setClickable(false);
            }
        });
        leftInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                attentionAddImage.setClickable(true);
                attentionedImage.setClickable(true);
                // The Handler is created inside the animation callback, so the 600 ms runnable is
                // posted to that thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!attentionChanging) {
                            attentionAddImage.setVisibility(GONE);
                            attentionedImage.setVisibility(VISIBLE);
                        }
                        attentionChanging = false;
                    }
                }, 600);
            }
        });
    }

    /**
     * Marks a change as in progress, so the pending leftIn runnable will not overwrite it, and
     * shows the icon for the state: 0 and 3 show the add icon, and any other value shows the
     * followed icon.
     */
    public void setAttentionState(int state) {
        if (null == attentionAddImage || null == attentionedImage || null == rightOutAnimator || null == leftInAnimator) {
            return;
        }
        attentionChanging = true;
        if (state == 0 || state == 3) {
            attentionAddImage.setVisibility(VISIBLE);
            attentionedImage.setVisibility(GONE);
        } else {
            attentionAddImage.setVisibility(GONE);
            attentionedImage.setVisibility(VISIBLE);
        }
    }


    /**
     * Uses the same mapping as setAttentionState without touching attentionChanging, and resets
     * the add icon's alpha to 1 in case an animation faded it.
     */
    public void updateAttentionView(int state) {
        if (null == attentionAddImage || null == attentionedImage) {
            return;
        }

        if (state == 0 || state == 3) {
            attentionAddImage.setAlpha(1f);
            attentionAddImage.setVisibility(VISIBLE);
            attentionedImage.setVisibility(GONE);
        } else {
            attentionAddImage.setVisibility(GONE);
            attentionedImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Optimistically shows the followed icon before the server answers; the failure branch of the
     * request callback can revert it.
     */
    private void showFollowedState() {

        if (null == attentionAddImage || null == attentionedImage || null == leftInAnimator || null == rightOutAnimator) {
            return;
        }
        attentionAddImage.setVisibility(GONE);
        attentionedImage.setVisibility(VISIBLE);
    }

    /**
     * Only the Wi-Fi and mobile network types are checked; any other connected network type
     * reports false.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWifiAvailable = false;
        if (networkInfo != null) {
            isWifiAvailable = networkInfo.isConnected();
        }

        NetworkInfo networkInfoMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isMobileAvaiable = false;
        if (networkInfoMobile != null) {
            isMobileAvaiable = networkInfoMobile.isConnected();
        }

        return isWifiAvailable || isMobileAvaiable;
    }


    /**
     * Requires a positive voice id, then opens the music page by class name, passes the id as a
     * string and reports the click.
     */
    private void openMusicContent() {
        if (null == videoModel) {
            return;
        }
        if (videoModel.getVoiceid() <= 0) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, "com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicContentActivity");
        intent.putExtra("voiceid", ConvertUtils.asString(videoModel.getVoiceid()));
        activity.startActivity(intent);
        EventStatistics.reportMusicClick(activity, "0", String.valueOf(videoModel.getVoiceid()));
    }

    /**
     * Requires a positive co-member id and opens that member's profile with their avatar and
     * nickname converted to strings.
     */
    private void onJoinerClick() {
        if (null == videoModel) {
            return;
        }

        if (videoModel.getCmemberid() <= 0) {
            return;
        }
        JumpPersonModel model = new JumpPersonModel();
        model.setMemberid(ConvertUtils.asString(videoModel.getCmemberid()));
        model.setMemberavatar(ConvertUtils.asString((Object) videoModel.getCmember_avatar()));
        model.setMembernickname(ConvertUtils.asString((Object) videoModel.getCmember_nickname()));
        SVEConfigure.getInstance().getUserProvider().openPersonal(activity, model);

        EventStatistics.reportPersonClick(activity, "2");
    }


    /**
     * Should be set before setVideoModel, because isTeachVisible reads it during refreshViews.
     */
    public void setCurrentListName(String currentListName) {
        this.currentListName = currentListName;
    }

    /**
     * The list whose touch interception the description's touch listener switches; it can be null,
     * in which case nothing is toggled.
     */
    public void setParentItemView(RecyclerView view) {
        this.recyclerView = view;
    }

    private void resetDefaultType() {
        defaultType = "0";
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Should be set before setVideoModel, because updateKnowTags chooses which tags to show from
     * this value.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Swaps in a fresh stats helper without releasing the old one.
     */
    public void resetListItemStats() {
        this.listItemStats = new ListItemStats();
    }

    /**
     * Cancels and clears the pending follow request, so a second call skips that step, then
     * releases the stats helper.
     */
    public void release() {
        if (focusRequest != null) {
            focusRequest.cancleRequest();
            focusRequest = null;
        }
        if (listItemStats != null) {
            listItemStats.release();
        }
    }

    /**
     * Called by onAuthorClick in the main app when the host is not a PlayerActivity.
     */
    public interface OnNextVideoListener {
        void onNextVideo();
    }

    /** The player list's name for the listener that setmOnGoToPersonalListener takes. */
    public interface OnGoToPersonalListener extends OnNextVideoListener {
    }
}
