// Stand-in for the small permission helper library: the requests an activity is waiting on, answered from onRequestPermissionsResult.
package com.app.permissions;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PermissionManager {

    private static final Map<Activity, PermissionManager> managers = new WeakHashMap<>();

    private final List<PermissionRequest> pending = new ArrayList<>();

    public static synchronized PermissionManager with(Activity activity) {
        PermissionManager manager = managers.get(activity);
        if (manager == null) {
            manager = new PermissionManager();
            managers.put(activity, manager);
        }
        return manager;
    }

    synchronized void add(PermissionRequest request) {
        pending.add(request);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<PermissionRequest> answered = new ArrayList<>();
        synchronized (this) {
            for (PermissionRequest request : pending) {
                if (request.getRequestCode() == requestCode) {
                    answered.add(request);
                }
            }
            pending.removeAll(answered);
        }
        for (PermissionRequest request : answered) {
            request.onResult(permissions, grantResults);
        }
    }
}
