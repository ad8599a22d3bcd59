package com.norvazo.wallpaper;

public final class AppFlags {
    /**
     * Parsed at class load: FALSE_FLAG is false, TRUE_FLAG is true.
     */
    public static final boolean FALSE_FLAG = Boolean.parseBoolean("false");
    public static final boolean TRUE_FLAG = Boolean.parseBoolean("true");
}
