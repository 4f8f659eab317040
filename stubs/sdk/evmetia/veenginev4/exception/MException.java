// Stand-in for the video engine's exception classes (evmetia.veenginev4.exception): the native engine is not rebuilt; written from the callers.
package evmetia.veenginev4.exception;

public class MException extends Exception {
    private int mErrorCode;

    public MException() {
        super();
    }

    public MException(String message) {
        super(message);
    }

    public MException(int errorCode) {
        super("engine error " + errorCode);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
