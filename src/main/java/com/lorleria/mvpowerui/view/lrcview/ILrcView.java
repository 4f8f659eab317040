/*
 * Lets a lyric view take rows and seek to a playback time.
 */
package com.lorleria.mvpowerui.view.lrcview;

import com.lorleria.mvpowerui.view.lrcview.impl.LrcRow;

import java.util.List;

public interface ILrcView {
    void setLrc(List<LrcRow> lrcRows);
	void seekLrcToTime(long time);
}
