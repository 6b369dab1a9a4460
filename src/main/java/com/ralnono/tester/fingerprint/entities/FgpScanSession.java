/*
 * Holds an ordered list of FgpScanPoint positions and walks through them as a small state machine.
 * start sets READY at index 0, runCurrentScan and nextScan set RUNNING on the point at
 * currentIndex, pause and resume toggle PAUSED, and stop returns to IDLE with index -1. Each
 * transition also updates the state of the affected point, and nextScan idles the old point before
 * advancing. currentScan keeps the last point chosen by runCurrentScan or nextScan, while
 * findCurrentScan reads the list at currentIndex with bounds checks.
 */
package com.ralnono.tester.fingerprint.entities;

import com.ralnono.lbs.common.utils.ISLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FgpScanSession
{
    private long startTime = 0;
    private List<FgpScanPoint> scans = null;
    private EFgpType type = EFgpType.UNKNOWN;
	private boolean active;
    private String name = "";
    private int reliability = -1;

    // FSM Support
    private int currentIndex = -1;
    private EFgpState state = EFgpState.IDLE;
    private FgpScanPoint currentScan = null;

    /**
     * points is stored as given and may be null. addScan then creates a list, but the other list
     * methods expect it to be non-null.
     */
    public FgpScanSession(long start, EFgpType type, List<FgpScanPoint> points, String name)
    {
        this.startTime = start;
        this.type = type;
        this.scans = points;
        this.name = name;
    }

    public FgpScanSession(EFgpType aType)
    {
        this.type = aType;
        this.scans = new ArrayList<FgpScanPoint>();
    }

    public void addScan(FgpScanPoint scanPoint)
    {
        if (scans == null)
            scans = new ArrayList<FgpScanPoint>();

        scans.add(scanPoint);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<FgpScanPoint> getScans() {
        return scans;
    }

    public EFgpType getType() {
        return type;
    }

    public boolean getActive() { return active; }

    public void setActive(boolean active) {
        this.active = active;
    }

    public EFgpState getState()
    {
        return state;
    }

    public List<FgpScanPoint> getCurrentPair()
    {
        // Requires 0 <= currentIndex <= size-2, otherwise List.get throws. For example, with 5
        // points and index 3 it returns points 3 and 4.
        return Arrays.asList(scans.get(currentIndex), scans.get(currentIndex + 1));
    }

    public void clearAllScans()
    {
        for (FgpScanPoint s : scans)
        {
            s.clearBeacons();
        }
    }

    public int countSamples()
    {
        int count = 0;
        for (FgpScanPoint pos : scans)
        {
            count += pos.getBeacons().size();
        }

        return count;
    }

    // --------- FSM Support 

    public void start()
    {
    	state = EFgpState.READY;
        // Needs at least one point. The first point is marked paused, not scanning, until
        // runCurrentScan starts it.
        scans.get(0).markPaused();
        currentIndex = 0;
    }

    public void runCurrentScan()
    {
        scans.get(currentIndex).markScanning();
        currentScan = scans.get(currentIndex);
        state = EFgpState.RUNNING;
    }

    public void resume()
    {
        scans.get(currentIndex).resumeScanning();
        state = EFgpState.RUNNING;
    }

    public void pause()
    {
        state = EFgpState.PAUSED;
        // The guard skips the point update while the index is still -1, that is, before start.
        if (currentIndex >= 0)
            scans.get(currentIndex).markPaused();
    }

    public void stop()
    {
        // The point is reset only from an active state; afterwards the index returns to -1
        // whatever the state was.
        if (state == EFgpState.READY ||state == EFgpState.RUNNING || state == EFgpState.PAUSED)
            scans.get(currentIndex).markIdle();

        currentIndex = -1;
        state = EFgpState.IDLE;
    }

    public void nextScan()
    {
        // clean previous
        scans.get(currentIndex).markIdle();
        // There is no bound check here. isNearlyFinished becomes true at index size-2, the last
        // index from which one more advance stays in range.
        currentIndex++;
        ISLog.d("fgpdebug", "nextScan : "+currentIndex);
        scans.get(currentIndex).markScanning();
        currentScan = scans.get(currentIndex);
        state = EFgpState.RUNNING;
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    public FgpScanPoint findCurrentScan()
    {
        return
                (
                        currentIndex != -1
                                && currentIndex < scans.size()) ? scans.get(currentIndex)
                                : null;
    }

    public boolean isNearlyFinished()
    {
        // True from index size-2 onward; for example, with 5 points it is true at index 3 or 4. It
        // is also true at index -1 when the list holds at most one point.
        return currentIndex >= scans.size() - 2;
    }

    public FgpScanPoint getCurrentScan() { return currentScan; }

    public int getReliability() {
        return reliability;
    }

    public void setReliability(int reliability) {
        this.reliability = reliability;
    }

    public String getName()
    {
        // A null name is reported as an empty string.
        return (name != null ? name : "");
    }
}
