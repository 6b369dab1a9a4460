/*
 * Debounces sightings of one monitored region into single enter and exit transitions using in and
 * out timers, and holds the callback that reports them.
 */
package com.ralnono.lbs.beacon.service;

import java.util.Date;

public class RegionState {

    private boolean inside = false;
    private long lastSeen = 0;
    private long enterTime;
    private boolean notified;

    private ServiceCallback callback;
    private long inTimerMs = 1000L;
    private long outTimerMs = 1000L;

    /**
     * A restored inside state sets both flags, so the region counts as inside without an entry
     * event.
     */
    public RegionState(ServiceCallback callback, boolean state) {
        this.callback = callback;
        this.inside = state;
        this.notified = state;
    }

    public ServiceCallback getCallback() {
        return callback;
    }

    public void setInTimer(long ms) {
        inTimerMs = ms;
    }

    public void setOutTimer(long ms) {
        outTimerMs = ms;
    }

    /**
     *
     * @return true if the region has been entered and false if not.
     */
    public boolean updateEntry() {
        // The first sighting only starts the in timer. A sighting more than inTimerMs later marks
        // the region inside and returns true once. For example, with 1000 ms, sightings at 0 and
        // 1200 ms enter on the second.
        boolean send = false;
        if (!notified) {
            notified = true;
            enterTime = new Date().getTime();

        } else {
            long now = new Date().getTime();
            if ((now > (enterTime + inTimerMs)) && !inside) {
                inside = true;
                send = true;
            }
        }
        lastSeen = new Date().getTime();
        return send;
    }

    /**
     * Returns true once when an inside region goes unseen for more than outTimerMs, resetting so
     * the next sighting starts a new in timer.
     */
    public boolean checkExit() {
        if (inside) {
            long now = new Date().getTime();
            if ((now-lastSeen) > outTimerMs) {
                enterTime = 0;
                lastSeen = 0;
                inside = false;
                notified = false;
                return true;
            }
        }
        return false;
    }

    /**
     * May perform the exit reset itself; then the caller sees false and a later checkExit returns
     * false.
     */
    public boolean isInside() {
        if(inside) {
            return !checkExit();
        } else {
            return false;
        }
    }
}
