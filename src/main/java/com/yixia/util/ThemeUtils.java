/*
 * Lays out a theme cache tree and manages files in it. A "Theme" directory goes in the external
 * cache when external storage is mounted and not removable, otherwise in the internal cache, with
 * named subfolders beneath. The folder getters create missing directories one level at a time with
 * mkdir. copyDataFile chains write2DataFromInput and ZipUtils to store and unpack a downloaded
 * archive, then removes the source.
 */
package com.yixia.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.yixia.weibo.sdk.util.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ThemeUtils {
	public static final String DOWNLOAD_THEME_FOLDER = "Downloads";
	public static final String PIP_THEME_FOLDER = "PipAssets";

	public static File getCacheThemeFile(Context context) {

		File mThemeCacheDir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& !isExternalStorageRemovable()) {
			mThemeCacheDir = new File(context.getExternalCacheDir(), "Theme");
		} else {
			mThemeCacheDir = new File(context.getCacheDir(), "Theme");
		}
		if (!mThemeCacheDir.exists()) {
			mThemeCacheDir.mkdir();
		}

		return mThemeCacheDir;
	}


	public static File getCacheThemeDownloadFolder(Context context,String themeFolderName) {
		File mThemeDownDir;
		// Both branches build the same path, so the storage choice that matters is the one made in
		// getCacheThemeFile.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& !isExternalStorageRemovable()) {
			mThemeDownDir = new File(getCacheThemeFile(context), themeFolderName);
		} else {
			mThemeDownDir = new File(getCacheThemeFile(context), themeFolderName);
		}
		if (!mThemeDownDir.exists()) {
			mThemeDownDir.mkdir();
		}

		return mThemeDownDir;
	}

	public static File getCacheThemeDownloadFile(Context context,String themeFolderName,String fileName) {
		File mThemeDownDir;
		// Both branches are again identical. Unlike the folder getter, this method creates no
		// file, only the path.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& !isExternalStorageRemovable()) {
			mThemeDownDir = new File(getCacheThemeDownloadFolder(context,themeFolderName), fileName);
		} else {
			mThemeDownDir = new File(getCacheThemeDownloadFolder(context,themeFolderName), fileName);
		}

		return mThemeDownDir;
	}


	public static boolean isThemeDownloadFileExists(String themeFolderName,String fileName,Context context) {
		// A file of 1024 bytes or less counts as absent, and so does a missing file, since its
		// length is 0.
		File file = new File(getCacheThemeDownloadFolder(context,themeFolderName)+"/"+fileName);
		if(file!=null && file.length()>1024){
			return true;
		}
		return false;
	}

	public static boolean deleteThemeZipFile(String themeFolderName,String fileName,Context context) {
		try {
			// ".zip" is appended here, matching the name write2DataFromInput gives.
			// deleteThemeFile below uses the name as given.
			File file = getCacheThemeDownloadFile(context, themeFolderName, fileName + ".zip");
			if(file!=null ){
				return file.delete();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	public static boolean deleteThemeFile(String themeFolderName,String fileName,Context context) {
		try {
			File file = new File(getCacheThemeDownloadFolder(context,themeFolderName)+"/"+fileName);
			if(file!=null ){
				return file.delete();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Copies the source into Downloads as OutPutfileName.zip, passes the source path and that
	 * copy's path to ZipUtils.UnZipFolder, then deletes the source. Any exception is printed and
	 * leaves the source in place.
	 */
	public static void copyDataFile(Context context, File file,String OutPutfileName){

		try {
			FileInputStream fis = new FileInputStream(file);
			File zipFile = write2DataFromInput(context,DOWNLOAD_THEME_FOLDER,OutPutfileName,fis);
			fis.close();
			ZipUtils.UnZipFolder(file.getAbsolutePath(), zipFile.getAbsolutePath());
			file.delete();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static File write2DataFromInput(Context context,String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			Log.e("test", "inputLength==" + input.available());
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// Writes to the Downloads theme folder as fileName + ".zip", whatever path is passed.
			// The caller keeps ownership of input, which is not closed here.
			file = new File(getCacheThemeDownloadFolder(context,DOWNLOAD_THEME_FOLDER) + "/" + fileName + ".zip");
			output = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int count = 0;
			int readSize = 0;
			while ((readSize = input.read(buffer)) != -1) {
				output.write(buffer, 0, readSize);
				count += readSize;
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The File is returned even when writing failed, so it does not prove the copy finished.
		return file;
	}



	private static boolean isExternalStorageRemovable() {
		// When DeviceUtils.hasGingerbread() is true the platform answers. Otherwise only the
		// "removed" storage state counts as removable.
		if (DeviceUtils.hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}
		return "removed".equals(Environment.getExternalStorageState());
	}
}
