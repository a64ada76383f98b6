/*
 * Application subclass with no added behaviour beyond the platform base.
 */
package com.bravitro.VitalPlayer;

import android.app.Application;

public class VitalApplication extends Application {
}
