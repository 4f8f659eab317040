/*
 * The blocking spinner that screens show while a request runs (BaseMvpActivity and
 * UserLoginActivity create it as their managed dialog). Back cancels it, a touch outside does not.
 */
package com.yixia.xkx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.yixia.xiaokaxiu.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Shot_LoadDialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
