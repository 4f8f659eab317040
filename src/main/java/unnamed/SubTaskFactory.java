package unnamed;

import okhttp3.OkHttpClient;

/** What the sub tasks of a download need from their environment: the HTTP client. */
public interface SubTaskFactory {
    OkHttpClient getHttpClient();
}
