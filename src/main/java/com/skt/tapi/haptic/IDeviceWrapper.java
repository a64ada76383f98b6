/*
 * Adds the open calls, default or by index, that Device's factories invoke.
 */
package com.skt.tapi.haptic;

public interface IDeviceWrapper extends IDevice {

	void newDevice() throws RuntimeException;
	
	void newDevice(int nDeviceIndex) throws RuntimeException;
}
