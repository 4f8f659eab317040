/*
 * Runs a one-off codec self-test as a started service. For each entry in resolutions, it renders a
 * generated clip twice, once with the software encoder and once with MediaCodec forced. It then
 * diffs the two files through the same native filter parser and broadcasts the wrong-pixel count
 * as a right-pixel percentage. onCreate must open logStream before any logging happens. The worker
 * thread writes the shared fields width, height, report and resultFlag, which uncaughtException
 * also reads when a crash ends the run.
 */
package com.yixia.camera.demo.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.DeviceUtils;
import unnamed.PreferenceStore;
import unnamed.ThemeFilterBuilder;

public class AutoTestService extends Service implements Thread.UncaughtExceptionHandler {

	private String logBuffer = "";
	ThemeFilterBuilder themeTool = new ThemeFilterBuilder();
	private AsyncTask testTask;
	/**
	 * Each entry is "width:height"; runTests splits it at the first colon.
	 */
	String[] resolutions = { "480:480" };
	String report = null;
	int width = 0;
	int height = 0;
	String logFilePath;
	int separatorIndex = 0;
	FileOutputStream logStream = null;
	File logFile = null;
	/**
	 * Set to 1 when any resolution scores below 90% right pixels; runTests then calls
	 * UtilityAdapter.PostAutoTestParams.
	 */
	int resultFlag = 0;

	public class LocalBinder extends Binder {

	}

	private long consumptionTime;

	/**
	 * Handler bound to the thread that creates the service. onStartCommand posts message 1001 with
	 * a 60-second delay and broadcastResult removes it, so it fires only when no result was
	 * broadcast in time; stopSelf then leads to onDestroy, which kills the process.
	 */
	Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				if (testTask != null)
					testTask.cancel(true);
				stopSelf();

				break;
			}
		}
	};

	private String getThemeDirPath() {

		// Evaluated on each call: the external cache when storage reports "mounted" and
		// DeviceUtils allows it, otherwise the internal cache, each with a Theme subfolder.
		File themedir = "mounted".equals(Environment.getExternalStorageState()) && !DeviceUtils.isExternalCacheDisabled() ? new File(
				getExternalCacheDir(), "Theme") : new File(getCacheDir(), "Theme");
		return themedir.getAbsolutePath();
	}

	/**
	 * Runs the whole sequence on an AsyncTask worker, so the 100 ms polling sleeps in runTranscode
	 * and runFilterCompare block that thread rather than the main one.
	 */
	private void runTests() {
		new AsyncTask<Void, Object, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				Looper.prepare();

				logDeviceInfo();
				report = "MediaCodec Final Test Result:\n\t";
				resultFlag = 0;
				for (int i = 0; i < resolutions.length; i++) {
					// Example: "480:480" gives separatorIndex 3, width 480 from [0,3) and height
					// 480 from [4,7); a malformed entry leaves width and height at their previous
					// values.
					separatorIndex = resolutions[i].indexOf(":");
					try {
						width = Integer.valueOf(resolutions[i].substring(0, separatorIndex));
						height = Integer.valueOf(resolutions[i].substring(separatorIndex + 1, resolutions[i].length()));
					} catch (NumberFormatException e) {

					}
					logMessage(true, "MediaCodec Resolution " + width + "x" + height + " Test Start:");
					// 运行转码，软编分辨率
					runTranscode(false, resolutions[i]);

					// 运行转码，mediacodec分辨率
					runTranscode(true, resolutions[i]);

					// 运行pixel对比
					runFilterCompare();
				}
				Log.i("yixia", "TestResult ResultFlag = " + resultFlag);
				// resultFlag accumulates across resolutions, so one failing size is enough to post
				// the parameters.
				if (resultFlag == 1) {
					int ret = UtilityAdapter.PostAutoTestParams();
					Log.i("yixia", "PostAutoTestParams ret = " + ret);
				}
				// The report is logged once at the end; logStream is closed after it, so any later
				// write fails inside writeToLogFile.
				report = "\n\n" + report + "\n" + "Mediacodec AutoTest end!";
				logMessage(false, report);
				try {
					logStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("yixia", "testAsync TestResult: " + report);
				return true;
			}
		}.execute();
	}

	/**
	 * Skips the file's first character, then scans every line; the last line containing
	 * "TestResult:" wins, and its text after the first colon must parse as an integer.
	 */
	private void parseResultFile(String filename) {

		int TestResult = 0;
		FileReader fr = null;
		try {
			fr = new FileReader(filename);
			BufferedReader br = new BufferedReader(fr);
			// 跳过文件的第一个字符
			br.read();
			while (true) {
				String s = br.readLine();
				if (s == null) {
					break;
				}
				if (s.indexOf("TestResult:") >= 0) {

					separatorIndex = s.indexOf(":");
					TestResult = Integer.valueOf(s.substring(separatorIndex + 1, s.length()));
				}

			}
			br.close();
			fr.close();
			// Example at 480x480: the divisor is 480*480*2*25 = 11,520,000, so 1,152,000 wrong
			// pixels gives (1 - 0.1) * 100 = 90%, which just passes.
			float RightPixelPercent = (1 - (float) TestResult / (width * height * 2 * 25)) * 100;
			if (RightPixelPercent < 90) {
				resultFlag = 1;
			}
			// Each scored resolution broadcasts type "0" with its percentage, which also cancels
			// the timeout.
			broadcastResult("0", RightPixelPercent);

			report = report + width + "x" + height + ": Right Pixels percent is " + RightPixelPercent + "%.\n\t";
			logMessage(false, "MediaCodec Resolution " + width + "x" + height + " Test Result: " + "\n\t"
					+ "Total Wrong Pixels Num is " + TestResult + ".\n\t" + "Right Pixels percent is "
					+ RightPixelPercent + "%.");
		} catch (Exception e) {

		} finally {
			// Also reached after the silent catch: a missing file or an unparsable count leaves no
			// broadcast and no report line for this resolution.
			if (fr != null) {
				try {
					fr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void logDeviceInfo() {
		logMessage(true, "DeviceInfo:");
		logMessage(false, "Model: " + DeviceUtils.getModel());
		logMessage(false, "Manufacturer: " + DeviceUtils.getManufacturer());
		logMessage(false, "SDKVer: " + DeviceUtils.getSdkVersion());
		logMessage(false, "ReleaseVersion: " + DeviceUtils.getReleaseVersion());

		logMessage(false, "CpuInfo: " + DeviceUtils.getCpuInfo());

	}

	private void runFilterCompare() {
		// Compares the software-encoded file, given as input, with the MediaCodec one, given as
		// inputva2, using the AutoDiff theme; the .diff file is deleted first so parseResultFile
		// never reads a stale result.
		String resultfile = getThemeDirPath() + "/mctestdata/testff" + width + "x" + height + ".mp4";
		themeTool.setInput(resultfile);
		themeTool.applyDefaults();
		themeTool.setCommonThemeDir(getThemeDirPath() + "/mctestdata/theme/Common");
		themeTool.setThemeDir(getThemeDirPath() + "/mctestdata/theme/AutoDiff");

		String diffresult = getThemeDirPath() + "/mctestdata/output" + width + "x" + height + ".diff";
		File f = new File(diffresult);
		if (f.exists()) {
			f.delete();
		}
		themeTool.setOutputPath(diffresult);

		String filterString = themeTool.buildFilterString() + "inputva2=" + getThemeDirPath() + "/mctestdata/testmc" + width + "x"
				+ height + ".mp4;";
		long start_time = System.currentTimeMillis();
		logMessage(true, "Exam outputfile " + resultfile);
		// Blocks until FilterParserInfo(4) reports 100, polling every 100 ms; the only other way
		// out is the service timeout, which kills the process.
		UtilityAdapter.FilterParserInit(filterString, null);
		// 等待过程中没有任何操作
		while (UtilityAdapter.FilterParserInfo(4) != 100) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		logMessage(false, "UseTime: " + (System.currentTimeMillis() - start_time) + " ms");
		UtilityAdapter.FilterParserInfo(6);

		parseResultFile(diffresult);
	}

	/**
	 * Writes testmc<w>x<h>.mp4 when isMCForce is true, otherwise testff<w>x<h>.mp4, appending
	 * "length=2;" and a mediacodec force or none option to the built filter string. The names use
	 * the width and height fields, so runTests must set them first.
	 */
	private void runTranscode(boolean isMCForce, String resolution) {

		themeTool.reset();
		themeTool.setInput("testsrc://" + "moviebox" + ":" + resolution + ":" + "ffffffff" + ":" + "00ff00ff" + ":" + "16"
				+ ":" + "16" + ":" + "500");
		themeTool.applyDefaults();
		themeTool.setCommonThemeDir(getThemeDirPath() + "/mctestdata/theme/Common");
		themeTool.setThemeDir(getThemeDirPath() + "/mctestdata/theme/AutoDiff");
		themeTool.setMusicPath(getThemeDirPath() + "/mctestdata/source/band.mp3");
		String targetfile = getThemeDirPath()
				+ "/"
				+ "mctestdata"
				+ (isMCForce ? "/testmc" + width + "x" + height + ".mp4" : "/testff" + width + "x" + height + ".mp4");
		File f = new File(targetfile);
		if (f.exists()) {
			f.delete();
		}

		themeTool.setOutputPath(targetfile);

		String resourceString = themeTool.buildFilterString() + "length=2;";
		String filterString = resourceString + "mediacodec=" + (isMCForce ? "force" : "none") + ";";
		long start_time = System.currentTimeMillis();
		logMessage(true, "Transcode with " + (isMCForce ? "mediacodec" : "softcodec") + ": " + filterString);
		UtilityAdapter.FilterParserInit(filterString, null);
		int countnum = 0;
		while (true) {
			int process = UtilityAdapter.FilterParserInfo(4);
			if (process == 100) { // 进度等于100%
				break;
			}
			// Logs progress and free memory on every tenth poll, about once a second given the 100
			// ms sleep.
			if (++countnum >= 10) {
				countnum = 0;
				logMessage(false,
						"Progress:" + process + "%,mem:" + UtilityAdapter.FilterParserStringInfo("getfreemem"));
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		logMessage(false, "UseTime: " + (System.currentTimeMillis() - start_time) + " ms");
		UtilityAdapter.FilterParserInfo(6);

	}

	/**
	 * withtime prefixes a "[yyyy-MM-dd HH:mm:ss.S] " timestamp, otherwise a tab. Each line goes to
	 * the log file, to logcat and to logBuffer.
	 */
	private void logMessage(boolean withtime, String log) {
		String tmplog;
		if (withtime) {
			SimpleDateFormat formatter = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.S]", Locale.getDefault());
			Date curDate = new Date();
			String str = formatter.format(curDate);
			tmplog = str + " " + log;
		} else {
			tmplog = "\t" + log;
		}
		writeToLogFile(tmplog + "\n");
		Log.e("autorun", tmplog);

		logBuffer += tmplog + "\n";
	}

	public void writeToLogFile(String str) {
		try {

			// getBytes uses the platform default charset; if logStream is null or closed, the
			// exception is printed and the line is dropped from the file only.
			byte bytes[] = str.getBytes();

			logStream.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// 转码奔溃，上报失败
		broadcastResult("0", 0.0f);
		StringWriter errorInfo = new StringWriter();
		ex.printStackTrace(new PrintWriter(errorInfo));
		String errorReport = errorInfo.toString();
		Log.e("yixia", "service uncaughtException errorReport=" + errorReport);
		// Uses whichever width and height the worker had reached, so the crash line names the
		// resolution in progress.
		report = report + width + "x" + height + ": AutoTest crash!!!\n\t";
		report = "\n\n" + report + "\n" + "Mediacodec AutoTest end!";
		logMessage(false, report);
		try {
			logStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e("xiaokaxiu", "crash errormsg=" + errorReport);
		Process.killProcess(Process.myPid());

	}

	@Override
	public void onCreate() {
		Log.i("yixia", "service onCreate() executed");
		super.onCreate();

		// Installed for every thread in the process, so a crash on the test worker broadcasts type
		// "0" with 0% before the process is killed.
		Thread.setDefaultUncaughtExceptionHandler(this);

		UtilityAdapter.FFmpegInit(this, "");

		logFilePath = getThemeDirPath() + "/OutAutoTestInfo.txt";
		logFile = new File(logFilePath);
		if (logFile.exists()) {
			logFile.delete();
			logFile = null;
		}

		// If opening fails, logStream stays null and every later file write only prints a stack
		// trace.
		try {
			logStream = new FileOutputStream(logFilePath);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.i("yixia", "service onStartCommand() executed");
		// Holds the start time until broadcastResult replaces it with the elapsed milliseconds.
		consumptionTime = System.currentTimeMillis();
		timeoutHandler.sendEmptyMessageDelayed(1001, 1 * 60 * 1000);

		// "4" broadcasts 0% and "5" broadcasts 100% without transcoding; any other value,
		// including null, starts runTests.
		String mcvalue = UtilityAdapter.FilterParserStringInfo("getconfig mc");
		Log.e("xiaokaxiu", "mc=" + mcvalue);
		if ("4".equals(mcvalue)) {
			broadcastResult("4", 0.0f);
		} else if ("5".equals(mcvalue)) {
			broadcastResult("5", 100.0f);
		} else {
			runTests();
		}

		// The system will not restart the service after the process dies, which every exit path
		// here causes.
		return START_NOT_STICKY;
	}

	private void broadcastResult(String resultStr, float rightPercent) {

		consumptionTime = System.currentTimeMillis() - consumptionTime;
		Intent intent = new Intent("com.yixia.xiaokaxiu.receiver.action.mediacodecnotification");
		intent.putExtra("mc_type", resultStr);
		intent.putExtra("mc_rate", rightPercent);
		sendBroadcast(intent);
		Log.e("xiaokaxiu", "mc_type=" + resultStr);
		Log.e("xiaokaxiu", "mc_rate=" + rightPercent);
		Log.e("xiaokaxiu", "mAutotestConsumptionTime=" + consumptionTime);

		// Clears the pending 1001 timeout, so later resolutions in the same run go on without one.
		timeoutHandler.removeCallbacksAndMessages(null);
		// Stored on every broadcast, including the crash and short-circuit paths.
		PreferenceStore.putBoolean(this, "KEY_RECORDER_AUTO_MEDIC_CODEC_FREQUENCY", true);
	}

	@Override
	public void onDestroy() {
		Log.i("yixia", "service onDestroy() executed");
		super.onDestroy();
		int pid = Process.myPid();
		// Kills the process after super.onDestroy, so a stop from the timeout also ends any native
		// work still running.
		Process.killProcess(pid);

	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("yixia", "service onBind() executed");
		// Returns a fresh binder per bind that exposes no methods.
		return new LocalBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("yixia", "service onUnbind() executed");
		super.onUnbind(intent);
		// Returning false means onRebind is not called for later binds.
		return false;
	}

}
