/*
 * Subclass of PtrClassicDefaultHeader that adds no behaviour. Each constructor only forwards to
 * the library header, and PullToRefreshFrameLayout creates one and installs it as its header view.
 */
package com.lu.cif.esar.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

public class PullToRefreshHeader extends PtrClassicDefaultHeader {

    public PullToRefreshHeader(Context context) {
        super(context);

    }
    
    public PullToRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    
    public PullToRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

}
