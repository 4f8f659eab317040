package tv.garvoza.live.media;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceView;

/**
 * 
 * 单例模式的播放器<br/>
 * 
 * 同一时间，只存在一个播放器在工作
 *
 */
public class SharedLivePlayer {
	/**
	 * All instance methods forward to livePlayer, which exists only on instances made by the
	 * two-argument getSharedInstance.
	 */
	private static SharedLivePlayer sharedInstance;
	private boolean autoClean = true;//自动清理，play 的时候会先 stop 清理一下
	private LivePlayer livePlayer;
	private Object  bindThis = null;//依附于那个对象

	
	/**
	 * 得到播放器，优先使用 default 大缓冲区，均衡模式
	 * @param context
	 * @param largeBuff 是否开启大缓冲区
	 * @return
	 */
	public static synchronized SharedLivePlayer getSharedInstance(Context context, boolean largeBuff) {
		// Only the first call builds the player; later calls ignore context and largeBuff, so the
		// buffer choice stays fixed until onDestroy.
		if (sharedInstance == null) {
			sharedInstance = new SharedLivePlayer();
			sharedInstance.autoClean = true;
			sharedInstance.livePlayer = new LivePlayer(context, largeBuff);
		}
		return sharedInstance;
	}

	
	/**
	 * 得到播放器
	 * @return
	 */
	public static synchronized SharedLivePlayer getSharedInstance() {
		// Returns null until the two-argument overload has run, and again after onDestroy.
		return sharedInstance;
	}
	

	/*
	 * 设置 播放使否自动清理 默认为true
	 * @param autoClean
	 */
	public void setAutoClean(boolean autoClean) {
		this.autoClean = autoClean;
	}
	
	
	/**
	 * 设置图像渲染组件，主要用于自定义surfaceview 与 TextureView<br/>
	 * 以及组件初始化完成后尚未进行播放，需要调用文档
	 * 
	 * @param surface 自定义控件 {@link TextureView}
	 * @param w 图像宽度
	 * @param h 图像高度
	 */
	public void setTextrueViewSurface(Surface surface, int w, int h) {
		livePlayer.setTextrueViewSurface(surface, w, h);
	}
	
	
	/**
	 * 设置图像渲染组件<br/>
	 * player 会自动将 view 添加到正在工作中的surface上
	 * @param view
	 */
	public void setUIVIew(SurfaceView view) {
		livePlayer.setUIVIew(view);
	}
	
	/**
	 * 设置 buffertime 单位时间 秒
	 * @param time
	 */
	public void setBufferTime(int time) {
		livePlayer.setBufferTime(time);
	}
	
	
	/**
	 * 设置 视频最大缓存时间（单位:s）
	 * @param time
	 */
	public void setMaxBufferTime(int time) {
		livePlayer.setMaxBufferTime(time);
	}
	
	/**
	 * 更新播放地址，不做自动清理
	 * @param url
	 */
	public void updatePlayUrl(String url){
		// Never calls stopPlay first, whatever autoClean is set to.
		livePlayer.startPlay(url);
	}
	

	/**
	 * 播放直播流地址
	 * @param url
	 */
	public void startPlay(String url) {
		// With autoClean false this behaves exactly like updatePlayUrl.
		if (autoClean) {
			stopPlay();
		}
		livePlayer.startPlay(url);
	}

	
	/**
	 * 播放器log 输出调节。<br/>
	 * 数值越大数据越详尽
	 * @param level
	 */
	public void setLogLevel(final int level) {
		livePlayer.setLogLevel(level);
	}
	
	/**
	 * 停止播放
	 */
	public void stopPlay() {
		livePlayer.stopPlay();
	}
	
	/**
	 * 关闭 从视频中收取音轨<br>
	 * 关闭后，可以降低cpu 利用率<br>
	 * 可用场景，抓拍、动画、切流.<br>
	 * 一旦关闭，只能通过重设URL 或者重启才可以恢复<br>
	 * @param enable 默认为true
	 */
	public void setEnableAudio(boolean enable){
		livePlayer.setEnableAudio(enable);
	}
	
	/**
	 * 关闭 从视频中收取视轨<br>
	 * 关闭后，可以降低cpu 利用率<br>
	 * 可用场景，抓拍、动画、切流.<br>
	 * 一旦关闭，只能通过重设URL 或者重启才可以恢复<br>
	 * @param enable 默认为true
	 */
	public void setEnableVideo(boolean enable){
		livePlayer.setEnableVideo(enable);
	}
	
	/**
	 * 释放播放器资源
	 */
	public void onDestroy(){
		// The guard compares the static field with this object, so a repeat call after destroy does
		// nothing, even when a new instance exists.
		if(sharedInstance == this){
			livePlayer.stopPlay();
			livePlayer.onDestroy();
			// Clearing the singleton makes the next two-argument getSharedInstance build a fresh
			// LivePlayer; references to this object still point at the destroyed one.
			sharedInstance = null;
		}
		
	}

	/**
	 * 视频截图<br/>
	 * 调用后 由 {@link LivePlayer.LivePlayerDelegate} 回调通知
	 * @param filePath 图片名字
	 */
	public boolean capturePicture(String filePath) {
		return livePlayer.capturePicture(filePath);
	}

	/**
	 * 获得当前缓存大小
	 * @return
	 */
	public int getBufferLength(){
		return livePlayer.getBufferLength();
	}
	
	/**
	 * 播放器是否正在工作
	 * @return
	 */
	public boolean isStart() {
		return livePlayer.isStart();
	}
	
	/**
	 * 获得当前正在工作的动态播放器事件id<br/>
	 * 主要用于播放的数据统计，方便统一管理
	 * @return
	 */
	public int getCurrentEventId() {
		return livePlayer.getCurrentEventId();
	}
	
	/**
	 * 注册视频直播相关事件的回调<br/>
	 * 这里回调可能回阻塞主线程，所以只做个监控代理就好
	 * 
	 * @param mListener 直播代理
	 */
	public void setDelegate(LivePlayer.LivePlayerDelegate mListener) {
		livePlayer.setDelegate(mListener);
	}
	
	/**
	 * 是否透出底层 数据
	 * 
	 * @param isPutOut 透出flag
	 */
	public void setIsMediaDataPutOut(boolean isPutOut) {
		livePlayer.setIsMediaDataPutOut(isPutOut);
	}
	
	/**
	 * 注册视频信息回调代理<br/>
	 * 这里回调可能回阻塞主线程，所以只做个监控代理就好
	 * 
	 * @param videoInfodelegate 视频信息代理
	 */
	public void setVideoInfoDelegate(LivePlayer.LiveVideoInfoDelegate videoInfodelegate) {
		livePlayer.setVideoInfoDelegate(videoInfodelegate);
	}
	
	/**
	 * 设置全景播放对象
	 * 
	 * @param surface
	 * 
	 */
	public void setPanoramaUIVIew(Surface surface) {
		livePlayer.setPanoramaUIVIew(surface);
	}
	
	/**
	 * 设置视频解密的密钥
	 * @param key
	 * @return 错误码
	 */
	public int setDecryptKey(String key) {
		return livePlayer.setDecryptKey(key);
	}
	
	
	/**
	 * 设置渲染控制权在客户端<br/>
	 * 主要用于 全景与非全景播放器之前的转换
	 * 
	 * @param isUsed true 客户端会使用自定义渲染回话控制 默认为非使用
	 */
	public boolean setCustomRenderPictrue(boolean isUsed){
		return livePlayer.setCustomRenderPictrue(isUsed);
	}
	
	/**
	 * 使用自定义回话中的会话控制
	 * @param index 需要控制的位置，主要用于记录视角
	 * @param x  基准转角
	 * @param y  基准仰角
	 * 
	 * @return 是否调用成功
	 */
	public boolean displayOnePicture(int index,int x,int y){
		return livePlayer.displayOnePicture(index, x, y);
	}

	
	/**
	 * 依附于某种对象实现某种业务
	 * @param obj
	 */
	public void setBindThis(Object obj){
		// Only stored and returned; nothing in this class reads it.
		bindThis = obj;
	}
	
	/**
	 * 获取依附的对象
	 * @return
	 */
	public Object getBindThis(){
		return bindThis;
	}
}
