/*
 * Shows the user's favorited voices in a pull-to-refresh, load-more list, fetched from the server
 * 30 at a time. The list and the isUserLoaded flag are static, so they outlive this fragment and
 * other code can change them through the static add and delete helpers. Start-up goes through a
 * 200 ms delayed handler message, which either rebinds the cached list or builds the adapter and
 * loads page 1. Responses arrive in requestDidFinished and pass to onloadFinish, which merges
 * pages and ends the refresh or load-more state. The adapter calls back here when a voice is
 * chosen, which opens a recorder activity, or unfavorited, which removes it on the server and
 * locally.
 */
package com.yixia.xiaokaxiu.controllers.fragments.voice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.util.VoiceHelper;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.voice.VoiceLibListAdapter;
import com.yixia.xiaokaxiu.controllers.activity.together.InitiateRecorderActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.MediaRecorderActivity;
import com.yixia.xiaokaxiu.controllers.fragments.video.MusicDataFragment;
import com.yixia.xiaokaxiu.controllers.fragments.video.RecommendVoiceListFragment;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.requests.voice.CollectMusicRequest;
import com.yixia.xiaokaxiu.requests.voice.DeleteCollectMusicRequest;
import com.yixia.xiaokaxiu.requests.voice.GetCollectsMusicRequest;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteVoiceFragment extends SXBaseFragment implements VoiceHelper.VoiceChooseFinishListener, VoiceHelper.VoiceCollectionListener {
    /**
     * The 1-based page last requested. Load-more increments it before the request, and
     * onloadFinish decrements it when a later page comes back empty.
     */
    private int page = 1;
    /**
     * Overwritten with the response's "total_page" value; onLoadMore compares it with the number
     * of loaded items to decide whether to request another page.
     */
    private int mTotal;
    private VoiceLibListAdapter mVoiceLibListAdapter;
    private PullAndLoadListView mPullRefreshListView;
    private RelativeLayout mLoadFailedLay;
    private RelativeLayout mVoiceLibPdLay;
    /**
     * Static, so it outlives this instance; once true, the delayed handler reuses mVoiceModels
     * instead of loading from the network.
     */
    public static boolean isUserLoaded = false;
    /**
     * False while the view exists and true after onDestroyView; it keeps onVoiceChooseFinished
     * from starting an activity once the view is gone.
     */
    private boolean isFinished;
    /**
     * The adapter receives this same list object in setAdapter, so edits made through the static
     * helpers appear after notifyDataSetChanged.
     */
    public static ArrayList<VoiceModel> mVoiceModels = new ArrayList<VoiceModel>();
    public static List<VoiceModel> mUserDeletedVoiceModel = new ArrayList<VoiceModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, so logout events reach onEventMainThread for the whole
        // fragment lifetime, even while the view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View onCreateRootView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFinished = false;
        return inflater.inflate(R.layout.fragment_my_favorite, null);
    }

    @Override
    protected void initApplicationView() {
        super.initApplicationView();
        mLoadFailedLay = (RelativeLayout) rootView.findViewById(R.id.favorite_empty_lay);
        mPullRefreshListView = (PullAndLoadListView) rootView.findViewById(android.R.id.list);
        mVoiceLibPdLay = (RelativeLayout) rootView.findViewById(R.id.pb_lay);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initLoadData();
            }
        });
        mPullRefreshListView.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with 30 items loaded and mTotal 30, the footer is removed and paging
                // stops. With mTotal 60, page goes from 1 to 2 and page 2 is requested.
                if (mVoiceModels != null && mVoiceModels.size() >= mTotal) {
                    mPullRefreshListView.onLoadMoreComplete();
                    mPullRefreshListView.removeFooter();
                } else {
                    page++;
                    loadMusicCollectData(page);
                }
            }
        });
    }

    @Override
    protected void setupApplicationSkin() {
    }

    @Override
    protected void initApplicationData() {
        mVoiceLibPdLay.setVisibility(View.VISIBLE);
        // Message 0 hides the progress layout and then chooses between cached data and a fresh
        // load; see handleMessage.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void initApplicationListenner() {
    }

    private void initLoadData() {
        showListView(true);
        // Resetting to page 1 makes onloadFinish clear the list before adding the new results.
        page = 1;
        loadMusicCollectData(page);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mVoiceLibPdLay.setVisibility(View.GONE);
                    // A re-created fragment reuses the already loaded static list and sends no
                    // request: an empty list shows the empty layout, otherwise the adapter is
                    // rebound.
                    if (isUserLoaded) {
                        if (mVoiceModels == null || mVoiceModels.size() == 0) {
                            showListView(false);
                        } else {
                            setAdapter();
                        }
                    } else {
                        // initData must run first because it creates the adapter that onloadFinish
                        // notifies.
                        initData();
                        initLoadData();
                    }
                    break;
            }
        }
    };


    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter is set before loading so onloadFinish has something to notify; the two list
        // calls put the view into its refreshing state.
        setAdapter();
        mPullRefreshListView.prepareForRefresh();
        mPullRefreshListView.onRefresh();
        isUserLoaded = true;
    }

    private void setAdapter() {
        // This fragment is passed as both the choose listener and the collection listener.
        mVoiceLibListAdapter = new VoiceLibListAdapter(getActivity(), mVoiceModels, mPullRefreshListView, -1, this, this);
        mPullRefreshListView.setAdapter(mVoiceLibListAdapter);
    }

    /**
     * 获取数据完成进行操作的方法
     */
    private void onloadFinish(List<VoiceModel> musicModels, int total) {
        isUserLoaded = true;
        // A failed request also lands here, because it passes null. On the first page this shows
        // the empty layout. On later pages the page counter is rolled back.
        if (musicModels == null || musicModels.size() == 0) {
            if (page == 1) {
                showListView(false);
            } else {
                page--;
                mPullRefreshListView.onLoadMoreComplete();
            }
            mPullRefreshListView.onRefreshComplete();
            return;
        }
        // Page 1 replaces the whole list, as on a pull-to-refresh; later pages are appended.
        if (page == 1) {
            mVoiceModels.clear();
        }
        mTotal = total;
        int len = musicModels.size();
        for (int i = 0; i < len; i++) {
            // Each returned item is marked as collected, since every entry comes from the
            // favorites request.
            musicModels.get(i).setIsCollect(1);
        }
        mVoiceModels.addAll(musicModels);
        mVoiceLibListAdapter.notifyDataSetChanged();
        // Ends whichever indicator started this load: the refresh for page 1, the load-more footer
        // otherwise.
        if (page == 1) {
            mPullRefreshListView.onRefreshComplete();
        } else {
            mPullRefreshListView.onLoadMoreComplete();
        }
    }

    private void showListView(boolean isShow) {
        if (isShow) {
            mLoadFailedLay.setVisibility(View.GONE);
            mPullRefreshListView.setVisibility(View.VISIBLE);
        } else {
            mLoadFailedLay.setVisibility(View.VISIBLE);
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        initPlayState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFinished = true;
        initPlayState();
    }

    /**
     * description: 初始化播放按钮的状态
     */
    private void initPlayState(){
        // Clears isPlaying on every item when paused or destroyed, so play buttons show as stopped
        // when the list is shown again.
        for (int i = 0; i < mVoiceModels.size(); i++) {
            mVoiceModels.get(i).isPlaying = false;
        }
    }

    @Override
    public void onVoiceChooseFinished(VoiceModel voiceModel, int viewPagerPosition) {
        if (!isFinished) {
            // The chosen voice is handed to the recorder through this static field rather than
            // through intent extras.
            RecommendVoiceListFragment.pendingVoice = voiceModel;
            RecommendVoiceListFragment.pendingVoice = voiceModel;

            // Opens InitiateRecorderActivity only when the static source flag names that activity;
            // a null or any other flag opens MediaRecorderActivity.
            if (MusicDataFragment.mMusicDataFragmentFrom != null && MusicDataFragment.mMusicDataFragmentFrom.equals("from_initate_record_activity")) {
                Intent mIntent = new Intent(getActivity(), InitiateRecorderActivity.class);
                startActivity(mIntent);
            }else{
                Intent mIntent = new Intent(getActivity(), MediaRecorderActivity.class);
                startActivity(mIntent);
            }
            // Bottom-in animation for the new activity and none for the current one.
            getActivity().overridePendingTransition(R.anim.activity_bottom_in_login, 0);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
        super.requestDidFinished(request, requestResult);

        if (request instanceof GetCollectsMusicRequest) {
            if (!requestResult.isResponseSuccess()) {
                // The error message is shown before onloadFinish resets the list state.
                requestResult.showErrorMessage(mContext);
                onloadFinish(null, mTotal);
            } else {
                // The unchecked casts expect "music_list" to be an ArrayList of VoiceModel and
                // "total_page" an Integer; a missing "total_page" makes the unboxing throw
                // NullPointerException.
                Map<String, Object> result = (Map<String, Object>) requestResult.responseData;
                ArrayList<VoiceModel> voiceModelList = (ArrayList<VoiceModel>) result.get("music_list");
                mTotal = (Integer) result.get("total_page");
                onloadFinish(voiceModelList, mTotal);
            }
        }
    }

    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
    }


    /**
     * @param page 加载数据页数
     * description: 加载已加入收藏的声效
     */
    private void loadMusicCollectData(int page) {
        // onloadFinish reads this field to tell which page a response belongs to, so it is set
        // before sending the request.
        this.page = page;
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", SXStringUtils.toString(page));
        params.put("type", SXStringUtils.toString(1));
        params.put("limit", SXStringUtils.toString(30));
        new GetCollectsMusicRequest().setupWithListener(this, params).execute();
    }

    @Override
    public void onVoiceCollectionFinish(VoiceModel voiceModel) {
        // The delete request is sent and the item is removed locally without waiting for the
        // server response. When the last item goes, the empty layout is shown.
        loadDeleteCollectMusic(voiceModel);
        deleteFavoritedVoiceModel(voiceModel);
        mVoiceLibListAdapter.notifyDataSetChanged();
        if (mVoiceModels.size() == 0) {
            showListView(false);
        }
    }

    @Override
    public void onVoiceDeleteCollectionFinish(VoiceModel voiceModel) {
        loadDeleteCollectMusic(voiceModel);
        deleteFavoritedVoiceModel(voiceModel);
        mVoiceLibListAdapter.notifyDataSetChanged();
        if (mVoiceModels.size() == 0) {
            showListView(false);
        }
    }


    /**
     * @param voiceModel 加入收藏的音乐模型
     * description: 收藏音乐
     */
    private void loadCollectMusic(final VoiceModel voiceModel) {
        // The response passes through requestDidFinished, which acts only on
        // GetCollectsMusicRequest, so nothing here handles the result.
        Map<String, String> params = new HashMap<String, String>();
        params.put("did", SXStringUtils.toString(voiceModel.musicid));
        params.put("type", SXStringUtils.toString(1));
        new CollectMusicRequest().setupWithListener(this, params).execute();
    }

    /**
     * @param voiceModel 取消收藏音乐的模型
     * description: 取消收藏音乐
     */
    private void loadDeleteCollectMusic(final VoiceModel voiceModel) {
        // Uses the same did and type parameters as loadCollectMusic, but sent as a delete request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("did", SXStringUtils.toString(voiceModel.musicid));
        params.put("type", SXStringUtils.toString(1));
        new DeleteCollectMusicRequest().setupWithListener(this, params).execute();
    }


    /**
     * description: 当用户取消收藏，将此音乐模型移除list
     */
    public static void deleteFavoritedVoiceModel(VoiceModel voiceModel) {
        if (mVoiceModels != null) {
            if (mVoiceModels.size() == 0) {
                return;
            } else {
                // Removes every entry with a matching musicid, not only the first; i-- rechecks
                // the index the next element shifted into. Example: [A, A, B] minus A removes at
                // i=0 twice, leaving [B].
                for (int i = 0; i < mVoiceModels.size(); i++) {
                    if (mVoiceModels.get(i).musicid.equals(voiceModel.musicid)) {
                        mVoiceModels.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * description: 被收藏的音乐模型加入list
     */
    public static void addFavoritedVoiceModel(VoiceModel voiceModel) {
        // contains relies on VoiceModel's equals; a new favorite is placed at the top of the list.
        if (mVoiceModels != null && !mVoiceModels.contains(voiceModel)) {
            mVoiceModels.add(0, voiceModel);
        }
    }

    /**
     * EventBus接收登出成功的事件，刷新收藏数据列表
     */
    public void onEventMainThread(String TAG){
        // The adapter is still null if this event arrives before the delayed handler message has
        // run, hence the null check.
        if (TAG.equals("logout_success")) {
            VoiceLibFragment.logoutAndFreshFavoriteData();
            if (mVoiceLibListAdapter != null) {
                mVoiceLibListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support Fragment's private child manager by reflection after detach, so a
        // later getChildFragmentManager call builds a fresh one; either reflection failure is
        // rethrown unchecked and crashes.
        try {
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
        // The adapter does not exist until the delayed start-up message runs, so a resume before
        // then skips the reset.
        if (mVoiceLibListAdapter != null) {
            mVoiceLibListAdapter.resetAdapter();
        }
    }
}
