package com.bravitro.VitalPlayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part, for the tests and the start: the battery's sticky broadcast, the surfaces,
 * the platform player's media info, and the main looper.
 */
class Device {
	static void battery(Context context, int level) {
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
	}

	/** Creates the surface of view, as the window system does once the view is shown. */
	static void surface(SurfaceView view, int width, int height) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGB_565, width, height);
		}
	}

	static MediaPlayer lastPlayer;

	/**
	 * What the platform decoder would find in the file: its duration, read from its header. The
	 * players made from now on are kept, so that prepared() can report on the last one.
	 */
	static void mediaInfo(String path) throws Exception {
		mediaInfo(path, header(path)[0]);
	}

	static void mediaInfo(String path, int duration) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				lastPlayer = player;
			}
		});
	}

	/** The platform decoder cannot read path. */
	static void refuse(String path) {
		ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unsupported media"));
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				// Preparing what could not be opened throws, and its duration is 0, as on a device.
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
				ReflectionHelpers.setField(shadow, "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0));
				lastPlayer = player;
			}
		});
	}

	/** The last player reports that it is prepared and, for a video, its size, as a device does. */
	static void prepared(String path) throws Exception {
		int[] header = header(path);
		ReflectionHelpers.setField(shadowOf(lastPlayer), "videoWidth", header[1]);
		ReflectionHelpers.setField(shadowOf(lastPlayer), "videoHeight", header[2]);
		shadowOf(lastPlayer).invokePreparedListener();
		Field field = MediaPlayer.class.getDeclaredField("mOnVideoSizeChangedListener");
		field.setAccessible(true);
		((MediaPlayer.OnVideoSizeChangedListener) field.get(lastPlayer)).onVideoSizeChanged(lastPlayer, header[1], header[2]);
	}

	/** Duration in ms, video width and height (0 for audio only) of a WAV or AVI file. */
	static int[] header(String path) throws Exception {
		RandomAccessFile f = new RandomAccessFile(path, "r");
		try {
			long end = f.length();
			int byteRate = 0, usPerFrame = 0, frames = 0, dataBytes = 0, width = 0, height = 0;
			long at = 12;
			while (at + 8 <= end) {
				f.seek(at);
				byte[] id = new byte[4];
				f.readFully(id);
				int len = Integer.reverseBytes(f.readInt());
				String name = new String(id);
				if (name.equals("LIST") || name.equals("RIFF")) {
					at += 12;
					continue;
				}
				if (name.equals("fmt ")) {
					f.skipBytes(8);
					byteRate = Integer.reverseBytes(f.readInt());
				} else if (name.equals("avih")) {
					usPerFrame = Integer.reverseBytes(f.readInt());
					f.skipBytes(12);
					frames = Integer.reverseBytes(f.readInt());
					f.skipBytes(12);
					width = Integer.reverseBytes(f.readInt());
					height = Integer.reverseBytes(f.readInt());
				} else if (name.equals("data")) {
					dataBytes = len;
				}
				at += 8 + len + (len & 1);
			}
			int duration = usPerFrame > 0 ? (int) ((long) usPerFrame * frames / 1000) : byteRate > 0 ? (int) (dataBytes * 1000L / byteRate) : 0;
			return new int[] {duration, width, height};
		} finally {
			f.close();
		}
	}

	/** Runs what the main looper holds, the posts of background threads among it. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until check holds; fails after 10 s. */
	static void until(String what, Callable<Boolean> check) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		for (idle(); !check.call(); idle()) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("waited 10 s for " + what);
			Thread.sleep(20);
		}
	}

	/** Waits until value has stood still for a second, and gives it; fails after 10 s. */
	static <T> T steady(String what, Callable<T> value) throws Exception {
		Object[] last = {value.call()};
		long[] since = {System.currentTimeMillis()};
		until(what + " to stand still", () -> {
			T now = value.call();
			if (!now.equals(last[0])) {
				last[0] = now;
				since[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - since[0] >= 1000;
		});
		return value.call();
	}

	static Set<Thread> threads() {
		return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	}

	/** Waits until the timers and the hardware player's polling loop started since before have ended; fails after 10 s. */
	static void ended(Set<Thread> before) throws Exception {
		until("the screen's timers and loops to end", () -> {
			for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
				if (!before.contains(thread.getKey()) && (thread.getKey().getName().startsWith("Timer-")
						|| Arrays.toString(thread.getValue()).contains("VitalSystemView.run(")))
					return false;
			return true;
		});
	}

	static final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();

	/** Starts the activity that intent names, as the system does. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		started.add(controller);
		return controller;
	}

	/** Leaves every screen started so far, as the user does before opening the next file. */
	static void leaveAll() {
		for (ActivityController<? extends Activity> controller : started)
			if (!controller.get().isDestroyed())
				controller.pause().stop().destroy();
		started.clear();
	}
}
