package unnamed;

/** A video being published in the background; its listener hears progress, end and failure by project id. */
public class PublishTask {
    public interface PublishListener {
        void onProgress(int progress, String projectId);

        void onFinish(String projectId);

        void onError(String projectId);
    }
}
