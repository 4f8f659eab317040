/*
 * Presenter for the music homepage: createModel builds a MusicHomepagePresenter wired back to this
 * object, with newPresenter kept as the overridable factory.
 */
package com.yixia.xkx.ui.music;

import android.content.Context;

import com.zalvovel.mvp.BasePresenter;
import com.zalvovel.mvp.Model;

public class MusicHomepageView extends BasePresenter {
	public MusicHomepageView(Context context) {
		super(context);
	}

	@Override
	protected Model createModel() {
		return newPresenter();
	}

	protected MusicHomepagePresenter newPresenter() {
		return new MusicHomepagePresenter(this);
	}
}
