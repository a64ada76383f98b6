/*
 * Adapts the TouchSense 3.4 com.immersion.Device to IDeviceWrapper, so callers stay independent of
 * the API generation. Each call forwards to the wrapped device. Play methods first convert this
 * package's definitions and IVT buffers into com.immersion types, then wrap the returned native
 * handle in a three_four.EffectHandle. One of the newDevice overloads must run before anything
 * else, because the constructor leaves the wrapped device null.
 */
package com.skt.tapi.haptic.three_four;

import android.util.Log;

import com.skt.tapi.haptic.IDeviceWrapper;

public class Device implements IDeviceWrapper
{
	private static final String TAG = "com.skt.tapi.haptic.three_four.Device";
	/**
	 * Null until newDevice runs; later methods dereference it without a check, so calling them
	 * first throws NullPointerException.
	 */
	protected com.immersion.Device mDevice;

	public Device()
	{
		Log.d(TAG, "New 3.4 Device Wrapper created");
		mDevice = null;
	}

	/**
	 * Opens the composite device through the 3.4 factory and stores it as the target of all later
	 * calls.
	 */
	public void newDevice() throws RuntimeException
	{
		Log.d(TAG, "New 3.4 Composite Device opened");
		mDevice = com.immersion.Device.newDevice();
	}

	/**
	 * Opens a device bound to the actuator at nDeviceIndex; calling either overload again replaces
	 * the stored reference.
	 */
	public void newDevice(int nDeviceIndex) throws RuntimeException
	{
		Log.d(TAG, "New 3.4 single actuator Device opened");
		mDevice = com.immersion.Device.newDevice(nDeviceIndex);
	}

   	public void close() 
   	{
		mDevice.close();
	}

	public int getState()
	{
		return mDevice.getState();
	}

	public boolean getCapabilityBool(int nDevCapType) 
	{
		return mDevice.getCapabilityBool(nDevCapType);
	}
	
    public int getCapabilityInt32(int nDevCapType) 
    {
    	return mDevice.getCapabilityInt32(nDevCapType);
	}

    public String getCapabilityString(int nDevCapType)
    {
    	return mDevice.getCapabilityString(nDevCapType);
	}
	
    public boolean getPropertyBool(int nDevPropType) 
    {
    	return mDevice.getPropertyBool(nDevPropType);
	}
	
    public void setPropertyBool(int nDevPropType, boolean bDevPropValue) 
    {
    	mDevice.setPropertyBool(nDevPropType, bDevPropValue);
	}
	
	public int getPropertyInt32(int nDevPropType) 
	{
    	return mDevice.getPropertyInt32(nDevPropType);
	}

	public void setPropertyInt32(int nDevPropType, int nDevPropValue) 
	{
    	mDevice.setPropertyInt32(nDevPropType, nDevPropValue);
	}
    
    public String getPropertyString(int nDevPropType) 
    {
    	return mDevice.getPropertyString(nDevPropType);
	}

	public void setPropertyString(int nDevPropType, String strDevPropValue) 
	{
    	mDevice.setPropertyString(nDevPropType, strDevPropValue);
	}

	public com.skt.tapi.haptic.EffectHandle playIVTEffect(com.skt.tapi.haptic.IVTBuffer ivt, int nEffectIndex)
	{
		// The object from ivt.getInternalObject() must be a com.immersion.IVTBuffer, otherwise
		// this cast throws ClassCastException.
		com.immersion.EffectHandle realHandle = mDevice.playIVTEffect((com.immersion.IVTBuffer)ivt.getInternalObject(), nEffectIndex);
		return new com.skt.tapi.haptic.three_four.EffectHandle(realHandle);
	}

	public com.skt.tapi.haptic.EffectHandle playIVTEffectRepeat(com.skt.tapi.haptic.IVTBuffer ivt, int nEffectIndex, byte nRepeat)
	{
		com.immersion.EffectHandle realHandle = mDevice.playIVTEffectRepeat((com.immersion.IVTBuffer)ivt.getInternalObject(), nEffectIndex, nRepeat);
		return new com.skt.tapi.haptic.three_four.EffectHandle(realHandle);
	}

	public com.skt.tapi.haptic.EffectHandle playMagSweepEffect(com.skt.tapi.haptic.MagSweepEffectDefinition definition) 
	{
		// The definition is copied field by field into a fresh com.immersion object on each call,
		// so later edits to the caller's definition do not reach the playing effect.
		com.immersion.EffectHandle realHandle = mDevice.playMagSweepEffect(com.skt.tapi.haptic.three_four.MagSweepEffectDefinition.convertToOriginalClass(definition));
		return new com.skt.tapi.haptic.three_four.EffectHandle(realHandle);
	}

	public com.skt.tapi.haptic.EffectHandle playPeriodicEffect(com.skt.tapi.haptic.PeriodicEffectDefinition definition) 
	{
		com.immersion.EffectHandle realHandle = mDevice.playPeriodicEffect(com.skt.tapi.haptic.three_four.PeriodicEffectDefinition.convertToOriginalClass(definition));
		return new com.skt.tapi.haptic.three_four.EffectHandle(realHandle);
	}

	public com.skt.tapi.haptic.EffectHandle playWaveformEffect(com.skt.tapi.haptic.WaveformEffectDefinition definition) 
	{
		// Unlike the MagSweep and Periodic paths, the sample array goes to the native definition
		// as the same reference getData returns.
		com.immersion.EffectHandle realHandle = mDevice.playWaveformEffect(com.skt.tapi.haptic.three_four.WaveformEffectDefinition.convertToOriginalClass(definition));
		return new com.skt.tapi.haptic.three_four.EffectHandle(realHandle);
	}

	/**
	 * The returned handle then takes samples through playStreamingSample or
	 * playStreamingSampleWithOffset.
	 */
	public EffectHandle createStreamingEffect() 
	{
		com.immersion.EffectHandle realHandle = mDevice.createStreamingEffect();
		return new com.skt.tapi.haptic.three_four.EffectHandle(realHandle);
	}

	public void stopAllPlayingEffects() 
	{
		mDevice.stopAllPlayingEffects();
	}
}
