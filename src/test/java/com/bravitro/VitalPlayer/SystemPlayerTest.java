package com.bravitro.VitalPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * VitalSystemView, started from the main screen in codec mode "0" or "2".
 */
@RunWith(RobolectricTestRunner.class)
public class SystemPlayerTest {
	File root;
	File clip;

	@After
	public void tearDown() {
		Device.leaveAll();
	}

	@Before
	public void setUp() throws Exception {
		root = Environment.getExternalStorageDirectory();
		clip = MediaFiles.avi(new File(root, "Movies/clip.avi"), 16, 8, 300, 10, 8000);
		MediaFiles.smi(new File(root, "Movies/clip.smi"), new String[] {"ENCC"}, new Object[][] {
				{0, "Hello"}, {5000, "Bye"}}, "MS949");
	}

	VitalSystemView play(String mode, boolean known) throws Exception {
		VitalActivity main = MainScreenTest.launch().get();
		Device.battery(main, 50);
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("pref_codec_mode_key", mode).commit();
		main.readSettings();
		if (known)
			Device.mediaInfo(clip.getPath());
		ListView list = main.getListView();
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(0);
		VitalSystemView player = Device.<VitalSystemView>start(shadowOf(main).getNextStartedActivity()).get();
		Device.surface((SurfaceView) player.findViewById(R.id.mainview), 640, 360);
		return player;
	}

	@Test
	public void playsWithTimesAndSubtitles() throws Exception {
		VitalSystemView player = play("2", true);
		Device.prepared(clip.getPath());
		SeekBar bar = player.findViewById(R.id.progress1);
		assertEquals(30000, bar.getMax());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		Device.idle(400);
		assertTrue("progress " + bar.getProgress(), bar.getProgress() >= 6000);
		assertEquals("Bye", ((TextView) player.findViewById(R.id.subtitle)).getText().toString());
		assertEquals("50%", ((TextView) player.findViewById(R.id.batlevel)).getText().toString());
	}
}
