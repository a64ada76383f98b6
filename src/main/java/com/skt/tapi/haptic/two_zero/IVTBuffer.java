/*
 * Holds an IVT byte array set by setIVTBuffer and answers questions about the effects it contains
 * by passing that array to its own VibeTonz instance, created and initialized in the constructor
 * and terminated in finalize(). Definition lookups read an effect's parameters through one-element
 * output arrays and build the shared MagSweep or Periodic definition objects from them. Resizing,
 * size queries and element editing are refused with a logged VIBE_E_NOT_SUPPORTED
 * RuntimeException.
 */
package com.skt.tapi.haptic.two_zero;

import android.util.Log;

import com.immersion.VibeTonz;
import com.skt.tapi.haptic.IIVTBufferWrapper;
import com.skt.tapi.haptic.IVTElement;
import com.skt.tapi.haptic.MagSweepEffectDefinition;
import com.skt.tapi.haptic.PeriodicEffectDefinition;

public class IVTBuffer implements IIVTBufferWrapper {

	private static final String TAG = "com.skt.tapi.haptic.two_zero.IVTBuffer";
	
	/**
	 * mIvt stays null until setIVTBuffer is called, and every query passes it straight to the
	 * library.
	 */
	public IVTBuffer() {
		mIvt = null;
		mVibeTonz = new VibeTonz();
		mVibeTonz.initialize();
	}
	
	public Object getInternalObject() {
		return mIvt;
	}

	/**
	 * Stores the caller's array reference without copying, so later changes to that array are seen
	 * by every query and by getBuffer().
	 */
	public void setIVTBuffer(byte[] pivt) {
		mIvt = pivt;
	}

	public void setIVTBufferSize(int bufferSize) {
		// Resizing the buffer is not supported in 2.0
		Log.e(TAG,"VIBE_E_NOT_SUPPORTED: IVT buffer manipulation is not supported in 2.0");
		throw new RuntimeException("VIBE_E_NOT_SUPPORTED");
	}

	public byte[] getBuffer() {
		return mIvt;
	}

	public int getEffectCount() {
		return mVibeTonz.getIVTEffectCount(mIvt);
	}

	public int getEffectDuration(int effectIndex) {
		return mVibeTonz.getIVTEffectDuration(mIvt, effectIndex);
	}

	public int getEffectIndexFromName(String strEffectName) {
		return mVibeTonz.getIVTEffectIndexFromName(mIvt, strEffectName);
	}

	public String getEffectName(int effectIndex) {
		return mVibeTonz.getIVTEffectName(mIvt, effectIndex);
	}

	public int getEffectType(int effectIndex) {
		return mVibeTonz.getIVTEffectType(mIvt, effectIndex);
	}

	/**
	 * Each one-element array acts as an output parameter the library writes into at index 0; the
	 * values are then passed to the definition constructor in the same order, with a final
	 * argument fixed at 0.
	 */
	public MagSweepEffectDefinition getMagSweepEffectDefinitionAtIndex(
			int effectIndex) {
		int[] pnD		= new int[1];
		int[] pnM		= new int[1];
		int[] pnS		= new int[1];
		int[] pnAt 		= new int[1];
		int[] pnAl		= new int[1];
		int[] pnFt 		= new int[1];
		int[] pnFl 		= new int[1];
		
		mVibeTonz.getIVTMagSweepEffectDefinition(mIvt, effectIndex, pnD, pnM, pnS, pnAt, pnAl, pnFt, pnFl);
		
		return new MagSweepEffectDefinition(pnD[0], pnM[0], pnS[0], pnAt[0], pnAl[0], pnFt[0], pnFl[0], 
				0);
	}

	public PeriodicEffectDefinition getPeriodicEffectDefinitionAtIndex(
			int effectIndex) {
		int[] pnD		= new int[1];
		int[] pnM		= new int[1];
		int[] pnP		= new int[1];
		int[] pnSw 		= new int[1];
		int[] pnAt		= new int[1];
		int[] pnAl 		= new int[1];
		int[] pnFt 		= new int[1];
		int[] pnFl		= new int[1];
		
		mVibeTonz.getIVTPeriodicEffectDefinition(mIvt, effectIndex, pnD, pnM, pnP, pnSw, pnAt, pnAl, pnFt, pnFl);
		
		return new PeriodicEffectDefinition(pnD[0], pnM[0], pnP[0], pnSw[0], pnAt[0], pnAl[0],
											pnFt[0], pnFl[0], 0);
	}

	public int getSize() {
		// Querying the buffer size is not supported in 2.0
		Log.e(TAG,"VIBE_E_NOT_SUPPORTED: IVT buffer manipulation is not supported in 2.0");
		throw new RuntimeException("VIBE_E_NOT_SUPPORTED");
	}

	public void insertElement(int timelineIndex, IVTElement element) {
		// Element manipulation is not supported in 2.0
		Log.e(TAG,"VIBE_E_NOT_SUPPORTED: IVT buffer manipulation is not supported in 2.0");
		throw new RuntimeException("VIBE_E_NOT_SUPPORTED");
	}

	/**
	 * Reading elements is refused the same way as inserting and removing them.
	 */
	public IVTElement readElement(int timelineIndex, int elementIndex) {
		Log.e(TAG,"VIBE_E_NOT_SUPPORTED: IVT buffer manipulation is not supported in 2.0");
		throw new RuntimeException("VIBE_E_NOT_SUPPORTED");
	}

	public void removeElement(int timelineIndex, int elementIndex) {
		// Element manipulation is not supported in 2.0
		Log.e(TAG,"VIBE_E_NOT_SUPPORTED: IVT buffer manipulation is not supported in 2.0");
		throw new RuntimeException("VIBE_E_NOT_SUPPORTED");
	}

	/**
	 * Writes the current byte array to strPathName through the library; ImmVibe.deleteIVTFile
	 * removes such a file by path.
	 */
	public void saveHapticTrack(String strPathName) {
		mVibeTonz.saveIVTFile(mIvt, strPathName);
	}
	
	public void finalize() {
		if (null != mVibeTonz) {
			mVibeTonz.terminate();
		}
		mVibeTonz = null;
	}

	protected byte[] mIvt;
	protected VibeTonz mVibeTonz;
}
