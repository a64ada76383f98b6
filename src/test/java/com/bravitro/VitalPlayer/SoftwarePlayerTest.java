/*
 * Runs the two software-codec screens end to end from the main screen, checking the controls,
 * gestures, menus, dialogs and saved positions a user meets. play clears earlier screens, sets
 * codec mode "1" and the shader flag, reopens the main screen, clicks the folder row and then the
 * file row, starts the activity that click recorded and sizes its surface. Most tests loop over
 * SCREENS, so the same steps run once on each screen. The helpers read the seek bar and text
 * views, open the options menu through a RoboMenu, pick rows of the newest list dialog and feed
 * synthetic swipes. setUp writes clip.avi, clip.smi and song.wav into Movies before every test.
 */
package com.bravitro.VitalPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/**
 * VitalViewNormal and VitalView, each started from the main screen in software mode; a job that
 * both screens offer is checked on both.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwarePlayerTest {
	/**
	 * false plays on VitalViewNormal and true on VitalView; play stores the flag as
	 * pref_shader_key and uses it to pick the surface to size.
	 */
	static final boolean[] SCREENS = {false, true};
	File root;

	@After
	public void tearDown() {
		Device.leaveAll();
	}

	@Before
	public void setUp() throws Exception {
		root = Environment.getExternalStorageDirectory();
		MediaFiles.avi(new File(root, "Movies/clip.avi"), 16, 8, 300, 10, 8000);
		// Two classes, ENCC then FRCC, with cues at 0 and 20000 ms, written in UTF-8.
		MediaFiles.smi(new File(root, "Movies/clip.smi"), new String[] {"ENCC", "FRCC"}, new Object[][] {
				{0, "Hello", "Bonjour"}, {20000, "Bye", "Salut"}}, "UTF-8");
		// An audio-only file of 1200 ms; the tests that open row 1 rely on it ending quickly and
		// on it having no video.
		MediaFiles.wav(new File(root, "Movies/song.wav"), 8000, 1, 1200);
	}

	/** Plays row `file` of the Movies folder (clip.avi, clip.smi, song.wav) on the chosen screen. */
	static ActivityController<Activity> play(String folder, int file, boolean shader) throws Exception {
		// Clearing earlier screens first lets one test call play several times.
		Device.leaveAll();
		VitalActivity main = MainScreenTest.launch().get();
		// A level of 80 is what the batlevel view must then show as 80%.
		Device.battery(main, 80);
		// Codec mode "1" sends file rows to the software screens; readSettings runs again because
		// the preferences change after the main screen was created.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("pref_codec_mode_key", "1")
				.putBoolean("pref_shader_key", shader).commit();
		main.readSettings();
		ListView list = main.getListView();
		// The folder is found by its row text rather than by index, so its position in the list
		// does not matter; the click opens it, and the next click, on row file, starts playback.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (MainScreenTest.rowText(list, i).equals(folder))
				shadowOf(list).performItemClick(i);
		shadowOf(list).performItemClick(file);
		// The click only records an intent, so Device.start builds the player activity from it,
		// and the surface that matches shader is then sized to 640 by 360.
		ActivityController<Activity> player = Device.start(shadowOf(main).getNextStartedActivity());
		Device.surface((SurfaceView) player.get().findViewById(shader ? R.id.mainview_shader : R.id.mainview_normal), 640, 360);
		return player;
	}

	static Activity playClip(boolean shader) throws Exception {
		Activity player = play("Movies", 0, shader).get();
		playing(player);
		return player;
	}

	/** Waits until the screen shows a position from the player. */
	static void playing(Activity player) throws Exception {
		// The seek bar stays at 0 until the player reports a position, so any positive progress
		// means playback has started.
		Device.until("a position", () -> progress(player) > 0);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int progress(Activity activity) {
		return ((SeekBar) activity.findViewById(R.id.progress1)).getProgress();
	}

	static VPPlayer player(Activity activity, boolean shader) {
		return activity.findViewById(shader ? R.id.mainview_shader : R.id.mainview_normal);
	}

	static void menu(Activity activity, int item) {
		// A fresh RoboMenu is filled on each call, and item is the index of the entry to click, so
		// 0 opens the first entry.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.getItem(item)).click();
	}

	/** Picks row `row` of the list dialog the screen shows last. */
	static void pickRow(int row) {
		// The newest dialog must hold a ListView with id FuncList; each test opens it with menu
		// just before.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.FuncList);
		shadowOf(list).performItemClick(row);
	}

	static void swipe(Activity activity, float x1, float y1, float x2, float y2) {
		// Sends a down, eight moves in equal steps 10 ms apart and an up at 100 ms, all sharing
		// one down time, straight to onTouchEvent; for x from 220 to 120 the moves land at 207.5,
		// 195, and so on down to 120.
		long t = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 8; i++)
			activity.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	static void assertNear(int expected, int actual) {
		// Passes when actual is at least expected and less than expected + 3000: assertNear(15000,
		// 17000) passes, while 14900 and 18000 fail.
		assertTrue("expected about " + expected + " but was " + actual, actual >= expected && actual < expected + 3000);
	}

	@Test
	public void playsWithTimesSubtitleBatteryAndClock() throws Exception {
		for (boolean shader : SCREENS) {
			Activity player = playClip(shader);
			// 300 frames at 10 per second give a 30000 ms bar and a total time of 0:30.
			assertEquals(30000, ((SeekBar) player.findViewById(R.id.progress1)).getMax());
			assertEquals("0:30", text(player, R.id.totaltime));
			assertTrue(progress(player) > 0);
			// The current time must equal makeTimeString of the whole seconds on the bar, so both
			// views show the same position.
			assertEquals(text(player, R.id.currenttime), VitalViewNormal.makeTimeString(progress(player) / 1000));
			// Hello is the 0 ms cue of the first language.
			assertEquals("Hello", text(player, R.id.subtitle));
			assertEquals("80%", text(player, R.id.batlevel));
			// The clock shows two digits, a dash and two digits, then a time down to the second.
			assertTrue(text(player, R.id.clock).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		}
	}

	@Test
	public void endOfMediaClosesTheScreen() throws Exception {
		for (boolean shader : SCREENS) {
			// Row 1 is the 1200 ms song, so waiting for the activity to finish checks that the end
			// of the media closes the screen.
			Activity player = play("Movies", 1, shader).get();
			Device.until("the end", () -> player.isFinishing());
		}
	}

	@Test
	public void unreadableFileIsRefused() throws Exception {
		new File(root, "Broken").mkdirs();
		// Plain text under a media extension makes each screen toast and then finish instead of
		// playing.
		new java.io.FileOutputStream(new File(root, "Broken/bad.avi")).write("no media here".getBytes());
		for (boolean shader : SCREENS) {
			Activity player = play("Broken", 0, shader).get();
			assertEquals("Invalid file !!", ShadowToast.getTextOfLatestToast());
			assertTrue(player.isFinishing());
		}
	}

	@Test
	public void pauseResumesByButtonAndOnReturn() throws Exception {
		for (boolean shader : SCREENS) {
			ActivityController<Activity> controller = play("Movies", 0, shader);
			Activity player = controller.get();
			playing(player);
			player.findViewById(R.id.pause).performClick();
			// mPlayStatus reads 2 while paused and 1 while playing.
			assertEquals(2, player(player, shader).mPlayStatus);
			int paused = Device.steady("the paused position", () -> progress(player));
			assertEquals(paused, progress(player));
			player.findViewById(R.id.pause).performClick();
			assertEquals(1, player(player, shader).mPlayStatus);

			// Pausing the activity itself pauses playback and releases the wake lock; resuming
			// brings both back, and the position then moves past the paused one.
			controller.pause();
			assertEquals(2, player(player, shader).mPlayStatus);
			assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
			controller.resume();
			assertEquals(1, player(player, shader).mPlayStatus);
			assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
			Device.until("a later position", () -> progress(player) > paused);
		}
	}

	@Test
	public void seekByButtonsBarAndSwipe() throws Exception {
		for (boolean shader : SCREENS) {
			Activity player = playClip(shader);
			SeekBar bar = player.findViewById(R.id.progress1);
			SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
			drag.onStartTrackingTouch(bar);
			// The listener is called around setProgress the way a user's drag would call it, so
			// the seek takes effect on stop tracking and lands within 3 s after 15000.
			bar.setProgress(15000);
			drag.onStopTrackingTouch(bar);
			Device.until("a position past the drag", () -> progress(player) > 15000);
			assertNear(15000, progress(player));

			// forward adds 10 s, taking about 15 s to about 25 s; rewind brings it back to about
			// 15 s.
			player.findViewById(R.id.forward).performClick();
			Device.until("a position past 25 s", () -> progress(player) >= 25000);
			assertNear(25000, progress(player));
			player.findViewById(R.id.rewind).performClick();
			Device.until("a position before 25 s", () -> progress(player) < 25000);
			assertNear(15000, progress(player));

			// 100 px to the left, in the middle of the screen: 7 s back
			swipe(player, 220, 150, 120, 150);
			Device.until("a position before 15 s", () -> progress(player) < 15000);
			// From about 15 s, going 7 s back lands near 8000 ms.
			assertNear(8000, progress(player));
			assertTrue(progress(player) < 15000);
		}
	}

	@Test
	public void speedAspectMirrorAndLockButtons() throws Exception {
		for (boolean shader : SCREENS) {
			Activity player = playClip(shader);
			// Each speed step is 0.1x: one step up gives 1.1x, and two steps down then give 0.9x;
			// brlevel shows the latest change.
			player.findViewById(R.id.speed_up).performClick();
			assertEquals("Speed 1.1x", text(player, R.id.brlevel));
			player.findViewById(R.id.speed_down).performClick();
			player.findViewById(R.id.speed_down).performClick();
			assertEquals("Speed 0.9x", text(player, R.id.brlevel));

			// video_ratio cycles through these modes in this order and, after Normal screen, wraps
			// round to Full screen.
			String[] ratios = {"Full screen", "16:9", "4:3", "Normal screen", "Full screen"};
			for (String ratio : ratios) {
				player.findViewById(R.id.video_ratio).performClick();
				assertEquals(ratio, text(player, R.id.brlevel));
			}

			Button lock = player.findViewById(R.id.lock_btn);
			lock.performClick();
			// The lock hides the btnly01 layout.
			assertEquals(View.INVISIBLE, player.findViewById(R.id.btnly01).getVisibility());
			Device.idle();
			// While the lock is on, onKeyDown with MENU must return true, reporting the key as
			// handled.
			assertFalse(player.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, null) == false);
			lock.performClick();
			assertEquals(View.VISIBLE, player.findViewById(R.id.btnly01).getVisibility());
		}
		// Mirror is checked on VitalView alone: one click flips the surface to a scaleX of -1, and
		// a second click restores 1.
		VitalView shaderPlayer = (VitalView) playClip(true);
		shaderPlayer.findViewById(R.id.mirror).performClick();
		assertEquals("Mirror on", text(shaderPlayer, R.id.brlevel));
		assertEquals(-1f, player(shaderPlayer, true).getScaleX(), 0f);
		shaderPlayer.findViewById(R.id.mirror).performClick();
		assertEquals("Mirror off", text(shaderPlayer, R.id.brlevel));
		assertEquals(1f, player(shaderPlayer, true).getScaleX(), 0f);
	}

	@Test
	public void longPressLocksTheControls() throws Exception {
		{
			// Only VitalViewNormal is checked here; the activity itself is the gesture listener,
			// and the long press is sent with a null event.
			Activity player = playClip(false);
			((android.view.GestureDetector.OnGestureListener) player).onLongPress(null);
			// A long press disables controls such as pause and shows a toast that starts with
			// Screen Lock; a second long press enables them again.
			assertFalse(player.findViewById(R.id.pause).isEnabled());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Screen Lock"));
			((android.view.GestureDetector.OnGestureListener) player).onLongPress(null);
			assertTrue(player.findViewById(R.id.pause).isEnabled());
		}
	}

	@Test
	public void screenCaptureWritesAJpegOfTheFrame() throws Exception {
		// Captures go to /sdcard/ScreenCapture; the names found before each run are remembered, so
		// only the new JPEG is checked and then deleted.
		File dir = new File("/sdcard/ScreenCapture");
		for (boolean shader : SCREENS) {
			Set<String> before = new HashSet<String>(dir.exists() ? Arrays.asList(dir.list()) : Arrays.<String>asList());
			Activity player = playClip(shader);
			player.findViewById(R.id.screenshot).performClick();
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Screen Captured!!"));
			for (String name : dir.list()) {
				if (!before.contains(name)) {
					File jpeg = new File(dir, name);
					// The capture has the video's own 16 px width, not the width of the 640 px
					// surface.
					assertEquals(16, android.graphics.BitmapFactory.decodeFile(jpeg.getPath()).getWidth());
					jpeg.delete();
				}
			}
			Activity song = play("Movies", 1, shader).get();
			playing(song);
			// On the audio-only row, menu entry 2 refuses to capture and shows this toast instead.
			menu(song, 2);
			assertEquals("Not Video File ", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void playSettingsDialogsApplyAndSave() throws Exception {
		for (boolean shader : SCREENS) {
			Activity player = playClip(shader);
			// Play settings sit at menu entry 0; its row 0, item 1, is stored as scrcolorid 1 in
			// the scrcolortype preferences.
			menu(player, 0);
			pickRow(0);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			assertEquals(1, player.getSharedPreferences("scrcolortype", 0).getInt("scrcolorid", 0));

			menu(player, 0);
			// Row 1, item 1, changes the rewind step: after a drag to 20 s, a single rewind lands
			// within 3 s of 0 instead of near 10 s.
			pickRow(1);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			SeekBar bar = player.findViewById(R.id.progress1);
			SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
			drag.onStartTrackingTouch(bar);
			bar.setProgress(20000);
			drag.onStopTrackingTouch(bar);
			player.findViewById(R.id.rewind).performClick();
			Device.until("a position before 20 s", () -> progress(player) < 20000);
			assertNear(0, progress(player));

			menu(player, 0);
			pickRow(2);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			// Row 2, item 0, requests landscape orientation.
			assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

			TextView subtitle = player.findViewById(R.id.subtitle);
			menu(player, 0);
			pickRow(3);
			// Rows 3, 4 and 5 set the subtitle style, colour and size: italic, yellow and 15 sp,
			// with size and colour saved as default preferences "3" and "1".
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			assertEquals(Typeface.ITALIC, subtitle.getTypeface().getStyle() & Typeface.ITALIC);
			menu(player, 0);
			pickRow(4);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			assertEquals(android.graphics.Color.YELLOW, subtitle.getCurrentTextColor());
			menu(player, 0);
			pickRow(5);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
			// getTextSize is in pixels, so dividing it by scaledDensity gives sp.
			assertEquals(15f, subtitle.getTextSize() / player.getResources().getDisplayMetrics().scaledDensity, 0.01f);
			assertEquals("3", PreferenceManager.getDefaultSharedPreferences(player).getString("pref_font_size_key", ""));
			assertEquals("1", PreferenceManager.getDefaultSharedPreferences(player).getString("pref_font_color_key", ""));

			menu(player, 0);
			pickRow(6);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			// Row 6, item 1, picks the second language, so the 0 ms cue turns into Bonjour.
			Device.until("the second language", () -> text(player, R.id.subtitle).equals("Bonjour"));
		}
	}

	@Test
	public void playInfoShowsTheFilesFigures() throws Exception {
		for (boolean shader : SCREENS) {
			Activity player = playClip(shader);
			// Menu entry 1 pauses playback, status 2, while the info dialog is open; confirming it
			// resumes playback, status 1.
			menu(player, 1);
			assertEquals(2, player(player, shader).mPlayStatus);
			Dialog info = ShadowDialog.getLatestDialog();
			String text = ((TextView) info.findViewById(R.id.VideoInfoList)).getText().toString();
			// The dialog lists the generated clip's figures: 16 by 8, 10 fps, pcm_s16le audio and
			// 8000 as AudioBitrate.
			assertTrue(text, text.contains("Width : 16 Height : 8") && text.contains("FPS : 10.0")
					&& text.contains("Audio Codec : pcm_s16le") && text.contains("AudioBitrate : 8000"));
			info.findViewById(R.id.dlgconfirm).performClick();
			assertEquals(1, player(player, shader).mPlayStatus);
		}
	}

	@Test
	public void functionsAndGestures() throws Exception {
		for (boolean shader : SCREENS) {
			Activity player = playClip(shader);
			int width = player.getResources().getDisplayMetrics().widthPixels;
			int height = player.getResources().getDisplayMetrics().heightPixels;
			AudioManager audio = (AudioManager) player.getSystemService(Activity.AUDIO_SERVICE);
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
			// An upward swipe along the left edge raises the music volume above 3, while one along
			// the right edge changes the player's own brightness.
			swipe(player, 20, height - 120, 20, 20);
			assertTrue(text(player, R.id.brlevel).startsWith("Volume "));
			assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 3);

			swipe(player, width - 20, height - 120, width - 20, 20);
			assertTrue(text(player, R.id.brlevel), text(player, R.id.brlevel).startsWith("Player brightness "));

			// Functions are menu entry 3; row 0 turns the right-edge swipe into window brightness,
			// so swiping down changes screenBrightness.
			menu(player, 3);
			pickRow(0);
			float before = player.getWindow().getAttributes().screenBrightness;
			swipe(player, width - 20, 20, width - 20, height - 120);
			assertTrue(text(player, R.id.brlevel).startsWith("Brightness "));
			assertNotEquals(before, player.getWindow().getAttributes().screenBrightness, 0f);

			// Row 2 turns the upward right-edge swipe into a subtitle delay: it shows 500 msec and
			// sets the static mSubDelay of the class that is playing.
			menu(player, 3);
			pickRow(2);
			swipe(player, width - 20, height - 120, width - 20, 20);
			assertEquals("500 msec", text(player, R.id.brlevel));
			assertEquals(500, shader ? VitalView.mSubDelay : VitalViewNormal.mSubDelay);
		}
	}

	@Test
	public void codecChangeHandsTheFileAndPositionOver() throws Exception {
		for (boolean shader : SCREENS) {
			Activity player = playClip(shader);
			// Item 1 of the codec choice hands off to VitalSystemView with the clip as playpath,
			// saves a LastPosition above 0 in resumeset and finishes the current screen.
			player.findViewById(R.id.sw_codec_btn).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			Device.idle();
			Intent next = shadowOf(player).getNextStartedActivity();
			assertEquals(VitalSystemView.class.getName(), next.getComponent().getClassName());
			assertEquals(new File(root, "Movies/clip.avi").getPath(), next.getStringExtra("playpath"));
			assertTrue(Integer.parseInt(VitalActivity.resumeset.getString("LastPosition", "0")) > 0);
			assertTrue(player.isFinishing());
		}
	}

	@Test
	public void anotherFileStartsAtItsBeginning() throws Exception {
		// tone.wav becomes row 2 after clip.avi and song.wav; although the clip had moved past 10
		// s, the new file starts within 3 s of 0.
		MediaFiles.wav(new File(root, "Movies/tone.wav"), 8000, 1, 5000);
		ActivityController<Activity> clip = play("Movies", 0, false);
		playing(clip.get());
		clip.get().findViewById(R.id.forward).performClick();
		Device.until("a position past 10 s", () -> progress(clip.get()) >= 10000);
		Activity tone = play("Movies", 2, false).get();
		playing(tone);
		assertNear(0, progress(tone));
	}

	@Test
	public void leavingSavesThePositionAndTheNextStartResumes() throws Exception {
		String path = new File(root, "Movies/clip.avi").getPath();
		for (boolean shader : SCREENS) {
			// The thread set taken before play is handed to Device.ended after destroy, so the
			// check only covers threads that this screen started.
			Set<Thread> before = Device.threads();
			ActivityController<Activity> controller = play("Movies", 0, shader);
			playing(controller.get());
			controller.get().findViewById(R.id.forward).performClick();
			Device.until("a position past 10 s", () -> progress(controller.get()) >= 10000);
			controller.pause().stop().destroy();
			Device.ended(before);
			// Leaving saves LastPosition near 10 s and LastFilename in resumeset; on the shader
			// screen the test also expects the same position stored under the file's path as key.
			int saved = Integer.parseInt(VitalActivity.resumeset.getString("LastPosition", "0"));
			assertNear(10000, saved);
			assertEquals(path, VitalActivity.resumeset.getString("LastFilename", null));
			if (shader)
				assertEquals(Integer.toString(saved), VitalActivity.resumeset.getString(path, null));

			// Playing the same clip again must start near the saved position.
			Activity again = playClip(shader);
			assertNear(saved, progress(again));
		}
	}
}
