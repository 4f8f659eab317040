/*
 * Holds the parsed withdrawal history answer. Each list entry pairs a datatype number with a
 * DataInfo holding the time, status, description, amount and remark. The fields have no setters,
 * so they are filled reflectively when the answer is parsed. Renaming a field, including the
 * snake_case ones, breaks that match with the answer's keys.
 */
package com.yixia.xiaokaxiu.net.data;

import com.yixia.xiaokaxiu.net2.data.BaseResult;

import java.util.List;

/** Withdrawal history: one CashDetailInfo per row, its values in datainfo. */
public class GetCashDetailResult extends BaseResult {
    private String context;
    /**
     * Keeps its default of null when the answer carries no data, so callers must check it before
     * iterating.
     */
    private List<CashDetailInfo> data;

    public String getContext() {
        return context;
    }

    public List<CashDetailInfo> getData() {
        return data;
    }

    public static class CashDetailInfo {
        private int datatype;
        private DataInfo datainfo;

        public int getDatatype() {
            return datatype;
        }

        public DataInfo getDatainfo() {
            return datainfo;
        }
    }

    /**
     * Holds the values of one row. The status number and createtime's unit are taken as sent and
     * are not interpreted here.
     */
    public static class DataInfo {
        private long createtime;
        private int status;
        private String item_desc;
        private double money;
        private String status_remark;

        public long getCreatetime() {
            return createtime;
        }

        public int getStatus() {
            return status;
        }

        public String getItem_desc() {
            return item_desc;
        }

        public double getMoney() {
            return money;
        }

        public String getStatus_remark() {
            return status_remark;
        }
    }
}
