package com.skt.tapi.haptic.three_three;

import android.util.Log;

import com.skt.tapi.haptic.IDeviceWrapper;
import com.skt.tapi.haptic.MagSweepEffectDefinition;
import com.skt.tapi.haptic.PeriodicEffectDefinition;
import com.skt.tapi.haptic.WaveformEffectDefinition;

/**
 * Opens one haptic device through its own com.immersion.android.ImmVibe instance. A handle and
 * index of -1 mean nothing is open; finalize() uses the handle value to decide whether to close.
 */
public class Device implements IDeviceWrapper
{
	private static final String TAG = "com.skt.tapi.haptic.three_three.Device";
	// The license to use is dependent on whether we are running on an actual target or
	// the emulator
	private static final String LICENSE = "YOUR_LICENSE_KEY";
	/**
	 * LICENSE is tried first; this key is used only when opening with LICENSE throws a
	 * RuntimeException.
	 */
	private static final String LICENSE_EMULATOR = "YOUR_EMULATOR_LICENSE_KEY";
	
	protected com.immersion.android.ImmVibe mImmVibe;
	protected int mDeviceHandle;
	protected int mDeviceIndex;
	
	public Device()
	{
		Log.d(TAG, "New 3.3 Device Wrapper created");
		mDeviceHandle = -1;
		mDeviceIndex = -1;
		mImmVibe = null;
	}
	
	/**
	 * Creates a new composite device object for application use.
	 */
	@Override
	public void newDevice() throws RuntimeException
	{
		Log.d(TAG, "New 3.3 Composite Device opened");
		
		mImmVibe = new com.immersion.android.ImmVibe();
		
		// Initialize the com.immersion.android.ImmVibe interface
    	mImmVibe.initialize();
		
		// A composite device has no single index, so state and capability queries on it pass -1.
		mDeviceIndex = -1;
		
		// If the second attempt also throws, the exception reaches the caller and mDeviceHandle
		// keeps its previous value.
		try
		{
			// Attempt to open the composite device using the license used on the targets
			mDeviceHandle = mImmVibe.openCompositeDevice(null, mImmVibe.getDeviceCount(), LICENSE);
		}
		catch(RuntimeException e)
		{
			// Since there was a runtime exception attempt to open the composite device again
			// using the license specified for the emulator
			mDeviceHandle = mImmVibe.openCompositeDevice(null, mImmVibe.getDeviceCount(), LICENSE_EMULATOR);
		}
	}
	
	/**
	 * Creates a new single actuator device object for application use, opened on the
	 * given device index.
	 */
	@Override
	public void newDevice(int nDeviceIndex) throws RuntimeException
	{
		Log.d(TAG, "New 3.3 single actuator Device opened");
		
		mImmVibe = new com.immersion.android.ImmVibe();
		
		// Initialize the com.immersion.android.ImmVibe interface
    	mImmVibe.initialize();
    	
    	// The index is stored before opening, so both attempts use it and it stays set even if
    	// both fail.
    	mDeviceIndex = nDeviceIndex;
		
		try
		{
			// Attempt to open the device using the license used on the targets
			mDeviceHandle = mImmVibe.openDevice(mDeviceIndex, LICENSE);
		}
		catch(RuntimeException e)
		{
			// Since there was a runtime exception attempt to open the device again
			// using the license specified for the emulator
			mDeviceHandle = mImmVibe.openDevice(mDeviceIndex, LICENSE_EMULATOR);
		}
	}
	
	/**
	 * Closes the connection with the device specified.
	 */
	@Override
	public void close()
    {
		mImmVibe.closeDevice(mDeviceHandle);
		// Resetting to -1 keeps finalize() from closing the same handle again. The library
		// instance stays initialized until finalize().
		mDeviceHandle = -1;
		mDeviceIndex = -1;
    }

	/**
	 * This function will return the current state of the device.
	 */
	@Override
    public int getState()
    {
    	// State and capabilities are looked up by device index, while properties, playback and
    	// stopping use the open handle.
    	return mImmVibe.getDeviceState(mDeviceIndex);
    }
    
    // Device Capabilities
	@Override
    public boolean getCapabilityBool(int nDevCapType)
    {
    	return mImmVibe.getDeviceCapabilityBool(mDeviceIndex, nDevCapType);
    }
	
	@Override
    public int getCapabilityInt32(int nDevCapType)
    {
    	return mImmVibe.getDeviceCapabilityInt32(mDeviceIndex, nDevCapType);
    }
	
	@Override
    public String getCapabilityString(int nDevCapType)
    {
    	return mImmVibe.getDeviceCapabilityString(mDeviceIndex, nDevCapType);
    }

    // Device Properties
	@Override
    public boolean getPropertyBool(int nDevPropType)
    {
    	return mImmVibe.getDevicePropertyBool(mDeviceHandle, nDevPropType);
    }

	@Override
    public void setPropertyBool(int nDevPropType, boolean bDevPropValue)
    {
    	mImmVibe.setDevicePropertyBool(mDeviceHandle, nDevPropType, bDevPropValue);
    }
    
	@Override
    public int getPropertyInt32(int nDevPropType)
    {
    	return mImmVibe.getDevicePropertyInt32(mDeviceHandle, nDevPropType);
    }
    
	@Override
    public void setPropertyInt32(int nDevPropType, int nDevPropValue)
    {
    	mImmVibe.setDevicePropertyInt32(mDeviceHandle, nDevPropType, nDevPropValue);
    }

	@Override
    public String getPropertyString(int nDevPropType)
    {
    	return mImmVibe.getDevicePropertyString(mDeviceHandle, nDevPropType);
    }

	@Override
    public void setPropertyString(int nDevPropType, String strDevPropValue)
    {
    	mImmVibe.setDevicePropertyString(mDeviceHandle, nDevPropType, strDevPropValue);
    }
    
    /**
     * Plays an effect on the device.
     * 
     * @param ivt IVT buffer holding the effect to play on the device.
     * @param nEffectIndex Index of the effect in the IVT to play.
     */
	@Override
    public com.skt.tapi.haptic.EffectHandle playIVTEffect(com.skt.tapi.haptic.IVTBuffer ivt, int nEffectIndex)
    {
    	// The returned handle pairs this device's handle with the effect handle from the library,
    	// and creates and initializes its own library instance.
    	return new EffectHandle(mDeviceHandle, mImmVibe.playIVTEffect(mDeviceHandle, ivt.getBuffer(), nEffectIndex));
    }
    
    /**
     * Plays an effect on the device repeatedly.
     * @param ivt IVT buffer holding the effect to play on the device.
     * @param nEffectIndex Index of the effect in the IVT to play.
     * @param nRepeat Repeat count.
     */
	@Override
    public com.skt.tapi.haptic.EffectHandle playIVTEffectRepeat(com.skt.tapi.haptic.IVTBuffer ivt, int nEffectIndex, byte nRepeat)
    {
    	// The repeat count is a byte, so at most 127 repeats can be requested; negative values are
    	// passed through unchanged.
    	return new EffectHandle(mDeviceHandle, mImmVibe.playIVTEffectRepeat(mDeviceHandle, ivt.getBuffer(), nEffectIndex, nRepeat));
    }
    
    /**
     * Plays an effect on the device.
     */
	@Override
    public com.skt.tapi.haptic.EffectHandle playMagSweepEffect(MagSweepEffectDefinition definition)
    {
    	return new EffectHandle(mDeviceHandle, mImmVibe.playMagSweepEffect(
    			mDeviceHandle, definition.getDuration(), definition.getMagnitude(), 
    			definition.getStyle(), definition.getAttackTime(), definition.getAttackLevel(), 
    			definition.getFadeTime(), definition.getFadeLevel()));
    }
    
    /**
     * Plays an effect on the device.
     */
	@Override
    public com.skt.tapi.haptic.EffectHandle playPeriodicEffect(PeriodicEffectDefinition definition)
    {
    	return new EffectHandle(mDeviceHandle, mImmVibe.playPeriodicEffect(
    			mDeviceHandle, definition.getDuration(), definition.getMagnitude(), 
    			definition.getPeriod(), definition.getStyleAndWaveType(), 
    			definition.getAttackTime(), definition.getAttackLevel(), 
    			definition.getFadeTime(), definition.getFadeLevel()));
    }
    
    /**
     * Waveform effects are not supported in 3.3; always throws.
     */
	@Override
    public com.skt.tapi.haptic.EffectHandle playWaveformEffect(WaveformEffectDefinition definition)
    {
    	// The definition is never read; every call logs and throws.
    	Log.e(TAG, "VIBE_E_NOT_SUPPORTED: Waveform effects are not supported in 3.3");
        throw new RuntimeException("VIBE_E_NOT_SUPPORTED");
    }
    
    /**
     * Creates an empty streaming effect on the device. Use the returned handle
     * to feed the effect via playStreamingSample().
     */
	@Override
    public com.skt.tapi.haptic.EffectHandle createStreamingEffect()
    {
    	return new EffectHandle(mDeviceHandle, mImmVibe.createStreamingEffect(mDeviceHandle));
    }
    
    /**
     * Stops all effects playing from this device.
     */
	@Override
    public void stopAllPlayingEffects()
    {
        mImmVibe.stopAllPlayingEffects(mDeviceHandle);
    }

    @Override
	public void finalize()
	{
		// Only an open handle is closed; the library instance is then terminated whenever one
		// exists.
		if(-1 != mDeviceHandle) {
			this.close();
		}

		if(mImmVibe != null) {
			mImmVibe.terminate();
		}
		mImmVibe = null;
	}
}
