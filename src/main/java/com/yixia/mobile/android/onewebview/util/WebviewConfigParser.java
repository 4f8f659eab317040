/*
 * Reads preference elements from an XML file into a name-to-value map. The map persists across
 * parse calls, so a later file or a repeated name overwrites an earlier value. Any error is logged
 * and ends the read, keeping every entry stored before it.
 */
package com.yixia.mobile.android.onewebview.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析config.xml中的 &lt;preference name="" value=""/&gt;
 */
public class WebviewConfigParser {
    /**
     * Final and filled only by parse, so one instance gathers the results of all its parse calls.
     */
    private final Map<String, String> preferences = new HashMap<String, String>();

    public void parse(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Only preference start tags are used, at any depth; every other element is
                // skipped.
                if (event == XmlPullParser.START_TAG && "preference".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    String value = parser.getAttributeValue(null, "value");
                    // A preference without a name attribute is skipped.
                    if (name != null) {
                        // Names are lowercased, so lookups must use lowercase keys; a missing
                        // value attribute stores null.
                        preferences.put(name.toLowerCase(), value);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            WebViewLog.e(e);
        } finally {
            // The stream is closed even after an error, and a failure to close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public Map<String, String> getPreferences() {
        // Returns the live map, not a copy, so the caller's changes affect this parser.
        return preferences;
    }
}
