/*
 * Holds the paging metadata of a server response and exposes it through PageInfo. Instances come
 * from one of two static factories. initWithDataDic reads a Gson JsonObject and uses a default for
 * each absent or JSON-null key. initWithResultSet reads a string map through ConvertUtils. The
 * four PageInfo methods read only two fields: limit as the page size and total as the total count.
 */
package com.yixia.libs.android.net;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;
import unnamed.PageInfo;

public class SXResponsePageModel extends SXBaseModel implements PageInfo {
    private int page;
    private int limit;
    private int count;
    private int total;
    private long start;
    private long end;
    private long advuptime;
    private long newid;
    private int fail;
    private int exits;
    /**
     * initWithResultSet does not set this, so models from that factory keep "0". initWithDataDic
     * reads it from the key _did_version and falls back to "".
     */
    private String did_version = "0";
    private long version;

    public String getDidVersion() {
        return did_version;
    }
    
    public long getVersion() {
        return version;
    }
    
    public void setVersion(long version) {
        this.version = version;
    }

    public int getFail() {
        return fail;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    public int getExits() {
        return exits;
    }

    public void setExits(int exits) {
        this.exits = exits;
    }

    public long getAdvuptime() {
        return advuptime;
    }

    public void setAdvuptime(long advuptime) {
        this.advuptime = advuptime;
    }

    public long getNewid() {
        return newid;
    }

    public void setNewid(long newid) {
        this.newid = newid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

	public static SXBaseModel initWithDataDic(JsonObject dic) {
		if (dic == null)
			return null;
		
		SXResponsePageModel model = new SXResponsePageModel();
		
		// If Gson cannot convert a value, for example "page":"abc", the stack trace is printed.
		// The model is still returned, with the fields read before that key set and the rest at
		// their initial values.
		try {
			// Each key is read only when it is present and not JSON null. Otherwise limit defaults
			// to 20 and every other number to 0, so {"page":2} gives page 2, limit 20 and total 0.
			model.page = (dic.get("page")!= null && !dic.get("page").isJsonNull()) ? dic.get("page").getAsInt() : 0;
			model.limit = (dic.get("limit")!= null && !dic.get("limit").isJsonNull()) ? dic.get("limit").getAsInt() : 20;
			model.count = (dic.get("count")!= null && !dic.get("count").isJsonNull()) ? dic.get("count").getAsInt() : 0;
			model.total = (dic.get("total")!= null && !dic.get("total").isJsonNull()) ? dic.get("total").getAsInt() : 0;
			model.start = (dic.get("start")!= null && !dic.get("start").isJsonNull()) ? dic.get("start").getAsLong() : 0l;
			model.end = (dic.get("end")!= null && !dic.get("end").isJsonNull()) ? dic.get("end").getAsLong() : 0l;
			model.advuptime = (dic.get("advuptime")!= null && !dic.get("advuptime").isJsonNull()) ? dic.get("advuptime").getAsLong() : 0l;
			model.newid = (dic.get("newid")!= null && !dic.get("newid").isJsonNull()) ? dic.get("newid").getAsLong() : 0l;
			model.fail = (dic.get("fail")!= null && !dic.get("fail").isJsonNull()) ? dic.get("fail").getAsInt() : 0;
			model.exits = (dic.get("exits")!= null && !dic.get("exits").isJsonNull()) ? dic.get("exits").getAsInt() : 0;
			model.did_version = (dic.get("_did_version")!= null && !dic.get("_did_version").isJsonNull()) ? dic.get("_did_version").getAsString() : "";
            model.version = (dic.get("version")!= null && !dic.get("version").isJsonNull()) ? dic.get("version").getAsLong() : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return model;
	}
	
	/**
	 * Returns null for a null map. Every value goes through ConvertUtils, so a missing key is
	 * passed to it as null. Unlike the JSON path, there is no limit default of 20 here and
	 * did_version is not read.
	 */
	public static SXBaseModel initWithResultSet(Map<String, String> resultset) {
		if (resultset == null) {
			return null;
		}
		SXResponsePageModel model = new SXResponsePageModel();
		model.page = ConvertUtils.toInt(resultset.get("page"));
		model.limit = ConvertUtils.toInt(resultset.get("limit"));
		model.count = ConvertUtils.toInt(resultset.get("count"));
		model.total = ConvertUtils.toInt(resultset.get("total"));
		model.start = ConvertUtils.toLong(resultset.get("start"));
		model.end = ConvertUtils.toLong(resultset.get("end"));
		model.advuptime = ConvertUtils.toLong(resultset.get("advuptime"));
		model.newid = ConvertUtils.toLong(resultset.get("newid"));
		model.fail = ConvertUtils.toInt(resultset.get("fail"));
		model.exits = ConvertUtils.toInt(resultset.get("exits"));
        model.version = ConvertUtils.toLong(resultset.get("version"));
		return model;
	}

	/**
	 * getPageSize and pageSize both return limit, and total and getTotalCount both return total,
	 * so both PageInfo naming styles give the same answers.
	 */
	@Override
	public int getPageSize() {
		return limit;
	}

	@Override
	public int total() {
		return total;
	}

	@Override
	public int pageSize() {
		return limit;
	}

	@Override
	public int getTotalCount() {
		return total;
	}
}
