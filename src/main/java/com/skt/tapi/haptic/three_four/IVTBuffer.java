/*
 * Adapts a 3.4 com.immersion.IVTBuffer to IIVTBufferWrapper. setIVTBuffer or setIVTBufferSize
 * creates the wrapped buffer, and every other method forwards to it. Native definitions and
 * elements are turned into this package's types on the way out and back into native types on the
 * way in. Device.playIVTEffect reaches the native buffer through getInternalObject.
 */
package com.skt.tapi.haptic.three_four;

import com.skt.tapi.haptic.IIVTBufferWrapper;

public class IVTBuffer implements IIVTBufferWrapper
{
	/**
	 * Null until one of the two setters runs; each setter replaces it with a new native buffer.
	 */
	protected com.immersion.IVTBuffer mIvt = null;
	
	public IVTBuffer()
	{

	}

	/**
	 * Returns the raw native buffer, or null before a setter has run, for Device to cast.
	 */
	public Object getInternalObject()
	{
		return mIvt;
	}
	
	public void setIVTBuffer(byte[] pivt)
	{
		mIvt = new com.immersion.IVTBuffer(pivt);
	}

	public void setIVTBufferSize(int bufferSize)
	{
		mIvt = new com.immersion.IVTBuffer(bufferSize);
	}

	public byte[] getBuffer()
	{
		return mIvt.getBuffer();
	}

	public int getEffectCount()
	{
		return mIvt.getEffectCount();
	}

	public int getEffectDuration(int effectIndex)
	{
		return mIvt.getEffectDuration(effectIndex);
	}

	public int getEffectIndexFromName(String strEffectName)
	{
		return mIvt.getEffectIndexFromName(strEffectName);
	}

	public String getEffectName(int effectIndex)
	{
		return mIvt.getEffectName(effectIndex);
	}

	public int getEffectType(int effectIndex)
	{
		return mIvt.getEffectType(effectIndex);
	}

	public com.skt.tapi.haptic.MagSweepEffectDefinition getMagSweepEffectDefinitionAtIndex(int effectIndex)
	{
		return new com.skt.tapi.haptic.three_four.MagSweepEffectDefinition(mIvt.getMagSweepEffectDefinitionAtIndex(effectIndex));
	}

	public com.skt.tapi.haptic.PeriodicEffectDefinition getPeriodicEffectDefinitionAtIndex(int effectIndex)
	{
		return new com.skt.tapi.haptic.three_four.PeriodicEffectDefinition(mIvt.getPeriodicEffectDefinitionAtIndex(effectIndex));
	}

	public int getSize()
	{
		return mIvt.getSize();
	}
	
	public void insertElement(int timelineIndex, com.skt.tapi.haptic.IVTElement element)
	{
		// The element's type code must be 0 to 3, otherwise the conversion yields null and that
		// null goes to the native insert.
		mIvt.insertElement(timelineIndex, com.skt.tapi.haptic.three_four.IVTElement.convertToOriginalBaseClass(element));
	}
	
	public com.skt.tapi.haptic.IVTElement readElement(int timelineIndex, int elementIndex)
	{
		return com.skt.tapi.haptic.three_four.IVTElement.newIVTElement(mIvt.readElement(timelineIndex, elementIndex));
	}
	
	public void removeElement(int timelineIndex, int elementIndex)
	{
		mIvt.removeElement(timelineIndex, elementIndex);
	}
	
	public void saveHapticTrack(String strPathName)
	{
		mIvt.saveHapticTrack(strPathName);
	}
}
