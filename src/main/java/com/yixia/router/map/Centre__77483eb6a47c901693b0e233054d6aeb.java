/*
 * Registers two routes in the musiclib group under @Keep. The key home maps to MusicLibActivity,
 * so a key need not match its class name.
 */
package com.yixia.router.map;

import android.support.annotation.Keep;

import com.yixia.router.face.Centre;

import unnamed.Destination;
import unnamed.RouteRegistry;

@Keep
public class Centre__77483eb6a47c901693b0e233054d6aeb implements Centre {
    public static void init() {
        RouteRegistry.register("musiclib", "home", new Destination("com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicLibActivity"));
        RouteRegistry.register("musiclib", "MusicLibCategoryAlbumContentActivity", new Destination("com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicLibCategoryAlbumContentActivity"));
    }
}
