package evmetia.platform;

import android.graphics.Paint;
import android.text.Layout.Alignment;
import android.text.TextPaint;

/**
 * How Layout measures and draws a text: its paint, line spacing, alignment, direction and stroke.
 */
public class TextAttribute {
    public TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public float mSpacingMult = 1.0f;
    public float mSpacingAdd = 0.0f;
    public boolean mIncludePad = false;
    public boolean mDirectionL2R = true;
    public Alignment mAlignment = Alignment.ALIGN_NORMAL;
    public Paint.Style mStyle = Paint.Style.FILL;
    public int mStrokeColor;
}
