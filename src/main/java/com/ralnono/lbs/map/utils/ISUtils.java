package com.ralnono.lbs.map.utils;

import android.graphics.RectF;

import com.ralnono.lbs.common.utils.geometry.ISGeoMatrix;
import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.ISMapConstants;

import java.util.Collection;

/**
 * Util class
 *
 */
public class ISUtils 
{
	/**
	 * Get the most appropriate map to be shown at a given location.
	 * Currently this is the first map encountered which contains latLong
	 * @param latitude
	 * @param longitude
	 * @param maps
	 * @return the map id, -1 if none
	 */
	public static int getMapIdForLatLong(double latitude, double longitude, Collection<ISMap> maps) {
		for (ISMap map : maps) {
			if (map.isGeoreferenced()) {
				final ISGeoMatrix geoMatrix = map.getGeoMatrix();
				final float scale = map.getScale();
				
				// The map spans map points 0 to 256 on each axis, scaled to real units. The
				// top-left corner has the larger latitude and the smaller longitude.
				ISPointD latLongTopLeft = geoMatrix.toLatLong(0.0, 0.0);
				ISPointD latLongBottomRight = geoMatrix.toLatLong(
						ISMapConstants.TILE_WIDTH * scale, 
						scale * ISMapConstants.TILE_WIDTH);
								
				// Edges are excluded, and the first matching map in iteration order is returned.
				if (latitude < latLongTopLeft.y && latitude > latLongBottomRight.y
						&& longitude < latLongBottomRight.x && longitude > latLongTopLeft.x) {
					return map.getId();
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Get the first map encountered which intersects the region.
	 * @param latLonRegion
	 * @param maps
	 * @return the map id, -1 if none
	 */
	public static int getMapIdForRegion(RectF latLonRegion, Collection<ISMap> maps) {
		for (ISMap map : maps) {
			if (mapIntersectsRegion(latLonRegion, map)) {
				return map.getId();
			}
		}
		return -1;
	}
	
	private static final boolean mapIntersectsRegion(RectF latLonRegion, ISMap map) {
		if (map.isGeoreferenced()) {
			final ISGeoMatrix geoMatrix = map.getGeoMatrix();
			final float scale = map.getScale();
			
			ISPointD latLongTopLeft = geoMatrix.toLatLong(0.0, 0.0);
			ISPointD latLongBottomRight = geoMatrix.toLatLong(
					ISMapConstants.TILE_WIDTH * scale, 
					scale * ISMapConstants.TILE_WIDTH);
			// The smaller latitude goes in top, so that RectF.intersects sees top <= bottom.
			RectF mapRegion = new RectF(
					(float)latLongTopLeft.x, 
					(float)latLongBottomRight.y, 
					(float)latLongBottomRight.x, 
					(float)latLongTopLeft.y);
			// make sure top is not greater than bottom (the region is modified in place)
			if (latLonRegion.top > latLonRegion.bottom) {
				float top = latLonRegion.top;
				latLonRegion.top = latLonRegion.bottom;
				latLonRegion.bottom = top;
			}
			if (RectF.intersects(mapRegion, latLonRegion)) {
				return true;
			}
		} 
		
		return false;
	}
	
	/**
	 * Return the first power of two superior or egal to aInt
	 * @param aInt
	 * @return
	 */
	public static int closestTwoPower(int aInt) {
		int power = 1;
		
		// 5 gives 8, 8 stays 8, and any value of 1 or less gives 1.
		while (power < aInt) {
			power <<= 1;
		}
		
		return power;
	}
}
