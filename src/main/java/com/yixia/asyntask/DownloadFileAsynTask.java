/*
 * Downloads one audio file, named by the caller, from FileDownload.DOWNLOAD_MUSIC_URL_BASE into
 * the "xiaokaxiu/" folder on a worker thread. It then hands the value returned by
 * FileDownload.downFile to a DownloadFinishListener on the UI thread. The view and group/child
 * positions given at construction are passed back unchanged, so the caller can find the list row
 * that asked for the file.
 */
package com.yixia.asyntask;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.yixia.http.HttpApiYiXiaV;
import com.yixia.util.FileDownload;

import java.io.File;
import java.io.IOException;

public class DownloadFileAsynTask extends AsyncTask<Void, Void, String> {
	private FileDownload fileDowload;
	private DownloadFinishListener listener;
	private String voiceFileName;
	private String resultJson;
	private Context context;
	private HttpApiYiXiaV http;
	private Dialog pd;
	private SharedPreferences sp;
	private String countryCode;
	private View view;
	private int groupPosition;
	private int childPostion;

	public DownloadFileAsynTask(Context context, String voiceFileName,
			DownloadFinishListener listener,
			View view, int groupPosition, int childPostion) {
		http = new HttpApiYiXiaV(context);
		this.context = context;
		this.listener = listener;
		this.voiceFileName = voiceFileName;
		isNeedDeleteOld = isNeedDeleteOld;
		fileDowload = new FileDownload();
		this.view = view;
		this.groupPosition = groupPosition;
		this.childPostion = childPostion;
	}

	private boolean isNeedDeleteOld;

	public interface DownloadFinishListener {
		// 返回下载的数据
		public void onDownloadFinished(String result, View view,
				int groupPosition, int childPostion);

	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			try {
				// Only names that resolve strictly inside the folder are fetched; a rejected name
				// or any exception leaves resultJson null.
				if (isInsideFolder("xiaokaxiu/", voiceFileName)) {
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
		// Canonical paths resolve "." and "..", so "../a.mp3" fails. Appending the separator stops
		// a sibling folder such as "xiaokaxiu2" from matching by prefix. A name that resolves to
		// the folder itself, such as ".", also fails.
		return target.getPath().startsWith(base.getPath() + File.separator);
	}

	// 进度条消失，提示下载结果
	@Override
	protected void onPostExecute(String result) {
		if (pd != null && context != null) {
			pd.dismiss();
		}
		// Called even when the result is null, so the listener must handle a skipped or failed
		// download.
		listener.onDownloadFinished(result, view, groupPosition, childPostion);
	}
}
