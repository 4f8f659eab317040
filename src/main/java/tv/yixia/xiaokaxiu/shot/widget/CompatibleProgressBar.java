/*
 * An indeterminate spinner that its owners show while something loads and hide when it is done;
 * the spinner turns whenever it is visible.
 */
package tv.yixia.xiaokaxiu.shot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CompatibleProgressBar extends ProgressBar {

    public CompatibleProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public CompatibleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public CompatibleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(GONE);
    }

    public void startLoading() {
        start();
    }

    public void stopLoading() {
        stop();
    }

    public void startProgress() {
        start();
    }

    public void stopProgress() {
        stop();
    }
}
