/*
 * Declares device counting, IVT file deletion and built-in effect retrieval.
 */
package com.skt.tapi.haptic;

public interface IImmVibe {

	int getDeviceCount();
	
	void deleteIVTFile(String strFileName);
	
	byte[] getBuiltInEffects();
}
