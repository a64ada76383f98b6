/*
 * Converts timeline elements between the 3.4 com.immersion element classes and this package's
 * API-neutral IVTElement types. newIVTElement reads a native element's type code and builds the
 * matching neutral element with a converted definition. convertToOriginalBaseClass goes the other
 * way, reading the neutral element's int buffer at the fixed slot indexes declared here. Both
 * return null for an unrecognised code.
 */
package com.skt.tapi.haptic.three_four;

import com.skt.tapi.haptic.IVTWaveformElement;

public class IVTElement extends com.skt.tapi.haptic.IVTElement
{

	/**
	 * Slot positions in the int array from getBuffer for a magsweep element; slots 0 and 1 are
	 * never read here.
	 */
	public static final int MAGSWEEP_DURATION_INDEX = 2;
	public static final int MAGSWEEP_MAGNITUDE_INDEX = 3;
	public static final int MAGSWEEP_STYLE_INDEX = 4;
	public static final int MAGSWEEP_ATTACK_TIME_INDEX = 5;
	public static final int MAGSWEEP_ATTACK_LEVEL_INDEX = 6;
	public static final int MAGSWEEP_FADE_TIME_INDEX = 7;
	public static final int MAGSWEEP_FADE_LEVEL_INDEX = 8;
	public static final int MAGSWEEP_ACTUATOR_INDEX_INDEX = 9;
	
	/**
	 * Periodic slots. Period sits before magnitude in the buffer, but the native constructor takes
	 * magnitude first, so the two are read swapped below.
	 */
	public static final int PERIODIC_DURATION_INDEX = 2;
	public static final int PERIODIC_PERIOD_INDEX = 3;
	public static final int PERIODIC_MAGNITUDE_INDEX = 4;
	public static final int PERIODIC_STYLE_WAVE_TYPE_INDEX = 5;
	public static final int PERIODIC_ATTACK_TIME_INDEX = 6;
	public static final int PERIODIC_ATTACK_LEVEL_INDEX = 7;
	public static final int PERIODIC_FADE_TIME_INDEX = 8;
	public static final int PERIODIC_FADE_LEVEL_INDEX = 9;
	public static final int PERIODIC_ACTUATOR_INDEX_INDEX = 10;
	
	/**
	 * Waveform slots start at 3, so slot 2 is not read. The sample bytes are not in the int buffer
	 * at all and come from the element's definition instead.
	 */
	public static final int WAVEFORM_DATA_SIZE_INDEX = 3;
	public static final int WAVEFORM_SAMPLE_RATE_INDEX = 4;
	public static final int WAVEFORM_BIT_DEPTH_INDEX = 5;
	public static final int WAVEFORM_MAGNITUDE_INDEX = 6;
	public static final int WAVEFORM_ACTUATOR_INDEX_INDEX = 7;
	
	public static final int REPEAT_COUNT_INDEX = 2;
	public static final int REPEAT_DURATION_INDEX = 3;
	
	protected IVTElement(int type, int time)
	{
		super(type, time);
	}
	
	/**
	 * Copies only the type code and time; newIVTElement is what builds a typed element carrying
	 * its definition.
	 */
	public IVTElement(com.immersion.IVTElement realElm)
	{
		super(realElm.getType(), realElm.getTime());
	}
	
	// Element types: 0 periodic, 1 magsweep, 2 repeat, 3 waveform
	static public com.skt.tapi.haptic.IVTElement newIVTElement(com.immersion.IVTElement realElm)
	{
		com.skt.tapi.haptic.IVTElement retVal = null;
		
		// Each case casts realElm to the native subclass for its code, so an element whose code
		// disagrees with its class throws ClassCastException.
		switch (realElm.getType())
		{
			case 1:
				retVal = new com.skt.tapi.haptic.IVTMagSweepElement(realElm.getTime(), 
						new com.skt.tapi.haptic.three_four.MagSweepEffectDefinition(
							((com.immersion.IVTMagSweepElement)realElm).getDefinition()));
				break;
			case 0:
				retVal = new com.skt.tapi.haptic.IVTPeriodicElement(realElm.getTime(), 
						new com.skt.tapi.haptic.three_four.PeriodicEffectDefinition(
							((com.immersion.IVTPeriodicElement)realElm).getDefinition()));
				break;
			case 2:
				retVal = new com.skt.tapi.haptic.IVTRepeatElement(realElm.getTime(), 
						((com.immersion.IVTRepeatElement)realElm).getRepeatCount(), 
						((com.immersion.IVTRepeatElement)realElm).getDuration());
				break;
			case 3:
				retVal = new com.skt.tapi.haptic.IVTWaveformElement(realElm.getTime(),
						new com.skt.tapi.haptic.three_four.WaveformEffectDefinition(
							((com.immersion.IVTWaveformElement)realElm).getDefinition()));
				break;
			default:
				retVal = null;
		}

		return retVal;
	}
	
	static public com.immersion.IVTElement convertToOriginalBaseClass(com.skt.tapi.haptic.IVTElement element)
	{
		int[] buffer = null;
		com.immersion.IVTElement retVal = null;
		
		buffer = element.getBuffer();
		
		// Example: a type 0 element whose slots 2 to 10 hold duration, period, magnitude and the
		// rest yields a native definition built from slots 2, 4, 3, 5, 6, 7, 8, 9, 10 in that
		// order.
		switch (element.getType())
		{
			case 1:
				retVal = new com.immersion.IVTMagSweepElement(element.getTime(), 
						new com.immersion.MagSweepEffectDefinition(
								buffer[MAGSWEEP_DURATION_INDEX], buffer[MAGSWEEP_MAGNITUDE_INDEX], 
								buffer[MAGSWEEP_STYLE_INDEX], buffer[MAGSWEEP_ATTACK_TIME_INDEX], 
								buffer[MAGSWEEP_ATTACK_LEVEL_INDEX], buffer[MAGSWEEP_FADE_TIME_INDEX], 
								buffer[MAGSWEEP_FADE_LEVEL_INDEX], buffer[MAGSWEEP_ACTUATOR_INDEX_INDEX]));
				break;
			case 0:
				retVal = new com.immersion.IVTPeriodicElement(element.getTime(), 
						new com.immersion.PeriodicEffectDefinition(
								buffer[PERIODIC_DURATION_INDEX], buffer[PERIODIC_MAGNITUDE_INDEX], 
								buffer[PERIODIC_PERIOD_INDEX], buffer[PERIODIC_STYLE_WAVE_TYPE_INDEX], 
								buffer[PERIODIC_ATTACK_TIME_INDEX], buffer[PERIODIC_ATTACK_LEVEL_INDEX], 
								buffer[PERIODIC_FADE_TIME_INDEX], buffer[PERIODIC_FADE_LEVEL_INDEX],
								buffer[PERIODIC_ACTUATOR_INDEX_INDEX]));
				break;
			case 2:
				retVal = new com.immersion.IVTRepeatElement(element.getTime(), 
						buffer[REPEAT_COUNT_INDEX], 
						buffer[REPEAT_DURATION_INDEX]);
				break;
			case 3:
				// Built with null data first, then given the neutral definition's sample bytes;
				// the cast requires any type 3 element to be an IVTWaveformElement.
				com.immersion.WaveformEffectDefinition waveFormDefn = new com.immersion.WaveformEffectDefinition(null,
						buffer[WAVEFORM_DATA_SIZE_INDEX], buffer[WAVEFORM_SAMPLE_RATE_INDEX], 
						buffer[WAVEFORM_BIT_DEPTH_INDEX], buffer[WAVEFORM_MAGNITUDE_INDEX], buffer[WAVEFORM_ACTUATOR_INDEX_INDEX]);
				waveFormDefn.setData(((IVTWaveformElement)element).getDefinition().getData());
				retVal = new com.immersion.IVTWaveformElement(element.getTime(), waveFormDefn);
				break;
			default:
				retVal = null;
		}
		
		return retVal;
	}
}
