/*
 * Menu screen with five message-type rows; each row's click opens the matching list activity, and
 * this screen fetches nothing itself.
 */
package com.yixia.xiaokaxiu.controllers.activity.message;

import android.content.Intent;
import android.view.View;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

/** The old messages: one row for each kind (@me, comments, new fans, likes, system), each opening its list. */
public class MessageActivity extends SXBaseActivity {

    @Override
    protected void setupContent() {
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void bindListeners() {
        // The activity itself is the listener for all five rows; onClick tells them apart by view
        // id.
        findViewById(R.id.message_about_me).setOnClickListener(this);
        findViewById(R.id.message_comment).setOnClickListener(this);
        findViewById(R.id.message_fans).setOnClickListener(this);
        findViewById(R.id.message_like).setOnClickListener(this);
        findViewById(R.id.message_system).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // A click whose id matches none of the rows is ignored.
        int id = v.getId();
        if (id == R.id.message_about_me) {
            startActivity(new Intent(this, AboutMeActivity.class));
        } else if (id == R.id.message_comment) {
            startActivity(new Intent(this, CommentActivity.class));
        } else if (id == R.id.message_fans) {
            startActivity(new Intent(this, FansMessageActivity.class));
        } else if (id == R.id.message_like) {
            startActivity(new Intent(this, LikeActivity.class));
        } else if (id == R.id.message_system) {
            startActivity(new Intent(this, SystemMessageActivity.class));
        }
    }
}
