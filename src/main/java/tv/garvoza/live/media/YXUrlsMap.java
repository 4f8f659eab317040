/*
 * Caches, per file id taken from a URL's file name, the URL that was last prepared, so that URLs
 * sharing a file id but differing elsewhere resolve to that URL for 30 minutes. refresh stores an
 * entry and stamps its time; get falls back to its input when no fresh entry exists, and
 * getValidUrl returns null instead.
 */
package tv.garvoza.live.media;

import java.util.HashMap;

public class YXUrlsMap {

    private static String TAG = "KAGE";
    /**
     * 30 minutes, or 1800000 ms, after which an entry is ignored though still stored.
     */
    private static final int CDN_LINK_VALID_IN_MS = 30 * 60 * 1000;
    /**
     * Only the initial capacity of the map; the number of entries is not limited.
     */
    private static int MAX_HASH_CACHE_NUM = 16 * 2;

    class SYXMapContent{
        String url;
        long birthTimeInMs;
        SYXMapContent(){
            url = null;
            birthTimeInMs = 0;
        }
    }

    private HashMap<String, SYXMapContent> m_MapID2Url;
    public YXUrlsMap(){
        m_MapID2Url = new HashMap<>(MAX_HASH_CACHE_NUM);
    }

    /**
     * Returns false when the URL has no file id; otherwise it replaces the entry and restarts its
     * 30-minute life.
     */
    public boolean refresh(String url){
        if (url == null) return false;
        String name = getUrlIDName(url);
        if (name != null){
            SYXMapContent entry = new SYXMapContent();
            entry.url = url;
            entry.birthTimeInMs = System.currentTimeMillis();

            m_MapID2Url.remove(name);
            m_MapID2Url.put(name, entry);
            return true;
        }
        return false;
    }

    /** 取缓存中仍有效的URL,否则返回原URL*/
    public String get(String url){
        // Null, a URL with no file id, and a missing or expired entry all return the input
        // unchanged.
        if (url == null) return url;
        String name = getUrlIDName(url);
        if (name == null) return url;

        SYXMapContent content = m_MapID2Url.get(name);
        if (content != null && System.currentTimeMillis() - content.birthTimeInMs < CDN_LINK_VALID_IN_MS){
            return content.url;
        }else {
            return url;
        }
    }

    public String getValidUrl(String url){
        // Returns null in every case where get would return its input.
        if (url == null) return null;
        String name = getUrlIDName(url);
        if (name == null) return null;

        SYXMapContent content = m_MapID2Url.get(name);
        if (content != null && System.currentTimeMillis() - content.birthTimeInMs < CDN_LINK_VALID_IN_MS){
            return content.url;
        }else {
            return null;
        }
    }

    // File name before ".mp4", without its last "__" suffix: /dir/<name>__<tag>.mp4 -> <name>
    public static String getUrlIDName(String url){
        if (url == null) return null;
        int pos = url.lastIndexOf(".mp4");
        if (pos > 0){
            // The search for the last '/' starts at the ".mp4" position: "/v/abc__720.mp4?x=1"
            // gives "abc__720" and then "abc"; with no slash the result is null, and a "__" at
            // index 0 is kept whole.
            int bais = url.lastIndexOf('/', pos);
            if (bais < 0) return null;
            String name = url.substring(bais + 1, pos);
            int comma = name.lastIndexOf("__");
            if (comma > 0) name = name.substring(0, comma);
            return name;
        }
        return null;
    }
}
