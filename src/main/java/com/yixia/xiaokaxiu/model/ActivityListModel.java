/*
 * Holds one activity entry of an event list and builds it from a Gson JsonObject in
 * initWithDataDic. Every plain field follows one rule: a missing or JSON-null key becomes "" for
 * strings and 0 for numbers. Several counts (praisecount, hits, topiccount) are kept as strings.
 * After the plain fields, the link text is parsed again as JSON with org.json to fill linkType and
 * linkDesc, which have no keys of their own in the outer object. The getters and setters only read
 * and write the public fields.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import org.json.JSONObject;

/**
 * 
 * 活动列表
 * 
 * 
 */
public class ActivityListModel extends SXBaseModel {

	private static final long serialVersionUID = 1368248727614631962L;
	public long eventid;
	public String title;
	public String smallcover;
	public String topico;
	public String summary;
	public String cover;
	public String content;
	/**
	 * Holds raw JSON text; initWithDataDic parses it a second time to derive linkType and
	 * linkDesc, so setLink alone does not update those two.
	 */
	public String link;
	public String prizelink;
	public String linkname;
	public String topic;
	/**
	 * starttime and endtime are longs read with getAsLong; a numeric string such as "1500" is
	 * parsed as well.
	 */
	public long starttime;
	public long endtime;
	public int status;
	public String pos;
	public String titlecolor;
	public String musicid;
	public long createtime;
	/**
	 * Kept as text here, so a numeric JSON type such as 2 is stored as "2".
	 */
	public String type;
	public String classid;
	public String comefrom;
	/**
	 * A count kept as text; a JSON number 12 is stored as "12". hits and topiccount follow the
	 * same rule.
	 */
	public String praisecount;
	public String hits;
	public String topiccount;
	public String isshow;
	public String normalcover;//普通封面

	/**
	 * Filled from key "t" inside the JSON text held in link, not from the outer object.
	 */
	public String linkType;
	/**
	 * Filled from key "d" inside link's JSON text.
	 */
	public String linkDesc;

	public String getNormalcover() {
		return normalcover;
	}

	public void setNormalcover(String normalcover) {
		this.normalcover = normalcover;
	}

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

	public long getEventid() {
		return eventid;
	}

	public void setEventid(long eventid) {
		this.eventid = eventid;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSmallcover() {
		return smallcover;
	}

	public void setSmallcover(String smallcover) {
		this.smallcover = smallcover;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getTopico() {
		return topico;
	}

	public void setTopico(String topico) {
		this.topico = topico;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPrizelink() {
		return prizelink;
	}

	public void setPrizelink(String prizelink) {
		this.prizelink = prizelink;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getLinkname() {
		return linkname;
	}

	public void setLinkname(String linkname) {
		this.linkname = linkname;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getTitlecolor() {
		return titlecolor;
	}

	public void setTitlecolor(String titlecolor) {
		this.titlecolor = titlecolor;
	}

	public String getMusicid() {
		return musicid;
	}

	public void setMusicid(String musicid) {
		this.musicid = musicid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComefrom() {
		return comefrom;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	public String getPraisecount() {
		return praisecount;
	}

	public void setPraisecount(String praisecount) {
		this.praisecount = praisecount;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getTopiccount() {
		return topiccount;
	}

	public void setTopiccount(String topiccount) {
		this.topiccount = topiccount;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	/**
	 * 初始化相关数据
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static ActivityListModel initWithDataDic(JsonObject jsonObject) {
		// A null input gives null, not an empty model.
		if (jsonObject == null) {
			return null;
		}
		ActivityListModel model = new ActivityListModel();
		// One try covers all fields, so a failed conversion ends parsing at that field. For
		// example, a non-numeric string under eventid stops it at once, and the model comes back
		// with the later fields left null or 0.
		try {

			// Pattern for each field below: get returns null for an absent key and isJsonNull
			// catches an explicit null, and either one gives the default; otherwise Gson converts
			// the value.
			model.eventid = jsonObject.get("eventid") == null
					|| jsonObject.get("eventid").isJsonNull() ? 0 : jsonObject
					.get("eventid").getAsLong();
			model.title = jsonObject.get("title") == null
					|| jsonObject.get("title").isJsonNull() ? "" : jsonObject
					.get("title").getAsString();
			model.smallcover = jsonObject.get("smallcover") == null
					|| jsonObject.get("smallcover").isJsonNull() ? ""
					: jsonObject.get("smallcover").getAsString();
			model.topico = jsonObject.get("topico") == null
					|| jsonObject.get("topico").isJsonNull() ? "" : jsonObject
					.get("topico").getAsString();
			model.summary = jsonObject.get("summary") == null
					|| jsonObject.get("summary").isJsonNull() ? "" : jsonObject
					.get("summary").getAsString();
			model.cover = jsonObject.get("cover") == null
					|| jsonObject.get("cover").isJsonNull() ? "" : jsonObject
					.get("cover").getAsString();
			model.content = jsonObject.get("content") == null
					|| jsonObject.get("content").isJsonNull() ? "" : jsonObject
					.get("content").getAsString();
			model.link = jsonObject.get("link") == null
					|| jsonObject.get("link").isJsonNull() ? "" : jsonObject
					.get("link").getAsString();
			model.prizelink = jsonObject.get("prizelink") == null
					|| jsonObject.get("prizelink").isJsonNull() ? ""
					: jsonObject.get("prizelink").getAsString();
			model.linkname = jsonObject.get("linkname") == null
					|| jsonObject.get("linkname").isJsonNull() ? ""
					: jsonObject.get("linkname").getAsString();
			model.topic = jsonObject.get("topic") == null
					|| jsonObject.get("topic").isJsonNull() ? "" : jsonObject
					.get("topic").getAsString();
			model.pos = jsonObject.get("pos") == null
					|| jsonObject.get("pos").isJsonNull() ? "" : jsonObject
					.get("pos").getAsString();
			model.titlecolor = jsonObject.get("titlecolor") == null
					|| jsonObject.get("titlecolor").isJsonNull() ? ""
					: jsonObject.get("titlecolor").getAsString();
			model.musicid = jsonObject.get("musicid") == null || jsonObject.get("musicid").isJsonNull() ? ""
					: jsonObject.get("musicid").getAsString();

			model.starttime = jsonObject.get("starttime") == null || jsonObject.get("starttime").isJsonNull() ? 0
					: jsonObject.get("starttime").getAsLong();
			model.endtime = jsonObject.get("endtime") == null
					|| jsonObject.get("endtime").isJsonNull() ? 0 : jsonObject
					.get("endtime").getAsLong();
			// status is an int; a string such as "1" is parsed, while other text throws and ends
			// the parse.
			model.status = jsonObject.get("status") == null
					|| jsonObject.get("status").isJsonNull() ? 0 : jsonObject
					.get("status").getAsInt();
			model.createtime = jsonObject.get("createtime") == null
					|| jsonObject.get("createtime").isJsonNull() ? 0
					: jsonObject.get("createtime").getAsLong();
			model.type = jsonObject.get("type") == null
					|| jsonObject.get("type").isJsonNull() ? "" : jsonObject
					.get("type").getAsString();

			model.comefrom = jsonObject.get("comefrom") == null
					|| jsonObject.get("comefrom").isJsonNull() ? ""
					: jsonObject.get("comefrom").getAsString();
			model.praisecount = jsonObject.get("praisecount") == null
					|| jsonObject.get("praisecount").isJsonNull() ? "" : jsonObject
					.get("praisecount").getAsString();

			model.hits = jsonObject.get("hits") == null
					|| jsonObject.get("hits").isJsonNull() ? "" : jsonObject
					.get("hits").getAsString();
			model.topiccount = jsonObject.get("topiccount") == null
					|| jsonObject.get("topiccount").isJsonNull() ? "" : jsonObject
					.get("topiccount").getAsString();

			model.isshow = jsonObject.get("isshow") == null
					|| jsonObject.get("isshow").isJsonNull() ? "" : jsonObject
					.get("isshow").getAsString();
			model.classid = jsonObject.get("classid") == null
					|| jsonObject.get("classid").isJsonNull() ? "" : jsonObject
					.get("classid").getAsString();
			// normalcover is the last plain field, so it is set before the link parse below. When
			// link is "" (absent or null) or not a JSON object, the JSONObject constructor throws
			// JSONException. The catch absorbs it, leaving linkType and linkDesc null while every
			// other field keeps its value.
			model.normalcover = jsonObject.get("normalcover") == null
					|| jsonObject.get("normalcover").isJsonNull() ? "" : jsonObject
					.get("normalcover").getAsString();

			// link 字段本身是 JSON，解析出其中的类型和描述
			JSONObject jsonObjectWeb = new JSONObject(model.link);
			// optString returns "" for a missing key, so a link of {"t":"web"} gives linkType
			// "web" and linkDesc "".
			if (jsonObjectWeb != null) {
				model.linkType = jsonObjectWeb.optString("t");
				model.linkDesc = jsonObjectWeb.optString("d");
			}

		} catch (Exception e) {
			// The error is printed and the model is returned as far as it was filled.
			e.printStackTrace();
		}
		return model;
	}
}
