/*
 * Holds the configuration of one link: its text, click callbacks and styling (color, pressed
 * alpha, underline, bold, typeface). LinkBuilderSpan reads it to draw the link and to dispatch
 * clicks, and the setters return the builder for chaining.
 */
package com.yixia.xiaokaxiu.widget.link;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.regex.Pattern;

public class LinkBuilder {

    private String text;
    private String secondaryText;
    private String tertiaryText;

    private Pattern pattern;
    private ClickListener clickListener;
    private LongClickListener longClickListener;

    private int color;
    private float alpha;
    private boolean underline;
    private boolean bold;
    private Typeface typeface;

    /**
     * Fallback link color, used by LinkBuilderSpan when neither the builder nor the theme supplies
     * one.
     */
    public final static int highlightColor = Color.parseColor("#FFc801");

    /**
     * Copies every field; pattern, listeners and typeface are shared references.
     */
    public LinkBuilder(LinkBuilder linkify){
        this.text = linkify.getText();
        this.secondaryText = linkify.getSecondaryText();
        this.tertiaryText = linkify.getTertiaryText();

        this.pattern = linkify.getPattern();
        this.clickListener = linkify.getClickListener();
        this.longClickListener = linkify.getLongClickListener();

        this.color = linkify.getColor();
        this.alpha = linkify.getAlpha();
        this.underline = linkify.isUnderline();
        this.bold = linkify.isBold();
        this.typeface = linkify.getTypeface();
    }

    public LinkBuilder(String text) {
        // Defaults are a 20% pressed-background alpha, underlined and not bold; color 0 means
        // unset, so LinkBuilderSpan takes the themed color instead.
        this.alpha = 0.2f;
        this.color = 0;
        this.underline = true;
        this.bold = false;

        this.text = text;
        pattern = null;
    }


    public LinkBuilder setText(String text) {
        this.text = text;
        // Changing the text clears the pattern, as the constructor does.
        pattern = null;
        return this;
    }


    /**
     * A value of 0 is read as unset by LinkBuilderSpan, which then falls back to the theme.
     */
    public LinkBuilder setTextColor(int color) {
        this.color = color;
        return this;
    }

    public LinkBuilder setUnderlined(boolean underline) {
        this.underline = underline;
        return this;
    }

    public String getText() {
        // This text, not the span's range in the view, is what the click listeners receive.
        return text;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getTertiaryText() {
        return tertiaryText;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public int getColor() {
        return color;
    }

    public float getAlpha(){
        return alpha;
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isBold() {
        return bold;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public LongClickListener getLongClickListener() {
        return longClickListener;
    }

    /**
     * <p>Callback notified with the link text when a span is clicked</p>
     */
    public interface ClickListener {
        void onClick(String text);
    }

    /**
     * <p>Callback notified with the link text when a span is long clicked</p>
     */
    public interface LongClickListener {
        void onLongClick(String text);
    }
}
