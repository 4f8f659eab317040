// Stand-in for the app's backend: the stub server's in-memory data, with the calls tests use to put data in and read what the app sent.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Everything the server knows. Records are fastjson objects whose keys are the field names the
 * app's beans read; the server adds the computed fields (counts, relations, nested objects) when it
 * answers. The server locks this object while it handles a request; a test that reads or changes
 * the maps while the app is running does the same (synchronized (store) {...}).
 */
public class Store {

    /** A login session: the access token expires, the refresh token lasts until logout or revoke. */
    public static class Token {
        public String userId, accessToken, refreshToken;
        public long expiresAt;
    }

    public long clockOffsetSeconds;                 // server clock = this machine's clock + offset
    public long timeToleranceSeconds = 300;         // a request "time" further off gets -1111
    public long accessTtlMillis = 2 * 3600 * 1000L;
    public long codeTtlMillis = 5 * 60 * 1000L;

    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, String> passwords = new HashMap<>();      // userId -> password as the app sends it
    public final Map<String, String> thirdAccounts = new HashMap<>();  // "type:thirdId" -> userId
    public final List<JSONObject> sentCodes = new ArrayList<>();       // {phone, type, code, createdAt, used}
    public final Map<String, Token> byAccess = new HashMap<>();
    public final Map<String, Token> byRefresh = new HashMap<>();
    public final Map<String, JSONObject> videos = new LinkedHashMap<>();
    public final Map<String, JSONObject> comments = new LinkedHashMap<>();
    public final Map<String, JSONObject> topics = new LinkedHashMap<>();
    public final Map<String, JSONObject> battles = new LinkedHashMap<>();
    public final Map<String, JSONObject> audios = new LinkedHashMap<>();
    public final Map<String, Map<String, Long>> likes = new HashMap<>();    // videoId -> userId -> time
    public final Map<String, Map<String, Long>> follows = new HashMap<>();  // follower -> followee -> time
    public final Map<String, Set<String>> favoriteAudios = new HashMap<>();
    public final List<JSONObject> messages = new ArrayList<>();   // {id, type, toUserId, senderId, videoId, content, msgType, title, avatar, createdAt}
    public final Map<String, Map<String, Long>> readAt = new HashMap<>();   // userId -> message type -> last listed
    public final Map<String, String> inviters = new HashMap<>();  // invited userId -> inviter userId
    public final Map<String, Long> invitedAt = new HashMap<>();
    public final Map<String, Set<Integer>> closedSwitches = new HashMap<>(); // userId -> banTypes switched off
    public final Map<String, JSONObject> teenModes = new HashMap<>();        // userId or "udid:<udid>" -> {on, password}
    public final Map<String, JSONObject> versions = new HashMap<>();         // deviceType -> {latestVersion, minVersion, releaseNotes, url, md5}
    public final JSONObject plugins = new JSONObject();                      // ijkPlayerPlugin / cameraPlugin -> {version, url, ...}
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileTypes = new HashMap<>();
    public final Map<String, String> openAppSecrets = new HashMap<>();       // apps that log in with this one: appid -> secret key
    public final Map<String, String> fudids = new HashMap<>();               // udid -> fudid
    public final Map<String, String> deviceTokens = new HashMap<>();         // udid -> push device token
    public final Map<String, Integer> recoCursor = new HashMap<>();
    public final Map<String, JSONObject> albums = new LinkedHashMap<>();     // the old music library's albums: {id, name, cover, description, audioIds}
    public final Map<String, JSONObject> musicIndexes = new LinkedHashMap<>(); // the old music library's index headings: {id, name, albumIds}
    public String costarAlbumId;                                              // the old music library's album of duet sounds (null: none)
    public JSONObject oldSlide;                                               // the old home's slide: {id, title, shorttitle, cover, type (1, 6 link, 2 music, 5 event), data (the link, audio id or event id)}; null: none
    public final List<JSONObject> countries = new ArrayList<>();              // the phone-number picker's countries: {country, code, letter}
    public final Map<String, JSONObject> oldEvents = new LinkedHashMap<>();  // the old API's events: {id, topic, title, content, cover, link, type, status, ...}; a video's eventId joins it
    public final List<JSONObject> foundHeaders = new ArrayList<>();          // the found pages' header texts: {type (2: play together), title, desc, iconurl_large}
    public final Map<String, Set<String>> blocked = new HashMap<>();          // the old API's blacklists: member -> the member ids blacked
    public final List<JSONObject> reportTypes = new ArrayList<>();         // the old API's reasons to report a member: {id, zh}
    public final List<JSONObject> lives = new ArrayList<>();                 // the live host's lives on air, hottest first: {scid, userId, title, cover, url}
    public final List<JSONObject> gifts = new ArrayList<>();                 // gifts sent to videos: {videoId, senderId, giftname, giftnum, createdAt}
    public final Map<String, JSONObject> wallets = new HashMap<>();          // member -> wallet, see wallet()
    public final Map<String, JSONObject> uploads = new HashMap<>();          // the old upload server's videos being sent: scid -> {userId, size}; the bytes are the file <scid>.mp4
    public final Map<String, JSONObject> zhimaChecks = new HashMap<>();      // the live host's real-name checks: member -> {name, idcard, mobile, params, sign, verified}
    public String zhimaAppId = "live-credit";                                // the live host's app id at the credit service
    public final Map<String, JSONObject> weiboUsers = new HashMap<>();       // stand-in for Weibo's accounts: uid -> {name, avatar_large}
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();                // the old API's reports: {from, to, rtype, rctype, content, remark, createdAt}
    public final Map<String, JSONObject> memberConfigs = new HashMap<>();    // the old API's push settings: member -> {push_fans, push_comment, ...}
    public final Map<String, Integer> downloadConfigs = new HashMap<>();     // the old API: member -> others may download the member's videos (1) or not (0)
    public final Map<String, JSONObject> phoneBooks = new HashMap<>();       // the old API: member -> the phone book uploaded (phone -> name)
    public final Map<String, JSONObject> openApps = new HashMap<>();        // apps that log in with this one: appid -> {appname, appico}
    public int praiseSlotX = -1;                                              // the old API's praise slide check: the slot's x offset; -1 asks none
    public final Map<String, Integer> commentConfigs = new HashMap<>();     // old API member -> who may comment (0 all, 1 no strangers, 2 nobody)
    public final List<Object> events = new ArrayList<>();                    // tracking batches, as posted
    public final List<JSONObject> requests = new ArrayList<>();              // {method, path, query, body, files}

    private long seq = 1000;
    private final Random random = new Random();

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffsetSeconds * 1000;
    }

    public synchronized String nextId() {
        return String.valueOf(++seq);
    }

    public synchronized JSONObject addUser(String nickname, String phone) {
        JSONObject u = new JSONObject(new LinkedHashMap<String, Object>());
        String id = nextId();
        u.put("id", id);
        u.put("nickname", nickname);
        u.put("phone", phone == null ? "" : phone);
        u.put("avatar", "");
        u.put("intro", "");
        u.put("gender", "3");
        u.put("birthday", 0L);
        u.put("createdAt", now());
        u.put("updatedAt", now());
        u.put("status", 0);
        u.put("regType", 0);
        u.put("account", id);
        String code;
        do {
            code = Long.toString(100000 + random.nextInt(900000), 36).toUpperCase();
        } while (userByInviteCode(code) != null);
        u.put("inviteCode", code);
        users.put(id, u);
        return u;
    }

    public synchronized JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (phone != null && !phone.isEmpty() && phone.equals(u.getString("phone"))) return u;
        }
        return null;
    }

    public synchronized JSONObject userByInviteCode(String code) {
        for (JSONObject u : users.values()) {
            if (u.getString("inviteCode").equalsIgnoreCase(code)) return u;
        }
        return null;
    }

    /** Starts a session for the user, as a login does. */
    public synchronized Token login(String userId) {
        Token t = new Token();
        t.userId = userId;
        t.refreshToken = "r" + nextId() + Long.toHexString(random.nextLong());
        byRefresh.put(t.refreshToken, t);
        renew(t);
        return t;
    }

    /** Gives the session a new access token; the old one stops working. */
    public synchronized void renew(Token t) {
        if (t.accessToken != null) byAccess.remove(t.accessToken);
        t.accessToken = "a" + nextId() + Long.toHexString(random.nextLong());
        t.expiresAt = now() + accessTtlMillis;
        byAccess.put(t.accessToken, t);
    }

    /** Every access token expires now (the app then gets -1001 and refreshes). */
    public synchronized void expireAccessTokens() {
        for (Token t : byAccess.values()) t.expiresAt = 0;
    }

    /** Ends the user's sessions (refresh then gives -1002); null ends every session. */
    public synchronized void revokeTokens(String userId) {
        for (Iterator<Token> i = byRefresh.values().iterator(); i.hasNext(); ) {
            Token t = i.next();
            if (userId == null || userId.equals(t.userId)) {
                byAccess.remove(t.accessToken);
                i.remove();
            }
        }
    }

    /** Records an SMS code as sent to the phone and returns it. */
    public synchronized String sendCode(String phone, String type) {
        JSONObject c = new JSONObject(new LinkedHashMap<String, Object>());
        c.put("phone", phone);
        c.put("type", type);
        c.put("code", String.format("%06d", random.nextInt(1000000)));
        c.put("createdAt", now());
        c.put("used", false);
        sentCodes.add(c);
        return c.getString("code");
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        for (int i = sentCodes.size() - 1; i >= 0; i--) {
            if (sentCodes.get(i).getString("phone").equals(phone)) return sentCodes.get(i).getString("code");
        }
        return null;
    }

    /** True, and the code is used up, when it is the phone's unused, unexpired code. */
    public synchronized boolean useCode(String phone, String code) {
        for (int i = sentCodes.size() - 1; i >= 0; i--) {
            JSONObject c = sentCodes.get(i);
            if (c.getString("phone").equals(phone) && c.getString("code").equals(code)
                    && !c.getBooleanValue("used") && c.getLongValue("createdAt") + codeTtlMillis >= now()) {
                c.put("used", true);
                return true;
            }
        }
        return false;
    }

    public synchronized JSONObject addVideo(String userId, String title, String url) {
        JSONObject v = record("title", title);
        v.put("userId", userId);
        v.put("cover", "");
        v.put("url", new JSONArray(new ArrayList<Object>(Arrays.asList(url))));
        v.put("downloadUrl", url);
        v.put("width", 720);
        v.put("height", 1280);
        v.put("duration", 0L);
        v.put("playType", 0);
        v.put("audioId", "");
        v.put("topicId", "");
        v.put("battleId", "");
        v.put("originVideoId", 0L);
        v.put("atInfo", new JSONArray());
        videos.put(v.getString("id"), v);
        return v;
    }

    public synchronized JSONObject addTopic(String title) {
        JSONObject t = record("title", title);
        t.put("content", "");
        t.put("cover", "");
        t.put("url", "");
        topics.put(t.getString("id"), t);
        return t;
    }

    /** Puts a live of the user on air, below the lives already there. */
    public synchronized JSONObject addLive(String userId, String title, String url) {
        JSONObject l = record("title", title);
        l.put("scid", "live" + l.getString("id"));
        l.put("userId", userId);
        l.put("cover", "");
        l.put("url", url);
        lives.add(l);
        return l;
    }

    public synchronized JSONObject addGift(String videoId, String senderId, String giftname, int giftnum) {
        JSONObject g = record("giftname", giftname);
        g.put("videoId", videoId);
        g.put("senderId", senderId);
        g.put("giftnum", giftnum);
        gifts.add(g);
        return g;
    }

    public synchronized JSONObject addBattle(String title) {
        JSONObject b = record("title", title);
        b.put("cover", "");
        battles.put(b.getString("id"), b);
        return b;
    }

    public synchronized JSONObject addAudio(String title, String userId, String url) {
        JSONObject a = record("title", title);
        a.put("userId", userId);
        a.put("actor", userId == null ? "" : users.get(userId).getString("nickname"));
        a.put("cover", "");
        a.put("url", new JSONArray(new ArrayList<Object>(Arrays.asList(url))));
        a.put("duration", 0L);
        a.put("type", 1);
        audios.put(a.getString("id"), a);
        return a;
    }

    public synchronized JSONObject addAlbum(String name, String... audioIds) {
        JSONObject a = record("name", name);
        a.put("cover", "");
        a.put("description", "");
        a.put("audioIds", new JSONArray(new ArrayList<Object>(Arrays.asList((Object[]) audioIds))));
        albums.put(a.getString("id"), a);
        return a;
    }

    /** A heading of the old music library's index, listing the albums. */
    public synchronized JSONObject addMusicIndex(String name, String... albumIds) {
        JSONObject i = record("name", name);
        i.put("albumIds", new JSONArray(new ArrayList<Object>(Arrays.asList((Object[]) albumIds))));
        musicIndexes.put(i.getString("id"), i);
        return i;
    }

    public synchronized JSONObject addEvent(String topic, String link) {
        JSONObject e = record("topic", topic);
        e.put("title", topic);
        e.put("content", "");
        e.put("cover", "");
        e.put("link", link);
        e.put("type", 0);
        e.put("status", 1);
        oldEvents.put(e.getString("id"), e);
        return e;
    }

    /** A system message for one user, or for everyone when toUserId is null. */
    public synchronized JSONObject addSystemMessage(String toUserId, String title, String content) {
        JSONObject m = message("system", toUserId, null, null, content);
        m.put("title", title);
        m.put("avatar", "");
        return m;
    }

    public synchronized JSONObject message(String type, String toUserId, String senderId, String videoId, String content) {
        JSONObject m = record("type", type);
        m.put("toUserId", toUserId);
        m.put("senderId", senderId);
        m.put("videoId", videoId);
        m.put("content", content == null ? "" : content);
        messages.add(m);
        return m;
    }

    public synchronized boolean follow(String follower, String followee) {
        Map<String, Long> f = follows.computeIfAbsent(follower, k -> new LinkedHashMap<>());
        if (f.containsKey(followee)) return false;
        f.put(followee, now());
        message("fan", followee, follower, null, "关注了你");
        return true;
    }

    public synchronized boolean like(String userId, String videoId) {
        Map<String, Long> l = likes.computeIfAbsent(videoId, k -> new LinkedHashMap<>());
        if (l.containsKey(userId)) return false;
        l.put(userId, now());
        String owner = videos.get(videoId).getString("userId");
        if (!userId.equals(owner)) message("liked", owner, userId, videoId, "赞了你的作品");
        return true;
    }

    /**
     * A comment on a video, or a reply (replyId: the comment replied under; replyToReplyId: the
     * reply answered). The video's owner, or the author replied to, gets a comment message, and each
     * user named in atInfo ({start, end, userId}) an at message.
     */
    public synchronized JSONObject addComment(String userId, String videoId, String content, String replyId,
                                              String replyToReplyId, JSONArray atInfo) {
        JSONObject c = record("content", content);
        c.put("videoId", videoId);
        c.put("userId", userId);
        c.put("replyId", replyId == null ? "" : replyId);
        c.put("replyToReplyId", replyToReplyId == null ? "" : replyToReplyId);
        c.put("atInfo", atInfo == null ? new JSONArray() : atInfo);
        comments.put(c.getString("id"), c);
        String target = c.getString("replyToReplyId").isEmpty() ? c.getString("replyId") : c.getString("replyToReplyId");
        String to = target.isEmpty() ? videos.get(videoId).getString("userId") : comments.get(target).getString("userId");
        if (!userId.equals(to)) message("comment", to, userId, videoId, content).put("msgType", target.isEmpty() ? 3 : 4);
        mention(userId, videoId, content, c.getJSONArray("atInfo"));
        return c;
    }

    /** At messages to the users named in atInfo. */
    public synchronized void mention(String senderId, String videoId, String content, JSONArray atInfo) {
        Set<String> done = new HashSet<>();
        for (int i = 0; i < atInfo.size(); i++) {
            String to = atInfo.getJSONObject(i).getString("userId");
            if (to != null && users.containsKey(to) && !to.equals(senderId) && done.add(to)) {
                message("at", to, senderId, videoId, content);
            }
        }
    }

    /** The version the server offers for a device type; a client below minVersion must upgrade. */
    public synchronized JSONObject setVersion(String deviceType, String latestVersion, String minVersion, String url,
                                              String md5, String... releaseNotes) {
        JSONObject v = new JSONObject(new LinkedHashMap<String, Object>());
        v.put("latestVersion", latestVersion);
        v.put("minVersion", minVersion);
        v.put("url", url);
        v.put("md5", md5);
        v.put("releaseNotes", new JSONArray(new ArrayList<Object>(Arrays.asList((Object[]) releaseNotes))));
        versions.put(deviceType, v);
        return v;
    }

    /** A plugin the system config offers (key ijkPlayerPlugin or cameraPlugin). */
    public synchronized JSONObject setPlugin(String key, int version, String url) {
        JSONObject p = new JSONObject(new LinkedHashMap<String, Object>());
        p.put("version", version);
        p.put("url", url);
        plugins.put(key, p);
        return p;
    }

    /** A file served under /files/<name>. */
    public synchronized void putFile(String name, byte[] bytes, String contentType) {
        files.put(name, bytes);
        fileTypes.put(name, contentType);
    }

    /**
     * The member's wallet, its lists empty until something is put in them. The old API's: balance, finishmoney
     * (cashed in all), waitmoney (being cashed), list (reward topics:
     * {datatype, datainfo}), waitcash (the sums that wait to be cashed: {item_id, item_name,
     * item_desc, item_icon, money, is_can_cash, limit_tips}), cashdetails (newest first: {type 1
     * income / 2 expense, createtime (s), status, item_desc, money, status_remark}), cashtimes
     * (withdrawals a day, 1 when unset); the live one's: totalcash, exchangeday (yuan), diamond, goldcoin.
     */
    public synchronized JSONObject wallet(String member) {
        return wallets.computeIfAbsent(member, k -> {
            JSONObject w = new JSONObject(new LinkedHashMap<String, Object>());
            for (String list : new String[]{"list", "waitcash", "cashdetails"}) w.put(list, new JSONArray());
            return w;
        });
    }

    /** Teen mode state of a user id or "udid:<udid>": {on, password}. */
    public synchronized JSONObject teen(String key) {
        return teenModes.computeIfAbsent(key, k -> {
            JSONObject t = new JSONObject();
            t.put("on", false);
            t.put("password", "");
            return t;
        });
    }

    private JSONObject record(String key, Object value) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("id", nextId());
        o.put(key, value);
        o.put("createdAt", now());
        return o;
    }
}
