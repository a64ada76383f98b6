package com.bravitro.VitalPlayer;

public class VPInfo {

	/**
	 * The numbers come from the native reader; a file it refuses keeps them zeroed. Codec names
	 * stay empty and bm null.
	 */
	public VPMediaInfo GetMediaFileInfo(String fileName, int nFrameCount)
	{
		VPMediaInfo sMediaInfo = new VPMediaInfo();
		sMediaInfo.isVideoFrame = 0;
		sMediaInfo.isAudioFrame = 0;
		sMediaInfo.sVideoCodecName = "";
		sMediaInfo.sAudioCodecName = "";
		sMediaInfo.sDemuxerName = "";
		sMediaInfo.VideoWidth = 0;
		sMediaInfo.VideoHeight = 0;
		sMediaInfo.bitrate = 0;
		sMediaInfo.fps = 0;
		// Ten-slot buffer for the native call to write into, in the order of VPPlayer's
		// OpenMediaFile figures. A return of 0 means the file was read.
		int[] MediaInfo = new int[10];
		if (GetMediaFileInfo(fileName, nFrameCount, MediaInfo) == 0) {
			sMediaInfo.VideoWidth = MediaInfo[0];
			sMediaInfo.VideoHeight = MediaInfo[1];
			sMediaInfo.bitrate = MediaInfo[2];
			sMediaInfo.duration = MediaInfo[4];
			sMediaInfo.fps = ((float)MediaInfo[5])/100;
			sMediaInfo.isVideoFrame = MediaInfo[7];
			sMediaInfo.isAudioFrame = MediaInfo[8];
		}
		return sMediaInfo;
	}
	private native int GetMediaFileInfo(String fileName, int frameCount, int[] MediaInfo);
}
