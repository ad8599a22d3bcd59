package com.norvazo.wallpaper.ui.lifecycle;

/**
 * Lifecycle events that are dispatched to registered views.
 */
public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    /**
     * This event is dispatched as destroy(), not as an onDestroy callback.
     */
    ON_DESTROY
}
