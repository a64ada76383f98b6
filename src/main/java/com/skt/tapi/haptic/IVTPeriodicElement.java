/*
 * Timeline element of type 0 wrapping a PeriodicEffectDefinition; getBuffer writes eleven ints
 * (type, time, nine definition fields), the length newIVTElement reads for type 0.
 */
package com.skt.tapi.haptic;

public class IVTPeriodicElement extends IVTElement {

	private PeriodicEffectDefinition definition;
	
	public IVTPeriodicElement(int time, PeriodicEffectDefinition definition) {
		super(0, time);
		this.definition = definition;
	}
	
	public void setDefinition(PeriodicEffectDefinition definition) { this.definition = definition; }
	public PeriodicEffectDefinition getDefinition() { return definition; }

	/**
	 * definition must be non-null here, or this throws NullPointerException.
	 */
	public int[] getBuffer() {
		int[] retVal =	{
							getType(),
							getTime(),
							definition.getDuration(),
							definition.getPeriod(),
							definition.getMagnitude(),
							definition.getStyleAndWaveType(),
							definition.getAttackTime(),
							definition.getAttackLevel(),
							definition.getFadeTime(),
							definition.getFadeLevel(),
							definition.getActuatorIndex()
						};
		return retVal;
	}
}
