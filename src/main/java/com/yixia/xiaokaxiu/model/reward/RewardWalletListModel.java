package com.yixia.xiaokaxiu.model.reward;

import java.io.Serializable;
import java.util.List;

/** A page of the wallet's records: each record's title, status (0 = money in) with its name, amount and update time (seconds). */
public class RewardWalletListModel implements Serializable {
    private List<RewardWalletListItemModel> list;

    public List<RewardWalletListItemModel> getList() {
        return list;
    }

    public static class RewardWalletListItemModel implements Serializable {
        private int status;
        private String status_name;
        private String order_title;
        private long updatetime;
        private float money;

        public int getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getOrder_title() {
            return order_title;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public float getMoney() {
            return money;
        }
    }
}
