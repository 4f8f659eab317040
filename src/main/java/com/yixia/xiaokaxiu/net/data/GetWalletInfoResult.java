/*
 * Models a wallet response as BaseResult plus a context string and a data object with two binding
 * flags, four amounts and a list of rows. Each row carries a datatype and a DataInfo, and each
 * DataInfo in turn holds a Link. getItemType on a row returns its datatype, so a multi-item
 * adapter from the BaseRecyclerViewAdapterHelper library can pick a layout for each row. Every
 * nested class is inner, not static, so each one needs an outer GetWalletInfoResult instance to
 * exist.
 */
package com.yixia.xiaokaxiu.net.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yixia.xiaokaxiu.net2.data.BaseResult;

import java.util.List;

public class GetWalletInfoResult extends BaseResult {
    private String context;
    private GetWalletData data;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public GetWalletData getData() {
        return data;
    }

    public void setData(GetWalletData data) {
        this.data = data;
    }

    public class GetWalletData {
        private boolean if_bind_pay;
        private boolean if_bind_phone;
        /**
         * The amounts are binary doubles, so arithmetic on them is inexact: 0.1 + 0.2 gives
         * 0.30000000000000004. Nothing here relates balance to the other three sums.
         */
        private double balance;
        private double allmoney;
        private double finishmoney;
        private double waitmoney;
        /**
         * Null until set; each element is one adapter row whose item type follows its datatype.
         */
        private List<ListData> list;

        public boolean isIf_bind_pay() {
            return if_bind_pay;
        }

        public void setIf_bind_pay(boolean if_bind_pay) {
            this.if_bind_pay = if_bind_pay;
        }

        public boolean isIf_bind_phone() {
            return if_bind_phone;
        }

        public void setIf_bind_phone(boolean if_bind_phone) {
            this.if_bind_phone = if_bind_phone;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getAllmoney() {
            return allmoney;
        }

        public void setAllmoney(double allmoney) {
            this.allmoney = allmoney;
        }

        public double getFinishmoney() {
            return finishmoney;
        }

        public void setFinishmoney(double finishmoney) {
            this.finishmoney = finishmoney;
        }

        public double getWaitmoney() {
            return waitmoney;
        }

        public void setWaitmoney(double waitmoney) {
            this.waitmoney = waitmoney;
        }

        public List<ListData> getList() {
            return list;
        }

        public void setList(List<ListData> list) {
            this.list = list;
        }
    }

    /**
     * An inner class that implements MultiItemEntity, so a list of rows can feed a multi-type
     * adapter directly.
     */
    public class ListData implements MultiItemEntity {
        private int datatype;
        private DataInfo datainfo;

        public int getDatatype() {
            return datatype;
        }

        public void setDatatype(int datatype) {
            this.datatype = datatype;
        }

        public DataInfo getDatainfo() {
            return datainfo;
        }

        public void setDatainfo(DataInfo datainfo) {
            this.datainfo = datainfo;
        }

        /**
         * Returns datatype unchanged, so a row with datatype 2 reports item type 2, the value of
         * TYPE_VIDEO_TASK.
         */
        @Override
        public int getItemType() {
            return datatype;
        }

        /**
         * These are the named datatype values; any other value, including the default 0, matches
         * none of the three constants.
         */
        public static final int TYPE_REWARD = 1;
        public static final int TYPE_VIDEO_TASK = 2;
        public static final int TYPE_VIDEO_NO_TASK = 3;
    }

    public class DataInfo {
        private int item_id;
        private String item_name;
        private String item_icon;
        private String item_desc;
        /**
         * Null until set, and getLink returns that null unchanged.
         */
        private Link link;


        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_icon() {
            return item_icon;
        }

        public void setItem_icon(String item_icon) {
            this.item_icon = item_icon;
        }

        public String getItem_desc() {
            return item_desc;
        }

        public void setItem_desc(String item_desc) {
            this.item_desc = item_desc;
        }

        public Link getLink() {
            return link;
        }

        public void setLink(Link link) {
            this.link = link;
        }
    }


    /**
     * Holds an int t and a String d with plain accessors; this code gives neither field a meaning
     * or a range.
     */
    public class Link {
        private int t;
        private String d;

        public int getT() {
            return t;
        }

        public void setT(int t) {
            this.t = t;
        }

        public String getD() {
            return d;
        }

        public void setD(String d) {
            this.d = d;
        }
    }
}
