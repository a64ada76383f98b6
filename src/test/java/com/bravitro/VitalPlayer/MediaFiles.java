/*
 * Builds the test media byte by byte in memory and writes each file once. Every chunk goes through
 * chunk, which writes the id, a 4-byte little-endian length and the data, then a pad byte for odd
 * lengths, and riff wraps the finished body in the outer RIFF chunk. le writes every number
 * little-endian. smi writes text instead, in the charset it is given.
 */
package com.bravitro.VitalPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Writes the media the tests play: PCM WAV, AVI with 24-bit frames (and PCM audio), SAMI.
 */
class MediaFiles {
	static File wav(File file, int rate, int channels, int millis) throws IOException {
		// Bytes for 16-bit samples, worked per millisecond: 8000 Hz mono gives 16 bytes a ms, so
		// 1000 ms gives 16000 bytes.
		byte[] pcm = new byte[rate * channels * 2 / 1000 * millis];
		ByteArrayOutputStream fmt = new ByteArrayOutputStream();
		// PCM format 1, channels, sample rate, bytes per second, bytes per sample frame, and 16
		// bits per sample; Device.header reads the bytes per second back to work out the duration.
		le(fmt, 1, 2); le(fmt, channels, 2); le(fmt, rate, 4); le(fmt, rate * channels * 2, 4); le(fmt, channels * 2, 2); le(fmt, 16, 2);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write("WAVE".getBytes());
		chunk(body, "fmt ", fmt.toByteArray());
		chunk(body, "data", pcm);
		return riff(file, body);
	}

	/**
	 * Frame i is a solid colour: red for the first, then green, then blue.
	 */
	static File avi(File file, int width, int height, int frames, int fps, int audioRate) throws IOException {
		ByteArrayOutputStream hdrl = new ByteArrayOutputStream();
		hdrl.write("hdrl".getBytes());
		ByteArrayOutputStream avih = new ByteArrayOutputStream();
		// Microseconds per frame come first: 10 fps gives 100000, and Device.header computes
		// 100000 × 20 frames / 1000 = 2000 ms. The stream count is 2 with audio, else 1.
		le(avih, 1000000 / fps, 4); le(avih, 0, 12); le(avih, frames, 4); le(avih, 0, 4); le(avih, audioRate > 0 ? 2 : 1, 4);
		le(avih, 0, 4); le(avih, width, 4); le(avih, height, 4); le(avih, 0, 16);
		chunk(hdrl, "avih", avih.toByteArray());
		ByteArrayOutputStream strl = new ByteArrayOutputStream();
		strl.write("strl".getBytes());
		chunk(strl, "strh", strh("vids", 1, fps, frames));
		ByteArrayOutputStream bih = new ByteArrayOutputStream();
		// A 40-byte bitmap header: size, width, height, one plane, 24 bits per pixel, and
		// compression 0 (uncompressed), followed by 20 zero bytes.
		le(bih, 40, 4); le(bih, width, 4); le(bih, height, 4); le(bih, 1, 2); le(bih, 24, 2); le(bih, 0, 4);
		le(bih, 0, 20);
		chunk(strl, "strf", bih.toByteArray());
		chunk(hdrl, "LIST", strl.toByteArray());
		if (audioRate > 0) {
			ByteArrayOutputStream astrl = new ByteArrayOutputStream();
			astrl.write("strl".getBytes());
			chunk(astrl, "strh", strh("auds", 1, audioRate, audioRate * frames / fps));
			ByteArrayOutputStream wf = new ByteArrayOutputStream();
			// 16-bit mono PCM, so bytes per second are twice the rate.
			le(wf, 1, 2); le(wf, 1, 2); le(wf, audioRate, 4); le(wf, audioRate * 2, 4); le(wf, 2, 2); le(wf, 16, 2);
			chunk(astrl, "strf", wf.toByteArray());
			chunk(hdrl, "LIST", astrl.toByteArray());
		}
		ByteArrayOutputStream movi = new ByteArrayOutputStream();
		movi.write("movi".getBytes());
		// Rows are padded to a multiple of 4 bytes: width 8 gives 24, width 6 gives 18 + 3 = 21
		// rounded down to 20.
		int stride = (width * 3 + 3) & ~3;
		for (int i = 0; i < frames; i++) {
			byte[] frame = new byte[stride * height];
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++)
					frame[y * stride + x * 3 + 2 - i % 3] = (byte) 0xFF;
			chunk(movi, "00db", frame);
			if (audioRate > 0)
				chunk(movi, "01wb", new byte[audioRate * 2 / fps]);
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write("AVI ".getBytes());
		chunk(body, "LIST", hdrl.toByteArray());
		chunk(body, "LIST", movi.toByteArray());
		return riff(file, body);
	}

	/**
	 * cues: start ms, then the text of each language class in turn.
	 */
	static File smi(File file, String[] classes, Object[][] cues, String charset) throws IOException {
		StringBuilder s = new StringBuilder("<SAMI>\n<HEAD>\n<STYLE TYPE=\"text/css\">\n");
		for (String c : classes)
			s.append(".").append(c).append(" { Name:").append(c).append("; }\n");
		s.append("</STYLE>\n</HEAD>\n<BODY>\n");
		for (Object[] cue : cues)
			for (int i = 0; i < classes.length; i++)
				s.append("<SYNC Start=").append(cue[0]).append("><P Class=").append(classes[i]).append(">").append(cue[i + 1]).append("\n");
		s.append("</BODY>\n</SAMI>\n");
		FileOutputStream out = new FileOutputStream(file);
		// Encoded in the given charset, so a test can write subtitles in an encoding other than
		// the platform default.
		out.write(s.toString().getBytes(Charset.forName(charset)));
		out.close();
		return file;
	}

	private static byte[] strh(String type, int scale, int rate, int length) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// With scale 1 the rate is in frames (or samples) per second, and length counts them.
		b.write(type.getBytes()); le(b, 0, 16); le(b, scale, 4); le(b, rate, 4); le(b, 0, 4); le(b, length, 4); le(b, 0, 24);
		return b.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String id, byte[] data) throws IOException {
		out.write(id.getBytes());
		le(out, data.length, 4);
		out.write(data);
		// The stored length leaves out the pad byte, and Device.header steps over it with len & 1.
		if (data.length % 2 == 1)
			out.write(0);
	}

	private static File riff(File file, ByteArrayOutputStream body) throws IOException {
		// Parent folders are made, so a test can write into folders that do not exist yet.
		file.getParentFile().mkdirs();
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		chunk(all, "RIFF", body.toByteArray());
		FileOutputStream out = new FileOutputStream(file);
		out.write(all.toByteArray());
		out.close();
		return file;
	}

	private static void le(ByteArrayOutputStream out, long value, int bytes) {
		for (int i = 0; i < bytes; i++)
			out.write((int) (value >> (8 * Math.min(i, 7))) & (i < 8 ? 0xFF : 0));
	}
}
