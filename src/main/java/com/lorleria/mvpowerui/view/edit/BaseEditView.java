/*
 * Builds and drives a video editing screen: a preview surface with a play button, a right-hand
 * column of actions, a bottom effect panel with three tabs (press-and-hold filter effects, time
 * effects, themes), a swipeable filter strip and a cover picker fragment. User input is turned
 * into calls on the EditSession handed in through setEditSessionAndListener, and screen-level
 * events go out through BaseEditViewListener. The panels share state through selection fields
 * (pending theme, filter and time-effect choices), the in-progress press effect and flags that
 * mark the effect or theme UI as stale. setFragmentManager must be called before
 * setEditSessionAndListener, because the latter hands the session to the cover fragment one second
 * later and touch handling reads the voice layout. Most methods dereference mEditSession without a
 * check, so the session must be set before the user can interact.
 */
package com.lorleria.mvpowerui.view.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorleria.mvpowerlibrary.wrapper.MVEPlayer;
import com.lorleria.mvpowerlibrary.wrapper.MVETheme;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelCostar;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEFilterEffectEditInfo;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPlayResizeAnimator;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVETimeEffect;
import com.lorleria.mvpowerui.R;
import com.lorleria.mvpowerui.dataservice.edit.EditSession;
import com.lorleria.mvpowerui.dataservice.info.InfoRequestResult;
import com.lorleria.mvpowerui.publish.MVUConfigure;
import com.lorleria.mvpowerui.view.UiSeeKBar;
import com.lorleria.mvpowerui.view.seprogressbar.SEFilterProgressBar;
import com.lorleria.mvpowerui.view.seprogressbar.SEProgressBar;
import com.lorleria.mvpowerui.view.seprogressbar.SETimeProgressBar;
import com.lorleria.mvpowerui.view.seprogressbar.SeFilterDistance;
import com.lorleria.mvpowerui.view.videoselect.lib.tools.DoubleUtils;
import com.lorleria.mvpowerui.view.videoselect.lib.widget.BarAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import evmetia.veenginev4.scene.MScene;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import com.jakewharton.rxbinding2.view.RxView;
import unnamed.FilterEffectItem;
import unnamed.DensityUtils;
import unnamed.TimeEffectAdapter;
import unnamed.FilterAdapter;
import unnamed.FilterEffectAdapter;
import unnamed.ThemeAdapter;
import unnamed.NetworkUtils;
import unnamed.EffectItem;
import unnamed.NoneFilterItem;
import unnamed.EmptyThemeItem;
import unnamed.FilterItem;
import unnamed.FilterThemeItem;
import unnamed.ThemeItem;
import unnamed.CameraThemeBase;
import unnamed.TimeEffectItem;
import unnamed.ResourceManager;
import unnamed.ConfirmDialog;
import unnamed.LoadingDialog;
import unnamed.CoverFragment;
import unnamed.SpaceItemDecoration;
import tv.yixia.component.third.image.ImageLoader;
import unnamed.ToastUtils;
import unnamed.EditSessionHelper;
import unnamed.EditStatistics;

/**
 * Registers itself as the callback for the progress bars, all four adapters and the cover
 * fragment, so every user action in the layout funnels into this one class and its shared fields.
 */
public class BaseEditView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener,
        SEFilterProgressBar.OnUpdateMarkDistanceListener, TimeEffectAdapter.OnItemClickListener, FilterAdapter.OnItemClickListener, FilterAdapter.OnAdjustClickListener, FilterEffectAdapter.OnItemTouchListener, ThemeAdapter.OnItemClickListener, CoverFragment.OnChangeListener {
    /**
     * Number of thumbnail frames requested from the session, and the number of ImageViews created
     * for each progress bar background; setProgressBg indexes both lists with pos, so pos must
     * stay between 0 and 14.
     */
    private static final int THUMB_FRAME_COUNT = 15;

    /**
     * Sentinel meaning a press effect has not yet recorded its start time; the fling handlers also
     * use it as the lower bound for mSelectFilterPos.
     */
    private static final int START_PROGRESS_INIT_NUM = -1;
    /**
     * Gap, in dp, between items in the three horizontal effect lists; DensityUtils converts it to
     * pixels for each SpaceItemDecoration.
     */
    private static final int TIME_EFFECT_ITEMDECORATION = 10;
    /**
     * Delay between touching a press-effect item and applying it. If the finger lifts first,
     * ACTION_UP sees the start still at -1, skips the submit and nulls mOprFilterEffect, so the
     * pending runnable then does nothing.
     */
    private static final int ADD_PRESS_EFFECT_TIME_DELAY = 100;
    /**
     * Debounce for the time bar mark: the time effect value is applied only after the mark stays
     * still this long. Added to the seek throttle below, it gives the 300 ms wait before the
     * filter name fades.
     */
    private static final int LAY_THEMB_TIME_DELAY = 200;
    /**
     * Throttle window for seeks driven by progress bar thumbs; only the first position in each 100
     * ms window is applied.
     */
    private static final int LAY_THEMB_PLAY_TIME_DELAY = 100;
    /**
     * Delay before updating the filter name after a fling wraps around the list, giving the jump
     * scroll time to finish.
     */
    private static final int DELAY_TIME = 300;
    private static final int DEFAULT_THUMB_WIDTH = 50;//默认缩略图宽度
    /**
     * A fling counts as a filter swipe only if the finger travels more than DISTANCE pixels
     * horizontally and the absolute X velocity exceeds VELOCITY.
     */
    private static final int DISTANCE = 100;    //滑动界限
    private static final int VELOCITY = 200;
    /**
     * Alpha for the music store button: full when the project has music, half otherwise. Only the
     * look changes; the click handler still checks hasProjectMusic.
     */
    private static final float MUSIC_STORE_ENABLE_ALPHA = 1.0F;
    private static final float MUSIC_STORE_UNABLE_ALPHA = 0.5F;
    private Context mContext;
    private RelativeLayout mRlBottomEffectLayout;
    private LinearLayout mLLRightOprLayout;
    private RelativeLayout mChangeCoverLayout;
    private SurfaceView mSurfaceView;
    private TextView mTextVideoCover;
    private ImageView mVideoPlay;
    private TextView mTextVideoVolume;
    private TextView mTextAddEffect;
    private TextView mTextMusicStore;
    private View mBackBtn;
    private TextView mTextUndoEffect;
    private ImageView mImageCancelEffect;
    private ImageView mImageSaveEffect;
    private RadioGroup mRGEffectTab;
    private View mLlFilterEffect;
    private LinearLayout mFilterProBG;
    /**
     * Thumbnail ImageViews laid side by side behind the filter progress bar; filled by
     * createProgressBgImage and updated by setProgressBg.
     */
    private List<ImageView> mProBgList = new ArrayList<>();
    /**
     * Same thumbnails for the time progress bar; kept the same length as mProBgList because
     * setProgressBg writes to both at one index.
     */
    private List<ImageView> mTimeProBgList = new ArrayList<>();
    private LinearLayout mTimeProBG;
    private LinearLayout mLlTimeEffect;
    private RecyclerView mTimeEffectRecycle;
    private RecyclerView mFilterEffectRecycle;
    private RelativeLayout mRlThemeEffect;
    private RecyclerView mThemeRecycle;
    private RelativeLayout mRelativeThemefail;
    private Button mReloadBtn;
    private RelativeLayout mLayoutEffectError;
    private Button mPressEffectReloadBtn;

    /**
     * Optional receiver of screen-level events; every call site checks it for null.
     */
    private BaseEditViewListener mViewListener;
    private TimeEffectAdapter mTimeEffectAdapter;
    private FilterEffectAdapter mFilterEffectAdapter;
    private ThemeAdapter mThemeAdapter;

    /**
     * Set only in setEditSessionAndListener. Many handlers dereference it without a check, so it
     * must be assigned before the view receives input.
     */
    private EditSession mEditSession;
    /**
     * Slides the bottom effect panel in and out; isShow() is used to avoid showing or hiding it
     * twice.
     */
    private BarAnimation mEffectAnimation;

    private SEFilterProgressBar mSEPFilterProgress;
    private SETimeProgressBar mSEPTimeProgress;

    private ConfirmDialog mClearCurEffectDialog;
    private ConfirmDialog mClearAllEffectDialog;

    /**
     * Segment of the press effect currently held down: created on ACTION_DOWN, given a start time
     * by the delayed runnable, and closed and nulled on ACTION_UP or CANCEL, or when playback
     * stops while the finger is still down.
     */
    private SeFilterDistance mOprFilterEffect;
    private LinearLayout mLlFilterLayout;
    private RecyclerView mFilterRecycle;
    private ImageView mFilterBack;
    private FilterAdapter mFilterAdapter;

    private UiSeeKBar mFilterSeekBar;
    private FrameLayout mSeekLayout;
    private BarAnimation mFilterAdjustAnimation;
    private RadioButton mRadioTheme;
    private SimpleDraweeView mThemeTips;
    private RelativeLayout mThemeNewTips;
    private Button mFilterReload;
    private BarAnimation mFilterListAnimation;
    private BarAnimation mThemeTipsAnimation;
    private FrameLayout mEditFilterLayout;
    private RecyclerView mEditFilter;
    /**
     * Theme picked in the theme list, kept so the change-theme dialog can apply it if the user
     * confirms.
     */
    private CameraThemeBase mSelectThemeInfo;
    /**
     * Filter picked in the filter strip, kept for the change-filter dialog's confirm handler.
     */
    private EffectItem mSelectFilterInfo;
    /**
     * Index of the selected filter in the strip; the fling handlers step it forward or back and
     * wrap it around the list size.
     */
    private int mSelectFilterPos;
    private GestureDetectorCompat mGestureDetector;
    private EditVoiceLayout mEditVoiceLayout;
    private CoverFragment mCoverFragment;
    private Animation mFilterTextScaleStart;
    private Animation mFilterTextScaleFinish;
    private TextView mFilterNameTxt;
    private ConfirmDialog mChangeThemeDialog;
    private ConfirmDialog mChangeEffectDialog;
    private ConfirmDialog mChangeFilterDialog;
    /**
     * Mark of the last time-effect item clicked; the change-effect dialog reads it to replay that
     * choice after confirmation.
     */
    private String mSelectTimeEffect;

    /**
     * Timestamp shared by cancel and save to reject taps that come less than 500 ms after the
     * previous one.
     */
    private long mClickLastTime;
    /**
     * Set when cancel or save starts the player resize and cleared in resizePlayBtnLayout; while
     * set, a Paused status does not reposition the play button.
     */
    private boolean mResizeLoading;
    private LoadingDialog mCoverLoadingDialog;
    /**
     * Starts true and is set true again whenever a press-effect touch ends. Checking the theme tab
     * while it is true calls recoverThemeUI.
     */
    private boolean mThemeDelay;
    /**
     * Set by selectTheme and cleared by recoverEffectUI, so switching to the filter or time tab
     * rebuilds their marks only after a theme change.
     */
    private boolean mEffectDelay;
    /**
     * Tab checked when the session is attached (theme, or filter when theme editing is
     * unavailable); updated whenever the filter or time tab is chosen.
     */
    private int mOldThemeTab;
    private TextView mTxtFilter;
    private TextView mThemeNew;

    private boolean mIsDefaultEffectFlag = true; // 首次切换到特效标签前为 true

    public BaseEditView(Context context) {
        super(context);
        setContentView(context);
    }

    public BaseEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    public BaseEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView(context);
    }

    /**
     * Setup order matters: inflate before looking up views, create adapters and dialogs in
     * initVariable before initListener attaches to them, and load the animations that the
     * callbacks use later.
     */
    private void setContentView(Context context) {
        mContext = context;
        mResizeLoading = false;
        mThemeDelay = true;
        mSelectFilterPos = 0;
        LayoutInflater.from(context).inflate(R.layout.view_edit_base_layout, this);
        initViews();
        initVariable();
        initListener();
        initAnimator();
    }

    private void initViews() {
        mLLRightOprLayout = (LinearLayout) findViewById(R.id.ll_edit_right_opr_layout);
        mSurfaceView = (SurfaceView) findViewById(R.id.sur_edit_surfaceview);
        mVideoPlay = (ImageView) findViewById(R.id.image_edit_videoplay_pause);
        mTextVideoCover = (TextView) findViewById(R.id.txt_edit_right_cover);
        mTextVideoVolume = (TextView) findViewById(R.id.txt_edit_right_volume);
        mTextMusicStore = (TextView) findViewById(R.id.txt_edit_music_store);
        mTextAddEffect = (TextView) findViewById(R.id.txt_edit_add_effect);
        mChangeCoverLayout = (RelativeLayout) findViewById(R.id.change_cover_fragment_layout);
        mBackBtn = findViewById(R.id.iv_back_btn);
        mRlBottomEffectLayout = (RelativeLayout) findViewById(R.id.rl_edit_bottom_effect_layout);
        mTextUndoEffect = (TextView) findViewById(R.id.txt_edit_undo_effect);
        mImageCancelEffect = (ImageView) findViewById(R.id.image_edit_cancel_effect);
        mImageSaveEffect = (ImageView) findViewById(R.id.image_edit_done_effect);
        mRGEffectTab = (RadioGroup) findViewById(R.id.rg_edit_effect_tab);
        mLlFilterEffect = findViewById(R.id.ll_edit_filter_effect_layout);
        mSEPFilterProgress = (SEFilterProgressBar) findViewById(R.id.bar_edit_filter_effect);
        mFilterProBG = (LinearLayout) findViewById(R.id.ll_edit_filter_progress_bg);
        mLlTimeEffect = (LinearLayout) findViewById(R.id.ll_edit_time_effect_layout);
        mSEPTimeProgress = (SETimeProgressBar) findViewById(R.id.bar_edit_time_effect);
        mTimeProBG = (LinearLayout) findViewById(R.id.ll_edit_time_progress_bg);
        mTimeEffectRecycle = (RecyclerView) findViewById(R.id.rcy_edit_time_effect_list);
        mFilterEffectRecycle = (RecyclerView) findViewById(R.id.rcy_edit_filter_effect_list);
        mRlThemeEffect = (RelativeLayout) findViewById(R.id.ll_edit_theme_effect_layout);
        mThemeRecycle = (RecyclerView) findViewById(R.id.rcy_edit_theme_effect_list);
        mRelativeThemefail = (RelativeLayout) findViewById(R.id.rl_edit_theme_failed);
        mReloadBtn = (Button) findViewById(R.id.btn_view_theme_reload);
        mLayoutEffectError = (RelativeLayout) findViewById(R.id.rl_edit_press_effect_failed);
        mPressEffectReloadBtn = (Button) findViewById(R.id.btn_view_press_effect_reload);
        mLlFilterLayout = (LinearLayout) findViewById(R.id.ll_filter_list_layout);
        mFilterRecycle = (RecyclerView) findViewById(R.id.rcy_edit_filter_list);
        mFilterBack = (ImageView) findViewById(R.id.image_edit_filter_back);
        mFilterSeekBar = (UiSeeKBar) findViewById(R.id.edit_seek_filter);
        mSeekLayout = (FrameLayout) findViewById(R.id.layout_edit_filter_seek);
        mRadioTheme = (RadioButton) findViewById(R.id.rbtn_edit_tab_theme);

        mThemeTips = (SimpleDraweeView) findViewById(R.id.image_edit_themeorfilter_tips);
        mThemeNew = (TextView) findViewById(R.id.text_theme_new);
        mThemeNewTips = (RelativeLayout) findViewById(R.id.image_edit_themeorfilter_tips_layout);
        mTxtFilter = (TextView) findViewById(R.id.txt_edit_update_filter);
        mEditFilterLayout = (FrameLayout) findViewById(R.id.layout_root_edit_filter);
        mEditFilter = (RecyclerView) findViewById(R.id.edit_filter_recyclerView);
        mFilterReload = (Button) findViewById(R.id.btn_view_reload);
        mFilterNameTxt = (TextView) findViewById(R.id.tv_edit_filter_name);
        // Show/hide helpers for the filter strip, the new-theme tips banner and the filter
        // strength seek bar; visibility is tracked through isShow().
        mFilterListAnimation = new BarAnimation(mEditFilterLayout, Animation.RELATIVE_TO_SELF, false);
        mThemeTipsAnimation = new BarAnimation(mThemeNewTips, 3, false);

        mFilterAdjustAnimation = new BarAnimation(mSeekLayout, Animation.RELATIVE_TO_SELF, false);
        // Single taps on the preview toggle playback. Double taps do nothing. Horizontal flings
        // switch filters, but only when no effect, cover or voice panel is open and the session
        // allows swipes and tips.
        mGestureDetector = new GestureDetectorCompat(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                //双击
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onClickSurfaceView();
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // mEditVoiceLayout comes from setFragmentManager, so a fling before that call
                // would fail here.
                if (!isShowEffectViews() && !isShowCoverViews() && !mEditVoiceLayout.voiceLayoutIsShow() && !mEditSession.isFilterSwipeDisabled() && !mEditSession.isEffectTipsDisabled()) {
                    onFlingFilter(e1, e2, velocityX, velocityY);
                }
                return false;
            }
        });


        // When configured without a music store, the button is removed from the layout rather than
        // dimmed.
        if (MVUConfigure.getInstance().isWithoutMusicStore()) {
            mTextMusicStore.setVisibility(GONE);
        }

    }

    private void initVariable() {
        // Each list gets its own single-row horizontal GridLayoutManager, because a RecyclerView
        // LayoutManager can be attached to only one RecyclerView.
        GridLayoutManager timeEffectLayoutManager = new GridLayoutManager(mContext, 1);
        timeEffectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterEffectRecycle.setLayoutManager(timeEffectLayoutManager);
        mFilterEffectRecycle.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mContext, (float) TIME_EFFECT_ITEMDECORATION)));
        mFilterEffectAdapter = new FilterEffectAdapter(mContext);
        mFilterEffectRecycle.setAdapter(mFilterEffectAdapter);

        GridLayoutManager filterEffectLayoutManager = new GridLayoutManager(mContext, 1);
        filterEffectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTimeEffectRecycle.setLayoutManager(filterEffectLayoutManager);
        mTimeEffectRecycle.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mContext, (float) TIME_EFFECT_ITEMDECORATION)));
        mTimeEffectAdapter = new TimeEffectAdapter(mContext);
        mTimeEffectRecycle.setAdapter(mTimeEffectAdapter);

        GridLayoutManager themeLayoutManager = new GridLayoutManager(mContext, 1);
        themeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mThemeRecycle.setLayoutManager(themeLayoutManager);
        mThemeRecycle.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mContext, (float) TIME_EFFECT_ITEMDECORATION)));
        mThemeAdapter = new ThemeAdapter(mContext);
        mThemeRecycle.setAdapter(mThemeAdapter);

        GridLayoutManager filterLayoutManager = new GridLayoutManager(mContext, 1);
        filterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEditFilter.setLayoutManager(filterLayoutManager);
        // The filter adapter also receives its layout manager and RecyclerView, unlike the other
        // adapters.
        mFilterAdapter = new FilterAdapter(mContext, filterLayoutManager, mEditFilter);
        mEditFilter.setAdapter(mFilterAdapter);

        // The effect panel animation runs for only 50 ms, so the panel is almost immediately
        // visible or hidden.
        mEffectAnimation = new BarAnimation(mRlBottomEffectLayout, Animation.RELATIVE_TO_SELF, false);
        mEffectAnimation.setAnimalDuring(50);
        // Confirmation shown when leaving the effect panel with unsaved changes; its handlers are
        // set in initListener.
        mClearCurEffectDialog = new ConfirmDialog(mContext, R.style.dialogstyle);
        mClearCurEffectDialog.setCancelText(getResources().getString(R.string.edit_dialog_cancel));
        mClearCurEffectDialog.setSureText(getResources().getString(R.string.edit_dialog_sure));
        mClearCurEffectDialog.setTitle(getResources().getString(R.string.edit_clear_cur_effect));
        mClearAllEffectDialog = new ConfirmDialog(mContext, R.style.dialogstyle);
        mClearAllEffectDialog.setCancelText(getResources().getString(R.string.edit_dialog_sure));
        mClearAllEffectDialog.setSureText(getResources().getString(R.string.edit_dialog_cancel));
        mClearAllEffectDialog.setTitle(getResources().getString(R.string.edit_clear_all_effect));
        // Progress dialog shown while the cover fragment loads frames; onLoadProgress sets its max
        // and progress.
        mCoverLoadingDialog = new LoadingDialog(mContext, R.style.dialogstyle);
        mCoverLoadingDialog.initView();
        mCoverLoadingDialog.setMessage(getResources().getString(R.string.edit_cover_loading));

        // Three confirmation dialogs guard switching between themes, time or press effects, and
        // filters, since those choices replace one another. In their handlers, onSureClick applies
        // the pending choice and onCancelClick restores the previous selection.
        mChangeThemeDialog = new ConfirmDialog(mContext, R.style.dialogstyle);
        mChangeThemeDialog.setCancelText(getResources().getString(R.string.edit_to_change_theme_sure));
        mChangeThemeDialog.setSureText(getResources().getString(R.string.edit_to_change_theme_giveup));
        mChangeThemeDialog.setTitle(getResources().getString(R.string.edit_to_change_theme_dialog_title));

        mChangeEffectDialog = new ConfirmDialog(mContext, R.style.dialogstyle);
        mChangeEffectDialog.setCancelText(getResources().getString(R.string.edit_to_change_effect_sure));
        mChangeEffectDialog.setSureText(getResources().getString(R.string.edit_to_change_effect_giveup));
        mChangeEffectDialog.setTitle(getResources().getString(R.string.edit_to_change_effect_dialog_title));

        mChangeFilterDialog = new ConfirmDialog(mContext, R.style.dialogstyle);
        mChangeFilterDialog.setCancelText(getResources().getString(R.string.edit_to_change_filter_sure));
        mChangeFilterDialog.setSureText(getResources().getString(R.string.edit_to_change_filter_giveup));
        mChangeFilterDialog.setTitle(getResources().getString(R.string.edit_to_change_filter_dialog_title));
    }

    /**
     * Adds the cover picker into its container and keeps the voice layout used by touch handling.
     * It must run before setEditSessionAndListener, whose delayed runnable calls mCoverFragment.
     */
    public void setFragmentManager(FragmentManager fragmentManager, EditVoiceLayout editVoiceLayout) {
        mEditVoiceLayout = editVoiceLayout;
        mCoverFragment = new CoverFragment();
        mCoverFragment.setOnChangeListener(this);
        // commit() schedules the transaction, so the fragment is attached asynchronously.
        fragmentManager.beginTransaction().add(R.id.change_cover_fragment_layout, mCoverFragment).commit();
    }

    private void initListener() {
        mSurfaceView.setOnTouchListener(this);
        mTextVideoCover.setOnClickListener(this);
        mTextVideoVolume.setOnClickListener(this);
        mTextMusicStore.setOnClickListener(this);
        mTextAddEffect.setOnClickListener(this);
        mTextUndoEffect.setOnClickListener(this);
        mImageCancelEffect.setOnClickListener(this);
        mImageSaveEffect.setOnClickListener(this);
        mVideoPlay.setOnClickListener(this);
        mFilterReload.setOnClickListener(this);
        mFilterBack.setOnClickListener(this);
        mReloadBtn.setOnClickListener(this);
        mPressEffectReloadBtn.setOnClickListener(this);

        mSEPFilterProgress.setOnUpdateMarkDistanceListener(this);
        mTimeEffectAdapter.setOnItemClickListener(this);
        mFilterEffectAdapter.setOnItemTouchListener(this);
        mThemeAdapter.setOnItemClickListener(this);
        mFilterAdapter.setOnItemClickListener(this);
        mTxtFilter.setOnClickListener(this);
        mFilterAdapter.setOnAdjustClickListener(this);

        // RxBinding click stream, throttled so only the first back tap in each 500 ms reaches the
        // listener.
        RxView.clicks(mBackBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                if (mViewListener != null) {
                    mViewListener.onBackBefore();
                }
            }
        });

        // The onSureClick path keeps the user in the effect panel and only restores the play
        // button. The onCancelClick path discards the edits through onClickCancel.
        mClearCurEffectDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onSureClick() {
                calculatePlayBtnVisible();

                mClearCurEffectDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                onClickCancel();
            }
        });

        mClearAllEffectDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onSureClick() {

            }

            @Override
            public void onCancelClick() {

            }
        });

        // Confirming a filter change applies the stored filter, shows its name with a scale-in
        // animation and schedules the fade-out through onLoadingFinish.
        mChangeFilterDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onSureClick() {
                if (mChangeFilterDialog.isShowing()) {
                    mChangeFilterDialog.dismiss();
                }
                if (mSelectFilterInfo != null) {
                    mFilterNameTxt.setText(mSelectFilterInfo.getName());
                    mFilterNameTxt.setVisibility(VISIBLE);
                    mFilterNameTxt.startAnimation(mFilterTextScaleStart);
                    selectFilterTheme(mSelectFilterInfo);
                    mFilterAdapter.notifyDataSetChanged();
                    onLoadingFinish();
                }
            }

            @Override
            public void onCancelClick() {
                // Declining puts the strip's highlight back on the "no filter" entry.
                mFilterAdapter.setSelectedPosition((int) new NoneFilterItem().getIndex());

            }
        });

        // Confirming applies the stored theme; declining moves the highlight back to the first
        // theme entry.
        mChangeThemeDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onSureClick() {
                if (mChangeThemeDialog.isShowing()) {
                    mChangeThemeDialog.dismiss();
                }
                if (mSelectThemeInfo != null) {
                    selectTheme(mSelectThemeInfo);
                    mThemeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelClick() {
                mThemeAdapter.setSelectedPosition(0);
            }
        });

        // Confirming a time or press effect while a theme is active. On the filter tab, the theme
        // is cleared to the no-effect theme; the press that opened the dialog was consumed without
        // effect, so the user presses again. On the time tab, the pending mark is replayed.
        mChangeEffectDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onSureClick() {
                if (mChangeEffectDialog.isShowing()) {
                    mChangeEffectDialog.dismiss();
                }

                int selectTab = mRGEffectTab.getCheckedRadioButtonId();
                if (selectTab == R.id.rbtn_edit_tab_filter) {
                    mEditSession.setTheme(MVETheme.noEffectTheme());
                } else if (selectTab == R.id.rbtn_edit_tab_time) {
                    // Marks map as b2 to repeat (Shake), b3 to slow motion and b4 to reverse; b1,
                    // or no mark, falls through to normal speed.
                    if (!TextUtils.isEmpty(mSelectTimeEffect) && mSelectTimeEffect.equals("b2")) {
                        onClickRepeat();
                    } else if (!TextUtils.isEmpty(mSelectTimeEffect) && mSelectTimeEffect.equals("b3")) {
                        onClickSlow();
                    } else if (!TextUtils.isEmpty(mSelectTimeEffect) && mSelectTimeEffect.equals("b4")) {
                        onClickReverse();
                    } else {
                        onClickNormal();
                    }
                }

            }

            @Override
            public void onCancelClick() {
                // Declining leaves the session's time effect untouched and only resets the list
                // highlight so that just the Normal item appears selected.
                if (!TextUtils.isEmpty(mSelectTimeEffect)) {
                    List<EffectItem> datas = mEditSession.getEffectList();
                    for (EffectItem item : datas) {
                        if (item instanceof TimeEffectItem) {
                            if (MVETimeEffect.Type.Normal.equals(((TimeEffectItem) item).getEffectType())) {
                                if (!((TimeEffectItem) item).getState().isSelected()) {
                                    ((TimeEffectItem) item).getState().setSelected(true);
                                }
                            } else {
                                ((TimeEffectItem) item).getState().setSelected(false);
                            }
                        }
                    }
                    mTimeEffectAdapter.setData(datas);
                }
            }
        });

        // Switches the bottom panel between the filter, time and theme sections. Each branch
        // reports a statistic whose first argument is 0 for the first filter tab visit, 1 for
        // later ones, 2 for time and 3 for theme, and whose second argument is 2 when the project
        // was imported and 1 otherwise.
        mRGEffectTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn_edit_tab_filter) {
                    if (mIsDefaultEffectFlag) {
                        mIsDefaultEffectFlag = false;
                        EditStatistics.reportTabSwitch(0, mEditSession.isFromImport() ? 2 : 1);
                    } else {
                        EditStatistics.reportTabSwitch(1, !mEditSession.isFromImport() ? 1 : 2);
                    }
                    mFilterAdjustAnimation.hide();
                    mLlFilterEffect.setVisibility(View.VISIBLE);
                    mLlTimeEffect.setVisibility(View.GONE);
                    mRlThemeEffect.setVisibility(View.GONE);
                    // Undo is shown only when the session already holds press effects.
                    if (mEditSession.getFilterEffectCount() > 0) {
                        mTextUndoEffect.setVisibility(VISIBLE);
                    } else {
                        mTextUndoEffect.setVisibility(GONE);
                    }
                    if (mEditSession != null) {
                        if (mEditSession.isPlaying()) {
                            mEditSession.pausePlayback();
                        }
                        // Seeks the preview to the filter bar's play thumb so the picture matches
                        // the bar when the tab opens.
                        mEditSession.seek((int) mSEPFilterProgress.getPlayThumbProgress());
                    }

                    mOldThemeTab = checkedId;
                    // Rebuilds the marks only when a theme change since the last rebuild made them
                    // stale.
                    if (mEffectDelay) {
                        recoverEffectUI();
                    }
                } else if (checkedId == R.id.rbtn_edit_tab_time) {
                    EditStatistics.reportTabSwitch(2, mEditSession.isFromImport() ? 2 : 1);
                    mFilterAdjustAnimation.hide();
                    mLlFilterEffect.setVisibility(View.GONE);
                    // The time tab never shows undo, because undo removes press effects only.
                    mLlTimeEffect.setVisibility(View.VISIBLE);
                    mTextUndoEffect.setVisibility(GONE);
                    mRlThemeEffect.setVisibility(View.GONE);
                    if (mEditSession != null) {
                        if (mEditSession.isPlaying()) {
                            mEditSession.pausePlayback();
                        }
                    }

                    mOldThemeTab = checkedId;
                    if (mEffectDelay) {
                        recoverEffectUI();
                    }

                } else if (checkedId == R.id.rbtn_edit_tab_theme) {
                    EditStatistics.reportTabSwitch(3, mEditSession.isFromImport() ? 2 : 1);
                    // The theme tab hides the other sections, pauses playback and, while
                    // mThemeDelay is set, restores the theme selection.
                    onChangeThemeTab();
                    if (mThemeDelay) {
                        recoverThemeUI();
                    }
                }
            }
        });

        // Thumb drags on the filter bar are pushed into this subject as whole numbers.
        // setFromUser(false) clears the bar's flag after every change.
        final PublishSubject<Integer> subject = PublishSubject.create();
        mSEPFilterProgress.setThumbPositionChangedListener(new SEProgressBar.OnThumbPositionChangedListener() {
            @Override
            public void onThumbPositionChanged(SEProgressBar progressBar, float percent, float distance, boolean fromUser) {
                subject.onNext((int) percent);
                mSEPFilterProgress.setFromUser(false);
            }

            @Override
            public void onThumbMarkPositionChanged(SEProgressBar progressBar, float percent, float distance, boolean fromUser) {

            }

            @Override
            public void onThumbPlayPositionChanged(SEProgressBar progressBar, float percent, float distance, boolean fromUser) {

            }
        });

        // Throttled to the first value per 100 ms and delivered on the main thread, so a fast drag
        // produces at most about ten seeks a second.
        subject.throttleFirst(LAY_THEMB_PLAY_TIME_DELAY, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                int percent = integer;
                // Under the reverse time effect the bar runs backwards, so value v maps to
                // duration minus v; for example, with duration 10000, a thumb at 2500 seeks to
                // 7500.
                if (mEditSession.getCurrentTimeEffect().getEffectType() == MVETimeEffect.Type.Reverse) {
                    percent = mEditSession.getDuration() - percent;
                }
                seekToVideo(Integer.valueOf(String.valueOf(percent)));
            }
        });

        // Time bar thumb moves feed the filter subject above, so they share its throttle and seek.
        // Mark moves go to this separate subject, which changes the time effect value.
        final PublishSubject<Integer> timesubject = PublishSubject.create();
        mSEPTimeProgress.setThumbPositionChangedListener(new SEProgressBar.OnThumbPositionChangedListener() {
            @Override
            public void onThumbPositionChanged(SEProgressBar progressBar, float percent, float distance, boolean fromUser) {
                subject.onNext((int) percent);

            }

            @Override
            public void onThumbMarkPositionChanged(SEProgressBar progressBar, float percent, float distance, boolean fromUser) {
                timesubject.onNext((int) distance);
            }

            @Override
            public void onThumbPlayPositionChanged(SEProgressBar progressBar, float percent, float distance, boolean fromUser) {

            }
        });

        // debounce waits until the mark has been still for 200 ms, so a drag applies one value,
        // the last one.
        timesubject.debounce(LAY_THEMB_TIME_DELAY, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                int effectValue = integer;
                // Same mirroring as seeking: under reverse, a mark at distance d becomes duration
                // minus d.
                if (mEditSession.getCurrentTimeEffect().getEffectType() == MVETimeEffect.Type.Reverse) {
                    effectValue = mEditSession.getDuration() - effectValue;
                }
                if (mEditSession != null) {
                    mEditSession.setTimeEffectValue(effectValue);
                    // Restarts playback with the same argument used everywhere else while the
                    // effect panel is open.
                    mEditSession.startPlay(false);
                }
            }
        });

        // Every progress change becomes the theme index, including programmatic ones:
        // SeekBar.setProgress in onAdjustClick also fires onProgressChanged.
        mFilterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mEditSession != null) {
                    mEditSession.setThemeIndex(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initAnimator() {
        // The start animation is played when a filter name appears; the fade-out animation is
        // played by onLoadingFinish.
        mFilterTextScaleStart = AnimationUtils.loadAnimation(mContext, R.anim.filter_text_scale_loading_start);
        mFilterTextScaleFinish = AnimationUtils.loadAnimation(mContext, R.anim.fadeout);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
     * minimum size first.
     */
    public void setNormalEffectIcon() {
        Drawable drawable = getResources().getDrawable(R.drawable.special_effects_btn);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTextAddEffect.setCompoundDrawables(null, drawable, null, null);
    }

    public void setNewEffectIcon() {
        Drawable drawable = getResources().getDrawable(R.drawable.special_effects_btn_new);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTextAddEffect.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * The icon always switches to the "new" version. The tip image and banner appear only when the
     * session returns a non-empty tips image, and the banner animates in only if it is not already
     * shown.
     */
    public void showNewEffectTips() {
        setNewEffectIcon();
        String tips = mEditSession.getNewThemeTips();
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        ImageLoader.getInstance().displayImage(mContext, mThemeTips, tips, R.drawable.edit_timeeffect_none_wp);
        if (!mThemeTipsAnimation.isShow()) {
            mThemeTipsAnimation.show();
            mThemeTips.setVisibility(VISIBLE);
            mThemeNew.setVisibility(VISIBLE);
        }
    }

    /**
     * Hiding the filter strip also hides the strength seek bar, which sits on top of it.
     */
    public void setEditFilterIsShow(boolean isShowTag) {
        if (isShowTag) {
            mFilterListAnimation.show();
        } else {
            mFilterListAnimation.hide(false);
            mFilterAdjustAnimation.hide();
        }
    }

    /**
     * 判读是否正在展示视频滤镜视图
     */
    public boolean isShowFilterView() {
        // Visibility of the filter strip's root decides whether surface taps are ignored in
        // onClickSurfaceView.
        return mEditFilterLayout.getVisibility() == VISIBLE;
    }

    /**
     * 判读是否正在展示特效视图
     */
    public boolean isShowEffectViews() {
        // Visibility of the bottom panel decides the play button's position and the play mode
        // passed to startPlay.
        return mRlBottomEffectLayout.getVisibility() == VISIBLE;
    }


    /**
     * 可触摸添加过特效的视图是否展示
     */
    public boolean isShowPressableEffectViews() {
        return mLlFilterEffect.getVisibility() == VISIBLE || mLlTimeEffect.getVisibility() == VISIBLE;
    }

    /**
     * 判读是否正在展示封面视图
     */
    public boolean isShowCoverViews() {
        return mChangeCoverLayout.getVisibility() == VISIBLE;
    }

    /**
     * Does nothing while the effect or cover panel is open, so those panels keep the screen to
     * themselves.
     */
    public void setRightLayoutVisible() {
        if (isShowEffectViews() || isShowCoverViews()) {
            return;
        }
        mLLRightOprLayout.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(VISIBLE);
        // The new-theme banner returns with the right column only when tips exist and swipe and
        // tips are not disabled.
        if (mEditSession.hasNewThemeTips() && !mEditSession.isFilterSwipeDisabled() && !mEditSession.isEffectTipsDisabled()) {
            showNewEffectTips();
        }
    }

    public void setRightLayoutINVisible() {
        mLLRightOprLayout.setVisibility(View.INVISIBLE);
        mBackBtn.setVisibility(INVISIBLE);
    }

    /**
     * Forwards playback position to whichever effect bar is visible; on the theme tab neither bar
     * moves.
     */
    public void setPlayProgress(int index, @SuppressWarnings("unused") int len) {
        if (mLlFilterEffect.getVisibility() == VISIBLE) {
            mSEPFilterProgress.setProgress(index);
        } else if (mLlTimeEffect.getVisibility() == VISIBLE) {
            mSEPTimeProgress.setProgress(index);
        }
    }

    /**
     * Pushes the session's time effect items to the time list unchanged; the selection flags are
     * synced in recoverEffectUI.
     */
    public void setTimeEffectData() {
        if (mEditSession != null) {
            List<EffectItem> datas = mEditSession.getEffectList();
            mTimeEffectAdapter.setData(datas);
        }
    }

    /**
     * On success the press-effect list replaces the error layout. On any other result the list is
     * hidden and the retry layout shown, whose button calls loadInfo again.
     */
    public void setFilterEffectData(InfoRequestResult result) {
        if (result == InfoRequestResult.Success) {
            mLayoutEffectError.setVisibility(GONE);
            mFilterEffectRecycle.setVisibility(VISIBLE);
            if (mEditSession != null) {
                List<FilterEffectItem> datas = mEditSession.getFilterList();
                mFilterEffectAdapter.setData(datas);
            }
        } else {
            mFilterEffectRecycle.setVisibility(GONE);
            mLayoutEffectError.setVisibility(VISIBLE);
        }

    }

    /**
     * Only NetworkInvalid shows a network toast; every failure shows the theme retry layout.
     */
    public void setThemeEffectData(InfoRequestResult result) {
        if (result.equals(InfoRequestResult.Success)) {
            if (mEditSession != null) {
                mRelativeThemefail.setVisibility(GONE);
                List<CameraThemeBase> datas = mEditSession.getLocalItems();
                mThemeAdapter.setData(datas);
            }
        } else {
            if (result.equals(InfoRequestResult.NetworkInvalid)) {
                ToastUtils.getInstance().showToast(mContext, getResources().getString(R.string.network_error));
            }
            mRelativeThemefail.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds the strip from the session's item list in order, unwrapping each filter theme to its
     * filter item and turning the "none" item into a NoneFilterItem; other kinds of item are
     * skipped.
     */
    public void setFilterThemeData(InfoRequestResult result) {
        if (result.equals(InfoRequestResult.Success)) {
            if (mEditSession != null) {
                mFilterReload.setVisibility(GONE);
                List<EffectItem> datas = new ArrayList<>();
                List<CameraThemeBase> themeList = mEditSession.getItemList();
                for (CameraThemeBase themeBase : themeList) {
                    if (themeBase.isFilterItem()) {
                        datas.add(((FilterThemeItem) themeBase).getFilterItem());
                    } else if (themeBase.isNoneItem()) {
                        datas.add(new NoneFilterItem());
                    }
                }
                mFilterAdapter.setData(datas);
            }
        } else {
            if (result.equals(InfoRequestResult.NetworkInvalid)) {
                ToastUtils.getInstance().showToast(mContext, getResources().getString(R.string.network_error));
            }
            mFilterReload.setVisibility(VISIBLE);
        }
    }

    /**
     * Running hides the play button. Paused brings it back while the effect panel is open, unless
     * a resize is in progress.
     */
    public void onPlayStatusChange(MVEPlayer.PlayStatus status, @SuppressWarnings("unused") int cur, @SuppressWarnings("unused") int duration) {
        switch (status) {
            case Running:
                mVideoPlay.setVisibility(View.GONE);
                break;
            case Paused:
                if (isShowEffectViews() && !mResizeLoading) {
                    calculatePlayBtnVisible();
                }
                break;
            // When playback ends while a press effect is still held, the segment is closed at the
            // current time as if the finger had lifted; if submitFilter fails, no mark is added.
            case Stopped:
                if (mOprFilterEffect != null && mEditSession != null) {
                    int currentTime = mEditSession.getCurrentTime();
                    if (mEditSession.submitFilter()) {
                        mOprFilterEffect.setStop(currentTime);
                        mSEPFilterProgress.updateMarkDistance(mOprFilterEffect);
                    } else {
                        mOprFilterEffect.setType(0);
                    }
                    mSEPFilterProgress.setType(0);
                    mOprFilterEffect = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The lists stay empty until createProgressBgImage runs, and bitmaps that arrive earlier are
     * dropped; pos indexes both lists.
     */
    public void setProgressBg(int pos, @SuppressWarnings("unused") int duration, Bitmap bitmap) {
        if (mProBgList != null && mProBgList.size() > 0) {
            mProBgList.get(pos).setImageBitmap(bitmap);
            mTimeProBgList.get(pos).setImageBitmap(bitmap);
        }
    }

    /**
     * Centres the play icon vertically: in the space above the effect panel when it is shown,
     * otherwise on the whole screen. For example, with a screen 1920 px high, a 600 px panel and a
     * 120 px icon, the top margin is (1920-600-120)/2 = 600 with the panel, or (1920-120)/2 = 900
     * without it. Heights read before layout are 0.
     */
    public void calculatePlayBtnVisible() {

        int playIconH = mVideoPlay.getHeight();
        int height = DensityUtils.getScreenHeight(mContext);
        int paddingTop = 0;

        int bottmlayoutH = mRlBottomEffectLayout.getHeight();

        int playBtnTop = isShowEffectViews() ? (height - paddingTop - bottmlayoutH - playIconH) / 2 + paddingTop : (height - playIconH) / 2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoPlay.getLayoutParams();
        layoutParams.topMargin = playBtnTop;

        mVideoPlay.setLayoutParams(layoutParams);
        mVideoPlay.setVisibility(View.VISIBLE);
    }

    /**
     * Always uses the above-panel formula for the top margin and then clears mResizeLoading. With
     * the cover picker open it stops there; for Normal status it restores the right column, hides
     * the effect panel and resumes playback.
     */
    public void resizePlayBtnLayout(MVEPlayResizeAnimator.Status act) {

        int screenHeight = DensityUtils.getScreenHeight(mContext);
        int playBtnHeight = mVideoPlay.getHeight();
        int bottomHeight = mRlBottomEffectLayout.getHeight();
        int paddingTop = DensityUtils.dip2px(mContext, 0);

        int topMargin = (screenHeight - paddingTop - bottomHeight - playBtnHeight) / 2 + paddingTop;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoPlay.getLayoutParams();
        layoutParams.topMargin = topMargin;

        mVideoPlay.setLayoutParams(layoutParams);
        mResizeLoading = false;
        if (mChangeCoverLayout.getVisibility() == VISIBLE) {
            return;
        }
        if (act == MVEPlayResizeAnimator.Status.Normal) {
            mLLRightOprLayout.setVisibility(View.VISIBLE);
            if (mEffectAnimation.isShow()) {
                mEffectAnimation.hide();
            }
            mEditSession.startPlay(true);
        }
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    /**
     * The order matters here. Adapters get the session, both bars get the range 0 to duration, and
     * the thumbnail views are created before loadThumbs so that setProgressBg has targets. The
     * cover fragment receives the session one second later on a Handler. Finally, checking the
     * starting tab triggers the tab listener.
     */
    public void setEditSessionAndListener(EditSession editSession, BaseEditViewListener listener) {
        mEditSession = editSession;
        mViewListener = listener;
        mThemeAdapter.setEditSession(editSession);
        mFilterAdapter.setEditSession(editSession);
        setProgressMax();
        createProgressBgImage();
        mEditSession.loadThumbs(DEFAULT_THUMB_WIDTH, THUMB_FRAME_COUNT);
        resizePlayBtnLayout(MVEPlayResizeAnimator.Status.Normal);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCoverFragment.setEditSession(mEditSession);
            }
        }, 1000);
        if (editSession.hasProjectMusic()) {
            mTextMusicStore.setAlpha(MUSIC_STORE_ENABLE_ALPHA);
        } else {
            mTextMusicStore.setAlpha(MUSIC_STORE_UNABLE_ALPHA);
        }
        mEditSession.startPlay(true);

        // Without a target-size video, theme editing is unavailable: the theme tab and the filter
        // button are hidden and the filter tab becomes the starting tab.
        if (mEditSession != null && !mEditSession.hasTargetSizeVideo()) {
            mRadioTheme.setVisibility(GONE);
            mTxtFilter.setVisibility(GONE);
            mOldThemeTab = R.id.rbtn_edit_tab_filter;
        } else {
            mOldThemeTab = R.id.rbtn_edit_tab_theme;
        }

        // Adding effects is disabled on page 3, in montage preview scene mode, and for left/right
        // scene source models.
        boolean editEffect = false;
        MVEWorkModel model = mEditSession.getVideoWorkModel();
        if (model != null && model instanceof MVEWorkModelCostar) {
            MVEWorkModelCostar work = (MVEWorkModelCostar) model;
            editEffect = work.getCostarEditModel() == MScene.SCENE_MODE.SCENE_MODE_MONTAGE_PREVIEW || work.isSceneSourceLRModel();
        }
        if (mEditSession.getCurrentPage() == 3 || editEffect) {
            mTextAddEffect.setAlpha(0.5f);
            mTextAddEffect.setEnabled(false);
        }
        mRGEffectTab.check(mOldThemeTab);
    }

    @Override
    public void onClick(View v) {
        // DoubleUtils drops a click that follows the previous one too closely, which covers every
        // button routed here.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.txt_edit_right_cover) {
            // The session is released before the cover picker loads frames. When loading finishes,
            // the player is prepared again and paused, and the preview is seeked to the value
            // returned by getThumbSize.
            if (mCoverFragment != null && mEditSession != null) {
                mEditSession.release();
                mCoverFragment.setOnLoadListener(new CoverFragment.OnLoadListener() {
                    @Override
                    public void onLoadResult() {
                        mBackBtn.setVisibility(INVISIBLE);
                        if (mViewListener != null) {
                            mViewListener.onVideoCover();

                        }
                        mEditSession.preparePlay();
                        mEditSession.pausePlayback();
                        onCoverClick();
                        mVideoPlay.setVisibility(View.GONE);
                        mEditSession.seek(mEditSession.getThumbSize());
                        if (mCoverLoadingDialog != null && mCoverLoadingDialog.isShowing()) {
                            mCoverLoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onLoadProgress(int current, int total) {
                        // Shows the loading dialog on the first progress callback and updates it
                        // on each one; nothing happens once the dialog has been cleared by
                        // onDestoryView.
                        if (mCoverLoadingDialog == null) return;
                        if (!mCoverLoadingDialog.isShowing()) {
                            mCoverLoadingDialog.show();
                        }
                        mCoverLoadingDialog.setMax(total);
                        mCoverLoadingDialog.setProgress(current);
                    }

                });
            }
        } else if (id == R.id.txt_edit_right_volume) {
            if (mViewListener != null) {
                mViewListener.onVideoVolume();
            }
            // Opening the volume panel dismisses the new-theme banner without marking the tips as
            // read.
            if (mThemeTipsAnimation.isShow()) {
                mThemeNew.setVisibility(GONE);
                mThemeTips.setVisibility(GONE);
                mThemeTipsAnimation.hide();
            }
        } else if (id == R.id.txt_edit_music_store) {
            // Without project music only a toast is shown; the dimmed alpha from
            // setEditSessionAndListener does not block clicks.
            if (mEditSession.hasProjectMusic()) {
                if (mViewListener != null) {
                    mViewListener.onMusicStore();
                }
            } else {
                ToastUtils.getInstance().showToast(mContext, getResources().getString(R.string.edit_musicmodel_notsupport_changemusic));
            }

        } else if (id == R.id.txt_edit_add_effect) {
            // Opening the effect panel hides the play button and back button, then dismisses the
            // tips banner and marks the tips as read, so they do not come back.
            mVideoPlay.setVisibility(INVISIBLE);
            mBackBtn.setVisibility(INVISIBLE);
            onClickEffect();
            if (mViewListener != null) {
                mViewListener.onVideoEffect();
            }
            if (mThemeTipsAnimation.isShow()) {
                setNormalEffectIcon();
                mThemeNew.setVisibility(GONE);
                mThemeTipsAnimation.hide();
                mThemeTips.setVisibility(GONE);
                mEditSession.markThemeTipsRead();
            }
        } else if (id == R.id.txt_edit_undo_effect) {
            onClickUndoEffect();
        } else if (id == R.id.image_edit_cancel_effect) {
            mVideoPlay.setVisibility(INVISIBLE);
            onClickCancelShowDialog();

        } else if (id == R.id.image_edit_done_effect) {
            mVideoPlay.setVisibility(INVISIBLE);
            onClickSave();

        } else if (id == R.id.image_edit_videoplay_pause) {
            if (mEditSession != null) {
                if (isShowEffectViews()) {
                    mEditSession.startPlay(false);
                } else {
                    mEditSession.startPlay(true);
                }
            }

        } else if (id == R.id.sur_edit_surfaceview) {
            onClickSurfaceView();
        } else if (id == R.id.image_edit_filter_back) {
            // Returns from a theme's filter list to the theme grid, closing the strength bar
            // first.
            mFilterAdjustAnimation.hide();
            mThemeRecycle.setVisibility(VISIBLE);
            mLlFilterLayout.setVisibility(GONE);
        } else if (id == R.id.btn_view_theme_reload) {
            mEditSession.loadInfo(EditSession.InfoType.ThemeEffectList);
        } else if (id == R.id.btn_view_press_effect_reload) {
            mEditSession.loadInfo(EditSession.InfoType.FilterEffectList);
        } else if (R.id.txt_edit_update_filter == id) {
            if (mViewListener != null) {
                mViewListener.onEditFilter();
            }
            // Opening the filter strip re-selects the entry that matches the current theme before
            // the banner is dismissed.
            recoverFilterUI();
            if (mThemeTipsAnimation.isShow()) {
                mThemeNew.setVisibility(GONE);
                mThemeTips.setVisibility(GONE);
                mThemeTipsAnimation.hide();
            }
        } else if (R.id.btn_view_reload == id) {
            mEditSession.loadInfo(EditSession.InfoType.FilterThemeList);
        }
    }

    /**
     * Called by the filter bar with its mark count; the undo button follows that count only while
     * the filter section is visible.
     */
    @Override
    public void updateMarkDistance(int mCount) {
        if (mLlFilterEffect.getVisibility() == VISIBLE) {
            if (mCount == 0) {
                mTextUndoEffect.setVisibility(GONE);
            } else {
                mTextUndoEffect.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The chosen cover index is applied after resetToOriginal, and the right column, back button
     * and tips banner return as when the picker is cancelled.
     */
    @Override
    public void onChangeSureClick(int index) {
        if (mEditSession != null) {
            mEditSession.resetToOriginal();
            mLLRightOprLayout.setVisibility(View.VISIBLE);
            mChangeCoverLayout.setVisibility(INVISIBLE);
            mBackBtn.setVisibility(VISIBLE);
            mEditSession.setVideoIndex(index);
            if (mEditSession.hasNewThemeTips() && !mEditSession.isFilterSwipeDisabled() && !mEditSession.isEffectTipsDisabled()) {
                showNewEffectTips();
            }
        }
        if (mViewListener != null) {
            mViewListener.onLBottomShow();
        }
    }

    /**
     * Leaving the cover picker without a choice restores the session and the same controls,
     * without changing the video index.
     */
    @Override
    public void onChangeCancelClick() {
        if (mEditSession != null) {
            mEditSession.resetToOriginal();
            mLLRightOprLayout.setVisibility(View.VISIBLE);
            mChangeCoverLayout.setVisibility(INVISIBLE);
            mBackBtn.setVisibility(VISIBLE);
            if (mEditSession.hasNewThemeTips() && !mEditSession.isFilterSwipeDisabled() && !mEditSession.isEffectTipsDisabled()) {
                showNewEffectTips();
            }
        }
        if (mViewListener != null) {
            mViewListener.onLBottomShow();
        }
    }

    /**
     * Stores the mark so the change-effect dialog can replay it. Each of the four marks is applied
     * at once only when the current theme is the no-effect theme and not a filter theme; otherwise
     * the dialog asks first. A null theme is treated as the no-effect theme.
     */
    @Override
    public void onItemClick(String mark) {
        this.mSelectTimeEffect = mark;
        MVETheme theme = mEditSession.getCurrentTheme();
        boolean mIsFilterTheme = theme.isFilterTheme();
        if (mark.equals("b1")) {
            MVETheme curTheme = mEditSession.getCurrentTheme();
            if (curTheme == null) curTheme = MVETheme.noEffectTheme();
            if (!curTheme.isNoEffectTheme() || mIsFilterTheme) {
                mChangeEffectDialog.show();
            } else {
                onClickNormal();
            }
        } else if (mark.equals("b2")) {
            MVETheme curTheme = mEditSession.getCurrentTheme();
            if (curTheme == null) curTheme = MVETheme.noEffectTheme();
            if (!curTheme.isNoEffectTheme() || mIsFilterTheme) {
                mChangeEffectDialog.show();
            } else {
                onClickRepeat();
            }
        } else if (mark.equals("b3")) {
            MVETheme curTheme = mEditSession.getCurrentTheme();
            if (curTheme == null) curTheme = MVETheme.noEffectTheme();
            if (!curTheme.isNoEffectTheme() || mIsFilterTheme) {
                mChangeEffectDialog.show();
            } else {
                onClickSlow();
            }
        } else if (mark.equals("b4")) {
            MVETheme curTheme = mEditSession.getCurrentTheme();
            if (curTheme == null) curTheme = MVETheme.noEffectTheme();
            if (!curTheme.isNoEffectTheme() || mIsFilterTheme) {
                mChangeEffectDialog.show();
            } else {
                onClickReverse();
            }
        }
        // The statistic is reported for every mark, including those deferred to the dialog.
        EditStatistics.reportEffectClick(mark, mEditSession.isFromImport() ? "2" : "1");
    }

    @Override
    public boolean onItemTouch(final FilterEffectItem info, View itemView, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                EditStatistics.reportEffectClick(info.getEffectId(), mEditSession.isFromImport() ? "2" : "1");
                if (mEditSession != null) {
                    MVETheme theme = mEditSession.getCurrentTheme();
                    // While a theme is active, the press only opens the confirmation and is
                    // consumed without starting a segment.
                    if (theme != null && !theme.isNoEffectTheme()) {
                        mChangeEffectDialog.show();
                        return true;
                    }
                }
                mOprFilterEffect = new SeFilterDistance();
                // Marks the segment as not started, so a release before the delayed apply skips
                // submitFilter.
                mOprFilterEffect.setStart(START_PROGRESS_INIT_NUM);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mEditSession != null && mOprFilterEffect != null) {
                            // The effect id is parsed as an integer and used as the bar's colour
                            // type; a non-numeric id would throw here.
                            int type = Integer.valueOf(info.getEffectId());
                            int cur = mEditSession.getCurrentTime();
                            mSEPFilterProgress.setType(type);
                            mOprFilterEffect.setStart(cur);
                            // The start mark is drawn only when the session accepts the effect; on
                            // failure both type fields go back to 0 and no mark appears.
                            if (mEditSession.applyFilter(info)) {
                                mOprFilterEffect.setType(type);
                                mSEPFilterProgress.setStartMarkPercenet(cur);
                            } else {
                                mSEPFilterProgress.setType(0);// 重置
                                mOprFilterEffect.setType(0);
                            }
                        }
                    }
                }, ADD_PRESS_EFFECT_TIME_DELAY);

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int cur = mEditSession.getCurrentTime();
                // Only a segment whose delayed apply has run (start no longer -1) is submitted. A
                // successful submit closes the mark at the current time; a failed one rewinds the
                // preview and the bar to where the press began.
                if (mEditSession != null && mOprFilterEffect != null && mOprFilterEffect.getStart() != START_PROGRESS_INIT_NUM) {
                    if (mEditSession.submitFilter()) {
                        cur = mEditSession.getCurrentTime();
                        mOprFilterEffect.setStop(cur);
                        mSEPFilterProgress.updateMarkDistance(mOprFilterEffect);
                    } else {
                        mOprFilterEffect.setType(0);
                        mSEPFilterProgress.setType(0);// 重置
                        mEditSession.seek((int) mOprFilterEffect.getStart());
                        mSEPFilterProgress.setProgress(mOprFilterEffect.getStart());
                    }
                    mSEPFilterProgress.setType(0);// 重置
                }
                // Ending any press re-arms the theme restore and drops the segment, so a late
                // runnable or Stopped status cannot act on it.
                mThemeDelay = true;
                mOprFilterEffect = null;
                return true;
        }
        return false;
    }

    @Override
    public void onItemClick(View view, CameraThemeBase info) {
        mSelectThemeInfo = info;
        int filterSize = mEditSession.getFilterEffectCount();
        MVETimeEffect effect = mEditSession.getCurrentTimeEffect();
        MVETheme theme = mEditSession.getCurrentTheme();
        boolean mIsFilterTheme = theme.isFilterTheme();
        boolean isShowDialog = effect.getEffectType() != MVETimeEffect.Type.Normal;
        if (!(filterSize > 0 || isShowDialog || mIsFilterTheme )) {
            selectTheme(info);
        } else {
            mChangeThemeDialog.show();
        }
        EditStatistics.reportEffectClick(String.valueOf(info.getIndex()), mEditSession.isFromImport() ? "2" : "1");
    }

    public void onDownloadSuccess(View view, int position) {

    }

    @Override
    public void onItemClick(EffectItem filterInfo, int position) {
        mSelectFilterPos = position;
        mSelectFilterInfo = filterInfo;
        if (isShowChangeFilterDialog()) {
            mChangeFilterDialog.show();
        } else {
            selectFilterTheme(filterInfo);
        }
        // Picking a filter closes the strength bar if it is open.
        if (mFilterAdjustAnimation.isShow()) {
            mFilterAdjustAnimation.hide();
        }
    }

    public void onLoadingStart() {

    }

    @Override
    public void onAdjustClick(final int progress) {
        mFilterSeekBar.setProgress(progress);
        if (mFilterAdjustAnimation.isShow()) {
            mFilterAdjustAnimation.hide();
        } else {
            mFilterAdjustAnimation.show();
        }
    }

    @Override
    public boolean onTouch(@SuppressWarnings("unused") View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLoadingFinish() {
        Observable.timer(LAY_THEMB_TIME_DELAY + LAY_THEMB_PLAY_TIME_DELAY, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                mFilterNameTxt.startAnimation(mFilterTextScaleFinish);
                mFilterNameTxt.setVisibility(GONE);
            }
        });
    }

    /**
     * A real FilterItem is wrapped as a FilterThemeItem; any other entry, such as the "no filter"
     * item, switches to an EmptyThemeItem.
     */
    private void selectFilterTheme(EffectItem filterInfo) {
        mFilterNameTxt.setText(filterInfo.getName());
        if (filterInfo instanceof FilterItem) {
            FilterThemeItem info = new FilterThemeItem((FilterItem) filterInfo);
            mEditSession.switchItem(info);
        } else {
            EmptyThemeItem info = new EmptyThemeItem();
            mEditSession.switchItem(info);
        }
    }

    /**
     * A theme that has its own filters is swapped for the session item at the strip's selected
     * position when that position is above 0, and the theme grid gives way to the filter list.
     * Playback stops, rewinds to 0 and the item is switched. The effect marks are then flagged
     * stale.
     */
    private void selectTheme(CameraThemeBase info) {
        if (info.hasFilterList()) {
            int filterPos = mFilterAdapter.getSelectedPosition();
            if (filterPos > 0) {
                List<CameraThemeBase> mThemeList = mEditSession.getItemList();
                info = mThemeList.get(filterPos);
            }
            mThemeRecycle.setVisibility(GONE);
            mLlFilterLayout.setVisibility(VISIBLE);
        }

        if (mEditSession.isPlaying()) {
            mEditSession.stopPlayback();
        }
        mEditSession.seek(0);
        mEditSession.switchItem(info);
        mEffectDelay = true;
    }

    /**
     * Weight 1 with MATCH_PARENT makes every thumbnail take an equal share of the bar's width.
     */
    private void addImageView(ImageView child, boolean isFilter) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        child.setLayoutParams(layoutParams);
        if (isFilter) {
            mFilterProBG.addView(child);
        } else {
            mTimeProBG.addView(child);
        }
    }

    /**
     * Creates THUMB_FRAME_COUNT pairs of centre-cropped views, one view per bar, so both bars show
     * the same frames at the same indices.
     */
    private void createProgressBgImage() {
        if (mEditSession != null) {
            for (int i = 0; i < THUMB_FRAME_COUNT; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addImageView(imageView, true);
                mProBgList.add(imageView);
                ImageView imageView2 = new ImageView(mContext);
                imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addImageView(imageView2, false);
                mTimeProBgList.add(imageView2);
            }
        }
    }

    /**
     * The time bar type codes are 0 for Normal, 1 for Reverse, 2 for Shake and 3 for SlowMotion,
     * the same mapping recoverEffectUI uses. Normal resets the mark and un-mirrors the filter bar.
     */
    private void onClickNormal() {
        mEditSession.changeTimeEffect(MVETimeEffect.Type.Normal, 0);
        mSEPTimeProgress.setType(0);
        mSEPTimeProgress.setMarkPercent(0);
        mSEPFilterProgress.setTimeReverse(false);
    }

    /**
     * Repeat and slow motion reuse the value the session keeps for that effect, both as the effect
     * parameter and as the mark position.
     */
    private void onClickRepeat() {
        int duration = mEditSession.getTimeEffectValue(MVETimeEffect.Type.Shake);
        mEditSession.changeTimeEffect(MVETimeEffect.Type.Shake, duration);
        mSEPTimeProgress.setType(2);
        mSEPTimeProgress.setMarkPercent(duration);
        mSEPFilterProgress.setTimeReverse(false);
    }

    private void onClickSlow() {
        int duration = mEditSession.getTimeEffectValue(MVETimeEffect.Type.SlowMotion);
        mEditSession.changeTimeEffect(MVETimeEffect.Type.SlowMotion, duration);
        mSEPTimeProgress.setType(3);
        mSEPTimeProgress.setMarkPercent(duration);
        mSEPFilterProgress.setTimeReverse(false);
    }

    /**
     * Reverse takes a parameter of 0 and mirrors the filter bar so its marks run from the end of
     * the video.
     */
    private void onClickReverse() {
        mEditSession.changeTimeEffect(MVETimeEffect.Type.Reverse, 0);
        mSEPTimeProgress.setType(1);
        mSEPTimeProgress.setMarkPercent(0);
        mSEPFilterProgress.setTimeReverse(true);
    }

    /**
     * Both bars share the range 0 to the video duration, so the values passed between them and
     * seek are timeline positions.
     */
    private void setProgressMax() {
        mSEPFilterProgress.setRules(0, mEditSession.getDuration());
        mSEPTimeProgress.setRules(0, mEditSession.getDuration());
    }

    /**
     * Seeking while playing pauses first, so the preview stays on the sought frame.
     */
    private void seekToVideo(int percent) {
        if (mEditSession != null) {
            if (mEditSession.isPlaying()) {
                mEditSession.pausePlayback();
                mEditSession.seek(percent);
            } else {
                mEditSession.seek(percent);
            }
        }
    }

    /**
     * Opening the panel snapshots the current effects with saveEffects, then slides the panel in
     * and resizes the player with a height of the panel minus half the undo button. Playback
     * rewinds to 0 with looping off, the press-effect list is loaded if not yet fetched, and the
     * marks and theme highlight are rebuilt.
     */
    private void onClickEffect() {
        if (mEditSession != null) {
            mEditSession.saveEffects();
            int height = mRlBottomEffectLayout.getHeight() - mTextUndoEffect.getHeight() / 2;
            mLLRightOprLayout.setVisibility(View.GONE);
            if (mEffectAnimation != null && !mEffectAnimation.isShow()) {
                mEffectAnimation.show();
                mRlBottomEffectLayout.setVisibility(View.VISIBLE);
            }
            mEditSession.pauseAndSeek(height);
            mEditSession.seek(0);
            mEditSession.setLoopPlay(false);
            if (mEditSession.getFilterList() == null) {
                mEditSession.loadInfo(EditSession.InfoType.FilterEffectList);
            }
            //特效
            recoverEffectUI();
            recoverThemeUI();
        }
    }

    /**
     * The listener is told about every tap. Playback toggles only when neither the filter strip
     * nor the voice layout is open. Pausing shows the play button; resuming uses non-loop mode
     * while the effect panel is open.
     */
    private void onClickSurfaceView() {
        boolean pname = isShowFilterView();
        boolean nameSEF = pname || mEditVoiceLayout.voiceLayoutIsShow();
        if (mViewListener != null) {
            mViewListener.onSurfaceView();
        }

        if (nameSEF) {
            return;
        }

        if (mEditSession.isPlaying()) {
            mEditSession.pausePlayback();
            calculatePlayBtnVisible();
        } else {
            if (isShowEffectViews()) {
                mEditSession.startPlay(false);
            } else {
                mEditSession.startPlay(true);
            }
        }
    }

    /**
     * Finds the session item whose file path matches the theme's; falls back to 0 when nothing
     * matches.
     */
    private int findFilterListPos(MVETheme theme) {
        int selectPos = 0;
        List<CameraThemeBase> mThemeList = mEditSession.getItemList();
        for (int i = 0, len = mThemeList.size(); i < len; i++) {
            CameraThemeBase info = mThemeList.get(i);
            if (info.isFilterItem()) {
                FilterThemeItem filterTheme = (FilterThemeItem) info;
                if (filterTheme.getFilePath().equals(theme.getThemeFilePath())) {
                    selectPos = i;
                    break;
                }
            }
        }
        return selectPos;
    }

    /**
     * Looks up the theme in the local list by file path; returns a new EmptyThemeItem when the
     * list is null or nothing matches, so callers always get an index.
     */
    private CameraThemeBase findThemeListInfo(MVETheme theme) {
        CameraThemeBase selectInfo = new EmptyThemeItem();
        List<CameraThemeBase> mAllThemeList = mEditSession.getLocalItems();
        if (mAllThemeList == null) {
            return selectInfo;
        }
        for (int i = 0, len = mAllThemeList.size(); i < len; i++) {
            CameraThemeBase info = mAllThemeList.get(i);
            if (info instanceof ThemeItem) {
                ThemeItem themeItem = (ThemeItem) info;
                if (themeItem.getFilePath().equals(theme.getThemeFilePath())) {
                    selectInfo = info;
                    break;
                }
            }
        }
        return selectInfo;
    }

    /**
     * A filter theme moves the strip to its entry. Any other theme highlights the matching theme
     * entry, or the empty item, and resumes playback in the current loop mode.
     */
    private void recoverFilterUI() {
        MVETheme theme = mEditSession.getCurrentTheme();
        CameraThemeBase selectInfo = new EmptyThemeItem();
        if (theme == null) theme = MVETheme.noEffectTheme();
        if (theme.isFilterTheme()) {
            int selectPos = findFilterListPos(theme);
            mFilterAdapter.selectPosition(selectPos);
        } else {
            selectInfo = findThemeListInfo(theme);
            mFilterAdapter.setSelectedPosition((int) selectInfo.getIndex());
            mEditSession.startPlay(mEditSession.isLoopPlay());
        }
    }

    /**
     * With no theme, the grid is shown, scrolled to the start and highlighted at the empty item;
     * otherwise the matching theme is highlighted. Playback resumes in either case.
     */
    private void recoverThemeUI() {
        MVETheme theme = mEditSession.getCurrentTheme();
        CameraThemeBase selectInfo = new EmptyThemeItem();
        if (theme == null) theme = MVETheme.noEffectTheme();
        if (theme.isNoEffectTheme()) {
            mThemeRecycle.setVisibility(VISIBLE);
            mLlFilterLayout.setVisibility(GONE);
            mThemeAdapter.setSelectedPosition((int) selectInfo.getIndex());
            mThemeRecycle.smoothScrollToPosition(0);
            mEditSession.startPlay(mEditSession.isLoopPlay());
        } else {
            selectInfo = findThemeListInfo(theme);
            mThemeAdapter.setSelectedPosition((int) selectInfo.getIndex());
            mEditSession.startPlay(mEditSession.isLoopPlay());
        }
    }

    /**
     * 恢复特效UI
     */
    public void recoverEffectUI() {
        List<SeFilterDistance> mDistance = new ArrayList<>();
        List<MVEFilterEffectEditInfo> mEffectList = mEditSession.getFilterEffectInfos();
        MVETimeEffect effect = mEditSession.getCurrentTimeEffect();
        boolean isReverse = effect.getEffectType() == MVETimeEffect.Type.Reverse;
        mSEPFilterProgress.setTimeReverse(isReverse);
        for (int i = 0, len = mEffectList.size(); i < len; i++) {
            MVEFilterEffectEditInfo mEffectItem = mEffectList.get(i);
            SeFilterDistance info = new SeFilterDistance();
            int start = mEffectItem.getStartTimeMS();
            int stop = mEffectItem.getEndTimeMS();
            if (isReverse) {
                start = mEditSession.getDuration() - mEffectItem.getEndTimeMS();
                stop = mEditSession.getDuration() - mEffectItem.getStartTimeMS();
            }
            info.setStart(start);
            info.setStop(stop);
            info.setType(mEffectItem.getEffect().getPressEffectId());
            mDistance.add(info);
        }

        if (mDistance != null && mDistance.size() >= 0) {
            mSEPFilterProgress.initData(mDistance);
        }
        //恢复时间特效
        List<EffectItem> datas = mEditSession.getEffectList();
        for (EffectItem item : datas) {
            if (item instanceof TimeEffectItem) {
                if (effect.getEffectType().equals(((TimeEffectItem) item).getEffectType())) {
                    if (!((TimeEffectItem) item).getState().isSelected()) {
                        ((TimeEffectItem) item).getState().setSelected(true);
                    }
                } else {
                    ((TimeEffectItem) item).getState().setSelected(false);
                }
            }

        }
        mTimeEffectAdapter.setData(datas);

        if (effect != null) {
            switch (effect.getEffectType()) {
                case Normal: {
                    mSEPTimeProgress.setType(0);
                    break;
                }
                case Reverse: {
                    mSEPTimeProgress.setType(1);
                    break;
                }
                case Shake: {
                    mSEPTimeProgress.setType(2);
                    break;
                }
                case SlowMotion: {
                    mSEPTimeProgress.setType(3);
                    break;
                }
            }
            // The time bar type follows the same code mapping as the onClick handlers, and its
            // mark moves to the effect's stored time.
            mSEPTimeProgress.setMarkPercent(effect.getTimeMS());
        }
        // Clears the stale flag so tab switches skip the rebuild until the next theme change.
        mEffectDelay = false;
    }

    /**
     * getHeight returns the size from the last layout pass, so right after the picker becomes
     * visible it can still be 0; the value is passed to pauseAndSeek.
     */
    private void onCoverClick() {
        if (mEditSession == null) return;
        mChangeCoverLayout.setVisibility(VISIBLE);
        int height = mChangeCoverLayout.getHeight();
        mLLRightOprLayout.setVisibility(View.GONE);
        mVideoPlay.setVisibility(INVISIBLE);
        mEditSession.pauseAndSeek(height);
        if (mThemeTipsAnimation.isShow()) {
            mThemeNew.setVisibility(GONE);
            mThemeTips.setVisibility(GONE);
            mThemeTipsAnimation.hide();

        }
    }

    /**
     * Undo runs only if the session removes the last press effect. The bar's revoke() result is
     * multiplied by the duration and mirrored under reverse: for example, 0.25 of 8000 ms gives
     * 2000, or 6000 when reversed. The preview and bar then seek to that point.
     */
    private void onClickUndoEffect() {
        if (mEditSession != null) {
            if (mEditSession.isPlaying())
                mEditSession.pausePlayback();
            if (mEditSession.undoFilterEffect()) {
                float progress = mSEPFilterProgress.revoke() * mEditSession.getDuration();
                boolean reverse = mEditSession.getCurrentTimeEffect().getEffectType() == MVETimeEffect.Type.Reverse;
                if (reverse) {
                    progress = ((float) (mEditSession.getDuration()) - progress);
                }
                mSEPFilterProgress.setType(0);
                mSEPFilterProgress.setProgress(progress);
                seekToVideo((int) progress);
            }
        }
    }

    /**
     * A tap within 500 ms of the last cancel or save tap is ignored and still refreshes the
     * timestamp, so steady fast tapping stays blocked. Unchanged effects close without asking.
     */
    public void onClickCancelShowDialog() {
        long now = System.currentTimeMillis();
        if (now - mClickLastTime < 500) {
            mClickLastTime = now;
            return;
        } else {
            mClickLastTime = now;
        }
        if (mEditSession.isEffectChanged()) {
            mClearCurEffectDialog.show();
        } else {
            onClickCancel();
        }
    }

    /**
     * Discards the panel's edits by restoring the session. A non-filter theme is also dropped, so
     * only a filter theme survives cancelling. The resize flag holds the play button still until
     * resizePlayBtnLayout runs.
     */
    public void onClickCancel() {
        mEffectAnimation.hide();
        if (mEditSession != null) {
            mResizeLoading = true;
            mEditSession.resetToOriginal();
            if (!mEditSession.getCurrentTheme().isFilterTheme()) {
                mEditSession.setTheme(MVETheme.noEffectTheme());
            }
        }
        if (mViewListener != null) {
            mViewListener.onLBottomShow();
        }
        mBackBtn.setVisibility(VISIBLE);
    }

    /**
     * Uses the same 500 ms guard as cancel. Saving releases the session, clears its dirty flag and
     * persists it through EditSessionHelper before the bottom controls return.
     */
    private void onClickSave() {
        long now = System.currentTimeMillis();
        if (now - mClickLastTime < 500) {
            mClickLastTime = now;
            return;
        } else {
            mClickLastTime = now;
        }
        mEffectAnimation.hide();
        if (mEditSession != null) {
            mResizeLoading = true;
            mEditSession.release();
            mEditSession.setDirty(false);
        }
        EditSessionHelper.saveSession(mEditSession);
        mBackBtn.setVisibility(VISIBLE);
        if (mViewListener != null) {
            mViewListener.onLBottomShow();
        }
    }

    /**
     * Shows only the theme section and hides undo, since themes have no press effects to revert.
     */
    private void onChangeThemeTab() {
        mRlThemeEffect.setVisibility(VISIBLE);
        mLlFilterEffect.setVisibility(GONE);
        mLlTimeEffect.setVisibility(GONE);
        mTextUndoEffect.setVisibility(GONE);
        if (mEditSession != null) {
            if (mEditSession.isPlaying()) {
                mEditSession.pausePlayback();
            }
        }

    }

    /**
     * Swipes through the filter module's list, not the adapter's. A missing network or an empty
     * list shows the network toast before the gesture is even examined. Mostly vertical flings are
     * ignored. For example, a fling from x 500 to x 350 at -800 px/s moves right-to-left by 150
     * and goes to the next filter.
     */
    public void onFlingFilter(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        List<EffectItem> mEffectItemList = ResourceManager.getInstance().getFilterModule().getFilterList();
        if (!NetworkUtils.isNetworkAvailable(mContext) || mEffectItemList == null || mEffectItemList.size() == 0) {
            ToastUtils.getInstance().showToast(mContext, mContext.getResources().getString(R.string.network_error));
            return;
        }

        if (e1 == null || e2 == null) {
            return;
        }
        float moveYDis = Math.abs(e1.getY() - e2.getY());
        float moveXDis = Math.abs(e1.getX() - e2.getX());

        if (moveYDis > moveXDis) {
            return;
        }

        if (e1.getX() - e2.getX() > DISTANCE && (Math.abs(velocityX) > VELOCITY)) {
            onLeftFling(mEffectItemList);
        }
        if (e2.getX() - e1.getX() > DISTANCE && (Math.abs(velocityX) > VELOCITY)) {
            onRightFling(mEffectItemList);
        }

    }

    /**
     * Advances to the next filter and scrolls two entries ahead when that index exists, keeping
     * upcoming items visible. Past the last entry it jumps to 0 and updates the name after
     * DELAY_TIME; for example, with 5 items, position 4 becomes 0.
     */
    private void onLeftFling(final List<EffectItem> mEffectItemList) {
        if (mFilterAdapter != null && mSelectFilterPos > START_PROGRESS_INIT_NUM) {
            int togglePos = mSelectFilterPos + 2;
            if (togglePos < mEffectItemList.size()) {
                mEditFilter.smoothScrollToPosition(mSelectFilterPos + 2);
            }
            mSelectFilterPos++;
            if (mSelectFilterPos < mEffectItemList.size()) {
                changeFilterTxtAnim(mSelectFilterPos, mEffectItemList);
            } else {
                mSelectFilterPos = 0;
                mEditFilter.scrollToPosition(mSelectFilterPos);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeFilterTxtAnim(mSelectFilterPos, mEffectItemList);
                    }
                }, DELAY_TIME);
            }
        }
    }

    /**
     * Steps back one filter and scrolls two entries behind when that index is not negative. Below
     * 0 it wraps to the last entry, so position 0 becomes size - 1, and updates the name after
     * DELAY_TIME.
     */
    private void onRightFling(final List<EffectItem> mEffectItemList) {
        if (mFilterAdapter != null && mSelectFilterPos > START_PROGRESS_INIT_NUM && mSelectFilterPos < mEffectItemList.size()) {
            int togglePos = mSelectFilterPos - 2;
            if (togglePos > START_PROGRESS_INIT_NUM) {
                mEditFilter.smoothScrollToPosition(mSelectFilterPos - 2);
            }
            mSelectFilterPos--;
            if (mSelectFilterPos > START_PROGRESS_INIT_NUM) {
                changeFilterTxtAnim(mSelectFilterPos, mEffectItemList);
            } else {
                mSelectFilterPos = mEffectItemList.size() - 1;
                mEditFilter.scrollToPosition(mSelectFilterPos);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeFilterTxtAnim(mSelectFilterPos, mEffectItemList);
                    }
                }, DELAY_TIME);
            }
        }
    }

    /**
     * 判断是否有存过的操作数据或者其他操作数据
     */
    private boolean isShowChangeFilterDialog() {
        int filterSize = mEditSession.getFilterEffectCount();
        MVETimeEffect effect = mEditSession.getCurrentTimeEffect();
        MVETheme theme = mEditSession.getCurrentTheme();
        boolean mIsFilterTheme = theme.isFilterTheme() || theme.isNoEffectTheme();
        boolean isShowDialog = effect == null ? false : effect.getEffectType() != MVETimeEffect.Type.Normal;
        return filterSize > 0 || isShowDialog || !mIsFilterTheme;
    }

    /**
     * Swipes update the name and selection in the strip; the name animates in only when no
     * confirmation is needed.
     */
    private void changeFilterTxtAnim(int position, List<EffectItem> list) {
        mFilterNameTxt.setText(list.get(position).getName());
        if (!isShowChangeFilterDialog()) {
            mFilterNameTxt.setVisibility(VISIBLE);
            mFilterNameTxt.startAnimation(mFilterTextScaleStart);
        }
        mFilterAdapter.selectPosition(position);
    }

    /**
     * Closes and drops the loading dialog. If the tips banner is still showing, it restores the
     * normal icon and marks the tips as read. Pending session work is cancelled.
     */
    public void onDestoryView() {
        if (mCoverLoadingDialog != null) {
            if (mCoverLoadingDialog.isShowing()) {
                mCoverLoadingDialog.dismiss();
            }
            mCoverLoadingDialog = null;
        }
        if (mEditSession != null) {
            if (mThemeTipsAnimation.isShow()) {
                setNormalEffectIcon();
                if (mThemeTipsAnimation != null) {
                    mThemeTipsAnimation.hide();
                }
                mThemeTips.setVisibility(GONE);
                mThemeNew.setVisibility(GONE);
                mEditSession.markThemeTipsRead();
            }

            mEditSession.cancelTasks();
        }
    }

    /**
     * Events sent to the hosting screen; each call here is made only when a listener has been set.
     */
    public interface BaseEditViewListener {
        void onBackBefore();

        void onLBottomShow();

        void onVideoCover();

        void onVideoVolume();

        void onMusicStore();

        void onVideoEffect();

        void onSurfaceView();

        void onEditFilter();
    }
}
