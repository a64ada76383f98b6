/*
 * Drives the file search, thumbnail, media-info and VPPlayer calls directly inside Robolectric, on
 * small AVI, WAV and SMI files that MediaFiles writes under the emulated external storage. The
 * search tests build a folder tree and check how SearchFile groups the matching files folder by
 * folder. The thumbnail and info tests read the figures of a generated file back. The playback
 * tests go through start, which gives the player a Handler on the main looper that copies every
 * message into a list. lastPosition and positionFrom then idle that looper and read positions and
 * subtitle text out of the list, so every playback check depends on the looper being idled before
 * the list is read.
 */
package com.bravitro.VitalPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The native library as the program calls it: file search, thumbnails, the play clock, subtitles.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeTest {
	/**
	 * The emulated external storage directory; every test writes its media under it, and the paths
	 * handed to the code are built from it.
	 */
	File root;
	VitalActivity activity;

	@Before
	public void setUp() {
		root = Environment.getExternalStorageDirectory();
		// A set-up VitalActivity is kept only as the context each VPPlayer is constructed with in
		// start.
		activity = Robolectric.buildActivity(VitalActivity.class).setup().get();
		// charEncd is a static on VitalViewNormal, so it is assigned before every test instead of
		// keeping whatever an earlier test left in it.
		VitalViewNormal.charEncd = "3";
	}

	@Test
	public void searchGroupsMediaFolderByFolder() throws Exception {
		new File(root, "Movies/Kids").mkdirs();
		new File(root, "Movies/a.AVI").createNewFile();
		new File(root, "Movies/b.txt").createNewFile();
		new File(root, "Movies/Kids/c.mp4").createNewFile();
		new File(root, "Music").mkdirs();
		new File(root, "Music/d.wav").createNewFile();
		new File(root, "Music/e.Mp3").createNewFile();
		// This file sits in a folder whose name starts with a dot; the counts below show that it
		// is not found.
		new File(root, ".hidden/f.avi").getParentFile().mkdirs();
		new File(root, ".hidden/f.avi").createNewFile();

		// Expected matches are a.AVI, c.mp4, d.wav and e.Mp3, four files in three folders. b.txt
		// has no media extension, f.avi lies under .hidden, and mixed-case extensions still match.
		ContentSearchData data = VitalUtility.SearchFile(VitalActivity.MEDIA_EXT, root.getPath(), "");
		assertEquals(4, data.nAllSearchedFileCount);
		assertEquals(3, data.nAllSearchedContentDetailCount);
		// Entries come in the order Movies, Kids, Music; sLastPath holds only the last folder
		// name, while sFullPath holds the whole path.
		assertEquals("Movies", data.cContentDetail[0].sLastPath);
		assertEquals(new File(root, "Movies").getPath(), data.cContentDetail[0].sFullPath);
		assertEquals("[a.AVI]", data.cContentDetail[0].sFileName.toString());
		assertEquals("Kids", data.cContentDetail[1].sLastPath);
		assertEquals("[d.wav, e.Mp3]", data.cContentDetail[2].sFileName.toString());

		// A non-empty third argument limits the search to that folder under root, so only the two
		// files and the one folder of Music are found.
		ContentSearchData sub = VitalUtility.SearchFile(VitalActivity.MEDIA_EXT, root.getPath(), "Music");
		assertEquals(2, sub.nAllSearchedFileCount);
		assertEquals(1, sub.nAllSearchedContentDetailCount);
	}

	@Test
	public void emptyStorageFindsNothing() {
		// With nothing on storage the count is zero and cContentDetail stays null rather than an
		// empty array, so a caller must check it for null.
		ContentSearchData data = VitalUtility.SearchFile(VitalActivity.MEDIA_EXT, root.getPath(), "");
		assertEquals(0, data.nAllSearchedFileCount);
		assertNull(data.cContentDetail);
	}

	@Test
	public void thumbnailHasTheAvisSizeDurationAndFrame() throws Exception {
		// An 8 by 6 clip; 50 frames at 10 per second give the 5000 ms duration asserted below.
		File avi = MediaFiles.avi(new File(root, "v/clip.avi"), 8, 6, 50, 10, 0);
		ContentImageDurationData data = VitalUtility.GetImageDuration(avi.getPath());
		assertEquals(8, data.bm.getWidth());
		assertEquals(6, data.bm.getHeight());
		assertEquals(5000, data.nDuration);
		// 60 s is past the end: the last frame, number 49, is green
		assertEquals(Color.GREEN, data.bm.getPixel(3, 3) | 0xFF000000);

		// A WAV has no video frame, so no bitmap comes back.
		File wav = MediaFiles.wav(new File(root, "v/song.wav"), 8000, 1, 1000);
		assertNull(VitalUtility.GetImageDuration(wav.getPath()).bm);
		// A file named .avi that holds plain text also yields a null bitmap and no exception.
		File text = new File(root, "v/notes.avi");
		new java.io.FileOutputStream(text).write("not a riff file".getBytes());
		assertNull(VitalUtility.GetImageDuration(text.getPath()).bm);
	}

	/** Starts a VPPlayer on path the way its surface does, recording its messages. */
	VPPlayer start(String path, List<Message> messages) {
		// Starts playback from 0 ms.
		return start(path, 0, messages);
	}

	VPPlayer start(String path, int startAt, List<Message> messages) {
		VPPlayer player = new VPPlayer(activity);
		// Message.obtain(msg) keeps a copy, because the looper recycles the original once
		// handleMessage returns and the stored fields would otherwise change under the test.
		player.SetParentHandle(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		});
		// SetDataSource must return 0 before the surface callbacks are sent; startAt is the
		// position in ms to begin from, as audioOnlyStartsAtTheResumePosition shows.
		assertEquals(0, player.SetDataSource(path, startAt, 1, 2));
		// The surface callbacks follow the order a real surface gives: created, then changed to
		// 320 by 240 on the holder taken from the player's shadow.
		SurfaceHolder holder = shadowOf(player).getFakeSurfaceHolder();
		player.surfaceCreated(holder);
		player.surfaceChanged(holder, 0, 320, 240);
		return player;
	}

	int lastPosition(List<Message> messages) {
		// Idling the main looper first delivers whatever the player has posted, so the list is
		// current before it is scanned.
		shadowOf(Looper.getMainLooper()).idle();
		// -1 means no position message has arrived yet; each later 0x0080 message overwrites pos,
		// so the newest position wins.
		int pos = -1;
		for (Message m : messages)
			if (m.what == 0x0080)
				pos = m.arg1;
		return pos;
	}

	/** Waits until the player posts a position of at least from, and gives it. */
	int positionFrom(List<Message> messages, int from) throws Exception {
		// The position is read again after the wait, so the value returned can already lie past
		// from.
		Device.until("a position from " + from, () -> lastPosition(messages) >= from);
		return lastPosition(messages);
	}

	static Object lastText(List<Message> messages) {
		// Gives the obj of the newest message of any kind, which the subtitle tests read as the
		// text on screen; null while the list is empty.
		return messages.isEmpty() ? null : messages.get(messages.size() - 1).obj;
	}

	@Test
	public void infoReadsAFileWithoutPlayingIt() throws Exception {
		// 300 frames at 10 per second give the 30000 ms duration; with the last argument at 8000
		// the file also reports an audio track.
		File avi = MediaFiles.avi(new File(root, "i/clip.avi"), 16, 8, 300, 10, 8000);
		VPMediaInfo info = new VPInfo().GetMediaFileInfo(avi.getPath(), 0);
		assertEquals(16, info.VideoWidth);
		assertEquals(8, info.VideoHeight);
		assertEquals(30000, info.duration);
		assertEquals(10f, info.fps, 0f);
		assertEquals(1, info.isVideoFrame);
		assertEquals(1, info.isAudioFrame);
		// A path that does not exist gives an info object whose width is 0, not null and not an
		// exception.
		assertEquals(0, new VPInfo().GetMediaFileInfo(new File(root, "i/none.avi").getPath(), 0).VideoWidth);
	}

	@Test
	public void wavPlaysOnTheClockAndEnds() throws Exception {
		// The figures 8000, 2 and 2500 come back below as AudioBitrate, AudioChannelCount and
		// duration in ms.
		File wav = MediaFiles.wav(new File(root, "w/tone.wav"), 8000, 2, 2500);
		List<Message> messages = new ArrayList<Message>();
		VPPlayer player = start(wav.getPath(), messages);
		VPPlayingMediaInfo info = player.GetMediaFileInfo();
		assertEquals(2500, info.duration);
		assertEquals(8000, info.AudioBitrate);
		assertEquals(2, info.AudioChannelCount);
		assertEquals(0, info.isExistVideoFrame);
		assertEquals("wav", info.sDemuxerName);

		int played = positionFrom(messages, 0);
		// The first reported position must fall between 400 and 1300 ms.
		assertTrue("position " + played, played >= 400 && played <= 1300);
		assertEquals(0, player.PauseMedia());
		// Device.steady waits for the position to stop changing; reading it once more afterwards
		// checks that pausing really stops the position messages from advancing.
		int paused = Device.steady("the paused position", () -> lastPosition(messages));
		assertEquals(paused, lastPosition(messages));
		assertEquals(0, player.ResumeMedia());
		// After the resume, playback runs on until the newest message has what 0x0100, which the
		// test treats as the end; Close is called only after that.
		Device.until("the end", () -> messages.get(messages.size() - 1).what == 0x0100);
		player.Close();
	}

	@Test
	public void audioOnlyStartsAtTheResumePosition() throws Exception {
		File wav = MediaFiles.wav(new File(root, "w/long.wav"), 8000, 1, 5000);
		List<Message> messages = new ArrayList<Message>();
		// Starting at 3000 ms of a 5000 ms mono file, the first position must lie between 3000 and
		// 4500, so audio-only playback honours startAt.
		VPPlayer player = start(wav.getPath(), 3000, messages);
		int pos = positionFrom(messages, 0);
		assertTrue("position " + pos, pos >= 3000 && pos < 4500);
		player.Close();
	}

	@Test
	public void aviSeekAndMoveJumpTheClock() throws Exception {
		File avi = MediaFiles.avi(new File(root, "a/clip.avi"), 16, 8, 300, 10, 8000);
		List<Message> messages = new ArrayList<Message>();
		VPPlayer player = start(avi.getPath(), messages);
		assertEquals(30000, player.GetMediaDuration());
		assertEquals(16, player.GetMediaFileInfo().VideoWidth);
		// MediaSeekToTime takes an absolute time in ms, so the positions that follow start from 20
		// s.
		player.MediaSeekToTime(20000);
		int pos = positionFrom(messages, 20000);
		assertTrue("position " + pos, pos >= 20000 && pos < 21500);
		// MediaMoveToTime takes an offset from the current position: about 20 s minus 10 s lands
		// between 10000 and 11500 ms.
		player.MediaMoveToTime(-10000);
		Device.until("a position before 20 s", () -> lastPosition(messages) < 20000);
		pos = lastPosition(messages);
		assertTrue("position " + pos, pos >= 10000 && pos < 11500);
		// frame 100..109 at 10 s: 100 % 3 == 1 is green, 101 blue, 102 red
		assertEquals(16, player.GetCurrentPlayingImage().getWidth());
		player.Close();
	}

	@Test
	public void subtitleOfTheChosenLanguageAtThePosition() throws Exception {
		File avi = MediaFiles.avi(new File(root, "s/talk.avi"), 8, 8, 100, 10, 0);
		// Each row holds a start time in ms followed by one text per class, in the order of the
		// class array; the file is written in EUC-KR.
		MediaFiles.smi(new File(root, "s/talk.smi"), new String[] {"KRCC", "ENCC"}, new Object[][] {
				{0, "&nbsp;", "&nbsp;"}, {1000, "안녕", "Hello"}, {5000, "잘 가<br>친구", "Bye"}}, "EUC-KR");
		List<Message> messages = new ArrayList<Message>();
		VPPlayer player = start(avi.getPath(), messages);
		// nIsExistSubtitle is a static on VPPlayer, and it reads 1 once the player has found
		// talk.smi beside talk.avi.
		assertEquals(1, VPPlayer.nIsExistSubtitle);
		assertEquals(2, player.GetSubLanguageCount());
		player.MediaSeekToTime(1200);
		positionFrom(messages, 1200);
		// At 1200 ms the 1000 ms cue of language 0 is the one shown.
		assertEquals("안녕", lastText(messages));
		player.SetSubLanguage(1);
		// With a 1000 ms delay the 5000 ms cue is not yet due at 5200, so the English text of the
		// 1000 ms cue, Hello, is what appears.
		VitalViewNormal.mSubDelay = 1000;
		player.MediaSeekToTime(5200);
		positionFrom(messages, 5200);
		assertEquals("Hello", lastText(messages));
		// Clearing the delay and going back to language 0 makes the 5000 ms cue due, and its br
		// tag arrives as a newline.
		VitalViewNormal.mSubDelay = 0;
		player.SetSubLanguage(0);
		Device.until("the first language without delay", () -> "잘 가\n친구".equals(lastText(messages)));
		player.Close();
	}

	@Test
	public void eachParagraphOfASyncIsACueOfItsLanguage() throws Exception {
		File avi = MediaFiles.avi(new File(root, "d/duo.avi"), 8, 8, 100, 10, 0);
		FileOutputStream out = new FileOutputStream(new File(root, "d/duo.smi"));
		// Hand-written SAMI in which one SYNC holds a P for each class and no closing tags; each P
		// must become a cue of its own class.
		out.write(("<SAMI><HEAD><STYLE TYPE=\"text/css\"><!--\n.ENCC { Name:English; lang:en-US; }\n"
				+ ".FRCC { Name:French; lang:fr-FR; }\n--></STYLE></HEAD><BODY>\n"
				+ "<SYNC Start=0><P Class=ENCC>Good morning<P Class=FRCC>Bonjour\n"
				+ "<SYNC Start=8000><P Class=ENCC>Good night<P Class=FRCC>Bonne nuit\n</BODY></SAMI>\n").getBytes());
		out.close();
		List<Message> messages = new ArrayList<Message>();
		VPPlayer player = start(avi.getPath(), messages);
		assertEquals(2, player.GetSubLanguageCount());
		positionFrom(messages, 0);
		// Language 0, ENCC, the first class in the style block, is shown by default.
		assertEquals("Good morning", lastText(messages));
		player.SetSubLanguage(1);
		// Switching to language 1 makes the same 0 ms cue show its FRCC text.
		Device.until("the second language", () -> "Bonjour".equals(lastText(messages)));
		player.Close();
	}
}
