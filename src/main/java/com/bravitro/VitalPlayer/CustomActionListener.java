/*
 * Callback for a video chosen from a list, with that list and its position.
 */
package com.bravitro.VitalPlayer;

import android.view.View;

import java.util.ArrayList;

public interface CustomActionListener {
	public void onVidContentSelected(View ImgView, ArrayList<String> selectedVidList, int pos);
}
