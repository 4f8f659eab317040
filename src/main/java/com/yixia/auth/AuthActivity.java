/*
 * Abstract base screen that shows the auth layout and then passes the launching intent's extras to
 * a subclass through handleArguments. initView runs before initArguments, so the progress bar
 * already exists when a subclass handles its arguments. onDestroy cancels any auth task and clears
 * the started and finished flags.
 */
package com.yixia.auth;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.yixia.commonlib.R;

import unnamed.AuthListener;
import unnamed.AuthTask;

public abstract class AuthActivity extends AppCompatActivity implements AuthListener {
    private Context context;
    private ProgressBar progressBar;
    private AuthTask authTask;
    private boolean authStarted = false;
    private boolean authFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        initArguments();
    }

    protected void initView() {
        setContentView(R.layout.activity_auth);
        progressBar = (ProgressBar) findViewById(R.id.auth_bar);
    }

    protected void initArguments() {
        // getExtras returns null when the intent carries no extras, so handleArguments
        // implementations must accept null.
        Bundle bundle = getIntent().getExtras();
        handleArguments(bundle);
    }

    protected abstract void handleArguments(Bundle arguments);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authTask != null)
            authTask.cancel();
        authStarted = false;
        authFinished = false;
    }
}
