// Stand-in for the video engine's exception classes (evmetia.veenginev4.exception): the native engine is not rebuilt; written from the callers.
package evmetia.veenginev4.exception;

public class MRepeatInitException extends MException {
    public MRepeatInitException() {
        super("already initialized");
    }

    public MRepeatInitException(String message) {
        super(message);
    }
}
