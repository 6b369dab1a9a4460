/*
 * Identifies which kind of LBS module an ISILbsModule implementation is, through getType.
 */
package com.ralnono.lbs.location;

public enum ISELocationModule {
    ITINERARY,
    GEOFENCING;
}
