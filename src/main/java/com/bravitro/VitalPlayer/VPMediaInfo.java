/*
 * Plain holder for a media file's stream flags, codec names, video size, bitrate, frame rate and
 * duration.
 */
package com.bravitro.VitalPlayer;

import android.graphics.Bitmap;

class VPMediaInfo {
	Bitmap bm;
	int isVideoFrame;
	int isAudioFrame;
	String sVideoCodecName;
	String sAudioCodecName;
	String sDemuxerName;
	int VideoWidth;
	int VideoHeight;
	int bitrate;
	float fps;
	long duration;
}
