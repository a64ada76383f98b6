package com.bravitro.VitalPlayer;

public class VPInfo {

	/**
	 * Returns zeroed numbers, empty codec names and a null bm.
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
		// Ten-slot buffer for the native call to write into.
		int[] MediaInfo = new int[10];
		GetMediaFileInfo(fileName, nFrameCount, MediaInfo);
		return sMediaInfo;
	}
	private native int GetMediaFileInfo(String fileName, int frameCount, int[] MediaInfo);
}
