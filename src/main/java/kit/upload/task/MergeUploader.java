/*
 * Uploads all of a task's files in one multipart request. upload is the run step: it calls the
 * beforeUpload hook, then uploadFiles builds the request from the existing files, the task body
 * parameters and both customizeBody hooks, using the URL from getUrl. The response then goes
 * to parseResponse. Progress from ProgressRequestBody comes back through onProgress into the task
 * and the listener. upload returns null on success or cancellation, and the UploadException
 * otherwise.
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

public abstract class MergeUploader extends BaseUploadTask implements UploadCallback {
    private Call call;

    public MergeUploader(UploadTask2 item, UploadListener listener) {
        super(item, listener);
    }


    @Override
    public void onProgress(String alias, long alreadyBytes, long totalBytes, boolean writeDone) {
        // Without a listener, the task's byte counts are not updated either. Because everything
        // travels in one body, the counts are passed to the task unchanged.
        if (listener != null) {
            item.setAlreadyBytes(alreadyBytes);
            item.setTotalBytes(totalBytes);
            listener.onProgress(item, alreadyBytes, totalBytes);
        }
    }

    @Override
    public final UploadException upload() {
        UploadException exception = null;
        // Runs before the try, so an exception from this hook leaves upload instead of being
        // turned into an UploadException.
        beforeUpload();
        try {
            Response response = uploadFiles();
            if (response.isSuccessful()) {
                // When the run is cancelled, the response is not parsed and null is returned.
                if (!cancelled) {
                    exception = parseResponse(response);
                    if (exception != null) {
                        // Thrown only to reach the catch below, which returns it unchanged.
                        throw exception;
                    }
                }
            } else {
                response.close();
                throw new UploadException(802, "UnExpect status code: " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Other failures, such as an IOException from the request, become code 801 wrapping
            // the cause.
            exception = e instanceof UploadException ? (UploadException) e : new UploadException(801, e);
        }

        return exception;
    }


    private Response uploadFiles() throws UploadException, IOException {

        Request request = null;
        RequestBody body = null;

        List<MultipartBody.Part> parts = new ArrayList<>();

        if (item.getFiles() != null && !item.getFiles().isEmpty()) {
            for (UploadFile file : item.getFiles()) {
                // Null entries and missing files are skipped, and the request goes ahead with
                // whatever files remain.
                if (file == null) continue;
                File localFile = new File(file.getFilePath());
                if (localFile.exists()) {

                    RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(Uri.fromFile(localFile))), localFile);
                    parts.add(MultipartBody.Part.createFormData(file.getFileKey(), localFile.getName(), fileBody));

                } else {
                    if (UploadLog.isEnabled()) {
                        UploadLog.log("bbUpload", "file not exist : " + file);
                    }
                }
            }
        }

        if (parts.isEmpty()) {
            // Code 800 is raised only when not a single listed file exists on disk.
            throw new UploadException(800, "upload file not exits !!!");
        }

        if (item.getBodyParams() != null && !item.getBodyParams().isEmpty()) {
            for (Map.Entry<String, String> entry : item.getBodyParams().entrySet()) {
                parts.add(MultipartBody.Part.createFormData(entry.getKey(), entry.getValue()));
            }
        }

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

        multipartBuilder.setType(MultipartBody.FORM);
        for (MultipartBody.Part part : parts) {
            multipartBuilder.addPart(part);
        }
        // This hook runs after the files and body parameters have been added, so any parts it adds
        // come last.
        customizeBody(multipartBuilder);
        MultipartBody multipartBody = multipartBuilder.build();
        // The fixed request id merge is what onProgress receives as alias.
        body = new ProgressRequestBody("merge", multipartBody, this);

        Request.Builder builder = new Request.Builder().url(getUrl()).post(body);

        if (item.getHeadParams() != null && !item.getHeadParams().isEmpty()) {
            for (Map.Entry<String, String> entry : item.getHeadParams().entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }

        // This hook runs after the task head parameters have been passed to builder.header.
        customizeBody(builder);

        request = builder.build();

        call = HttpClientHolder.getClient().newCall(request);
        return call.execute();
    }

    protected abstract void beforeUpload();

    protected abstract String getUrl();

    protected abstract UploadException parseResponse(Response response);

    protected abstract void customizeBody(Request.Builder builder);

    protected abstract void customizeBody(MultipartBody.Builder builder);
}
