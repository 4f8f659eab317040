/*
 * Callback that reports which of four positions (top, bottom, left, right) was clicked.
 */
package cn.pelvivio.common.utils;

public interface DrawableClickListener
{

    public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT};
    public void onClick(DrawablePosition target);
}
