package com.ralnono.lbs.map.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.database.DatabaseHelper;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZonePoi;
import com.ralnono.lbs.map.tile.TileZoneIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access to the map data database of the current site. Every query takes the helper lock
 * only around the query call itself.
 */
public class ISMapDBHelper extends DatabaseHelper {
	private static ISMapDBHelper sInstance = null;
	
	/**
	 * The first call creates the helper and registers it under the map data directory name. Later
	 * calls return that same instance.
	 */
	public static ISMapDBHelper getInstance(){
		if (sInstance == null){
			sInstance = new ISMapDBHelper();
			Ralnono.getInstance().registerDBHelper(sInstance, ISEPackageType.MAPDATA.getDirName());
		}
		return sInstance;
	}
	
	/**
	 * The directory is read from the current site here, so the instance stays bound to the site
	 * that was current on the first call.
	 */
	private ISMapDBHelper() {
		setDirectory();
		setName();
	}

	@Override
	public void setDirectory() {
		mDbDirectory = Ralnono.getCurrentSite().getPathForPackageType(ISEPackageType.MAPDATA);
	}

	@Override
	public void setName() {
		mDbName = "ralnono.db";
	}
	
	/**
	 * Get the root map Id associated to the site
	 * @return The asked id of map, or -1 if it could not be read
	 */
	public static synchronized int getMapRootId(){
		// Stays -1 when the database is not open, the Site table has no row, or waiting for the
		// lock is interrupted.
		int id=-1;
		ISMapDBHelper dbHelper = getInstance();
		Cursor aCursor = null;
		try {
			dbHelper.lock();
			SQLiteDatabase db = dbHelper.getDB();
			if (db != null && db.isOpen()){

				String[] columns = new String[] { "mapRootId" };
				// Only the first row of Site is read.
				aCursor = db.query("Site", columns, null, 
						null, null, null, null);
				if (aCursor != null && aCursor.moveToFirst()) 
					id = aCursor.getInt(aCursor.getColumnIndexOrThrow("mapRootId"));
			}
		}catch (InterruptedException e){
			e.printStackTrace();
		}
		finally {
			// Runs on every path, including when waiting in lock() is interrupted.
			dbHelper.unlock();
		}
		if (aCursor != null && !aCursor.isClosed()) 
			aCursor.close();
		return id;
	}

	/**
	 * Requests the database for a map
	 * @param aMapId The id of the map we want
	 * @return An ISMap data structure
	 */
	public static ISMap getMap(int aMapId) {
		ISMap aResult = null;
		Cursor aCursor = null;
		ISMapDBHelper dbHelper = getInstance();
		
		// The id is an int, so it is appended to the SQL without quoting.
		StringBuilder sb_request = new StringBuilder("SELECT * FROM Map WHERE id = ");
		sb_request.append(aMapId);
		try {
			dbHelper.lock();
			SQLiteDatabase db = dbHelper.getDB();
			if (db != null && db.isOpen())
				aCursor = db.rawQuery(sb_request.toString(), null);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		finally {
			dbHelper.unlock();
		}
		// The cursor is parsed after the lock is released. The result is null when no row matches
		// or the query did not run.
		if (aCursor != null && aCursor.moveToFirst()) {
			aResult = MapCursorParser.parseMap(aCursor);
		} 
		if (aCursor != null && !aCursor.isClosed()) { 
			aCursor.close();
		}
		return aResult;	
	}
	
	/**
	 * Gets all the maps of the current site
	 * @param dispDebugLevel Indicates if non production maps should be returned
	 * @return A list of ISMap
	 */
	public static ArrayList<ISMap> getMaps(boolean dispDebugLevel) {
		Cursor aCursor = null;
		// Callers get an empty list, never null, when there are no rows.
		ArrayList<ISMap> aReturnResult = new ArrayList<ISMap>(0);
		ISMapDBHelper dbHelper = getInstance();
		StringBuilder sb_request = new StringBuilder("SELECT * FROM Map ");
		// When false, only rows with isDebugMap = 0 are returned. Rows are ordered by sortIndex,
		// then dispName.
		if (!dispDebugLevel) sb_request.append("WHERE isDebugMap = 0 ");
		sb_request.append("ORDER BY sortIndex ASC, ").append("dispName").append(" ASC");
		
		try {
			dbHelper.lock();
			SQLiteDatabase db = dbHelper.getDB();
			if (db != null && db.isOpen())
				aCursor = db.rawQuery(sb_request.toString(), null); 
		}catch (InterruptedException e) {
			e.printStackTrace();
		}
		finally {
			dbHelper.unlock();
		}
		
		if( (aCursor != null) && aCursor.moveToFirst() )
			aReturnResult = MapCursorParser.parseMaps(aCursor);		
		
		if (aCursor != null  && !aCursor.isClosed()) { 
			aCursor.close();
		}

		return aReturnResult;
	}
	
	/**
	 * Gets all the maps of the site
	 * @param dispDebugLevel Indicates if non production maps should be returned
	 * @return A sparse array with the map id as key
	 */
	public static SparseArray<ISMap> getMapsIndexed(boolean dispDebugLevel){
		ArrayList<ISMap> maps = getMaps(dispDebugLevel);
		SparseArray<ISMap> result = new SparseArray<ISMap>(maps.size());
		for (ISMap map : maps){
			// SparseArray.put replaces any earlier map with the same id.
			result.put(map.getId(), map);
		}
		return result;
	}
	
	/**
	 * Get all the zoom levels of a map
	 * @param aMapId The id of the map we want the zoom level
	 * @return A sparse map with the zoom level as key
	 */
	public static SparseArray<TileZoneIndex> getZoomLevels(int aMapId){
		// Unlike the list queries, this returns null when no Zoom row exists for the map.
		SparseArray<TileZoneIndex> result = null;
		Cursor aCursor = null;
		ISMapDBHelper dbHelper = getInstance();
		try {
			dbHelper.lock();
			SQLiteDatabase db = dbHelper.getDB();
			if (db != null && db.isOpen())
				aCursor = db.query("Zoom", null, "mapId=" + aMapId,null,null,null,null);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		finally {
			dbHelper.unlock();
		}
		if (aCursor != null && aCursor.moveToFirst()) {
			// The column count is only an initial capacity. The array grows as levels are added.
			result = new SparseArray<TileZoneIndex>(aCursor.getColumnCount());
			do
			{
				// Each pass adds one row, keyed by its level.
				result = MapCursorParser.parseZoomLevels(aCursor, result);
			} while (aCursor.moveToNext());
		} 
		if (aCursor != null  && !aCursor.isClosed())  { 
			aCursor.close();
		}
		return result;
	}
	
	/**
	 * Get all the association between a zone and a list of Poi
	 * @param aZoneId The id of the zone to request
	 * @param aExternal Indicates if the id of the zone is internal or external
	 * @return A list of zone/poi association
	 */
	public static List<ISZonePoi> getPoiAssocFromZone(int aZoneId, boolean aExternal) {
		Cursor aCursor = null;
		List<ISZonePoi> aResult = new ArrayList<ISZonePoi>(0);
		ISMapDBHelper dbHelper = getInstance();
		try {
			dbHelper.lock();
			SQLiteDatabase db = dbHelper.getDB();
			if (db != null && db.isOpen()){
				// aExternal selects the table. aZoneId is matched against idZone in both tables.
				String table = (aExternal ? "ExternalZonePoi" : "ZonePoi");
				aCursor = db.query(table, null, "idZone=" + aZoneId, 
						null, null, null, null);
			}
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		finally {
			dbHelper.unlock();
		}
		if (aCursor != null && aCursor.moveToFirst())
			aResult = MapCursorParser.parsePoiAssocs(aCursor, aExternal);
		if (aCursor != null  && !aCursor.isClosed()) { 
			aCursor.close();
		}
		return aResult;
	}
	
	/**
	 * Gets all associations between a poi and a zone
	 * @param aPoiId The internal id of the poi
	 * @return A list of zone/poi association
	 */
	public static List<ISZonePoi> getZoneAssocFromPoi(int aPoiId){
		return queryZoneAssocs(aPoiId, null, false);
	}
	
	public static List<ISZonePoi> getZoneAssocFromExtPoi(String aExtPoiId){
		// The -1 is ignored because the external id is used.
		return queryZoneAssocs(-1, aExtPoiId, true);
	}
	
	// Uses the external id and the external table when aExternal is set, the internal id otherwise
	private static List<ISZonePoi> queryZoneAssocs(int aPoiId, String aExtPoiId, boolean aExternal){
		Cursor aCursor = null;
		List<ISZonePoi> aResult = new ArrayList<ISZonePoi>(0);
		
		StringBuilder where = new StringBuilder("idPoi");
		where.append("=");
		where.append("?");
		// The value is bound as an argument. String.valueOf(Object) turns a null external id into
		// the text "null".
		String[] whereArgs = new String[] { String.valueOf((aExternal ? aExtPoiId : aPoiId)) };
		
		ISMapDBHelper dbHelper = getInstance();
		try {
			dbHelper.lock();
			SQLiteDatabase db = dbHelper.getDB();
			if (db != null && db.isOpen()) {
				String table = (aExternal ? "ExternalZonePoi" : "ZonePoi");
				aCursor = db.query(table, null, where.toString(), whereArgs, null, null, null);
			}
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		finally {
			dbHelper.unlock();
		}
		if (aCursor != null && aCursor.moveToFirst()) {
			aResult = MapCursorParser.parsePoiAssocs(aCursor, aExternal);
		}
		
		if (aCursor != null  && !aCursor.isClosed()) { 
			aCursor.close();
		}
		return aResult;
	}
	
}
