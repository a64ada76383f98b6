/*
 * Bridges the API-neutral PeriodicEffectDefinition and the 3.4 native class by copying all nine
 * int fields in each direction, so each conversion yields an independent object.
 */
package com.skt.tapi.haptic.three_four;

public class PeriodicEffectDefinition extends com.skt.tapi.haptic.PeriodicEffectDefinition
{
	/**
	 * styleAndWaveType is a single int copied unchanged; this class never splits it.
	 */
	public PeriodicEffectDefinition (int duration, int magnitude, int period, int styleAndWaveType, int attackTime,
										int attackLevel, int fadeTime, int fadeLevel, int actuatorIndex)
	{
		super(duration, magnitude, period, styleAndWaveType, 
				attackTime, attackLevel, fadeTime, fadeLevel, actuatorIndex);
	}
	
	public PeriodicEffectDefinition(com.immersion.PeriodicEffectDefinition realDefn)
	{
		super(realDefn.getDuration(), realDefn.getMagnitude(), realDefn.getPeriod(), realDefn.getStyleAndWaveType(), realDefn.getAttackTime(), 
				realDefn.getAttackLevel(), realDefn.getFadeTime(), realDefn.getFadeLevel(), realDefn.getActuatorIndex());
	}
	
	/**
	 * Argument order is duration, magnitude, period. IVTElement reads these from its buffer in
	 * that same order even though the buffer stores period first.
	 */
	static public com.immersion.PeriodicEffectDefinition convertToOriginalClass(com.skt.tapi.haptic.PeriodicEffectDefinition definition)
	{
		return new com.immersion.PeriodicEffectDefinition(
				definition.getDuration(), definition.getMagnitude(), definition.getPeriod(), 
				definition.getStyleAndWaveType(), definition.getAttackTime(), definition.getAttackLevel(), 
				definition.getFadeTime(), definition.getFadeLevel(), definition.getActuatorIndex()
				);
	}
	
}
