package com.bravitro.VitalPlayer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
