/*
 * Runs a three-tab search screen: a ViewPager of three fragments with a MagicIndicator tab strip,
 * driven by one text field. initTopNavigation inflates the layout, loads the tab titles and fills
 * the fragments map. bindListeners then uses those to build the adapter and indicator, so the two
 * must run in that order. The watcher keeps keyword in sync with the field. A search runs when
 * Enter is pressed on the field, or when the selected tab changes through a title click or a
 * swipe. currentTab tracks the selected page and prevents a second search for a tab that is
 * already current.
 */
package com.yixia.xiaokaxiu.controllers.activity.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import unnamed.FirstTabFragment;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import unnamed.PxUtil;
import unnamed.TopicPagerAdapter;
import unnamed.SecondTabFragment;
import unnamed.StringUtil;
import unnamed.ThirdTabFragment;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import unnamed.ToastUtils;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class TogetherSearchActivity extends SXBaseActivity implements TextWatcher,
        View.OnKeyListener {

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TextView cancelButton;
    private EditText searchEdit;

    private List<String> tabTitles;
    private TopicPagerAdapter pagerAdapter;
    private FirstTabFragment firstFragment;
    private SecondTabFragment secondFragment;
    private ThirdTabFragment thirdFragment;

    /**
     * The screen opens on the third tab; setupIndicator moves the pager here at the end.
     */
    private int currentTab = 2;
    /**
     * This stays null until the watcher first fires, so switching tabs before typing passes null
     * to the fragment's search.
     */
    private String keyword;
    /**
     * The keys 0 to 2 are the page positions; searchInTab uses the same numbering.
     */
    private HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    @Override
    protected void bindListeners() {
        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
        // With three fragments the limit is 2, which keeps every page alive, so each fragment's
        // results survive tab switches.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        setupIndicator();
    }

    @Override
    protected void loadData() {
        cancelButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnKeyListener(this);
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void initTopNavigation() {
        // The title array should have as many entries as the fragments map (three); getCount uses
        // its size for the number of tabs.
        tabTitles = Arrays.asList(getResources().getStringArray(R.array.together_search_titles));
        setContentView(R.layout.activity_together_search);

        magicIndicator = (MagicIndicator) findViewById(R.id.together_search_pager_indictor);
        viewPager = (ViewPager) findViewById(R.id.together_search_pager);

        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        searchEdit = (EditText) findViewById(R.id.edit_together_search);

        firstFragment = new FirstTabFragment();
        secondFragment = new SecondTabFragment();
        thirdFragment = new ThirdTabFragment();

        fragments.put(0, firstFragment);
        fragments.put(1, secondFragment);
        fragments.put(2, thirdFragment);
    }

    private void setupIndicator() {
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdjustMode(true);
        navigator.setScrollPivotX(0.65f);

        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard yields zero tabs if the titles have not been loaded.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(tabTitles.get(index));
                titleView.setTextSize(15);
                titleView.setNormalColor(Color.parseColor("#FFFFFF"));
                titleView.setSelectedColor(Color.parseColor("#FF2970"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A search runs only when the tab actually changes. currentTab is updated
                        // before setCurrentItem, so the onPageSelected call that follows sees an
                        // equal position and does not search a second time.
                        if (currentTab != index) {
                            searchInTab(index);
                        }
                        currentTab = index;
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Line height and width are given in dp and converted to pixels for the current
                // screen density.
                indicator.setLineHeight(PxUtil.dpToPx(context, 2.0));
                indicator.setLineWidth(PxUtil.dpToPx(context, 15.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FF2970"));
                indicator.setRoundRadius(8);
                return indicator;
            }
        });

        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes trigger a search through the same equality check used by title clicks.
                if (currentTab != position) {
                    searchInTab(position);
                }
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // currentTab already equals the target page here, so this initial selection does not
        // trigger a search.
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                // The 0 means no enter animation for the screen underneath; only the slide-out
                // exit animation plays.
                overridePendingTransition(0, R.anim.slide_bottom_out);
                break;
        }
        // The base handler runs after the cancel case, so it also sees clicks that have already
        // called finish.
        super.onClick(v);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() != 0) {
            // The keyword is trimmed, so text made only of spaces leaves it empty and Enter will
            // refuse to search.
            keyword = s.toString().trim();
        } else {
            keyword = "";
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down event is handled, so one Enter press searches once rather than again
        // on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            if (StringUtil.isEmpty(keyword)) {
                ToastUtils.show(context.getApplicationContext(), "请输入要搜索的内容!");
                // Returning true consumes Enter even when the keyword is empty, so the field does
                // not act on the key.
                return true;
            }
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
            // Enter searches only the visible tab; the other tabs search the current keyword when
            // they are next selected.
            searchInTab(currentTab);
            return true;
        }
        return false;
    }

    private void searchInTab(int tab) {
        switch (tab) {
            case 0:
                // Every search passes the same two literal 1 values after the keyword. A tab index
                // outside 0 to 2 matches no case and does nothing.
                firstFragment.search(keyword, 1, 1);
                break;
            case 1:
                secondFragment.search(keyword, 1, 1);
                break;
            case 2:
                thirdFragment.search(keyword, 1, 1);
                break;
        }
    }

}
