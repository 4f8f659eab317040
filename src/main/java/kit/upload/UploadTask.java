/*
 * One upload job, run by the executor; a null getError result counts as success.
 */
package kit.upload;

public interface UploadTask extends Runnable {

    UploadTask2 getItem();

    void start();

    void cancel();

    UploadException getError();

}
