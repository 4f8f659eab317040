/*
 * Drives the final publishing screen. It takes a prepared PublishBean as JSON from the intent,
 * lets the user edit a caption, pick a topic and a battle, and mention up to three followed users,
 * then queues the cover and video for upload. Topic, battle and user choices come back from child
 * screens through onActivityResult, keyed by the companion's request codes. Mentions are kept in
 * two lists: mentionedUsers holds who was picked, and atDataList holds where each "@nickname" sits
 * in the caption. A text watcher prunes mentionedUsers as the caption changes, and rebuildAtData
 * recomputes the positions before submitting.
 */
package com.yixia.xiaokaxiu.ui.publish

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import kit.upload.UploadFile
import kit.upload.UploadTask2

import com.bumptech.glide.request.RequestOptions
import com.zalvovel.base.App
import com.zalvovel.util.BackgroundExecutor
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.ApiManager
import com.yixia.xiaokaxiu.event.EventBus
import com.yixia.xiaokaxiu.image.RoundedCornersTransformation
import com.yixia.xiaokaxiu.mvp.bean.AtDataBean
import com.yixia.xiaokaxiu.mvp.bean.BattleBean
import com.yixia.xiaokaxiu.mvp.bean.PublishBean
import com.yixia.xiaokaxiu.mvp.bean.TopicBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.stats.EventReporter
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.upload.UploadTaskFactory
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.ToastUtils

import com.alibaba.fastjson.JSON

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import tv.yixia.component.third.image.ImageLoader

import video.yixia.tv.lab.file.FileUtils

class PublishVideoActivity : SwipeActivity(), View.OnClickListener {

    companion object {
        /**
         * Request codes that onActivityResult uses to tell apart the topic, battle and user
         * pickers.
         */
        private const val CHOOSE_TOPIC = 256
        private const val CHOOSE_USER = 257
        private const val CHOOSE_BATTLE = 258
    }

    private lateinit var postBean: PublishBean

    private var topic: TopicBean? = null

    private var battle: BattleBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_publish_video)
        initViews()
        try {
            // A missing or malformed extra lands in the catch block, which shows a toast and
            // closes the screen. A null parse result is handled in bindPublishData instead.
            val publishBean: PublishBean = JSON.parseObject(intent.getStringExtra("data"), PublishBean::class.java)
            bindPublishData(publishBean)
            // The battle is preset from the value stored in ApiManager, which may be null.
            setBattle(ApiManager.instance.battle)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showFormattedToast(this, "数据出现异常")
            finish()
        }
    }

    private fun initViews() {
        findViewById<TextView>(R.id.id_title_textView).text = "发布"
        findViewById<TextView>(R.id.friend_btn_textview).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.topic_btn_itemview).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.battle_btn_itemview).setOnClickListener(this)
        findViewById<Button>(R.id.submit_video_btn).setOnClickListener(this)
        findViewById<CheckedTextView>(R.id.save_btn_textview).setOnClickListener(this)

        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener { finish() }
        findViewById<EditText>(R.id.post_content_edittext)
                .addTextChangedListener(object : TextWatcher {
                    // Runs after every edit but only prunes mentionedUsers. atDataList stays stale
                    // until the next rebuildAtData.
                    override fun afterTextChanged(s: Editable?) {
                        if (s != null) {
                            removeUnmentionedUsers()
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
    }

    private fun bindPublishData(pubData: PublishBean?) {
        if (pubData == null) {
            ToastUtils.showFormattedToast(this, "发布数据为空")
            return
        }
        postBean = pubData

        // The initial topic comes from the bean's own id and title. A later pick replaces it
        // through setTopic.
        val topic = TopicBean(postBean.topicId, postBean.topicTitle)
        findViewById<TextView>(R.id.topic_btn_textview).text = topic.title
        this.topic = topic

        // The cover is drawn with corners rounded at radius 10.
        val options = RequestOptions.bitmapTransform(RoundedCornersTransformation(10)).placeholder(R.drawable.default_video_img)
        ImageLoader.getInstance().load(this, findViewById<ImageView>(R.id.video_cover_img), postBean.outputVideoCoverPath, options)
    }

    private fun submitPost() {
        // The post is reported before the enqueue is attempted, so the report is sent even when
        // queuing fails.
        EventReporter.reportPost(postBean, findViewById<CheckedTextView>(R.id.save_btn_textview).isChecked)

        // Recomputes the mention spans so that atInfo matches the caption text being submitted.
        rebuildAtData()

        val params = HashMap<String, String>()
        params["source"] = "0"
        params["bindAudioId"] = postBean.musicId
        params["bindVideoId"] = postBean.bindVideoId
        params["playType"] = postBean.playType.toString()
        params["title"] = findViewById<EditText>(R.id.post_content_edittext).text.toString()
        params["atInfo"] = JSON.toJSONString(atDataList)
        topic?.let {
            // A topic with a null id sends an empty bindTopicId, while a null topic leaves the key
            // out entirely.
            params["bindTopicId"] = it.id ?: ""
        }
        battle?.let {
            params["bindBattleId"] = it.id
        }

        // The task carries two files, the cover tagged "image" and the video tagged "video", plus
        // the form parameters built above.
        val taskBuilder = UploadTask2.TaskBuilder(0)
        taskBuilder.addFile(UploadFile.FileBuilder(3, "image", postBean.outputVideoCoverPath).build())
        taskBuilder.addFile(UploadFile.FileBuilder(1, "video", postBean.outputVideoPath).build())
        taskBuilder.setBodyParams(params)
        val task = taskBuilder.build()
        // The event, the optional copy and the navigation happen only when enqueue reports that
        // the task was accepted.
        if (UploadTaskFactory.createExecutor().enqueue(task)) {
            EventBus.getInstance().dispatch("uploadVideoStart", postBean)
            if (findViewById<CheckedTextView>(R.id.save_btn_textview).isChecked) {
                // The copy runs off the main thread, and a media-scan broadcast follows so the
                // saved file shows up in the gallery.
                BackgroundExecutor.getInstance().execute(Runnable {
                    FileUtils.copyFile(postBean.outputVideoPath, postBean.saveVideoPath)
                    App.getAppContext().sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(File(postBean.saveVideoPath))))
                })
            }

            val bundle = Bundle()
            bundle.putParcelable("_publishDatBean", postBean)
            Navigator.startMainWithExtras(this, bundle)
        } else {
            ToastUtils.showFormattedToast(this, "发布视频失败")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.topic_btn_itemview -> {
                Navigator.startTopicListForResult(this, CHOOSE_TOPIC)
            }
            R.id.save_btn_textview -> {
                // Checking this box is what triggers the copy to saveVideoPath in submitPost.
                findViewById<CheckedTextView>(R.id.save_btn_textview).isChecked = !findViewById<CheckedTextView>(R.id.save_btn_textview).isChecked
            }
            R.id.battle_btn_itemview -> {
                // The current battle is passed along so the picker can pin it. Its answer comes
                // back under "_data".
                Navigator.startBattlePick(this, battle, CHOOSE_BATTLE)
            }
            R.id.friend_btn_textview -> {
                Navigator.startFollowListOfCurrentUser(this, CHOOSE_BATTLE, CHOOSE_USER)
            }
            R.id.submit_video_btn -> {
                submitPost()
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results change nothing. The battle picker always returns RESULT_OK,
        // so a null battle from it clears the current battle.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        when (requestCode) {
            CHOOSE_TOPIC -> {
                setTopic(data.getParcelableExtra<TopicBean>("_data"))
            }
            CHOOSE_BATTLE -> {
                setBattle(data.getParcelableExtra<BattleBean>("_data"))
            }
            CHOOSE_USER -> {
                val selectedUser: UserBean = data.getParcelableExtra("_data")
                selectedUser?.let { mentionUser(it) }
            }
        }
    }

    private fun setTopic(topicValue: TopicBean?) {
        this.topic = topicValue
        // The field is always updated, but a null value or blank title only clears the label.
        if (topicValue == null || topicValue.title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.topic_btn_textview).text = ""
        } else {
            findViewById<TextView>(R.id.topic_btn_textview).text = topicValue.title
        }
    }

    private fun setBattle(battleValue: BattleBean?) {
        this.battle = battleValue
        if (battleValue == null || battleValue.title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.battle_btn_textview).text = ""
        } else {
            findViewById<TextView>(R.id.battle_btn_textview).text = battleValue.title
        }
    }

    private val mentionedUsers = ArrayList<UserBean>()
    private val atDataList = ArrayList<AtDataBean>()

    private fun mentionUser(selectedUser: UserBean) {
        if (isMentioned(selectedUser)) {
            ToastUtils.showFormattedToast(this, "你已经@过Ta啦")
            return
        }

        if (mentionedUsers.size >= 3) {
            val mentionStr = "@" + selectedUser.nickname + " "
            rebuildAtData()
            val removedUser = mentionedUsers.removeAt(mentionedUsers.lastIndex)
            val firstOfOrNull = atDataList.find { removedUser.id == it.userId }
            firstOfOrNull?.let {
                atDataList.remove(it)
                atDataList.add(AtDataBean(it.start, it.start + mentionStr.length, selectedUser.id))
                mentionedUsers.add(selectedUser)

                findViewById<EditText>(R.id.post_content_edittext).text.replace(
                        it.start, it.end, mentionStr)
            }
        } else {
            mentionedUsers.add(selectedUser)
            findViewById<EditText>(R.id.post_content_edittext).append("@" + selectedUser.nickname + " ")
            rebuildAtData()
        }
    }

    /**
     * Compares users by id only, so the same user is caught even when the nickname differs.
     */
    private fun isMentioned(selectedUser: UserBean): Boolean {
        for (mentionedUser in mentionedUsers) {
            if (mentionedUser.id == selectedUser.id) {
                return true
            }
        }
        return false
    }

    private fun removeUnmentionedUsers() {
        val postContent = findViewById<EditText>(R.id.post_content_edittext).text.toString()
        val deletedUsers: MutableList<UserBean> = ArrayList()
        mentionedUsers.forEach { mentionUser ->
            val identifier = "@" + mentionUser.nickname
            if (postContent.indexOf(identifier) < 0) {
                deletedUsers.add(mentionUser)
            }
        }
        mentionedUsers.removeAll(deletedUsers)
    }

    private fun rebuildAtData() {
        val postContent = findViewById<EditText>(R.id.post_content_edittext).text.toString()
        atDataList.clear()
        mentionedUsers.forEach { mentionUser ->
            val mentionStr = "@" + mentionUser.nickname
            val start = postContent.indexOf(mentionStr)
            if (start >= 0) {
                val atEnd = AtDataBean()
                atEnd.start = start
                atEnd.end = start + mentionStr.length
                atEnd.userId = mentionUser.id
                atDataList.add(atEnd)
            }
        }
    }
}
