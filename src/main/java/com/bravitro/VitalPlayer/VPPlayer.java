/*
 * A SurfaceView that plays a media file through native methods. SetDataSource opens the file,
 * copies stream details out of an int array and starts the demuxing thread. The surface callbacks
 * then size the surface, hand it to native display setup and start the video and audio threads.
 * The audio thread creates an AudioTrack, pumps decoded PCM into it and, every half second, posts
 * position and subtitle text to the parent Handler. The field mPlayStatus is shared by all of
 * this: most controls refuse to act while it is 0, and the audio loop ends when it goes back to 0.
 */
package com.bravitro.VitalPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

public class VPPlayer extends SurfaceView implements SurfaceHolder.Callback{


	private SurfaceHolder mSurfaceHolder;
	/**
	 * Each thread is created once in init. A Thread can be started only once, so one instance can
	 * run only one playback session.
	 */
	VideoPlayThread mVideothread;
	AudioPlayThread mAudiothread;
	DemuxingThread mDemuxingthread;
	/**
	 * Receives every message the audio thread posts, so it must be set before the audio thread
	 * runs.
	 */
	Handler mHandler;
	/**
	 * Created by the audio thread only when the file has audio and stays null otherwise, which is
	 * why its uses are guarded by mIsExistAudioFrame.
	 */
	AudioTrack mAudioTrack;


	int[] mMediaInfo; // 0 : video width,   1  : video height


	String mVideoDecoderName;
	String mAudioDecoderName;
	String mDemuxerName;


	int mDispWidth;
	int mDispHeight;


	int mVideoWidth;
	int mVideoHeight;


	/**
	 * Becomes 1 after a successful SetDataSource and is 0 before that. Surface callbacks,
	 * duration, frame grab, info and Close all check it.
	 */
	int mOpenSuccess;
	/**
	 * 0 means not playing, 1 playing, 2 paused. Pause is accepted only from 1 and resume only from
	 * 2. Volatile, so the audio thread's polling loop sees a change made on the main thread.
	 */
	volatile int mPlayStatus;

	/**
	 * Copied from mMediaInfo indices 2, 9, 3 and 4. mAudioBitRate is also passed to AudioTrack as
	 * its sample rate in Hz.
	 */
	int mAudioBitRate;
	int mAudioBitRate2;
	int mAudioChannel;
	int mDisplayDuration;


	/**
	 * Each is 1 when the file has that stream (mMediaInfo[7] and [8]); any other value is treated
	 * as absent.
	 */
	int mIsExistVideoFrame;
	int mIsExistAudioFrame;


	/**
	 * Current scaling mode as SetAspectRatio applies it: 0 is the display-shaped size, 1 the
	 * native video size, 2 the 16:9 size, and 3 the 4:3 size. It starts at 1.
	 */
	int mVideoAspectRatioOn;
	float mVideoFps;

	/**
	 * Set to 1 by the first surfaceChanged after each surfaceCreated, so native display setup runs
	 * once per surface.
	 */
	int mAlreadyDispChaned;
	/**
	 * Becomes 1 when a surface is created again after one has already been shown. From then on,
	 * surfaceChanged only re-attaches the display and does not start the threads.
	 */
	int mNotPlayOnlyDisplay;


	/**
	 * Counts half-second ticks in the audio loop and is set to -1 after the fifth tick, so its
	 * message fires only once.
	 */
	int mGetCurPosCount;

	/**
	 * Brightness and saturation steps are clamped to 0..8 and start at 4. nGrayScaled is 1 while
	 * grayscale is on.
	 */
	int nBrightnessDepth;
	int nSaturationDepth;
	int nGrayScaled;
	/**
	 * Last OpenMediaFile result: negative on failure, otherwise the subtitle flag.
	 */
	int mExistRet;

	float mAspectRatioDisplay;
	float mAspectRatioVideo;

	float mInAspectRatioDisplay;

	/**
	 * Surface size whose ratio matches the display, built around the video's width or height in
	 * surfaceCreated.
	 */
	int mAspectRatioDisplayWidth;
	int mAspectRatioDisplayHeight;


	/**
	 * Surface sizes used by modes 2 (16:9) and 3 (4:3), also computed in surfaceCreated.
	 */
	int mAspectRatio16to9DisplayWidth;
	int mAspectRatio16to9Height;


	int mAspectRatio4to3DisplayWidth;
	int mAspectRatio4to3Height;

	float mAspectRatio16to9;
	float mAspectRatio4to3;
	/**
	 * Start offset in milliseconds from SetDataSource. It is applied by a seek once playback
	 * starts.
	 */
	int mStartPosition;



	/**
	 * 0 means subtitle bytes are decoded with the charset in CharEn; any other value means UTF-8.
	 */
	int mSubReaderFormat;
	/**
	 * Static, so a single value is shared by every VPPlayer. SetDataSource writes it through this.
	 */
	static int nIsExistSubtitle;
	public VPPlayer(Context context)
	{
		super(context);
		// Both constructors end in init, so a view inflated from XML and one created in code start
		// in the same state.
		init();
	}

	public VPPlayer(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}




	/**
	 * Stores the Handler that receives position, subtitle and end-of-media messages from the audio
	 * thread.
	 */
	public void SetParentHandle(Handler handle)
	{
		this.mHandler = handle;
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


		mDispWidth = width;
		mDispHeight = height;


		// A surface change that arrives before a file is open is ignored.
		if(mOpenSuccess !=0)
		{
			if(mAlreadyDispChaned == 0)
			{
				mAlreadyDispChaned = 1;
				// Build.VERSION.SDK is the API level as a string. The flag tells native display
				// setup whether the device runs API 9 or later.
				if (Integer.parseInt(Build.VERSION.SDK) >= 9){
					DisplaySetting(holder.getSurface(),1);
				}else{
					DisplaySetting(holder.getSurface(),0);
				}

				if(mNotPlayOnlyDisplay == 0)
				{
					// The playing state is set here, before either thread starts, because the
					// audio loop exits as soon as it sees mPlayStatus 0. VideoPlayThread applies
					// the start position; without video it is applied here.
					mPlayStatus = 1;
					if(mIsExistVideoFrame == 1)
						mVideothread.start();
					else if(mStartPosition > 0)
						MediaSeekToTime(mStartPosition);
					// The audio thread starts even when there is no audio, because its loop also
					// sends the position, subtitle and end messages.
					mAudiothread.start();
				}
			}
		}


	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {


		// A second creation after the surface was already shown must not start threads again,
		// because Thread.start on a started thread throws IllegalThreadStateException.
		if(mAlreadyDispChaned == 1)
		{
			mNotPlayOnlyDisplay = 1;
		}


		// Cleared so that the next surfaceChanged attaches the new surface to the native display.
		mAlreadyDispChaned = 0;
		mDispWidth = this.getWidth();
		mDispHeight = this.getHeight();


		// This is float division, so a zero width or height gives infinity or NaN rather than an
		// exception. The video sizes stay 0 until SetDataSource has run.
		mAspectRatioDisplay = (float)mDispWidth/(float)mDispHeight;
		mAspectRatioVideo = (float)mVideoWidth/(float)mVideoHeight;
		mInAspectRatioDisplay = (float)mDispHeight/(float)mDispWidth;


		// Fits a box with the display's ratio around the video. If the display is relatively
		// taller, the video width is kept and the height grows; otherwise the video height is kept
		// and the width grows. Example: a 1280x720 display (1.778) with 640x480 video (1.333)
		// takes the else branch: width (int)(480*1.778) = 853, evened to 852, height 480.
		if(mAspectRatioDisplay < mAspectRatioVideo){
			mAspectRatioDisplayWidth = mVideoWidth;
			// Example: a portrait 480x800 display (0.6) with 640x480 video gives width 640 and
			// height (int)(640*1.667) = 1066.
			mAspectRatioDisplayHeight = (int) (mVideoWidth * mInAspectRatioDisplay);
		}else{
			mAspectRatioDisplayWidth = (int)(mVideoHeight * mAspectRatioDisplay);
			// Subtracting width%2 rounds a positive width down to an even number.
			mAspectRatioDisplayWidth -= mAspectRatioDisplayWidth%2;
			mAspectRatioDisplayHeight = mVideoHeight;
		}


		mAspectRatio16to9 = 16.0f/9.0f;
		mAspectRatio4to3 = 4.0f/3.0f;


		// Same fitting for a 16:9 box, then rescaled by the ratio of the display-shaped extent to
		// the video's 16:9 extent. Example: a 2000x1000 display with 640x480 video gives width 960
		// and nTempWidth (int)(480*1.778) = 853. The factor is 960/853 = 1.125, so the width
		// becomes (int)(640*1.125) = 720, with height 480.
		if(mAspectRatioDisplay < mAspectRatio16to9){
			mAspectRatio16to9DisplayWidth = mVideoWidth;
			mAspectRatio16to9Height = (int) (mVideoWidth * mInAspectRatioDisplay);
			int nTempHeight = (int)((float)mVideoWidth/mAspectRatio16to9);
			float nTemp1 = (float)mAspectRatio16to9Height/(float)nTempHeight;
			mAspectRatio16to9Height = (int)((float)mVideoHeight * nTemp1);
		}else{
			mAspectRatio16to9DisplayWidth = (int)(mVideoHeight * mAspectRatioDisplay);
			mAspectRatio16to9Height = mVideoHeight;
			int nTempWidth = (int)((float)mVideoHeight * mAspectRatio16to9);
			float nTemp1 = (float)mAspectRatio16to9DisplayWidth/(float)nTempWidth;
			mAspectRatio16to9DisplayWidth = (int)((float)mVideoWidth * nTemp1);
			mAspectRatio16to9DisplayWidth -= mAspectRatio16to9DisplayWidth % 2;
		}


		// Same steps as the 16:9 block using the 4:3 ratio. Here the unscaled height stays in a
		// local, so the field only ever receives the rescaled height.
		if(mAspectRatioDisplay < mAspectRatio4to3){
			mAspectRatio4to3DisplayWidth = mVideoWidth;
			int nTempDisplayHeight = (int) (mVideoWidth * mInAspectRatioDisplay);
			int nTempHeight = (int)((float)mVideoWidth/mAspectRatio4to3);
			float nTemp1 = (float)nTempDisplayHeight/(float)nTempHeight;
			mAspectRatio4to3Height = (int)((float)mVideoHeight * nTemp1);
		}else{
			mAspectRatio4to3DisplayWidth = (int)(mVideoHeight * mAspectRatioDisplay);
			mAspectRatio4to3Height = mVideoHeight;
			int nTempWidth = (int)((float)mVideoHeight * mAspectRatio4to3);
			float nTemp1 = (float)mAspectRatio4to3DisplayWidth/(float)nTempWidth;
			mAspectRatio4to3DisplayWidth = (int)((float)mVideoWidth * nTemp1);
			mAspectRatio4to3DisplayWidth -= mAspectRatio4to3DisplayWidth % 2;
		}






		// The surface buffer starts at the display-shaped size. Later calls to ToggleAspectRatio
		// or SetAspectRatio switch it.
		holder.setFixedSize(mAspectRatioDisplayWidth, mAspectRatioDisplayHeight);


	}




	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {


	}


	private void init(){
		SurfaceHolder mHolder = getHolder();
		// Registers this view for its own surface callbacks, which are what start playback.
		mHolder.addCallback(this);
		mVideothread = new VideoPlayThread();
		mAudiothread = new AudioPlayThread();
		mDemuxingthread = new DemuxingThread();
		// Eleven slots for OpenMediaFile to fill; SetDataSource reads indices 0 to 9.
		mMediaInfo = new int[11];
		setFocusable(true);
		mOpenSuccess = 0;
		mPlayStatus = 0;
		mVideoAspectRatioOn = 1;
		mAlreadyDispChaned = 0;
		mNotPlayOnlyDisplay = 0;
		mGetCurPosCount = 0;
		// Native brightness and saturation are set to step 4 of 0..8 before any file is opened.
		nBrightnessDepth = 4;
		nSaturationDepth = 4;
		SetBrightness(nBrightnessDepth);
		SetSaturation(nSaturationDepth);
		nGrayScaled = 0;
	}


	/**
	 * Order matters here. Native state is cleared first, then the audio track is stopped and
	 * released, then mPlayStatus goes to 0, which ends the audio loop. Exceptions raised after
	 * ClearMediaFile are swallowed.
	 */
	public void Close(){
		// Does nothing when no file was ever opened.
		if(mOpenSuccess !=0)
		{
			ClearMediaFile();
			try{

				// The track exists only when the file has audio.
				if(mIsExistAudioFrame == 1)
				{
					mAudioTrack.pause();
					mAudioTrack.stop();
					mAudioTrack.release();
				}
				try{
					mPlayStatus = 0;
					// Threads are stopped with Thread.stop, and a SecurityException from it is
					// ignored.
					if(mIsExistVideoFrame == 1)
						mVideothread.stop();
					mAudiothread.stop();
					mDemuxingthread.stop();
				}catch(SecurityException e){

				}
			}catch(IllegalStateException e){
			}catch(Exception e){}
		}


	}


	/**
	 * Opens the file natively and copies its stream details into fields. quality and nThreadCnt go
	 * straight to native code, and nMediaPos is the start position in milliseconds.
	 */
	public int SetDataSource(String strmediapath, int nMediaPos,int quality, int nThreadCnt){


		mExistRet = OpenMediaFile(strmediapath,quality, mMediaInfo, nThreadCnt);


		// On failure the negative code is returned and mOpenSuccess stays 0, so the surface
		// callbacks and controls stay inactive.
		if(mExistRet<0)
		{
			return mExistRet;
		}


		this.nIsExistSubtitle = mExistRet;


		// Only a return of exactly 1 queries the subtitle language count, and the count is not
		// kept.
		if(this.nIsExistSubtitle == 1)
		{
			GetSubLanguageCount();
		}
		// Demuxing begins on its own thread right after the open, before the playback threads
		// exist.
		mDemuxingthread.start();
		mVideoWidth = mMediaInfo[0];
		mVideoHeight = mMediaInfo[1];
		mOpenSuccess = 1;
		mAudioBitRate = mMediaInfo[2];
		mAudioChannel = mMediaInfo[3];
		mDisplayDuration = mMediaInfo[4];
		// The frame rate arrives in hundredths, so 2997 becomes 29.97.
		mVideoFps = ((float)mMediaInfo[5])/100;
		mSubReaderFormat = mMediaInfo[6];
		mDemuxerName = GetMediaFileDemuxerName();
		mVideoDecoderName = GetMediaFileVideoDecoderName();
		mAudioDecoderName = GetMediaFileAudioDecoderName();
		mIsExistVideoFrame = mMediaInfo[7];
		mIsExistAudioFrame = mMediaInfo[8];
		mAudioBitRate2 = mMediaInfo[9];
		// Only stored here. The seek happens when playback starts, in VideoPlayThread or in
		// surfaceChanged.
		mStartPosition = nMediaPos;


		return 0;
	}


	/**
	 * Refuses with -1 unless the status is playing. The status changes first, so the audio loop
	 * stops feeding the track.
	 */
	public int PauseMedia(){
		if(mPlayStatus != 1)
		{
			return -1;
		}


		mPlayStatus = 2;
		if(mIsExistAudioFrame ==1)
			mAudioTrack.pause();
		PauseMediaFile();
		return 0;
	}


	/**
	 * Refuses with -1 unless paused. It restarts the track only when the file has audio.
	 */
	public int ResumeMedia(){
		if(mPlayStatus != 2)
		{
			return -1;
		}


		mPlayStatus = 1;


		if(mIsExistAudioFrame ==1)
			mAudioTrack.play();
		ResumeMediaFile();
		return 0;
	}


	/**
	 * Returns the duration from mMediaInfo[4], or -1 before a successful open.
	 */
	public int GetMediaDuration(){
		if(mOpenSuccess != 1){
			return -1;
		}else{
			return mDisplayDuration;
		}
	}


	/**
	 * Seek and move both need status 1 or 2 and return whatever the native call returns.
	 */
	public int MediaSeekToTime(int nMiliSec){
		if(mPlayStatus == 0)
		{
			return -1;
		}




		int result = SeekMediaFile(nMiliSec);
		return result;
	}


	public int MediaMoveToTime(int nMiliSec){
		if(mPlayStatus == 0)
		{
			return -1;
		}




		int result = MoveMediaFile(nMiliSec);
		return result;
	}


	/**
	 * Cycles by the stored mode. From 0 it applies the display-shaped size and stores 1; from 1 it
	 * applies the native video size and stores 2; from 2 it calls SetAspectRatio(3) for 4:3; from
	 * 3 or above it calls SetAspectRatio(0). Starting at init's 1, successive calls give native,
	 * 4:3, display-shaped, display-shaped, then native again.
	 */
	public int ToggleAspectRatio()
	{


		if(mPlayStatus == 0)
		{
			return -1;
		}


		if(mVideoAspectRatioOn == 0){


			SurfaceHolder mHolder = getHolder();
			mHolder.setFixedSize(mAspectRatioDisplayWidth, mAspectRatioDisplayHeight);
			mVideoAspectRatioOn = 1;
		}else{
			if(mVideoAspectRatioOn == 1){
				SurfaceHolder mHolder = getHolder();
				mHolder.setFixedSize(mVideoWidth, mVideoHeight);
				mVideoAspectRatioOn = 2;


			}else if(mVideoAspectRatioOn == 2){
				SetAspectRatio(3);
			}else{
				SetAspectRatio(0);
			}
		}
		return 0;
	}


	/**
	 * Applies a scaling mode directly. It returns -1 when not playing and does nothing when the
	 * mode is unchanged. Any value other than 0, 1 or 2 selects the 4:3 size.
	 */
	public int SetAspectRatio(int nRatio)
	{
		if(mPlayStatus == 0)
		{
			return -1;
		}






		if(mVideoAspectRatioOn != nRatio)
		{
			mVideoAspectRatioOn = nRatio;
			if(mVideoAspectRatioOn == 0){


				SurfaceHolder mHolder = getHolder();
				mHolder.setFixedSize(mAspectRatioDisplayWidth, mAspectRatioDisplayHeight);
			}else if(mVideoAspectRatioOn == 1){
				SurfaceHolder mHolder = getHolder();
				mHolder.setFixedSize(mVideoWidth, mVideoHeight);
			}else{
				if(mVideoAspectRatioOn == 2){
					SurfaceHolder mHolder = getHolder();
					mHolder.setFixedSize(mAspectRatio16to9DisplayWidth, mAspectRatio16to9Height);


				}else{
					SurfaceHolder mHolder = getHolder();
					mHolder.setFixedSize(mAspectRatio4to3DisplayWidth, mAspectRatio4to3Height);
				}
			}
		}
		return 0;
	}


	/**
	 * Flips nGrayScaled between 0 and 1 and passes it to native code. It is refused while not
	 * playing.
	 */
	public int ToggleGrayScale()
	{


		if(mPlayStatus == 0)
		{
			return -1;
		}


		if(nGrayScaled == 1)
		{
			nGrayScaled = 0;
		}
		else
		{
			nGrayScaled = 1;
		}


		SetGrayScale(nGrayScaled);


		return 0;


	}


	/**
	 * Unlike the toggle, this works in any state and passes nScale through unchecked.
	 */
	public int SetGrayScales(int nScale)
	{
		nGrayScaled = nScale;
		SetGrayScale(nGrayScaled);


		return 0;
	}


	public int SetMirrors(int nOn)
	{
		return 0;
	}


	/**
	 * Steps brightness by one and clamps it at 8. After init, the native side is updated through
	 * RefreshBrightness rather than SetBrightness.
	 */
	public void UpBrightness(){
		nBrightnessDepth++;
		if(nBrightnessDepth >8)
		{
			nBrightnessDepth =8;
		}
		RefreshBrightness(nBrightnessDepth);
	}


	public void DownBrightness(){
		nBrightnessDepth--;
		if(nBrightnessDepth <0)
		{
			nBrightnessDepth =0;
		}
		RefreshBrightness(nBrightnessDepth);
	}


	/**
	 * Saturation uses one native setter for both init and these steps, clamped to 0..8.
	 */
	public void UpSaturation(){
		nSaturationDepth++;
		if(nSaturationDepth >8)
		{
			nSaturationDepth =8;
		}
		SetSaturation(nSaturationDepth);
	}


	public void DownSaturation(){
		nSaturationDepth--;
		if(nSaturationDepth <0)
		{
			nSaturationDepth =0;
		}
		SetSaturation(nSaturationDepth);
	}


	/**
	 * Builds a fresh info object. It holds placeholders when no file is open; otherwise it holds
	 * per-stream values, with "not Exist" and zeros for a missing stream.
	 */
	public VPPlayingMediaInfo GetMediaFileInfo()
	{
		VPPlayingMediaInfo MediaInfo = new VPPlayingMediaInfo();


		if(mOpenSuccess!=1)
		{
			MediaInfo.sVideoCodecName = "unknown";
			MediaInfo.sAudioCodecName = "unknown";
			MediaInfo.sDemuxerName = "unknown";
			MediaInfo.VideoWidth = 0;
			MediaInfo.VideoHeight = 0;
			MediaInfo.duration = 0;
			MediaInfo.fps = 0;
			MediaInfo.AudioBitrate = 0;
			MediaInfo.AudioChannelCount = 0;
			MediaInfo.isExistVideoFrame = 0;
		}else{
			if(mIsExistVideoFrame == 1)
			{
				MediaInfo.sVideoCodecName = mVideoDecoderName;
				MediaInfo.VideoWidth = mVideoWidth;
				MediaInfo.VideoHeight = mVideoHeight;
				MediaInfo.fps = mVideoFps;
				MediaInfo.isExistVideoFrame = 1;
			}else{
				MediaInfo.sVideoCodecName = "not Exist";
				MediaInfo.VideoWidth = 0;
				MediaInfo.VideoHeight = 0;
				MediaInfo.fps = 0;
				MediaInfo.isExistVideoFrame = 0;
			}






			if(mIsExistAudioFrame ==1)
			{
				MediaInfo.sAudioCodecName = this.mAudioDecoderName;
				MediaInfo.isExistAudioFrame = 1;
				MediaInfo.AudioBitrate =mAudioBitRate;
				MediaInfo.AudioBitrate2 =mAudioBitRate2;
				MediaInfo.AudioChannelCount = this.mAudioChannel;
			}else{
				MediaInfo.sAudioCodecName = "not Exist";
				MediaInfo.isExistAudioFrame = 0;
				MediaInfo.AudioBitrate =0;
				MediaInfo.AudioBitrate2 =0;
				MediaInfo.AudioChannelCount = 0;


			}


			MediaInfo.sDemuxerName = this.mDemuxerName;
			MediaInfo.duration = mDisplayDuration;
		}
		return MediaInfo;
	}


	/**
	 * Changes speed by changing the track's sample rate to the source rate times fRate, so 1.5 on
	 * 44100 Hz gives 66150. Only rates from 0.5 to 2 are accepted, and only while playing or
	 * paused with audio present.
	 */
	public void SetAudioBitrate(float fRate){


		if(fRate<0.5 || fRate>2)
		{
			return;
		}


		if(mPlayStatus == 0)
		{
			return;
		}


		if(mIsExistAudioFrame !=1)
		{
			return;
		}


		// At exactly 2, the track stays at the source rate and native double decoding is switched
		// on instead.
		if(fRate == 2)
		{
			SetDoubleAudioDecoding(1);
			mAudioTrack.setPlaybackRate((int)(mAudioBitRate*1.0));
		}else{


			SetDoubleAudioDecoding(0);
			mAudioTrack.setPlaybackRate((int)(mAudioBitRate*fRate));
		}
	}


	/**
	 * Returns the current video frame as an RGB_565 bitmap, or null when no file is open or the
	 * file has no video.
	 */
	public Bitmap GetCurrentPlayingImage(){
		if(mOpenSuccess != 1)
		{
			return null;
		}




		if(mIsExistVideoFrame !=1)
		{
			return null;
		}




		Bitmap bmp = Bitmap.createBitmap(mVideoWidth,mVideoHeight,Bitmap.Config.RGB_565);
		// RGB_565 takes 2 bytes per pixel, so a 640x480 frame needs 614400 bytes.
		byte[] bytemImage = new byte[mVideoWidth*mVideoHeight*2];
		ByteBuffer screenbuf = ByteBuffer.allocate(mVideoWidth*mVideoHeight*2);
		GetCurrentVideoFrame(bytemImage);
		screenbuf.put(bytemImage);
		// Rewind returns the position to 0, because copyPixelsFromBuffer reads from the buffer's
		// current position.
		screenbuf.rewind();
		bmp.copyPixelsFromBuffer(screenbuf);


		return bmp;
	}








	/**
	 * Subtitle language queries. GetSubLanguageCount runs after an open that reports subtitles.
	 */
	native int GetSubLanguageCount();
	native int SetSubLanguage(int nLanguage);
	/**
	 * Runs the native demuxer on its own thread, started once from SetDataSource.
	 */
	public class DemuxingThread extends Thread{
		@Override
		public void run(){
			Demuxing();
		}
	}




	public class VideoPlayThread extends Thread{
		@Override
		public void run(){




			mPlayStatus = 1;








			// Applies the start position before native playback begins. MediaSeekToTime refuses
			// while the status is 0, and surfaceChanged has already set it to 1.
			if(mStartPosition > 0){
				MediaSeekToTime(mStartPosition);
			}




			// Native video playback. The thread ends after this returns and a 100 ms sleep.
			PlayMediaFile();
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}


		}
	}






	/**
	 * Java charset name picked by SetCharEncoding. It is used to decode subtitle bytes when
	 * mSubReaderFormat is 0.
	 */
	String CharEn;

	/**
	 * The subtitle charset and delay of the screen that drives this player.
	 */
	String GetCharEncd() {
		return VitalViewNormal.charEncd;
	}

	int GetSubDelay() {
		return VitalViewNormal.mSubDelay;
	}


	/**
	 * Maps the numeric charset setting to a Java charset name. The setting is parsed with
	 * Integer.parseInt, so a non-numeric value throws NumberFormatException; this runs before the
	 * audio loop's try, so that exception ends the audio thread.
	 */
	private void SetCharEncoding(){
		int charVal = Integer.parseInt(GetCharEncd());


		switch(charVal){
		case 0:
			CharEn = "MS949";
			break; 
		case 1:
			CharEn = "Big5-HKSCS";
			break; 
		case 2:
			CharEn = "EUC-JP";
			break; 
		case 3:
			CharEn = "EUC-KR";
			break; 
		case 4:
			CharEn = "GB18030";
			break; 
		case 5:
			CharEn = "GB2312";
			break; 
		case 6:
			CharEn = "GBK";
			break; 
		case 7:
			CharEn = "IBM-THai";
			break; 
		case 8:
			CharEn = "IBM00858";
			break; 
		case 9:
			CharEn = "IBM01140";
			break; 
		case 10:
			CharEn = "IBM01141";
			break; 
		case 11:
			CharEn = "IBM01142";
			break; 
		case 12:
			CharEn = "IBM01143";
			break; 
		case 13:
			CharEn = "IBM01144";
			break; 
		case 14:
			CharEn = "IBM01145";
			break; 
		case 15:
			CharEn = "IBM01146";
			break; 
		case 16:
			CharEn = "IBM01147";
			break; 
		case 17:
			CharEn = "IBM01148";
			break; 
		case 18:
			CharEn = "IBM01149";
			break; 
		case 19:
			CharEn = "IBM037";
			break; 
		case 20:
			CharEn = "IBM1026";
			break; 
		case 21:
			CharEn = "IBM1047";
			break; 
		case 22:
			CharEn = "IBM273";
			break; 
		case 23:
			CharEn = "IBM277";
			break; 
		case 24:
			CharEn = "IBM278";
			break; 
		case 25:
			CharEn = "IBM280";
			break; 
		case 26:
			CharEn = "IBM284";
			break; 
		case 27:
			CharEn = "IBM285";
			break; 
		case 28:
			CharEn = "IBM297";
			break; 
		case 29:
			CharEn = "IBM420";
			break; 
		case 30:
			CharEn = "IBM424";
			break; 
		case 31:
			CharEn = "IBM437";
			break; 
		case 32:
			CharEn = "IBM500";
			break; 
		case 33:
			CharEn = "IBM775";
			break; 
		case 34:
			CharEn = "IBM850";
			break; 
		case 35:
			CharEn = "IBM852";
			break; 
		case 36:
			CharEn = "IBM855";
			break; 
		case 37:
			CharEn = "IBM857";
			break; 
		case 38:
			CharEn = "IBM860";
			break; 
		case 39:
			CharEn = "IBM861";
			break; 
		case 40:
			CharEn = "IBM862";
			break; 
		case 41:
			CharEn = "IBM863";
			break; 
		case 42:
			CharEn = "IBM864";
			break; 
		case 43:
			CharEn = "IBM865";
			break; 
		case 44:
			CharEn = "IBM866";
			break; 
		case 45:
			CharEn = "IBM868";
			break; 
		case 46:
			CharEn = "IBM869";
			break; 
		case 47:
			CharEn = "IBM870";
			break; 
		case 48:
			CharEn = "IBM871";
			break; 
		case 49:
			CharEn = "IBM918";
			break; 
		case 50:
			CharEn = "ISO-2022-CN";
			break; 
		case 51:
			CharEn = "ISO-2022-JP";
			break; 
		case 52:
			CharEn = "ISO-2022-JP-2";
			break; 
		case 53:
			CharEn = "ISO-2022-KR";
			break; 
		case 54:
			CharEn = "ISO-8859-1";
			break; 
		case 55:
			CharEn = "ISO-8859-13";
			break; 
		case 56:
			CharEn = "ISO-8859-15";
			break; 
		case 57:
			CharEn = "ISO-8859-2";
			break; 
		case 58:
			CharEn = "ISO-8859-3";
			break; 
		case 59:
			CharEn = "ISO-8859-4";
			break; 
		case 60:
			CharEn = "ISO-8859-5";
			break; 
		case 61:
			CharEn = "ISO-8859-6";
			break; 
		case 62:
			CharEn = "ISO-8859-7";
			break; 
		case 63:
			CharEn = "ISO-8859-8";
			break; 
		case 64:
			CharEn = "ISO-8859-9";
			break; 
		case 65:
			CharEn = "JIS_X0201";
			break; 
		case 66:
			CharEn = "JIS_X0212-1990";
			break; 
		case 67:
			CharEn = "KOI8-R";
			break; 
		case 68:
			CharEn = "KOI8-U";
			break; 
		case 69:
			CharEn = "Shift_JIS";
			break; 
		case 70:
			CharEn = "TIS-620";
			break; 
		case 71:
			CharEn = "US-ASCII";
			break; 
		case 72:
			CharEn = "UTF-16";
			break; 
		case 73:
			CharEn = "UTF-16BE";
			break; 
		case 74:
			CharEn = "UTF-16LE";
			break; 
		case 75:
			CharEn = "UTF-32";
			break; 
		case 76:
			CharEn = "UTF-32BE";
			break; 
		case 77:
			CharEn = "UTF-32LE";
			break; 
		case 78:
			CharEn = "windows-1250";
			break; 
		case 79:
			CharEn = "windows-1251";
			break; 
		case 80:
			CharEn = "windows-1252";
			break; 
		case 81:
			CharEn = "windows-1253";
			break; 
		case 82:
			CharEn = "windows-1254";
			break; 
		case 83:
			CharEn = "windows-1255";
			break; 
		case 84:
			CharEn = "windows-1256";
			break; 
		case 85:
			CharEn = "windows-1257";
			break; 
		case 86:
			CharEn = "windows-1258";
			break; 
		case 87:
			CharEn = "windows-31j";
			break; 
		case 88:
			CharEn = "x-Big5-Solaris";
			break; 
		case 89:
			CharEn = "x-euc-jp-linux";
			break; 
		case 90:
			CharEn = "x-EUC-TW";
			break; 
		case 91:
			CharEn = "x-eucJP-Open";
			break; 
		case 92:
			CharEn = "x-IBM1006";
			break; 
		case 93:
			CharEn = "x-IBM1025";
			break; 
		case 94:
			CharEn = "x-IBM1046";
			break; 
		case 95:
			CharEn = "x-IBM1097";
			break; 
		case 96:
			CharEn = "x-IBM1098";
			break; 
		case 97:
			CharEn = "x-IBM1112";
			break; 
		case 98:
			CharEn = "x-IBM1122";
			break; 
		case 99:
			CharEn = "x-IBM1123";
			break; 
		case 100:
			CharEn = "x-IBM1124";
			break; 
		case 101:
			CharEn = "x-IBM1381";
			break; 
		case 102:
			CharEn = "x-IBM1383";
			break; 
		case 103:
			CharEn = "x-IBM33722";
			break; 
		case 104:
			CharEn = "x-IBM737";
			break; 
		case 105:
			CharEn = "x-IBM834";
			break; 
		case 106:
			CharEn = "x-IBM856";
			break; 
		case 107:
			CharEn = "x-IBM874";
			break; 
		case 108:
			CharEn = "x-IBM875";
			break; 
		case 109:
			CharEn = "x-IBM921";
			break; 
		case 110:
			CharEn = "x-IBM922";
			break; 
		case 111:
			CharEn = "x-IBM930";
			break; 
		case 112:
			CharEn = "x-IBM933";
			break; 
		case 113:
			CharEn = "x-IBM935";
			break; 
		case 114:
			CharEn = "x-IBM937";
			break; 
		case 115:
			CharEn = "x-IBM939";
			break; 
		case 116:
			CharEn = "x-IBM942";
			break; 
		case 117:
			CharEn = "x-IBM942C";
			break; 
		case 118:
			CharEn = "x-IBM943";
			break; 
		case 119:
			CharEn = "x-IBM948";
			break; 
		case 120:
			CharEn = "x-IBM949";
			break; 
		case 121:
			CharEn = "x-IBM949C";
			break; 
		case 122:
			CharEn = "x-IBM950";
			break; 
		case 123:
			CharEn = "x-IBM964";
			break; 
		case 124:
			CharEn = "x-IBM970";
			break; 
		case 125:
			CharEn = "x-ISCII91";
			break; 
		case 126:
			CharEn = "x-ISO-2022-CN-CNS";
			break; 
		case 127:
			CharEn = "x-ISO-2022-CN-GB";
			break; 
		case 128:
			CharEn = "x-iso-8859-11";
			break; 
		case 129:
			CharEn = "x-JIS0208";
			break; 
		case 130:
			CharEn = "x-JISAutoDetect";
			break; 
		case 131:
			CharEn = "x-Johab";
			break; 
		case 132:
			CharEn = "x-MacArabic";
			break; 
		case 133:
			CharEn = "x-MacCentralEurope";
			break; 
		case 134:
			CharEn = "x-MacCroatian";
			break; 
		case 135:
			CharEn = "x-MacCyrillic";
			break; 
		case 136:
			CharEn = "x-MacDingbat";
			break; 
		case 137:
			CharEn = "x-MacGreek";
			break; 
		case 138:
			CharEn = "x-MacHebrew";
			break; 
		case 139:
			CharEn = "x-MacIceland";
			break; 
		case 140:
			CharEn = "x-MacRoman";
			break; 
		case 141:
			CharEn = "x-MacRomania";
			break; 
		case 142:
			CharEn = "x-MacSymbol";
			break; 
		case 143:
			CharEn = "x-MacThai";
			break; 
		case 144:
			CharEn = "x-MacTurkish";
			break; 
		case 145:
			CharEn = "x-MacUkraine";
			break; 
		case 146:
			CharEn = "x-MS932_0213";
			break; 
		case 147:
			CharEn = "x-MS950-HKSCS";
			break; 
		case 148:
			CharEn = "x-mswin-936";
			break; 
		case 149:
			CharEn = "x-PCK";
			break; 
		case 150:
			CharEn = "x-SJIS_0213";
			break; 
		case 151:
			CharEn = "x-UTF-16LE-BOM";
			break; 
		case 152:
			CharEn = "x-UTF-32BE-BOM";
			break; 
		case 153:
			CharEn = "x-UTF-32LE-BOM";
			break; 
		case 154:
			CharEn = "x-windows-50220";
			break; 
		case 155:
			CharEn = "x-windows-50221";
			break; 
		case 156:
			CharEn = "x-windows-874";
			break; 
		case 157:
			CharEn = "x-windows-949";
			break; 
		case 158:
			CharEn = "x-windows-950";
			break; 
		case 159:
			CharEn = "x-windows-iso2022jp";
			break; 
		case 160:
			CharEn = "Big5";
			break; 
		// Numbers outside 0..160 fall back to the same charset as 0.
		default:
			CharEn = "MS949";
			break;
		}
	}




	public class AudioPlayThread extends Thread{
		@Override
		public void run(){
			// Holds up to 2048 bytes of subtitle text per poll.
			byte[] byteSubT = new byte[2048];
			SetCharEncoding();




			if(mIsExistAudioFrame == 1)
			{
				// Two channels get a stereo track, one gets mono, and any other count falls back
				// to stereo. All three use 16-bit PCM at the file's sample rate with the minimum
				// buffer size.
				if(mAudioChannel == 2){
					int nMinBufferSize= AudioTrack.getMinBufferSize(mAudioBitRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
					mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mAudioBitRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, nMinBufferSize,AudioTrack.MODE_STREAM);


				}else if(mAudioChannel == 1){
					int nMinBufferSize= AudioTrack.getMinBufferSize(mAudioBitRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
					mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mAudioBitRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, nMinBufferSize,AudioTrack.MODE_STREAM);
				}else{
					int nMinBufferSize= AudioTrack.getMinBufferSize(mAudioBitRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
					mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mAudioBitRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, nMinBufferSize,AudioTrack.MODE_STREAM);
				}
			}




			int nSize = 0;
			byte[] byteData = new byte[4096];




			if(mIsExistAudioFrame ==1)
			{
				// Leaves the thread if no track was created.
				if(mAudioTrack == null){
					return;
				}




				mAudioTrack.play();
			}




			long start = System.currentTimeMillis();
			// Status 0 ends the loop. Status 2 keeps it cycling without reading data until resume
			// or close.
			while(true){
				if(mPlayStatus == 0){
					break;
				}


				// Wraps each pass, so an exception, such as an unsupported charset name in new
				// String, skips the rest of that pass instead of ending the thread.
				try{
					if(mPlayStatus == 1){


						// Asks native code for up to 4096 bytes of PCM. A positive return is the
						// number of bytes written into byteData.
						nSize = GetAudioData(4096, byteData);


						if(nSize >0){


							mAudioTrack.write(byteData, 0, nSize);
						}


						// -10 marks the end of the media
						if(nSize==-10){


							// Tells the parent that the media ended, then leaves the loop.
							// mPlayStatus is not changed here.
							Message msg = Message.obtain(mHandler, 0x0100, 0, 0, 0);
							mHandler.sendMessage(msg);
							break;
						}


						// Runs at most once per 500 ms of wall-clock time.
						if(System.currentTimeMillis()-start >= 500){
							if(mGetCurPosCount >=0)
							{
								mGetCurPosCount++;
							}
							// On the fifth tick, 0x0200 is posted once; setting -1 stops the
							// counting for good.
							if(mGetCurPosCount == 5)
							{
								Message msg = Message.obtain(mHandler, 0x0200, 0, 0, 0);
								mHandler.sendMessage(msg);
								mGetCurPosCount = -1;
							}
							start = System.currentTimeMillis();
							int nCurPosTime = GetCurPosMediaFile();
							byte[] SubTitleByte;
							// Fetches the subtitle for the current position, shifted by the user's
							// delay. The return is the number of bytes copied into byteSubT.
							int SubTLength = GetCurPosSubTitle(GetSubDelay(), byteSubT);


							if(SubTLength >0)
							{
								// Copies only the valid bytes, so leftovers from longer earlier
								// subtitles are not decoded.
								SubTitleByte = new byte[SubTLength];
								System.arraycopy(byteSubT, 0, SubTitleByte, 0, SubTLength);


							}else{
								// With no subtitle, a 2-byte zero array is used, so the message
								// still carries a string.
								SubTitleByte = new byte[2];
							}
							if(mSubReaderFormat == 0)
							{
								// arg1 carries the position from GetCurPosMediaFile, and obj
								// carries the decoded subtitle text.
								Message msg = Message.obtain(mHandler, 0x0080, nCurPosTime, 0, new String(SubTitleByte, CharEn));
								mHandler.sendMessage(msg);
							}else{
								Message msg = Message.obtain(mHandler, 0x0080, nCurPosTime, 0, new String(SubTitleByte, "UTF-8"));
								mHandler.sendMessage(msg);
							}
						}
					}
				}catch(Exception e){}


			}
		}
	}








	/**
	 * Fills mediainfo with stream details. It returns a negative code on failure, otherwise a
	 * subtitle flag that SetDataSource stores.
	 */
	private native int OpenMediaFile(String filename, int quality, int[] mediainfo, int nThreadCount);
	private native void PlayMediaFile();
	private native void PauseMediaFile();
	private native void ResumeMediaFile();
	private native int SeekMediaFile(int nMilSec);
	private native int MoveMediaFile(int nMilSec);
	private native void ClearMediaFile();
	private native String GetMediaFileVideoDecoderName();
	private native String GetMediaFileAudioDecoderName();
	private native String GetMediaFileDemuxerName();
	private native int GetAudioData(int nAudioNeedDataSize, byte [] byteData);
	private native int GetCurrentVideoFrame(byte [] byteData);
	private native void DisplaySetting(Surface _Surface,int nSdk9OrLater);
	private native int Demuxing();
	private native int GetCurPosMediaFile();
	private native int SetBrightness(int nDepth);
	private native int RefreshBrightness(int nDepth);
	private native int SetSaturation(int nDepth);
	private native int SetDoubleAudioDecoding(int nOn);
	private native int SetGrayScale(int nGrayScale);
	private native int GetCurPosSubTitle(int nSubTTime,byte[] SubtilteData);


}
