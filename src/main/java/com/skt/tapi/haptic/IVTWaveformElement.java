/*
 * Timeline element of type 3 wrapping a WaveformEffectDefinition; getBuffer writes eight ints with
 * a fixed 0 at index 2, so the array carries no sample data.
 */
package com.skt.tapi.haptic;

public class IVTWaveformElement extends IVTElement {

	private WaveformEffectDefinition definition;
	
	public IVTWaveformElement(int time, WaveformEffectDefinition definition) {
		super(3, time);
		this.definition = definition;
	}
	
	public void setDefinition(WaveformEffectDefinition definition) { this.definition = definition; }
	public WaveformEffectDefinition getDefinition() { return definition; }

	/**
	 * definition must be non-null here, or this throws NullPointerException.
	 */
	public int[] getBuffer() {
		int[] retVal =	{
							getType(),
							getTime(),
							0,
							definition.getDataSize(),
							definition.getSampleRate(),
							definition.getBitDepth(),
							definition.getMagnitude(),
							definition.getActuatorIndex()
						};
		return retVal;
	}
}
