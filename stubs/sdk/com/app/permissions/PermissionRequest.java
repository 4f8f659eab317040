// Stand-in for the small permission helper library: checks permissions with Android's API and asks for the missing ones.
package com.app.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionRequest {

    private final Context context;
    private int requestCode;
    private Permission[] permissions = new Permission[0];
    private PermissionListener listener;

    private PermissionRequest(Context context) {
        this.context = context;
    }

    public static PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }

    public PermissionRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest permissions(Permission... permissions) {
        this.permissions = permissions == null ? new Permission[0] : permissions;
        return this;
    }

    public PermissionRequest listener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    int getRequestCode() {
        return requestCode;
    }

    /** Grants at once when every permission is held; else asks the activity, or denies when there is none. */
    public void start() {
        ArrayList<Permission> missing = new ArrayList<>();
        for (Permission permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            deliver(new ArrayList<>(Arrays.asList(permissions)), missing);
        } else if (context instanceof Activity) {
            String[] names = new String[missing.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = missing.get(i).getPermission();
            }
            PermissionManager.with((Activity) context).add(this);
            ActivityCompat.requestPermissions((Activity) context, names, requestCode);
        } else {
            deliver(new ArrayList<Permission>(), missing);
        }
    }

    /** Takes the system's answer for this request's permissions. */
    void onResult(String[] names, int[] grantResults) {
        ArrayList<Permission> granted = new ArrayList<>();
        ArrayList<Permission> denied = new ArrayList<>();
        for (Permission permission : permissions) {
            boolean ok = ContextCompat.checkSelfPermission(context, permission.getPermission()) == PackageManager.PERMISSION_GRANTED;
            for (int i = 0; i < names.length && i < grantResults.length; i++) {
                if (permission.getPermission().equals(names[i])) {
                    ok = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            (ok ? granted : denied).add(permission);
        }
        deliver(granted, denied);
    }

    private void deliver(ArrayList<Permission> granted, ArrayList<Permission> denied) {
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onGranted(granted);
        } else {
            listener.onDenied(denied);
        }
    }
}
