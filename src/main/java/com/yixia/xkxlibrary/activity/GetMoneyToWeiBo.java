/*
 * Screen that withdraws money from the member's wallet to their Weibo wallet. On start it fetches
 * the Weibo profile from the Weibo users API and loads the wallet through WalletTask, which stores
 * walletBean, today's withdrawal limit and the phone number. InputWatcher selects the submit
 * button only once an amount and a code of at least four characters are entered, and onClick
 * submits only while the button is selected. The SMS countdown runs through the handler: each
 * message 17 updates the label and schedules the next second. Switching accounts launches
 * WBAuthActivity for result, then binds the new account and reloads the profile.
 */
package com.yixia.xkxlibrary.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xkxlibrary.R;
import com.yixia.xkxlibrary.activity.third.WBAuthActivity;
import com.yixia.xkxlibrary.bean.OutOrderBean;
import com.yixia.xlibrary.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.play.bean.EventBusWalletBean;
import tv.garvoza.play.bean.WalletBean;

import unnamed.EventBusHelper;
import unnamed.HttpUtil;
import unnamed.LoadingDialog;
import unnamed.NetworkUtil;
import unnamed.SmsCodeTask;
import unnamed.ToastUtils;
import unnamed.WalletTask;
import unnamed.WeiboBindTask;
import unnamed.WithdrawTask;

public class GetMoneyToWeiBo extends BaseActivity {

    private TextView nicknameText;

    private EditText amountEdit;
    private TextView phoneNumText;
    private EditText smsCodeEdit;
    private TextView smsVerifyText;
    private TextView hintText;
    private SimpleDraweeView avatarView;
    private Button submitButton;
    private ScrollView scrollView;
    private LoadingDialog loadingDialog;
    private Dialog confirmDialog;
    /**
     * Null until a wallet load with result 1 and refreshUI true; while null, submitWithdraw skips
     * the daily-limit check.
     */
    private WalletBean walletBean;
    /**
     * Message 17 carries the remaining countdown seconds in obj, and message 18 scrolls the form
     * to the bottom. Returning false lets the Handler's own handleMessage run as well, which this
     * anonymous Handler leaves empty.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 17) {
                updateCountdown(Integer.valueOf(msg.obj.toString()));
            } else if (msg.what == 18) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            } else if(msg.what == 17) {
                scrollView.fullScroll(View.FOCUS_UP);
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_getmoneytoweibo;
    }

    @Override
    protected String getTitleText() {
        return "提现到微博钱包";
    }

    @Override
    protected void bindViews() {
        nicknameText = (TextView) findViewById(R.id.tv_wb_nickname);
        hintText = (TextView) findViewById(R.id.tv_hint);
        avatarView = (SimpleDraweeView) findViewById(R.id.iv_head);
        amountEdit = (EditText) findViewById(R.id.et_num);
        phoneNumText = (TextView) findViewById(R.id.phone_num_tv);
        smsCodeEdit = (EditText) findViewById(R.id.sms_verify_et);
        smsVerifyText = (TextView) findViewById(R.id.sms_verify_tv);
        submitButton = (Button) findViewById(R.id.btn_getmoney);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
    }

    @Override
    protected void initData() {
        // The soft keyboard starts hidden; the two loads that follow are asynchronous and fill the
        // views when they finish.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initTitleBar();
        loadWeiboInfo();
        loadWallet(true);

        // Created after the loads are started; it is used only by the account-switch flow, which
        // checks it for null.
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void bindListeners() {
        InputWatcher inputWatcher = new InputWatcher();
        amountEdit.addTextChangedListener(inputWatcher);
        smsCodeEdit.addTextChangedListener(inputWatcher);
        smsVerifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });
        amountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll runs 200 ms after the tap rather than at once.
                handler.sendEmptyMessageDelayed(18, 200);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_getmoney) {
            // The selected state is set by InputWatcher, so a tap with an empty amount or a short
            // code does nothing.
            if (submitButton.isSelected()) {
                submitWithdraw();
            }
        }
    }

    private void initTitleBar() {
        titleBar.setLeftButton(R.drawable.btn_back);
        titleBar.setRightPublishButton("更换账户", R.color.app_default_orange_p, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Member type 0 gets a toast saying a member logged in with Weibo cannot switch
                // Weibo accounts, and no dialog.
                if(MemberBean.getInstance().getType() == 0) {
                    ToastUtils.show(GetMoneyToWeiBo.this, "您当前使用微博登录，不能切换微博账户");
                } else {
                    showSwitchAccountDialog();
                }
            }

        });
    }

    private void loadWeiboInfo() {
        new AsyncTask<Void, Void, String>() {
            private LoadingDialog waitDialog;

            @Override
            protected String doInBackground(Void... voids) {
                // Token and uid come from the current MemberBean, so after bindWeibo updates the
                // member this call shows the new account.
                String url = "https://api.weibo.com/2/users/show.json?access_token=" + MemberBean.getInstance().getWeibo_token() + "&uid=" + MemberBean.getInstance().getWeibo_openid();
                byte[] response = HttpUtil.get(url);
                String result = null;
                // A null or empty body becomes null, which onPostExecute treats as failure. A
                // non-empty body is decoded with the platform default charset.
                if (response != null && response.length != 0) {
                    result = new String(response);
                }
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // waitDialog is safe to dismiss here because onPreExecute, which creates it, runs
                // on the main thread before the background work.
                waitDialog.dismiss();
                if (s == null) {
                    ToastUtils.show(GetMoneyToWeiBo.this, "获取微博账户失败，请稍后再试");
                    // The screen cannot work without the Weibo account, so failure closes the
                    // activity.
                    finish();
                } else {
                    showUserInfo(s);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                waitDialog = new LoadingDialog(context);
                waitDialog.setMessage("正在获取微博信息");
                waitDialog.show();
            }
        }.execute();
    }

    private void showUserInfo(String s) {
        try {
            JSONObject json = new JSONObject(s);
            // Missing fields leave the current nickname or avatar unchanged. A parse error is only
            // logged.
            if (json.has("name")) {
                nicknameText.setText(json.getString("name"));
            }
            if (json.has("avatar_large")) {
                avatarView.setImageURI(Uri.parse(json.getString("avatar_large")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showSwitchAccountDialog() {
        // Built once and reused on later taps.
        if (confirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("确定更换微博账户吗");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (loadingDialog != null) {
                        loadingDialog.setMessage("请稍后...");
                        loadingDialog.show();
                    }
                    Intent intent = new Intent(context, WBAuthActivity.class);
                    // 19 is the request code that onActivityResult matches before binding.
                    startActivityForResult(intent, 19);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            confirmDialog = builder.create();
        }
        confirmDialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loading dialog shown before launching authorization is closed on every result,
        // including a cancel.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (resultCode == RESULT_OK && requestCode == 19) {
            bindWeibo(data);
        }
    }
    private void bindWeibo(Intent data) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage("正在绑定...");
        dialog.show();
        new WeiboBindTask() {
            @Override
            public void onResult(boolean success, String msg, MemberBean memberBean) {
                dialog.dismiss();
                if (success) {
                    loadWeiboInfo();
                } else {
                    ToastUtils.show(GetMoneyToWeiBo.this, msg);
                }
            }

        }.execute(MemberBean.getInstance().getMemberid() + "", data.getStringExtra("openid"), data.getStringExtra("token"), data.getStringExtra("refreshtoken"), data.getStringExtra("refreshtime"));
    }

    private void submitWithdraw() {
        // Checks run in order and stop at the first failure. The length thresholds (at least 1 for
        // the amount, at least 4 for the code) match InputWatcher's.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.show(context, "网络错误，请检查网络");
        } else if (amountEdit.getText().toString().length() < 1) {
            ToastUtils.show(context, "请输入有效的提现金额");
        } else if (smsCodeEdit.getText().toString().length() < 4) {
            ToastUtils.show(context, "请输入有效的验证码");
        } else if(walletBean != null && Integer.valueOf(amountEdit.getText().toString()) > walletBean.getExchangeday()) {
            ToastUtils.show(context, "提现超额");
            amountEdit.setText("");
        } else {
            final LoadingDialog dialog = new LoadingDialog(context);
            dialog.setMessage("正在提现...");
            dialog.show();
            new WithdrawTask() {
                @Override
                public void onResult(boolean success, OutOrderBean orderBean) {
                    dialog.dismiss();
                    // A null order bean only dismisses the dialog and shows nothing.
                    if (orderBean != null) {
                        if (success && orderBean.getResult() == 1) {
                            // Called with false because the activity is finishing: this only
                            // broadcasts the new balances and leaves the views alone.
                            loadWallet(false);
                            ToastUtils.show(GetMoneyToWeiBo.this.context, orderBean.getMsg());
                            finish();
                        } else {
                            ToastUtils.show(GetMoneyToWeiBo.this.context, orderBean.getMsg());
                        }
                    }
                }
            }.execute(MemberBean.getInstance().getMemberid(), MemberBean.getInstance().getWeibo_openid(), "一直播", 4, Integer.valueOf(amountEdit.getText().toString()) * 100, MemberBean.getInstance().getMobile(), smsCodeEdit.getText().toString(), NetworkUtil.getDeviceId(context), "我的账户", MemberBean.getInstance().getCountry() + "");
        }


    }
    private void sendSmsCode() {
        Message msg = Message.obtain();
        // The countdown starts at 59 before the request is sent, so the label is disabled at once.
        msg.obj = 59;
        msg.what = 17;
        handler.sendMessage(msg);
        new SmsCodeTask() {
            @Override
            public void onResult(boolean success, String err, String text) {
                // The returned message is toasted on success as well as on failure.
                ToastUtils.show(GetMoneyToWeiBo.this.context, err);
                if (!success) {
                    // Pending countdown messages are dropped and -1 restores the clickable label
                    // immediately.
                    handler.removeMessages(17);
                    updateCountdown(-1);
                }
            }

        }.execute(MemberBean.getInstance().getMobile(), "2", "" + MemberBean.getInstance().getCountry());
    }

    private void updateCountdown(int seconds) {
        // Example: 59 shows a 59-second wait and schedules 58 after 998 ms, and so on down to 1,
        // which schedules 0. At 0 the view becomes clickable again, the original label returns,
        // and no further message is sent.
        smsVerifyText.setClickable(seconds < 1);
        smsVerifyText.setText(seconds < 1 ? "获取验证码" : String.format("%d秒后可重新获取", seconds));
        if (seconds > 0) {
            Message msg = Message.obtain();
            msg.what = 17;
            msg.obj = seconds - 1;
            handler.sendMessageDelayed(msg, 998);
        }
    }

    /**
     * refreshUI is true only for the initial load from initData.
     */
    private void loadWallet(final boolean refreshUI) {
        new WalletTask() {
            @Override
            public void onResult(WalletBean data, boolean isshan) {
                if (data != null) {
                    if (data.getResult() == 1) {
                        // Every successful load posts the diamond, gold coin and total cash
                        // balances as strings on the event bus, whether or not the UI is
                        // refreshed.
                        EventBusHelper.getDefault().post(new EventBusWalletBean(515, String.valueOf(data.getDiamond()), String.valueOf(data.getGoldcoin()), String.valueOf(data.getTotalcash())));

                        if (refreshUI) {
                            walletBean = data;
                            // Shows today's withdrawable amount in yuan. submitWithdraw compares
                            // the entered amount against this limit.
                            hintText.setText("今日可提现：" + walletBean.getExchangeday() + "元");
                            phoneNumText.setText(MemberBean.getInstance().getMobile());
                        }
                    } else {
                        // A null result shows nothing, while a non-1 result shows a failure toast.
                        ToastUtils.show(GetMoneyToWeiBo.this.context, "获取钱包信息失败，请稍后再试");
                    }


                }
            }


        }.execute(MemberBean.getInstance().getMemberid(), NetworkUtil.getDeviceId(context));
    }

    /**
     * Shared by both inputs, so either edit re-evaluates the pair.
     */
    class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The submit button is selected only when the amount is non-empty and the code has at
            // least four characters, which is the same rule submitWithdraw enforces.
            if (amountEdit.getText().toString().length() > 0 && smsCodeEdit.getText().toString().length() > 3) {
                submitButton.setSelected(true);
            } else {
                submitButton.setSelected(false);
            }
        }
    }
}
