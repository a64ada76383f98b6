/*
 * Adds the two setup calls IVTBuffer's constructors use: bytes or size.
 */
package com.skt.tapi.haptic;

public interface IIVTBufferWrapper extends IIVTBuffer {

	void setIVTBuffer(byte[] pIVT);
	
	void setIVTBufferSize(int nBufferSize);
}
