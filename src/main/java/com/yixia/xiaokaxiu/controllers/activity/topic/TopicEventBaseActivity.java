/*
 * Base screen for topic and event pages that coordinates a collapsing app bar, a tabbed view pager
 * and a pull-to-refresh layout. Subclasses assign the view fields and fill the fragments map.
 * bindListeners then builds the pager adapter and title indicator, and loadData registers this
 * class as refresh handler, app-bar offset listener and page listener. atTop, scrollOffset and
 * currentPage are shared state written by those callbacks and read by subclasses and by
 * checkCanDoRefresh. Empty hooks showLeftImageButton and dismissSharePopup are called on app-bar
 * changes for subclasses to override.
 */
package com.yixia.xiaokaxiu.controllers.activity.topic;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayoutFlingBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.lu.cif.esar.refresh.PullToRefreshFrameLayout;
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;
import com.yixia.xiaokaxiu.view.ViewPager.YXLazyViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import unnamed.TopicPagerAdapter;
import unnamed.PtrUtils;
import in.srain.cube.views.ptr.PtrHandler;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import unnamed.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class TopicEventBaseActivity extends SXBaseShareActivity implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener, PtrHandler {
    protected PullToRefreshFrameLayout refreshLayout;
    protected MagicIndicator magicIndicator;
    protected YXLazyViewPager viewPager;
    protected AppBarLayout appBarLayout;
    protected Toolbar toolbar;
    /**
     * Index of the selected pager page, set in onPageSelected and 0 until a page is selected.
     */
    protected int currentPage;
    protected AppBarLayoutFlingBehavior appBarBehavior;
    /**
     * Whether the scrolling content is at its top. It is set true by the fling behavior's
     * scroll-to-top callback and by subclasses, and read by checkCanDoRefresh.
     */
    protected boolean atTop = true;
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded, negative as it
     * collapses.
     */
    protected int scrollOffset;
    /**
     * Tab titles read by the navigator adapter. The navigator must be notified after each change.
     */
    private List<String> titles = new ArrayList<>();
    private CommonNavigator commonNavigator;
    /**
     * Pages keyed by position. Subclasses must fill the map before bindListeners, because the
     * adapter receives it there.
     */
    protected HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    @Override
    protected void bindListeners() {
        TopicPagerAdapter adapter = new TopicPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        initIndicator();
    }

    @Override
    protected void loadData() {
        refreshLayout.setPtrHandler(this);
        appBarLayout.addOnOffsetChangedListener(this);
        viewPager.addOnPageChangeListener(this);
        // The behavior comes from the app bar's CoordinatorLayout params, and the scroll-to-top
        // listener is attached only when a behavior is set.
        appBarBehavior = (AppBarLayoutFlingBehavior)
                ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams())
                        .getBehavior();
        if (appBarBehavior != null) {
            appBarBehavior.setOnScrollToTopListener(new AppBarLayoutFlingBehavior.OnScrollToTopListener() {
                @Override
                public void scrollToTop() {
                    atTop = true;
                }
            });
        }
    }

    protected void setRankTitles() {
        // Both title setters replace the list with a single title and redraw the tabs. Before
        // initIndicator has created the navigator, they do nothing.
        if (titles != null && commonNavigator != null) {
            titles.clear();
            titles.add("排行");
            commonNavigator.notifyDataSetChanged();
        }
    }

    protected void setHotTitles() {
        if (titles != null && commonNavigator != null) {
            titles.clear();
            titles.add("热门");
            commonNavigator.notifyDataSetChanged();
        }
    }

    protected void initIndicator() {
        // The indicator starts with one title, so one tab is shown.
        titles.add("最热");
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.music_list_btn_bg));
        commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.huangka_red));

                // Tapping a title switches the pager to that title's index.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of the fixed width set below, 15 dp wide and 2 dp
                // high, under the selected tab.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 15.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.huangka_red));
                indicator.setRoundRadius(8f);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator, so the highlight
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int i) {
        scrollOffset = i;
        // i runs from 0 (expanded) to minus the total scroll range (collapsed). For a range of
        // 300, i = -300 gives the solid color1 bar and the showLeftImageButton hook. Both -120 and
        // 0 give the transparent bar over the topic background and the dismissSharePopup hook.
        if (layout.getTotalScrollRange() == Math.abs(i)) {
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.color1));
            appBarLayout.setBackgroundColor(context.getResources().getColor(R.color.color1));
            showLeftImageButton();
        } else if (Math.abs(i) == 0) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            appBarLayout.setBackgroundResource(R.drawable.topic_activity_top_bg);
            dismissSharePopup();
        } else {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            appBarLayout.setBackgroundResource(R.drawable.topic_activity_top_bg);
            dismissSharePopup();
        }
    }

    @Override
    protected void setupContent() {

    }

    // Pull to refresh only while the list is at its top and the app bar is fully expanded
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // atTop comes from the content and scrollOffset from onOffsetChanged. Both must hold,
        // along with the library's own pull-down check, before a pull can start.
        return atTop && scrollOffset == 0 && PtrUtils.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * No-op here; subclasses start their reload when a pull begins.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

    }

    public void completeRefresh() {
        if (refreshLayout != null) {
            // refreshComplete is posted to run 250 ms later. The null check covers calls made
            // before a subclass has assigned refreshLayout.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.refreshComplete();
                }
            }, 250);
        }
    }

    /**
     * Called whenever the app bar reaches full collapse; it is empty here for subclasses to
     * override.
     */
    public void showLeftImageButton() {

    }

    /**
     * Called on every offset change where the app bar is not fully collapsed.
     */
    public void dismissSharePopup() {

    }
}
