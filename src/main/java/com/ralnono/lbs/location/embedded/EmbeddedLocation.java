package com.ralnono.lbs.location.embedded;

/**
 * Mutable value object for a location; the setters accept any value without checks.
 */
public class EmbeddedLocation {

	/**
	 * Allowed values for type.
	 */
	public static final int UNKNOWN = 0;
	public static final int GPS     = 1;
	public static final int WIFI    = 2;
	public static final int BLE     = 3;
	public static final int MOTION  = 4;
	
	/**
	 * Id of the map on which the location has been found.
	 */
	private int mapID = -1;

	/**
	 * x coordinate of the location.
	 */
	private double x = -1;

	/**
	 * y coordinate of the location.
	 */
	private double y = -1;


	/**
	 * Estimated accuracy of the computed location.
	 */
	private float accuracy = 0;


	/**
	 * can be one of UNKNOWN, GPS, WIFI, BLE, MOTION
	 */
	private int type = UNKNOWN;
	
	/**
	 * The flag is read through activateGPS().
	 */
	@SuppressWarnings("unused")
	private boolean gpsActivated;

	/**
	 * Create a new location with default values.
	 * <p>
	 * The map id, x and y are set to -1, the accuracy to 0, the type to
	 * UNKNOWN and the GPS is activated.
	 * 
	 */

	public EmbeddedLocation() {
		setActivateGPS(true);
	}

	/**
	 * Create a new location, initialising all members to the specified values.
	 * 
	 * @param mapID
	 *            Id of the map associated to the location
	 * @param x
	 *            X coordinate of the location
	 * @param y
	 *            Y coordinate of the location
	 * @param fAccuracy
	 *            Estimated accuracy of the location
	 * @param type
	 *            Type of the location.
	 * @param activateGPS
	 * 			    activate gps feature
	 */
	public EmbeddedLocation(int mapID, double x, double y, float fAccuracy,
			int type, boolean activateGPS) {
		super();
		this.mapID = mapID;
		this.x = x;
		this.y = y;
		this.accuracy = fAccuracy;
		this.type = type;
		setActivateGPS(activateGPS);
	}

	/**
	 * Set the values of the attributes of the location. Can be used to reuse a
	 * location object instead of recreating one.
	 * 
	 * @param mapID
	 *            Id of the map associated to the location
	 * @param x
	 *            X coordinate of the location
	 * @param y
	 *            Y coordinate of the location
	 * @param fAccuracy
	 *            Estimated accuracy of the location
	 * @param type
	 *            Type of the location.
	 * @param activateGPS
	 * 			    activate gps feature
	 */
	public void setValues(int mapID, double x, double y, float fAccuracy,
			int type, boolean activateGPS) {
		// Overwrites every field, including the GPS flag, so a reused object keeps nothing from
		// its previous values.
		this.mapID = mapID;
		this.x = x;
		this.y = y;
		this.accuracy = fAccuracy;
		this.type = type;
		setActivateGPS(activateGPS);
	}

	public int getMapID() {
		return mapID;
	}

	public void setMapID(int mapID) {
		this.mapID = mapID;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the GPS flag; it does not change any state.
	 */
	public boolean activateGPS() {
		return gpsActivated;
	}

	/**
	 * Sets whether the GPS is activated for this location.
	 *
	 * @param activateGPS Set to true to activate the GPS, false otherwise
	 */
	public void setActivateGPS(boolean activateGPS) {
		this.gpsActivated = activateGPS;
	}
}
