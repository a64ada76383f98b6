/*
 * Tests VitalActivity under Robolectric, launched each time as the launcher or a VIEW intent
 * launches it. setUp writes the external storage that every test reads: Movies holds an AVI and a
 * WAV, and Music holds a WAV and a text file. The tests click rows and menu items, then check the
 * rows shown, the intents started and the shared statics. Work done on background threads is
 * awaited by idling the main looper through Device.until until the expected rows or bitmaps
 * appear.
 */
package com.bravitro.VitalPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's jobs, each from VitalActivity started as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	File root;

	@Before
	public void setUp() throws Exception {
		root = Environment.getExternalStorageDirectory();
		// Statics outlive a single test, so the play list is emptied before each one.
		VitalActivity.addList.clear();
		// An 8×6 clip of 20 frames at 10 fps with no audio, so it lasts 2000 ms; its width of 8 is
		// what the thumbnail check expects.
		MediaFiles.avi(new File(root, "Movies/clip.avi"), 8, 6, 20, 10, 0);
		// 8000 Hz mono for 1000 ms: 16000 bytes of PCM.
		MediaFiles.wav(new File(root, "Movies/song.wav"), 8000, 1, 1000);
		MediaFiles.wav(new File(root, "Music/tune.wav"), 8000, 1, 1000);
		// A non-media file in Music; the browser test expects it not to be listed.
		new File(root, "Music/readme.txt").createNewFile();
	}

	static ActivityController<VitalActivity> launch(Intent intent) {
		return Robolectric.buildActivity(VitalActivity.class, intent).setup();
	}

	static ActivityController<VitalActivity> launch() {
		// A launcher intent carries no data, so onCreate shows the library and plays nothing.
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	static String rowText(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		TextView title = row.findViewById(R.id.content_title);
		// Library rows carry a content_title view, while browser rows are plain TextViews from
		// simple_list_item_1.
		return title != null ? title.getText().toString() : ((TextView) row).getText().toString();
	}

	/** Lets the main looper run the posts of background threads until the list shows another adapter. */
	static void untilNewRows(ListView list) throws Exception {
		// Compared by identity: the browse handler sets a fresh adapter for every result, so any
		// other adapter means the scan has finished.
		ListAdapter before = list.getAdapter();
		Device.until("new rows", () -> list.getAdapter() != before);
	}

	@Test
	public void libraryListsTheMediaFolders() {
		ListView list = launch().get().getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Movies", rowText(list, 0));
		assertEquals("Music", rowText(list, 1));
	}

	@Test
	public void emptyStorageGivesAnEmptyLibrary() {
		// Only the files are deleted; the empty folders stay, and the library must not list them.
		for (String dir : new String[] {"Movies", "Music"})
			for (File f : new File(root, dir).listFiles())
				f.delete();
		assertEquals(0, launch().get().getListView().getAdapter().getCount());
	}

	@Test
	public void folderOpensItsFilesWithThumbnailsAndBackReturns() throws Exception {
		VitalActivity activity = launch().get();
		ListView list = activity.getListView();
		shadowOf(list).performItemClick(0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("clip.avi", rowText(list, 0));
		assertEquals("song.wav", rowText(list, 1));
		// Thumbnails arrive from a background thread, so the looper is idled until row 0 shows a
		// bitmap 8 wide.
		Device.until("the thumbnail", () -> thumbnail(list) != null && thumbnail(list).getWidth() == 8);
		assertEquals(8, thumbnail(list).getWidth());

		// Back from the file list must restore the folder list.
		activity.onBackPressed();
		assertEquals("Movies", rowText(list, 0));
		assertEquals(2, list.getAdapter().getCount());
	}

	static Bitmap thumbnail(ListView list) {
		ImageView thumb = list.getAdapter().getView(0, null, list).findViewById(R.id.movie_thumb);
		// null while the row has no bitmap thumbnail yet.
		return thumb.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) thumb.getDrawable()).getBitmap() : null;
	}

	@Test
	public void lastSeenFileIsHighlightedAfterARestart() {
		VitalActivity activity = launch().get();
		ListView list = activity.getListView();
		// Opens Movies, then plays song.wav, which records the last seen folder and file before
		// the restart.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		activity.finish();

		ListView again = launch().get().getListView();
		TextView folder = again.getAdapter().getView(0, null, again).findViewById(R.id.content_title);
		// The remembered folder's row, and after opening it the remembered file's row, must show
		// this text colour.
		assertEquals(0xFF0091FC, folder.getCurrentTextColor());
		shadowOf(again).performItemClick(0);
		TextView file = again.getAdapter().getView(1, null, again).findViewById(R.id.content_title);
		assertEquals(0xFF0091FC, file.getCurrentTextColor());
	}

	static Intent playFirstFile(String codecMode, boolean shader) {
		VitalActivity activity = launch().get();
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("pref_codec_mode_key", codecMode).putBoolean("pref_shader_key", shader).commit();
		// onCreate already read the settings, so they are read again after the write to take
		// effect.
		activity.readSettings();
		ListView list = activity.getListView();
		shadowOf(list).performItemClick(0);
		// The first click opens Movies, the second plays its first file, clip.avi.
		shadowOf(list).performItemClick(0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void codecModeChoosesThePlayer() {
		String path = new File(root, "Movies/clip.avi").getPath();
		Intent software = playFirstFile("1", false);
		assertEquals(VitalViewNormal.class.getName(), software.getComponent().getClassName());
		assertEquals(path, software.getStringExtra("playpath"));
		assertEquals("clip.avi", software.getStringExtra("filename"));
		assertEquals(VitalView.class.getName(), playFirstFile("1", true).getComponent().getClassName());
		assertEquals(VitalSystemView.class.getName(), playFirstFile("0", true).getComponent().getClassName());
		assertEquals(VitalSystemView.class.getName(), playFirstFile("2", false).getComponent().getClassName());
		// The four calls each add an entry, and the first one is clip.avi.
		assertEquals("clip.avi", VitalActivity.addList.get(0).getName());
	}

	@Test
	public void settingsHoldEveryKeyAndApplyOnReturn() {
		ActivityController<VitalActivity> main = launch();
		// Item 1 is Settings.
		shadowOf(main.get()).clickMenuItem(1);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		VitalSettings settings = Robolectric.buildActivity(VitalSettings.class, intent).setup().get();
		for (String key : new String[] {"pref_codec_mode_key", "pref_shader_key", "pref_hidden_file_key",
				"pref_media_only_key", "pref_video_mode_key", "pref_seek_interval_key", "pref_seekbar_key",
				"pref_set_gray_scale_key", "pref_auto_rotation_key", "pref_font_hide_key", "pref_font_size_key",
				"pref_font_color_key", "pref_font_type_key", "pref_sub_type_key", "pref_char_encode_key"})
			assertNotNull(key, settings.findPreference(key));

		// Written as the settings screen would store the user's choices.
		PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("pref_codec_mode_key", "1")
				.putBoolean("pref_shader_key", true).putBoolean("pref_hidden_file_key", true).commit();
		new File(root, "Clips").mkdirs();
		// Only folders are made, no file, so the rescan must still find two media folders.
		new File(root, "Clips/new.mp4").getParentFile().mkdirs();
		// onResume rereads settings only when VitalSettings.mediafile is set, so the asserts below
		// need this back key to have set it.
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.pause().resume();
		assertEquals("1", VitalActivity.codecmode);
		assertTrue(VitalActivity.bShader);
		assertTrue(VitalActivity.bhiddenfile);
		assertFalse(VitalSettings.mediafile);
		assertEquals(2, main.get().getListView().getAdapter().getCount());
	}

	@Test
	public void fileBrowserEntersAFolderPlaysAndGoesBack() throws Exception {
		VitalActivity.resumeset = null;
		VitalActivity activity = launch().get();
		String tune = new File(root, "Music/tune.wav").getPath();
		// 65000 ms is 1:05, which Music's row must show as its resume time.
		VitalActivity.editor.putString(tune, "65000").commit();
		ListView list = activity.getListView();
		// Item 3 opens the browser at the storage root; its rows come from a scanner thread.
		shadowOf(activity).clickMenuItem(3);
		untilNewRows(list);
		assertEquals("Movies", rowText(list, 0));
		assertEquals("Music", rowText(list, 1));

		shadowOf(list).performItemClick(1);
		untilNewRows(list);
		ListAdapter rows = list.getAdapter();
		// Only tune.wav is listed; readme.txt is left out.
		assertEquals(1, rows.getCount());
		assertTrue(rowText(list, 0), rowText(list, 0).startsWith("tune.wav") && rowText(list, 0).contains("[1:05/"));

		shadowOf(list).performItemClick(0);
		assertEquals(tune, shadowOf(activity).getNextStartedActivity().getStringExtra("playpath"));

		// The first back rescans the root and waits for its rows; at the root, the second back
		// restores the library adapter at once.
		activity.onBackPressed();
		untilNewRows(list);
		assertEquals("Movies", rowText(list, 0));
		activity.onBackPressed();
		assertEquals(VidListAdapter.class, list.getAdapter().getClass());
	}

	@Test
	public void playListDeletesTheCheckedRows() {
		VitalActivity activity = launch().get();
		ListView list = activity.getListView();
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(0);
		// The play list now holds clip.avi, then song.wav.
		shadowOf(list).performItemClick(1);
		shadowOf(activity).clickMenuItem(2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView rows = dialog.findViewById(R.id.PlayList);
		// The test finds row 0's checkbox by id 0 and row 1's by id 1.
		CheckBox second = rows.getAdapter().getView(1, null, rows).findViewById(1);
		// Toggled 101 times, ending unchecked, so only row 0 is checked when Delete runs.
		for (int i = 0; i <= 100; i++) {
			second.setChecked(true);
			second.setChecked(false);
		}
		((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(0)).setChecked(true);
		dialog.findViewById(R.id.del).performClick();
		assertEquals(1, VitalActivity.addList.size());
		assertEquals("song.wav", VitalActivity.addList.get(0).getName());
		assertEquals(1, rows.getAdapter().getCount());
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void mimeTypeOfARegisteredExtensionIsFound() {
		MimeTypes types = new MimeTypes();
		// Registered with an upper-case extension and looked up through a lower-case name, so the
		// lookup must ignore case.
		types.put("video/x-vital", ".VTL");
		assertEquals("video/x-vital", types.getMimeType("clip.vtl"));
	}

	@Test
	public void viewIntentPlaysAStreamOrAFile() {
		// An rtsp URI must go to the platform player with the whole URI as its path and set both
		// stream flags.
		VitalActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("rtsp://example.invalid/live.sdp"))).get();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(VitalSystemView.class.getName(), started.getComponent().getClassName());
		assertEquals("rtsp://example.invalid/live.sdp", started.getStringExtra("playpath"));
		assertTrue(VitalActivity.mStream && VitalActivity.mRtsp);

		File clip = new File(root, "Movies/clip.avi");
		// A file URI plays its local path with the default codec mode, clears mStream and is kept
		// in mURI.
		activity = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(clip))).get();
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(clip.getPath(), started.getStringExtra("playpath"));
		assertFalse(VitalActivity.mStream);
		assertEquals(Uri.fromFile(clip), VitalActivity.mURI);
	}
}
