package com.yixia.xlibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.yixia.xlibrary.R;
import com.yixia.xlibrary.view.HeaderView;

/**
 * Base screen of the live libraries: sets the layout, puts the title in the optional header
 * (header_view, kept as titleBar), then runs the hooks for views, data and listeners in that
 * order. Layouts hand their buttons' clicks to onClick.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected HeaderView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        titleBar = (HeaderView) findViewById(R.id.header_view);
        if (titleBar != null) {
            titleBar.setTitle(getTitleText());
        }
        initViews();
        initData();
        initListeners();
    }

    protected abstract int getLayoutId();

    protected abstract String getTitleText();

    /** Screens that name this hook bindViews override that one instead. */
    protected void initViews() {
        bindViews();
    }

    protected void bindViews() {
    }

    protected abstract void initData();

    /** Screens that name this hook bindListeners override that one instead. */
    protected void initListeners() {
        bindListeners();
    }

    protected void bindListeners() {
    }

    public abstract void onClick(View v);
}
