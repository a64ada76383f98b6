/*
 * Adapts the 3.4 com.immersion.ImmVibe instance to IImmVibeWrapper. getInstance must be called
 * first, because the constructor leaves the native instance null and the other methods dereference
 * it.
 */
package com.skt.tapi.haptic.three_four;

import android.util.Log;

import com.skt.tapi.haptic.IImmVibeWrapper;

public class ImmVibe implements IImmVibeWrapper
{
	private static final String TAG = "com.skt.tapi.haptic.three_four.ImmVibe";

	protected com.immersion.ImmVibe mImmVibe;

	public ImmVibe()
	{
		Log.d(TAG, "New 3.4 ImmVibe Wrapper created");
		mImmVibe = null;
	}
	
	public void getInstance()
	{
		mImmVibe = com.immersion.ImmVibe.getInstance();
	}

	public int getDeviceCount()
	{
		return mImmVibe.getDeviceCount();
	}

	public byte [] getBuiltInEffects()
	{
		return mImmVibe.getBuiltInEffects();
	}
	
	/**
	   * Deletes the IVT file specified.
	   * @param strPathName
	   */
	  public void deleteIVTFile(String strPathName) {
		  mImmVibe.deleteIVTFile(strPathName);
	  }
}
