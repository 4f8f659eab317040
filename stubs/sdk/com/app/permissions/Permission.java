// Stand-in for the small permission helper library: the dangerous permissions the app asks for, with a readable name each.
package com.app.permissions;

import android.Manifest;

public enum Permission {
    CAMERA(Manifest.permission.CAMERA, "Camera"),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, "Read storage"),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "Write storage");

    private final String permission;
    private final String name;

    Permission(String permission, String name) {
        this.permission = permission;
        this.name = name;
    }

    /** The Android permission string. */
    public String getPermission() {
        return permission;
    }

    /** The name shown to the user. */
    public String getName() {
        return name;
    }
}
