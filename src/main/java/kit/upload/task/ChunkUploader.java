/*
 * Uploads a task's files one after another, with one multipart request per file. upload resets
 * the byte counters and calls the beforeUpload hook. The private uploadFiles loop then sends each
 * file through uploadFile and checks each response, stopping at the first failure or when
 * cancelled. Progress for each request comes back through onProgress, which adds completed files
 * to a running total. Unless the run was cancelled, onFinished is told whether it ended without an
 * exception.
 */
package kit.upload.task;

import android.net.Uri;

import kit.upload.BaseUploadTask;
import kit.upload.UploadException;
import kit.upload.UploadFile;
import kit.upload.UploadListener;
import kit.upload.UploadTask2;
import bb.yixia.tv.kit.upload.http.HttpClientHolder;
import bb.yixia.tv.kit.upload.http.ProgressRequestBody;
import bb.yixia.tv.kit.upload.http.UploadCallback;
import bb.yixia.tv.kit.upload.log.UploadLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class ChunkUploader extends BaseUploadTask implements UploadCallback {
    /**
     * Grows by multipartBody.contentLength() as each file's request is built. It therefore covers
     * only the files started so far, and it is the total reported to the listener.
     */
    private long sentBytes;//总过需要上传的字节数 fileTotal
    private long accumulatedBytes;//已完成;
    private Call call;

    public ChunkUploader(UploadTask2 item, UploadListener listener) {
        super(item, listener);
    }

    @Override
    public void onProgress(String requestId, long bytesWritten, long contentLength, boolean writeDone) {
        if (listener != null) {
            if (writeDone) {
                // Example: once the first file finishes with contentLength 100, a later callback
                // for the second file with 50 bytes written reports 150.
                accumulatedBytes = accumulatedBytes + contentLength;
            }
            item.setAlreadyBytes(accumulatedBytes + bytesWritten);
            item.setTotalBytes(sentBytes);
            listener.onProgress(item, item.getAlreadyBytes(), item.getTotalBytes());
        }
    }

    @Override
    public final UploadException upload() {
        // Reset on every run, so a retried task counts from zero instead of adding to the previous
        // attempt.
        sentBytes = 0;
        accumulatedBytes = 0;
        UploadException exception = null;
        boolean result = true;
        // Runs before the try, so an exception from this hook is not caught here and onFinished is
        // not called.
        beforeUpload();
        try {
            uploadFiles();
        } catch (Exception e) {
            e.printStackTrace();
            exception = e instanceof UploadException ? (UploadException) e : new UploadException(801, e);
        } finally {
            // A cancelled run skips onFinished. result is never changed, so onFinished receives
            // true exactly when no exception was caught.
            if (!cancelled) {
                onFinished(exception == null && result);
            }
        }
        return exception;
    }


    private boolean uploadFiles() throws UploadException, IOException {

        List<UploadFile> files = item.getFiles();
        int success = 0;
        boolean result = false;
        if (!(files == null || files.isEmpty())) {
            int total = item.getFiles().size();
            for (UploadFile file : item.getFiles()) {
                // Cancellation is checked only between files; this check does not interrupt a
                // request that is already running.
                if (cancelled) break;
                Response response = uploadFile(file);
                // If response.isSuccessful() is false, the file fails with code 802 carrying
                // response.code().
                // Otherwise parseResponse decides, and any error it returns stops the loop, so
                // later files are not sent.
                if (response.isSuccessful()) {
                    UploadException exception = parseResponse(file, response);
                    if (exception != null) {
                        throw exception;
                    } else {
                        success++;
                    }
                } else {
                    response.close();
                    throw new UploadException(802, "UnExpect status code: " + response.code());
                }
            }
            // True only if every file got through; a null or empty list gives false. upload
            // ignores this value.
            result = success == total;
        }
        return result;
    }

    private Response uploadFile(UploadFile file) throws UploadException, IOException {

        Request request = null;
        RequestBody body = null;

        // This hook runs before the file's existence is checked, so it is called even for a file
        // that then fails with code 800.
        beforeFileUpload(file);

        List<MultipartBody.Part> parts = new ArrayList<>();

        File localFile = new File(file.getFilePath());
        if (localFile.exists()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(Uri.fromFile(localFile))), localFile);
            /**
             * Content-Disposition: form-data; name="image"; filename="icon.png"
             */
            parts.add(MultipartBody.Part.createFormData(file.getFileKey(), localFile.getName(), fileBody));
        } else {
            if (UploadLog.isEnabled()) {
                UploadLog.log("bbUpload", "file not exist : " + file.getFilePath());
            }
        }

        if (parts.isEmpty()) {
            throw new UploadException(800, "upload file not exits !!!");
        }

        if (item.getBodyParams() != null && !item.getBodyParams().isEmpty()) {
            for (Map.Entry<String, String> entry : item.getBodyParams().entrySet()) {
                // Task body parameters go in before the file's own, and both are added as separate
                // parts. A key present in both is therefore sent twice rather than replaced.
                parts.add(MultipartBody.Part.createFormData(entry.getKey(), entry.getValue()));
            }
        }

        if (file.getBodyParams() != null && !file.getBodyParams().isEmpty()) {
            for (Map.Entry<String, String> entry : file.getBodyParams().entrySet()) {
                parts.add(MultipartBody.Part.createFormData(entry.getKey(), entry.getValue()));
            }
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

        multipartBuilder.setType(MultipartBody.FORM);
        for (MultipartBody.Part part : parts) {
            multipartBuilder.addPart(part);
        }
        customizeBody(file, multipartBuilder);
        RequestBody multipartBody = multipartBuilder.build();
        // The file key is the request id that onProgress receives.
        body = new ProgressRequestBody(file.getFileKey(), multipartBody, this);
        sentBytes = sentBytes + multipartBody.contentLength();

        Request.Builder builder = new Request.Builder().url(getUrl(file)).post(body);

        // Task head parameters are passed to builder.header before the file's own header parameters,
        // and the request hook runs after both.
        if (item.getHeadParams() != null && !item.getHeadParams().isEmpty()) {
            for (Map.Entry<String, String> entry : item.getHeadParams().entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }

        if (file.getHeaderParams() != null && !file.getHeaderParams().isEmpty()) {
            for (Map.Entry<String, String> entry : file.getHeaderParams().entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }

        customizeBody(file, builder);

        request = builder.build();

        call = HttpClientHolder.getClient().newCall(request);
        return call.execute();
    }

    protected abstract void beforeUpload();

    protected abstract void beforeFileUpload(UploadFile file);

    protected abstract void onFinished(boolean success);

    protected abstract String getUrl(UploadFile upload);

    protected abstract void customizeBody(UploadFile upload, Request.Builder builder);

    protected abstract void customizeBody(UploadFile upload, MultipartBody.Builder builder);

    protected abstract UploadException parseResponse(UploadFile upload, Response response);
}
