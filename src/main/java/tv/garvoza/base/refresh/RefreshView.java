/*
 * Abstract base for RefreshLayout header and footer views. Subclasses build their content in
 * initView and supply the trigger, offset and reset callbacks.
 */
package tv.garvoza.base.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class RefreshView extends FrameLayout implements RefreshLayout.RefreshViewCallback {

    public RefreshView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Called from the superclass constructor, so subclass field initializers have not yet run at
     * that point.
     */
    protected abstract void initView(Context context);

}
