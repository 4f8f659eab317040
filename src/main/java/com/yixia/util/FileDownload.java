/*
 * Fetches remote or asset content as files, strings or byte arrays, turns a XOR-chained int
 * payload back into text, and pulls a lyrics block from near the end of a file. Network reads go
 * through getInputStreamFromURL, whose stream is drained by changeInputStream or IOUtils and
 * closed by the calling method. I/O failures are printed and surface as null, "" or "-1" instead
 * of exceptions.
 */
package com.yixia.util;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import org.apache.commons.io.IOUtils;

public class FileDownload {
	public static final String FolderDir = "xiaokaxiu/";
	public static final String FontsDir = "fonts/";
	public static final String AUDIO_CONFIG_FILE_NAME = "AudioConfig110.json";
	public static final String AUDIO_RECOMMEND_FILE_NAME = "AudioRecommendConfig110.json";

	public static final String DOWNLOAD_JSON_URL_BASE = "https://m.vendor.example/xkx/";
	/**
	 * Not final, so it can be reassigned at runtime.
	 */
	public static String DOWNLOAD_MUSIC_URL_BASE = "https://cdn.vendor.example/xkx/";

	/**
	 * 
	 * @param strurl
	 *            下载路径
	 * @param fileName
	 *            文件名
	 * @param rootPath
	 *            存放目录
	 */
	public String downFile(String strurl, String fileName, String rootPath) {
		// Result codes: "1" means the file was already present, "0" means it was written now, and
		// "-1" means the download or write failed.
		String savePath = "-1";
		InputStream is = null;
		int result = -1;
		try {
			FileUtils fileUtils = new FileUtils();
			// rootPath and fileName are joined directly, with no separator added.
			if (fileUtils.isFileExist(rootPath + fileName)) {
				savePath = "1";
			} else {
				is = getInputStreamFromURL(strurl);
				File resultFile = FileUtils.write2SDFromInput(rootPath, fileName, is);
				if (resultFile == null) {
					savePath = "-1";
					result = -1;
				} else {
					result = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (result >= 0) {
			savePath = "0";
		}

		return savePath;
	}

	/**
	 * 
	 * 获取数据流
	 * 
	 * @param strUrl
	 *            下载路径
	 * @return
	 */
	public static InputStream getInputStreamFromURL(String strUrl) {
		InputStream inputStream = null;
		try {
			URL url = new URL(strUrl);
			// Returns null on a malformed URL or an I/O failure. The connection is not
			// disconnected here, and the caller owns the returned stream.
			HttpURLConnection urlConn = (HttpURLConnection)NBSInstrumentation.openConnection(url.openConnection());
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return inputStream;
	}

	/**
	 * Reads to the end of the stream in 1 KB chunks and decodes with the platform default charset,
	 * without closing the stream. On an I/O error any data already read is dropped and "" is
	 * returned.
	 */
	private static String changeInputStream(InputStream inputStream) {
		String jsonString = "";
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				outputStream.write(data, 0, len);
			}
			jsonString = new String(outputStream.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Null means no stream could be opened, while "" means reading failed.
	 */
	public static String getJsonByUrl(String url) {
		InputStream is = getInputStreamFromURL(url);
		if (is == null) {
			return null;
		}
		String json = changeInputStream(is);
		IOUtils.closeQuietly(is);
		return json;
	}

	public static byte[] getJsonByUrlDecrypt(String url) {
		InputStream is = getInputStreamFromURL(url);
		byte[] bs = null;
		if (is == null) {
			return bs;
		}
		try {
			bs = IOUtils.toByteArray(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(is);
		}
		return bs;
	}

	/**
	 * Reads the bytes as big-endian ints. The input counts as encoded when int0 XOR int1 equals
	 * the fixed constant. Then int1 XOR int2 gives a byte count, a quarter of which is dropped as
	 * ints from the end, and each output int is the XOR of two neighbours from index 2 on. For
	 * example, 10 ints with offset 8 give 10-2-3 = 5 ints from indices 2 to 6. Bytes past a
	 * multiple of four are not read on this path. Other input is returned as plain default-charset
	 * text.
	 */
	public static String DecryptByByteArray (byte[] result) {
		String jwpString = null;
		if(result == null || result.length == 0) {
			return jwpString;
		}
		IntBuffer intBuf = ByteBuffer.wrap(result).order(ByteOrder.BIG_ENDIAN).asIntBuffer();
		int[] intArray = new int[intBuf.remaining()];
		intBuf.get(intArray);
		if(intArray.length >= 3 && (intArray[0] ^ intArray[1]) == 1339628106) {
			int offset = intArray[1] ^ intArray[2];
			// Rejects offsets that would make the output length negative.
			if(offset / 4 < 0 || offset / 4 > intArray.length - 3) {
				return jwpString;
			}
			int[] datas = new int[intArray.length - offset/4 - 3];
			for(int index = 2; index < (intArray.length - offset/4 - 1); index++) {
				datas[index - 2] = intArray[index] ^ intArray[index + 1];
			}

			ByteBuffer byteBuffer = ByteBuffer.allocate(datas.length * 4);
			IntBuffer intBuffer = byteBuffer.asIntBuffer();
			intBuffer.put(datas);
			byte[] array = byteBuffer.array();
			// The ints are written back big-endian (the ByteBuffer default) and decoded with the
			// platform default charset.
			return new String(array);
		} else {
			jwpString = new String(result);
		}
		return jwpString;
	}

	/**
	 * 从Assert中读取二进制数据
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static byte[] readBytesFromAssert(Context context, String fileName) {
		byte[] buffer = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			// The buffer is sized from available() at open and filled by one read call. Null is
			// returned if the asset cannot be opened.
			int size = is.available();
			buffer = new byte[size];
			is.read(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return buffer;
	}

	/**
	 * Returns "" when the asset cannot be opened or read.
	 */
	public static String getJsonByAssets(Context context, String fileName) {
		InputStream is;
		String json = "";
		try {
			is = context.getAssets().open(fileName);
			json = changeInputStream(is);
			IOUtils.closeQuietly(is);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * When isNet is true, fileName is a path on disk; otherwise it names an asset. Returns null
	 * when nothing is read, when the data is 8192 bytes or fewer, when the marker is missing, or
	 * when the length is out of range.
	 */
	public static String getLyricsData(String fileName, boolean isNet, Context context) {
		String result = null;
		byte[] data =null;
		try {
			if(isNet){
				File file  = new File(fileName);
				file.length();
				InputStream fis = null;
				try {
					fis = new BufferedInputStream(new FileInputStream(file));
					data = IOUtils.toByteArray(fis);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					IOUtils.closeQuietly(fis);
				}
			}else{
				InputStream is = context.getAssets().open(fileName);
				try {
					data = IOUtils.toByteArray(is);
				} finally {
					IOUtils.closeQuietly(is);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		if(data == null){
			return result;
		}
		byte[]  buffer = new byte[4096];
		if(data.length <= 8192){
			return result;
		}
		// Only the last 4096 bytes are searched.
		System.arraycopy(data,data.length-4096,buffer,0,4096);
		String lyricsContent = "LYRICS200";
		String hexString = Hex.letterToH(lyricsContent);
        byte[] lastIndexStringByte = new byte[9];
		System.arraycopy(buffer,buffer.length-9,lastIndexStringByte,0,lastIndexStringByte.length);
		String lastIndexString = Hex.bytesToHex(lastIndexStringByte);
		boolean isFound = false;
		int startContent = buffer.length-9-6;
		// Fast path: the marker sits at the very end with its 6-byte size field just before it, so
		// startContent = 4096-9-6 = 4081.
		if(lastIndexString.equalsIgnoreCase(hexString)){
			isFound = true;
		}else{
			// Otherwise every position is scanned without stopping, so the last match wins.
			// startContent then points 6 bytes before that marker.
			for (int i = 0; i < buffer.length-lyricsContent.length()-1; i++) {
                byte[] itemResult = new byte[lyricsContent.length()];
                System.arraycopy(buffer,i,itemResult,0,lyricsContent.length());
                String itemIndexString = Hex.bytesToHex(itemResult);
                if(itemIndexString.equals(hexString)){
					startContent = i - 6;
                	isFound = true;
                }
			}
		}

        if(!isFound){
			return result;
		}

        byte[] contentLength = new byte[6];
		System.arraycopy(buffer, startContent, contentLength, 0, contentLength.length);
		// The 6 size bytes are parsed as a decimal number. Above 30 it is reduced by 30, and that
		// many bytes just before the size field are taken. For example, "000130" at 4081 gives 100
		// bytes, from 3981 to 4080.
		int lengths = Integer.parseInt(new String(contentLength));
		if(lengths>30){
			lengths=lengths-30;
		}
		if(lengths < 0 || lengths > startContent){
			return result;
		}
		byte[] content=new byte[lengths];
		System.arraycopy(buffer, startContent-lengths, content, 0, content.length);
		result = new String(content);

		return  result;
	}

	/**
	 * Little-endian over the first four bytes: bytes[0] is least significant, and the masks stop
	 * negative bytes from sign-extending. For example, {0x01,0x02,0,0} gives 513.
	 */
	public static int bytesToInt(byte[] bytes) {
		int addr = bytes[0] & 255;
		addr |= bytes[1] << 8 & '\uff00';
		addr |= bytes[2] << 16 & 16711680;
		addr |= bytes[3] << 24 & -16777216;
		return addr;
	}






}
