/*
 * All setup happens inside initTopNavigation: it sets the layout, finds the back arrow and title
 * views, fixes the title text and places a FavoriteVoiceFragment into menu_frame. The activity
 * itself acts as the click listener. Unlike the message screens, it passes no Intent extras to its
 * fragment and does not pass activity results on to it.
 */
package com.yixia.xiaokaxiu.controllers.activity.musiclib;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;
import com.yixia.xiaokaxiu.controllers.fragments.voice.FavoriteVoiceFragment;

/**
 * Shows the collected sounds (FavoriteVoiceFragment) below a title bar whose back button closes the activity.
 */
public class MusicCollectionActivity extends SXBaseShareActivity implements View.OnClickListener {

    private FavoriteVoiceFragment collectionFragment;
    private ImageView backButton;
    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_music_content);
        setContentView(R.layout.title_bar_menu_frame);
        // These lookups must follow setContentView, because findViewById searches the current
        // content view and would return null before one is set; the ids come from the musiclib R
        // class.
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("收藏");
        // Because the activity registers itself, taps on the back arrow land in onClick below.
        backButton.setOnClickListener(this);
        if (collectionFragment == null) {
            collectionFragment = new FavoriteVoiceFragment();
        }
        // No setArguments call comes first, so the fragment receives no extras from this activity.
        replaceFragment(collectionFragment, R.id.menu_frame);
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
    public void onClick(View view) {
        int id = view.getId();
        // Only the back arrow's id is acted on, and clicks from any other view have no effect.
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
