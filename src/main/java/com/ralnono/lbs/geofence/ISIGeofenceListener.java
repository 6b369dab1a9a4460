package com.ralnono.lbs.geofence;

import java.util.List;

/**
 * Event listener for Geofencing
 */
public interface ISIGeofenceListener {

    /**
     * Called when geofencing areas enter/exit/stay event
     * In case when multiple updates happen at once entered, stayed or left list may contain
     * more than one object
     * @param entered User is entering these areas
     * @param stayed User has stayed for a longer time inside this area
     * @param left User has left these areas
     */
    public abstract void onGeofenceUpdate(List<ISGeofenceArea> entered, List<ISGeofenceArea> stayed, List<ISGeofenceArea> left);

	/**
	 * Called when the active geofence areas have been cleared
	 */
	public abstract void onGeofenceDataCleared();
}
