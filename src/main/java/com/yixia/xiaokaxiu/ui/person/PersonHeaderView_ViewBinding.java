/*
 * Connects PersonHeaderView's annotated fields and click handlers to the views of one inflated
 * layout. The constructor looks each id up in source, casts it to the declared type and assigns it
 * to the target's field. For the five clickable ids it also installs a DebouncingOnClickListener
 * that forwards to the matching handler, and it keeps that view in a field of its own. unbind
 * reverses all of this: it nulls the target fields, detaches those listeners and drops the
 * references. It may run only once.
 */
package com.yixia.xiaokaxiu.ui.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yixia.xiaokaxiu.R;

public class PersonHeaderView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private PersonHeaderView target;

  /**
   * Kept only so unbind can remove the listener after the target's matching field has been nulled.
   */
  private View attentionNumView;

  private View fansNumView;

  private View praiseNumView;

  private View attentionButtonView;

  private View weiboView;

  @UiThread
  public PersonHeaderView_ViewBinding(PersonHeaderView target, View source) {
    this.target = target;

    // Reused for each clickable id: it is looked up once, cast into the target field, stored, and
    // then given its listener.
    View view;
    // The description string goes into the error ButterKnife raises when the id is missing or has
    // another type, so it has to name the field.
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImageView'", ImageView.class);
    target.mLevelTypeImageView = Utils.findRequiredViewAsType(source, R.id.iv_v_type, "field 'mLevelTypeImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTextView'", TextView.class);
    target.mLocationTextView = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mLocationTextView'", TextView.class);
    // Lookup and cast are split so the uncast view can also receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_attention_num, "field 'mAttentionNumTextView' and method 'startFollowClickEventTask'");
    target.mAttentionNumTextView = Utils.castView(view, R.id.tv_attention_num, "field 'mAttentionNumTextView'", TextView.class);
    attentionNumView = view;
    // ButterKnife's debouncing ignores further clicks on any debounced view until the main thread
    // has run once after the first click, so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startFollowClickEventTask(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans_num, "field 'mFansNumTextView' and method 'startFansClickEventTask'");
    target.mFansNumTextView = Utils.castView(view, R.id.tv_fans_num, "field 'mFansNumTextView'", TextView.class);
    fansNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startFansClickEventTask(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_praise_num, "field 'mPraiseNumTextView' and method 'startPraseNumClickEventTask'");
    target.mPraiseNumTextView = Utils.castView(view, R.id.tv_praise_num, "field 'mPraiseNumTextView'", TextView.class);
    praiseNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startPraseNumClickEventTask(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'mAttentionButton' and method 'startAttentClickEventTask'");
    target.mAttentionButton = Utils.castView(view, R.id.tv_attention, "field 'mAttentionButton'", TextView.class);
    attentionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAttentClickEventTask(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weibo, "field 'mWeiboImageView' and method 'startWeiboClickTask'");
    target.mWeiboImageView = Utils.castView(view, R.id.iv_weibo, "field 'mWeiboImageView'", ImageView.class);
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startWeiboClickTask(v);
      }
    });
    // The description view has no handler, so only the field is assigned.
    target.mDescribeTextView = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mDescribeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonHeaderView target = this.target;
    // A second unbind fails here instead of reaching the listener views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the target's view fields are null, so updateUser must not be called on it again.
    target.mAvatarImageView = null;
    target.mLevelTypeImageView = null;
    target.mNameTextView = null;
    target.mLocationTextView = null;
    target.mAttentionNumTextView = null;
    target.mFansNumTextView = null;
    target.mPraiseNumTextView = null;
    target.mAttentionButton = null;
    target.mWeiboImageView = null;
    target.mDescribeTextView = null;

    // Removing the listeners stops later clicks from reaching a target this binding no longer
    // references.
    attentionNumView.setOnClickListener(null);
    attentionNumView = null;
    fansNumView.setOnClickListener(null);
    fansNumView = null;
    praiseNumView.setOnClickListener(null);
    praiseNumView = null;
    attentionButtonView.setOnClickListener(null);
    attentionButtonView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
  }
}
