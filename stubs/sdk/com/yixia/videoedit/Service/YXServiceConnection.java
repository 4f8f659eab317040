// Stand-in for the video editor's background encoding service: makes the reversed copy of a scene by copying its first clip.
package com.yixia.videoedit.Service;

import android.os.RemoteException;

import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;

public class YXServiceConnection {

    /** The service's calls, as its remote interface declares them. */
    public interface ServiceInterface {
        void createSceneEx(String[] clipPaths, int flags) throws RemoteException;

        void setClipFitMode(int clip, int mode) throws RemoteException;

        void setUseHardwareEncoding(boolean use) throws RemoteException;

        void reverseCompile(float start, float end, String outPath, int width, int height) throws RemoteException;

        float getCompileProgress() throws RemoteException;
    }

    private static final ServiceInterface SERVICE = new ServiceInterface() {
        private String[] clips = new String[0];
        private float progress;

        @Override
        public void createSceneEx(String[] clipPaths, int flags) {
            clips = clipPaths == null ? new String[0] : clipPaths;
            progress = 0;
        }

        @Override
        public void setClipFitMode(int clip, int mode) {
        }

        @Override
        public void setUseHardwareEncoding(boolean use) {
        }

        @Override
        public void reverseCompile(float start, float end, String outPath, int width, int height) {
            YXVideoEditInterface.getInstance().ffmpegCmdStart("-i \"" + (clips.length > 0 ? clips[0] : "") + "\" \"" + outPath + "\"");
            progress = 100;
        }

        @Override
        public float getCompileProgress() {
            return progress;
        }
    };

    public static ServiceInterface getServiceInterface() {
        return SERVICE;
    }
}
