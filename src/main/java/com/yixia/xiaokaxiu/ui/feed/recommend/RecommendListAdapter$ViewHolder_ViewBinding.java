/*
 * Fills all six view fields of RecommendListAdapter.ViewHolder from the inflated card, checking
 * that each view exists and has the right type. Unbind nulls them again so the holder stops
 * referencing the views, and it may be called only once.
 */
package com.yixia.xiaokaxiu.ui.feed.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.widget.ResizeImageView;

public class RecommendListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendListAdapter.ViewHolder target;

  @UiThread
  public RecommendListAdapter$ViewHolder_ViewBinding(RecommendListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The cover must be a ResizeImageView, not just any ImageView, because bindItem calls
    // setAspectRatio on it.
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.id_covert_imageView, "field 'mCoverImageView'", ResizeImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_title_textView, "field 'mTitleTextView'", TextView.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.id_avatar_imageView, "field 'mAvatarImageView'", ImageView.class);
    target.mNickNameTextView = Utils.findRequiredViewAsType(source, R.id.id_nickName_textView, "field 'mNickNameTextView'", TextView.class);
    target.mCreateAtTextView = Utils.findRequiredViewAsType(source, R.id.id_createAt_textView, "field 'mCreateAtTextView'", TextView.class);
    // A missing or mistyped view throws here with a message naming the field, so every id in the
    // layout must match.
    target.mPraiseNumTextView = Utils.findRequiredViewAsType(source, R.id.id_praise_num_textView, "field 'mPraiseNumTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendListAdapter.ViewHolder target = this.target;
    // The binder is one-shot: a repeat call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImageView = null;
    target.mTitleTextView = null;
    target.mAvatarImageView = null;
    target.mNickNameTextView = null;
    target.mCreateAtTextView = null;
    target.mPraiseNumTextView = null;
  }
}
