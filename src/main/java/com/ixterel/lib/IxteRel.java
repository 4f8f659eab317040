/*
 * Plays one audio track at a time through a single shared MediaPlayer, reached through
 * getInstance(). The current player state is kept as a string in a static IxteRelState object,
 * which also serves as the lock for several methods. play and preparePlay each release the old
 * player, build a new one from a file path or an asset, and call prepare synchronously; only play
 * starts at once. checkPlay and PlayAfterPrepare choose between three cases: resuming a paused
 * copy of the same file, starting an already prepared player, or a full play. Each start posts a
 * Handler message that reports the position to the listener every 50 ms while the state stays
 * MP_STARTED; the completion and error callbacks then move the state on.
 */
package com.ixterel.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

public class IxteRel implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{

	/**
	 * Holds the current state string and is the monitor for the synchronized blocks. Some checks
	 * compare with == rather than equals; this matches because every assignment in this class uses
	 * the shared IxteRelState constant references.
	 */
	private static IxteRelState mAudioPlayState = new IxteRelState();
	/**
	 * Created eagerly when the class loads; the constructor is private, so this is the only
	 * instance.
	 */
	private static final IxteRel mAudioPlayer = new IxteRel();

	/**
	 * release sets this to null, and initDataSource or initDataSourceFromAsset creates a new
	 * player before the next source is set.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	private String fileName;
	/**
	 * childPostion and groupPosition are set by checkPlay and passed back unchanged to
	 * onPlayComplete.
	 */
	private int childPostion;
	
	private OnPlayCompleteListener onPlayCompleteListener;
	private Context context;
	private int groupPosition;
	/**
	 * When true, play and preparePlay register no completion listener, and onCompletion ignores
	 * the event.
	 */
	private boolean mLooping;
	private static final String TAG = "IxteRel";
	
	public interface OnPlayPositionListener {
		void onPlayPosition(int currentPosition);

	}

	/**
	 * onPlayPosition receives the player position in milliseconds from the 50 ms polling Handler.
	 */
	public interface OnPlayCompleteListener {

		void onPlayComplete(int itemPosition, int subPosition);

		void onPlayPosition(int currentPosition);
	}
	
	private IxteRel() {
	}

	public static IxteRel getInstance() {
		return mAudioPlayer;
	}
	

	/**
	 * Does nothing if the player is null or already released, and only logs if it is already
	 * paused. It returns true in every case, including when MediaPlayer.pause throws.
	 */
	public boolean pause() {
		if (!isMediaPlayerNull()) {
			synchronized (mAudioPlayState) {
				if(mAudioPlayState.mAudioPlayState!=null){
				
				if(mAudioPlayState.mAudioPlayState.equals(IxteRelState.MP_PAUSED)){
					
					IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState+",already paused", IxteRelSDKLog.PRIORITY_LOW);
				}else{
				try {
					mMediaPlayer.pause();
					// The state changes only after pause succeeds. Leaving MP_STARTED also stops
					// the polling loop at its next tick.
					mAudioPlayState.mAudioPlayState = IxteRelState.MP_PAUSED;
					IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState, IxteRelSDKLog.PRIORITY_LOW);

					
					} catch (Exception e) {
				
						e.printStackTrace();
					}

				}
				}
				}
		
			
		}

		return true;
	}
	
	
	/**
	 * Returns false if no file has been played, if the player is null or released, or if seeking
	 * or starting throws. Returns true if playback was already running (by either check) or
	 * resumed at playPosition milliseconds.
	 */
	public boolean reStartPlay(int playPosition) {
		boolean success = false;
		
		if(fileName==null){
			IxteRelSDKLog.insertLog(TAG+": Error:play source is null ", IxteRelSDKLog.PRIORITY_LOW);
		}
		else if (!isMediaPlayerNull()) {
			synchronized (mAudioPlayState) {
				if(mMediaPlayer.isPlaying()){
					
					IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState+",already playing", IxteRelSDKLog.PRIORITY_LOW);

					success = true;
				}
				else if (mAudioPlayState.mAudioPlayState.equals(IxteRelState.MP_STARTED)) {
					
					IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState+",already playing", IxteRelSDKLog.PRIORITY_LOW);
			
					success = true;
				}
				else {
					
					try {
						// Seeks before start so playback resumes at the requested offset instead
						// of where it was paused.
						mMediaPlayer.seekTo(playPosition);
					
						start();
						
					
						success = true;
					} catch (Exception e) {
		
						e.printStackTrace();
						IxteRelSDKLog.insertLog(TAG+":reStart Errror:" +  e,IxteRelSDKLog.PRIORITY_LOW);
						
						success = false;
					}

				}
			}
		}
		return success;
	}

	/**
	 * Same decisions as reStartPlay(int), but without a seek, so playback continues from the
	 * player's current position.
	 */
	public boolean reStartPlay() {
		boolean success = false;

		if (fileName == null) {
			IxteRelSDKLog.insertLog(TAG+": Error:play source is null ", IxteRelSDKLog.PRIORITY_LOW);
		}
		
		else if (!isMediaPlayerNull()) {
			synchronized (mAudioPlayState) {
				if (mMediaPlayer.isPlaying()) {

					IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState+",already playing", IxteRelSDKLog.PRIORITY_LOW);

					success = true;

				}

				else if (mAudioPlayState.mAudioPlayState.equals(IxteRelState.MP_STARTED)) {

					IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState+",already playing", IxteRelSDKLog.PRIORITY_LOW);
					
					success = true;
				} else {
					try {
						
						start();
						success = true;
					} catch (Exception e) {
		
						e.printStackTrace();
						IxteRelSDKLog.insertLog(TAG+":reStart Errror:" + e, IxteRelSDKLog.PRIORITY_LOW);
						success = false;

					}
				}

			}
		}
		return success;
	}
	
	
	
	/**
	 * Calling it a second time only logs. Setting the state to MP_END makes isMediaPlayerNull
	 * report true until a new source is initialized.
	 */
	public void release() {
		
		synchronized (mAudioPlayState) {
			if (mMediaPlayer == null) {
				
				
				IxteRelSDKLog.insertLog(TAG+":mMediaPlayer aleady release", IxteRelSDKLog.PRIORITY_LOW);
			
			} else {
				
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
				mLooping = false;
				mAudioPlayState.mAudioPlayState = IxteRelState.MP_END;
				
				
				IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState,IxteRelSDKLog.PRIORITY_LOW);

				
				}
			}
		

	}
	
	
	
	/**
	 * Saves the listener, context and the two positions that are later reported on completion,
	 * then either resumes or replays.
	 */
	public void checkPlay(final String fileName, final boolean isLooping, final boolean isPathFromSDCard,
			Context context,OnPlayCompleteListener onPlayCompleteListener, final int groupPOsition,final int childPosition) {
		this.onPlayCompleteListener=onPlayCompleteListener;
		this.context = context;
		this.childPostion=childPosition;
		this.groupPosition=groupPOsition;
		// Example: after pausing "a.mp3", checkPlay("a.mp3", …) resumes from the paused point,
		// while checkPlay("b.mp3", …) goes to play, which releases the player that held "a.mp3".
		if (mAudioPlayState.mAudioPlayState != null
				&& mAudioPlayState.mAudioPlayState == IxteRelState.MP_PAUSED
				&& (this.fileName != null && this.fileName.equals(fileName))
				) {
			reStartPlay();
		} else {
			play(fileName, isLooping, isPathFromSDCard, context);
		}

	}
	
	
	/**
	 * A null fileName does nothing. Otherwise, in order: release, set the source, prepare
	 * synchronously, set looping, start, then register the listeners.
	 */
	public void play(final String fileName, final boolean looping,final boolean isFromSDCard,
			Context context) {
		if (fileName != null) {
			// Releasing first forces the init methods to build a fresh MediaPlayer for the new
			// source.
			release();
			this.fileName = fileName;
			this.mLooping = looping;

			if (isFromSDCard) {
				File file = new File(fileName);
				if (!file.exists()) {
					// Returning here leaves the player null and the state MP_END, while fileName
					// already names the missing file.
					return;
				}
				initDataSource(fileName);
			} else {
				initDataSourceFromAsset(fileName, context);

			}

			prepare();
			// prepare and the init methods print their exceptions instead of throwing them. The
			// state not reaching MP_PREPARED is the only sign that something failed.
			if (mAudioPlayState.mAudioPlayState != IxteRelState.MP_PREPARED) {
				return;
			}

			mMediaPlayer.setLooping(mLooping);

			start();
			// The completion listener is only needed when not looping, because a looping player
			// keeps playing.
			if(!mLooping){
				mMediaPlayer.setOnCompletionListener(this);
			}
			mMediaPlayer.setOnErrorListener(this);

		}

	}
	
	/**
	 * Follows the same steps as play but does not start playback, leaving the state MP_PREPARED
	 * for PlayAfterPrepare. It does not check that the file exists or whether prepare succeeded.
	 */
	public void preparePlay(final String fileName, final boolean looping,
			final boolean isFromSDCard,
			Context context,OnPlayCompleteListener onPlayCompleteListener) {
		this.onPlayCompleteListener=onPlayCompleteListener;
	
		 release();
			this.fileName = fileName;
			this.mLooping = looping;

			if (isFromSDCard) {
			
				initDataSource(fileName);
			} else {
				initDataSourceFromAsset(fileName, context);

			}
			
			prepare();

			mMediaPlayer.setLooping(mLooping);

			if(!mLooping){
				mMediaPlayer.setOnCompletionListener(this);

			}
			
			mMediaPlayer.setOnErrorListener(this);
	
	}
	

	/**
	 * In the MP_PREPARED branch the file name is not compared, so the source prepared by
	 * preparePlay starts even if a different fileName is passed.
	 */
	public void PlayAfterPrepare(final String fileName, final boolean looping,
			final boolean isFromSDCard,
			Context context){
		
		if (mAudioPlayState.mAudioPlayState != null
				&& mAudioPlayState.mAudioPlayState == IxteRelState.MP_PAUSED
				&& (this.fileName != null && this.fileName.equals(fileName))) {
			reStartPlay();
		} else if (mAudioPlayState.mAudioPlayState != null
				&& mAudioPlayState.mAudioPlayState == IxteRelState.MP_PREPARED) {
			
				start();
		}
		else {
			play(fileName, looping, isFromSDCard, context);
		}
		
	}
	
	/**
	 * playPosition is used only to resume or to start a prepared player. The play branch always
	 * starts from the beginning.
	 */
	public void PlayAfterPrepare(final String fileName, final boolean looping,
			final boolean isFromSDCard,
			Context context,int playPosition){
		
		if (mAudioPlayState.mAudioPlayState != null
				&& mAudioPlayState.mAudioPlayState == IxteRelState.MP_PAUSED
				&& (this.fileName != null && this.fileName.equals(fileName))) {
			reStartPlay(playPosition);
		} else if (mAudioPlayState.mAudioPlayState != null
				&& mAudioPlayState.mAudioPlayState == IxteRelState.MP_PREPARED) {
			
				start(playPosition);
		}
		else {
			play(fileName, looping, isFromSDCard, context);
		}
		
	}
	

	/**
	 * The state is set to MP_IDLE before setDataSource. If setDataSource throws, the state stays
	 * MP_IDLE, and the next prepare fails on that state, so play returns early.
	 */
	private void initDataSource(String path) {
	
		synchronized (mAudioPlayState) {
			try {

				if (mMediaPlayer == null) {
					mMediaPlayer = new MediaPlayer();
				}
				mAudioPlayState.mAudioPlayState = IxteRelState.MP_IDLE;
				IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState,IxteRelSDKLog.PRIORITY_HIGH);


				mMediaPlayer.setDataSource(path);

				mAudioPlayState.mAudioPlayState = IxteRelState.MP_INITIALIZED;
				IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState,IxteRelSDKLog.PRIORITY_HIGH);


			} catch (IllegalArgumentException e) {

				e.printStackTrace();
			
			} catch (SecurityException e) {

				e.printStackTrace();
			
			} catch (IllegalStateException e) {

				e.printStackTrace();
			
			} catch (IOException e) {

				e.printStackTrace();
			
			}
		}
	}
	

	/**
	 * openFd returns a descriptor with an offset and length because the asset sits inside the
	 * application package. Failure to open it is an IOException, which leaves the state MP_IDLE.
	 */
	private void initDataSourceFromAsset(String fileName,
			Context context) {
		
		
		synchronized (mAudioPlayState) {
			try {

				if (mMediaPlayer == null) {
					mMediaPlayer = new MediaPlayer();
				}
				mAudioPlayState.mAudioPlayState = IxteRelState.MP_IDLE;
				IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState,IxteRelSDKLog.PRIORITY_HIGH);


				AssetFileDescriptor afd = context.getAssets().openFd(fileName);

				try {
					// The offset and length limit the player to this asset's bytes within the
					// package file.
					mMediaPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
				} finally {
					// MediaPlayer does not need the descriptor after setDataSource returns, so it
					// is closed in every case.
					afd.close();
				}

				mAudioPlayState.mAudioPlayState = IxteRelState.MP_INITIALIZED;
				IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState,IxteRelSDKLog.PRIORITY_HIGH);

			} catch (IllegalArgumentException e) {


				e.printStackTrace();

			
			} catch (SecurityException e) {

				e.printStackTrace();
			
			} catch (IllegalStateException e) {


				e.printStackTrace();
			
			} catch (IOException e) {


				e.printStackTrace();
			
			}
		}

	}

	/**
	 * Blocks the calling thread until the source is ready, and runs outside the lock. On failure
	 * the state keeps its previous value.
	 */
	private void prepare() {

		try {
			mMediaPlayer.prepare();
			mAudioPlayState.mAudioPlayState = IxteRelState.MP_PREPARED;
			
			IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState, IxteRelSDKLog.PRIORITY_HIGH);
	
		} catch (IllegalStateException e) {

			e.printStackTrace();

		} catch (IOException e) {
	
			e.printStackTrace();

		}
	}

	private void start(int playPosition) {

		mMediaPlayer.seekTo(playPosition);
		
		mMediaPlayer.start();

		// The state is set before the message is sent, so the first poll sees MP_STARTED and
		// schedules the next one.
		mAudioPlayState.mAudioPlayState = IxteRelState.MP_STARTED;
		
		
		IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState, IxteRelSDKLog.PRIORITY_LOW);

	
		mHandler.sendEmptyMessage(0);
	}
	
	private void start() {



		mMediaPlayer.start();

		mAudioPlayState.mAudioPlayState = IxteRelState.MP_STARTED;
		
		
		IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState, IxteRelSDKLog.PRIORITY_LOW);

		
		// Sends the first position poll immediately; the Handler then repeats it every 50 ms.
		mHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Returns true when the player is null, when the state is null, or when the state is MP_END.
	 * It returns false only for a live player with some other state.
	 */
	private boolean isMediaPlayerNull() {
		boolean isNull = true;

		if (mMediaPlayer == null) {
			
			IxteRelSDKLog.insertLog(TAG +":"+ "error:mMediaPlayer=null", IxteRelSDKLog.PRIORITY_LOW);
		
		} else if (mAudioPlayState.mAudioPlayState != null) {
			if (mAudioPlayState.mAudioPlayState
					.equals(IxteRelState.MP_END)) {
				
				IxteRelSDKLog.insertLog(TAG+":"+ "error:mMediaPlayer aleady relase ", IxteRelSDKLog.PRIORITY_LOW);
			} else

			{
				isNull = false;
			}
		}

		return isNull;
	}
	
	
	/**
	 * Each message reads the position, reports it, and schedules the next poll in 50 ms only while
	 * the state is MP_STARTED. Pausing, completion, an error or release therefore ends the loop at
	 * the next tick, as does a missing listener or a null player.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (onPlayCompleteListener != null && mMediaPlayer != null) {

				int currentPostion = mMediaPlayer.getCurrentPosition();
				onPlayCompleteListener.onPlayPosition(currentPostion);
				if(mAudioPlayState.mAudioPlayState!=null&&mAudioPlayState.mAudioPlayState==IxteRelState.MP_STARTED){
					mHandler.sendEmptyMessageDelayed(0, 50);

				}
			}

		}
	};

	@Override
	public void onCompletion(MediaPlayer mp) {

		// Reports the stored group and child positions, then sets the state to MP_COMPLETED, which
		// stops the position polling.
		if(!mLooping){
		if (onPlayCompleteListener != null) {
			onPlayCompleteListener.onPlayComplete(groupPosition,childPostion);

		}
		
		mAudioPlayState.mAudioPlayState = IxteRelState.MP_COMPLETED;
		
		IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState, IxteRelSDKLog.PRIORITY_LOW);

		}
		
	}




	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
	
		// Setting the state to MP_ERROR stops the position polling and makes checkPlay or
		// PlayAfterPrepare do a full play next time.
		mAudioPlayState.mAudioPlayState = IxteRelState.MP_ERROR;	
	
		IxteRelSDKLog.insertLog(TAG+":mAudioPlayState:"+mAudioPlayState.mAudioPlayState+":"+what,IxteRelSDKLog.PRIORITY_LOW);
		
		if(mp!=null){
		
		mp.seekTo(0);
		}
		// Returning false tells MediaPlayer the error was not handled, so it goes on to call the
		// completion listener if one is set.
		return false;
	}


	
}
