// Stands in for the maker's unpublished utility library (its start-up hook).
package com.core;

import android.content.Context;

public class CoreInitializer {

    /**
     * Called once from the application's onCreate. Nothing of this stand-in needs setting up:
     * each of its helpers takes the Context it works with.
     */
    public static void init(Context context) {
    }
}
