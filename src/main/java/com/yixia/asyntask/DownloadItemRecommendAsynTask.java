/*
 * Downloads one recommended item's audio file into "xiaokaxiu/" and reports start, progress,
 * finish or error through DownloadFileListener, each tied to the ViewEntity supplied.
 * doInBackground skips the download when the name escapes the folder or the file already exists.
 * Otherwise it streams the HTTP body to the SD-card file, updating the entity's progress after
 * each chunk, and then calls FileDownload.downFile, whose return value becomes the task result.
 * onPostExecute turns that result into either a finished or an error callback.
 */
package com.yixia.asyntask;

import android.app.Activity;
import android.os.AsyncTask;

import com.yixia.entity.ViewEntity;
import com.yixia.http.HttpApiYiXiaV;
import com.yixia.util.FileDownload;
import com.yixia.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 功能描述： 下载推荐主题item的音频文件
 */
public class DownloadItemRecommendAsynTask extends
		AsyncTask<Void, Void, String> {
	private FileDownload fileDowload;
	private DownloadFileListener listener;
	private String voiceFileName;
	private String resultJson;
	private Activity context;
	private HttpApiYiXiaV http;
	private ViewEntity mViewEntity;

	public DownloadItemRecommendAsynTask(Activity context,
			String voiceFileName, DownloadFileListener listener,
			ViewEntity viewEntity) {
		http = new HttpApiYiXiaV(context);
		this.context = context;
		this.listener = listener;
		this.voiceFileName = voiceFileName;
		fileDowload = new FileDownload();
		this.mViewEntity = viewEntity;
	}

	public interface DownloadFileListener {
		public void onDownloadProress(ViewEntity viewEntity);

		public void onDownloadFinished(String result, ViewEntity viewEntity);
		
		public void onDownLoadStart(ViewEntity viewEntity);
		
		public void onDownLoadError(ViewEntity viewEntity);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the start callback comes before any
		// progress callback.
		listener.onDownLoadStart(mViewEntity);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			try {
				FileUtils fu = new FileUtils();
				// A file that is already present is not fetched again; resultJson then stays null,
				// and onPostExecute reports an error.
				if (isInsideFolder("xiaokaxiu/", voiceFileName)
						&& !fu.isFileExist("xiaokaxiu/" + voiceFileName)) {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(
							new StringBuilder()
									.append(FileDownload.DOWNLOAD_MUSIC_URL_BASE)
									.append(voiceFileName).toString());

					HttpResponse response;
					try {
						response = client.execute(get);
						HttpEntity entity = response.getEntity();

						long length = entity.getContentLength();
						InputStream is = entity.getContent();
						FileOutputStream fileOutputStream = null;
						if (is != null) {
							FileUtils.createSDDir("xiaokaxiu/");
							File file = FileUtils.createSDFile("xiaokaxiu/" + voiceFileName);
							fileOutputStream = new FileOutputStream(file);

							// Each read may fill less than the 1024-byte buffer, so only the ch
							// bytes actually read are written and counted.
							byte[] buf = new byte[1024];
							int ch = -1;
							int count = 0;
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;
								// Progress is bytes so far times 100 over the declared content
								// length: after three 1024-byte chunks of a 10240-byte body it is
								// 3072*100/10240 = 30. This callback runs on the worker thread, so
								// listener code that touches views must post to the UI thread.
								mViewEntity.setProgress((int)(count * 100 / length));
								listener.onDownloadProress(mViewEntity);
							}
						}
						fileOutputStream.flush();
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The task result is what downFile returns for the same URL and folder, not
					// anything from the stream loop above; errors in that loop are only logged.
					resultJson = fileDowload.downFile(
							new StringBuilder()
									.append(FileDownload.DOWNLOAD_MUSIC_URL_BASE)
									.append(voiceFileName).toString(),
							voiceFileName, "xiaokaxiu/");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return resultJson;
	}

	private static boolean isInsideFolder(String folder, String name)
			throws IOException {
		File base = new File(folder).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		return target.getPath().startsWith(base.getPath() + File.separator);
	}

	// 进度条消失，提示下载结果
	@Override
	protected void onPostExecute(String result) {
		// A null result or the string "-1" is reported as an error; any other string counts as
		// success.
		if (result != null && !"-1".equals(result)) {
			listener.onDownloadFinished(result, mViewEntity);
		} else {
			listener.onDownLoadError(mViewEntity);
		}
	}
}
