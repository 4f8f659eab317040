/*
 * Flattens a parsed MusicHomeRecResult into what callers read: plain songs as VoiceModel, one
 * album block with its position in the server list, navigation classes, the context string and the
 * result code.
 */
package com.yixia.xiaokaxiu.net;

import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.net.data.BaseAlbumTypeBean;
import com.yixia.xiaokaxiu.net.data.BaseMusicTypeBean;
import com.yixia.xiaokaxiu.net.data.MusicAlbumBean;
import com.yixia.xiaokaxiu.net.data.MusicHomeRecResult;
import com.yixia.xiaokaxiu.net.data.MusicNaviBean;
import com.yixia.xiaokaxiu.net.data.MusicNormalBean;

import java.util.ArrayList;
import java.util.List;

public class MusicResultWrapper {
    /**
     * Stays null, not empty, when no MusicNormalBean entry arrives.
     */
    private List<VoiceModel> musicList;
    private List<BaseAlbumTypeBean> albumList;
    /**
     * Index of the album entry in the full server list, not in musicList, and -1 when there is
     * none. If several album entries come, the last one wins. For example, [normal, album, normal]
     * gives albumIndex 1 and two songs.
     */
    private int albumIndex = -1;
    private List<MusicNaviBean> naviList;
    private String context;
    private int resultCode;

    public MusicResultWrapper(MusicHomeRecResult musicHomeRecResult) {
        resultCode = musicHomeRecResult.getResult();

        MusicHomeRecResult.DataBean dataBean = musicHomeRecResult.getData();
        // These early returns keep the result code but leave context and naviList null, even if
        // the response carried them.
        if (dataBean == null) {
            return;
        }

        List<BaseMusicTypeBean> fullList = dataBean.getList();
        if (fullList == null) {
            return;
        }

        for (int i=0;i<fullList.size();i++) {
            BaseMusicTypeBean baseMusicTypeBean = fullList.get(i);
            if (baseMusicTypeBean instanceof MusicNormalBean) {
                if (musicList == null) {
                    musicList = new ArrayList<>();
                }

                MusicNormalBean musicNormalBean = (MusicNormalBean) baseMusicTypeBean;
                musicList.add(musicNormalBean.getDatainfo());
            } else if (baseMusicTypeBean instanceof MusicAlbumBean) {
                MusicAlbumBean musicAlbumBean = (MusicAlbumBean) baseMusicTypeBean;
                MusicAlbumBean.DatainfoBean musicAlbumDataInfoBean = musicAlbumBean.getDatainfo();
                if (musicAlbumDataInfoBean != null) {
                    albumIndex = i;
                    albumList = musicAlbumDataInfoBean.getList();
                    // remove null entries
                    List<BaseAlbumTypeBean> nullList = new ArrayList<>();
                    nullList.add(null);
                    if (albumList != null) {
                        albumList.removeAll(nullList);
                    }
                }
            }
        }

        this.context = musicHomeRecResult.getContext();
        this.naviList = dataBean.getClass_list();
    }

    public int getAlbumIndex() {
        return albumIndex;
    }

    public List<VoiceModel> getMusicList() {
        return musicList;
    }

    public List<BaseAlbumTypeBean> getAlbumList() {
        return albumList;
    }

    public List<MusicNaviBean> getNaviList() {
        return naviList;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getContext() {
        return context;
    }
}
