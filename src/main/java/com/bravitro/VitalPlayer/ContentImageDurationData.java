/*
 * Pairs a preview frame bitmap with the media duration read alongside it.
 */
package com.bravitro.VitalPlayer;

import android.graphics.Bitmap;

public class ContentImageDurationData {
	public Bitmap bm;
	public int nDuration;
}
