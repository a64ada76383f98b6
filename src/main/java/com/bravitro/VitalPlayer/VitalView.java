/*
 * Runs full-screen video playback for one file or network path and drives the player view through
 * the user's touches, buttons, menus and dialogs. onCreate reads preferences and saved resume
 * positions, opens the source in mVPPlayer at a start position, then wires the controls, the seek
 * bar and two timer tasks. The player and the timers post coded messages to mHandler, which
 * updates the seek bar, subtitle, battery and clock on the UI thread. Touches go through the
 * GestureDetector: onDown picks a screen region, onScroll adjusts volume, brightness, subtitle
 * delay or a pending seek, and onTouchEvent applies the seek and toggles the controls on release.
 * onPause and onResume pair the pausing and the wake lock, and onDestroy writes the resume
 * position back through VitalActivity.editor.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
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
import com.nbpcorp.mobilead.sdk.MobileAdView;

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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.daum.mobilead.AdConfig;
import net.daum.mobilead.AdHttpListener;

public class VitalView extends Activity implements GestureDetector.OnGestureListener, AdHttpListener,  MobileAdListener {
	
	static final String tag = "VolumeTest";
	/**
	 * Resource format string chosen in onCreate from the media duration; makeTimeString passes it
	 * to String.format, so it must be set before the first time label is drawn.
	 */
	static String durationformat;
	static StringBuilder sFormatBuilder = new StringBuilder();
	static Formatter sFormatter = new Formatter();
	/**
	 * Argument array shared by every makeTimeString call and refilled on each one: hours, total
	 * minutes, minutes within the hour, total seconds, seconds within the minute.
	 */
	private static final Object[] sTimeArgs = new Object[5];
	/**
	 * Path from the intent's "playpath" extra; it is static, so it holds the value of the latest
	 * onCreate, and onDestroy saves the resume position under it after collapsing its first "//".
	 */
	private static String strPath = null;
	/**
	 * Static handle to the player view found in onCreate; every playback, seek, brightness, mirror
	 * and subtitle call in this class goes through it.
	 */
	private static VPPlayerShader mVPPlayer;
	private static final int LICENSE_POPUP = 0;
	
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; CreateMoreSetDialog maps list
	 * rows to them by position.
	 */
	private static final int SCREEN_COLOR = 1;
	
	private static final int FONT_TYPE = 2;
	private static final int FONT_SIZE = 3;
	private static final int FONT_COLOR = 4;
	private static final int SEEK_INTERVAL = 5;

	private static final int SCREEN_ORIEN = 6;
	 private static final int MULTI_SUB = 7;
	 private static final int CODEC_CHANGE = 8;
	static int mRetSub2;
	static String charEncd;
	private static CustomActionListener mListener;
	/**
	 * Subtitle offset in milliseconds, moved in 500 ms steps by vertical drags while the function
	 * mode is subtitle sync; it is static, so onCreate and onDestroy both reset it to zero.
	 */
	static int mSubDelay = 0;
	/**
	 * Set to true when the user picks the hardware codec in the CODEC_CHANGE dialog, just before
	 * this activity hands over to VitalSystemView.
	 */
	public static boolean bCodecChange = false;
    private LinearLayout mSeekbarly;
    private TextView mCurrentTime;
    private TextView mCurrentTime2;
    private TextView mTotalTime;
    private TextView mTotalTime2;
    /**
     * Last seek bar progress in milliseconds, stored by onProgressChanged; it is the target seeked
     * to when a drag on the bar ends and the base for the swipe-seek preview in onScroll.
     */
    private int mProgress;
    private int mCurtime;
    /**
     * Media duration in milliseconds from GetMediaDuration; it is also the seek bar maximum, so
     * bar progress and player positions share one unit.
     */
    private int mMaxtime;
    private ImageButton mPauseButton;
    private ImageButton mMirror;
    private ImageButton mRewind;
    private ImageButton mForward;
    private ImageButton mTvIcon;
    private ImageButton mVidRatio;
    private TextView mTimetxt;
    private ImageView mBatLvlImg;
    private ImageView mFunctxt;
    TextView videoinfo;
    private ImageButton mScreenshot=null;
    private TextView mBatinfo;
    private LinearLayout mAdly;
    private ImageButton mSpeedUp;
    private ImageButton mSpeedDown;
    private LinearLayout mSpeedCtrl = null;
    private LinearLayout subly;
    private TextView mSubTitle;
    private LinearLayout brighttxt;
    private LinearLayout brightll;
    private TextView mBrLevel;
    private TextView mColorLevel;
	private ImageButton mZoomOut;
	private ImageButton mBrDownBtn;
	private ImageButton mBrUpBtn;
	private ImageButton mColorDownBtn;
	private ImageButton mColorUpBtn;
	LinearLayout ctrlbtnll01;
	/**
	 * True while the user drags the seek bar; mHandler then ignores progress messages so player
	 * updates do not pull the thumb away from the finger.
	 */
	private boolean iseekto = false;
	public SeekBar mSeekBar = null;
	LinearLayout seekbarll01;
    LinearLayout seekbarll02;
    LinearLayout subpostionll;
    /**
     * Battery text; the timer thread writes it and the UI thread shows it when message 1024
     * arrives.
     */
    private String  battLevel;
	/**
	 * Runs on the UI thread and dispatches on msg.what: 128 moves the seek bar and sets subtitle
	 * text, 129 sets a fixed subtitle text, 256 closes the player and finishes, 1001 hides the
	 * lock button, 1024 shows the battery text, 2002 shows the clock, 3000 starts VitalSystemView,
	 * 4000 hides the navigation bar. The player posts here after SetParentHandle; the timer tasks
	 * post the rest.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
        	// arg1 carries the position in milliseconds, matching the seek bar maximum, and obj
        	// the subtitle text for that moment.
        	if(msg.what == 128) {
        		if(!iseekto)
        		{
	        		mSeekBar.setProgress(msg.arg1);
	        		mSubTitle.setText((String)msg.obj);
        		}
        	} else if(msg.what == 129){
        		mSubTitle.setText("1234");
        	} else if(msg.what == 256) {
        		mVPPlayer.Close();
        		finish();
        	} else if(msg.what == 512) {
			} else if(msg.what == 1001) {
				mLockBtn.setVisibility(View.GONE);
				} else if(msg.what == 1024) {
					mBatinfo.setText(battLevel);
		        	}else if( msg.what == 2002) {
			    		// Month-day and time to the second; tmtask posts 2002 every 1000 ms, so
			    		// the label ticks once a second.
			    		SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd HH:mm:ss");
		        		Date today = new Date (System.currentTimeMillis());
		        		String strDate = formatter.format(today);
		        		mTimetxt.setText(strDate);
        	}  else if(msg.what == 3000) {
        		Intent intent = new Intent(VitalView.this, VitalSystemView.class);
        		// Only the first "//" is collapsed, the same normalisation onCreate and onDestroy
        		// apply to paths.
        		String rePath = mTitlePath.replaceFirst("//", "/");
				  intent.putExtra("playpath", rePath);
        		startActivity(intent);
        	} else if(msg.what == 4000) {
        		mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        	}
           
        }
	};
	/**
	 * Playback speed factor handed to SetAudioBitrate; it starts at 1.0 and the speed buttons keep
	 * it between 0.1 and 4.
	 */
	float fRate = 1.0f;
    private Boolean bZoomOut = true;
    /**
     * True while the screen is unlocked; taps toggle the controls only while this holds, and
     * mLockListener keeps it the opposite of bScrlock.
     */
    private Boolean bScreen = true;
    private PowerManager pmg;
    private PowerManager.WakeLock	wakeLock = null;
    /**
     * True while the controls are shown; each tap that is not a drag flips it and calls
     * setGuiVisible with its old value inverted.
     */
    private boolean bProg = true;
    private int count =0;
    private Boolean bPause = false;
    private Boolean bDlgCancel = false;
    Bitmap mBmpthumb;
    private FrameLayout mMainScreen;
    Bitmap mResized;
    private int mColorCnt = 0;
    /**
     * Player brightness step: starts at 4, raised up to 9 and lowered down to 0 by vertical drags
     * while mCurFun is 1.
     */
    private int mBrCnt = 4;
    /**
     * Window brightness step: starts at 6, kept between 0 and 10, turned into a percentage by
     * setBrightness.
     */
    private int mHBrCnt = 6;
    private String mStrTitle = "";
    private SharedPreferences mPrefs;
    private String ConnecPath =null;
    private String ConnecPos = null;
    private boolean bTvIcon = true;
    private Intent bat;
    Timer visitm = new Timer();
    boolean bvisitm = true;
	/**
	 * Runs the battery task every two minutes and the clock task every second; onDestroy cancels
	 * it.
	 */
	Timer timer;
	/**
	 * bVolume and bFunction are set by onDown from where the finger first lands and read by
	 * onScroll to choose what a vertical drag changes.
	 */
	boolean bVolume = false;
	boolean bZoomAct = false;
	boolean bFunction = false;
	private GestureDetector GD;
	AudioManager mAudioMgr;
	String mSbrlvl = null;
	String mHbrlvl = null;
	String Vollvl = null;
	/**
	 * Set once onScroll handles a drag; on release onTouchEvent then hides the level text instead
	 * of toggling the controls.
	 */
	boolean bScroll = false;
	/**
	 * bVolinc and bFuncinc flip on every scroll event past the threshold, so only every other
	 * event changes the level, halving the step rate during a drag.
	 */
	boolean bVolinc = true;
	boolean bFuncinc = true;
	String sScreen = "Screen: ";
	/**
	 * What a vertical drag on the right side changes: 0 window brightness, 1 player brightness
	 * (the start value), 2 subtitle delay; CreateFuncDialog sets it from the chosen row.
	 */
	private int mCurFun = 1;
	private int mLCurFun = 0;
	Boolean bScrlock = false;
	private LinearLayout mBtnly;
	View ad2 = null;
	/**
	 * Row of the current choice in the SCREEN_ORIEN dialog; 2 is sensor landscape, and onCreate
	 * resets it to 2.
	 */
	int ScOrinum= 2;
	private String seekinterval;
	/**
	 * Aspect mode the ratio button will apply next; it cycles 1, 2, 3, 0 and starts at 1.
	 */
	private int mRatioNum = 1;
	/**
	 * Aspect mode last applied; onConfigurationChanged applies it again after the display size
	 * changes.
	 */
	private int mConfigNum = 0;
	private final int DelayPeriod = 500;
	 /**
	  * Pending swipe seek in units of 10 ms, set by onScroll and applied on release as mInterval *
	  * 10 ms; for example a 200 px drag gives 1400, that is 14 seconds.
	  */
	 private int mInterval = 0;
	 private boolean bSeekFun = false;
	 private int mLastFilePos;
	 private String mLastFilename;
	 String mTitlePath;
	 /**
	  * True while mirroring is off; the next press of the mirror button turns it on.
	  */
	 boolean bMirrorScreen = true;
	 private int mVolindex;
	 /**
	  * bVidResume is set by onPause so onResume knows to restore playback; bResumePause records
	  * that the video was already paused then.
	  */
	 boolean bVidResume = false;
	private int mVidResumePos = 0;
	private boolean bResumePause = false;
	private LinearLayout mCodecChangeLay = null;
	private Button mCodecTrans = null;
	private Button mLockBtn = null;
	 public VPMediaInfo mVitalMediaInfo;
	 public VPInfo mVitalInfo;
	 private String mStrPos = "";
	 /**
	  * Saved position in milliseconds for this path, read from resumeset under the normalised
	  * path; 0 when none or unparsable.
	  */
	 private int mCurFilePos = 0;
	 int mRetSub;
	String mSubToStr;
	String mSubtype;
	private Boolean bAutoRotation = true;
	/**
	 * Player status captured when the codec chooser opens; 2 is the value onPause treats as
	 * paused, 1 the value doPauseResume treats as playing.
	 */
	private int mPrePlayStatus = 1;
	List<String> mTitleArray = new ArrayList<String>();
	 byte[] byteSubT = new byte[2048];
	 private LinearLayout ly;
	 /**
	  * Layout for the subtitle container, aligned to the bottom; its bottom margin switches
	  * between 250 px with controls shown and 30 px with them hidden.
	  */
	 FrameLayout.LayoutParams mBtsubparam = new FrameLayout.LayoutParams  (FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT , Gravity.BOTTOM);
	 FrameLayout.LayoutParams mCtsubparam = new FrameLayout.LayoutParams  (FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT , Gravity.CENTER);
	 private int intsbtype;
	 private String fsize;
	 private String fcolor;
	 String ftype;
	 String seekbartype;
	 Boolean graymode;
	 int SMode;
	 SharedPreferences.Editor lvleditor;
	 SharedPreferences lvlset;
	 WindowManager.LayoutParams lp;
	 SharedPreferences scrcolor;
	 SharedPreferences.Editor mScrColor;
	 int SubTLength;
	 String mDefLang;
	 byte[] SubTitleByte;
	 SharedPreferences.Editor mVitalEdit;
	 private int sdkVersion;
	 int deviceHeight;
	 int deviceWidth;
	 Drawable mVideoOverlay;
	 private View mainScreen;
	private int mBatLevel;
	private int mSeekint;
	private MobileAdView adNhnView2 = null;
	private int ConnecIntPos;
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses the API level from the Build.VERSION.SDK string; every branch on the platform
        // version below compares against this number.
        sdkVersion=Integer.parseInt(Build.VERSION.SDK);
        // Below API 11 there is no action bar, so only the title is removed and the window made
        // full screen.
        if (sdkVersion < 11) {
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        	                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (sdkVersion >= 14) { // 4.0 이상
        	// The theme is set after super.onCreate but before setContentView, so the inflated
        	// layout uses it.
        	setTheme(R.style.AppTheme_Dark);
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        	                     WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        	ActionBar actionBar = getActionBar();
        	actionBar.setDisplayShowHomeEnabled(false);
        	actionBar.setDisplayShowTitleEnabled(false);   
        }
        // Colour mode is kept in its own private preferences under "scrcolorid", as an index 0 to
        // 4 that matches the SCREEN_COLOR dialog rows.
        scrcolor = getSharedPreferences ("scrcolortype",MODE_PRIVATE);
        mScrColor = scrcolor.edit();
        mScrColor.commit();
        // The static subtitle delay would otherwise carry over from the previous playback.
        VitalView.mSubDelay = 0;
		ScOrinum = 2;
		SMode = scrcolor.getInt("scrcolorid", 0);
        setContentView(R.layout.main);
        
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mVitalEdit = mPrefs.edit();
        mVitalEdit.commit();
        bAutoRotation = mPrefs.getBoolean("pref_auto_rotation_key", true);
        // With auto rotation on, any sensor orientation is allowed; otherwise the screen follows
        // the sensor only between the two landscape sides.
        if(sdkVersion >= 9 && bAutoRotation) {
        	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
        	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        
        mDefLang = getResources().getConfiguration().locale.getDisplayLanguage();
        
        mMainScreen = (FrameLayout)findViewById(R.id.main_screen);
        adNhnView2 = (MobileAdView) findViewById(R.id.adnhnview2); // regist NHN AD
        // The activity is the ad view's listener; its callbacks at the end of the class are empty.
        adNhnView2.setListener(this);
        adNhnView2.start();
	    
        
        // The activity itself is the gesture listener; onTouchEvent feeds events to this detector,
        // which calls onDown and onScroll.
        GD = new GestureDetector(this);
        // Hardware volume keys act on the music stream, the same stream onScroll changes.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Get Audio Manager
        mAudioMgr = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        DisplayMetrics dMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        deviceWidth = dMetrics.widthPixels;
        deviceHeight = dMetrics.heightPixels;
        // Last played file and its position in milliseconds from resumeset, defaulting to null and
        // "0".
        mLastFilename = VitalActivity.resumeset.getString("LastFilename", null);
        mLastFilePos = Integer.parseInt(VitalActivity.resumeset.getString("LastPosition", "0"));
        
        final String vmode = mPrefs.getString("pref_video_mode_key", "1");
        fsize = mPrefs.getString("pref_font_size_key", "2");
        fcolor = mPrefs.getString("pref_font_color_key", "0");
        ftype = mPrefs.getString("pref_font_type_key", "0");
        mSubtype = mPrefs.getString("pref_sub_type_key", "0");
        seekinterval = mPrefs.getString("pref_seek_interval_key", "10");
        seekbartype =  mPrefs.getString("pref_seekbar_key", "0");
        graymode = mPrefs.getBoolean("pref_set_gray_scale_key", false);
        charEncd =  mPrefs.getString("pref_char_encode_key", "0");
        mSbrlvl = getResources().getString(R.string.set_s_brightness_txt);
        mHbrlvl = getResources().getString(R.string.set_h_brightness_txt);
        Vollvl = getResources().getString(R.string.vol_txt);
        int iVmode = Integer.parseInt(vmode);
        // A non-numeric seek interval falls back to 10 seconds.
        try {
        mSeekint = Integer.parseInt(seekinterval);
        } catch( NumberFormatException e1 ) {
        	mSeekint = 10;
        }
        
        // Subtitle visibility preference, default shown; setFontDisplay applies it below.
        Boolean bsub = mPrefs.getBoolean("pref_font_hide_key", true);
         // init video SurfaceView
        mVPPlayer = (VPPlayerShader) findViewById(R.id.mainview_shader);
        mBatLvlImg = (ImageView)findViewById(R.id.stat_bat);
        mTimetxt = (TextView) findViewById(R.id.clock);
		mFunctxt =(ImageView) findViewById (R.id.functiontxt); 
		mSpeedCtrl = (LinearLayout) findViewById (R.id.speed_control_lay);
        // Gives the player this handler, so its progress, subtitle and close messages reach
        // mHandler.
        mVPPlayer.SetParentHandle(mHandler);
        // API 11 to 15 only dims the system bars; API 16 and above hides the navigation bar.
        if (sdkVersion >=11 && sdkVersion <=13) {
        	mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        if (sdkVersion == 14 || sdkVersion == 15) {
        	mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else if (sdkVersion >= 16) {
        	mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
		
        Intent intent = getIntent();
        strPath = intent.getStringExtra("playpath");
        mStrTitle = intent.getStringExtra("titlename");
      String rePath = "";
        if(strPath != null) {
        	rePath = strPath.replaceFirst("//", "/");
        }
        VitalActivity.mReFilename = intent.getStringExtra("filename");
        // Per-file resume: resumeset maps a normalised path to a position in milliseconds; an
        // empty entry means none, and an unparsable one leaves 0.
        mStrPos = VitalActivity.resumeset.getString(rePath, "");
        if(!mStrPos.equals("")){
        	try { 
        		mCurFilePos = Integer.parseInt(mStrPos);
        	}
        	catch( NumberFormatException e1 ) {
        		mCurFilePos = 0;
        	}
        } 
        mTitlePath = strPath;
        int GetCurTime = 0;
        ConnecPath = intent.getStringExtra("connectpath");
        ConnecPos = intent.getStringExtra("connectpos");
        try {
        	// Any failure to parse VitalActivity.mGetCurtime, null included, leaves the start time
        	// at 0.
        	GetCurTime  = Integer.parseInt(VitalActivity.mGetCurtime);
        } catch(Exception e){
        	
        }
        if(ConnecPos != null) {
        try {
		ConnecIntPos = Integer.parseInt(ConnecPos);
        }

    	catch( NumberFormatException e1 ) {
    		ConnecIntPos = 0;
    	}
        }
        // Start position by precedence: a network connect path with its position; else, when the
        // intent's path is the last played file and a current time is set, that time; else the
        // saved per-file position if above 0, otherwise the current time. For example a saved
        // entry of 95000 starts the file at 95 seconds. A nonzero return from SetDataSource shows
        // a toast and finishes.
        if(ConnecPath!= null && ConnecPos != null) {
        	if(mMaxtime != 0 && ConnecIntPos >= mMaxtime - 2000) {
        		ConnecIntPos = 1;
        	}
        	mTitlePath = ConnecPath;
        	if(mVPPlayer.SetDataSource(ConnecPath, ConnecIntPos, iVmode,VitalActivity.mCpuNumber) != 0) {
                Toast.makeText(this, "Invalid file !!", Toast.LENGTH_SHORT).show();
                finish();
        	 }
        } else if(GetCurTime!= 0 && (mLastFilename != null && mLastFilename.equals(strPath))) {
        	mTitlePath = strPath;
        	if(mMaxtime != 0 && GetCurTime >= mMaxtime - 2000) {
        		GetCurTime = 1;
        	}
        	if(mVPPlayer.SetDataSource(strPath, GetCurTime, iVmode,VitalActivity.mCpuNumber) != 0) {
                 Toast.makeText(this, "Invalid file !!", Toast.LENGTH_SHORT).show();
        		finish();
            } 
        }
        else{
    		if(mCurFilePos > 0) {
    			GetCurTime = mCurFilePos;
    		}
        	if(mMaxtime != 0 && GetCurTime >= mMaxtime - 2000) {
        		GetCurTime = 1;
        	}
        	if(mVPPlayer.SetDataSource(strPath, GetCurTime, iVmode,VitalActivity.mCpuNumber) != 0) {
                Toast.makeText(this, "Invalid file !!", Toast.LENGTH_SHORT).show();
        		finish();
            } 
        	} 
        
        // Applies the saved colour mode: 0 normal, 1 grayscale in the player, and 2 to 4 a red,
        // green or blue tint drawn as a background with alpha 26 of 255. The SCREEN_COLOR dialog
        // uses the same values.
        switch (SMode) {
		case 0:
			mVPPlayer.SetGrayScales(0);
		    mVPPlayer.setBackgroundColor(Color.TRANSPARENT);
			break;
		case 1:
		    mVPPlayer.SetGrayScales(1);
		    mVPPlayer.setBackgroundColor(Color.TRANSPARENT);
			break;
		case 2:
			mVPPlayer.SetGrayScales(0);
			mVPPlayer.setBackgroundColor(Color.argb( 26, 255, 170, 170 ));
			break;
		case 3:
			mVPPlayer.SetGrayScales(0);
			mVPPlayer.setBackgroundColor(Color.argb( 26, 170, 255, 170 ));
			break;
		case 4:
			mVPPlayer.SetGrayScales(0);
			mVPPlayer.setBackgroundColor(Color.argb( 26, 170, 170, 255 ));
			break;
		}
        
        
        try{
        	// A seekbar type that is not a number falls back to layout 0.
        	intsbtype = Integer.valueOf(seekbartype);
        } catch(Exception e1){
        	intsbtype = 0;
        }
        
        if(intsbtype == 0) {
        	mSeekBar = (SeekBar)findViewById(R.id.progress1);
        	// Sizes the seek bar to the device height minus 60 px with layout weight 17.
        	LinearLayout.LayoutParams sbp = new LinearLayout.LayoutParams  (deviceHeight - 60, LinearLayout.LayoutParams.WRAP_CONTENT,17);
        	mSeekBar.setLayoutParams(sbp);
        } else if(intsbtype == 1) {
        	ctrlbtnll01 = (LinearLayout)findViewById(R.id.btnly01);
        	ctrlbtnll01.setVisibility(View.GONE);
        	seekbarll01 = (LinearLayout)findViewById(R.id.seekbarly1);
        	seekbarll01.setVisibility(View.GONE);
        	LinearLayout.LayoutParams sbp = new LinearLayout.LayoutParams  (deviceHeight - 60, LinearLayout.LayoutParams.WRAP_CONTENT,17);
        	mSeekBar.setLayoutParams(sbp);
        }

        // Duration in milliseconds; 3600000 ms is one hour, so files of an hour or more get the
        // long time format.
        mMaxtime = mVPPlayer.GetMediaDuration();
		durationformat = getResources().getString(
	    (mMaxtime < 3600000) ? R.string.durationformatshort : R.string.durationformatlong);
		
        mPauseButton = (ImageButton) findViewById(R.id.pause);
        mPauseButton.requestFocus();
        mPauseButton.setOnClickListener(mPauseListener);
        mLockBtn = (Button)findViewById(R.id.lock_btn);
        mLockBtn.setOnClickListener(mLockListener);
        mMirror = (ImageButton)findViewById(R.id.mirror);
        // The mirror button is shown and wired only when VitalActivity.bShader is set.
        if(VitalActivity.bShader){
        	mMirror.setVisibility(View.VISIBLE);
        	mMirror.setOnClickListener(mMirrorListener);
        	mMirror.requestFocus();
        	mMirror.setOnClickListener(mMirrorListener);
        }
        mRewind = (ImageButton)findViewById(R.id.rewind);
        mSpeedDown = (ImageButton)findViewById(R.id.speed_down);
        mSpeedDown.setOnClickListener(mSpeedDownListener);
        mRewind.requestFocus();
        mRewind.setOnClickListener(mRewindListener);
        // The forward and speed-up buttons are looked up only for layout 0.
        if(intsbtype == 0) {
        	mForward = (ImageButton)findViewById(R.id.forward);
        	mSpeedUp = (ImageButton)findViewById(R.id.speed_up);
        }
        mForward.requestFocus();
        mForward.setOnClickListener(mForwardListener);
        mSpeedUp.setOnClickListener(mSpeedUpListener);
        mVidRatio = (ImageButton)findViewById(R.id.video_ratio);
        mVidRatio.setOnClickListener(mVidRatioListener);
        mScreenshot = (ImageButton)findViewById(R.id.screenshot);
        mScreenshot.setOnClickListener(mScreenshotListener);
        mBrLevel = (TextView) findViewById(R.id.brlevel);
        subly = (LinearLayout) findViewById (R.id.sublay01);

        mCodecChangeLay = (LinearLayout) findViewById (R.id.codec_trans_lay);
        subpostionll = (LinearLayout) findViewById (R.id.llsubtitle);
        // Starts with the subtitles raised 250 px above the bottom, matching the controls being
        // shown.
        mBtsubparam.setMargins(0, 0, 0, 250);
        subpostionll.setLayoutParams(mBtsubparam);

        if(intsbtype == 0) {
        mBtnly = (LinearLayout) findViewById (R.id.btnly01);
        mSeekbarly = (LinearLayout) findViewById (R.id.seekbarly1); 
        }
        
        mAdly = (LinearLayout) findViewById (R.id.adly2);
        brighttxt = (LinearLayout) findViewById (R.id.brleveltxt);
        
        // The time labels exist only in layout 0; the total is shown in seconds as duration /
        // 1000.
        if(intsbtype == 0) {
        	mTotalTime = (TextView) findViewById(R.id.totaltime);
        	mTotalTime.setText(makeTimeString(mMaxtime / 1000));
        	mCurrentTime = (TextView)findViewById(R.id.currenttime);
        	mCurrentTime.setText(makeTimeString(0));
        }
        mSubTitle = (TextView)findViewById(R.id.subtitle);
        mSubTitle.setText(" ");
        
        setFontSize(fsize, mSubTitle);
        setFontColor(fcolor, mSubTitle);
        setFontType(ftype, mSubTitle);
        setFontDisplay(bsub, mSubTitle); // Hide or Visible
        
        // Number of subtitle languages; two or more adds the multi-subtitle row to the settings
        // list.
        mRetSub = mVPPlayer.GetSubLanguageCount();
        
        mVPPlayer.SetSubLanguage(Integer.parseInt(mSubtype));
        
        // GetBatteryInfo also sets the battery icon, so it must run after mBatLvlImg has been
        // found.
        battLevel = GetBatteryInfo();
        mBatinfo = (TextView) findViewById(R.id.batlevel);
        mBatinfo.setText(battLevel);
        mCodecTrans = (Button)findViewById(R.id.sw_codec_btn);
        mCodecTrans.setOnClickListener(mCodecChangeListener);
        
       // The maximum is the duration in milliseconds, so the player's positions and the user's
       // drags share one scale.
       mSeekBar.setMax(mMaxtime);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks once, on release, to the last progress the user dragged to.
				mVPPlayer.MediaSeekToTime(mProgress);
				iseekto = false;
				// Drops progress messages queued during the drag so a stale position cannot move
				// the bar back before the seek takes effect.
				mHandler.removeMessages(128);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				iseekto = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is in milliseconds; the label shows it in whole seconds, so 61500 shows
				// as 61 seconds.
				mProgress = progress;
				if(intsbtype == 0) { 
				mCurrentTime.setText(makeTimeString(progress / 1000));
				} else {
				mCurrentTime2.setText(makeTimeString(progress / 1000));	
				}
			}
        	
        });
        
        pmg = (PowerManager)getSystemService(POWER_SERVICE);
        // keep the screen on while playing; onPause releases the lock and onResume takes it again
        wakeLock = pmg.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Vital Player");
        wakeLock.acquire();
		
		    // Runs on the Timer thread: it reads the battery and posts 1024 so the text is set on
		    // the UI thread.
		    TimerTask Battask = new TimerTask() {
				@Override
				public void run() {
					battLevel = GetBatteryInfo();
					Message msg = Message.obtain(mHandler, 1024, 0, 0, 0);
					mHandler.sendMessage(msg);
				}
				
			};
			
			timer = new Timer();
			// First run after 10 ms, then every 120000 ms, that is every two minutes.
			timer.schedule(Battask, 10, 120000);
		    
		    TimerTask tmtask = new TimerTask() {
				@Override
				public void run() {
					Message msg = Message.obtain(mHandler, 2002, 0, 0, 0);
					mHandler.sendMessage(msg);
				}
				
			};
			
			// Shares the same Timer, every 1000 ms; one timer.cancel in onDestroy stops both
			// tasks.
			timer.schedule(tmtask, 10, 1000);
		    mVPPlayer.setVisibility( View.VISIBLE);
        
    } 
    @Override
public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    if(bAutoRotation) {
	    	DisplayMetrics dMetrics = new DisplayMetrics();
	    	getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
	    	deviceWidth = dMetrics.widthPixels;
	    	deviceHeight = dMetrics.heightPixels;
	    	VPPlayerShader.mDispWidth =  deviceWidth;
	    	VPPlayerShader.mDispHeight = deviceHeight;
	    	mVPPlayer.SetAspectRatio(mConfigNum);
	    }
	}
    
@Override 
public boolean onKeyUp(int keyCode, KeyEvent event) {
	if (bScrlock == false && keyCode == KeyEvent.KEYCODE_BACK) {
			mVPPlayer.Close();
		}
	
		return super.onKeyUp(keyCode, event);
		
	 }   
    private void initAdam() {
		AdConfig.setClientId("YOUR_ADAM_CLIENT_ID");//Change this to your Client ID from myadcenter
	}
    
    /**
     * Shows (true) or hides (false) the action bar and the overlay controls together. Showing
     * refreshes the battery text and raises the subtitles to a 250 px margin; hiding also hides
     * the level text and lowers them to 30 px. The lock button follows the other controls in both
     * directions.
     */
    private void setGuiVisible(boolean flag){
	
		if(flag) {
			if(sdkVersion >= 11 && sdkVersion <=13) {
				ActionBar abar = getActionBar();
				abar.show();
    		}
			if(sdkVersion >= 14) {
				ActionBar abar = getActionBar();
				abar.show();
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
		mBtsubparam.setMargins(0, 0, 0, 250); // bottom pading
		subpostionll.setLayoutParams(mBtsubparam);
		
   		} else {
   			if(sdkVersion >= 11 && sdkVersion <=13) {
   				ActionBar abar = getActionBar();
				abar.hide();
   			}
			if(sdkVersion == 14 || sdkVersion == 15) {
				ActionBar abar = getActionBar();
				abar.hide();
				mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			} else if(sdkVersion >= 16) {
				ActionBar abar = getActionBar();
				abar.hide();
			}
			
			 mBatinfo.setVisibility(View.INVISIBLE);
				mBtnly.setVisibility(View.INVISIBLE);
				
				mSeekbarly.setVisibility(View.INVISIBLE);
				
				mBatLvlImg.setVisibility(View.INVISIBLE);
				mTimetxt.setVisibility(View.INVISIBLE);
				mAdly.setVisibility(View.INVISIBLE);
				mFunctxt.setVisibility(View.INVISIBLE);
				mBtsubparam.setMargins(0, 0, 0, 30); // bottom pading
				subpostionll.setLayoutParams(mBtsubparam);
				mBrLevel.setVisibility(View.INVISIBLE);
				mSpeedCtrl.setVisibility(View.INVISIBLE);
				subly.setVisibility(View.INVISIBLE);
				mCodecChangeLay.setVisibility(View.INVISIBLE);
				mLockBtn.setVisibility(View.INVISIBLE);
			}
		}
    
    /**
     * Takes the shorter screen side in pixels and divides it by the density to get inches; over 2
     * counts as a tablet. The division is between ints, so 800 px at 240 dpi gives 3 (tablet) and
     * 720 px at 320 dpi gives 2 (not a tablet).
     */
    protected boolean isTablet() {
    	  int portrait_width_pixel= Math.min(
    	    getResources().getDisplayMetrics().widthPixels,
    	    getResources().getDisplayMetrics().heightPixels);
    	  int dots_per_virtual_inch = getResources().getDisplayMetrics().densityDpi;
    	  float virtual_width_inch = portrait_width_pixel / dots_per_virtual_inch;
    	    if(virtual_width_inch > 2)
    	    {
    	      return true;
    	    }
    	    return false;
    	}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
		int keyAction = event.getAction();

		if(bScrlock==true){
                GD.onTouchEvent(event);
			
			mLockBtn.setVisibility(View.VISIBLE);
			// Removing and posting again restarts the 2 second countdown on each touch; the task
			// runs as a Runnable on the handler and posts 1001, which hides the button.
			mHandler.removeCallbacks(LockVisibleTask);
			mHandler.postDelayed(LockVisibleTask, 2000);
		}
		if (bScreen == true) {
			GD.onTouchEvent(event);

			if (keyAction == MotionEvent.ACTION_UP) {

				if (bScroll == false) {

					if (bProg == true) {
						setGuiVisible(false);
						// On tablets the system bars are shown when the controls hide and the
						// navigation bar is hidden when they show.
						if(isTablet() && sdkVersion >= 14) {
							mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
						}
					} else {
						setGuiVisible(true);
						if(isTablet() && sdkVersion >= 16) {
							mVPPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
						}
					}

					bProg = !bProg;
				} else {
					mBrLevel.setVisibility(View.GONE);
				}
				if (bSeekFun) {
					// mInterval is in 10 ms units, so -1400 becomes a move of -14000 ms, 14
					// seconds back.
					mVPPlayer.MediaMoveToTime(mInterval * 10);
					bSeekFun = false;
				}
				// This branch runs only while bScreen is true, so this clears bScroll for the next
				// gesture.
				bScroll = !bScreen;
			}

		}
		return true;
	}
   
	@Override 
    public void onBackPressed() {
		  if (bScrlock==false){
			  super.onBackPressed();
		  }
	  }
    
    /**
     * Status 1 means playing: it pauses, shows the ad and the play icon. Any other status resumes,
     * hides the ad and shows the pause icon. bPause keeps the user's choice so the info dialog
     * knows whether to resume on close.
     */
    private void doPauseResume() {
    	if (mVPPlayer.mPlayStatus==1) {
    		mAdly.setVisibility(View.VISIBLE);
    		if(adNhnView2 != null) {
    			adNhnView2.setVisibility(View.VISIBLE);
    		}
            mVPPlayer.PauseMedia();
            mPauseButton.setBackgroundColor(Color.TRANSPARENT);
            mPauseButton.setImageResource(R.drawable.play_btn);
            bPause = true;
    	} else {
    		mAdly.setVisibility(View.GONE);
    		adNhnView2.setVisibility(View.GONE);
    		mVPPlayer.ResumeMedia();
    		mPauseButton.setBackgroundColor(Color.TRANSPARENT);
    		mPauseButton.setImageResource(R.drawable.pause_btn);
    		 bPause = false;
    	}
    	
	}
    
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
        	doPauseResume();
        }
    };
    
    private View.OnClickListener mLockListener = new View.OnClickListener() {
        // Locking hides the controls and schedules the lock button to hide after 2 seconds;
        // unlocking shows the controls again. Both branches set bScreen and bScrlock to opposite
        // values.
        public void onClick(View v) {
        	if(bScreen == true) {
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
    

    
    private void doTvIconAction() {
	}
    
    private View.OnClickListener mTVIconListener = new View.OnClickListener() {
        public void onClick(View v) {
        	doTvIconAction();
        }
    };
    
    private View.OnClickListener mCodecChangeListener = new View.OnClickListener() {
        public void onClick(View v) {
        	// The status is saved before the chooser opens so picking the software codec can leave
        	// a paused video paused.
        	mPrePlayStatus = mVPPlayer.mPlayStatus;
        	showDialog(CODEC_CHANGE);
        }
    };
    
    private View.OnClickListener mSpeedDownListener = new View.OnClickListener(){
		 // Steps the speed down within (0.1, 4.1]: above 2 it drops to 2, above 1.5 to 1.5,
		 // otherwise by 0.1 with a floor of 0.1. Starting at 4, presses give 2, 1.5, 1.4, 1.3 and
		 // so on.
		 public void onClick(View v) {
			 mBrLevel.setVisibility(View.VISIBLE);
			 if(fRate > 0.1 && fRate <= 4.1){
				 if(fRate > 2.0){
					 fRate = 2;
				 } else if(fRate > 1.5 && fRate <= 2.0){
					 fRate = 1.5f;
				 } else if(fRate >=0.1 && fRate <= 1.5) {
					 fRate-=0.1;
				 }
				 if(fRate < 0.1) {
					 fRate = 0.1f;
				 }
			 }

			 // The speed factor is what SetAudioBitrate receives.
			 mVPPlayer.SetAudioBitrate(fRate);
			 // Rounds to two decimals for display, since repeated float steps of 0.1 leave tails
			 // such as 1.4000001 that would show as 1.4 after this.
			 float ftRate = (int)(fRate * 100 + 0.5f) / 100.0f;
			 String slowDown = getResources().getString(R.string.slow_down); 
			 mBrLevel.setText(slowDown + Float.toString(ftRate) + "x");
		 }
	 };
	 
	 private View.OnClickListener mMirrorListener = new View.OnClickListener() {
        public void onClick(View v) {
        	// Each press flips mirroring and shows the new state in the level text.
        	mBrLevel.setVisibility(View.VISIBLE);
        	if(bMirrorScreen) {
        		mBrLevel.setText(R.string.mirror_on);
        		mVPPlayer.SetMirrors(1);
        		bMirrorScreen = false;
        	} else if (!bMirrorScreen) {
        		mBrLevel.setText(R.string.mirror_off);
        		mVPPlayer.SetMirrors(0);
        		bMirrorScreen = true;
        	}
        }
    };
	 
	 private View.OnClickListener mRewindListener = new View.OnClickListener(){
		 public void onClick(View v) {
			 doRewindAction(mSeekint);
		 }
	 };

    /**
     * Listener for the Forward button.
     */
    private View.OnClickListener mForwardListener = new View.OnClickListener() {
        public void onClick(View v) {
        	doFowardAction(mSeekint);
        }
    };
    
    private View.OnClickListener mSpeedUpListener = new View.OnClickListener(){
		 // Steps the speed up: at 2 or above it jumps to 4, between 1.5 and 1.59 to 2 with a
		 // sound-off toast, otherwise by 0.1. So 1.5 goes to 2 and the next press to 4.
		 public void onClick(View v) {
			 mBrLevel.setVisibility(View.VISIBLE);
			 if((fRate >= 0.1) && (fRate < 4.1)){
				 if(fRate >= 2.0){
					 fRate = 4f;
				 } else if(fRate >= 1.5 && fRate <= 1.59){
					 Toast.makeText(VitalView.this, R.string.sound_off, 100).show();
					 fRate = 2f; 
				 } else if(fRate >=0.1 && fRate <= 1.5) {
					 fRate+=0.1;
				 }
			 } 
			 mVPPlayer.SetAudioBitrate(fRate);
			 float ftRate = (int)(fRate * 100 + 0.5f) / 100.0f;
			 String speedUp = getResources().getString(R.string.speed_up); 
			 mBrLevel.setText(speedUp + Float.toString(ftRate) + "x");
		 }
	 };
	 
	 private  View.OnClickListener mVidRatioListener = new View.OnClickListener() {
			public void onClick(View arg0) {
				// Applies the pending mode, remembers it in mConfigNum for rotation, then advances
				// the pending mode: presses give full (1), 16:9 (2), 4:3 (3), normal (0), then
				// full again.
				mVPPlayer.SetAspectRatio(mRatioNum);
				mConfigNum = mRatioNum;
				 mBrLevel.setVisibility(View.VISIBLE);
				switch(mRatioNum) {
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
				}
				mRatioNum++;
				if(mRatioNum > 3) {
					mRatioNum = 0;
				}
			}
	 };
	 
	 private View.OnClickListener mScreenshotListener = new View.OnClickListener(){
		 public void onClick(View v) {
			try {
				// An IOException while saving only prints its stack trace; no message reaches the
				// user.
				ScreenCapure();
			} catch (IOException e) {
				e.printStackTrace();
			}
		 }
	 };
	 
	/**
	 * Seconds to milliseconds, negated to move back: an interval of 10 gives -10000.
	 */
	private void doRewindAction(int seekinter) {
		mVPPlayer.MediaMoveToTime(-seekinter*1000);
	}
	
	private void doFowardAction(int seekinter) {
		mVPPlayer.MediaMoveToTime(seekinter*1000);
	}
	
	/**
	 * registerReceiver with a null receiver registers nothing and returns the sticky battery
	 * intent; the level is -1 when the extra is missing. The icon follows bands 71 to 100, 31 to
	 * 70 and 11 to 30, with anything else, -1 included, using the lowest icon. Errors from setting
	 * the icon are swallowed and the text is still returned.
	 */
	private String GetBatteryInfo(){
		bat = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); //BroadCast Receiver(Activity)
		mBatLevel = bat.getIntExtra(BatteryManager.EXTRA_LEVEL, -1); 
		String battLevel = Integer.toString(mBatLevel) + "%";
		try {
			if(mBatLevel <=100 && mBatLevel > 70){
				mBatLvlImg.setBackgroundColor(Color.TRANSPARENT);
				mBatLvlImg.setImageResource(R.drawable.batt_img); //Change Battery Img Resource
			}
			else if(mBatLevel <=70 && mBatLevel > 30){
				mBatLvlImg.setBackgroundColor(Color.TRANSPARENT);
				mBatLvlImg.setImageResource(R.drawable.batt_img2);
			}
			else if(mBatLevel <=30 && mBatLevel > 10){
				mBatLvlImg.setBackgroundColor(Color.TRANSPARENT);
				mBatLvlImg.setImageResource(R.drawable.batt_img1);
			}
			else{
				mBatLvlImg.setBackgroundColor(Color.TRANSPARENT);
				mBatLvlImg.setImageResource(R.drawable.batt_img0);
			}
		} catch(Exception e){
			
		}
		
		return battLevel;
	}
	
	/**
	 * Index 0 to 3 gives 30, 25, 20 and 15 scaled pixels; a non-numeric value parses as 0, the
	 * largest, and any other index leaves the size unchanged.
	 */
	private static void setFontSize(String fontsize, TextView mSubTitle){
		int fsize = 0;
		try { 
			fsize = Integer.parseInt(fontsize);
			}
		catch( NumberFormatException e1 ) {
			
		}
		switch (fsize) {
		  case 0 :
			  mSubTitle.setTextSize(30);
			  break;
		  case 1 :
			  mSubTitle.setTextSize(25);
			  break;
		  case 2 :
			  mSubTitle.setTextSize(20);
			  break;
		  case 3 :
			  mSubTitle.setTextSize(15);
			  break;
		}
	}
	
	/**
	 * Index 0 to 10 follows the fcoloritems order in onCreateDialog; a non-numeric value gives
	 * white and an out-of-range index changes nothing.
	 */
	private static void setFontColor(String fontcolor, TextView mSubTitle){
		int sfcolor = 0;
		try { 
			sfcolor = Integer.parseInt(fontcolor);
			}
		catch( NumberFormatException e1 ) {
			
		}
		switch (sfcolor) {
		  case 0 :
			  mSubTitle.setTextColor(Color.WHITE);
			  break;
		  case 1 :
			  mSubTitle.setTextColor(Color.YELLOW);
			  break;
		  case 2 :
			  mSubTitle.setTextColor(Color.RED);
			  break;
		  case 3 :
			  mSubTitle.setTextColor(Color.BLUE);
			  break;
		  case 4 :
			  mSubTitle.setTextColor(Color.BLACK);
			  break;
		  case 5 :
			  mSubTitle.setTextColor(Color.CYAN);
			  break;
		  case 6 :
			  mSubTitle.setTextColor(Color.DKGRAY);
			  break;
		  case 7 :
			  mSubTitle.setTextColor(Color.GRAY);
			  break;
		  case 8 :
			  mSubTitle.setTextColor(Color.GREEN);
			  break;
		  case 9 :
			  mSubTitle.setTextColor(Color.LTGRAY);
			  break;
		  case 10 :
			  mSubTitle.setTextColor(Color.MAGENTA);
			  break;
		}
	}
	
	/**
	 * Both choices use the default bold typeface; 1 adds italic and anything else that parses is
	 * ignored.
	 */
	private static void setFontType(String fonttype, TextView mSubTitle){
		int sftype = 0;
		try { 
			sftype = Integer.parseInt(fonttype);
			}
		catch( NumberFormatException e1 ) {
			
		}
		switch (sftype) {
		  case 0 :
			  mSubTitle.setTypeface(Typeface.DEFAULT_BOLD,Typeface.NORMAL);
			  break;
		  case 1 :
			  mSubTitle.setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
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
	 * Fills the shared argument array from a count of seconds and lets the resource format pick
	 * the fields it shows. For 3725 seconds the arguments are 1, 62, 2, 3725 and 5.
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
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if(bScrlock==true){
			 if(keyCode == KeyEvent.KEYCODE_MENU) {
				 return true;
			 }
			 return super.onKeyDown(keyCode, event);
		 } else {
			 return super.onKeyDown(keyCode, event);
		 }
		 
	 }
	 
	/**
	 * Makes a bitmap sized like bmp1, draws bmp1 and then bmp2 at the origin, so bmp2 covers bmp1
	 * where they overlap and is clipped to bmp1's size.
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
	 * Writes the bitmap as JPEG at quality 90 to a hidden folder under the name
	 * VitalActivity.mReFilename plus ".thumb", making the folder if needed. It returns false if
	 * the file cannot be opened; other IOExceptions from flush or close leave through the throws
	 * clause.
	 */
	private boolean SaveThumbImg(Bitmap bmp) throws IOException {
		 boolean b=false;
		 File ThumbImg = new File("/sdcard/.vitalthumb/");
			if (!ThumbImg.exists() ){
				ThumbImg.mkdirs();
			}
			File ic = new  File(ThumbImg,  VitalActivity.mReFilename + ".thumb");
			FileOutputStream  fOut;
		try {
			fOut = new FileOutputStream(ic);
		} catch (FileNotFoundException e) {
			return b;
		}
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
			try {
				fOut.flush();
				fOut.close();
				b = true;
			} catch (FileNotFoundException e) {
			}
           return b;
	}
	
	    /**
	     * Builds the settings list with rows that depend on the device and file: orientation only
	     * from API 9, font rows only with a subtitle, multi-subtitle only with two or more
	     * languages. Rows are mapped to dialog ids by position, so the two switch tables below
	     * mirror the list with and without the orientation row. On API 8, for example, row 2 opens
	     * FONT_TYPE.
	     */
	    void CreateMoreSetDialog(){
	    	 final Dialog d = new Dialog(this);
	 		Window window = d.getWindow();
	 		window.setFlags(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
	 		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
	 		lpWindow.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	 		// A dim amount of zero leaves the video behind the list undimmed.
	 		lpWindow.dimAmount = 0.0f;
	 		window.setAttributes(lpWindow);
	 		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 		d.setCanceledOnTouchOutside(true);
	 		d.setContentView(R.layout.funclist);
	 		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT); 
	 		// This list opens at the bottom left; the function list opens at the bottom right.
	 		window.setGravity(Gravity.BOTTOM|Gravity.LEFT);
	 		ListView ListView1=(ListView)d.findViewById(R.id.FuncList);
	 		
	 		ArrayList<String> Items=new ArrayList<String>();
	        ArrayAdapter<String> aitem=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,Items);
	        ListView1.setAdapter(aitem);
	        Items.add(getResources().getString(R.string.screen_color));
	        Items.add(getResources().getString(R.string.seek_interval));
	        if(sdkVersion >= 9) {
	        Items.add(getResources().getString(R.string.screen_orien));
	        }
	        if(VPPlayerShader.nIsExistSubtitle == 1) { // Check Exist SUBFILE
	        Items.add(getResources().getString(R.string.font_type));
	        Items.add(getResources().getString(R.string.font_color));
	        Items.add(getResources().getString(R.string.font_size));
	        if(mRetSub >=2){
	        	Items.add(getResources().getString(R.string.multi_sub));
	        }
	        }
	 		d.show();
	 		
	 	     ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	 			@Override
	 			public void onItemClick(AdapterView<?> arg0, View arg1,
	 					int arg2, long arg3) {
	 				mLCurFun = arg2;
	 				if(sdkVersion >= 9) {
	 					switch(arg2) {
	 					case 0:
	 				        	showDialog(SCREEN_COLOR);   	
	 				        break;
	 					case 1:
					        	showDialog(SEEK_INTERVAL);   	
					        break;
	 					case 2:
	 						showDialog(SCREEN_ORIEN);
	 						break;
	 					case 3:
	 						showDialog(FONT_TYPE);   	
		 			        break;
	 					case 4:
	 						showDialog(FONT_COLOR);   	
		 			        break;
	 					case 5:
					        showDialog(FONT_SIZE);   	
					        break;
	 					case 6:
					        showDialog(MULTI_SUB);   	
					        break;
	 					}
	 				} else {
	 					switch(arg2) {
	 					case 0:
	 				        	showDialog(SCREEN_COLOR);   	
	 				        break;
	 					case 1:
					        	showDialog(SEEK_INTERVAL);   	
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
	 				
	 		    	
	 					d.dismiss();
	 			}
	 	        	
	 	        }); 
	    }
	 /**
	  * Chooses what a vertical drag on the right side changes; the chosen row becomes mCurFun, and
	  * the subtitle sync row, index 2, exists only when a subtitle is loaded.
	  */
	 void CreateFuncDialog(){
	    	 final Dialog d = new Dialog(this);
	 		Window window = d.getWindow();
	 		window.setFlags(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
	 		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
	 		lpWindow.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	 		lpWindow.dimAmount = 0.0f;
	 		window.setAttributes(lpWindow);
	 		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 		d.setCanceledOnTouchOutside(true);
	 		d.setContentView(R.layout.funclist);
	 		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT); 
	 		window.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
	 		ListView ListView1=(ListView)d.findViewById(R.id.FuncList);
	 		
	 		ArrayList<String> Items=new ArrayList<String>();
	        ArrayAdapter<String> aitem=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,Items);
	        
	        ListView1.setAdapter(aitem);
	        Items.add(getResources().getString(R.string.set_h_brightness));
	        Items.add(getResources().getString(R.string.set_s_brightness));
	        if(VPPlayerShader.nIsExistSubtitle == 1) {
	        Items.add(getResources().getString(R.string.set_subsync));
	        }
	 		d.show();
	 		
	 	     ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	 			@Override
	 			public void onItemClick(AdapterView<?> arg0, View arg1,
	 					int arg2, long arg3) {
	 				mCurFun = arg2;
	 				switch(arg2) {
	 				case 0:
	 					mFunctxt.setBackgroundResource(R.drawable.ico_brightness);
	 					Toast.makeText(VitalView.this, R.string.set_h_brightness, Toast.LENGTH_SHORT).show();
	 					break;
	 				case 1:
	 					mFunctxt.setBackgroundResource(R.drawable.ico_sw_brightness);
	 					Toast.makeText(VitalView.this, R.string.set_s_brightness, Toast.LENGTH_SHORT).show(); 
	 					break;
	 				case 2:
	 					mFunctxt.setBackgroundResource(R.drawable.ico_sync);
	 					Toast.makeText(VitalView.this, R.string.set_subsync, Toast.LENGTH_SHORT).show(); 
	 					break;
	 				}
	 					d.dismiss();
	 			}		
	 	        }); 
	    }
	 
	 /**
	  * Adds four items, all with id 0, each handled by its own click listener. The info item also
	  * pauses playback; the info dialog resumes it on close unless the user had paused.
	  */
	 public boolean onCreateOptionsMenu(Menu menu) {
	  		super.onCreateOptionsMenu(menu);
	  		
	  		menu.add(0, 0, 0, R.string.playsetting).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

	     		@Override
	 			public boolean onMenuItemClick(MenuItem item) {
	     			CreateMoreSetDialog();
	     			return false;
	 			}
	     		
	     	}).setAlphabeticShortcut('M').setIcon(R.drawable.ic_menu_add);
	     	
	     	menu.add(0, 0, 0, R.string.playinfo).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

	     		@Override
	 			public boolean onMenuItemClick(MenuItem item) {
	     			CreateInfoDialog();
	     			mVPPlayer.PauseMedia();
	     			return true;
	 			}
	     		
	     	}).setAlphabeticShortcut('I').setIcon(R.drawable.ic_menu_info_details);
	     	
	     	menu.add(0, 0, 0, R.string.scrcapture).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

	     		@Override
	 			public boolean onMenuItemClick(MenuItem item) {
	     			try {
						ScreenCapure();
					} catch (IOException e) {
						e.printStackTrace();
					}
	                return false;
	 			}
	     		
	     	}).setAlphabeticShortcut('C').setIcon(R.drawable.ic_menu_crop);
	     	
	     	menu.add(0, 0, 0, R.string.functions).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

	     		@Override
	 			public boolean onMenuItemClick(MenuItem item) {
	     			CreateFuncDialog();
	                return false;
	 			}
	     		
	     	}).setAlphabeticShortcut('F').setIcon(R.drawable.ic_menu_manage);
	     	
	  		return true;
	     }
	 
	 /**
	  * Grabs the current frame; a null bitmap only shows a toast and returns false. Otherwise it
	  * saves a JPEG at quality 90 named after the current month, day and time to the second, so
	  * two captures in the same second write the same file. It returns true once the stream is
	  * flushed and closed.
	  */
	 protected Boolean ScreenCapure() throws IOException {
			Bitmap bmp = mVPPlayer.GetCurrentPlayingImage();
			Boolean b = false;
    	SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd-HH-mm-ss"); // Current Time 
		Date today = new Date (System.currentTimeMillis());
		String strDate = formatter.format(today);
		if(bmp == null) {
		Toast.makeText(this, "Not Video File ", Toast.LENGTH_SHORT).show();
		} else { 
			File ScrCapture = new File("/sdcard/ScreenCapture/");
			if (!ScrCapture.exists() ){
				ScrCapture.mkdirs();
			}
			File ic = new  File(ScrCapture,  strDate + ".jpg");
			FileOutputStream  fOut;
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
			if(bmp == null) { // Bitmap Check
			} else {
			Toast.makeText(this, "Screen Captured!! /ScreenCapture/" + strDate + ".jpg", Toast.LENGTH_SHORT).show(); //message Screen Captured location name time
			}
		}
            return b;
	}
	 
	 /**
	  * Reads the media info from the player and lists the file path, size, frame rate, codecs and
	  * audio fields in one text view. Both the confirm button and a cancel resume playback unless
	  * the user had paused.
	  */
	 protected void CreateInfoDialog() {  //Video information Function
 		 final Dialog d = new Dialog(this);
 		 Window window = d.getWindow();
         VPPlayingMediaInfo vpinfo;
         
         vpinfo = mVPPlayer.GetMediaFileInfo();
 		 window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
 		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		 d.setTitle(R.string.vid_info);
 		 d.setCanceledOnTouchOutside(true); // Dialog Activity by Touch outside
 		 d.setContentView(R.layout.videoinfo);
 		 Button dlgBtn= (Button)d.findViewById(R.id.dlgconfirm);
 		  bDlgCancel = true;
 		videoinfo=(TextView)d.findViewById(R.id.VideoInfoList);
 		videoinfo.setText("File : " + mTitlePath + 
 				"\nWidth : " + Integer.toString(vpinfo.VideoWidth) + " Height : " + Integer.toString(vpinfo.VideoHeight) + "\nFPS : " + Float.toString(vpinfo.fps)
 		 		+ "\nVideo Codec : " + vpinfo.sVideoCodecName + "\nAudio Codec : " + vpinfo.sAudioCodecName
 		 		 		+ "\nAudioSamplerate : " + Integer.toString(vpinfo.AudioBitrate) + "\nAudioBitrate : " + Integer.toString(vpinfo.AudioBitrate2) + "\nAudioChannelCount : " + Integer.toString(vpinfo.AudioChannelCount) + "\nVideo Codec : Software");
 		 
 		 d.show();
 		
 		 dlgBtn.setOnClickListener(new View.OnClickListener() {
 	        	
 	            public void onClick(View v) {
 	        		if(bPause == false) {
 	            	mVPPlayer.ResumeMedia();
 	            	bPause = false;
 	        		}
 	            	d.dismiss(); //Dialog dismiss
 	            }
 	        });
 		 
 		 d.setOnCancelListener(new DialogInterface.OnCancelListener() {
 			   @Override
 			   public void onCancel(DialogInterface arg0) {
 	        		if(bPause == false) {
 	        			mVPPlayer.ResumeMedia();
 	        			bPause = false;
 	        		}
 			  	}
 			});
	 }
	 
	 /**
	  * Returns the first line of the file, or null when it is empty or cannot be read.
	  */
	 private String ReadLastFilename(String filename){  
       try{
           BufferedReader in = new BufferedReader(new FileReader(filename));
           String str = in.readLine();
           if(str != null){
               in.close();
               return str;
           }
           return null;
        }catch (IOException e){
            return null;
        }
    }
	 
	@Override
	public void onStart() {
		// The analytics tracker is started here and stopped in onStop, so it follows the visible
		// lifetime.
		super.onStart();
   		EasyTracker.getInstance().activityStart(this);
	} 
	
	@Override
	public void onStop() {
		super.onStop();	
   		EasyTracker.getInstance().activityStop(this);
    }

	
	@Override
	public void onResume() {
		super.onResume();
		if(wakeLock!=null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		if(bVidResume == true) {
			if(bResumePause == true) {
				mVPPlayer.PauseMedia();
				bResumePause = false;
			} else { 
				mVPPlayer.ResumeMedia();
			}
			bVidResume = false;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The status is checked before PauseMedia changes it, so onResume can tell a user pause
		// from this lifecycle pause.
		if(mVPPlayer.mPlayStatus == 2) { // When Pause status to Resume
			bResumePause = true;
		}
		mVPPlayer.PauseMedia();
		bVidResume = true;
		if(wakeLock!=null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		mVPPlayer.Close();
    	if(wakeLock!=null && wakeLock.isHeld()) {
   		 wakeLock.release();
   	}
    	
    	VitalView.mSubDelay = 0;
    	
    	int ProgPos = (mSeekBar.getProgress());
    	// A position within the last 2000 ms counts as finished and is stored as 1: with a 600000
    	// ms duration, 599000 becomes 1.
    	if(ProgPos >= mMaxtime - 2000 ) {
    		ProgPos = 1;
    	}
    	String ProgPosdata = Integer.toString(ProgPos);
    	// A position of 0 saves nothing, so an earlier entry stays in place.
    	if(ProgPos != 0) {
    		VitalActivity.editor.putString("LastPosition", ProgPosdata);
    		VitalActivity.editor.commit(); // save resume value
    	}
    	// Network playback records the connect path as the last file; local playback also stores
    	// the position under the file's own path for per-file resume in onCreate.
    	if(ProgPos != 0 && ConnecPath != null){
    		String rePathCon = "";
            if(ConnecPath != null) {
            	rePathCon = ConnecPath.replaceFirst("//", "/");
            }
    		VitalActivity.editor.putString("LastPosition", ProgPosdata);
    		VitalActivity.editor.putString("LastFilename", rePathCon); // NET
    		VitalActivity.editor.commit();
    	} else if(ProgPos != 0 && strPath != null) {
    		String rePath = "";
    		if(strPath != null) {
    			rePath = strPath.replaceFirst("//", "/");
    		}
   			VitalActivity.editor.putString("LastPosition", ProgPosdata);
    		VitalActivity.editor.putString("LastFilename", rePath);
    		VitalActivity.editor.putString(rePath, ProgPosdata);
    		VitalActivity.editor.commit();
    	}
    	// The codec status is set back to software on every exit, whichever codec was used.
    	VitalActivity.editor.putInt("vcodec_status", VitalActivity.SOFTCODEC); // init Hardware Decoder Status Value 
		VitalActivity.editor.commit();
		if(VitalActivity.mURI != null) { // Network MediaPlayer
		    ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		    am.restartPackage(getPackageName());
		}
		
		timer.cancel();
		visitm.cancel();
		if(VitalActivity.mURI == null) {
			if(adNhnView2 != null) {
				adNhnView2.destroy();
				adNhnView2 = null;
			}
		}
	}
	
	/**
	 * Overwrites the file with the given text; any error while writing or closing is only logged.
	 */
	public void saveData(String data, String filename) { 
	    FileWriter fw = null; 
	    PrintWriter pw = null; 
	    try { 
	        fw = new FileWriter(new File(filename)); 
	        pw = new PrintWriter(fw); 
	        pw.write(data); 
	   } catch(Exception e) { 
	        Log.d("File Write Exception", e.toString()); 
	   } finally { 
	        try { 
	           if(fw!=null) fw.close(); 
	           if(pw!=null) pw.close(); 
	        } 
	        catch(Exception e) { 
	            Log.d("close Exception", e.toString()); 
	       } 
	            } 
	}
	
    /**
     * Each case builds and shows its own dialog and the method returns null, so the activity keeps
     * no dialog and every showDialog call builds a fresh one with current values.
     */
    protected Dialog onCreateDialog(int id) {
    	// The label order must match the colour indices 0 to 4 saved in scrcolorid and used by
    	// onCreate.
    	final CharSequence[] items = { "Normal", "Gray", "Red", "Green", "Blue" };
    	
    	final CharSequence[] fsizeitems = { "Large", "Small Large", "Medium", "Small" };
    	final CharSequence[] fcoloritems = { "White", "Yellow", "Red", "Blue", "Black", "Cyan", "Dark Gray", "Gray", "Green", "Light Gray", "Magenta" };
    	final CharSequence[] seekitems = { "10seconds", "30seconds", "1minute", "3minutes", "5minutes", "10minutes" };
    	final CharSequence[] fonttypeitems = { "Normal", "Italic" };
    final CharSequence[] langtypeitems = { "Type1", "Type2", "Type3" };
    final CharSequence[] sequences = { "Landscape", "Reverse Landscape", "Sensor Landscape" };
    final CharSequence[] codecItems = { getResources().getString(R.string.softcodec_sel), getResources().getString(R.string.hardcodec_sel) };
    switch (id) {
    
    case SCREEN_COLOR:
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.screen_color);
    
    	// The current mode is preselected; the choice is matched by label, and its row index is
    	// stored.
    	builder.setSingleChoiceItems(items, SMode,
    		new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int item) {
    				if(items[item].equals("Red")) {
    					mVPPlayer.SetGrayScales(0);
    					 mVPPlayer.setBackgroundColor(Color.argb( 26, 255, 170, 170 ));
    				} else if(items[item].equals("Green")) {
    					mVPPlayer.SetGrayScales(0);
    					 mVPPlayer.setBackgroundColor(Color.argb( 26, 170, 255, 170 ));
    				} else if(items[item].equals("Blue")) {
    					mVPPlayer.SetGrayScales(0);
    					 mVPPlayer.setBackgroundColor(Color.argb( 26, 170, 170, 255 ));
    				} else if(items[item].equals("Gray")) {
    			        mVPPlayer.SetGrayScales(1);
    			        mVPPlayer.setBackgroundColor(Color.TRANSPARENT);
    				} else {
    					mVPPlayer.SetGrayScales(0);
    					mVPPlayer.setBackgroundColor(Color.TRANSPARENT);
    				}
    			    SMode = item;
    			   // Saved right away, so the next onCreate applies the same colour.
    			   mScrColor.putInt("scrcolorid", item);
    			    mScrColor.commit();
    				dialog.dismiss();
    				
    			}
    		}
    	);
    	AlertDialog alert = builder.create();
    	alert.show();
    	break;
    	
    case FONT_TYPE:
    	int Fonttype;
    	
    	// Any font type other than "0" preselects italic.
    	if(ftype.equals("0")) {
    		Fonttype = 0;
    	} else {
    		Fonttype = 1;
    	}
    	
		AlertDialog.Builder builderFonttype = new AlertDialog.Builder(this);
		builderFonttype.setTitle(R.string.font_type);
		builderFonttype.setSingleChoiceItems(fonttypeitems, Fonttype,
    		new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int item) {
    				if(fonttypeitems[item].equals("Normal")) {
    					ftype = "0"; //Set Subtitle Normal Type
    					setFontType(ftype, mSubTitle);
    					mVitalEdit.putString("pref_font_type_key", "0");
    					mVitalEdit.commit();
    				} else {
    					ftype = "1"; //Set Subtitle Italic Type
    					setFontType(ftype, mSubTitle);
    					mVitalEdit.putString("pref_font_type_key", "1");
    					mVitalEdit.commit();
    				}
    				dialog.dismiss();
    				
    			}
    		}
    	);
		AlertDialog alertFonttype = builderFonttype.create();
		alertFonttype.show();
    	break;
    	
    case FONT_SIZE:
    	// The saved size index is the preselected row; a pick stores its row index as the new
    	// value.
    	int Curfsize = Integer.parseInt(fsize);
		AlertDialog.Builder builderFontsize = new AlertDialog.Builder(this);
    	builderFontsize.setTitle(R.string.font_size);
    	builderFontsize.setSingleChoiceItems(fsizeitems, Curfsize,
    		new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int item) {
    				if(item == 0) {
    					setFontSize("0", mSubTitle);
    					fsize = "0";
    					mVitalEdit.putString("pref_font_size_key", "0");
    					mVitalEdit.commit();
    				} else if(item == 1) {
    					setFontSize("1", mSubTitle);
    					fsize = "1"; 
    					mVitalEdit.putString("pref_font_size_key", "1");
    					mVitalEdit.commit();
    				} else if(item == 2) {
    					setFontSize("2", mSubTitle);
    					fsize = "2"; 
    					mVitalEdit.putString("pref_font_size_key", "2");
    					mVitalEdit.commit();
    				} else if(item == 3) {
    					setFontSize("3", mSubTitle);
    					fsize = "3";
    					mVitalEdit.putString("pref_font_size_key", "3");
    					mVitalEdit.commit();
    				} 
    				dialog.dismiss();
      				
    			}
    		}
    	);
    	
    	AlertDialog alertFontsize = builderFontsize.create();
    	alertFontsize.show();
    	break;
    	
    case FONT_COLOR:
    	
    	// The saved colour index is the preselected row; rows and stored values follow the same 0
    	// to 10 order as setFontColor.
    	int Curfcolor = Integer.parseInt(fcolor);
		AlertDialog.Builder builderFontcolor = new AlertDialog.Builder(this);
    	builderFontcolor.setTitle(R.string.font_color);
    	
    	builderFontcolor.setSingleChoiceItems(fcoloritems, Curfcolor,
    		new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int item) {
    				if(item == 0) {
    					setFontColor("0", mSubTitle);
    					fcolor = "0";
    					mVitalEdit.putString("pref_font_color_key", "0");
    					mVitalEdit.commit();
    				} else if(item == 1) {
    					setFontColor("1", mSubTitle); 
    					fcolor = "1"; 
    					mVitalEdit.putString("pref_font_color_key", "1");
    					mVitalEdit.commit();
    				} else if(item == 2) {
    					setFontColor("2", mSubTitle);
    					fcolor = "2"; 
    					mVitalEdit.putString("pref_font_color_key", "2");
    					mVitalEdit.commit();
    				} else if(item == 3) {
    					setFontColor("3", mSubTitle);
    					fcolor = "3"; 
    					mVitalEdit.putString("pref_font_color_key", "3");
    					mVitalEdit.commit();
    				} else if(item == 4) {
    					setFontColor("4", mSubTitle);
    					fcolor = "4"; 
    					mVitalEdit.putString("pref_font_color_key", "4");
    					mVitalEdit.commit();
    				} else if(item == 5) {
    					setFontColor("5", mSubTitle); 
    					fcolor = "5"; 
    					mVitalEdit.putString("pref_font_color_key", "5");
    					mVitalEdit.commit();
    				} else if(item == 6) {
    					setFontColor("6", mSubTitle); 
    					fcolor = "6"; 
    					mVitalEdit.putString("pref_font_color_key", "6");
    					mVitalEdit.commit();
    				} else if(item == 7) {
    					setFontColor("7", mSubTitle); 
    					fcolor = "7"; 
    					mVitalEdit.putString("pref_font_color_key", "7");
    					mVitalEdit.commit();
    				} else if(item == 8) {
    					setFontColor("8", mSubTitle);
    					fcolor = "8"; 
    					mVitalEdit.putString("pref_font_color_key", "8");
    					mVitalEdit.commit();
    				} else if(item == 9) {
    					setFontColor("9", mSubTitle); 
    					fcolor = "9"; 
    					mVitalEdit.putString("pref_font_color_key", "9");
    					mVitalEdit.commit();
    				} else if(item == 10) {
    					setFontColor("10", mSubTitle); 
    					fcolor = "10"; 
    					mVitalEdit.putString("pref_font_color_key", "10");
    					mVitalEdit.commit();
    				} 
    				dialog.dismiss();
    				
    			}
    		}
    	);
    	
    	AlertDialog alertFontcolor = builderFontcolor.create();
    	alertFontcolor.show();
    	break;
    	
    	case SEEK_INTERVAL:
        	// Maps seconds to rows: 10, 30, 60, 180, 300 and 600 give rows 0 to 5, and any other
        	// value preselects row 0.
        	int Seeknum = 0;
        	switch(Integer.parseInt(seekinterval)) {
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
    		AlertDialog.Builder builderSeekInterval = new AlertDialog.Builder(this);
    		builderSeekInterval.setTitle(R.string.seek_interval);
    		builderSeekInterval.setSingleChoiceItems(seekitems, Seeknum,
        		new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int item) {
        				if(item == 0) {
        					mVitalEdit.putString("pref_seek_interval_key", "10");
        					seekinterval = "10";
        					// mSeekint changes along with the preference, so the next rewind or
        					// forward press uses the new step.
        					mSeekint = 10;
        					mVitalEdit.commit();
        				} else if(item == 1) {
        					mVitalEdit.putString("pref_seek_interval_key", "30");
        					seekinterval = "30";
        					mSeekint = 30;
        					mVitalEdit.commit();
        				} else if(item == 2) {
        					mVitalEdit.putString("pref_seek_interval_key", "60");
        					seekinterval = "60";
        					mSeekint = 60;
        					mVitalEdit.commit();
        				} else if(item == 3) {
        					mVitalEdit.putString("pref_seek_interval_key", "180");
        					seekinterval = "180";
        					mSeekint = 180;
        					mVitalEdit.commit();
        				} else if(item == 4) {
        					mVitalEdit.putString("pref_seek_interval_key", "300");
        					seekinterval = "300";
        					mSeekint = 300;
        					mVitalEdit.commit();
        				} else if(item == 5) {
        					mVitalEdit.putString("pref_seek_interval_key", "600");
        					seekinterval = "600";
        					mSeekint = 600;
        					mVitalEdit.commit();
        				}
        				
        				dialog.dismiss();
          				
        			}
        		}
        	);
        	
    		AlertDialog alertSeekInterval = builderSeekInterval.create();
    		alertSeekInterval.show();
        break;
    	     
        // The chosen orientation is not saved; onCreate resets ScOrinum to sensor landscape.
        case SCREEN_ORIEN:
        	AlertDialog.Builder builderOrien = new AlertDialog.Builder(this);
        	builderOrien.setTitle(R.string.screen_orien);
        	builderOrien.setSingleChoiceItems(sequences, ScOrinum, new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int item) {
        			switch(item) {
        			case 0: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); break;
        			case 1: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE); break;
        			case 2: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); break;
        			}
        			ScOrinum = item;
        			dialog.dismiss();
        		}
        	});
        	builderOrien.create().show();
        break;

        case MULTI_SUB:
        	// "0" and "1" preselect those rows and any other value preselects the third; a pick is
        	// sent to SetSubLanguage and saved.
        	int Subtype;
        	if(mSubtype.equals("0")) {
        		Subtype = 0;
        	} else if(mSubtype.equals("1")) {
        		Subtype = 1;
        	} else {
        		Subtype = 2;
        	}
        	AlertDialog.Builder builderMultiSub = new AlertDialog.Builder(this);
    		builderMultiSub.setSingleChoiceItems(langtypeitems, Subtype, // SubTitle Selector 
    	    		new DialogInterface.OnClickListener() { 
    	    			public void onClick(DialogInterface dialog, int item) {
    	    				if(langtypeitems[item].equals("Type1")) {
    	    					mSubtype = "0";
    	    					mVPPlayer.SetSubLanguage(0);
    	    					mVitalEdit.putString("pref_sub_type_key", "0");
    	    					mVitalEdit.commit();
    	    				} else if(langtypeitems[item].equals("Type2")) {
    	    					mSubtype = "1";
    	    					mVPPlayer.SetSubLanguage(1);
    	    					mVitalEdit.putString("pref_sub_type_key", "1");
    	    					mVitalEdit.commit();
    	    				} else {
    	    					mSubtype = "2";
    	    					mVPPlayer.SetSubLanguage(2);
    	    					mVitalEdit.putString("pref_sub_type_key", "2");
    	    					mVitalEdit.commit();
    	    				}
    	    		dialog.dismiss();
    	    		}
    	     });
    	     AlertDialog alertMultiSub = builderMultiSub.create();
    	     alertMultiSub.show();
        break;
        
        case CODEC_CHANGE:
        	// Software is always preselected. Choosing it resumes, unless the video was paused
        	// when the chooser opened. Choosing hardware closes
        	// the player, stores the seek position as LastPosition, flags VitalSystemView to
        	// resume and finishes.
        	AlertDialog.Builder builderCodec = new AlertDialog.Builder(this);
        	builderCodec.setTitle(R.string.codec_sel_title);
        	builderCodec.setSingleChoiceItems(codecItems, 0,
        		new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int item) {
        				if(item == 0) { // Software Codec 
        					        	 if(mPrePlayStatus != 2) mVPPlayer.ResumeMedia();
        					        	 dialog.dismiss();
        					         } else { // Hardware Codec
        					        	 mVPPlayer.Close();
        					        	 int ProgPos = (mSeekBar.getProgress());
        					        	 String ProgPosdata = Integer.toString(ProgPos);
        					        	 VitalSystemView.bVidResume = true;
        					        	 VitalActivity.editor.putString("LastPosition", ProgPosdata);
        					        	 bCodecChange = true;
        					        	 VitalActivity.editor.commit();
        					        	 
        					        		// Message 3000 starts VitalSystemView with mTitlePath
        					        		// once this handler returns; finish then closes this
        					        		// activity.
        					        		Message msg = Message.obtain(mHandler, 3000, 0, 0, 0);
        							         mHandler.sendMessage(msg);
        							         finish();
        						         }
        				}
              }).create().show();
        break;
    }
    return null;    
    }
    
 /**
  * Declared native: their bodies are in a native library, not in Java.
  */
 public native static int GetCurPosSubTitleSystem(int curpos, byte[] strSub);
 public native static int OpenSubFile(String strSubFileName);
		
	 /**
	  * Posted through mHandler.postDelayed as a Runnable; it sends 1001, which hides the lock
	  * button.
	  */
	 TimerTask LockVisibleTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain(mHandler, 1001, 0, 0, 0);
				mHandler.sendMessage(msg);
			}
			
	};
	
	/**
	 * Sends 4000, which hides the navigation bar.
	 */
	TimerTask ActionVisibleTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain(mHandler, 4000, 0, 0, 0);
				mHandler.sendMessage(msg);
			}
			
	};

	    public static void setCustomActionListener(CustomActionListener listener) {
	        mListener = listener;
	    }

		@Override
		public boolean onDown(MotionEvent e) {
			if(bScrlock == false){
				float eX = e.getX();
				float eY = e.getY();
           float deLeftX = deviceWidth / 3; // Volume Area
           float deCenterX = (float) (deviceWidth * 0.66); // Center Area
           float deRightX = deviceWidth; // Function Area
           float deHY = deviceHeight - 90; // Top position Area
           float deMidY = (float) (deviceHeight * 0.60); // Center position Area
           bVolume = false;
           bFunction = false;
           bZoomAct = false;
           if ((eX > 0 && eX <= deLeftX) && (eY > 0 && eY < deHY)){
              bVolume = true;
            }
           else if ((eX > deCenterX && eX <= deRightX) && (eY > 0 && eY < deHY)){
              bFunction = true;
            }
			}
			return false;
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			float x1 = e1.getX();
			float x2 = e2.getX();
			float y1 = e1.getY();
			float y2 = e2.getY();
			int halfArea = deviceWidth /2;
			boolean bRtn = false;
			if(bScrlock==true){
				bRtn = false;
			} else {
				if(bVolume == true && x1 <= halfArea && Math.abs(x1 - x2) <=40 && Math.abs(y1 - y2) > 70) {
					mBrLevel.setVisibility(View.VISIBLE);
					bScroll = true;
					if(distanceY>0) // Volume UP
				   	{
						if(distanceY>10) {
							if(bVolinc){
				        		mAudioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,0);
				        		mVolindex = mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
				        		// Turns the stream index into a rough percentage: a raise to 15
				        		// gives (int)(15 * 6.66) = 99 plus 1, shown as 100; a drop to 14
				        		// shows 93.
				        		mVolindex = (int) (mVolindex * 6.66);
				        		mVolindex += 1;
				        		String sVol = Vollvl + Integer.toString(mVolindex) + "%";
				        		mBrLevel.setText(sVol);
				        		bVolinc = false;
							} else {
							bVolinc = true;
							}
			        	}
				   	} else if (distanceY<-10){
				   		if(bVolinc){
				        		mAudioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,0);
				        		mVolindex = mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
				        		mVolindex = (int) (mVolindex * 6.66);
				        		String sVol = Vollvl + Integer.toString(mVolindex) + "%";
				        		mBrLevel.setText(sVol);
				        		bVolinc = false;
				        	} else {
				        		bVolinc = true;
				        	}
				   	}
				} else if (bFunction == true && x1 > halfArea && Math.abs(x1 - x2) <=40 && Math.abs(y1 - y2) > 70) {
					mBrLevel.setVisibility(View.VISIBLE);
					bScroll = true;
					// setBrightness gets the count before it is raised, so both match: a count of
					// 6 sets 70 percent, becomes 7 and shows 70. The count stops at 10 going up
					// and 0 going down.
					if(mCurFun == 0) { // H brightness (window brightness)
						if(distanceY>0) {
							if(distanceY>10) {
								if(bFuncinc){
									setBrightness(mHBrCnt);
                                if(mHBrCnt>=10) {
                                	
                                	String sFunc = mHbrlvl + Integer.toString(mHBrCnt * 10) + "%";
                                	mBrLevel.setText(sFunc);
                                } else {
                                	mHBrCnt += 1;
                                	String sFunc = mHbrlvl + Integer.toString(mHBrCnt * 10) + "%";
                                	mBrLevel.setText(sFunc);
                                   
                                }
                                bFuncinc = false;
                                } else {
                                	bFuncinc = true;
                                }
			           	} 
						} else if (distanceY<-10){
							if(bFuncinc){
                            setBrightness(mHBrCnt);
                                if(mHBrCnt<=0) {
                                	
                                	String sFunc = mHbrlvl + Integer.toString(mHBrCnt * 10) + "%";
                                	mBrLevel.setText(sFunc);
                                } else {
                                	mHBrCnt -= 1;
                                	String sFunc = mHbrlvl + Integer.toString(mHBrCnt * 10) + "%";
                                	mBrLevel.setText(sFunc);
                                }
                                bFuncinc = false;
                        } else {
	                    	bFuncinc = true;
	                    }         
			        }	
						
					} else if ( mCurFun == 1) {// S brightness (player)
						if(distanceY>0) {
							if(distanceY>10) {
							if(bFuncinc){
							  mVPPlayer.UpBrightness();
	        				// At the top step the label shows 100: from 8 the count rises to 9 and
	        				// shows 90, and further raises show 100 while the count stays at 9.
	        				if(mBrCnt>=9) {
	        					int Brpnt = 0;
	        					if(mBrCnt == 9) {
	        						Brpnt = 100;
	        					} else {
	        					 Brpnt = mBrCnt * 10;
	        					}
	        					String sFunc = mSbrlvl + Integer.toString(Brpnt) + "%";
	        					mBrLevel.setText(sFunc);
	        				} else {
	        					mBrCnt+=1;
	        					int Brpnt = mBrCnt * 10;
	        					String sFunc = mSbrlvl + Integer.toString(Brpnt) + "%";
	        					mBrLevel.setText(sFunc);
	        				}
	        				bFuncinc = false;
	        				} else {
	        					bFuncinc = true;
	        				}
	        			}
				  	} else if (distanceY<-10){
				  		if(bFuncinc){
				  		mVPPlayer.DownBrightness();
				  			if(mBrCnt<=0) {
				  				int Brpnt = mBrCnt * 10;
				  				String sFunc = mSbrlvl + Integer.toString(Brpnt) + "%";
				  				mBrLevel.setText(sFunc);
				  			} else {
				  				mBrCnt-=1;
				  				int Brpnt = mBrCnt * 10;
      							String sFunc = mSbrlvl + Integer.toString(Brpnt) + "%";
				  					mBrLevel.setText(sFunc);
				  			}  
				  			bFuncinc = false;
				  			} else {
				  				bFuncinc = true;
				  			}
				  		}
					} else if (mCurFun == 2) {
						// Every scroll event here shifts the delay by 500 ms with no threshold;
						// clearing bFunction sends the rest of the same drag to the seek branch,
						// so one drag moves the delay by a single step.
						if(distanceY>0) {
				  			mSubDelay += 500;
				  			mBrLevel.setText(Integer.toString(mSubDelay) + " msec");
				  		} else {
				  			mSubDelay -= 500;
				  			mBrLevel.setText(Integer.toString(mSubDelay) + " msec");
				  		}
						bFunction = false;
					}
				} else {
					// Any other drag sets bScroll, so release will not toggle the controls, but
					// only a sideways move over 70 px sets a seek. Seven units of 10 ms per pixel:
					// a 200 px move left gives -1400, shown as 14 seconds back with the target at
					// mProgress / 1000 - 14 seconds.
					bScroll = true;
					if (Math.abs(x1 - x2) > 70) {
						if(x1 > x2) { // Left
							bSeekFun = true;
							mBrLevel.setVisibility(View.VISIBLE);
							mInterval = -(((int)Math.abs(x1 - x2)) * 7);
							int interval = mInterval * -1;
							mBrLevel.setText("-" + makeTimeString(interval/100) + "(" + makeTimeString((mProgress/1000 + mInterval/100)) + ")" );
				   		} else { // Right
				   			bSeekFun = true;
				   			mBrLevel.setVisibility(View.VISIBLE);
				   			mInterval = (((int)Math.abs(x1 - x2)) * 7);
				   			mBrLevel.setText("+" + makeTimeString(mInterval/100) + "(" + makeTimeString((mProgress/1000 + mInterval/100)) + ")" );
				   		}
					}
				}
				bRtn = true;
			}
			return bRtn;
		}
		
		@Override
		public void onShowPress(MotionEvent e) {
			
		}
		
	/**
	 * Turns a step into a window brightness of (step + 1) * 10 percent, kept between 10 and 100,
	 * so step 6 gives 0.7. It changes only this window's brightness and keeps the screen on while
	 * it is shown.
	 */
	private void setBrightness(int mHBrCnt) {
		int bright = (mHBrCnt + 1) * 10;
		if(bright < 10) {
			bright = 10;
		} else if(bright > 100) {
			bright = 100;
		}
		lp = getWindow().getAttributes(); 
		lp.screenBrightness = (float) (bright/100.0);
		lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		getWindow().setAttributes(lp);
	}

		/**
		 * The ad callbacks are empty, so ad load results do not affect playback or layout.
		 */
		@Override
		public void failedDownloadAd_AdListener(int arg0, String arg1) {
			
		}

		@Override
		public void didDownloadAd_AdListener() {
			
		}

		@Override
		public void onReceive(int arg0) {
		}

	class cPathTimeInfo {
		String filepath;
		String timeinfo;
	}
		
}
