package com.zalvovel.base;

import android.app.Dialog;
import android.content.Context;

import com.yixia.xiaokaxiu.R;

/**
 * Base of the app's dialogs: a plain dialog in the app's dialog theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogTheme);
    }

    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
