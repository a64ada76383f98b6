/*
 * Wraps a 3.4 com.immersion.EffectHandle behind the API-neutral EffectHandle interface and
 * forwards every call to it. The modify methods convert this package's definitions to
 * com.immersion types first.
 */
package com.skt.tapi.haptic.three_four;

public class EffectHandle implements com.skt.tapi.haptic.EffectHandle
{
	/**
	 * Set only by the constructor; a null handle makes every method throw NullPointerException.
	 */
	protected com.immersion.EffectHandle mEffectHandle = null;

	public EffectHandle(com.immersion.EffectHandle handle)
	{
		mEffectHandle = handle;
	}
	public void modifyPlayingMagSweepEffect(com.skt.tapi.haptic.MagSweepEffectDefinition definition)
	{
		// Builds a fresh com.immersion definition from the current field values and applies it to
		// the effect already playing under this handle.
		mEffectHandle.modifyPlayingMagSweepEffect(com.skt.tapi.haptic.three_four.MagSweepEffectDefinition.convertToOriginalClass(definition));
	}

	public void modifyPlayingPeriodicEffect(com.skt.tapi.haptic.PeriodicEffectDefinition definition)
	{
		mEffectHandle.modifyPlayingPeriodicEffect(com.skt.tapi.haptic.three_four.PeriodicEffectDefinition.convertToOriginalClass(definition));
	}

	public int getState()
	{
		return mEffectHandle.getState();
	}

	public boolean isPlaying()
	{
		return mEffectHandle.isPlaying();
	}
	public boolean isPaused()
	{
		return mEffectHandle.isPaused();
	}
	public void pause()
	{
		mEffectHandle.pause();
	}
	public void resume()
	{
		mEffectHandle.resume();
	}
	public void stop()
	{
		mEffectHandle.stop();
	}
	public void playStreamingSample(byte[] pStreamingSample, int nSize)
	{
		// nSize is forwarded unchanged; nothing here checks it against the array length.
		mEffectHandle.playStreamingSample(pStreamingSample, nSize);
	}
	public void playStreamingSampleWithOffset(byte[] pStreamingSample, int nSize, int nOffsetTime)
	{
		mEffectHandle.playStreamingSampleWithOffset(pStreamingSample, nSize, nOffsetTime);
	}
	public void destroyStreamingEffect()
	{
		mEffectHandle.destroyStreamingEffect();
	}

}
