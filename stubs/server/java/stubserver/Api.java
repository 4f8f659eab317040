// Stand-in for the app's backend: routes each request of the app's HTTP API to the Store and builds its answer.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * route returns the answer's data (the server wraps it in {code: 0, message, data}), a Raw page or
 * file, or throws Fail for a non-zero code. Field names are those the app's beans and presenters
 * read; lists answer {rows|videos|users|..., hasMore, lastItemId} and page by page + pagesize or
 * by the lastItemId / lastItemTime cursor.
 */
class Api {
    static final int FAIL = 1, NEED_LOGIN = 2, TOKEN_EXPIRED = -1001, REFRESH_INVALID = -1002, CLOCK_INVALID = -1111;

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final Store store;

    Api(Store store) {
        this.store = store;
    }

    Object route(StubServer.Req r) {
        String p = r.path;
        if (p.startsWith("/files/") && r.method.equals("GET")) return file(p.substring(7));
        if (p.startsWith("/xkx/") && r.method.equals("GET")) return file(p.substring(1)); // the media host's voice lists, as files "xkx/<name>"
        if (p.equals("/2/users/show.json")) { // stand-in for Weibo's user lookup (a sign-in service, not rebuilt)
            JSONObject u = store.weiboUsers.get(r.param("uid"));
            return u == null ? new Raw(400, "application/json", "{\"error\":\"User does not exists!\"}".getBytes(StandardCharsets.UTF_8))
                    : new Raw(200, "application/json; charset=UTF-8", u.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        if (p.startsWith("/member/so_api/")) return old(r);
        if (p.equals("/api") && r.method.equals("POST")) {
            store.events.add(r.body.isEmpty() ? r.text : r.body);
            return null;
        }
        if (p.startsWith("/xiaokaxiu/") || p.startsWith("/member/api/") || p.startsWith("/wallet/api/") || p.startsWith("/invite/api/") || p.startsWith("/message/api/") || p.startsWith("/open/api/") || p.startsWith("/compare/api/") || p.startsWith("/music/api/") || p.startsWith("/live/") || p.startsWith("/video/api/") || p.startsWith("/report/api/") || p.startsWith("/common/api/") || p.startsWith("/comment/api/") || p.startsWith("/topic/api/") || p.startsWith("/event/api/") || p.startsWith("/widget/api/")) return old(r);
        if (!p.startsWith("/api/")) return page(r);
        checkClock(r);
        authenticate(r);

        // auth and account
        if (is(r, "POST", "/api/v1/verifyCode")) return sendCode(r);
        if (is(r, "POST", "/api/v1/verifyCode/verification")) return useCode(r);
        if (is(r, "POST", "/api/v1/auth/login/phone")) {
            JSONObject u = store.userByPhone(r.param("phone"));
            if (u == null || !r.param("password").equals(store.passwords.get(u.getString("id")))) throw fail("手机号或密码错误");
            return session(r, u.getString("id"));
        }
        if (is(r, "POST", "/api/v1/auth/login/phone/verify")) {
            useCode(r);
            JSONObject u = store.userByPhone(r.param("phone"));
            if (u == null) u = store.addUser("用户" + r.param("phone").substring(7), r.param("phone"));
            return session(r, u.getString("id"));
        }
        if (is(r, "PUT", "/api/v1/auth/login/forgetPassword")) {
            JSONObject u = store.userByPhone(r.param("phone"));
            if (u == null) throw fail("该手机号未注册");
            useCode(r);
            setPassword(r, u.getString("id"));
            return session(r, u.getString("id"));
        }
        if (is(r, "PUT", "/api/v1/user/password")) {
            if (!r.param("phone").equals(store.users.get(me(r)).getString("phone"))) throw fail("手机号与当前绑定的不一致");
            useCode(r);
            return setPassword(r, me(r));
        }
        if (is(r, "POST", "/api/v1/auth/bind/phone")) {
            JSONObject other = store.userByPhone(r.param("phone"));
            if (other != null && !other.getString("id").equals(me(r))) throw fail("该手机号已被绑定");
            useCode(r);
            update(me(r), "phone", r.param("phone"));
            return null;
        }
        if (is(r, "POST", "/api/v1/auth/login/third")) {
            String key = r.param("type") + ":" + r.param("thirdId");
            if (r.param("thirdId").isEmpty()) throw fail("第三方账号无效");
            String id = store.thirdAccounts.get(key);
            if (id == null) {
                JSONObject u = store.addUser(r.param("nickname"), null);
                id = u.getString("id");
                u.put("avatar", r.param("icon"));
                u.put("gender", r.param("sex").isEmpty() ? "3" : r.param("sex"));
                u.put("intro", r.param("summary"));
                u.put("regType", r.num("type", 0));
                bindThird(r, id, key);
            }
            return session(r, id);
        }
        if (is(r, "POST", "/api/v1/auth/bind/third")) {
            String key = r.param("type") + ":" + r.param("thirdId"), owner = store.thirdAccounts.get(key);
            if (r.param("thirdId").isEmpty()) throw fail("第三方账号无效");
            if (owner != null && !owner.equals(me(r))) throw fail("该账号已绑定其他用户");
            bindThird(r, me(r), key);
            return null;
        }
        if (is(r, "POST", "/api/v1/auth/unbind")) {
            String type = r.param("type"), userId = me(r);
            if (!store.thirdAccounts.entrySet().removeIf(e -> e.getKey().startsWith(type + ":") && e.getValue().equals(userId))) {
                throw fail("未绑定该账号");
            }
            update(userId, thirdField(type), "");
            return null;
        }
        if (is(r, "POST", "/api/v1/auth/accessToken")) {
            Store.Token t = store.byRefresh.get(r.param("refreshToken"));
            if (t == null) throw new Fail(REFRESH_INVALID, "refreshToken无效，请重新登录");
            store.renew(t);
            return tokens(t);
        }
        if (is(r, "POST", "/api/v1/auth/logout")) {
            Store.Token t = store.byRefresh.get(r.param("refreshToken"));
            Store.Token current = store.byAccess.get(r.token);
            for (Store.Token end : new Store.Token[]{t, current}) {
                if (end != null) {
                    store.byRefresh.remove(end.refreshToken);
                    store.byAccess.remove(end.accessToken);
                }
            }
            JSONObject o = new JSONObject();
            o.put("fudid", fudid(r));
            return o;
        }

        // users
        if (is(r, "GET", "/api/v1/user/search")) {
            String key = r.param("key").trim().toLowerCase();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : store.users.values()) {
                if (!key.isEmpty() && (u.getString("nickname").toLowerCase().contains(key) || u.getString("id").equals(key))) {
                    rows.add(user(u.getString("id"), r.viewer));
                }
            }
            return page(r, rows, "createdAt", "users");
        }
        if (is(r, "POST", "/api/v1/user/teenMode")) {
            if (r.param("password").isEmpty()) throw fail("请输入密码");
            JSONObject t = store.teen(deviceKey(r));
            t.put("on", true);
            t.put("password", r.param("password"));
            return null;
        }
        if (is(r, "PUT", "/api/v1/user/teenMode/switch")) {
            JSONObject t = teenPassword(r);
            t.put("on", false);
            return null;
        }
        if (is(r, "POST", "/api/v1/user/teenMode/password")) {
            teenPassword(r);
            return null;
        }
        if (is(r, "GET", "/api/v1/user/*/followers")) {
            Map<String, Long> f = store.follows.get(existingUser(r.arg(0)));
            List<JSONObject> rows = new ArrayList<>();
            if (f != null) for (Map.Entry<String, Long> e : f.entrySet()) rows.add(withTime(user(e.getKey(), r.viewer), "followAt", e.getValue()));
            return page(r, rows, "followAt", "rows");
        }
        if (is(r, "GET", "/api/v1/user/*/fans")) {
            String id = existingUser(r.arg(0));
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, Map<String, Long>> e : store.follows.entrySet()) {
                if (e.getValue().containsKey(id)) rows.add(withTime(user(e.getKey(), r.viewer), "followAt", e.getValue().get(id)));
            }
            return page(r, rows, "followAt", "rows");
        }
        if (is(r, "GET", "/api/v1/user/*/publish")) {
            String id = existingUser(r.arg(0));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : store.videos.values()) if (id.equals(v.getString("userId"))) rows.add(video(v, r.viewer));
            return page(r, rows, "createdAt", "videos");
        }
        if (is(r, "GET", "/api/v1/user/*")) return user(existingUser(r.arg(0)), r.viewer);
        if (is(r, "PUT", "/api/v1/user/*")) {
            if (!r.arg(0).equals(me(r))) throw fail("只能修改自己的资料");
            String[][] fields = {{"nickName", "nickname"}, {"summary", "intro"}, {"sex", "gender"}, {"icon", "avatar"}, {"birthday", "birthday"}};
            for (String[] f : fields) {
                if (r.body.containsKey(f[0])) update(me(r), f[1], f[1].equals("birthday") ? r.body.getLongValue(f[0]) : r.param(f[0]));
            }
            return user(me(r), me(r));
        }
        if (is(r, "POST", "/api/v1/follower")) {
            String id = existingUser(r.param("followerId"));
            if (id.equals(me(r))) throw fail("不能关注自己");
            store.follow(me(r), id);
            return null;
        }
        if (is(r, "DELETE", "/api/v1/follower")) {
            Map<String, Long> f = store.follows.get(me(r));
            if (f != null) f.remove(existingUser(r.param("followerId")));
            return null;
        }

        // videos, comments, likes
        if (is(r, "POST", "/api/v1/like/video")) {
            store.like(me(r), existingVideo(r.param("videoId")));
            return null;
        }
        if (is(r, "DELETE", "/api/v1/like/video")) {
            Map<String, Long> l = store.likes.get(existingVideo(r.param("videoId")));
            if (l != null) l.remove(me(r));
            return null;
        }
        if (is(r, "GET", "/api/v1/media/videoList")) {
            JSONArray out = new JSONArray();
            for (String id : r.param("videoIds").split(",")) {
                JSONObject v = store.videos.get(id.trim());
                if (v != null) out.add(video(v, r.viewer));
            }
            return out;
        }
        if (is(r, "GET", "/api/v1/feed/media/follow")) {
            List<JSONObject> rows = new ArrayList<>();
            Map<String, Long> f = r.viewer == null ? null : store.follows.get(r.viewer);
            for (JSONObject v : store.videos.values()) {
                if (f != null && f.containsKey(v.getString("userId"))) rows.add(video(v, r.viewer));
            }
            return page(r, rows, "createdAt", "rows");
        }
        if (is(r, "GET", "/api/v1/feed/media/reco")) {
            List<JSONObject> all = newestFirst(new ArrayList<>(store.videos.values()), "createdAt");
            int size = Math.min(pageSize(r), all.size()), from = store.recoCursor.getOrDefault(deviceKey(r), 0);
            JSONArray rows = new JSONArray();
            for (int i = 0; i < size; i++) rows.add(video(all.get((from + i) % all.size()), r.viewer));
            store.recoCursor.put(deviceKey(r), all.isEmpty() ? 0 : (from + size) % all.size());
            JSONObject o = new JSONObject();
            o.put("rows", rows);
            o.put("hasMore", all.size() > size);
            return o;
        }
        if (is(r, "GET", "/api/v1/discover/recommend")) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : store.topics.values()) {
                JSONObject row = new JSONObject();
                row.put("id", t.getString("id"));
                row.put("createdAt", t.getLongValue("createdAt"));
                row.put("topic", topic(t));
                List<JSONObject> videos = videosWhere("topicId", t.getString("id"), r.viewer, null);
                row.put("videos", videos.subList(0, Math.min(6, videos.size())));
                rows.add(row);
            }
            return page(r, rows, "createdAt", "recommends");
        }
        if (is(r, "GET", "/api/v1/media/battles")) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : store.battles.values()) rows.add(battle(b));
            JSONObject o = page(r, rows, "createdAt", "battles");
            JSONObject top = store.battles.get(r.param("topBattleId"));
            if (top != null) o.put("topBattle", battle(top));
            return o;
        }
        if (is(r, "GET", "/api/v1/battle/*/videos")) {
            if (!store.battles.containsKey(r.arg(0))) throw fail("挑战不存在");
            return page(r, videosWhere("battleId", r.arg(0), r.viewer, r.param("exceptId")), "createdAt", "rows");
        }
        if (is(r, "GET", "/api/v1/media/topic/*/video")) {
            JSONObject t = store.topics.get(r.arg(0));
            if (t == null) throw fail("话题不存在");
            JSONObject o = page(r, videosWhere("topicId", t.getString("id"), r.viewer, null), "createdAt", "videos");
            o.put("topic", topic(t));
            return o;
        }
        if (is(r, "GET", "/api/v1/media/audio/*/video")) {
            JSONObject a = store.audios.get(r.arg(0));
            if (a == null) throw fail("音乐不存在");
            List<JSONObject> all = videosWhere("audioId", a.getString("id"), r.viewer, null);
            JSONObject o = page(r, all, "createdAt", "videos");
            o.put("audio", audio(a, r.viewer));
            o.put("count", all.size());
            return o;
        }
        if (is(r, "GET", "/api/v1/media/*/coopVideos")) {
            JSONObject v = store.videos.get(existingVideo(r.arg(0)));
            List<JSONObject> all = videosWhere("originVideoId", v.getString("id"), r.viewer, null);
            JSONObject o = page(r, all, "createdAt", "videos");
            o.put("orgVideo", video(v, r.viewer));
            o.put("count", all.size());
            return o;
        }
        if (is(r, "GET", "/api/v1/media/*/comments")) {
            String videoId = existingVideo(r.arg(0));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : store.comments.values()) {
                if (c.getString("videoId").equals(videoId) && c.getString("replyId").isEmpty()) rows.add(comment(c, r.viewer));
            }
            return page(r, rows, "createdAt", "rows");
        }
        if (is(r, "GET", "/api/v1/media/*/comment/*/replys")) {
            existingVideo(r.arg(0));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : store.comments.values()) if (c.getString("replyId").equals(r.arg(1))) rows.add(comment(c, r.viewer));
            return page(r, rows, "createdAt", "rows");
        }
        if (is(r, "POST", "/api/v1/media/*/comment")) {
            String videoId = existingVideo(r.arg(0)), replyId = r.param("replyId"), replyTo = r.param("replyToReplyId");
            if (r.param("content").trim().isEmpty()) throw fail("评论内容不能为空");
            for (String id : new String[]{replyId, replyTo}) {
                if (!id.isEmpty() && (!store.comments.containsKey(id) || !store.comments.get(id).getString("videoId").equals(videoId))) throw fail("评论不存在");
            }
            if (!replyId.isEmpty() && !store.comments.get(replyId).getString("replyId").isEmpty()) replyId = store.comments.get(replyId).getString("replyId");
            JSONArray at = r.body.getJSONArray("atInfo");
            return comment(store.addComment(me(r), videoId, r.param("content"), replyId, replyTo, at), me(r));
        }
        if (is(r, "DELETE", "/api/v1/media/*/comment/*")) {
            JSONObject c = store.comments.get(r.arg(1));
            if (c == null || !c.getString("videoId").equals(r.arg(0))) throw fail("评论不存在");
            if (!deletable(c, me(r))) throw fail("无权删除该评论");
            store.comments.values().removeIf(x -> x == c || x.getString("replyId").equals(c.getString("id")));
            return null;
        }
        if (is(r, "DELETE", "/api/v1/video/*")) {
            JSONObject v = store.videos.get(existingVideo(r.arg(0)));
            if (!v.getString("userId").equals(me(r))) throw fail("只能删除自己的作品");
            store.videos.remove(v.getString("id"));
            store.likes.remove(v.getString("id"));
            store.comments.values().removeIf(c -> c.getString("videoId").equals(v.getString("id")));
            return null;
        }
        if (is(r, "POST", "/api/v1/video/upload")) return upload(r);
        if (is(r, "POST", "/api/v1/image/upload")) {
            me(r);
            if (r.files.isEmpty()) throw fail("缺少图片");
            JSONObject o = new JSONObject();
            o.put("imageUrl", save(r, r.files.values().iterator().next(), "img"));
            return o;
        }

        // me
        if (is(r, "GET", "/api/v1/me/likedVideos")) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : store.videos.values()) {
                Map<String, Long> l = store.likes.get(v.getString("id"));
                if (l != null && l.containsKey(me(r))) rows.add(video(v, me(r)));
            }
            return page(r, rows, "likedAt", "rows");
        }
        if (is(r, "POST", "/api/v1/me/friend")) return friends(r);
        if (is(r, "GET", "/api/v1/me/friend/recommend")) {
            List<JSONObject> users = new ArrayList<>();
            for (String id : store.users.keySet()) {
                JSONObject u = user(id, r.viewer);
                if (!id.equals(r.viewer) && (u.getIntValue("followStatus") & 1) == 0) users.add(u);
            }
            users.sort(Comparator.comparingLong((JSONObject u) -> -u.getLongValue("fanCount")));
            JSONArray out = new JSONArray();
            for (JSONObject u : users.subList(0, Math.min(pageSize(r), users.size()))) {
                JSONObject f = new JSONObject();
                f.put("recommendId", u.getString("id"));
                f.put("nickname", u.getString("nickname"));
                f.put("avatar", u.getString("avatar"));
                f.put("status", u.getIntValue("followStatus"));
                out.add(f);
            }
            return out;
        }
        if (is(r, "POST", "/api/v1/me/feedback")) {
            if (r.param("content").trim().isEmpty()) throw fail("请填写反馈内容");
            JSONObject f = new JSONObject(new LinkedHashMap<String, Object>(r.body));
            f.put("userId", r.viewer);
            f.put("createdAt", store.now());
            store.feedback.add(f);
            return null;
        }
        if (is(r, "GET", "/api/v1/me/status")) {
            JSONObject counts = new JSONObject();
            for (String type : new String[]{"at", "comment", "fan", "liked", "system"}) {
                long since = Math.max(r.lng(type + "LastActionTime", 0), readAt(me(r), type));
                int n = 0;
                for (JSONObject m : messagesOf(me(r), type)) if (m.getLongValue("createdAt") > since) n++;
                counts.put(type, n);
            }
            JSONObject o = new JSONObject();
            o.put("countMap", counts);
            List<JSONObject> system = messagesOf(me(r), "system");
            if (!system.isEmpty()) o.put("lastestMessageSystem", message(system.get(0), me(r)));
            return o;
        }
        if (is(r, "GET", "/api/v1/me/message/*") || is(r, "GET", "/api/v1/me/messages/*")) {
            String type = r.arg(0);
            if (!type.matches("at|fan|liked|comment|system")) throw new Fail(404, "no such message type");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : messagesOf(me(r), type)) rows.add(message(m, me(r)));
            if (r.param("lastItemId").isEmpty()) store.readAt.computeIfAbsent(me(r), k -> new LinkedHashMap<>()).put(type, store.now());
            return page(r, rows, "createdAt", "rows");
        }
        if (is(r, "GET", "/api/v1/me/inviteCode")) return store.users.get(me(r)).getString("inviteCode");
        if (is(r, "POST", "/api/v1/me/bindInvite")) {
            JSONObject inviter = store.userByInviteCode(r.param("code").trim());
            if (inviter == null) throw fail("邀请码不存在");
            if (inviter.getString("id").equals(me(r))) throw fail("不能填写自己的邀请码");
            if (store.inviters.containsKey(me(r))) throw fail("已经填写过邀请码");
            store.inviters.put(me(r), inviter.getString("id"));
            store.invitedAt.put(me(r), store.now());
            return null;
        }
        if (is(r, "GET", "/api/v1/me/inviteLogs")) {
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, String> e : store.inviters.entrySet()) {
                if (e.getValue().equals(me(r))) {
                    JSONObject log = new JSONObject();
                    log.put("id", e.getKey());
                    log.put("child", user(e.getKey(), me(r)));
                    log.put("createdAt", store.invitedAt.get(e.getKey()));
                    rows.add(log);
                }
            }
            return page(r, rows, "createdAt", "rows");
        }
        if (is(r, "POST", "/api/v1/me/favorites/audio")) {
            if (!store.audios.containsKey(r.param("audioId"))) throw fail("音乐不存在");
            store.favoriteAudios.computeIfAbsent(me(r), k -> new HashSet<>()).add(r.param("audioId"));
            return null;
        }
        if (is(r, "DELETE", "/api/v1/me/favorites/audio/*")) {
            Set<String> f = store.favoriteAudios.get(me(r));
            if (f == null || !f.remove(r.arg(0))) throw fail("未收藏该音乐");
            return null;
        }
        if (is(r, "POST", "/api/v1/me/config") || is(r, "DELETE", "/api/v1/me/config")) {
            String type = r.param("banType").isEmpty() ? r.param("type") : r.param("banType");
            if (!type.matches("-?\\d+")) throw fail("banType无效");
            Set<Integer> closed = store.closedSwitches.computeIfAbsent(me(r), k -> new HashSet<>());
            if (r.method.equals("POST")) closed.add(Integer.valueOf(type));
            else closed.remove(Integer.valueOf(type));
            return null;
        }

        // system
        if (is(r, "GET", "/api/v1/system/config")) {
            if (!r.param("deviceToken").isEmpty()) store.deviceTokens.put(r.param("udid"), r.param("deviceToken"));
            JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
            o.put("timestamp", store.now() / 1000);
            o.put("fudid", fudid(r));
            JSONObject ab = new JSONObject();
            ab.put("abid", "ab" + Math.abs(r.param("udid").hashCode() % 2));
            o.put("abParams", ab);
            JSONObject plugin = new JSONObject();
            plugin.put("androidPlugin", store.plugins);
            o.put("plugin", plugin);
            o.put("isTeenMode", store.teen(deviceKey(r)).getBooleanValue("on"));
            return o;
        }
        if (is(r, "GET", "/api/v1/client/*/version/*")) {
            JSONObject v = store.versions.get(r.arg(0));
            String latest = v == null ? r.arg(1) : v.getString("latestVersion");
            String min = v == null ? null : v.getString("minVersion");
            JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
            o.put("needUpgrade", compareVersions(latest, r.arg(1)) > 0);
            o.put("forceUpgrade", min != null && compareVersions(r.arg(1), min) < 0);
            o.put("latestVersion", latest);
            o.put("releaseNotes", v == null ? new JSONArray() : v.getJSONArray("releaseNotes"));
            JSONObject android = new JSONObject();
            android.put("url", v == null ? "" : v.getString("url"));
            android.put("md5", v == null ? "" : v.getString("md5"));
            o.put("android", android);
            return o;
        }
        throw new Fail(404, "no such endpoint: " + r.method + " " + p);
    }

    // ---- request checks

    private static boolean is(StubServer.Req r, String method, String pattern) {
        if (!r.method.equals(method)) return false;
        String[] want = pattern.split("/"), got = r.path.split("/");
        if (want.length != got.length) return false;
        List<String> args = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) args.add(got[i]);
            else if (!want[i].equals(got[i])) return false;
        }
        r.args = args;
        return true;
    }

    private void checkClock(StubServer.Req r) {
        String time = r.query.get("time");
        if (time == null || time.isEmpty() || r.path.equals("/api/v1/system/config")) return;
        long sent;
        try {
            sent = Long.parseLong(time);
        } catch (NumberFormatException e) {
            throw new Fail(CLOCK_INVALID, "时间戳无效");
        }
        if (Math.abs(sent - store.now() / 1000) > store.timeToleranceSeconds) throw new Fail(CLOCK_INVALID, "时间戳无效，请校准时间");
    }

    /** Sets r.viewer from the access token; a stale token gets -1001 except where no login is needed. */
    private void authenticate(StubServer.Req r) {
        if (r.token.isEmpty()) return;
        Store.Token t = store.byAccess.get(r.token);
        if (t != null && t.expiresAt >= store.now()) {
            r.viewer = t.userId;
        } else if (!r.path.matches("/api/v1/(auth/login/.*|auth/accessToken|system/config|client/.*)")) {
            throw new Fail(TOKEN_EXPIRED, "accessToken已过期");
        }
    }

    private static String me(StubServer.Req r) {
        if (r.viewer == null) throw new Fail(NEED_LOGIN, "请先登录");
        return r.viewer;
    }

    private static Fail fail(String message) {
        return new Fail(FAIL, message);
    }

    private static String deviceKey(StubServer.Req r) {
        return r.viewer != null ? r.viewer : "udid:" + r.param("udid");
    }

    private String existingUser(String id) {
        if (!store.users.containsKey(id)) throw fail("用户不存在");
        return id;
    }

    private String existingVideo(String id) {
        if (!store.videos.containsKey(id)) throw fail("视频不存在");
        return id;
    }

    // ---- account helpers

    private Object sendCode(StubServer.Req r) {
        String phone = r.param("phone"), type = r.param("type");
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        JSONObject owner = store.userByPhone(phone);
        if (type.matches("forgetPass|resetPass") && owner == null) throw fail("该手机号未注册");
        if (type.equals("resetPass") && r.viewer != null && !owner.getString("id").equals(r.viewer)) throw fail("手机号与当前绑定的不一致");
        if (type.matches("bind|change") && owner != null && !owner.getString("id").equals(r.viewer)) throw fail("该手机号已被绑定");
        if (type.equals("beforeBind") && (owner == null || !owner.getString("id").equals(me(r)))) throw fail("手机号与当前绑定的不一致");
        System.out.println("[sms] " + phone + " " + type + " code " + store.sendCode(phone, type));
        return null;
    }

    private Object useCode(StubServer.Req r) {
        if (!store.useCode(r.param("phone"), r.param("verifyCode"))) throw fail("验证码错误或已过期");
        return null;
    }

    private Object setPassword(StubServer.Req r, String userId) {
        if (r.param("password").isEmpty()) throw fail("请输入密码");
        store.passwords.put(userId, r.param("password"));
        return null;
    }

    private JSONObject session(StubServer.Req r, String userId) {
        JSONObject o = tokens(store.login(userId));
        o.put("user", user(userId, userId));
        o.put("fudid", fudid(r));
        return o;
    }

    private static JSONObject tokens(Store.Token t) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("accessToken", t.accessToken);
        o.put("refreshToken", t.refreshToken);
        return o;
    }

    private String fudid(StubServer.Req r) {
        return store.fudids.computeIfAbsent(r.param("udid"), k -> "fu" + store.nextId());
    }

    private static String thirdField(String type) {
        return "1".equals(type) ? "weiboNickname" : "2".equals(type) ? "wechatNickname" : "qqNickname";
    }

    private void bindThird(StubServer.Req r, String userId, String key) {
        store.thirdAccounts.put(key, userId);
        update(userId, thirdField(r.param("type")), r.param("nickname"));
        if (r.param("type").equals("1")) update(userId, "weiboUid", r.param("thirdId"));
        if (r.param("type").equals("1")) { // the Weibo token, which the old API's get_weibo_token gives back
            JSONObject token = new JSONObject(new LinkedHashMap<String, Object>());
            token.put("token", r.param("accessToken"));
            token.put("refreshtoken", r.param("refreshToken"));
            token.put("openid", r.param("thirdId"));
            token.put("expiretime", r.lng("expireTime", 0));
            update(userId, "weiboToken", token);
        }
    }

    private void update(String userId, String field, Object value) {
        JSONObject u = store.users.get(userId);
        u.put(field, value);
        u.put("updatedAt", store.now());
    }

    private JSONObject teenPassword(StubServer.Req r) {
        JSONObject t = store.teen(deviceKey(r));
        if (t.getString("password").isEmpty() || !t.getString("password").equals(r.param("password"))) throw fail("密码错误");
        return t;
    }

    private JSONObject friends(StubServer.Req r) {
        JSONObject contacts = r.body.getJSONObject("contacts");
        List<JSONObject> follow = new ArrayList<>(), noFollow = new ArrayList<>(), noRegister = new ArrayList<>();
        if (contacts != null) {
            for (Map.Entry<String, Object> e : contacts.entrySet()) {
                JSONObject u = store.userByPhone(e.getKey());
                if (u != null && u.getString("id").equals(me(r))) continue;
                JSONObject f = new JSONObject(new LinkedHashMap<String, Object>());
                f.put("thirdName", String.valueOf(e.getValue()));
                f.put("friendId", u == null ? e.getKey() : u.getString("id"));
                f.put("avatar", u == null ? "" : u.getString("avatar"));
                f.put("status", u == null ? 0 : user(u.getString("id"), me(r)).getIntValue("followStatus"));
                (u == null ? noRegister : (f.getIntValue("status") & 1) == 1 ? follow : noFollow).add(f);
            }
        }
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("followFriends", follow);
        o.put("noFollowFriends", noFollow);
        o.put("noRegisterFriends", noRegister);
        o.put("followCount", follow.size());
        o.put("noFollowCount", noFollow.size());
        o.put("noRegisterCount", noRegister.size());
        o.put("hasMore", false);
        return o;
    }

    private Object upload(StubServer.Req r) {
        String userId = me(r);
        StubServer.Part video = r.files.get("video");
        if (video == null) throw fail("缺少视频文件");
        JSONObject v = store.addVideo(userId, r.param("title"), save(r, video, "video"));
        if (r.files.containsKey("image")) v.put("cover", save(r, r.files.get("image"), "cover"));
        v.put("playType", r.num("playType", 0));
        v.put("source", r.param("source"));
        if (store.audios.containsKey(r.param("bindAudioId"))) v.put("audioId", r.param("bindAudioId"));
        if (store.topics.containsKey(r.param("bindTopicId"))) v.put("topicId", r.param("bindTopicId"));
        if (store.battles.containsKey(r.param("bindBattleId"))) v.put("battleId", r.param("bindBattleId"));
        if (store.videos.containsKey(r.param("bindVideoId"))) v.put("originVideoId", Long.parseLong(r.param("bindVideoId")));
        if (r.param("atInfo").startsWith("[")) v.put("atInfo", JSON.parseArray(r.param("atInfo")));
        store.mention(userId, v.getString("id"), v.getString("title"), v.getJSONArray("atInfo"));
        return video(v, userId);
    }

    /** Keeps an uploaded file and returns the address it is served at. */
    private String save(StubServer.Req r, StubServer.Part part, String prefix) {
        String name = prefix + store.nextId() + (part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')) : "");
        store.putFile(name, part.data, part.type == null ? "application/octet-stream" : part.type);
        return r.base + "/files/" + name;
    }

    // ---- answers

    private Raw file(String name) {
        byte[] data = store.files.get(name);
        if (data == null) return new Raw(404, "text/plain; charset=UTF-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        String type = store.fileTypes.get(name);
        return new Raw(200, type == null ? "application/octet-stream" : type, data);
    }

    /** The H5 pages the app opens in its web view, and the pages its share links lead to. */
    private Raw page(StubServer.Req r) {
        String title, text = "";
        Map<String, JSONObject> shared = r.path.equals("/user") ? store.users : r.path.equals("/video") ? store.videos
                : r.path.equals("/topic") ? store.topics : r.path.equals("/music") ? store.audios : null;
        switch (shared == null ? r.path : "shared") {
            case "shared": {
                JSONObject o = shared.get(r.param("id"));
                if (o == null) throw new Fail(404, "no such item: " + r.param("id"));
                title = o.containsKey("nickname") ? o.getString("nickname") : o.getString("title");
                break;
            }
            case "/userStatement": title = "用户协议"; break;
            case "/privacy": title = "隐私政策"; break;
            case "/closeAccount": title = "注销账号"; break;
            case "/invite.html": // the old app's invite page names the inviter by memberid
            case "/friendinvite":
            case "/invite": {
                String code = r.param("code").isEmpty() ? r.param("id") : r.param("code");
                JSONObject inviter = r.param("memberid").isEmpty() ? store.userByInviteCode(code) : store.users.get(r.param("memberid"));
                title = "邀请好友";
                text = inviter == null ? "邀请码无效" : inviter.getString("nickname") + " 邀请你加入，邀请码 " + inviter.getString("inviteCode");
                break;
            }
            default:
                throw new Fail(404, "no such page: " + r.path);
        }
        title = title.replace("<", "&lt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text.replace("<", "&lt;") + "</p></body></html>";
        return new Raw(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Rows from..from+size of a list, clamped to its end. */
    private static <T> List<T> slice(List<T> rows, int from, int size) {
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    /** A page of rows, newest first: page + pagesize, or after lastItemId, or older than lastItemTime. */
    private static JSONObject page(StubServer.Req r, List<JSONObject> rows, String timeKey, String listKey) {
        newestFirst(rows, timeKey);
        int size = pageSize(r), from = 0;
        if (!r.param("page").isEmpty()) {
            from = Math.max(0, r.num("page", 1) - 1) * size;
        } else if (!r.param("lastItemId").isEmpty() || !r.param("lastItemTime").isEmpty()) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getString("id").equals(r.param("lastItemId"))) {
                    from = i + 1;
                    break;
                }
            }
            if (from == rows.size() && !r.param("lastItemTime").isEmpty()) {
                long before = Long.parseLong(r.param("lastItemTime"));
                for (from = 0; from < rows.size() && rows.get(from).getLongValue(timeKey) >= before; ) from++;
            }
        }
        List<JSONObject> out = slice(rows, from, size);
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put(listKey, new JSONArray(new ArrayList<Object>(out)));
        o.put("hasMore", from + size < rows.size());
        o.put("lastItemId", out.isEmpty() ? "" : out.get(out.size() - 1).getString("id"));
        return o;
    }

    private static int pageSize(StubServer.Req r) {
        int size = r.num("pagesize", r.num("pageSize", 20));
        return size > 0 ? size : 20;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows, String timeKey) {
        rows.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue(timeKey))
                .thenComparing(o -> -Long.parseLong(o.getString("id").replaceAll("\\D", "0"))));
        return rows;
    }

    private List<JSONObject> videosWhere(String key, String value, String viewer, String exceptId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject v : store.videos.values()) {
            if (value.equals(v.getString(key)) && !v.getString("id").equals(exceptId)) rows.add(video(v, viewer));
        }
        return newestFirst(rows, "createdAt");
    }

    private static JSONObject withTime(JSONObject o, String key, long time) {
        o.put(key, time);
        return o;
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<String, Object>(o));
    }

    /** A page of a wallet list from the cursor, an offset; o's context is the next page's cursor, -1 (which gives none) after the last. */
    private static JSONArray walletPage(StubServer.Req r, JSONObject o, JSONArray rows) {
        int size = 20, from = r.num("cursor", 0);
        List<Object> page = from < 0 ? new ArrayList<>() : slice(rows, from, size);
        o.put("context", from >= 0 && from + size < rows.size() ? String.valueOf(from + size) : "-1");
        return new JSONArray(new ArrayList<>(page));
    }

    /** How many more withdrawals the member may apply for today (cashtimes a day, 1 when unset). */
    private int cashesLeft(String member) {
        JSONObject w = store.wallet(member);
        java.time.LocalDate today = java.time.Instant.ofEpochMilli(store.now()).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        int left = w.containsKey("cashtimes") ? w.getIntValue("cashtimes") : 1;
        for (Object d : w.getJSONArray("cashdetails")) {
            long at = ((JSONObject) d).getLongValue("createtime");
            if (((JSONObject) d).getIntValue("type") == 2 && java.time.Instant.ofEpochSecond(at).atZone(java.time.ZoneId.systemDefault()).toLocalDate().equals(today)) left--;
        }
        return left;
    }

    /** A user as the viewer sees it: counts, and followStatus 1 (viewer follows), 2 (follows viewer), 3 (both). */
    JSONObject user(String id, String viewer) {
        JSONObject u = store.users.get(id);
        if (u == null) return null;
        JSONObject o = copy(u);
        Map<String, Long> following = store.follows.get(id), viewerFollows = viewer == null ? null : store.follows.get(viewer);
        int fans = 0;
        for (Map<String, Long> f : store.follows.values()) if (f.containsKey(id)) fans++;
        long liked = 0;
        for (JSONObject v : store.videos.values()) {
            Map<String, Long> l = store.likes.get(v.getString("id"));
            if (id.equals(v.getString("userId")) && l != null) liked += l.size();
        }
        o.put("followerCount", following == null ? 0 : following.size());
        o.put("fanCount", fans);
        o.put("likedCount", liked);
        o.put("isPasswordExisted", store.passwords.containsKey(id));
        o.put("isInvited", store.inviters.containsKey(id));
        o.put("followStatus", (viewerFollows != null && viewerFollows.containsKey(id) ? 1 : 0)
                + (viewer != null && following != null && following.containsKey(viewer) ? 2 : 0));
        if (!id.equals(viewer)) {
            o.remove("phone");
            o.remove("inviteCode");
        }
        return o;
    }

    JSONObject video(JSONObject v, String viewer) {
        JSONObject o = copy(v);
        String id = v.getString("id");
        o.put("user", user(v.getString("userId"), viewer));
        if (store.audios.containsKey(v.getString("audioId"))) o.put("audio", audio(store.audios.get(v.getString("audioId")), viewer));
        if (store.topics.containsKey(v.getString("topicId"))) o.put("topic", topic(store.topics.get(v.getString("topicId"))));
        if (store.battles.containsKey(v.getString("battleId"))) o.put("battle", battle(store.battles.get(v.getString("battleId"))));
        JSONObject origin = store.videos.get(v.getString("originVideoId"));
        if (origin != null) {
            JSONObject ov = new JSONObject();
            ov.put("id", origin.getString("id"));
            ov.put("title", origin.getString("title"));
            o.put("originVideo", ov);
        }
        Map<String, Long> l = store.likes.get(id);
        o.put("likedCount", l == null ? 0 : l.size());
        o.put("isLiked", l != null && viewer != null && l.containsKey(viewer));
        if (l != null && viewer != null && l.containsKey(viewer)) o.put("likedAt", l.get(viewer));
        int comments = 0;
        for (JSONObject c : store.comments.values()) if (c.getString("videoId").equals(id)) comments++;
        o.put("commentCount", comments);
        return o;
    }

    JSONObject audio(JSONObject a, String viewer) {
        JSONObject o = copy(a);
        Set<String> fav = viewer == null ? null : store.favoriteAudios.get(viewer);
        o.put("isFavorited", fav != null && fav.contains(a.getString("id")));
        o.put("totalVideoQuantity", count("audioId", a.getString("id")));
        if (a.getString("userId") != null) o.put("user", user(a.getString("userId"), viewer));
        return o;
    }

    JSONObject topic(JSONObject t) {
        JSONObject o = copy(t);
        o.put("totalVideoQuantity", count("topicId", t.getString("id")));
        return o;
    }

    JSONObject battle(JSONObject b) {
        JSONObject o = copy(b);
        o.put("participateCount", count("battleId", b.getString("id")));
        return o;
    }

    private int count(String key, String value) {
        int n = 0;
        for (JSONObject v : store.videos.values()) if (value.equals(v.getString(key))) n++;
        return n;
    }

    private boolean deletable(JSONObject c, String viewer) {
        JSONObject v = store.videos.get(c.getString("videoId"));
        return viewer != null && (viewer.equals(c.getString("userId")) || (v != null && viewer.equals(v.getString("userId"))));
    }

    JSONObject comment(JSONObject c, String viewer) {
        JSONObject o = copy(c);
        o.put("user", user(c.getString("userId"), viewer));
        o.put("isDeletable", deletable(c, viewer));
        o.put("isReplyList", !c.getString("replyId").isEmpty());
        int replies = 0;
        for (JSONObject x : store.comments.values()) if (x.getString("replyId").equals(c.getString("id"))) replies++;
        o.put("replyCount", replies);
        o.put("replyList", new JSONArray());
        JSONObject to = store.comments.get(c.getString("replyToReplyId"));
        if (to != null) {
            JSONObject t = new JSONObject();
            t.put("id", to.getString("id"));
            t.put("content", to.getString("content"));
            t.put("createdAt", to.getLongValue("createdAt"));
            t.put("user", user(to.getString("userId"), viewer));
            o.put("replyTo", t);
        }
        return o;
    }

    private List<JSONObject> messagesOf(String userId, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : store.messages) {
            String to = m.getString("toUserId");
            if (m.getString("type").equals(type) && (userId.equals(to) || (to == null && type.equals("system")))) out.add(m);
        }
        return newestFirst(out, "createdAt");
    }

    private long readAt(String userId, String type) {
        Map<String, Long> m = store.readAt.get(userId);
        return m == null || !m.containsKey(type) ? 0 : m.get(type);
    }

    /** A message as its list shows it: sender and user (who acted), the video, sendAt for system ones. */
    JSONObject message(JSONObject m, String viewer) {
        JSONObject o = copy(m);
        if (m.getString("senderId") != null) {
            o.put("sender", user(m.getString("senderId"), viewer));
            o.put("user", o.get("sender"));
            // A new fan's row tells when that member followed the asker (the message's time once unfollowed)
            Map<String, Long> f = store.follows.get(m.getString("senderId"));
            if (m.getString("type").equals("fan")) o.getJSONObject("sender").put("followAt", f != null && f.containsKey(viewer) ? f.get(viewer) : m.getLongValue("createdAt"));
        }
        if (store.videos.containsKey(m.getString("videoId"))) o.put("video", video(store.videos.get(m.getString("videoId")), viewer));
        o.put("sendAt", m.getLongValue("createdAt"));
        return o;
    }

    /** Compares dotted versions by their numbers: 3.0.10 is above 3.0.4. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    /** The member whose access token an old request carries ("" when it carries no valid one). */
    private String oldMe(StubServer.Req r) {
        Store.Token t = store.byAccess.get(r.param("accesstoken"));
        return t == null ? "" : t.userId;
    }

    /** The previous generation's requests (form POST): answers {result: 1, msg, data, context}. */
    private Raw old(StubServer.Req r) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        o.put("result", 1);
        o.put("msg", "");
        if (r.path.endsWith("/get_super_videos") || r.path.endsWith("/get_costar_videos")) {
            List<JSONObject> rows = new ArrayList<>(store.videos.values());
            newestFirst(rows, "createdAt");
            int size = pageSize(r), from = Math.max(0, r.num("context", 0));
            JSONArray list = new JSONArray();
            for (JSONObject v : slice(rows, from, size)) {
                list.add(oldVideo(v));
            }
            o.put("context", from + size < rows.size() ? String.valueOf(from + size) : "-1");
            JSONObject data = new JSONObject();
            data.put("list", list);
            o.put("data", data);
        } else if (r.path.equals("/member/api/get_member_info") && (oldMe(r).isEmpty() ? !r.form.containsKey("accesstoken") : !oldMe(r).equals(r.param("memberid")))) {
            // No token, or another member's page: the public profile of the named member, as a person page shows it.
            if (!store.users.containsKey(r.param("memberid"))) {
                o.put("result", 0);
                o.put("msg", "用户不存在");
            } else {
                o.put("data", oldMemberRow(r, r.param("memberid")));
            }
        } else if (r.path.equals("/member/api/get_member_info")) {
            Store.Token t = store.byAccess.get(r.param("accesstoken"));
            if (t == null || !t.userId.equals(r.param("memberid"))) {
                o.put("result", 0);
                o.put("msg", "授权失败");
            } else {
                o.put("data", oldMember(t.userId));
            }
        } else if (r.path.equals("/member/api/get_follows")) {
            JSONArray list = new JSONArray();
            Map<String, Long> followees = store.follows.get(r.param("memberid"));
            if (followees != null) for (String id : followees.keySet()) {
                JSONObject f = new JSONObject(new LinkedHashMap<String, Object>());
                f.put("memberid", Long.parseLong(id));
                f.put("membernick", store.users.get(id).getString("nickname"));
                f.put("isfocus", 1);
                list.add(f);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            o.put("data", data);
        } else if (r.path.equals("/member/api/cancle_follow")) {
            // The asker stops following friendid; the member's row after it.
            store.follows.getOrDefault(oldMe(r), new LinkedHashMap<>()).remove(r.param("friendid"));
            if (store.users.containsKey(r.param("friendid"))) o.put("data", oldMemberRow(r, r.param("friendid")));
        } else if (r.path.equals("/member/so_api/search_member") || r.path.equals("/member/so_api/search_member_tips")) {
            // The members whose nickname holds the key.
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : store.users.values()) if (!r.param("key").isEmpty() && u.getString("nickname").contains(r.param("key"))) rows.add(oldMemberRow(r, u.getString("id")));
            o.put("data", oldPage(r, rows));
        } else if (r.path.equals("/video/api/get_member_videos")) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : store.videos.values()) if (r.param("memberid").equals(v.getString("userId"))) rows.add(v);
            newestFirst(rows, "createdAt");
            int size = r.num("limit", 20), from = Math.max(0, (r.num("page", 1) - 1) * size);
            JSONArray list = new JSONArray();
            for (JSONObject v : slice(rows, from, size)) {
                JSONObject m = oldVideo(v);
                m.put("memberid", Long.parseLong(v.getString("userId")));
                list.add(m);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            if (store.users.containsKey(r.param("memberid"))) data.put("memberinfo", oldMember(r.param("memberid")));
            o.put("data", data);
        } else if (r.path.equals("/message/api/get_member_comments")) {
            o.put("data", oldMessages(r, "comment"));
        } else if (r.path.equals("/video/api/get_video")) {
            JSONObject v = store.videos.get(r.param("videoid"));
            if (v == null) {
                o.put("result", 0);
                o.put("msg", "视频不存在");
            } else {
                JSONObject data = oldVideo(v);
                JSONObject u = store.users.get(v.getString("userId"));
                Map<String, Long> likers = store.likes.get(v.getString("id"));
                int comments = 0;
                for (JSONObject c : store.comments.values()) if (c.getString("videoId").equals(v.getString("id"))) comments++;
                data.put("memberid", Long.parseLong(v.getString("userId")));
                data.put("avatar", u == null ? "" : u.getString("avatar"));
                data.put("linkurl", v.getJSONArray("url").getString(0));
                data.put("topiccount", comments);
                data.put("ispraise", likers != null && likers.containsKey(oldMe(r)) ? 1 : 0);
                data.put("createtime", v.getLongValue("createdAt") / 1000);
                data.put("status", 1);
                JSONArray members = new JSONArray();
                if (likers != null) for (String id : likers.keySet()) {
                    if (store.users.containsKey(id)) {
                        JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
                        m.put("memberid", Long.parseLong(id));
                        m.put("nickname", store.users.get(id).getString("nickname"));
                        m.put("avatar", store.users.get(id).getString("avatar"));
                        members.add(m);
                    }
                }
                data.put("memberlist", members);
                o.put("data", data);
            }
        } else if (r.path.equals("/video/api/get_play_link_url")) {
            // The video's playable link: {success, data: {play_linkurl}} (GetPlayLinkUrlResult).
            JSONObject v = store.videos.get(r.param("videoid")), data = new JSONObject(new LinkedHashMap<String, Object>());
            o.put("success", v != null);
            if (v == null) {
                o.put("result", 0);
                o.put("msg", "视频不存在");
            } else {
                data.put("play_linkurl", v.getJSONArray("url").getString(0));
                o.put("data", data);
            }
        } else if (r.path.equals("/comment/api/get_comments")) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : store.comments.values()) {
                if (c.getString("videoId").equals(r.param("videoid")) && c.getString("replyId").isEmpty()) rows.add(c);
            }
            newestFirst(rows, "createdAt");
            int limit = r.num("limit", 20), from = Math.max(0, r.num("page", 1) - 1) * limit;
            JSONArray list = new JSONArray();
            for (JSONObject c : slice(rows, from, limit)) {
                JSONObject u = store.users.get(c.getString("userId"));
                JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
                m.put("id", Long.parseLong(c.getString("id")));
                m.put("memberid", u == null ? 0 : Long.parseLong(c.getString("userId")));
                m.put("videoid", Long.parseLong(c.getString("videoId")));
                m.put("content", c.getString("content"));
                m.put("nickname", u == null ? "" : u.getString("nickname"));
                m.put("avatar", u == null ? "" : u.getString("avatar"));
                m.put("createtime", c.getLongValue("createdAt") / 1000);
                list.add(m);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            o.put("data", data);
        } else if (r.path.equals("/video/api/praise_video")) {
            // The praise of the asker (none: the visitor); while the server asks a slide
            // check, a praise without the slider's end "x,y" (_field) gets 4008, one off the slot by more than 10 px 4009.
            String[] at = r.param("_field").split(",");
            if (!store.videos.containsKey(r.param("videoid"))) {
                o.put("result", 0);
                o.put("msg", "视频不存在");
            } else if (store.praiseSlotX >= 0 && r.param("_field").isEmpty()) {
                o.put("result", 4008);
                o.put("msg", "请完成验证");
            } else if (store.praiseSlotX >= 0 && (!at[0].matches("-?\\d+") || Math.abs(Integer.parseInt(at[0]) - store.praiseSlotX) > 10)) {
                o.put("result", 4009);
                o.put("msg", "验证失败");
            } else {
                store.like(oldMe(r), r.param("videoid"));
                o.put("data", new JSONObject());
            }
        } else if (r.path.equals("/video/api/cancel_praise")) {
            Map<String, Long> likers = store.likes.get(r.param("videoid"));
            if (likers != null) likers.remove(oldMe(r));
            o.put("data", new JSONObject());
        } else if (r.path.equals("/video/api/set_video_private") || r.path.equals("/video/api/set_video_public") || r.path.equals("/video/api/update_video_desc")) {
            // The asker's own video made private, public again, or given a new description (desc).
            JSONObject v = store.videos.get(r.param("videoid"));
            if (v == null || !v.getString("userId").equals(oldMe(r))) {
                o.put("result", 0);
                o.put("msg", "无权操作");
            } else if (r.path.endsWith("_desc")) {
                v.put("title", r.param("desc"));
            } else {
                v.put("hidden", r.path.endsWith("_private"));
            }
        } else if (r.path.equals("/invite/api/get_invite_list")) {
            // The people the asker invited, newest first, 20 from the cursor on; context: the next cursor, -1 at the end.
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, String> e : store.inviters.entrySet()) {
                if (!e.getValue().equals(oldMe(r))) continue;
                JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
                m.put("memberid", Long.parseLong(e.getKey()));
                m.put("nickname", store.users.get(e.getKey()).getString("nickname"));
                m.put("avatar", store.users.get(e.getKey()).getString("avatar"));
                m.put("createtime", store.invitedAt.getOrDefault(e.getKey(), 0L) / 1000); // seconds
                rows.add(m);
            }
            rows.sort(Comparator.comparingLong((JSONObject m) -> -m.getLongValue("createtime")));
            int from = r.num("cursor", 0);
            o.put("data", new JSONArray(new ArrayList<Object>(from < 0 ? new ArrayList<>() : slice(rows, from, 20))));
            o.put("context", from >= 0 && from + 20 < rows.size() ? String.valueOf(from + 20) : "-1");
        } else if (r.path.equals("/message/api/get_message_stat")) {
            // How many of the asker's messages of each kind came since that list was last opened.
            String[][] kinds = {{"sys_count", "system"}, {"fans_count", "fan"}, {"praise_count", "liked"}, {"comment_count", "comment"}, {"at_count", "at"}};
            JSONObject counts = new JSONObject(new LinkedHashMap<String, Object>());
            for (String[] k : kinds) {
                int n = 0;
                if (!oldMe(r).isEmpty()) for (JSONObject m : messagesOf(oldMe(r), k[1])) if (m.getLongValue("createdAt") > readAt(oldMe(r), k[1])) n++;
                counts.put(k[0], n);
            }
            JSONObject data = new JSONObject();
            data.put("message", counts);
            o.put("data", data);
        } else if (r.path.equals("/message/api/get_member_video_praises") || r.path.equals("/message/api/get_at_member_comments") || r.path.equals("/message/api/get_member_new_fans")) {
            o.put("data", oldMessages(r, r.path.endsWith("_praises") ? "liked" : r.path.endsWith("_comments") ? "at" : "fan"));
        } else if (r.path.equals("/member/api/get_fans")) {
            // The fans of the member named, the newest first.
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, Map<String, Long>> f : store.follows.entrySet()) {
                Long at = f.getValue().get(r.param("memberid"));
                if (at == null) continue;
                JSONObject row = oldMemberRow(r, f.getKey());
                row.put("friendid", row.get("memberid"));
                row.put("friendnick", row.get("nickname"));
                row.put("friendavatar", row.get("avatar"));
                row.put("createtime", at / 1000);
                rows.add(row);
            }
            rows.sort(Comparator.comparingLong((JSONObject m) -> -m.getLongValue("createtime")));
            o.put("data", oldPage(r, rows));
        } else if (r.path.equals("/video/api/get_member_praise_videos")) {
            // The videos the member named liked, the last liked first.
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, Map<String, Long>> l : store.likes.entrySet()) {
                Long at = l.getValue().get(r.param("memberid"));
                if (at != null && store.videos.containsKey(l.getKey())) rows.add(withTime(oldVideo(store.videos.get(l.getKey())), "praisetime", at));
            }
            rows.sort(Comparator.comparingLong((JSONObject v) -> -v.getLongValue("praisetime")));
            o.put("data", oldPage(r, rows));
        } else if (r.path.equals("/member/api/recommand_friends") || r.path.equals("/member/api/recommand_masters")) {
            // Members the asker does not follow yet, the most followed first.
            List<JSONObject> rows = new ArrayList<>();
            for (String id : store.users.keySet()) if (!id.equals(oldMe(r)) && !oldFollows(oldMe(r), id)) rows.add(oldMemberRow(r, id));
            rows.sort(Comparator.comparingInt((JSONObject m) -> -m.getIntValue("fanstotal")));
            o.put("data", oldPage(r, rows));
        } else if (r.path.equals("/member/api/get_rank_list") || r.path.equals("/member/api/get_rank_rise_list")) {
            // Members by the likes their videos got, or (rise list) by the fans they gained in the last day.
            long dayAgo = store.now() - 24 * 3600 * 1000L;
            List<JSONObject> rows = new ArrayList<>();
            for (String id : store.users.keySet()) {
                JSONObject row = oldMemberRow(r, id);
                int todayFans = 0;
                for (Map<String, Long> f : store.follows.values()) if (f.getOrDefault(id, 0L) > dayAgo) todayFans++;
                int todayPraises = 0;
                for (JSONObject v : store.videos.values()) if (id.equals(v.getString("userId"))) for (long at : store.likes.getOrDefault(v.getString("id"), new LinkedHashMap<>()).values()) if (at > dayAgo) todayPraises++;
                row.put("today_praises", todayPraises);
                row.put("praises", row.getLongValue("member_praise"));
                row.put("like_count", row.getLongValue("member_praise"));
                row.put("today_fans", todayFans);
                rows.add(row);
            }
            String key = r.path.endsWith("_rise_list") ? "today_fans" : "praises";
            rows.sort(Comparator.comparingLong((JSONObject m) -> -m.getLongValue(key)));
            o.put("data", oldPage(r, rows));
        } else if (r.path.equals("/member/api/upload_phone_book") || r.path.equals("/member/api/unbind_phone_book")) {
            // The asker's phone book (phone -> name, as JSON) is kept, or dropped on unbind.
            if (r.path.endsWith("/unbind_phone_book")) store.phoneBooks.remove(oldMe(r));
            else store.phoneBooks.put(oldMe(r), JSON.parseObject(r.param("phone")));
        } else if (r.path.equals("/member/api/get_phone_friends")) {
            // The members whose phone is in the asker's phone book, with the name it gives them.
            JSONObject book = store.phoneBooks.get(oldMe(r)) == null ? new JSONObject() : store.phoneBooks.get(oldMe(r));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : store.users.values()) {
                if (u.getString("phone").isEmpty() || !book.containsKey(u.getString("phone")) || u.getString("id").equals(oldMe(r))) continue;
                JSONObject row = oldMemberRow(r, u.getString("id"));
                row.put("phone", u.getString("phone"));
                row.put("name", book.getString(u.getString("phone")));
                rows.add(row);
            }
            o.put("data", oldPage(r, rows));
        } else if (r.path.equals("/member/api/get_member_bind_info")) {
            // The other members with a Weibo account, when the asker has one bound: 0 unbound, 502 none.
            boolean bound = false;
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, String> e : store.thirdAccounts.entrySet()) {
                if (!e.getKey().startsWith("1:")) continue;
                if (e.getValue().equals(oldMe(r))) bound = true;
                else if (store.users.containsKey(e.getValue())) rows.add(withName(oldMemberRow(r, e.getValue()), store.users.get(e.getValue()).getString("weiboNickname")));
            }
            if (!bound || rows.isEmpty()) {
                o.put("result", bound ? 502 : 0);
                o.put("msg", bound ? "暂无微博好友" : "未绑定微博");
            } else {
                o.put("data", oldPage(r, rows));
            }
        } else if (r.path.equals("/member/api/get_member_config") || r.path.equals("/member/api/update_member_config")) {
            // The asker's push settings, each on (1) until turned off.
            JSONObject c = store.memberConfigs.computeIfAbsent(oldMe(r), k -> new JSONObject(new LinkedHashMap<String, Object>()));
            for (String k : new String[]{"push_fans", "push_comment", "push_dig", "push_friend", "push_pm", "push_video"}) {
                if (!r.param(k).isEmpty()) c.put(k, r.num(k, 1));
                else if (!c.containsKey(k)) c.put(k, 1);
            }
            JSONObject data = copy(c);
            data.put("memberid", oldMe(r).isEmpty() ? 0 : Long.parseLong(oldMe(r)));
            o.put("data", data);
        } else if (r.path.equals("/member/api/get_download_config") || r.path.equals("/member/api/update_download_config")) {
            // Whether others may download the asker's videos (1, until turned off).
            if (r.path.endsWith("/update_download_config")) store.downloadConfigs.put(oldMe(r), r.num("is_download", 1));
            JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
            data.put("memberid", oldMe(r).isEmpty() ? 0 : Long.parseLong(oldMe(r)));
            data.put("is_download", store.downloadConfigs.getOrDefault(oldMe(r), 1));
            o.put("data", data);
        } else if (r.path.equals("/member/api/get_black_list")) {
            List<JSONObject> rows = new ArrayList<>();
            for (String id : store.blocked.getOrDefault(oldMe(r), new LinkedHashSet<>())) rows.add(oldMember(id));
            o.put("data", oldPage(r, rows));
        } else if (r.path.equals("/member/api/del_black")) {
            store.blocked.getOrDefault(oldMe(r), new LinkedHashSet<>()).remove(r.param("blackid"));
        } else if (r.path.equals("/common/api/report")) {
            // A report of the asker; the same content reported again by the same member gets 404.
            JSONObject report = new JSONObject(new LinkedHashMap<String, Object>());
            report.put("from", oldMe(r));
            for (String k : new String[]{"to", "rtype", "rctype", "content", "remark"}) report.put(k, r.param(k));
            boolean again = false;
            for (JSONObject old : store.reports) again |= old.getString("from").equals(oldMe(r)) && old.getString("to").equals(r.param("to")) && old.getString("content").equals(r.param("content")) && !oldMe(r).isEmpty();
            if (again) {
                o.put("result", 404);
                o.put("msg", "已经举报过该内容了");
            } else {
                report.put("createdAt", store.now());
                store.reports.add(report);
            }
        } else if (r.path.equals("/invite/api/get_member_invitation_code")) {
            // The asker's own code, and whether the asker may still enter an inviter's code.
            JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
            data.put("is_show_invitecode", oldMe(r).isEmpty() || store.inviters.containsKey(oldMe(r)) ? 0 : 1);
            data.put("invitecode", oldMe(r).isEmpty() ? "" : store.users.get(oldMe(r)).getString("inviteCode"));
            o.put("data", data);
        } else if (r.path.equals("/invite/api/input_invitation_code")) {
            JSONObject inviter = store.userByInviteCode(r.param("invitecode").trim());
            if (oldMe(r).isEmpty() || inviter == null || inviter.getString("id").equals(oldMe(r))) {
                o.put("result", 0);
                o.put("msg", "邀请码无效");
            } else if (store.inviters.containsKey(oldMe(r))) {
                o.put("result", 6002);
                o.put("msg", "已经填写过邀请码");
            } else {
                store.inviters.put(oldMe(r), inviter.getString("id"));
                store.invitedAt.put(oldMe(r), store.now());
            }
        } else if (r.path.equals("/widget/api/feedback")) {
            if (r.param("content").trim().isEmpty()) {
                o.put("result", 0);
                o.put("msg", "请填写反馈内容");
            } else {
                JSONObject f = new JSONObject(new LinkedHashMap<String, Object>(r.form));
                f.remove("accesstoken");
                f.put("userId", oldMe(r));
                f.put("createdAt", store.now());
                store.feedback.add(f);
            }
        } else if (r.path.equals("/member/api/add_black")) {
            JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
            for (String id : r.param("memberids").split(",")) {
                boolean known = store.users.containsKey(id);
                if (known) store.blocked.computeIfAbsent(oldMe(r), k -> new LinkedHashSet<>()).add(id);
                data.put(id, known ? 1 : 0);
            }
            o.put("data", data);
        } else if (r.path.equals("/report/api/get_report_type")) {
            JSONObject data = new JSONObject();
            data.put("list", new JSONArray(new ArrayList<Object>(store.reportTypes)));
            o.put("data", data);
        } else if (r.path.startsWith("/wallet/api/") && oldMe(r).isEmpty()) {
            o.put("result", 0);
            o.put("msg", "请先登录");
        } else if (r.path.equals("/wallet/api/get_wallet_info")) {
            // The asker's wallet, its reward topics page by page; a phone or Alipay account is bound when the member has one.
            JSONObject data = copy(store.wallet(oldMe(r)));
            data.put("if_bind_phone", !store.users.get(oldMe(r)).getString("phone").isEmpty());
            data.put("if_bind_pay", store.users.get(oldMe(r)).getString("payaccount") != null);
            data.put("list", walletPage(r, o, data.getJSONArray("list")));
            o.put("data", data);
        } else if (r.path.equals("/wallet/api/is_can_cash")) {
            if (cashesLeft(oldMe(r)) <= 0) {
                o.put("result", 0);
                o.put("msg", "您今天没有提现的机会了");
            }
        } else if (r.path.equals("/wallet/api/get_wait_cash")) {
            o.put("data", walletPage(r, o, store.wallet(oldMe(r)).getJSONArray("waitcash")));
        } else if (r.path.equals("/wallet/api/get_cash_detail")) {
            // The asker's incomes (type 1) or withdrawals (type 2), newest first.
            JSONArray rows = new JSONArray();
            for (Object d : store.wallet(oldMe(r)).getJSONArray("cashdetails")) {
                if (((JSONObject) d).getIntValue("type") != r.num("type", 1)) continue;
                JSONObject row = new JSONObject(new LinkedHashMap<String, Object>()), info = copy((JSONObject) d);
                info.remove("type");
                row.put("datatype", r.num("type", 1));
                row.put("datainfo", info);
                rows.add(row);
            }
            o.put("data", walletPage(r, o, rows));
        } else if (r.path.equals("/wallet/api/apply_cash")) {
            // The asker withdraws the waiting sums that item_ids names, worth money in all: they leave the waiting
            // list and the balance, and are being cashed until the withdrawal is done.
            JSONObject w = store.wallet(oldMe(r));
            JSONArray waiting = w.getJSONArray("waitcash");
            Set<String> ids = new HashSet<>(java.util.Arrays.asList(r.param("item_ids").split(",")));
            List<Object> chosen = new ArrayList<>();
            long cents = 0, asked;
            for (Object i : waiting) {
                if (!ids.contains(((JSONObject) i).getString("item_id")) || ((JSONObject) i).getIntValue("is_can_cash") != 1) continue;
                chosen.add(i);
                cents += Math.round(((JSONObject) i).getDoubleValue("money") * 100);
            }
            try {
                asked = Math.round(Double.parseDouble(r.param("money")) * 100);
            } catch (NumberFormatException e) {
                asked = -1;
            }
            String error = cashesLeft(oldMe(r)) <= 0 ? "您今天没有提现的机会了"
                    : chosen.isEmpty() || chosen.size() != ids.size() ? "所选金额不能提现"
                    : cents != asked ? "提现金额不符"
                    : cents > Math.round(w.getDoubleValue("balance") * 100) ? "余额不足" : null;
            if (error != null) {
                o.put("result", 0);
                o.put("msg", error);
            } else {
                waiting.removeAll(chosen);
                w.put("balance", (Math.round(w.getDoubleValue("balance") * 100) - cents) / 100.0);
                w.put("waitmoney", (Math.round(w.getDoubleValue("waitmoney") * 100) + cents) / 100.0);
                JSONObject cash = new JSONObject(new LinkedHashMap<String, Object>());
                cash.put("type", 2);
                cash.put("createtime", store.now() / 1000);
                cash.put("status", 0);
                cash.put("item_desc", "提现到支付宝");
                cash.put("money", -cents / 100.0);
                cash.put("status_remark", "");
                w.getJSONArray("cashdetails").add(0, cash);
            }
        } else if (r.path.equals("/message/api/get_system_message")) {
            // The system messages to the asker (and to all), newest first; the list's first page (not the person tab's
            // one-message peek) marks them read.
            List<JSONObject> rows = messagesOf(oldMe(r), "system");
            int size = r.num("limit", 20), from = Math.max(0, (r.num("page", 1) - 1) * size);
            if (from == 0 && size > 1 && !oldMe(r).isEmpty()) store.readAt.computeIfAbsent(oldMe(r), k -> new LinkedHashMap<>()).put("system", store.now());
            JSONArray list = new JSONArray();
            for (JSONObject m : slice(rows, from, size)) {
                JSONObject row = new JSONObject(new LinkedHashMap<String, Object>());
                row.put("msgid", Long.parseLong(m.getString("id")));
                row.put("title", m.getString("title"));
                row.put("nickname", m.getString("title"));
                row.put("desc", m.getString("content"));
                row.put("avatvar", m.getString("avatar"));
                row.put("createtime", m.getLongValue("createdAt") / 1000);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            o.put("data", data);
        } else if (r.path.equals("/member/api/get_comment_config") || r.path.equals("/member/api/update_comment_config")) {
            String member = oldMe(r);
            if (r.path.endsWith("/update_comment_config")) store.commentConfigs.put(member, r.num("member_comment", 0));
            JSONObject data = new JSONObject();
            data.put("member_comment", store.commentConfigs.getOrDefault(member, 0));
            o.put("data", data);
        } else if (r.path.equals("/open/api/get_app_info")) {
            JSONObject app = store.openApps.get(r.param("appid"));
            if (app == null) {
                o.put("result", 0);
                o.put("msg", "应用不存在");
            } else {
                JSONObject data = copy(app);
                data.put("appid", r.param("appid"));
                o.put("data", data);
            }
        } else if (r.path.endsWith("/get_compare_aggregate")) {
            // Duets grouped by the video they were made with, the newest duet (and its group) first.
            List<JSONObject> rows = new ArrayList<>(store.videos.values());
            newestFirst(rows, "createdAt");
            Map<Long, JSONArray> groups = new LinkedHashMap<>();
            for (JSONObject v : rows) {
                long origin = v.getLongValue("originVideoId");
                if (origin != 0) groups.computeIfAbsent(origin, k -> new JSONArray()).add(oldVideo(v));
            }
            int limit = r.num("limit", 20), from = Math.max(0, r.num("page", 1) - 1) * limit;
            JSONArray list = new JSONArray();
            for (JSONArray g : slice(new ArrayList<>(groups.values()), from, limit)) {
                JSONObject a = new JSONObject(new LinkedHashMap<String, Object>());
                a.put("list", g);
                a.put("list_count", g.size());
                list.add(a);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            o.put("data", data);
        } else if (r.path.equals("/live/api/get_hot_lives")) {
            int limit = r.num("limit", 20), from = Math.max(0, r.num("page", 1) - 1) * limit;
            JSONArray list = new JSONArray();
            for (JSONObject l : slice(store.lives, from, limit)) {
                JSONObject live = new JSONObject(new LinkedHashMap<String, Object>());
                live.put("scid", l.getString("scid"));
                live.put("memberid", Long.parseLong(l.getString("userId")));
                live.put("nickname", store.users.get(l.getString("userId")).getString("nickname"));
                live.put("title", l.getString("title"));
                live.put("cover", l.getString("cover"));
                live.put("url", l.getString("url"));
                list.add(live);
            }
            JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
            data.put("list", list);
            data.put("page", r.num("page", 1));
            data.put("limit", limit);
            data.put("total", store.lives.size());
            o.put("data", data);
        } else if (r.path.equals("/video/api/get_video_gifts")) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : store.gifts) if (g.getString("videoId").equals(r.param("videoid"))) rows.add(g);
            newestFirst(rows, "createdAt");
            int limit = r.num("limit", 30), from = Math.max(0, r.num("page", 1) - 1) * limit;
            JSONArray list = new JSONArray();
            for (JSONObject g : slice(rows, from, limit)) {
                JSONObject sender = store.users.get(g.getString("senderId"));
                JSONObject row = new JSONObject(new LinkedHashMap<String, Object>());
                row.put("nickname", sender.getString("nickname"));
                row.put("avatar", sender.getString("avatar"));
                row.put("giftname", g.getString("giftname"));
                row.put("giftnum", g.getIntValue("giftnum"));
                list.add(row);
            }
            JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
            data.put("list", list);
            data.put("page", r.num("page", 1));
            data.put("limit", limit);
            data.put("total", rows.size());
            o.put("data", data);
        } else if (r.path.equals("/live/wallet/info")) {
            if (store.users.containsKey(r.param("memberid"))) {
                o.put("data", store.wallet(r.param("memberid")));
            } else {
                o.put("result", 0);
                o.put("msg", "用户不存在");
            }
        } else if (r.path.equals("/live/member/send_code") || r.path.equals("/common/api/send_sms")) {
            // The live host names the code's purpose "type", the old API "method".
            if (!r.param("mobile").matches("1\\d{10}")) {
                o.put("result", 0);
                o.put("msg", "手机号格式不正确");
            } else {
                String purpose = r.param(r.path.startsWith("/live/") ? "type" : "method");
                System.out.println("[sms] " + r.param("mobile") + " code " + store.sendCode(r.param("mobile"), purpose));
                o.put("msg", "验证码已发送");
            }
        } else if (r.path.equals("/live/wallet/withdraw")) {
            double yuan = r.num("amount", 0) / 100.0;
            JSONObject w = store.wallet(r.param("memberid"));
            String error = !store.users.containsKey(r.param("memberid")) ? "用户不存在"
                    : !store.useCode(r.param("mobile"), r.param("code")) ? "验证码错误或已过期"
                    : yuan <= 0 || yuan > w.getDoubleValue("exchangeday") ? "提现超额"
                    : yuan > w.getDoubleValue("totalcash") ? "余额不足" : null;
            if (error != null) {
                o.put("result", 0);
                o.put("msg", error);
            } else {
                w.put("totalcash", w.getDoubleValue("totalcash") - yuan);
                w.put("exchangeday", w.getIntValue("exchangeday") - (int) Math.ceil(yuan));
                o.put("msg", "提现成功");
            }
        } else if (r.path.equals("/video/api/upload_create")) {
            // The upload server: a video of size bytes that the asker sends gets a scid; its parts come in order into the file <scid>.mp4.
            if (oldMe(r).isEmpty()) {
                o.put("error_code", 401);
                o.put("error", "请先登录");
            } else {
                String scid = "v" + store.nextId();
                JSONObject up = new JSONObject();
                up.put("userId", oldMe(r));
                up.put("size", r.lng("size", 0));
                store.uploads.put(scid, up);
                store.putFile(scid + ".mp4", new byte[0], "video/mp4");
                o.put("scid", scid);
            }
        } else if (r.path.equals("/video/api/upload_part")) {
            // A part of the asker's upload, taken at the offset where the parts before it ended.
            JSONObject up = store.uploads.get(r.param("scid"));
            StubServer.Part part = r.files.get("file");
            byte[] have = store.files.get(r.param("scid") + ".mp4");
            boolean fits = up != null && part != null && up.getString("userId").equals(oldMe(r)) && r.lng("offset", -1) == have.length
                    && have.length + part.data.length <= up.getLongValue("size");
            if (fits) {
                byte[] now = java.util.Arrays.copyOf(have, have.length + part.data.length);
                System.arraycopy(part.data, 0, now, have.length, part.data.length);
                store.putFile(r.param("scid") + ".mp4", now, "video/mp4");
            } else {
                o.put("error", JSON.parseObject("{\"message\": \"分片无效\"}"));
            }
            o.put("ret", fits);
        } else if (r.path.equals("/video/api/upload_cover")) {
            StubServer.Part cover = r.files.get("file");
            if (oldMe(r).isEmpty() || cover == null) {
                o.put("result", 0);
                o.put("msg", cover == null ? "缺少图片" : "请先登录");
            } else {
                JSONObject data = new JSONObject();
                data.put("url", save(r, cover, "cover"));
                o.put("data", data);
            }
        } else if (r.path.equals("/video/api/create_video")) {
            // The asker publishes the video uploaded whole under scid: it is stored as the asker's, with its cover.
            JSONObject up = store.uploads.get(r.param("scid"));
            if (up == null || !up.getString("userId").equals(oldMe(r)) || store.files.get(r.param("scid") + ".mp4").length != up.getLongValue("size")) {
                o.put("result", 0);
                o.put("msg", "视频未上传");
            } else {
                store.uploads.remove(r.param("scid"));
                String url = r.base + "/files/" + r.param("scid") + ".mp4";
                JSONObject v = store.addVideo(oldMe(r), r.param("title"), url), data;
                v.put("cover", r.param("ext_cover"));
                v.put("scid", r.param("scid"));
                if (store.audios.containsKey(r.param("voiceid"))) v.put("audioId", r.param("voiceid"));
                data = oldVideo(v);
                data.put("scid", r.param("scid"));
                data.put("linkurl", url);
                o.put("data", data);
            }
        } else if (r.path.equals("/member/api/get_weibo_token")) {
            // The Weibo token kept when the asker bound the Weibo account still bound.
            JSONObject me = store.users.get(oldMe(r));
            JSONObject token = me != null && oldMe(r).equals(store.thirdAccounts.get("1:" + me.getString("weiboUid"))) ? me.getJSONObject("weiboToken") : null;
            if (token == null) {
                o.put("result", 0);
                o.put("msg", me == null ? "请先登录" : "未绑定微博");
            } else {
                o.put("data", token);
            }
        } else if (r.path.equals("/live/member/zhima_authen")) {
            // The asker's real-name check: flag 1 when the ID number is verified already, else the credit service's
            // app id with the check's params (its business number) and sign, kept as the asker's check.
            boolean known = false;
            for (JSONObject c : store.zhimaChecks.values()) known |= c.getBooleanValue("verified") && c.getString("idcard").equalsIgnoreCase(r.param("idcard"));
            JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
            data.put("flag", known ? 1 : 0);
            if (oldMe(r).isEmpty()) {
                o.put("result", 0);
                o.put("msg", "请先登录");
            } else if (!known) {
                JSONObject c = new JSONObject();
                for (String key : new String[]{"name", "idcard", "mobile"}) c.put(key, r.param(key));
                c.put("params", store.nextId());
                c.put("sign", java.util.UUID.randomUUID().toString());
                store.zhimaChecks.put(oldMe(r), c);
                data.put("app_id", store.zhimaAppId);
                data.put("params", c.getString("params"));
                data.put("sign", c.getString("sign"));
            }
            o.put("data", data);
        } else if (r.path.equals("/live/member/zhima_verify")) {
            // The credit service's signed result of the asker's check: flag 1, the ID number verified, when it is the check issued.
            JSONObject c = store.zhimaChecks.get(oldMe(r)), data = new JSONObject();
            boolean passed = c != null && c.getString("params").equals(r.param("params")) && c.getString("sign").equals(r.param("sign"));
            if (passed) c.put("verified", true);
            data.put("flag", passed ? 1 : 0);
            o.put("data", data);
        } else if (r.path.equals("/live/topic/list")) {
            List<JSONObject> rows = newestFirst(new ArrayList<>(store.topics.values()), "createdAt");
            int limit = r.num("limit", 30), from = Math.max(0, r.num("page", 1) - 1) * limit;
            JSONArray list = new JSONArray();
            for (JSONObject t : slice(rows, from, limit)) {
                JSONObject topic = new JSONObject();
                topic.put("topic", t.getString("title"));
                list.add(topic);
            }
            JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
            data.put("list", list);
            data.put("limit", limit);
            o.put("data", data);
        } else if (r.path.equals("/member/api/bind_payaccount")) {
            // The asker's Alipay account; a code sent to the asker's phone is needed (400 asks for one).
            JSONObject me = store.users.get(oldMe(r));
            String error = me == null ? "请先登录" : r.param("checkcode").isEmpty() ? "请先验证手机号"
                    : !store.useCode(me.getString("phone"), r.param("checkcode")) ? "验证码错误或已过期" : null;
            if (error != null) {
                o.put("result", me != null && r.param("checkcode").isEmpty() ? 400 : 0);
                o.put("msg", error);
            } else {
                for (String key : new String[]{"payaccount", "payname", "idcard"}) me.put(key, r.param(key));
                o.put("data", new JSONObject());
            }
        } else if (r.path.equals("/topic/api/get_topic_info")) {
            JSONObject t = store.topics.get(r.param("topicid"));
            for (JSONObject x : store.topics.values()) if (t == null && x.getString("title").equals(r.param("topic"))) t = x;
            if (t == null) {
                o.put("result", 0);
                o.put("msg", "话题不存在");
            } else {
                JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
                data.put("topicid", t.getString("id"));
                data.put("topic", t.getString("title"));
                data.put("desc", t.getString("content"));
                data.put("smallcover", t.getString("cover"));
                data.put("opusnum", count("topicId", t.getString("id")));
                if (store.users.containsKey(t.getString("userId"))) data.put("member", oldMember(t.getString("userId")));
                o.put("data", data);
            }
        } else if (r.path.equals("/event/api/get_event_info") || r.path.equals("/event/api/get_shareinfo")) {
            JSONObject e = store.oldEvents.get(r.param("eventid"));
            if (e == null) {
                o.put("result", 0);
                o.put("msg", "活动不存在");
            } else if (r.path.endsWith("/get_shareinfo")) {
                JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
                data.put("share_address", e.getString("link"));
                data.put("share_desc", e.getString("topic"));
                o.put("data", data);
            } else {
                JSONObject data = copy(e);
                data.remove("id");
                data.put("eventid", Long.parseLong(e.getString("id")));
                o.put("data", data);
            }
        } else if (r.path.equals("/music/api/get_music_rank")) {
            // The musics most shot with first; zscore is the number of works shown on each row.
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : store.audios.values()) rows.add(oldMusic(r, a));
            rows.sort(Comparator.comparingInt((JSONObject m) -> -m.getIntValue("opusnum")));
            for (JSONObject m : rows) m.put("zscore", m.getIntValue("opusnum"));
            o.put("data", oldPage(r, rows));
        } else if (r.path.equals("/music/api/get_album_list")) {
            JSONArray list = new JSONArray();
            for (JSONObject album : store.albums.values()) list.add(oldAlbum(album));
            JSONObject data = new JSONObject();
            data.put("list", list);
            o.put("data", data);
        } else if (r.path.equals("/music/api/get_musics_byindex") && !r.form.containsKey("page")) {
            // Without a page: every album with its musics.
            JSONArray data = new JSONArray();
            for (JSONObject album : store.albums.values()) {
                JSONObject c = oldAlbum(album);
                c.put("musiclist", new JSONArray(new ArrayList<Object>(albumMusics(r, album))));
                data.add(c);
            }
            o.put("data", data);
        } else if (r.path.equals("/music/api/get_musics_byindex")) {
            // An album's musics (classid), or those the videos of an event or topic were made with.
            List<JSONObject> rows = new ArrayList<>();
            if (store.albums.containsKey(r.param("classid"))) rows = albumMusics(r, store.albums.get(r.param("classid")));
            else for (JSONObject v : store.videos.values()) {
                JSONObject a = store.audios.get(v.getString("audioId"));
                boolean in = r.param("eventid").isEmpty() ? r.param("topicid").equals(v.getString("topicId")) : r.param("eventid").equals(v.getString("eventId"));
                if (a != null && in && rows.stream().noneMatch(m -> m.getString("musicid").equals(a.getString("id")))) rows.add(oldMusic(r, a));
            }
            o.put("data", oldPage(r, rows));
        } else if (r.path.equals("/music/api/get_music_tips") || r.path.equals("/music/api/get_music_bykey")) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : store.audios.values()) if (!r.param("keywords").isEmpty() && a.getString("title").contains(r.param("keywords"))) rows.add(oldMusic(r, a));
            o.put("data", oldPage(r, rows));
        } else if (r.path.startsWith("/widget/api/") && r.path.matches(".*/(get_collects|collect|delete_collect)") && oldMe(r).isEmpty()) {
            o.put("result", 0);
            o.put("msg", "请先登录");
        } else if (r.path.equals("/widget/api/get_collects")) {
            List<JSONObject> rows = new ArrayList<>();
            for (String id : store.favoriteAudios.getOrDefault(oldMe(r), new HashSet<>())) {
                if (store.audios.containsKey(id)) rows.add(oldMusic(r, store.audios.get(id)));
            }
            o.put("data", oldPage(r, rows));
        } else if (r.path.equals("/widget/api/collect") || r.path.equals("/widget/api/delete_collect")) {
            Set<String> mine = store.favoriteAudios.computeIfAbsent(oldMe(r), k -> new java.util.LinkedHashSet<>());
            if (r.path.endsWith("/delete_collect")) mine.remove(r.param("did"));
            else if (store.audios.containsKey(r.param("did"))) mine.add(r.param("did"));
            o.put("data", new JSONObject());
        } else if (r.path.equals("/compare/api/video_compare_list")) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : store.videos.values()) if (r.param("videoid").equals(v.getString("originVideoId"))) rows.add(v);
            newestFirst(rows, "createdAt");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject v : rows) list.add(oldVideo(v));
            o.put("data", oldPage(r, list));
        } else if (r.path.equals("/message/api/get_member_together") || r.path.equals("/message/api/get_member_origin_voice")) {
            // Videos others made with the asker's: duets of the asker's videos, or videos on the asker's sounds.
            String me = oldMe(r);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : store.videos.values()) {
                JSONObject with = r.path.endsWith("/get_member_together") ? store.videos.get(v.getString("originVideoId")) : store.audios.get(v.getString("audioId"));
                if (with != null && !me.isEmpty() && me.equals(with.getString("userId")) && !me.equals(v.getString("userId"))) rows.add(v);
            }
            newestFirst(rows, "createdAt");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject v : rows) {
                JSONObject u = store.users.get(v.getString("userId")), m = new JSONObject(new LinkedHashMap<String, Object>());
                m.put("memberid", Long.parseLong(v.getString("userId")));
                m.put("nickname", u.getString("nickname"));
                m.put("avatar", u.getString("avatar"));
                m.put("content", v.getString("title"));
                m.put("createtime", v.getLongValue("createdAt") / 1000);
                m.put("cover", v.getString("cover"));
                m.put("videoid", Long.parseLong(v.getString("id")));
                m.put("width", v.getIntValue("width"));
                m.put("height", v.getIntValue("height"));
                list.add(m);
            }
            o.put("data", oldPage(r, list));
        } else if (r.path.equals("/music/api/get_rec_music_list")) {
            List<JSONObject> rows = newestFirst(new ArrayList<>(store.audios.values()), "createdAt");
            int size = r.num("limit", 20), from = Math.max(0, (r.num("page", 1) - 1) * size);
            JSONArray list = new JSONArray();
            for (JSONObject a : slice(rows, from, size)) list.add(oldMusic(r, a));
            JSONObject data = new JSONObject();
            data.put("list", list);
            o.put("data", data);
        } else if (r.path.equals("/music/api/get_music_info")) {
            JSONObject a = store.audios.get(r.param("musicid"));
            if (a == null) {
                o.put("result", 0);
                o.put("msg", "音乐不存在");
            } else {
                o.put("data", oldMusic(r, a));
            }
        } else if (r.path.equals("/music/api/get_hot_video") || r.path.equals("/music/api/get_new_video")) {
            // The videos made with the music: the most liked first, or the newest first.
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : store.videos.values()) if (r.param("musicid").equals(v.getString("audioId"))) rows.add(oldVideo(v));
            if (r.path.endsWith("/get_hot_video")) rows.sort(Comparator.comparingInt((JSONObject v) -> -v.getIntValue("praisecount")));
            else rows.sort(Comparator.comparingLong((JSONObject v) -> -v.getLongValue("videoid")));
            int size = r.num("limit", 20), from = Math.max(0, (r.num("page", 1) - 1) * size);
            JSONObject data = new JSONObject();
            data.put("list", new JSONArray(new ArrayList<Object>(slice(rows, from, size))));
            o.put("data", data);
        } else if (r.path.equals("/music/api/get_shareinfo")) {
            JSONObject a = store.audios.get(r.param("musicid"));
            if (a == null) {
                o.put("result", 0);
                o.put("msg", "音乐不存在");
            } else {
                JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
                data.put("share_address", r.base + "/music?id=" + r.param("musicid"));
                data.put("share_desc", a.getString("title"));
                o.put("data", data);
            }
        } else if (r.path.equals("/comment/api/create_comment")) {
            // The asker's comment on a video, listed by the video's comments.
            if (oldMe(r).isEmpty()) {
                o.put("result", 0);
                o.put("msg", "请先登录");
            } else if (!store.videos.containsKey(r.param("videoid"))) {
                o.put("result", 0);
                o.put("msg", "视频不存在");
            } else {
                JSONObject data = new JSONObject();
                data.put("id", Long.parseLong(store.addComment(oldMe(r), r.param("videoid"), r.param("content"), null, null, null).getString("id")));
                o.put("data", data);
            }
        } else if (r.path.equals("/music/api/get_album_info")) {
            JSONObject album = store.albums.get(r.param("classid"));
            if (album == null) {
                o.put("result", 0);
                o.put("msg", "专辑不存在");
            } else {
                o.put("data", oldAlbum(album));
            }
        } else if (r.path.equals("/xiaokaxiu/sysconfig/get_costar_classid")) {
            if (store.costarAlbumId == null || !store.albums.containsKey(store.costarAlbumId)) {
                o.put("result", 0);
                o.put("msg", "暂无合演专辑");
            } else {
                JSONObject data = new JSONObject();
                data.put("classid", Long.parseLong(store.costarAlbumId));
                o.put("data", data);
            }
        } else if (r.path.equals("/common/api/get_country_list")) {
            JSONObject data = new JSONObject();
            data.put("list", new JSONArray(new ArrayList<Object>(store.countries)));
            o.put("data", data);
        } else if (r.path.equals("/widget/api/get_slide")) {
            // The home's slide; a music slide carries the music, the others their link or event id.
            JSONObject slide = store.oldSlide;
            if (slide == null) {
                o.put("result", 0);
                o.put("msg", "暂无滑块");
            } else {
                JSONObject data = copy(slide);
                data.remove("id");
                data.put("slideid", Long.parseLong(slide.getString("id")));
                if (slide.getIntValue("type") == 2) data.put("data", oldMusic(r, store.audios.get(slide.getString("data"))));
                o.put("data", data);
            }
        } else if (r.path.equals("/music/api/get_music_index")) {
            // The index headings, each labelling its albums (type 2: the musics of album classid).
            JSONArray data = new JSONArray();
            for (JSONObject index : store.musicIndexes.values()) {
                JSONObject heading = new JSONObject(new LinkedHashMap<String, Object>());
                heading.put("indexid", index.getString("id"));
                heading.put("name", index.getString("name"));
                JSONArray labels = new JSONArray();
                for (String id : index.getJSONArray("albumIds").toJavaList(String.class)) {
                    if (!store.albums.containsKey(id)) continue;
                    JSONObject label = oldAlbum(store.albums.get(id));
                    label.put("type", 2);
                    label.put("datatype", 1);
                    label.put("indexid", index.getString("id"));
                    label.put("labelid", id);
                    labels.add(label);
                }
                heading.put("label", labels);
                data.add(heading);
            }
            o.put("data", data);
        } else if (r.path.equals("/video/api/get_foucus_member_video") && oldMe(r).isEmpty()) {
            o.put("result", 502);
            o.put("msg", "请先登录");
        } else if (r.path.equals("/video/api/get_foucus_member_video") || r.path.equals("/video/api/get_city_videos")) {
            // The newest videos of the members the asker follows, or of the members in the asker's city (a user's "city").
            String city = store.users.containsKey(oldMe(r)) ? store.users.get(oldMe(r)).getString("city") : null;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : store.videos.values()) {
                JSONObject author = store.users.get(v.getString("userId"));
                if (r.path.endsWith("/get_city_videos") ? city != null && author != null && city.equals(author.getString("city")) : oldFollows(oldMe(r), v.getString("userId"))) rows.add(v);
            }
            newestFirst(rows, "createdAt");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject v : rows) list.add(oldVideo(v));
            o.put("data", oldPage(r, list));
        } else if (r.path.equals("/topic/api/search_topic")) {
            // Topics whose name holds the key, as the topic tips (id, name) and the topic rows (topicid, topic, desc...) read them.
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : store.topics.values()) {
                if (r.param("key").isEmpty() || !t.getString("title").contains(r.param("key"))) continue;
                JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
                m.put("id", Long.parseLong(t.getString("id")));
                m.put("name", t.getString("title"));
                m.put("topicid", t.getString("id"));
                m.put("topic", t.getString("title"));
                m.put("desc", t.getString("content"));
                m.put("smallcover", t.getString("cover"));
                m.put("opusnum", count("topicId", t.getString("id")));
                rows.add(m);
            }
            o.put("data", oldPage(r, rows));
        } else if (r.path.endsWith("/get_super_costar_info")) {
            o.put("data", new JSONArray(new ArrayList<Object>(store.foundHeaders)));
        } else if (r.path.equals("/video/api/get_hot_videos") || r.path.equals("/video/api/get_new_videos")) {
            // The newest first; the hot list puts the most liked first (the newest first among equals).
            List<JSONObject> rows = new ArrayList<>(store.videos.values());
            rows.removeIf(v -> !r.param("topicid").isEmpty() && !r.param("topicid").equals(v.getString("topicId"))
                    || !r.param("eventid").isEmpty() && !r.param("eventid").equals(v.getString("eventId"))); // a topic's or event's videos
            newestFirst(rows, "createdAt");
            if (r.path.endsWith("/get_hot_videos")) rows.sort(Comparator.comparingInt((JSONObject v) -> store.likes.getOrDefault(v.getString("id"), new LinkedHashMap<>()).size()).reversed());
            int limit = r.num("limit", 20), page = Math.max(1, r.num("page", 1));
            JSONArray list = new JSONArray();
            for (JSONObject v : slice(rows, (page - 1) * limit, limit)) {
                list.add(oldVideo(v));
            }
            JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
            data.put("list", list);
            data.put("page", page);
            data.put("limit", limit);
            data.put("total", rows.size());
            o.put("data", data);
        } else if (r.path.equals("/open/api/login")) {
            // The asker logs in to the app that names itself with its stored appid and secret key.
            if (oldMe(r).isEmpty()) {
                o.put("result", 0);
                o.put("msg", "请先登录");
            } else if (!store.openApps.containsKey(r.param("appid")) || !r.param("secretkey").equals(store.openAppSecrets.get(r.param("appid")))) {
                o.put("result", 0);
                o.put("msg", "应用授权失败");
            } else {
                JSONObject u = store.users.get(oldMe(r)), data = new JSONObject(new LinkedHashMap<String, Object>());
                data.put("appid", r.param("appid"));
                data.put("memberid", Long.parseLong(oldMe(r)));
                data.put("nickname", u.getString("nickname"));
                data.put("avatar", u.getString("avatar"));
                o.put("data", data);
            }
        } else if (r.path.equals("/common/api/upload_file")) {
            StubServer.Part image = r.files.get("headface");
            if (image == null) {
                o.put("result", 0);
                o.put("msg", "缺少图片");
            } else {
                JSONObject data = new JSONObject();
                data.put("url", save(r, image, "image"));
                o.put("data", data);
            }
        } else if (r.path.equals("/member/api/follow_friends")) {
            // The asker follows each member of friendids ("12,34,"); each one's state: 1 followed, 2 both follow.
            if (oldMe(r).isEmpty()) {
                o.put("result", 0);
                o.put("msg", "请先登录");
            } else {
                JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
                for (String id : r.param("friendids").split(",")) {
                    if (!store.users.containsKey(id)) continue;
                    store.follow(oldMe(r), id);
                    data.put(id, store.follows.getOrDefault(id, new LinkedHashMap<>()).containsKey(oldMe(r)) ? 2 : 1);
                }
                o.put("data", data);
            }
        } else if (r.path.equals("/common/api/get_version")) {
            // The request names no client version: the android build on offer, if any, with its notes.
            JSONObject v = store.versions.get("android");
            if (v != null) {
                JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
                data.put("url", v.getString("url"));
                data.put("desc", String.join("\n", v.getJSONArray("releaseNotes").toJavaList(String.class)));
                o.put("data", data);
            } else { // none on offer: the request class gives a version only on success
                o.put("result", 0);
                o.put("msg", "已是最新版本");
            }
        } else {
            throw new Fail(404, "not found: " + r.path);
        }
        return new Raw(200, "application/json; charset=UTF-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** A music (audio) as the previous generation's music library gives it. */
    private JSONObject oldMusic(JSONObject a) {
        JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
        JSONArray urls = a.getJSONArray("url");
        m.put("musicid", Long.parseLong(a.getString("id")));
        m.put("title", a.getString("title"));
        m.put("cover", a.getString("cover"));
        m.put("audio", urls == null || urls.isEmpty() ? "" : urls.getString(0));
        m.put("duration", a.getLongValue("duration"));
        m.put("actor", a.getString("actor"));
        m.put("opusnum", count("audioId", a.getString("id")));
        return m;
    }

    /** A music as oldMusic gives it, with iscollect: whether the asker collected it. */
    private JSONObject oldMusic(StubServer.Req r, JSONObject a) {
        JSONObject m = oldMusic(a);
        m.put("iscollect", store.favoriteAudios.getOrDefault(oldMe(r), new HashSet<>()).contains(a.getString("id")) ? 1 : 0);
        return m;
    }

    /** A page (page, limit) of old rows: {list, page, limit, total}. */
    private static JSONObject oldPage(StubServer.Req r, List<JSONObject> rows) {
        int limit = r.num("limit", 20), page = Math.max(1, r.num("page", 1));
        JSONObject data = new JSONObject(new LinkedHashMap<String, Object>());
        data.put("list", new JSONArray(new ArrayList<Object>(slice(rows, (page - 1) * limit, limit))));
        data.put("page", page);
        data.put("limit", limit);
        data.put("total", rows.size());
        return data;
    }

    /** An album of the old music library, as its album list gives it. */
    private static JSONObject oldAlbum(JSONObject album) {
        JSONObject c = new JSONObject(new LinkedHashMap<String, Object>());
        c.put("classid", Long.parseLong(album.getString("id")));
        c.put("name", album.getString("name"));
        c.put("cover", album.getString("cover"));
        c.put("description", album.getString("description"));
        c.put("musicids", String.join(",", album.getJSONArray("audioIds").toJavaList(String.class)));
        return c;
    }

    private List<JSONObject> albumMusics(StubServer.Req r, JSONObject album) {
        List<JSONObject> rows = new ArrayList<>();
        for (String id : album.getJSONArray("audioIds").toJavaList(String.class)) if (store.audios.containsKey(id)) rows.add(oldMusic(r, store.audios.get(id)));
        return rows;
    }

    /** A member as the previous generation's profile gives it: counts from the follows, likes and videos. */
    private JSONObject oldMember(String id) {
        JSONObject u = user(id, null), m = new JSONObject(new LinkedHashMap<String, Object>());
        m.put("memberid", Long.parseLong(id));
        m.put("nickname", u.getString("nickname"));
        m.put("avatar", u.getString("avatar"));
        m.put("desc", u.getString("intro"));
        m.put("sex", "1".equals(u.getString("gender")) ? 1 : 0);
        m.put("mtype", "");
        m.put("focustotal", u.getIntValue("followerCount"));
        m.put("fanstotal", u.getIntValue("fanCount"));
        m.put("member_praise", u.getLongValue("likedCount"));
        m.put("videocount", count("userId", id));
        return m;
    }

    /** A member as an old member list gives it, with isfocus: whether the asker follows the member. */
    private JSONObject oldMemberRow(StubServer.Req r, String id) {
        JSONObject m = oldMember(id);
        m.put("isfocus", oldFollows(oldMe(r), id) ? 1 : 0);
        return m;
    }

    private boolean oldFollows(String follower, String followee) {
        Map<String, Long> f = store.follows.get(follower);
        return f != null && f.containsKey(followee);
    }

    private static JSONObject withName(JSONObject o, String name) {
        o.put("name", name == null ? "" : name);
        return o;
    }

    /**
     * A page of the asker's messages of a type (comment, at, liked, fan), newest first, each with the
     * member who acted and the video; the first page marks them read.
     */
    private JSONObject oldMessages(StubServer.Req r, String type) {
        String me = oldMe(r);
        List<JSONObject> rows = new ArrayList<>();
        if (!me.isEmpty()) {
            if (r.num("page", 1) <= 1) store.readAt.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(type, store.now());
            for (JSONObject m : messagesOf(me, type)) {
                JSONObject row = oldMemberRow(r, m.getString("senderId")), v = store.videos.get(m.getString("videoId"));
                row.put("action_memberid", row.get("memberid"));
                row.put("action_nickname", row.get("nickname"));
                row.put("action_avatar", row.get("avatar"));
                row.put("action_time", String.valueOf(m.getLongValue("createdAt") / 1000));
                row.put("createtime", m.getLongValue("createdAt") / 1000);
                row.put("content", m.getString("content"));
                if (v != null) {
                    row.put("videoid", Long.parseLong(v.getString("id")));
                    row.put("cover", v.getString("cover"));
                    row.put("width", v.getIntValue("width"));
                    row.put("height", v.getIntValue("height"));
                    row.put("linkurl", v.getJSONArray("url").getString(0));
                }
                rows.add(row);
            }
        }
        return oldPage(r, rows);
    }

    /** A video as the previous generation's lists give it. */
    private JSONObject oldVideo(JSONObject v) {
        JSONObject m = new JSONObject(new LinkedHashMap<String, Object>());
        JSONObject u = store.users.get(v.getString("userId"));
        m.put("videoid", Long.parseLong(v.getString("id")));
        m.put("memberid", v.getLongValue("userId"));
        m.put("createtime", v.getLongValue("createdAt") / 1000); // seconds
        m.put("title", v.getString("title"));
        m.put("cover", v.getString("cover"));
        m.put("nickname", u == null ? "" : u.getString("nickname"));
        m.put("if_hide", v.getBooleanValue("hidden"));
        Map<String, Long> likers = store.likes.get(v.getString("id"));
        m.put("praisecount", likers == null ? 0 : likers.size());
        JSONObject a = store.audios.get(v.getString("audioId")), origin = store.videos.get(v.getString("originVideoId"));
        m.put("voiceid", a == null ? 0 : Long.parseLong(a.getString("id")));
        m.put("musictitle", a == null ? "" : a.getString("title"));
        m.put("invitednum", count("originVideoId", v.getString("id"))); // the duets made with it
        if (origin != null) { // a duet: the video it was made with and its member (read only with is_combine 1)
            JSONObject c = store.users.get(origin.getString("userId"));
            m.put("is_combine", 1);
            m.put("parentid", Long.parseLong(origin.getString("id")));
            m.put("cmemberid", origin.getLongValue("userId"));
            m.put("cmember_nickname", c == null ? "" : c.getString("nickname"));
            m.put("cmember_avatar", c == null ? "" : c.getString("avatar"));
            m.put("cmember_cover", origin.getString("cover"));
            m.put("cmember_linkurl", origin.getJSONArray("url").getString(0));
        }
        return m;
    }
}
