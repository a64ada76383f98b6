/*
 * Declares access to an IVT effect buffer: its raw bytes and size, each effect's name, index,
 * duration and type, definitions read by index, editing of elements on numbered timelines, and
 * saving to a path.
 */
package com.skt.tapi.haptic;

//
// interface to the extracted version of the .ivt file
//
public interface IIVTBuffer {

	byte[] getBuffer();
	
	String getEffectName(int effectIndex);
	
	int getEffectIndexFromName(String strEffectName);
	
	int getEffectDuration(int effectIndex);
	
	int getEffectType(int effectIndex);
	
	int getEffectCount();
	
	PeriodicEffectDefinition getPeriodicEffectDefinitionAtIndex(int effectIndex);
	
	MagSweepEffectDefinition getMagSweepEffectDefinitionAtIndex(int effectIndex);
	
	int getSize();
	
	Object getInternalObject();

	IVTElement readElement(int timelineIndex, int elementIndex);
	
	void insertElement(int timelineIndex, IVTElement element);
	
	void removeElement(int timelineIndex, int elementIndex);
	
	void saveHapticTrack(String strPathName);
}
