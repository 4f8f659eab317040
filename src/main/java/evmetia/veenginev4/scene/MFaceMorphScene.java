/*
 * Loads a template image, its face JSON, the bundled mask.json and a mask image, and flattens them
 * into int arrays for the morph Engine, which then processes camera buffers or textures. init
 * stores the Context and calls switchTemplate, which reads and parses the inputs and hands them to
 * switchFaces to fill the fields. The first switch builds the Engine at once. Later switches only
 * set a flag, and processTexture rebuilds the Engine from the stored arrays before its next frame.
 */
package evmetia.veenginev4.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.lorleria.facemorph.Engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;

public class MFaceMorphScene {
	/**
	 * Null until the first switchFaces builds it; processTexture replaces it after a template
	 * switch.
	 */
	private Engine mMorphEngine = null;
	/**
	 * Template pixels after a three-int header of width, height and row bytes, kept so the Engine
	 * can be rebuilt.
	 */
	private int[] mPixels = null;
	private int[] mFaces = null;
	/**
	 * Mask counterparts of mPixels and mFaces, set only when both a mask bitmap and mask faces
	 * were loaded.
	 */
	private int[] sPixels = null;
	private int[] sFaces = null;
	private Context mContext = null;
	/**
	 * Template mean color as red, green, blue, alpha, given to each new Engine.
	 */
	private float[] mColor = new float[]{0, 0, 0, 0};
	/**
	 * Set when a switch arrives while an Engine exists; cleared once processTexture has rebuilt
	 * it.
	 */
	private boolean mNeedsReceate = false;
	public static final String ASSET_FILE_PREFIX = "asset://";

	/**
	 * Face box as origin plus size; facesFromRes stores it as corner coordinates instead.
	 */
	public static class Rect {
		public float x;
		public float y;
		public float width;
		public float height;
		public float getX() {
			return x;
		}
		public void setX(float x) {
			this.x = x;
		}
		public float getY() {
			return y;
		}
		public void setY(float y) {
			this.y = y;
		}
		public float getWidth() {
			return width;
		}
		public void setWidth(float width) {
			this.width = width;
		}
		public float getHeight() {
			return height;
		}
		public void setHeight(float height) {
			this.height = height;
		}
	}

	/**
	 * One parsed face; the first template face's maskid chooses which mask image is opened. The
	 * angle setters take int, so values set through them are whole numbers.
	 */
	public static class FaceInfo {
		public int ID;
		public Rect outline;
		public float picth;
		public float yaw;
		public float roll;
		public Point[] features;
		public int maskid;
		public int getMaskid() {
			return maskid;
		}
		public void setMaskid(int maskid) {
			this.maskid = maskid;
		}
		public int getID() {
			return ID;
		}
		public void setID(int iD) {
			ID = iD;
		}
		public float getPicth() {
			return picth;
		}
		public void setPicth(int picth) {
			this.picth = picth;
		}
		public float getYaw() {
			return yaw;
		}
		public void setYaw(int yaw) {
			this.yaw = yaw;
		}
		public float getRoll() {
			return roll;
		}
		public void setRoll(int roll) {
			this.roll = roll;
		}
		public Rect getOutline() {
			return outline;
		}
		public void setOutline(Rect outline) {
			this.outline = outline;
		}
		public Point[] getFeatures() {
			return features;
		}
		public void setFeatures(Point[] features) {
			this.features = features;
		}	
	}
	
	public static class Point {
		public float x;
		public float y;
		public float getX() {
			return x;
		}
		public void setX(float x) {
			this.x = x;
		}
		public float getY() {
			return y;
		}
		public void setY(float y) {
			this.y = y;
		}
	}
	
	public static class MeanColor {
		public float red;
		public float green;
		public float blue;
		public float alpha;
		public float getRed() {
			return red;
		}
		public void setRed(float red) {
			this.red = red;
		}
		public float getGreen() {
			return green;
		}
		public void setGreen(float green) {
			this.green = green;
		}
		public float getBlue() {
			return blue;
		}
		public void setBlue(float blue) {
			this.blue = blue;
		}
		public float getAlpha() {
			return alpha;
		}
		public void setAlpha(float alpha) {
			this.alpha = alpha;
		}
	}
	/**
	 * Root object that Gson fills from both the template JSON and mask.json; only the template's
	 * meanColor is read.
	 */
	public static class FaceRes {
		public FaceInfo[] faces;
		public MeanColor meanColor;
		public FaceInfo[] getFaces() {
			return faces;
		}
		public void setFaces(FaceInfo[] faces) {
			this.faces = faces;
		}
		public MeanColor getMeanColor() {
			return meanColor;
		}
		public void setMeanColor(MeanColor meanColor) {
			this.meanColor = meanColor;
		}
	}
			
	/**
	 * If finalize throws, the error is printed and the Engine reference is kept, but the arrays
	 * are still cleared.
	 */
	private void unInit() {
		if (mMorphEngine != null) {
			try {
				mMorphEngine.finalize();
				mMorphEngine = null;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		mPixels = null;
		mFaces = null;
		
		sPixels = null;
		sFaces = null;
	}
	
	public void init(Context context, String source, String masks) throws Exception {
		if (context == null) {
			throw new MParamInvalidException();
		}
		mContext = context;
		switchTemplate(source, masks);
	}
	
	/**
	 * The source prefix decides how both source and masks are opened. Fields change only inside
	 * switchFaces, so an exception before that point keeps the previous template.
	 */
	public void switchTemplate(String source, String masks) throws Exception {
		if (mContext == null) {
			throw new MNotInitException();
		}
		if (source == null || source.length() == 0 || masks == null || masks.length() == 0) {
			throw new MParamInvalidException();
		}

		Bitmap bitmap = null;
		Bitmap sBitmap = null;
		int len = 0;
		byte[] buffer = null;
		// mask.json always comes from assets, whatever the source prefix.
		InputStream is = mContext.getAssets().open("mask.json");
		InputStream fis = null;
		try {
			if (!source.startsWith(ASSET_FILE_PREFIX)) {
				File f = new File(masks);
				if (!f.isFile() || !f.exists()) {
					throw new MParamInvalidException();
				}
				fis = new FileInputStream(f.getAbsolutePath());
			} else {
				fis = mContext.getAssets().open(masks.substring(ASSET_FILE_PREFIX.length()));
			}
				
			FaceRes fs = new FaceRes();
			// The buffer is sized from available() and filled by a single read, then decoded as
			// UTF-8.
			len = fis.available();
			buffer = new byte[len];
			fis.read(buffer);
			String faceString = new String(buffer, 0, len, "UTF-8");
			fis.close();
			Gson gson = GsonUtil.createGson();
			fs = gson.fromJson(faceString, fs.getClass());
			
			FaceRes ms = new FaceRes();
			len = is.available();
			buffer = new byte[len];
			is.read(buffer);
			String mask = new String(buffer, 0, len, "UTF-8");
			is.close();
			ms = gson.fromJson(mask, ms.getClass());
			
			if (!source.startsWith(ASSET_FILE_PREFIX)) {
				bitmap = BitmapFactory.decodeFile(source);
			} else {
				fis = mContext.getAssets().open(source.substring(ASSET_FILE_PREFIX.length()));
				bitmap = BitmapFactory.decodeStream(fis);
				fis.close();
			}
			
			is = mContext.getAssets().open("mask" + fs.faces[0].maskid + ".mask");
			// The stream opened just above names the mask image from the first template face's
			// maskid, so the template JSON needs at least one face.
			sBitmap = BitmapFactory.decodeStream(is);
			is.close();
			
			switchFaces(bitmap, fs, sBitmap, ms);
		} finally {
			// Closes the remaining streams even when parsing or decoding throws.
			if (fis != null) {
				fis.close();
			}
			is.close();
		}
	}
	
	/**
	 * Both bitmaps are recycled here, so callers must not use them afterward.
	 */
	private void switchFaces(Bitmap bitmap, FaceRes fs, Bitmap sBitmap, FaceRes ms) {
		FaceInfo[] faces = fs.faces;
		FaceInfo[] masks = ms.faces;
		
		mColor[0] = fs.meanColor.red;
		mColor[1] = fs.meanColor.green;
		mColor[2] = fs.meanColor.blue;
		mColor[3] = fs.meanColor.alpha;
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		
		// The stride is row bytes divided by four, which is ints per row. A 100x50 bitmap with 400
		// row bytes gives 100*50+3 = 5003 ints, with pixels starting at index 3.
		mPixels = new int[(bitmap.getRowBytes() >> 2) * h + 3];
		mPixels[0] = w;
		mPixels[1] = h;
		mPixels[2] = bitmap.getRowBytes(); 
		bitmap.getPixels(mPixels, 3, bitmap.getRowBytes() >> 2, 0, 0, w, h); 
		bitmap.recycle();
		
		mFaces = facesFromRes(faces);
		
		// Without both a mask bitmap and mask faces, the earlier mask arrays are kept.
		if (sBitmap != null && masks != null) {
			int sw = sBitmap.getWidth();
			int sh = sBitmap.getHeight();
			
			sPixels = new int[(sBitmap.getRowBytes() >> 2)* sh + 3];
			sPixels[0] = sw;
			sPixels[1] = sh;
			sPixels[2] = sBitmap.getRowBytes();
			sBitmap.getPixels(sPixels, 3, sBitmap.getRowBytes() >> 2, 0, 0, sw, sh);
			sBitmap.recycle();
			sFaces = facesFromRes(masks);
		}
		
		if (mMorphEngine != null) {
			mNeedsReceate = true;
		} else {
			mMorphEngine = new Engine(mPixels, mFaces, sPixels, sFaces);
			mMorphEngine.setMeanColor(mColor);
		}
	}
	
	/**
	 * Writes a header of face count and 220, then for each face its ID, pitch, yaw, roll, box
	 * corners, and the x and y of every feature point, all truncated to int. The array holds 220
	 * ints per face plus 2. One face with 100 points writes 8 + 200 values after the header,
	 * leaving 12 zeros.
	 */
	private int[] facesFromRes(FaceInfo[] faces) {
		int[] f = new int[faces.length * 220 + 2];
		int c = 2;
		f[0] = faces.length;
		f[1] = 220;
		for (int i = 0; i < faces.length; i++) {
			f[c++] = faces[i].ID;
			f[c++] = (int)faces[i].picth;
			f[c++] = (int)faces[i].yaw;
			f[c++] = (int)faces[i].roll;
			
			f[c++] = (int)faces[i].outline.x;
			f[c++] = (int)faces[i].outline.y;
			// For example, x 10 and width 30 store a right edge of 40.
			f[c++] = (int)(faces[i].outline.x + faces[i].outline.width);
			f[c++] = (int)(faces[i].outline.y + faces[i].outline.height);
			
			for (int j = 0; j < faces[i].features.length; j++) {
				f[c++] = (int)faces[i].features[j].x;
				f[c++] = (int)faces[i].features[j].y;
			}
		}
		return f;
	}

	/**
	 * Does not apply a pending rebuild, so after a switch it keeps using the old template until
	 * processTexture runs.
	 */
	public int processImageBuffer(byte[] buffer, int width, int height, int[] faces, int faceLen, boolean needsforceLocate) throws Exception{
		if (mMorphEngine == null) {
			throw new MNotInitException();
		}
		return mMorphEngine.processImageBuffer(buffer, width, height, faces, faceLen, needsforceLocate);
	}

	/**
	 * Before any template is loaded, it returns the input texture id unchanged.
	 */
	public int processTexture(int sceneFrameId, int sceneFrameWidth, int sceneFrameHeight, int[] faces, int faceLen, boolean needsforceLocate) throws Exception {
		if (mMorphEngine == null) {
			return sceneFrameId;
		}
		// Applies a pending switch by building a fresh Engine from the stored arrays and color
		// before this frame.
		if (mNeedsReceate) {
			try {
				mMorphEngine.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			mMorphEngine = new Engine(mPixels, mFaces, sPixels, sFaces);
			mMorphEngine.setMeanColor(mColor);
			mNeedsReceate = false;
		}
		return mMorphEngine.processTexture(sceneFrameId, sceneFrameWidth, sceneFrameHeight, faces, faceLen, needsforceLocate);
	}
	
}
