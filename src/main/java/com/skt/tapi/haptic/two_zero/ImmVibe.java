/*
 * Gives access to library-wide VibeTonz operations, the device count and IVT file deletion,
 * through one lazily created instance. getInstance() must be called before the other methods,
 * which otherwise dereference a null field.
 */
package com.skt.tapi.haptic.two_zero;

import android.util.Log;

import com.immersion.VibeTonz;
import com.skt.tapi.haptic.IImmVibeWrapper;

/**
 * ImmVibe wrapper class.
 * 
 * 
 * Simply a wrapper class to map ImmVibe API to the VibeTonz Lib class's.
 *
 */
public class ImmVibe implements IImmVibeWrapper {

	private static final String TAG = "com.skt.tapi.haptic.two_zero.ImmVibe";

	public ImmVibe() {
		Log.d(TAG,"New 2.0 ImmVibe Wrapper created");
		mVibeTonz = null;
	}
	
	/**
	 * Creates and initializes the instance only on the first call, so repeated calls reuse it
	 * without initializing again.
	 */
	public void getInstance() {
		if (null == mVibeTonz) {
			mVibeTonz = new VibeTonz();
			if (null == mVibeTonz) {
				Log.e(TAG,"VIBE_E_FAIL: Could not obtain an instance of com.immersion.VibeTonz");
				throw new RuntimeException("VIBE_E_FAIL");
			}
			mVibeTonz.initialize();
		}
	}

	public int getDeviceCount() {
		return mVibeTonz.getDeviceCount();
	}

	public byte[] getBuiltInEffects() {
		// Getting the built-in effects is not supported in 2.0
		Log.e(TAG,"VIBE_E_NOT_SUPPORTED: Getting the built-in effects is not supported in 2.0");
		throw new RuntimeException("VIBE_E_NOT_SUPPORTED");
	}

	public void deleteIVTFile(String strPathName) {
		mVibeTonz.deleteIVTFile(strPathName);
	}

	/**
	 * Returns the shared instance itself, null before getInstance() or after finalize().
	 */
	public VibeTonz getInternalObject() {
		return mVibeTonz;
	}

	public void finalize() {
		if (null != mVibeTonz) {
			mVibeTonz.terminate();
		}
		mVibeTonz = null;
	}

	protected VibeTonz mVibeTonz;

}
