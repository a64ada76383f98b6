/*
 * Runs VitalSystemView, the screen that plays through the platform player, started from the main
 * screen in codec mode "0" or "2". start stores the mode and tells Device whether the platform
 * player should know the file or refuse it. It then clicks the Movies row and the file row, starts
 * the activity that was recorded, sizes its surface and, for a known file, marks it prepared. Time
 * only moves when run idles the main looper; run then waits until the seek bar sits between the
 * player's position at that moment and its current one, so every position check comes after a run.
 * Device.lastPlayer is read directly for playing state and position.
 */
package com.bravitro.VitalPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * VitalSystemView, started from the main screen in codec mode "0" or "2", on the platform
 * player that the device provides.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemPlayerTest {
	File root;
	/**
	 * The AVI written in setUp; the tests hand it to start and compare its path with what the
	 * screen saves.
	 */
	File clip;

	@After
	public void tearDown() {
		Device.leaveAll();
	}

	@Before
	public void setUp() throws Exception {
		root = Environment.getExternalStorageDirectory();
		clip = MediaFiles.avi(new File(root, "Movies/clip.avi"), 16, 8, 300, 10, 8000);
		// One language, with cues at 0 and 5000 ms, written in MS949.
		MediaFiles.smi(new File(root, "Movies/clip.smi"), new String[] {"ENCC"}, new Object[][] {
				{0, "Hello"}, {5000, "Bye"}}, "MS949");
	}

	/** Plays clip.avi in the codec mode given; known: the platform player can read it. */
	ActivityController<VitalSystemView> start(String mode, boolean known) throws Exception {
		return start(mode, clip, 0, known);
	}

	/** Plays file, row `row` of the Movies folder, in the codec mode given. */
	ActivityController<VitalSystemView> start(String mode, File file, int row, boolean known) throws Exception {
		VitalActivity main = MainScreenTest.launch().get();
		Device.battery(main, 50);
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("pref_codec_mode_key", mode).commit();
		main.readSettings();
		// A known path is registered so the platform player can open it, while a refused one makes
		// it fail; this is how the refusal branch of each mode is reached.
		if (known)
			Device.mediaInfo(file.getPath());
		else
			Device.refuse(file.getPath());
		ListView list = main.getListView();
		// Row 0 is the Movies folder, the only folder setUp creates; row is the file inside it.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(row);
		ActivityController<VitalSystemView> controller = Device.start(shadowOf(main).getNextStartedActivity());
		Device.surface((SurfaceView) controller.get().findViewById(R.id.mainview), 640, 360);
		// For a known file the prepared step comes only after the surface has been sized.
		if (known)
			Device.prepared(file.getPath());
		return controller;
	}

	VitalSystemView play() throws Exception {
		return start("2", true).get();
	}

	/**
	 * Lets the platform player run for millis, and waits until the screen shows where it is. Each
	 * frame the screen draws moves the device's clock on a little, so a position the player has
	 * reached since then counts too.
	 */
	static void run(VitalSystemView player, long millis) throws Exception {
		// idleFor moves the main looper's clock on by millis and runs whatever falls due; now is
		// the player's position just after that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		int now = Device.lastPlayer.getCurrentPosition();
		// The bar must lie between now and the player's current position: with now at 1000, a bar
		// at 1000 or a little above passes, while 900 keeps the wait going.
		Device.until("the screen to show " + now,
				() -> progress(player) >= now && progress(player) <= Device.lastPlayer.getCurrentPosition());
	}

	static int progress(VitalSystemView player) {
		return ((SeekBar) player.findViewById(R.id.progress1)).getProgress();
	}

	static void assertNear(int expected, int actual) {
		// A narrower window than in SoftwarePlayerTest: actual from expected up to 1499 above it.
		assertTrue("expected about " + expected + " but was " + actual, actual >= expected && actual < expected + 1500);
	}

	@Test
	public void playsWithTimesSubtitlesBatteryAndClock() throws Exception {
		VitalSystemView player = play();
		SeekBar bar = player.findViewById(R.id.progress1);
		// 300 frames at 10 per second give a 30000 ms bar and a total time of 0:30.
		assertEquals(30000, bar.getMax());
		assertEquals("0:30", SoftwarePlayerTest.text(player, R.id.totaltime));
		run(player, 1000);
		// After 1 s the 0 ms cue is shown; 5 s later the bar is near 6000, the time reads 0:06,
		// and the 5000 ms cue has taken over.
		assertEquals("Hello", SoftwarePlayerTest.text(player, R.id.subtitle));
		run(player, 5000);
		assertNear(6000, bar.getProgress());
		assertEquals("0:06", SoftwarePlayerTest.text(player, R.id.currenttime));
		assertEquals("Bye", SoftwarePlayerTest.text(player, R.id.subtitle));
		assertEquals("50%", SoftwarePlayerTest.text(player, R.id.batlevel));
		assertTrue(SoftwarePlayerTest.text(player, R.id.clock).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void streamIsHandedToThePlayerAsItsUri() throws Exception {
		String url = "http://example.invalid/movie.mp4";
		Device.mediaInfo(url, 60000);
		Device.battery(RuntimeEnvironment.getApplication(), 50);
		// The main screen is launched with a VIEW intent for the URL instead of a file click, and
		// the activity it starts must hand that URL unchanged to the platform player as its data
		// source.
		VitalActivity main = MainScreenTest.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url))).get();
		ActivityController<VitalSystemView> controller = Device.start(shadowOf(main).getNextStartedActivity());
		Device.surface((SurfaceView) controller.get().findViewById(R.id.mainview), 640, 360);
		assertEquals(DataSource.toDataSource(url), shadowOf(Device.lastPlayer).getDataSource());
	}

	@Test
	public void unplayableFileGoesToSoftwareInModeZeroAndClosesInModeTwo() throws Exception {
		// When the platform player refuses the file, mode "0" starts VitalViewNormal with the same
		// playpath and finishes.
		VitalSystemView automatic = start("0", false).get();
		Intent software = shadowOf(automatic).getNextStartedActivity();
		assertEquals(VitalViewNormal.class.getName(), software.getComponent().getClassName());
		assertEquals(clip.getPath(), software.getStringExtra("playpath"));
		assertTrue(automatic.isFinishing());

		// Mode "2" only shows a toast and finishes, with no software screen started.
		VitalSystemView hardware = start("2", false).get();
		assertEquals("Can't be played !!", ShadowToast.getTextOfLatestToast());
		assertTrue(hardware.isFinishing());
	}

	@Test
	public void pauseResumesByButtonAndOnReturn() throws Exception {
		ActivityController<VitalSystemView> controller = start("2", true);
		VitalSystemView player = controller.get();
		run(player, 2000);
		// After 2 s the pause button stops the platform player; running 2 s more leaves the bar
		// near 2000, and a second click plays again.
		player.findViewById(R.id.pause).performClick();
		assertFalse(Device.lastPlayer.isPlaying());
		run(player, 2000);
		assertNear(2000, progress(player));
		player.findViewById(R.id.pause).performClick();
		assertTrue(Device.lastPlayer.isPlaying());

		controller.pause();
		// Pausing the activity saves a LastPosition of at least 2000 and releases the wake lock.
		assertTrue(Integer.parseInt(VitalActivity.resumeset.getString("LastPosition", "0")) >= 2000);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// After the resume the test sizes the surface and marks the clip prepared once more before
		// checking that playback carries on.
		Device.surface((SurfaceView) player.findViewById(R.id.mainview), 640, 360);
		Device.prepared(clip.getPath());
		run(player, 1000);
		assertTrue(Device.lastPlayer.isPlaying());
		assertTrue(progress(player) > 0);
	}

	@Test
	public void seekByButtonsBarAndSwipe() throws Exception {
		VitalSystemView player = play();
		run(player, 1000);
		// forward from about 1 s, plus a 0.5 s run, gives about 11 s; rewind then gives about 1.5
		// s.
		player.findViewById(R.id.forward).performClick();
		run(player, 500);
		assertNear(11000, progress(player));
		player.findViewById(R.id.rewind).performClick();
		run(player, 500);
		assertNear(1500, progress(player));

		SeekBar bar = player.findViewById(R.id.progress1);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		// A drag to 20 s lands near 20000, and the 7 s swipe back plus a 0.5 s run gives about
		// 13.5 s.
		drag.onStartTrackingTouch(bar);
		bar.setProgress(20000);
		drag.onStopTrackingTouch(bar);
		run(player, 500);
		assertNear(20000, progress(player));

		// 100 px to the left in the middle of the screen: 7 s back
		SoftwarePlayerTest.swipe(player, 220, 150, 120, 150);
		run(player, 500);
		assertNear(13500, progress(player));
	}

	@Test
	public void aspectRatioLockAndCapture() throws Exception {
		VitalSystemView player = play();
		// Two clicks give Full screen and then Normal screen, whereas on the software screens the
		// second click gives 16:9.
		player.findViewById(R.id.video_ratio).performClick();
		assertEquals("Full screen", SoftwarePlayerTest.text(player, R.id.brlevel));
		player.findViewById(R.id.video_ratio).performClick();
		assertEquals("Normal screen", SoftwarePlayerTest.text(player, R.id.brlevel));

		player.findViewById(R.id.lock_btn).performClick();
		assertEquals(View.INVISIBLE, player.findViewById(R.id.btnly01).getVisibility());
		player.findViewById(R.id.lock_btn).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.btnly01).getVisibility());

		// Capture is refused here with a toast that names the software codec.
		player.findViewById(R.id.screenshot).performClick();
		assertEquals("Screen capture works with the software codec", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menusPlaySettingsInfoAndFunctions() throws Exception {
		VitalSystemView player = play();
		run(player, 1000);
		// On this screen row 0, item 1, of play settings changes the rewind step: from 20 s a
		// single rewind lands within 1.5 s of 0.
		SoftwarePlayerTest.menu(player, 0);
		SoftwarePlayerTest.pickRow(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		SeekBar bar = player.findViewById(R.id.progress1);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		bar.setProgress(20000);
		drag.onStopTrackingTouch(bar);
		player.findViewById(R.id.rewind).performClick();
		run(player, 500);
		assertNear(0, progress(player));

		SoftwarePlayerTest.menu(player, 0);
		// Subtitle colour is row 3 here, one row earlier than on the software screens, and item 1
		// gives yellow.
		SoftwarePlayerTest.pickRow(3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(android.graphics.Color.YELLOW, ((TextView) player.findViewById(R.id.subtitle)).getCurrentTextColor());

		SoftwarePlayerTest.menu(player, 1);
		Dialog info = ShadowDialog.getLatestDialog();
		String text = ((TextView) info.findViewById(R.id.VideoInfoList)).getText().toString();
		// Width and height appear on separate lines, and confirming the dialog leaves the platform
		// player playing.
		assertTrue(text, text.contains("Width : 16\nHeight : 8"));
		info.findViewById(R.id.dlgconfirm).performClick();
		assertTrue(Device.lastPlayer.isPlaying());
	}

	@Test
	public void gesturesVolumeBrightnessAndSubtitleSync() throws Exception {
		VitalSystemView player = play();
		// The swipes are placed by the size of the main view rather than of the display.
		int width = player.findViewById(R.id.mainview).getWidth();
		int height = player.findViewById(R.id.mainview).getHeight();
		android.media.AudioManager audio = (android.media.AudioManager) player.getSystemService(VitalSystemView.AUDIO_SERVICE);
		audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 3, 0);
		SoftwarePlayerTest.swipe(player, 20, height - 120, 20, 20);
		assertTrue(SoftwarePlayerTest.text(player, R.id.brlevel).startsWith("Volume "));
		assertTrue(audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) > 3);

		// A downward swipe along the right edge changes the window brightness without any function
		// being chosen first.
		float before = player.getWindow().getAttributes().screenBrightness;
		SoftwarePlayerTest.swipe(player, width - 20, 20, width - 20, height - 120);
		assertTrue(SoftwarePlayerTest.text(player, R.id.brlevel).startsWith("Brightness "));
		assertTrue(before != player.getWindow().getAttributes().screenBrightness);

		// Functions are menu entry 2 here and subtitle sync is row 1; the upward right-edge swipe
		// then sets a 500 ms delay.
		SoftwarePlayerTest.menu(player, 2);
		SoftwarePlayerTest.pickRow(1);
		SoftwarePlayerTest.swipe(player, width - 20, height - 120, width - 20, 20);
		assertEquals("500 msec", SoftwarePlayerTest.text(player, R.id.brlevel));
		run(player, 5200);
		// at 5.2 s the cue of 5 s is due, but 500 ms late it is not yet
		assertEquals("Hello", SoftwarePlayerTest.text(player, R.id.subtitle));
	}

	@Test
	public void codecChangeHandsOverToSoftwareWithThePosition() throws Exception {
		VitalSystemView player = play();
		run(player, 3000);
		player.findViewById(R.id.sw_codec_btn).performClick();
		// After 3 s, item 0 of the codec choice hands off to VitalViewNormal and stores the
		// position under the clip's path.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Device.idle();
		Intent software = shadowOf(player).getNextStartedActivity();
		assertEquals(VitalViewNormal.class.getName(), software.getComponent().getClassName());
		assertEquals(clip.getPath(), software.getStringExtra("playpath"));
		assertNear(3000, Integer.parseInt(VitalActivity.resumeset.getString(clip.getPath(), "0")));
		assertTrue(player.isFinishing());
		// The software screen started from that intent must resume near 3000.
		android.app.Activity normal = Device.start(software).get();
		Device.surface((SurfaceView) normal.findViewById(R.id.mainview_normal), 640, 360);
		SoftwarePlayerTest.playing(normal);
		SoftwarePlayerTest.assertNear(3000, SoftwarePlayerTest.progress(normal));
	}

	@Test
	public void audioGoesToSoftwareInModeZeroAndClosesInModeTwo() throws Exception {
		File tone = MediaFiles.wav(new File(root, "Movies/tone.wav"), 8000, 1, 5000);
		// A known but audio-only file: in mode "0" the screen passes it to the software screen
		// within 3 s of idling and finishes.
		VitalSystemView automatic = start("0", tone, 1, true).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent software = shadowOf(automatic).getNextStartedActivity();
		assertEquals(tone.getPath(), software.getStringExtra("playpath"));
		assertTrue(automatic.isFinishing());
		android.app.Activity normal = Device.start(software).get();
		Device.surface((SurfaceView) normal.findViewById(R.id.mainview_normal), 640, 360);
		SoftwarePlayerTest.playing(normal);

		// In mode "2" the same file gets a toast, and the screen finishes.
		VitalSystemView hardware = start("2", tone, 1, true).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("Can't be played!!", ShadowToast.getTextOfLatestToast());
		assertTrue(hardware.isFinishing());
	}

	@Test
	public void playSettingsOfferTheSubtitleEntriesAndLanguages() throws Exception {
		// clip.smi is rewritten with two languages before play, replacing the one from setUp.
		MediaFiles.smi(new File(root, "Movies/clip.smi"), new String[] {"ENCC", "FRCC"}, new Object[][] {
				{0, "Hello", "Bonjour"}}, "MS949");
		// as in a new process, where no software player has set it
		VPPlayer.nIsExistSubtitle = 0;
		VitalSystemView player = play();
		run(player, 1000);
		assertEquals("Hello", SoftwarePlayerTest.text(player, R.id.subtitle));
		SoftwarePlayerTest.menu(player, 0);
		ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.FuncList);
		// With the flag cleared, the play settings list has six rows, and row 5 is the language
		// choice; item 1 switches the 0 ms cue to Bonjour.
		assertEquals(6, rows.getAdapter().getCount());
		SoftwarePlayerTest.pickRow(5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		run(player, 500);
		assertEquals("Bonjour", SoftwarePlayerTest.text(player, R.id.subtitle));
	}

	@Test
	public void leavingSavesThePositionAndTheNextStartResumes() throws Exception {
		Set<Thread> before = Device.threads();
		ActivityController<VitalSystemView> controller = start("2", true);
		// After 7 s, leaving saves about 7000 both as LastPosition and under the clip's path,
		// along with LastFilename, once every thread the screen started has ended.
		run(controller.get(), 7000);
		controller.pause().stop().destroy();
		Device.ended(before);
		assertNear(7000, Integer.parseInt(VitalActivity.resumeset.getString("LastPosition", "0")));
		assertEquals(clip.getPath(), VitalActivity.resumeset.getString("LastFilename", null));
		assertNear(7000, Integer.parseInt(VitalActivity.resumeset.getString(clip.getPath(), "0")));

		// Playing the clip again starts near 7000.
		VitalSystemView again = play();
		run(again, 500);
		assertNear(7000, progress(again));
	}
}
