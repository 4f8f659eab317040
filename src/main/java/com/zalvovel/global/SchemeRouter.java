package com.zalvovel.global;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yixia.xiaokaxiu.bean.SchemeBean;
import com.yixia.xiaokaxiu.util.Navigator;

/**
 * Opens the screen that a link into the app names. A link carries the target type (user, video,
 * topic, music) as its "type" parameter or its host, the target id as its "id" parameter or its
 * last path segment, and an optional "callback" parameter.
 */
public final class SchemeRouter {

    /** Source code of a video opened from a link. */
    private static final int FROM_SCHEME = 0;

    private static final SchemeRouter INSTANCE = new SchemeRouter();

    private SchemeRouter() {
    }

    public static SchemeRouter getInstance() {
        return INSTANCE;
    }

    /** Opens the target of the scheme; false when there is nothing to open. */
    public boolean route(Activity activity, SchemeBean scheme) {
        if (activity == null || scheme == null || !scheme.isValid()) {
            return false;
        }
        String id = scheme.getMediaId();
        switch (scheme.getCallType()) {
            case SchemeBean.Type_user:
                Navigator.startPersonPage(activity, id);
                return true;
            case SchemeBean.Type_video:
                Navigator.startVideoDetail(activity, FROM_SCHEME, id, 0);
                return true;
            case SchemeBean.Type_topic:
                Navigator.startTopicDetail(activity, id, null);
                return true;
            case SchemeBean.Type_music:
                Navigator.startMusicContentByAudioId(activity, id);
                return true;
            default:
                return false;
        }
    }

    /** Reads the link an intent was started with. */
    public static final class SchemeParserHolder {

        private static final SchemeParserHolder INSTANCE = new SchemeParserHolder();

        private SchemeParserHolder() {
        }

        public static SchemeParserHolder getInstance() {
            return INSTANCE;
        }

        /** The link's target, or null when the intent has no link or no type. */
        public SchemeBean parse(Intent intent) {
            Uri uri = intent == null ? null : intent.getData();
            if (uri == null || uri.isOpaque()) {
                return null;
            }
            String type = uri.getQueryParameter("type");
            if (TextUtils.isEmpty(type)) {
                type = uri.getHost();
            }
            if (TextUtils.isEmpty(type)) {
                return null;
            }
            SchemeBean bean = new SchemeBean(type);
            String id = uri.getQueryParameter("id");
            bean.setMediaId(TextUtils.isEmpty(id) ? uri.getLastPathSegment() : id);
            bean.setCallBackType(uri.getQueryParameter("callback"));
            return bean;
        }
    }
}
