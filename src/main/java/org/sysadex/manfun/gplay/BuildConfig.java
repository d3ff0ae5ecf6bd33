package org.sysadex.manfun.gplay;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
