package com.yixia.util;

import android.os.AsyncTask;

/** Base of the background tasks of the old helpers (an AsyncTask). */
public abstract class NewThreadTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
