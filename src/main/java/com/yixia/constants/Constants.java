package com.yixia.constants;

import android.content.Context;

/** Share texts and links of the first generation's share screen. */
public class Constants {
    /** The page that plays a shared video; the video's scid is appended. */
    public static String SHARE_VIDEO_URL_BASE = "http://www.example/xkx/show/";

    public static String getShareVideoUrl(String scid) {
        return SHARE_VIDEO_URL_BASE + scid;
    }

    /** The share text followed by its link text. */
    public static String getShareLinkTxt(Context context, String shareTxt, String linkTxt) {
        return (shareTxt == null ? "" : shareTxt) + " " + (linkTxt == null ? "" : linkTxt);
    }
}
