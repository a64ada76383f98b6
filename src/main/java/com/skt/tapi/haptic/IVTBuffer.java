/*
 * Wraps a version-specific IVT buffer implementation picked from
 * TouchSenseVersionChecker.GetVersion() and forwards every IIVTBuffer call to it. Each constructor
 * first picks the wrapper, logs and throws a RuntimeException when none matched, and then loads
 * the wrapper either from an existing byte array or with a buffer size.
 */
package com.skt.tapi.haptic;

import android.util.Log;

//
// interface to the extracted version of the .ivt file
//
public class IVTBuffer implements IIVTBuffer {
	private static final String TAG = IVTBuffer.class.getName();
	/**
	 * Set by initializeWrapper; non-null whenever a constructor returns normally, since both
	 * constructors throw otherwise.
	 */
	protected IIVTBufferWrapper	mWrapper = null;	
	
	/*
	 * Picks the wrapper matching the installed TouchSense version.
	 */
	protected void initializeWrapper() {
		// Reset first, so that if this is called again a version matching no case leaves null
		// rather than the earlier wrapper.
		mWrapper = null;
		switch (TouchSenseVersionChecker.GetVersion()) {
		case THREE_FOUR:
			mWrapper = new com.skt.tapi.haptic.three_four.IVTBuffer();
			break;
		case THREE_THREE:
			mWrapper = new com.skt.tapi.haptic.three_three.IVTBuffer();
			break;
		case TWO_ZERO:
			mWrapper = new com.skt.tapi.haptic.two_zero.IVTBuffer();
			break;
		}
	}
	
	public IVTBuffer(byte[] pIVT) {
		initializeWrapper();		
		if (mWrapper == null) {
			Log.e(TAG, "TOUCHSENSE_NOT_FOUND: The handset does not have a TouchSense solution");
			throw new RuntimeException("TOUCHSENSE_NOT_FOUND");
		}
	
		// The bytes are handed over only after the null check, and pIVT itself is passed on
		// without any check here.
		mWrapper.setIVTBuffer(pIVT);
	}
	
	public IVTBuffer(int nBufferSize) {
		initializeWrapper();
		if (mWrapper == null) {
			Log.e(TAG, "TOUCHSENSE_NOT_FOUND: The handset does not have a TouchSense solution");
			throw new RuntimeException("TOUCHSENSE_NOT_FOUND");
		}
		// Unlike the byte-array constructor, this gives the wrapper only a size and no content.
		mWrapper.setIVTBufferSize(nBufferSize);
	}

	/*
	 * IIVTBuffer methods
	 */	
	@Override
	public byte[] getBuffer() {
		// Every IIVTBuffer method below forwards to mWrapper unchanged and returns its result as
		// is.
		return mWrapper.getBuffer();
	}

	@Override
	public String getEffectName(int effectIndex) {
		return mWrapper.getEffectName(effectIndex);
	}

	@Override
	public int getEffectIndexFromName(String strEffectName) {
		return mWrapper.getEffectIndexFromName(strEffectName);
	}

	@Override
	public int getEffectDuration(int effectIndex) {
		return mWrapper.getEffectDuration(effectIndex);
	}

	@Override
	public int getEffectType(int effectIndex) {
		return mWrapper.getEffectType(effectIndex);
	}

	@Override
	public int getEffectCount() {
		return mWrapper.getEffectCount();
	}

	@Override
	public PeriodicEffectDefinition getPeriodicEffectDefinitionAtIndex(int effectIndex) {
		return mWrapper.getPeriodicEffectDefinitionAtIndex(effectIndex);
	}

	@Override
	public MagSweepEffectDefinition getMagSweepEffectDefinitionAtIndex(int effectIndex) {
		return mWrapper.getMagSweepEffectDefinitionAtIndex(effectIndex);
	}

	@Override
	public int getSize() {
		return mWrapper.getSize();
	}

	@Override
	public Object getInternalObject() {
		return mWrapper.getInternalObject();
	}

	@Override
	public IVTElement readElement(int timelineIndex, int elementIndex) {
		return mWrapper.readElement(timelineIndex, elementIndex);
	}

	@Override
	public void insertElement(int timelineIndex, IVTElement element) {
		mWrapper.insertElement(timelineIndex, element);
	}

	@Override
	public void removeElement(int timelineIndex, int elementIndex) {
		mWrapper.removeElement(timelineIndex, elementIndex);
	}

	@Override
	public void saveHapticTrack(String strPathName) {
		mWrapper.saveHapticTrack(strPathName);
	}
}
