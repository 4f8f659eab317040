/*
 * Hosts a two-page pager that starts non-swipeable: a video list at index 0, given the launching
 * intent's extras, and a person page at index 1. It also holds a view-less PlayCardFragment, which
 * the list uses as its play-card callback. Callbacks from other components are routed to the
 * cached page fragment they concern. Swiping to the person page is allowed only while
 * onFollowStateChanged reports a follow. Back presses and new intents always return to the list
 * page first, then let the list fragment handle them.
 */
package com.yixia.xiaokaxiu.activity

import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.adapter.TabPagerAdapter
import com.yixia.xiaokaxiu.adapter.TabPagerAdapter.OnFragmentChangeListener
import com.yixia.xiaokaxiu.base.IBaseFragment
import com.yixia.xiaokaxiu.callback.Callback
import com.yixia.xiaokaxiu.fragment.VideoListFragment
import com.yixia.xiaokaxiu.fragment.play.PlayCardFragment
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.contract.UserView
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.ui.person.PersonPageFragment
import com.yixia.xiaokaxiu.util.StatusBarHelper
import com.yixia.xiaokaxiu.widget.NoScrollViewPager

class VideoDetailActivity : SwipeActivity(), OnFragmentChangeListener, Callback, UserView {
    private lateinit var listAdapter: TabPagerAdapter
    private lateinit var playerFragment: PlayCardFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window?.setFormat(PixelFormat.TRANSLUCENT)
        setContentView(R.layout.activity_video_detail)
        StatusBarHelper.applyTransparentStatusBar(this)
        setupPager()
    }

    private fun setupPager() {
        //初始化viewpager
        listAdapter = TabPagerAdapter(this, supportFragmentManager)
        listAdapter.addTab(VideoListFragment::class.java, intent.extras)
        listAdapter.addTab(PersonPageFragment::class.java, null)
        listAdapter.setOnFragmentChangeListener(this)
        findViewById<NoScrollViewPager>(R.id.id_viewpager).adapter = listAdapter
        // Paging starts disabled; only onFollowStateChanged turns it on or back off.
        findViewById<NoScrollViewPager>(R.id.id_viewpager).setCanScrollble(false)
        // Looking the player fragment up by tag first reuses the instance the fragment manager
        // restores after recreation, so no second copy is added. It is added without a container
        // view, so it serves only as the callback target.
        var fragment = supportFragmentManager.findFragmentByTag("tag_playerFragment")
        if (fragment !is PlayCardFragment) {
            fragment = PlayCardFragment()
            val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
            ft.add(fragment, "tag_playerFragment")
            ft.commitAllowingStateLoss()
        }
        playerFragment = fragment
    }

    override fun onUserLoaded(userBean: UserBean) {
        // Pages are matched by both index and type; if the cached entry is not the expected
        // fragment, the update is dropped.
        val fragment = listAdapter.getCachedFragment(0)
        if (fragment is VideoListFragment) {
            fragment.updateFollowState(userBean)
        }
    }

    override fun onUserFollowChanged(user: UserBean, isFollow: Boolean) {
        val fragment = listAdapter.getCachedFragment(1)
        if (fragment is PersonPageFragment) {
            fragment.refreshUser(user, isFollow)
        }
    }

    override fun onFollowStateChanged(isFollowed: Boolean) {
        findViewById<NoScrollViewPager>(R.id.id_viewpager).setCanScrollble(isFollowed)
    }

    override fun onUpdate() {
        findViewById<NoScrollViewPager>(R.id.id_viewpager).setCurrentItem(0, true)
    }

    /**
     * Paired with onFragmentDestroyed, so the list fragment holds the player callback only while
     * the adapter keeps it alive.
     */
    override fun onFragmentInstantiated(fragment: Fragment) {
        if (fragment is VideoListFragment) {
            fragment.setPlayCardCallback(playerFragment)
        }
    }

    override fun onFragmentDestroyed(fragment: Fragment) {
        if (fragment is VideoListFragment) {
            fragment.setPlayCardCallback(null)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent first switches back to the list page, then goes to the list fragment if
        // that fragment implements IBaseFragment.
        if (findViewById<NoScrollViewPager>(R.id.id_viewpager).currentItem != 0) {
            findViewById<NoScrollViewPager>(R.id.id_viewpager).setCurrentItem(0, true)
        }
        if (listAdapter.getCachedFragment(0) is IBaseFragment) {
            val fragment = listAdapter.getCachedFragment(0)
            (fragment as IBaseFragment).handleIntent(intent)
        }
    }

    override fun onBackPressed() {
        // Back works in three stages. From the person page it returns to the list; for example, on
        // index 1 one press shows index 0. On the list page the fragment may consume the press by
        // returning true. Only otherwise does the activity's default back run.
        if (findViewById<NoScrollViewPager>(R.id.id_viewpager).currentItem != 0) {
            findViewById<NoScrollViewPager>(R.id.id_viewpager).setCurrentItem(0, true)
            return
        }
        if (listAdapter.getCachedFragment(0) is IBaseFragment) {
            val fragment = listAdapter.getCachedFragment(0)
            val canGoBack = (fragment as IBaseFragment).onBackPressed()
            if (canGoBack) {
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Always false for this screen, overriding SwipeActivity's isSwipeEnabled.
     */
    override fun isSwipeEnabled(): Boolean {
        return false
    }

    companion object
}
