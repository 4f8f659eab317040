/*
 * A ChunkUploader whose hooks all do nothing. getUrl gives null for every file, neither body
 * builder is touched, and parseResponse returns null for each file. UploadTaskFactory builds it
 * for task type 1, so any behaviour for such tasks comes from ChunkUploader alone.
 */
package com.yixia.xiaokaxiu.upload;

import kit.upload.UploadException;
import kit.upload.UploadFile;
import kit.upload.UploadListener;
import kit.upload.UploadTask2;
import kit.upload.task.ChunkUploader;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>description 空任务
 */
class NullUploadTask extends ChunkUploader {

    NullUploadTask(UploadTask2 task, UploadListener listener) {
        super(task, listener);
    }

    @Override
    protected void beforeUpload() {
    }

    @Override
    protected void beforeFileUpload(UploadFile file) {
    }

    @Override
    protected String getUrl(UploadFile file) {
        // Returns null for every file regardless of its contents.
        return null;
    }

    @Override
    protected void onFinished(boolean success) {

    }

    @Override
    protected void customizeBody(UploadFile file, Request.Builder builder) {

    }

    @Override
    protected void customizeBody(UploadFile file, MultipartBody.Builder builder) {

    }

    @Override
    protected UploadException parseResponse(UploadFile file, Response response) {
        return null;
    }
}
