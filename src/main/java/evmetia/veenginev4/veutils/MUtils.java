package evmetia.veenginev4.veutils;

import java.nio.ByteBuffer;

import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.session.MContext;

public class MUtils {
	/**
	 * Flags are bits to be combined with |. CHECK_BASE is 0 and adds nothing. For example,
	 * CHECK_AUDIO | CHECK_VIDEO is 0x10001.
	 */
	public final static int CHECK_BASE                      = 0;
	public final static int CHECK_AUDIO                     = (1 << 0);
	public final static int CHECK_NO_AUDIO_TRACK            = (1 << 1);
	public final static int CHECK_VIDEO                     = (1 << 16);
	public final static int CHECK_ALLOW_UNSEEKABLE          = (1 << 17);
	
	/*
	 * 功能：判断文件是否为可识别文件
	 * 入参：
	 *		mContext, MContext;
	 *		strFilePath, 文件路径;
	 * 		uCheckFlag, 检查标志，即CHECK_XXXX, 可组合
	 * 返回值：
	 *		true：可识别, false：不可识别
	 */
	public static boolean isFileEditable(MContext mContext, String strFilePath, int uCheckFlag)
	{
		// A null context, a null path, or a path that is empty or all whitespace gives false
		// without calling native code.
		if(null == mContext || null == strFilePath || "".equals(strFilePath.trim()))
		{
			return false;
		}
		
		return nativeIsFileEditable(mContext, strFilePath, uCheckFlag);
	}
	
	/*
	 * 功能：获取文件信息
	 * 入参：
	 *		mContext, MContext
	 *		strFilePath, 文件路径
	 * 返回值：
	 *		MFileInfo, 文件信息
	 */	
	public static MFileInfo getFileInfo(MContext mContext, String strFilePath)
	{
		// The same input rules as isFileEditable apply, but the result is null instead of false.
		if(null == mContext || null == strFilePath || "".equals(strFilePath.trim()))
		{
			return null;
		}

		return nativeGetFileInfo(mContext, strFilePath);
	}
	
	/*
	 * 功能：MergeAudioFile, 将一个wav或者pcm文件 转换成 mp3或者aac文件
	 * 入参：
	 *		strInputFile， 输入文件：wav或者pcm
	 *		strOutputFile, 输出文件：mp3或者aac
	 *		strTmpFile, 临时文件：mp3或者aac，即无头信息的mp3或者aac文件
	 *    nStart, 截取输入的音频的开始位置
	 *    	nEnd, 截取输入的音频的结束位置
	 *		nFadeIn, 合成后文件的开始位置设置淡入 毫秒
	 *		nFadeOut,合成后文件的结束位置设置淡出 毫秒
	 *		nSampleRate, 采样率
	 *		nChannels, 通道数
	 *		nBitRate, 比特率
	 *      format, 输出文件格式，mp3，aac等
	 * 返回值: 0, 成功，其它失败
	 */
	public static int MergeAudioFile(String strInputFile, String strOutputFile, String strTmpFile, int nStart,int nEnd, int nFadeIn, int nFadeOut
			                                , int nSampleRate, int nChannels, int nBitRate, int format)
	{
		// -1 is the failure code for missing input or output paths. strTmpFile, the positions and
		// the audio parameters are passed on unchecked.
		if(null == strInputFile || null == strOutputFile || "".equals(strInputFile.trim()) || "".equals(strOutputFile.trim()))
		{
			return -1;
		}

		return nativeMergeAudioFile(strInputFile, strOutputFile,strTmpFile,nStart,nEnd,nFadeIn,nFadeOut, nSampleRate,nChannels,nBitRate,format);
	}
	
	/*
	 * 功能：ChangeWaveFileVolume
	 * 入参：
	 *		strInputFile， 输入文件：wav
	 *		strOutputFile, 输出文件：wav
	 *		volume, 音量
	 * 返回值: 0, 成功，其它失败
	 */
	public static int ChangeWaveFileVolume(String strInputFile, String strOutputFile, int volume)
	{
		// Only the output path is checked. strInputFile may reach native code as null.
		if(null == strOutputFile || "".equals(strOutputFile.trim()))
		{
			return -1;
		}

		return nativeChangeWaveVolume(strInputFile, strOutputFile,volume);
	}
	
	/*
	 * 功能：执行 ffmpeg 命令
	 * 入参：
	 *		nArgc，参数个数
	 *		ppArgv， 参数数组
	 * 返回值: 0, 成功，其它失败
	 */
	public static int RunFFMpegCmd(int nArgc, String[] ppArgv)
	{
		// Nothing is checked here. nArgc is passed separately from ppArgv and is not compared with
		// its length.
		return nativeRunFFMpegCmd(nArgc,ppArgv);
	}
	
	/*
	 * 功能：GetVideoKeyFrames
	 * 入参：
	 *		strVideoFile， 视频文件名
	 *		nStartTime, 起始时间
	 *		nEndTime, 结束时间
	 * 返回值: 关键帧对应时间数组，null表失败
	 */
	public static long[] GetVideoKeyFrames(String strVideoFile, int nStartTime, int nEndTime)
	{
		if(null == strVideoFile || "".equals(strVideoFile.trim()))
		{
			return null;
		}

		return nativeGetVideoKeyFrames(strVideoFile,nStartTime,nEndTime);
	}
	
	/*
	 * 功能：MergeVideoFiles
	 * 入参：
	 *		strOutputVideoFileName, 合并后视频文件的全名
	 *    nInputVidFileCount, 输入视频文件的个数
	 *		pInputVidFileNames, 输入视频文件名数组
	 *		
	 * 返回值: 0, 成功，其它失败
	 */
	public static int MergeVideoFiles(String strOutputVideoFileName, int nInputVidFileCount, String[] pInputVidFileNames)
	{
		// The count must be at least 1, but it is not compared with the array's length, and the
		// array may be null.
		if(null == strOutputVideoFileName || "".equals(strOutputVideoFileName.trim()) || nInputVidFileCount < 1)
		{
			return -1;
		}

		return nativeMergeVideoFiles(strOutputVideoFileName,nInputVidFileCount,pInputVidFileNames);
	}
	
	/*
	 * 功能：addVideoCover
	 * 入参：
	 *		strVideoFile, 视频文件的全名
	 *	  nCoverType,	添加封面的类型，不小于1
	 *		strImageFileName, 图片文件的全名
	 *		strOutputVideoFileName, 添加封面后视频文件的全名
	 *		
	 * 返回值: 0, 成功，其它失败
	 */
	public static int AddVideoCover(String strVideoFile, String strImageFileName, int nCoverType,String strOutputVideoFileName)
	{
		// nCoverType below 1 is rejected, as the parameter doc requires. The output file name is
		// not checked.
		if(null == strVideoFile || "".equals(strVideoFile.trim()) || nCoverType < 1 || null == strImageFileName || "".equals(strImageFileName.trim()))
		{
			return -1;
		}

		return nativeAddVideoCover(strVideoFile,strImageFileName,nCoverType,strOutputVideoFileName);
	}
	
	/*
	 * 功能：ChangeAudioVolume
	 * 入参：
	 *		pAudioPCMData, PCM数据
	 *
	 *	    fVolume,音量改变系数
	 *		
	 * 返回值: 处理后的PCM数据副本；pAudioPCMData为null时返回null
	 */
	public static byte[] ChangeAudioVolume(ByteBuffer pAudioPCMData, float fVolume)
	{
		if(pAudioPCMData == null) {
			return null;
		}
		// Copies limit() bytes starting from index 0, whatever the current position is. After the
		// call the buffer's position equals its limit.
		byte[] datas = new byte[pAudioPCMData.limit()];
		
		pAudioPCMData.rewind();
		pAudioPCMData.get(datas,0,datas.length);

		// The native call changes only the copy. The caller's ByteBuffer keeps its original
		// samples.
		nativeChangeVolume(datas, fVolume);
		return datas;
	}
	
	/*
	 * 功能：GLES3PBOReadPixels
	 * 入参：
	 *		x, y, width, height对应glReadPixels的参数.
	 *	  format，type对应glReadPixels的参数
	 *	  offset,PBO偏移量
	 * 返回值: 无
	 */
	public static void GLES3PBOReadPixels(int x, int y, int width, int height, int format, int type, int offset)
	{
		// With a buffer bound to GL_PIXEL_PACK_BUFFER, glReadPixels treats its last argument as a
		// byte offset into that buffer. The call needs a current GLES3 context on the calling
		// thread.
		nativeGLReadPixelsPBO(x, y, width, height, format, type, offset);
	}
private static native boolean nativeIsFileEditable(MContext mContext, String strFilePath, int uCheckFlag);
private static native MFileInfo nativeGetFileInfo(MContext mContext, String strFilePath);
private static native int nativeMergeAudioFile(String strInputFile, String strOutputFile,String strTmpFile,int nStart,int nEnd, int nFadeIn, int nFadeOut
                                      , int lSampleRate, int lChannels, int lBitRate, int format);
private static native int nativeChangeWaveVolume(String strInputFile, String strOutputFile,  int volume);
private static native int nativeRunFFMpegCmd(int nArgc, String[] ppArgv);
private static native long[] nativeGetVideoKeyFrames(String strVideoFile,  int nStartTime, int nEndTime);
private static native int nativeMergeVideoFiles(String strOutputVideoFileName, int nInputVidFileCount, String[] pInputVidFileNames);
private static native int nativeAddVideoCover(String strVideoFile, String strImageFileName, int nCoverType,String strOutputVideoFileName);
private static native int nativeChangeVolume(byte[] pAudioPCMData, float fVolume);
private static native void nativeGLReadPixelsPBO(int x, int y, int width, int height, int format, int type, int offset);
}
