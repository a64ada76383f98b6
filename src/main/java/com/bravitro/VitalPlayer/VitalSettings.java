/*
 * Preference screen built from the vital_preferences resource; pressing Back sets a shared static
 * flag before normal key handling.
 */
package com.bravitro.VitalPlayer;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

public class VitalSettings extends PreferenceActivity {
	/**
	 * Set true on Back and never reset in this class.
	 */
	static Boolean mediafile = false;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        addPreferencesFromResource(R.xml.vital_preferences);
	}
	
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			mediafile = true;
		}
		return super.onKeyDown(keycode, e);
	}
}
