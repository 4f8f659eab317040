/*
 * Relative layout that prepares what it needs for floating hearts. init builds four interpolators
 * (linear, accelerating, decelerating, and accelerating then decelerating), a heart drawable
 * provider, a 35 dp heart size converted to pixels, and one shared set of layout params. Those
 * params place a child centred horizontally at the bottom. onMeasure records the view's measured
 * size, and getHeartDrawable asks the provider for one of eight indexes at random.
 */
package tv.garvoza.base.view.floating;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

import unnamed.DensityUtil;
import unnamed.HeartDrawableProvider;

public class FloatingHeartView extends RelativeLayout {

    private String tag = FloatingHeartView.class.getName();
    private int measuredHeight;
    private int measuredWidth;
    private Interpolator[] interpolators;
    private int heartSize;
    private RelativeLayout.LayoutParams layoutParams;
    private HeartDrawableProvider heartDrawableProvider;
    private Random random = new Random();
    
    public FloatingHeartView(Context context) {
        super(context);
        init(context);
    }

    public FloatingHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        interpolators = new Interpolator[4];
        interpolators[0] = new LinearInterpolator();
        interpolators[1] = new AccelerateInterpolator();
        interpolators[2] = new DecelerateInterpolator();
        interpolators[3] = new AccelerateDecelerateInterpolator();
        heartDrawableProvider = new HeartDrawableProvider(context);
        heartSize = DensityUtil.dpToPx(context, 35.0F);

        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, the value addRule takes for rules that have no anchor view.
        layoutParams.addRule(CENTER_HORIZONTAL, -1);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Refreshed on every measure pass; both stay 0 until the first one.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    private Drawable getHeartDrawable() {
        // nextInt(8) gives 0 through 7, each equally likely, so the provider must accept all eight
        // indexes.
        return heartDrawableProvider.getDrawable(random.nextInt(8));
    }
}
