// Stand-in for the small permission helper library: the result of one permission request.
package com.app.permissions;

import java.util.ArrayList;

public interface PermissionListener {

    void onGranted(ArrayList<Permission> permissions);

    void onDenied(ArrayList<Permission> permissions);
}
