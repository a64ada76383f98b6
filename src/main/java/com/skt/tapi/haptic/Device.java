/*
 * Picks a version-specific device implementation once, from TouchSenseVersionChecker.GetVersion(),
 * and forwards every IDevice call to it unchanged. The static newDevice factories are the entry
 * point: they construct the object, log and throw a RuntimeException when no implementation
 * matched, and only then open the device through the wrapper, by default or by index.
 */
package com.skt.tapi.haptic;

import android.util.Log;

public class Device implements IDevice {
	private static final String TAG = Device.class.getName();
	/**
	 * Stays null when the reported version matches none of the three cases; the factories treat
	 * that as a handset without haptics support.
	 */
	protected IDeviceWrapper	mWrapper = null;	
	
	/*
	 * Constructor must be protected.
	 */
	protected Device() {
		// There is no default branch, so any other version value leaves mWrapper null.
		switch (TouchSenseVersionChecker.GetVersion()) {
		case THREE_FOUR:
			mWrapper = new com.skt.tapi.haptic.three_four.Device();
			break;
		case THREE_THREE:
			mWrapper = new com.skt.tapi.haptic.three_three.Device();
			break;
		case TWO_ZERO:
			mWrapper = new com.skt.tapi.haptic.two_zero.Device();
			break;
		}
	}
	
	public static Device newDevice() throws RuntimeException {
		Device dev = new Device();
		// Rejecting a null wrapper here keeps the forwarding methods below from dereferencing null
		// on an object the factory returned.
		if (dev.mWrapper == null) {
			Log.e(TAG, "TOUCHSENSE_NOT_FOUND: The handset does not have a TouchSense solution");
			throw new RuntimeException("TOUCHSENSE_NOT_FOUND");
		}
		// Opening happens only after the check has passed; any RuntimeException from the wrapper's
		// newDevice reaches the caller, and no Device is returned.
		dev.mWrapper.newDevice();
		return dev;
	}
	
	public static Device newDevice(int nDeviceIndex) throws RuntimeException {
		Device dev = new Device();
		if (dev.mWrapper == null) {
			Log.e(TAG, "TOUCHSENSE_NOT_FOUND: The handset does not have a TouchSense solution");
			throw new RuntimeException("TOUCHSENSE_NOT_FOUND");
		}
		// Same flow as the default factory, with nDeviceIndex passed to the wrapper unchecked.
		dev.mWrapper.newDevice(nDeviceIndex);
		return dev;
	}
	
	/*
	 * IDevice methods
	 */	
	@Override
	public void close() {
		// Each IDevice method forwards to mWrapper with its arguments as given and returns the
		// wrapper's result directly.
		mWrapper.close();
	}

	@Override
	public int getState() {
		return mWrapper.getState();
	}

	@Override
	public boolean getCapabilityBool(int nDevCapType) {
		return mWrapper.getCapabilityBool(nDevCapType);
	}

	@Override
	public int getCapabilityInt32(int nDevCapType) {
		return mWrapper.getCapabilityInt32(nDevCapType);
	}

	@Override
	public String getCapabilityString(int nDevCapType) {
		return mWrapper.getCapabilityString(nDevCapType);
	}

	@Override
	public boolean getPropertyBool(int nDevPropType) {
		return mWrapper.getPropertyBool(nDevPropType);
	}

	@Override
	public void setPropertyBool(int nDevPropType, boolean bDevPropValue) {
		mWrapper.setPropertyBool(nDevPropType, bDevPropValue);
	}

	@Override
	public int getPropertyInt32(int nDevPropType) {
		return mWrapper.getPropertyInt32(nDevPropType);
	}

	@Override
	public void setPropertyInt32(int nDevPropType, int nDevPropValue) {
		mWrapper.setPropertyInt32(nDevPropType, nDevPropValue);
	}

	@Override
	public String getPropertyString(int nDevPropType) {
		return mWrapper.getPropertyString(nDevPropType);
	}

	@Override
	public void setPropertyString(int nDevPropType, String strDevPropValue) {
		mWrapper.setPropertyString(nDevPropType, strDevPropValue);
	}

	@Override
	public EffectHandle playIVTEffect(IVTBuffer ivt, int nEffectIndex) {
		return mWrapper.playIVTEffect(ivt, nEffectIndex);
	}

	@Override
	public EffectHandle playIVTEffectRepeat(IVTBuffer ivt, int nEffectIndex,
			byte nRepeat) {
		return mWrapper.playIVTEffectRepeat(ivt, nEffectIndex, nRepeat);
	}

	@Override
	public EffectHandle playMagSweepEffect(MagSweepEffectDefinition definition) {
		return mWrapper.playMagSweepEffect(definition);
	}

	@Override
	public EffectHandle playPeriodicEffect(PeriodicEffectDefinition definition) {
		return mWrapper.playPeriodicEffect(definition);
	}

	@Override
	public EffectHandle playWaveformEffect(WaveformEffectDefinition definition) {
		return mWrapper.playWaveformEffect(definition);
	}

	@Override
	public EffectHandle createStreamingEffect() {
		return mWrapper.createStreamingEffect();
	}

	@Override
	public void stopAllPlayingEffects() {
		mWrapper.stopAllPlayingEffects();
	}
}
