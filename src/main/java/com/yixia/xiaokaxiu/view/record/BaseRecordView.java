/*
 * Drives a camera recording screen as a custom RelativeLayout. The constructor inflates the layout
 * and binds its child views. The host then registers one click listener, hands over a
 * RecordSession and a RecordModel, and calls the state methods (start, continue, countdown, reset)
 * that toggle which controls are visible. A Handler runs a second-by-second countdown and a
 * delayed toast hide. Tap-to-focus moves a focus marker and forwards the tap to the session.
 * Filter swipes on a paged view blend two neighbouring filters through the native video-edit
 * interface, and setLayoutMode sizes the camera and playback views for modes 0, 1 and 101.
 */
package com.yixia.xiaokaxiu.view.record;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvevo.video.TextureVideoView;
import com.yixia.camera.record.ui.record.views.ProgressView;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoeditor.base.MediaRecorder;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VideoFilterModel;
import com.yixia.xiaokaxiu.view.RecordAutoPauseSeekBar;
import com.yixia.xiaokaxiu.view.linkviewpager.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.FileUtils;
import unnamed.PageChangeHelper;
import unnamed.FilterPagerAdapter;
import unnamed.RecordModel;
import unnamed.NetworkUtils;
import unnamed.Preferences;
import unnamed.AppLog;
import unnamed.DensityUtils;
import unnamed.StorageUtils;
import unnamed.ToastUtils;
import unnamed.StatisticsHelper;
import unnamed.FieldBuilder;
import unnamed.DeviceUtils;
import unnamed.RecordSession;
import unnamed.RecordState;

/**
 * Implements PageChangeHelper.Callback so that scroll progress from the filter pager arrives in
 * onEnter and onSelected, which drive the two-filter blend and the filter label.
 */
public class BaseRecordView extends RelativeLayout implements PageChangeHelper.Callback {

    /**
     * 倒计时结束监听器
     */
    public interface CountDownFinishListener {
        /**
         * Called from countDownRunnable once countDownSeconds reaches zero, after the countdown
         * overlay is hidden and before the record button shows its pause image.
         */
        void onCountDownFinished();
    }

    /**
     * 录制速度改变时的监听器
     */
    public interface SpeedChangeListener {
        /**
         * Receives one entry of speedValues, either from a user check in speedRadioGroup or from
         * restoreSpeed when a session's last part is restored.
         */
        void onSpeedChanged(float speed);
    }
    
    public ImageView maskImage;
    public ProgressView progressView;
    public GLSurfaceView glView;
    public RelativeLayout playMvLayout;
    public TextureVideoView playMvVideo;
    public SimpleDraweeView playMvCover;
    public View clickView;
    public SurfaceView bufferSurfaceView;
    public RelativeLayout arClickLayout;
    public RelativeLayout topGoneLayout;
    public Button clipImgButton;
    public RadioGroup speedRadioGroup;
    public RadioButton slowestSpeedRadio;
    public RadioButton slowSpeedRadio;
    public RadioButton normalSpeedRadio;
    public RadioButton fastSpeedRadio;
    public RadioButton fastestSpeedRadio;
    /**
     * Index order matters: initViews fills slots 0 to 4 from slowest to fastest, and that same
     * index selects the value from speedValues and the label in reportSpeedUsage.
     */
    public List<RadioButton> speedRadioButtons = new ArrayList<>();
    public RecordFilterFingerView filterFingerView;
    public RelativeLayout bottomFunctionLayout;
    public ImageView titleNextImage;
    public ImageView recordControllerImage;
    public ImageView cancelRecorderImage;
    public CheckedTextView deleteButton;
    public Button facesListButton;
    public CheckBox ghostMixCheckBox;
    public Button pictureButton;

    private Context context;
    private ImageButton topNavLeftButton;

    public RelativeLayout playLayout;
    private LinearLayout rightFunctionLayout;
    private CheckBox cameraSwitcher;
    private CheckBox whitenSkinSwitcher;
    private ImageButton authStartButton;
    private ProgressBar authProgressBar;
    private Button countDownModeButton;
    private RelativeLayout clipLayout;
    private RecordClipView clipView;
    private TextView senseArTipsText;
    private Animation tipsInAnimation;
    private Animation tipsOutAnimation;

    private RelativeLayout countDownViewLayout;
    private RecordCountDownView countDownView;
    private FrameLayout filterLayout;
    private RecordFilterViewSingleLine filterSingleLineView;
    public CheckedTextView filterListButton;
    public TextView filterListButtonText;
    private BaseWaveFormView waveView;
    private RelativeLayout waveProgressLayout;
    private RecordAutoPauseSeekBar autoPauseSeekBar;
    private ImageView focusImage;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Total distance the finger has travelled on each axis since ACTION_DOWN, summed as absolute
     * steps rather than net offset, so a small back-and-forth wiggle still counts toward the drag
     * threshold.
     */
    private float moveDistanceX;
    private float moveDistanceY;
    private AnimatorSet focusAnimatorSet;
    /**
     * Screen size in pixels, filled by initRecordState and used to clamp the focus marker; it
     * stays 0 until a session is set.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Half-size margin for the focus marker, 29dp converted to pixels in initRecordState; taps are
     * shifted by this amount so the marker is centred on the finger.
     */
    private int focusOffset;
    
    private Button directTimeToastButton;
    
    public enum SpeedLevel {
        /**
         * Each constant carries the playback-rate multiplier sent to SpeedChangeListener: 1/3,
         * 1/2, 1, 2 and 3 in declaration order.
         */
        JIMAN(1.0f / 3.0f), MAN(1.0f / 2.0f), BIAOZHUN(1.0f), KUAI(2.0f), JIKUAI(3.0f);
        
        public float value;

        SpeedLevel(float value) {
            this.value = value;
        }
        
        @Override
        public String toString() {
            // Returns the multiplier as text, for example "0.5" for MAN, rather than the
            // constant's name.
            return String.valueOf(value);
        }
    }

    /**
     * 与速度单选按钮顺序对应的速度数组
     */
    private static final float[] speedValues = new float[] {
            SpeedLevel.JIMAN.value, SpeedLevel.MAN.value, SpeedLevel.BIAOZHUN.value, SpeedLevel.KUAI.value,
            SpeedLevel.JIKUAI.value
    };
    /**
     * The two filter slots currently blended by the native two-pass filter; updateFilterPair sets
     * them so that next is always current plus one.
     */
    private int nextFilterIndex;
    private int currentFilterIndex;
    /**
     * JSON handed to the native two-pass filter, naming both filters and the shared asset
     * directory; rebuilt on every successful updateFilterPair.
     */
    private String filterJson = "";
    private ViewPager filterViewPager;
    private ArrayList<View> filterPageViews;
    private FilterPagerAdapter filterPagerAdapter;
    /**
     * Public mode holder read by isSpecialMode, toggleMaskImage and setPlayVideoWidthAndHeight;
     * while it is null, every mode-dependent branch treats the screen as mode 0.
     */
    public RecordModel recordModel;

    public BaseRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    public BaseRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public BaseRecordView(Context context) {
        super(context);
        setupView(context);
    }

    /**
     * Shared by all three constructors: it stores the context before inflating, because initViews
     * and the later sizing code read this.context.
     */
    private void setupView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.base_record_view, this);
        initViews();
    }

    /**
     * Null until setRecordSession; the touch handlers call focus on it without a null check, so
     * taps must not be delivered before a session is set.
     */
    private RecordSession recordSession;

    /**
     * Binds every child of base_record_view, seeds default tags and images, and builds the fixed
     * speed-button list. It must run after inflation, since all later methods assume these fields
     * are non-null.
     */
    private void initViews() {
        topNavLeftButton = (ImageButton) findViewById(R.id.ibt_top_nav_left);

        playLayout = (RelativeLayout) findViewById(R.id.record_play_rl);

        glView = (GLSurfaceView) findViewById(R.id.glview);
        maskImage = (ImageView) findViewById(R.id.record_mengceng_iv);
        playMvLayout = (RelativeLayout) findViewById(R.id.play_mv_rl);
        playMvVideo = (TextureVideoView) findViewById(R.id.play_mv_sv);
        playMvCover = (SimpleDraweeView) findViewById(R.id.play_mv_cover);

        clickView = findViewById(R.id.base_record_click_view);
        bufferSurfaceView = (SurfaceView) findViewById(R.id.record_buffer_surfaceview);
        arClickLayout = (RelativeLayout) findViewById(R.id.record_ar_click_gone_rl);
        topGoneLayout = (RelativeLayout) findViewById(R.id.record_ing_gone_top_rl);
        rightFunctionLayout = (LinearLayout) findViewById(R.id.record_camera_function_right_ll);
        cameraSwitcher = (CheckBox) findViewById(R.id.record_camera_switcher);

        whitenSkinSwitcher = (CheckBox) findViewById(R.id.record_whiten_skin_switcher);//美颜
        authStartButton = (ImageButton) findViewById(R.id.record_auth_start);
        authProgressBar = (ProgressBar) findViewById(R.id.record_auth_pb);
        // The preference is inverted: a missing value or "0" leaves the whitening switch checked,
        // and any other stored string unchecks it.
        if ("0".equals(Preferences.getInstance().getString("is_skin_whiten", "0"))) {
            whitenSkinSwitcher.setChecked(true);
        } else {
            whitenSkinSwitcher.setChecked(false);
        }
        clipImgButton = (Button)findViewById(R.id.record_clip_img_btn);
        clipImgButton.setTag(false);
        countDownModeButton = (Button)findViewById(R.id.record_countdown_mode_img_btn);
        speedRadioGroup = (RadioGroup) findViewById(R.id.record_variable_speed_rg);//获取RadioGroup
        slowestSpeedRadio = (RadioButton) findViewById(R.id.slowest_speed_rb);
        slowSpeedRadio = (RadioButton) findViewById(R.id.slow_speed_rb);
        normalSpeedRadio = (RadioButton) findViewById(R.id.normal_speed_rb);
        fastSpeedRadio = (RadioButton) findViewById(R.id.fast_speed_rb);
        fastestSpeedRadio = (RadioButton) findViewById(R.id.fastest_speed_rb);

        bottomFunctionLayout = (RelativeLayout) findViewById(R.id.record_camera_bottom_function_ll);//下面按钮layout
        titleNextImage = (ImageView) findViewById(R.id.title_next);
        recordControllerImage = (ImageView) findViewById(R.id.record_controller);//录制
        // The tag mirrors the button image: false pairs with the start image, and
        // showContinueState sets true with the continue image.
        recordControllerImage.setTag(false);
        recordControllerImage.setImageResource(R.drawable.record_start_img_btn);
        cancelRecorderImage = (ImageView) findViewById(R.id.cancel_recorder);//取消录制
        deleteButton = (CheckedTextView) findViewById(R.id.record_delete);//删除录制
        facesListButton = (Button) findViewById(R.id.faces_list_btn);//自然表情
        ghostMixCheckBox = (CheckBox) findViewById(R.id.record_ghost_mix_cb);//幽灵合拍
        pictureButton = (Button) findViewById(R.id.record_picture_btn);

        clipLayout = (RelativeLayout) findViewById(R.id.record_clip_rl);
        clipView = (RecordClipView) findViewById(R.id.record_clip_view);
        countDownLayout = (RelativeLayout) findViewById(R.id.countdown_lay);
        countDownImage = (ImageView) findViewById(R.id.countdown_btn);

        progressView = (ProgressView) findViewById(R.id.record_progress);//录制进度条
        progressView.setProgressBackGround(Color.parseColor("#33000000"));

        filterListButton = (CheckedTextView) findViewById(R.id.filter_list_btn);
        filterListButtonText = (TextView) findViewById(R.id.filter_list_btn_text);

        filterFingerView = (RecordFilterFingerView) findViewById(R.id.filter_list);
        // Gives the finger-swipe filter list a back-reference, so that findFilterIndex and
        // getFilterModel can read its model list and pager through this view.
        filterFingerView.setBaseRecordView(this);

        filterLayout = (FrameLayout) findViewById(R.id.filter_lay);
        filterSingleLineView = new RecordFilterViewSingleLine(context);
        filterLayout.addView(filterSingleLineView);

        // Registered only after filterSingleLineView exists, because the listener is attached to
        // that instance.
        setupFilterChangeListener();

        waveView = (BaseWaveFormView) findViewById(R.id.top_record_wave_view);

        autoPauseSeekBar = (RecordAutoPauseSeekBar) findViewById(R.id.auto_pause_progress);
        autoPauseSeekBar.setEnableTouch(false);
        autoPauseSeekBar.setVisibility(View.GONE);

        // When faces are unsupported, the button is both hidden and made unclickable;
        // setFacesBtnVisibility keeps it GONE later for the same condition.
        if (!FieldBuilder.isFacesSupported()) {
            facesListButton.setVisibility(View.GONE);
            facesListButton.setClickable(false);
        }

        senseArTipsText = (TextView)findViewById(R.id.sense_ar_trigger_action_tips);

        countDownView = (RecordCountDownView)findViewById(R.id.set_count_down_view);
        countDownViewLayout = (RelativeLayout)findViewById(R.id.set_count_down_view_rl);
        waveProgressLayout = (RelativeLayout)findViewById(R.id.record_wave_progress_lay);

        // The list is cleared and refilled with explicit indices so that position i always lines
        // up with speedValues[i]; for example, checking fastSpeedRadio reports index 3 and speed
        // 2.0.
        if (speedRadioButtons != null) {
            speedRadioButtons.clear();
        }
        speedRadioButtons.add(0, slowestSpeedRadio);
        speedRadioButtons.add(1, slowSpeedRadio);
        speedRadioButtons.add(2, normalSpeedRadio);
        speedRadioButtons.add(3, fastSpeedRadio);
        speedRadioButtons.add(4, fastestSpeedRadio);
        directTimeToastButton = (Button)findViewById(R.id.record_direct_time_mode_toast_btn);
    }

    /**
     * Returns 0 when no countdown view was inflated; otherwise the value comes from
     * RecordCountDownView.
     */
    public int getAutoPauseDuration() {
        int autoPauseDuration = 0;
        if (countDownView != null) {
            autoPauseDuration = countDownView.getAutoPauseDuration();
        }
        return autoPauseDuration;
    }

    public void setAutoPauseDuration(int autoPauseDuration) {
        if (countDownView != null) {
            countDownView.setAutoPauseDuration(autoPauseDuration);
        }
    }

    /**
     * Shows the back button, refreshes the whitening and auth controls, shows the camera switch
     * where a front camera exists, and caches the screen size and focus offset used by
     * tap-to-focus. It runs inside setRecordSession, so those cached values are zero before a
     * session is set.
     */
    public void initRecordState() {
        topNavLeftButton.setVisibility(View.VISIBLE);
        refreshAuthState();
        updateCameraSwitch(true);
        initFilterPath();
        screenWidth = DeviceUtils.getScreenWidth(context);
        screenHeight = DeviceUtils.getScreenHeight(context);
        focusOffset = DensityUtils.dip2px(context, 29);
    }
    
    /**
     * If the storage directory cannot be resolved, filterPath keeps its previous value, which is
     * null on first use; setFilterPath then skips the single-filter call.
     */
    private void initFilterPath() {
        File filterDir = StorageUtils.getDirectory(context, "VideoEditFilterAssets");
        if (filterDir != null) {
            filterPath = filterDir.getAbsolutePath();
        }
    }

    /**
     * With filterId still empty, findFilterIndex returns 0, so the pair becomes filters 0 and 1
     * and a percent of 1 shows filter 0 fully.
     */
    public void applyDefaultFilter() {
        int filterIndex = findFilterIndex(filterId);
        updateFilterPair(filterIndex, false);
        setFilterPercent(1);
    }
    
    /**
     * Order matters: initRecordState must run first so that screen metrics and filterPath are
     * ready, then the progress bar, buttons, restored speed, wave view and clip button are derived
     * from the new session.
     */
    public void setRecordSession(RecordSession recordSession, int maxDuration) {
        this.recordSession = recordSession;
        initRecordState();
        setProgressData(recordSession, maxDuration);
        refreshRecordViews(recordSession, maxDuration);
        updateWaveView();
        refreshClipButton(recordSession);
    }
    
    /**
     * Only hides the wave view when RecordState.waveData is empty; a non-empty value updates the
     * data but does not make the view visible again.
     */
    private void updateWaveView() {
        if (FileUtils.isEmpty(RecordState.waveData)) {
            waveView.setVisibility(View.GONE);
        } else {
            waveView.setWaveData(RecordState.waveData);
        }
    }

    /**
     * Rebuilds the button state from the session: next and delete visibility from its duration,
     * the speed from its last part, the clip button, and the picture button, which is enabled only
     * when the shake-play duration is 0 or less. The picture check reads this.recordSession, which
     * setRecordSession has just assigned to the same object.
     */
    private void refreshRecordViews(RecordSession recordSession, int maxDuration) {
        if (recordSession != null) {
            updateTitleNextVisibility();
            updateProgressVisibility();
            updateDeleteVisibility();
            restoreSpeed(recordSession);
            refreshClipButton(recordSession);
            //存在摇拍时禁用
            if (pictureButton.getVisibility() == View.VISIBLE) {
                if (this.recordSession.getRecordData().getShakePlayDuration() <= 0) {
                    pictureButton.setEnabled(true);
                } else {
                    pictureButton.setEnabled(false);
                }
            }
            setProgressData(recordSession, maxDuration);
        }
    }

    private void setProgressData(RecordSession recordSession, int maxDuration) {
        if (recordSession != null) {
            progressView.setData(recordSession.getRecordData());
            progressView.setMaxDuration(maxDuration);
        }
    }
    
    /**
     * The single listener receives clicks from every control listed here, plus the countdown
     * view's own buttons, so it has to tell them apart by view. The touch focus and speed
     * listeners are installed at the same time.
     */
    public void setupListeners(OnClickListener onClickListener){
        glView.setOnClickListener(onClickListener);
        clickView.setOnClickListener(onClickListener);
        deleteButton.setOnClickListener(onClickListener);
        cancelRecorderImage.setOnClickListener(onClickListener);
        cameraSwitcher.setOnClickListener(onClickListener);
        whitenSkinSwitcher.setOnClickListener(onClickListener);
        authStartButton.setOnClickListener(onClickListener);
        facesListButton.setOnClickListener(onClickListener);
        clipImgButton.setOnClickListener(onClickListener);
        countDownModeButton.setOnClickListener(onClickListener);
        topNavLeftButton.setOnClickListener(onClickListener);
        titleNextImage.setOnClickListener(onClickListener);
        filterListButton.setOnClickListener(onClickListener);
        countDownView.setupListeners(onClickListener);
        ghostMixCheckBox.setOnClickListener(onClickListener);
        pictureButton.setOnClickListener(onClickListener);

        setRecordOnTouchListener();
        setSpeedRadioCheckedListener();
    }

    /**
     * Looks up which of the five buttons was checked and forwards speedValues at that index, then
     * logs the usage event. Checks made in code also arrive here, for example restoreRecordState
     * checking the normal button.
     */
    public void setSpeedRadioCheckedListener(){
        speedRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for(int i = 0; i < speedRadioButtons.size(); i++){
                    if(checkedId == speedRadioButtons.get(i).getId()){
                        AppLog.d("check speed=" + i);
                        if (speedChangeListener != null) {
                            speedChangeListener.onSpeedChanged(speedValues[i]);
                            AppLog.d("check speed=" +speedValues[i]);
                        }
                        reportSpeedUsage(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Maps a button index to an event label, for example 0 to "DoubleSlow" and 4 to "DoubleFast";
     * an index outside 0 to 4 keeps the default "Normal".
     */
    private void reportSpeedUsage(int speedIndex) {
        String action = "Normal";
        switch (speedIndex) {
            case 0:
                action = "DoubleSlow";
                break;
            case 1:
                action = "Slow";
                break;
            case 2:
                action = "Normal";
                break;
            case 3:
                action = "Fast";
                break;
            case 4:
                action = "DoubleFast";
                break;
            default:
                break;
        }
        StatisticsHelper.onEvent(context, "Capture_SpeedShiftUse", action);
    }

    
    private CountDownFinishListener countDownFinishListener;
    public void setOnStartCountDownFinishListener(CountDownFinishListener listener) {
        this.countDownFinishListener = listener;
    }
    
    private SpeedChangeListener speedChangeListener;
    public void setOnRecordSpeedChangedListener(SpeedChangeListener listener) {
        this.speedChangeListener = listener;
    }

    /**
     * The switch is shown only when both the device has a front camera and the caller asks for it.
     */
    public void updateCameraSwitch(boolean showCameraSwitcher) {
        if (MediaRecorder.isSupportFrontCamera() && showCameraSwitcher) {
            cameraSwitcher.setVisibility(View.VISIBLE);
        } else {
            cameraSwitcher.setVisibility(View.GONE);
        }
    }
    
    public void setMaxRecordDuration(int maxRecordDuration) {
        progressView.setMaxDuration(maxRecordDuration);
    }
    
    /**
     * Redraws the progress bar with its current data, then re-runs the visibility rule that hides
     * it for an empty session or while the countdown image is up.
     */
    public void refreshProgress() {
        if (progressView != null) {
            progressView.invalidate();
            updateProgressVisibility();
        }
    }

    public void setupRecordDeleteCheck(boolean isChecked) {
        if(deleteButton != null){
            deleteButton.setChecked(isChecked);
        }
    }

    /**
     * The requested visibility is applied only when faces are supported; otherwise the button
     * stays GONE regardless of the argument.
     */
    public void setFacesBtnVisibility(int visibility) {
        if (FieldBuilder.isFacesSupported()) {
            facesListButton.setVisibility(visibility);
        } else {
            facesListButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * Does nothing for id 0 or an id absent from this layout. commitAllowingStateLoss lets the
     * replace go through even after the activity has saved its state, at the cost of that change
     * being lost on restore.
     */
    public void setupFragment(FragmentActivity activity, Fragment fragment, int id) {
        if (findViewById(id) == null || id == 0)
            return;
        findViewById(id).setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(id, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Only changes the container's visibility; the fragment inside it is left attached.
     */
    public void setupFragment(int id, int visibility) {
        if (findViewById(id) == null || id == 0)
            return;
        findViewById(id).setVisibility(visibility);
    }

    /**
     * The filter strip is shown only when it has filters, and it is scrolled to the current
     * filterId so the highlighted item matches the active filter.
     */
    public void showFilterLayout() {
        filterLayout.setVisibility(View.VISIBLE);
        if (filterSingleLineView != null && filterSingleLineView.hasFilters()) {
            filterSingleLineView.setVisibility(View.VISIBLE);
            
            filterSingleLineView.setFilterCheckPositionByID(filterId);
        }
    }
    
    /**
     * A pick in the single-line strip goes through the same path as applyDefaultFilter: it records
     * the theme id, syncs both pagers, builds the pair starting at that index, and shows the first
     * filter fully.
     */
    private void setupFilterChangeListener() {
        filterSingleLineView.setFilterChangeListener(new RecordFilterViewSingleLine.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(String filterTheme, String filterCheckPath) {
                filterId = filterTheme;
                int filterIndex = findFilterIndex(filterId);
                updateFilterPair(filterIndex, false);
                setFilterPercent(1);
            }
        });
    }
    
    /**
     * Finds the filter by creating a model carrying only the theme id and calling indexOf, so
     * matching depends on how VideoFilterModel defines equality. An empty id or an unknown id both
     * give index 0. As a side effect, both pagers jump to that index without animation, but only
     * once setupFilterViewPager has created filterViewPager.
     */
    private int findFilterIndex(String filterId) {
        int lastIndex = 0;
        if (!TextUtils.isEmpty(filterId) && filterFingerView != null) {
            VideoFilterModel filterModel = new VideoFilterModel();
            filterModel.setThemeID(filterId);
            if (filterFingerView.getVideoFilterModelLists() != null) {
                int index = filterFingerView.getVideoFilterModelLists().indexOf(filterModel);
                if (index < 0) {
                    index = 0;
                }
                lastIndex = index;
                if (filterViewPager != null && filterFingerView != null
                        && filterFingerView.getFilterViewPager() != null) {
                    filterFingerView.getFilterViewPager().setCurrentItem(index, false);
                    filterViewPager.setCurrentItem(index, false);
                }
            }
        } else {
            if (filterViewPager != null && filterFingerView != null && filterFingerView.getFilterViewPager() != null) {
                filterFingerView.getFilterViewPager().setCurrentItem(0, false);
                filterViewPager.setCurrentItem(0, false);
            }
        }
        return lastIndex;
    }
    
    public String filterId = "";
    /**
     * Process-wide native editor instance; every filter change in this view goes through
     * changeCameraFilter or changeCameraFilterParamFlt on it.
     */
    protected YXVideoEditInterface videoEditInterface = YXVideoEditInterface.getInstance();
    protected String filterPath;
    /**
     * Applies a single named filter, and only when the path is non-empty and exists on disk;
     * otherwise the current camera filter is left as it is.
     */
    public void setFilterPath(String filterId, String filterPath) {
        if (!TextUtils.isEmpty(filterPath) && FileUtils.exists(filterPath)) {
            videoEditInterface.changeCameraFilter(filterId, filterPath);
        }
    }

    /**
     * An empty or null tip is ignored, so the label keeps its previous text and no animation
     * starts.
     */
    public void setSenseARActionTips( String actionTips) {
        if (senseArTipsText != null && !TextUtils.isEmpty(actionTips)) {
            senseArTipsText.setText(actionTips);
            showSenseArTips();
        }
    }

    /**
     * Both animations are loaded once and reused. The in-animation makes the label visible when it
     * starts and chains the out-animation at its end, and the out-animation hides the label when
     * it finishes; a new call restarts the sequence from the in-animation.
     */
    private void showSenseArTips() {
        if (tipsInAnimation == null) {
            tipsInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sensear_action_tips_in);
            tipsInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    senseArTipsText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    senseArTipsText.startAnimation(tipsOutAnimation);
                }
            });
        }
        if (tipsOutAnimation == null) {
            tipsOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sensear_action_tips_out);
            tipsOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    senseArTipsText.setVisibility( View.GONE);
                }
            });
        }
        senseArTipsText.startAnimation(tipsInAnimation);
    }


    /**
     * With authorization, the whitening switch replaces the start button. Without it, the switch
     * becomes INVISIBLE rather than GONE, so its space in the right-hand column is kept.
     */
    private void refreshAuthState() {
        if (context != null) {
            if (NetworkUtils.isAuthorized(context)) {
                whitenSkinSwitcher.setVisibility(View.VISIBLE);
                authStartButton.setVisibility(View.GONE);
                authProgressBar.setVisibility(View.GONE);
            } else {
                whitenSkinSwitcher.setVisibility(View.INVISIBLE);
                authStartButton.setVisibility(View.VISIBLE);
                authProgressBar.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Status 1 shows the whitening switch, -1 and -2 show the start button (with -2 also showing a
     * network-error toast), and -3 shows the progress spinner. Any other value leaves all three
     * views unchanged.
     */
    public void updateAuthState(int status) {
    	if (context != null) {
	        switch (status) {
	        case 1:
	            whitenSkinSwitcher.setVisibility(View.VISIBLE);
	            authStartButton.setVisibility(View.GONE);
	            authProgressBar.setVisibility(View.GONE);
	            break;
	        case -1:
	            whitenSkinSwitcher.setVisibility(View.INVISIBLE);
	            authStartButton.setVisibility(View.VISIBLE);
	            authProgressBar.setVisibility(View.GONE);
	            break;
	        case -2:
	            whitenSkinSwitcher.setVisibility(View.INVISIBLE);
	            authStartButton.setVisibility(View.VISIBLE);
	            authProgressBar.setVisibility(View.GONE);
	            ToastUtils.show(context, R.string.record_sense_ar_auth_network_error);
	            break;
	        case -3:
	            whitenSkinSwitcher.setVisibility(View.INVISIBLE);
	            authStartButton.setVisibility(View.GONE);
	            authProgressBar.setVisibility(View.VISIBLE);
	            break;
	        }
    	}
    }
    
    private RelativeLayout countDownLayout;
    public ImageView countDownImage;
    
    /**
     * Hides the top and right bars and, outside modes 1 and 101, the speed buttons; it also closes
     * the clip panel, switches the record button to its continue state and disables the clip
     * button for the duration of the recording.
     */
    public void startCountDownMode() {
        hideTopAndRight();
        if (!isSpecialMode()) {
            speedRadioGroup.setVisibility(View.GONE);
        }
        clipLayout.setVisibility(View.GONE);
        bottomFunctionLayout.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        showContinueState();
        setupRecordClipImgBtnMode(false);
    }
    
    /**
     * Reuses startCountDownMode for the button state, starts the countdown, and then hides the
     * bottom bar that startCountDownMode had just made visible, so only the countdown shows.
     */
    public void showCountDownLayout() {
        startCountDownMode();
        startCountDown();
        bottomFunctionLayout.setVisibility(View.GONE);
    }
    
    /**
     * The tag is set to true together with the continue image, so code that reads the tag can tell
     * the continue state from the start state.
     */
    public void showContinueState() {
        deleteButton.setVisibility(View.GONE);
        recordControllerImage.setTag(true);
        recordControllerImage.setImageResource(R.drawable.continue_recorder);
    }
    
    //设置点击的开始录制状态
    public void showStartState() {
        recordControllerImage.setTag(false);
        recordControllerImage.setImageResource(R.drawable.record_start_img_btn);
        if (recordSession != null) {
            updateTitleNextVisibility();
            updateDeleteVisibility();
            refreshClipButton(recordSession);
        }
    }

    /**
     * Hides delete even when the session has recorded time, while the next button still follows
     * the duration rule.
     */
    public void hideDeleteButton() {
        if (recordSession != null) {
            updateTitleNextVisibility();
            deleteButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns the screen to the idle layout: bars and the bottom area shown, the clip panel
     * closed, any countdown cancelled, start state restored, and progress visibility recomputed.
     * The picture button is only disabled here (when the session has shake-play time), never
     * enabled.
     */
    public void resetRecordUi() {
        showTopAndRight();
        if (!isSpecialMode()) {
            speedRadioGroup.setVisibility(View.VISIBLE);
        }
        bottomFunctionLayout.setVisibility(View.VISIBLE);
        clipLayout.setVisibility(View.GONE);
        
        cancelCountDown();
        showStartState();
        updateProgressVisibility();
        if (pictureButton.getVisibility() == View.VISIBLE) {
            if (recordSession != null && recordSession.getRecordData().getShakePlayDuration() > 0) {
                pictureButton.setEnabled(false);
            }
        }
    }
    
    /**
     * removeCallbacksAndMessages(null) drops everything queued on the shared handler, including a
     * pending hide from showDirectTimeToastButton.
     */
    public void cancelCountDown() {
        handler.removeCallbacksAndMessages(null);
        countDownImage.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.GONE);
    }
    
    /**
     * Clears queued ticks first so that two starts cannot run in parallel, then loads the chosen
     * length, shows the first number with its animation, and schedules the first tick one second
     * later.
     */
    public void startCountDown() {
        cancelCountDownHandler();
        getCountDownTime();
        countDownLayout.setVisibility(View.VISIBLE);
        countDownImage.setVisibility(View.VISIBLE);
        startCountDownAnimation();
        handler.postDelayed(countDownRunnable, 1000);
    }
    
    /**
     * Reads the stored countdown length as a string: "10" and "5" are honoured and any other
     * value, including the default, becomes 3 seconds with the matching first image.
     */
    private void getCountDownTime() {
        String s = Preferences.getInstance().getString("KEY_RECORD_COUNT_DOWM_TIME", "3");
        switch (s) {
            case "10":
                countDownSeconds = 10;
                countDownImage.setImageResource(R.drawable.count_down_10);
                break;
            case "5":
                countDownSeconds = 5;
                countDownImage.setImageResource(R.drawable.count_down_5);
                break;
            case "3":
                countDownSeconds = 3;
                countDownImage.setImageResource(R.drawable.count_down_3);
                break;
            default:
                countDownSeconds = 3;
                countDownImage.setImageResource(R.drawable.count_down_3);
                break;
        }
        
    }

    /**
     * Forces the normal speed first, then setRecordSession re-checks the speed of the session's
     * last part if it has one; resetRecordUi finally returns the controls to idle.
     */
    public void restoreRecordState(RecordSession session, int maxRecordDuration) {
        speedRadioGroup.check(normalSpeedRadio.getId());
        setRecordSession(session, maxRecordDuration);
        resetRecordUi();
    }
    
    private boolean isCountDownVisible() {
        return countDownImage.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Back is consumed while the countdown image is showing or the session is recording; in both
     * cases the UI is reset and true tells the caller not to handle back itself.
     */
    public boolean consumeBackPress() {
        if (isCountDownVisible()
                || (recordSession != null && recordSession.isRecording())) {
            resetRecordUi();
            return true;
        }
        return false;
    }
    
    public boolean isWhitenSkinChecked() {
        return whitenSkinSwitcher.isChecked();
    }

    /**
     * Passes 0 as the last argument to RecordClipView; isClipViewShown and dismissTopOverlay later
     * use the clip view's visibility to tell whether this panel is open.
     */
    public void showClipInterval(int startProgress, int endProgress, int interval, String intervalVideoPath) {
        clipLayout.setVisibility(View.VISIBLE);
        clipView.setVisibility(View.VISIBLE);
        clipView.setInterval(startProgress, endProgress, interval, intervalVideoPath, 0);
    }

    public void setOnRecordClipIntervalListener(RecordClipView.OnRecordClipIntervalListener listener) {
        clipView.setOnRecordClipIntervalListener(listener);
    }

    /**
     * 用于倒计时的Handler对象.
     */
    Handler handler = new Handler();

    /**
     * 用于倒计时的Runnable对象.
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick lowers the count before choosing an image. With a 3-second countdown,
            // startCountDown shows 3, the ticks show 2 and 1, and the third tick reaches 0 about
            // three seconds in.
            countDownSeconds--;
            switch (countDownSeconds) {
                // At zero the overlay is hidden and the listener runs, so recording can start,
                // then the record button switches to its pause image.
                case 0: {
                    countDownImage.setVisibility(View.GONE);
                    countDownLayout.setVisibility(View.GONE);
                    
                    if (countDownFinishListener != null) {
                        countDownFinishListener.onCountDownFinished();
                    }
                    recordControllerImage.setImageResource(R.drawable.record_countdown_pause_img_btn);
                }
                    break;
                case 1: {
                    countDownImage.setImageResource(R.drawable.count_down_1);
                }
                    break;
                case 2: {
                    countDownImage.setImageResource(R.drawable.count_down_2);
                }
                    break;
                case 3: {
                    countDownImage.setImageResource(R.drawable.count_down_3);
                }
                    break;
                case 4: {
                    countDownImage.setImageResource(R.drawable.count_down_4);
                }
                    break;
                case 5: {
                    countDownImage.setImageResource(R.drawable.count_down_5);
                }
                    break;
                case 6: {
                    countDownImage.setImageResource(R.drawable.count_down_6);
                }
                    break;
                case 7: {
                    countDownImage.setImageResource(R.drawable.count_down_7);
                }
                    break;
                case 8: {
                    countDownImage.setImageResource(R.drawable.count_down_8);
                }
                    break;
                case 9: {
                    countDownImage.setImageResource(R.drawable.count_down_9);
                }
                    break;
                
            }
            // The runnable reposts itself after every case, including zero, so it keeps ticking
            // until cancelCountDown or cancelCountDownHandler clears the handler.
            startCountDownAnimation();
            handler.postDelayed(this, 1000);
        }
    };
    
    private Animation countDownAnimation;
    /**
     * Seconds left in the running countdown; getCountDownTime resets it to 3, 5 or 10 before each
     * start.
     */
    private int countDownSeconds = 3;
    /**
     * Clears any running animation on the number before restarting it, so each tick replays the
     * pulse from its first frame.
     */
    private void startCountDownAnimation() {
        if (countDownAnimation == null) {
            countDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.record_count_dowm);
        }
        countDownImage.clearAnimation();
        countDownImage.startAnimation(countDownAnimation);
    }

    /**
     * 注册录制界面的触屏监听器
     */
    public void setRecordOnTouchListener() {
        //手动触摸聚焦
        focusImage = new ImageView(context);
        // Creates the focus marker and adds it hidden to the tap layer before installing the
        // listener; handleRecordTouch reuses this same marker, so this method has to run first.
        focusImage.setImageResource(R.drawable.base_record_view_focus_img);
        arClickLayout.addView(focusImage);
        focusImage.setVisibility(View.GONE);
        arClickLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent mevent) {
                switch (mevent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new gesture resets the accumulated distance and takes the first point
                        // as the reference for ACTION_MOVE.
                        moveDistanceX = moveDistanceY = 0;
                        lastTouchX = mevent.getX();
                        lastTouchY = mevent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A gesture counts as a tap only if the finger moved less than 10 pixels
                        // in total on each axis; for example, three moves of 4 pixels add up to 12
                        // and cancel the focus.
                        if (moveDistanceX < 10 && moveDistanceY < 10) {
                            final float xpos;
                            // Clamps the marker so that it stays on screen. With a 1080-pixel
                            // width and an offset of 87, a tap at x=1050 is capped to 993, giving
                            // a left margin of 906; a tap at x=40 gives 40-87, which is at most 0,
                            // so the margin becomes 0.
                            if (mevent.getX() >= screenWidth - focusOffset) {
                                xpos = screenWidth - focusOffset;
                            } else {
                                xpos = mevent.getX();
                            }

                            final float ypos;
                            if (mevent.getY() >= screenHeight - focusOffset) {
                                ypos = screenHeight - focusOffset;
                            } else {
                                ypos = mevent.getY();
                            }

                            final float xd;
                            if (xpos - focusOffset <= 0) {
                                xd = 0;
                            } else {
                                xd = xpos - focusOffset;
                            }

                            final float yd;
                            if (ypos - focusOffset <= 0) {
                                yd = 0;
                            } else {
                                yd = ypos - focusOffset;
                            }

                            // The camera is focused at the raw tap coordinates; only the marker
                            // position uses the clamped values.
                            recordSession.focus(mevent.getX(), mevent.getY(), 1.0f);

                            focusImage.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
                            layoutParams.leftMargin = (int) xd;
                            layoutParams.topMargin = (int) yd;
                            focusImage.setLayoutParams(layoutParams);
                            setFocusAnimation(focusImage);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        float x = mevent.getX();
                        float y = mevent.getY();
                        moveDistanceX += Math.abs((x - lastTouchX));
                        moveDistanceY += Math.abs((y - lastTouchY));
                        lastTouchX = x;
                        lastTouchY = y;
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so other views still receive the
                // touch after focus handling.
                return false;
            }
        });
    }

    /**
     * Same tap-to-focus rule as the tap-layer listener, for touches routed here by the caller. It
     * needs focusImage from setRecordOnTouchListener and a session from setRecordSession.
     */
    public boolean handleRecordTouch(MotionEvent mevent) {
        switch (mevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveDistanceX = moveDistanceY = 0;
                lastTouchX = mevent.getX();
                lastTouchY = mevent.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (moveDistanceX < 10 && moveDistanceY < 10) {
                    final float xpos;
                    if (mevent.getX() >= screenWidth - focusOffset) {
                        xpos = screenWidth - focusOffset;
                    } else {
                        xpos = mevent.getX();
                    }

                    final float ypos;
                    if (mevent.getY() >= screenHeight - focusOffset) {
                        ypos = screenHeight - focusOffset;
                    } else {
                        ypos = mevent.getY();
                    }

                    final float xd;
                    if (xpos - focusOffset <= 0) {
                        xd = 0;
                    } else {
                        xd = xpos - focusOffset;
                    }

                    final float yd;
                    if (ypos - focusOffset <= 0) {
                        yd = 0;
                    } else {
                        yd = ypos - focusOffset;
                    }

                    recordSession.focus(mevent.getX(), mevent.getY(), 1.0f);

                    focusImage.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
                    layoutParams.leftMargin = (int) xd;
                    layoutParams.topMargin = (int) yd;
                    focusImage.setLayoutParams(layoutParams);
                    setFocusAnimation(focusImage);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = mevent.getX();
                float y = mevent.getY();
                moveDistanceX += Math.abs((x - lastTouchX));
                moveDistanceY += Math.abs((y - lastTouchY));
                lastTouchX = x;
                lastTouchY = y;

                // While a finger drags, the parent is asked not to intercept, so an enclosing
                // scroller does not take over the gesture.
                requestDisallowInterceptTouchEvent(true); //父控件不拦截触屏事件
                break;
            }
        }
        return false;
    }

    /**
     * 聚焦框动画
     *
     * @param iv
     */
    private void setFocusAnimation(View iv) {
        // Resets alpha first, because the previous run ended fully transparent.
        iv.setAlpha(1f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv, "scaleX", 2.0f, 1.0f, 1.0f);
        animator1.setDuration(300);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv, "scaleY", 2.0f, 1.0f, 1.0f);
        animator1.setDuration(300);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(iv, "alpha", 1f, 0f);
        animator3.setDuration(300);
        if (focusAnimatorSet == null) {
            focusAnimatorSet = new AnimatorSet();
        }
        // Cancels any unfinished run before new animators are added, so a fast second tap restarts
        // the marker instead of overlapping the first.
        focusAnimatorSet.cancel();
        // The scale-down from 2x to 1x on both axes plays first, and the fade to transparent
        // starts after it.
        focusAnimatorSet.play(animator1).with(animator2);
        focusAnimatorSet.play(animator3).after(animator1);
        focusAnimatorSet.start();
    }
    
    public ImageView getRecordController() {
        return recordControllerImage;
    }
    
    public RecordCountDownView getRecordCountDownView() {
        return countDownView;
    }
    
    public RecordClipView getRecordClipView() {
        return clipView;
    }
    
    public BaseWaveFormView getWaveView() {
        return waveView;
    }

    public RecordFilterViewSingleLine getFilterView() {
        return filterSingleLineView;
    }
    
    /**
     * Stops pending countdown ticks without hiding the overlay; startCountDown calls it before
     * scheduling a new run.
     */
    public void cancelCountDownHandler() {
        handler.removeCallbacksAndMessages(null);
    }
    
    public String getFilterPath() {
        return filterPath;
    }

    /**
     * The next button appears only once the session duration reaches 3000; anything below that
     * hides it.
     */
    private void updateTitleNextVisibility() {
        if (recordSession != null) {
            if (recordSession.getDuration() < 3000.0F) {
                titleNextImage.setVisibility(View.GONE);
            } else {
                titleNextImage.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Delete is offered only when something has been recorded, meaning a duration above 0.
     */
    private void updateDeleteVisibility() {
        if (recordSession != null) {
            if (recordSession.getDuration() <= 0) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Hidden when a session exists with no recorded time, or while the countdown image is showing;
     * with no session and no countdown, the bar is shown.
     */
    private void updateProgressVisibility() {
        if ((recordSession != null && recordSession.getDuration() <= 0) || isCountDownVisible()) {
            progressView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Returns without change when there is no last part. Otherwise the button whose value exactly
     * equals the part's speed is checked; check() also fires the group listener when the selection
     * changes, so the speed callback can arrive from both paths.
     */
    private void restoreSpeed(RecordSession recordSession) {
        if (recordSession == null || recordSession.getRecordData() == null
                || recordSession.getRecordData().getLastPart() == null) {
            return;
        }
        float speed = recordSession.getRecordData().getLastPart().recordSpeed;
        for (int i = 0; i < speedValues.length; i++) {
            if (speedValues[i] == speed) {
                speedRadioGroup.check(speedRadioButtons.get(i).getId());
                if (speedChangeListener != null) {
                    speedChangeListener.onSpeedChanged(speedValues[i]);
                    AppLog.d("check speed=" +speedValues[i]);
                }
                break;
            }
        }
    }
    
    /**
     * The clip button is disabled when the session has shake-play time, when its record type is 4,
     * in modes 1 and 101, or when record type 0 has a music model with lyrics shown; in every
     * other case it is enabled.
     */
    private void refreshClipButton(RecordSession session) {
        if (session == null) {
            return;
        }
        if ((session.getRecordData() != null && session.getRecordData().getShakePlayDuration() > 0) //存在摇拍
                || session.getRecordType() == 4
                || isSpecialMode()
                || (session.getRecordType() == 0 && session.getRecordData().mVideoMusicModel != null
                        && session.getRecordData().mVideoMusicModel.isShowLrc())) {
            setupRecordClipImgBtnMode(false);
        } else {
            setupRecordClipImgBtnMode(true);
        }
    }
    
    /**
     * Hides the faces fragment container and brings back the tap layer, the bars and, outside
     * modes 1 and 101, the speed buttons.
     */
    public void restoreFacesView() {
        setupFragment(R.id.recommend_faces_list_fragment, View.GONE);
        arClickLayout.setVisibility(View.VISIBLE);
        showTopAndRight();
        bottomFunctionLayout.setVisibility(View.VISIBLE);
        if (!isSpecialMode()) {
            speedRadioGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true makes the button clickable with the active icon; false makes it unclickable with the
     * greyed icon.
     */
    public void setupRecordClipImgBtnMode(boolean mode){
        clipImgButton.setClickable(mode);
        Drawable drawable;
        if(mode){
            drawable = context.getResources().getDrawable(R.drawable.record_edit_switch);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.record_edit_unclick_img);
        }
        if(null != drawable){
            // The bounds start 3 pixels down, shifting the top icon slightly; setCompoundDrawables
            // needs explicit bounds to draw the drawable.
            drawable.setBounds(0, 3, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            clipImgButton.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * 消除滤镜列表、表情列表、自定义进度条、分段视频信息.
     */
    public void dismissTopOverlay() {
        // Closes only the first open panel per call, in this order: clip view, faces list, filter
        // strip, countdown settings. For example, with both the filter strip and the countdown
        // panel open, one back press closes the filter strip only.
        if (isClipViewShown()) {
            clipLayout.setVisibility(View.GONE);
            clipView.reset();
        } else if (findViewById(R.id.recommend_faces_list_fragment).getVisibility() == View.VISIBLE) {
            restoreFacesView();
        } else if (filterLayout != null && filterLayout.getVisibility() == View.VISIBLE) {
            hideFilterLayout();
        } else if (countDownViewLayout != null && countDownViewLayout.getVisibility() == View.VISIBLE) {
            addCountDownViewToAr();

            restoreCountDownLayout();
        }
    }
    
    /**
     * Moves the wave and progress block out of its current parent and into the countdown view;
     * addCountDownViewToAr later puts the block the countdown view gives up back into the tap
     * layer.
     */
    public void removeCountDownWave() {
        if (waveProgressLayout != null) {
            ViewGroup vg = (ViewGroup)waveProgressLayout.getParent();
            if (vg != null) {
                vg.removeView(waveProgressLayout);
                if (countDownView != null) {
                    countDownView.attachWaveLayout(waveProgressLayout);
                }
            }
        }
    }
    
    public void showCountDownInterval(int startProgress, int endProgress, int interval, String intervalVideoPath) {
        if (countDownView != null) {
            countDownView.setInterval(startProgress, endProgress, interval, intervalVideoPath);
        }
    }
    
    public void setSaveAutoPauseDuration(boolean autoPause) {
        if (countDownView != null) {
            countDownView.setSaveAutoPauseDuration(autoPause);
        }
    }
    
    /**
     * Takes back the view held by the countdown view and adds it to the tap layer; nothing is
     * added if the countdown view returns null.
     */
    private void addCountDownViewToAr() {
        if (countDownView != null) {
            View countDownSubView = countDownView.detachWaveLayout();
            if (countDownSubView != null && arClickLayout != null) {
                arClickLayout.addView(countDownSubView);
            }
        }
    }
    
    /**
     * Hides the countdown settings panel, then restores the normal controls shared with
     * hideFilterLayout.
     */
    private void restoreCountDownLayout() {
        if (countDownViewLayout != null && countDownView != null) {
            countDownViewLayout.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
        }
        restoreFunctionViews();
    }
    
    private void hideFilterLayout() {
        filterLayout.setVisibility(View.GONE);
        restoreFunctionViews();
    }
    
    /**
     * Mirror of hideTopAndRight for closing a panel; the speed buttons stay hidden in modes 1 and
     * 101 because those modes never show them.
     */
    private void restoreFunctionViews() {
        arClickLayout.setVisibility(View.VISIBLE);
        showTopAndRight();
        bottomFunctionLayout.setVisibility(View.VISIBLE);
        if (!isSpecialMode()) {
            speedRadioGroup.setVisibility(View.VISIBLE);
        }
    }

    public boolean isClipViewShown() {
        return clipView.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds one empty page per filter so that swipes over the camera map one-to-one to filter
     * indices, links this pager to the supplied one so they move together, and routes its scroll
     * events through pageChangeHelper into onEnter and onSelected. Until this runs,
     * findFilterIndex cannot move the pagers.
     */
    public void setupFilterViewPager(List<VideoFilterModel> list, ViewPager viewPager) {
        if (context == null || list == null || viewPager == null) {
            return;
        }
        final int count = list.size();
        LayoutInflater inflater = LayoutInflater.from(context);
        filterViewPager = (ViewPager)findViewById(R.id.record_filter_viewpager);
        filterPageViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View pageLayer = inflater.inflate(R.layout.record_view_pager_layer, null);
            filterPageViews.add(pageLayer);
        }
        filterPagerAdapter = new FilterPagerAdapter(filterPageViews);
        filterViewPager.setAdapter(filterPagerAdapter);
        filterViewPager.setFollowViewPager(viewPager);
        filterViewPager.setBaseRecordView(this);
        // The helper is told the page count so onEnter can recognise the last page; skim-over is
        // disabled.
        pageChangeHelper.setCallback(this);
        pageChangeHelper.setSkimOver(false);
        pageChangeHelper.setTotalCount(list.size());
        filterViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageChangeHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                pageChangeHelper.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageChangeHelper.onPageScrollStateChanged(state);
            }
        });

    }

    /**
     * Turns raw pager scroll offsets into the enter, leave and select callbacks this class
     * implements.
     */
    private PageChangeHelper pageChangeHelper = new PageChangeHelper();
    /**
     * Records which half of the two-filter blend was last fully shown, for reportFilterUsed; it
     * starts true, meaning the first filter.
     */
    private boolean useFirstFilter = true;

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean rightToLeft) {
        // Reaching the last page fully shows a tip that no more filters follow.
        if (enterPercent == 1.0 && index == totalCount -1) {
            if (context != null) {
                ToastUtils.show(context, R.string.record_video_filter_last_item_tips);
            }
        }
        // At the start of a swipe, the first 5 percent rebuilds the pair around the entering page,
        // so the blend that follows mixes the right two filters.
        if (enterPercent <= 0.05) {
            updateFilterPair(index, rightToLeft);
        }
        // The split moves with the swipe. Going right to left, an enterPercent of 0.3 gives a
        // split of 0.7; going left to right it gives 0.3.
        if (enterPercent < 1.0) {
            if (rightToLeft) {
                setFilterPercent(1 - enterPercent);
            } else {
                setFilterPercent(enterPercent);
            }
        }
        // Once the page settles, the single filter is applied through setRecordFilterViewChecked
        // and the split is pinned to its end (0 for right-to-left, 1 otherwise), which also fixes
        // useFirstFilter.
        if (enterPercent == 1.0) {
            setRecordFilterViewChecked(index);
            if (rightToLeft) {
                setFilterPercent(0);
            } else {
                setFilterPercent(1);
            }
        }
        AppLog.i("BaseRecordView onEnter  index = " + index + " rightToLeft = " + rightToLeft + " enterPercent = " + enterPercent );
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean rightToLeft) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Updates the filter label to the selected page's display name; an index the list cannot
        // resolve leaves the label as it is.
        VideoFilterModel videoFilterModel = getFilterModel(index);
        if (videoFilterModel != null && filterListButtonText != null) {
            filterListButtonText.setText(videoFilterModel.getThemeDisplayName());
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    /**
     * For a right-to-left swipe the entering page is the second slot, so index 3 gives the pair 2
     * and 3; otherwise it is the first slot, giving 3 and 4. At index 0 going right to left,
     * current is -1, the model is null and nothing changes.
     */
    private void updateFilterPair(int index, boolean rightToLeft) {
        if (rightToLeft) {
            currentFilterIndex = index - 1;
            nextFilterIndex = index;
        } else {
            currentFilterIndex = index;
            nextFilterIndex = index + 1;
        }
        final VideoFilterModel current = getFilterModel(currentFilterIndex);
        final VideoFilterModel next = getFilterModel(nextFilterIndex);

        if (current != null && next != null) {
            // Both filters are read from the same filterPath directory, so only the theme ids
            // differ between the two halves of the JSON.
            filterJson = String.format(Locale.getDefault(), "{\"filter_name_1\":\"%s\",\"filter_path_1\":\"%s\",\"filter_name_2\":\"%s\",\"filter_path_2\":\"%s\"}",
                    current.getThemeID(), filterPath, next.getThemeID(), filterPath);
            AppLog.i("BaseRecordView  current = " + current.getThemeID() +" next = " + next.getThemeID() + " index = " + index + " rightToLeft = "+rightToLeft);
            if (videoEditInterface != null && !TextUtils.isEmpty(filterJson)) {
                videoEditInterface.changeCameraFilter("Two pass filter", filterJson);
            }

            // Keys 0 and 1 hold the display names of the current and next filter, matching
            // useFirstFilter in reportFilterUsed.
            if (filterNames != null) {
                filterNames.put(0, current.getThemeDisplayName());
                filterNames.put(1, next.getThemeDisplayName());
            }
        }
    }

    /**
     * useFirstFilter changes only at exact 0 or 1; intermediate values keep the last settled
     * choice. Values outside 0 to 1 are not sent to the native filter.
     */
    private void setFilterPercent(float percent) {
        if (percent == 1) {
            useFirstFilter = true;
        } else if (percent == 0) {
            useFirstFilter = false;
        }
        if (videoEditInterface != null && percent >= 0 && percent <= 1) {
            videoEditInterface.changeCameraFilterParamFlt("MPT 3D Lut two pass filter div pos", percent);
        }
    }

    /**
     * A negative index returns null. An index at or past the end returns the element at count - 1;
     * with 10 filters, index 10 yields element 9.
     */
    private VideoFilterModel getFilterModel(int index) {
        VideoFilterModel videoFilterModel = null;
        if (filterFingerView != null && filterFingerView.getVideoFilterModelLists() != null) {
            final int count = filterFingerView.getVideoFilterModelLists().size();
            if (index >= 0 && index < count) {
                videoFilterModel = filterFingerView.getVideoFilterModelLists().get(index);
            } else if (index >= count) {
                videoFilterModel = filterFingerView.getVideoFilterModelLists().get(count -1);
            }
        }
        return videoFilterModel;
    }

    /**
     * Replaces the two-pass blend with the single settled filter and makes it the view's current
     * filterId.
     */
    private void setRecordFilterViewChecked(int index) {
        VideoFilterModel videoFilterModel = getFilterModel(index);
        if (videoFilterModel != null) {
            filterId = videoFilterModel.getThemeID();
            setFilterPath(filterId, filterPath);
        }
    }

    /**
     * Display names of the pair last built by updateFilterPair, keyed 0 and 1.
     */
    private Map<Integer, String> filterNames = new HashMap<>();

    /**
     * Opens the countdown settings panel; dismissTopOverlay closes it again when the panel is the
     * first open overlay.
     */
    public void showDirectTimeToast() {
        if (countDownViewLayout != null && countDownView != null) {
            countDownView.setVisibility(View.VISIBLE);
            countDownViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the display name of whichever half was last fully shown. Before any pair has been
     * built the map is empty, so the key is null.
     */
    public void reportFilterUsed() {
        String key = "";
        if (filterNames != null) {
            if (useFirstFilter) {
                key = filterNames.get(0);
            } else {
                key = filterNames.get(1);
            }
        }
        StatisticsHelper.onEvent(context, "FilterUsed", key);
    }

    /**
     * Does nothing unless the checkbox, the context and the session are all present; otherwise the
     * checkbox state is passed to the session as the ghost-mix flag.
     */
    public void applyGhostMix(RecordSession recordSession) {
        if (ghostMixCheckBox != null && context != null && recordSession != null) {
            final boolean ghostChecked = ghostMixCheckBox.isChecked();
            ghostMixCheckBox.setChecked(ghostChecked);
            recordSession.setGhostMix(ghostChecked);
        }
    }

    public void hideArView() {
        arClickLayout.setVisibility(View.GONE);
    }

    public void showArView() {
        arClickLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Mode 0 gives a full-screen camera and shrinks the playback layout to 1x1. Mode 1 keeps the
     * full-screen camera with a small playback window at the bottom left. Mode 101 sets the play
     * area to the screen width by 8/9 of it, 64dp from the top, with the camera on the right half
     * and the mask on the left. Any other mode changes nothing.
     */
    public void  setLayoutMode(int layoutMode ){
        RelativeLayout.LayoutParams playLayoutParams = (RelativeLayout.LayoutParams)playLayout.getLayoutParams();
        RelativeLayout.LayoutParams playMvLayoutParams = (RelativeLayout.LayoutParams)playMvLayout.getLayoutParams();
        RelativeLayout.LayoutParams glViewParams = (RelativeLayout.LayoutParams)glView.getLayoutParams();
        switch (layoutMode) {
            case 0: {
                playLayoutParams.width = DeviceUtils.getScreenWidth(context);
                playLayoutParams.height = DeviceUtils.getScreenHeight(context);
                playLayoutParams.topMargin = 0;
                playLayout.setLayoutParams(playLayoutParams);
                // A 1x1 size keeps the playback layout in the hierarchy while making it
                // effectively invisible.
                playMvLayoutParams.width = 1;
                playMvLayoutParams.height = 1;
                playMvLayout.setLayoutParams(playMvLayoutParams);
                glViewParams.width = DeviceUtils.getScreenWidth(context);
                glViewParams.height =  DeviceUtils.getScreenHeight(context);
                glView.setLayoutParams(glViewParams);

                speedRadioGroup.setVisibility(View.VISIBLE);
                maskImage.setVisibility(View.GONE);
                setupRecordClipImgBtnMode(true);
            }
                break;
            case 1: {
                playLayoutParams.width = DeviceUtils.getScreenWidth(context);
                playLayoutParams.height = DeviceUtils.getScreenHeight(context);
                playLayoutParams.topMargin = 0;
                playLayout.setLayoutParams(playLayoutParams);
                layoutMvBottomLeft(playMvLayoutParams);
                glViewParams.width = DeviceUtils.getScreenWidth(context);
                glViewParams.height =  DeviceUtils.getScreenHeight(context);
                glView.setLayoutParams(glViewParams);

                speedRadioGroup.setVisibility(View.GONE);
                maskImage.setVisibility(View.GONE);
                setupRecordClipImgBtnMode(false);
                break;
            }
            case 101: {
                playLayoutParams.width = DeviceUtils.getScreenWidth(context);
                // With a 1080-pixel screen width, the play area is 1080 by 960, and the camera
                // view below is 540 wide and 1080 tall, aligned right.
                playLayoutParams.height = DeviceUtils.getScreenWidth(context)*8/9;
                playLayoutParams.topMargin = DensityUtils.dip2px(context, 64);
                playLayout.setLayoutParams(playLayoutParams);
                layoutMvTopLeft(playMvLayoutParams);
                glViewParams.width = DeviceUtils.getScreenWidth(context)/2;
                glViewParams.height =  DeviceUtils.getScreenWidth(context);
                glViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                glView.setLayoutParams(glViewParams);


                //设置遮罩View位置
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) maskImage.getLayoutParams();
                layoutParams.width = DeviceUtils.getScreenWidth(context)/2;
                layoutParams.height = DeviceUtils.getScreenWidth(context);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                maskImage.setVisibility(View.VISIBLE);

                speedRadioGroup.setVisibility(View.GONE);
                setupRecordClipImgBtnMode(false);
            }
        }
    }
    /**
     * True only for modes 1 and 101, the two modes in which setLayoutMode hides the speed buttons;
     * these callers keep them hidden.
     */
    public boolean isSpecialMode (){
        boolean ret = false;
        if ( null != recordModel ) {
            switch (recordModel.getMode()) {
                case 1:
                case 101: {
                    return true;
                }
                default:;
            }
        }
        return ret;
    }
    /**
     * Only mode 101 uses the mask, so in every other mode the call has no effect.
     */
    public void toggleMaskImage() {
        if ( recordModel != null && recordModel.getMode() == 101) {
            if (maskImage.getVisibility() == View.GONE) {
                maskImage.setVisibility(View.VISIBLE);
            } else {
                maskImage.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Stores the source video size and re-runs the layout for the current mode; the playback
     * layout helpers skip sizing while either dimension is 0.
     */
    public void setPlayVideoWidthAndHeight(int videoWidth, int videoHeight) {
        playVideoWidth = videoWidth;
        playVideoHeight = videoHeight;
        if (null != recordModel) {
            setLayoutMode(recordModel.getMode());
        }
    }

    private float playVideoWidth = 0;
    private float playVideoHeight = 0;

    /**
     * Fits the video into a box scaled from a 375 by 667 reference screen. On such a screen,
     * square video gets 150 by 150, portrait 720x1280 gets a height of 222 and a width of
     * 720*222/1280, about 124, and landscape 1280x720 gets a width of 180 and a height of about
     * 101. The values are truncated to int.
     */
    private void layoutMvBottomLeft(RelativeLayout.LayoutParams layoutParams){
        float newW = 0;
        float newH = 0;
        float maxW = 150*DeviceUtils.getScreenWidth(context)/375.0F;//左下角限制宽度
        float maxWX = 180*DeviceUtils.getScreenWidth(context)/375.0F;
        float maxH = 222*DeviceUtils.getScreenHeight(context)/667.0F;//左下角限制高度
        if ( playVideoWidth != 0 && playVideoHeight != 0) {
            if ( playVideoHeight == playVideoWidth ) {
                newW = maxW;
                newH = maxW;
            } else if ( playVideoHeight > playVideoWidth ) {
                newH = maxH;
                newW = playVideoWidth * newH / playVideoHeight;
            } else if ( playVideoHeight < playVideoWidth ) {
                newW = maxWX;
                newH = playVideoHeight * newW / playVideoWidth;
            }
            layoutParams.width = (int) newW;
            layoutParams.height = (int) newH;
            layoutParams.leftMargin = DensityUtils.dip2px(context, 5);
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 5);
            // Clears any vertical centring left over from mode 101 before pinning the window to
            // the bottom-left corner with a 5dp margin.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            playMvLayout.setLayoutParams(layoutParams);
            if (playMvVideo != null) {
                playMvVideo.resizeVideo(playVideoWidth, playVideoHeight, newW, newH);
            }
        }
        
    }

    /**
     * Sets the width to half the screen. Landscape or square video keeps its aspect: 1280x720 on a
     * 1080 screen gives 540 by 303. Portrait video multiplies 8/9 of the screen width by a ratio
     * of widths: 720x1280 gives a scale of 720/540 and a height of 1280.
     */
    private void layoutMvTopLeft(RelativeLayout.LayoutParams layoutParams){
        if ( playVideoWidth != 0 && playVideoHeight != 0) {
            float maxW = DeviceUtils.getScreenWidth(context)/2;
            float newW = 0;
            float newH = 0;
            float maxH = 8*DeviceUtils.getScreenWidth(context)/9;

            newW = DeviceUtils.getScreenWidth(context)/2;
            if (playVideoHeight <= playVideoWidth ) {
                newH = playVideoHeight/playVideoWidth * newW;
            } else {
                // The ratio is taken so that it is never below 1, whichever of newW and the video
                // width is larger.
                float scale = newW > playVideoWidth ? newW/playVideoWidth : playVideoWidth/newW;
                newH = 8*DeviceUtils.getScreenWidth(context)/9 *scale;
            }
            layoutParams.width = (int) newW;
            layoutParams.height = (int) newH;
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            playMvLayout.setLayoutParams(layoutParams);

            if (playMvVideo != null) {
                // Only the size passed to resizeVideo is capped at half the width and 8/9 of the
                // width; the layout parameters set above keep the uncapped height.
                if ( newW >= maxW ) {
                    newW = maxW;
                }
                if ( newH >= maxH ) {
                newH = maxH;
                }
                playMvVideo.resizeVideo(playVideoWidth, playVideoHeight, newW, newH);
             }
        }
    }
    /**
     * Paired with showTopAndRight; the countdown and recording states hide these bars, and
     * panel-closing paths bring them back.
     */
    private void hideTopAndRight(){
        topGoneLayout.setVisibility(View.GONE);
        rightFunctionLayout.setVisibility(View.GONE);
    }
    private void showTopAndRight(){
        topGoneLayout.setVisibility(View.VISIBLE);
        rightFunctionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the hint button and hides it after 3 seconds through the shared handler, so a
     * countdown cancel in the meantime drops the hide and leaves the button visible.
     */
    public void showDirectTimeToastButton() {
        directTimeToastButton.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                directTimeToastButton.setVisibility(View.GONE);
            }
        }, 3000);
    }
}
