/*
 * Looks up the RoundNumberProgress of a RecordEncodeProgressDialog by id on bind, failing if it is
 * missing or of another type, and nulls the field on unbind.
 */
package com.yixia.xkx.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvovel.widget.RoundNumberProgress;
import com.yixia.xiaokaxiu.R;

public class RecordEncodeProgressDialog_ViewBinding implements Unbinder {
  private RecordEncodeProgressDialog target;

  @UiThread
  public RecordEncodeProgressDialog_ViewBinding(RecordEncodeProgressDialog target, View source) {
    this.target = target;

    target.mRoundProgressBarView = Utils.findRequiredViewAsType(source, R.id.roundProgressBarView, "field 'mRoundProgressBarView'", RoundNumberProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordEncodeProgressDialog target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoundProgressBarView = null;
  }
}
