/*
 * VitalPlayer's own native logic: the media file search behind VitalUtility.SearchFile and the
 * SAMI subtitle reader behind the players' subtitle calls.
 */
#include <jni.h>
#include <dirent.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include "vital.h"

#define PIECE_MAX 256

/* ---- file search ---- */

struct entry { char dir[PIECE_MAX]; char last[PIECE_MAX]; char name[PIECE_MAX]; };

static struct entry *entries;
static int entry_count, entry_cap;

/* extensions is a list such as "avi;wav;mp4", matched in any letter case */
static int has_extension(const char *extensions, const char *name)
{
	const char *dot = strrchr(name, '.');
	size_t len;
	const char *p = extensions;
	if (dot == NULL || dot[1] == '\0')
		return 0;
	dot++;
	len = strlen(dot);
	while (*p) {
		const char *end = strchr(p, ';');
		size_t n = end ? (size_t)(end - p) : strlen(p);
		if (n == len && strncasecmp(p, dot, n) == 0)
			return 1;
		if (end == NULL)
			break;
		p = end + 1;
	}
	return 0;
}

static int is_dir(const char *path)
{
	struct stat st;
	return stat(path, &st) == 0 && S_ISDIR(st.st_mode);
}

/* Adds the matching files of dir, then walks its folders, so each folder's files stay together.
   Hidden folders, and pieces that would not fit the Java side's 256-byte buffers, are passed over. */
static void walk(const char *extensions, const char *dir, int *dir_count)
{
	struct dirent **list;
	const char *last = strrchr(dir, '/');
	char path[4096];
	int i, n, found = 0;

	last = (last && last[1]) ? last + 1 : dir;
	n = scandir(dir, &list, NULL, alphasort);
	if (n < 0)
		return;
	for (i = 0; i < n; i++) {
		const char *name = list[i]->d_name;
		snprintf(path, sizeof path, "%s/%s", dir, name);
		if (name[0] == '.' || is_dir(path) || !has_extension(extensions, name))
			continue;
		if (strlen(dir) >= PIECE_MAX || strlen(name) >= PIECE_MAX)
			continue;
		if (entry_count == entry_cap) {
			entry_cap = entry_cap ? entry_cap * 2 : 64;
			entries = realloc(entries, entry_cap * sizeof *entries);
		}
		strcpy(entries[entry_count].dir, dir);
		strcpy(entries[entry_count].last, last);
		strcpy(entries[entry_count].name, name);
		entry_count++;
		found = 1;
	}
	*dir_count += found;
	for (i = 0; i < n; i++) {
		const char *name = list[i]->d_name;
		snprintf(path, sizeof path, "%s/%s", dir, name);
		if (name[0] != '.' && is_dir(path))
			walk(extensions, path, dir_count);
		free(list[i]);
	}
	free(list);
}

/* Searches strSearchPath under strRootPath ("" for the whole root); returns the file count and
   puts the folder count in nDirCount[0]. */
JNIEXPORT jint JNICALL Java_com_bravitro_VitalPlayer_VitalUtility_ConstructFileListData(JNIEnv *env, jclass cls,
		jstring strExt, jstring strRootPath, jstring strSearchPath, jintArray nDirCount)
{
	const char *ext = (*env)->GetStringUTFChars(env, strExt, NULL);
	const char *root = (*env)->GetStringUTFChars(env, strRootPath, NULL);
	const char *sub = (*env)->GetStringUTFChars(env, strSearchPath, NULL);
	char start[4096];
	jint dirs = 0;
	size_t len;

	snprintf(start, sizeof start, "%s%s%s", root, sub[0] ? "/" : "", sub);
	len = strlen(start);
	while (len > 1 && start[len - 1] == '/')
		start[--len] = '\0';
	entry_count = 0;
	walk(ext, start, &dirs);
	(*env)->SetIntArrayRegion(env, nDirCount, 0, 1, &dirs);
	(*env)->ReleaseStringUTFChars(env, strExt, ext);
	(*env)->ReleaseStringUTFChars(env, strRootPath, root);
	(*env)->ReleaseStringUTFChars(env, strSearchPath, sub);
	return entry_count;
}

JNIEXPORT jint JNICALL Java_com_bravitro_VitalPlayer_VitalUtility_GetFileListData(JNIEnv *env, jclass cls,
		jint nIndex, jbyteArray fullPath, jbyteArray lastPath, jbyteArray fileName, jintArray nPathLength)
{
	jint lengths[3];
	if (nIndex < 0 || nIndex >= entry_count)
		return -1;
	lengths[0] = strlen(entries[nIndex].dir);
	lengths[1] = strlen(entries[nIndex].last);
	lengths[2] = strlen(entries[nIndex].name);
	(*env)->SetByteArrayRegion(env, fullPath, 0, lengths[0], (const jbyte *)entries[nIndex].dir);
	(*env)->SetByteArrayRegion(env, lastPath, 0, lengths[1], (const jbyte *)entries[nIndex].last);
	(*env)->SetByteArrayRegion(env, fileName, 0, lengths[2], (const jbyte *)entries[nIndex].name);
	(*env)->SetIntArrayRegion(env, nPathLength, 0, 3, lengths);
	return 0;
}

/* ---- SAMI subtitles ---- */

struct cue { int start; int lang; char *text; int len; };

static pthread_mutex_t sub_lock = PTHREAD_MUTEX_INITIALIZER;
static struct cue *cues;
static int cue_count;
static char langs[8][32];
static int lang_count, lang_chosen;

static const char *find_nocase(const char *from, const char *end, const char *what)
{
	size_t n = strlen(what);
	for (; from + n <= end; from++)
		if (strncasecmp(from, what, n) == 0)
			return from;
	return NULL;
}

/* The language index of a P class, added on its first appearance. */
static int lang_index(const char *cls, size_t n)
{
	int i;
	if (n >= sizeof langs[0])
		n = sizeof langs[0] - 1;
	for (i = 0; i < lang_count; i++)
		if (strlen(langs[i]) == n && strncasecmp(langs[i], cls, n) == 0)
			return i;
	if (lang_count == 8)
		return 0;
	memcpy(langs[lang_count], cls, n);
	langs[lang_count][n] = '\0';
	return lang_count++;
}

/* The text of one cue: <br> becomes a line break, other tags and "&nbsp;" go, ends are trimmed.
   The other bytes stay as in the file. */
static int cue_text(const char *from, const char *end, char *out)
{
	int n = 0;
	while (from < end) {
		if (*from == '<') {
			const char *close = memchr(from, '>', end - from);
			if (strncasecmp(from, "<br", 3) == 0)
				out[n++] = '\n';
			from = close ? close + 1 : end;
		} else if (end - from >= 6 && strncasecmp(from, "&nbsp;", 6) == 0) {
			out[n++] = ' ';
			from += 6;
		} else {
			out[n++] = *from++;
		}
	}
	while (n > 0 && (unsigned char)out[n - 1] <= ' ')
		n--;
	out[n] = '\0';
	{
		int skip = 0;
		while (skip < n && (unsigned char)out[skip] <= ' ')
			skip++;
		memmove(out, out + skip, n - skip + 1);
		n -= skip;
	}
	return n;
}

static void sub_clear(void)
{
	int i;
	for (i = 0; i < cue_count; i++)
		free(cues[i].text);
	free(cues);
	cues = NULL;
	cue_count = lang_count = lang_chosen = 0;
}

int sub_open(const char *media_path)
{
	char path[4096];
	char *dot, *data;
	const char *p, *end;
	long size;
	FILE *f;

	pthread_mutex_lock(&sub_lock);
	sub_clear();
	snprintf(path, sizeof path - 4, "%s", media_path);
	dot = strrchr(path, '.');
	if (dot == NULL || strchr(dot, '/'))
		dot = path + strlen(path);
	strcpy(dot, ".smi");
	f = fopen(path, "rb");
	if (f == NULL) {
		strcpy(dot, ".SMI");
		f = fopen(path, "rb");
	}
	if (f == NULL) {
		pthread_mutex_unlock(&sub_lock);
		return 0;
	}
	fseek(f, 0, SEEK_END);
	size = ftell(f);
	fseek(f, 0, SEEK_SET);
	data = malloc(size + 1);
	size = fread(data, 1, size, f);
	fclose(f);
	data[size] = '\0';

	end = data + size;
	p = find_nocase(data, end, "<sync");
	while (p) {
		/* Each P of a SYNC is a cue of its own class; its text runs to the next P, SYNC or </BODY>. */
		const char *next = find_nocase(p + 5, end, "<sync");
		const char *body_end = next ? next : end;
		const char *start = find_nocase(p, body_end, "start=");
		const char *stop = find_nocase(p, body_end, "</body");
		const char *para, *tag_end;
		if (stop)
			body_end = stop;
		para = start ? find_nocase(p, body_end, "<p") : NULL;
		while (para && (tag_end = memchr(para, '>', body_end - para)) != NULL) {
			const char *cls = find_nocase(para, tag_end, "class=");
			const char *text_end = find_nocase(tag_end, body_end, "<p");
			int lang;
			if (cls) {
				size_t n;
				cls += 6;
				n = strcspn(cls, " >\t\r\n");
				lang = lang_index(cls, n);
			} else {
				lang = lang_index("", 0);
			}
			if (text_end == NULL)
				text_end = body_end;
			cues = realloc(cues, (cue_count + 1) * sizeof *cues);
			cues[cue_count].start = atoi(start + 6 + (start[6] == '"'));
			cues[cue_count].lang = lang;
			cues[cue_count].text = malloc(text_end - tag_end + 1);
			cues[cue_count].len = cue_text(tag_end + 1, text_end, cues[cue_count].text);
			cue_count++;
			para = text_end < body_end ? text_end : NULL;
		}
		p = next;
	}
	free(data);
	pthread_mutex_unlock(&sub_lock);
	return 1;
}

int sub_text_at(int time_ms, char *buf, int size)
{
	int i, len = 0;
	const struct cue *showing = NULL;
	pthread_mutex_lock(&sub_lock);
	for (i = 0; i < cue_count; i++)
		if (cues[i].lang == lang_chosen && cues[i].start <= time_ms)
			showing = &cues[i];
	if (showing) {
		len = showing->len < size ? showing->len : size;
		memcpy(buf, showing->text, len);
	}
	pthread_mutex_unlock(&sub_lock);
	return len;
}

static jint sub_into(JNIEnv *env, int time_ms, jbyteArray buffer)
{
	char text[2048];
	int len = sub_text_at(time_ms, text, (*env)->GetArrayLength(env, buffer) < 2048 ? (*env)->GetArrayLength(env, buffer) : 2048);
	(*env)->SetByteArrayRegion(env, buffer, 0, len, (const jbyte *)text);
	return len;
}

static jint sub_language_count(void)
{
	int n;
	pthread_mutex_lock(&sub_lock);
	n = lang_count;
	pthread_mutex_unlock(&sub_lock);
	return n;
}

/* Picks language n; one the file lacks leaves the choice as it is. */
static jint sub_set_language(jint n)
{
	jint ok = -1;
	pthread_mutex_lock(&sub_lock);
	if (n >= 0 && n < lang_count) {
		lang_chosen = n;
		ok = 0;
	}
	pthread_mutex_unlock(&sub_lock);
	return ok;
}

/* VPPlayer: the subtitle at its play clock, shifted by the delay it passes. */
JNIEXPORT jint JNICALL Java_com_bravitro_VitalPlayer_VPPlayer_GetCurPosSubTitle(JNIEnv *env, jobject obj, jint delay, jbyteArray buffer)
{
	return sub_into(env, vital_clock_ms() - delay, buffer);
}

JNIEXPORT jint JNICALL Java_com_bravitro_VitalPlayer_VPPlayer_GetSubLanguageCount(JNIEnv *env, jobject obj)
{
	return sub_language_count();
}

JNIEXPORT jint JNICALL Java_com_bravitro_VitalPlayer_VPPlayer_SetSubLanguage(JNIEnv *env, jobject obj, jint n)
{
	return sub_set_language(n);
}

/* VitalSystemView: 0 (a SAMI file, read in the chosen charset) when the media has one, else -1. */
JNIEXPORT jint JNICALL Java_com_bravitro_VitalPlayer_VitalSystemView_OpenSubFile(JNIEnv *env, jobject obj, jstring path)
{
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	int found = sub_open(p);
	(*env)->ReleaseStringUTFChars(env, path, p);
	return found ? 0 : -1;
}

/* The caller has shifted the position already. */
JNIEXPORT jint JNICALL Java_com_bravitro_VitalPlayer_VitalSystemView_GetCurPosSubTitleSystem(JNIEnv *env, jobject obj, jint position, jbyteArray buffer)
{
	return sub_into(env, position, buffer);
}

JNIEXPORT jint JNICALL Java_com_bravitro_VitalPlayer_VitalSystemView_GetSubLanguageCount(JNIEnv *env, jobject obj)
{
	return sub_language_count();
}

JNIEXPORT jint JNICALL Java_com_bravitro_VitalPlayer_VitalSystemView_SetSubLanguage(JNIEnv *env, jobject obj, jint n)
{
	return sub_set_language(n);
}
