/*
 * A single shared UploadManager that picks the uploader by the task's type.
 */
package com.yixia.xiaokaxiu.upload;

import android.support.annotation.NonNull;

import kit.upload.BaseUploadTask;
import kit.upload.UploadListener;
import kit.upload.UploadManager;
import kit.upload.UploadTask;
import kit.upload.UploadTask2;

/**
 * <p>description 上传任务生成工厂
 */
public class UploadTaskFactory extends UploadManager {

    private static UploadTaskFactory factory;

    private UploadTaskFactory() {
    }

    public static UploadTaskFactory createExecutor() {
        // Creates the instance lazily. The second null check inside the lock stops two threads
        // that both saw null from each creating one.
        if (factory == null) {
            synchronized (UploadTaskFactory.class) {
                if (factory == null) {
                    factory = new UploadTaskFactory();
                }
            }
        }
        return factory;
    }


    @NonNull
    @Override
    public UploadTask createTask(UploadTask2 task, UploadListener listener) {
        BaseUploadTask uploadTask = null;
        // Type 0 gives VideoUploadTask and type 1 gives NullUploadTask. Any other type falls
        // through with uploadTask still null, and null is returned.
        switch (task.getType()) {
            case 0: {
                uploadTask = new VideoUploadTask(task, listener);
                break;
            }case 1: {
                uploadTask = new NullUploadTask(task, listener);
                break;
            }default:{
                break;
            }
        }
        return uploadTask;
    }
}
