/*
 * Creates the RequestSession that drives one download request. Group requests go to the library's
 * group session; any other request is cast to a single-file request and wrapped in
 * SingleFileSession. That session adds its file to the DownloadManager when started and passes the
 * manager's status, progress and result events on to the caller's listener. On the result it calls
 * complete, so the RequestSession callback learns the request has ended. Cancelling detaches the
 * session from the manager's events.
 */
package unnamed;

import com.lorleria.downloadlibrary.DownloadFileGroupListener;
import com.lorleria.downloadlibrary.DownloadFileGroupRequest;
import com.lorleria.downloadlibrary.DownloadFileRequest;
import com.lorleria.downloadlibrary.DownloadListener;
import com.lorleria.downloadlibrary.DownloadManager;
import com.lorleria.downloadlibrary.DownloadResult;
import com.lorleria.downloadlibrary.DownloadSingleFileRequest;
import com.lorleria.downloadlibrary.DownloadStatus;
import com.lorleria.downloadlibrary.internal.DownloadFileGroupRequestSession;

/** Makes the session of a request: a file group's, or a single file's run by the DownloadManager. */
public class RequestSessionFactory {

    public static RequestSession create(DownloadFileRequest request, DownloadListener listener,
                                        RequestSession.Callback callback) {
        // A group request must come with a DownloadFileGroupListener, or the cast below throws
        // ClassCastException.
        if (request instanceof DownloadFileGroupRequest) {
            return new DownloadFileGroupRequestSession((DownloadFileGroupRequest) request,
                    (DownloadFileGroupListener) listener, callback);
        }
        // Any request that is not a group must be a DownloadSingleFileRequest, or this cast
        // throws.
        return new SingleFileSession((DownloadSingleFileRequest) request, listener, callback);
    }

    /** Hands one file to the DownloadManager and completes when its download ends. */
    static class SingleFileSession extends RequestSession implements DownloadListener {
        private final DownloadSingleFileRequest request;
        private DownloadListener listener;
        /**
         * Priority from the last prioritize call; onSessionStart passes it on when the request is
         * added.
         */
        private boolean prior;

        SingleFileSession(DownloadSingleFileRequest request, DownloadListener listener, Callback callback) {
            super(callback);
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void prioritize(boolean isPrior) {
            // Stored before super.prioritize, because that call runs onSessionStart, which reads
            // prior. On a session that has already started, the value is kept but nothing is added
            // again.
            prior = isPrior;
            super.prioritize(isPrior);
        }

        @Override
        public boolean isAllFinished() {
            // The finished state comes from DownloadHelper, and complete passes it to onFinish as
            // allSuccess.
            return DownloadHelper.isRequestFinished(request);
        }

        @Override
        public String getRequestId() {
            return request.getRequestId();
        }

        @Override
        public void onSessionStart() {
            DownloadManager.getInstance().addRequest(request, prior, this);
        }

        /**
         * Nothing to do here: onResult has already given the listener the result before it calls
         * complete.
         */
        @Override
        public void onFinish(boolean allSuccess) {
        }

        @Override
        public void onSessionStop() {
            // Stopping detaches this session from the request's events, so no further progress or
            // result reaches it.
            DownloadManager.getInstance().removeListener(request, this);
        }

        @Override
        public void release() {
            super.release();
            // Drops the caller's listener so that later manager events are no longer passed on.
            listener = null;
        }

        @Override
        public void onStatusChanged(DownloadSingleFileRequest r, DownloadStatus status) {
            if (listener != null) {
                listener.onStatusChanged(r, status);
            }
        }

        @Override
        public void onProgress(DownloadSingleFileRequest r, int percent) {
            // Stored so that getProgress returns the last percent even when there is no listener.
            setProgress(percent);
            if (listener != null) {
                listener.onProgress(r, percent);
            }
        }

        @Override
        public void onResult(DownloadSingleFileRequest r, DownloadResult result) {
            if (listener != null) {
                listener.onResult(r, result);
            }
            // Runs after forwarding, so the listener sees the result before the RequestSession
            // callback learns of completion.
            complete();
        }
    }
}
