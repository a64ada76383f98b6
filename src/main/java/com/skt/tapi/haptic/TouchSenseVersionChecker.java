/*
 * Detects which TouchSense API generation is on the classpath. It tries to load one marker class
 * from each generation, newest first, and caches the answer in a static field so later calls skip
 * the probing.
 */
package com.skt.tapi.haptic;

import android.util.Log;

public class TouchSenseVersionChecker 
{
	private static final String TAG = "TouchSenseVersionChecker";
	
	public static enum TouchSenseVersion
	{
		THREE_FOUR, THREE_THREE, TWO_ZERO, NOT_FOUND, UNKNOWN
	};
	
	/**
	 * Cached probe result; UNKNOWN means not yet probed. NOT_FOUND is cached like any other answer
	 * and is never probed again.
	 */
	private static TouchSenseVersion sVersion;
	
	static 
	{
		sVersion = TouchSenseVersion.UNKNOWN;
	}
	
	public static TouchSenseVersion GetVersion()
	{
		if (sVersion != TouchSenseVersion.UNKNOWN)
			return sVersion;
		else
		{
			// Probe for the TouchSense API classes, newest first
			try
			{
				
				Class.forName("com.immersion.Device");
				
				Log.i(TAG, "Detected 3.4+ API");
				
				sVersion = TouchSenseVersion.THREE_FOUR;
			}
			catch (Exception e)
			{
				// Reached only when the 3.4 marker class failed to load.
				try
				{
					Class.forName("com.immersion.android.ImmVibe");
					
					Log.i(TAG, "Detected 3.3 API");
					
					sVersion = TouchSenseVersion.THREE_THREE;
				}
				catch (Exception e2)
				{
					try
					{
						Class.forName("com.immersion.VibeTonz");
						
						Log.i(TAG, "Detected 2.0 API");
						
						sVersion = TouchSenseVersion.TWO_ZERO;
					}
					catch (Exception e3)
					{
						Log.i(TAG, "Detected no TouchSense product");
						
						sVersion = TouchSenseVersion.NOT_FOUND;
					}
				}
				
			}
			
			return sVersion;
		}
	}
}
