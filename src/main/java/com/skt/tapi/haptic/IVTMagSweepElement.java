/*
 * Timeline element of type 1 holding a MagSweepEffectDefinition; getBuffer flattens it into the
 * ten-int array that newIVTElement reads back for type 1.
 */
package com.skt.tapi.haptic;

public class IVTMagSweepElement extends IVTElement {

	private MagSweepEffectDefinition definition;
	
	public IVTMagSweepElement(int time, MagSweepEffectDefinition definition) {
		super(1, time);
		this.definition = definition;
	}
	
	public void setDefinition(MagSweepEffectDefinition definition) { this.definition = definition; }
	public MagSweepEffectDefinition getDefinition() { return definition; }

	/**
	 * definition must be non-null here, or this throws NullPointerException.
	 */
	public int[] getBuffer() {
		int[] retVal =	{
							getType(),
							getTime(),
							definition.getDuration(),
							definition.getMagnitude(),
							definition.getStyle(),
							definition.getAttackTime(),
							definition.getAttackLevel(),
							definition.getFadeTime(),
							definition.getFadeLevel(),
							definition.getActuatorIndex()
						};
		return retVal;
	}
}
