/*
 * Holds the truename, qq, weixin, weibo, address, vocation and vocation_ext strings and a
 * perfect_degree int. initWithDataDic fills every field from a Gson JsonObject and turns missing
 * or JSON-null keys into an empty string or 0. initWithResultSet copies the seven text fields from
 * a string map and never sets perfect_degree. Both return null for null input.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

public class ExtUserInfoModel extends SXBaseModel {

    private static final long serialVersionUID = 1368248727614631961L;
    public String truename;
    public String qq;
    public String weixin;
    public String weibo;
    public String address;
    public String vocation;
    public String vocation_ext;
    /**
     * perfect_degree comes only from JSON, as an int; a map-built model has 0 here unless it is
     * set later.
     */
    public int perfect_degree;

    public int getPerfect_degree() {
        return perfect_degree;
    }

    public void setPerfect_degree(int perfect_degree) {
        this.perfect_degree = perfect_degree;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVocation() {
        return vocation;
    }

    public void setVocation(String vocation) {
        this.vocation = vocation;
    }

    public String getVocation_ext() {
        return vocation_ext;
    }

    public void setVocation_ext(String vocation_ext) {
        this.vocation_ext = vocation_ext;
    }

    public static SXBaseModel initWithDataDic(JsonObject jsonObj) {
        if (jsonObj == null)
            return null;

        ExtUserInfoModel userInfoModel = new ExtUserInfoModel();
        // A value of the wrong type, such as an object under qq making getAsString throw, is
        // printed and stops the remaining assignments in order. Those fields stay null or 0, and
        // the model is still returned.
        try {
            userInfoModel.truename = (jsonObj.get("truename") == null || jsonObj.get("truename").isJsonNull()) ? "" : jsonObj.get("truename").getAsString();
            userInfoModel.qq =  (jsonObj.get("qq") == null || jsonObj.get("qq").isJsonNull()) ? "" :jsonObj.get("qq").getAsString();
            userInfoModel.weixin =  (jsonObj.get("weixin") == null || jsonObj.get("weixin").isJsonNull()) ? "" :jsonObj.get("weixin").getAsString();
            userInfoModel.weibo =  (jsonObj.get("weibo") == null || jsonObj.get("weibo").isJsonNull()) ? "" :jsonObj.get("weibo").getAsString();
            userInfoModel.address =  (jsonObj.get("address") == null || jsonObj.get("address").isJsonNull()) ? "" :jsonObj.get("address").getAsString();
            userInfoModel.vocation =  (jsonObj.get("vocation") == null || jsonObj.get("vocation").isJsonNull()) ? "" :jsonObj.get("vocation").getAsString();
            userInfoModel.vocation_ext =  (jsonObj.get("vocation_ext") == null || jsonObj.get("vocation_ext").isJsonNull()) ? "" :jsonObj.get("vocation_ext").getAsString();
            // perfect_degree is read last, so any earlier failure leaves it at 0 as well.
            userInfoModel.perfect_degree = (jsonObj.get("perfect_degree") == null || jsonObj.get("perfect_degree").isJsonNull()) ? 0 :jsonObj.get("perfect_degree").getAsInt();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return userInfoModel;
    }

    /**
     * Missing keys give null strings here rather than the empty strings of the JSON path, so
     * callers can receive null as well as empty text.
     */
    public static SXBaseModel initWithResultSet(Map<String, String> dataDic) {
        if (dataDic == null)
            return null;
        ExtUserInfoModel userInfoModel = new ExtUserInfoModel();
        userInfoModel.truename = dataDic.get("truename");
        userInfoModel.qq =  dataDic.get("qq");
        userInfoModel.weixin =  dataDic.get("weixin");
        userInfoModel.weibo =  dataDic.get("weibo");
        userInfoModel.address =  dataDic.get("address");
        userInfoModel.vocation =  dataDic.get("vocation");
        userInfoModel.vocation_ext =  dataDic.get("vocation_ext");

        return userInfoModel;
    }

}
