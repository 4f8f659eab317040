/*
 * An ImageView that stores a url, a default resource id, a callback and image options built with
 * defaults, and keeps a reference to the last non-null bitmap given to setImageBitmap. Options are
 * built in every constructor, and the setters only assign fields.
 */
package com.yixia.libs.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageOptions;

public class SXImageView extends ImageView{
    private String url;
    private ImageOptions imageOptions;
    private Bitmap bitmap;
    private OnCallBack callback;
    private int defaultResId;


    public SXImageView(Context context) {
        super(context);
        initOptions();
    }

    public SXImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOptions();
    }

    public SXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOptions();
    }

    public void initOptions() {


        // Called from each constructor; because it is public, calling it again resets the options
        // to the defaults.
        imageOptions = new ImageOptions.ImageOptionsBuilder().defaults().build();

    }

    public void setDefault(int id) {

        this.defaultResId = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        // A null bitmap still clears the displayed image through super, but the previously stored
        // bitmap reference is kept.
        if (bm != null) {
            this.bitmap = bm;
        }

        super.setImageBitmap(bm);


    }


    /**
     * Replaces any earlier callback; null is stored as given.
     */
    public void setOnCallBack(OnCallBack callback) {


        this.callback = callback;
    }




    /**
     * Declares no methods, so an implementation only marks a type.
     */
    public interface OnCallBack {

    }
}
