/*
 * Declares a routing hook that gives a boolean for a Router and Destination and supplies a
 * message.
 */
package com.yixia.router.face;

import android.support.annotation.Keep;

import unnamed.Destination;
import unnamed.Router;

@Keep
public interface Custom {

    boolean chain(Router router, Destination destination);

    String getMessage();
}
