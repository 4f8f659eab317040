/*
 * Model half of the music homepage pair; it only hands its MusicHomepageView to BaseModel2.
 */
package com.yixia.xkx.ui.music;

import com.zalvovel.mvp.BaseModel2;

public class MusicHomepagePresenter extends BaseModel2<MusicHomepageView> {

	public MusicHomepagePresenter(MusicHomepageView musicHomepageView) {
		super(musicHomepageView);
	}
}
