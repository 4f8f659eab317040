/*
 * Immutable pair of an int tag and an arbitrary object. The constructor is package-private, so
 * code outside the package builds instances through of.
 */
package com.daldevik.player.impl;

public class TaggedValue {

    private final Object obj;
    private final int what;

    TaggedValue(int what, Object obj) {
        this.obj = obj;
        this.what = what;
    }

    public Object getObj() {
        return obj;
    }

    public int getWhat() {
        return what;
    }

    public static TaggedValue of(int what, Object obj) {
        return new TaggedValue(what, obj);
    }
}
