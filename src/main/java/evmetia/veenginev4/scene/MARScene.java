/*
 * Wraps a native AR scene handle and composites its rendered texture over a camera preview texture
 * with OpenGL ES 2.0. init creates the native handle. resizeEvent then records the output size and
 * orientation and rebuilds the preview texture coordinates. render(textureId, faces) asks the
 * native side to render the faces, then draws the preview and the AR texture into a framebuffer
 * texture owned by this class, using premultiplied-alpha blending. The GL program is built lazily
 * on the first draw, so the GL calls here need a current GL context on the calling thread. unInit
 * releases the GL objects and the native handle, so init can be called again.
 */
package evmetia.veenginev4.scene;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;

public class MARScene{
	public MARScene(){
		mVertexShader = MR_VERTEX_SHADER;
		mFragmentShader = MR_FRAGMENT_SHADER;
		
		// Each float takes 4 bytes, so the 8 CUBE floats need 32 bytes. The buffer must be direct
		// and in native order because glVertexAttribPointer reads client-side arrays.
		mGLCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder())
		.asFloatBuffer();
		mGLCubeBuffer.put(CUBE).position(0);
		
		// The AR texture coordinates are fixed here and never rebuilt. Only the preview
		// coordinates follow resizeEvent.
		float[] ar_textures= TextureRotationUtil.getRotation(TextureRotationUtil.Rotation.NORMAL, true, false);
		mGLARTextureBuffer = ByteBuffer.allocateDirect(ar_textures.length * 4)
		.order(ByteOrder.nativeOrder())
		.asFloatBuffer();
		mGLARTextureBuffer.clear();
		mGLARTextureBuffer.put(ar_textures).position(0);
		
		// Preview coordinates start unrotated and are replaced by adjustImageRotate on every
		// successful resizeEvent.
		mGLPreviewTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
		.order(ByteOrder.nativeOrder())
		.asFloatBuffer();
		mGLPreviewTextureBuffer.clear();
		mGLPreviewTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
	}
	 
	public void init(android.content.Context appcontext,String scenepath) throws Exception
	{
		// A nonzero handle means init already succeeded, so unInit must run before init is called
		// again.
		if(0 != mHandle)
			throw new MRepeatInitException();
		// The native side signals failure by returning 0, which leaves the object uninitialized.
		mHandle = nativeCreate(appcontext,scenepath);
		if(0 == mHandle) 
			 throw new MInitException();	
	}
	
	public int updateResourcePath(String path) throws Exception
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		// Null and empty paths are rejected before the native call. The native result is returned
		// unchecked, unlike render.
		if((null == path) || (path.length() == 0))
			 throw new MParamInvalidException(path);
		return nativeUpdateResourcePath(mHandle,path);	
	}
	
	public void unInit() throws Exception
	{
		if(0 == mHandle) return;
		
		// Clearing this flag makes the next onDraw rebuild the program after a later re-init,
		// because the program is deleted below.
		mIsInitialized = false;
		
		// The framebuffer and destination texture are created lazily by render. A value of -1
		// means they were never created, so there is nothing to delete.
		if(mFrameBufferId != AR_NO_TEXTURE)
		{
			GLES20.glDeleteFramebuffers(1, new int[]{mFrameBufferId}, 0);
			mFrameBufferId = AR_NO_TEXTURE;
		}
		if(mDstTextureId != AR_NO_TEXTURE)
		{
			GLES20.glDeleteTextures(1, new int[]{mDstTextureId}, 0);
			mDstTextureId = AR_NO_TEXTURE;
		}
		GLES20.glDeleteProgram(mGLProgId);
		
		// If the native result is nonzero, the exception fires before mHandle is cleared. The
		// object still counts as initialized even though its GL objects are already gone.
		int ret = nativeDestroy(mHandle);
		if(ret != 0)  throw new MProcessException(ret);
		 mHandle = 0;	
	}
	
	/**
	 * Returns the shader name, or 0 if compilation fails. The info log is written to the debug
	 * log.
	 */
	private static int loadShader(String strSource, int iType) { 
	    int[] compiled = new int[1]; 
	    int iShader = GLES20.glCreateShader(iType); 
	    GLES20.glShaderSource(iShader, strSource); 
	    GLES20.glCompileShader(iShader); 
	    GLES20.glGetShaderiv(iShader, GLES20.GL_COMPILE_STATUS, compiled, 0); 
	    if (compiled[0] == 0) { 
	    	Log.d("Load Shader Failed", "Compilation\n" + GLES20.glGetShaderInfoLog(iShader)); 
	        return 0; 
	    } 
	    return iShader; 
	} 

	/**
	 * Returns 0 if either shader or the link fails. After a successful link the shaders are
	 * deleted, and GL frees them together with the program.
	 */
	private static int loadProgram(String strVSource, String strFSource) { 
	    int[] link = new int[1]; 
	    int iVShader = loadShader(strVSource, GLES20.GL_VERTEX_SHADER); 
	    if (iVShader == 0) 
	    { 
	        Log.d("Load Program", "Vertex Shader Failed"); 
	        return 0; 
	    } 
	    int iFShader = loadShader(strFSource, GLES20.GL_FRAGMENT_SHADER); 
	    if (iFShader == 0) 
	    { 
	        Log.d("Load Program", "Fragment Shader Failed");
	        return 0; 
	    } 

		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, iVShader);
		GLES20.glAttachShader(program, iFShader);
		GLES20.glLinkProgram(program);

		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
	    // Link status is GL_TRUE (1) on success, so anything not positive counts as failure.
	    if (link[0] <= 0) 
	    {   
	        Log.d("Load Program", "Linking Failed");	
	        return 0; 
	    } 
	    GLES20.glDeleteShader(iVShader);  
	    GLES20.glDeleteShader(iFShader);  

		return program;
	}
	
	/**
	 * Compiles the pass-through program and caches its attribute and uniform locations, which
	 * onDraw uses on every call.
	 */
	private void doInit() {	
		final String kVertexShader = "attribute vec4 position;\n" +	
		                             "attribute vec4 inputTextureCoordinate;\n" + 
		                             " \n" + 
		                             "varying vec2 textureCoordinate;\n" +  
		                             " \n" + 
		                             "void main()\n" + 
		                             "{\n" + 	
		                             "    gl_Position = position;\n" +	
		                             "    textureCoordinate = inputTextureCoordinate.xy;\n" +	
		                             "}";
		final String kFragmentShader = "varying highp vec2 textureCoordinate;\n" + 
                                       " \n" + 
                                       "uniform sampler2D inputImageTexture;\n" + 
                                       " \n" + 
                                       "void main()\n" + 
                                       "{\n" +
                                       "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                       "}";
		mGLProgId = loadProgram(kVertexShader, kFragmentShader);		
		mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");	
		mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId,	"inputImageTexture");		
		mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId,	"inputTextureCoordinate");		
		
		mIsInitialized = true;
	}
	
	/**
	 * Draws CUBE as a two-triangle strip that covers all of clip space, sampling textureId on unit
	 * 0 with the given texture coordinates.
	 */
	private void onDraw(int textureId,final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
		
		if(!mIsInitialized)
				doInit();
		
		// Odd orientations (90 and 270) swap the viewport axes. For example, output 1280x720 with
		// orientation 1 gives a 720x1280 viewport, which matches the destination texture allocated
		// in render.
		GLES20.glViewport(0, 0, ((mOrientation & 1) == 1?mOutputHeight:mOutputWidth), ((mOrientation & 1) == 1?mOutputWidth:mOutputHeight));
		GLES20.glUseProgram(mGLProgId);	
		
		cubeBuffer.position(0);		
		// Two floats per vertex with stride 0, so the data is tightly packed. The position is
		// reset first because GL reads from the buffer's current position.
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);		
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);		
		textureBuffer.position(0);					
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,textureBuffer);		
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);		
		if (textureId != AR_NO_TEXTURE) 
		{			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);	
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);		
			GLES20.glUniform1i(mGLUniformTexture, 0);		
		}		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);	
		GLES20.glDisableVertexAttribArray(mGLAttribPosition);		
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);		
		// Unbinds the texture so later GL code from the caller does not sample it by accident.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);		
	}
	
	/**
	 * Any negative native result becomes an exception. A nonnegative result is returned as is, and
	 * the overload below uses it as the AR texture name.
	 */
	public int render(evmetia.veenginev4.scene.SNPFace[] pFaces) throws Exception
	{		
		if(0 == mHandle)
			 throw new MNotInitException();

		int ret = nativeRender(mHandle,pFaces);	
		if(ret < 0)
		{	
			throw new MProcessException(ret);

		}
		return ret;
	}
	
	/**
	 * Returns the composite texture. It holds the preview (if given) with the AR output blended on
	 * top, or -1 if no composite has been made yet.
	 */
	public int render(int textureId,evmetia.veenginev4.scene.SNPFace[] pFaces) throws Exception
	{
		if(0 == mHandle)
			 throw new MNotInitException();

		int artid = render(pFaces);
		if(artid != AR_NO_TEXTURE)
		{

			// A single framebuffer object is generated once and reused for every frame.
			if(mFrameBufferId == AR_NO_TEXTURE)
			{
				int[] FboHandles = new int[1];   		
				GLES20.glGenFramebuffers(1, FboHandles, 0);  	
				mFrameBufferId = FboHandles[0]; 
			}
			// Example: after resizeEvent(1280, 720, 1, ...) the expected size is 720x1280. An
			// existing 1280x720 texture fails this check and is recreated.
			if(mDstTextureId == AR_NO_TEXTURE
				|| mDstWidth != ((mOrientation & 1) == 1 ? mOutputHeight : mOutputWidth)
				|| mDstHeight != ((mOrientation & 1) == 1 ? mOutputWidth : mOutputHeight))
			{
				int[] FboTextures = new int[1]; 				
				int w = mOutputWidth;
				int h = mOutputHeight;
				// The destination texture is allocated on first use and again whenever the output
				// size or orientation changes. It uses the same odd-orientation swap as
				// the viewport in onDraw.
				if(mDstTextureId != AR_NO_TEXTURE)
					GLES20.glDeleteTextures(1, new int[]{mDstTextureId}, 0);
				mDstWidth = ((mOrientation & 1) == 1) ? mOutputHeight : mOutputWidth;
				mDstHeight = ((mOrientation & 1) == 1) ? mOutputWidth : mOutputHeight;
				if((mOrientation & 1) == 1)
				{
					w = mOutputHeight;
					h = mOutputWidth;
				}	
				GLES20.glGenTextures(1, FboTextures, 0);   		 
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, FboTextures[0]);  	
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);				 
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);				 
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);				
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);						
				// Passing null allocates uninitialized RGBA8 storage, for example 720*1280*4 =
				// 3,686,400 bytes.
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGBA, w,h,0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE, null);		
				mDstTextureId = FboTextures[0]; 

			}
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);		
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0,GLES20.GL_TEXTURE_2D,mDstTextureId, 0);		
			
			// Clears to opaque black, so when no preview texture is given, the AR output is
			// composited over black.
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			if(textureId != AR_NO_TEXTURE)
				onDraw(textureId, mGLCubeBuffer, mGLPreviewTextureBuffer);
			
			GLES20.glEnable(GLES20.GL_BLEND);
			// This is premultiplied-alpha "over". For example, an AR channel of 0.2 at alpha 0.25
			// over a preview channel of 0.8 gives 0.2 + 0.8*0.75 = 0.8.
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			onDraw(artid, mGLCubeBuffer, mGLARTextureBuffer);
			GLES20.glDisable(GLES20.GL_BLEND);
			// Restores the default framebuffer so the caller's next draw targets the screen again.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0 );	
		}	

		return mDstTextureId;
	}	
	
	/**
	 * The Java size and orientation change only after the native call succeeds, so a failure keeps
	 * the previous geometry. mOrientation must be set before adjustImageRotate, which reads it.
	 */
	public int resizeEvent(int srcWidth, int srcHeight, int orientation,boolean bMirror,boolean bFlip) throws Exception
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		int ret = nativeResizeEvent(mHandle, srcWidth, srcHeight, orientation,bMirror,bFlip);
		if(ret < 0) throw new MProcessException(ret);
		mOrientation = orientation;
		mOutputWidth = srcWidth;
		mOutputHeight = srcHeight;
		adjustImageRotate(bMirror);
		return ret;
	}
	
	 /**
	  * A thin pass-through. Negative native results become exceptions, and all others are
	  * returned.
	  */
	 public int setModels(evmetia.veenginev4.scene.SNPAnimationItems animationItems,String configpath) throws Exception
	 {
		 if(0 == mHandle)
			 throw new MNotInitException();
		 int ret = nativeSetModels(mHandle,animationItems,configpath);	
		 if(ret < 0)
			 throw new MProcessException(ret);
		 return ret;
	 }
	 
	/**
	 * Maps the orientation index to a rotation; any value other than 1, 2 or 3 stays NORMAL. Both
	 * buffers are rewritten and rewound, and the cube data stays the same.
	 */
	private void adjustImageRotate(boolean bMirror) {
		float[] textureCords = TextureRotationUtil.TEXTURE_NO_ROTATION;
		TextureRotationUtil.Rotation rotation = TextureRotationUtil.Rotation.NORMAL;
		
		if (mOrientation == SNImageOrientation_90)		
			rotation = TextureRotationUtil.Rotation.ROTATION_90;		
		else if (mOrientation == SNImageOrientation_180)		
			rotation = TextureRotationUtil.Rotation.ROTATION_180;		
		else if (mOrientation == SNImageOrientation_270)		
			rotation = TextureRotationUtil.Rotation.ROTATION_270;	
		textureCords = TextureRotationUtil.getRotation(rotation, false, bMirror);
		
		mGLCubeBuffer.clear();
		mGLCubeBuffer.put(CUBE).position(0);
		mGLPreviewTextureBuffer.clear();
		mGLPreviewTextureBuffer.put(textureCords).position(0);		
	}
	
	 /**
	  * Every native call except nativeCreate takes the nonzero handle that nativeCreate returned.
	  */
	 native long nativeCreate(android.content.Context appcontext,String scenepath);
	 native int nativeSetModels(long handle,evmetia.veenginev4.scene.SNPAnimationItems animationItems,String configpath);
	 native int nativeUpdateResourcePath(long handle,String path);
	 native int nativeRender(long handle,evmetia.veenginev4.scene.SNPFace[] pFaces);
	 
	 native int nativeResizeEvent(long handle,int width,int height, int orientation,boolean bMirror,boolean bFlip);
	 native int nativeDestroy(long handle);
	
	
	/**
	 * The corners run bottom-left, bottom-right, top-left, top-right. This is the order
	 * GL_TRIANGLE_STRIP needs to form two triangles covering the quad.
	 */
	static final float CUBE[] = { 
		        -1.0f, -1.0f, 
		        1.0f, -1.0f, 
		        -1.0f, 1.0f, 
		        1.0f, 1.0f, };
	
    private static final int AR_TEXTURE_EXTERNAL_OES = 0x8D65;
    /**
     * Sentinel meaning "no GL object created" for the framebuffer and destination texture. It is
     * also compared against texture names passed to render and onDraw.
     */
    private static final int AR_NO_TEXTURE = -1;

	/**
	 * Each flag occupies a single bit, from 0x01 to 0x20 plus 0x8000, so several can be ORed into
	 * one mask.
	 */
	public final static int SN_FACE_DETECT = 0x01;
	public final static int SN_EYE_BLINK = 0x02;
	public final static int SN_MOUTH_OPEN = 0x04;
	public final static int SN_HEAD_YAW = 0x08;
	public final static int SN_HEAD_PITCH = 0x10;
	public final static int SN_BROW_JUMP = 0x20;
	public final static int  SN_MOUTH_CLOSE = 0x8000;
		 

	/**
	 * Zero means not initialized. Every public method except unInit throws MNotInitException in
	 * that state, and unInit simply returns.
	 */
	private long mHandle = 0;
	
	private final String mVertexShader;
	private final String mFragmentShader;
	
	private int mOutputWidth = 0;
	private int mOutputHeight = 0;
	private int mGLProgId;
	
	private int mFrameBufferId = AR_NO_TEXTURE;
	private int mDstTextureId = AR_NO_TEXTURE;
	/**
	 * Records the size the destination texture was allocated with, after the odd-orientation swap,
	 * so render can detect size changes.
	 */
	private int mDstWidth = 0;
	private int mDstHeight = 0;

	private int mGLAttribPosition;	
	private int mGLUniformTexture;	
	private int mGLAttribTextureCoordinate;
	/**
	 * Holds an orientation index from 0 to 3 (see the SNImageOrientation constants), not degrees.
	 * Its low bit selects the width/height swap.
	 */
	private int mOrientation = 0;
	/**
	 * False until doInit builds the program, and reset by unInit, so onDraw rebuilds the program
	 * lazily.
	 */
	private boolean mIsInitialized = false;
	private final FloatBuffer mGLCubeBuffer;	
	private final FloatBuffer mGLPreviewTextureBuffer;
	private final FloatBuffer mGLARTextureBuffer;
	
	/**
	 * Passes the vertex position through unchanged and forwards only the xy of the texture
	 * coordinate. The constructor copies this text into mVertexShader.
	 */
	public final static String MR_VERTEX_SHADER = "" +
			"attribute vec4 position;\n" +
			"attribute vec4 inputTextureCoordinate;\n" +
	                     " \n" +
	                     "varying vec2 textureCoordinate;\n" +
	                     " \n" +
	                     "void main()\n" +
	                     "{\n" +
	                     "    gl_Position = position;\n" +
	                     "    textureCoordinate = inputTextureCoordinate.xy;\n" +
	                     "}";
	/**
	 * Samples inputImageTexture at the interpolated coordinate and writes the sample unchanged.
	 */
	public final static String MR_FRAGMENT_SHADER = "" +
	                    "varying highp vec2 textureCoordinate;\n" +
	                    " \n" +
	                    "uniform sampler2D inputImageTexture;\n" +
	                     " \n" +
	                     "void main()\n" +
	                     "{\n" +
	                     "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
	                     "}";
	
	/*image orientation*/
    public static final int SNImageOrientation_NORMAL = 0;
    /**
     * Odd values are quarter turns, so they swap width and height in onDraw and render.
     */
    public static final int SNImageOrientation_90 = 1;
    public static final int SNImageOrientation_180 = 2;
    public static final int SNImageOrientation_270 = 3;
 
}
