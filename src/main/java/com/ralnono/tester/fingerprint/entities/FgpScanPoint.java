/*
 * Holds one reference position of a fingerprint survey: map coordinates inherited from ISPosition,
 * a floor, optional sigma values and the FingerprintZone readings collected there. FgpScanSession
 * drives its EFgpPositionState through markScanning, markPaused, resumeScanning and markIdle.
 * Readings are appended with addBeacon and wiped with clearBeacons, and both keep the hasBeacons
 * flag in step with the list.
 */
package com.ralnono.tester.fingerprint.entities;

import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.common.utils.geometry.ISPosition;

import java.util.LinkedList;
import java.util.List;

public class FgpScanPoint extends ISPosition
{
    /**
     * Stays -1 until setScanId is called.
     */
    private long scanId = -1;
    private long timestamp;
    private int floor;
    private float sigmaX;
    private float sigmaY;
    private List<FingerprintZone> beacons;
    private EFgpPositionState state = EFgpPositionState.IDLE;
    private ISPointD scaledPoint = null;
    /**
     * addBeacon and clearBeacons update this flag, but setHasBeacons changes it without touching
     * the list.
     */
    private boolean hasBeacons = false;

    public FgpScanPoint(int mapId, float x, float y, List<FingerprintZone> scans, int floorIndex)
    {
        super(mapId, x,y);
        // A null list is replaced by an empty LinkedList, so addBeacon and clearBeacons never meet
        // null. A non-null list is kept as given, so the caller and this point share it.
        this.beacons = (scans==null ? new LinkedList<FingerprintZone>() : scans);
        this.floor = floorIndex;
    }

    public FgpScanPoint(int mapId, float sigmaX, float sigmaY, float untransformedX, float untransformedY)
    {
        // The untransformed coordinates become the position, the list starts empty and the floor
        // is 0. Only this constructor sets the sigma values.
        this(mapId, untransformedX, untransformedY, null, 0);
        this.sigmaX = sigmaX;
        this.sigmaY = sigmaY;
    }

    public long getScanId() {
        return scanId;
    }

    public void setScanId(long scanId) {
        this.scanId = scanId;
    }

    public void scale(float scale)
    {
        // Stores a separate scaled copy and leaves the position unchanged. For example, (2, 3)
        // with scale 1.5 gives (3.0, 4.5). getScaledPoint returns null until scale has been
        // called.
        scaledPoint = new ISPointD(getX() * scale, getY() * scale);
    }

    public ISPointD getScaledPoint()
    {
        return scaledPoint;
    }

    public int getMapId() {
        return mMapID;
    }

    public float getSigmaX() {
        return sigmaX;
    }

    public float getSigmaY() {
        return sigmaY;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setHasBeacons(boolean hasBeacons) {
        this.hasBeacons = hasBeacons;
    }

    public void addBeacon(FingerprintZone scan)
    {
        beacons.add(scan);
        hasBeacons = true;
    }

    public void clearBeacons()
    {
        beacons.clear();
        hasBeacons = false;
    }

    public List<FingerprintZone> getBeacons() {
        return beacons;
    }

    public void markScanning()
    {
        state = EFgpPositionState.SCANNING;
    }

    public void markPaused()
    {
        state = EFgpPositionState.PAUSED;
    }

    public void resumeScanning()
    {
        state = EFgpPositionState.SCANNING;
    }

    public void markIdle()
    {
        state = EFgpPositionState.IDLE;
    }
}
