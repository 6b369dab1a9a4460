/*
 * Holds one set of geofence rules: whether enter, stay and leave events are reported, how many
 * milliseconds each state must last before it fires, and a width. Fields are set once in the
 * constructor and are only read back through getters.
 */
package com.ralnono.lbs.geofence;

public class GeofenceConfig {
    private boolean enterEnabled;
    private long timeToEnter;
    private boolean stayEnabled;
    private long timeToStay;
    private boolean leaveEnabled;
    private long timeToLeave;
    /**
     * Position-based areas get a size of four times this width, so a width of 2 gives 8.
     */
    private float width;

    public GeofenceConfig(boolean enterEnabled, long timeToEnter, boolean stayEnabled, long timeToStay, boolean leaveEnabled, long timeToLeave, float width) {
        this.enterEnabled = enterEnabled;
        this.timeToEnter = timeToEnter;
        this.stayEnabled = stayEnabled;
        this.timeToStay = timeToStay;
        this.leaveEnabled = leaveEnabled;
        this.timeToLeave = timeToLeave;
        this.width = width;
    }

    public boolean isEnterEnabled() {
        return enterEnabled;
    }

    public long getTimeToEnter() {
        return timeToEnter;
    }

    public boolean isStayEnabled() {
        return stayEnabled;
    }

    public long getTimeToStay() {
        return timeToStay;
    }

    public boolean isLeaveEnabled() {
        return leaveEnabled;
    }

    public long getTimeToLeave() {
        return timeToLeave;
    }

    public float getWidth() {
        return width;
    }
}
