/*
 * Builds the idle state of a music search screen, shown before anything is typed. It has three
 * sections: a row of recent search terms read from the local database, a two-row grid of hot
 * keywords fetched over the network, and a category list. Construction inflates the layout,
 * configures the three RecyclerViews and then starts all three loads. Categories are first read
 * from ObjectCache on a background thread, and the server is asked only when the cached model
 * lacks either level. When the window gains focus, the history and hot lists are cut down to the
 * items that fit, because neither list can scroll. One click listener, set through
 * setSearchItemClick, is shared by the history and hot adapters.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.controllers.fragments.play.CommonLinearLayoutManager;
import com.yixia.xiaokaxiu.model.DataBaseCenter;
import com.yixia.xiaokaxiu.model.SearchHistoryModel;
import com.yixia.xiaokaxiu.model.musiclib.MusicLibCategoryModel;
import com.yixia.xiaokaxiu.net.MusicLibRequestHelper;
import com.yixia.xiaokaxiu.net.data.HotKeyWordsResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import io.reactivex.functions.Consumer;
import unnamed.MusicLibCategoryAdapter;
import unnamed.MusicLibCategoryRequest;
import unnamed.ObjectCache;
import unnamed.SearchWordAdapter;
import unnamed.SpaceItemDecoration;

/** 搜索默认页面，就是没有输入的时候，历史预览页面 */
public class SearchDefaultView extends RelativeLayout {


    /**
     * Each constructor assigns this before setContentView, because initViews builds its layout
     * managers from this field.
     */
    protected Context context;
    private RecyclerView historyRecyclerView;
    private RecyclerView hotRecyclerView;
    private RecyclerView categoryRecyclerView;
    private LinearLayout historyLayout;
    private LinearLayout hotLayout;
    private LinearLayout loadingLayout;
    private CommonLinearLayoutManager categoryLayoutManager;
    private MusicLibCategoryAdapter categoryAdapter;
    private Thread loadThread;
    /**
     * Kept in a field so that adapters created later can still receive it, such as the hot adapter
     * built when its request returns.
     */
    private SearchWordAdapter.OnSearchItemClickListener itemClickListener;
    private SearchWordAdapter hotAdapter;
    private SearchWordAdapter historyAdapter;
    /**
     * Stays null until CategoryLoader assigns it. categoryRequestListener reads it without a null
     * check, which holds because getData is only called from the loader's posted task, after the
     * assignment.
     */
    public MusicLibCategoryModel categoryModel;
    /**
     * Bound to the thread that constructs the view, so tasks that CategoryLoader posts from
     * loadThread run on that thread.
     */
    protected Handler handler = new Handler();
    /**
     * Holds the full history rows, which refreshHistoryList indexes to rebuild a shortened list of
     * names.
     */
    private List<SearchHistoryModel> searchHistoryList = new ArrayList<>();
    private List<String> hotWords = new ArrayList<>();
    private MusicLibCategoryRequest musicLibRequest;
    /**
     * The number of hot words that fit on screen. It is measured on the first refreshHotWords call
     * and reused afterwards; 0 means it has not been measured yet.
     */
    private int hotWordsShown = 0;


    public SearchDefaultView(Context context) {
        super(context);
        this.context = context;
        setContentView(context);
    }

    public SearchDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setContentView(context);
    }

    public SearchDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setContentView(context);
    }

    // 初始化布局
    private void setContentView(final Context context) {
        // Attaches the layout to this view so that findViewById can find the children. This must
        // come before initViews, which must come before initData, because every load touches the
        // views.
        LayoutInflater.from(context).inflate(R.layout.view_music_search_layout, this);
        initViews();
        initData();
    }

    private void initViews() {
        historyRecyclerView = (RecyclerView) findViewById(R.id.recycle_histroy_music_search);
        hotRecyclerView = (RecyclerView) findViewById(R.id.recycle_hot_music_search);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.music_lib_category_rv);
        historyLayout = (LinearLayout) findViewById(R.id.ll_histroy_search_layout);
        hotLayout = (LinearLayout) findViewById(R.id.ll_hot_search_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.music_lib_loading_ll);

        // 分类的列表的默认样式
        categoryLayoutManager = new CommonLinearLayoutManager(context);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        // 设置历史纪录列表
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        //设置显示布局为水平显示
        historyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 设置历史列表的间距
        historyRecyclerView.addItemDecoration(new SpaceItemDecoration(5));
        historyRecyclerView.setLayoutManager(historyLayoutManager);
        // 热门列表
        StaggeredGridLayoutManager hotLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // 设置热门列表的间距
        hotRecyclerView.addItemDecoration(new SpaceItemDecoration(5));
        hotRecyclerView.setLayoutManager(hotLayoutManager);
    }

    private void initData() {
        // 请求热门词汇资源
        getHotWordsRequest();
        // 设置搜索历史
        setSearchHistoryAdapter();
        // 设置分类
        loadThread = new Thread(new CategoryLoader());
        loadThread.start();
    }


    // 点击历史搜索和热门搜索
    public void setSearchItemClick(SearchWordAdapter.OnSearchItemClickListener itemClickListener) {
        // The listener is also pushed to adapters that already exist. Adapters built later read
        // the field, so this call works before or after the data arrives.
        this.itemClickListener = itemClickListener;
        if (historyAdapter != null) {
            historyAdapter.setOnSearchItemClickListener(this.itemClickListener);
        }
        if (hotAdapter != null) {
            hotAdapter.setOnSearchItemClickListener(this.itemClickListener);
        }
    }


    // 分类数据请求回调
    private SXBaseDataRequest.SXBaseDataRequestListener categoryRequestListener = new SXBaseDataRequest.SXBaseDataRequestListener() {

        @Override
        public void requestDidStarted(SXBaseDataRequest apiRequest) {
            loadingLayout.setVisibility(VISIBLE);
        }

        @Override
        public void requestDidFinished(SXBaseDataRequest apiRequest, SXRequestResult apiResponse) {
            // On failure the error message is shown and the loading row hidden; if the existing
            // model lacks either level, the callback stops here.
            if (!apiResponse.isSuccess()) {
                apiResponse.showErrorMessage(context.getApplicationContext());
                loadingLayout.setVisibility(GONE);
                // 已有分类数据不完整时结束
                if (categoryModel.one_level_class.size() == 0 || categoryModel.more_level_class.size() == 0) {
                    return;
                }
            }
            MusicLibCategoryModel musicLibCategoryModel = (MusicLibCategoryModel) apiResponse.responseData;
            // Both one_level_class and more_level_class are replaced with the response data.
            categoryModel.one_level_class.clear();
            categoryModel.one_level_class.addAll(musicLibCategoryModel.one_level_class);
            categoryModel.more_level_class.clear();
            categoryModel.more_level_class.addAll(musicLibCategoryModel.more_level_class);
            //更新UI
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    categoryAdapter = new MusicLibCategoryAdapter(context, categoryModel);
                    categoryRecyclerView.setAdapter(categoryAdapter);
                    loadingLayout.setVisibility(GONE);
                }
            });
            // 更新本地数据
            ObjectCache.save(musicLibCategoryModel, "MUSIC_LIB_CATEGORY_MODEL");
        }
    };

    /**
     * Only called from CategoryLoader's posted task, when the cached model lacks a level.
     */
    private void getData() {
        musicLibRequest = new MusicLibCategoryRequest();
        musicLibRequest.setupWithListener(categoryRequestListener).execute();
    }

    // 设置搜索历史
    public void setSearchHistoryAdapter() {
        // Hidden first, so the section stays hidden when the query returns no rows.
        historyLayout.setVisibility(GONE);
        // 本地搜索历史
        searchHistoryList = DataBaseCenter.getSharedInstance().getSearchHistoryMgr().getSearchHistoryList(0, 10);
        List<String> contentList = new ArrayList<>();
        for (int i = 0; i < searchHistoryList.size(); i++) {
            contentList.add(searchHistoryList.get(i).getSearchName());
        }
        // 加载当前可见的列表数据
        if (searchHistoryList.size() > 0) {
            // The adapter is created once and then reused; later calls only replace its data.
            if (historyAdapter == null) {
                historyAdapter = new SearchWordAdapter(context, contentList);
                historyAdapter.setOnSearchItemClickListener(itemClickListener);
                historyRecyclerView.setAdapter(historyAdapter);
            } else {
                historyAdapter.setData(contentList);
            }
            historyLayout.setVisibility(VISIBLE);
        } else {
            historyLayout.setVisibility(GONE);
        }
        //更新当前可见的列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshHistoryList();
            }
        }, 200);
    }

    public void getHotWordsRequest() {
        HashMap<String, String> postMap = new HashMap<String, String>();
        MusicLibRequestHelper.requestHotWordsList(postMap)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        HotKeyWordsResult keyWordsResult = (HotKeyWordsResult) object;
                        // Only a result code of 1 is handled; for any other code the section keeps
                        // its current visibility.
                        if (keyWordsResult.getResult() == 1) {
                            if (keyWordsResult.getData().size() > 0) {
                                // The full list is kept so refreshHotWords can build a shortened
                                // list from it.
                                hotWords = keyWordsResult.getData();
                                hotAdapter = new SearchWordAdapter(context, keyWordsResult.getData());
                                hotAdapter.setOnSearchItemClickListener(itemClickListener);
                                hotRecyclerView.setAdapter(hotAdapter);
                                hotLayout.setVisibility(VISIBLE);
                            } else {
                                hotLayout.setVisibility(GONE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the request hides the hot-search section.
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        hotLayout.setVisibility(GONE);
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs each time focus is gained, delayed 500 ms so both lists are laid out before their
        // visible items are measured.
        if (hasWindowFocus) {
            //更新当前可见的列表
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHotWords();
                    refreshHistoryList();
                }
            }, 500);
        }
    }

    // 更新历史搜索列表内容
    public void refreshHistoryList() {
        // Rebuilds the adapter with items 0 through the last completely visible position, dropping
        // any term cut off at the edge. For example, 10 terms of which positions 0 to 3 fit fully
        // give lastVisibleItem 3 and a 4-item list. If no item fits fully, the position is -1 and
        // the list becomes empty. searchHistoryList keeps all rows, so later calls can index it
        // again.
        if (historyAdapter != null) {
            int lastVisibleItem = ((LinearLayoutManager) historyRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            List<String> contentList = new ArrayList<>();
            for (int i = 0; i <= lastVisibleItem; i++) {
                contentList.add(searchHistoryList.get(i).getSearchName());
            }
            historyAdapter.setData(contentList);
        }
    }

    // 更新热门搜索列表内容
    public void refreshHotWords() {
        // findLastVisibleItemPositions fills this array with one entry per span, so the preset 0
        // and 1 are overwritten.
        int[] firstVisibleItemPositions = new int[2];
        firstVisibleItemPositions[0] = 0;
        firstVisibleItemPositions[1] = 1;
        int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) hotRecyclerView.getLayoutManager()).findLastVisibleItemPositions(firstVisibleItemPositions);
        // Only the first span's last visible position is used, and only on the first call. For
        // example, a value of 6 gives hotWordsShown 7, and the first 7 words of hotWords are kept
        // on every later refresh.
        if (hotWordsShown == 0) {
            hotWordsShown = lastVisibleItemPositions[0] + 1;
        }
        List<String> hotWordsList = new ArrayList<>();
        for (int i = 0; i < hotWordsShown; i++) {
            hotWordsList.add(hotWords.get(i));
        }
        //更新当前可见的列表
        if (hotAdapter != null) {
            hotAdapter.setData(hotWordsList);
        }
    }

    // 获取分类列表
    class CategoryLoader implements Runnable {
        @Override
        public void run() {
            // Runs on loadThread; views are touched only inside the posted task.
            categoryModel = ObjectCache.load("MUSIC_LIB_CATEGORY_MODEL");
            if (categoryModel == null) {
                categoryModel = new MusicLibCategoryModel();
            }
            // The task runs on the view's handler after 500 ms. If either level is empty it sends
            // a server request; otherwise it shows the cached model directly.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (categoryModel.one_level_class.size() == 0 || categoryModel.more_level_class.size() == 0) {
                        getData();
                    } else {
                        categoryAdapter = new MusicLibCategoryAdapter(context, categoryModel);
                        categoryRecyclerView.setAdapter(categoryAdapter);
                    }
                }
            }, 500);

        }
    }
}
