/*
 * Wraps one lazily created com.immersion.android.ImmVibe instance. getInstance must run before
 * getDeviceCount or deleteIVTFile, since both use the field, which stays null until then. finalize
 * terminates the instance, and getBuiltInEffects always throws VIBE_E_NOT_SUPPORTED.
 */
package com.skt.tapi.haptic.three_three;

import android.util.Log;

import com.skt.tapi.haptic.IImmVibeWrapper;

public class ImmVibe implements IImmVibeWrapper
{
	private static final String TAG = "com.skt.tapi.haptic.three_three.ImmVibe";
	
	protected com.immersion.android.ImmVibe mImmVibe;
	
	/**
	 * Default constructor
	 */
	public ImmVibe()
	{
		Log.d(TAG, "New 3.3 ImmVibe Wrapper created");
		
		mImmVibe = null;
	}
	
	@Override
	public void getInstance()
	{
		// Later calls reuse the existing instance, so initialize runs only on the first call per
		// wrapper.
		if(null == mImmVibe)
		{
			mImmVibe = new com.immersion.android.ImmVibe();
			if(null == mImmVibe) {
				Log.e(TAG, "VIBE_E_FAIL: Unable to access com.immersion.android.ImmVibe instance");
	            throw new RuntimeException("VIBE_E_FAIL");
			} else {
		    	mImmVibe.initialize();
			}
		}
	}
	
	@Override
	public int getDeviceCount()
	{
		return mImmVibe.getDeviceCount();
	}
	
	@Override
	public byte[] getBuiltInEffects()
	{
		Log.e(TAG, "VIBE_E_NOT_SUPPORTED: Getting the built-in effects is not supported in 3.3");
        throw new RuntimeException("VIBE_E_NOT_SUPPORTED");
	}

	/**
	 * Deletes the IVT file at the specified path name.
	 */
	@Override
	public void deleteIVTFile(String strPathName)
	{
		mImmVibe.deleteIVTFile(strPathName);
	}
	
	@Override
	public void finalize()
	{
		if(mImmVibe != null) {
			mImmVibe.terminate();
		}
		// Clearing the field makes a second finalize call skip terminate.
		mImmVibe = null;
	}
}
