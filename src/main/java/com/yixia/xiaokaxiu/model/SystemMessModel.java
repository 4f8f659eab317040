/*
 * Holds one system message, built either from a server JSON object or from a string map.
 * initWithDateDic reads each top-level key and falls back to 0 or "" when the key is missing or
 * JSON null. It then parses the linkurl text as a second JSON object to fill the link fields, and
 * reads the nested compare_info object for a count and a CompareMember list. All parsing runs
 * inside one try block, so a failure keeps whatever was set before it. initWithResultSet fills a
 * smaller set of fields straight from string values.
 */
package com.yixia.xiaokaxiu.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ConvertUtils;
import unnamed.DeviceUtil;

/**
 * 系统消息Model对象
 * 
 */
public class SystemMessModel extends SXBaseModel {
    private static final long serialVersionUID = 3806312701664824713L;

    public long msgid;
    public long memberid;
    public String desc;
    public String linkurl;
    /**
     * Filled only by initWithDateDic, from the trimmed "t" value of the JSON held in linkurl.
     */
    public String linkType;
    /**
     * Trimmed "d" value from the linkurl JSON. It stays null when linkurl is empty or cannot be
     * parsed.
     */
    public String linkDesc;
    public long createtime;
    public String avatvar;
    public String nickname;
    private String cover;
    private int msgtype;
    private String mtype;
    /**
     * width and height come from the "width" and "height" values inside the linkurl JSON,
     * converted by ConvertUtils.toInt.
     */
    public int width;
    public int height;
    public String id;
    /**
     * Read from compare_info.compare_video_count. It stays 0 when compare_info is absent or not an
     * object.
     */
    private long compare_video_count;
    /**
     * Stays null when compare_info or its last_member_list key is absent. It is set to null when
     * the array is empty or not convertible. It can be an empty list when every element fails to
     * parse.
     */
    private List<CompareMember> last_member_list;

    private String title;
    /**
     * Untrimmed "name" value from the linkurl JSON.
     */
    public String linkTitle;

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
    }

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getAvatvar() {
        return avatvar;
    }

    public void setAvatvar(String avatvar) {
        this.avatvar = avatvar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getCompare_video_count() {
        return compare_video_count;
    }

    public void setCompare_video_count(long compare_video_count) {
        this.compare_video_count = compare_video_count;
    }

    public List<CompareMember> getLast_member_list() {
        return last_member_list;
    }

    public void setLast_member_list(List<CompareMember> last_member_list) {
        this.last_member_list = last_member_list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    /**
     * 通过数据字典为对象实体赋值
     * 
     * @param dataObject
     *            数据字典
     * @return 返回对象实体
     */
    public static SXBaseModel initWithDateDic(JsonObject dataObject) {
        // A null input gives null rather than an empty model, so callers must check the result.
        if (dataObject == null) {
            return null;

        }
        SystemMessModel model = new SystemMessModel();
        // One try wraps the whole parse. For example, "msgid":"abc" makes getAsLong throw, and
        // every later field keeps its default while the model is still returned.
        try {
            // dataObject.get returns null for a missing key but a JsonNull for an explicit null,
            // so both checks are needed. Both {} and {"msgid":null} give msgid 0.
            model.msgid = dataObject.get("msgid") == null || dataObject.get("msgid").isJsonNull() ? 0
                    : dataObject.get("msgid").getAsLong();
            model.memberid = dataObject.get("memberid") == null || dataObject.get("memberid").isJsonNull() ? 0
                    : dataObject.get("memberid").getAsLong();
            // desc is read from the "title" key. The title field itself is not set here.
            model.desc = dataObject.get("title") == null || dataObject.get("title").isJsonNull() ? ""
                    : dataObject.get("title").getAsString();

            model.avatvar = dataObject.get("avatvar") == null || dataObject.get("avatvar").isJsonNull() ? ""
                    : dataObject.get("avatvar").getAsString();

            model.nickname = dataObject.get("nickname") == null || dataObject.get("nickname").isJsonNull() ? ""
                    : dataObject.get("nickname").getAsString();

            model.cover = dataObject.get("cover") == null || dataObject.get("cover").isJsonNull() ? ""
                    : dataObject.get("cover").getAsString();

            model.linkurl = dataObject.get("linkurl") == null
                    || dataObject.get("linkurl").isJsonNull() ? "" : dataObject
                    .get("linkurl").getAsString();

            model.createtime = dataObject.get("createtime") == null || dataObject.get("createtime").isJsonNull() ? 0
                    : dataObject.get("createtime").getAsLong();
            model.msgtype = dataObject.get("msgtype") == null || dataObject.get("msgtype").isJsonNull() ? 0
                    : dataObject.get("msgtype").getAsInt();
            model.mtype = dataObject.get("mtype") == null || dataObject.get("mtype").isJsonNull() ? ""
                    : dataObject.get("mtype").getAsString();

            model.id = dataObject.get("id") == null || dataObject.get("id").isJsonNull() ? ""
                    : dataObject.get("id").getAsString();

            // linkurl carries JSON text rather than a plain address. Gson throws on text that is
            // not a JSON object, which jumps to the catch and skips the compare_info step below.
            if (!TextUtils.isEmpty(model.linkurl)) {
                JsonObject jo = new Gson().fromJson(model.linkurl, JsonObject.class);
                // The "t" and "d" values are trimmed, while "name" keeps its spacing.
                model.linkType = DeviceUtil.getString(jo, "t").trim();
                model.linkDesc = DeviceUtil.getString(jo, "d").trim();
                model.linkTitle = DeviceUtil.getString(jo, "name");
                model.width = ConvertUtils.toInt(DeviceUtil.getString(jo, "width"));
                model.height = ConvertUtils.toInt(DeviceUtil.getString(jo, "height"));
            }

            // This is null only when the key is absent. An explicit null arrives as JsonNull and
            // is handed to DeviceUtil.toJsonObject.
            JsonElement e = dataObject.get("compare_info");
            if (null != e) {
                // 明细对象
                JsonObject walletInfoObject = DeviceUtil.toJsonObject(e);
                if (null != walletInfoObject) {
                    model.compare_video_count = walletInfoObject.get("compare_video_count") == null || walletInfoObject.get("compare_video_count").isJsonNull() ? 0
                            : walletInfoObject.get("compare_video_count").getAsLong();
                    // getAsJsonObject on a JsonObject returns the same object, so this is a plain
                    // lookup of last_member_list.
                    JsonElement _userJsonElement = walletInfoObject.getAsJsonObject().get("last_member_list");
                    if (null != _userJsonElement) {
                        List<CompareMember> mList = new ArrayList<CompareMember>();
                        JsonArray arrayEronE = DeviceUtil.toJsonArray(_userJsonElement);
                        // A null or empty array clears the list instead of leaving an empty one.
                        if (null != arrayEronE && arrayEronE.size() != 0) {
                            Iterator<JsonElement> i = arrayEronE.iterator();
                            while (i.hasNext()) {
                                JsonElement u = i.next();
                                // getAsJsonObject throws for an element that is not an object.
                                // That ends the loop in the outer catch and leaves
                                // last_member_list unassigned.
                                CompareMember member = (CompareMember) CompareMember.initWithDataDic(u.getAsJsonObject());
                                // Elements that CompareMember.initWithDataDic cannot turn into a
                                // member are skipped, so the list holds only successful results.
                                if (null == member) {
                                    continue;
                                }
                                mList.add(member);
                            }
                            model.last_member_list = mList;
                        } else {
                            model.last_member_list = null;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // For any non-null input a model is returned, even when parsing stopped early.
        return model;
    }

    /**
     * 通过数据字典为对象实体赋值
     * 
     * @param dataObject
     *            数据字典
     * @return 返回对象实体
     */
    public static SXBaseModel initWithResultSet(Map<String, String> dataObject) {
        // Mirrors initWithDateDic's null handling, returning null for a null map.
        if (dataObject == null) {
            return null;

        }
        SystemMessModel model = new SystemMessModel();
        // Only these seven fields are set. msgid, msgtype, mtype, id and the compare fields keep
        // their defaults, and linkurl is not parsed, so linkType, linkDesc, width and height stay
        // unset.
        model.memberid = ConvertUtils.toLong(dataObject.get("memberid"));
        // String fields take the map value as is, so a missing key leaves them null rather than
        // "".
        model.nickname = dataObject.get("nickname");
        model.desc = dataObject.get("title");
        model.avatvar = dataObject.get("avatvar");
        model.cover = dataObject.get("cover");
        model.linkurl = dataObject.get("linkurl");
        model.createtime = ConvertUtils.toLong(dataObject.get("createtime"));
        return model;
    }

}
