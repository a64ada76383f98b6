/*
 * Describes one searched directory: its paths, its matching file names and one thumbnail slot per
 * file.
 */
package com.bravitro.VitalPlayer;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ContentSearchDetail {
	public String sFullPath;
	public String sLastPath;
	public int nFileCount;
	public ArrayList<String> sFileName;
	public int nTotalTime;
	public Bitmap[] nThumb;
}
