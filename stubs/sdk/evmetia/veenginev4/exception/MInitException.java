// Stand-in for the video engine's exception classes (evmetia.veenginev4.exception): the native engine is not rebuilt; written from the callers.
package evmetia.veenginev4.exception;

public class MInitException extends MException {
    public MInitException() {
        super("init failed");
    }

    public MInitException(String message) {
        super(message);
    }
}
