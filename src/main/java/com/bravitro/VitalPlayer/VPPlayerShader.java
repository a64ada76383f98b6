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

	/**
	 * 1 shows the picture mirrored left to right, 0 as it is.
	 */
	@Override
	public int SetMirrors(int nOn) {
		setScaleX(nOn == 1 ? -1 : 1);
		return 0;
	}
}
