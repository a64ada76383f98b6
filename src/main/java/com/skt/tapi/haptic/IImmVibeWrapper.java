/*
 * Adds a getInstance call, returning nothing, to IImmVibe.
 */
package com.skt.tapi.haptic;

public interface IImmVibeWrapper extends IImmVibe {
	
	void getInstance();
}
