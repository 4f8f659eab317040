/*
 * Registers four routes spread over two groups, xkx and invitation, in a single init call. Each
 * maps a name to the full class name of an activity, and @Keep stops shrinking from removing this
 * class.
 */
package com.yixia.router.map;

import android.support.annotation.Keep;

import com.yixia.router.face.Centre;

import unnamed.Destination;
import unnamed.RouteRegistry;

@Keep
public class Centre__ca23061924c987eee6fa43e21cc075eb implements Centre {
    public static void init() {
        RouteRegistry.register("xkx", "PersonalInfoShareActivity", new Destination("com.yixia.xiaokaxiu.controllers.activity.personal.PersonalInfoShareActivity"));
        RouteRegistry.register("invitation", "InviteWebActivity", new Destination("com.yixia.xiaokaxiu.controllers.activity.invitation.InviteWebActivity"));
        RouteRegistry.register("invitation", "MyInvitationPersonActivity", new Destination("com.yixia.xiaokaxiu.controllers.activity.invitation.MyInvitationPersonActivity"));
        RouteRegistry.register("xkx", "EventContentWebActivity", new Destination("com.yixia.xiaokaxiu.controllers.activity.event.EventContentWebActivity"));
    }
}
