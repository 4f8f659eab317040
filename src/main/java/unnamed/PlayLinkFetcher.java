/*
 * fetch cancels any running request, builds the scid, videoid and type parameters with null turned
 * into empty text, and subscribes to the request from PlayLibRequestHelper; the success and error
 * consumers forward to the callback. Only one request is tracked at a time through the disposable,
 * so a new fetch or a cancel disposes the previous one and its answer is not delivered.
 */
package unnamed;

import com.yixia.xiaokaxiu.net.PlayLibRequestHelper;
import com.yixia.xiaokaxiu.net.data.GetPlayLinkUrlResult;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Fetches a video's signed play link (video/api/get_play_link_url) by its scid and id. The callers
 * name the same request fetch, request, fetchPlayLink and requestPlayLink; cancel drops the answer.
 */
public class PlayLinkFetcher {

    /** Answer of the fetch; the result and failure methods pass on to their other names. */
    public abstract static class PlayLinkCallback {
        /**
         * onResult leads to onSuccess and then onPlayLinkResult, so a subclass can override
         * whichever name it uses; overriding an earlier one without calling super skips the later
         * ones.
         */
        public void onResult(GetPlayLinkUrlResult result) {
            onSuccess(result);
        }

        public void onSuccess(GetPlayLinkUrlResult result) {
            onPlayLinkResult(result);
        }

        public void onPlayLinkResult(GetPlayLinkUrlResult result) {
        }

        public void onFailure() {
            onPlayLinkFailed();
        }

        public void onPlayLinkFailed() {
        }
    }

    private Disposable disposable;

    public void fetch(String scid, String videoId, String type, final PlayLinkCallback callback) {
        // The previous subscription is disposed first, so a late answer for an older video cannot
        // reach this callback.
        cancel();
        Map<String, String> params = new HashMap<String, String>();
        params.put("scid", scid == null ? "" : scid);
        params.put("videoid", videoId == null ? "" : videoId);
        params.put("type", type == null ? "" : type);
        disposable = PlayLibRequestHelper.getPlayLinkUrlRequest(params).subscribe(new Consumer<GetPlayLinkUrlResult>() {
            @Override
            public void accept(GetPlayLinkUrlResult result) {
                // With a null callback the request still runs and its answer is dropped.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public void request(String scid, String videoId, String type, PlayLinkCallback callback) {
        fetch(scid, videoId, type, callback);
    }

    public void fetchPlayLink(String scid, String videoId, String type, PlayLinkCallback callback) {
        fetch(scid, videoId, type, callback);
    }

    public void requestPlayLink(String scid, String videoId, String type, PlayLinkCallback callback) {
        fetch(scid, videoId, type, callback);
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The field is cleared even when it was already disposed, so cancel can be called any
        // number of times.
        disposable = null;
    }
}
