/*
 * Wraps a native texture-packing library loaded through JNA. The constructor obtains a native
 * handle, and the watermark and Pack calls forward that handle. release frees the handle and
 * clears it. Only RGBA and I420 pass the constructor's format check, so passing the NV12 or NV21
 * constant throws IllegalArgumentException.
 */
package evmetia.snmedia.opengl;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

public class Package {
	public final static int GL_COLORFORMAT_RGBA = 0;
	public final static int GL_COLORFORMAT_NV12 = 1;
	public final static int GL_COLORFORMAT_NV21 = 2;
	public final static int GL_COLORFORMAT_I420 = 4;
	
	public Package(int maxWidth,int maxHeight,int version,int colorFormat) {
		this(false, maxWidth, maxHeight, version, colorFormat);
	}
	
	public Package(boolean autoAdjustToNearestResolution,int maxWidth,int maxHeight,int version,int colorFormat) {
		if (colorFormat != GL_COLORFORMAT_RGBA && colorFormat != GL_COLORFORMAT_I420) {
			throw new IllegalArgumentException("format should be GL_COLORFOMAT_XXX");
		}
		
		// The pointer returned here is stored unchanged, and every later bridge call receives it
		// as its first argument.
		handler = PackageBridge.INSTANCE.PackageTexture_Init(autoAdjustToNearestResolution, maxWidth, maxHeight, version, colorFormat);
	}
	
	@Override
	protected void finalize() throws Throwable {		
		// finalize falls back on release, and the null check in release makes an explicit release
		// followed by finalization harmless.
		super.finalize();
		
		release();
	}
	
	public void release() {
		if (handler != null) {
			PackageBridge.INSTANCE.PackageTexture_Uninit(handler);
			handler = null;
		}
	}
	
	public boolean setWatermark(int[] argbData, int alpha, int width, int height) {
		return PackageBridge.INSTANCE.PackageTexture_setWatermark(handler, argbData, alpha, width, height);
	}
	
	public void setWatermarkPosition(int x, int y) {
		PackageBridge.INSTANCE.PackageTexture_setWatermarkPosition(handler, x, y);
	}
	
	/**
	 * The arguments go to native code unchanged, and the boolean is the native success flag.
	 */
	public boolean Pack(int destTexture, byte[] inputBuffer, int textureId) {
		return PackageBridge.INSTANCE.PackageTexture_Pack(handler, destTexture, inputBuffer, textureId);
	}
	
	private Pointer handler;
	
	interface PackageBridge extends Library {
		/**
		 * The library loads once, when the interface is first initialized; if it cannot be found,
		 * JNA throws at that point.
		 */
		PackageBridge INSTANCE = (PackageBridge)Native.loadLibrary("SNOpenGLUtil", PackageBridge.class);
		
		Pointer PackageTexture_Init(boolean autoAdjustToNearestResolution,int maxWidth,int maxHeight,int version,int colorFormat);
		void PackageTexture_Uninit(Pointer handler);
		boolean PackageTexture_setWatermark(Pointer handler,int[] argbData, int alpha, int width, int height);
		void PackageTexture_setWatermarkPosition(Pointer handler,int x, int y);
		boolean PackageTexture_Pack(Pointer handler,int destTexture,byte[] inputBuffer,int textureId);
	}
}
