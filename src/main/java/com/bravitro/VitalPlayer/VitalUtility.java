/*
 * Wraps native file search and frame grabbing. SearchFile has native code build a list of matching
 * files, reads each entry's full path, last path and file name back as bytes, and groups
 * consecutive entries with the same full path into one ContentSearchDetail per directory.
 * GetImageDuration gets a frame's size and the duration first, then pulls the frame's RGB_565
 * pixels into a bitmap.
 */
package com.bravitro.VitalPlayer;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class VitalUtility {
	/**
	 * Returns the matching file count and writes the directory count into nDirCount[0].
	 */
	static native int ConstructFileListData(String strExt, String strRootPath, String strSearchPath, int[] nDirCount);
	
	/**
	 * Fills the three byte buffers for entry nIndex and writes their valid lengths into
	 * nPathLength[0..2].
	 */
	static native int GetFileListData(int nIndex, byte[] fullPath, byte[] LastPath, byte[] FileName, int[] nPathLength);
	
	static native int GetMediaFrameWidthHeight(String path, int nTime, int[] nWidthHeightDuration);

	static native int GetMediaFrame(byte[] MediaFrame);
	
	public static ContentSearchData SearchFile(String strExt, String strRootPath, String strSearchPath) {
		// The 256-byte buffers are reused for every entry; only the first nPathLength bytes of
		// each become a string.
		byte[] fullPath = new byte[256];
		byte[] lastPath = new byte[256];
		byte[] fileName = new byte[256];
		int[] nPathLength = new int[3];
		int nCount;
		int[] nDirCount = new int[1];
		ArrayList<String> BufArray= new ArrayList<String>();
		// Full path of the previous entry; a change marks the start of the next directory.
		String strLastSearchedFullPath= new String(""); 
		int i, j, nCurDir=0;
		
		ContentSearchData nData = new ContentSearchData();
		nData.nAllSearchedFileCount=0;
		nData.nAllSearchedContentDetailCount=0;
		
		nCount = ConstructFileListData(strExt, strRootPath, strSearchPath, nDirCount);
		// A count of zero or less returns nData with null cContentDetail and both counts zero.
		if (nCount>0) {
			nData.nAllSearchedFileCount = nCount;
			nData.nAllSearchedContentDetailCount = nDirCount[0];
			nData.cContentDetail = new ContentSearchDetail[nData.nAllSearchedContentDetailCount];
			for (i=0;i<nData.nAllSearchedContentDetailCount;i++) {
				nData.cContentDetail[i] = new ContentSearchDetail();
			}
								
			for(i=0;i<nCount;i++) {
				GetFileListData(i, fullPath, lastPath, fileName, nPathLength);
				byte[] TransByte = new byte[nPathLength[0]];
				System.arraycopy(fullPath, 0, TransByte, 0, nPathLength[0]);
				// Decoded with the platform default charset.
				String strfullPath = new String(TransByte);
				
				TransByte = new byte[nPathLength[1]];
				System.arraycopy(lastPath, 0, TransByte, 0, nPathLength[1]);
				String strlastPath = new String(TransByte);
				
				TransByte = new byte[nPathLength[2]];
				System.arraycopy(fileName, 0, TransByte, 0, nPathLength[2]);
				String strfileName = new String(TransByte);
				
				if (i==0) {
					nData.cContentDetail[nCurDir].sFullPath = strfullPath;
					nData.cContentDetail[nCurDir].sLastPath = strlastPath;
				} else {
					// Grouping relies on a directory's entries coming consecutively. Example,
					// paths A,A,B: entries 0 and 1 buffer two names; at entry 2 the path changes,
					// so slot 0 gets those two names and slot 1 opens for B.
					if (strfullPath.compareTo(strLastSearchedFullPath)!=0) {//Different
						nData.cContentDetail[nCurDir].nFileCount = BufArray.size();
						nData.cContentDetail[nCurDir].sFileName = new ArrayList<String>();
						nData.cContentDetail[nCurDir].sFileName.clear();
						for (j = 0; j<nData.cContentDetail[nCurDir].nFileCount;j++) {
							nData.cContentDetail[nCurDir].sFileName.add(BufArray.get(j));
						}
						nCurDir++;
						BufArray.clear();
						
						nData.cContentDetail[nCurDir].sFullPath = strfullPath; 
						nData.cContentDetail[nCurDir].sLastPath = strlastPath;
					}
				}

				// Final time
				if (i+1 == nCount) {
					// On the last entry its name is added before the copy, so the final directory
					// gets all its names; the add below then only grows the unused buffer.
					BufArray.add(strfileName);
					nData.cContentDetail[nCurDir].nFileCount = BufArray.size();
					nData.cContentDetail[nCurDir].sFileName = new ArrayList<String>();
					nData.cContentDetail[nCurDir].sFileName.clear();
					for (j = 0; j<nData.cContentDetail[nCurDir].nFileCount;j++) {
						nData.cContentDetail[nCurDir].sFileName.add(BufArray.get(j));
					}
				}
				// Added after the path check, so the name joins the directory just opened.
				BufArray.add(strfileName);
				strLastSearchedFullPath = strfullPath;
			} // for(i=0;i<nCount;i++)	
		} else {
			return nData;
		}
		
		return nData;
	}
	
	public static ContentImageDurationData GetImageDuration(String strPath) {
		int [] nWidthHeightDuration = new int[3];
		ContentImageDurationData nData = new ContentImageDurationData();
		byte[] TransByte = null;
		int nRet = GetMediaFrameWidthHeight(strPath, 60000, nWidthHeightDuration);
		// A non-negative return means width, height and duration were written in that order;
		// otherwise bm stays null and nDuration 0.
		if(nRet >= 0) {
			nData.bm = Bitmap.createBitmap(nWidthHeightDuration[0], nWidthHeightDuration[1], Bitmap.Config.RGB_565);
			// RGB_565 frame: two bytes per pixel
			TransByte = new byte[nWidthHeightDuration[0]*nWidthHeightDuration[1]*2];
			// Example: a 320x240 frame needs 320*240*2 = 153600 bytes.
			ByteBuffer screenBuf = ByteBuffer.allocate(nWidthHeightDuration[0]*nWidthHeightDuration[1]*2);
			GetMediaFrame(TransByte);
			screenBuf.put(TransByte);
			// rewind resets the position to 0, so copyPixelsFromBuffer reads from the first pixel.
			screenBuf.rewind();
			nData.bm.copyPixelsFromBuffer(screenBuf);
			nData.nDuration = nWidthHeightDuration[2];
		}
		return nData;
	}
	
}
