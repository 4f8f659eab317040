package com.yixia.xlibrary.base;

import android.content.Context;

/** The live framework's fragment screen base, with the title hook and context under this library's names. */
public abstract class BaseFragmentActivity extends tv.garvoza.base.base.BaseFragmentActivity {
    protected Context context = this;

    protected abstract String getTitleText();

    @Override
    protected String getHeaderTitle() {
        return getTitleText();
    }
}
