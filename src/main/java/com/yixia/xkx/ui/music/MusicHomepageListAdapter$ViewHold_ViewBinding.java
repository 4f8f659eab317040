/*
 * Assigns ViewHold's cover and praise-count views from its item view, failing if either id is
 * missing or of another type, and unbind nulls both once.
 */
package com.yixia.xkx.ui.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yixia.xiaokaxiu.R;

public class MusicHomepageListAdapter$ViewHold_ViewBinding implements Unbinder {
  private MusicHomepageListAdapter.ViewHold target;

  @UiThread
  public MusicHomepageListAdapter$ViewHold_ViewBinding(MusicHomepageListAdapter.ViewHold target,
      View source) {
    this.target = target;

    // Reached through ButterKnife.bind in the ViewHold constructor, so every new holder looks both
    // views up once.
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'mTvPraiseNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicHomepageListAdapter.ViewHold target = this.target;
    // Clearing target first makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTvPraiseNum = null;
  }
}
