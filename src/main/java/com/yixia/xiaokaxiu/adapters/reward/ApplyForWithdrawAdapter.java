/*
 * Shows withdrawal amounts as a single-choice list. Amounts above maxAmount are dimmed and can't
 * be chosen.
 */
package com.yixia.xiaokaxiu.adapters.reward;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.xiaokaxiu.R;

public class ApplyForWithdrawAdapter extends BaseQuickAdapter<Double, BaseViewHolder> {

    private double maxAmount;
    /**
     * Layout position of the chosen amount. A click stores it and rebinds every row, so only one
     * row stays selected.
     */
    private int selectedPosition;


    protected ApplyForWithdrawAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, Double item) {
        bindMoneyItem(helper, item);
    }

    protected void bindMoneyItem(final BaseViewHolder holder, final Double money) {
        final TextView moneyText = holder.getView(R.id.tv_money);
        moneyText.setText(String.valueOf(money));
        if (money <= maxAmount) {
            moneyText.setAlpha(1);
        } else {
            moneyText.setAlpha(0.4f);
        }

        // A dimmed row is never marked selected, even when its position matches.
        if (selectedPosition == holder.getLayoutPosition() && moneyText.getAlpha() == 1) {
            moneyText.setSelected(true);
        } else {
            moneyText.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alpha 0.4 means the amount is above maxAmount, so the click is ignored and the
                // selection stays as it was.
                if (moneyText.getAlpha() == 0.4f) return;
                selectedPosition = holder.getLayoutPosition();
                notifyDataSetChanged();
            }
        });

    }
}
