/*
 * App-wide configuration read from JSON with Gson. One instance is cached in a static field.
 * getInstance lazily parses it from PreferenceStore under "app_config". save replaces the cached
 * object and writes its JSON back, so later reads return that object without parsing again. Fields
 * map to JSON keys by their own names unless @SerializedName gives another key. Missing keys leave
 * ints at 0 and objects null.
 */
package tv.garvoza.base.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PreferenceStore;

/**
 * app config
 */
public class APPConfigBean {

    /**
     * Shared cache; null until getInstance or save runs. Setters on it change only memory until
     * save is called.
     */
    public static APPConfigBean bean;

    @SerializedName("coding_type")
    private int codingType;
    /**
     * Fields without an annotation use the field name as the JSON key, so renaming one breaks
     * parsing of stored and server JSON.
     */
    private int is_force_share_wb;
    private int live_on_heart;
    private int checkversioninterval;
    private int checkgradeappinterval;
    private int barrage_open;
    private int barrage_interval;
    private int readmsg_interval;
    private int update_follow_time;
    private int isonline;
    private String live_picture_url;
    private String live_play_url;
    private String share_code_url;
    private String download_url;
    private int watermark;
    private int show_xkx;
    private int level_limit;
    private int user_sign;
    private int sign_online;
    /**
     * Nested object; null when the JSON has no share_video key.
     */
    private ShareVideo share_video;
    @SerializedName("share_bg_live_image")
    private String shareImageBg;
    private int follow_guide;
    private String game_download_url;
    @SerializedName("ali_ngb_ips")
    private List<String> aliNgbIps;
    @SerializedName("record_play_url")
    private String recordPlayUrl;
    private Linkmic linkmic;
    private int activation_device_is_new;
    @SerializedName("is_private_chat_live")
    private int canUse1v1;              // 是否有1v1权限
    @SerializedName("first_private_chat_alert")
    private int alert1v1Dialog;       // 是否弹窗1v1直播间提示
    @SerializedName("cache_files")
    private HashMap<String, String> cacheFiles;     //缓存文件列表
    @SerializedName("screen_adv_interval")
    private int showADAgain;         //广告页的展示频率
    private int ad_type;            //广告类型
    private int ws_ngb_enable;
    /**
     * Declared as ArrayList, so the getter and setter use the concrete type.
     */
    private ArrayList<String> ws_play_urls;

    /**
     * With nothing stored, "{}" parses to an object with every field at its default, so the result
     * is never null.
     */
    public static APPConfigBean getInstance() {
        if (bean == null) {
            bean = new Gson().fromJson(
                    PreferenceStore.getInstance().getString("app_config", "{}"),
                    APPConfigBean.class);
        }
        return bean;
    }

    public static void save(APPConfigBean config) {
        bean = config;
        String json = new Gson().toJson(config);
        PreferenceStore.getInstance().putString("app_config", json);
    }

    public int getCodingType() {
        return codingType;
    }

    public void setCodingType(int codingType) {
        this.codingType = codingType;
    }

    /**
     * Null when the config had no ali_ngb_ips key.
     */
    public List<String> getAliNgbIps() {
        return aliNgbIps;
    }

    public void setAliNgbIps(List<String> aliNgbIps) {
        this.aliNgbIps = aliNgbIps;
    }

    public String getRecordPlayUrl() {
        return recordPlayUrl;
    }

    public void setRecordPlayUrl(String playUrl) {
        this.recordPlayUrl = playUrl;
    }

    public int getIs_force_share_wb() {
        return is_force_share_wb;
    }

    public void setIs_force_share_wb(int is_force_share_wb) {
        this.is_force_share_wb = is_force_share_wb;
    }

    public int getLive_on_heart() {
        return live_on_heart;
    }

    public void setLive_on_heart(int live_on_heart) {
        this.live_on_heart = live_on_heart;
    }

    public ShareVideo getShare_video() {
        return share_video;
    }

    public void setShare_video(ShareVideo share_video) {
        this.share_video = share_video;
    }

    public int getCheckversioninterval() {
        return checkversioninterval;
    }

    public void setCheckversioninterval(int checkversioninterval) {
        this.checkversioninterval = checkversioninterval;
    }

    public int getCheckgradeappinterval() {
        return checkgradeappinterval;
    }

    public void setCheckgradeappinterval(int checkgradeappinterval) {
        this.checkgradeappinterval = checkgradeappinterval;
    }

    public int getBarrage_open() {
        return barrage_open;
    }

    public void setBarrage_open(int barrage_open) {
        this.barrage_open = barrage_open;
    }

    public int getBarrage_interval() {
        return barrage_interval;
    }

    public void setBarrage_interval(int barrage_interval) {
        this.barrage_interval = barrage_interval;
    }

    public int getReadmsg_interval() {
        return readmsg_interval;
    }

    public void setReadmsg_interval(int readmsg_interval) {
        this.readmsg_interval = readmsg_interval;
    }

    public int getUpdate_follow_time() {
        return update_follow_time;
    }

    public void setUpdate_follow_time(int update_follow_time) {
        this.update_follow_time = update_follow_time;
    }

    public int getIsonline() {
        return isonline;
    }

    public void setIsonline(int isonline) {
        this.isonline = isonline;
    }

    public String getLive_picture_url() {
        return live_picture_url;
    }

    public void setLive_picture_url(String live_picture_url) {
        this.live_picture_url = live_picture_url;
    }

    public String getLive_play_url() {
        return live_play_url;
    }

    public void setLive_play_url(String live_play_url) {
        this.live_play_url = live_play_url;
    }

    public String getShare_code_url() {
        return share_code_url;
    }

    public void setShare_code_url(String share_code_url) {
        this.share_code_url = share_code_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getWatermark() {
        return watermark;
    }

    public void setWatermark(int watermark) {
        this.watermark = watermark;
    }

    public int getShow_xkx() {
        return show_xkx;
    }

    public void setShow_xkx(int show_xkx) {
        this.show_xkx = show_xkx;
    }

    public int getLevel_limit() {
        return level_limit;
    }

    public void setLevel_limit(int level_limit) {
        this.level_limit = level_limit;
    }

    public Linkmic getLinkmic() {
        return linkmic;
    }

    public void setLinkmic(Linkmic linkmic) {
        this.linkmic = linkmic;
    }

    public int getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(int user_sign) {
        this.user_sign = user_sign;
    }

    public int getSign_online() {
        return sign_online;
    }

    public void setSign_online(int sign_online) {
        this.sign_online = sign_online;
    }

    public String getShareImageBg() {
        return shareImageBg;
    }

    public void setShareImageBg(String shareImageBg) {
        this.shareImageBg = shareImageBg;
    }

    public int getFollow_guide() {
        return follow_guide;
    }

    public void setFollow_guide(int follow_guide) {
        this.follow_guide = follow_guide;
    }

    public String getGame_download_url() {
        return game_download_url;
    }

    public void setGame_download_url(String game_download_url) {
        this.game_download_url = game_download_url;
    }

    public int getActivation_device_is_new() {
        return activation_device_is_new;
    }

    public void setActivation_device_is_new(int activation_device_is_new) {
        this.activation_device_is_new = activation_device_is_new;
    }

    /**
     * Returned as the raw int from is_private_chat_live, not a boolean.
     */
    public int getCanUse1v1() {
        return canUse1v1;
    }

    public void setCanUse1v1(int canUse1v1) {
        this.canUse1v1 = canUse1v1;
    }

    public int getAlert1v1Dialog() {
        return alert1v1Dialog;
    }

    public void setAlert1v1Dialog(int alert1v1Dialog) {
        this.alert1v1Dialog = alert1v1Dialog;
    }

    /**
     * Returns the map held by the bean, so edits change the cached config but are stored only on
     * the next save.
     */
    public HashMap<String, String> getCacheFiles() {
        return cacheFiles;
    }

    public void setCacheFiles(HashMap<String, String> cacheFiles) {
        this.cacheFiles = cacheFiles;
    }

    /**
     * Read from screen_adv_interval; 0 when the key is absent.
     */
    public int getShowADAgain() {
        return showADAgain;
    }

    public void setShowADAgain(int showADAgain) {
        this.showADAgain = showADAgain;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getWs_ngb_enable() {
        return ws_ngb_enable;
    }

    public void setWs_ngb_enable(int ws_ngb_enable) {
        this.ws_ngb_enable = ws_ngb_enable;
    }

    /**
     * Returns the list held by the bean; null when ws_play_urls is absent.
     */
    public ArrayList<String> getWs_play_urls() {
        return ws_play_urls;
    }

    public void setWs_play_urls(ArrayList<String> ws_play_urls) {
        this.ws_play_urls = ws_play_urls;
    }

    /**
     * Share settings per channel, filled from share_video with each field name as its JSON key.
     */
    public class ShareVideo {
        private String weibo;
        private String weixin;
        private String weixinCircle;
        private String qq;
        private String qZone;

        public String getWeibo() {
            return weibo;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getWeixinCircle() {
            return weixinCircle;
        }

        public void setWeixinCircle(String weixinCircle) {
            this.weixinCircle = weixinCircle;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        /**
         * The getter name keeps the field's lowercase q, and the JSON key is "qZone".
         */
        public String getqZone() {
            return qZone;
        }

        public void setqZone(String qZone) {
            this.qZone = qZone;
        }
    }
}
