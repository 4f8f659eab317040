/*
 * A five-tab bottom bar in which the five buttons and four of their surrounding layouts send
 * clicks to one handler. That handler calls the matching listener method, records the new and
 * previous tab numbers, then highlights the tab's button. Tab numbers 0 to 4 (home, found, shoot,
 * message, person) double as indices into tabViews. selectTab uses them to pick both the view to
 * highlight and the bar's look: transparent with a cursor for home, opaque for the others. A
 * separate listener gets a refresh call when home is tapped while already selected.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.xiaokaxiu.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickGuard;
import unnamed.UserSession;

public class BottomNavigationBar extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout barLayout;
    private ImageButton homeButton;
    private ImageButton shootButton;
    private ImageButton personButton;
    private ImageButton foundButton;
    private ImageButton messageButton;
    private RelativeLayout personLayout;
    private RelativeLayout homeLayout;
    private RelativeLayout foundLayout;
    private RelativeLayout messageLayout;
    private ImageView messageTipsView;
    /**
     * initViews fills this with the buttons at indices 0 to 4, matching the tab numbers. Only the
     * buttons are ever marked selected, never the surrounding layouts.
     */
    private List<View> tabViews = new ArrayList<>();
    private BottomNavigationListener listener;
    private RefreshListener refreshListener;
    private ImageView homeCursor;
    private ImageView progressBackground;
    /**
     * Holds the tab number last chosen by a click or by setCurrentTab. selectTab does not change
     * it.
     */
    private int currentTab = 0;
    /**
     * Holds the value currentTab had when the last qualifying click arrived. It is set even if
     * that click then returns early in the switch.
     */
    private int preTab = 0;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The refresh check uses the home button's state, not the clicked view's. Tapping either
        // the home button or its layout while home is highlighted therefore refreshes, unless
        // ClickGuard.isBlocked() reports true.
        if ((id == R.id.bottom_navigation_bar_home || id == R.id.bottom_navigation_bar_home_rel)
                && refreshListener != null && homeButton.isSelected() && !ClickGuard.isBlocked()) {
            refreshListener.onRefresh();
        }
        // Layouts are never selected, so clicks on them always pass this test. They rely on the
        // per-case button check below to ignore a tab that is already showing.
        if (listener != null && !v.isSelected()) {
            preTab = currentTab;
            switch (v.getId()) {
                case R.id.bottom_navigation_bar_home:
                case R.id.bottom_navigation_bar_home_rel:
                    if (homeButton.isSelected()) {
                        return;
                    }
                    listener.onHomeSelected();
                    currentTab = 0;
                    break;

                case R.id.bottom_navigation_bar_found:
                case R.id.bottom_navigation_bar_found_rel:
                    if (foundButton.isSelected()) {
                        return;
                    }
                    listener.onFoundSelected();
                    currentTab = 1;
                    break;

                case R.id.bottom_navigation_bar_shoot:
                    // Shoot, message and person also return early while ClickGuard.isBlocked()
                    // reports true; home and found do not.
                    if (shootButton.isSelected() || ClickGuard.isBlocked()) {
                        return;
                    }
                    listener.onShootSelected();
                    currentTab = 2;
                    break;

                case R.id.bottom_navigation_bar_message:
                case R.id.bottom_navigation_bar_message_rel:
                    if (messageButton.isSelected() || ClickGuard.isBlocked()) {
                        return;
                    }
                    listener.onMessageSelected();
                    currentTab = 3;
                    break;

                case R.id.bottom_navigation_bar_person:
                case R.id.bottom_navigation_bar_person_rel:
                    if (personButton.isSelected() || ClickGuard.isBlocked()) {
                        return;
                    }
                    listener.onPersonSelected();
                    currentTab = 4;
                    break;
                // An unrecognised id leaves currentTab unchanged but still reports it and
                // reselects it.
                default:
                    break;
            }
            // currentTab already holds the new number here, even when selectView later declines to
            // highlight it, as happens for shoot.
            listener.onTabSelected(currentTab);
            selectTab(currentTab);
        }
    }

    private void clearSelection() {
        for (final View v : tabViews) {
            if (null != v) v.setSelected(false);
        }
    }

    /**
     * Sets the bar's look for the tab, then moves the highlight to v alone. Tab 2 returns before
     * anything changes, so the shoot button is never highlighted and the previous tab stays lit.
     * Tab 4 does the same while UserSession.isLoggedIn() is false.
     */
    private void selectView(final View v, int tab) {
        if (null != v) {
            switch (tab) {
                case 0:
                    setBottomNavigationBarBackground(true);
                    break;
                case 1:
                    setBottomNavigationBarBackground(false);
                    break;
                case 2:
                    return;
                case 3:
                    setBottomNavigationBarBackground(false);
                    break;
                case 4:
                    if (!UserSession.isLoggedIn()) {
                        return;
                    }
                    setBottomNavigationBarBackground(false);
                    break;
                default:
                    break;
            }
            // Clearing first leaves exactly one button selected, which the isSelected checks in
            // onClick depend on.
            clearSelection();
            v.setSelected(true);
        }
    }


    public BottomNavigationBar(Context context) {
        super(context);
        initViews(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.bottom_naigation_bar_layout, this);
        homeButton = (ImageButton) findViewById(R.id.bottom_navigation_bar_home);
        shootButton = (ImageButton) findViewById(R.id.bottom_navigation_bar_shoot);
        personButton = (ImageButton) findViewById(R.id.bottom_navigation_bar_person);
        foundButton = (ImageButton) findViewById(R.id.bottom_navigation_bar_found);
        messageButton = (ImageButton) findViewById(R.id.bottom_navigation_bar_message);
        messageTipsView = (ImageView) findViewById(R.id.bottom_navigation_bar_message_tips);

        homeLayout = (RelativeLayout) findViewById(R.id.bottom_navigation_bar_home_rel);
        foundLayout = (RelativeLayout) findViewById(R.id.bottom_navigation_bar_found_rel);
        messageLayout = (RelativeLayout) findViewById(R.id.bottom_navigation_bar_message_rel);
        personLayout = (RelativeLayout) findViewById(R.id.bottom_navigation_bar_person_rel);

        barLayout = (LinearLayout) findViewById(R.id.bottom_navigation_bar_lin);
        homeCursor = (ImageView) findViewById(R.id.bottom_navigation_bar_home_cursor);
        progressBackground = (ImageView) findViewById(R.id.bottom_navigation_bar_pb_bg);

        // The insertion order fixes the index-to-tab mapping used by selectTab and by the
        // currentTab numbers in onClick.
        tabViews.add(0, homeButton);
        tabViews.add(1, foundButton);
        tabViews.add(2, shootButton);
        tabViews.add(3, messageButton);
        tabViews.add(4, personButton);

        // The shoot button has no surrounding layout, so only four layouts get the listener.
        homeLayout.setOnClickListener(this);
        foundLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);

        shootButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        personButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        foundButton.setOnClickListener(this);
    }

    public void selectTab(int index) {
        // Indices of 5 or more are ignored.
        if (null != tabViews && tabViews.size() > index) {
            selectView(tabViews.get(index), index);
        }
    }


    public boolean hasMessageTips() {
        // Returns true only while the tips view is visible; GONE and INVISIBLE both count as no
        // tips.
        return null != messageTipsView && messageTipsView.getVisibility() == View.VISIBLE;
    }

    public void hideMessageTips() {
        if (hasMessageTips()) {
            messageTipsView.setVisibility(View.GONE);
        }
    }

    public void setBottomNavigationBarListener(BottomNavigationListener listener) {
        this.listener = listener;
    }

    /**
     * When isTrans is true, the bar's background is cleared and the home cursor shown. When false,
     * a fixed opaque color is painted and the cursor hidden. Nothing happens if barLayout was not
     * found.
     */
    public void setBottomNavigationBarBackground(boolean isTrans) {
        if (barLayout != null) {
            if (isTrans) {
                homeCursor.setVisibility(VISIBLE);
                barLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                barLayout.setBackgroundColor(Color.parseColor("#24252d"));
                homeCursor.setVisibility(GONE);
            }
        }
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public interface BottomNavigationListener {
        void onHomeSelected();

        void onFoundSelected();

        void onShootSelected();

        void onMessageSelected();

        void onPersonSelected();

        void onTabSelected(int tab);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Only stores the number. The highlight and background stay as they are until selectTab is
     * called.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public int getPreTab() {
        return preTab;
    }
}
