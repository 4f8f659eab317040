/*
 * Response wrapper that adds a context string and a data object whose list can hold mixed
 * ListBaseModel items, such as the multi and topic subclasses.
 */
package com.yixia.xiaokaxiu.net2.data;

import java.util.List;

public class RecommendDataResult extends BaseResult {
    private String context;
    private RecommendDataBean data;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * RecommendDataResult.
     */
    public class RecommendDataBean {
        private List<ListBaseModel> list;

        public List<ListBaseModel> getList() {
            return list;
        }

        public void setList(List<ListBaseModel> list) {
            this.list = list;
        }
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public RecommendDataBean getData() {
        return data;
    }

    public void setData(RecommendDataBean data) {
        this.data = data;
    }
}
