package com.yixia.xiaokaxiu.model.musiclib;

import com.yixia.libs.android.dao.SXBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The music library's classes: the top-level ones and their sub-classes, which name their top
 * class in parentid. Field names are the answer's JSON keys; both lists start empty.
 */
public class MusicLibCategoryModel extends SXBaseModel {

    private static final long serialVersionUID = 136828762721633262L;

    public List<MusicLibItemAlbumsCategoryModel> one_level_class = new ArrayList<MusicLibItemAlbumsCategoryModel>();

    public List<MusicLibItemAlbumsCategoryModel> more_level_class = new ArrayList<MusicLibItemAlbumsCategoryModel>();
}
