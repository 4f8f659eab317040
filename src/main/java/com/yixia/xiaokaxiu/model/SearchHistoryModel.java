/*
 * Holds one search history row as three public fields with bean accessors, and builds an instance
 * from a database row given as a map of column name to string.
 */
package com.yixia.xiaokaxiu.model;

import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

public class SearchHistoryModel extends SXBaseModel {

    private static final long serialVersionUID = 6102671653502890648L;
    //创建时间
    public long createtime;
    //搜索对象昵称
    public String  searchName;
    public int memberid;

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    /**
     * Returns null for a null map; otherwise createtime and memberid are converted from strings
     * through ConvertUtils and searchName is copied as is. The declared return type is
     * SXBaseModel, so callers cast the result.
     */
    public static SXBaseModel initWithResultSet(Map<String, String> object){
        if(object==null)return null;

        SearchHistoryModel model =new SearchHistoryModel();
        model.createtime=ConvertUtils.toLongValue(object.get("createtime"));
        model.searchName=object.get("searchName");
        model.memberid=ConvertUtils.toIntValue(object.get("memberid"));
        return model;
    }


}
