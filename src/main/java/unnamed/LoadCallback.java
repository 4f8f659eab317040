package unnamed;

/** Result of an ad request: the response, or an error message and code. */
public interface LoadCallback {
    void onSuccess(String tag, Object result);

    void onFailure(String errMsg, int errCode);
}
