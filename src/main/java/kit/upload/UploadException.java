/*
 * A checked exception that carries an integer error code; BaseUploadTask branches on that code,
 * retrying on 805 and not counting 804 or 805.
 */
package kit.upload;

public class UploadException extends Exception {

    private int errorCode;

    public UploadException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public UploadException(int errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
