/*
 * Pairs an AppEvent type, fixed at construction, with an optional string payload set later.
 */
package com.norvazo.wallpaper.data.event;

public class EventMessage {
    private final AppEvent type;
    private String data;

    public EventMessage(AppEvent type) {
        this.type = type;
    }

    public AppEvent getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }
}
