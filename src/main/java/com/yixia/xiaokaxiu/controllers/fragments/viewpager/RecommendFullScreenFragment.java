/*
 * Runs a full-screen pager whose page 0 is a FeedFragment and whose optional page 1 is a personal
 * page created by reflection. A MediaController comment fragment is placed in comment_list_lay.
 * Page changes pause or resume the feed, show or hide comments, and post events on the shared
 * EventBus. A touch interceptor installed on HomeActivity hides the soft keyboard, and
 * KeyboardLayoutListener tracks the visible window height; both switch the feed's interactivity
 * through updateInputState. init() registers for events and builds everything in a fixed order;
 * onDestroyView() unregisters and removes the layout listener.
 */
package com.yixia.xiaokaxiu.controllers.fragments.viewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.HomeActivity;
import com.yixia.xiaokaxiu.controllers.fragments.personal.MyPersonalPageFragment;
import com.yixia.xiaokaxiu.model.ChoicenessEventBusModle;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.model.eventbus.RecActivityEvent;
import com.yixia.xiaokaxiu.view.PlayerNoScrollViewPager;
import com.yixia.xiaokaxiu.view.videocontent.VideoContentLeftBottomView;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.EventBusHelper;
import unnamed.FeedFragment;
import unnamed.MediaController;
import unnamed.ShareTextBuilder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VideoSelectionListener;
import unnamed.VideoSwitchListener;
import unnamed.ViewPagerAdapter;

public class RecommendFullScreenFragment extends BaseFragment implements VideoSelectionListener {

    @BindView(R.id.viewPager)
    PlayerNoScrollViewPager mViewPager;

    private ViewPagerAdapter pagerAdapter;
    /**
     * Stays null if reflective creation fails. Every use checks for null, and the pager then has
     * only the feed page.
     */
    private VideoSwitchListener personalPageFragment;
    private FeedFragment feedFragment;
    private MediaController commentFragment;
    private Activity activity;
    private HomeActivity.TouchInterceptor touchListener;
    /**
     * Snapshot of the feed's video, copied when the next-video callback fires and when a drag
     * starts on page 0. The member-id event handler compares against it.
     */
    private VideoModel currentVideo;
    private GestureDetector gestureDetector;
    /**
     * Set to null in onDestroyView once its layout listener has been removed.
     */
    private KeyboardLayoutListener keyboardLayoutListener;

    @Override
    protected void init() {
        // Paired with the unregister in onDestroyView; both String and ChoicenessEventBusModle
        // events arrive on the main thread.
        EventBusHelper.getInstance().register(this);
        activity = getActivity();
        try {
            // Any failure is caught here, including a missing class, no accessible no-arg
            // constructor, or a failed cast to VideoSwitchListener. Failure leaves the field null.
            personalPageFragment = (VideoSwitchListener) Class.forName("com.yixia.xiaokaxiu.controllers.fragments.personal.MyPersonalPageFragment").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        feedFragment = new FeedFragment();
        feedFragment.setOnNextVideoListener(new VideoContentLeftBottomView.OnNextVideoListener() {
            @Override
            public void onNextVideo() {
                // The personal page gets the feed's current video before the switch. The switch to
                // page 1 is requested even without a personal page; ViewPager clamps that index to
                // the last page, which is 0.
                if (personalPageFragment != null) {
                    currentVideo = feedFragment.getCurrentVideo();
                    personalPageFragment.setCurrentVideo(currentVideo, false);
                }
                mViewPager.setCurrentItem(1);
            }
        });
        // The order matters: the pager needs feedFragment and the personal page already built, and
        // HomeActivity is handed commentFragment below, so initCommentFragment must run first.
        initViewPager();
        initCommentFragment();

        // The listener registers itself on the content root's tree observer and is released in
        // onDestroyView. The content root must be a FrameLayout.
        keyboardLayoutListener = new KeyboardLayoutListener(activity);
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener());
        touchListener = new HomeActivity.TouchInterceptor() {
            @Override
            public boolean intercept(MotionEvent event) {
                View focusedView = activity.getCurrentFocus();
                // The feed fragment is handed to the comment fragment again on every intercepted
                // touch, before the hit test.
                if (commentFragment != null) {
                    if (null != feedFragment) {
                        commentFragment.setFeedFragment(feedFragment);
                    }
                    if (commentFragment.isTouchOnInput(
                            focusedView, event)) {
                        commentFragment.hideInput();
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        focusedView.clearFocus();
                        // isCommentEditing reads isInputVisible after hideInput has just run, so
                        // the feed's interactivity follows whatever the comment fragment reports
                        // at that moment.
                        if (isCommentEditing()) {
                            updateInputState(true);
                        } else {
                            updateInputState(false);
                        }
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        // In any other host activity, the interceptor is built but never installed, and this
        // fragment is not registered as the playback listener.
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).setTouchInterceptor(touchListener);
            ((HomeActivity) activity).setPlaybackListener(this);
            ((HomeActivity) activity).setMediaHelper(commentFragment);
        }
    }

    private void initViewPager() {
        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(feedFragment);
        // The pager has one page, or two when the personal page exists; setNoScroll(true) is
        // applied only in the two-page case.
        if (personalPageFragment != null) {
            mViewPager.setNoScroll(true);
            fragments.add((Fragment) personalPageFragment);
            // During init() currentVideo is still null, so the personal page first receives null.
            personalPageFragment.setCurrentVideo(currentVideo, false);
        }
        pagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the feed: it resumes and comments are hidden. Any other position
                // pauses the feed and shows comments. Both events are posted on every page change.
                if (position == 0) {
                    resumeFeed();
                    setCommentVisible(Boolean.valueOf(false));
                } else {
                    pauseFeed();
                    setCommentVisible(Boolean.valueOf(true));
                }
                postCommentHideEvent();
                postActivityEvent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a drag begins on page 0, the feed's current video is copied to the personal
                // page before that page becomes visible.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && mViewPager.getCurrentItem() == 0) {
                    currentVideo = feedFragment.getCurrentVideo();
                    if (personalPageFragment != null) {
                        personalPageFragment.setCurrentVideo(currentVideo, false);
                    }
                }
            }
        });
    }

    public void pauseFeed() {
        feedFragment.onPause();
    }

    public void resumeFeed() {
        // Resumes only while page 0 is showing, so a call made while page 1 is visible leaves the
        // feed paused.
        if (null != mViewPager && mViewPager.getCurrentItem() == 0) {
            feedFragment.onResume();
        }
    }

    public FeedFragment getFeedFragment() {
        return feedFragment;
    }

    public Boolean isPersonalPageSelected() {
        // With a null pager this returns true, while isOnPersonalPage returns false. For example,
        // before binding: isPersonalPageSelected() is true and isOnPersonalPage() is false.
        if (null != mViewPager && mViewPager.getCurrentItem() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public Boolean handleBackPress() {
        // The back press is consumed only on page 1. Moving to page 0 fires onPageSelected(0),
        // which resumes the feed and hides comments.
        if (null != mViewPager && mViewPager.getCurrentItem() == 1) {
            mViewPager.setCurrentItem(0);
            return true;
        }
        return false;
    }

    public Boolean isOnPersonalPage() {
        if (null != mViewPager && mViewPager.getCurrentItem() == 1) {
            return true;
        }
        return false;
    }

    private void setCommentVisible(Boolean isVisible) {
        if (commentFragment != null) {
            commentFragment.setCommentVisible(isVisible);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final String type) {
        // Returns to the feed only when ShareTextBuilder.flag is "1". Other string events, such as
        // the ones this class posts itself, are ignored here.
        if (type.equals("personal_back_click") && ShareTextBuilder.flag.equals("1")) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ChoicenessEventBusModle modle) {
        // Refreshes the personal page (second argument true) only if all four hold: the event's
        // member id matches currentVideo's, the flag is "1", the personal page exists, and the
        // feed page is showing.
        if (modle != null && currentVideo != null && modle.getMemberid() == currentVideo.getMemberid()) {
            if (ShareTextBuilder.flag.equals("1")) {
                if (personalPageFragment != null && mViewPager.getCurrentItem() == 0) {
                    personalPageFragment.setCurrentVideo(currentVideo, true);
                }
            }
        }
    }

    private void postCommentHideEvent() {
        EventBusHelper.getInstance().post("comment_event_hide");
    }

    private void postActivityEvent(int position) {
        RecActivityEvent event = new RecActivityEvent(position);
        EventBusHelper.getInstance().post(event);
    }

    private void initCommentFragment() {
        // The comment fragment is created once and reused, but the replace transaction below runs
        // on every call.
        if (commentFragment == null) {
            commentFragment = new MediaController();
            Bundle args = new Bundle();
            args.putSerializable("hideEditText", false);
            commentFragment.setArguments(args);
            commentFragment.attachActivity((FragmentActivity) activity);
            commentFragment.setCommentListener(new MediaController.CommentListener() {
                @Override
                public void onCommentAdded() {
                    EventBusHelper.getInstance().post("play_video_add_comment");
                }

                @Override
                public void onCommentDeleted() {
                    EventBusHelper.getInstance().post("play_video_delete_comment");
                }
            });
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.comment_list_lay, commentFragment);
        // commit() schedules the transaction, so the comment fragment is attached asynchronously
        // rather than before this method returns.
        transaction.commit();
    }

    @Override
    public void onVideoSelected(boolean isCurrentRecommend, VideoModel video) {
        if (commentFragment != null) {
            commentFragment.setVideo(video);
            commentFragment.setCommentEditable(isCurrentRecommend);
            if (isCurrentRecommend) {
                updateInputState(true);
            } else {
                updateInputState(false);
            }
        }
    }

    /**
     * true only sets the feed interactive. false also makes the feed non-interactive and hides the
     * comment input.
     */
    private void updateInputState(boolean enabled) {
        if (feedFragment != null) {
            feedFragment.setInteractive(enabled);
        }

        if (!enabled && commentFragment != null) {
            commentFragment.hideInput();
        }
    }

    public boolean isCommentEditing() {
        if (commentFragment != null) {
            return commentFragment.isInputVisible();
        }
        return false;
    }

    /**
     * Watches the visible window height to detect the soft keyboard opening and closing.
     */
    public class KeyboardLayoutListener {
        private boolean keyboardShown;
        private View commentListView;
        /**
         * Starts at 0, so the first layout pass with a real height always runs the full check.
         */
        private int lastVisibleHeight;
        private View rootView;
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        private KeyboardLayoutListener(Activity activity) {
            FrameLayout root = (FrameLayout) activity.findViewById(android.R.id.content);
            commentListView = activity.findViewById(R.id.comment_list_lay);
            rootView = root;
            ViewTreeObserver observer = root.getViewTreeObserver();
            // The listener is assigned inline so that release() removes the same instance that was
            // added.
            observer.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    updateKeyboardState();
                }
            });
        }

        private void release() {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }

        private void updateKeyboardState() {
            int currentVisibleHeight = getVisibleFrameHeight();
            // Layout passes that leave the visible height unchanged return at once, so the state
            // switches only when the height changes.
            if (currentVisibleHeight == lastVisibleHeight) {
                return;
            }

            int rootHeight = commentListView.getRootView().getHeight();
            int heightDifference = rootHeight - currentVisibleHeight;
            // More than a quarter of the screen hidden means the keyboard is up
            if (heightDifference > (rootHeight / 4)) {
                if (commentFragment != null) {
                    commentFragment.onKeyboardShown(heightDifference);
                }
                updateInputState(true);
                keyboardShown = true;
            } else {
                if (commentFragment != null) {
                    commentFragment.onKeyboardHidden(heightDifference);
                }
                // The feed stays interactive if the comment input is visible or still has pending
                // input. Either way, the input is then hidden, reset and disabled.
                boolean shouldKeepInputMode = isCommentEditing() || (commentFragment != null && commentFragment.hasPendingInput());
                if (shouldKeepInputMode) {
                    updateInputState(true);
                } else {
                    updateInputState(false);
                }
                if (commentFragment != null) {
                    commentFragment.hideInput();
                    commentFragment.resetInput();
                    commentFragment.setInputEnabled(false);
                    commentFragment.onKeyboardHidden(heightDifference);
                }
                keyboardShown = false;
            }
            if (commentListView != null) {
                // Makes the comment list re-measure against the new visible height.
                commentListView.requestLayout();
            }
            // Stored only after handling, so the next pass compares against the height just
            // processed.
            lastVisibleHeight = currentVisibleHeight;
        }

        private int getVisibleFrameHeight() {
            // The visible display frame of the window, which shrinks when the keyboard covers part
            // of it. The Rect stays empty, and the result is 0, when commentListView is null.
            Rect r = new Rect();
            if (commentListView != null) {
                commentListView.getWindowVisibleDisplayFrame(r);
            }
            return (r.bottom - r.top);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when the personal page is a MyPersonalPageFragment.
        if (personalPageFragment != null && personalPageFragment instanceof MyPersonalPageFragment) {
            ((MyPersonalPageFragment) personalPageFragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops EventBus delivery to a fragment without a view. release() detaches
        // the global layout listener, so the root view's tree no longer calls into this fragment.
        EventBusHelper.getInstance().unregister(this);
        if (keyboardLayoutListener != null) {
            keyboardLayoutListener.release();
            keyboardLayoutListener = null;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.recommend_full_screen_fragment_layout;
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected void onFirstShow() {
    }
}
