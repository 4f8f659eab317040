/*
 * Puts a FansMessageFragment into menu_frame after setting the t_menu_frame layout, with the
 * launching Intent's extras as its arguments. The activity only holds the fragment. Content,
 * listener and data hooks do nothing here. Results from launched activities are relayed to the
 * fragment once it exists.
 */
package com.yixia.xiaokaxiu.controllers.activity.message;

import android.content.Intent;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;

import unnamed.FansMessageFragment;

public class FansMessageActivity extends SXBaseShareActivity {
    private FansMessageFragment fansMessageFragment;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.t_menu_frame);

        // The fragment is created only on the first call, and later calls reuse it.
        if(fansMessageFragment == null){
            fansMessageFragment = new FansMessageFragment();
        }
        // The caller's extras become the fragment's arguments, which may be null if the Intent has
        // no extras.
        fansMessageFragment.setArguments(getIntent().getExtras());
        replaceFragment(fansMessageFragment, R.id.menu_frame);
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
        // Without this check, a result that arrives before initTopNavigation would hit a null
        // field.
        if(fansMessageFragment != null){
            fansMessageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
