/*
 * A LinearLayout that inflates a fixed layout into itself and keeps references to its five image
 * children: a header image, a circular avatar, two icons and a header cover. Callers get one of
 * the two main images through a getter, which also makes it visible, and then load content into it
 * themselves.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yixia.xiaokaxiu.R;

public class VImageView extends LinearLayout {

    private ImageView headerImage;
    private ImageView circleAvatar;
    private ImageView starIcon;
    private ImageView masterIcon;
    private ImageView headCover;

    public VImageView(Context context) {
        super(context);
        initViews();
    }

    public VImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // when in the edit mode for developer, we shouldn't inflate the layout
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.widget_v_image_view, this, true);
        headerImage = (ImageView) findViewById(R.id.header_iv);
        circleAvatar = (ImageView) findViewById(R.id.user_avatar_circle);
        starIcon = (ImageView) findViewById(R.id.star_icon);
        masterIcon = (ImageView) findViewById(R.id.master_icon);
        headCover = (ImageView) findViewById(R.id.header_cover_img);
    }

    public ImageView getCircleImageView() {
        // Becomes visible as a side effect of being requested. Nothing here hides the other image.
        circleAvatar.setVisibility(VISIBLE);
        return circleAvatar;
    }

    public ImageView getSimpleDraweeView() {
        headerImage.setVisibility(VISIBLE);
        return headerImage;
    }


    public void setHeadCover(String url){
        if(!TextUtils.isEmpty(url)){
            headCover.setVisibility(VISIBLE);
            headCover.setImageURI(Uri.parse(url));
        }else{
            headCover.setVisibility(GONE);
        }
    }
}
