/*
 * Shows a music library as a horizontal pager with one page per entry in
 * VoiceLabListFragment.mVoiceLabList, a child label-strip fragment above it, and an index list
 * that can replace that strip. Each page is either a grouped expandable list or a paged
 * pull-to-refresh list. A page first reads static caches keyed by page index; if they are empty it
 * sends a request whose "position" and "page" parameters come back in requestDidFinished, which
 * routes the result to that page. Picking a voice passes it to a recorder screen through a static
 * field. The static maps outlive each instance, so clearAllStaticData and
 * logoutAndFreshFavoriteData exist to reset them.
 */
package com.yixia.xiaokaxiu.controllers.fragments.voice;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.ixterel.lib.IxteRel;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.util.UmengUtil;
import com.yixia.util.VoiceHelper;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.voice.MyViewPagerAdapter;
import com.yixia.xiaokaxiu.adapters.voice.VoiceExpandAdapter;
import com.yixia.xiaokaxiu.adapters.voice.VoiceIndexExpandAdapter;
import com.yixia.xiaokaxiu.adapters.voice.VoiceLibListAdapter;
import com.yixia.xiaokaxiu.controllers.activity.together.InitiateRecorderActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.MediaRecorderActivity;
import com.yixia.xiaokaxiu.controllers.fragments.video.MainFragment;
import com.yixia.xiaokaxiu.controllers.fragments.video.MusicDataFragment;
import com.yixia.xiaokaxiu.controllers.fragments.video.RecommendVoiceListFragment;
import com.yixia.xiaokaxiu.model.VoiceCategoryModel;
import com.yixia.xiaokaxiu.model.VoiceLabelModel;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.requests.voice.CollectMusicRequest;
import com.yixia.xiaokaxiu.requests.voice.DeleteCollectMusicRequest;
import com.yixia.xiaokaxiu.requests.voice.GetMusicClassRequest;
import com.yixia.xiaokaxiu.requests.voice.GetMusicRequest;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceLibFragment extends SXBaseFragment implements VoiceLabListFragment.VoiceLabListFragmentItemCheckedListener, VoiceHelper.VoiceChooseFinishListener, VoiceHelper.VoiceLabIndexExpandChoooseFinishListener, VoiceHelper.VoiceCollectionListener, Animation.AnimationListener {

    /**
     * Index of the selected page. The pager, label strip, index adapter, onResume and the static
     * logout refresh all read it. Being static, it survives fragment recreation, so a rebuilt
     * pager reopens on the same page.
     */
    public static int mMusicLabIndex = 0;
    private ViewPager mViewPager;
    private List<View> mViews;
    private MyViewPagerAdapter mMyViewPagerAdapter;
    /**
     * Category groups per page index, filled by successful GetMusicClassRequest results.
     * loadMusicLibData binds a non-empty entry directly instead of sending a new request.
     */
    public static HashMap<Integer, List<VoiceCategoryModel>> mDownloadCategoryMap = new HashMap<Integer, List<VoiceCategoryModel>>();
    /**
     * Voice list per page index for list pages. A page-1 result replaces the entry and later pages
     * append to it. onLoadMore compares its size with the stored total to decide whether to fetch
     * more.
     */
    public static HashMap<Integer, List<VoiceModel>> mDownloadVoicesMap = new HashMap<Integer, List<VoiceModel>>();
    /**
     * Group last expanded on each expandable page, restored when that page is rebound. A page with
     * no entry reopens on group 0.
     */
    public static HashMap<Integer, Integer> mExpandCollapseMap = new HashMap<Integer, Integer>();
    public static HashMap<Integer, PullAndLoadListView> mPullAndLoadLVMap = new HashMap<Integer, PullAndLoadListView>();
    public static HashMap<Integer, VoiceLibListAdapter> mVoiceLibListAdapterMap = new HashMap<Integer, VoiceLibListAdapter>();
    /**
     * Last page number and server total per page index. Both are written only by a successful
     * GetMusicRequest, just before the result is applied.
     */
    public static HashMap<Integer, Integer> mPullAndLoadLVPageMap = new HashMap<Integer, Integer>();
    public static HashMap<Integer, Integer> mPullAndLoadLVTotalPageMap = new HashMap<Integer, Integer>();
    /**
     * Expand adapter per page index. onResume and logoutAndFreshFavoriteData refresh only the one
     * at mMusicLabIndex.
     */
    public static HashMap<Integer, VoiceExpandAdapter> mVoiceExpandAdapterMap = new HashMap<Integer, VoiceExpandAdapter>();
    /**
     * Progress overlays per page, filled while the pager is built. These are instance fields
     * because they belong to this instance's inflated page views.
     */
    public HashMap<Integer, RelativeLayout> mExpandPdMap = new HashMap<Integer, RelativeLayout>();
    public HashMap<Integer, RelativeLayout> mPullAndLoadPdMap = new HashMap<Integer, RelativeLayout>();
    public VoiceLabListFragment mVoiceLabListFragment;

    private View root;
    public ExpandableListView mMusicIndexExpandableListView;
    private ImageButton mVoiceIndexBtn;
    private FrameLayout mMusicLabelFrameLayout;
    private VoiceIndexExpandAdapter mVoiceIndexExpandAdapter;
    private TextView mVoiceIndexTitleTxt;
    private RelativeLayout mVoiceLibPdLay;
    /**
     * Set to true in onDestroyView and back to false when a new root view is created. While it is
     * true, onVoiceChooseFinished ignores picks.
     */
    private boolean isFinished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered only in onDestroy, so onEventMainThread keeps receiving
        // posts while the view is destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFinished = false;
        // A fresh root is inflated on every call. The previous root is first detached from any
        // parent still holding it.
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
        }
        root = inflater.inflate(R.layout.fragment_voice_lib, null);
		return root;
    }

    @Override
    protected void initApplicationView() {
        super.initApplicationView();
        mMusicIndexExpandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
        mVoiceIndexBtn = (ImageButton) rootView.findViewById(R.id.voice_category_pull_down_btn);
        mMusicLabelFrameLayout = (FrameLayout) rootView.findViewById(R.id.fragment_voice_category_lay);
        // The click is handled in onClick, which switches on this button's id.
        mVoiceIndexBtn.setOnClickListener(this);
        // The tag holds a Boolean meaning "index list shown". onClick and onAnimationEnd cast it
        // to Boolean, so it must always be set to one.
        mVoiceIndexBtn.setTag(false);
        mVoiceIndexTitleTxt = (TextView) rootView.findViewById(R.id.voice_index_title);
        mVoiceLibPdLay = (RelativeLayout) rootView.findViewById(R.id.pb_lay);
    }

    @Override
    protected void setupApplicationSkin() {
    }

    @Override
	protected void initApplicationData() {
        initData();
    }

    @Override
    protected void initApplicationListenner() {
    }

    private void initData(){
        // Until the label list is filled, the overlay stays visible and nothing else is built. The
        // "init_voice_lab_list_adapter" event runs initData again once labels exist.
        if(VoiceLabListFragment.mVoiceLabList == null || VoiceLabListFragment.mVoiceLabList.size() == 0){
            mVoiceLibPdLay.setVisibility(View.VISIBLE);
            return;
        }
        mVoiceLibPdLay.setVisibility(View.VISIBLE);
        if(getActivity() != null){

            try{
                // The label strip fragment is created once and reused, so later initData calls put
                // the same instance back into the container.
                if(mVoiceLabListFragment == null){
                    mVoiceLabListFragment = new VoiceLabListFragment(this);
                }
                changeFragment(mVoiceLabListFragment);

                if(mVoiceLabListFragment != null){
                    // The strip is told which label to highlight so it matches the restored
                    // mMusicLabIndex.
                    mVoiceLabListFragment.refreshAndSmoothVoiceLabListFragmentPositionCheckView(mMusicLabIndex);
                }
                // Building the pager is deferred through mHandler: 500 ms when the origin is the
                // left-menu value, otherwise on the next looper pass. When the origin is null, no
                // message is sent and the overlay stays visible.
                if(MusicDataFragment.mMusicDataFragmentFrom != null){
                    if(MusicDataFragment.mMusicDataFragmentFrom.equals("left_menu_click_from_left_menu_fragment")){
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    }else{
                        mHandler.sendEmptyMessageDelayed(0, 0);
                    }

                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Its message 0 runs the
     * pager, page-load and index-list setup in that order.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                // Message 0: build the view pager and index list once the label list is ready
                case 0:
                    // The delay can outlast the fragment's attachment, so setup is skipped when
                    // there is no activity.
                    if(getActivity() != null){
                        mVoiceLibPdLay.setVisibility(View.GONE);
                        initViewPager();
                        freshViewPagerByPosition(mMusicLabIndex);
                        initVoiceIndexExpandAdapter();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the index list from MainActivity.mVoiceIndexList. Each index is a group, and its
     * mListVoiceLab is that group's children; the adapter receives mMusicLabIndex so it can mark
     * the current label. Every group is expanded. The report call reads mVoiceLabList at
     * mMusicLabIndex, so that index must be valid there.
     */
    public void initVoiceIndexExpandAdapter() {
        if(MainActivity.mVoiceIndexList != null){
            List<List<VoiceLabelModel>> mListVoiceLabModelList = new ArrayList<List<VoiceLabelModel>>();
            for(int i = 0; i < MainActivity.mVoiceIndexList.size(); i++){
                mListVoiceLabModelList.add(MainActivity.mVoiceIndexList.get(i).mListVoiceLab);
            }
            mVoiceIndexExpandAdapter = new VoiceIndexExpandAdapter(getActivity(), MainActivity.mVoiceIndexList, mListVoiceLabModelList, mMusicIndexExpandableListView, mMusicLabIndex, this);
            mMusicIndexExpandableListView.setAdapter(mVoiceIndexExpandAdapter);
            for (int i = 0; i < MainActivity.mVoiceIndexList.size(); i++) {
                mMusicIndexExpandableListView.expandGroup(i);
            }
            mMusicIndexExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                            long id) {
                    // Returning true consumes the group click, so the default expand/collapse
                    // toggle never runs and the groups stay open.
                    return true;
                }
            });
            UmengUtil.reportToUmengByType(mContext, "AudioIndexSelect", VoiceLabListFragment.mVoiceLabList.get(mMusicLabIndex).name);
        }
    }

    /**
     * Inflates one page per label. Type 1 gets the expandable layout; any other type gets the
     * pull-and-load list layout. Each page's overlay and list view are stored under its index.
     * Pages start empty, and data arrives later through freshViewPagerByPosition and
     * loadMusicLibData.
     */
    private void initViewPager() {
        if(VoiceLabListFragment.mVoiceLabList == null || VoiceLabListFragment.mVoiceLabList.size() == 0){
            return;
        }
        if(getActivity() == null){
            return;
        }
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        mViews = new ArrayList<View>();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        for( int i = 0; i < VoiceLabListFragment.mVoiceLabList.size(); i++){
            View itemView;
            if(VoiceLabListFragment.mVoiceLabList.get(i).getType() == 1){
                itemView = inflater.inflate(R.layout.voice_choose, null);
                RelativeLayout mExpandPbLay = (RelativeLayout) itemView.findViewById(R.id.pb_lay);
                mExpandPdMap.put(i, mExpandPbLay);
                // Overlays start hidden. loadMusicLibData shows them only when a network load
                // actually starts.
                mExpandPbLay.setVisibility(View.GONE);
            }else{
                itemView = inflater.inflate(R.layout.voice_lib_type_2_listview, null);
                RelativeLayout mPullAndLoadPDLay = (RelativeLayout) itemView.findViewById(R.id.pb_lay);
                mPullAndLoadPdMap.put(i, mPullAndLoadPDLay);
                PullAndLoadListView mPullAndLoadListView = (PullAndLoadListView) itemView.findViewById(android.R.id.list);
                mPullAndLoadLVMap.put(i , mPullAndLoadListView);
                mPullAndLoadPDLay.setVisibility(View.GONE);
            }
            mViews.add(itemView);
        }
        mMyViewPagerAdapter = new MyViewPagerAdapter(mViews);
        mViewPager.setAdapter(mMyViewPagerAdapter);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Reopens the pager on the remembered selection instead of page 0.
        mViewPager.setCurrentItem(mMusicLabIndex);
        return;
    }

    /**
     * Binds category groups only when the label at position has type 1. The overlay is hidden
     * before the empty check, so an empty result still clears the spinner but leaves the list
     * unbound.
     */
    private void initItemExpandAdapter(final int position, List<VoiceCategoryModel> mVoiceCategoryList) {
        if(VoiceLabListFragment.mVoiceLabList == null || VoiceLabListFragment.mVoiceLabList.size() == 0){
            return;
        }
        int type = VoiceLabListFragment.mVoiceLabList.get(position).getType();
        if(type == 1){
            ExpandableListView mExpandableListView = (ExpandableListView) mViews.get(position).findViewById(R.id.expandableListView);
            if(mExpandPdMap.get(position) != null){
                mExpandPdMap.get(position).setVisibility(View.GONE);
            }
            if(mVoiceCategoryList == null || mVoiceCategoryList.size() == 0){
                return;
            }
            // Clears any leftover playing flags, since cached categories may be rebound after
            // playback.
            setVoiceCategoryListPlayingFalse(mVoiceCategoryList);
            List<List<VoiceModel>> child = getVoiceModelListList(mVoiceCategoryList);
            setVoiceExpandAdapter(mVoiceCategoryList, child, mExpandableListView, position);
            // Reopens the remembered group with animation, then records each later expansion. For
            // example, expanding group 2 on page 3 stores {3: 2}, and the next rebind of page 3
            // opens group 2.
            mExpandableListView.expandGroup(mExpandCollapseMap.get(position) != null?mExpandCollapseMap.get(position) : 0, true);
            mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    mExpandCollapseMap.put(position, groupPosition);
                }
            });
        }
    }

    /**
     * Binds a voice list to the list page at position and wires its gestures. Pull-to-refresh
     * requests page 1. Load-more either stops or requests the next page, depending on how many
     * items are already cached.
     */
    private void initListAdapter(final int position, List<VoiceModel> mVoiceModelList) {
        if(VoiceLabListFragment.mVoiceLabList == null || VoiceLabListFragment.mVoiceLabList.size() == 0){
            return;
        }
        if(mPullAndLoadPdMap.get(position) != null){
            mPullAndLoadPdMap.get(position).setVisibility(View.GONE);
        }
        for(int j = 0; j < mVoiceModelList.size(); j++){
            mVoiceModelList.get(j).isPlaying = false;
        }
        final PullAndLoadListView mPullAndLoadListView = (PullAndLoadListView)mViews.get(position).findViewById(android.R.id.list);
        // Re-stores the view, so the map entry exists even after clearAllStaticData has emptied
        // the map.
        mPullAndLoadLVMap.put(position, mPullAndLoadListView);
        if(mVoiceModelList == null || mVoiceModelList.size() == 0){
        }else{
            // With an empty list no adapter is set, but the refresh and load-more listeners are
            // still attached below.
            setPullAndLoadListAdapter(mVoiceModelList, mPullAndLoadListView, position);
        }
        mPullAndLoadListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadgetMusicData(VoiceLabListFragment.mVoiceLabList.get(position), position, 1);
            }
        });
        mPullAndLoadListView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Reads the entries that a successful GetMusicRequest for this position wrote in
                // requestDidFinished; onLoadMore expects them to exist.
                int currentPage = mPullAndLoadLVPageMap.get(position);
                int total = mPullAndLoadLVTotalPageMap.get(position);
                // Compares the cached item count with the stored total. With total 90 and 90
                // cached items, the footer is removed and nothing is requested. With 60 cached,
                // page currentPage + 1 is requested.
                if(mDownloadVoicesMap != null && mDownloadVoicesMap.get(position) != null && mDownloadVoicesMap.get(position).size() >= total){
                    mPullAndLoadListView.onLoadMoreComplete();
                    mPullAndLoadListView.removeFooter();
                }else{
                    currentPage = currentPage + 1;
                    loadgetMusicData(VoiceLabListFragment.mVoiceLabList.get(position), position, currentPage);
                }
            }
        });
    }

    /**
     * The fragment is passed as both listener arguments. The adapter is stored so appended pages
     * can notify it and onResume or logout can refresh it.
     */
    private void setPullAndLoadListAdapter(List<VoiceModel> mVoiceModelList, PullAndLoadListView mPullAndLoadListView, int viewPagerPosition){
        VoiceLibListAdapter mVoiceLibListAdapter = new VoiceLibListAdapter(getActivity(), mVoiceModelList, mPullAndLoadListView, viewPagerPosition, this, this);
        mPullAndLoadListView.setAdapter(mVoiceLibListAdapter);
        mVoiceLibListAdapterMap.put(viewPagerPosition, mVoiceLibListAdapter);
    }

    /**
     * Expects every category to have a non-null voiceModelList.
     */
    private void setVoiceCategoryListPlayingFalse(List<VoiceCategoryModel> voiceCategoryList) {
        for(int i = 0; i < voiceCategoryList.size(); i++){
            List<VoiceModel> voiceModels = voiceCategoryList.get(i).voiceModelList;
            for(int j = 0; j < voiceModels.size(); j++){
                voiceModels.get(j).isPlaying = false;
            }
        }
    }

    /**
     * The adapter is stored under the page index before it is set, matching how onResume and
     * logout look it up.
     */
    private void setVoiceExpandAdapter(List<VoiceCategoryModel> group, List<List<VoiceModel>> child, ExpandableListView listview, int viewPagerPosition) {
        VoiceExpandAdapter mVoiceExpandAdapter = new VoiceExpandAdapter(getActivity(), group, child, listview, viewPagerPosition, this, this);
        mVoiceExpandAdapterMap.put(viewPagerPosition, mVoiceExpandAdapter);
        listview.setAdapter(mVoiceExpandAdapter);
    }

    /**
     * Adds each category's own list reference rather than a copy, so the adapter's children are
     * the same objects kept in mDownloadCategoryMap.
     */
    private List<List<VoiceModel>> getVoiceModelListList(List<VoiceCategoryModel> group) {
        List<List<VoiceModel>> listVoiceModelList = new ArrayList<List<VoiceModel>>();
        for(int i = 0; i < group.size(); i++){
            listVoiceModelList.add(group.get(i).voiceModelList);
        }
        return listVoiceModelList;
    }


    /**
     * Only page selection does any work; scroll events are ignored.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * On each page change, updates the shared index, rebuilds the index list for the new
         * selection, and loads the page data. It then releases the shared IxteRel so a
         * preview from the previous page stops.
         */
        @Override
        public void onPageSelected(int position) {
            mMusicLabIndex = position;
            initVoiceIndexExpandAdapter();
            freshViewPagerByPosition(position);
            IxteRel.getInstance().release();
        }

    }

    /**
     * Puts the fragment into the label container through the child fragment manager.
     * commitAllowingStateLoss lets the commit run even after state was saved, and such a
     * transaction can be lost if the state is later restored.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(
                R.anim.fragment_slide_left_enter,
                R.anim.fragment_slide_left_exit,
                R.anim.fragment_slide_right_enter,
                R.anim.fragment_slide_right_exit);
        ft.replace(R.id.fragment_voice_category_lay, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes onVoiceChooseFinished ignore picks until a new root view is created.
        isFinished = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * For this tag, the index list is rebuilt first. initData then runs and, once labels exist,
     * schedules the pager build.
     */
    public void onEventMainThread(String tag) {
        if(tag.equals("init_voice_lab_list_adapter")) {
            initVoiceIndexExpandAdapter();
        }
        if(tag.equals("init_voice_lab_list_adapter")){
            initData();
        }
    }

    /**
     * Syncs the strip highlight, then loads page 1 for the label, using cached data when present.
     * position must be a valid index into mVoiceLabList.
     */
    public void freshViewPagerByPosition(int position){
        if(mVoiceLabListFragment != null){
            mVoiceLabListFragment.refreshAndSmoothVoiceLabListFragmentPositionCheckView(position);
        }
        if(VoiceLabListFragment.mVoiceLabList.get(position) == null){
            return;
        }
        loadMusicLibData(VoiceLabListFragment.mVoiceLabList.get(position), position, 1);
    }

    /**
     * Routes results by request class. Both request types carry the page index as the "position"
     * parameter, which is parsed back to find the target page.
     */
    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
        super.requestDidFinished(request, requestResult);
        if(request instanceof GetMusicClassRequest){
            if(!requestResult.isResponseSuccess()){
                // A failed category load only hides that page's overlay. The cache and the list
                // are left untouched.
                RelativeLayout expandPd = mExpandPdMap.get(Integer.parseInt(request.requestParameters.get("position")));
                if(expandPd != null){
                    expandPd.setVisibility(View.GONE);
                }
                return;
            }
            int position = Integer.parseInt(request.requestParameters.get("position"));
            // The category list is cached before binding, so returning to this page later binds it
            // without a request.
            mDownloadCategoryMap.put(position, (List<VoiceCategoryModel>) requestResult.responseData);
            initItemExpandAdapter(position, (List<VoiceCategoryModel>) requestResult.responseData);
        }
        if(request instanceof GetMusicRequest){
            if(!requestResult.isResponseSuccess()){
                // A failed music load passes a null list, so onloadFinish still ends the refresh
                // or load-more state and hides the overlay.
                onloadFinish(null, 0, Integer.parseInt(request.requestParameters.get("page")), Integer.parseInt(request.requestParameters.get("position")));
            }else{
                int position = Integer.parseInt(request.requestParameters.get("position"));
                Map<String, Object> result = (Map<String, Object>) requestResult.responseData;
                ArrayList<VoiceModel> voiceModelList = (ArrayList<VoiceModel>) result.get("music_list");
                // The result map must hold "total_page" as an Integer; it is unboxed here.
                int total = (Integer)result.get("total_page");
                // The page and total maps are updated before the list is applied, so a load-more
                // fired afterwards sees the new page.
                mPullAndLoadLVPageMap.put(position, Integer.parseInt(request.requestParameters.get("page")));
                mPullAndLoadLVTotalPageMap.put(position, total);
                onloadFinish(voiceModelList, total, Integer.parseInt(request.requestParameters.get("page")), Integer.parseInt(request.requestParameters.get("position")));
            }
        }
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {

    }

    /**
     * Applies one page of voices. On a page-1 result it replaces the cached list, rebinds the
     * adapter, ends the refresh, and drops the footer when the total is not above the item count.
     * On a later page it appends to the cached list and notifies the stored adapter.
     */
    private void onloadFinish(List<VoiceModel> voiceModels, int total, int page, int position) {
        // 请求失败或没有数据
        if(voiceModels == null || voiceModels.size() == 0){
            if(mPullAndLoadLVMap.get(position) != null){
                mPullAndLoadLVMap.get(position).onRefreshComplete();
                if(page != 1){
                    mPullAndLoadLVMap.get(position).onLoadMoreComplete();
                }
            }
            if(mPullAndLoadPdMap.get(position) != null){
                mPullAndLoadPdMap.get(position).setVisibility(View.GONE);
            }
        }else{
            if(page == 1){
                if(mDownloadVoicesMap.get(position) != null){
                    // Empties the previous list object before the new list replaces it in the map.
                    mDownloadVoicesMap.get(position).clear();
                }
                mDownloadVoicesMap.put(position, voiceModels);
                initListAdapter(position, voiceModels);
                mPullAndLoadLVMap.get(position).onRefreshComplete();
                // Example: total 1 with 30 items received means 1 <= 30, so the footer is removed
                // and load-more no longer shows.
                if(total <= voiceModels.size()){
                    mPullAndLoadLVMap.get(position).removeFooter();
                }
            }else{
                if(mDownloadVoicesMap.get(position) != null){
                    // Appends to the cached list when one exists, so the cached item count keeps
                    // growing page by page for the onLoadMore test.
                    mDownloadVoicesMap.get(position).addAll(voiceModels);
                }else{
                    mDownloadVoicesMap.put(position, voiceModels);
                }
                mVoiceLibListAdapterMap.get(position).notifyDataSetChanged();
                if(page == 1 ){
                    mPullAndLoadLVMap.get(position).onRefreshComplete();
                }else{
                    mPullAndLoadLVMap.get(position).onLoadMoreComplete();
                }
            }
        }
    }

    /**
     * Picks the data source by datatype. Datatype 0 means category groups: cached or fetched by
     * GetMusicClassRequest, with the expand overlay shown. Any other datatype means a voice list:
     * cached or fetched by GetMusicRequest. A non-empty cache binds immediately without a request.
     */
    private void loadMusicLibData(VoiceLabelModel voiceLabelModel, int postion, int page){
        if(voiceLabelModel.datatype == 0){
            if(mDownloadCategoryMap.get(postion) != null && mDownloadCategoryMap.get(postion).size() != 0){
                initItemExpandAdapter(postion, mDownloadCategoryMap.get(postion)) ;
            }else{
                if(mExpandPdMap.get(postion) != null){
                    mExpandPdMap.get(postion).setVisibility(View.VISIBLE);
                }
                loadgetMusicClassData(voiceLabelModel, postion);
            }
        }else{
            if(mDownloadVoicesMap.get(postion) != null && mDownloadVoicesMap.get(postion).size() != 0){
                initListAdapter(postion, mDownloadVoicesMap.get(postion)) ;
            }else{
                // The overlay appears only for the first page; later pages rely on the list's own
                // footer.
                if(page == 1){
                    if(mPullAndLoadPdMap.get(postion) != null){
                        mPullAndLoadPdMap.get(postion).setVisibility(View.VISIBLE);
                    }
                }
                loadgetMusicData(voiceLabelModel, postion, page);

            }
        }
    }

    @Override
    public void onVoiceLabListItemChecked(int position) {
        if(mViewPager == null){
            return;
        }
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onVoiceChooseFinished(VoiceModel voiceModel, int viewPagerPosition) {
        // Picks from a page other than the selected one, or arriving after the view was destroyed,
        // are dropped.
        if(viewPagerPosition != mMusicLabIndex || isFinished){
            return;
        }
        // The chosen voice is left in a static field for the recorder screen. The origin value
        // then decides which recorder activity opens.
        RecommendVoiceListFragment.pendingVoice = voiceModel;
        Intent mIntent;
        if(MusicDataFragment.mMusicDataFragmentFrom != null && MusicDataFragment.mMusicDataFragmentFrom.equals("from_initate_record_activity")){
            mIntent = new Intent(getActivity(), InitiateRecorderActivity.class);
            startActivity(mIntent);
        }else{
            mIntent = new Intent(getActivity(), MediaRecorderActivity.class);
            startActivity(mIntent);
        }
        getActivity().overridePendingTransition(R.anim.activity_bottom_in_login, 0);
        UmengUtil.reportToUmengByType(getActivity(), "LibMusicSelect", voiceModel.shortTitle);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.voice_category_pull_down_btn:
                // A false tag means the index list is hidden, so this click shows it; a true tag
                // hides it.
                if(!(Boolean) view.getTag()){
                    showVoiceIndexExpand();
                }else {
                    invisibleVoiceIndexExpand();
                }
                Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.scale_180);
                operatingAnim.setAnimationListener(this);
                break;

            default:
                break;
        }
    }

    /**
     * Swaps the label strip for the index list and its title. It also flips the tag and arrow, so
     * the next click takes the hide branch.
     */
    public void showVoiceIndexExpand(){
        showIndexViewAnimation();
        mMusicLabelFrameLayout.setVisibility(View.GONE);
        mVoiceIndexTitleTxt.setVisibility(View.VISIBLE);
        mVoiceIndexBtn.setTag(true);
        mVoiceIndexBtn.setImageResource(R.drawable.up_arrow_img);
    }

    /**
     * Reverses showVoiceIndexExpand: shows the label strip, hides the title, and resets the tag to
     * false with the down arrow.
     */
    public void invisibleVoiceIndexExpand(){
        invisibleIndexViewAnimation();
        mMusicLabelFrameLayout.setVisibility(View.VISIBLE);
        mVoiceIndexTitleTxt.setVisibility(View.GONE);
        mVoiceIndexBtn.setTag(false);
        mVoiceIndexBtn.setImageResource(R.drawable.down_arrow_img);
    }

    /**
     * The slide-in animation starts on the list as it becomes visible.
     */
    private void showIndexViewAnimation() {
        Animation animation = AnimationUtils.loadAnimation(VoiceLibFragment.this.getActivity(), R.anim.option_entry_from_top);
        mMusicIndexExpandableListView.startAnimation(animation);
        mMusicIndexExpandableListView.setVisibility(View.VISIBLE);
    }
    private void invisibleIndexViewAnimation() {
        Animation animation = AnimationUtils.loadAnimation(VoiceLibFragment.this.getActivity(), R.anim.option_leave_from_top);
        mMusicIndexExpandableListView.startAnimation(animation);
        mMusicIndexExpandableListView.setVisibility(View.GONE);
    }

    @Override
    public void onVoiceChooseFinished(int viewPagerPosition) {
        invisibleVoiceIndexExpand();
        if(mViewPager == null){
            return;
        }
        mViewPager.setCurrentItem(viewPagerPosition);
    }

    @Override
    public void onVoiceCollectionFinish(VoiceModel voiceModel) {
        loadCollectMusic(voiceModel);
        FavoriteVoiceFragment.addFavoritedVoiceModel(voiceModel);
    }


    @Override
    public void onVoiceDeleteCollectionFinish(VoiceModel voiceModel) {
        // Mirrors onVoiceCollectionFinish: sends the removal request and drops the voice from the
        // local favourites store right away.
        loadDeleteCollectMusic(voiceModel);
        FavoriteVoiceFragment.deleteFavoritedVoiceModel(voiceModel);

    }

    /**
     * Requests one page of voices for a label. The label's fields are copied as string parameters,
     * and the limit is fixed at 30. The "position" and "page" values come back to
     * requestDidFinished for routing. AsyncTask requests go through the instrumentation wrapper;
     * others execute directly. Both receive an empty Integer array.
     */
    private void loadgetMusicData(VoiceLabelModel voiceLabelModel, int position, int page){
        Map<String, String> params = new HashMap<String, String>();
        params.put("classid", SXStringUtils.toString(voiceLabelModel.classid));
        params.put("type", SXStringUtils.toString(voiceLabelModel.type));
        params.put("indexid", SXStringUtils.toString(voiceLabelModel.indexid));
        params.put("labelid", SXStringUtils.toString(voiceLabelModel.labelid));
        params.put("name", SXStringUtils.toString(voiceLabelModel.name));
        params.put("type", SXStringUtils.toString(voiceLabelModel.type));
        params.put("limit", SXStringUtils.toString(30));
        params.put("position", SXStringUtils.toString(position));
        params.put("page", SXStringUtils.toString(page));
        SXBaseDataRequest request = new GetMusicRequest(position).setupWithListener(this, params);
        Integer[] integers = new Integer[0];
        if (!(request instanceof AsyncTask)) {
            request.execute(integers);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
        }
    }

    /**
     * Same as loadgetMusicData but without a "page" parameter, since category results are not
     * paged here; the result goes to the GetMusicClassRequest branch.
     */
    private void loadgetMusicClassData(VoiceLabelModel voiceLabelModel, int position){
        Map<String, String> params = new HashMap<String, String>();
        params.put("classid", SXStringUtils.toString(voiceLabelModel.classid));
        params.put("type", SXStringUtils.toString(voiceLabelModel.type));
        params.put("indexid", SXStringUtils.toString(voiceLabelModel.indexid));
        params.put("labelid", SXStringUtils.toString(voiceLabelModel.labelid));
        params.put("name", SXStringUtils.toString(voiceLabelModel.name));
        params.put("type", SXStringUtils.toString(voiceLabelModel.type));
        params.put("limit", SXStringUtils.toString(30));
        params.put("position", SXStringUtils.toString(position));
        SXBaseDataRequest request = new GetMusicClassRequest().setupWithListener(this, params);
        Integer[] integers = new Integer[0];
        if (!(request instanceof AsyncTask)) {
            request.execute(integers);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
        }
    }

    /**
     * Builds the page parameter plus one filter chosen by label type. Type 2 uses classid, 3 puts
     * classid under "mood", 4 puts name under "figure", 5 puts name under "actor", and 6 puts
     * classid under "level". Example: type 3, classid 7, page 1 gives {page: "1", mood: "7"}.
     * Other types get only the page.
     */
    private Map<String, String> getLoadMusicParams(VoiceLabelModel voiceLabelModel, int page){
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", SXStringUtils.toString(page));
        switch (voiceLabelModel.getType()) {
            case 2:
                params.put("classid", SXStringUtils.toString(voiceLabelModel.classid));
                break;
            case 3:
                params.put("mood", SXStringUtils.toString(voiceLabelModel.classid));
                break;
            case 4:
                params.put("figure", SXStringUtils.toString(voiceLabelModel.name));
                break;
            case 5:
                params.put("actor", SXStringUtils.toString(voiceLabelModel.name));
                break;
            case 6:
                params.put("level", SXStringUtils.toString(voiceLabelModel.classid));
                break;
        }
        return params;
    }

    /**
     * Sends the voice's musicid as "did" with a fixed type of 1; the reply comes back to
     * requestDidFinished, which does not route it further.
     */
    private void loadCollectMusic(VoiceModel voiceModel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("did", SXStringUtils.toString(voiceModel.musicid));
        params.put("type", SXStringUtils.toString(1));
        SXBaseDataRequest request = new CollectMusicRequest().setupWithListener(this, params);
        Integer[] integers = new Integer[0];
        if (!(request instanceof AsyncTask)) {
            request.execute(integers);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
        }
    }

    private void loadDeleteCollectMusic(VoiceModel voiceModel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("did", SXStringUtils.toString(voiceModel.musicid));
        params.put("type", SXStringUtils.toString(1));
        SXBaseDataRequest request = new DeleteCollectMusicRequest().setupWithListener(this, params);
        Integer[] integers = new Integer[0];
        if (!(request instanceof AsyncTask)) {
            request.execute(integers);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if((Boolean)mVoiceIndexBtn.getTag()){
            mVoiceIndexBtn.setImageResource(R.drawable.up_arrow_img);
        }else{
            mVoiceIndexBtn.setImageResource(R.drawable.down_arrow_img);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Clears the collect flag on every voice in both static caches. Only the adapters of the
     * selected page are notified; other pages show the cleared flags when they are rebound from
     * cache. The favourites store is then reset, so it reloads for the next user.
     */
    public static void logoutAndFreshFavoriteData(){
        for(List<VoiceCategoryModel > mListCategoryModel : mDownloadCategoryMap.values()) {
            if(mListCategoryModel != null){
                for(int j = 0; j < mListCategoryModel.size(); j++){
                    List<VoiceModel> mListVoiceModel = mListCategoryModel.get(j).voiceModelList;
                    for(int k = 0; k < mListVoiceModel.size(); k++){
                        mListVoiceModel.get(k).iscollect = 0;
                    }
                }
            }
        }
        for(List<VoiceModel> mListVoiceModel : mDownloadVoicesMap.values()) {
            if(mListVoiceModel != null){
                for(int k = 0; k < mListVoiceModel.size(); k++){
                    mListVoiceModel.get(k).iscollect = 0;
                }
            }
        }
        if(mVoiceExpandAdapterMap.get(mMusicLabIndex) != null){
            mVoiceExpandAdapterMap.get(mMusicLabIndex).notifyDataSetChanged();
        }
        if(mVoiceLibListAdapterMap.get(mMusicLabIndex) != null){
            mVoiceLibListAdapterMap.get(mMusicLabIndex).notifyDataSetChanged();
        }
        FavoriteVoiceFragment.isUserLoaded = false;
        FavoriteVoiceFragment.mVoiceModels.clear();
        FavoriteVoiceFragment.mUserDeletedVoiceModel.clear();
    }

    /**
     * Empties every static cache here, plus the shared label list, the index list and
     * MainFragment's static data. mMusicLabIndex is kept. Afterwards initData shows the overlay
     * until the labels are filled again.
     */
    public static void clearAllStaticData(){
        mDownloadCategoryMap.clear();
        mDownloadVoicesMap.clear();
        mExpandCollapseMap.clear();
        mPullAndLoadLVMap.clear();
        mVoiceLibListAdapterMap.clear();
        mPullAndLoadLVPageMap.clear();
        mPullAndLoadLVTotalPageMap.clear();
        mVoiceExpandAdapterMap.clear();
        VoiceLabListFragment.mVoiceLabList.clear();
        MainActivity.mVoiceIndexList.clear();
        MainFragment.clearStaticData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the child fragment manager so a detached instance does not reuse it
        try {
            // Reaches the private child-manager field of the support Fragment class by reflection.
            // If the field name is absent or inaccessible, detaching throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, only the selected page's adapters are reset; other pages reset when they are
        // rebound.
        if(mVoiceExpandAdapterMap != null && mVoiceExpandAdapterMap.get(mMusicLabIndex) != null){
            mVoiceExpandAdapterMap.get(mMusicLabIndex).resetAdapter();
        }
        if(mVoiceLibListAdapterMap != null && mVoiceLibListAdapterMap.get(mMusicLabIndex) != null){
            mVoiceLibListAdapterMap.get(mMusicLabIndex).resetAdapter();
        }
    }
}
