package com.ralnono.lbs.geofence;

import com.ralnono.lbs.common.utils.geometry.ISGeoMatrix;
import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.location.ISLocationConstants;

/**
 * Class holding the conversion matrix
 */
class MapSettings extends ISGeoMatrix {

	private int mapId;
	private double scale;
	
	/**
	 * Creates the object
	 * @param mapId the ID of current floor for which the matrix is carrying
	 * @param a matrix parameter
	 * @param b matrix parameter
	 * @param x matrix parameter
	 * @param c matrix parameter
	 * @param d matrix parameter
	 * @param y matrix parameter
	 * @param scale scale parameter
	 */
	public MapSettings(int mapId, double a, double b, double x, double c, double d, double y, double scale) {
		super(a, b, x, c, d, y);
		
		this.mapId = mapId;
		this.scale = scale;
	}
	
	/**
	 * Both axes use the same factor. For example, scale 0.05 turns (200, 100) into (10, 5).
	 */
	protected ISPointD toScaledPoint(double x, double y) {
		return new ISPointD(x*this.scale, y*this.scale);
	}

	public ISPointD convertToPoint(CoordinatesMode mode, double x, double y) {		
		ISPointD out;
		
		// In debug mode, coordinates pass through unchanged and both mode and scale are ignored.
		if(ISLocationConstants.DEBUG_MODE) {
			out = new ISPointD(x,y);
		} else {
			// mode must not be null, because switching on a null enum throws NullPointerException.
			switch (mode) {
				case XY:
					out = toScaledPoint(x, y);
					break;
				case WGS84:
					out = toMetersFromLatLong(x, y);
					break;
				// Any mode other than WGS84 is treated as XY.
				default:
					out = toScaledPoint(x, y);
					break;
			}
		}
		
		return out;
	}
}
