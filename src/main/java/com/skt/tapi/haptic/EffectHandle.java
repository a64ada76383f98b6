/*
 * Declares the controls for one started effect: stop, pause and resume, state queries, in-place
 * parameter changes, and streaming sample playback.
 */
package com.skt.tapi.haptic;

public interface EffectHandle {

	void stop();
	
	void pause();
	
	void resume();

	boolean isPaused();
	
	boolean isPlaying();
	
	int getState();
	
	void modifyPlayingPeriodicEffect(PeriodicEffectDefinition definition);
 
	void modifyPlayingMagSweepEffect(MagSweepEffectDefinition definition);
	
	void destroyStreamingEffect();
	
	void playStreamingSampleWithOffset(byte[] pSampleBuffer, int lSampleIndex, int lNumSamplesToPlay);
	
	void playStreamingSample(byte[] pSampleBuffer, int lNumSamplesToPlay);
}
