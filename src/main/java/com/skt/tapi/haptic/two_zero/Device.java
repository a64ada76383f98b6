/*
 * Adapts one haptic device to the IDeviceWrapper interface by forwarding calls to a VibeTonz
 * instance created in newDevice(int), which must run first. State and capability queries address
 * the device by its index, while property, playback and stop calls use the handle returned when it
 * was opened. Playback results are wrapped in two_zero EffectHandle objects that carry that device
 * handle, and -1 marks a handle or index that is not open.
 */
package com.skt.tapi.haptic.two_zero;

import android.util.Log;

import com.immersion.VibeTonz;
import com.skt.tapi.haptic.IDeviceWrapper;
import com.skt.tapi.haptic.MagSweepEffectDefinition;
import com.skt.tapi.haptic.PeriodicEffectDefinition;
import com.skt.tapi.haptic.WaveformEffectDefinition;

/**
 * Device wrapper class.
 * 
 * 
 * Simply a wrapper class to map Device API to the VibeTonz Lib class's.
 *
 */
public class Device implements IDeviceWrapper {

	private static final String TAG = "com.skt.tapi.haptic.two_zero.Device";
	
	private static final String LICENSE = "YOUR_LICENSE_KEY";
	private static final String LICENSE_EMULATOR = "YOUR_EMULATOR_LICENSE_KEY";
	
	/**
	 * Any forwarding call made before newDevice(int) dereferences the null mVibeTonz and throws
	 * NullPointerException.
	 */
	public Device() {
		Log.d(TAG,"New 2.0 Device Wrapper created");
		mDeviceHandle	= -1;
		mDeviceIndex 	= -1;
		mVibeTonz 		= null;
	}
	
	public void newDevice() throws RuntimeException {
		// Composite devices are not supported by 2.0, so throw an exception
		Log.e(TAG,"VIBE_E_NOT_SUPPORTED: Composite devices are not supported in 2.0");
		throw new RuntimeException("VIBE_E_NOT_SUPPORTED");
	}

	/**
	 * Each call creates and initializes a new VibeTonz before opening the device at nDeviceIndex.
	 */
	public void newDevice(int nDeviceIndex) throws RuntimeException {
		Log.d(TAG,"New 2.0 single actuator Device opened");
		
		mVibeTonz = new VibeTonz();
		mVibeTonz.initialize();
		mDeviceIndex = nDeviceIndex;
		// If opening with the first license throws a RuntimeException, the open is retried once
		// with the emulator license; an exception from that retry reaches the caller and leaves
		// mDeviceHandle unchanged.
		try {
			mDeviceHandle = mVibeTonz.openDevice(mDeviceIndex, LICENSE);
		} catch (RuntimeException e) {
			// Fall back to the emulator license
			mDeviceHandle = mVibeTonz.openDevice(mDeviceIndex, LICENSE_EMULATOR);
		}
	}

	/**
	 * Resetting handle and index to -1 keeps finalize() from closing the same handle again.
	 */
	public void close() {
		mVibeTonz.closeDevice(mDeviceHandle);
		
		mDeviceHandle = -1;
		mDeviceIndex  = -1;
	}

	public int getState() {
		return mVibeTonz.getDeviceState(mDeviceIndex);
	}

	public boolean getCapabilityBool(int nDevCapType) {
		return mVibeTonz.getDeviceCapabilityBool(mDeviceIndex, nDevCapType);
	}

	public int getCapabilityInt32(int nDevCapType) {
		return mVibeTonz.getDeviceCapabilityInt32(mDeviceIndex, nDevCapType);
	}

	public String getCapabilityString(int nDevCapType) {
		return mVibeTonz.getDeviceCapabilityString(mDeviceIndex, nDevCapType);
	}

	public boolean getPropertyBool(int nDevPropType) {
		return mVibeTonz.getDevicePropertyBool(mDeviceHandle, nDevPropType);
	}

	public void setPropertyBool(int nDevPropType, boolean bDevPropValue) {
		mVibeTonz.setDevicePropertyBool(mDeviceHandle, nDevPropType, bDevPropValue);
	}

	public int getPropertyInt32(int nDevPropType) {
		return mVibeTonz.getDevicePropertyInt32(mDeviceHandle, nDevPropType);
	}

	public void setPropertyInt32(int nDevPropType, int nDevPropValue) {
		mVibeTonz.setDevicePropertyInt32(mDeviceHandle, nDevPropType, nDevPropValue);
	}

	public String getPropertyString(int nDevPropType) {
		return mVibeTonz.getDevicePropertyString(mDeviceHandle, nDevPropType);
	}

	public void setPropertyString(int nDevPropType, String strDevPropValue) {
		mVibeTonz.setDevicePropertyString(mDeviceHandle, nDevPropType, strDevPropValue);
	}

	/**
	 * The returned effect handle is paired with this device's handle, since every EffectHandle
	 * call needs both to address the effect.
	 */
	public com.skt.tapi.haptic.EffectHandle playIVTEffect(com.skt.tapi.haptic.IVTBuffer ivt, int nEffectIndex) {
		return new EffectHandle(mDeviceHandle, mVibeTonz.playIVTEffect(mDeviceHandle, ivt.getBuffer(), nEffectIndex));
	}

	public com.skt.tapi.haptic.EffectHandle playIVTEffectRepeat(com.skt.tapi.haptic.IVTBuffer ivt, int nEffectIndex, byte nRepeat) {
		return new EffectHandle(mDeviceHandle, mVibeTonz.playIVTEffectRepeat(mDeviceHandle, ivt.getBuffer(), nEffectIndex, nRepeat));
	}

	public com.skt.tapi.haptic.EffectHandle playMagSweepEffect(
			MagSweepEffectDefinition definition) {
		return new EffectHandle(mDeviceHandle, 
				mVibeTonz.playMagSweepEffect(mDeviceHandle, definition.getDuration(), definition.getMagnitude(), 
											definition.getStyle(), definition.getAttackTime(), definition.getAttackLevel(), 
											definition.getFadeTime(), definition.getFadeLevel()));
	}

	/**
	 * Unpacks the definition in the argument order the VibeTonz call expects, with style and wave
	 * type carried as one combined value.
	 */
	public com.skt.tapi.haptic.EffectHandle playPeriodicEffect(
			PeriodicEffectDefinition definition) {
		return new EffectHandle(mDeviceHandle, 
				mVibeTonz.playPeriodicEffect(mDeviceHandle, definition.getDuration(), definition.getMagnitude(),
											 definition.getPeriod(), definition.getStyleAndWaveType(), definition.getAttackTime(),
											 definition.getAttackLevel(), definition.getFadeTime(), definition.getFadeLevel()));
	}
	
	/** Not supported in 2.0 **/
	public com.skt.tapi.haptic.EffectHandle playWaveformEffect(
			WaveformEffectDefinition definition) {
		Log.e(TAG,"VIBE_E_NOT_SUPPORTED: Waveform effects are not supported in 2.0");
		throw new RuntimeException("VIBE_E_NOT_SUPPORTED");
	}

	/**
	 * A streaming effect is wrapped like a played one, so samples are then sent through the
	 * returned EffectHandle.
	 */
	public com.skt.tapi.haptic.EffectHandle createStreamingEffect() {
		return new EffectHandle(mDeviceHandle, mVibeTonz.createStreamingEffect(mDeviceHandle));
	}
	
	public void stopAllPlayingEffects() {
		mVibeTonz.stopAllPlayingEffects(mDeviceHandle);
	}
	
	/**
	 * Closes the device only while a handle is still held, then terminates the VibeTonz instance
	 * if newDevice(int) ever created one.
	 */
	public void finalize(){
		if (-1 != mDeviceHandle) {
			// Close the device if it is still open
			close();
		}
		if (null != mVibeTonz) {
			// If we were ever given an instance
			mVibeTonz.terminate();
		}
		mVibeTonz = null;
	}

	protected VibeTonz mVibeTonz;
	protected int mDeviceHandle;
	protected int mDeviceIndex;

}
