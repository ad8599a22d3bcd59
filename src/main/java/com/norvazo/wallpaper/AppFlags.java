package com.norvazo.wallpaper;

public final class AppFlags {
    /**
     * Parsed at class load: FALSE_FLAG is false, ADS_ENABLED is true and turns the ads on.
     */
    public static final boolean FALSE_FLAG = Boolean.parseBoolean("false");
    public static final boolean ADS_ENABLED = Boolean.parseBoolean("true");
}
