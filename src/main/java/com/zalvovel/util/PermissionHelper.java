/*
 * Puts a permission-request library behind a lazily created singleton. requestPermissions passes
 * the outcome to an optional PermissionCallback. On denial it also joins the denied permission
 * names with commas and shows a dialog whose confirm button opens the app's system settings. The
 * showDialogOnDenied flag controls that dialog; it starts true and nothing in this class changes
 * it.
 */
package com.zalvovel.util;

import android.content.Context;
import android.view.View;

import com.app.permissions.Permission;
import com.app.permissions.PermissionListener;
import com.app.permissions.PermissionRequest;
import com.app.permissions.PermissionUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xkx.dialog.ConfirmTitleDialog;

import java.util.ArrayList;

public class PermissionHelper {
    private static PermissionHelper instance;
    private boolean showDialogOnDenied = true;

    private PermissionHelper() {
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building an instance.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 申请权限
     *
     * @param context     上下文
     * @param callback    回调监听
     * @param permissions 动态权限
     */
    public void requestPermissions(final Context context, final PermissionCallback callback, Permission... permissions) {
        // Every request made through this helper uses the fixed request code 1000.
        PermissionRequest.with(context)
            .requestCode(1000)
            .permissions(permissions)
            .listener(new PermissionListener() {
                @Override
                public void onGranted(ArrayList<Permission> arrayList) {
                    // A null callback is allowed; results are then only acted on through the
                    // denied dialog.
                    if (callback != null) {
                        callback.onPermissionGranted();
                    }
                }

                @Override
                public void onDenied(ArrayList<Permission> arrayList) {
                    if (callback != null) {
                        callback.onPermissionDenied();
                    }

                    // The dialog is shown after the callback has been told about the denial.
                    if (showDialogOnDenied) {
                        showDeniedPermissions(context, arrayList);
                    }
                }

            })
            .start();
    }

    /**
     * 显示拒绝的权限名称
     *
     * @param context   上下文
     * @param arrayList 被拒绝的权限数组
     */
    private void showDeniedPermissions(Context context, ArrayList<Permission> arrayList) {
        // The comma is added after every name but the last, so ["A","B","C"] becomes "A,B,C"; an
        // empty list yields an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == arrayList.size() - 1) {
                sb.append(arrayList.get(i).getName());
            } else {
                sb.append(arrayList.get(i).getName()).append(",");
            }
        }

        // The null check comes after the list is built; a null context only skips the dialog.
        if (context == null) return;
        showSettingsDialog(context, sb.toString());
    }

    /**
     * 显示设置对话框
     *
     * @param context     上下文
     * @param permissions 需要开启的权限列表
     */
    private void showSettingsDialog(final Context context, String permissions) {
        ConfirmTitleDialog confirmDialog = new ConfirmTitleDialog(context, false, null);
        confirmDialog.setButtonClickListener(new ConfirmTitleDialog.ButtonClickListener() {
            @Override
            public void onLeftClick(ConfirmTitleDialog dialog, View view) {
            }

            @Override
            public void onRightClick(ConfirmTitleDialog dialog, View v) {
                // Opens the system settings page for the fixed package name, then closes the
                // dialog.
                PermissionUtils.openAppSettings(context, "com.yixia.xiaokaxiu");
                dialog.dismiss();
            }
        });
        confirmDialog.setTitle(context.getResources().getString(R.string.access_request_char));
        // The format string receives the library's app_name resource first and the joined
        // permission names second.
        confirmDialog.setMessage(
                String.format(context.getResources().getString(R.string.set_access_char),
                context.getResources().getString(com.app.permissions.R.string.app_name), permissions));
        confirmDialog.setLeftText(context.getResources().getString(R.string.cancel));
        confirmDialog.setRightText(context.getResources().getString(R.string.go_to_set));
        confirmDialog.show();
    }

    /**
     * 权限回调接口
     */
    public interface PermissionCallback {
        /**
         * 权限通过的回调
         */
        void onPermissionGranted();

        /**
         * 权限被拒绝的回调
         */
        void onPermissionDenied();
    }

}
