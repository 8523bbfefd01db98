package com.obverio.warhero.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
