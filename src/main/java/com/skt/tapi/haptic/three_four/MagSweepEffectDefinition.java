/*
 * Bridges the API-neutral MagSweepEffectDefinition and the 3.4 native class. One constructor
 * copies all eight int fields out of a native definition, and convertToOriginalClass copies them
 * into a new native object, so the two never share state.
 */
package com.skt.tapi.haptic.three_four;

public class MagSweepEffectDefinition extends com.skt.tapi.haptic.MagSweepEffectDefinition
{
	public MagSweepEffectDefinition(int duration, int magnitude, int style, 
			int attackTime, int attackLevel, int fadeTime, int fadeLevel, int actuatorIndex)
	{
		super(duration, magnitude, style, attackTime, attackLevel, fadeTime, fadeLevel, actuatorIndex);
	}

	public MagSweepEffectDefinition(com.immersion.MagSweepEffectDefinition realDefn)
	{
		super(realDefn.getDuration(), realDefn.getMagnitude(), realDefn.getStyle(), realDefn.getAttackTime(), 
				realDefn.getAttackLevel(), realDefn.getFadeTime(), realDefn.getFadeLevel(), realDefn.getActuatorIndex());
	}
	
	/**
	 * Fields are passed in the native constructor's order, which matches the neutral getters one
	 * to one.
	 */
	static public com.immersion.MagSweepEffectDefinition convertToOriginalClass(com.skt.tapi.haptic.MagSweepEffectDefinition definition)
	{
		return new com.immersion.MagSweepEffectDefinition(
				definition.getDuration(), definition.getMagnitude(), definition.getStyle(), 
				definition.getAttackTime(), definition.getAttackLevel(), definition.getFadeTime(), 
				definition.getFadeLevel(), definition.getActuatorIndex());
	}
}
