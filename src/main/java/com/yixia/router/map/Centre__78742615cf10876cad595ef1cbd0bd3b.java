/*
 * Registers one route, CheckAuthActivity in the auth group, mapped to its full class name under
 * @Keep.
 */
package com.yixia.router.map;

import android.support.annotation.Keep;

import com.yixia.router.face.Centre;

import unnamed.Destination;
import unnamed.RouteRegistry;

@Keep
public class Centre__78742615cf10876cad595ef1cbd0bd3b implements Centre {
    public static void init() {
        RouteRegistry.register("auth", "CheckAuthActivity", new Destination("com.yixia.auth.CheckAuthActivity"));
    }
}
