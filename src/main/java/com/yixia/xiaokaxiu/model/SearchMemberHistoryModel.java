/*
 * Represents one member search history row as public fields with bean accessors, and creates an
 * instance from a database row passed as a map of column name to string.
 */
package com.yixia.xiaokaxiu.model;

import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

public class SearchMemberHistoryModel extends SXBaseModel {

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
     * A null map gives null; otherwise createtime and memberid are parsed from strings through
     * ConvertUtils and searchName is taken unchanged. Callers cast the SXBaseModel result to
     * SearchMemberHistoryModel.
     */
    public static SXBaseModel initWithResultSet(Map<String, String> object){
        if(object==null)return null;

        SearchMemberHistoryModel model =new SearchMemberHistoryModel();
        model.createtime=ConvertUtils.toLongValue(object.get("createtime"));
        model.searchName=object.get("searchName");
        model.memberid=ConvertUtils.toIntValue(object.get("memberid"));
        return model;
    }


}
