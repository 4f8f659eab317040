/*
 * Builds a horizontal row of avatar images, one for each member in a system message's last-member
 * list, and forwards a tap on any of them to the listener set through setmOnIconClickListener.
 * setMessage rebuilds the row from scratch on every call, so the same view can be rebound to
 * another message. The listener field is read at tap time, so it can be set before or after
 * setMessage.
 */
package com.yixia.xiaokaxiu.adapters.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.model.CompareMember;
import com.yixia.xiaokaxiu.model.SystemMessModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.List;

/** One row of the avatars of the members a system message names; a tap on one reports its member. */
public class MessageIconSingleLine extends LinearLayout {

    public interface OnIconClickListener {
        void onIconClick(CompareMember member);
    }

    private OnIconClickListener onIconClickListener;

    public MessageIconSingleLine(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MessageIconSingleLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setmOnIconClickListener(OnIconClickListener listener) {
        onIconClickListener = listener;
    }

    public void setMessage(SystemMessModel message) {
        // Drops the avatars of the previous message first; without this a reused row would keep
        // growing.
        removeAllViews();
        List<CompareMember> members = message.getLast_member_list();
        if (members == null) {
            return;
        }
        // 32 dip converted to pixels and rounded: at density 3 each avatar is 96 px square, with a
        // right margin of 96 / 4 = 24 px.
        int size = Math.round(32 * getResources().getDisplayMetrics().density);
        for (final CompareMember member : members) {
            SimpleDraweeView icon = new SimpleDraweeView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = size / 4;
            addView(icon, params);
            FrescoDataSubscriber.setImageString(icon, member.getAvatar());
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing.
                    if (onIconClickListener != null) {
                        onIconClickListener.onIconClick(member);
                    }
                }
            });
        }
    }
}
