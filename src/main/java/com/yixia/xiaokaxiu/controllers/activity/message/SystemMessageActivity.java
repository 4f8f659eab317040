/*
 * Shows a MenuFragment in the menu_frame container of the t_menu_frame layout. Unlike its message
 * siblings, it passes the fragment no Intent extras. Its other hooks are empty, and activity
 * results are relayed to the fragment once the fragment exists.
 */
package com.yixia.xiaokaxiu.controllers.activity.message;

import android.content.Intent;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;

import unnamed.MenuFragment;

public class SystemMessageActivity extends SXBaseShareActivity {
    private MenuFragment systemMessageFragment;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.t_menu_frame);

        // The field is declared as MenuFragment, and that is the only type placed here.
        if(systemMessageFragment == null){
            systemMessageFragment = new MenuFragment();
        }
        // No setArguments call comes before this, so any extras on the launching Intent never
        // reach the fragment.
        replaceFragment(systemMessageFragment, R.id.menu_frame);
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
        // Forwarding is skipped if initTopNavigation has not yet created the fragment.
        if(systemMessageFragment != null){
            systemMessageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
