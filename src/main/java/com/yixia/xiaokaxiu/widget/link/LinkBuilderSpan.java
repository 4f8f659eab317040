/*
 * Clickable span that draws a link from a LinkBuilder and forwards clicks and long clicks to its
 * listeners with the builder's text. Its color is fixed at construction, taken from the builder or
 * else from the theme. Its pressed flag, set by ConsumableLinkMovementMethod, adds a translucent
 * background of that color when the span is drawn.
 */
package com.yixia.xiaokaxiu.widget.link;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.yixia.xiaokaxiu.R;

public class LinkBuilderSpan extends ConsumableClickableSpan{

    private final LinkBuilder config;
    /**
     * Resolved once in the constructor; later setTextColor calls on the builder do not change an
     * existing span.
     */
    private int color;

    public LinkBuilderSpan(Context context, LinkBuilder config){
        // The configuration of the span
        this.config = config;

        // Because 0 means unset, a fully transparent color cannot be requested through the
        // builder.
        if(config.getColor() == 0){
            // Get the color from application theme
            color = resolveColor(context);
        }else{
            // Get the color from LinkBuilder configuration
            color = config.getColor();
        }
    }

    /**
     * Tries to obtain color from themed attributes, will return
     * the color defined in the LinkBuilder if the attribute is not
     * defined
     * @param context   the current application context
     * @return          the resolved color
     */
    private int resolveColor(Context context) {
        final TypedArray a = obtainThemedAttributes(context,
                R.attr.linkBuilderStyle, R.styleable.LinkBuilder);

        // Reads index 0 of the LinkBuilder styleable from the style named by linkBuilderStyle and
        // falls back to highlightColor; the array is recycled before returning.
        int colorResId = a.getColor(0, LinkBuilder.highlightColor);

        a.recycle();
        return colorResId;
    }

    /**
     * Called when the span is clicked and calls the
     * corresponding click method in the link callback
     *
     * @param widget the widget the link is located in
     */
    @Override
    public void onClick(View widget) {
        if(config.getClickListener() != null)
            config.getClickListener().onClick(config.getText());

        // super schedules the reset of the shared pressed flag, so overrides must keep this call.
        super.onClick(widget);
    }

    /**
     * Called when the span is long clicked and calls the
     * corresponding long click method in the link callback
     *
     * @param widget the widget the link is located in
     */
    @Override
    public void onLongClick(View widget) {
        if(config.getLongClickListener() != null)
            config.getLongClickListener().onLongClick(config.getText());

        super.onLongClick(widget);
    }

    /**
     * The alpha representation of the provided color, used when a link is
     * pressed to add a translucent click effect
     *
     * @param color the color to apply alpha to
     * @param alpha alpha amount, a float between 0 and 1
     * @return      the modified color with alpha applied
     */
    public int withAlpha(int color, float alpha) {
        // Scales the color's own alpha rather than replacing it: an opaque color (alpha 255) with
        // the default 0.2 becomes alpha 51, and one with alpha 128 becomes 26.
        return Color.argb(
                Math.round(Color.alpha(color) * alpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        );
    }

    /**
     * Updates the drawable state of the link with the defined
     * color and underline properties in the LinkBuilder
     *
     * @param ds    the drawable state
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link color and underline first; the lines below override them
        // with the builder's settings.
        super.updateDrawState(ds);
        ds.setUnderlineText(config.isUnderline());
        ds.setFakeBoldText(config.isBold());
        ds.setColor(color);
        // A bgColor of 0 draws no background.
        ds.bgColor = this.pressed ? withAlpha(color, config.getAlpha()) : 0;
        if(config.getTypeface() != null) ds.setTypeface(config.getTypeface());
    }


    /**
     * Obtain a {@link android.content.res.TypedArray} of the given attributes from the
     * style referenced by a theme attribute.
     *
     * @param context    The {@link android.content.Context} to use.
     * @param styleAttr  An attribute in the current theme that contains a
     *                   reference to a style resource that supplies defaults values for
     *                   the {@link android.content.res.TypedArray}.
     * @param attrs      The desired attributes to be retrieved.
     * @return           The {@link android.content.res.TypedArray} found.
     */
    protected static TypedArray obtainThemedAttributes(
            Context context, int styleAttr, int[] attrs) {
        TypedValue temp = new TypedValue();
        // Resolves the theme attribute to a style resource id, then reads the requested attributes
        // from that style.
        context.getTheme().resolveAttribute(styleAttr, temp, true);

        return context.obtainStyledAttributes(temp.resourceId, attrs);
    }

}
