/*
 * One upload job, run by the executor; a null upload result counts as success.
 */
package kit.upload;

public interface UploadTask extends Runnable {

    UploadTask2 getItem();

    void start();

    void cancel();

    UploadException upload();

}
