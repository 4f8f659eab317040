// Stand-in for the video engine's exception classes (evmetia.veenginev4.exception): the native engine is not rebuilt; written from the callers.
package evmetia.veenginev4.exception;

public class MParamInvalidException extends MException {
    public MParamInvalidException() {
        super("invalid parameter");
    }

    public MParamInvalidException(String message) {
        super(message);
    }
}
