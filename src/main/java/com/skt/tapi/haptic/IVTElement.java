/*
 * Base for timeline elements, holding a type code and a time. newIVTElement turns a flat int array
 * into the matching subclass, and each subclass's getBuffer turns it back into such an array.
 */
package com.skt.tapi.haptic;

public class IVTElement {

	private int type;
	private int time;
	
	protected IVTElement(int type, int time) {
		setType(type);
		setTime(time);
	}
	
	// element types: 0 periodic, 1 mag sweep, 2 repeat, 3 waveform
	public static IVTElement newIVTElement(int[] pElement) {
		IVTElement retVal = null;
		
		if (null != pElement) {
			// Index 0 picks the subclass and index 1 is the time. A null array or an unknown type
			// returns null, and a too-short array throws ArrayIndexOutOfBoundsException; for
			// example, {2, 100, 3, 50} gives a repeat element at time 100 with count 3 and
			// duration 50.
			switch (pElement[0]) {
			case 0:
				retVal = new IVTPeriodicElement(pElement[1], 
						new PeriodicEffectDefinition(
								pElement[2],
								pElement[3],
								pElement[4],
								pElement[5],
								pElement[6],
								pElement[7],
								pElement[8],
								pElement[9],
								pElement[10]));
				break;
			case 1:
				retVal = new IVTMagSweepElement(pElement[1],
						new MagSweepEffectDefinition(
								pElement[2],
								pElement[3],
								pElement[4],
								pElement[5],
								pElement[6],
								pElement[7],
								pElement[8],
								pElement[9]));
				break;
			case 2:
				retVal = new IVTRepeatElement(pElement[1], pElement[2], pElement[3]);
				break;
			case 3:
				// Index 2 is skipped and the data is null, matching the fixed 0 that
				// IVTWaveformElement writes there.
				retVal = new IVTWaveformElement(pElement[1], 
						new WaveformEffectDefinition(
								null,
								pElement[3],
								pElement[4],
								pElement[5],
								pElement[6],
								pElement[7]));
				break;
			default:
				break;
			}
		}
		return retVal;
	}
	
	void setType(int type) { this.type = type; }
	public int getType() { return this.type; }
	public void setTime(int time) { this.time = time; }
	public int getTime() { return this.time; }

	/**
	 * Returns null here; each subclass overrides it with its own layout.
	 */
	public int[] getBuffer() { return null; }
}
