/*
 * Shows a notice that recording lacks audio or camera permission, picked by the "video_notice"
 * intent extra, with no dimming behind it. The OK button and any tap above or below the notice box
 * finish the activity. Finishing always posts "close_video_record" to the event bus first and
 * closes without an exit animation.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

import unnamed.EventBusHelper;
import unnamed.StringUtil;

public class MediaNoticeActivity extends SXBaseActivity {


    private LinearLayout noticeLayout;
    private TextView noticeText;
    private TextView okButton;
    private String noticeType="";

    @Override
    public void initTopNavigation() {
        super.initTopNavigation();
        setContentView(R.layout.dialog_audio_video_notice);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full opacity and no dimming of what lies behind the notice.
        lp.alpha = 1.0f;
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
        noticeLayout = (LinearLayout)findViewById(R.id.notice_lay);
        noticeText = (TextView)findViewById(R.id.notice_txt);
        okButton = (TextView)findViewById(R.id.notice_ok);
    }

    @Override
    public void setupContent() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void bindListeners() {
        // Only the intent that created the activity is read here; onNewIntent does not call
        // showNotice.
        showNotice(getIntent());
    }

    @Override
    public void loadData() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showNotice(Intent intent){
        // A missing or empty extra, or any value other than the two known ones, leaves the
        // layout's default text.
        noticeType = intent.getStringExtra("video_notice");
        if(StringUtil.isEmpty(noticeType)){
            return;
        }
        if("audio_notice".equals(noticeType)){
            noticeText.setText(getResources().getString(R.string.record_audio_no_permissinon));
        }
        if("video_notice".equals(noticeType)){
            noticeText.setText(getResources().getString(R.string.record_camera_no_permissinon));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside taps are judged only by Y. Example: with top 400 and bottom 800, a down at y 900
        // or y 300 finishes, while y 500 does not. Every event is consumed.
        int top = noticeLayout.getTop();
        int downY = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN && (downY > noticeLayout.getBottom() || downY < top)){
            finish();
        }
        return true;
    }

    @Override
    public void finish() {
        EventBusHelper.getInstance().post("close_video_record");
        super.finish();
        overridePendingTransition(0, 0);
    }
}
