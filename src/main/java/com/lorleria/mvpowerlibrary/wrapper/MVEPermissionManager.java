/*
 * Checks and requests camera, microphone and external-storage permissions. When both the app's
 * target SDK and the device are Android M or higher, it uses the runtime permission API with one
 * shared request code. Otherwise, camera and microphone access is judged by actually opening the
 * device, and storage counts as granted. Results of a runtime request come back through the
 * Activity and must be passed to handlePermissionRequestResult, which maps each permission back to
 * a PermissionType for the listener.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class MVEPermissionManager {

    /**
     * Shared by every request from this class; handlePermissionRequestResult uses it to recognise
     * its own results.
     */
    private static final int REQUEST_CODE_PERMISSION = 1856;

    public interface HandleListener {
        void onHandleResult(PermissionType type, boolean isGranted);
    }

    public enum PermissionType {
        Camera, RecordAudio, WriteExternalCard
    }

    /**
     * A null type throws NullPointerException at the switch.
     */
    public static boolean checkPermission(@NonNull Context context, PermissionType type) {
        switch (type) {
            case Camera:
                return checkCameraPermission(context);
            case RecordAudio:
                return checkRecordAudioPermission(context);
            case WriteExternalCard:
                return checkWriteExternalStoragePermission(context);
        }

        return false;
    }

    /**
     * Below Android M nothing is shown to the user and the listener is never called. Camera and
     * microphone are only probed and the result is discarded, and the storage request does
     * nothing.
     */
    public static void requestPermission(@NonNull Activity activity, PermissionType type)
    {
        switch (type) {
            case Camera:
                requestCameraPermission(activity);
                break;
            case RecordAudio:
                requestRecordAudioPermission(activity);
                break;
            case WriteExternalCard:
                requestWriteExternalStoragePermission(activity);
                break;
        }
    }

    /**
     * 处理由 requestPermission 发起的权限申请结果
     * @return requestCode 是否为本类发起的请求
     */
    public static boolean handlePermissionRequestResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults,
            @NonNull HandleListener handleListener)
    {
        boolean handled = false;
        // A result with another request code returns false untouched, so the caller can route it
        // elsewhere; a matching code returns true even when the listener is null.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            handled = true;
            if (handleListener !=null ) {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    // Permissions this class does not map are skipped. grantResults[i] must line
                    // up with permissions[i].
                    PermissionType permissionType = getPermissionType(permission);
                    if (permissionType == null) {
                        continue;
                    }

                    handleListener.onHandleResult(permissionType, grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
            }
        }

        return handled;
    }

    private static PermissionType getPermissionType(String permission)
    {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return PermissionType.Camera;
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return PermissionType.RecordAudio;
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return PermissionType.WriteExternalCard;
        }

        return null;
    }

    /**
     * Before M there is no runtime check, so the camera is opened to see whether access works.
     */
    private static boolean checkCameraPermission(@NonNull Context context) {
        return isAndroidMOrHigher(context) ?
                isPermissionGrantedForAndroidMOrHigher(context, Manifest.permission.CAMERA) :
                cameraPermission();
    }

    private static void requestCameraPermission(@NonNull Activity activity) {
        if (isAndroidMOrHigher(activity)) {
            requestPermissionForAndroidMOrHigher(activity, Manifest.permission.CAMERA);
        } else {
            cameraPermission();
        }
    }

    private static boolean checkRecordAudioPermission(@NonNull Context context) {
        return isAndroidMOrHigher(context) ?
                isPermissionGrantedForAndroidMOrHigher(context, Manifest.permission.RECORD_AUDIO) :
                micPermission();
    }

    private static void requestRecordAudioPermission(@NonNull Activity activity) {
        if (isAndroidMOrHigher(activity)) {
            requestPermissionForAndroidMOrHigher(activity, Manifest.permission.RECORD_AUDIO);
        } else {
            micPermission();
        }
    }

    /**
     * Before M, storage is treated as granted without any probe.
     */
    private static boolean checkWriteExternalStoragePermission(@NonNull Context context) {
        return isAndroidMOrHigher(context) ?
                isPermissionGrantedForAndroidMOrHigher(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) :
                true;
    }

    private static void requestWriteExternalStoragePermission(@NonNull Activity activity) {
        if (isAndroidMOrHigher(activity)) {
            requestPermissionForAndroidMOrHigher(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private static void requestPermissionForAndroidMOrHigher(Activity activity, String permission) {
        ActivityCompat.requestPermissions(activity, new String[] {
                permission
        }, REQUEST_CODE_PERMISSION);
    }

    private static boolean isPermissionGrantedForAndroidMOrHigher(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the default camera and starts and stops a preview. Any exception means no access,
     * except one whose message contains "already opened", which is treated as a busy but permitted
     * camera.
     */
    private static boolean cameraPermission() {
        final String ALREADY_OPENED_MESSAGE = "already opened";
        boolean result = false;
        String message = "";

        Camera camera = null;
        try {
            // Camera.open() returns null on devices without a back-facing camera; the next call
            // then throws, and the catch reports false.
            camera = Camera.open();
            camera.startPreview();
            camera.stopPreview();
            camera.release();
            result = camera != null;
        } catch (Exception e) {
            // getMessage() may return null, and the final check allows for that.
            message = e.getMessage();
            if (camera != null) {
                camera.release();
            }
        }

        // 相机已被占用时也视为有权限
        return message != null && message.contains(ALREADY_OPENED_MESSAGE) ? true : result;
    }

    /**
     * Probes the microphone by creating an AudioRecord and starting it; it returns true only if
     * the recorder leaves the stopped state. The recorder is released in finally whatever the
     * outcome.
     */
    public static boolean micPermission() {
        boolean result = false;

        AudioRecord es_mic = null;

        final int SAMPLE_RATE = 22050;
        final int CHANNEL_CONFIG = 2;
        final int AUDIO_FORMAT = 2;

        try {
            es_mic = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT,
                    AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT));
            es_mic.startRecording();

            // startRecording can fail without throwing, so the state is checked instead of relying
            // on the catch.
            if (es_mic.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        } finally {
            if (es_mic != null) {
                es_mic.release();
            }
            es_mic = null;
        }

        return result;
    }

    /**
     * Both the app's targetSdkVersion and the running device must be M or higher. An app targeting
     * 22 on an API 26 device gets false and takes the legacy probe paths.
     */
    public static boolean isAndroidMOrHigher(Context context) {
        return context.getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
