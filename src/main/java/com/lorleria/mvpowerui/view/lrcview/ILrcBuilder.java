/*
 * Turns a raw lyric string into a list of lyric rows.
 */
package com.lorleria.mvpowerui.view.lrcview;

import com.lorleria.mvpowerui.view.lrcview.impl.LrcRow;

import java.util.List;

public interface ILrcBuilder {

	List<LrcRow> getLrcRows(String rawLrc);
    
}
