/*
 * Turns rows from the map database queries into map entities: maps, zoom-level indexes and
 * zone/poi associations. Callers must already have moved the cursor onto its first row.
 * parsePoiAssocs and parseMaps then walk forward with moveToNext to the end of the cursor, while
 * parseMap and parseZoomLevels read only the current row. Most columns are found with
 * getColumnIndexOrThrow, so a missing column raises IllegalArgumentException. parseZoomLevels and
 * parseMaps catch it and return what they have built so far, while parsePoiAssocs and parseMap let
 * it propagate. Nullable numeric columns are checked with isNull first, so absent values stay null
 * or unset.
 */
package com.ralnono.lbs.map.database;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseArray;

import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.map.ISMapConstants;
import com.ralnono.lbs.map.entities.EStartViewMode;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZonePoi;
import com.ralnono.lbs.map.tile.TileZoneIndex;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to parse all the response of all potentially requests
 * return by a queries for the current package type. This obligates us to get 
 * all the columns of the request. If a columns is missing an exception is thrown
 */
class MapCursorParser {

	
	/**
	 * Reads the current row and every row after it, so the cursor must already sit on a row.
	 * Column indexes are resolved once, before the loop, and reused for each row.
	 */
	public static List<ISZonePoi> parsePoiAssocs(Cursor aCursor, boolean aExternal){
		final int len = aCursor.getCount();
		final List<ISZonePoi> aResult = new ArrayList<ISZonePoi>(len);
		
		int ICol_IdPoi = aCursor.getColumnIndexOrThrow("idPoi");
		int ICol_IdZone = aCursor.getColumnIndexOrThrow("idZone");
		int ICol_MapId = aCursor.getColumnIndexOrThrow("mapId");
		int ICol_DispLabel = aCursor.getColumnIndexOrThrow("dispLabel"); 
		int ICol_OffsetX = aCursor.getColumnIndexOrThrow("offsetX");
		int ICol_OffsetY = aCursor.getColumnIndexOrThrow("offsetY");
		int ICol_PosX = aCursor.getColumnIndexOrThrow("posX");
		int ICol_PosY = aCursor.getColumnIndexOrThrow("posY");
		int ICol_ExtId = aCursor.getColumnIndexOrThrow("extra1");
		int ICol_Extra2 = aCursor.getColumnIndexOrThrow("extra2");
		int ICol_Extra3 = aCursor.getColumnIndexOrThrow("extra3");
		int ICol_FExtra1 = aCursor.getColumnIndexOrThrow("fExtra1");
		
		do
		{
			ISZonePoi anAssoc = null;
			
			int idPoi = -1;
			String extId = null;
			// In external mode the poi id is kept as a string and idPoi stays -1. In internal mode
			// extId stays null, so only one of the two identifies the poi.
			if (aExternal) 
				extId = aCursor.getString(ICol_IdPoi);
			else 
				idPoi = aCursor.getInt(ICol_IdPoi);
			
			ISPointD aPosition =
				new ISPointD(aCursor.getDouble(ICol_PosX),aCursor.getDouble(ICol_PosY));
			// Offset becomes a 3D vector whose z is fixed at 0.
			SimpleVector anOffset = new SimpleVector(aCursor.getFloat(ICol_OffsetX),aCursor.getFloat(ICol_OffsetY),0.0f); 
			anAssoc = new ISZonePoi(aCursor.getInt(ICol_IdZone),	
						   		    aCursor.getString(ICol_DispLabel),
						   		    idPoi,
						   		    extId,
						   		    aCursor.getInt(ICol_MapId),
						   		    aPosition,
						   		    anOffset);
			String extra1 = aCursor.getString(ICol_ExtId);
			String extra2 = aCursor.getString(ICol_Extra2);
			String extra3 = aCursor.getString(ICol_Extra3);
			// Boxed Float, so a NULL fExtra1 reaches setExtras as null rather than as a number
			// read by getFloat.
			Float fExtra1 = null;
			if (!aCursor.isNull(ICol_FExtra1))
				fExtra1 = aCursor.getFloat(ICol_FExtra1);
			
			anAssoc.setExtras(extra1, extra2, extra3, fExtra1);
			aResult.add(anAssoc);
		} while (aCursor.moveToNext());
		
		return aResult;
	}
	
	/**
	 * Handles only the current row and adds one entry keyed by its level. The caller loops over
	 * the rows and passes the same array back in each time. A missing column is printed and the
	 * array is returned unchanged.
	 */
	public static SparseArray<TileZoneIndex> parseZoomLevels(Cursor aCursor,SparseArray<TileZoneIndex> aMap){
		
		try{
			int ICol_Level = aCursor.getColumnIndexOrThrow("level");
			int level = aCursor.getInt(ICol_Level);
			int ICol_Left = aCursor.getColumnIndexOrThrow("left");
			int left = aCursor.getInt(ICol_Left);
			int ICol_Top = aCursor.getColumnIndexOrThrow("top");
			int top = aCursor.getInt(ICol_Top);
			int ICol_Right = aCursor.getColumnIndexOrThrow("right");
			int right = aCursor.getInt(ICol_Right);
			int ICol_Bottom = aCursor.getColumnIndexOrThrow("bottom");
			int bottom = aCursor.getInt(ICol_Bottom);
			
			// Example: a row with level=2, left=0, top=0, right=7 and bottom=5 maps key 2 to a
			// TileZoneIndex over Rect(0,0,7,5). SparseArray.append falls back to put when the key
			// is not greater than every existing key, so a repeated level replaces the earlier
			// entry.
			aMap.append(level, new TileZoneIndex(level, new Rect(left, top, right, bottom)));
		}
		catch (IllegalArgumentException e){
			e.printStackTrace();
		}
		return aMap;
	}
	
	/**
	 * Builds one ISMap from the current row. It either returns a map or throws when a required
	 * column is missing.
	 */
	public static ISMap parseMap(Cursor cursor){
		int mapId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
		String dispName = cursor.getString(cursor.getColumnIndexOrThrow("dispName"));
		// Flags are stored as integers, and only exactly 1 counts as true; 0, 2 or any other value
		// reads as false.
		boolean isDebugMap = (cursor.getInt(cursor.getColumnIndexOrThrow("isDebugMap")) == 1);
		int sortIndex = cursor.getInt(cursor.getColumnIndexOrThrow("sortIndex"));
		float scale = cursor.getFloat(cursor.getColumnIndexOrThrow("scale"));

		boolean displayBackgroundTile = (cursor.getInt(cursor.getColumnIndexOrThrow("displayBackgroundTile")) == 1);
		boolean isMapSlideActive = (cursor.getInt(cursor.getColumnIndexOrThrow("isMapSlideActive")) == 1);
		ISMap map = new ISMap(mapId, dispName, isDebugMap, sortIndex, scale, null, displayBackgroundTile, isMapSlideActive);

		// get azimuth
		boolean isOriented = (cursor.getInt(cursor.getColumnIndexOrThrow("isOriented")) == 1);
		// The azimuth column is read only for oriented maps; otherwise its value is ignored.
		if(isOriented){
			float azimuth = cursor.getFloat(cursor.getColumnIndexOrThrow("azimuth"));
			map.setAzimuth(azimuth);
		}

		// get geographic components
		boolean isGeoreferenced = (cursor.getInt(cursor.getColumnIndexOrThrow("isGeoref")) == 1);
		// The six matrix coefficients are read only when isGeoref is 1, so a non-georeferenced map
		// never gets a geo matrix set here.
		if (isGeoreferenced){ 
			double h11 = cursor.getDouble(cursor.getColumnIndexOrThrow("h11")); 
			double h12 = cursor.getDouble(cursor.getColumnIndexOrThrow("h12")); 
			double h21 = cursor.getDouble(cursor.getColumnIndexOrThrow("h21")); 
			double h22 = cursor.getDouble(cursor.getColumnIndexOrThrow("h22")); 
			double off1 = cursor.getDouble(cursor.getColumnIndexOrThrow("off1")); 
			double off2 = cursor.getDouble(cursor.getColumnIndexOrThrow("off2")); 
			map.setGeoMatrix(h11,h12,h21,h22,off1,off2);
		}
		int iCol_MapTypeId = cursor.getColumnIndexOrThrow("mapTypeId");		    // Integer
		if (!cursor.isNull(iCol_MapTypeId))
			map.setTypeId(cursor.getInt(iCol_MapTypeId));				
		
		int iCol_FloorId = cursor.getColumnIndexOrThrow("floor");	// Integer
		if (!cursor.isNull(iCol_FloorId))
			map.setFloor(cursor.getInt(iCol_FloorId));							
		
		int iCol_FloorName = cursor.getColumnIndexOrThrow("floorName"); 
		map.setFloorName(cursor.getString(iCol_FloorName));				

		String extra1 = cursor.getString(cursor.getColumnIndexOrThrow("extra1"));
		String extra2 = cursor.getString(cursor.getColumnIndexOrThrow("extra2"));
		String extra3 = cursor.getString(cursor.getColumnIndexOrThrow("extra3"));

		int iCol_FExtra1 = cursor.getColumnIndexOrThrow("fExtra1");
		Float fExtra1 = null;
		if (!cursor.isNull(iCol_FExtra1))
			fExtra1 = cursor.getFloat(iCol_FExtra1);
		map.setExtras(extra1, extra2, extra3, fExtra1);
		
		// This lookup only checks that the column exists; the next line looks it up again to read
		// the value.
		cursor.getColumnIndexOrThrow("backgroundColor");
		String strBgColor = cursor.getString(cursor.getColumnIndexOrThrow("backgroundColor"));
		if (strBgColor != null){
			try {
				// A 9-character value keeps only its first 7 characters, e.g. "#12345678" becomes
				// "#123456", before Color.parseColor sees it.
				if(strBgColor.length() == 9){
					strBgColor = strBgColor.substring(0, 7);
				}
				// An empty string selects the default background color. A string that parseColor
				// rejects is logged, and the background is left as it was.
				map.setBackgroundColor(strBgColor.length() > 0 ? Color.parseColor(strBgColor) : ISMapConstants.DEFAULT_MAP_BACKGROUND_COLOR);
			}
			catch (IllegalArgumentException e){
				ISLog.d("database", "Unable to parse map background color", e);
			}
		}
		
		String strZoneColor = cursor.getString(cursor.getColumnIndexOrThrow("zoneBorderColor"));
		// A null or empty zone color leaves the zone color untouched. The same 9-to-7 character
		// trimming as for the background applies.
		if (strZoneColor != null && strZoneColor.length() > 0){
			try {
				if(strZoneColor.length() == 9){
					strZoneColor = strZoneColor.substring(0, 7);
				}
				map.setZoneColor(strZoneColor.length() > 0 ? Color.parseColor(strZoneColor) : ISMapConstants.DEFAULT_MAP_ZONE_COLOR);
			}
			catch (IllegalArgumentException e){
				ISLog.d("database", "Unable to parse zone color", e);
			}
		}

		// default zoom level
		int iCol_DefaultZoomLevel = cursor.getColumnIndexOrThrow("defaultZoomLevel");
		if (!cursor.isNull(iCol_DefaultZoomLevel))
			map.setDefaultZoomLevel(cursor.getInt(iCol_DefaultZoomLevel));				
		
		// start view mode
		int index = cursor.getColumnIndex("startViewMode");
		// startViewMode is looked up with getColumnIndex rather than the throwing variant, so the
		// column is optional; when it is absent the mode stays unset.
		if (index != -1) {
			map.setStartViewMode(EStartViewMode.fromValue(cursor.getInt(index)));
		}
		
		// position of the view on start
		Double startPosX = null;
		Double startPosY = null;
		
		int iCol_StartViewPosX = cursor.getColumnIndexOrThrow("startViewPositionX");
		if (!cursor.isNull(iCol_StartViewPosX))
			startPosX = cursor.getDouble(iCol_StartViewPosX);
		
		int iCol_StartViewPosY = cursor.getColumnIndexOrThrow("startViewPositionY");
		if (!cursor.isNull(iCol_StartViewPosY))
			startPosY = cursor.getDouble(iCol_StartViewPosY);
		
		// The start center is set only when both coordinates are non-null; a single stored
		// coordinate is ignored.
		if (startPosX != null && startPosY != null)
			map.setStartCenterPosition(new ISPointD(startPosX, startPosY));
		
		String dispExtra1 = cursor.getString(cursor.getColumnIndexOrThrow("dispExtra1"));
		String dispExtra2 = cursor.getString(cursor.getColumnIndexOrThrow("dispExtra2"));
		String dispExtra3 = cursor.getString(cursor.getColumnIndexOrThrow("dispExtra3"));

		int iCol_DispFExtra1 = cursor.getColumnIndexOrThrow("dispFExtra1");
		Float dispfExtra1 = null;
		if (!cursor.isNull(iCol_DispFExtra1))
			dispfExtra1 = cursor.getFloat(iCol_DispFExtra1);
		map.setDispExtras(dispExtra1, dispExtra2, dispExtra3, dispfExtra1);
		
		return map;
	}
	
	/**
	 * Parses from the current row to the end. An IllegalArgumentException stops the loop, and the
	 * maps parsed before the failing row are returned. Capacity comes from getCount, the total row
	 * count.
	 */
	public static ArrayList<ISMap> parseMaps(Cursor aCursor){
		final int len = aCursor.getCount();
		final ArrayList<ISMap> aResult = new ArrayList<ISMap>(len);
		
		try {
			do {
				ISMap map = parseMap(aCursor);
				if (map != null) {
				    aResult.add(map);
				}
				
			} while (aCursor.moveToNext());
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		return aResult;
	}
	
	
}
