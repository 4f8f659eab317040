/*
 * Shows a CommentFragment inside the menu_frame container of the t_menu_frame layout and passes it
 * the starting Intent's extras. This class does nothing of its own: its other hooks are empty, and
 * onActivityResult hands each result down to the fragment.
 */
package com.yixia.xiaokaxiu.controllers.activity.message;

import android.content.Intent;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;

import unnamed.CommentFragment;

public class CommentActivity extends SXBaseShareActivity {
    private CommentFragment commentFragment;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.t_menu_frame);

        if(commentFragment == null){
            commentFragment = new CommentFragment();
        }
        // A starting Intent with no extras makes getExtras() return null, so the fragment has no
        // arguments.
        commentFragment.setArguments(getIntent().getExtras());
        replaceFragment(commentFragment, R.id.menu_frame);
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The guard skips forwarding if the fragment has not been created yet.
        if(commentFragment != null){
            commentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
