/*
 * Receives each GPS fix plus the latest satellite list, possibly null.
 */
package com.ralnono.lbs.location.scan;

import android.location.GpsSatellite;
import android.location.Location;

public interface IGpsControllerListener
{
    void onGpsLocationChanged(Location location, Iterable<GpsSatellite> gpsSatellites);
}
