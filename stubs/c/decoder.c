/*
 * Stand-in for VitalPlayer's media decoder engine (a renderer, not rebuilt here). It reads the
 * file it is given: PCM WAV (audio only) and AVI with uncompressed 24- or 32-bit video frames and,
 * if present, a PCM audio stream. Anything else is refused, as the real engine refuses what it
 * cannot play. It keeps a play clock and hands out the PCM bytes and RGB565 frames due at it;
 * picture and display settings are kept and answer 0. VPInfo reads a file's figures here too.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include "vital.h"

struct media {
	FILE *f;
	int is_avi;
	int width, height, bits, fps100;
	int rate, channels, block;
	int duration;
	long *frames;            /* file offsets of the video frames */
	int frame_count;
	long *audio_off, *audio_len; /* the PCM pieces, in order */
	int audio_pieces;
	long audio_total;
};

static unsigned rd32(const unsigned char *p) { return p[0] | p[1] << 8 | p[2] << 16 | (unsigned)p[3] << 24; }
static unsigned rd16(const unsigned char *p) { return p[0] | p[1] << 8; }

static void add_audio(struct media *m, long off, long len)
{
	m->audio_off = realloc(m->audio_off, (m->audio_pieces + 1) * sizeof(long));
	m->audio_len = realloc(m->audio_len, (m->audio_pieces + 1) * sizeof(long));
	m->audio_off[m->audio_pieces] = off;
	m->audio_len[m->audio_pieces++] = len;
	m->audio_total += len;
}

static int pcm_format(struct media *m, const unsigned char *fmt, unsigned len)
{
	if (len < 16 || rd16(fmt) != 1 || rd16(fmt + 14) != 16)
		return -1;
	m->channels = rd16(fmt + 2);
	m->rate = rd32(fmt + 4);
	m->block = m->channels * 2;
	return m->channels > 0 && m->rate > 0 ? 0 : -1;
}

/* Walks the chunks from off to end; lists are entered. */
static int read_chunks(struct media *m, long off, long end, char *stream_type)
{
	unsigned char h[12], buf[64];
	while (off + 8 <= end) {
		unsigned len;
		fseek(m->f, off, SEEK_SET);
		if (fread(h, 1, 12, m->f) < 8)
			break;
		len = rd32(h + 4);
		if (memcmp(h, "LIST", 4) == 0 || memcmp(h, "RIFF", 4) == 0) {
			if (read_chunks(m, off + 12, off + 8 + len, stream_type) < 0)
				return -1;
		} else if (memcmp(h, "strh", 4) == 0) {
			memcpy(stream_type, h + 8, 4);
			if (memcmp(h + 8, "vids", 4) == 0) {
				fseek(m->f, off + 8, SEEK_SET);
				if (fread(buf, 1, 32, m->f) == 32 && rd32(buf + 20))
					m->fps100 = (int)((long long)rd32(buf + 24) * 100 / rd32(buf + 20));
			}
		} else if (memcmp(h, "strf", 4) == 0 || memcmp(h, "fmt ", 4) == 0) {
			fseek(m->f, off + 8, SEEK_SET);
			if (fread(buf, 1, len < 40 ? len : 40, m->f) < 16)
				return -1;
			if (memcmp(stream_type, "vids", 4) == 0) {
				m->width = rd32(buf + 4);
				m->height = (int)rd32(buf + 8);
				m->bits = rd16(buf + 14);
				if (rd32(buf + 16) != 0 || (m->bits != 24 && m->bits != 32) || m->width <= 0 || m->height == 0)
					return -1;
			} else if (pcm_format(m, buf, len) < 0) {
				return -1;
			}
		} else if (memcmp(h, "data", 4) == 0 && !m->is_avi) {
			add_audio(m, off + 8, len);
		} else if (m->is_avi && (memcmp(h + 2, "db", 2) == 0 || memcmp(h + 2, "dc", 2) == 0)) {
			m->frames = realloc(m->frames, (m->frame_count + 1) * sizeof(long));
			m->frames[m->frame_count++] = off + 8;
		} else if (m->is_avi && memcmp(h + 2, "wb", 2) == 0) {
			add_audio(m, off + 8, len);
		}
		off += 8 + len + (len & 1);
	}
	return 0;
}

static void media_free(struct media *m)
{
	if (m->f)
		fclose(m->f);
	free(m->frames);
	free(m->audio_off);
	free(m->audio_len);
	memset(m, 0, sizeof *m);
}

static int media_open(struct media *m, const char *path)
{
	unsigned char h[12];
	char stream_type[4] = "auds";
	long size;
	memset(m, 0, sizeof *m);
	m->f = fopen(path, "rb");
	if (m->f == NULL || fread(h, 1, 12, m->f) < 12 || memcmp(h, "RIFF", 4) != 0)
		goto refuse;
	if (memcmp(h + 8, "AVI ", 4) == 0)
		m->is_avi = 1;
	else if (memcmp(h + 8, "WAVE", 4) != 0)
		goto refuse;
	fseek(m->f, 0, SEEK_END);
	size = ftell(m->f);
	if (read_chunks(m, 12, size < 8 + (long)rd32(h + 4) ? size : 8 + (long)rd32(h + 4), stream_type) < 0)
		goto refuse;
	if (m->is_avi ? m->frame_count == 0 || m->fps100 <= 0 : m->rate == 0 || m->audio_pieces == 0)
		goto refuse;
	if (m->frame_count)
		m->duration = (int)((long long)m->frame_count * 100000 / m->fps100);
	if (m->rate && (long long)m->audio_total * 1000 / ((long long)m->rate * m->block) > m->duration)
		m->duration = (int)((long long)m->audio_total * 1000 / ((long long)m->rate * m->block));
	return 0;
refuse:
	media_free(m);
	return -1;
}

/* The frame at time_ms (the last one where the file is shorter), as RGB565. */
static void media_frame(struct media *m, int time_ms, unsigned char *out)
{
	int index = (int)((long long)time_ms * m->fps100 / 100000);
	int bpp = m->bits / 8, stride = (m->width * bpp + 3) & ~3;
	int rows = m->height < 0 ? -m->height : m->height, x, y;
	unsigned char *line = malloc(stride);
	if (index >= m->frame_count)
		index = m->frame_count - 1;
	for (y = 0; y < rows; y++) {
		/* a positive height stores the picture bottom up */
		int src = m->height > 0 ? rows - 1 - y : y;
		fseek(m->f, m->frames[index] + (long)src * stride, SEEK_SET);
		if (fread(line, 1, stride, m->f) < (size_t)stride)
			memset(line, 0, stride);
		for (x = 0; x < m->width; x++) {
			const unsigned char *px = line + x * bpp; /* B, G, R */
			unsigned v = (px[2] >> 3) << 11 | (px[1] >> 2) << 5 | px[0] >> 3;
			out[(y * m->width + x) * 2] = v & 0xff;
			out[(y * m->width + x) * 2 + 1] = v >> 8;
		}
	}
	free(line);
}

/* ---- the player ---- */

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct media player;
static int opened, playing, started;
static long clock_base;          /* ms at the last start, seek or pause */
static struct timespec clock_from;
static long audio_cursor;        /* PCM bytes handed out */

static long now_ms(void)
{
	struct timespec t;
	clock_gettime(CLOCK_MONOTONIC, &t);
	return (t.tv_sec - clock_from.tv_sec) * 1000 + (t.tv_nsec - clock_from.tv_nsec) / 1000000;
}

static int clock_locked(void)
{
	long pos = clock_base + (playing ? now_ms() : 0);
	return pos > player.duration ? player.duration : (int)pos;
}

static void clock_set(long ms)
{
	clock_base = ms < 0 ? 0 : ms > player.duration ? player.duration : ms;
	clock_gettime(CLOCK_MONOTONIC, &clock_from);
	if (player.rate)
		audio_cursor = (long)((long long)clock_base * player.rate / 1000) * player.block;
}

static void clock_start(void)
{
	if (opened && !started) {
		started = playing = 1;
		clock_set(clock_base);
	}
}

int vital_clock_ms(void)
{
	int pos;
	pthread_mutex_lock(&lock);
	pos = opened ? clock_locked() : 0;
	pthread_mutex_unlock(&lock);
	return pos;
}

/* The ten figures of OpenMediaFile's mediainfo, in its order. */
static void media_info(const struct media *m, jint *info)
{
	info[0] = m->width;
	info[1] = m->height < 0 ? -m->height : m->height;
	info[2] = m->rate;
	info[3] = m->channels;
	info[4] = m->duration;
	info[5] = m->fps100;
	info[6] = 0; /* SAMI: read in the charset the user chose */
	info[7] = m->frame_count > 0;
	info[8] = m->audio_pieces > 0;
	info[9] = m->rate;
}

#define VP(name) Java_com_bravitro_VitalPlayer_VPPlayer_##name

JNIEXPORT jint JNICALL VP(OpenMediaFile)(JNIEnv *env, jobject obj, jstring filename, jint quality, jintArray mediainfo, jint threads)
{
	const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
	jint info[10] = {0}, ret = -1;
	pthread_mutex_lock(&lock);
	media_free(&player);
	opened = playing = started = 0;
	clock_base = audio_cursor = 0;
	if (media_open(&player, path) == 0) {
		opened = 1;
		media_info(&player, info);
		(*env)->SetIntArrayRegion(env, mediainfo, 0, 10, info);
		ret = sub_open(path);
	}
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, filename, path);
	return ret;
}

JNIEXPORT void JNICALL VP(PlayMediaFile)(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	clock_start();
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL VP(PauseMediaFile)(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	if (playing) {
		clock_base = clock_locked();
		playing = 0;
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL VP(ResumeMediaFile)(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	if (started && !playing) {
		playing = 1;
		clock_gettime(CLOCK_MONOTONIC, &clock_from);
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL VP(SeekMediaFile)(JNIEnv *env, jobject obj, jint ms)
{
	pthread_mutex_lock(&lock);
	if (opened)
		clock_set(ms);
	pthread_mutex_unlock(&lock);
	return opened ? 0 : -1;
}

JNIEXPORT jint JNICALL VP(MoveMediaFile)(JNIEnv *env, jobject obj, jint ms)
{
	pthread_mutex_lock(&lock);
	if (opened)
		clock_set(clock_locked() + (long)ms);
	pthread_mutex_unlock(&lock);
	return opened ? 0 : -1;
}

JNIEXPORT void JNICALL VP(ClearMediaFile)(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	media_free(&player);
	opened = playing = started = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL VP(GetMediaFileVideoDecoderName)(JNIEnv *env, jobject obj)
{
	return (*env)->NewStringUTF(env, player.frame_count ? "rawvideo" : "");
}

JNIEXPORT jstring JNICALL VP(GetMediaFileAudioDecoderName)(JNIEnv *env, jobject obj)
{
	return (*env)->NewStringUTF(env, player.audio_pieces ? "pcm_s16le" : "");
}

JNIEXPORT jstring JNICALL VP(GetMediaFileDemuxerName)(JNIEnv *env, jobject obj)
{
	return (*env)->NewStringUTF(env, player.is_avi ? "avi" : "wav");
}

/* The PCM bytes the clock has made due, at most need; 0 when none is due, -10 at the end. */
JNIEXPORT jint JNICALL VP(GetAudioData)(JNIEnv *env, jobject obj, jint need, jbyteArray data)
{
	jint n = 0;
	pthread_mutex_lock(&lock);
	if (opened) {
		int pos;
		clock_start();
		pos = clock_locked();
		if (player.rate && audio_cursor < player.audio_total) {
			long due = (long)((long long)pos * player.rate / 1000) * player.block - audio_cursor;
			long piece_start = 0;
			int i;
			if (due > need)
				due = need - need % player.block;
			if (due > player.audio_total - audio_cursor)
				due = player.audio_total - audio_cursor;
			for (i = 0; i < player.audio_pieces && n < due; i++) {
				long from = audio_cursor + n - piece_start;
				if (from >= 0 && from < player.audio_len[i]) {
					long take = player.audio_len[i] - from < due - n ? player.audio_len[i] - from : due - n;
					jbyte buf[4096];
					if (take > (long)sizeof buf)
						take = sizeof buf;
					fseek(player.f, player.audio_off[i] + from, SEEK_SET);
					take = fread(buf, 1, take, player.f);
					(*env)->SetByteArrayRegion(env, data, n, take, buf);
					n += take;
				}
				piece_start += player.audio_len[i];
			}
			audio_cursor += n;
		} else if (pos >= player.duration) {
			n = -10;
		}
	}
	pthread_mutex_unlock(&lock);
	if (n == 0) {
		struct timespec wait = {0, 10000000};
		nanosleep(&wait, NULL);
	}
	return n;
}

JNIEXPORT jint JNICALL VP(GetCurrentVideoFrame)(JNIEnv *env, jobject obj, jbyteArray data)
{
	int size;
	unsigned char *frame;
	pthread_mutex_lock(&lock);
	if (!opened || player.frame_count == 0) {
		pthread_mutex_unlock(&lock);
		return -1;
	}
	size = player.width * (player.height < 0 ? -player.height : player.height) * 2;
	frame = malloc(size);
	media_frame(&player, clock_locked(), frame);
	pthread_mutex_unlock(&lock);
	(*env)->SetByteArrayRegion(env, data, 0, size, (jbyte *)frame);
	free(frame);
	return 0;
}

JNIEXPORT jint JNICALL VP(GetCurPosMediaFile)(JNIEnv *env, jobject obj)
{
	return vital_clock_ms();
}

JNIEXPORT void JNICALL VP(DisplaySetting)(JNIEnv *env, jobject obj, jobject surface, jint sdk9OrLater) {}
JNIEXPORT jint JNICALL VP(Demuxing)(JNIEnv *env, jobject obj) { return 0; }
JNIEXPORT jint JNICALL VP(SetBrightness)(JNIEnv *env, jobject obj, jint depth) { return 0; }
JNIEXPORT jint JNICALL VP(RefreshBrightness)(JNIEnv *env, jobject obj, jint depth) { return 0; }
JNIEXPORT jint JNICALL VP(SetSaturation)(JNIEnv *env, jobject obj, jint depth) { return 0; }
JNIEXPORT jint JNICALL VP(SetDoubleAudioDecoding)(JNIEnv *env, jobject obj, jint on) { return 0; }
JNIEXPORT jint JNICALL VP(SetGrayScale)(JNIEnv *env, jobject obj, jint on) { return 0; }

/* VPInfo: the figures of a file that is not played; -1 for a file that is refused. */
JNIEXPORT jint JNICALL Java_com_bravitro_VitalPlayer_VPInfo_GetMediaFileInfo(JNIEnv *env, jobject obj,
		jstring filename, jint frames, jintArray mediainfo)
{
	const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
	struct media m;
	jint info[10] = {0}, ret = media_open(&m, path);
	(*env)->ReleaseStringUTFChars(env, filename, path);
	if (ret == 0) {
		media_info(&m, info);
		media_free(&m);
		(*env)->SetIntArrayRegion(env, mediainfo, 0, 10, info);
	}
	return ret;
}

/* ---- thumbnails for VitalUtility ---- */

static unsigned char *thumb;
static int thumb_size;

JNIEXPORT jint JNICALL Java_com_bravitro_VitalPlayer_VitalUtility_GetMediaFrameWidthHeight(JNIEnv *env, jclass cls,
		jstring path, jint time_ms, jintArray whd)
{
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	struct media m;
	jint out[3];
	int ok = media_open(&m, p);
	(*env)->ReleaseStringUTFChars(env, path, p);
	if (ok < 0 || m.frame_count == 0) {
		media_free(&m);
		return -1;
	}
	out[0] = m.width;
	out[1] = m.height < 0 ? -m.height : m.height;
	out[2] = m.duration;
	thumb_size = out[0] * out[1] * 2;
	thumb = realloc(thumb, thumb_size);
	media_frame(&m, time_ms, thumb);
	media_free(&m);
	(*env)->SetIntArrayRegion(env, whd, 0, 3, out);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_bravitro_VitalPlayer_VitalUtility_GetMediaFrame(JNIEnv *env, jclass cls, jbyteArray frame)
{
	if (thumb == NULL)
		return -1;
	(*env)->SetByteArrayRegion(env, frame, 0, thumb_size, (jbyte *)thumb);
	return 0;
}
