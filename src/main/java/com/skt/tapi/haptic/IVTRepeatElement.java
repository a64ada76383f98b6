/*
 * Timeline element of type 2 with a repeat count and a duration and no definition object;
 * getBuffer writes type, time, count and duration, the order newIVTElement reads them.
 */
package com.skt.tapi.haptic;

public class IVTRepeatElement extends IVTElement {

	private int repeatCount;
	private int duration;
	
	public IVTRepeatElement(int time, int repeatCount, int duration) {
		super(2, time);
		
		this.repeatCount = repeatCount;
		this.duration = duration;
	}
	
	public void setRepeatCount(int repeatCount) { this.repeatCount = repeatCount; }
	public int getRepeatCount() { return this.repeatCount; }
	public void setDuration(int duration) { this.duration = duration; }
	public int getDuration() { return this.duration; }

	public int[] getBuffer() {
		int[] retVal =	{
							getType(),
							getTime(),
							repeatCount,
							duration
						};
		return retVal;
	}
}
