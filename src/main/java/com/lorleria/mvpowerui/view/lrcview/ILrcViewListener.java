/*
 * Callback for when a lyric view is seeked to a row.
 */
package com.lorleria.mvpowerui.view.lrcview;

import com.lorleria.mvpowerui.view.lrcview.impl.LrcRow;

public interface ILrcViewListener {

	void onLrcSeeked(int newPosition, LrcRow row);
}
