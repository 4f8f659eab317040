/*
 * Contract for danmaku that may carry spanned text, letting them be measured with a TextPaint and
 * drawn onto a Canvas at given coordinates.
 */
package master.flame.danmaku.danmaku.model;

import android.graphics.Canvas;
import android.text.TextPaint;

public abstract interface SpannedDanmaku
{
  public abstract void drawLayout(Canvas canvas, TextPaint paint, float left, float top);

  public abstract boolean isDanmakuSpanned();

  public abstract void measureWithLayout(TextPaint paint);
}
