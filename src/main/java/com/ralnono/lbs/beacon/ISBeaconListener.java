/*
 * Callback contract between the beacon provider and its listener: region and beacon enter and exit
 * events, ranging results, and a per-region decision on whether to notify.
 */
package com.ralnono.lbs.beacon;

import com.ralnono.lbs.common.auth.entities.ISBeacon;
import com.ralnono.lbs.common.auth.entities.ISBeaconRegion;

import java.util.List;

public interface ISBeaconListener {

    /**
     * The implementation above returns true only while the app is in the background.
     */
    boolean shouldSendNotification(ISBeaconRegion region);

    void onEnteredBeaconRegion(ISBeaconRegion region);

    void onExitBeaconRegion(ISBeaconRegion region);

    void onEnterBeacon(ISBeacon beacon, ISBeaconRegion beaconRegion);

    void onExitBeacon(ISBeacon beacon, ISBeaconRegion beaconRegion);

    void rangedBeacons(List<ISBeacon> beacons, List<ISBeacon> beaconsTracked, ISBeaconRegion region, List<Beacon> oldBeacons);
}
