/*
 * Copies the plain files of a host folder into emulated external storage under the folder's own
 * name, then launches the main activity, prints its list rows and saves a screenshot. If a file is
 * named, it taps the folder row and then the file row. It then follows each activity started in
 * turn and prints the player's time, subtitle and battery texts once a second for up to six
 * seconds. The helpers serve start only; follow reads the shadow's next started intent, so it is
 * called right after a tap or a tick.
 */
package com.bravitro.VitalPlayer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs VitalActivity as the launcher starts it, on the files of the folder named by
 * -Dvital.folder, and plays -Dvital.file of it when given. Run with -Dtest=VitalStart (see the
 * README); it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class VitalStart {
	@Test
	public void start() throws Exception {
		String folderName = System.getProperty("vital.folder");
		// Stops the run with this message before anything is copied when the property is absent.
		assertNotNull("name a folder with -Dvital.folder=PATH", folderName);
		File folder = new File(folderName).getAbsoluteFile();
		File placed = new File(Environment.getExternalStorageDirectory(), folder.getName());
		placed.mkdirs();
		// Subfolders are skipped, and Files.copy without options throws if placed already holds a
		// file of the same name.
		for (File file : folder.listFiles())
			if (file.isFile())
				Files.copy(file.toPath(), new File(placed, file.getName()).toPath());

		Device.battery(RuntimeEnvironment.getApplication(), 76);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_codec_mode_key", System.getProperty("vital.codec", "1")).commit();
		VitalActivity main = MainScreenTest.launch().get();
		ListView list = main.getListView();
		System.out.println("Library:");
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("  " + MainScreenTest.rowText(list, i));
		save(main, "target/vital-main.png");

		String fileName = System.getProperty("vital.file");
		// Without -Dvital.file the run ends after the library screenshot.
		if (fileName == null)
			return;
		tap(list, folder.getName());
		System.out.println(folder.getName() + ":");
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("  " + MainScreenTest.rowText(list, i));
		String path = new File(placed, fileName).getPath();
		// A positive first header value leads to Device.mediaInfo for the path, anything else to
		// Device.refuse.
		if (Device.header(path)[0] > 0)
			Device.mediaInfo(path);
		else
			Device.refuse(path);
		tap(list, fileName);

		// If the tap started nothing, player stays the main activity.
		Activity player = follow(main, path);
		for (int second = 1; second <= 6 && !player.isFinishing(); second++) {
			// Advances the main looper's clock one second and also sleeps a real second, so both
			// scheduled and wall-clock work move on.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(1000);
			Device.idle();
			System.out.println("  " + text(player, R.id.currenttime) + " / " + text(player, R.id.totaltime)
					+ "  subtitle: " + text(player, R.id.subtitle).trim() + "  battery: " + text(player, R.id.batlevel));
			// A player that started another activity during this tick is replaced by the last one
			// in that chain.
			player = follow(player, path);
		}
		save(player, "target/vital-player.png");
		Device.leaveAll();
	}

	/** Starts the players that from hands the file to, one after another; gives the last. */
	static Activity follow(Activity from, String path) throws Exception {
		Activity player = from;
		Intent next = shadowOf(from).getNextStartedActivity();
		while (next != null) {
			player = Device.start(next).get();
			System.out.println("Player: " + player.getClass().getSimpleName());
			// VitalSystemView uses mainview, VitalView uses mainview_shader, and any other class
			// uses mainview_normal.
			View surface = player.findViewById(player instanceof VitalSystemView ? R.id.mainview
					: player instanceof VitalView ? R.id.mainview_shader : R.id.mainview_normal);
			Device.surface((SurfaceView) surface, surface.getWidth(), surface.getHeight());
			next = shadowOf(player).getNextStartedActivity();
			// Only the last activity of a chain gets Device.prepared, and only when it is a
			// VitalSystemView that is still running.
			if (next == null && player instanceof VitalSystemView && !player.isFinishing())
				Device.prepared(path);
		}
		return player;
	}

	static void tap(ListView list, String row) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (MainScreenTest.rowText(list, i).equals(row)) {
				shadowOf(list).performItemClick(i);
				return;
			}
		throw new AssertionError("no row " + row);
	}

	static String text(Activity activity, int id) {
		TextView view = activity.findViewById(id);
		// A missing view gives an empty string, so the printed line still forms.
		return view == null ? "" : view.getText().toString();
	}

	static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(name);
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved " + name);
	}
}
