package unnamed;

/** The callbacks of the account service: one answer (onSuccess or onFailure), then onComplete, on the main thread. */
public class ApiCallback {

    public interface ApiCallbackListener<T> {
        void onSuccess(T result);

        void onFailure(int code, String msg);

        void onComplete();
    }

    public interface Listener<T> extends ApiCallbackListener<T> {
    }
}
