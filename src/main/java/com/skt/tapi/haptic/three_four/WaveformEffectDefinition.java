/*
 * Bridges the API-neutral WaveformEffectDefinition and the 3.4 native class. It copies the five
 * int fields in each direction and hands the sample array along by reference rather than copying
 * it here.
 */
package com.skt.tapi.haptic.three_four;

public class WaveformEffectDefinition extends com.skt.tapi.haptic.WaveformEffectDefinition
{
	public WaveformEffectDefinition(byte[] data, int dataSize, int sampleRate,
									int bitDepth, int magnitude, int actuatorIndex)
	{
		super(data, dataSize, sampleRate, bitDepth, magnitude, actuatorIndex);
	}

	public WaveformEffectDefinition(com.immersion.WaveformEffectDefinition realDefn)
	{
		super(realDefn.getData(), realDefn.getDataSize(), realDefn.getSampleRate(), realDefn.getBitDepth(), 
				realDefn.getMagnitude(), realDefn.getActuatorIndex());
	}
		
	/**
	 * The data size is forwarded as stored and is not recomputed from the array length.
	 */
	static public com.immersion.WaveformEffectDefinition convertToOriginalClass(com.skt.tapi.haptic.WaveformEffectDefinition definition)
	{
		return new com.immersion.WaveformEffectDefinition(definition.getData(), 
				definition.getDataSize(), definition.getSampleRate(), definition.getBitDepth(),
				definition.getMagnitude(), definition.getActuatorIndex());
	}
}
