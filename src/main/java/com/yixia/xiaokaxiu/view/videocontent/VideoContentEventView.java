/*
 * Shows, under a video, either a teaching-event panel or a gradient tag strip, chosen from a
 * VideoModel and the current list name. setVideoModel stores the model and calls refresh, which
 * hides the whole view for a null model and otherwise updates the tag first and the panel second.
 * Both updates read currentListName, so setCurrentListName has to be called before setVideoModel
 * for the choice to match the list. Clicking the start button or the tag strip opens an activity
 * with the model's t and d link values, and a tag click is also logged as a statistics event.
 */
package com.yixia.xiaokaxiu.view.videocontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.playlib.R;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.publish.SVEConfigure;

import java.util.HashMap;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.EventStatistics;

public class VideoContentEventView extends LinearLayout implements View.OnClickListener {

    //视频事件显示
    private RelativeLayout teachEventLayout;
    private TextView teachTitleView;
    private TextView teachDescView;
    private TextView startTeachView;

    //视频标签显示
    private LinearLayout tagLayout;
    private TextView tagView;

    private Activity activity;
    private VideoModel videoModel;
    /**
     * Only the value "VIDEO_LIST_HOME_RECOMMEND" lets the teaching panel show, and only that value
     * lets it take the place of the tag.
     */
    private String currentListName;
    private Map<String,String> paramMap = new HashMap<>();


    private String source;


    public VideoContentEventView(Context context) {
        super(context);
        initView(context);
    }

    public VideoContentEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public VideoContentEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // When the activity is finishing, the method returns before inflating, so every view field
        // stays null and each later method's null checks leave the view empty.
        activity = (Activity) context;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(activity).inflate(R.layout.view_video_play_event_lay, this);

        teachDescView = (TextView) findViewById(R.id.teach_desc);
        teachTitleView = (TextView) findViewById(R.id.teach_title);
        startTeachView = (TextView) findViewById(R.id.start_teach_event);
        teachEventLayout = (RelativeLayout) findViewById(R.id.teach_event_lay);

        tagLayout = (LinearLayout) findViewById(R.id.include_view_video_tag_lay);
        tagView = (TextView) findViewById(R.id.tag_tv);

        bindClickListeners();

    }


    private void bindClickListeners() {
        if (startTeachView != null) {
            startTeachView.setOnClickListener(this);
        }
        if (tagLayout != null) {
            tagLayout.setOnClickListener(this);
        }
    }


    /**
     * Nothing is launched unless both t and d are non-empty, so a model without link data makes
     * the click do nothing.
     */
    private void startAppPush(String t,String d) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(t) || TextUtils.isEmpty(d)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "com.yixia.xiaokaxiu.controllers.activity.apppush.AppPushActivity");
        intent.putExtra("t", t);
        intent.putExtra("d", d);
        intent.setAction("xiaokaxiu_push_action");
        activity.startActivity(intent);
    }


    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
        refresh();
    }

    public void setCurrentListName(String currentListName) {
        this.currentListName = currentListName;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }


    /**
     * The tag is updated before the panel, but each reads the model on its own, so the order does
     * not change the result.
     */
    private void refresh() {
        if (videoModel == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        updateTagView();
        updateTeachView();
    }

    private void updateTeachView() {
        if (teachEventLayout == null || videoModel == null) {
            return;
        }
        // The panel shows only when all three conditions hold: the list is home recommend,
        // teachType is not "0", and the video event feature is enabled. For example, teachType "2"
        // on any other list hides it.
        if ("VIDEO_LIST_HOME_RECOMMEND".equals(currentListName)) {
            if (!"0".equals(videoModel.getTeachType()) && SVEConfigure.getInstance().isVideoEventEnabled()) {
                teachEventLayout.setVisibility(VISIBLE);
                // setTitle and setDesc skip empty values, so an empty title or description leaves
                // whatever text the view already held.
                setTitle(videoModel.getTeachTitle());
                setDesc(videoModel.getTeachDesc());
            } else {
                teachEventLayout.setVisibility(GONE);
            }
        } else {
            teachEventLayout.setVisibility(GONE);
        }

    }


    private void setTitle(String title) {
        if (teachTitleView == null
                || TextUtils.isEmpty(title)) {
            return;
        }
        teachTitleView.setText(title);
    }

    private void setDesc(String desc) {
        if (teachDescView == null
                || TextUtils.isEmpty(desc)) {
            return;
        }
        teachDescView.setText(desc);
    }


    @Override
    public void onClick(View v) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Only the two views bound in bindClickListeners reach here, and each branch reads the
        // model at click time.
        int id = v.getId();
        if (id == R.id.start_teach_event) {
            if (videoModel != null) {
                startAppPush(videoModel.getTeachLinkT(),videoModel.getTeachLinkD());
            }

        } else if (id == R.id.include_view_video_tag_lay) {
            if (videoModel != null) {
                // The click is logged before startAppPush checks the links, so it is counted even
                // when nothing opens.
                EventStatistics.logTagClick(activity,String.valueOf(videoModel.getVideoid()),"1",videoModel.getTopic(),String.valueOf(videoModel.getVoiceid()));
                startAppPush(videoModel.getMarkLinkT(),videoModel.getMarkLinkD());
            }
        }
    }

    private void updateTagView() {
        if (tagLayout == null
                || tagView == null
                || videoModel == null
                || activity == null) {
            return;
        }

        //如果出现视频事件标签则不再显示
        if (!"0".equals(videoModel.getTeachType())
                && "VIDEO_LIST_HOME_RECOMMEND".equals(currentListName)
                || !SVEConfigure.getInstance().isVideoEventEnabled()) {
            tagLayout.setVisibility(GONE);
            return;
        }

        if (TextUtils.isEmpty(videoModel.getMarkTitle())) {
            tagLayout.setVisibility(GONE);
        } else {
            tagView.setText(videoModel.getMarkTitle());
            tagLayout.setVisibility(VISIBLE);
            try {
                // An exception from parsing either colour string jumps to the catch below, which
                // hides the tag that was just made visible.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(videoModel.getMarkTitleColorStart()), Color.parseColor(videoModel.getMarkTitleColorEnd())});
                if (drawable != null) {

                    // The eight values are x/y radius pairs for top-left, top-right, bottom-right
                    // and bottom-left, so the left corners stay square and the right corners are
                    // rounded to 16dp.
                    drawable.setCornerRadii(new float[]{0, 0, DensityUtils.dip2px(activity, 16.0F), DensityUtils.dip2px(activity, 16.0F), DensityUtils.dip2px(activity, 16.0F), DensityUtils.dip2px(activity, 16.0F), 0, 0});
                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    // setBackground exists only from API 16, so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tagLayout.setBackground(drawable);
                    } else {
                        tagLayout.setBackgroundDrawable(drawable);
                    }
                }
            } catch (Exception ex) {
                // invalid or missing colour values: hide the tag
                tagLayout.setVisibility(GONE);
            }
        }
    }

    public void setSource(String source) {
        this.source = source;
    }
}
