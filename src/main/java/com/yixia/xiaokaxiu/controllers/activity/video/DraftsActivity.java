/*
 * Shows the user's drafts. initTopNavigation inflates the layout, finds the back button and the
 * "clear all" label, and places a DraftsFragment in menu_frame, creating the fragment only when
 * none is held yet. loadData then registers this activity as their click listener, so it needs
 * those views to be found first. Back finishes the activity; "clear all" is forwarded to the
 * fragment.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;

import unnamed.DraftsFragment;

public class DraftsActivity extends SXBaseShareActivity {

    private ImageButton backButton;
    private TextView clearAllText;
    private DraftsFragment draftsFragment;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_my_work);
        backButton = (ImageButton) findViewById(R.id.my_work_back_btn);
        clearAllText = (TextView) findViewById(R.id.my_work_clear_all_tv);
        if (null == draftsFragment) {
            draftsFragment = new DraftsFragment();
        }
        replaceFragment(draftsFragment, R.id.menu_frame);
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void loadData() {
        backButton.setOnClickListener(this);
        clearAllText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_work_back_btn:
                finish();
                break;
            case R.id.my_work_clear_all_tv:
                // The fragment reference is kept so the label can reach the same instance that was
                // placed in the container.
                if (null != draftsFragment) {
                    draftsFragment.clearAllDrafts();
                }
                break;
            default:
                break;
        }
    }
}
