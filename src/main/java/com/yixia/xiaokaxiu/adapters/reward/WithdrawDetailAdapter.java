/*
 * Binds withdrawal and income records to list rows and groups them under month headers. convert
 * reads each record's nested data object and shows a month header only when the record starts a
 * new month compared with the row above. It then fills in the description, the time, the signed
 * amount and a status label. The status label comes either from the server's remark text or from a
 * numeric status code, and statusType, set through setStatusType, chooses which.
 */
package com.yixia.xiaokaxiu.adapters.reward;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.net.data.GetCashDetailResult;

import java.util.List;

import unnamed.LoadMoreFooter;
import unnamed.DateFormatter;
import unnamed.MoneyFormatter;

public class WithdrawDetailAdapter extends BaseQuickAdapter<GetCashDetailResult.CashDetailInfo,WithdrawDetailAdapter.DetailViewHolder> {

    /**
     * Chooses where the status label comes from. A value of 1 shows the remark text; any other
     * value, including the default 0, maps the numeric status code to a fixed string.
     */
    private int statusType;

    public WithdrawDetailAdapter(List<GetCashDetailResult.CashDetailInfo> data){
        super(R.layout.item_withdraw_detail_layout,data);
        setLoadMoreView(new LoadMoreFooter());
    }

    @Override
    protected void convert(DetailViewHolder holder, GetCashDetailResult.CashDetailInfo item) {
        if(item == null)return;
        GetCashDetailResult.DataInfo cashInfo = item.getDatainfo();
        if(cashInfo == null)return;
        int position =  holder.getLayoutPosition();
        // The header is decided by comparing formatted month strings with the previous element of
        // mData. For example, records from March, March and February show a header on the first
        // and third rows only. A missing previous record also forces a header.
        if(position == 0){
            holder.monthView.setVisibility(View.VISIBLE);
            // The long literal makes the scaled timestamp a long before it reaches the formatter.
            holder.monthView.setText(DateFormatter.formatMonth(cashInfo.getCreatetime()*1000l));
        }else{
            GetCashDetailResult.CashDetailInfo prevItem = mData.get(position-1);
            GetCashDetailResult.DataInfo prevInfo = prevItem == null ? null : prevItem.getDatainfo();
            String month = prevInfo == null ? null : DateFormatter.formatMonth(prevInfo.getCreatetime()*1000l);
            String month2 = DateFormatter.formatMonth(cashInfo.getCreatetime()*1000l);
            if(month == null || !month.equals(month2)){
                holder.monthView.setVisibility(View.VISIBLE);
                holder.monthView.setText(DateFormatter.formatMonth(cashInfo.getCreatetime()*1000l));
            }else{
                holder.monthView.setVisibility(View.GONE);
            }
        }
        holder.styleView.setText(cashInfo.getItem_desc());
        holder.timeView.setText(DateFormatter.formatTime(cashInfo.getCreatetime()*1000l));
        double money = cashInfo.getMoney();
        String moneyStr = MoneyFormatter.format(money);
        // Only positive amounts get an explicit plus sign; zero and negative amounts keep the
        // formatter's text as is.
        if(money > 0){
            moneyStr = "+"+moneyStr;
        }
        holder.moneyView.setText(moneyStr);
        if(statusType == 1){
            String statusStr = cashInfo.getStatus_remark();
            holder.progressView.setText(statusStr);
        }else{
            // Status 1 is complete, 0 is in progress and -2 is frozen; every other code falls
            // through to failed.
            if(cashInfo.getStatus()==1){
                holder.progressView.setText(R.string.withdraw_detail_complete);
            }else if(cashInfo.getStatus() ==0){
                holder.progressView.setText(R.string.withdraw_detail_ing);
            }else if(cashInfo.getStatus()==-2){
                holder.progressView.setText(R.string.withdraw_detail_freeze);
            }else{
                holder.progressView.setText(R.string.withdraw_detail_failed);
            }
        }
    }

    public void setStatusType(int statusType){
        this.statusType = statusType;
    }

    class DetailViewHolder extends BaseViewHolder{
        private TextView monthView;
        private TextView styleView;
        private TextView timeView;
        private TextView moneyView;
        private TextView progressView;

        public DetailViewHolder(View view){
            super(view);
            monthView = view.findViewById(R.id.tv_time_month);
            styleView = view.findViewById(R.id.tv_style);
            timeView = view.findViewById(R.id.tv_time_detail);
            moneyView = view.findViewById(R.id.tv_money);
            progressView = view.findViewById(R.id.tv_progress);
        }
    }
}
