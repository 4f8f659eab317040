/*
 * Fills the author row, description, topic label and audio or source-video label shown beneath a
 * video, and turns taps on them into navigation or a follow callback. bind copies everything from
 * a VideoBean into the subviews and leaves model objects in view tags. onClick later reads those
 * tags, so bind must run before clicks do anything. requestFollow is the shared gate for follow
 * UI: it either hides both follow controls or runs the block it is given. updateFollowState
 * crossfades those controls, and setContract supplies the receiver for follow taps.
 */
package com.yixia.xiaokaxiu.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.ApiManager
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.mvp.bean.AtDataBean
import com.yixia.xiaokaxiu.mvp.bean.AudioBean
import com.yixia.xiaokaxiu.mvp.bean.OriginVideo
import com.yixia.xiaokaxiu.mvp.bean.TopicBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.VideoListView
import com.yixia.xiaokaxiu.statistic.InteractionStatistics
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.RapidClickFilter
import kotlinx.android.synthetic.main.widget_video_play_bottom_view.view.*
import tv.yixia.component.third.image.ImageLoader

class VideoContentLeftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * List position from bind, handed back through contract.onFollowClick so the caller can find
     * the item.
     */
    private var position: Int = 0

    private var video: VideoBean? = null

    /**
     * In bind, an own video hides its description while ApiManager reports a battle.
     */
    private var selfVideo: Boolean = false

    /**
     * Stays null until setContract runs; follow taps before then are dropped by the safe call.
     */
    private var contract: VideoListView? = null

    init {
        orientation = VERTICAL
        // Inflating into this view lets the synthetic view properties below resolve. The follow
        // controls get their listeners only in bind, through requestFollow.
        View.inflate(context, R.layout.widget_video_play_bottom_view, this)
        audio_txt.setOnClickListener(this)
        topic_txt.setOnClickListener(this)
        user_layout.setOnClickListener(this)

    }

    /**
     * Posted from bind because lineCount and layout exist only after the text is measured.
     * Example: a description that wraps to 5 lines has getLineEnd(2) at, say, 60, so the text is
     * cut to 57 characters and "..." is appended, leaving about three lines.
     */
    private val descTrimmer = Runnable {
        if (video_content_desc.lineCount > 3) {
            val ecd = video_content_desc.layout.getLineEnd(2)
            video_content_desc.text = video_content_desc.text.subSequence(0, ecd - 3);
            video_content_desc.append("...")
        }
    }

    fun setContract(contract: VideoListView) {
        this.contract = contract
    }

    /**
     * The description visibility changes even when requestFollow declines to run the block.
     */
    fun updateFollowState(isFollowed: Boolean) {
        if (isFollowed) {
            video_content_desc.visibility = View.GONE
            requestFollow {
                attention_textview.visibility = View.VISIBLE
                attention_layout.visibility = View.GONE
                animateAttentionAlpha(1.0f, 0.0f)
            }
        } else {
            video_content_desc.visibility = if (video?.title.isNullOrEmpty() || (selfVideo && ApiManager.instance.hasBattle())) View.GONE else View.VISIBLE
            requestFollow {
                attention_textview.visibility = View.GONE
                attention_layout.visibility = View.VISIBLE
                animateAttentionAlpha(0.0f, 1.0f)
            }
        }
    }

    /**
     * Both animators run together in opposite directions over 500 ms. With (1, 0),
     * attention_layout fades out while attention_textview fades in.
     */
    private fun animateAttentionAlpha(fromAlpha: Float, toAlpha: Float) {
        val animateSet = AnimatorSet()
        animateSet.playTogether(ObjectAnimator.ofFloat(attention_layout, "alpha", fromAlpha, toAlpha))
        animateSet.playTogether(ObjectAnimator.ofFloat(attention_textview, "alpha", toAlpha, fromAlpha))
        animateSet.duration = 500
        animateSet.start()
    }


    /**
     * If the tag is not a UserBean, for example before bind or when the video has no user, nothing
     * runs and visibility is left as it was. Own accounts and the loading state hide both controls
     * instead of calling back.
     */
    private fun requestFollow(callback: ((UserBean) -> Unit)?) {
        (attention_textview.tag as? UserBean)?.let {
            if (UserSession.instance.isCurrentUser(it.id) || ApiManager.instance.isLoading()) {
                attention_textview.visibility = View.GONE
                attention_layout.visibility = View.GONE
                return
            }
            callback?.invoke(it)
        }
    }


    fun bind(videoBean: VideoBean, position: Int, selfVideo: Boolean) {
        this.selfVideo = selfVideo
        this.video = videoBean
        this.position = position
        //更新用户的关注状态以及作者的基本信息
        videoBean.user.let {
            user_layout.tag = it
            nick_name.text = it?.nickname ?: ""
            ImageLoader.getLoader().load(context, video_head_icon, it?.avatar ?: "", R.mipmap.default_avatar)
            //用户信息
            attention_layout.tag = it
            attention_textview.tag = it
            //检查用户关注状态
            requestFollow {
                // Here it is the UserBean passed to the block. These are the only places the
                // follow listeners are attached, so they stay unattached for own videos or while
                // loading.
                attention_layout.isSelected = it.isFollowed
                attention_textview.isSelected = it.isFollowed
                attention_layout.setOnClickListener(this)
                attention_textview.setOnClickListener(this)
                attention_textview.text = if (it.isFollowed) context.getString(R.string.string_relation_already_follow_text) else context.getString(R.string.string_relation_add_follow_text)
                // As in updateFollowState, a followed author shows this text in place of the button.
                attention_layout.visibility = if (it.isFollowed) View.GONE else View.VISIBLE
                attention_textview.visibility = if (it.isFollowed) View.VISIBLE else View.GONE
            }
        }
        //视频描述
        videoBean.title.let {
            // An empty title hides the description, and the trimmer is not posted.
            if (it.isNullOrEmpty()) {
                video_content_desc.visibility = View.GONE
            } else {
                video_content_desc.text = buildAtSpannable(videoBean.atInfo, it)
                video_content_desc.movementMethod = LinkMovementMethod.getInstance()
                // The text is still set, so it is ready if this view is bound again.
                if (selfVideo && ApiManager.instance.hasBattle()) {
                    video_content_desc.visibility = View.GONE
                } else {
                    video_content_desc.visibility = View.VISIBLE
                    video_content_desc.post(descTrimmer)
                }
            }
        }
        videoBean.let {
            // This flag becomes true when either the topic line or the audio line is shown, and it
            // decides whether bottom_layout is visible.
            var isAudioNeedShow = false
            //话题信息
            val topic = videoBean.topic
            if (topic != null && topic.title.isNotEmpty()) {
                isAudioNeedShow = true
                topic_txt.tag = topic
                topic_txt.text = topic.title
                topic_txt.visibility = View.VISIBLE
            } else {
                topic_txt.visibility = View.GONE
            }

            val audioBean = videoBean.audio
            val originVideoBean = videoBean.originVideo

            //音频信息 ; 源视频信息大于音频信息
            if (originVideoBean != null && originVideoBean.title.isNotEmpty()) {
                isAudioNeedShow = true
                audio_txt.tag = originVideoBean
                audio_txt.text = originVideoBean.title
                audio_txt.visibility = View.VISIBLE
            } else if (audioBean != null && audioBean.title.isNotEmpty()) {
                isAudioNeedShow = true
                audio_txt.tag = audioBean
                audio_txt.text = audioBean.title
                audio_txt.visibility = View.VISIBLE
            } else {
                audio_txt.visibility = View.GONE
            }
            // INVISIBLE keeps the row's space while hiding it, so the layout does not shift when
            // loading ends.
            if (ApiManager.instance.isLoading()) {
                bottom_layout.visibility = View.INVISIBLE
            } else {
                bottom_layout.visibility = if (isAudioNeedShow) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    private fun buildAtSpannable(atInfo: List<AtDataBean>?, content: String): CharSequence {
        return atInfo?.let {
            if (it.isEmpty()) {
                content
            } else {
                val spannableString = SpannableStringBuilder(content)
                for (atBean in it) {
                    if (atBean.end > atBean.start && atBean.end <= content.length) {
                        val atSpan = object : ColoredClickableSpan() {
                            override fun onClick(widget: View) {
                                Navigator.startPersonPage(widget.context, atBean.userId)
                            }
                        }
                        spannableString.setSpan(atSpan, atBean.start, atBean.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                }
                spannableString
            }
        } ?: content
    }


    /**
     * While loading, or for a rapid repeat tap, every click is ignored. The target comes from the
     * tag bind set on the view, not from the stored video.
     */
    override fun onClick(view: View) {
        if (ApiManager.instance.isLoading()) return
        if (RapidClickFilter.isRapidRepeat()) return
        when (view.id) {
            R.id.attention_layout,
            R.id.attention_textview -> {
                (view.tag as? UserBean)?.let {
                    contract?.onFollowClick(position, it)
                    // The subscribe state is recorded only when the tag held a UserBean and after
                    // the contract was notified.
                    InteractionStatistics.getInstance().setSubscribeState(true)
                }
            }
            R.id.audio_txt -> {
                val tag = view.tag
                when (tag) {
                    is AudioBean -> {
                        Navigator.startMusicContentByAudio(context, tag)
                    }
                    is OriginVideo -> {
                        // The stored video supplies playType. Without it the tap does nothing.
                        video?.let {
                            Navigator.startMusicContentByVideo(context, tag.id.toString(), it.playType)
                        }
                    }
                }
            }
            R.id.topic_txt -> {
                (view.tag as? TopicBean)?.let {
                    Navigator.startTopicDetail(context, it.id, it)
                }
            }
            R.id.user_layout -> {
                (view.tag as? UserBean)?.let {
                    Navigator.startPersonPage(context, it.id)
                }
            }
        }
    }

}
