/*
 * Wraps a request body and reports to an UploadCallback, under the given request id, how many of
 * its bytes have been written to the connection.
 */
package bb.yixia.tv.kit.upload.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {

    private final String requestId;
    private final RequestBody body;
    private final UploadCallback callback;

    public ProgressRequestBody(String requestId, RequestBody body, UploadCallback callback) {
        this.requestId = requestId;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per writeTo, before any byte is sent. OkHttp reports -1 for a body of unknown
        // length, and then writeDone stays false however many bytes are written.
        final long contentLength = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            // Counts only this call's bytes. Each writeTo builds a new forwarding sink, so if the
            // body is written a second time the count starts again from zero.
            private long bytesWritten;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are forwarded before they are counted, so a write that throws reports no
                // progress for that chunk.
                super.write(source, byteCount);
                bytesWritten += byteCount;
                if (callback != null) {
                    callback.onProgress(requestId, bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        });
        body.writeTo(progressSink);
        // The Okio buffer holds the tail of the body until it is flushed. Only here do the last
        // bytes reach the forwarding sink and produce the final progress report.
        progressSink.flush();
    }
}
