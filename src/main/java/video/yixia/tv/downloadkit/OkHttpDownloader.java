/*
 * Fetches a URL with the given OkHttp client and streams the body into a file in 32 KB chunks. It
 * reports progress at most every 500 ms and stops when the ProgressListener says it is canceled.
 * It returns a DownloadResult with code 1 on success, -2 on cancel, and -1 with error code 100 on
 * any failure.
 */
package video.yixia.tv.downloadkit;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import video.yixia.tv.downloadkit.util.Logger;

class OkHttpDownloader implements Downloader {

  private final OkHttpClient client;

  OkHttpDownloader(@NonNull OkHttpClient client) {
    this.client = client;
  }

  @Override
  public DownloadResult download(String fileUrl,String savePath, ProgressListener listener) {
    return downloadWithTimeout(fileUrl,savePath,listener,20 *1000);
  }

  public DownloadResult downloadWithTimeout(String fileUrl, String savePath, ProgressListener listener, int timeout){
    if(Logger.isEnabled()){
      Logger.debug("DownloadImpl", "downloadFileUrl " + fileUrl);
      Logger.debug("DownloadImpl", "path " + savePath);
    }
    DownloadResult downloadResult = new DownloadResult();
    FileOutputStream outputStream = null;
    ResponseBody responseBody = null;
    try{
      Request request = new Request.Builder().url(fileUrl).build();
      Call call = client.newCall(request);
      Response response = call.execute();
      responseBody = response.body();
      // A non-2xx response or a missing body counts as failure, and this happens before any file
      // is created.
      if(!response.isSuccessful() || responseBody == null){
        downloadResult.setCode(-1);
        downloadResult.setErrorCode(100);
        return downloadResult;
      }
      // Cancellation is checked once before the file is opened, so a download canceled at this
      // point leaves no new file.
      if(listener != null && listener.isCanceled()){
        downloadResult.setCode(-2);
        call.cancel();//取消网络连接
        return downloadResult;
      }
      File file = new File(savePath);
      // contentLength() returns -1 when the length is unknown. Clamping to 1 means total is never
      // 0 or negative; for example, an unknown length gives a total of 1.
      long total = Math.max(responseBody.contentLength(), 1);
      outputStream = new FileOutputStream(file);
      byte[] buffer = new byte[32 * 1024];
      int size = 0;
      InputStream inputStream = responseBody.byteStream();
      // Starting from 0 means the first chunk always triggers a progress report.
      long lastUpdateTime = 0;
      long totalWrited = 0;
      while((size = inputStream.read(buffer)) > 0){
        outputStream.write(buffer,0,size);
        totalWrited += size;
        // report progress at most every 500 ms
        if(System.currentTimeMillis() - lastUpdateTime > 500){
          lastUpdateTime = System.currentTimeMillis();
          if(listener != null)
            listener.onProgress(totalWrited,total);
        }
        // A cancel in mid-stream leaves a partial file on disk, and code -2 also skips the final
        // progress report.
        if(listener != null && listener.isCanceled()){
          downloadResult.setCode(-2);
          call.cancel();//取消网络连接
          break;
        }
      }
      outputStream.flush();
      // Only a code still at 0 becomes success, so a -2 set by cancellation is kept.
      if(downloadResult.getCode() == 0){
        downloadResult.setCode(1);
      }
      // The final report makes sure listeners see the full byte count, even when the last chunk
      // fell inside the 500 ms window.
      if(downloadResult.getCode() == 1 && listener != null){
        listener.onProgress(totalWrited,total);
      }

    }catch (Exception e){
      e.printStackTrace();
      downloadResult.setCode(-1);
      downloadResult.setErrorCode(100);

    }finally { //must finally
      // The body is closed before the file stream. If closing the file fails, even a completed
      // download becomes -1 with error code 100.
      if(responseBody != null){
        responseBody.close();
      }

      if(outputStream != null){
        try{
          outputStream.close();
        }catch (Exception e){
          e.printStackTrace();
          downloadResult.setCode(-1);
          downloadResult.setErrorCode(100);
        }
      }
    }
    return downloadResult;
  }

}
