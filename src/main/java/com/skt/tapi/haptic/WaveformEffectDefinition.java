/*
 * Mutable holder for one waveform haptic effect: raw sample bytes plus the size, sample rate, bit
 * depth, magnitude and actuator index needed to play them. The constructor routes every argument
 * through its setter.
 */
package com.skt.tapi.haptic;

public class WaveformEffectDefinition
{
	private int nSampleRate;
	private int nBitDepth;
	private int nMagnitude;
	private int nActuatorIndex;
	
	/**
	 * Stored independently of pData.length; nothing here checks that the two agree.
	 */
	private int nDataSize;
	
	/**
	 * Held by reference, not copied, so later changes to the caller's array show up here too.
	 */
	private byte[] pData;
	
	public WaveformEffectDefinition(byte[] pData, int nDataSize, int nSampleRate,
									int nBitDepth, int nMagnitude, int nActuatorIndex)
	{
		setData(pData);
		setDataSize(nDataSize);
		setSampleRate(nSampleRate);
		setBitDepth(nBitDepth);
		setMagnitude(nMagnitude);
		setActuatorIndex(nActuatorIndex);		
	}
	
	public void setData(byte[] pData)
	{
		this.pData = pData;
	}
	
	public byte[] getData()
	{
		return pData;
	}
	
	public void setDataSize(int nDataSize)
	{
		this.nDataSize = nDataSize;
	}
	
	public int getDataSize()
	{
		return nDataSize;
	}
	
	public void setSampleRate(int nSampleRate)
	{
		this.nSampleRate = nSampleRate;
	}
	
	public int getSampleRate()
	{
		return nSampleRate;
	}
	
	public void setBitDepth(int nBitDepth)
	{
		this.nBitDepth = nBitDepth;
	}
	
	public int getBitDepth()
	{
		return nBitDepth;
	}
	
	public void setMagnitude(int nMagnitude)
	{
		this.nMagnitude = nMagnitude;
	}
	
	public int getMagnitude()
	{
		return nMagnitude;
	}
	
	public void setActuatorIndex(int nActuatorIndex)
	{
		this.nActuatorIndex = nActuatorIndex;
	}
	
	public int getActuatorIndex()
	{
		return nActuatorIndex;
	}
	
}
