/*
 * Gives a ViewGroup rounded corners by drawing it into an offscreen layer and erasing the corner
 * areas. beginDraw, called before the children draw, saves a layer over the view bounds and fills
 * it with the background color. endDraw, called afterwards, punches the four corner shapes out
 * with DST_OUT and restores the layer. The bounds rectangle is cached and rebuilt when the view
 * size differs from the size recorded at the last endDraw.
 */
package com.zalvovel.widget.roundrect;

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
import android.view.View;
import android.view.ViewGroup;

import com.yixia.xiaokaxiu.R;

/*
 * 绘制圆角
 */
public class RoundRectDrawer {
    private int cornerRadius = 0;
    private RectF boundsRect = null;
    private Path cornerPath;

    private int backgroundColor = 0;
    private Paint fillPaint;
    private Paint clearPaint;
    private PorterDuffXfermode xferMode;

    private int lastWidth;
    private int lastHeight;

    private ViewGroup target;

    public RoundRectDrawer(Context context, AttributeSet attrs, ViewGroup targetGroup) {
        if (context == null)
            throw new IllegalArgumentException("context cannot equals null");
        if (targetGroup == null)
            throw new IllegalArgumentException("targetView cannot equals null");

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectLayout);
            // Styleable index 1 is read as a pixel offset for the radius and index 0 as a color;
            // both default to 0 when absent.
            cornerRadius = a.getDimensionPixelOffset(1, 0);
            backgroundColor = a.getColor(0, 0);
            a.recycle();
        }

        target = targetGroup;
        target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //填充Paint
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // Under DST_OUT only this paint's alpha matters, so opaque white erases the covered pixels
        // completely.
        fillPaint.setColor(Color.WHITE);

        //获取PorterDuff渲染模式
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        //saveLayer使用的Paint
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(null);
    }

    private RectF getRectF() {
        //如果尺寸有变，boundsRect需要更新
        if (boundsRect == null || sizeChanged()) {
            boundsRect = new RectF(0, 0, target.getWidth(), target.getHeight());
        }
        return boundsRect;
    }

    private boolean sizeChanged() {
        return target.getWidth() != lastWidth || target.getHeight() != lastHeight;
    }

    public void beginDraw(Canvas canvas) {
        canvas.saveLayer(getRectF(), clearPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(backgroundColor);
    }

    public void endDraw(Canvas canvas) {
        // The xfermode is set only for the corner pass and cleared afterwards, so the paint does
        // not carry it past this call.
        fillPaint.setXfermode(xferMode);
        drawCorners(canvas);
        fillPaint.setXfermode(null);
        canvas.restore();

        lastWidth = target.getWidth();
        lastHeight = target.getHeight();
    }

    private void drawCorners(Canvas canvas) {
        //创建绘制圆角形状
        if (cornerPath == null && cornerRadius > 0) {
            // Built once and reused; with radius 0 it is never built, so no corners are cut. For r
            // = 20 the path goes (0,20) to (0,0) to (20,0), then follows the circle in (0,0,40,40)
            // back towards (0,20). That encloses the square corner minus the quarter disc.
            cornerPath = new Path();
            //绘制左上角圆角形状（带圆角的矩形减去矩形的路径）
            cornerPath.moveTo(0, cornerRadius);//移动到左上角并向下移动radius的距离，这里是（0,radius）点
            cornerPath.lineTo(0, 0);//绘制直线到左上角点，即（0,0）点
            cornerPath.lineTo(cornerRadius, 0);//绘制直线到右上角圆弧起点（radius,0）点
            cornerPath.arcTo(new RectF(0, 0, cornerRadius * 2, cornerRadius * 2), -90, -90);//绘制圆角路径
            cornerPath.close();
        }

        // All four corners reuse the one top-left path. Each save/restore pair confines a
        // translate and a mirror, so the next corner starts from the unmodified canvas.
        if (cornerPath != null) {
            //默认drawPath是在左上角进行绘制，如有需要，可以对画布进行旋转、翻转、平移等操作
            //左上
            canvas.drawPath(cornerPath, fillPaint);
            //右上
            canvas.save();
            canvas.translate(target.getWidth(), 0);//平移到右上角
            canvas.scale(-1f, 1f);//X轴翻转
            canvas.drawPath(cornerPath, fillPaint);//绘制直角Γ路径
            canvas.restore();
            //左下
            canvas.save();
            canvas.translate(0, target.getHeight());//平移到左下角
            canvas.scale(1f, -1f);//Y轴翻转
            canvas.drawPath(cornerPath, fillPaint);//绘制直角Γ路径
            canvas.restore();
            //右下
            canvas.save();
            canvas.translate(target.getWidth(), target.getHeight());
            canvas.scale(-1f, -1f);//XY轴全翻转
            canvas.drawPath(cornerPath, fillPaint);//绘制直角Γ路径
            canvas.restore();
        }
    }
}
