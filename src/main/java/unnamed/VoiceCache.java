/*
 * Static, synchronized store of song lists keyed by the song id they were opened for, plus an
 * insertion-ordered map of downloaded songs keyed by musicid. put and get copy the list on the way
 * in and out, so callers never hold a stored list; save rewrites matching entries in place and
 * remove deletes them everywhere. update and updateVoice just call save.
 */
package unnamed;

import com.yixia.xiaokaxiu.model.VoiceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Song lists kept in memory under the id of the song they were opened for, and the songs
 * downloaded in this run. A saved song replaces its copies (same musicid) in every list.
 */
public class VoiceCache {
    private static final Map<String, List<VoiceModel>> lists = new HashMap<String, List<VoiceModel>>();
    /**
     * LinkedHashMap keeps download order for getDownloaded; putting an existing key again keeps
     * its place.
     */
    private static final Map<String, VoiceModel> downloaded = new LinkedHashMap<String, VoiceModel>();

    public static synchronized void put(List<VoiceModel> voices, String voiceId) {
        lists.put(voiceId, new ArrayList<VoiceModel>(voices));
    }

    public static synchronized List<VoiceModel> get(String voiceId) {
        List<VoiceModel> voices = lists.get(voiceId);
        return voices == null ? null : new ArrayList<VoiceModel>(voices);
    }

    public static synchronized void save(VoiceModel voice) {
        if (voice == null || voice.musicid == null) {
            return;
        }
        for (List<VoiceModel> voices : lists.values()) {
            for (int i = 0; i < voices.size(); i++) {
                if (voice.musicid.equals(voices.get(i).musicid)) {
                    voices.set(i, voice);
                }
            }
        }
        // Only replaces a song already in the downloaded map; adding one is addDownloaded's job.
        if (downloaded.containsKey(voice.musicid)) {
            downloaded.put(voice.musicid, voice);
        }
    }

    public static void update(VoiceModel voice) { save(voice); }
    public static void updateVoice(VoiceModel voice) { save(voice); }

    public static synchronized void addDownloaded(VoiceModel voice) {
        if (voice != null && voice.musicid != null) {
            downloaded.put(voice.musicid, voice);
        }
    }

    public static synchronized List<VoiceModel> getDownloaded() {
        return new ArrayList<VoiceModel>(downloaded.values());
    }

    public static synchronized void remove(VoiceModel voice) {
        if (voice == null || voice.musicid == null) {
            return;
        }
        downloaded.remove(voice.musicid);
        for (List<VoiceModel> voices : lists.values()) {
            // Walks backwards so that removing index i does not shift items not yet visited: with
            // [a, b, a] it removes index 2, then 0.
            for (int i = voices.size() - 1; i >= 0; i--) {
                if (voice.musicid.equals(voices.get(i).musicid)) {
                    voices.remove(i);
                }
            }
        }
    }
}
