/*
 * Implements MVUMusicSupport for the editing UI. It fetches a recommended music list, wraps each
 * VoiceModel in an MVUMusicInfoImpl, and downloads a chosen track's media. Instances are kept in
 * two maps keyed by music id string. The store map is filled by list loads and music-repository
 * picks and is searched by getMusicInfoById, getMusicInfoImplById and startDownloadMusic. The edit
 * map is filled only by addEditMusicItem. A lookup or download for an id works only after that id
 * is in the store map, and starting a download cancels the manager left from the previous one.
 */
package com.yixia.powervlib.PowerVUIModule.music;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorleria.downloadlibrary.DownloadException;
import com.lorleria.downloadlibrary.DownloadSingleFileRequest;
import com.lorleria.mvpowerui.publish.MVUDownloadListener;
import com.lorleria.mvpowerui.publish.external_impl.MVUMusicInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUMusicSupport;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.model.download.DownloadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.BatchDownloadListener;
import unnamed.DownloadManager;
import unnamed.MusicListRequest;

public class MusicSupport implements MVUMusicSupport {
    private Context mContext;
    private List<MVUMusicInfoImpl> mRecMusicInfos; //推荐的音乐
    /**
     * Keyed by MVUMusicInfoImpl.getMusicId; a later item with the same id replaces the earlier
     * entry.
     */
    private Map<String, MVUMusicInfoImpl> mStoreMusicInfoMap = new HashMap<>(); //在仓库选中的音乐
    private Map<String, MVUMusicInfoImpl> mEditMusicInfoMap = new HashMap<>(); //在视频编辑当中选中的音乐
    private String mDownloadCachePath;
    private DownloadManager mDownloadMusicFileRequest; //下载音乐请求

    public MusicSupport(Context context, String downloadCachePath) {
        mContext = context;
        mDownloadCachePath = downloadCachePath;
    }

    @Override
    public void startLoadRecMusicList(@NonNull LoadListener loadListener) {
        loadMusicData(loadListener);
    }

    @Override
    public MVUMusicInfo getMusicInfoById(@NonNull String musicId) {
        return getMusicInfoImplById(musicId);
    }

    @Override
    public void startDownloadMusic(@NonNull String musicId, final @Nullable MVUDownloadListener<MVUMusicInfo> downloadListener) {
        // Only the store map is searched, so an item added solely through addEditMusicItem reports
        // Failed here.
        final MVUMusicInfoImpl musicInfo = getMusicInfoImplById(musicId);
        if (musicInfo == null){
            if (downloadListener != null) {
                downloadListener.onDownloadResult(MVUDownloadListener.Result.Failed,null);
            }
            return ;
        }
        List<DownloadModel> downloadModels = new ArrayList<>();
        // The voice URL is the video link for costar items and the audio URL otherwise; if it is
        // empty, the batch starts with no models.
        if (!TextUtils.isEmpty(musicInfo.getVoiceUrl())) {
            DownloadModel model = new DownloadModel(musicInfo.getVoiceUrl());
            downloadModels.add(model);
        }
        // Any manager from an earlier call is cancelled and dropped before the new one starts.
        if (mDownloadMusicFileRequest != null) {
            mDownloadMusicFileRequest.cancel();
            mDownloadMusicFileRequest = null;
        }
        mDownloadMusicFileRequest = new DownloadManager();
        mDownloadMusicFileRequest.start(downloadModels, new BatchDownloadListener() {
            @Override
            public void onDownLoadStart(List<DownloadModel> totalDownloads) {
                super.onDownLoadStart(totalDownloads);
            }

            @Override
            public void onDownloadProress(List<DownloadModel> totalDownloads, int totalSmallFile) {
                super.onDownloadProress(totalDownloads, totalSmallFile);
                if (downloadListener != null){
                    downloadListener.onDownloadProgress(totalSmallFile);
                }
            }

            @Override
            public void onDownloadFinished(int totalDownloadSucceed, List<DownloadModel> totalSmallFile) {
                MVUDownloadListener.Result result = MVUDownloadListener.Result.Failed;
                // Success needs at least one finished file; with the single model above, 0
                // succeeded gives Failed and 1 gives Success.
                if (totalDownloadSucceed > 0){
                    result = MVUDownloadListener.Result.Success;
                }
                if (downloadListener != null) {
                    downloadListener.onDownloadResult(result,musicInfo);
                }
            }
        });
    }

    @Override
    public Intent createIntentForStartMusicRepoActivity(Context context, int sourceFrom) {
        // Builds an explicit Intent from the package of mContext and a fixed activity class name,
        // passing sourceFrom as an extra.
        Intent musicIntent = new Intent().setClassName(mContext, "com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicLibActivity");
        musicIntent.putExtra("sourceFrom", sourceFrom);
        return musicIntent;
    }

    @Override
    public MVUMusicInfo handleMusicRepositoryActivityResult(int resultCode, Intent data) {
        // Only result code 1 with a serialized VoiceModel under "VoiceModel" is accepted; the item
        // is added to the store map first so that getMusicInfoById can find it.
        if (resultCode == 1 && data != null) {
            VoiceModel item = (VoiceModel)data.getSerializableExtra("VoiceModel");
            if (item  != null){
                addMusicItem(item);
                return getMusicInfoById(item.getMusicid());
            }
        }
        return null;
    }

    public MVUMusicInfoImpl addMusicItem(VoiceModel musicItem) {
        MVUMusicInfoImpl musicInfoImpl = null;
        // createMusicInfo returns null for a null item or when the download request cannot be
        // built, and then nothing is stored.
        if ((musicInfoImpl = createMusicInfo(musicItem)) != null){
            mStoreMusicInfoMap.put(musicInfoImpl.getMusicId(), musicInfoImpl);
        }
        return musicInfoImpl;
    }

    public MVUMusicInfoImpl addEditMusicItem(VoiceModel musicItem) {
        MVUMusicInfoImpl musicInfoImpl = null;
        if ((musicInfoImpl = createMusicInfo(musicItem)) != null){
            mEditMusicInfoMap.put(musicInfoImpl.getMusicId(), musicInfoImpl);
        }
        return musicInfoImpl;
    }

    private void loadMusicData(@NonNull final LoadListener loadListener) {
        final MusicListRequest request = new MusicListRequest();

        // Requests the first page with 16 items, passing the numbers as strings through
        // ConvertUtils.toString.
        Map<String, String> params = new HashMap<String, String>(2);
        params.put("page", ConvertUtils.toString(1));
        params.put("limit", ConvertUtils.toString(16));
        request.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                // A null payload reports failure without touching the cached list.
                if (response.responseData == null) {
                    loadListener.onLoadResult(false,null);
                    return;
                }
                List<VoiceModel> voiceModels = (List<VoiceModel>) response.responseData;
                updateMusicListItems(voiceModels);
                // mRecMusicInfos keeps the last non-empty result, so a response that yields no
                // usable items still reports success with the previous list if one exists.
                if (mRecMusicInfos != null) {
                    MVUMusicInfoImpl[] musicInfos = mRecMusicInfos.toArray(new MVUMusicInfoImpl[0]);
                    loadListener.onLoadResult(true, musicInfos);
                }else{
                    loadListener.onLoadResult(false,null);
                }
            }
        }, params);
        request.execute();
    }

    public MVUMusicInfoImpl getMusicInfoImplById(@NonNull String musicId) {
        // A null or empty id returns null without looking in the map.
        if (TextUtils.isEmpty(musicId)){
            return null;
        }
        return mStoreMusicInfoMap.get(musicId);
    }

    public MVUMusicInfoImpl getEditMusicInfoImplById(@NonNull String musicId) {
        if (TextUtils.isEmpty(musicId)){
            return null;
        }
        return mEditMusicInfoMap.get(musicId);
    }

    /**
     * 根据musicListItems更新资源
     * @param musicListItems
     */
    private void updateMusicListItems(List<VoiceModel> musicListItems) {
        if (musicListItems == null || musicListItems.size() == 0) {
            return;
        }
        List<MVUMusicInfoImpl> musicInfos = new ArrayList<>();
        for (int i = 0; i < musicListItems.size(); ++i) {
            MVUMusicInfoImpl musicInfoImpl = createMusicInfo(musicListItems.get(i));
            if (musicInfoImpl != null) {
                musicInfos.add(musicInfoImpl);
                // Putting each item into the store map is what lets startDownloadMusic and
                // getMusicInfoById find recommended tracks.
                mStoreMusicInfoMap.put(musicInfoImpl.getMusicId(),musicInfoImpl);
            }
        }
        if (musicInfos.size() == 0) {
            return;
        }
        mRecMusicInfos = musicInfos;
    }

    private MVUMusicInfoImpl createMusicInfo(VoiceModel item) {
        if (item == null) {
            return null;
        }
        MVUMusicInfoImpl musicInfoImpl = null;
        try {
            // Items with no video link download the audio with zipFile(true); items with a video
            // link download the video with zipFile(false). In both branches the same URL is also
            // passed to sourceMd5.
            if (TextUtils.isEmpty(item.getVideolinkurl())) {
                DownloadSingleFileRequest downloadFileRequest = new DownloadSingleFileRequest.Builder(item.getAudio())
                        .sourceMd5(item.getAudio())
                        .destParentFolderPath(mDownloadCachePath)
                        .zipFile(true)
                        .build();
                musicInfoImpl = new MVUMusicInfoImpl(item, downloadFileRequest);
            } else {
                DownloadSingleFileRequest downloadFileRequest = new DownloadSingleFileRequest.Builder(item.getVideolinkurl())
                        .sourceMd5(item.getVideolinkurl())
                        .destParentFolderPath(mDownloadCachePath)
                        .zipFile(false)
                        .build();
                musicInfoImpl = new MVUMusicInfoImpl(item, downloadFileRequest);
            }
        } catch (DownloadException e) {
            // A DownloadException is printed and the method returns null, so every caller skips
            // the item.
            e.printStackTrace();
        }
        return musicInfoImpl;
    }
}
