package unnamed;

/** The download library's environment (the DownloadManager): it also makes the sub tasks. */
public interface DownloadEnvironment extends SubTaskFactory {
}
