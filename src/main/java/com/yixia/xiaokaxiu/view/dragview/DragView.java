/*
 * Lets an image view be dragged around the screen with a finger and tells listeners where a drag
 * ended or that a tap happened. The constructor caches the screen size, minus the status bar, as
 * drag bounds. onTouch lays the view out directly on each move, reports total travel on release,
 * and passes near-still releases to onTouchEvent, which raises the click callback.
 */
package com.yixia.xiaokaxiu.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DragView extends ImageView implements View.OnTouchListener {
	private int screenWidth;
	private int screenHeight;
	
	public void setOnDragViewClickListener(DragViewClickListener listener){
		this.clickListener=listener;
	};
	
	public void setOnDragViewEndLitener(DragViewEndListener listener){
		this.endListener=listener;
	};

	private int downRawY;
	private int downRawX;
	private Context context;
	private ViewGroup.MarginLayoutParams layoutParams;
	private DragViewClickListener clickListener;
	private DragViewEndListener endListener;

	public DragView(Context context) {
		this(context, null);
	}

	public DragView(Context context,AttributeSet attr) {
		super(context,attr);
		this.context = context;
		DisplayMetrics metric = getResources().getDisplayMetrics();
		screenWidth = metric.widthPixels; 							// 屏幕宽度（像素）
		// Height excludes the status bar, so the view cannot be dragged underneath it.
		screenHeight = metric.heightPixels - getStatusBarHeight();  // 屏幕高度（像素）
		setupDrag();
	
        Log.e("scroll", "width=="+screenHeight);  
        Log.d("scroll", "width=="+screenHeight);  
	}

	public void setupDrag() {
		setOnTouchListener(this);
		// Posted so that getLayoutParams is read later on the UI thread rather than during
		// construction.
		post(new Runnable() {
			@Override
			public void run() {
				layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
			}
		});
	}

	private int left;
	private int top;
	private int pressX;
	private int pressY;
	private int releaseX;
	private int releaseY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down point is kept twice: downRawX/Y is the last position for incremental moves,
			// and pressX/Y is the origin for measuring total travel.
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			pressX=downRawX;  
			pressY=downRawY;  
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is measured from the previous event, not from the press, because
			// downRawX/Y is reset to the current point at the end of each move.
			int moveX = (int) event.getRawX() - downRawX;
			int moveY = (int) event.getRawY() - downRawY;
			left = v.getLeft() + moveX;
			top = v.getTop() + moveY;
			int right = v.getRight() + moveX;
			int bottom = v.getBottom() + moveY;
			// Clamped to the cached bounds: a 100 px wide view at left 10 moved by -30 gives left
			// -20, which is corrected to left 0, right 100.
			if (left < 0) {
				left = 0;
				right = left + v.getWidth();
			}
			if (right > screenWidth) {
				right = screenWidth;
				left = right - v.getWidth();
			}
			// 修正防止上，停靠菜单栏
			if (top < 0) {
				top = 0;
				bottom = top + v.getHeight();
			}
			if (bottom > screenHeight) {
				bottom = screenHeight;
				top = bottom - v.getHeight();
			}
			v.layout(left, top, right, bottom);
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			releaseX=(int)event.getRawX();  
			releaseY=(int)event.getRawY();  
			int scrollX=releaseX-pressX;//滑动距离x  
			int scrollY=releaseY-pressY;//滑动距离y  
			
	        Log.e("scroll", "scrollX="+scrollX);  
	        Log.e("scroll", "scrolly="+scrollY);  
	        Log.d("scroll", "scrollX="+scrollX);  
	        Log.d("scroll", "scrolly="+scrollY);  
	        // Reported for every release, taps included, with travel as release minus press, e.g.
	        // press x 200 and release x 150 gives scrollX -50.
	        if(endListener!=null){
	        	endListener.onDragEnd(scrollX,scrollY);
	        }
			// Both horizontal and vertical travel are checked, so only a release close to the press
			// counts as a tap. Returning false passes this UP to onTouchEvent,
			// which is the only way onDragClick is reached.
			if (Math.abs(pressX - releaseX) < 6 && Math.abs(pressY - releaseY) < 6) {
				return false;
			}

			int leftX=left;
			int selfX=v.getWidth()/2;
			int screenX=screenWidth/2;
			break;
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Calls the click listener unconditionally, so clickListener must be set before the first
		// tap or this throws.
		clickListener.onDragClick();
		return super.onTouchEvent(event);
	}

	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		// Looks up the platform's status bar dimension by name; if the resource is absent the
		// height stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}
	
	public interface DragViewClickListener{
		void onDragClick();
	}
	
	public interface DragViewEndListener{
		void onDragEnd(int scrollX,int scrollY);
	}
}
