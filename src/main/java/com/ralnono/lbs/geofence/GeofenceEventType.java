package com.ralnono.lbs.geofence;

/**
 * List of the geofence events that can happen
 * 
 *
 */
public enum GeofenceEventType {
	/**
	 * Unknown type
	 */
	UNKNOWN,
	/**
	 * Notification sent when starting to enter an area
	 */
	ENTERING,
	/**
	 * Notification sent when entered an area
	 */
	ENTERED,
	/**
	 * Notification sent when stayed for a while in an area
	 */
	STAY,
	/**
	 * Notification sent when starting to leave an area
	 */
	LEAVING,
	/**
	 * Notification sent when left an area
	 */
	LEFT,
}
