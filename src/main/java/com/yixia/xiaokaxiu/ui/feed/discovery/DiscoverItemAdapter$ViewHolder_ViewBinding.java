/*
 * Looks up the cover ImageView in the inflated item and assigns it to the holder's field; unbind
 * clears that field and may be called only once.
 */
package com.yixia.xiaokaxiu.ui.feed.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yixia.xiaokaxiu.R;

public class DiscoverItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscoverItemAdapter.ViewHolder target;

  @UiThread
  public DiscoverItemAdapter$ViewHolder_ViewBinding(DiscoverItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails with an error naming the field if the view is missing or is not an ImageView.
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.id_covert_imageView, "field 'mCoverImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImageView = null;
  }
}
