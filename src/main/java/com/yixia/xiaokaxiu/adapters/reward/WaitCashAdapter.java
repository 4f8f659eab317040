/*
 * Shows items awaiting withdrawal, each with a selection icon, and lets the user toggle them on
 * and off. Each row's selected flag is rebuilt on bind from selectedIds, so a selection survives
 * view recycling. selectItem and deselectItem keep selectedIds, selectedInfos and the running
 * total in step, and report the rounded total and the list to the listener after every toggle.
 * Items that can't be cashed are forced into a blocked state and ignore taps.
 */
package com.yixia.xiaokaxiu.adapters.reward;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.net.data.WaitCashResult;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.util.ArrayList;
import java.util.List;

import unnamed.MoneyFormatter;

public class WaitCashAdapter extends BaseQuickAdapter<WaitCashResult.WaitCashInfo, WaitCashAdapter.WaitCashViewHolder> {

    /**
     * Running sum of selected money, kept unrounded; only the value reported to the listener is
     * rounded.
     */
    private double selectedTotal;
    /**
     * selectedInfos and selectedIds change together, and the listener receives this same list
     * instance every time.
     */
    private List<WaitCashResult.WaitCashInfo> selectedInfos = new ArrayList<>();
    private List<Integer> selectedIds = new ArrayList<>();

    /**
     * Called without a null check, so it must not be null once a row can be tapped.
     */
    private SelectionListener selectListener;



    public interface SelectionListener {
        void onSelectionChanged(double selectedTotal, List<WaitCashResult.WaitCashInfo> selectedList);
    }

    public WaitCashAdapter(List<WaitCashResult.WaitCashInfo> data, SelectionListener listener) {
        super(R.layout.item_wait_cash, data);
        selectListener = listener;
    }

    @Override
    protected void convert(WaitCashViewHolder helper, WaitCashResult.WaitCashInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(final WaitCashViewHolder viewHolder, final WaitCashResult.WaitCashInfo info) {
        FrescoDataSubscriber.setImageString(viewHolder.icon, info.getItem_icon());
        SpannableString spanString = new SpannableString(String.format(
                mContext.getString(R.string.wait_cash_money), MoneyFormatter.format(info.getMoney())));
        // Sets the character at index 6 (up to 7) to 12 dp; the true flag means dip units. The
        // formatted string must be at least 7 characters long, or setSpan throws.
        spanString.setSpan(new AbsoluteSizeSpan(12, true), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.moneyText.setText(spanString);
        viewHolder.descText.setText(info.getItem_desc());

        String limitTips = info.getLimit_tips();

        // Selected flag values: 0 is not selected, 1 is selected, 2 is not cashable. State 2
        // overrides a stored selection.
        if (selectedIds.contains(info.getItem_id())) {
            info.setSelected(1);
        } else {
            info.setSelected(0);
        }

        if (info.getIs_can_cash() == 0) {
            info.setSelected(2);
        }

        if (TextUtils.isEmpty(limitTips)) {
            viewHolder.conditionText.setVisibility(View.GONE);
        } else {
            viewHolder.conditionText.setVisibility(View.VISIBLE);
            viewHolder.conditionText.setText(limitTips);
        }

        if (info.getSelected() == 0) {
            viewHolder.selectIcon.setImageResource(R.drawable.sel_befor_btn);
        } else if (info.getSelected() == 1){
            viewHolder.selectIcon.setImageResource(R.drawable.sel_after_btn);
        }else {
            viewHolder.selectIcon.setImageResource(R.drawable.ban_icon);
        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles according to the current flag; state 2 leaves everything unchanged.
                if (info.getSelected() == 1) {
                    deselectItem(info, viewHolder.selectIcon);
                } else if (info.getSelected() == 0) {
                    selectItem(info, viewHolder.selectIcon);
                } else if (info.getSelected() == 2){
                    return;

                }
            }
        });
    }

    /**
     * Updates the icon in place instead of rebinding. Selecting 1.5 and then 2.25 reports 3.75,
     * and deselecting the 1.5 item afterwards reports 2.25.
     */
    private void selectItem(WaitCashResult.WaitCashInfo info, ImageView viewHolder) {
        info.setSelected(1);
        viewHolder.setImageResource(R.drawable.sel_after_btn);

        double money = info.getMoney();
        selectedTotal += money;
        selectedInfos.add(info);
        selectedIds.add(info.getItem_id());
        selectListener.onSelectionChanged(MoneyFormatter.round(selectedTotal), selectedInfos);
    }

    private void deselectItem(WaitCashResult.WaitCashInfo info, ImageView viewHolder) {
        info.setSelected(0);
        viewHolder.setImageResource(R.drawable.sel_befor_btn);

        double money = info.getMoney();
        selectedTotal -= money;
        selectedInfos.remove(info);
        // Boxing the id to Integer makes remove drop that id value; a plain int argument would be
        // taken as a list index.
        selectedIds.remove(Integer.valueOf(info.getItem_id()));
        selectListener.onSelectionChanged(MoneyFormatter.round(selectedTotal), selectedInfos);
    }



    /**
     * Caches the five row views found in the item layout.
     */
    class WaitCashViewHolder extends BaseViewHolder {

        ImageView selectIcon;
        SimpleDraweeView icon;
        TextView moneyText;
        TextView descText;
        TextView conditionText;

        WaitCashViewHolder(View itemView) {
            super(itemView);

            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            descText = (TextView) itemView.findViewById(R.id.tv_describe);
            conditionText = (TextView) itemView.findViewById(R.id.tv_withdraw_condition);
        }

    }
}
