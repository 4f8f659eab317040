/*
 * Models a response as BaseResult plus a context string and a list of WaitCashInfo items. Each
 * item bundles display text, an icon string, four double amounts, two int flags and a tips string;
 * the class only stores these values and computes or checks nothing.
 */
package com.yixia.xiaokaxiu.net.data;

import com.yixia.xiaokaxiu.net2.data.BaseResult;

import java.util.List;

public class WaitCashResult extends BaseResult{
    private String context;
    /**
     * Unlike the wallet result, data here is the list itself rather than a wrapper object; it is
     * null until set.
     */
    private List<WaitCashInfo> data;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public List<WaitCashInfo> getData() {
        return data;
    }

    public void setData(List<WaitCashInfo> data) {
        this.data = data;
    }

    /**
     * Inner, not static, so each item needs an enclosing WaitCashResult instance.
     */
    public class WaitCashInfo {
        private int item_id;
        private String item_name;
        private String item_desc;
        private String item_icon;
        /**
         * Doubles are inexact in binary: 0.1 + 0.2 is 0.30000000000000004, which matters when
         * money is compared with real_money or with the limits.
         */
        private double money;
        private double real_money;
        /**
         * No code here checks that min_cash_money <= max_cash_money or that an amount lies between
         * them; both default to 0.0.
         */
        private double min_cash_money;
        private double max_cash_money;
        /**
         * An int rather than a boolean, 0 until set; nothing here restricts it to 0 or 1.
         */
        private int is_can_cash;
        private String limit_tips;
        /**
         * Mutable through setSelected, so callers can change it on an item after construction;
         * nothing here keeps it set on only one item in the list.
         */
        private int selected;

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

        public String getItem_desc() {
            return item_desc;
        }

        public void setItem_desc(String item_desc) {
            this.item_desc = item_desc;
        }

        public String getItem_icon() {
            return item_icon;
        }

        public void setItem_icon(String item_icon) {
            this.item_icon = item_icon;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public double getReal_money() {
            return real_money;
        }

        public void setReal_money(double real_money) {
            this.real_money = real_money;
        }

        public double getMin_cash_money() {
            return min_cash_money;
        }

        public void setMin_cash_money(double min_cash_money) {
            this.min_cash_money = min_cash_money;
        }

        public double getMax_cash_money() {
            return max_cash_money;
        }

        public void setMax_cash_money(double max_cash_money) {
            this.max_cash_money = max_cash_money;
        }

        public int getIs_can_cash() {
            return is_can_cash;
        }

        public void setIs_can_cash(int is_can_cash) {
            this.is_can_cash = is_can_cash;
        }

        public String getLimit_tips() {
            return limit_tips;
        }

        public void setLimit_tips(String limit_tips) {
            this.limit_tips = limit_tips;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }

}
