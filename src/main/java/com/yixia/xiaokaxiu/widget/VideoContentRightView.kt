/*
 * A column of action buttons laid over a video item: like, share, comment, music cover and battle.
 * bindVideo stores the current video and writes the list position, the VideoBean itself or (on the
 * music cover) its original video or sound into each button's tag, and onClick reads those tags
 * back to forward the tap. Likes, shares and comments go to the VideoListView contract, battle taps
 * go to the IntCallback, and the music cover opens a music page; likes, shares and comments are
 * also recorded in InteractionStatistics.
 * setContract and setOnBattleListener must be called before taps have any effect, because the safe
 * calls skip a null contract or listener.
 */
package com.yixia.xiaokaxiu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.ApiManager
import com.yixia.xiaokaxiu.callback.IntCallback
import com.yixia.xiaokaxiu.mvp.bean.AudioBean
import com.yixia.xiaokaxiu.mvp.bean.OriginVideo
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.VideoListView
import com.yixia.xiaokaxiu.statistic.InteractionStatistics
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.RapidClickFilter
import com.yixia.xiaokaxiu.util.ShareUtils
import kotlinx.android.synthetic.main.widget_video_play_right_btn_list.view.*

/**
 * 视频底部右边布局
 *
 */
class VideoContentRightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    //==================================================================================================== Params

    /**
     * 契约
     */
    private var contract: VideoListView? = null

    /**
     * 对战点击事件监听
     */
    private var battleListener: IntCallback? = null

    /**
     * 当前视频
     */
    private var currentVideo: VideoBean? = null

    //==================================================================================================== Lifecycle

    init {
        // The layout must be inflated into this FrameLayout before the synthetic view references
        // below are used, which is why the listeners are attached after this line.
        View.inflate(getContext(), R.layout.widget_video_play_right_btn_list, this)
        video_share_layout.setOnClickListener(this)
        video_like_layout.setOnClickListener(this)
        video_comment_layout.setOnClickListener(this)
        video_music_cover_imv.setOnClickListener(this)
        video_battle_layout.setOnClickListener(this)
    }

    //==================================================================================================== Functions

    /**
     * 设置契约
     *
     * @param contract
     */
    fun setContract(contract: VideoListView) {
        this.contract = contract
    }

    /**
     * 设置对战点击事件的监听
     *
     * @param listener
     */
    fun setOnBattleListener(listener: IntCallback) {
        battleListener = listener
    }

    /**
     * 绑定视频数据
     *
     * @param videoBean
     * @param position
     */
    fun bindVideo(videoBean: VideoBean, position: Int, isLast: Boolean) {
        // While ApiManager reports loading, the whole column is hidden and nothing is bound, so
        // currentVideo and the tags keep their previous values.
        if (ApiManager.getInstance().isLoading()) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }
        currentVideo = videoBean
        // The comment button carries the whole bean, while the like, share and battle buttons
        // carry the Int position, which onClick turns back into a number.
        video_comment_layout.tag = videoBean
        video_share_layout.tag = position
        video_like_layout.tag = position
        video_like_imv.isSelected = videoBean.isLiked
        video_like_num_txt.setText(ShareUtils.formatCount(videoBean.likedCount))
        video_comment_num_txt.setText(ShareUtils.formatCount(videoBean.commentCount))
        video_battle_layout.tag = position
        // Like the sound label, the disc carries the original video before the sound.
        video_music_cover_imv.tag = if (videoBean.originVideo?.title.isNullOrEmpty()) videoBean.audio else videoBean.originVideo
        // The battle button shows only for the last item whose video has a battle; otherwise its
        // count is reset to "0" and it is hidden, so a rebind does not keep an earlier count.
        if (isLast && videoBean.battle != null) {
            video_battle_layout.visibility = View.VISIBLE
            video_battle_num_txt.setText(ShareUtils.formatCount(videoBean.battle.participateCount))
        } else {
            video_battle_num_txt.setText("0")
            video_battle_layout.visibility = View.GONE
        }
    }

    // Touches the cover's animation only while the cover is visible.
    fun pauseMusic() {
        if (video_music_cover_imv.visibility == View.VISIBLE) video_music_cover_imv.resetAnimation()
    }

    fun resumeMusic() {
        if (video_music_cover_imv.visibility == View.VISIBLE) video_music_cover_imv.startPlayAnimation()
    }

    //==================================================================================================== Override
    override fun onClick(v: View) {
        // Repeated taps are dropped before any branch runs, so a fast double tap does not forward
        // the same action twice.
        if (RapidClickFilter.isRapidRepeat()) return
        when (v.id) {
            R.id.video_like_layout -> {
                // bindVideo must have set this tag; position 3 becomes "3" here and then 3 again
                // after parsing.
                val position = v.tag.toString()
                contract?.onItemUpdated(Integer.parseInt(position))
                currentVideo?.let {
                    // isLiked still holds the value from before the tap, so the negation records
                    // the new state: a liked video records false.
                    InteractionStatistics.getInstance().setFavoriteState(!it.isLiked)
                }
            }
            R.id.video_share_layout -> {
                val position = v.tag.toString()
                contract?.onItemMoved(Integer.parseInt(position))
                InteractionStatistics.getInstance().setShared()
            }
            R.id.video_comment_layout -> {
                contract?.onVideoChanged((v.tag as VideoBean))
                InteractionStatistics.getInstance().setViewCommented()
            }
            R.id.video_battle_layout -> {
                val position = v.tag.toString()
                battleListener?.onProgress(Integer.parseInt(position))
            }
            R.id.video_music_cover_imv -> {
                // An AudioBean tag opens the music page by audio; an OriginVideo tag opens it by
                // that video's id and the current video's playType; any other tag does nothing.
                val audioBean = v.tag
                if (audioBean is AudioBean) {
                    Navigator.startMusicContentByAudio(context, audioBean)
                } else if (audioBean is OriginVideo) {
                    currentVideo?.let {
                        val originId = audioBean.id.toString()
                        Navigator.startMusicContentByVideo(context, originId, it.playType)
                    }
                }
            }
        }
    }


}
