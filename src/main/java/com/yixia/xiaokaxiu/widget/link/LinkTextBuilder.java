/*
 * Builds a spannable copy of a text in which every occurrence of each appended LinkBuilder's text
 * carries a LinkBuilderSpan, so the matches take that builder's color, underline and clicks.
 */
package com.yixia.xiaokaxiu.widget.link;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkTextBuilder {

    private final Context context;
    private final CharSequence text;
    private final List<LinkBuilder> links = new ArrayList<>();

    private LinkTextBuilder(Context context, CharSequence text) {
        this.context = context;
        // A null text becomes empty, so build still works and returns an empty spannable.
        this.text = text == null ? "" : text;
    }

    public static LinkTextBuilder of(Context context, CharSequence text) {
        return new LinkTextBuilder(context, text);
    }

    public LinkTextBuilder append(LinkBuilder link) {
        links.add(link);
        return this;
    }

    public CharSequence build() {
        SpannableString result = new SpannableString(text);
        String plain = text.toString();
        for (LinkBuilder link : links) {
            String target = link.getText();
            // Null or empty link texts are skipped; an empty target would match at every index.
            if (TextUtils.isEmpty(target)) {
                continue;
            }
            // Matching is literal and case-sensitive, and every builder searches the same plain
            // copy, so spans of different builders can overlap.
            int start = plain.indexOf(target);
            while (start >= 0) {
                int end = start + target.length();
                result.setSpan(new LinkBuilderSpan(context, link), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes at the match's end, so one builder's matches never overlap:
                // in "aaaa" the target "aa" gets spans 0–2 and 2–4.
                start = plain.indexOf(target, end);
            }
        }
        return result;
    }
}
