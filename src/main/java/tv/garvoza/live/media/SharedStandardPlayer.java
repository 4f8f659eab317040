package tv.garvoza.live.media;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

/**
 * 
 * 单例模式的播放器<br/>
 * 
 * 同一时间，只存在一个播放器在工作
 *
 */
public class SharedStandardPlayer {
	/**
	 * The four players are independent; every instance method below works on standardPlayer only,
	 * so the players for types 1 to 3 are driven by their callers directly.
	 */
	private static SharedStandardPlayer sharedInstance;
	private static StandardPlayer homeVideoListPlayer;
	private static StandardPlayer attentionVideoListPlayer;
	private static StandardPlayer standardPlayer;
	private static StandardPlayer mvVideoPlayer;

	private boolean autoClean = true;// 自动清理，play 的时候会先 stop 清理一下

	/**
	 * 得到播放器，优先使用 default 大缓冲区，均衡模式 
	 * @param playerType  1：存储关注页视频列表player  2：存储首页视频列表player  3：MV player  其他：共享的 standardPlayer
	 * @param mContext
	 * @return
	 */
	public static synchronized StandardPlayer getSharedInstance(int playerType,Context mContext)
	{
		
		// Types 1, 2 and 3 each create their own player on first request, always with the large
		// buffer, and onDestroy never stops or releases them.
		if(playerType == 1)
		{
			if(attentionVideoListPlayer == null)
			{
				// The application context keeps this static player from holding on to an Activity.
				attentionVideoListPlayer = new StandardPlayer(mContext.getApplicationContext(), true);
			}
			Log.e("PlayVideoView","SharedStandardPlayer instance=attentionVideoListPlayer"+attentionVideoListPlayer);
			return attentionVideoListPlayer;
		}
		else if(playerType == 2)
		{
			if(homeVideoListPlayer == null)
			{
				homeVideoListPlayer = new StandardPlayer(mContext.getApplicationContext(), true);
			}
			Log.e("PlayVideoView","SharedStandardPlayer instance=homeVideoListPlayer"+homeVideoListPlayer);
			return homeVideoListPlayer;
		}
		else if(playerType == 3)
		{
			if(mvVideoPlayer == null)
			{
				mvVideoPlayer = new StandardPlayer(mContext.getApplicationContext(), true);
			}
			Log.e("PlayVideoView","SharedStandardPlayer instance=mvVideoPlayer"+mvVideoPlayer);
			return mvVideoPlayer;
		}
		else
		{
			// Unlike types 1 to 3, this branch never creates a player: it is null until
			// getSharedInstance(Context, boolean) has run.
			Log.e("PlayVideoView","SharedStandardPlayer instance=standardPlayer"+standardPlayer);
			return standardPlayer;
		}
	}
	

	/**
	 * 得到播放器，优先使用 default 大缓冲区，均衡模式
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized SharedStandardPlayer getSharedInstance(
			Context context, boolean largeBuff) {
		// Only the first call builds standardPlayer; later calls ignore context and largeBuff. The
		// context is replaced by its application context.
		if (sharedInstance == null) {
			sharedInstance = new SharedStandardPlayer();
			sharedInstance.autoClean = true;
			standardPlayer = new StandardPlayer(context.getApplicationContext(), largeBuff);
			Log.i("wzw", "SharedStandardPlayer---------getSharedInstance-" + Build.VERSION.RELEASE);
		}
		return sharedInstance;
	}

	/**
	 * 得到播放器
	 * 
	 * @return
	 */
	public static synchronized SharedStandardPlayer getSharedInstance() {
		// Returns null until the two-argument overload has run, and again after onDestroy.
		return sharedInstance;
	}

	/**
	 * 设置 播放使否自动清理 默认为true
	 * 
	 * @param autoClean
	 */
	public void setAutoClean(boolean autoClean) {
		this.autoClean = autoClean;
	}

	/**
	 * 设置图像渲染组件<br/>
	 * player 会自动将 view 添加到正在工作中的surface上
	 * 
	 * @param view
	 */
	public void setUIVIew(SurfaceView view) {
		standardPlayer.setUIVIew(view);
	}

	/**
	 * 设置图像显示模式
	 * @param enableHardWare 
	 * @return
	 */
	public boolean setUiViewShowMode(boolean enableHardWare) {
		return standardPlayer.setUiViewShowMode(enableHardWare);
	}

	/**
	 * 设置 buffertime 单位时间 秒
	 * 
	 * @param time
	 */
	public void setBufferTime(int time) {
		standardPlayer.setBufferTime(time);
	}

	/**
	 * 设置 视频最大缓存时间（单位:s）
	 * 
	 * @param time
	 */
	public void setMaxBufferTime(int time) {
		standardPlayer.setMaxBufferTime(time);
	}

	/**
	 * 更新播放地址，不做自动清理
	 * @param url
	 */
	public void updatePlayUrl(String url) {
		// Never calls stopPlay first, whatever autoClean is set to.
		standardPlayer.startPlay(url);
	}

	/**
	 * Forwarded only to standardPlayer; the players for types 1 to 3 do not receive it.
	 */
	public void setAppInfo(String cachePath, 
			String appId, 
			String deviceId, 
			String appKey,
			String seriesUUID,
			String uuid,
			int source,
			String bundleId,
			int hostName) {
		
			standardPlayer.setAppInfo(cachePath, 
					 appId, 
					 deviceId, 
					 appKey,
					 seriesUUID,
					 uuid,
					 source,
					 bundleId,
					 hostName);
	}

	/**
	 * 播放直播流地址
	 * 
	 * @param url
	 */
	public void startPlay(String url) {
		// With autoClean false this behaves exactly like updatePlayUrl.
		if (autoClean) {
			stopPlay();
		}
		standardPlayer.startPlay(url);
	}

	/**
	 * 播放器log 输出调节。<br/>
	 * 数值越大数据越详尽
	 * 
	 * @param level
	 */
	public void setLogLevel(final int level) {
		standardPlayer.setLogLevel(level);
	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {
		standardPlayer.stopPlay();
	}

	/**
	 * 关闭 从视频中收取音轨<br>
	 * 关闭后，可以降低cpu 利用率<br>
	 * 可用场景，抓拍、动画、切流.<br>
	 * 一旦关闭，只能通过重设URL 或者重启才可以恢复<br>
	 * 
	 * @param enable
	 *            默认为true
	 */
	public void setEnableAudio(boolean enable) {
		standardPlayer.setEnableAudio(enable);
	}

	/**
	 * 关闭 从视频中收取视轨<br>
	 * 关闭后，可以降低cpu 利用率<br>
	 * 可用场景，抓拍、动画、切流.<br>
	 * 一旦关闭，只能通过重设URL 或者重启才可以恢复<br>
	 * 
	 * @param enable
	 *            默认为true
	 */
	public void setEnableVideo(boolean enable) {
		standardPlayer.setEnableVideo(enable);
	}

	/**
	 * 释放播放器资源
	 */
	public void onDestroy() {
		// The guard compares the static field with this object, so a repeat call after destroy does
		// nothing, even when a new instance exists.
		if (sharedInstance == this) {
			standardPlayer.stopPlay();
			standardPlayer.onDestroy();
			// standardPlayer is cleared too: getSharedInstance with any other type returns null
			// until the two-argument call replaces it.
			standardPlayer = null;
			sharedInstance = null;
		}

	}

	/**
	 * 视频截图<br/>
	 * 调用后 由 {@link StandardPlayer.StandardPlayerDelegate} 回调通知
	 * 
	 * @param filePath
	 *            图片名字
	 */
	public boolean capturePicture(String filePath) {
		return standardPlayer.capturePicture(filePath);
	}

	/**
	 * 获得当前缓存大小
	 * 
	 * @return
	 */
	public int getBufferLength() {
		return standardPlayer.getBufferLength();
	}

	/**
	 * 播放器是否正在工作
	 * 
	 * @return
	 */
	public boolean isStart() {
		return standardPlayer.isStart();
	}

	/**
	 * 获得当前正在工作的动态播放器事件id<br/>
	 * 主要用于播放的数据统计，方便统一管理
	 * 
	 * @return
	 */
	public int getCurrentEventId() {
		return standardPlayer.getCurrentEventId();
	}

	/**
	 * 注册视频直播相关事件的回调<br/>
	 * 这里回调可能回阻塞主线程，所以只做个监控代理就好
	 * 
	 * @param mListener
	 *            直播代理
	 */
	public void setDelegate(StandardPlayer.StandardPlayerDelegate mListener) {
		standardPlayer.setDelegate(mListener);
	}

	/**
	 * 是否透出底层 数据
	 * 
	 * @param isPutOut
	 *            透出flag
	 */
	public void setIsMediaDataPutOut(boolean isPutOut) {
		standardPlayer.setIsMediaDataPutOut(isPutOut);
	}

	/**
	 * 注册视频信息回调代理<br/>
	 * 这里回调可能回阻塞主线程，所以只做个监控代理就好
	 * 
	 * @param videoInfodelegate
	 *            视频信息代理
	 */
	public void setVideoInfoDelegate(StandardPlayer.LiveVideoInfoDelegate videoInfodelegate) {
		standardPlayer.setVideoInfoDelegate(videoInfodelegate);
	}

	/**
	 * 设置全景播放对象
	 * 
	 * @param surface
	 * 
	 */
	public void setPanoramaUIVIew(Surface surface) {
		standardPlayer.setPanoramaUIVIew(surface);
	}

	/**
	 * 暂停播放
	 * @return
	 */
	public int pausePlay() {
		return standardPlayer.pausePlay();
	}

	/**
	 * 恢复播放
	 * @return
	 */
	public int resumePlay() {
		return standardPlayer.resumePlay();
	}
	
	/**
	 * 设置快进快退 跳转位置
	 * 
	 * @param time
	 *            跳转时间
	 */
	public int seekToTime(int time) {
		return standardPlayer.seekToTime(time);
	}
	
	/**
	 * 设置快进快退 跳转百分比
	 * 
	 * @param percent
	 *            百分比
	 */
	public int seek(float percent){
		return standardPlayer.seek(percent);
	}

	/**
	 * 获取视频总时长
	 * @return
	 */
	public long getDuration() {
		return standardPlayer.getDuration();
	}
	
	
	/**
	 * 获取视频当前播放时间戳
	 * @return
	 */
	public long getCurrentTimeStamp() {
		return standardPlayer.getCurrentTimeStamp();
	}

	/**
	 * 视频是否暂停中
	 * @return
	 */
	public boolean isPause() {
		return standardPlayer.isPause();
	}

	/**
	 * 设置视频解密的密钥
	 * @param key
	 * @return
	 */
	public int setDecryptKey(String key) {
		return standardPlayer.setDecryptKey(key);
	}

	/**
	 * 设置视频 AES 解密的密钥
	 * 
	 * @param key
	 * @return
	 */
	public int setAESDecryptKey(String key) {
		return standardPlayer.setAESDecryptKey(key);
	}

	public void setLogoFlag(boolean enableWatermark) {
		standardPlayer.setLogoFlag(enableWatermark);
	}

	public long getDurationForSecond() {
		return standardPlayer.getDurationForSecond();
	}

	public long getCurrentTimeStampForSecond() {
		return standardPlayer.getCurrentTimeStampForSecond();
	}


}
