/*
 * Points the music download base URL at a local port with nothing listening, then runs the
 * recommend download task synchronously. The listener must get only onDownLoadError, with no
 * finished call. The static base URL is restored in finally, so later tests see the original
 * value.
 */
package com.yixia.asyntask;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.yixia.entity.ViewEntity;
import com.yixia.util.FileDownload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadItemRecommendAsynTaskTest
{
    @Test
    public void aDownloadFromAnUnreachableHostReportsTheError() throws Exception
    {
        // Binding to port 0 picks a free port, and closing the socket right away leaves that port
        // with no listener, so connections to it are refused.
        int port;
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        String base = FileDownload.DOWNLOAD_MUSIC_URL_BASE;
        FileDownload.DOWNLOAD_MUSIC_URL_BASE = "http://127.0.0.1:" + port + "/xkx/";
        final List<String> calls = new ArrayList<String>();
        try
        {
            DownloadItemRecommendAsynTask task = new DownloadItemRecommendAsynTask(Robolectric.buildActivity(Activity.class).get(),
                    "unreachable-voice.mp3", new DownloadItemRecommendAsynTask.DownloadFileListener()
                    {
                        public void onDownloadProress(ViewEntity viewEntity)
                        {
                        }

                        public void onDownloadFinished(String result, ViewEntity viewEntity)
                        {
                            calls.add("finished " + result);
                        }

                        public void onDownLoadStart(ViewEntity viewEntity)
                        {
                        }

                        public void onDownLoadError(ViewEntity viewEntity)
                        {
                            calls.add("error");
                        }
                    }, new ViewEntity());
            // doInBackground and onPostExecute are called directly on the test thread, so the
            // listener has run before the assertion without any executor.
            task.onPostExecute(task.doInBackground());
        }
        finally
        {
            FileDownload.DOWNLOAD_MUSIC_URL_BASE = base;
        }
        assertEquals(Collections.singletonList("error"), calls);
    }
}
