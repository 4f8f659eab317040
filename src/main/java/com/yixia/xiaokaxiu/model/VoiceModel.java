/*
 * Holds one song entry for song lists and recording. initWithDataDic copies a server JSON object
 * into the fields, using an empty string or zero when a key is absent or JSON null, and derives
 * the lyric snippet, filter, video link and file names up front. Several getters fall back to
 * derived values when their field is empty. getVideolinkurl and getMvType parse the raw videos
 * JSON and cache the result in their fields, while the file-name getters take the tail of the
 * audio or video link. getItemType picks one of two list layouts from these values, and equality
 * and hashing rest on musicid alone.
 */
package com.yixia.xiaokaxiu.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceUtil;
import unnamed.ItemTypeProvider;
import unnamed.StringUtil;

/**
 * 微视实体对象
 *
 */
public class VoiceModel extends SXBaseModel implements ItemTypeProvider, MultiItemEntity, Cloneable {
    /**
     * 微视状态
     */
    public interface VoiceState {
        /**
         * Values for voiceState; as interface fields they are implicitly public static final, and
         * setVoiceState stores any int without checking it against them.
         */
        public int UNINIT = 0;//未初始化状态
        public int DOWNLOADING = 1;//下载中
        public int PLAYING = 2;
        public int PAUSE = 3;
        public int PREVIEW = 4;
    }

    public static final String VOICE_MODEL = "VoiceModel";

    /**
     * The only key used by equals and hashCode, so two models with the same id are interchangeable
     * in sets and lookups even when their other fields differ.
     */
    public String musicid;//微视id
    public String title;
    public String video;//视频链接
    public String audio;//音频链接
    public String cover;//主图

    /**
     * Raw JSON text that getVideolinkurl and getMvType parse into VoiceVideoBean; initWithDataDic
     * parses the server's videos string on its own and never stores it here, so only setVideos
     * fills this field.
     */
    private String videos;//视频集合

    public String voiceFileName;//音频文件名
    public String videoFileName;//视频文件名

    public long duration;

    private String actor;//演唱者
    private String authName;//作词
    private String costarAuthor;//合作人员
    public String classid;//分类id
    private String parentid;//一级分类id
    public int zscore;//歌曲分数
    public int total;
    public String costume_id;

    public int dig;
    private int is_brand_author;
    public String record;
    public int status;

    public String searchlyric;//歌词
    public int position; //在列表中的位置
    private String auth;//验证校验码
    public int num;//参与数量
    public int opusnum;
    public long createtime;//作品创建时间
    public boolean isPlaying;//是否正在播放
    public int iscollect;
    private int ifMember;//是否会员
    /**
     * Together with v_height this decides getItemType when there is no video link.
     */
    private int v_width;//视频宽
    private int v_height;//视频高
    private String v_cover;//视频主图
    private String v_linkurl;//视频原始链接
    private String v_videoid;//视频id

    private int voiceState;//音频状态
    /**
     * Boxed Long: initWithDataDic stores 0 when the key is absent, but a model made with the
     * no-argument constructor keeps null until setMemberid.
     */
    private Long memberid;//用户ID

    public int themeType;//活动类型：0-无活动 1-原创活动
    private List<MusicLibActorModel> actor_list;//歌手列表
    private String filters;//滤镜
    private String filtername;//滤镜名称
    /**
     * Cached video link. initWithDataDic fills it from the m or h entry of the server's videos
     * string, or getVideolinkurl fills it lazily from the videos field; an empty value counts as
     * not yet derived, so the getter tries again on each call.
     */
    public String videolinkurl;//视频链接
    /**
     * Cached the same way as videolinkurl; getMvType fills it from the bean's s value, and
     * getItemType maps "1" to layout 0.
     */
    private String mvType;//mv 类型
    private boolean isHotVoice;//是否为热门歌曲

    private boolean isCache;//是否有缓存
    private String hotIcon;
    private boolean isHideLine;
    private int itemType;
    /**
     * Raw show_lyric string; initWithDataDic defaults it to "1" when absent, and isShowLrc is true
     * only for exactly "0".
     */
    private String showLrc;//歌词显示标记

    /**
     * Delegates to super.clone and narrows the type; no field is copied explicitly here, so the
     * copy is whatever super.clone produces.
     */
    @Override
    public VoiceModel clone() throws CloneNotSupportedException {
        return (VoiceModel) super.clone();
    }

    public int getIs_brand_author() {
        return is_brand_author;
    }

    public void setIs_brand_author(int is_brand_author) {
        this.is_brand_author = is_brand_author;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public String getCostume_id() {
        return costume_id;
    }

    public String getV_videoid() {
        return v_videoid;
    }

    public void setV_videoid(String v_videoid) {
        this.v_videoid = v_videoid;
    }

    public String getV_cover() {
        return v_cover;
    }

    public void setV_cover(String v_cover) {
        this.v_cover = v_cover;
    }

    public String getV_linkurl() {
        return v_linkurl;
    }

    public void setV_linkurl(String v_linkurl) {
        this.v_linkurl = v_linkurl;
    }

    public int getV_width() {
        return v_width;
    }

    public void setV_width(int v_width) {
        this.v_width = v_width;
    }

    public int getV_height() {
        return v_height;
    }

    public void setV_height(int v_height) {
        this.v_height = v_height;
    }

    public String getHotIcon() {
        return hotIcon;
    }

    public void setHotIcon(String hotIcon) {
        this.hotIcon = hotIcon;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    /** Short title shown in the song grid (e.g. the "more" cell). */
    public String shortTitle;
    /** 1 when the song chosen for recording changed. */
    public int isVoiceUseChanged;
    /** State of the music-video switch in the song list. */
    public int checkMVToggleState;
    /** The song's lyrics, when loaded. */
    public List<Lyrics> lyrics;
    /** Difficulty of the song, from the server's "level". */
    private int level;
    /** Preview playback state of the song in a list. */
    private int playState;

    public String getShortTitle() {
        return shortTitle;
    }

    public int getLevel() {
        return level;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * The result is computed on each call and the itemType field is not read. With a video link,
     * an empty mvType gives 1, mvType "1" gives 0 and any other value, such as "2", gives 1.
     * Without a link, width greater than height gives 1, so 1280x720 gives 1 while 720x1280 or
     * equal sizes (both 0 included) give 0. Because both getters fill their caches lazily, a call
     * may parse the videos JSON.
     */
    @Override
    public int getItemType() {

        if (!TextUtils.isEmpty(getVideolinkurl())) {
            if (TextUtils.isEmpty(getMvType())) {
                return 1;
            }
            return getMvType().equals("1") ? 0 : 1;
        }
        return v_width > v_height ? 1 : 0;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    public boolean isHideLine() {
        return isHideLine;
    }

    public void setHideLine(boolean hideLine) {
        isHideLine = hideLine;
    }

    public boolean isHotVoice() {
        return isHotVoice;
    }

    public void setHotVoice(boolean hotVoice) {
        isHotVoice = hotVoice;
    }

    public int getVoiceState() {
        return voiceState;
    }

    public void setVoiceState(int voiceState) {
        this.voiceState = voiceState;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    /**
     * 主题类型接口类
     */
    public interface VoiceThemeTypeInterface {
        /**
         * Values for themeType; VoiceModel itself stores and returns themeType without comparing
         * it to any of these.
         */
        public int THEME_TYPE_0 = 0;
        public int THEME_TYPE_1 = 1;
        public int THEME_TYPE_20 = 20;
        public int THEME_TYPE_21 = 21;
        public int THEME_TYPE_30 = 30;
        public int THEME_TYPE_31 = 31;
        public int THEME_TYPE_101 = 101;
    }

    /**
     * Prefers an explicit videoFileName. Otherwise it takes videolinkurl from its last slash
     * onward, keeping the slash, so "a/b.mp4" gives "/b.mp4"; an empty link or one without a slash
     * gives "". It reads the field directly rather than calling getVideolinkurl, so a link that
     * only the videos JSON can supply yields "" until that getter has run.
     */
    public String getVideoFileName() {
        if (!TextUtils.isEmpty(this.videoFileName)) {
            return this.videoFileName;
        }
        if (TextUtils.isEmpty(this.videolinkurl)) {
            return "";
        }
        if (this.videolinkurl.contains("/")) {
            return this.videolinkurl.substring(this.videolinkurl.lastIndexOf("/"));
        } else {
            return "";
        }
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    /**
     * Returns the stored link when it is non-empty. Otherwise it turns null into "" and, when
     * videos is set, parses it with Gson and caches the bean's m value, or its h value if m is
     * empty. When neither value exists the field stays "" and the next call parses again.
     */
    public String getVideolinkurl() {
        if (!TextUtils.isEmpty(this.videolinkurl)) {
            return this.videolinkurl;
        } else {
            videolinkurl = "";
        }
        if (!TextUtils.isEmpty(videos)) {
            VoiceVideoBean videoBean = new Gson().fromJson(videos, VoiceVideoBean.class);
            if (!TextUtils.isEmpty(videoBean.getM())) {
                videolinkurl = videoBean.getM();
            } else if (!TextUtils.isEmpty(videoBean.getH())) {
                videolinkurl = videoBean.getH();
            }
        }
        return videolinkurl;
    }

    /**
     * Follows the same lazy pattern as getVideolinkurl, caching the bean's s value; it returns ""
     * rather than null when nothing is found, and getItemType reads "" as layout 1.
     */
    public String getMvType() {

        if (!TextUtils.isEmpty(this.mvType)) {
            return this.mvType;
        } else {
            mvType = "";
        }
        if (!TextUtils.isEmpty(videos)) {
            VoiceVideoBean videoBean = new Gson().fromJson(videos, VoiceVideoBean.class);
            if (!TextUtils.isEmpty(videoBean.getS())) {
                mvType = videoBean.getS();
            }
        }
        return mvType;
    }

    public void setVideolinkurl(String videolinkurl) {
        this.videolinkurl = videolinkurl;
    }

    public String getFiltername() {
        return filtername;
    }

    public void setFiltername(String filtername) {
        this.filtername = filtername;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public int getIsCollect() {
        return this.iscollect;
    }

    public void setIsCollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public String getMusicid() {
        return musicid;
    }

    public void setMusicid(String musicid) {
        this.musicid = musicid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Mirrors getVideoFileName for audio: an explicit voiceFileName wins, then the tail of audio
     * from its last slash with the slash kept, then "".
     */
    public String getVoiceFileName() {
        if (!TextUtils.isEmpty(this.voiceFileName)) {
            return this.voiceFileName;
        }
        if (TextUtils.isEmpty(this.audio)) {
            return "";
        }
        if (this.audio.contains("/")) {
            return this.audio.substring(this.audio.lastIndexOf("/"));
        } else {
            return "";
        }
    }

    public void setVoiceFileName(String voiceFileName) {
        this.voiceFileName = voiceFileName;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getSearchlyric() {
        return searchlyric;
    }

    public void setSearchlyric(String searchlyric) {
        this.searchlyric = searchlyric;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public int getDig() {
        return dig;
    }

    public void setDig(int dig) {
        this.dig = dig;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public int getOpusnum() {
        return opusnum;
    }

    public void setOpusnum(int opusnum) {
        this.opusnum = opusnum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public List<MusicLibActorModel> getActor_list() {
        return actor_list;
    }

    public void setActor_list(List<MusicLibActorModel> actor_list) {
        this.actor_list = actor_list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getZscore() {
        return zscore;
    }

    public void setZscore(int zscore) {
        this.zscore = zscore;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getShowLrc() {
        return showLrc;
    }

    public void setShowLrc(String showLrc) {
        this.showLrc = showLrc;
    }

    /**
     * True only for the exact string "0"; null, empty, the "1" default from initWithDataDic and
     * any other value all give false.
     */
    public boolean isShowLrc() {
        return !TextUtils.isEmpty(showLrc) && this.showLrc.equals("0");
    }

    public String getCostarAuthor() {
        return costarAuthor;
    }

    public void setCostarAuthor(String costarAuthor) {
        this.costarAuthor = costarAuthor;
    }

    public int getIfMember() {
        return ifMember;
    }

    public void setIfMember(int ifMember) {
        this.ifMember = ifMember;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public Long getMemberid() {
        return memberid;
    }

    public void setMemberid(Long memberid) {
        this.memberid = memberid;
    }

    /**
     * Returns null only for null input and otherwise always returns a model. Each key uses the
     * same guard: absent or JSON null gives "" for strings, 0 for numbers and "1" for show_lyric.
     * All reads share one try, so the first exception stops parsing. Examples are a non-numeric
     * string under an int key, or a filters string that is not a JSON object. The model is still
     * returned, with the fields read before the failure set and the rest left at Java defaults.
     */
    public static VoiceModel initWithDataDic(JsonObject dataDic) {
        if (dataDic == null) {
            return null;
        }
        VoiceModel voiceModel = new VoiceModel();
        try {
            voiceModel.v_width = dataDic.get("v_width") == null || dataDic.get("v_width").isJsonNull() ? 0 : dataDic.get("v_width").getAsInt();
            voiceModel.v_height = dataDic.get("v_height") == null || dataDic.get("v_height").isJsonNull() ? 0 : dataDic.get("v_height").getAsInt();
            voiceModel.v_cover = dataDic.get("v_cover") == null || dataDic.get("v_cover").isJsonNull() ? "" : dataDic.get("v_cover").getAsString();
            voiceModel.v_linkurl = dataDic.get("v_linkurl") == null || dataDic.get("v_linkurl").isJsonNull() ? "" : dataDic.get("v_linkurl").getAsString();
            voiceModel.v_videoid = dataDic.get("v_videoid") == null || dataDic.get("v_videoid").isJsonNull() ? "" : dataDic.get("v_videoid").getAsString();

            voiceModel.musicid = dataDic.get("musicid") == null || dataDic.get("musicid").isJsonNull() ? "" : dataDic.get("musicid").getAsString();
            voiceModel.title = dataDic.get("title") == null || dataDic.get("title").isJsonNull() ? "" : dataDic.get("title").getAsString();
            voiceModel.cover = dataDic.get("cover") == null || dataDic.get("cover").isJsonNull() ? "" : dataDic.get("cover").getAsString();
            voiceModel.audio = dataDic.get("audio") == null || dataDic.get("audio").isJsonNull() ? "" : dataDic.get("audio").getAsString();
            // audio is never null at this point, so this cannot throw: "a/b.mp3" gives "/b.mp3"
            // and a value without a slash gives "".
            voiceModel.voiceFileName = voiceModel.audio.contains("/") ? voiceModel.audio.substring(voiceModel.audio.lastIndexOf("/")) : "";
            voiceModel.video = dataDic.get("video") == null || dataDic.get("video").isJsonNull() ? "" : dataDic.get("video").getAsString();
            voiceModel.duration = dataDic.get("duration") == null || dataDic.get("duration").isJsonNull() ? 0 : dataDic.get("duration").getAsLong();
            voiceModel.searchlyric = dataDic.get("searchlyric") == null || dataDic.get("searchlyric").isJsonNull() ? "" : dataDic.get("searchlyric").getAsString();
            // Replaces the raw lyric with getMaxTwoLineLyricsBySearch's result, which joins the
            // first line to the rest by dropping the first line break.
            voiceModel.searchlyric = getMaxTwoLineLyricsBySearch(voiceModel.searchlyric);
            voiceModel.num = dataDic.get("num") == null || dataDic.get("num").isJsonNull() ? 0 : dataDic.get("num").getAsInt();
            voiceModel.actor = dataDic.get("actor") == null || dataDic.get("actor").isJsonNull() ? "" : dataDic.get("actor").getAsString();
            voiceModel.parentid = dataDic.get("parentid") == null || dataDic.get("parentid").isJsonNull() ? "" : dataDic.get("parentid").getAsString();
            voiceModel.classid = dataDic.get("classid") == null || dataDic.get("classid").isJsonNull() ? "" : dataDic.get("classid").getAsString();
            voiceModel.dig = dataDic.get("dig") == null || dataDic.get("dig").isJsonNull() ? 0 : dataDic.get("dig").getAsInt();
            voiceModel.record = dataDic.get("record") == null || dataDic.get("record").isJsonNull() ? "" : dataDic.get("record").getAsString();
            voiceModel.opusnum = dataDic.get("opusnum") == null || dataDic.get("opusnum").isJsonNull() ? 0 : dataDic.get("opusnum").getAsInt();
            voiceModel.status = dataDic.get("status") == null || dataDic.get("status").isJsonNull() ? 0 : dataDic.get("status").getAsInt();
            voiceModel.createtime = dataDic.get("createtime") == null || dataDic.get("createtime").isJsonNull() ? 0 : dataDic.get("createtime").getAsLong();
            voiceModel.iscollect = dataDic.get("iscollect") == null || dataDic.get("iscollect").isJsonNull() ? 0 : dataDic.get("iscollect").getAsInt();
            voiceModel.filtername = dataDic.get("filtername") == null || dataDic.get("filtername").isJsonNull() ? "" : dataDic.get("filtername").getAsString();
            voiceModel.level = dataDic.get("level") == null || dataDic.get("level").isJsonNull() ? 0 : dataDic.get("level").getAsInt();
            voiceModel.themeType = dataDic.get("themeType") == null || dataDic.get("themeType").isJsonNull() ? 0 : dataDic.get("themeType").getAsInt();
            voiceModel.zscore = dataDic.get("zscore") == null || dataDic.get("zscore").isJsonNull() ? 0 : dataDic.get("zscore").getAsInt();
            voiceModel.authName = dataDic.get("auth_name") == null || dataDic.get("auth_name").isJsonNull() ? "" : dataDic.get("auth_name").getAsString();
            voiceModel.showLrc = dataDic.get("show_lyric") == null || dataDic.get("show_lyric").isJsonNull() ? "1" : dataDic.get("show_lyric").getAsString();
            // Read here but parsed below, after the other scalar keys, so a bad filters value
            // cannot stop those keys from being read.
            String filterStr = dataDic.get("filters") == null || dataDic.get("filters").isJsonNull() ? "" : dataDic.get("filters").getAsString();
            voiceModel.ifMember = dataDic.get("if_member") == null || dataDic.get("if_member").isJsonNull() ? 0 : dataDic.get("if_member").getAsInt();
            voiceModel.is_brand_author = dataDic.get("is_brand_author") == null || dataDic.get("is_brand_author").isJsonNull() ? 0 : dataDic.get("is_brand_author").getAsInt();
            voiceModel.auth = dataDic.get("auth") == null || dataDic.get("auth").isJsonNull() ? "" : dataDic.get("auth").getAsString();
            // The int 0 widens and autoboxes, so an absent id becomes 0L, not null.
            voiceModel.memberid = dataDic.get("memberid") == null || dataDic.get("memberid").isJsonNull() ? 0 : dataDic.get("memberid").getAsLong();

            /* 滤镜 */
            if (TextUtils.isEmpty(filterStr)) {
                voiceModel.filters = "";
            } else {
                // filters arrives as a JSON string holding an object; only its android entry is
                // kept, and a missing or null entry gives "".
                JsonObject filterObj = (JsonObject) new JsonParser().parse(filterStr);
                voiceModel.filters = filterObj == null || filterObj.getAsJsonObject().get("android") == null || filterObj.getAsJsonObject().get("android").isJsonNull() ? "" : filterObj.getAsJsonObject().get("android").getAsString();
            }

            /* 视频链接 */
            String videoStr = dataDic.get("videos") == null || dataDic.get("videos").isJsonNull() ? "" : dataDic.get("videos").getAsString();
            if (TextUtils.isEmpty(videoStr)) {
                voiceModel.videolinkurl = "";
            } else {
                // Like filters, videos is a JSON string. m is preferred with h as the fallback,
                // the same order getVideolinkurl uses. videoFileName is derived only in this
                // branch, so without a videos string it stays null and getVideoFileName derives it
                // when asked.
                JsonObject videoObj = (JsonObject) new JsonParser().parse(videoStr);
                voiceModel.videolinkurl = videoObj == null || videoObj.getAsJsonObject().get("m") == null || videoObj.getAsJsonObject().get("m").isJsonNull() ? "" : videoObj.getAsJsonObject().get("m").getAsString();
                if (TextUtils.isEmpty(voiceModel.videolinkurl)) {
                    voiceModel.videolinkurl = videoObj == null || videoObj.getAsJsonObject().get("h") == null || videoObj.getAsJsonObject().get("h").isJsonNull() ? "" : videoObj.getAsJsonObject().get("h").getAsString();
                }

                voiceModel.videoFileName = voiceModel.videolinkurl.contains("/") ? voiceModel.videolinkurl.substring(voiceModel.videolinkurl.lastIndexOf("/")) : "";
            }

            // A missing actor_list ends parsing early with every earlier field already set;
            // getAsJsonObject on a JsonObject returns the same object.
            JsonElement actorListJson = dataDic.getAsJsonObject().get("actor_list");
            if (actorListJson == null) {
                return voiceModel;
            }

            // A null or empty result from DeviceUtil.toJsonArray also ends parsing without setting
            // actor_list.
            JsonArray mActorListArray = DeviceUtil.toJsonArray(actorListJson);
            if (mActorListArray == null || mActorListArray.size() == 0) {
                return voiceModel;
            }

            List<MusicLibActorModel> actor_list = new ArrayList<>();
            // Entries that DeviceUtil.toJsonObject turns into null are skipped, and each kept
            // actor gets classid, name and parentid, with "" for missing keys. The list is
            // assigned only if at least one entry is kept, so after parsing actor_list is either
            // null or non-empty.
            for (int i = 0; i < mActorListArray.size(); i++) {
                JsonObject actorobj = DeviceUtil.toJsonObject(mActorListArray.get(i));
                if (actorobj != null) {

                    MusicLibActorModel actor = new MusicLibActorModel();
                    actor.setClassid(actorobj.get("classid") == null || actorobj.get("classid").isJsonNull() ? "" : actorobj.get("classid").getAsString());
                    actor.setName(actorobj.get("name") == null || actorobj.get("name").isJsonNull() ? "" : actorobj.get("name").getAsString());
                    actor.setParentid(actorobj.get("parentid") == null || actorobj.get("parentid").isJsonNull() ? "" : actorobj.get("parentid").getAsString());
                    actor_list.add(actor);
                }
            }
            if (actor_list.size() > 0) {
                voiceModel.setActor_list(actor_list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return voiceModel;
    }

    /**
     * Splits with limit 2, so the result has at most two parts: the first line and everything
     * after it, later breaks included. Null or empty input gives null. "\n" is checked first and
     * "\r" is used only when the text has no "\n", so for "a\r\nb" the first part keeps its
     * trailing "\r".
     */
    private static String[] getTwoLinelyricsData(String lyricStr) {
        String[] lyricsData = null;
        if (TextUtils.isEmpty(lyricStr)) {
            return null;
        }

        if (lyricStr.contains("\n")) {//根据换行进行分割，否则按回车分割
            lyricsData = lyricStr.split("\n", 2);
        } else {
            lyricsData = lyricStr.split("\r", 2);
        }

        return lyricsData;
    }

    /**
     * Concatenates the parts with no separator, so only the first line break disappears: "a\nb\nc"
     * becomes "ab\nc". Text without a break comes back unchanged, and null or empty input gives
     * "".
     */
    private static String getMaxTwoLineLyricsBySearch(String searchLyrics) {
        String[] twoLines = getTwoLinelyricsData(searchLyrics);
        if (null == twoLines) {
            return "";
        }
        StringBuilder msb = new StringBuilder();
        for (int j = 0; j < twoLines.length; j++) {
            msb.append(twoLines[j]);
        }
        return msb.toString();
    }

    /**
     * Works on the model argument, not on this instance. Without an actor list it falls back to
     * actor with each # replaced by /, so "A#B" gives "A/B". With a list it looks at no more than
     * the first two entries, skips names that StringUtil.isEmpty reports empty and joins the rest
     * with " ; ": names A, B, C give "A ; B".
     */
    public String getActorList(VoiceModel model) {
        if (null == model) {
            return "";
        }

        if (model.getActor_list() == null || model.getActor_list().size() <= 0) {
            if (!TextUtils.isEmpty(model.actor)) {
                return model.actor.replaceAll("#", "/");
            }

            return "";
        } else {
            StringBuffer sBuff = new StringBuffer();
            boolean isFirst = true;
            int actorSize = model.getActor_list().size();
            // The cap applies before empty names are skipped, so an empty first name still uses up
            // a slot: "", B, C gives just "B".
            if (actorSize > 2) {
                actorSize = 2;
            }
            for (int i = 0; i < actorSize; i++) {
                String name = model.getActor_list().get(i).getName();
                if (StringUtil.isEmpty(name)) {
                    continue;
                }
                if (isFirst) {
                    isFirst = false;
                } else {
                    sBuff.append(" ; ");
                }
                sBuff.append(name);
            }

            return sBuff.toString();
        }
    }

    /**
     * Two VoiceModels are equal when their musicid strings match, and TextUtils.equals treats two
     * nulls as equal; other objects fall through to super.equals. hashCode hashes the same field,
     * which keeps the pair consistent for HashSet and HashMap.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VoiceModel) {
            VoiceModel vm = (VoiceModel) obj;
            boolean isEquals = TextUtils.equals(this.musicid, vm.musicid);
            return isEquals;
        }
        return super.equals(obj);
    }

    /**
     * A null musicid hashes to 0, which matches equals treating two null ids as equal.
     */
    @Override
    public int hashCode() {
        return musicid == null ? 0 : musicid.hashCode();
    }


}
