/*
 * Keeps an ordered list of PresenterView observers and, for each dispatched LifecycleEvent, calls
 * the matching method on every observer in registration order. ON_DESTROY maps to destroy().
 * Observers are never removed, and one registered twice gets every event twice.
 */
package com.norvazo.wallpaper.ui.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards lifecycle events to the registered views.
 */
public class LifecycleDispatcher {

    private final List<PresenterView> observers = new ArrayList<>();

    public void register(PresenterView observer) {
        observers.add(observer);
    }

    public void dispatch(LifecycleEvent event) {
        if (observers == null) return;

        // Size is read on each pass, so an observer registered during dispatch also receives the
        // current event.
        for (int i = 0; i < observers.size(); i++) {
            if (event == LifecycleEvent.ON_CREATE) {
                observers.get(i).onCreate();
            } else if (event == LifecycleEvent.ON_START) {
                observers.get(i).onStart();
            } else if (event == LifecycleEvent.ON_RESUME) {
                observers.get(i).onResume();
            } else if (event == LifecycleEvent.ON_PAUSE) {
                observers.get(i).onPause();
            } else if (event == LifecycleEvent.ON_STOP) {
                observers.get(i).onStop();
            } else if (event == LifecycleEvent.ON_DESTROY) {
                observers.get(i).destroy();
            }
        }
    }

}
