/*
 * Controls one playing or streaming haptic effect, identified by the device handle and effect
 * handle pair given at construction and passed on every VibeTonz call. Device creates these from
 * the handles its playback calls return. Each instance initializes its own VibeTonz in the
 * constructor and terminates it in finalize().
 */
package com.skt.tapi.haptic.two_zero;

import com.immersion.VibeTonz;
import com.skt.tapi.haptic.MagSweepEffectDefinition;
import com.skt.tapi.haptic.PeriodicEffectDefinition;

public class EffectHandle implements com.skt.tapi.haptic.EffectHandle {

	public EffectHandle(int hDeviceHandle, int hEffectHandle) {
		mDeviceHandle = hDeviceHandle; 
		mEffectHandle = hEffectHandle;
		// Next, get an instance of the VibeTonz object for our interaction
		mVibeTonz = new VibeTonz();
		// Initialize it
		mVibeTonz.initialize();
	}
	
	/**
	 * Updates the effect in place using the same field order as Device.playMagSweepEffect, so a
	 * definition built for playing can be reused to modify.
	 */
	public void modifyPlayingMagSweepEffect(MagSweepEffectDefinition definition) {
		mVibeTonz.modifyPlayingMagSweepEffect(mDeviceHandle, mEffectHandle, definition.getDuration(), definition.getMagnitude(),
											definition.getStyle(), definition.getAttackTime(), definition.getAttackLevel(),
											definition.getFadeTime(), definition.getFadeLevel());
	}

	public void modifyPlayingPeriodicEffect(PeriodicEffectDefinition definition) {
		mVibeTonz.modifyPlayingPeriodicEffect(mDeviceHandle, mEffectHandle, definition.getDuration(), definition.getMagnitude(), 
											  definition.getPeriod(), definition.getStyleAndWaveType(), definition.getAttackTime(),
											  definition.getAttackLevel(), definition.getFadeTime(), definition.getFadeLevel());
		
	}

	public int getState() {
		return mVibeTonz.getEffectState(mDeviceHandle, mEffectHandle);
	}

	// State 1 means playing
	public boolean isPlaying() {
		// Reads the state fresh from the library on each call; for example getState() returning 2
		// makes this false and isPaused() true.
		return (1 == getState()) ? true : false;
	}

	// State 2 means paused
	public boolean isPaused() {
		return (2 == getState()) ? true : false;
	}

	public void pause() {
		mVibeTonz.pausePlayingEffect(mDeviceHandle, mEffectHandle);
	}

	public void resume() {
		mVibeTonz.resumePausedEffect(mDeviceHandle, mEffectHandle);
	}

	public void stop() {
		mVibeTonz.stopPlayingEffect(mDeviceHandle, mEffectHandle);
	}

	public void playStreamingSample(byte[] pStreamingSample, int nSize) {
		mVibeTonz.playStreamingSample(mDeviceHandle, mEffectHandle, pStreamingSample, nSize);
	}

	public void playStreamingSampleWithOffset(byte[] pStreamingSample,
			int nSize, int nOffsetTime) {
		mVibeTonz.playStreamingSampleWithOffset(mDeviceHandle, mEffectHandle, pStreamingSample, nSize, nOffsetTime);
	}

	public void destroyStreamingEffect() {
		mVibeTonz.destroyStreamingEffect(mDeviceHandle, mEffectHandle);
	}

	// Handle our destruction
	public void finalize() {
		if (null != mVibeTonz) {
			mVibeTonz.terminate();
		}
		mVibeTonz = null;
	}
	
	protected VibeTonz mVibeTonz;
	protected int mDeviceHandle;
	protected int mEffectHandle;

}
