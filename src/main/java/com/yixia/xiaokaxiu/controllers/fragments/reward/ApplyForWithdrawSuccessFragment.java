/*
 * Shows the confirmation after a withdrawal request. The amount arrives as the "moneyValue"
 * fragment argument, is read when the fragment attaches, and is formatted into a string resource
 * when the views are set up. The back button closes the host activity.
 */
package com.yixia.xiaokaxiu.controllers.fragments.reward;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.reward.ApplyForWithdrawActivity;

import unnamed.BaseFragment;

public class ApplyForWithdrawSuccessFragment extends BaseFragment {

    @BindView(R.id.tv_withdraw_content)
    TextView mWithdrawContentTxt;

    /**
     * Starts as "". If there are no arguments the field stays "", and if the argument is absent
     * getString gives null. In both cases initViews skips the text.
     */
    private String moneyValue = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_for_withdraw_success_layout;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initViews() {
        // isEmpty covers both null and "", so only a real value is formatted into the message.
        if(!TextUtils.isEmpty(moneyValue)){
            showWithdrawContent(moneyValue);
        }
    }


    @Override
    protected void initData() {
    }

    /**
     * onAttach runs before the fragment's view exists, so moneyValue is in place before views are
     * initialised.
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        if (getArguments() != null) {
            this.moneyValue = getArguments().getString("moneyValue");
        }
    }

    /**
     * Casts the host activity to ApplyForWithdrawActivity. This fragment must therefore only be
     * hosted there, or the cast throws ClassCastException.
     */
    @OnClick({R.id.iv_back})
    void clickEvent(){
        ((ApplyForWithdrawActivity)getActivity()).closeActivity();
    }

    /**
     * Fills the withdraw_success_content format string with value. Requires mWithdrawContentTxt to
     * be bound.
     */
    private void showWithdrawContent(String value){
        mWithdrawContentTxt.setText(getString(R.string.withdraw_success_content, value));
    }
}
