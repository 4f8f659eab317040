/*
 * Progress of one request body as it is written: bytes written so far, the body's length, and
 * whether the body has been written whole.
 */
package bb.yixia.tv.kit.upload.http;

public interface UploadCallback {

    void onProgress(String requestId, long bytesWritten, long contentLength, boolean writeDone);
}
