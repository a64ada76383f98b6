/*
 * Result of a file search: one detail entry per directory, plus the file and directory counts.
 */
package com.bravitro.VitalPlayer;

public class ContentSearchData {
	public ContentSearchDetail[] cContentDetail;
	int nAllSearchedFileCount, nAllSearchedContentDetailCount;
}
