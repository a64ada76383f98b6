/*
 * Plays one video full screen in landscape through the VPPlayer view and draws touch controls over
 * it: seek bar, pause, rewind, forward, speed, aspect ratio, screenshot, lock and codec switch.
 * onCreate picks the start position from the intent extras, VitalActivity.mGetCurtime and the
 * resumeset preferences, then opens the file and builds the views. The player and two timers post
 * messages to mHandler, which updates progress, subtitles, battery and clock on the main thread.
 * Touch gestures go through a GestureDetector: vertical drags change volume, brightness or
 * subtitle delay, and horizontal drags seek. onDestroy writes the last position and path back
 * through VitalActivity.editor for the next start.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.nbpcorp.mobilead.sdk.MobileAdListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.daum.mobilead.AdConfig;
import net.daum.mobilead.AdHttpListener;
import net.daum.mobilead.MobileAdView;

public class VitalViewNormal extends Activity implements GestureDetector.OnGestureListener, AdHttpListener, MobileAdListener {
   
	/**
	 * Dialog ids that showDialog passes to onCreateDialog; each id has its own case there.
	 */
	private static final int LICENSE_POPUP = 0;
	private static final int SCREEN_COLOR = 1;
	private static final int FONT_TYPE = 2;
	private static final int FONT_SIZE = 3;
	private static final int FONT_COLOR = 4;
	private static final int SEEK_INTERVAL = 5;
	private static final int SCREEN_ORIEN = 6;
	private static final int MULTI_SUB = 7;
	private static final int CODEC_CHANGE =8;

	
	private LinearLayout ly;
	/**
	 * Player view from the layout. Every playback call goes through it, and SetParentHandle in
	 * onCreate makes it report back through mHandler.
	 */
	private VPPlayer mVPPlayer;	
	private Intent bat;
	private TextView mBatinfo;
	private ImageView mBatLvlImg;
	private TextView mTimetxt;
	private ImageView mFunctxt;
	private String battLevel;
	private int mBatLevel;
	private PowerManager pmg;
	/**
	 * Screen-bright wake lock, taken in onCreate and onResume and released in onPause and
	 * onDestroy, so it is held only while the screen is in front.
	 */
	private PowerManager.WakeLock wl=null;
	/**
	 * Path and position of the last played file. They are first read from the text files, then
	 * replaced by the resumeset values in onCreate.
	 */
	private String mLastFilename;
	private int mLastFilePos;
	private ImageButton mPauseButton;	
	private ImageButton mRewind;
	private ImageButton mForward;
	private ImageButton mTvIcon;
	private ImageButton mSpeedUp;
	private ImageButton mSpeedDown;
	/**
	 * Its maximum is the media duration in milliseconds. onDestroy and the codec switch read its
	 * progress as the position to save.
	 */
	public SeekBar mSeekBar = null;
	/**
	 * True while the user drags the seek bar, so progress messages from the player do not move the
	 * thumb under the finger.
	 */
	private boolean iseekto = false;
	/**
	 * Last seek bar value in milliseconds. onStopTrackingTouch seeks to it, and the swipe-seek
	 * preview adds to it.
	 */
	private int mProgress;
	/**
	 * Media duration in milliseconds, as the /1000 conversions and the one-hour test against
	 * 3600000 assume. It is 0 until GetMediaDuration is read in onCreate.
	 */
	private int mMaxtime;
	private int mCurtime;
	private TextView mTotalTime;
	private TextView mCurrentTime;	
	private TextView mCurrentTime2;
	private TextView mTotalTime2;
	private TextView mSubTitle;
	private TextView mBrLevel;
	private ImageButton mBrUpBtn;
	private ImageButton mBrDownBtn;
	private TextView mColorLevel;
	private ImageButton mColorUpBtn;
	private ImageButton mColorDownBtn;
	Drawable mVideoOverlay;
	private LinearLayout mBtnly;
	private LinearLayout mSeekbarly;
	private LinearLayout brighttxt;
	private LinearLayout brightll;
	private LinearLayout subly;
	private LinearLayout mAdly;
	LinearLayout subpostionll;
	private View mainScreen;
	private SharedPreferences mPrefs;
	SharedPreferences lvlset;
	SharedPreferences.Editor lvleditor;
	private GestureDetector gestureDetector;
	private ImageButton mScreenshot;
	private ImageButton mZoomOut;
	private MobileAdView adamView2 = null;
	LinearLayout seekbarll01;
	LinearLayout seekbarll02;
	LinearLayout ctrlbtnll01;
	String ftype;
	/**
	 * Static format string for makeTimeString. onCreate picks the short or long form from the
	 * duration, so it must be set before any time text is built.
	 */
	static String durationformat;
	Boolean graymode;
	Bitmap mResized;
	Bitmap mBmpthumb;
	private String fsize;
	private String fcolor;
	private  String seekinterval;
	String seekbartype;	
	SharedPreferences scrcolor;
	SharedPreferences.Editor mScrColor;
	static StringBuilder sFormatBuilder = new StringBuilder();
	static Formatter sFormatter = new Formatter();
	/**
	 * Static argument array that every makeTimeString call refills before formatting.
	 */
	private static final Object [] sTimeArgs = new Object[5];
	/**
	 * Playback speed factor passed to SetAudioBitrate. The speed buttons keep it between 0.5 and
	 * 2.0, in steps of 0.1.
	 */
	float fRate = 1.0f;
	/**
	 * Text files whose first line holds the last position and the last path. onCreate reads them
	 * when they exist.
	 */
	private String PPosfilename = "/sdcard/DCIM/Vital/ProgPos.txt";
	private String Pathfilename = "/sdcard/DCIM/Vital/PathName.txt";
	private Boolean bZoomOut = true;
	/**
	 * True when the screen is unlocked. While it is true, taps toggle the overlay and gestures are
	 * handled.
	 */
	private Boolean bScreen = true;
	/**
	 * Set by the pause button. Dialogs resume playback on close only while it is false, so a user
	 * pause survives them.
	 */
	private Boolean bPause = false;
	private Boolean bDlgCancel = false;
	/**
	 * Whether the overlay controls are currently shown. Each plain tap flips it.
	 */
	private boolean bProg = true;
	private int count = 0;
	private boolean bTvIcon = true;
	int deviceHeight;
	int deviceWidth;
	int SMode;
	Timer timer;
	 final static String tag = "VolumeTest"; 
	 AudioManager mAudioMgr;
	 private int ConnecIntPos;
	 private String ConnecPos = null;
	 private String ConnecPath = null;
	 /**
	  * Message id that LockVisibleTask posts so that mHandler hides the lock button.
	  */
	 private static final int SCREEN_LOCK=1001;
	 private int sdkVersion;
	 Timer visitm = new Timer();
	 boolean bvisitm = true;
	 boolean bVolume = false;
	 boolean bZoomAct = false;
	 boolean bFunction = false;
	 /**
	  * Label prefixes for the level text shown while swiping: player brightness, window brightness
	  * and volume.
	  */
	 String mSbrlvl = null;
	 String mHbrlvl = null;
	 String Vollvl = null;
	 private int mVolindex;
	 /**
	  * Set by onScroll so that the finger lift after a drag is not taken as a tap that toggles the
	  * overlay.
	  */
	 boolean bScroll = false;
	 /**
	  * Flip-flops on each qualifying scroll event, so only every other event changes the volume.
	  */
	 boolean bVolinc = true;
	 /**
	  * Same flip-flop for the brightness steps on the right side.
	  */
	 boolean bFuncinc = true;
	private ImageButton mVidRatio;
	 static  String charEncd;
	 String mDefLang;
	 String mTitlePath;
	 private int mSeekint;
	 int mRetSub;
	 String mSubtype;
	 private static CustomActionListener mListener;
	 private int mColorCnt = 0;
	 /**
	  * Step counters for player brightness (mBrCnt) and window brightness (mHBrCnt). Their level
	  * text shows the counter times ten as a percentage.
	  */
	 private int mBrCnt = 4;
	 private int mHBrCnt = 6;
	private String strPath = null;
	private int intsbtype;
	String sScreen = "Screen: ";
	/**
	 * Selects what a vertical drag on the right side controls: 0 window brightness, 1 player
	 * brightness, 2 subtitle delay. CreateFuncDialog sets it; it starts at 1.
	 */
	private int mCurFun = 1;
	private int mLCurFun = 0;
	Boolean bScrlock=false;
	/**
	 * Subtitle delay in milliseconds, changed in 500 ms steps by swipes. onCreate and onDestroy
	 * reset it to 0.
	 */
	static int mSubDelay = 0;
    public VPMediaInfo mVitalMediaInfo;
    public VPInfo mVitalInfo;
    TextView videoinfo;
    View ad2 = null;
    /**
     * Index of the chosen orientation in the orientation dialog. 2 is sensor landscape, which
     * onCreate requests.
     */
    int ScOrinum = 2;
    /**
     * Aspect-ratio mode that the next ratio-button press applies. It cycles 0 to 3 and starts at
     * 1, so the first press gives full screen.
     */
    private int mRatioNum = 1;
    private LinearLayout mSpeedCtrl = null;
    private final int DelayPeriod = 500;
    /**
     * Pending swipe seek, equal to the horizontal drag in pixels times 7. On finger lift it is
     * multiplied by 10 and passed to MediaMoveToTime.
     */
    private int mInterval = 0;
    private boolean bSeekFun = false;
    /**
     * bVidResume records that onPause paused the video. bResumePause records that the video was
     * already paused then, so onResume keeps it paused.
     */
    boolean bVidResume = false;
    private int mVidResumePos = 0; 
    SharedPreferences.Editor mVitalEdit;
    private boolean bResumePause = false;
    private Button mCodecTrans = null;
    private LinearLayout mCodecChangeLay = null;
    private Button mLockBtn = null;
    /**
     * Static flag raised when the user switches to the hardware codec view. It is set just before
     * that activity starts.
     */
    public static boolean bCodecChange = false;
    /**
     * Bottom-gravity layout for the subtitle row. Its bottom margin is 250 while controls are
     * shown and 30 while they are hidden, so subtitles stay above the control bar.
     */
    FrameLayout.LayoutParams mBtsubparam = new FrameLayout.LayoutParams(
    		FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    FrameLayout.LayoutParams mCtsubparam = new FrameLayout.LayoutParams(
    		FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    private com.nbpcorp.mobilead.sdk.MobileAdView adNhnView3 = null;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The API level decides the window setup: below 11 the title bar is removed, and from 14
		// the dark theme is used with a bare action bar.
		sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		if(sdkVersion < 11) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		}
		if(sdkVersion >= 14) {
			setTheme(R.style.AppTheme_Dark);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			ActionBar actionBar = getActionBar();	
	        actionBar.setDisplayShowHomeEnabled(false);
	        actionBar.setDisplayShowTitleEnabled(false);			
		}		
		// Screen color mode 0 to 4, saved by the screen color dialog under scrcolorid. The switch
		// further down applies it.
		scrcolor = getSharedPreferences("scrcolortype",MODE_PRIVATE);
		mScrColor = scrcolor.edit();    
	    mScrColor.commit();
	    mSubDelay = 0;
	    ScOrinum = 2;
	    SMode = scrcolor.getInt("scrcolorid", 0);
	    
	    // Sensor landscape lets the device turn between both landscape sides; it exists from API
	    // 9.
	    if(sdkVersion >= 9) {
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	    }
		setContentView(R.layout.main_normal);
        initAdam();
        mDefLang = getResources().getConfiguration().locale.getDisplayLanguage();
        
        adNhnView3 = (com.nbpcorp.mobilead.sdk.MobileAdView) findViewById(R.id.adnhnview2);
        adNhnView3.setListener(this);
        adNhnView3.start();  
        
		gestureDetector = new GestureDetector(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mAudioMgr = (AudioManager)this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
	      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	      deviceWidth = displayMetrics.widthPixels;
	      deviceHeight = displayMetrics.heightPixels;

	      // A file that exists but is empty makes ReadLastFilename return null. parseInt then
	      // throws NumberFormatException and the position falls back to 0.
	      boolean bexist1 = new File(Pathfilename).exists();
	      if (bexist1 == true) {
	         try {
	            mLastFilename = ReadLastFilename(Pathfilename);
	         } 
	         catch (Exception e) {
	        	 mLastFilename = null;
	         }
	      }
	      boolean bexist2 = new File(PPosfilename).exists();
	      if (bexist2 == true) {
	         try {
	        	 mLastFilePos = Integer.parseInt(ReadLastFilename(PPosfilename));
	         } 
	         catch (NumberFormatException e) {
	        	 mLastFilePos = 0;
	         }
	      }
	      
	      // These assignments replace whatever the text files gave, so the resumeset values win.
	      // The position default is the string "0".
	      mLastFilename 	= VitalActivity.resumeset.getString("LastFilename",null);
		  mLastFilePos 		= Integer.parseInt(VitalActivity.resumeset.getString("LastPosition","0") );
		  
		  mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		  mVitalEdit = mPrefs.edit();
		  mVitalEdit.commit();
		  // All preferences here are stored as strings except the gray-scale and subtitle-hide
		  // flags. The second argument of each call is its default.
		  String vmode = mPrefs.getString("pref_video_mode_key","1");		  
		  fsize = mPrefs.getString("pref_font_size_key","2");
	      fcolor = mPrefs.getString("pref_font_color_key","0");
	      ftype = mPrefs.getString("pref_font_type_key","0");	      	      
	      mSubtype = mPrefs.getString("pref_sub_type_key","0");	      
	      seekinterval = mPrefs.getString("pref_seek_interval_key","10");
	      seekbartype = mPrefs.getString("pref_seekbar_key","0");
	      graymode = mPrefs.getBoolean("pref_set_gray_scale_key", false);
	      charEncd = mPrefs.getString("pref_char_encode_key","0");
	      mSbrlvl = getResources().getString(R.string.set_s_brightness_txt);
	      mHbrlvl = getResources().getString(R.string.set_h_brightness_txt);
	      Vollvl = getResources().getString(R.string.vol_txt);
	      int iVmode = Integer.parseInt(vmode);
	      // An unparseable seek interval falls back to 10 seconds.
	      try {
			   mSeekint = Integer.parseInt(seekinterval);	                 
		  } catch (NumberFormatException e) { 
			   mSeekint = 10;  
		  }	      
	        
		  Boolean bsub = mPrefs.getBoolean("pref_font_hide_key", true);

	      mVPPlayer = (VPPlayer)findViewById(R.id.mainview_normal);
	      mBatLvlImg = (ImageView)findViewById(R.id.stat_bat);
		  mTimetxt = (TextView)findViewById(R.id.clock);
		  mFunctxt = (ImageView)findViewById(R.id.functiontxt);
	      mSpeedCtrl = (LinearLayout)findViewById(R.id.speed_control_lay);
	      
	      // Without this handle the player cannot deliver progress, subtitle or close messages to
	      // mHandler.
	      mVPPlayer.SetParentHandle(mHandler);
	      // Low-profile system UI on API 11 to 15; the navigation bar is hidden from API 16.
	      if (sdkVersion >= 11 && sdkVersion <= 13) {
	    	  mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	      }
	      if (sdkVersion == 14 || sdkVersion == 15) {
	    	  mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	      } else if (sdkVersion >= 16) {
	    	  mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	      }
	      Intent intent = getIntent();
	      strPath = intent.getStringExtra("playpath");
	      VitalActivity.mReFilename = intent.getStringExtra("filename");
	      mTitlePath = strPath;
	      ConnecPath = intent.getStringExtra("connectpath");
	      ConnecPos = intent.getStringExtra("connectpos");
	      
	      // Time handed over through VitalActivity.mGetCurtime. It stays 0 when the string is null
	      // or not a number.
	      int GetCurTime = 0;

	      try {
	    	  GetCurTime = Integer.parseInt(VitalActivity.mGetCurtime);  	  
	      } catch(Exception e) {}
		  
	      // An unparseable connect position starts from 0.
	      if( ConnecPos != null) {	    	  
	    	  try {
	    		  ConnecIntPos = Integer.parseInt(ConnecPos);
	    	  }  catch (NumberFormatException e) { 
	    		  ConnecIntPos = 0; 
	    	  }	    	  
	      }
	      
	      
	      // A connect path and position from the intent take priority over both resume sources.
	      // Any nonzero result from SetDataSource shows a toast and closes the screen.
	      if( ConnecPath != null && ConnecPos != null) {
	    	  if(mMaxtime != 0)  {
	    		  if(ConnecIntPos >= (mMaxtime - 2000)) ConnecIntPos = 1;
	    	  }

	    	  mTitlePath = ConnecPath;
	    	  if (mVPPlayer.SetDataSource(ConnecPath, ConnecIntPos, iVmode, VitalActivity.mCpuNumber) != 0)  {
	    		  Toast.makeText(this, "Invalid file !!", Toast.LENGTH_SHORT).show();
	    		  finish();
	    	  }			
		  } else {
			  // The handed-over time is used only when the last played file equals this path.
			  // Otherwise the stored position from resumeset is used, and only when it was
			  // stored for this path.
			  if(GetCurTime != 0  && mLastFilename != null && mLastFilename.equals(strPath)) {
			       mTitlePath = strPath;
				   if(mMaxtime != 0)  { 
					  if(GetCurTime >= (mMaxtime - 2000)) GetCurTime = 1;
				   }
				   if (mVPPlayer.SetDataSource(strPath, GetCurTime, iVmode, VitalActivity.mCpuNumber) != 0)  {
					  Toast.makeText(this, "Invalid file !!", Toast.LENGTH_SHORT).show();
					  finish();
				   }
			  } else {
				   // Example: a stored path equal to strPath with position 45000 starts playback
				   // at 45000. With a different path, GetCurTime stays 0 and playback starts at
				   // the beginning.
				   if(mLastFilePos > 0 && mLastFilename != null && mLastFilename.equals(strPath)) {
					   GetCurTime = mLastFilePos;
				   }				   
				   if(mMaxtime != 0)  {
					   if(GetCurTime >= (mMaxtime - 2000)) GetCurTime = 1;
				   }
				   if (mVPPlayer.SetDataSource(strPath, GetCurTime, iVmode, VitalActivity.mCpuNumber) != 0)  {
					    Toast.makeText(this, "Invalid file !!", Toast.LENGTH_SHORT).show();
					    finish();
				   }
			  }
	      }	      
	      // Mode 1 uses the player's gray scale. Modes 2 to 4 lay a red, green or blue tint behind
	      // the player with alpha 26 of 255, about 10 percent.
	      switch(SMode) {
	      	case 0: {   
	      		mVPPlayer.SetGrayScales(0);
	      		mVPPlayer.setBackgroundColor(Color.TRANSPARENT);
	      	}
	      	break;
	        case 1: {
	      		mVPPlayer.SetGrayScales(1);
	      		mVPPlayer.setBackgroundColor(Color.TRANSPARENT);
	      	}
	      	break;
	        case 2: {
	      		mVPPlayer.SetGrayScales(0);
	      		mVPPlayer.setBackgroundColor(Color.argb(26, 0xFF, 0xAA, 0xAA));
	      	}
	      	break;
	        case 3: {
	      		mVPPlayer.SetGrayScales(0);
	      		mVPPlayer.setBackgroundColor(Color.argb(26, 0xAA, 0xFF, 0xAA));
	      	}
	      	break;
	        case 4: {
	      		mVPPlayer.SetGrayScales(0);
	      		mVPPlayer.setBackgroundColor(Color.argb(26, 0xAA, 0xAA, 0xFF));
	      	}
	      	break;
	      }
		  
	      // Seek bar layout type from the preferences. A value that is not a number falls back to
	      // type 0.
	      try {
	    	  intsbtype = Integer.valueOf(seekbartype);
	      } catch (Exception e) {
	      	  intsbtype = 0;
	      }
	      
	      // Type 0 looks up the seek bar and gives it a width of the display height minus 60
	      // pixels. Type 1 hides the button row and the seek bar row instead.
	      if(intsbtype == 0) {
	    	  mSeekBar = (SeekBar)findViewById(R.id.progress1);
	        	  
	    	  LinearLayout.LayoutParams sbp=new LinearLayout.LayoutParams(
	    			  deviceHeight-60, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
	    	  mSeekBar.setLayoutParams(sbp);
	    	  
	      } else if(intsbtype == 1) {
	    	  ctrlbtnll01 = (LinearLayout)findViewById(R.id.btnly01);
	    	  ctrlbtnll01.setVisibility(View.GONE);
	    	  seekbarll01 = (LinearLayout)findViewById(R.id.seekbarly1);
	    	  seekbarll01.setVisibility(View.GONE);
	    	  LinearLayout.LayoutParams sbp=new LinearLayout.LayoutParams(
	    			  deviceHeight-60, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
	    	  mSeekBar.setLayoutParams(sbp);
	      }
	      mMaxtime = mVPPlayer.GetMediaDuration();
	      // Media under one hour (3,600,000 ms) uses the short duration format, longer media the
	      // long one.
	      durationformat = getResources().getString(mMaxtime < 3600000 ? R.string.durationformatshort : R.string.durationformatlong);  
	     
	      // The pause, rewind, forward and speed buttons are looked up only for type 0, before
	      // their listeners are set.
	      if(intsbtype == 0) {
	    	  mPauseButton = (ImageButton)findViewById(R.id.pause);
	      }
		  mPauseButton.requestFocus();
		  mPauseButton.setOnClickListener(mPauseListener);
		  mLockBtn = (Button)findViewById(R.id.lock_btn);
		  mLockBtn.setOnClickListener(mLockListener);
		  if(intsbtype == 0) {
			  mRewind = (ImageButton)findViewById(R.id.rewind);
			  mSpeedDown = (ImageButton)findViewById(R.id.speed_down);
		  }	  		  	
		  mSpeedDown.setOnClickListener(mSpeedDownListener);
		  mRewind.requestFocus();
		  mRewind.setOnClickListener(mRewindListener);
		  if(intsbtype == 0) {
			  mForward = (ImageButton) findViewById(R.id.forward);
			  mSpeedUp = (ImageButton) findViewById(R.id.speed_up);
		  }		  
		  mForward.requestFocus();
		  mForward.setOnClickListener(mForwardListener);
		  mSpeedUp.setOnClickListener(mSpeedUpListener);
		  mVidRatio = (ImageButton) findViewById(R.id.video_ratio);
		  mVidRatio.setOnClickListener(mVidRatioListener);
		  mScreenshot = (ImageButton)findViewById(R.id.screenshot);
		  mScreenshot.setOnClickListener(mScreenshotListener);
		  mBrLevel = (TextView) findViewById(R.id.brlevel);
		  subly = (LinearLayout) findViewById(R.id.sublay01);
		  mCodecChangeLay = (LinearLayout) findViewById(R.id.codec_trans_lay);
		  subpostionll = (LinearLayout) findViewById(R.id.llsubtitle);
		  // The starting margin of 250 matches setGuiVisible(true), because the overlay starts
		  // visible.
		  mBtsubparam.setMargins(0, 0, 0, 250);
		  subpostionll.setLayoutParams(mBtsubparam);
		  if(intsbtype == 0) {
			  mBtnly = (LinearLayout)findViewById(R.id.btnly01);
			  mSeekbarly = (LinearLayout)findViewById(R.id.seekbarly1);
		  }
		  mAdly = (LinearLayout)findViewById(R.id.adly2);
		  brighttxt = (LinearLayout) findViewById(R.id.brleveltxt);
		  if(intsbtype == 0) {
		      mTotalTime = (TextView)findViewById(R.id.totaltime);
		      // makeTimeString takes seconds, so the millisecond duration is divided by 1000.
		      mTotalTime.setText(makeTimeString(mMaxtime / 1000));
		      mCurrentTime = (TextView)findViewById(R.id.currenttime);
		      mCurrentTime.setText(makeTimeString(0));
		  }

	      mSubTitle = (TextView)findViewById(R.id.subtitle);
	      mSubTitle.setText(" ");	      	      
	      setFontSize(fsize, mSubTitle);
		  setFontColor(fcolor, mSubTitle);
		  setFontType(ftype, mSubTitle);		  
	      setFontDisplay(bsub, mSubTitle);		  
	      // Number of subtitle languages. The settings list offers the multi-subtitle entry only
	      // when it is 2 or more.
	      mRetSub = mVPPlayer.GetSubLanguageCount();
	      mVPPlayer.SetSubLanguage(Integer.parseInt(mSubtype));
		  
		  battLevel = GetBatteryInfo();
		  mBatinfo = (TextView)findViewById(R.id.batlevel);
		  mBatinfo.setText(battLevel);		  
		  mCodecTrans = (Button)findViewById(R.id.sw_codec_btn);
		  mCodecTrans.setOnClickListener(mCodecChangeListener);
		  
		  // Seek bar units are milliseconds, so progress values can be passed straight to
		  // MediaSeekToTime.
		  mSeekBar.setMax(mMaxtime);
		  // onProgressChanged fires both for drags and for setProgress from message 128, so the
		  // time label follows either source.
		  mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStartTrackingTouch(SeekBar seekBar) {
					iseekto = true;
				}
				// Seeks once, on release. It then clears the drag flag and drops queued
				// message-128 updates that still carry the old position, so the thumb does not
				// jump back.
				public void onStopTrackingTouch(SeekBar seekBar) {
					mVPPlayer.MediaSeekToTime(mProgress);
					iseekto = false;
					mHandler.removeMessages(128);
				}
			
				public void onProgressChanged(SeekBar seekBar,
						int progress, boolean fromUser) {
					mProgress = progress;
				  if(intsbtype == 0) {	
					mCurrentTime.setText(makeTimeString(progress / 1000));
				  } else {
					mCurrentTime2.setText(makeTimeString(progress / 1000));  
				  }
				}
			});
		  
		  pmg=(PowerManager)getSystemService(Context.POWER_SERVICE);
	      // The wake lock is held while the screen is in front: onPause releases it and onResume
	      // takes it again.
	      wl=pmg.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Vital Player");
	      wl.acquire();
					     
	      // Reads the battery on the timer thread 10 ms after start and then every 120000 ms (two
	      // minutes). The text is set through message 1024 on the main thread.
	      TimerTask Battask = new TimerTask() {
			public void run() {  
				battLevel = GetBatteryInfo();
				Message msg = Message.obtain(mHandler, 1024, 0, 0, 0);
				mHandler.sendMessage(msg);
			}
		};	 
	    timer = new Timer();			    
        timer.schedule(Battask, 10, 120000);	  
        
	      
 		// Posts message 2002 every second so mHandler refreshes the clock text.
 		TimerTask tmtask = new TimerTask() {
 			public void run() {  
 				Message msg = Message.obtain(mHandler, 2002, 0, 0, 0);
 				mHandler.sendMessage(msg);
 			}
 		};
 		// both tasks share one timer so onDestroy cancels them together
 	    timer.schedule(tmtask, 10, 1000);
	}
	
	/**
	 * Unless the screen is locked, the back key closes the player before the default key handling
	 * runs.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (!bScrlock && keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e("vital1", "KeyEvent.KEYCODE_BACK close ");
			mVPPlayer.Close();
		} 
		 
		return super.onKeyUp(keyCode,event);
	}	

	private void initAdam() { // 광고 클라이언트 아이디 설정
		AdConfig.setClientId("YOUR_ADAM_CLIENT_ID");
	}
	
	/**
	 * Shows or hides the whole overlay together with the action bar, and moves the subtitle row to
	 * match. Showing also refreshes the battery text; hiding also hides the level text.
	 */
	private void setGuiVisible(boolean bVisible) { // GUI 표시 설정
		// bVisible - Visible 여부		
		if (bVisible) {
			if (sdkVersion >= 11 && sdkVersion <= 13) {
				ActionBar bar = getActionBar();
				bar.show();
			}
			if(sdkVersion >= 14) {			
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
			mSpeedCtrl.setVisibility(View.VISIBLE);
		    subly.setVisibility(View.VISIBLE);
		    mCodecChangeLay.setVisibility(View.VISIBLE);
		    mLockBtn.setVisibility(View.VISIBLE);
		    mBtsubparam.setMargins(0, 0, 0, 250);		    
	        subpostionll.setLayoutParams(mBtsubparam);	        
		} else {
			if(sdkVersion >= 11 && sdkVersion <= 13) {			
			 	ActionBar bar = getActionBar();
			 	bar.hide();	
			}			
			if (sdkVersion == 14 || sdkVersion == 15) {
				ActionBar bar = getActionBar();
			 	bar.hide();	
			 	mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			} else if(sdkVersion >= 16) {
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
		    mSpeedCtrl.setVisibility(View.INVISIBLE);
		    subly.setVisibility(View.INVISIBLE);
		    mCodecChangeLay.setVisibility(View.INVISIBLE);
		    mLockBtn.setVisibility(View.INVISIBLE);
		}
	}
	
    /**
     * The division is between ints before the float conversion. For example, 1200 px at 240 dpi
     * gives 5 and counts as a tablet, while 720 px at 320 dpi gives 2 and does not.
     */
    protected boolean isTablet(){
        int portrait_width_pixel = Math.min(
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int dots_per_virtual_inch = getResources().getDisplayMetrics().densityDpi;
        float virtual_inches = portrait_width_pixel / dots_per_virtual_inch;
        return  (virtual_inches > 2);
    }
    
    /**
     * While locked, gestures still reach the detector, but the only response is the lock button,
     * shown for two seconds. While unlocked, a lift without a drag toggles the overlay, a lift
     * after a drag hides the level text, and a pending swipe seek is applied. The event is always
     * reported as handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
		int keyAction = event.getAction();
		Boolean supr = false;

		if(bScrlock) {
			supr = this.gestureDetector.onTouchEvent(event);
			mLockBtn.setVisibility(View.VISIBLE);
			mHandler.removeCallbacks(LockVisibleTask);
		    mHandler.postDelayed(LockVisibleTask, 2000);
		}
		if(bScreen) {
			supr = this.gestureDetector.onTouchEvent(event);	
			if(keyAction == MotionEvent.ACTION_UP) {
			    if(bScroll == false) {
				    if (bProg == true) {					
					setGuiVisible(false);
					if(isTablet() && sdkVersion >= 14) {
				    	mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);		
					}
					bProg = false;
				    } else {
	     		    	setGuiVisible(true);
		     		    if(isTablet() && sdkVersion >= 16) {
		     		    	mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		     		    }
	               	    bProg = true;
				    }
			    } else {
			    	mBrLevel.setVisibility(View.GONE);
			    }
			    // Example: a 200 px drag to the right gives mInterval 1400, so the player moves by
			    // 14000, the same 14 seconds the preview showed.
			    if (bSeekFun == true){
			    	mVPPlayer.MediaMoveToTime(mInterval*10);
			    	bSeekFun = false;
			    }
			    bScroll = false;
			}
		} 
		return true;
	}


	/**
	 * The back key is swallowed while the screen is locked.
	 */
	@Override
	public void onBackPressed() {
		if (!bScrlock) 
			super.onBackPressed();
	}	
	
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
        	doPauseResume();
        }
    };
    /**
     * Locking hides the overlay and starts the two-second countdown that hides the lock button.
     * Unlocking shows the overlay again. It shares bScreen and bScrlock with the long-press lock.
     */
    private View.OnClickListener mLockListener = new View.OnClickListener() {
        public void onClick(View v) {
        	if(bScreen) {
        		mLockBtn.setBackgroundResource(R.drawable.ico_lock);
        		setGuiVisible(false);
        		mHandler.removeCallbacks(LockVisibleTask);
        		mHandler.postDelayed(LockVisibleTask, 2000);
            	bScreen = false;
            	bScrlock = true;
        	} else {
        		mLockBtn.setBackgroundResource(R.drawable.ico_unlock);
        		setGuiVisible(true);
        		bScreen = true;
            	bScrlock = false;
        	}
        }
    };
    
    
    private View.OnClickListener mTVIconListener = new View.OnClickListener() {
        public void onClick(View v) {
        	doTvIconAction();
        }
    };
    private View.OnClickListener mCodecChangeListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		showDialog(CODEC_CHANGE);
    	}
    };

    /**
     * Any value above 1.5 drops straight to 1.5, and lower values step down by 0.1, never below
     * 0.5. Example: 2.0 becomes 1.5, and 1.0 becomes about 0.9. At 0.5 the rate stays, but it is
     * still sent to the player.
     */
    private View.OnClickListener mSpeedDownListener = new View.OnClickListener() {
        public void onClick(View v) {
           mBrLevel.setVisibility(View.VISIBLE);
    	   if(fRate > 0.5 && fRate <= 2.1) {
    		   if(fRate > 1.5f) {
    			   fRate = 1.5f;    			   
    		   } else {
    			   fRate -= 0.1;
    		   }
    		   if(fRate < 0.5) {
    			   fRate = 0.5f;
        		   
        	   }
    	   }
				mVPPlayer.SetAudioBitrate(fRate);
				// Rounds to two decimals for display, so float drift such as 0.90000004 shows as
				// 0.9.
				float ftRate = (int)(fRate * 100 + 0.5f) / 100f;
				String slowDown =  getResources().getString(R.string.slow_down);
				mBrLevel.setText(slowDown + Float.toString(ftRate) + "x" );
       } 
    };
    private View.OnClickListener mRewindListener = new View.OnClickListener() {
        public void onClick(View v) {
        	doRewindAction(mSeekint);
        }
    };
    private View.OnClickListener mForwardListener = new View.OnClickListener() {
        public void onClick(View v) {
        	doFowardAction(mSeekint);
        }
    };

    /**
     * Values at or above 1.5 jump to 2.0 with a sound-off toast, and lower values step up by 0.1.
     * At 2.0 the rate stays 2.0 and the toast shows again.
     */
    private View.OnClickListener mSpeedUpListener = new View.OnClickListener() {
        public void onClick(View v) {
           mBrLevel.setVisibility(View.VISIBLE);
    	   if(fRate >= 0.5 && fRate < 2.1) {    		   
    		   if(fRate >= 1.5) {
    			   Toast.makeText(VitalViewNormal.this, R.string.sound_off, 100).show();
    			   fRate = 2.0f;
    		   } else {    			   
    			   fRate += 0.1;
    		   }    
    	   }
				mVPPlayer.SetAudioBitrate(fRate);
				float ftRate = (int)(fRate * 100 + 0.5f) / 100f; 
				String speedUp = getResources().getString(R.string.speed_up);
				mBrLevel.setText(speedUp + Float.toString(ftRate) + "x"  );
       } 
    };	
    /**
     * Applies mRatioNum, shows its label and icon, then moves on to the next mode, wrapping from 3
     * back to 0.
     */
    private View.OnClickListener mVidRatioListener = new View.OnClickListener() {
        public void onClick(View arg0) {
        	mVPPlayer.SetAspectRatio(mRatioNum);
        	mBrLevel.setVisibility(View.VISIBLE);
        	switch (mRatioNum) {
			case 0: 
				mBrLevel.setText(R.string.normal_screen);
				mVidRatio.setBackgroundResource(R.drawable.player_ratio_nor);
				break;
			case 1:
				mBrLevel.setText(R.string.full_screen);
				mVidRatio.setBackgroundResource(R.drawable.ico_full);
				break;
			case 2:
				mBrLevel.setText("16:9");
				mVidRatio.setBackgroundResource(R.drawable.ico_16_9);
				break;
			case 3:
				mBrLevel.setText("4:3");
				mVidRatio.setBackgroundResource(R.drawable.ico_4_3);
				break;
			default:
				break;
			}        	
        	mRatioNum++;
        	if(mRatioNum > 3) {
        		mRatioNum = 0;
        	}
        }
    };	
	private View.OnClickListener mScreenshotListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				ScreenCapure();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};	
	
	/**
	 * A play status of 1 is taken as playing. Pausing shows the ad row and the play icon, and
	 * resuming hides the ads again.
	 */
	private void doPauseResume() {
		if (mVPPlayer.mPlayStatus == 1) {
			mAdly.setVisibility(View.VISIBLE);
			adNhnView3.setVisibility(View.VISIBLE);
			mVPPlayer.PauseMedia();
			mPauseButton.setBackgroundColor(Color.TRANSPARENT);
			mPauseButton.setImageResource(R.drawable.play_btn);
			bPause = true;
		} else {
			mAdly.setVisibility(View.GONE);
			adNhnView3.setVisibility(View.GONE);
			mVPPlayer.ResumeMedia();
			mPauseButton.setBackgroundColor(Color.TRANSPARENT);
			mPauseButton.setImageResource(R.drawable.pause_btn);
			bPause = false;
		}
	}

	private void doTvIconAction() {
	}

	/**
	 * The seek interval is in seconds and the player expects milliseconds. Example: 30 moves back
	 * by 30000.
	 */
	private void doRewindAction(int seekinter) {
		mVPPlayer.MediaMoveToTime(-seekinter * 1000);
	}

	private void doFowardAction(int seekinter) {
		mVPPlayer.MediaMoveToTime(seekinter * 1000);
	}
	
	/**
	 * Registering with a null receiver returns the last sticky battery broadcast without
	 * subscribing. The icon buckets are 71 to 100, 31 to 70 and 11 to 30; anything else, including
	 * 10 or less or a missing level of -1, gets the last icon. Errors while setting the icon are
	 * ignored.
	 */
	private String GetBatteryInfo() {
		
		bat = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		mBatLevel = bat.getIntExtra(BatteryManager.EXTRA_LEVEL,-1);
		String battLevel = mBatLevel + "%";		
		try {
		        /*------ 배터리 인디케이터 ------*/
				if (mBatLevel <= 100 & mBatLevel > 70) {
					mBatLvlImg.setBackgroundColor(Color.TRANSPARENT);
					mBatLvlImg.setImageResource(R.drawable.batt_img);
				} else if (mBatLevel <= 70 & mBatLevel > 30) {
					mBatLvlImg.setBackgroundColor(Color.TRANSPARENT);
				    mBatLvlImg.setImageResource(R.drawable.batt_img2);
				} else if (mBatLevel <= 30 & mBatLevel > 10) {
					mBatLvlImg.setBackgroundColor(Color.TRANSPARENT);
					mBatLvlImg.setImageResource(R.drawable.batt_img1);
				} else
				{
					mBatLvlImg.setBackgroundColor(Color.TRANSPARENT);
				    mBatLvlImg.setImageResource(R.drawable.batt_img0);
				}		    
		} catch(Exception e) {}
		return battLevel;
	}
	/**
	 * Index 0 is the largest size (30 sp) and 3 the smallest (15 sp), matching the order of the
	 * size dialog. Unparseable text counts as 0, and other numbers leave the size unchanged.
	 */
	private static void setFontSize(String fontsize, TextView mSubTitle) {
	    	int fsize = 0;
	    	try {
	    		fsize = Integer.parseInt(fontsize);
	    	} catch (NumberFormatException e) {}
	    	switch (fsize) {
	    	
	    	case 0: {
	    		mSubTitle.setTextSize(30);
	    	}
	    	break;
	    	        
	    	case 1: {
	    		mSubTitle.setTextSize(25);
	    	}    	        	
	    	break;
	    	        
	    	case 2: {
	    		mSubTitle.setTextSize(20);
	    	}  
	    	break;
	    	        
	    	case 3: {
	    		mSubTitle.setTextSize(15);	    		
	    	}
	    	break;	
	    	}  
	}    
	    
	/**
	 * Indexes 0 to 10 follow the order of the color dialog's labels. Unparseable text gives white,
	 * and numbers outside 0 to 10 leave the color unchanged.
	 */
	private static void setFontColor(String fontcolor, TextView mSubTitle) {
		int sfcolor = 0;    	
		
		try {
			sfcolor = Integer.parseInt(fontcolor);
		} catch (NumberFormatException e) {}
		switch (sfcolor) {
		case 0: {
			mSubTitle.setTextColor(Color.WHITE);
		}
		break;
		        
		case 1: {
			mSubTitle.setTextColor(Color.YELLOW);
		}    	        	
		break;
		        
		case 2: {
			mSubTitle.setTextColor(Color.RED);
		}  
		break;
		        
		case 3: {
			mSubTitle.setTextColor(Color.BLUE);	    		
		}
		break;
		
		case 4: {
			mSubTitle.setTextColor(Color.BLACK);
		}
		break;
		        	
		case 5: {
			mSubTitle.setTextColor(Color.CYAN);
		}
		break;
		
		case 6: {
			mSubTitle.setTextColor(Color.DKGRAY);
		}
		break;
		
		case 7: {
			mSubTitle.setTextColor(Color.GRAY);
		}
		break;
		        
		case 8: {
		    mSubTitle.setTextColor(Color.GREEN);
		}
		break;
		        
		case 9: {
	        mSubTitle.setTextColor(Color.LTGRAY);
		}
		break;
		
		case 10: {
	        mSubTitle.setTextColor(Color.MAGENTA);
		}
		break;
	    }  
	}	
	    
	/**
	 * Both choices use the default bold face; 1 adds italic style. Unknown values leave the
	 * typeface unchanged.
	 */
	private static void setFontType(String fonttype, TextView mSubTitle) {
	    	int sftype = 0;  
	    	
	    	try {
	    		sftype = Integer.parseInt(fonttype);
	    	} catch (NumberFormatException e) {}
	    	switch (sftype) {
	    	
	    	case 0: {
	    		mSubTitle.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
	    	}
	    	break;
	    	        
	    	case 1: {
	    		mSubTitle.setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
	    	}    	        	
	    	break;	
	    	}  
	}    
	    
	private void setFontDisplay(Boolean bSubtitles, TextView mSubTitle) { 	
	      if(bSubtitles) {
	    	  mSubTitle.setVisibility(View.VISIBLE);
	      } else {	    	  
	    	  mSubTitle.setVisibility(View.GONE);
	      }  
	}	

	/**
	 * Fills five arguments, and the format string picks the ones it uses by position. Example:
	 * 3725 seconds gives hours 1, total minutes 62, minutes of the hour 2, total seconds 3725 and
	 * seconds of the minute 5.
	 */
	public static String makeTimeString( long secs ) {
		sFormatBuilder.setLength(0);

		final Object[] TimeArgs = sTimeArgs;
		TimeArgs[0] = secs/3600;
		TimeArgs[1] = secs/60;
		TimeArgs[2] = (secs/60)%60;
		TimeArgs[3] = secs;
		TimeArgs[4] = secs%60;

		return String.format(durationformat, TimeArgs);
	}
	
	/**
	 * Draws bmp2 over bmp1 at the top-left corner on a new bitmap with bmp1's size and config, so
	 * anything of bmp2 outside that area is cut off.
	 */
	private Bitmap putOverlay(Bitmap bmp1, Bitmap bmp2) {
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(),
				bmp1.getHeight(), bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		canvas.drawBitmap(bmp2, new Matrix(), null);
		return bmOverlay;
	}
	
	/**
	 * While locked, the menu key is consumed so the options menu cannot open.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(bScrlock) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	 
	 /**
	  * Writes a JPEG at quality 90 named after VitalActivity.mReFilename plus ".thumb" in a hidden
	  * folder, which it creates when missing. It returns false when the file cannot be opened.
	  */
	 private boolean SaveThumbImg(Bitmap bmp) throws IOException{
		    File ThumbImg = new File("/sdcard/.vitalthumb/");

		    if (!ThumbImg.exists()){ThumbImg.mkdirs(); }
		    File ic = new File(ThumbImg, VitalActivity.mReFilename + ".thumb");
		 
		    FileOutputStream fOut;
		    try {
		        fOut = new FileOutputStream(ic);
		    } catch (FileNotFoundException e) {
		        return false;
		    }

		    bmp.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
		    try {
		        fOut.flush();
		        fOut.close();
		        return true;
		    } catch (FileNotFoundException e) {
		        return false;
		    }
	 }
	
	void CreateMoreSetDialog() {
		final Dialog d = new Dialog(this);
		
		final Window window = d.getWindow();
		window.setFlags(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		// A dim amount of 0 keeps the video behind the list undimmed, and keep-screen-on holds the
		// display while the list is open.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		lpWindow.dimAmount = 0.0f;
		window.setAttributes(lpWindow);

		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setCanceledOnTouchOutside(true);
		d.setContentView(R.layout.funclist);
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);

		final ListView ListView1 = (ListView) d.findViewById(R.id.FuncList);
		final ArrayList<String> Items = new ArrayList<String>();
		final ArrayAdapter<String> aitem = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, Items);
		
		// List positions depend on which entries are added. The switch in the click handler must
		// list the cases in the same order as the adds here.
		ListView1.setAdapter(aitem);
		Items.add(getResources().getString(R.string.screen_color));
		Items.add(getResources().getString(R.string.seek_interval));
		if(sdkVersion >= 9) {
			Items.add(getResources().getString(R.string.screen_orien));
		}
		// Font entries exist only when the player reports a subtitle. The multi-subtitle entry
		// also needs at least two languages.
		if (VPPlayer.nIsExistSubtitle == 1) {
			Items.add(getResources().getString(R.string.font_type));			
			Items.add(getResources().getString(R.string.font_color));
			Items.add(getResources().getString(R.string.font_size));
			if(mRetSub >=2 ) {
				Items.add(getResources().getString(R.string.multi_sub));
			}
		}
		
		d.show();
		
		ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				mLCurFun = arg2;
				if(sdkVersion >= 9) {
					switch (arg2) {
					case 0: showDialog(SCREEN_COLOR); break;
					case 1: showDialog(SEEK_INTERVAL); break;
					case 2: showDialog(SCREEN_ORIEN); break;
					case 3: showDialog(FONT_TYPE); break;
					case 4: showDialog(FONT_COLOR); break;
					case 5: showDialog(FONT_SIZE); break;
					case 6: showDialog(MULTI_SUB); break;
					}
				} else {
					// no orientation entry below API 9, so the positions shift by one
					switch (arg2) {
					case 0: showDialog(SCREEN_COLOR); break;
					case 1: showDialog(SEEK_INTERVAL); break;
					case 2: showDialog(FONT_TYPE); break;
					case 3: showDialog(FONT_COLOR); break;
					case 4: showDialog(FONT_SIZE); break;
					case 5: showDialog(MULTI_SUB); break;
					}
				}
				d.dismiss();
			}
		});
	}
	
	/**
	 * Bottom-right list that picks what the right-side vertical drag controls: window brightness,
	 * player brightness or, with subtitles present, subtitle sync. The choice is stored in mCurFun
	 * and its icon shown in mFunctxt.
	 */
	void CreateFuncDialog() {
		final Dialog d = new Dialog(this);
		
		final Window window = d.getWindow();
		window.setFlags(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		lpWindow.dimAmount = 0.0f;
		window.setAttributes(lpWindow);

		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setCanceledOnTouchOutside(true);
		d.setContentView(R.layout.funclist);
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.RIGHT | Gravity.BOTTOM);

		final ListView ListView1 = (ListView) d.findViewById(R.id.FuncList);
		final ArrayList<String> Items = new ArrayList<String>();
		final ArrayAdapter<String> aitem = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, Items);
		
		ListView1.setAdapter(aitem);

		Items.add(getResources().getString(R.string.set_h_brightness));
		Items.add(getResources().getString(R.string.set_s_brightness));
		if (VPPlayer.nIsExistSubtitle == 1) {
			Items.add(getResources().getString(R.string.set_subsync));
		}
		
		d.show();
		
		ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				mCurFun = arg2;
				switch (arg2) {
				case 0: 
					mFunctxt.setBackgroundResource(R.drawable.ico_brightness);
					Toast.makeText(VitalViewNormal.this, R.string.set_h_brightness, Toast.LENGTH_SHORT).show();
				break;
				case 1: 
					mFunctxt.setBackgroundResource(R.drawable.ico_sw_brightness);					
					Toast.makeText(VitalViewNormal.this, R.string.set_s_brightness, Toast.LENGTH_SHORT).show();
				break;
				case 2: 
					mFunctxt.setBackgroundResource(R.drawable.ico_sync);
					Toast.makeText(VitalViewNormal.this, R.string.set_subsync, Toast.LENGTH_SHORT).show();
				break;
				}
				d.dismiss();
			}
		});
	}
	
	/**
	 * All four items share id 0, so each one works only through its own click listener.
	 */
	public boolean onCreateOptionsMenu (Menu menu) {
	    super.onCreateOptionsMenu(menu);

	    menu.add(0, 0, 0, R.string.playsetting)
	    	.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	    		public boolean onMenuItemClick(MenuItem item) {
	    			CreateMoreSetDialog();
	    			return false;
	    		}
	    	})
	    	.setAlphabeticShortcut('M')
	    	.setIcon(R.drawable.ic_menu_add);
	    menu.add(0, 0, 0, R.string.playinfo)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						CreateInfoDialog();
						// The info dialog is opened first and the video is paused right after.
						// Closing the dialog resumes only when bPause is false.
						mVPPlayer.PauseMedia();
						return true;
				}})
				.setAlphabeticShortcut('I')
				.setIcon(R.drawable.ic_menu_info_details);			
		
	    menu.add(0, 0, 0, R.string.scrcapture)
		.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				try {
					ScreenCapure();
				} catch (IOException e) {
					e.printStackTrace();
				}
			return false;
			}
		})
		.setAlphabeticShortcut('C')
		.setIcon(R.drawable.ic_menu_crop);
	    
	    menu.add(0, 0, 0, R.string.functions)
		.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				CreateFuncDialog();
				return false;
			}
		})
		.setAlphabeticShortcut('F')
		.setIcon(R.drawable.ic_menu_manage);
	    
	    return true;
	}	
		
	
	/**
	 * Saves the current player frame as a JPEG at quality 90, named month-day-hour-minute-second.
	 * Two captures in the same second therefore write the same file. With no frame it shows a
	 * toast and returns false.
	 */
	protected Boolean ScreenCapure() throws IOException{
		Boolean b = false;
	    Bitmap bmp = mVPPlayer.GetCurrentPlayingImage();

	            SimpleDateFormat formatter = new SimpleDateFormat ( "MM-dd-HH-mm-ss"); 
	 			Date today = new Date (System.currentTimeMillis()); 
	 			String strDate = formatter.format(today); 
			    	    
			    if(bmp == null) {
			       Toast.makeText(this, "Not Video File ", Toast.LENGTH_SHORT).show();
			       b = false;
			    } else {
			    File ScrCapture = new File("/sdcard/ScreenCapture/");

			    if (!ScrCapture.exists()){ScrCapture.mkdirs(); }
			    File ic = new File(ScrCapture, strDate + ".jpg");
			 
			    FileOutputStream fOut;
			    try {
			        fOut = new FileOutputStream(ic);
			    } catch (FileNotFoundException e) {
			        return false;
			    }

			    bmp.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
			    try {
			        fOut.flush();
			        fOut.close();
			        b = true;
			    } catch (FileNotFoundException e) {
			        b = false;
			    }			    
			    if(bmp!=null) {
			    		Toast.makeText(this, "Screen Captured!! " + strDate + ".jpg", Toast.LENGTH_SHORT).show();
			        }
			    }
			    return b;
	}
	/**
	 * Shows codec, size, frame rate and audio details of the open media together with the title
	 * path.
	 */
	protected void CreateInfoDialog() {
		final Dialog d = new Dialog(this);

		final Window window = d.getWindow();
		VPPlayingMediaInfo vpinfo = mVPPlayer.GetMediaFileInfo();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		d.setTitle(R.string.vid_info);
		d.setCanceledOnTouchOutside(true);
		d.setContentView(R.layout.videoinfo);
		
		final Button dlgBtn = (Button) d.findViewById(R.id.dlgconfirm);
		bDlgCancel = true;
		videoinfo = (TextView) d.findViewById(R.id.VideoInfoList);
		videoinfo.setText(	"File : "+ mTitlePath				 
							+ "\nWidth : " + Integer.toString(vpinfo.VideoWidth)
							+ " Height : "+ Integer.toString(vpinfo.VideoHeight) 
							+ "\nFPS : " + Float.toString(vpinfo.fps) 
							+ "\nVideo Codec : " + vpinfo.sVideoCodecName
							+ "\nAudio Codec : " + vpinfo.sAudioCodecName 
							+ "\nAudioBitrate : " + Integer.toString(vpinfo.AudioBitrate)
							+ "\nAudioChannelCount : " + Integer.toString(vpinfo.AudioChannelCount)
							+ "\nVideo Codec : Software" );	
	
		d.show();
		dlgBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				if(!bPause) {
					mVPPlayer.ResumeMedia();				
					bPause = false;
				}
				d.dismiss();			
			}
		});
		
		d.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface arg0) {
				if(!bPause) {				
					mVPPlayer.ResumeMedia();
					bPause = false;
				}
			}
			
		});

	}

	

	/**
	 * Returns the first line of the file, or null when the file is empty or reading fails.
	 */
	private String ReadLastFilename(String filename) {
	      try {
	         BufferedReader in = new BufferedReader(new FileReader(filename));
	         String str = in.readLine();
	         if(str != null) {
	        	 in.close();
	        	 return str;
	         } else {
	        	 return null;
	         }
	      } 
	      catch (IOException e) {}
	      return null;
	}
    
    /**
     * Runs on the main thread. 128 carries progress in ms in arg1 and the subtitle text in obj;
     * 256 closes and finishes; SCREEN_LOCK hides the lock button; 1024 shows the cached battery
     * text; 2002 shows the clock as month-day hour:minute:second.
     */
    public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == 0x80) { // progress and subtitle update
				if(iseekto == false) {
					mSeekBar.setProgress(msg.arg1);				
				    mSubTitle.setText((String)msg.obj);
				}
		    } else if(msg.what == 0x81){
		    	mSubTitle.setText("1234");
		    }else if(msg.what == 0x100){  
			  Log.e("vital1", "handleMessage 256 close ");
	  		  mVPPlayer.Close();	          
	          finish();
		    }else if(msg.what == 0x200){       
		    	// ignored
		    } else if(msg.what == SCREEN_LOCK){
	        	mLockBtn.setVisibility(View.GONE);
		    }else if(msg.what == 1024) {
		    	mBatinfo.setText(battLevel);
		    } else if(msg.what == 2002) {
				SimpleDateFormat formatter = new SimpleDateFormat ( "MM-dd HH:mm:ss");
				Date today = new Date (System.currentTimeMillis());
				String strDate = formatter.format(today);
				mTimetxt.setText(strDate);	
		    }
		}
	};
	
	/**
	 * onStart and onStop report the activity start and stop to the analytics tracker in pairs.
	 */
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
	
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}

	/** function for resume & pause
	 */
	
	public void onResume() {
		super.onResume();
		// Takes the wake lock back after onPause released it.
		if(wl!=null && !wl.isHeld()) {
			wl.acquire();
		}
		// Acts only after onPause, restoring the state the video had then: one that was already
		// paused stays paused, anything else resumes.
		if (bVidResume) {
			if (bResumePause) {
				mVPPlayer.PauseMedia();
				bResumePause = false;
			} else {
				mVPPlayer.ResumeMedia();				
			}
			bVidResume = false;
		}
	}
	
	public void onPause() {
		super.onPause();
		// A play status of 2 is taken as paused, so onResume will not start a video the user had
		// paused.
		if (mVPPlayer.mPlayStatus==2) {
			bResumePause = true;
		}
		mVPPlayer.PauseMedia();
		bVidResume = true;
		if(wl!=null && wl.isHeld()) {
			wl.release();
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
			mVPPlayer.Close();
		
		
		if(wl!=null && wl.isHeld()) { 
			wl.release();
		}		 

		mSubDelay = 0;

	      // The position is saved after the player closes, using the seek bar value in
	      // milliseconds.
	      int ProgPos = mSeekBar.getProgress();
		  
		  // Example: with mMaxtime 600000, a progress of 599000 is saved as 1, so the next start
		  // begins from the start instead of the last two seconds. A progress of 0 saves nothing.
		  if(ProgPos >= (mMaxtime - 2000)) ProgPos = 1;		  
		  
	      String ProgPosdata = Integer.toString(ProgPos);

	      if(ProgPos != 0) {
	    	  	VitalActivity.editor.putString("LastPosition",  ProgPosdata);
		      	VitalActivity.editor.commit();
	      }
		  
		  // The connect path is preferred over strPath. The first "//" becomes "/", so
		  // "/sdcard//a.mp4" is stored as "/sdcard/a.mp4".
		  if (ProgPos != 0 && ConnecPath != null) {
		         String  rePathCon = "";
		         if(ConnecPath != null) rePathCon = ConnecPath.replaceFirst("//", "/");
		         VitalActivity.editor.putString("LastPosition",  ProgPosdata);
			     VitalActivity.editor.putString("LastFilename", rePathCon);
			     VitalActivity.editor.commit();
		  } else if(ProgPos != 0 && strPath != null){
			     String  rePath = "";

			     if(strPath != null) rePath = strPath.replaceFirst("//", "/");

			     VitalActivity.editor.putString("LastPosition",  ProgPosdata);
			     VitalActivity.editor.putString("LastFilename", rePath);
			     VitalActivity.editor.commit(); 
		  }
	      
		  Uri mURI = VitalActivity.mURI;
		  // When VitalActivity.mURI is set, the package is restarted through ActivityManager, and
		  // the ad view is then not destroyed here.
		  if(mURI != null) {
			  ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			  am.restartPackage(getPackageName());
		  }
			
		 
		  // Cancels the battery and clock tasks together, since both share this timer.
		  timer.cancel();
		  visitm.cancel();
		  
		if(mURI == null) { // 상단 광고뷰 해제
		  if (adNhnView3 != null) {
			  adNhnView3.destroy();
			  adNhnView3 = null;
		  }
		}
	}
	
	/**
	 * Writes data to the named file, replacing its contents. Errors while writing or closing are
	 * only logged.
	 */
	public void saveData(String data, String filename) {
		FileWriter fw = null;
		PrintWriter pw = null;
	    try {
		     
	          fw = new FileWriter(new File(filename));
	          pw = new PrintWriter(fw);
	          pw.write(data);

	       } catch (Exception e) {
	          Log.d("File Write Exception", e.toString());
	       } finally {
	          try {
	             if (fw != null) fw.close();
	             if (pw != null) pw.close();
	          } catch (Exception cx) {
	             Log.d("close Exception", cx.toString());
	          }
	       }
	}
	/**
	 * Each case builds and shows its own AlertDialog and then returns null, so the framework keeps
	 * no managed dialog and each showDialog call rebuilds it with the current field values.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final CharSequence[] items = {"Normal", "Gray", "Red", "Green", "Blue"};
		final CharSequence[] fsizeitems = {"Large", "Small Large", "Medium", "Small"};
		final CharSequence[] fcoloritems = {"White", "Yellow", "Red", "Blue", "Black", "Cyan", "Dark Gray", "Gray", "Green", "Light Gray", "Magenta"};
		final CharSequence[] seekitems = {"10seconds", "30seconds", "1minute", "3minutes", "5minutes", "10minutes"};
		final CharSequence[] fonttypeitems = {"Normal", "Italic"};		
		final CharSequence[] langtypeitems = {"Type1", "Type2", "Type3"};
		final CharSequence[] screenitems = {"Landscape", "Reverse Landscape", "Sensor Landscape"};
		final CharSequence[] codecItems = {getResources().getString(R.string.softcodec_sel),getResources().getString(R.string.hardcodec_sel)};
		
		AlertDialog.Builder builder = null;
				
		
		switch (id) {
		case SCREEN_COLOR: {
			 builder = new AlertDialog.Builder(this);
	    	 builder.setTitle(R.string.screen_color);
	    	 // The choice is matched by label and its index is saved as SMode and scrcolorid. The
	    	 // index order must match the color switch in onCreate.
	    	 builder.setSingleChoiceItems(items, SMode, new DialogInterface.OnClickListener() {
	    	     public void onClick(DialogInterface dialog, int item) {
	    	    	 	if(items[item].equals("Red")) {
	    	    	 		mVPPlayer.SetGrayScales(0);
	    	    	 		mVPPlayer.setBackgroundColor(Color.argb(26, 0xFF, 0xAA, 0xAA));
	    	    	 	} else if(items[item].equals("Green")) {
	    	    	 		mVPPlayer.SetGrayScales(0);
	    	    	 		mVPPlayer.setBackgroundColor(Color.argb(26, 0xAA, 0xFF, 0xAA));
	    	    	 	} else if(items[item].equals("Blue")) {
	    	    	 		mVPPlayer.SetGrayScales(0);
	    	    	 		mVPPlayer.setBackgroundColor(Color.argb(26, 0xAA, 0xAA, 0xFF));
	    	    	 	} else if(items[item].equals("Gray")) {	    	   
	    	    	 		mVPPlayer.SetGrayScales(1);
	    	    	 		mVPPlayer.setBackgroundColor(Color.TRANSPARENT);
	    	    	 	} else {
	    	    	 		mVPPlayer.SetGrayScales(0);
	    	    	 		mVPPlayer.setBackgroundColor(Color.TRANSPARENT);
	    	    		}
	    	    	 	SMode = item;
     				    mScrColor.putInt("scrcolorid", item);
     				    mScrColor.commit();
	    	    	     dialog.dismiss();
	    	    } });
	    	 builder.create().show();
	    	break;
		}	
		case FONT_TYPE: {
			int Fonttype;
			// Any stored font type other than "0" checks Italic.
			if(ftype.equals("0")) {
				Fonttype = 0;
			}else {
				Fonttype = 1;
			}
		    builder = new AlertDialog.Builder(this);
		    builder.setTitle(R.string.font_type);
		    builder.setSingleChoiceItems(fonttypeitems, Fonttype, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
		        	if(fonttypeitems[item].equals("Normal")) {
		        		ftype = "0";
		        		setFontType(ftype, mSubTitle);
		        		mVitalEdit.putString("pref_font_type_key",  "0");
						mVitalEdit.commit();
		        	} else {
		        		ftype = "1";
		        		setFontType(ftype, mSubTitle);
		        		mVitalEdit.putString("pref_font_type_key",  "1");
						mVitalEdit.commit();
		        	} 	     	      
		            dialog.dismiss();
	        } });		    
		    builder.create().show();
		    break;
		}
		case FONT_SIZE: {			
			// The stored size string is parsed directly to the initially checked index 0 to 3.
			int Curfsize = Integer.parseInt(fsize);
		    builder = new AlertDialog.Builder(this);
		    builder.setTitle(R.string.font_size);
		    builder.setSingleChoiceItems(fsizeitems, Curfsize, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int item) {
		               if (item == 0) {
		            	   setFontSize("0", mSubTitle);
		            	   fsize = "0";				           	      
		   				   mVitalEdit.putString("pref_font_size_key",  "0");
		   				   mVitalEdit.commit();
				       } else if (item == 1) {
				    	   setFontSize("1", mSubTitle);
				    	   fsize = "1";				           	      
		   				   mVitalEdit.putString("pref_font_size_key",  "1");
		   				   mVitalEdit.commit();
				       } else if (item == 2) {
				    	   setFontSize("2", mSubTitle);
				    	   fsize = "2";				           	      
		   				   mVitalEdit.putString("pref_font_size_key",  "2");
		   				   mVitalEdit.commit();
				       } else if (item == 3) {
				    	   setFontSize("3", mSubTitle);
				    	   fsize = "3";				           	      
		   				   mVitalEdit.putString("pref_font_size_key",  "3");
		   				   mVitalEdit.commit();
				       }		          
		               dialog.dismiss();
		    } });		    
		    builder.create().show();
		    break;
		}
		case FONT_COLOR: {				
			// The stored color string is parsed directly to the initially checked index 0 to 10,
			// matching setFontColor.
			int Curfcolor = Integer.parseInt(fcolor);
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.font_color);
			builder.setSingleChoiceItems(fcoloritems, Curfcolor, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int item) {
			            	if (item == 0) {
			            	   setFontColor("0", mSubTitle);
			            	   fcolor = "0";				           	      
			   			   mVitalEdit.putString("pref_font_color_key",  "0");
			   			   mVitalEdit.commit();
					       } else if (item == 1) {
					    	   setFontColor("1", mSubTitle);
					    	   fcolor = "1";				           	      
			   			   mVitalEdit.putString("pref_font_color_key",  "1");
			   			   mVitalEdit.commit();
					       } else if (item == 2) {
					    	   setFontColor("2", mSubTitle);
					    	   fcolor = "2";				           	      
			   			   mVitalEdit.putString("pref_font_color_key",  "2");
			   			   mVitalEdit.commit();
					       } else if (item == 3) {
					    	   setFontColor("3", mSubTitle);
					    	   fcolor = "3";				           	      
			   			   mVitalEdit.putString("pref_font_color_key",  "3");
			   			   mVitalEdit.commit();
					       } else if (item == 4) {
					    	   setFontColor("4", mSubTitle);
					    	   fcolor = "4";				           	      
			   			   mVitalEdit.putString("pref_font_color_key",  "4");
			   			   mVitalEdit.commit();
					       } else if (item == 5) {
					    	   setFontColor("5", mSubTitle);
					    	   fcolor = "5";				           	      
			   			   mVitalEdit.putString("pref_font_color_key",  "5");
			   			   mVitalEdit.commit();
					       } else if (item == 6) {
					    	   setFontColor("6", mSubTitle);
					    	   fcolor = "6";				           	      
			   			   mVitalEdit.putString("pref_font_color_key",  "6");
			   			   mVitalEdit.commit();
					       } else if (item == 7) {
					    	   setFontColor("7", mSubTitle);
					    	   fcolor = "7";				           	      
			   			   mVitalEdit.putString("pref_font_color_key",  "7");
			   			   mVitalEdit.commit();
					       } else if (item == 8) {
					    	   setFontColor("8", mSubTitle);
					    	   fcolor = "8";				           	      
			   			   mVitalEdit.putString("pref_font_color_key",  "8");
			   			   mVitalEdit.commit();
					       } else if (item == 9) {
					    	   setFontColor("9", mSubTitle);
					    	   fcolor = "9";				           	      
			   			   mVitalEdit.putString("pref_font_color_key",  "9");
			   			   mVitalEdit.commit();
					       } else if (item == 10) {
					    	   setFontColor("10", mSubTitle);
					    	   fcolor = "10";				           	      
			   			   mVitalEdit.putString("pref_font_color_key",  "10");
			   			   mVitalEdit.commit();
					       }
			                dialog.dismiss();
		      } });		    
			  builder.create().show();
			  break;
		   }
		case SEEK_INTERVAL: {
			int Seeknum = 0;
			// Maps the stored interval in seconds to its list position. A value not in the list
			// leaves the first entry checked.
			switch (Integer.parseInt(seekinterval)) {   	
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
		   	
		    builder = new AlertDialog.Builder(this);
		    builder.setTitle(R.string.seek_interval);
		    builder.setSingleChoiceItems(seekitems, Seeknum, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
		        	if (item == 0) {
		            	// Each choice updates the string preference, the cached string and the int
		            	// in mSeekint that the rewind and forward buttons use.
		            	mVitalEdit.putString("pref_seek_interval_key",  "10");
		            	seekinterval = "10";
		            	mSeekint = 10;	            	
   				        mVitalEdit.commit();
   				   } else if (item == 1) {
					   mVitalEdit.putString("pref_seek_interval_key",  "30");
					   seekinterval = "30";
					   mSeekint = 30;				           	      
					   mVitalEdit.commit();
				   } else if (item == 2) {
						mVitalEdit.putString("pref_seek_interval_key",  "60");
						seekinterval = "60";
						mSeekint = 60;				           	      
				   		mVitalEdit.commit();
				   } else if (item == 3) {
						mVitalEdit.putString("pref_seek_interval_key",  "180");
						seekinterval = "180";
						mSeekint = 180;				           	      
				   		mVitalEdit.commit();
				   } else if (item == 4) {
						mVitalEdit.putString("pref_seek_interval_key",  "300");
						seekinterval = "300";
						mSeekint = 300;				           	      
				   		mVitalEdit.commit();
				   } else if (item == 5) {
						mVitalEdit.putString("pref_seek_interval_key",  "600");
						seekinterval = "600";
						mSeekint = 600;				           	      
				   		mVitalEdit.commit();
				   }                 
		        	dialog.dismiss();
	      } });		    
		    builder.create().show();	
		    break;
		}
		case SCREEN_ORIEN: {
		    builder = new AlertDialog.Builder(this);
		    builder.setTitle(R.string.screen_orien);
		    builder.setSingleChoiceItems(screenitems, ScOrinum, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
		        	switch(item) {
		        	// Only ScOrinum records the choice, so it survives until the activity is
		        	// recreated, not across launches.
		        	case 0: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); ScOrinum = 0; break;
		        	case 1: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE); ScOrinum = 1; break;
		        	case 2: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); ScOrinum = 2; break;		        	
		        	default: break;
		        	}
		        	dialog.dismiss();
	        } });		    
		    builder.create().show();
		    break;
		}
		case MULTI_SUB: {
			int Subtype;
			// The stored subtitle type "0" or "1" checks the first or second entry; anything else
			// checks the third.
			if (mSubtype.equals("0")) {
				Subtype = 0;
			} else if (mSubtype.equals("1")) {
				Subtype = 1;
			} else {
				Subtype = 2;
			}
			
			 builder = new AlertDialog.Builder(this);
		    builder.setSingleChoiceItems(langtypeitems, Subtype, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
		        	if(langtypeitems[item].equals("Type1")) {
		        		mSubtype = "0";
		        		mVPPlayer.SetSubLanguage(0);
		        		mVitalEdit.putString("pref_sub_type_key",  "0");
						mVitalEdit.commit();
		        	} else if(langtypeitems[item].equals("Type2")) {
		        		mSubtype = "1";
		        		mVPPlayer.SetSubLanguage(1);
		        		mVitalEdit.putString("pref_sub_type_key",  "1");
						mVitalEdit.commit();
		        	} else {
		        		mSubtype = "2";
		        		mVPPlayer.SetSubLanguage(2);
		        		mVitalEdit.putString("pref_sub_type_key",  "2");
						mVitalEdit.commit();
		        	}
		        	dialog.dismiss();
	      } });		    
		    builder.create().show();
		    break;
		}
		case CODEC_CHANGE: {
				builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.codec_sel_title);
				builder.setCancelable(false);
				// The software entry starts checked, and the dialog cannot be cancelled. Choosing
				// software resumes unless the pause button paused the video. Choosing hardware saves
				// the seek bar position as LastPosition, sets both hand-off flags, and reopens
				// mTitlePath in VitalSystemView.
				builder.setSingleChoiceItems(codecItems, 0, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if(item == 0) {
							if(!bPause) mVPPlayer.ResumeMedia();
							dialog.dismiss();
						} else {
							mVPPlayer.Close();
							
							int ProgPos = mSeekBar.getProgress();
							String ProgPosdata = Integer.toString(ProgPos);
	
							VitalSystemView.bVidResume = true;
							VitalActivity.editor.putString("LastPosition",  ProgPosdata);
							bCodecChange = true;
							VitalActivity.editor.commit();
	
	 					
							Intent intent = new Intent(VitalViewNormal.this, VitalSystemView.class);
							intent.putExtra("playpath", mTitlePath);
							VitalViewNormal.this.startActivity(intent);
							VitalViewNormal.this.finish();
						}
					} });		    
				builder.create().show();
			break;
		}
	}
		
	  return null;
	 }

	/**
	 * Stores the listener in a static field, shared by every instance of this activity.
	 */
	public static void setCustomActionListener(CustomActionListener listener) {
		mListener = listener;
	 }

	/**
	 * Starts each unlocked gesture by picking its role from where the finger lands: the left third
	 * means volume, right of 66 percent of the width means function, and the bottom 90 pixels mean
	 * neither. Example at 1280x720: x up to 426 is volume, x above 844.8 is function, and y must
	 * be below 630.
	 */
	public boolean onDown(MotionEvent e) {
		if (!bScrlock) {
			float eX = e.getX();
			float eY = e.getY();		
			float deLeftX = deviceWidth/3;
			float deCenterX = (float) (deviceWidth * 0.66);
			float deRightX = deviceWidth;
			float deHY = deviceHeight - 90;
			float deMidY = (float) (deviceHeight * 0.6);
			
			bVolume = false;
			bFunction = false;
			bZoomAct = false;		
			if (eX > 0 && eX <= deLeftX && eY > 0 && eY < deHY) {
				bVolume = true;
			} else if (eX > deCenterX && eX <= deRightX && eY > 0 && eY < deHY) {
				bFunction = true;
			}
			
		}
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {		
		return false;
	}


	/**
	 * Long press toggles the same lock as the lock button, but only enables or disables the main
	 * controls and does not hide the overlay.
	 */
	public void onLongPress(MotionEvent e) {
		if (bScreen == true) {
			Toast.makeText(this, "Screen Lock !!", Toast.LENGTH_SHORT).show();
			mPauseButton.setEnabled(false);
			mRewind.setEnabled(false);
			mForward.setEnabled(false);
			mSeekBar.setEnabled(false);
			bScreen = false;
			bScrlock = true;
		 
		} else {
			Toast.makeText(this, "Screen UnLock !!", Toast.LENGTH_SHORT).show();
			mPauseButton.setEnabled(true);
			mRewind.setEnabled(true);
			mForward.setEnabled(true);
			mSeekBar.setEnabled(true);
			bScreen = true;
			bScrlock = false;
		}
	}
	/**
	 * A vertical drag moves at most 40 px sideways and more than 70 px up or down. It adjusts
	 * volume on the left half and the mCurFun function on the right half. Any other drag of more
	 * than 70 px sideways becomes a seek preview applied on lift. A positive distanceY means the
	 * finger is moving up.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {	    
		float x1, x2, y1, y2, halfArea;		
		halfArea = deviceWidth/2;   
	    x1 = e1.getX();
	    x2 = e2.getX();
	    y1 = e1.getY();
	    y2 = e2.getY();	
	    int Brpnt = 0;
	    if(!bScrlock) {
	    	if(bVolume == true && x1 <= halfArea && Math.abs(x1-x2) <= 40 && Math.abs(y1-y2) > 70) {
	        	mBrLevel.setVisibility(View.VISIBLE);	        	
				bScroll = true;
				if (distanceY > 0) {
					if(distanceY > 10) {
						 if (bVolinc) {
							mAudioMgr.adjustStreamVolume( AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,  0 );
							mVolindex = mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
							// Example: a stream volume of 15 after raising shows (int)99.9 + 1 =
							// 100; lowering to 7 shows 46.
							mVolindex = (int) (mVolindex*6.66) + 1;
							String sVol = Vollvl + Integer.toString(mVolindex) + "%";						
							mBrLevel.setText(sVol);					
							bVolinc = false;
						 } else {
							 bVolinc = true;
						 }
					}
				} else if (distanceY < -10) {
					if (bVolinc) {
						mAudioMgr.adjustStreamVolume( AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,   0 );
						mVolindex = mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
						mVolindex = (int) (mVolindex*6.66);
						String sVol = Vollvl + Integer.toString(mVolindex) + "%";
						mBrLevel.setText(sVol);					
						bVolinc = false;			    	
				    } else {
				    	bVolinc = true;
				    }
				}
			} else if(bFunction == true && x1 > halfArea && Math.abs(x1-x2) <= 40 && Math.abs(y1-y2) > 70) {
	        	mBrLevel.setVisibility(View.VISIBLE);	        	
				bScroll = true;
				if (mCurFun == 0) {					
					if (distanceY > 0) {
						if(distanceY > 10) {
							 if (bFuncinc) {
								 // The window brightness is set from the counter before it steps.
								 // Example: going up from 6 applies 70 percent and shows 70; going
								 // down from 6 applies 70 percent and shows 50.
								 setBrightness(mHBrCnt);
								 if(mHBrCnt >= 10) {
									 String sFunc = mHbrlvl + Integer.toString(mHBrCnt*10) + "%";
									 mBrLevel.setText(sFunc);
							     } else {
							    	 mHBrCnt++;
									 String sFunc = mHbrlvl + Integer.toString(mHBrCnt*10) + "%";
									 mBrLevel.setText(sFunc);
							     }
							     bFuncinc = false;					    	
				            } else {
				            	bFuncinc = true;
				            }
						 }
					} else if (distanceY < -10) {
						 if (bFuncinc) {
							 setBrightness(mHBrCnt);
							 if(mHBrCnt <= 0) {
								 String sFunc = mHbrlvl + Integer.toString(mHBrCnt*10) + "%";
								 mBrLevel.setText(sFunc);
						     } else {
						    	 mHBrCnt--;
								 String sFunc = mHbrlvl + Integer.toString(mHBrCnt*10) + "%";
								 mBrLevel.setText(sFunc);
						     }
						     bFuncinc = false;					    	
			            } else {
			            	bFuncinc = true;
			            }
					}
				
				} else if (mCurFun == 1) {
					if (distanceY > 0) {
						if(distanceY > 10) {
							 if (bFuncinc) {
								 mVPPlayer.UpBrightness();		
								 // Going up stops counting at 9, and a counter of 9 shows 100
								 // percent. Example: from 4, one step shows 50 percent.
								 if(mBrCnt >= 9) {
									    if(mBrCnt == 9) {
									    	Brpnt = 100;
									    } else {
									    	Brpnt = mBrCnt*10;
								    	}									    
					     		    	String sFunc = mSbrlvl + Integer.toString(Brpnt) + "%";
							     		mBrLevel.setText(sFunc);
							     } else {
							    	 mBrCnt++;
								     Brpnt = mBrCnt*10;					     
					     		     String sFunc = mSbrlvl + Integer.toString(Brpnt) + "%";
							     	 mBrLevel.setText(sFunc);
							     }
							     bFuncinc = false;					    	
				            } else {
				            	bFuncinc = true;
				            }
						 }
					} else if (distanceY < -10) {
						 if (bFuncinc) {
							 mVPPlayer.DownBrightness();
							 if(mBrCnt <= 0) {
								 Brpnt = mBrCnt*10;					     
					     		 String sFunc = mSbrlvl + Integer.toString(Brpnt) + "%";
						     	 mBrLevel.setText(sFunc);
						     } else {
						    	 mBrCnt--;
							     Brpnt = mBrCnt*10;					     
				     		     String sFunc = mSbrlvl + Integer.toString(Brpnt) + "%";
						     	 mBrLevel.setText(sFunc);
						     }
						     bFuncinc = false;					    	
			                } else {
			                	bFuncinc = true;
			                }
					}					
				} else if (mCurFun == 2) { // subtitle sync offset
					if (distanceY > 0) {
						// Each drag changes the delay by one 500 ms step, because bFunction is
						// cleared and only the next onDown sets it again.
						mSubDelay += 500;
						mBrLevel.setText(Integer.toString(mSubDelay) + " msec");
					} else {				
						mSubDelay -= 500;
						mBrLevel.setText(Integer.toString(mSubDelay) + " msec");
					}
					bFunction = false;
				}
			}	else {			
				bScroll = true;
				// Example: a 300 px drag to the left gives mInterval -2100. The preview shows
				// minus 21 seconds and the target mProgress/1000 - 21, and on lift the player
				// moves by -21000.
				if(Math.abs(x1-x2) > 70) {
					if(x1 > x2) {
						bSeekFun = true;
						mBrLevel.setVisibility(View.VISIBLE);
						mInterval = -((int)Math.abs((x1-x2))*7);
						int interval = mInterval*-1;
						
						mBrLevel.setText("-"+ makeTimeString(interval/100) + "(" 
								+ makeTimeString(mProgress/1000 + (mInterval/100)) + ")");
					} else {
						bSeekFun = true;
						mBrLevel.setVisibility(View.VISIBLE);
						mInterval = (int)Math.abs((x1-x2))*7;						
						mBrLevel.setText("+"+ makeTimeString(mInterval/100) + "(" 
								+ makeTimeString(mProgress/1000 + (mInterval/100)) + ")");				
					}
				}
			}
	 	}
	    return false;
	}

	public void onShowPress(MotionEvent e) {		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		
			return false;
	}
	
	/**
	 * Maps a step value to a window brightness of (value + 1) times 10 percent, kept between 10
	 * and 100. Example: 6 gives 0.7, -1 or less gives 0.1, and 9 or more gives 1.0.
	 */
	private void setBrightness(int value)  {
		int percent = (value + 1) * 10;
		 
		if( percent < 10) {
			percent = 10;
		} else if (percent > 100) {
			percent = 100;
		}
		 
		lp = getWindow().getAttributes();
		lp.screenBrightness = ((float)percent) / 100;
		lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		getWindow().setAttributes(lp);
		
	}
	WindowManager.LayoutParams lp;
	
	@Override
	public void didDownloadAd_AdListener() { // 광고 데이터 로딩 성공 알림
	}

	@Override
	public void failedDownloadAd_AdListener(int arg0, String arg1) { // 광고 데이터 로딩 실패 알림
	}

	@Override
	public void onReceive(int arg0) {
		
	}	
	
	/**
	 * Holds a file path together with its time information.
	 */
	class cPathTimeInfo {
		
		String filepath;
		String timeinfo; 
	};
	
	/**
	 * Used as a Runnable with postDelayed, so it runs on the main thread. Removing it before each
	 * post restarts the two-second countdown before the lock button hides.
	 */
	TimerTask LockVisibleTask = new TimerTask() {
		public void run() {			
        	Message msg = Message.obtain(mHandler, SCREEN_LOCK, 0, 0, 0);
	    	mHandler.sendMessage(msg);
		}	
	};
}
