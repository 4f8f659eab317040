/*
 * Builds a title bar in code: a left ImageView, hidden until a button is set and pinned to the
 * left edge at full height, and a centered TextView for the title. The right button is not kept as
 * a field; it is added as a new child on demand, pinned to the right edge.
 */
package com.yixia.xlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A screen's title bar: a back-style button on the left and the title in the middle. */
public class HeaderView extends RelativeLayout {
    private final ImageView leftButton;
    private final TextView titleView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftButton = new ImageView(context);
        // The id lets layouts and code find this button as left_btn.
        leftButton.setId(com.yixia.xlibrary.R.id.left_btn);
        leftButton.setVisibility(GONE);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(leftButton, left);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(titleView, center);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setLeftButton(int imageRes, View.OnClickListener listener) {
        leftButton.setImageResource(imageRes);
        leftButton.setOnClickListener(listener);
        // Shown only after it has an image and a listener; a later call replaces both.
        leftButton.setVisibility(VISIBLE);
    }

    /** A left button that closes the screen. */
    public void setLeftButton(int imageRes) {
        // The click casts getContext to Activity, so this form needs the header to sit in an
        // Activity's context.
        setLeftButton(imageRes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((android.app.Activity) getContext()).finish();
            }
        });
    }

    /** A text button on the right, in the given colour. */
    public void setRightPublishButton(String text, int colorRes, View.OnClickListener listener) {
        // Each call adds another TextView at the same place; nothing keeps a reference to it.
        TextView rightButton = new TextView(getContext());
        rightButton.setText(text);
        // colorRes is a resource id, not a color value, and it is resolved once here.
        rightButton.setTextColor(getResources().getColor(colorRes));
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setOnClickListener(listener);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightButton, right);
    }

    public ImageView getLeftButton() {
        return leftButton;
    }
}
