/*
 * Splits one touch gesture between two views registered through the setters, bypassing normal
 * child dispatch. Down, up and cancel events go to both views. Moves go to at most one view. A
 * move stays with lrcView or recordView according to which view first claims the gesture through
 * the two flags, and the flags are cleared when the gesture ends.
 */
package com.yixia.xiaokaxiu.view.record;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class RecordContainerLayout extends RelativeLayout {

	private View recordView;
	
	private View lrcView;
	
	
	
	public RecordContainerLayout(Context context) {
		super(context);
	}

	public RecordContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordContainerLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public void setRecordView(View recordView){
		this.recordView = recordView;
	}
	
	public void setLrcView(View lrcView){
		this.lrcView = lrcView;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	/**
	 * Raw screen coordinates of the last down event; each move's distance is measured from here,
	 * so dispatch does not depend on where this layout sits.
	 */
	private int downX;
	private int downY;
	
	/**
	 * Gesture locks: the first move past the threshold sets one of these, and each stays set until
	 * up or cancel.
	 */
	boolean recordMoving = false;
	boolean lrcMoving = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:	//手指点下
			this.downX = x;
			this.downY = y;
			
			if(recordView != null){
				recordView.dispatchTouchEvent(event);
			}
			
			if(lrcView != null){
				lrcView.dispatchTouchEvent(event);
			}
			
			Log.d("######", "ACTION_DOWN");
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:	//手指抬起
			if(recordView != null){
				recordView.dispatchTouchEvent(event);
			}
			
			if(lrcView != null){
				lrcView.dispatchTouchEvent(event);
			}
			
			//重置状态
			recordMoving = lrcMoving = false;
			Log.d("######", "ACTION_UP");
			break;
		case MotionEvent.ACTION_MOVE:	//手指移动
			int distanceX = x - this.downX;
			int distanceY = y - this.downY;
			
			
			// Moves under 5 px on both axes reach neither view, e.g. down at (100,100) then move
			// to (103,102).
			if(Math.abs(distanceX)<5 && Math.abs(distanceY)<5){
				break;
			}
			
			// A mostly vertical move goes to lrcView unless recordView already owns the gesture,
			// e.g. down at (100,100) then move to (110,130).
			if(Math.abs(distanceX) < Math.abs(distanceY) && !recordMoving){
				lrcMoving = true;
				
				if(lrcView != null){
					lrcView.dispatchTouchEvent(event);
				}
				Log.d("######", "ACTION_MOVE----1");
				break;
			}  
			
			
			if(!lrcMoving){
				recordMoving = true;
				
				if(recordView != null){
					recordView.dispatchTouchEvent(event);
				}
				Log.d("######", "ACTION_MOVE-----2");
				break;
			}
			
			// Reached when lrcView owns the gesture but this move is mostly horizontal; neither
			// view receives it.
			Log.d("######", "ACTION_MOVE-----3");
			break;
		}
		// Every event is consumed; cancel events reach both views, as up events do.
		return true;
	}
	
}
