package com.skt.tapi.haptic.three_three;

import android.util.Log;

import com.skt.tapi.haptic.IIVTBufferWrapper;
import com.skt.tapi.haptic.IVTElement;
import com.skt.tapi.haptic.MagSweepEffectDefinition;
import com.skt.tapi.haptic.PeriodicEffectDefinition;

/**
 * Holds IVT data as a byte array and passes it to the library for every query or edit. mIvt is
 * null until setIVTBuffer() or setIVTBufferSize() runs; getSize() and the element methods read
 * mIvt.length and throw NullPointerException before that.
 */
public class IVTBuffer implements IIVTBufferWrapper
{
	private static final String TAG = "com.skt.tapi.haptic.three_three.IVTBuffer";
	
	protected com.immersion.android.ImmVibe mImmVibe;
	protected byte[] mIvt;
	
	public IVTBuffer()
	{
		mImmVibe = new com.immersion.android.ImmVibe();
		
		// Initialize the com.immersion.android.ImmVibe interface
		mImmVibe.initialize();
        
		mIvt = null;
	}
	
	@Override
	public Object getInternalObject()
	{
		return (Object)mIvt;
	}
	
	@Override
	public void setIVTBuffer(byte[] pivt)
	{
		// The caller's array is kept by reference, not copied, so changes on either side are
		// shared.
		mIvt = pivt;
	}
	
	@Override
	public void setIVTBufferSize(int bufferSize)
	{
		// Any data held before is dropped in favour of the array returned by the library.
		mIvt = mImmVibe.initializeIVTBuffer(bufferSize);
	}
	
	/**
     * Return the underlying data buffer for this IVT.
     */
	@Override
    public byte[] getBuffer()
    {
    	return mIvt;
    }
    
    /**
     * Returns the number of effects in an IVT.
     */
	@Override
    public int getEffectCount()
    {
    	return mImmVibe.getIVTEffectCount(mIvt);
    }
    
    /**
     * Returns the duration of a single effect.
     */
	@Override
    public int getEffectDuration(int effectIndex)
    {
    	return mImmVibe.getIVTEffectDuration(mIvt, effectIndex);
    }

    /**
     * Get the index of a specific effect from an IVT.
     */
	@Override
    public int getEffectIndexFromName(String strEffectName)
    {
    	return mImmVibe.getIVTEffectIndexFromName(mIvt, strEffectName);
    }
    
    /**
     * Returns the name of a given effect.
     */
	@Override
    public String getEffectName(int effectIndex)
    {
    	return mImmVibe.getIVTEffectName(mIvt, effectIndex);
    }

    /**
     * Returns the type of an effect stored in an IVT.
     */
	@Override
    public int getEffectType(int effectIndex)
    {
    	return mImmVibe.getIVTEffectType(mIvt, effectIndex);
    }

    /**
     * Returns the definition of the effect in the IVT at the index specified
     */
	@Override
    public MagSweepEffectDefinition getMagSweepEffectDefinitionAtIndex(int effectIndex)
    {
    	// Create the int array reference variables
    	int[] pnDuration = new int[1];
    	int[] pnMagnitude = new int[1];
    	int[] pnStyle = new int[1];
    	int[] pnAttackTime = new int[1];
    	int[] pnAttackLevel = new int[1];
    	int[] pnFadeTime = new int[1];
    	int[] pnFadeLevel = new int[1];
    	
    	mImmVibe.getIVTMagSweepEffectDefinition(mIvt, effectIndex, pnDuration, pnMagnitude, pnStyle, pnAttackTime, pnAttackLevel, pnFadeTime, pnFadeLevel);
    	
    	// Index 0 of each one-element array holds the value written by the library call. The last
    	// argument is always 0; it is not read from the IVT.
    	return new MagSweepEffectDefinition(
    			pnDuration[0], pnMagnitude[0], 
    			pnStyle[0], pnAttackTime[0], pnAttackLevel[0], 
    			pnFadeTime[0], pnFadeLevel[0], 0);
    }
    
    /**
     * Returns the definition of the effect in the IVT at the index specified
     */
	@Override
    public PeriodicEffectDefinition getPeriodicEffectDefinitionAtIndex(int effectIndex)
    {
    	// Create the int array reference variables
    	int[] pnDuration = new int[1];
    	int[] pnMagnitude = new int[1];
    	int[] pnPeriod = new int[1];
    	int[] pnStyle = new int[1];
    	int[] pnAttackTime = new int[1];
    	int[] pnAttackLevel = new int[1];
    	int[] pnFadeTime = new int[1];
    	int[] pnFadeLevel = new int[1];
    	
    	mImmVibe.getIVTPeriodicEffectDefinition(mIvt, effectIndex, pnDuration, pnMagnitude, pnPeriod, pnStyle, pnAttackTime, pnAttackLevel, pnFadeTime, pnFadeLevel);
    	
    	return new PeriodicEffectDefinition(
    			pnDuration[0], pnMagnitude[0], pnPeriod[0], 
    			pnStyle[0], pnAttackTime[0], pnAttackLevel[0], 
    			pnFadeTime[0], pnFadeLevel[0], 0);
    }
    
    /**
     * Returns the size of the IVT data.
     */
	@Override
    public int getSize()
    {
    	// The whole array length is given as the limit the library may examine.
    	return mImmVibe.getIVTSize(mIvt, mIvt.length);
    }

    /**
     * Inserts an IVT element into a timeline. Waveform elements (type 3) are not
     * supported in 3.3.
     */
	@Override
    public void insertElement(int timelineIndex, IVTElement element)
    {
    	// Waveform elements are rejected before the library is called, so mIvt stays unchanged.
    	if(3 == element.getType())
    	{
    		Log.e(TAG, "VIBE_E_NOT_SUPPORTED: Waveform effects are not supported in 3.3");
            throw new RuntimeException("VIBE_E_NOT_SUPPORTED");
    	}
    	
    	// The library returns the edited data, which replaces mIvt; an array obtained earlier from
    	// getBuffer() may no longer be current.
    	mIvt = mImmVibe.insertIVTElement(mIvt, mIvt.length, timelineIndex, element.getBuffer());
    }

    /**
     * Returns the IVT element at the requested timeline and position.
     */
	@Override
    public IVTElement readElement(int timelineIndex, int elementIndex)
    {
    	return IVTElement.newIVTElement(mImmVibe.readIVTElement(mIvt, mIvt.length, timelineIndex, elementIndex));
    }

    /**
     * Removes an IVT element.
     */
	@Override
    public void removeElement(int timelineIndex, int elementIndex)
    {
    	mIvt = mImmVibe.removeIVTElement(mIvt, mIvt.length, timelineIndex, elementIndex);
    }

    /**
     * Saves the IVT data to the file at the given path.
     */
	@Override
    public void saveHapticTrack(String strPathName)
    {
    	mImmVibe.saveIVTFile(mIvt, strPathName);
    }
    
    @Override
	public void finalize()
    {
    	if(mImmVibe != null) {
			mImmVibe.terminate();
		}
		mImmVibe = null;
    }
}
