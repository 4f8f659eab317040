/*
 * Stream helpers: closeQuietly closes any stream and swallows every failure, and copy moves an
 * input stream into an output stream in 8 KB chunks. copy leaves both streams open, so the caller
 * still has to close them, for example with closeQuietly.
 */
package video.yixia.tv.lab.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * 流工具类
 */
public final class IoUtils {
	private static int BUFFER_SIZE = 8 * 1024;

	public static void closeQuietly(Closeable res) {
		if (res == null) {
			return;
		}
		try {
			res.close();
		} catch (Throwable e) {
			try {
				// If close threw, this tries again through reflection, using a close method
				// declared directly by the runtime class; any failure here is dropped too.
				Method close = res.getClass().getDeclaredMethod("close");
				close.setAccessible(true);
				close.invoke(res);
			} catch (Throwable ignored) {
			}
		}
	}

	public static void closeQuietly(InputStream res) {
		closeQuietly((Closeable) res);
	}

	public static void closeQuietly(OutputStream res) {
		closeQuietly((Closeable) res);
	}

	/**
	 * 将输入流的全部内容复制到输出流中
	 */
	public static boolean copy(InputStream inputStream, OutputStream os) throws IOException {
		if (inputStream == null || os == null) {
			return false;
		}
		byte[] b = new byte[BUFFER_SIZE];
		int size = 0;
		try {
			// read returns -1 only at end of stream, and write passes size because the last read
			// may fill only part of b.
			while ((size = inputStream.read(b)) != -1) {
				os.write(b, 0, size);
			}
			os.flush();
			return true;
		} catch (IOException e) {
			throw new IOException(e);
		}
	}
}
