/*
 * Hosts a three-page ViewPager of video lists under a custom tab bar, plus a record button and a
 * one-time promotional slide dialog. initApplicationView finds the views and builds the empty
 * fragment map and adapter, and initApplicationData then fills the map, binds the adapter and
 * opens page 1, so the view step must come first. Tab clicks and page changes keep the selected
 * button and its underline in step with the pager. Messages posted to mHandler drive both the
 * slide check and the record button's pressed look. The instance is registered with EventBus from
 * onCreate to onDestroy so an "init" event can re-run the slide check.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.libs.android.cache.BaseDataCacheManager;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.util.UmengUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.MainActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.RecorderOrTogetherActivity;
import com.yixia.xiaokaxiu.controllers.fragments.adapter.TabPagerAdapter;
import com.yixia.xiaokaxiu.model.MemberModel;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;

public class WonderfulShowFragment extends SXBaseFragment implements ViewPager.OnPageChangeListener {

    private String[] mTabTitles;
    /**
     * Parallel to mButtonTitleline: index i of each array is the same tab, and both are indexed by
     * pager position.
     */
    private Button[] mButtonTitle;
    private Button[] mButtonTitleline;
    public ViewPager mViewPager;
    /**
     * Keys are pager positions 0 to 2; the same map is handed to the adapter and is also read to
     * forward activity results.
     */
    public HashMap<Integer, Fragment> mFragmentList;
    public TabPagerAdapter mTabPagerAdapter;
    private ImageView mRecordImgBtn;
    private MemberModel loginMember;
    /**
     * Message code for the slide check; 1001 is the separate code that restores the record button.
     */
    private static final int CHECK_SHOW_SLIDE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the registration lets onEventMainThread receive
        // posted events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_wonderfulshowfragment, null);
    }

    @Override
    protected void initApplicationView() {
        super.initApplicationView();
        ibt_top_left.setVisibility(View.VISIBLE);
        MainActivity mainActivity = (MainActivity) rootView.getContext();
        mainActivity.getSlidingMenu().setMode(0);
        mRecordImgBtn = (ImageView) rootView.findViewById(R.id.recorder_img_btn);
        mRecordImgBtn.setOnClickListener(this);
        mTabTitles = new String[]{"关注", "发现", "同城"};
        Button top_nav_found = (Button) rootView.findViewById(R.id.top_nav_found);
        Button top_nav_attention = (Button) rootView.findViewById(R.id.top_nav_attention);
        Button top_nav_hot = (Button) rootView.findViewById(R.id.top_nav_hot);
        mButtonTitle = new Button[]{top_nav_found, top_nav_attention, top_nav_hot};
        Button top_nav_found_line = (Button) rootView.findViewById(R.id.top_nav_found_line);
        Button top_nav_attention_line = (Button) rootView.findViewById(R.id.top_nav_attention_line);
        Button top_nav_hot_line = (Button) rootView.findViewById(R.id.top_nav_hot_line);
        mButtonTitle = new Button[]{top_nav_found, top_nav_attention, top_nav_hot};
        mButtonTitleline = new Button[]{top_nav_found_line, top_nav_attention_line, top_nav_hot_line};
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one alive, so from the middle page both
        // neighbours stay loaded.
        mViewPager.setOffscreenPageLimit(1);
        mFragmentList = new HashMap<Integer, Fragment>();
        mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
    }

    @Override
    protected void setupApplicationSkin() {
    }

    @Override
    protected void initApplicationData() {
        setTitle("精彩表演");
        loginMember = BaseDataCacheManager.getSharedInstance().getCachedObject("KEY_LOGIN_USER", MemberModel.class);
        // Position 0 gets an attention feed, 1 a discovery feed and 2 a city-wide feed.
        mFragmentList.put(0, new WonderfulShowAttentionFragment());
        mFragmentList.put(1, new WonderfulShowFoundFragment());
        mFragmentList.put(2, new WonderfulShowCityWideFragment());
        // With no cached login user, or a negative member id, the entry at key 0 is overwritten
        // with a recommendation page.
        if (loginMember == null || loginMember.memberid < 0) {
            mFragmentList.put(0, new RecommendMastFragment());
        }
        setFragment(mFragmentList);
        mViewPager.setAdapter(mTabPagerAdapter);
        // Opens on the middle page rather than the first.
        mViewPager.setCurrentItem(1);
        // An uptime of 0 is already past, so the slide check is handled at the handler's next turn
        // instead of at a set time.
        mHandler.sendEmptyMessageAtTime(CHECK_SHOW_SLIDE, 0);
    }

    @Override
    protected void initApplicationListenner() {
        mViewPager.setOnPageChangeListener(this);
        for (int i = 0; i < mButtonTitle.length; i++) {
            mButtonTitle[i].setOnClickListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Sends the result to whichever page is showing; any exception on this path, such as
            // no fragment stored for the index, is dropped.
            int index = WonderfulShowFragment.this.mViewPager.getCurrentItem();
            Fragment nFragment = mFragmentList.get(index);
            nFragment.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the dimmed alpha set when the record button was tapped.
        mRecordImgBtn.setAlpha(255);
    }

    @Override
    protected void handlerHandleMessage(Message msg) {
        super.handlerHandleMessage(msg);
        switch (msg.what) {
            case CHECK_SHOW_SLIDE:
                if (MainActivity.mSlideModel != null) {
                    String showedSlideId = BaseDataCacheManager.getSharedInstance().getCachedString("slide_id", "");
                    // The slide is shown only when its id differs from the one stored under
                    // "slide_id", and storing the new id afterwards stops it from being shown
                    // again for the same slide.
                    if (!showedSlideId.equals(SXStringUtils.toString(Integer.valueOf(MainActivity.mSlideModel.slideid)))) {
                        new SlideDialog(getActivity()).showShareMenuDialog(MainActivity.mSlideModel);
                        BaseDataCacheManager.getSharedInstance().addString("slide_id", SXStringUtils.toString(Integer.valueOf(MainActivity.mSlideModel.slideid)));
                    }
                }
                break;
            // restores the record button after the pressed state
            case 1001:
                mRecordImgBtn.setAlpha(255);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTopNavLeftButton() {
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ibt_top_nav_left:
                ((MainActivity) getActivity()).showMenu();
                break;
            case R.id.top_nav_found:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.top_nav_attention:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.top_nav_hot:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.recorder_img_btn:
                // Dims the button as press feedback; the 1001 message sent 20 ms later puts alpha
                // back to 255.
                mRecordImgBtn.setAlpha(120);
                mHandler.sendEmptyMessageDelayed(1001, 20);
                getActivity().startActivity(new Intent(getActivity(), RecorderOrTogetherActivity.class));
                // Zero resources turn off the enter and exit animations for the recorder screen.
                getActivity().overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Updates the tab highlight whether the page changed by swipe or by tab click.
        this.selectmButtonTitle(position);
        // Only the third page sends the "LoadDraftPage" event to Umeng.
        if (position == 2) {
            UmengUtil.reportToUmengByType(mContext, "LoadDraftPage", "LoadDraftPage");
        }
    }

    public void setFragment(HashMap<Integer, Fragment> fragmentList) {
        mTabPagerAdapter.setFragment(fragmentList);
        // The adapter is told its data changed so the pager re-reads the new fragment set.
        mTabPagerAdapter.notifyDataSetChanged();
    }

    /*
	 * 设置button 选中和没选中的颜色
	 */
    private void selectmButtonTitle(int position) {
        for (int i = 0; i < mButtonTitle.length; i++) {
            // First clears every tab to white text and no underline, so exactly one tab ends up
            // highlighted.
            mButtonTitle[i].setTextColor(getResources().getColor(R.color.white));
            mButtonTitleline[i].setBackgroundColor(Color.TRANSPARENT);
        }
        int selectdcolor = getResources().getColor(R.color.yellow_selected);
        mButtonTitle[position].setTextColor(selectdcolor);
        mButtonTitleline[position].setBackgroundColor(selectdcolor);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 该方法接收的事件是在UI主线程中的
    public void onEventMainThread(String TAG) {
        if (TAG.equals("init")) {
            // The event name must equal "init" exactly; other strings are ignored.
            mHandler.sendEmptyMessage(CHECK_SHOW_SLIDE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to null the support Fragment's private child manager field so that a
            // later attach does not keep the old manager; a missing field or denied access is
            // rethrown as an unchecked exception.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
