/*
 * Lists reward wallet records with title, date, signed amount and a status label whose colour
 * depends on the status code. A load-more footer is added in the constructor, and the divider line
 * is hidden on the row that ends the list.
 */
package com.yixia.xiaokaxiu.adapters.reward;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.reward.RewardWalletListModel;

import java.text.SimpleDateFormat;
import java.util.List;

import unnamed.DeviceUtil;
import unnamed.LoadMoreFooter;

public class RewardWalletAdapter extends BaseQuickAdapter<RewardWalletListModel.RewardWalletListItemModel, BaseViewHolder> {

    /**
     * Formats dates without a time part; one instance serves every row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public RewardWalletAdapter(List data) {
        super(R.layout.item_reward_wallet_layout, data);
        setLoadMoreView(new LoadMoreFooter());
    }


    @Override
    protected void convert(BaseViewHolder helper, RewardWalletListModel.RewardWalletListItemModel item) {
        bindWalletItem(helper, item);
    }

    protected void bindWalletItem(BaseViewHolder holder, RewardWalletListModel.RewardWalletListItemModel item) {
        if (item == null || holder == null) {
            return;
        }
        holder.setText(R.id.title, item.getOrder_title());
        // updatetime is in seconds. Multiplying by 1000L makes the product a long, so large second
        // values can't overflow an int before formatting.
        holder.setText(R.id.date, dateFormat.format(item.getUpdatetime() * 1000L));
        StringBuilder st = new StringBuilder();
        // Status 0 shows as income and any other status as an outgoing amount, so status 1 with
        // money 1234.5 gives "- ¥ 1,234.50".
        if (item.getStatus() == 0) {
            st.append("+ ¥ ");
        }else {
            st.append("- ¥ ");
        }
        holder.setText(R.id.money, st.append(String.format("%,.2f", item.getMoney())).toString());

        // The status text is set only when the truncated name is non-empty. Otherwise the view
        // is cleared.
        if (!TextUtils.isEmpty(DeviceUtil.truncate(item.getStatus_name(), 6))) {
            holder.setText(R.id.status, DeviceUtil.truncate(item.getStatus_name(), 6));
        } else {
            holder.setText(R.id.status, "");
        }
        // Statuses 0 and 2 share a translucent white, status 1 has its own colour, and any other
        // code falls to the third colour.
        switch (item.getStatus()) {
            case 0:
            case 2:
                holder.setTextColor(R.id.status, Color.parseColor("#7fffffff"));
                break;
            case 1:
                holder.setTextColor(R.id.status, Color.parseColor("#33c57f"));
                break;
            default:
                holder.setTextColor(R.id.status, Color.parseColor("#ff2970"));
                break;
        }

        // For a five-item list the line is hidden on the row at layout position 5. For a one-item
        // list it is hidden on that item's row.
        if (getData().size() == 1 || getData().size() == holder.getLayoutPosition()) {
            holder.setVisible(R.id.line, false);
        } else {
            holder.setVisible(R.id.line, true);
        }
    }
}
