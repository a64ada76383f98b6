/*
 * Plays one file or stream with the platform MediaPlayer drawn on a SurfaceView, and hands
 * playback to the software-codec activity (VitalView or VitalViewNormal) when preparing or playing
 * fails and VitalActivity.codecmode is "0". onCreate reads preferences, binds the controls,
 * schedules clock and battery updates on a Timer and starts this object's run() loop on a new
 * thread. surfaceCreated builds and prepares the player and picks the start position; onPrepared
 * and onVideoSizeChanged must both have fired before startVideoPlayback sizes the surface and sets
 * iseekto. Once iseekto is set, run() polls the position every 100 ms and posts it to handler,
 * which moves the seek bar and clock and fetches subtitle text through the native methods. Touch
 * gestures change volume, brightness, subtitle delay or position, and the position is written to
 * VitalActivity.editor on pause, on destroy and on a codec switch.
 */
package com.bravitro.VitalPlayer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.nbpcorp.mobilead.sdk.MobileAdListener;
import com.nbpcorp.mobilead.sdk.MobileAdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.daum.mobilead.AdConfig;
import net.daum.mobilead.AdHttpListener;

/**
 * Besides the player and surface callbacks, the activity is its own gesture listener for
 * gestureDetector and its own Runnable, whose run() is the position-polling loop started at the
 * end of onCreate.
 */
public class VitalSystemView extends Activity implements
MediaPlayer.OnBufferingUpdateListener, AdHttpListener,
OnCompletionListener, OnPreparedListener, OnVideoSizeChangedListener,
SurfaceHolder.Callback, Runnable, OnTouchListener, OnLongClickListener,
OnGestureListener, MediaPlayer.OnErrorListener, MobileAdListener
{
	/**
	 * Main-thread handler for the timer tasks and one-shot tasks: 0x400 shows the battery text,
	 * 1001 hides the lock button, 2002 redraws the clock, 2006 is the start-up exit check and 3000
	 * switches to the software view.
	 */
	public Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(msg.what == 0x80)
			{
				// The seek bar and subtitle are moved only while iseekto is false; once playback
				// is polled, handler does this instead.
				if(iseekto != true)
				{
					mSeekBar.setProgress(msg.arg1);
					mSubTitle.setText((String)msg.obj);
				}
			}
			else if(msg.what == 0x81)
			{
				mSubTitle.setText("1234");
			}
			else if(msg.what == 0x100)
			{
				// nothing to do
			}
			else if(msg.what == 0x200)
			{
				// Hides the controls but leaves the codec-change panel showing, and only when the
				// controls were visible (bProg true).
				if(bProg == true)
				{
					subly.setVisibility(View.INVISIBLE);
					mPauseButton.setVisibility(View.INVISIBLE);
					mBatinfo.setVisibility(View.INVISIBLE);
					mBatLvlImg.setVisibility(View.INVISIBLE);

					mCodecChangeLay.setVisibility(View.VISIBLE);
					bProg = false;
				}
			}
			else if(msg.what == 0x400)
			{
				mBatinfo.setText(battLevel);
			}
			else if(msg.what == 1001)
			{
				mLockBtn.setVisibility(View.GONE);
			}
			else if(msg.what == 2000)
			{
				subly.setVisibility(View.INVISIBLE);
				mPauseButton.setVisibility(View.INVISIBLE);
				mBatinfo.setVisibility(View.INVISIBLE);
				mBatLvlImg.setVisibility(View.INVISIBLE);
				bProg = false;
			}
			else if(msg.what == 2002)
			{
				// Clock text such as "07-04 21:05:09", refreshed once a second by tmtask.
				SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");

				Date today = new Date(System.currentTimeMillis());
				String strDate = formatter.format(today);
				mTimetxt.setText(strDate);
			}
			else if(msg.what == 2006)
			{
				// bExitPrepare starts true and is cleared by startVideoPlayback, so when this
				// fires three seconds after prepare() a still-true flag means playback never
				// started; a false flag is only set back to true.
				if(bExitPrepare == true)
				{
					// In mode "0" the software view is started; any other mode only shows a toast.
					// Both paths then close this activity.
					if(VitalActivity.codecmode.equals("0"))
					{
						if(bCallIntent == false)
							callIntentVitalView();
						releaseMediaPlayer();
						doCleanUp();
						
						timer.cancel();
						iseekto = false;

						releaseMediaPlayer();
					}
					else
					{
						Toast.makeText(VitalSystemView.this, "Can't be played!!", Toast.LENGTH_SHORT).show();
					}
					finish();
				}
				else
					bExitPrepare = true;
			}
			else if(msg.what == 3000)
			{
				Intent intent;
				
				// VitalActivity.bShader picks which software view takes over, the same choice
				// callIntentVitalView makes.
				if(VitalActivity.bShader == false)
				{
					intent = new Intent(VitalSystemView.this,VitalViewNormal.class);
				}
				else
				{
					intent = new Intent(VitalSystemView.this,VitalView.class);
				}
				
				// The position is saved under LastPosition, with this file as LastFilename, and
				// under the path key before the software view takes over, so that view can resume
				// there.
				String rePath = strPath.replaceFirst("//", "/");

				// ProgPos is the seek bar progress, which the seek bar max (the duration) makes a
				// position in milliseconds.
				ProgPos = mSeekBar.getProgress(); 
				String ProgPosdata = Integer.toString(ProgPos);

				VitalActivity.editor.putString("LastPosition", ProgPosdata);
				VitalActivity.editor.putString("LastFilename", rePath);
				// The path itself is also a key, which is how onCreate finds mCurFilePos for this
				// file on the next start.
				VitalActivity.editor.putString(rePath, ProgPosdata);
				VitalActivity.editor.commit();

				intent.putExtra("playpath", rePath);	
				startActivity(intent);
			}
		}
	};

	public VitalSystemView(){

	}
	
	/**
	 * Preference index that SetCharEncoding turns into a charset name; static, so it is shared
	 * with every instance of this class.
	 */
	static String charEncd;
	/**
	 * Format string handed to String.format by makeTimeString; chosen by duration, short below one
	 * hour and long from one hour up.
	 */
	static String durationformat;
	static final String tag = "VolumeTest";
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int FONT_TYPE = 2;
	private static final int FONT_SIZE = 3 ;
	private static final int FONT_COLOR = 4;
	private static final int SEEK_INTERVAL = 5;
	private static final int SCREEN_ORIEN = 6;
	private static final int MULTI_SUB = 7;
	private static final int CODEC_CHANGE = 8;

	/**
	 * Static resume flag: when true, onResume registers the surface callback again, surfaceCreated
	 * seeks to the saved last position and onPause marks the activity for a pause after
	 * re-creation. onDestroy clears it.
	 */
	static boolean bVidResume = false;

	String CharEn;
	private MobileAdView adNhnView4 = null;
	private LinearLayout ly;
	private View mainScreen;

	ActivityManager am;
	FileDescriptor fd;
	int SMode;

	private LinearLayout mAdly;
	private LinearLayout mBtnly;
	private LinearLayout mSeekbarly;
	private ImageView mBatLvlImg;
	private ImageButton mPauseButton;
	private ImageButton mRewind;
	private ImageButton mForward;
	private ImageButton mVidRatio;	
	private ImageButton mScreenshot = null;
	private LinearLayout subly;
	LinearLayout subpostionll;
	private LinearLayout brightll;
	private LinearLayout brighttxt;
	LinearLayout ctrlbtnll01;
	LinearLayout ctrlbtnll02;
	LinearLayout seekbarll01;
	LinearLayout seekbarll02;
	private ImageButton mBrUpBtn;
	private ImageButton mBrDownBtn;
	private ImageButton mColorUpBtn;
	private ImageButton mColorDownBtn;		
	private TextView mColorLevel;
	private TextView mBrLevel;
	private TextView mTimetxt;
	private TextView mCurrentTime;
	private TextView mTotalTime;
	private TextView mSubTitle;
	private TextView mBatinfo;
	public SeekBar mSeekBar = null;
	private ImageView mFunctxt;
	private ImageButton mTvIcon;
	TextView videoinfo;

	private int mMaxtime;
	private int mCurtime;
	private String mLastFilename;
	private String mSubtype;
	private int mProgress;
	private String mStrTitle = "";
	
	private int mColorCnt = 0;
	String mDefLang;

	private PowerManager pmg;
	private PowerManager.WakeLock wakeLock= null;
	/**
	 * True while playback is running and being polled by run(); false while the user drags the
	 * seek bar, so handler and the seek listener do not fight over the position.
	 */
	private boolean iseekto = false;

	private String fsize;
	private String ftype;
	private String fcolor;
	String brlvl = null;
	private String seekinterval;
	private int mSeekint;
	String Vollvl = null;
	private String battLevel;
	private int mBatLevel;

	private Intent bat;

	WindowManager.LayoutParams lp;

	private int GetPos;

	private Boolean bZoomOut = true;
	private Boolean bScreen = true;

	private LinearLayout mCodecChangeLay = null;
	/**
	 * True while the playback controls are on screen; a tap on ACTION_UP flips it.
	 */
	private boolean bProg = true;
	private Boolean bPause;
	private Boolean bDlgCancel;
	private GestureDetector gestureDetector;
	private SurfaceHolder holder;
	private SurfaceView mVPPlayer;
	
	float mInAspectRatioDisplay;
	float mInAspectRatioVideo;
	
	private ImageButton mZoomOut;

	private String strPath = null;
	private String mStrPos="";
	private int mCurFilePos=0;
	private Boolean bAutoRotation = true;

	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	Boolean bPauseFlag = false;
	private int nCurPos=0;
	private int mSaveLastPos = 0;
	int nLastPos = 0;
	Boolean bLastPos = false;
	int ProgPos = 0;
	byte[] SubTitleByte;
	byte[] byteSubT = new byte[2048];

	Boolean bMdaPre = false;

	private int mCurFun=0;

	boolean bVolume = false;

	boolean bZoomAct = false;
	boolean bFunction = false;
	boolean bScroll = false;

	boolean bVolinc = true;

	boolean bFuncinc = true;

	Boolean bExitPrepare = true;
	private int mLCurFun = 0;

	/**
	 * Subtitle offset in milliseconds, subtracted from the playback position before the subtitle
	 * lookup; each subtitle-sync scroll step moves it by 500.
	 */
	private int mSubDelay = 0;
	private final int DelayPeriod = 500;
	/**
	 * Screen-lock flag, always set together with bScreen = false; it blocks the menu and back keys
	 * and the touch regions.
	 */
	Boolean bScrlock = false;


	private boolean bSoftcodec = false;

	View ad3 = null;

	private boolean bTvIcon = true;
	
	/**
	 * Posted to mHandler as a Runnable, not scheduled on a Timer; run() sends 1001 so the lock
	 * button vanishes two seconds after the last touch.
	 */
	TimerTask LockVisibleTask= new TimerTask() {
		@Override
		public void run() {
			Message msg = Message.obtain(mHandler,1001,0,0,0);
			mHandler.sendMessage(msg);
		}
	};
	
	/**
	 * Posted once per surfaceCreated, three seconds after prepare(), to trigger the exit check
	 * handled as message 2006.
	 */
	TimerTask mediatask = new TimerTask()
	{
		@Override
		public void run() {

			Message msg = Message.obtain(mHandler, 2006, 0, 0, 0);
			mHandler.sendMessage(msg);
		}
	};
	
	/**
	 * Maps a step of 0..10 to a window brightness: value 6 gives (6 + 1) * 10 = 70 percent, so
	 * 0.7; value 10 gives 110, clamped to 100 percent, and -1 gives 0, raised to 10 percent.
	 */
	private void setBrightness(int value)
	{

		int percent = (value + 1) * 10;

		if (percent < 10)
			percent = 10;
		else if (percent > 100)
			percent = 100;

		lp = getWindow().getAttributes();
		lp.screenBrightness = (float) percent / 100;

		// Setting the attributes again would otherwise drop the keep-screen-on flag for this
		// window.
		lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		getWindow().setAttributes(lp);

	}
	
	private void initAdam() {
		AdConfig.setClientId("YOUR_ADAM_CLIENT_ID");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the screen is locked the menu key is consumed so no menu opens.
		if (bScrlock == true && keyCode == KeyEvent.KEYCODE_MENU)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Spins without sleeping until delayTime milliseconds have passed, holding the calling thread
	 * for the whole wait.
	 */
	public void MatrixTime(int delayTime) {
		long saveTime, currTime = 0;

		saveTime = System.currentTimeMillis();
		while(currTime - saveTime < delayTime) {
			currTime = System.currentTimeMillis();
		}
	}


	private int mInterval = 0;
	private boolean bSeekFun = false;
	private boolean bResumePause = false;

	private Button mLockBtn= null;

	/**
	 * Filled from the "connectpath" and "connectpos" intent extras; when both are present they
	 * replace the usual file and start position in surfaceCreated.
	 */
	private String ConnecPath= null;
	private String ConnecPos = null;
	private int ConnecIntPos;

	/**
	 * Size of the video surface in pixels. Before layout getWidth and getHeight return 0, so these
	 * are refreshed in startVideoPlayback, and onDown uses them to split the screen into regions.
	 */
	int mDWidth; 
	int mDHeight; 

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// API level parsed from Build.VERSION.SDK; every version branch in this class reads it.
		sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		
		// Below API 11 there is no action bar, so the title is removed and the window made full
		// screen; requestWindowFeature must come before setContentView.
		if(sdkVersion < 11)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
								 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// From API 14 the dark theme is used and the action bar stays, but without home icon or
		// title.
		if(sdkVersion >= 14)
		{
			setTheme(R.style.AppTheme_Dark);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
								 WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
		}
		
		setContentView(R.layout.systemview);
		ScOrinum = 2;

		mSubDelay = 0;

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mVitalEdit = mPrefs.edit();
		mVitalEdit.commit();

		bAutoRotation = mPrefs.getBoolean("pref_auto_rotation_key", true);
		
		// Sensor rotation follows the preference only from API 9; otherwise the screen stays in
		// sensor landscape.
		if(sdkVersion >= 9 && bAutoRotation == true)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		bSoftcodec = false;

		mDefLang = this.getResources().getConfiguration().locale.getDisplayLanguage();

		// The ad view gets this activity as listener; its callbacks are the empty MobileAdListener
		// methods near the end.
		adNhnView4 = (MobileAdView) findViewById(R.id.adnhnview4);
		adNhnView4.setListener(this);
		adNhnView4.start();
		
		// Fed from onTouchEvent, with this activity receiving onDown, onScroll and onLongPress.
		gestureDetector = new GestureDetector(this);

		// Hardware volume keys then change the music stream, the one onScroll adjusts and the
		// player uses.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mAudioMgr = (AudioManager)this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);

		// String indexes with defaults: font size "2" is 20 sp, color "0" is white, type "0"
		// upright, seek step 10 seconds.
		fsize = mPrefs.getString("pref_font_size_key", "2");
		fcolor = mPrefs.getString("pref_font_color_key", "0");
		ftype = mPrefs.getString("pref_font_type_key", "0");
		seekinterval = mPrefs.getString("pref_seek_interval_key", "10");

		String seekbartype = mPrefs.getString ("pref_seekbar_key", "0");
		charEncd = mPrefs.getString("pref_char_encode_key", "0");

		brlvl = getResources().getString(R.string.set_brightness_txt);
		Vollvl = getResources().getString(R.string.vol_txt);

		bPause = false;
		bDlgCancel = false;
		bMdaPre = false;

		DisplayMetrics displayMetrics = new DisplayMetrics ();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		deviceWidth = displayMetrics.widthPixels;
		deviceHeight = displayMetrics.heightPixels;

		try
		{
			// A seek interval that is not a number falls back to 10 seconds.
			mSeekint = Integer.parseInt(seekinterval);
		}
		catch(NumberFormatException e)
		{
			mSeekint = 10;
		}

		Boolean bsub = mPrefs.getBoolean("pref_font_hide_key", true);

		mVPPlayer = (SurfaceView)findViewById(R.id.mainview);
		mFunctxt = (ImageView)findViewById(R.id.functiontxt);

		
		// System bars are dimmed on API 11 to 15 and the navigation bar hidden from API 16.
		if(sdkVersion >= 11 && sdkVersion <= 13)
		{
			mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		else if(sdkVersion == 14 || sdkVersion == 15)
		{
			mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		else if(sdkVersion >= 16)
		{
			mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		
		mTimetxt = (TextView) findViewById(R.id.clock);
		mBatLvlImg = (ImageView) findViewById(R.id.stat_bat);

		mVidRatio = (ImageButton) findViewById(R.id.video_ratio);

		mScreenshot = (ImageButton)findViewById(R.id.screenshot);
		mScreenshot.setOnClickListener(mScreenshotListener);

		// Registering the callback is what starts playback: the player is only built in
		// surfaceCreated.
		holder = mVPPlayer.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mDWidth = mVPPlayer.getWidth();
		mDHeight = mVPPlayer.getHeight();

		Intent intent = getIntent();
		// The "playpath" extra is required, since strPath is dereferenced two lines below.
		strPath = intent.getStringExtra("playpath");
		mStrTitle = intent.getStringExtra("titlename");
		// Only the first "//" is collapsed, for example "/sdcard//movie.mp4" becomes
		// "/sdcard/movie.mp4"; this form is the key under which positions are stored.
		String rePath = strPath.replaceFirst("//", "/");
		// Per-file resume position in milliseconds, stored as a string; an empty or unparsable
		// value leaves mCurFilePos at 0.
		mStrPos = VitalActivity.resumeset.getString(rePath, "");
		
		if(!mStrPos.equals(""))
		{
			try
			{
				mCurFilePos = Integer.parseInt(mStrPos);
			}
			catch(NumberFormatException e)
			{
				mCurFilePos = 0;
			}
		}
		VitalActivity.mReFilename = intent.getStringExtra("filename");
		ConnecPath= intent.getStringExtra("connectpath");
		ConnecPos = intent.getStringExtra("connectpos");

		
		if(ConnecPos != null)
		{
			try
			{
				// A bad "connectpos" value starts that file at 0.
				ConnecIntPos = Integer.parseInt(ConnecPos);
			}
			catch(NumberFormatException e)
			{
				ConnecIntPos = 0;
			}
		}


		try
		{
			// Seek bar layout type; anything unparsable becomes 0, and the seek bar, pause, rewind
			// and forward views are bound here only for type 0.
			intsbtype = Integer.valueOf(seekbartype);
		}
		catch(Exception e)
		{
			intsbtype = 0;
		}

		if(intsbtype == 0)
		{			
			mSeekBar = (SeekBar) findViewById(R.id.progress1);

			// The seek bar is sized to the screen width minus 100 pixels, with layout weight 17.
			LinearLayout.LayoutParams sbp = new LinearLayout.LayoutParams(deviceWidth - 100,LayoutParams.WRAP_CONTENT, 17);	
			mSeekBar.setLayoutParams(sbp);
		}

		// mMaxtime is still 0 here, so the short format is used until surfaceCreated chooses again
		// from the real duration.
		durationformat = getResources().getString(
				mMaxtime < 3600000 ? R.string.durationformatshort
						: R.string.durationformatlong);



		if(intsbtype == 0)
			mPauseButton = (ImageButton) findViewById (R.id.pause);

		mPauseButton.requestFocus();
		mPauseButton.setOnClickListener(mPauseListener);

		mLockBtn = (Button)findViewById(R.id.lock_btn);
		mLockBtn.setOnClickListener(mLockListener);

		if(intsbtype == 0)
		{
			mRewind = (ImageButton) findViewById (R.id.rewind);
			mRewind.requestFocus();
			mRewind.setOnClickListener(mPrevListener);
		}

		if(intsbtype == 0)
		{
			mForward = (ImageButton) findViewById (R.id.forward);
			mForward.requestFocus();
			mForward.setOnClickListener(mNextListener);
		}

		mVidRatio.setOnClickListener(mVidRatioListener);	

		mBrLevel = (TextView) findViewById(R.id.brlevel);
		subly = (LinearLayout) findViewById(R.id.sublay01);

		mCodecChangeLay = (LinearLayout) findViewById(R.id.codec_trans_lay);
		subpostionll = (LinearLayout) findViewById(R.id.llsubtitle);

		mBtnly = (LinearLayout) findViewById(R.id.btnly01);
		mSeekbarly = (LinearLayout) findViewById(R.id.seekbarly1);
		mAdly = (LinearLayout) findViewById(R.id.adly3);

		brighttxt = (LinearLayout) findViewById(R.id.brleveltxt);

		mTotalTime = (TextView) findViewById(R.id.totaltime);
		mTotalTime.setText(makeTimeString(mMaxtime / 1000));

		mCurrentTime = (TextView) findViewById(R.id.currenttime);
		mCurrentTime.setText(makeTimeString(0));

		// Subtitles sit 250 pixels above the bottom while the controls are visible and 30 pixels
		// when setGuiVisible hides them.
		mBtsubparam.setMargins(0, 0, 0, 250);
		subpostionll.setLayoutParams(mBtsubparam);

		mSubTitle = (TextView) findViewById(R.id.subtitle);

		mSubTitle.setText(" ");

		// The saved subtitle style is applied before any text arrives.
		setFontSize(fsize, mSubTitle);
		setFontColor(fcolor, mSubTitle);
		setFontType(ftype, mSubTitle);
		setFontDisplay(bsub, mSubTitle);

		battLevel = GetBatteryInfo();

		mBatinfo = (TextView) findViewById(R.id.batlevel);  
		mBatinfo.setText(battLevel);

		mCodecTrans = (Button)findViewById(R.id.sw_codec_btn);
		mCodecTrans.setOnClickListener(mCodecChangeListener);

		// onStartTrackingTouch clears iseekto so every drag step seeks the player directly, and
		// onStopTrackingTouch sets it again so polling resumes.
		mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
				iseekto = true;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
				iseekto = false;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				if(iseekto != true) 
				{
					if(!fromUser)
					{
						// A progress change not made by the user seeks to the saved start position
						// instead when that is beyond 5 s: with mSysLastPos at 120000, such a
						// change lands on 2:00.
						if(mSysLastPos > 5000)
						{
							progress = mSysLastPos;
						}
					}
					if(mMediaPlayer != null)
					{
						mMediaPlayer.seekTo(progress);
					}
				}
			}
		});

		mSubtype = mPrefs.getString("pref_sub_type_key", "0");

		// The saved subtitle language index (0 to 2) goes to the native subtitle code.
		SetSubLanguage(Integer.parseInt(mSubtype));

		pmg=(PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock = pmg.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"Vital Player");
		// The screen-bright wake lock is held while the screen is in front: onPause releases it
		// and onResume takes it again.
		wakeLock.acquire();

		// Runs on the timer thread; battLevel is handed over through message 0x400 so the text is
		// set on the main thread.
		TimerTask Battask = new TimerTask()
		{
			@Override
			public void run() {

				battLevel = GetBatteryInfo();
				Message msg = Message.obtain(mHandler,0x400, 0, 0, 0);
				mHandler.sendMessage(msg);
			}
		};
		timer = new Timer();
		// The battery text refreshes every 60 s and the clock every second, both starting 10 ms
		// after onCreate, on the one timer that onPause and onDestroy cancel.
		timer.schedule(Battask, 10, 60000);
		// Sends message 2002 once a second so the clock text is redrawn on the main thread.
		TimerTask tmtask = new TimerTask()
		{
			@Override
			public void run() {

				Message msg = Message.obtain(mHandler,2002, 0, 0, 0);
				mHandler.sendMessage(msg);
			}
		};
		timer.schedule(tmtask, 10, 1000);



		// Starts run(), which polls the player position for as long as the activity lives.
		new Thread(this).start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// List labels whose positions are the stored preference values: font size index 0 is the
		// largest (30 sp) and 3 the smallest (15 sp).
		final CharSequence[] FontSizeSel = { "Large", "Small Large", "Medium",
		"Small" };
		final CharSequence[] FontColorSel = { "White", "Yellow", "Red", "Blue",
		"Black", "Cyan", "Dark Gray", "Gray", "Green", "Light Gray",
		"Magenta" };
		final CharSequence[] SeekIntervalSel = { "10seconds", "30seconds", "1minute",
		"3minutes", "5minutes", "10minutes"};
		final CharSequence[] FontTypeSel = { "Normal", "Italic" };
		final CharSequence[] LangTypeSel = { "Type1", "Type2", "Type3"};
		final CharSequence[] ScOrientation = { "Landscape", "Reverse Landscape", "Sensor Landscape"};
		final CharSequence[] codecItems = {getResources().getString(R.string.softcodec_sel),
				 					   	   getResources().getString(R.string.hardcodec_sel)
				 					       };

		// Each case builds and shows its dialog itself, so the method returns null and the
		// framework keeps no dialog to reuse.
		switch (id) {
			case FONT_SIZE:
				// The stored size string doubles as the preselected row, so it must be "0" to "3".
				final int CurFsize = Integer.parseInt(fsize);
				AlertDialog.Builder fdlgs = new AlertDialog.Builder(this);
				fdlgs.setTitle(R.string.font_size);
				fdlgs.setSingleChoiceItems(FontSizeSel, CurFsize,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// Picking row n applies size n to the subtitle, keeps it in fsize and
						// commits it as "n".
						if (item == 0) {
							setFontSize("0", mSubTitle);
							fsize = "0";

							mVitalEdit.putString("pref_font_size_key", "0");
							mVitalEdit.commit();
						} else if (item == 1) {
							setFontSize("1", mSubTitle);
							fsize = "1";

							mVitalEdit.putString("pref_font_size_key", "1");
							mVitalEdit.commit();
						} else if (item == 2) {
							setFontSize("2", mSubTitle);
							fsize = "2";

							mVitalEdit.putString("pref_font_size_key", "2");
							mVitalEdit.commit();
						} else if (item == 3) {
							setFontSize("3", mSubTitle);
							fsize = "3";

							mVitalEdit.putString("pref_font_size_key", "3");
							mVitalEdit.commit();
						}
						dialog.dismiss();
					}
				});

				AlertDialog fsizedlg = fdlgs.create();
				fsizedlg.show();
				break;

			case FONT_COLOR:
				// Color rows 0 to 10 map to the same indexes in setFontColor, for example row 1 is
				// yellow.
				final int Curfcolor = Integer.parseInt(fcolor);
				AlertDialog.Builder cdlgs = new AlertDialog.Builder(this);
				cdlgs.setTitle(R.string.font_color);
				cdlgs.setSingleChoiceItems(FontColorSel, Curfcolor,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							setFontColor("0", mSubTitle);
							fcolor = "0";

							mVitalEdit.putString("pref_font_color_key", "0");
							mVitalEdit.commit();
						} else if (item == 1) {
							setFontColor("1", mSubTitle);
							fcolor = "1";

							mVitalEdit.putString("pref_font_color_key", "1");
							mVitalEdit.commit();
						} else if (item == 2) {
							setFontColor("2", mSubTitle);
							fcolor = "2";

							mVitalEdit.putString("pref_font_color_key", "2");
							mVitalEdit.commit();
						} else if (item == 3) {
							setFontColor("3", mSubTitle);
							fcolor = "3";

							mVitalEdit.putString("pref_font_color_key", "3");
							mVitalEdit.commit();
						} else if (item == 4) {
							setFontColor("4", mSubTitle);
							fcolor = "4";

							mVitalEdit.putString("pref_font_color_key", "4");
							mVitalEdit.commit();
						} else if (item == 5) {
							setFontColor("5", mSubTitle);
							fcolor = "5";

							mVitalEdit.putString("pref_font_color_key", "5");
							mVitalEdit.commit();
						} else if (item == 6) {
							setFontColor("6", mSubTitle);
							fcolor = "6";

							mVitalEdit.putString("pref_font_color_key", "6");
							mVitalEdit.commit();
						} else if (item == 7) {
							setFontColor("7", mSubTitle);
							fcolor = "7";

							mVitalEdit.putString("pref_font_color_key", "7");
							mVitalEdit.commit();
						} else if (item == 8) {
							setFontColor("8", mSubTitle);
							fcolor = "8";

							mVitalEdit.putString("pref_font_color_key", "8");
							mVitalEdit.commit();
						} else if (item == 9) {
							setFontColor("9", mSubTitle);
							fcolor = "9";

							mVitalEdit.putString("pref_font_color_key", "9");
							mVitalEdit.commit();
						} else if (item == 10) {
							setFontColor("10", mSubTitle);
							fcolor = "10";

							mVitalEdit.putString("pref_font_color_key", "10");
							mVitalEdit.commit();
						}

						dialog.dismiss();
					}
				});

				AlertDialog fcolordlg =  cdlgs.create();
				fcolordlg.show();
				break;

			case FONT_TYPE:	
				int Fonttype = 0;

				// Any stored type other than "0" preselects the italic row.
				if(ftype.equals("0"))
				{
					Fonttype = 0;
				}
				else
				{
					Fonttype = 1;
				}

				AlertDialog.Builder tdlgs = new AlertDialog.Builder(this);
				tdlgs.setTitle(R.string.font_type);
				tdlgs.setSingleChoiceItems(FontTypeSel, Fonttype, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (FontTypeSel[item].equals("Normal")) {
							ftype = "0";
							setFontType(ftype, mSubTitle);

							mVitalEdit.putString("pref_font_type_key", "0");
							mVitalEdit.commit();	
						} else {
							ftype = "1";
							setFontType(ftype, mSubTitle);

							mVitalEdit.putString("pref_font_type_key", "1");
							mVitalEdit.commit();
						}

						dialog.dismiss();
					}
				}
				);

				AlertDialog fontdlg = tdlgs.create();
				fontdlg.show();

				break;

			case SEEK_INTERVAL:
				int Seeknum = 0;
				// Maps the stored seconds to a row: 180 selects row 3; a value outside the six
				// listed leaves row 0 selected.
				switch(Integer.parseInt(seekinterval))
				{
				case 10:
					Seeknum = 0;
					break;

				case 30:
					Seeknum = 1;
					break;

				case 60:
					Seeknum = 2;
					break;

				case 180:
					Seeknum = 3;
					break;

				case 300:
					Seeknum = 4;
					break;

				case 600:
					Seeknum = 5;
					break;


				}

				AlertDialog.Builder IntervalSels = new AlertDialog.Builder(this);           
				IntervalSels.setTitle(R.string.seek_interval);

				IntervalSels.setSingleChoiceItems(SeekIntervalSel, Seeknum, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// Row n stores its seconds both as the preference string and in mSeekint,
						// used at once by the rewind and forward buttons.
						if (item == 0) {
							mVitalEdit.putString("pref_seek_interval_key", "10");
							seekinterval = "10";
							mSeekint = 10;
							mVitalEdit.commit();
						} else if (item == 1) {
							mVitalEdit.putString("pref_seek_interval_key", "30");
							seekinterval = "30";
							mSeekint = 30;
							mVitalEdit.commit();
						} else if (item == 2) {
							mVitalEdit.putString("pref_seek_interval_key", "60");
							seekinterval = "60";
							mSeekint = 60;
							mVitalEdit.commit();
						} else if (item == 3) {
							mVitalEdit.putString("pref_seek_interval_key", "180");
							seekinterval = "180";
							mSeekint = 180;
							mVitalEdit.commit();
						}
						else if (item == 4) {
							mVitalEdit.putString("pref_seek_interval_key", "300");
							seekinterval = "300";
							mSeekint = 300;
							mVitalEdit.commit();
						}
						else if (item == 5) {
							mVitalEdit.putString("pref_seek_interval_key", "600");
							seekinterval = "600";
							mSeekint = 600;
							mVitalEdit.commit();
						}
						dialog.dismiss();
					}
				}
				);
				AlertDialog dialogIntervalSels = IntervalSels.create();
				dialogIntervalSels.show();
				break;

			case MULTI_SUB:


				final int currentsublang;

				// Any stored subtitle type other than "0" or "1" preselects the third row.
				if(mSubtype.equals("0"))
					currentsublang = 0;
				else if(mSubtype.equals("1"))
					currentsublang = 1;
				else
					currentsublang = 2;

				AlertDialog.Builder SubLangSel= new AlertDialog.Builder(this);           
				
				SubLangSel.setSingleChoiceItems(LangTypeSel, currentsublang, new DialogInterface.OnClickListener()
				{  
					@Override
					public void onClick(DialogInterface dialog, int item) {
					
						if (LangTypeSel[item].equals("Type1")) {
							mSubtype = "0";
							SetSubLanguage(0);

							mVitalEdit.putString("pref_sub_type_key", "0");
							mVitalEdit.commit();
						} else if (LangTypeSel[item].equals("Type2")) {
							mSubtype = "1";
							SetSubLanguage(1);

							mVitalEdit.putString("pref_sub_type_key", "1");
							mVitalEdit.commit();
						} else {
							mSubtype = "2";
							SetSubLanguage(2);

							mVitalEdit.putString("pref_sub_type_key", "2");
							mVitalEdit.commit();
						}
						dialog.dismiss();
					}
				}
				);
				AlertDialog dialogSubLangSel = SubLangSel.create();
				dialogSubLangSel.show();
				break;
			case CODEC_CHANGE:
		            
		            AlertDialog.Builder builder = new AlertDialog.Builder(VitalSystemView.this);
		            builder.setTitle(R.string.codec_sel_title);
		            // The hardware entry is preselected. Picking software saves the position
		            // through message 3000 and closes this activity, and picking hardware resumes
		            // playback if it was playing when the chooser opened.
		            builder.setSingleChoiceItems(codecItems, 1, new DialogInterface.OnClickListener() {
		                
		                @Override
		                public void onClick(DialogInterface dialog, int item) {
		                	if (item == 0) {
								Message msg = Message.obtain(mHandler,3000, 0, 0, 0);
								mHandler.sendMessage(msg);
								finish();
							}
							else
							{
								if(mPrePlayStatus)
									mMediaPlayer.start();
								dialog.dismiss();
							}
		                }
		            });
		            builder.create().show();
		            break;
		}

		return null;
		}

	/**
	 * Shows or hides every overlay control together with the action bar; showing also refreshes
	 * the battery text first.
	 */
	private void setGuiVisible(boolean flag) {
		if(flag == true)
		{
			if(sdkVersion >= 11 && sdkVersion <= 13)
			{
				ActionBar bar = getActionBar();
				bar.show();
			}
			
			if(sdkVersion >= 14)
			{
				ActionBar bar = getActionBar();
				bar.show();
			}
			
			battLevel = GetBatteryInfo();
			mBatinfo.setText(battLevel);
			
			mBtnly.setVisibility(View.VISIBLE);
			mSeekbarly.setVisibility(View.VISIBLE);
			mBatLvlImg.setVisibility(View.VISIBLE);
			mTimetxt.setVisibility(View.VISIBLE);
			mBatinfo.setVisibility(View.VISIBLE);
			mAdly.setVisibility(View.VISIBLE);
			mFunctxt.setVisibility(View.VISIBLE);
			subly.setVisibility(View.VISIBLE);
			mCodecChangeLay.setVisibility(View.VISIBLE);
			mLockBtn.setVisibility(View.VISIBLE);

			mBtsubparam.setMargins(0, 0, 0, 250);
			subpostionll.setLayoutParams(mBtsubparam);
			
		}
		else {

			if(sdkVersion >= 11 && sdkVersion <= 13)
			{
				ActionBar bar = getActionBar();
				bar.hide();
			}
			
			// On API 14 and 15 hiding also dims the system bar again, since a touch may have
			// brought it back.
			if(sdkVersion == 14 || sdkVersion == 15)
			{
				ActionBar bar = getActionBar();
				bar.hide();
				
				mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
			else if(sdkVersion >= 16)
			{
				ActionBar bar = getActionBar();
				bar.hide();
			}
			
			mBatinfo.setVisibility(View.INVISIBLE);
			mBtnly.setVisibility(View.INVISIBLE);
			mSeekbarly.setVisibility(View.INVISIBLE);
			mBatLvlImg.setVisibility(View.INVISIBLE);
			mTimetxt.setVisibility(View.INVISIBLE);
			mAdly.setVisibility(View.INVISIBLE);
			mFunctxt.setVisibility(View.INVISIBLE);
			mBtsubparam.setMargins(0, 0, 0, 30);
			subpostionll.setLayoutParams(mBtsubparam);
			mBrLevel.setVisibility(View.INVISIBLE);
			subly.setVisibility(View.INVISIBLE);
			mCodecChangeLay.setVisibility(View.INVISIBLE);
			mLockBtn.setVisibility(View.INVISIBLE);

		}
		
	}

	/**
	 * Uses the shorter screen side in pixels over the density: 1200 px at 320 dpi gives 3 and
	 * counts as a tablet, 720 px at 320 dpi gives 2 and does not, because the int division
	 * truncates.
	 */
	protected boolean isTablet() {
		int portrait_width_pixel = Math.min(getResources().getDisplayMetrics().widthPixels     , getResources().getDisplayMetrics().heightPixels );   
		int dots_per_virtual_inch = getResources().getDisplayMetrics().densityDpi;   
		float virtual_width_inch = portrait_width_pixel / dots_per_virtual_inch;   
		if (virtual_width_inch > 2) {
			return true;   
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Boolean flag = false;
		int keyAction = event.getAction();
		flag = false;

		// While locked only the gesture detector runs, so a long press can unlock, and the lock
		// button shows again for two seconds after each touch.
		if(bScrlock == true)
		{
			flag = gestureDetector.onTouchEvent(event);
			mLockBtn.setVisibility(View.VISIBLE);
			
			mHandler.removeCallbacks(LockVisibleTask);
			mHandler.postDelayed(LockVisibleTask, 2000);
		}

		if(bScreen == true)
		{
			flag = gestureDetector.onTouchEvent(event);
			if (keyAction == MotionEvent.ACTION_UP) {
				
				// A plain tap toggles the controls; a finger lift that ended a scroll only hides
				// the level text instead.
				if(bScroll != true)
				{
					if(bProg == true) 
					{
						setGuiVisible(false);

						if(isTablet() && sdkVersion >= 14)
						{
							mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
						}
						
					}
					else 
					{
						setGuiVisible(true);
						
						if(isTablet() && sdkVersion >= 16)
						{
							mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); 
						}
					}
					bProg = !bProg;
				}
				else
				{
					mBrLevel.setVisibility(View.GONE);
				}

				// A horizontal seek gesture is applied on finger lift: a 100-pixel drag sets
				// mInterval to 700, so the player moves 7000 ms from the current progress.
				if(bSeekFun == true)
				{
					int getPos = mSeekBar.getProgress();

					if (mMediaPlayer != null) {	

						mMediaPlayer.seekTo((mInterval * 10) + getPos );
					}	

					bSeekFun = false;
				}
				// bScreen is true inside this branch, so bScroll is cleared ready for the next
				// gesture.
				bScroll = !bScreen;
			}
		}
		return true;
	}

	/**
	 * The rewind distance grows with delta: below 5000 it is delta * 10 ms, above it 50000 +
	 * (delta - 5000) * 40, so delta 6000 moves back 90000 ms. scanForward mirrors this.
	 */
	private void scanBackward(int repcnt, long delta) {
		GetPos = mSeekBar.getProgress();
		if (delta < 5000) {
			mMediaPlayer.seekTo((int)(GetPos - delta * 10));

		} else {
			mMediaPlayer.seekTo((int)(GetPos - (50000 + (delta - 5000) * 40)));
		}

	}

	private void scanForward(int repcnt, long delta) {
		GetPos = mSeekBar.getProgress();
		if (delta < 5000) {
			mMediaPlayer.seekTo((int)(GetPos + delta * 10));
		} else {
			mMediaPlayer.seekTo((int)(GetPos + (50000 + (delta - 5000) * 40)));
		}
	}

	/**
	 * Pausing shows the ad area and the play icon; resuming hides the ads and shows the pause
	 * icon.
	 */
	private void doPauseResume() {
		
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mAdly.setVisibility(View.VISIBLE);
				adNhnView4.setVisibility(View.VISIBLE);
				mMediaPlayer.pause();
				mPauseButton.setBackgroundColor(Color.TRANSPARENT);
				mPauseButton.setImageResource(R.drawable.play_btn);	
				
			} else {
				mAdly.setVisibility(View.GONE);
				adNhnView4.setVisibility(View.GONE);
				mMediaPlayer.start();
				mPauseButton.setBackgroundColor(Color.TRANSPARENT);
				mPauseButton.setImageResource(R.drawable.pause_btn);
			}
		}
	}


	private String GetBatteryInfo()
	{
		// Registering a null receiver for the sticky battery broadcast returns its last value
		// without listening for more.
		bat = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		mBatLevel = bat.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		String battLevel = mBatLevel + "%";    		

		try
		{
			// Icon bands: 71 to 100, 31 to 70, 11 to 30, and everything else including 0 and the
			// -1 default; 45 percent shows batt_img2.
			if(mBatLevel <= 100 && mBatLevel > 70)
			{
				mBatLvlImg.setBackgroundColor(Color.TRANSPARENT);
				mBatLvlImg.setImageResource(R.drawable.batt_img);	
			}
			else if(mBatLevel <= 70 && mBatLevel > 30)
			{
				mBatLvlImg.setBackgroundColor(Color.TRANSPARENT);
				mBatLvlImg.setImageResource(R.drawable.batt_img2);	
			}
			else if(mBatLevel <= 30 && mBatLevel > 10)
			{
				mBatLvlImg.setBackgroundColor(Color.TRANSPARENT);
				mBatLvlImg.setImageResource(R.drawable.batt_img1);	
			}
			else
			{
				mBatLvlImg.setBackgroundColor(Color.TRANSPARENT);
				mBatLvlImg.setImageResource(R.drawable.batt_img0);	
			}
		}
		catch(Exception e)
		{
			// the battery icon may not be inflated yet
		}                      		    	
		return battLevel;                              
	}


	/**
	 * Index "0" to "3" maps to 30, 25, 20 and 15 sp; an unparsable string becomes index 0, and any
	 * other number leaves the size unchanged.
	 */
	private static void setFontSize(String fontsize,TextView mSubTitle) {
		int sfsize = 0;

		try
		{
			sfsize = Integer.parseInt(fontsize);
		}
		catch(NumberFormatException e)
		{
			// keep the default size
		}

		switch (sfsize) 
		{
		case 0:
			mSubTitle.setTextSize(30);
			break;
		case 1:
			mSubTitle.setTextSize(25);
			break;
		case 2:
			mSubTitle.setTextSize(20);
			break;
		case 3:
			mSubTitle.setTextSize(15);
			break;
		}
	}

	/**
	 * Index "0" to "10" follows the color list in onCreateDialog; other numbers leave the color
	 * unchanged.
	 */
	private static void setFontColor(String fontcolor,TextView mSubTitle)
	{
		int sfcolor = 0;

		try
		{
			sfcolor = Integer.parseInt(fontcolor);	
		}
		catch(NumberFormatException e)
		{
			// keep the default color
		}

		switch (sfcolor) 
		{
		case 0:
			mSubTitle.setTextColor(Color.WHITE);
			break;
		case 1:
			mSubTitle.setTextColor(Color.YELLOW);
			break;
		case 2:
			mSubTitle.setTextColor(Color.RED);
			break;
		case 3:
			mSubTitle.setTextColor(Color.BLUE);
			break;
		case 4:
			mSubTitle.setTextColor(Color.BLACK);
			break;
		case 5:
			mSubTitle.setTextColor(Color.CYAN);
			break;
		case 6:
			mSubTitle.setTextColor(Color.DKGRAY);
			break;
		case 7:
			mSubTitle.setTextColor(Color.GRAY);
			break;
		case 8:
			mSubTitle.setTextColor(Color.GREEN);
			break;
		case 9:
			mSubTitle.setTextColor(Color.LTGRAY);
			break;
		case 10:
			mSubTitle.setTextColor(Color.MAGENTA);
			break;
		}
	}

	/**
	 * Both styles are bold, differing only in italic for index 1.
	 */
	private static void setFontType(String fonttype,TextView mSubTitle)
	{
		int sfcolor = 0;

		try
		{
			sfcolor = Integer.parseInt(fonttype);
		}
		catch(NumberFormatException e)
		{
			// keep the default type
		}
		switch (sfcolor) 
		{
		case 0:
			mSubTitle.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
			break;
		case 1:
			mSubTitle.setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
			break;

		}
	}
	private void setFontDisplay(Boolean bSubtitles,TextView mSubTitle){

		if (bSubtitles == true) {

			mSubTitle.setVisibility(View.VISIBLE);
		} else {
			mSubTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Static buffers reused by makeTimeString, so it is meant for the main thread, where handler
	 * and onScroll call it.
	 */
	static StringBuilder sFormatBuilder =  new StringBuilder();
	static Formatter sFormatter = new Formatter();
	private static final Object[] sTimeArgs = new Object[5];

	/**
	 * Supplies hours, total minutes, minutes within the hour, total seconds and seconds within the
	 * minute, letting durationformat pick the ones it needs: 3725 s gives 1, 62, 2, 3725 and 5.
	 */
	public static String makeTimeString(long secs) {
		sFormatBuilder.setLength(0);
		final Object[] timeArgs = sTimeArgs;
		timeArgs[0] = secs / 3600;
		timeArgs[1] = secs / 60;
		timeArgs[2] = (secs / 60) % 60;
		timeArgs[3] = secs;
		timeArgs[4] = secs % 60;

		return String.format(durationformat, timeArgs);
	}

	/**
	 * Bottom-left settings list whose items depend on the API level and on whether OpenSubFile
	 * found a subtitle; a chosen row opens the matching dialog through showDialog.
	 */
	void CreateMoreSetDialog()
	{
		final Dialog d = new Dialog(this);
		Window window = d.getWindow();
		// Window and dialog are sized to their content, with no dimming behind, and the screen
		// kept on.
		window.setFlags(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		lpWindow.dimAmount = 0.0f;
		window.setAttributes(lpWindow);

		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setCanceledOnTouchOutside(true);
		d.setContentView(R.layout.funclist);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

		ListView ListView1 = (ListView) d.findViewById(R.id.FuncList);
		ArrayList<String> Items = new ArrayList<String>();
		ArrayAdapter<String> aitem = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Items);
		ListView1.setAdapter(aitem);

		Items.add(getResources().getString(R.string.seek_interval));
		if(sdkVersion >= 9)
		{
			Items.add(getResources().getString(R.string.screen_orien));
		}

		// Subtitle entries are added only when OpenSubFile found a subtitle, and the
		// multi-language entry only for two or more languages. The click mapping below assumes
		// this order.
		if(mRetSub == 0 || mRetSub == 1)
		{
			Items.add(getResources().getString(R.string.font_type));
			Items.add(getResources().getString(R.string.font_color));
			Items.add(getResources().getString(R.string.font_size));

			if(Retsub >= 2)
			{
				Items.add(getResources().getString(R.string.multi_sub));
			}
		}

		d.show();

		ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
			{
				// The chosen row is kept in mLCurFun before being mapped to a dialog id.
				mLCurFun = position;

				// the orientation entry only exists from API 9 on, which shifts the positions
				if(sdkVersion >= 9)
				{
					switch(position)
					{
					case 0:
						showDialog(SEEK_INTERVAL);
						break;
					case 1:
						showDialog(SCREEN_ORIEN);
						break;
					case 2:
						showDialog(FONT_TYPE);
						break;
					case 3:
						showDialog(FONT_COLOR);
						break;
					case 4:
						showDialog(FONT_SIZE);
						break;
					case 5:
						showDialog(MULTI_SUB);
						break;
					}
				}
				else
				{
					switch(position)
					{
					case 0:
						showDialog(SEEK_INTERVAL);
						break;
					case 1:
						showDialog(FONT_TYPE);
						break;
					case 2:
						showDialog(FONT_COLOR);
						break;
					case 3:
						showDialog(FONT_SIZE);
						break;
					case 4:
						showDialog(MULTI_SUB);
						break;
					}
				}
				d.dismiss();
			}
		});
	}

	/**
	 * All entries share id 0 and rely on their own click listeners; the playback settings and
	 * function entries are left out for streams.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		if(!VitalActivity.mStream)
		{
			menu.add(0, 0, 0, R.string.playsetting).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					CreateMoreSetDialog();
					return false;
				}
			}).setAlphabeticShortcut('M').setIcon(R.drawable.ic_menu_add);
		}

		menu.add(0, 0, 0, R.string.playinfo).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// The info entry pauses playback behind its dialog, and CreateInfoDialog's confirm
				// and cancel handlers start it again.
				CreateInfoDialog();
				mMediaPlayer.pause();
				return true;
			}
		}).setAlphabeticShortcut('I').setIcon(R.drawable.ic_menu_info_details);

		// The functions entry needs a subtitle opened with mRetSub 0, matching the two rows
		// CreateFuncDialog adds.
		if(!VitalActivity.mStream && mRetSub == 0)
		{
			menu.add(0, 0, 0, R.string.functions).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					CreateFuncDialog();
					return false;
				}
			}).setAlphabeticShortcut('F').setIcon(R.drawable.ic_menu_manage);
		}

		return true;
	}

	/**
	 * Bottom-right list choosing what a vertical drag on the right side of the screen does: row 0
	 * sets mCurFun for brightness, row 1 for subtitle sync.
	 */
	void CreateFuncDialog()
	{
		final Dialog d = new Dialog(this);
		Window window = d.getWindow();
		window.setFlags(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		lpWindow.dimAmount = 0.0f;
		window.setAttributes(lpWindow);

		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.funclist);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

		ListView ListView1 = (ListView) d.findViewById(R.id.FuncList);
		ArrayList<String> Items = new ArrayList<String>();
		ArrayAdapter<String> aitem = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Items);
		ListView1.setAdapter(aitem);

		if(mRetSub == 0)
		{
			Items.add(getResources().getString(R.string.set_brightness));
			Items.add(getResources().getString(R.string.set_subsync));
		}

		d.show();

		ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
			{
				mCurFun = position;

				switch(position)
				{
				case 0:
					// The function icon shows which mode the right-side drag is in.
					mFunctxt.setBackgroundResource(R.drawable.ico_brightness);
					Toast.makeText(VitalSystemView.this, R.string.set_brightness, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					mFunctxt.setBackgroundResource(R.drawable.ico_sync);
					Toast.makeText(VitalSystemView.this, R.string.set_subsync, Toast.LENGTH_SHORT).show();
					break;
				}
				d.dismiss();
			}
		});
	}

	/**
	 * Shows the path and the player's video size; either dismiss path restarts the player when
	 * bPause is false.
	 */
	protected void CreateInfoDialog()
	{
		final Dialog d = new Dialog(this);
		Window window = d.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		d.setTitle(R.string.vid_info);
		d.setCanceledOnTouchOutside(true);
		d.setContentView(R.layout.videoinfo);

		Button dlgBtn = (Button) d.findViewById(R.id.dlgconfirm);
		bDlgCancel = true;

		videoinfo = (TextView) d.findViewById(R.id.VideoInfoList);
		// The codec line is fixed, since this activity only plays through the platform
		// MediaPlayer.
		videoinfo.setText("File : " + strPath
				+ "\nWidth : " + Integer.toString(mMediaPlayer.getVideoWidth())
				+ "\nHeight : " + Integer.toString(mMediaPlayer.getVideoHeight())
				+ "\nVideo Codec : Hardware");

		d.show();

		dlgBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(bPause == false)
				{
					mMediaPlayer.start();
					bPause = false;
				}
				d.dismiss();
			}
		});

		d.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				if(bPause == false)
				{
					mMediaPlayer.start();
					bPause = false;
				}
			}
		});
	}

	/**
	 * Returns the first line of the file, or null when the file is empty or cannot be read.
	 */
	private String ReadLastFilename(String filename)
	{
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(filename));
			String str = in.readLine();
			if(str != null)
			{
				in.close();
				return str;
			}
			return null;
		}
		catch(IOException e)
		{
			return null;
		}
	}

	private OnClickListener mPauseListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			doPauseResume();
		}
	};
	
	/**
	 * Toggles the lock: locking hides all controls, arms the two-second hide of the lock button
	 * and sets bScreen false and bScrlock true; unlocking reverses all of it.
	 */
	private OnClickListener mLockListener = new OnClickListener()
	{

		@Override
		public void onClick(View v) {
			if(bScreen == true)
			{
				mLockBtn.setBackgroundResource(R.drawable.ico_lock);
				setGuiVisible(false);

				mHandler.removeCallbacks(LockVisibleTask);
				mHandler.postDelayed(LockVisibleTask, 2000);	

				bScreen = false;
				bScrlock = true;

			}
			else
			{
				mLockBtn.setBackgroundResource(R.drawable.ico_unlock);
				setGuiVisible(true);
				
				bScreen = true;
				bScrlock = false;
			}

		}
	};
	
	/**
	 * Seeks back by the chosen interval from the seek bar position: progress 60000 with a
	 * 30-second interval lands on 30000 ms.
	 */
	private OnClickListener mPrevListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (mMediaPlayer != null) {
				GetPos = mSeekBar.getProgress();
				mMediaPlayer.seekTo(GetPos - mSeekint * 1000);
			}
		}
	};
	
	private OnClickListener mRewindListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
		}
	};

	private OnClickListener mForwardListener = new OnClickListener()
	{
		@Override
		public void onClick(View  v)
		{
		}
	};
	
	/**
	 * Same as the rewind button but forward: progress 60000 with a 10-second interval lands on
	 * 70000 ms.
	 */
	private OnClickListener mNextListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			if (mMediaPlayer != null) {
				GetPos = mSeekBar.getProgress();
				mMediaPlayer.seekTo(GetPos + mSeekint * 1000);
			}
		}
	};
	private OnClickListener mScreenshotListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
            Toast.makeText(VitalSystemView.this, R.string.screenshot_info, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Toggles between filling the whole frame and the aspect-correct size computed in
	 * startVideoPlayback, showing the chosen mode in the level text.
	 */
	private OnClickListener mVidRatioListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (mMediaPlayer != null) {
				mBrLevel.setVisibility(View.VISIBLE);	

				if(bRatioStatus == false)
				{
					FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 
							LayoutParams.FILL_PARENT, Gravity.CENTER);
					
					mVPPlayer.setLayoutParams(p);	
					mVidRatio.setBackgroundResource(R.drawable.ico_full);
					mBrLevel.setText(R.string.full_screen);
					bZoomAct = false;
				}
				else
				{
					FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
							mAspectRatioDisplayWidth, 
							mAspectRatioDisplayHeight, 
							Gravity.CENTER);
					
					mVPPlayer.setLayoutParams(p);
					mVidRatio.setBackgroundResource(R.drawable.player_ratio_nor);
					mBrLevel.setText(R.string.normal_screen);
					bZoomAct = false;
				}
				
				bRatioStatus = !bRatioStatus;
			}
		}
	};


	/**
	 * False means the next ratio click fills the frame; each click flips it.
	 */
	boolean bRatioStatus = false;
	
	String mSubToStr;
	int Retsub;
	int SubTLength;
	/**
	 * Result of OpenSubFile: 0 and 1 mean a subtitle is open, 0 decoded with CharEn and 1 as
	 * UTF-8; other values leave subtitles off.
	 */
	int mRetSub;
	private int intsbtype;
	private TextView mTotalTime2;
	private TextView mCurrentTime2;

	int deviceWidth = 0;
	int deviceHeight = 0;

	int ScOrinum = 2;
	
	/**
	 * Receives the playback position in milliseconds as msg.what from run(), about ten times a
	 * second.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			if(mRetSub == 0 || mRetSub == 1) {
				// With a 500 ms delay, position 10000 asks for the subtitle at 9500; the native
				// call fills byteSubT and returns the byte count.
				SubTLength = GetCurPosSubTitleSystem(msg.what - mSubDelay,byteSubT);
				if(SubTLength > 0) {
					SubTitleByte = new byte[SubTLength];
					System.arraycopy(byteSubT,0,SubTitleByte,0,SubTLength);
				}
				else {
					// With no subtitle at this time, two zero bytes are decoded instead of leaving
					// the previous text.
					SubTitleByte = new byte[2];
				}

				if(mRetSub == 0) {
					try {
						mSubToStr = new String(SubTitleByte,CharEn);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
				else {
					try {
						mSubToStr = new String(SubTitleByte,"UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
				mSubTitle.setText(mSubToStr);

			}
			// If moving the seek bar fails, polling is stopped by clearing iseekto and the time
			// text is left alone.
			try {
				mSeekBar.setProgress(msg.what);
			}
			catch (Exception e) {
				iseekto = false;
				return;
			}
			if (intsbtype == 0)
				mCurrentTime.setText(makeTimeString(msg.what/1000));
			else
				mCurrentTime2.setText(makeTimeString(msg.what/1000));
			mSeekBar.invalidate();


		}
	};

	/**
	 * Stores the listener in a static field, so it outlives this activity and is shared by all its
	 * instances.
	 */
	public static void setCustomActionListener(CustomActionListener listener) {
		mListener = listener;
	}


	private static CustomActionListener mListener;

	private int mLastFilePos = 0;
	private String PPosfilename = "/sdcard/DCIM/Vital/ProgPos.txt";
	private String Pathfilename = "/sdcard/DCIM/Vital/PathName.txt";

	int mAspectRatioDisplayWidth;
	int mAspectRatioDisplayHeight;
	private int mVideoWidth;
	private int mVideoHeight;
	float mAspectRatioDisplay;

	/**
	 * Created with the activity and cancelled in onDestroy.
	 */
	Timer visitm = new Timer();
	boolean bvisitm = true;
	Timer timer;

	private SharedPreferences mPrefs;
	SharedPreferences.Editor mVitalEdit;
	AudioManager mAudioMgr;	
	Button mCodecTrans = null;
	int mVHeight;
	int mVWidth;

	private MediaPlayer mMediaPlayer;

	public VPMediaInfo mVitalMediaInfo;
	public VPInfo mVitalInfo; 

	private int sdkVersion;
	FrameLayout.LayoutParams mBtsubparam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	FrameLayout.LayoutParams mCtsubparam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);

	/**
	 * Whether the player was running when the codec chooser opened; set by mCodecChangeListener
	 * and read when hardware is kept.
	 */
	boolean mPrePlayStatus = true;
	
	private OnClickListener mCodecChangeListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			if( mMediaPlayer != null)
			{
				mPrePlayStatus = mMediaPlayer.isPlaying();
			}
			
			showDialog(CODEC_CHANGE);
		}
	};

	/**
	 * Applies the current step and then raises it, up to 10: with mBrCnt 6 the window goes to 70
	 * percent and the step becomes 7.
	 */
	private OnClickListener mBrUpListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			brighttxt.setVisibility(View.VISIBLE);	

			if(mBrCnt < 10)
			{
				setBrightness(mBrCnt);
				mBrCnt++;
			}
		}
	};

	/**
	 * Applies the current step and then lowers it, down to 0.
	 */
	private OnClickListener mBrDownListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			brighttxt.setVisibility(View.VISIBLE);	

			if(mBrCnt > 0)
			{
				setBrightness(mBrCnt);
				mBrCnt--;
			}
		}
	};
	
	/**
	 * Brightness step from 0 to 10 for setBrightness, starting at 6 (70 percent).
	 */
	private int mBrCnt = 6;

	/**
	 * Start position chosen in surfaceCreated; the seek listener uses it when a non-user progress
	 * change arrives while it is beyond 5 s.
	 */
	int mSysLastPos = 0;

	/**
	 * Pairs a file path with its time text, both as plain strings.
	 */
	class cPathTimeInfo {
		String filepath;
		String timeinfo;
	}

	/**
	 * Set by callIntentVitalView so the software view is started at most once per activity.
	 */
	boolean bCallIntent = false;

	private int Maxcount = 0;
	private int mVolindex;
	
	@Override
	public void onBackPressed() {
		// The back key does nothing while the screen is locked.
		if(!bScrlock) 
			super.onBackPressed();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Analytics session start and stop follow the activity's visibility.
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	
	@Override
	public void onResume()
	{
		super.onResume();
		// Takes back the wake lock that onPause released.
		if (null != wakeLock && !wakeLock.isHeld())
			wakeLock.acquire();
		
		if(bVidResume == true)
		{
			holder = mVPPlayer.getHolder();
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	/**
	 * Releases the player on every pause, so coming back goes through surfaceCreated and a new
	 * player; the cancelled Timer cannot schedule tasks again.
	 */
	@Override
	public void onPause()
	{
		super.onPause();	
		{
			releaseMediaPlayer();
			doCleanUp();
			timer.cancel();
			mHandler.removeCallbacks(mediatask);
			if (null != wakeLock && wakeLock.isHeld())
				wakeLock.release();
			
			iseekto = false;
		}
		
		// The position from the last poll is saved unless either software view has flagged a codec
		// switch; both flags are then cleared for next time.
		if( VitalView.bCodecChange == false && VitalViewNormal.bCodecChange == false)
			{
				VitalActivity.editor.putString("LastPosition",Integer.toString(mSaveLastPos));
				VitalActivity.editor.commit();
			}
	
		if(bVidResume == true)
		{
			bResumePause = true;
		}
		
		VitalView.bCodecChange = false;
		VitalViewNormal.bCodecChange = false;

	}
	
	/**
	 * Saves the resume point in milliseconds; a position within 2 s of the end is stored as 1, so
	 * a file of 600000 ms stopped at 598500 restarts from the beginning.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		ConnecIntPos = 0;
		mLastFilePos = 0;

		if (null != wakeLock && wakeLock.isHeld()) 		
		{
			wakeLock.release();
		}
		visitm.cancel();
		
		ProgPos = mSeekBar.getProgress();
		
		if(ProgPos >= Maxcount - 2000)
		{
			ProgPos = 1;
		}

		String ProgPosdata = Integer.toString(ProgPos);

		// URI playback only records uriFlag; positions are saved only for path playback.
		if(VitalActivity.mURI != null)
		{
			VitalActivity.editor.putBoolean("uriFlag", true);
			VitalActivity.editor.commit();
		}
		else
		{
			VitalActivity.editor.putBoolean("uriFlag", false);
			VitalActivity.editor.commit();

			if(ProgPos != 0)
			{
				VitalActivity.editor.putString("LastPosition", ProgPosdata);
				VitalActivity.editor.commit();
			}

			// A connected file is stored as the last file; otherwise the played path is stored
			// both as last file and under its own key.
			if(ProgPos != 0 && ConnecPath!= null)
			{
				String rePathCon = ConnecPath.replaceFirst("//", "/");

				VitalActivity.editor.putString("LastPosition", ProgPosdata);
				VitalActivity.editor.putString("LastFilename", rePathCon );
				VitalActivity.editor.commit();
			}
			else if(ProgPos != 0 && strPath != null)
			{
				String rePath = "";
				if(strPath != null)
					rePath = strPath.replaceFirst("//", "/");

				VitalActivity.editor.putString("LastPosition", ProgPosdata);
				VitalActivity.editor.putString("LastFilename", rePath);
				VitalActivity.editor.putString(rePath, ProgPosdata);
				VitalActivity.editor.commit();	
			}
			// The next start is recorded as using the hardware codec.
			VitalActivity.editor.putInt("vcodec_status", VitalActivity.HARDCODEC);
			VitalActivity.editor.commit();

			bResumePause = false;	
			bCallIntent = false;

			bVidResume = false;

			releaseMediaPlayer();
			doCleanUp();
			
			timer.cancel();
		}
	}

	/**
	 * Writes the string to the file, replacing any content; failures are only logged, and both
	 * writers are closed in finally.
	 */
	public void saveData(String data, String filename)
	{
		FileWriter fw = null;
		PrintWriter pw = null;

		try
		{
			fw = new FileWriter(new File(filename));
			pw = new PrintWriter(fw);
			pw.write(data);
		}
		catch(Exception e)
		{
			Log.d("File Write Exception", e.toString());
		}
		finally
		{
			try
			{
				if(fw != null)
					fw.close();
				if(pw != null)
					pw.close();
			}
			catch(Exception e)
			{
				Log.d("close Exception", e.toString());
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Last file and position from the shared resume store, both written by onPause, onDestroy
		// or message 3000.
		mLastFilename = VitalActivity.resumeset.getString("LastFilename", null);
		mLastFilePos = Integer.parseInt(VitalActivity.resumeset.getString("LastPosition", "0"));

		mMediaPlayer = new MediaPlayer();

		// Streams are opened from the path alone, with no subtitles; a bad source shows a toast
		// and closes.
		if(VitalActivity.mStream)
		{
			try
			{
				mMediaPlayer.setDataSource(strPath);
			}
			catch(Exception e)
			{
				Toast.makeText(this, "Invalid file !!", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		else
		{
			try
			{
				// Source order: a connected file first, then the last played file when it matches
				// strPath (bLastPos set), then strPath itself; each opens its subtitle file before
				// the data source.
				if(ConnecPath != null && ConnecPos != null)
				{
					mRetSub = OpenSubFile(ConnecPath);
					try
					{
						mMediaPlayer.setDataSource(ConnecPath);
					}
					catch(Exception e)
					{
						// prepare() below reports the failure
					}
				}
				else if(mLastFilePos != 0 && mLastFilename != null && mLastFilename.equals(strPath))
				{
					mRetSub = OpenSubFile(strPath);
					try
					{
						mMediaPlayer.setDataSource(strPath);
						bLastPos = true;
					}
					catch(Exception e)
					{
						// prepare() below reports the failure
					}
				}
				else if(strPath != null)
				{
					mRetSub = OpenSubFile(strPath);
					try
					{
						mMediaPlayer.setDataSource(strPath);
					}
					catch(Exception e)
					{
						// A source the platform refuses goes straight to the software view unless
						// codec mode is "2".
						if(bCallIntent == false && !VitalActivity.codecmode.equals("2"))
							callIntentVitalView();
					}
				}
			}
			catch(IllegalArgumentException e)
			{
				e.printStackTrace();
			}
		}

		try
		{
			mMediaPlayer.setDisplay(holder);
			// prepare() blocks until the file is ready, so duration and seeking below work right
			// after it.
			mMediaPlayer.prepare();
			// One exit check, a few seconds out: a file that has not started playing by then
			// (audio only, whose video size stays 0x0) goes to the software view in mode "0" and
			// closes in mode "2". Posted as LockVisibleTask is, so a new surface replaces it.
			mHandler.removeCallbacks(mediatask);
			mHandler.postDelayed(mediatask, 3000);
		}
		catch(IllegalStateException e)
		{
			// A failed prepare in mode "0" clears bExitPrepare so the exit check does nothing,
			// then hands over to the software view; in mode "2" the activity just closes.
			if(VitalActivity.codecmode.equals("0"))
			{
				bExitPrepare = false;
				bSoftcodec = true;
				if(bCallIntent == false)
					callIntentVitalView();
				releaseMediaPlayer();
			}
			else if(VitalActivity.codecmode.equals("2"))
			{
				Toast.makeText(this, "Can't be played !!", Toast.LENGTH_SHORT).show();
				mVPPlayer.setVisibility(View.GONE);
				finish();
				return;
			}
			e.printStackTrace();
		}
		catch(IOException e)
		{
			if(VitalActivity.codecmode.equals("0"))
			{
				bExitPrepare = false;
				bSoftcodec = true;
				if(bCallIntent == false)
					callIntentVitalView();
				finish();
			}
			else if(VitalActivity.codecmode.equals("2"))
			{
				Toast.makeText(this, "Can't be played !!", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			e.printStackTrace();
		}

		// The listeners, duration and start seek are set only when the hardware path is still in
		// use.
		if(bSoftcodec == false)
		{
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			Maxcount = mMediaPlayer.getDuration();

			int GetCurTime = 0;
			try
			{
				GetCurTime = Integer.parseInt(VitalActivity.mGetCurtime);
			}
			catch(Exception e)
			{
				// no resume time was handed over
			}

			// Start position priority: connected position, then the saved last position when it is
			// for this file, then VitalActivity.mGetCurtime, then the per-path position read in
			// onCreate; for example a matching last file at 90000 ms starts there.
			if(ConnecPath != null && ConnecPos != null)
			{
				mSysLastPos = ConnecIntPos;
				mMediaPlayer.seekTo(ConnecIntPos);
			}
			else if(mLastFilePos != 0 && mLastFilename != null && mLastFilename.equals(strPath))
			{
				mSysLastPos = mLastFilePos;
				mMediaPlayer.seekTo(mLastFilePos);
			}
			else if(GetCurTime > 0)
			{
				mSysLastPos = GetCurTime;
				mMediaPlayer.seekTo(GetCurTime);
			}
			else if(!strPath.equals(""))
			{
				mSysLastPos = mCurFilePos;
				mMediaPlayer.seekTo(mCurFilePos);
			}
			else
			{
				mSysLastPos = 0;
				mMediaPlayer.seekTo(0);
			}

			// A resume after re-creation seeks to the saved last position whatever was chosen
			// above.
			if(bVidResume == true)
			{
				bVidResume = false;
				mMediaPlayer.seekTo(mLastFilePos);
			}

			// A duration below 3600000 ms (one hour) uses the short format; the seek bar's max is
			// set to the duration so progress is in milliseconds.
			durationformat = getResources().getString(
					Maxcount < 3600000 ? R.string.durationformatshort
							: R.string.durationformatlong);

			mSeekBar.setMax(Maxcount);

			if(intsbtype == 0)
				mTotalTime.setText(makeTimeString(Maxcount / 1000));
			else
				mTotalTime2.setText(makeTimeString(Maxcount / 1000));
		}

		// After a pause and resume the new player is paused at once instead of playing on.
		if(bResumePause == true)
		{
			if(mMediaPlayer != null)
				mMediaPlayer.pause();
			else
				finish();

			bResumePause = false;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// Playback starts from whichever of onPrepared and onVideoSizeChanged comes second, since
		// both flags must be true.
		mIsVideoReadyToBePlayed = true;
		bMdaPre = true;

		if(mIsVideoReadyToBePlayed && mIsVideoSizeKnown)
		{
			startVideoPlayback();
		}
	}

	private void startVideoPlayback()
	{
		// Clearing this tells the 2006 exit check that playback started.
		bExitPrepare = false;
		mMediaPlayer.start();

		// The language count decides whether the multi-language entry appears in
		// CreateMoreSetDialog.
		Retsub = GetSubLanguageCount();

		if(!VitalActivity.mRtsp)
		{
			mVWidth = mMediaPlayer.getVideoWidth();
			mVHeight = mMediaPlayer.getVideoHeight();

			mDWidth = mVPPlayer.getWidth();
			mDHeight = mVPPlayer.getHeight();

			mAspectRatioDisplay = (float) mDWidth / mDHeight;
			mAspectRatioVideo = (float) mVWidth / mVHeight;
			mInAspectRatioDisplay = (float) mDHeight / mDWidth;
			mInAspectRatioVideo = (float) mVHeight / mVWidth;

			// fit the video into the display while keeping its aspect ratio
			if(mAspectRatioDisplay < mAspectRatioVideo)
			{
				mAspectRatioDisplayWidth = mDWidth;
				mAspectRatioDisplayHeight = (int) (mDWidth * mInAspectRatioVideo);
			}
			else
			{
				mAspectRatioDisplayWidth = (int) (mDHeight * mAspectRatioVideo);
				// Odd widths are rounded down to an even number of pixels.
				mAspectRatioDisplayWidth -= mAspectRatioDisplayWidth % 2;
				mAspectRatioDisplayHeight = mDHeight;
			}

			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
					mAspectRatioDisplayWidth, 
					mAspectRatioDisplayHeight, 
					Gravity.CENTER);
			mVPPlayer.setLayoutParams(p);

			// A duration of 0 or less leaves polling off.
			if(Maxcount > 0)
			{
				iseekto = true;
			}
		}
	}

	float mAspectRatioVideo;

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		// A 0x0 size, as reported for audio-only files, never marks the size as known, so playback
		// is not started from here.
		if(width != 0 && height != 0)
		{
			mIsVideoSizeKnown = true;
			mVideoWidth = width;
			mVideoHeight = height;

			if(mIsVideoReadyToBePlayed && mIsVideoSizeKnown)
			{
				startVideoPlayback();
			}
		}
	}

	/**
	 * The field is set to null so every later user can check for a released player.
	 */
	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

	}

	/**
	 * Clears the size and ready flags so a new player has to report both again before
	 * startVideoPlayback runs.
	 */
	private void doCleanUp() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	/**
	 * Turns the charEncd index into the charset name used to decode subtitles when mRetSub is 0;
	 * indexes outside the table fall back to the first entry, and a non-numeric preference throws
	 * from parseInt.
	 */
	private void SetCharEncoding()
	{
		int charVal = Integer.parseInt(charEncd);

		switch(charVal)
		{
		case 0: CharEn = "MS949"; break;
		case 1: CharEn = "Big5-HKSCS"; break;
		case 2: CharEn = "EUC-JP"; break;
		case 3: CharEn = "EUC-KR"; break;
		case 4: CharEn = "GB18030"; break;
		case 5: CharEn = "GB2312"; break;
		case 6: CharEn = "GBK"; break;
		case 7: CharEn = "IBM-THai"; break;
		case 8: CharEn = "IBM00858"; break;
		case 9: CharEn = "IBM01140"; break;
		case 10: CharEn = "IBM01141"; break;
		case 11: CharEn = "IBM01142"; break;
		case 12: CharEn = "IBM01143"; break;
		case 13: CharEn = "IBM01144"; break;
		case 14: CharEn = "IBM01145"; break;
		case 15: CharEn = "IBM01146"; break;
		case 16: CharEn = "IBM01147"; break;
		case 17: CharEn = "IBM01148"; break;
		case 18: CharEn = "IBM01149"; break;
		case 19: CharEn = "IBM037"; break;
		case 20: CharEn = "IBM1026"; break;
		case 21: CharEn = "IBM1047"; break;
		case 22: CharEn = "IBM273"; break;
		case 23: CharEn = "IBM277"; break;
		case 24: CharEn = "IBM278"; break;
		case 25: CharEn = "IBM280"; break;
		case 26: CharEn = "IBM284"; break;
		case 27: CharEn = "IBM285"; break;
		case 28: CharEn = "IBM297"; break;
		case 29: CharEn = "IBM420"; break;
		case 30: CharEn = "IBM424"; break;
		case 31: CharEn = "IBM437"; break;
		case 32: CharEn = "IBM500"; break;
		case 33: CharEn = "IBM775"; break;
		case 34: CharEn = "IBM850"; break;
		case 35: CharEn = "IBM852"; break;
		case 36: CharEn = "IBM855"; break;
		case 37: CharEn = "IBM857"; break;
		case 38: CharEn = "IBM860"; break;
		case 39: CharEn = "IBM861"; break;
		case 40: CharEn = "IBM862"; break;
		case 41: CharEn = "IBM863"; break;
		case 42: CharEn = "IBM864"; break;
		case 43: CharEn = "IBM865"; break;
		case 44: CharEn = "IBM866"; break;
		case 45: CharEn = "IBM868"; break;
		case 46: CharEn = "IBM869"; break;
		case 47: CharEn = "IBM870"; break;
		case 48: CharEn = "IBM871"; break;
		case 49: CharEn = "IBM918"; break;
		case 50: CharEn = "ISO-2022-CN"; break;
		case 51: CharEn = "ISO-2022-JP"; break;
		case 52: CharEn = "ISO-2022-JP-2"; break;
		case 53: CharEn = "ISO-2022-KR"; break;
		case 54: CharEn = "ISO-8859-1"; break;
		case 55: CharEn = "ISO-8859-13"; break;
		case 56: CharEn = "ISO-8859-15"; break;
		case 57: CharEn = "ISO-8859-2"; break;
		case 58: CharEn = "ISO-8859-3"; break;
		case 59: CharEn = "ISO-8859-4"; break;
		case 60: CharEn = "ISO-8859-5"; break;
		case 61: CharEn = "ISO-8859-6"; break;
		case 62: CharEn = "ISO-8859-7"; break;
		case 63: CharEn = "ISO-8859-8"; break;
		case 64: CharEn = "ISO-8859-9"; break;
		case 65: CharEn = "JIS_X0201"; break;
		case 66: CharEn = "JIS_X0212-1990"; break;
		case 67: CharEn = "KOI8-R"; break;
		case 68: CharEn = "KOI8-U"; break;
		case 69: CharEn = "Shift_JIS"; break;
		case 70: CharEn = "TIS-620"; break;
		case 71: CharEn = "US-ASCII"; break;
		case 72: CharEn = "UTF-16"; break;
		case 73: CharEn = "UTF-16BE"; break;
		case 74: CharEn = "UTF-16LE"; break;
		case 75: CharEn = "UTF-32"; break;
		case 76: CharEn = "UTF-32BE"; break;
		case 77: CharEn = "UTF-32LE"; break;
		case 78: CharEn = "windows-1250"; break;
		case 79: CharEn = "windows-1251"; break;
		case 80: CharEn = "windows-1252"; break;
		case 81: CharEn = "windows-1253"; break;
		case 82: CharEn = "windows-1254"; break;
		case 83: CharEn = "windows-1255"; break;
		case 84: CharEn = "windows-1256"; break;
		case 85: CharEn = "windows-1257"; break;
		case 86: CharEn = "windows-1258"; break;
		case 87: CharEn = "windows-31j"; break;
		case 88: CharEn = "x-Big5-Solaris"; break;
		case 89: CharEn = "x-euc-jp-linux"; break;
		case 90: CharEn = "x-EUC-TW"; break;
		case 91: CharEn = "x-eucJP-Open"; break;
		case 92: CharEn = "x-IBM1006"; break;
		case 93: CharEn = "x-IBM1025"; break;
		case 94: CharEn = "x-IBM1046"; break;
		case 95: CharEn = "x-IBM1097"; break;
		case 96: CharEn = "x-IBM1098"; break;
		case 97: CharEn = "x-IBM1112"; break;
		case 98: CharEn = "x-IBM1122"; break;
		case 99: CharEn = "x-IBM1123"; break;
		case 100: CharEn = "x-IBM1124"; break;
		case 101: CharEn = "x-IBM1381"; break;
		case 102: CharEn = "x-IBM1383"; break;
		case 103: CharEn = "x-IBM33722"; break;
		case 104: CharEn = "x-IBM737"; break;
		case 105: CharEn = "x-IBM834"; break;
		case 106: CharEn = "x-IBM856"; break;
		case 107: CharEn = "x-IBM874"; break;
		case 108: CharEn = "x-IBM875"; break;
		case 109: CharEn = "x-IBM921"; break;
		case 110: CharEn = "x-IBM922"; break;
		case 111: CharEn = "x-IBM930"; break;
		case 112: CharEn = "x-IBM933"; break;
		case 113: CharEn = "x-IBM935"; break;
		case 114: CharEn = "x-IBM937"; break;
		case 115: CharEn = "x-IBM939"; break;
		case 116: CharEn = "x-IBM942"; break;
		case 117: CharEn = "x-IBM942C"; break;
		case 118: CharEn = "x-IBM943"; break;
		case 119: CharEn = "x-IBM948"; break;
		case 120: CharEn = "x-IBM949"; break;
		case 121: CharEn = "x-IBM949C"; break;
		case 122: CharEn = "x-IBM950"; break;
		case 123: CharEn = "x-IBM964"; break;
		case 124: CharEn = "x-IBM970"; break;
		case 125: CharEn = "x-ISCII91"; break;
		case 126: CharEn = "x-ISO-2022-CN-CNS"; break;
		case 127: CharEn = "x-ISO-2022-CN-GB"; break;
		case 128: CharEn = "x-iso-8859-11"; break;
		case 129: CharEn = "x-JIS0208"; break;
		case 130: CharEn = "x-JISAutoDetect"; break;
		case 131: CharEn = "x-Johab"; break;
		case 132: CharEn = "x-MacArabic"; break;
		case 133: CharEn = "x-MacCentralEurope"; break;
		case 134: CharEn = "x-MacCroatian"; break;
		case 135: CharEn = "x-MacCyrillic"; break;
		case 136: CharEn = "x-MacDingbat"; break;
		case 137: CharEn = "x-MacGreek"; break;
		case 138: CharEn = "x-MacHebrew"; break;
		case 139: CharEn = "x-MacIceland"; break;
		case 140: CharEn = "x-MacRoman"; break;
		case 141: CharEn = "x-MacRomania"; break;
		case 142: CharEn = "x-MacSymbol"; break;
		case 143: CharEn = "x-MacThai"; break;
		case 144: CharEn = "x-MacTurkish"; break;
		case 145: CharEn = "x-MacUkraine"; break;
		case 146: CharEn = "x-MS932_0213"; break;
		case 147: CharEn = "x-MS950-HKSCS"; break;
		case 148: CharEn = "x-mswin-936"; break;
		case 149: CharEn = "x-PCK"; break;
		case 150: CharEn = "x-SJIS_0213"; break;
		case 151: CharEn = "x-UTF-16LE-BOM"; break;
		case 152: CharEn = "x-UTF-32BE-BOM"; break;
		case 153: CharEn = "x-UTF-32LE-BOM"; break;
		case 154: CharEn = "x-windows-50220"; break;
		case 155: CharEn = "x-windows-50221"; break;
		case 156: CharEn = "x-windows-874"; break;
		case 157: CharEn = "x-windows-949"; break;
		case 158: CharEn = "x-windows-950"; break;
		case 159: CharEn = "x-windows-iso2022jp"; break;
		case 160: CharEn = "Big5"; break;
		default: CharEn = "MS949"; break;
		}
	}

	@Override
	public void run()
	{
		SetCharEncoding();

		// An exception from the inner loop, for example once the player has been released and set
		// to null, is logged and polling starts over. Both loops end once the activity is destroyed.
		while(!isDestroyed())
		{
			try
			{
				while(!isDestroyed())
				{
					if(iseekto == true)
					{
						// Reads the position from the player on this background thread.
						nCurPos = mMediaPlayer.getCurrentPosition();

						// close the player once playback reaches the end
						if(nCurPos + 1000 >= Maxcount)
						{
							releaseMediaPlayer();
							doCleanUp();
							timer.cancel();
							iseekto = false;
							finish();
						}

						Message msg = new Message();
						msg.what = nCurPos;
						// The latest position is also kept for onPause to save.
						mSaveLastPos = nCurPos;
						handler.sendMessage(msg);
					}
					// About ten position updates a second.
					Thread.sleep(100);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}

	@Override
	public boolean onLongClick(View v)
	{
		return false;
	}

	/**
	 * Starts the software view chosen by VitalActivity.bShader with the cleaned path and the file
	 * name, then closes this activity.
	 */
	void callIntentVitalView()
	{
		bCallIntent = true;

		Toast.makeText(this, "Software codec play !!", Toast.LENGTH_LONG).show();

		if(VitalActivity.bShader == false)
		{
			Intent intent = new Intent(this, VitalViewNormal.class);
			String rePath = "";
			if(strPath != null)
				rePath = strPath.replaceFirst("//", "/");

			intent.putExtra("playpath", rePath);
			intent.putExtra("filename", VitalActivity.mReFilename);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this, VitalView.class);
			String rePath = "";
			if(strPath != null)
				rePath = strPath.replaceFirst("//", "/");

			intent.putExtra("playpath", rePath);
			intent.putExtra("filename", VitalActivity.mReFilename);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// Picks the drag mode from where the finger lands: on a 1280x720 surface the left third (x
		// up to 426, y below 630) is volume, the middle (x up to 844, y below 432) zoom, and the
		// right third (y below 630) the current function.
		if(bScrlock != true)
		{
			float eX = e.getX();
			float eY = e.getY();

			float deLeftX = mDWidth / 3;
			float deCenterX = (float) (mDWidth * 0.66);
			float deRightX = mDWidth;
			float deHY = mDHeight - 90;
			float deHCenterY = (float) (mDHeight * 0.6);

			bVolume = false;
			bFunction = false;
			bZoomAct = false;

			// left third: volume, centre: zoom, right third: current function
			if(eX > 0 && eX <= deLeftX && eY > 0 && eY < deHY)
			{
				bVolume = true;
			}
			else if(eX > deLeftX && eX <= deCenterX && eY > 0 && eY < deHCenterY)
			{
				bZoomAct = true;
			}
			else if(eX > deCenterX && eX <= deRightX && eY > 0 && eY < deHY)
			{
				bFunction = true;
			}
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		// Long press toggles the lock as the lock button does, but disables or enables the
		// playback buttons and seek bar instead of hiding them.
		if(bScreen == true)
		{
			Toast.makeText(this, "Screen Lock !!", Toast.LENGTH_SHORT).show();
			mPauseButton.setEnabled(false);
			mRewind.setEnabled(false);
			mForward.setEnabled(false);
			mSeekBar.setEnabled(false);
			bScreen = false;
			bScrlock = true;
		}
		else
		{
			Toast.makeText(this, "Screen UnLock !!", Toast.LENGTH_SHORT).show();
			mPauseButton.setEnabled(true);
			mRewind.setEnabled(true);
			mForward.setEnabled(true);
			mSeekBar.setEnabled(true);
			bScreen = true;
			bScrlock = false;
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		float x1 = e1.getX();
		float x2 = e2.getX();
		float y1 = e1.getY();
		float y2 = e2.getY();

		// Left and right halves are split by the screen width from onCreate, not the surface width
		// used in onDown.
		int halfArea = deviceWidth / 2;

		if(bScrlock != true)
		{
			// Volume needs a near-vertical drag on the left (at most 40 pixels sideways, more than
			// 70 vertically); positive distanceY means the finger moved up.
			if(bVolume == true && x1 <= halfArea && Math.abs(x1 - x2) <= 40 && Math.abs(y1 - y2) > 70)
			{
				mBrLevel.setVisibility(View.VISIBLE);
				bScroll = true;

				if(distanceY > 0)
				{
					if(distanceY > 10)
					{
						// bVolinc alternates, so only every other qualifying scroll event changes
						// the volume by one step.
						if(bVolinc == true)
						{
							mAudioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
							mVolindex = mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
							// Stream index to percent: index 15 gives 99 after truncation plus 1,
							// so 100 percent; on lowering, index 14 gives 93.
							mVolindex = (int) (mVolindex * 6.6666666666) + 1;

							String sVol = Vollvl + Integer.toString(mVolindex) + "%";
							mBrLevel.setText(sVol);
							bVolinc = false;
						}
						else
						{
							bVolinc = true;
						}
					}
				}
				else if(distanceY < -10)
				{
					if(bVolinc == true)
					{
						mAudioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
						mVolindex = mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
						mVolindex = (int) (mVolindex * 6.6666666666);

						String sVol = Vollvl + Integer.toString(mVolindex) + "%";
						mBrLevel.setText(sVol);
						bVolinc = false;
					}
					else
					{
						bVolinc = true;
					}
				}
			}
			else if(bFunction == true && x1 > halfArea && Math.abs(x1 - x2) <= 40 && Math.abs(y1 - y2) > 70)
			{
				mBrLevel.setVisibility(View.VISIBLE);
				bScroll = true;

				// With brightness chosen, the current step is applied first and then moved, and
				// the text shows the new step times 10, for example step 7 shows 70 percent.
				if(mCurFun == 0)
				{
					if(distanceY > 0)
					{
						if(distanceY > 10)
						{
							if(bFuncinc == true)
							{
								setBrightness(mBrCnt);

								if(mBrCnt >= 10)
								{
									String sFunc = brlvl + Integer.toString(mBrCnt * 10) + "%";
									mBrLevel.setText(sFunc);
								}
								else
								{
									mBrCnt++;
									String sFunc = brlvl + Integer.toString(mBrCnt * 10) + "%";
									mBrLevel.setText(sFunc);
								}
								bFuncinc = false;
							}
							else
							{
								bFuncinc = true;
							}
						}
					}
					else if(distanceY < -10)
					{
						if(bFuncinc == true)
						{
							setBrightness(mBrCnt);

							if(mBrCnt <= 0)
							{
								String sFunc = brlvl + Integer.toString(mBrCnt * 10) + "%";
								mBrLevel.setText(sFunc);
							}
							else
							{
								mBrCnt--;
								String sFunc = brlvl + Integer.toString(mBrCnt * 10) + "%";
								mBrLevel.setText(sFunc);
							}
							bFuncinc = false;
						}
						else
						{
							bFuncinc = true;
						}
					}
				}
				else if(mCurFun == 1)
				{
					// Each event moves the subtitle delay by 500 ms; clearing bFunction stops
					// later events of the same drag from reaching this branch.
					if(distanceY > 0)
					{
						mSubDelay += 500;
						mBrLevel.setText(Integer.toString(mSubDelay) + " msec");
					}
					else
					{
						mSubDelay -= 500;
						mBrLevel.setText(Integer.toString(mSubDelay) + " msec");
					}
					bFunction = false;
				}
			}
			else
			{
				bScroll = true;

				// A horizontal drag over 70 pixels previews a seek: 7 units per pixel, shown in
				// seconds as mInterval / 100, so a 100-pixel leftward drag from 60 s shows "-7 s"
				// and a target of 53 s; onTouchEvent seeks on finger lift.
				if(Math.abs(x1 - x2) > 70)
				{
					if(x1 > x2)
					{
						bSeekFun = true;
						mBrLevel.setVisibility(View.VISIBLE);

						mInterval = -((int) Math.abs(x1 - x2) * 7);
						int interval = mInterval * -1;
						int getPos = mSeekBar.getProgress();

						mBrLevel.setText("-" + makeTimeString(interval / 100) + "("
								+ makeTimeString(getPos / 1000 + mInterval / 100) + ")");
					}
					else
					{
						bSeekFun = true;
						mBrLevel.setVisibility(View.VISIBLE);

						mInterval = (int) Math.abs(x1 - x2) * 7;
						int getPos = mSeekBar.getProgress();

						mBrLevel.setText("+" + makeTimeString(mInterval / 100) + "("
								+ makeTimeString(getPos / 1000 + mInterval / 100) + ")");
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// In mode "0" a player error hands over to the software view unless that already happened;
		// returning false lets the player go on to onCompletion, which is empty here.
		if(VitalActivity.codecmode.equals("0") && bSoftcodec == false)
		{
			bExitPrepare = false;
			if(bCallIntent == false)
				callIntentVitalView();

			releaseMediaPlayer();
			doCleanUp();
			timer.cancel();
			iseekto = false;
			finish();
		}
		return false;
	}

	@Override
	public void didDownloadAd_AdListener()
	{
	}

	@Override
	public void failedDownloadAd_AdListener(int errorCode, String errorMessage)
	{
	}

	@Override
	public void onReceive(int result)
	{
	}

	/**
	 * Fills buffer with the subtitle bytes for the position in milliseconds and returns how many
	 * were written.
	 */
	private native int GetCurPosSubTitleSystem(int position, byte[] buffer);

	/**
	 * Opens the subtitle for the video path; the result is stored in mRetSub.
	 */
	private native int OpenSubFile(String path);

	/**
	 * Number of subtitle languages; two or more add the multi-language entry.
	 */
	native int GetSubLanguageCount();

	/**
	 * Selects the subtitle language by index 0 to 2, the order of the Type1 to Type3 choices.
	 */
	native int SetSubLanguage(int language);

}
