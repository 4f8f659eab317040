/*
 * Registers two routes in the found group, each mapping a name to the full class name of an
 * activity. @Keep stops code shrinking from removing or renaming this class.
 */
package com.yixia.router.map;

import android.support.annotation.Keep;

import com.yixia.router.face.Centre;

import unnamed.Destination;
import unnamed.RouteRegistry;

@Keep
public class Centre__701a92cc644d0f194215950bd475b494 implements Centre {
    public static void init() {
        RouteRegistry.register("found", "PlayTogetherActivity", new Destination("com.yixia.xiaokaxiu.found.playtogether.PlayTogetherActivity"));
        RouteRegistry.register("found", "CreativeJokeActivity", new Destination("com.yixia.xiaokaxiu.found.creativejoke.CreativeJokeActivity"));
    }
}
