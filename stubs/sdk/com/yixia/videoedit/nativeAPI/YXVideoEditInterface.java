// Stand-in for the native video editor (scene, preview render, filters, encoder, ffmpeg runner), which is not rebuilt:
// it keeps the scene's clips, play position and settings, and writes outputs by copying the source file.
package com.yixia.videoedit.nativeAPI;

import android.view.Surface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YXVideoEditInterface {

    public interface IYXPlayCallback {
        void notifyPlayCompleted();
    }

    private static final YXVideoEditInterface INSTANCE = new YXVideoEditInterface();

    private String[] clips = new String[0];
    private float playProgress;
    private String shakeFilterParams = "";
    private String pendingCompileOutput;
    private String cameraFilter = "";

    public static YXVideoEditInterface getInstance() {
        return INSTANCE;
    }

    /** Copies in to out; false when either cannot be opened. */
    static boolean copy(String in, String out) {
        if (in == null || out == null || !new File(in).isFile()) {
            return false;
        }
        File target = new File(out);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                output.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ffmpeg runner: a command "... -i "in" ... "out"" copies in to out at once.
    public void ffmpegCmdStart(String cmd) {
        Matcher input = Pattern.compile("-i \"([^\"]*)\"").matcher(cmd);
        Matcher quoted = Pattern.compile("\"([^\"]*)\"").matcher(cmd);
        String out = null;
        while (quoted.find()) {
            out = quoted.group(1);
        }
        if (input.find()) {
            copy(input.group(1), out);
        }
    }

    public boolean ffmpegCmdFinish() {
        return true;
    }

    public void ffmpegCmdStop() {
    }

    // scene
    public void createScene(String[] clipPaths, String[] audioPaths, String[][] decals, int flags) {
        clips = clipPaths == null ? new String[0] : clipPaths;
        playProgress = 0;
    }

    public void createDuetPlayScene(String[] clipPaths, String music, String decal, float ratio) {
        createScene(clipPaths, null, null, 0);
    }

    public int getClipNumbers() {
        return clips.length;
    }

    public float getSequenceDuration() {
        return 0;
    }

    public void setVideoOutRadio(float ratio) {
    }

    public void setClipFitMode(int clip, int mode) {
    }

    public void speedClip(int clip, float speed) {
    }

    public void setDuetClipVolume(int clip, float volume) {
    }

    public void setVideoVolume(float volume) {
    }

    public void setBackGroundMusicVolume(float volume) {
    }

    public void deleteBackGroundMusic() {
    }

    public boolean addMultiBackGroundMusic(String path, int track, float start, float end) {
        return path != null && new File(path).isFile();
    }

    public void deleteMultiMusicClip(int index) {
    }

    public void changeFilter(int clip, String filterName, String fileConfig) {
    }

    // camera filter: the live camera picture is not drawn here; the filter chosen is kept
    public void changeCameraFilter(String filterName, String fileConfig) {
        cameraFilter = filterName + ":" + fileConfig;
    }

    public void changeCameraFilterParamFlt(String param, float value) {
        cameraFilter = cameraFilter + ";" + param + "=" + value;
    }

    public void closeLogo() {
    }

    public boolean isSupportHighResolutionRecord() {
        return false;
    }

    public void setUseHardwareEncoding(boolean use) {
    }

    public void setUseHardDecoding(String path, boolean use) {
    }

    // effects
    public void previewShakeFilter(float start, String filterName) {
    }

    public void applyShakeFilter(float start, float end, String filterName) {
        shakeFilterParams += filterName + ":" + start + "-" + end + ";";
    }

    public void saveShakeFilter() {
    }

    public String getShakeFilterParams() {
        return shakeFilterParams;
    }

    public void useNoTimeFilter(String[] clipPaths, float[] speeds) {
    }

    public void useTimeReverseFilter(String[] clipPaths) {
    }

    public void useTimeFlashFilter(float time, String[] clipPaths, float[] speeds) {
    }

    public void useTimeSlowFilter(float time, String[] clipPaths, float[] speeds) {
    }

    // preview render: no frames are drawn; the play position is kept
    public void renderInit(Surface surface, int width, int height) {
    }

    public void renderDestroy() {
    }

    public void setPlaybackCallback(IYXPlayCallback callback) {
    }

    public void play(float start, float duration, int width, int height) {
        playProgress = start;
    }

    public void seek(float position, int mode, int width, int height) {
        playProgress = position;
    }

    public void pause() {
    }

    public float getCurrentPlayProgress() {
        return playProgress;
    }

    public void destroy() {
        clips = new String[0];
        shakeFilterParams = "";
    }

    // encoder: the output is the first clip, written when the callback is set
    public void compile(float start, float end, String outPath, int width, int height) {
        pendingCompileOutput = outPath;
    }

    public void SetVideoEditCallBack(final IYXVideoEditCallBack callBack) {
        final String out = pendingCompileOutput;
        pendingCompileOutput = null;
        if (callBack == null || out == null) {
            return;
        }
        final String in = clips.length > 0 ? clips[0] : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callBack.FileWriteProgress(copy(in, out) ? 100 : 0);
                callBack.FileWriteComplete();
            }
        }).start();
    }

    // thumbnails: frames cannot be decoded here
    public boolean initThumbnailGetter(String path, int width, int height) {
        return false;
    }

    public long getThumbnailVideoDuration() {
        return 0;
    }

    public boolean getThumbnail(byte[] buffer, long time) {
        return false;
    }

    public void releaseThumbnailGetter() {
    }
}
