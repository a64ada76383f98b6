package com.bravitro.VitalPlayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player view of VitalView: VPPlayer, driven by VitalView's settings.
 */
public class VPPlayerShader extends VPPlayer {
	/**
	 * The device size that VitalView hands over.
	 */
	static int mDispWidth;
	static int mDispHeight;

	public VPPlayerShader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	String GetCharEncd() {
		return VitalView.charEncd;
	}

	@Override
	int GetSubDelay() {
		return VitalView.mSubDelay;
	}
}
