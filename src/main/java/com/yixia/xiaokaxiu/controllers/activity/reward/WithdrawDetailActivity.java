/*
 * Shows income and expense records as two pages of a ViewPager with a tab strip above it.
 * initViews makes two WithdrawDetailFragment instances that differ only in their
 * withdraw_detail_type argument, maps them to positions 0 and 1, gives the map to a
 * TopicPagerAdapter and then calls initNavigator. initNavigator builds MagicIndicator titles and
 * an underline and binds the strip to the pager, so swipes move the underline and tab taps change
 * the page. The activity also listens for page changes to keep pageIndex current. The bound view
 * fields must be set before initViews touches mViewPager and mMagicIndicator.
 */
package com.yixia.xiaokaxiu.controllers.activity.reward;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.reward.WithdrawDetailFragment;
import com.yixia.xiaokaxiu.shining.BaseActivity;
import com.yixia.xiaokaxiu.view.ViewPager.YXLazyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import unnamed.TopicPagerAdapter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import unnamed.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * @Description 收益明细界面
 */
public class WithdrawDetailActivity extends BaseActivity  implements ViewPager.OnPageChangeListener{

    /**
     * Filled by the Butter Knife binding from the ids in the layout returned by getLayoutId.
     */
    @BindView(R.id.view_pager)
    YXLazyViewPager mViewPager;
    @BindView(R.id.title_bar_layout)
    View mTitleBarLayout;
    @BindView(R.id.iv_title_icon)
    ImageView mTitleIcon;
    @BindView(R.id.tv_title)
    TextView mTitleTxt;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    /**
     * Last selected pager position, 0 for income and 1 for expense; starts at 0, matching the
     * pager's first page.
     */
    protected int pageIndex;

    /**
     * 收益
     */
    private WithdrawDetailFragment firstFragment;
    /**
     * 支出
     */
    private WithdrawDetailFragment secondFragment;

    /**
     * Keys are pager positions; they must line up with the order of titles so each tab labels the
     * right page.
     */
    protected HashMap<Integer, Fragment> fragments = new HashMap<>();

    private CommonNavigator navigator;
    /**
     * Filled in initNavigator; index 0 is the income title and index 1 the expense title, matching
     * the fragment map keys.
     */
    private List<String> titles = new ArrayList<String>();

    @Override
    public int getLayoutId() {
        return R.layout.t_menu_frame_withdraw_detail;
    }

    @Override
    public void initViews() {

        firstFragment = new WithdrawDetailFragment();
        Bundle firstBundle = new Bundle();
        firstBundle.putInt("withdraw_detail_type", 1);//收入
        firstFragment.setArguments(firstBundle);

        secondFragment = new WithdrawDetailFragment();
        Bundle secondBundle = new Bundle();
        secondBundle.putInt("withdraw_detail_type", 2);//支出
        secondFragment.setArguments(secondBundle);

        // Position 0 holds the type-1 fragment and position 1 the type-2 fragment.
        fragments.put(0, firstFragment);
        fragments.put(1,secondFragment);

        TopicPagerAdapter adapter = new TopicPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        adapter.notifyDataSetChanged();

        // The adapter is set before initNavigator runs, because ViewPagerHelper.bind ties the
        // strip to this pager.
        mViewPager.setAdapter(adapter);

        initNavigator();
        mViewPager.addOnPageChangeListener(this);
    }

    protected void initNavigator(){
        titles.add("收入");
        titles.add("支出");
        navigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the strip's width instead of letting
        // them scroll.
        navigator.setAdjustMode(true);

        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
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
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed width set below, so the underline is 15dp wide and
                // 2dp high, converted to pixels by dip2px, instead of matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                // Accelerating the start edge and decelerating the end edge makes the line stretch
                // and shrink as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.huangka_red));
                indicator.setRoundRadius(8f);
                return indicator;
            }
        };
        // Sets the point, as a fraction of the width, at which a scrolling strip settles the
        // selected title.
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(adapter);
        mMagicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    /**
     * Both the back icon and the title are bound here, but only the back icon does anything; title
     * clicks fall through.
     */
    @OnClick({R.id.iv_back, R.id.tv_title})
    void clickEvent(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Pages are swapped by the pager adapter; this override only swaps a fragment into a
     * container, with commitAllowingStateLoss and exceptions printed and reported as false.
     */
    @Override
    public boolean replaceFragment(Fragment fragment, int resId) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.replace(resId, fragment);
            transaction.commitAllowingStateLoss();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the index is recorded; nothing else in this class reacts to the page change.
        this.pageIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
