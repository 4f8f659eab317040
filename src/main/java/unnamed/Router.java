/*
 * Fluent builder that collects a group, a page name, extras and an optional request code. It then
 * looks up the destination in RouteRegistry and starts it as an activity. create and getInstance
 * both return a new Router, and build returns the same object, so each chain holds its own state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Opens a page registered in the RouteRegistry:
 * Router.create().module(group).page(name).withX(key, value).build().navigate(context).
 */
public class Router {
    private String group;
    private String name;
    private final Bundle extras = new Bundle();
    /**
     * -1 means no result is expected; any value of 0 or more asks for startActivityForResult.
     */
    private int requestCode = -1;

    public static Router create() {
        return new Router();
    }

    public static Router getInstance() {
        return new Router();
    }

    public Router module(String group) {
        this.group = group;
        return this;
    }

    public Router page(String name) {
        this.name = name;
        return this;
    }

    public Router activity(String name) {
        // Alias of page.
        return page(name);
    }

    public Router putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Router putInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Router putBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Router withInt(String key, int value) {
        // Same as putInt.
        return putInt(key, value);
    }

    public Router withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Router withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Router requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Router build() {
        return this;
    }

    /** Starts the page; false when no page is registered under the group and name. */
    public boolean navigate(Context context) {
        // A null group or name becomes "null" in the lookup key, which finds only a page
        // registered under that text.
        Destination destination = RouteRegistry.get(group, name);
        if (destination == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(context, destination.getClassName()).putExtras(extras);
        // The result path needs an Activity; from any other context the request code is ignored.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // A context that is not an Activity, such as the application, needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return true;
    }

    public boolean open(Context context) {
        return navigate(context);
    }
}
