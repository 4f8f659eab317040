/*
 * Runs the main screen: a non-swiping pager with a home tab and a mine tab, plus a camera button
 * that starts the shot flow. onCreate registers on the event bus and builds the tabs. It then
 * schedules any pending publish upload, applies teen-mode state, observes the user view model,
 * routes the launch intent and checks for updates. Tab clicks, bus events and back presses move
 * the pager, and onPageSelected keeps the tab highlight in step with it.
 */
package com.yixia.xiaokaxiu.activity

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zalvovel.global.GlobalConfigManager
import com.zalvovel.global.SchemeRouter
import com.zalvovel.update.CheckUpdateTools
import com.zalvovel.widget.NoSlideViewPager
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.adapter.TabPagerAdapter
import com.yixia.xiaokaxiu.app.ApiManager
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.app.UserViewModel
import com.yixia.xiaokaxiu.base.BaseActivity
import com.yixia.xiaokaxiu.base.IntentHandler
import com.yixia.xiaokaxiu.bean.PushBean
import com.yixia.xiaokaxiu.bean.SchemeBean
import com.yixia.xiaokaxiu.event.EventBus
import com.yixia.xiaokaxiu.event.EventListener
import com.yixia.xiaokaxiu.fragment.HomeFragment
import com.yixia.xiaokaxiu.mvp.bean.MessageBean
import com.yixia.xiaokaxiu.mvp.bean.PublishBean
import com.yixia.xiaokaxiu.player.core.DebugFlags
import com.yixia.xiaokaxiu.push.PushClickHandler
import com.yixia.xiaokaxiu.statistic.AppLifeStatistics
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.ui.mine.MineFragment
import com.yixia.xiaokaxiu.ui.youth.TeenModeController
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.StatusBarHelper
import com.yixia.xiaokaxiu.util.ToastUtils
import tv.yixia.xiaokaxiu.component.shot.ShotProviderProxy
import video.yixia.tv.lab.collection.ActivityStarter
import video.yixia.tv.lab.thread.MainThreadHandler

class MainActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener, EventListener {

    /**
     * Time in milliseconds of the last back press that reached the exit check, compared against
     * the next press.
     */
    private var lastBackPressTime: Long = 0
    private lateinit var pagerAdapter: TabPagerAdapter
    private lateinit var updateTools: CheckUpdateTools

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        StatusBarHelper.applyTransparentStatusBar(this)
        val activity: Activity = this
        // Paired with removeListener in onDestroy; until then, every dispatched event reaches
        // onMessageEvent.
        EventBus.getInstance().addListener(this)
        initTabs()
        handlePublishResult()
        initYouthMode()

        // Observing with this activity as lifecycle owner means the shared UserChangeObserver
        // stops getting updates once the activity is destroyed.
        ViewModelProviders.of(this).get(UserViewModel::class.java).userLiveData.observe(this, UserChangeObserver)

        handleIntent(intent)
        updateTools = CheckUpdateTools(activity, lifecycle, null)
        updateTools.checkUpdate(true)
    }

    private fun initTabs() {
        findViewById<FrameLayout>(R.id.tab_home).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.tab_mine).setOnClickListener(this)
        findViewById<ImageView>(R.id.tab_camera).setOnClickListener(this)
        findViewById<NoSlideViewPager>(R.id.main_pager).addOnPageChangeListener(this)

        pagerAdapter = TabPagerAdapter(this, supportFragmentManager)
        // The order of these tabs fixes the pager indexes: home is 0 and mine is 1, which the
        // setCurrentItem calls, onPageSelected and getCachedFragment(0) all rely on.
        pagerAdapter.addTab(HomeFragment::class.java, null)
        pagerAdapter.addTab(MineFragment::class.java, null)
        findViewById<NoSlideViewPager>(R.id.main_pager).adapter = pagerAdapter

        findViewById<FrameLayout>(R.id.tab_home).isSelected = true
    }

    private fun initYouthMode() {
        // initYouthMode is called again from onNewIntent for teenMode intents, so the camera
        // visibility and the controller checks are refreshed there too.
        updateCameraTab()

        TeenModeController.checkDailyFirstOpen(this)
        TeenModeController.startNightTimer(this)
        TeenModeController.registerTimeReceiver()
    }

    /**
     * 收到发布数据时延迟通知开始上传
     */
    private fun handlePublishResult() {
        // Only a PublishBean starts the upload; a missing extra or any other type is ignored.
        val mPublishBean = ActivityStarter.getParcelableExtra<Parcelable>(intent, "_publishDatBean")
        if (mPublishBean is PublishBean) {
            // Waits 500 ms and skips the dispatch if the activity is finishing by then; the
            // "uploadVideoStart" event then comes back to onMessageEvent, which moves the pager to
            // home.
            MainThreadHandler.getInstance().postDelayed(label@{
                if (isFinishing) {
                    return@label
                }
                EventBus.getInstance().dispatch("uploadVideoStart", mPublishBean)
            }, 500)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tab_home -> {//首页
                val params = mapOf("tab_bottom" to "1")
                Statistics.track("main_tab_click", params)

                findViewById<NoSlideViewPager>(R.id.main_pager).setCurrentItem(0)
            }
            R.id.tab_camera -> {//拍摄
                val map = mapOf("tab_bottom" to "2")
                Statistics.track("main_tab_click", map)

                val params = Bundle()
                params.putInt("sourceFrom", 2)
                ShotProviderProxy.getInstance().startShot(this, params)
            }
            R.id.tab_mine -> {//我的
                val paramsMine = mapOf("tab_bottom" to "3")
                Statistics.track("main_tab_click", paramsMine)

                // While ApiManager reports isLoading, this tab shows the youth guide instead of
                // the mine page, and login state is never checked.
                if (ApiManager.getInstance().isLoading()) {
                    Navigator.startYouthGuide(this)
                    return
                }

                if (UserSession.getInstance().isLoggedIn()) {
                    findViewById<NoSlideViewPager>(R.id.main_pager).setCurrentItem(1)
                } else {
                    // A logged-out user is sent to login, and the pager stays on its current page.
                    Navigator.startUserLogin(this)
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        findViewById<FrameLayout>(R.id.tab_home).isSelected = position == 0
        findViewById<RelativeLayout>(R.id.tab_mine).isSelected = position == 1
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onMessageEvent(event: String?, message: Any?) {
        when (event) {
            "uploadVideoStart" -> findViewById<NoSlideViewPager>(R.id.main_pager).setCurrentItem(0)
            // 用户登录
            "userLogin" -> {
            }
            // 用户登出
            "userLogout" -> {
                findViewById<NoSlideViewPager>(R.id.main_pager).setCurrentItem(0)
            }
            // An expired session ends the same way; the event comes from a network thread.
            "tokenExpire" -> MainThreadHandler.getInstance().post { findViewById<NoSlideViewPager>(R.id.main_pager).setCurrentItem(0) }
            // 消息状态更新
            "messageStaus" -> {
                // The new-message badge shows only for a CountMapBean whose system count is
                // non-zero; any other payload, null included, hides it.
                if (message is MessageBean.CountMapBean) {
                    findViewById<ImageView>(R.id.iv_message_new).visibility = if (message.system != 0) View.VISIBLE else View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_message_new).visibility = View.GONE
                }
            }
        }
    }

    override fun isSwipeEnabled(): Boolean = false

    /**
     * 根据 ApiManager 的状态切换到首页并隐藏拍摄按钮，否则显示拍摄按钮
     */
    private fun updateCameraTab() {
        // The pager is forced to home at the same time as the camera button is hidden.
        if (ApiManager.getInstance().isLoading()) {
            findViewById<NoSlideViewPager>(R.id.main_pager).setCurrentItem(0)
            findViewById<ImageView>(R.id.tab_camera).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.tab_camera).visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // From any page other than home, back returns to page 0 and consumes the press.
        if (findViewById<NoSlideViewPager>(R.id.main_pager).currentItem != 0) {
            findViewById<NoSlideViewPager>(R.id.main_pager).setCurrentItem(0)
            return
        }

        val fragment: Fragment? = pagerAdapter.getCachedFragment(0)
        // Next, the cached home fragment can consume back if it is an IntentHandler; if it was
        // never created, it is null and skipped.
        if (fragment is IntentHandler && fragment.onBackPressed()) return

        // Exiting takes two presses within 1000 ms. With presses at 5000 and 5800 ms, the gap is
        // 800, so clearOnExit runs and super closes the activity; a press at 6200 ms instead gives
        // 1200 and only re-arms. Every press that does not exit resets the timestamp and
        // shows the toast.
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            clearOnExit()
            super.onBackPressed()
            return
        }
        lastBackPressTime = System.currentTimeMillis()
        ToastUtils.showToast(this, R.string.toast_exit_the_program)
    }

    private fun clearOnExit() {
        GlobalConfigManager.getInstance().reset()
        AppLifeStatistics.getInstance().exitApp(1)
        DebugFlags.reset()
        // Runs StatisticsFlushTask 300 ms after exitApp(1) has been called above.
        MainThreadHandler.getInstance().postDelayed(StatisticsFlushTask, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().removeListener(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)

        // 带有 teenMode 参数时回到首页并刷新青少年模式相关状态
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("teenMode")) {
            // 回到首页
            findViewById<NoSlideViewPager>(R.id.main_pager).setCurrentItem(0)

            initYouthMode()
            val fragment = pagerAdapter.getCachedFragment(0)
            if (fragment is HomeFragment) {
                fragment.setupTabs()
            }
        }
    }

    private fun handleIntent(intent: Intent) {
        val scheme = intent.getParcelableExtra<SchemeBean>("_SchemeInfo")
        // If the router handles the scheme, the push extra is never read; otherwise the push bean
        // goes to PushClickHandler, and it is null when the extra is absent.
        if (SchemeRouter.getInstance().route(this, scheme)) return

        val pushBean = intent.getParcelableExtra<PushBean>("_PushBean")
        PushClickHandler.openPushTarget(this, pushBean)
    }
}
