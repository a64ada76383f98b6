/*
 * Holds stream flags, codec names, video size, audio bitrates, channel count, frame rate and
 * duration of the playing media.
 */
package com.bravitro.VitalPlayer;

public class VPPlayingMediaInfo {
	int isExistVideoFrame;
	int isExistAudioFrame;
	String sVideoCodecName;
	String sAudioCodecName;
	String sDemuxerName;
	int VideoWidth;
	int VideoHeight;
	int AudioBitrate;
	int AudioBitrate2;
	int AudioChannelCount;
	float fps;
	long duration;
}
