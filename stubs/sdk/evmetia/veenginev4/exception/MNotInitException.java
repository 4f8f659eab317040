// Stand-in for the video engine's exception classes (evmetia.veenginev4.exception): the native engine is not rebuilt; written from the callers.
package evmetia.veenginev4.exception;

public class MNotInitException extends MException {
    public MNotInitException() {
        super("not initialized");
    }

    public MNotInitException(String message) {
        super(message);
    }
}
