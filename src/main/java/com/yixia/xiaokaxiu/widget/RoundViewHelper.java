/*
 * Rounds the corners of a host view by painting a filled mask over each corner. Each mask is
 * bounded by the corner point, two edges and a quarter arc. Without a layer, the mask is painted
 * in the fill color, so it hides the corner only when that color matches what lies behind the
 * view. With a layer, the host's drawing goes into an offscreen layer, and the masks erase the
 * corners with DST_OUT before it is restored. The host calls initAttrs once, setSize whenever its
 * size changes, beginDraw before drawing its content and endDraw after it.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yixia.xiaokaxiu.R;

public class RoundViewHelper {

    /**
     * Fixed at construction. Decides both the fill paint's transfer mode and whether beginDraw and
     * endDraw save and restore a layer.
     */
    private final boolean useLayer;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;

    /**
     * Corner paths are built lazily on first draw and cached until setSize clears them.
     */
    private Path topLeftPath;
    private Path topRightPath;
    private Path bottomRightPath;
    private Path bottomLeftPath;

    private Paint fillPaint;
    private Paint layerPaint;

    private RectF layerBounds;

    private int viewWidth;
    private int viewHeight;

    public RoundViewHelper(boolean useLayer) {
        this.useLayer = useLayer;
    }

    public void initAttrs(Context context, AttributeSet attrs) {
        int fillColor = Color.WHITE;
        if (attrs != null) {
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.RoundViewLayout);
            // Index 3 is a shared radius, used as the fallback for each corner whose own attribute
            // (indices 4, 5, 1 and 2) is absent. All default to 0, which means no rounding.
            float radius = typedArray.getDimension(3, 0);
            topLeftRadius =
                    typedArray.getDimension(4,
                            radius);
            topRightRadius =
                    typedArray.getDimension(5,
                            radius);
            bottomLeftRadius =
                    typedArray.getDimension(1,
                            radius);
            bottomRightRadius = typedArray.getDimension(
                    2, radius);
            fillColor = typedArray.getColor(6,
                    Color.WHITE);

            typedArray.recycle();
        }

        // 用来填充的画笔
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        if (useLayer) {
            // DST_OUT clears the destination wherever the fill is drawn, so inside the layer the
            // corner shapes become transparent instead of colored.
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
        // setSize writes into layerBounds, so initAttrs has to run first.
        layerBounds = new RectF();
    }

    /**
     * Does nothing before initAttrs has created the paint.
     */
    public void setFillColor(int color) {
        if (fillPaint != null) {
            fillPaint.setColor(color);
        }
    }

    /**
     * 使用图层时保存图层
     *
     * @param canvas 画布
     */
    public void beginDraw(Canvas canvas) {
        if (useLayer) {
            // Saves a layer covering the bounds set by setSize, and everything drawn until endDraw
            // lands in it. beginDraw and endDraw must be called as a pair, because endDraw
            // restores whenever useLayer is set.
            canvas.saveLayer(layerBounds, layerPaint, Canvas.ALL_SAVE_FLAG);
        }
    }

    /**
     * 绘制四个圆角，使用图层时恢复图层
     *
     * @param canvas 画布
     */
    public void endDraw(Canvas canvas) {
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);

        // restore composites the layer, with its erased corners, back onto the canvas.
        if (useLayer) {
            canvas.restore();
        }
    }

    /**
     * 更新尺寸并清除已缓存的圆角路径
     *
     * @param w 宽
     * @param h 高
     */
    public void setSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        // Clearing the cache makes the next endDraw rebuild each path for the new width and
        // height.
        bottomRightPath = null;
        bottomLeftPath = null;
        topRightPath = null;
        topLeftPath = null;
        layerBounds.set(0, 0, w, h);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    private void drawTopLeft(Canvas canvas) {
        // The top-left shape needs no size, so it is built even before setSize. The other three
        // wait for a positive width or height.
        if (topLeftRadius > 0 && topLeftPath == null) {
            topLeftPath = new Path();
            topLeftPath.moveTo(0, topLeftRadius);
            topLeftPath.lineTo(0, 0);
            topLeftPath.lineTo(topLeftRadius, 0);
            // With radius 10 the arc lies on oval (0,0,20,20). It starts at the oval's top point
            // (10,0) and sweeps 90 degrees counterclockwise to its left point (0,10). Closing the
            // path leaves the sliver between the corner and the arc.
            topLeftPath.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            topLeftPath.close();
        }

        if (topLeftPath != null) {
            canvas.drawPath(topLeftPath, fillPaint);
        }
    }

    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0 && topRightPath == null) {
            int width = getViewWidth();
            if (width > 0) {
                topRightPath = new Path();
                topRightPath.moveTo(width - topRightRadius, 0);
                topRightPath.lineTo(width, 0);
                topRightPath.lineTo(width, topRightRadius);
                // Starts at the oval's right point (width, r) and sweeps back to its top point
                // (width - r, 0), mirroring the top-left shape.
                topRightPath.arcTo(
                        new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0,
                        -90);
                topRightPath.close();
            }
        }

        if (topRightPath != null) {
            canvas.drawPath(topRightPath, fillPaint);
        }
    }

    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0 && bottomLeftPath == null) {
            int height = getViewHeight();
            if (height > 0) {
                bottomLeftPath = new Path();
                bottomLeftPath.moveTo(0, height - bottomLeftRadius);
                bottomLeftPath.lineTo(0, height);
                bottomLeftPath.lineTo(bottomLeftRadius, height);
                // Sweeps from the oval's bottom point (r, height) to its left point (0, height -
                // r).
                bottomLeftPath.arcTo(
                        new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height),
                        90, 90);
                bottomLeftPath.close();
            }
        }

        if (bottomLeftPath != null) {
            canvas.drawPath(bottomLeftPath, fillPaint);
        }
    }

    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0 && bottomRightPath == null) {
            int height = getViewHeight();
            int width = getViewWidth();
            if (height > 0 && width > 0) {
                bottomRightPath = new Path();
                bottomRightPath.moveTo(width - bottomRightRadius, height);
                bottomRightPath.lineTo(width, height);
                bottomRightPath.lineTo(width, height - bottomRightRadius);
                // Sweeps from the oval's right point (width, height - r) to its bottom point
                // (width - r, height).
                bottomRightPath.arcTo(new RectF(width - bottomRightRadius * 2,
                        height - bottomRightRadius * 2, width, height), 0, 90);
                bottomRightPath.close();
            }
        }

        if (bottomRightPath != null) {
            canvas.drawPath(bottomRightPath, fillPaint);
        }
    }
}
