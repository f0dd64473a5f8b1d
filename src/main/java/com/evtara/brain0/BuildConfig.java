package com.evtara.brain0;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
