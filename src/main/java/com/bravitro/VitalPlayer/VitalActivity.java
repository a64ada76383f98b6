/*
 * Runs the app's main list screen. onCreate loads the resume preferences and settings into statics
 * that other screens read, then searches external storage for media folders and shows them through
 * VidListAdapter. A click moves from the folder list to that folder's files, whose thumbnails a
 * background thread posts back, and then plays the file. The menu opens settings, the play list
 * dialog, or a file browser whose DirectoryScanner thread posts its rows to mBrowseHandler. Back
 * steps out the same way, and a VIEW intent plays its URI at once.
 */
package com.bravitro.VitalPlayer;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: the library of media folders, the file browser, the play list and the settings.
 * Its statics are read by every other screen.
 */
public class VitalActivity extends ListActivity {
	static final int SOFTCODEC = 1;
	static final int HARDCODEC = 2;
	/**
	 * The media extensions that DirectoryScanner lists, in the form the native search takes.
	 */
	static final String MEDIA_EXT = "avi;asf;mov;mpg;mpeg;wmf;wav;swf;wmv;mkv;wma;ogg;mp3;mp2;cda;flac;aac;ac3;3gp;m4v;mp4;rmvb;rm;vob;flv";

	/**
	 * Resume positions and the last seen file; the players and VidListAdapter write here.
	 */
	static SharedPreferences resumeset;
	/**
	 * The one editor over resumeset, made in onCreate; callers put and commit through it, for
	 * example a file path mapped to its resume time in ms.
	 */
	static SharedPreferences.Editor editor;
	/**
	 * Loaded in onCreate from the last_seen_* keys; they default to "" and 0 when nothing was
	 * stored.
	 */
	static String mLastSeenVid = "";
	static String mLastSeenFilename = "";
	static int mSelectedPos;
	static int mCpuNumber;
	/**
	 * "1" picks a software player in playerClass; any other value, including the default "0",
	 * picks VitalSystemView.
	 */
	static String codecmode = "0";
	static boolean bShader;
	static boolean bhiddenfile;
	static boolean bdel = true;
	/**
	 * play() appends one entry for each playback it starts, repeats included; the play list dialog
	 * removes entries from it.
	 */
	static ArrayList<PlayList> addList = new ArrayList<PlayList>();
	/**
	 * Set only from a VIEW intent and reset at the start of each onCreate, so a plain launch does
	 * not keep an earlier stream's flags.
	 */
	static Uri mURI;
	static boolean mStream;
	static boolean mRtsp;
	static String mReFilename;
	static String mGetCurtime;

	static {
		// Loaded once, when the class is first used, so the library is in place before onCreate
		// runs.
		System.loadLibrary("vitalplayer");
	}

	VidListAdapter mAdapter;
	/**
	 * In folder mode a list position indexes this list directly.
	 */
	List<ContentSearchDetail> mFolders;
	/**
	 * The file browser's rows and folder; null while the library shows.
	 */
	ArrayAdapter<IconifiedText> mBrowser;
	/**
	 * Set before the scan starts, so clicks on the rows that arrive later resolve against the
	 * folder they came from.
	 */
	File mBrowseDir;
	String mRoot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeset = getSharedPreferences("resumeset", 0);
		editor = resumeset.edit();
		mLastSeenVid = resumeset.getString("last_seen_vid_dir", "");
		mSelectedPos = resumeset.getInt("last_seen_pos", 0);
		mLastSeenFilename = resumeset.getString("last_seen_filename", "");
		mCpuNumber = Runtime.getRuntime().availableProcessors();
		// mRoot must be set before scanLibrary, which searches from it, and before any browse.
		mRoot = Environment.getExternalStorageDirectory().getPath();
		readSettings();
		scanLibrary();

		mURI = null;
		mStream = false;
		mRtsp = false;
		Intent intent = getIntent();
		// Only a VIEW intent with data plays; a launcher start just shows the library.
		if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
			mURI = intent.getData();
			String scheme = mURI.getScheme();
			if ("http".equals(scheme) || "rtsp".equals(scheme)) {
				mStream = true;
				mRtsp = "rtsp".equals(scheme);
				play(VitalSystemView.class, mURI.toString(), mURI.getLastPathSegment());
			} else {
				play(playerClass(), mURI.getPath(), mURI.getLastPathSegment());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Settings are reread and storage rescanned only when this flag is set; clearing it keeps
		// later resumes from rescanning.
		if (VitalSettings.mediafile) {
			readSettings();
			scanLibrary();
			VitalSettings.mediafile = false;
		}
	}

	void readSettings() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		codecmode = prefs.getString("pref_codec_mode_key", "0");
		bShader = prefs.getBoolean("pref_shader_key", false);
		bhiddenfile = prefs.getBoolean("pref_hidden_file_key", false);
		bdel = prefs.getBoolean("pref_media_only_key", true);
	}

	/**
	 * Lists the folders of the external storage that hold media files.
	 */
	void scanLibrary() {
		ContentSearchData data = VitalUtility.SearchFile(MEDIA_EXT, mRoot, "");
		mFolders = new ArrayList<ContentSearchDetail>();
		// A null detail array, as when no folder holds media, leaves the library empty.
		if (data.cContentDetail != null) {
			mFolders.addAll(Arrays.asList(data.cContentDetail));
		}
		mAdapter = new VidListAdapter(this, mFolders, "0");
		// Dropping the browser adapter sends clicks and back presses to the library branches.
		mBrowser = null;
		setListAdapter(mAdapter);
	}

	/**
	 * Codec mode "1" is software; "0" (automatic) and "2" (hardware) start the platform player.
	 */
	Class<?> playerClass() {
		if (codecmode.equals("1")) {
			return bShader ? VitalView.class : VitalViewNormal.class;
		}
		return VitalSystemView.class;
	}

	void play(Class<?> player, String path, String name) {
		// The entry is added before the screen starts, named by the file's last path segment.
		addList.add(new PlayList(getResources().getDrawable(R.drawable.playicon), name));
		Intent intent = new Intent(this, player);
		intent.putExtra("playpath", path);
		intent.putExtra("filename", name);
		startActivity(intent);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (mBrowser != null) {
			File file = new File(mBrowseDir, mBrowser.getItem(position).mText);
			// The extension keeps its dot and is lower-cased, so "CLIP.AVI" gives ".avi"; a name
			// without a dot gives "".
			String ext = FileUtils.getExtension(file.getName()).toLowerCase();
			if (file.isDirectory()) {
				browse(file);
			} else if (ext.length() > 1 && (";" + MEDIA_EXT + ";").contains(";" + ext.substring(1) + ";")) {
				play(playerClass(), file.getPath(), file.getName());
			}
		} else if (mAdapter.mListMode == VidListAdapter.MOVIE_STATUS_FOLDER) {
			mAdapter.setShowListMode(VidListAdapter.MOVIE_STATUS_FILENAME, position);
			mAdapter.notifyDataSetChanged();
			loadThumbnails(mAdapter, mFolders.get(position), position);
		} else {
			// mCurDirPos is the folder that is open and position is the file's index within it.
			mAdapter.setShowListMode(VidListAdapter.MOVIE_STATUS_FILEPATH, position);
			ContentSearchDetail folder = mFolders.get(mAdapter.mCurDirPos);
			String name = folder.sFileName.get(position);
			play(playerClass(), folder.sFullPath + "/" + name, name);
		}
	}

	/**
	 * Fills the open folder's thumbnails from a background thread, one row at a time.
	 */
	void loadThumbnails(final VidListAdapter adapter, final ContentSearchDetail folder, final int dirPos) {
		new Thread() {
			public void run() {
				for (int i = 0; i < folder.nFileCount; i++) {
					final Bitmap bm = VitalUtility.GetImageDuration(folder.sFullPath + "/" + folder.sFileName.get(i)).bm;
					final int pos = i;
					// Files without a bitmap are skipped, so their rows keep whatever the adapter
					// shows by default.
					if (bm != null) {
						runOnUiThread(new Runnable() {
							public void run() {
								// Checked on the UI thread: if the user went back or opened
								// another folder meanwhile, pos would point at the wrong rows, so
								// the bitmap is dropped.
								if (adapter.mListMode != VidListAdapter.MOVIE_STATUS_FOLDER && adapter.mCurDirPos == dirPos) {
									adapter.UpdateItems(bm, pos);
								}
							}
						});
					}
				}
			}
		}.start();
	}

	void browse(File dir) {
		mBrowseDir = dir;
		// The scan runs on its own thread and its result reaches the UI only through
		// mBrowseHandler.
		new DirectoryScanner(dir, this, mBrowseHandler, mRoot).start();
	}

	/**
	 * Message 500 from DirectoryScanner: folders first, then files.
	 */
	final Handler mBrowseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 500) {
				DirectoryContents contents = (DirectoryContents) msg.obj;
				// A new list each time: folders first, then files, in the orders DirectoryScanner
				// gave.
				List<IconifiedText> rows = new ArrayList<IconifiedText>(contents.listDir);
				rows.addAll(contents.listFile);
				// simple_list_item_1 shows each row's toString.
				mBrowser = new ArrayAdapter<IconifiedText>(VitalActivity.this, android.R.layout.simple_list_item_1, rows);
				setListAdapter(mBrowser);
			}
		}
	};

	@Override
	public void onBackPressed() {
		if (mBrowser != null) {
			// Compared as path strings; at the root, back returns to the existing library adapter
			// without rescanning.
			if (mBrowseDir.getPath().equals(mRoot)) {
				mBrowser = null;
				setListAdapter(mAdapter);
			} else {
				browse(mBrowseDir.getParentFile());
			}
		} else if (mAdapter.mListMode != VidListAdapter.MOVIE_STATUS_FOLDER) {
			// From the file list, back returns to the folder list at position 0.
			mAdapter.setShowListMode(VidListAdapter.MOVIE_STATUS_FOLDER, 0);
			mAdapter.notifyDataSetChanged();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1, 2 and 3 are the cases in onOptionsItemSelected.
		menu.add(0, 1, 0, "Settings").setIcon(R.drawable.ic_menu_manage);
		menu.add(0, 2, 0, "Play list").setIcon(R.drawable.ic_menu_add);
		menu.add(0, 3, 0, "File browser").setIcon(R.drawable.ic_menu_info_details);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			startActivity(new Intent(this, VitalSettings.class));
			return true;
		case 2:
			new PlayListDialog(this).show();
			return true;
		case 3:
			browse(new File(mRoot));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
