/*
 * Shows one piece of music (cover, title, singer, difficulty, counts and lyrics) above a paged
 * list of videos made with it, split into a hot tab and a new tab. Replies to the detail and
 * paging requests all land in requestDidFinished, which either replaces the model or appends a
 * page and advances the matching page counter. The play button and the top-right button share
 * handlePlayClick. A missing audio or video file is downloaded first, and the download callbacks
 * click the same view again so the action runs once the file is on disk. Playback progress drives
 * lyric highlighting, and a long rightward swipe anywhere closes the screen.
 */
package com.yixia.xiaokaxiu.controllers.activity.voice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.together.InitiateRecorderActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.MediaRecorderActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.VideoMVActivity;
import com.yixia.xiaokaxiu.controllers.fragments.video.WaveFormFragment;
import com.yixia.xiaokaxiu.model.Lyrics;
import com.yixia.xiaokaxiu.model.VideoAndAudioModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.model.ViewEntity;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.view.VImageView;
import com.yixia.xiaokaxiu.view.menu.SwitchButton;
import com.yixia.xlibrary.util.ImageBlur;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import unnamed.VoicePlayer;
import unnamed.AudioDownloadTask;
import unnamed.FilterDownloadTask;
import unnamed.VideoDownloadTask;
import unnamed.MessageUtils;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.PageInfo;
import unnamed.ParamUtils;
import unnamed.StatusBarUtils;
import unnamed.StorageUtils;
import unnamed.FileUtils;
import unnamed.ToastUtils;
import unnamed.StatsUtils;
import unnamed.VoiceFileUtils;
import unnamed.IntentKeys;
import unnamed.LyricsAdapter;
import unnamed.HotVideosAdapter;
import unnamed.NewVideosAdapter;
import unnamed.MusicLibFragment;
import unnamed.RecorderState;
import unnamed.LyricsFileUtils;
import unnamed.ReportVoiceRequest;
import unnamed.VoiceCollectionUtils;
import unnamed.CollectVoiceRequest;
import unnamed.UncollectVoiceRequest;
import unnamed.VoiceDetailRequest;
import unnamed.HotVideosRequest;
import unnamed.NewVideosRequest;
import unnamed.ImageLoader;
import unnamed.PageTag;

@PageTag("mwMusicDetailKey")
public class MusicContentActivity extends SXBaseActivity implements VoicePlayer.PlayerListener, AudioDownloadTask.DownloadListener, FilterDownloadTask.FilterDownloadListener, VideoDownloadTask.VideoDownloadListener {
    /**
     * Replaced on every showLyrics call with an adapter over the list passed in;
     * highlightLyricLine writes its highlightIndex.
     */
    private LyricsAdapter lyricsAdapter;
    /**
     * Lines that syncLyricsToTime searches. Starts empty, takes the model's lyrics in
     * showVoiceInfo, and is replaced by lyrics parsed from the local file in loadWaveformLyrics.
     */
    private List<Lyrics> lyrics = new ArrayList<Lyrics>();
    private Button rightNavButton;
    private VImageView coverImage;
    private ImageButton playButton;
    private PullAndLoadListView listView;
    private NewVideosAdapter newVideosAdapter;
    private HotVideosAdapter hotVideosAdapter;
    private ProgressBar progressBar;
    private String voiceId;
    /**
     * Local audio file path, built as the storage root plus "xiaokaxiu/" plus the model's voice
     * file name. It is set only when that file already exists or is about to be played, and
     * loadWaveformLyrics reads it.
     */
    private String voicePath;
    private ListView lyricsListView;
    private RelativeLayout coverLayout;
    private TextView titleText;
    private TextView singerText;
    private TextView worksNumText;
    private TextView collectionNumText;
    private TextView hardDescText;
    private ImageView collectionButton;
    private ImageView moreButton;
    private ImageView musicCoverImage;
    private RatingBar levelBar;
    private View contentStatusBarPlaceholder;
    private View headerStatusBarPlaceholder;
    private RelativeLayout topNav;
    private TextView topNavTitle;


    /**
     * Set once lyrics have been parsed from the local file, so loadWaveformLyrics reads and parses
     * the file at most once per activity.
     */
    private boolean waveformLoaded;
    /**
     * True between onPause and onResume. The download callbacks check it so that a finished
     * download doesn't restart playback or open the recorder while the screen is in the
     * background.
     */
    private boolean paused;

    private View botMenuView;
    private PopupWindow botMenuPopup;
    private Button reportButton, closeMenuButton;

    /**
     * Total page count from the last reply of each list. It starts at 1 so the first load-more is
     * allowed before any reply arrives.
     */
    protected int newTotalPages = 1, hotTotalPages = 1;
    /**
     * Next page to request for each list. Refresh resets it to 1, and each successful page reply
     * adds one.
     */
    protected int newPage = 1, hotPage = 1;
    /**
     * 0 for the hot tab, 1 for the new tab; refresh and load-more use it to decide which list to
     * act on.
     */
    private int currentTab = 0;

    /**
     * Switch form of the tab choice: checked picks hot and unchecked picks new. In both cases the
     * adapter swap is posted to messageHandler after 500 ms with what 1 or 2, the same codes
     * onClick uses.
     */
    public SwitchButton.OnSwitchListener tabSwitchListener = new SwitchButton.OnSwitchListener() {
        @Override
        public void onSwitch(boolean isChecked) {
            if (isChecked) {
                currentTab = 0;
                messageHandler.sendEmptyMessageDelayed(1, 500);
            } else {
                currentTab = 1;
                messageHandler.sendEmptyMessageDelayed(2, 500);
            }
        }
    };

    /**
     * Index 0 is hot and 1 is new in both arrays, matching currentTab; selectTab relies on the two
     * arrays having the same length.
     */
    private Button[] tabButtons;
    private ImageView[] tabLines;

    private Button hotTabButton, newTabButton;
    private ImageView mvImage;

    private VoiceModel voiceModel;

    /**
     * Last-visible list position at which the top bar turns opaque and shows the title; below it
     * the bar stays transparent.
     */
    private int scrollThreshold = 6;

    /**
     * Backing lists shared with the two adapters. They are cleared and appended in place rather
     * than replaced, so notifyDataSetChanged shows the new rows.
     */
    private ArrayList<VideoModel> newVideos;
    private ArrayList<VideoModel> hotVideos;
    private Application app;
    /**
     * Whether a detail reply has succeeded. While it is false, every pull-to-refresh also retries
     * the detail request.
     */
    private boolean detailLoaded = false;

    /**
     * Builds the views and the list header. The header is inflated against the list without
     * attaching, then given AbsListView layout params, the params type the list lays out its rows
     * with. topNavLeftButton and topNavRightButton are fields of the base class.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_music_content);
        super.initView();
        registerActivity(MusicContentActivity.class, this);

        listView = (PullAndLoadListView) findViewById(R.id.videolistview);

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        View view = this.getLayoutInflater().inflate(R.layout.activity_music_contenthead, listView, false);
        view.setLayoutParams(lp);
        listView.addHeaderView(view);

        this.topNavLeftButton.setImageResource(R.drawable.back_btn);
        this.topNavLeftButton.setVisibility(View.VISIBLE);

        this.topNavRightButton.setText("使用音乐");
        this.topNavRightButton.setVisibility(View.VISIBLE);


        worksNumText = (TextView) findViewById(R.id.music_work_num);
        singerText = (TextView) findViewById(R.id.music_singer);
        collectionNumText = (TextView) findViewById(R.id.music_collection_num);
        hardDescText = (TextView) findViewById(R.id.music_hard_desc);
        collectionButton = (ImageView) findViewById(R.id.btn_music_collection);
        moreButton = (ImageView) findViewById(R.id.btn_music_more);
        levelBar = (RatingBar) findViewById(R.id.ratingbar_music_level);
        levelBar.setMax(5);
        playButton = (ImageButton) findViewById(R.id.btn_music_play);
        lyricsListView = (ListView) findViewById(R.id.list_lyrics);

        playButton.setTag(false);
        playButton.setOnClickListener(this);

        rightNavButton = (Button) findViewById(R.id.bt_top_nav_right);
        rightNavButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        musicCoverImage = (ImageView) findViewById(R.id.music_cover);

        tabLines = new ImageView[]{
                (ImageView) findViewById(R.id.hot_line), (ImageView) findViewById(R.id.new_line)
        };
        hotTabButton = (Button) findViewById(R.id.title_hot_btn);
        newTabButton = (Button) findViewById(R.id.title_new_btn);

        tabButtons = new Button[]{
                hotTabButton, newTabButton
        };

        initBotMenu();
        contentStatusBarPlaceholder = findViewById(R.id.music_content_status_bar_placeholder);
        // This placeholder sits in the header, so it is looked up on the inflated header view
        // rather than on the activity.
        headerStatusBarPlaceholder = view.findViewById(R.id.music_header_status_bar_placeholder);
        topNav = (RelativeLayout) findViewById(R.id.top_nav);
        // The tag records whether the bar is currently opaque. The scroll listener casts it to
        // Boolean, so it has to be set before the first scroll event.
        topNav.setTag(false);

        titleText = (TextView) findViewById(R.id.music_title);
        topNavTitle = (TextView) findViewById(R.id.tv_top_nav_title);

        coverLayout = (RelativeLayout) findViewById(R.id.music_cover_layout);
        coverImage = (VImageView) findViewById(R.id.music_cover_image);

        mvImage = (ImageView) findViewById(R.id.music_content_mv_img);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setTransparent(this, R.color.transparent);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        contentStatusBarPlaceholder.getLayoutParams().height = statusBarHeight;
        headerStatusBarPlaceholder.getLayoutParams().height = statusBarHeight;
    }

    @Override
    protected void initArguments() {

    }

    @Override
    protected void initData() {
        app = (Application) Application.getInstance();
        setPageTitle("");

        // 获取音乐实体
        voiceModel = (VoiceModel) getIntent().getExtras().getSerializable("music_model");
        voiceId = getIntent().getStringExtra("voiceid");

        loadMusicDetail(voiceId);

        newVideos = new ArrayList<VideoModel>();
        hotVideos = new ArrayList<VideoModel>();

        newVideosAdapter = new NewVideosAdapter(this, newVideos);
        hotVideosAdapter = new HotVideosAdapter(this, hotVideos);

        listView.setAdapter(hotVideosAdapter);

        // The first hot page is posted to a handler rather than run inline, so it starts only
        // after the rest of this setup has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                listView.e();
                hotPage = 1;
                loadHotVideos();
            }
        });

        currentTab = 0;

        // Draws the intent's model now; detailLoaded stays false until a detail reply arrives.
        showVoiceInfo();
        detailLoaded = false;
    }

    @Override
    protected void initListener() {
        topNavLeftButton.setOnClickListener(this);
        topNavRightButton.setOnClickListener(this);
        hotTabButton.setOnClickListener(this);
        newTabButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        mvImage.setOnClickListener(this);
        // On pull-to-refresh, retries the details if none have arrived yet, then reloads page 1 of
        // the current tab. requestDidFinished clears the list when the reply's request reports
        // isRefresh.
        listView.setOnRefreshListener(new PullToRefreshListView.a() {

            @Override
            public void a() {
                if (!detailLoaded) {
                    loadMusicDetail(voiceId);
                }
                if (currentTab == 1) {
                    newPage = 1;
                    loadNewVideos();
                } else {
                    hotPage = 1;
                    loadHotVideos();
                }
            }
        });

        // On load-more, a request goes out only while the next page number is within the total.
        // Example: 45 items at page size 20 give 3 pages; after three loads hotPage is 4, so 3 >=
        // 4 fails and the list's d() is called after 500 ms instead of a request.
        listView.setOnLoadMoreListener(new PullAndLoadListView.a() {
            @Override
            public void a() {
                if (currentTab == 1) {
                    if (newTotalPages >= newPage) {
                        loadNewVideos();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.d();
                            }
                        }, 500);
                    }

                } else {
                    if (hotTotalPages >= hotPage) {
                        loadHotVideos();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.d();
                            }
                        }, 500);
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The bar changes only when the last visible position crosses scrollThreshold in
                // either direction. The tag check stops the same state being re-applied on every
                // scroll event. Example: tag false at index 7 turns the bar opaque, and tag true
                // at index 4 turns it back.
                int index = listView.getLastVisiblePosition();

                if (index < scrollThreshold && (Boolean) topNav.getTag() || index >= scrollThreshold && !(Boolean) topNav.getTag()) {
                    if (index >= scrollThreshold && !(Boolean) topNav.getTag()) {
                        // Without a model the bar still turns opaque, but with an empty title and
                        // the placeholder hidden.
                        if (voiceModel == null) {
                            topNavTitle.setText("");
                            setStatusBarVisible(View.INVISIBLE);
                        } else {
                            topNavTitle.setText(voiceModel.getTitle());
                            setStatusBarVisible(View.VISIBLE);
                        }
                        topNav.setBackgroundResource(R.drawable.head_bg);
                        topNav.setTag(true);
                    } else {
                        if (index < scrollThreshold && (Boolean) topNav.getTag()) {
                            topNavTitle.setText("");
                            topNav.setBackgroundResource(R.drawable.transparent);
                            setStatusBarVisible(View.INVISIBLE);
                            topNav.setTag(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only on API 19 and later is the placeholder's visibility changed; on older versions it keeps
     * whatever state the layout gave it.
     */
    private void setStatusBarVisible(int visible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentStatusBarPlaceholder.setVisibility(visible);
        }
    }

    /**
     * 加载新的视频
     */
    protected void loadNewVideos() {
        currentTab = 1;
        Map<String, String> args = new HashMap<String, String>();
        args.put("page", ParamUtils.toParam(newPage));
        args.put("voiceid", getIntent().getExtras().getString("voiceid"));
        NewVideosRequest request = new NewVideosRequest();
        request.prepare(this, args).execute();
    }

    /**
     * 加载热门的视频
     */
    protected void loadHotVideos() {
        currentTab = 0;
        String musiclinkurl = getIntent().getExtras().getString("voiceid");
        String voice_id = ParamUtils.toParam(hotPage);

        Map<String, String> args = new HashMap<String, String>();
        args.put("page", ParamUtils.toParam(hotPage));
        args.put("voiceid", getIntent().getExtras().getString("voiceid"));
        HotVideosRequest request = new HotVideosRequest();
        request.prepare(this, args).execute();
    }

    /**
     * Greys out every tab and hides every underline, then highlights only the chosen one; index
     * must be 0 or 1.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabLines.length; i++) {
            tabLines[i].setVisibility(View.INVISIBLE);
            tabButtons[i].setTextColor(context.getResources().getColor(R.color.comment_text));
        }
        tabLines[index].setVisibility(View.VISIBLE);
        tabButtons[index].setTextColor(context.getResources().getColor(R.color.together_text));
    }

    @Override
    protected void afterInit() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_top_nav_left:
                this.finish();
                break;
            // Tab buttons update the tab styling at once and swap adapters after 500 ms through
            // messageHandler, with what 1 for hot and 2 for new.
            case R.id.title_hot_btn:
                currentTab = 0;
                messageHandler.sendEmptyMessageDelayed(1, 500);
                selectTab(0);
                break;
            case R.id.title_new_btn:
                currentTab = 1;
                messageHandler.sendEmptyMessageDelayed(2, 500);
                selectTab(1);
                break;
            case R.id.music_content_mv_img:
                if (voiceModel != null && !StringUtils.isEmpty(voiceModel.getVideolinkurl())) {
                    Intent intent = new Intent(this, VideoMVActivity.class);
                    intent.putExtra(IntentKeys.VIDEO_URL, voiceModel.getVideolinkurl());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, R.anim.fragment_slide_right_exit);
                } else {
                    MessageUtils.show(this.context, "获取MV地址失败");
                }
                break;
            // The top-right button counts as a real click, so once the audio is local
            // handlePlayClick opens the recorder instead of toggling playback.
            case R.id.bt_top_nav_right:
                ViewEntity vToauth = new ViewEntity();
                vToauth.setView(rightNavButton);
                vToauth.setRealClick(true);
                handlePlayClick(vToauth);
                break;

            // The play button is not a real click, so handlePlayClick toggles playback. From this
            // point the lyrics list takes the place of the singer line.
            case R.id.btn_music_play:
                ViewEntity v = new ViewEntity();
                v.setView(playButton);
                v.setRealClick(false);
                handlePlayClick(v);
                lyricsListView.setVisibility(View.VISIBLE);
                singerText.setVisibility(View.GONE);
                break;
            case R.id.btn_music_collection:
                // 4098 is the request code that onActivityResult matches, so this click can be
                // repeated after a login.
                if (voiceModel == null || !app.checkLogin(context, 4098)) {
                    return;
                }
                // The state is flipped locally before the request is sent, and the shown count
                // follows it. Removing a collection floors the count at 0: a count of 0 stays 0,
                // and a count of 5 becomes 4.
                if (voiceModel.iscollect == 1) {
                    collectionButton.setImageResource(R.drawable.btn_music_collection_p);
                    voiceModel.iscollect = 0;
                    ToastUtils.show(context, "已取消收藏");

                    int digCount = voiceModel.getDig() - 1 >= 0 ? voiceModel.getDig() - 1 : 0;
                    voiceModel.setDig(digCount);
                    collectionNumText.setText(Application.formatCount(digCount) + "");

                    uncollectVoice(voiceModel);
                } else {
                    voiceModel.iscollect = 1;
                    collectionButton.setImageResource(R.drawable.btn_music_collection_n);
                    ToastUtils.show(context, "已收藏");
                    collectVoice(voiceModel);
                    // The label shows the incremented count before the model stores it, so the two
                    // end up equal.
                    collectionNumText.setText(Application.formatCount(voiceModel.getDig() + 1) + "");
                    voiceModel.setDig(voiceModel.getDig() + 1);
                    StatsUtils.onEvent(context, "DoAudioCollect", voiceModel.shortTitle);
                }

                break;
            case R.id.btn_music_more:
                showBotMenu();
                break;
            // Report and close belong to the popup menu view, whose buttons share this listener.
            case R.id.bt_report_video:
                reportVoice();
                botMenuPopup.dismiss();
                break;
            case R.id.bt_bot_menuclose:
                botMenuPopup.dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Runs the delayed tab switch: what 1 shows the hot adapter and 2 the new one, and if the
     * chosen list is still empty the list's e() and g() are called. Because it is a field built
     * with the activity, it also carries the blurred cover back to that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Boolean isNull = false;
            switch (msg.what) {
                case 1:
                    listView.setAdapter(hotVideosAdapter);
                    if (hotVideos.size() <= 0) {
                        isNull = true;
                    }
                    break;
                case 2:
                    listView.setAdapter(newVideosAdapter);
                    if (newVideos.size() <= 0) {
                        isNull = true;
                    }
                    break;
            }
            if (isNull) {
                listView.e();
                listView.g();
            }
        }
    };

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        super.requestDidFinished(request, response);

        if (!response.isSuccess()) {
            if (response.responseResult != 0) {
                response.showError(this.context);
            }
            listView.d();
        } else if (request instanceof VoiceDetailRequest) {
            //加载音乐详情
            if (response.isSuccess()) {
                // The fresh model replaces the old one, so the playing flag is carried across.
                // Without this, tapping play during playback would start a second playback instead
                // of stopping the first.
                boolean wasPlaying = voiceModel != null && voiceModel.isPlaying();
                voiceModel = (VoiceModel) response.responseData;
                if (voiceModel != null) {
                    voiceModel.setPlaying(wasPlaying);
                }
                showVoiceInfo();
                detailLoaded = true;
            }
        } else if (request instanceof HotVideosRequest) {
            List<VideoModel> tmpHotVideos = (List<VideoModel>) response.responseData;
            PageInfo pageInfo = (PageInfo) response.responseAttachData;
            // Page count is the total divided by the page size, rounded up: 45 items at page size
            // 20 give 2.25 and so 3 pages, while 40 gives exactly 2.
            hotTotalPages = (int) Math.ceil((pageInfo.total() * 1.00 / pageInfo.pageSize() * 1.00));
            // A refresh reply replaces the list; any other reply appends to it.
            if (request.isRefresh()) {
                hotVideos.clear();
            }
            // hotPage now names the next page to ask for.
            hotPage++;
            hotVideos.addAll(tmpHotVideos);
            hotVideosAdapter.notifyDataSetChanged();
            listView.d();
        } else if (request instanceof NewVideosRequest) {
            List<VideoModel> tmpNewVideos = (List<VideoModel>) response.responseData;
            PageInfo pageInfo = (PageInfo) response.responseAttachData;
            newTotalPages = (int) Math.ceil((pageInfo.total() * 1.00 / pageInfo.pageSize() * 1.00));
            if (request.isRefresh()) {
                newVideos.clear();
            }
            // Same paging as the hot branch, applied to the new list.
            newPage++;
            listView.d();
            newVideos.addAll(tmpNewVideos);
            newVideosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest apiRequest) {

    }

    /**
     * Pushes model fields into the header. In a normal start it runs twice, once with the intent's
     * model and once with the detail reply, so each step overwrites rather than adds. It returns
     * early with no model or while the activity is finishing.
     */
    private void showVoiceInfo() {
        if (voiceModel == null || this.isFinishing()) {
            return;
        }
        // The MV image is only ever made visible, here; no code in this class hides it again.
        if (!TextUtils.isEmpty(voiceModel.getVideolinkurl())) {
            mvImage.setVisibility(View.VISIBLE);
        }
        // With no singer name, the lyrics list takes the singer line's place.
        if (TextUtils.isEmpty(voiceModel.getActor())) {
            lyricsListView.setVisibility(View.VISIBLE);
            singerText.setVisibility(View.GONE);
        } else {
            singerText.setText(String.format(context.getString(R.string.voice_author), voiceModel.getActor()));
        }
        titleText.setText(voiceModel.getTitle());
        setCoverUrl(voiceModel.getCover());
        worksNumText.setText(Application.formatCount(voiceModel.getOpusnum()));
        collectionNumText.setText(Application.formatCount(voiceModel.getDig()));
        levelBar.setProgress(voiceModel.getLevel());
        setLevelDesc(voiceModel.getLevel());
        // iscollect 1 means collected. These are the same two icons the click handler swaps
        // between.
        if (voiceModel.iscollect == 1) {
            collectionButton.setImageResource(R.drawable.btn_music_collection_n);
        } else {
            collectionButton.setImageResource(R.drawable.btn_music_collection_p);
        }
        collectionButton.setVisibility(View.VISIBLE);

        // Model lyrics are the default. If the audio file is already on disk, lyrics read from it
        // replace them through loadWaveformLyrics before showLyrics runs on the field.
        lyrics = voiceModel.lyrics;
        // 判断音乐是否存在。如果存在则解析歌词
        new StorageUtils();
        String path = StorageUtils.getRootPath() + "xiaokaxiu/" + voiceModel.getVoiceFileName();
        if ((new File(path)).exists()) {
            new StorageUtils();
            voicePath = StorageUtils.getRootPath() + "xiaokaxiu/" + voiceModel.getVoiceFileName();
            loadWaveformLyrics();
        }
        showLyrics(lyrics);
    }


    /**
     * Sends a detail request keyed by "musicid". An empty or null id sends nothing, so no detail
     * reply will arrive.
     */
    private void loadMusicDetail(String musicId) {
        if (!TextUtils.isEmpty(musicId)) {
            Map<String, String> args = new HashMap<>();
            args.put("musicid", musicId);
            VoiceDetailRequest request = new VoiceDetailRequest();
            request.prepare(this, args).execute();
        }
    }

    /**
     * Maps levels 1 to 5 to their difficulty labels; any other level, including 0, gets the same
     * label as level 2.
     */
    private void setLevelDesc(int lv) {
        switch (lv) {
            case 1:
                hardDescText.setText("轻松");
                break;
            case 2:
                hardDescText.setText("挑战");
                break;
            case 3:
                hardDescText.setText("专家");
                break;
            case 4:
                hardDescText.setText("噩梦");
                break;
            case 5:
                hardDescText.setText("地狱");
                break;
            default:
                hardDescText.setText("挑战");
                break;
        }

    }

    /**
     * Player callback at the end of playback: it clears the playing flag and restores the play
     * icon, so the next tap starts over.
     */
    @Override
    public void onPlayFinished(int what, int duration) {
        voiceModel.setPlaying(false);
        playButton.setImageResource(R.drawable.btn_music_play);
    }

    @Override
    public void onPlayProgress(int currentTime) {
        syncLyricsToTime(currentTime);
    }

    /**
     * Shared path for playing and for moving on to recording. A filter download starts first,
     * without being waited on, when the model names filters and the file isn't in Downloads. If
     * the voice is local, a real click opens the recorder and any other click toggles playback;
     * otherwise the needed media is downloaded and the callbacks click the originating view again.
     */
    private void handlePlayClick(ViewEntity v) {
        if (voiceModel == null) {
            return;
        }
        if (!(voiceModel.getFilters() == null || "".equals(voiceModel.getFilters()))) {
            if (!FileUtils.hasFile("Downloads", voiceModel
                    .getFiltername(), this)) {
                new FilterDownloadTask(this,
                        voiceModel.getFilters(), voiceModel
                                .getFiltername(), this, v).execute();
            }

        }

        if (VoiceFileUtils.isLocalVoice(voiceModel)) {
            if (v.isRealClick()) {
                RecorderState.currentVoice = voiceModel;
                // Which recorder opens depends on a static source value set on the music library
                // screen.
                if (MusicLibFragment.source != null && MusicLibFragment.source.equals("from_initate_record_activity")) {
                    startActivity(new Intent(MusicContentActivity.this, InitiateRecorderActivity.class));
                } else {
                    startActivity(new Intent(MusicContentActivity.this, MediaRecorderActivity.class));
                }
                overridePendingTransition(R.anim.activity_bottom_in_login, 0);
            } else {
                // Toggle step: a playing voice is stopped. Otherwise the path is rebuilt, the file
                // is played with this activity passed as both listener arguments, and file lyrics
                // are loaded if they haven't been yet.
                if (voiceModel.isPlaying()) {
                    VoicePlayer.getInstance().stop();

                    voiceModel.setPlaying(false);
                    playButton.setImageResource(R.drawable.btn_music_play);

                } else {
                    playButton.setImageResource(R.drawable.btn_music_pause);

                    voiceModel.setPlaying(true);
                    new StorageUtils();
                    voicePath = StorageUtils.getRootPath() + "xiaokaxiu/" + voiceModel.getVoiceFileName();
                    VoicePlayer.getInstance().play(voicePath, false, true, this, this, 0, 0);

                    loadWaveformLyrics();
                }
            }
        } else {
            // playState 1 marks a download in progress, so repeated taps while downloading start
            // nothing. The completion and failure callbacks for audio and video set it back to 0.
            if (voiceModel.getPlayState() != 1) {
                voiceModel.setPlayState(1);
                // Video voices get a combined download of the video link and the audio, described
                // by a VideoAndAudioModel; other voices download only the audio file.
                if (VoiceFileUtils.isVideoVoice(voiceModel)) {
                    VideoAndAudioModel video = new VideoAndAudioModel();
                    video.linkurl = voiceModel.videolinkurl;
                    video.musiclinkurl = voiceModel.audio;
                    video.voiceFileName = voiceModel.voiceFileName;
                    video.mediaFileName = voiceModel.videoFileName;
                    new VideoDownloadTask(this, video, v, this)
                            .execute();
                } else {
                    new AudioDownloadTask(this,
                            voiceModel.getAudio(), voiceModel.getVoiceFileName(),
                            this, v).execute();
                }
            }
        }
    }

    /**
     * Builds the report popup once, full width and focusable; its two buttons are routed through
     * onClick.
     */
    private void initBotMenu() {
        botMenuView = LayoutInflater.from(context).inflate(R.layout.musiccontent_botmenu_frame, null);
        botMenuPopup = new PopupWindow(botMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        botMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        botMenuPopup.setAnimationStyle(R.style.popupAnimation);
        reportButton = (Button) botMenuView.findViewById(R.id.bt_report_video);
        reportButton.setOnClickListener(this);

        closeMenuButton = (Button) botMenuView.findViewById(R.id.bt_bot_menuclose);
        closeMenuButton.setOnClickListener(this);
    }

    /**
     * Shows the popup at the bottom of the main view unless the menu view is in the activated
     * state.
     */
    public void showBotMenu() {
        if (!botMenuView.isActivated()) {
            botMenuPopup.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Sends a report with type "1", using the music id as both the target and the content. Nothing
     * is sent without a model or when the id converts to 0.
     */
    public void reportVoice() {
        if (voiceModel == null || ParamUtils.toInt(voiceModel.musicid) == 0) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("did", ParamUtils.toParam((Object) voiceModel.musicid));
        args.put("type", "1");
        args.put("content", voiceModel.getMusicid() + "");

        ReportVoiceRequest request = new ReportVoiceRequest();
        request.prepare(this, args).execute();
    }


    /**
     * Wraps the given lines in a new adapter using the 13-size font dimension and starts
     * highlightIndex at -2, a value syncLyricsToTime never passes because it gives indexes from 0.
     * A null list leaves the current adapter in place.
     */
    public void showLyrics(List<Lyrics> lyrics) {
        if (lyrics != null) {
            lyricsAdapter = new LyricsAdapter(this, lyrics, getResources().getDimensionPixelSize(R.dimen.font_size_13));
            lyricsAdapter.highlightIndex = -2;
            lyricsListView.setAdapter(lyricsAdapter);
        }
    }

    /**
     * Highlights the given line and scrolls so that the line above it sits at the top, keeping one
     * line of context. Example: index 5 selects row 4, and index 0 or 1 selects row 0.
     */
    public void highlightLyricLine(int index) {
        lyricsAdapter.highlightIndex = index;
        lyricsAdapter.notifyDataSetChanged();

        if (index <= 0) index = 0;
        if (index >= 1) index = index - 1;
        lyricsListView.setSelection(index);

    }

    @Override
    public void finish() {
        super.finish();
        VoicePlayer.getInstance().release();
        overridePendingTransition(android.R.anim.fade_in, R.anim.fragment_slide_right_exit);
    }

    public void syncLyricsToTime(int currentTime) {
        if (lyrics == null || lyrics.size() == 0)
            return;
        for (int i = 0; i < lyrics.size(); i++) {
            if (Math.abs(lyrics.get(i).getItemLineRelaTime() - currentTime) < 100) {
                highlightLyricLine(i);
                break;
            }
        }
    }


    /**
     * Reads lyrics stored with the local audio file and parses them with the waveform screen's
     * parser. It does nothing without a path or file, after an earlier success, or when the text
     * is null or shorter than 10 characters. An empty parse leaves waveformLoaded false, so a
     * later call tries again.
     */
    public void loadWaveformLyrics() {
        if (voicePath != null) {
            if ((new File(voicePath)).exists() && !waveformLoaded) {
                String lrc = LyricsFileUtils.readLyrics(voicePath, true, this);
                if (lrc == null || lrc.length() < 10) {
                    return;
                }
                lyrics = WaveFormFragment.parseLyrics(lrc);
                if (lyrics != null && lyrics.size() != 0) {
                    showLyrics(lyrics);
                    waveformLoaded = true;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (voiceModel != null && voiceModel.isPlaying()) {
            playButton.performClick();
        }
    }

    /**
     * State for the swipe-to-close gesture, carried between touch events.
     */
    private float lastTouchX, lastTouchY;
    private float totalMoveX, totalMoveY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalMoveY = 0;
                totalMoveX = 0;
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                totalMoveX += Math.abs(x - lastTouchX);
                totalMoveY += Math.abs(y - lastTouchY);
                if (x > lastTouchX && totalMoveX > totalMoveY && totalMoveX > 300) {
                    finish();
                    return false;
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
        }
        // Otherwise the event goes through normal window dispatch, falling back to onTouchEvent
        // when no view consumes it.
        return (getWindow().superDispatchTouchEvent(ev)) || onTouchEvent(ev);
    }

    /**
     * Sends the collect request with type 1 and adds the voice to the local collection store
     * straight away, without waiting for the reply.
     */
    private void collectVoice(VoiceModel voice) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("did", ParamUtils.toParam((Object) voice.musicid));
        args.put("type", ParamUtils.toParam(1));
        CollectVoiceRequest request = new CollectVoiceRequest();
        request.prepare(this, args)
                .execute();
        VoiceCollectionUtils.addLocal(voice);
    }

    /**
     * Mirror of collectVoice: it sends the uncollect request and removes the voice from the local
     * store straight away.
     */
    private void uncollectVoice(VoiceModel voice) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("did", ParamUtils.toParam((Object) voice.musicid));
        args.put("type", ParamUtils.toParam(1));
        UncollectVoiceRequest request = new UncollectVoiceRequest();
        request.prepare(this, args)
                .execute();
        VoiceCollectionUtils.removeLocal(voice);
    }

    /**
     * 4098 is the request code the collection button passes to checkLogin. If the user is now
     * logged in, the button is clicked again so the collect toggle completes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4098:
                if (app.isLogin()) {
                    collectionButton.performClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null bitmap leaves the current background image unchanged.
     */
    private void setCoverBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            musicCoverImage.setImageBitmap(bitmap);
        }
    }

    /**
     * An empty URL changes nothing. Otherwise the sharp cover goes to the drawee view and a
     * blurred copy to the background image.
     */
    private void setCoverUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            coverImage.getSimpleDraweeView().setImageURI(uri);
            loadBlurredCover(url);
        }
    }

    /**
     * Blurs the loaded bitmap inside the loader callback and posts only the view update to
     * messageHandler, which runs on the thread that built the activity. A failed load keeps the
     * old background.
     */
    private void loadBlurredCover(String url) {
        ImageLoader.load(this, url, musicCoverImage,
                new ImageLoader.ImageLoadListener() {

                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            final Bitmap blurredBitmap = ImageBlur.blur(bitmap);
                            messageHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setCoverBitmap(blurredBitmap);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    /**
     * Filter download events change nothing on screen; the filter download runs alongside playback
     * and nothing waits on it.
     */
    @Override
    public void onFilterDownloadStart(ViewEntity v) {

    }

    @Override
    public void onFilterDownloadFailed(ViewEntity v) {

    }

    @Override
    public void onFilterDownloadCanceled(ViewEntity v) {

    }

    @Override
    public void onFilterDownloadComplete(String filePath, ViewEntity v) {

    }

    /**
     * Shows the progress bar while the combined video and audio download runs.
     */
    @Override
    public void onVideoDownloadStart(ViewEntity v) {
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * On failure the progress bar hides and playState returns to 0, so the next tap starts a fresh
     * download.
     */
    @Override
    public void onVideoDownloadFailed(ViewEntity v) {
        progressBar.setVisibility(View.INVISIBLE);
        voiceModel.setPlayState(0);
        ToastUtils.show(this, "请检查网络并重试");
    }

    @Override
    public void onVideoDownloadCanceled(ViewEntity v) {

    }

    @Override
    public void onVideoDownloadComplete(Object obj, ViewEntity v) {
        progressBar.setVisibility(View.INVISIBLE);
        voiceModel.setPlayState(0);
        if (!paused) {
            (v.getView()).performClick();
        }

    }

    @Override
    public void onAudioDownloadStart(ViewEntity v) {
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Same recovery as the video failure: it hides the progress bar, resets playState so a retry
     * is possible, and asks the user to check the network.
     */
    @Override
    public void onAudioDownloadFailed(ViewEntity v) {
        progressBar.setVisibility(View.INVISIBLE);
        voiceModel.setPlayState(0);
        ToastUtils.show(this, "请检查网络并重试");

    }

    @Override
    public void onAudioDownloadCanceled(ViewEntity v) {

    }

    @Override
    public void onAudioDownloadComplete(String filePath, ViewEntity v) {
        progressBar.setVisibility(View.INVISIBLE);

        voiceModel.setPlayState(0);
        if (!paused) {
            (v.getView()).performClick();
        }
    }
}
