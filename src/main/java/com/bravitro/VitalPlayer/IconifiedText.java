package com.bravitro.VitalPlayer;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One file browser row: name, size text, resume time, total time, and a thumbnail or an icon.
 * Rows sort by name.
 */
public class IconifiedText implements Comparable<IconifiedText> {
	String mText;
	String mInfo;
	String mCurTime;
	String mTotalTime;
	Bitmap mThumb;
	Drawable mIcon;

	public IconifiedText(String text, String info, String curTime, String totalTime, Bitmap thumb, Drawable icon) {
		mText = text;
		mInfo = info;
		mCurTime = curTime;
		mTotalTime = totalTime;
		mThumb = thumb;
		mIcon = icon;
	}

	public int compareTo(IconifiedText other) {
		return mText.compareToIgnoreCase(other.mText);
	}

	/**
	 * The row text: the name, then the size and the resume time when there are any.
	 */
	@Override
	public String toString() {
		return mInfo.length() == 0 ? mText : mText + "  " + mInfo + mCurTime + mTotalTime;
	}
}
