/*
 * Assigns MusicHeadView's six @BindView fields from the inflated header layout and clears them on
 * unbind. Each lookup requires the id to exist in source and the view to match the field's type,
 * reporting the quoted field name otherwise. A binding can be unbound only once.
 */
package com.yixia.xkx.ui.music.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yixia.xiaokaxiu.R;

public class MusicHeadView_ViewBinding implements Unbinder {
  private MusicHeadView target;

  @UiThread
  public MusicHeadView_ViewBinding(MusicHeadView target, View source) {
    this.target = target;

    // MusicHeadView.setupViews reads mIvMusicCover's layout params right after binding, so this
    // field must be filled before then.
    target.mIvMusicCover = Utils.findRequiredViewAsType(source, R.id.iv_music_cover, "field 'mIvMusicCover'", ImageView.class);
    target.mIvMusicIcon = Utils.findRequiredViewAsType(source, R.id.iv_music_icon, "field 'mIvMusicIcon'", ImageView.class);
    target.mTvMusicOriginator = Utils.findRequiredViewAsType(source, R.id.tv_music_originator, "field 'mTvMusicOriginator'", TextView.class);
    target.mIvPlayIcon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'mIvPlayIcon'", ImageView.class);
    target.mRlMusicPlayModule = Utils.findRequiredViewAsType(source, R.id.rl_music_play_module, "field 'mRlMusicPlayModule'", RelativeLayout.class);
    target.mTvTimeAndParticipate = Utils.findRequiredViewAsType(source, R.id.tv_time_and_participate, "field 'mTvTimeAndParticipate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicHeadView target = this.target;
    // target is nulled before the fields, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMusicCover = null;
    target.mIvMusicIcon = null;
    target.mTvMusicOriginator = null;
    target.mIvPlayIcon = null;
    target.mRlMusicPlayModule = null;
    target.mTvTimeAndParticipate = null;
  }
}
