/*
 * Pairs an icon with a display name for one row shown by PlayListAdapter.
 */
package com.bravitro.VitalPlayer;

import android.graphics.drawable.Drawable;

public class PlayList {

	Drawable mIcon;
	String mName;
	String mAddress;

	public PlayList( Drawable icon, String text){
		mIcon = icon;
		mName = text;
	}
	
	public Drawable getPlayIcon(){
		return mIcon;
	}
	
	public String getName(){
		return mName;
	}
}
