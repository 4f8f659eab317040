/*
 * Draws a horizontal recording progress bar on a fixed mwidth by mhight area from the view's
 * top-left corner. It paints a background, a gradient fill up to progress, a line at each recorded
 * segment mark, an optional highlight of the newest segment and an auto-pause line. Every position
 * uses the same scale, value / max * mwidth. Callers push setProgress while recording, call
 * onCountPause to record a segment end and call removeProgress to step back. A Handler runs from
 * attach to detach and redraws every 300 ms, which makes a marker at the current progress blink.
 */
package com.lorleria.mvpowerui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lorleria.mvpowerui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义分段视频进度条
 */
public class ProgressbarView extends View {

    /**
     * Fallback size in pixels, used when the layout gives no mvu_p_width or mvu_p_height.
     */
    private final int DEFAULT_WIDTH = 450;
    private final int DEFAULT_HEIGTH = 40;
    private final int DEFAULT_MAX = 100;
    private final int DEFAULT_PROGRESS = 0;
    private final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#760000");
    private final int DEFAULT_PROGRESS_BACK_COLOR = Color.parseColor("#EFEFEF");

    private int progress = 0;
    private int max = 100;
    private float mwidth = DEFAULT_WIDTH;
    private float mhight = DEFAULT_HEIGTH;
    private Paint paint;
    private float startX, startY;
    /**
     * Segment end points in the same units as progress, kept in the order they were recorded; the
     * last entry is the end of the newest segment.
     */
    private List<Integer> progressList;
    private int proColor = DEFAULT_PROGRESS_COLOR;
    private int proBackColor = DEFAULT_PROGRESS_BACK_COLOR;
    private int progressLastColor = proColor;//最后一段的颜色
    private int progressDoubleSegColor = Color.GRAY;//分段线的颜色
    private int proColorStart = DEFAULT_PROGRESS_COLOR;
    private int proColorEnd = DEFAULT_PROGRESS_COLOR;
    /**
     * Start and end colours of the fill gradient; initView overwrites both entries from
     * attributes, and onDraw hands this array to LinearGradient.
     */
    private int[] mproColor = new int[]{proColorStart, proColorEnd};

    public ProgressbarView(Context context) {
        this(context, null);
    }

    public ProgressbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private Paint mActivePaint;
    private int mAutoPausePosition;
    /**
     * Flipped on each handler tick, so the progress marker is drawn for one 300 ms tick and hidden
     * for the next.
     */
    private boolean mActiveState;
    /**
     * Set on detach so the handler stops re-posting itself; cleared again on attach.
     */
    private boolean mStop;
    // 不显示最后一段的颜色
    private boolean bLastColor = false;

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressbarView, defStyleAttr, 0);
        mwidth = array.getDimension(R.styleable.ProgressbarView_mvu_p_width, DEFAULT_WIDTH);
        mhight = array.getDimension(R.styleable.ProgressbarView_mvu_p_height, DEFAULT_HEIGTH);
        max = array.getInteger(R.styleable.ProgressbarView_mvu_p_maxValue, DEFAULT_MAX);
        progress = array.getInteger(R.styleable.ProgressbarView_mvu_p_progressValue, DEFAULT_PROGRESS);
        proColor = array.getColor(R.styleable.ProgressbarView_mvu_p_progressColor, DEFAULT_PROGRESS_COLOR);
        proBackColor = array.getColor(R.styleable.ProgressbarView_mvu_p_progressBackColor, DEFAULT_PROGRESS_BACK_COLOR);
        progressDoubleSegColor = array.getColor(R.styleable.ProgressbarView_mvu_p_progressDoubleSegColor, Color.GRAY);
        // When the attribute is missing, the newest segment is highlighted in gray rather than in
        // the progress colour the field started with.
        progressLastColor = array.getColor(R.styleable.ProgressbarView_mvu_p_progressLastColor, Color.GRAY);
        proColorStart = array.getColor(R.styleable.ProgressbarView_mvu_p_progressColorStart, DEFAULT_PROGRESS_COLOR);
        proColorEnd = array.getColor(R.styleable.ProgressbarView_mvu_p_progressColorEnd, DEFAULT_PROGRESS_COLOR);
        mproColor[0] = proColorStart;
        mproColor[1] = proColorEnd;
        array.recycle();

        mActivePaint = new Paint();
        mActivePaint.setColor(getResources().getColor(R.color.white));
        mActivePaint.setStyle(Paint.Style.FILL);

        progressList = new ArrayList<Integer>();

        paint = new Paint();
        paint.setAntiAlias(true); // 消除锯齿
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);

        // Each HANDLER_INVALIDATE_ACTIVE message redraws, flips mActiveState and posts itself
        // again after 300 ms until mStop is set, so a single message keeps the loop alive; any
        // other code goes only to the default dispatch.
        mHandler = new Handler() {

            @Override
            public void dispatchMessage(Message msg) {
                if (msg.what == HANDLER_INVALIDATE_ACTIVE) {
                    invalidate();
                    mActiveState = !mActiveState;
                    if (!mStop) {
                        mHandler.sendEmptyMessageDelayed(HANDLER_INVALIDATE_ACTIVE, 300);
                    }

                }
                super.dispatchMessage(msg);
            }
        };
    }

    /**
     * 设置自动暂停的刻度线
     */
    public void setAutoPausePosition(int autoPausePosition) {
        this.mAutoPausePosition = autoPausePosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        startX = 0;
        startY = 0;

        //绘制背景
        paint.setColor(proBackColor);
        paint.setStrokeWidth(10);
        canvas.drawRect(startX, startY, mwidth, mhight, paint);

        // 线性渐变渲染设置
        Paint progressPaint = new Paint();
        // The cast applies to progress before the division, so the ratio is a float: progress 25,
        // max 100 and mwidth 450 end the fill at 112.5 px, and the gradient spans exactly the
        // filled part.
        final Shader mShader = new LinearGradient(startX, startY, (float) progress / max * mwidth, mhight, mproColor, null, Shader.TileMode.MIRROR);
        progressPaint.setColor(proColor);
        progressPaint.setStrokeWidth(4);
        progressPaint.setShader(mShader);
        canvas.drawRect(startX, startY, (float) progress / max * mwidth, mhight, progressPaint);

        //当前时间活动线的颜色
        if (mActiveState) {
            // The marker is an 8 px bar in the white resource colour that starts at the fill end,
            // covering 112.5 to 120.5 px in the example above.
            final float start = (float) progress / max * mwidth;
            canvas.drawRect(start, startY, start + 8, mhight, mActivePaint);
        }

        // 绘制分段线
        paint.setStrokeWidth(4);
        paint.setColor(progressDoubleSegColor);
        if (progressList.size() > 0) {
            for (int i = 0; i < progressList.size(); i++) {
                // Each mark becomes a full-height vertical line at mark / max * mwidth; startY +
                // (mhight - startY) equals mhight because startY is 0.
                canvas.drawLine((float) progressList.get(i) / max * mwidth, startY, (float) progressList.get(i) / max * mwidth, startY + (mhight - startY), paint);
            }
        }

        // 绘制最后一段视频颜色
        paint.setColor(progressLastColor);
        paint.setStrokeWidth(10);
        // With one mark the newest segment runs from 0 to that mark; with more, it runs between
        // the last two marks, so marks 30 and 60 with max 100 and mwidth 450 fill 135 to 270 px.
        // With no marks nothing is drawn.
        if (bLastColor) {
            int count = progressList.size();
            if (count == 1) {
                // 第一段
                canvas.drawRect(startX, startY, (float) progressList.get(count - 1) / max * mwidth, mhight, paint);
            } else if (count > 1) {
                //绘制最后一段颜色
                canvas.drawRect((float) progressList.get(count - 2) / max * mwidth, startY, (float) progressList.get(count - 1) / max * mwidth, mhight, paint);
            }
        }

        //绘制自动暂停的刻度线
        if (mAutoPausePosition > 0) {
            // Drawn with paint still set to progressLastColor and a stroke of 10 from the step
            // above; a position of 0 or less hides the line.
            canvas.drawLine((float) mAutoPausePosition / max * mwidth, startY, (float) mAutoPausePosition / max * mwidth, startY + (mhight - startY), paint);
        }
    }


    private Handler mHandler;
    /**
     * The only message code the handler acts on.
     */
    private static final int HANDLER_INVALIDATE_ACTIVE = 0;
    private static final int HANDLER_INVALIDATE_RECORDING = 1;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mStop = false;
        // Starts the blink loop; detach removes the pending message, so the loop stops and the
        // next attach starts a fresh one.
        mHandler.sendEmptyMessage(HANDLER_INVALIDATE_ACTIVE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mStop = true;
        mHandler.removeMessages(HANDLER_INVALIDATE_ACTIVE);
    }

    /**
     * Notified by removeProgress whenever it resets progress to 0 with no marks left.
     */
    private OnDelProgressListener listener;

    public void setDelAllListener(OnDelProgressListener listener) {
        this.listener = listener;
    }

    ///////////////////////////////////以下为扩展方法//////////////////////////////////////////////////

    public interface OnDelProgressListener {
        public void onDelProgress();
    }

    public void setMwidth(int m_width) {
        // Only stores the width; the bar takes the new width on the next redraw, such as the next
        // blink tick.
        mwidth = m_width;
    }

    public void setMax(int m_max) {
        // Zero or negative maxima are ignored, which keeps the value / max divisions in onDraw
        // from dividing by zero; a new max also discards all marks.
        if (m_max <= 0) {
            return;
        }
        max = m_max;

        //清空标记点集合
        progressList.clear();

        onCountResume();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 删除上一段
     * 1.重新获取最后一个点进行绘制
     * 2.当progressList为empty，最后一段置灰
     */
    public int removeProgress() {
        // Steps back one stage per call, first trimming progress past the last mark, then removing
        // whole segments. With marks 30 and 60 and progress 75, successive calls return 60, then
        // 30 (mark 60 dropped), then 0 with the list empty and the listener notified. A call with
        // no marks resets to 0 and notifies again. Turning the highlight off at the end also
        // triggers the redraw.
        if (progressList.size() > 0) {

            //获取最后一段的尾结点
            int l = progressList.get(progressList.size() - 1);
            if (progress > l) {
                progress = l;
            } else {
                progressList.remove(progressList.size() - 1);
                if (progressList.size() == 0) {
                    //当progressList为empty，整条进度置灰，此时progress为0
                    progress = 0;

                    if (listener != null) {
                        listener.onDelProgress();
                    }
                } else {
                    progress = progressList.get(progressList.size() - 1);
                }
            }
        } else {
            progress = 0;

            if (listener != null) {
                listener.onDelProgress();
            }
        }
        int pPosition = progress;
        setbLastColor(false);
        return pPosition;
    }

    /**
     * 记录进度
     */
    public void addProgress(int p) {
        // Zero or negative positions are not recorded; duplicates are not filtered here, so
        // onCountPause compares against the last mark itself.
        if (p > 0) {
            progressList.add(p);
        }
    }

    public void setAllProgress(List<Integer> allProgress) {
        // Keeps the caller's list as the mark list, so later changes made through either reference
        // are shared; the list must be non-empty because its last element becomes progress.
        progressList = allProgress;
        setProgress(allProgress.get(allProgress.size() - 1));
    }

    // 是否显示最后一段进度的颜色
    public void setbLastColor(Boolean b) {
        bLastColor = b;
        invalidate();
    }

    /**
     * 暂停录制
     */
    public void onCountPause() {
        int count = progressList.size();
        if (count == 0) {
            addProgress(progress);
        } else if (progressList.get(count - 1) != progress) {
            addProgress(progress);
        }
    }

    /**
     * 恢复录制
     */
    public void onCountResume() {
        // Resuming only turns the highlight off; the next setProgress extends the fill past the
        // last mark.
        setbLastColor(false);
    }

    public void onCountStop() {

    }

    public int getPauseListSize() {
        return progressList.size();
    }

    public void setPauseListClear() {
        progressList.clear();
    }

    public int getAllProgress() {
        // Returns the end of the newest recorded segment, or 0 before any mark, rather than the
        // live progress.
        if (progressList.isEmpty()) {
            return 0;
        }
        return progressList.get(progressList.size() - 1) ;
    }

    /**
     * 获取视频文件段数
     */
    public int getAllProgressCount() {
        if (progressList.isEmpty()) {
            return 0;
        }
        return progressList.size();
    }
}
