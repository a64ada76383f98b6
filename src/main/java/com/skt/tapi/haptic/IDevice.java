/*
 * Declares the operations of an opened haptic device: closing it, reading its state, reading
 * capabilities and reading or writing typed properties by integer identifier, and starting effects
 * from an IVTBuffer, a definition object or a stream. Each start returns an EffectHandle for later
 * control.
 */
package com.skt.tapi.haptic;

public interface IDevice {

	void close();
	
	int getState();
	
	boolean getCapabilityBool(int nDevCapType);
	
	int getCapabilityInt32(int nDevCapType);
	
	String getCapabilityString(int nDevCapType);
	
	boolean getPropertyBool(int nDevPropType);
	
	void setPropertyBool(int nDevPropType, boolean bDevPropValue);
	
	int getPropertyInt32(int nDevPropType);
	
	void setPropertyInt32(int nDevPropType, int nDevPropValue);
	
	String getPropertyString(int nDevPropType);
	
	void setPropertyString(int nDevPropType, String strDevPropValue);
	
	EffectHandle playIVTEffect(IVTBuffer ivt, int nEffectIndex);
	
	EffectHandle playIVTEffectRepeat(IVTBuffer ivt, int nEffectIndex, byte nRepeat);

	EffectHandle playMagSweepEffect(MagSweepEffectDefinition definition);
	
	EffectHandle playPeriodicEffect(PeriodicEffectDefinition definition);
	
	EffectHandle playWaveformEffect(WaveformEffectDefinition definition);

	EffectHandle createStreamingEffect();
	
	void stopAllPlayingEffects();
}
