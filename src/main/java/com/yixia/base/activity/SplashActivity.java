/*
 * Abstract launch screen that, after the BasicActivity setup, makes sure write-storage and
 * read-phone-state permissions are granted, then calls initApplication followed by
 * onPermissionGranted. On Android M and later, missing permissions are requested. A denial shows a
 * dialog whose confirm button checks again and whose other button finishes the activity. Below M,
 * both callbacks run at once because runtime permissions do not apply there.
 */
package com.yixia.base.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.yixia.xiaokaxiu.R;

public abstract class SplashActivity extends BasicActivity {
    /**
     * Request code used to match the answer in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 0x01;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermissions();
    }

    @Override
    public void onClick(View v) {

    }

    /*-- permission --*/
    protected void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int phonePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            // Both permissions must be granted. If only one is, both are requested again.
            if (writePermission == PackageManager.PERMISSION_GRANTED && phonePermission == PackageManager.PERMISSION_GRANTED) {
                initApplication(getApplication());
                onPermissionGranted();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
            }
        } else {
            initApplication(getApplication());
            onPermissionGranted();
        }
    }

    protected void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.dialog_tips));
        builder.setMessage(getResources().getString(R.string.dialog_desc));
        // With back-cancel and outside-touch dismissal both disabled, the user must pick one of
        // the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkPermissions();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.logig_out), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create();
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Needs exactly two results, both granted. For example, [GRANTED, DENIED], or an empty
            // array from an interrupted request, shows the dialog. On success, checkPermissions
            // runs again and takes its granted path.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                checkPermissions();
            } else {
                showPermissionDialog();
            }
        }
    }

    protected abstract void onPermissionGranted();

    protected abstract void initApplication(Application application);
}
