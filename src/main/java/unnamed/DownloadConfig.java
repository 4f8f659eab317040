package unnamed;

/** Settings of DownloadManager's tasks: how many run at once and how often a failed one is retried. */
public class DownloadConfig {
    private int maxDownloadTasks = 1;
    private int maxRetries;

    public int getMaxDownloadTasks() {
        return maxDownloadTasks;
    }

    public void setMaxDownloadTasks(int maxDownloadTasks) {
        this.maxDownloadTasks = maxDownloadTasks;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}
