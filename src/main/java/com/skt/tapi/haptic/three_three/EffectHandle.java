package com.skt.tapi.haptic.three_three;

import com.skt.tapi.haptic.MagSweepEffectDefinition;
import com.skt.tapi.haptic.PeriodicEffectDefinition;

/**
 * Pairs a device handle with an effect handle and passes both to every library call. Each instance
 * creates and initializes its own library interface, which only finalize() terminates.
 */
public class EffectHandle implements com.skt.tapi.haptic.EffectHandle
{
	protected com.immersion.android.ImmVibe mImmVibe;
	protected int mDeviceHandle;
	protected int mEffectHandle;
	
	/**
	 * You should not have any need to create an EffectHandle directly.
	 * Just use the play() methods in the Device class.
	 */
	public EffectHandle(int hDeviceHandle,
			int hEffectHandle)
	{
		// Instantiate the ImmVibe interface
		mImmVibe = new com.immersion.android.ImmVibe();
		
		// Initialize the ImmVibe interface
		mImmVibe.initialize();
		
		// Both handles are stored as given; nothing here checks that they refer to an open device
		// or a live effect.
		mDeviceHandle = hDeviceHandle;
		mEffectHandle = hEffectHandle;
	}

	/**
	 * Modifies an effect that is currently playing.
	 */
	@Override
	public void modifyPlayingMagSweepEffect(MagSweepEffectDefinition definition)
	{
		mImmVibe.modifyPlayingMagSweepEffect(
				mDeviceHandle, mEffectHandle,
				definition.getDuration(), definition.getMagnitude(),
				definition.getStyle(), definition.getAttackTime(), definition.getAttackLevel(),
				definition.getFadeTime(), definition.getFadeLevel());
	}
	
	/**
	 * Modifies an effect that is currently playing.
	 */
	@Override
	public void modifyPlayingPeriodicEffect(PeriodicEffectDefinition definition)
	{
		mImmVibe.modifyPlayingPeriodicEffect(
				mDeviceHandle, mEffectHandle,
				definition.getDuration(), definition.getMagnitude(),
				definition.getPeriod(), definition.getStyleAndWaveType(),
				definition.getAttackTime(), definition.getAttackLevel(),
				definition.getFadeTime(), definition.getFadeLevel());
	}

	/**
     * Gets the state of an effect.
     */
	@Override
	public int getState()
	{
		return mImmVibe.getEffectState(mDeviceHandle, mEffectHandle);
	}
	
	// State 1 means playing
	@Override
	public boolean isPlaying()
	{
		// Each call queries the library afresh, so the result can change between calls as the
		// effect runs or ends.
		return ((1 == getState()) ? true : false);
	}
	
	// State 2 means paused
	@Override
	public boolean isPaused()
	{
		return ((2 == getState()) ? true : false);
	}
	
	/**
    * Pauses play of an effect.
    */
	@Override
	public void pause()
	{
		mImmVibe.pausePlayingEffect(mDeviceHandle, mEffectHandle);
	}

	/**
    * Resumes a paused effect.
    */
	@Override
	public void resume()
	{
		mImmVibe.resumePausedEffect(mDeviceHandle, mEffectHandle);
	}

	/**
    * Stops play of an effect.
    */
	@Override
	public void stop()
	{
		mImmVibe.stopPlayingEffect(mDeviceHandle, mEffectHandle);
	}
	
	 /**
     * Submits a streaming sample to this effect.
     * 
     * @param pStreamingSample Buffer containing the haptic data.
     * @param nSize Size of the data buffer, in bytes.
     */
	@Override
    public void playStreamingSample(byte[] pStreamingSample, int nSize)
    {
    	mImmVibe.playStreamingSample(mDeviceHandle, mEffectHandle, pStreamingSample, nSize);
    }
	
	 /**
     * Submits a streaming sample to this effect, delayed by an offset.
     * 
     * @param pStreamingSample Buffer containing the haptic data.
     * @param nSize Size of the data buffer, in bytes.
     * @param nOffsetTime Time to wait before playing the sample.
     */
	@Override
    public void playStreamingSampleWithOffset(byte[] pStreamingSample, int nSize, int nOffsetTime)
    {
    	mImmVibe.playStreamingSampleWithOffset(mDeviceHandle, mEffectHandle, pStreamingSample, nSize, nOffsetTime);
    }
	
    /**
     * Destroys the streaming effect once you're done with it.
     */
	@Override
	public void destroyStreamingEffect()
	{
		// The handles stay stored after this call, so later calls on this object still pass them
		// to the library.
		mImmVibe.destroyStreamingEffect(mDeviceHandle, mEffectHandle);
	}

	@Override
	public void finalize()
	{
		// Only the library interface is released here; the effect itself is neither stopped nor
		// destroyed.
		if(mImmVibe != null) {
			mImmVibe.terminate();
		}
		mImmVibe = null;
	}
}
