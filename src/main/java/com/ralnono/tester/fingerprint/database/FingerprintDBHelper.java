package com.ralnono.tester.fingerprint.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.database.RWDBHelper;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;
import com.ralnono.tester.fingerprint.entities.ApReading;
import com.ralnono.tester.fingerprint.entities.EFgpEvent;
import com.ralnono.tester.fingerprint.entities.FgpScanPoint;
import com.ralnono.tester.fingerprint.entities.FgpScanSession;
import com.ralnono.tester.fingerprint.entities.FingerprintZone;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FingerprintDBHelper extends RWDBHelper
{
	/**
	 * Shared helper. The first getInstance creates it and registers it with Ralnono under the
	 * fingerprint package directory name. Later calls return the same object until
	 * releaseInstance.
	 */
	private static FingerprintDBHelper instance;
	public static FingerprintDBHelper getInstance()
	{
		if (instance == null)
		{
			instance = new FingerprintDBHelper();
			Ralnono.getInstance().registerDBHelper(instance, ISEPackageType.FINGERPRINT.getDirName());
		}
		return instance;
	}
	
	private FingerprintDBHelper()
	{
		// The directory is set before the name, because setName may copy the bundled database into
		// that directory.
		setDirectory();
		setName();
	}
	
	public static void releaseInstance()
	{
		// Clearing mDB makes every method of the old instance skip its database work, since each
		// checks mDB. The next getInstance builds and registers a new helper.
		if(instance!=null)
			instance.mDB=null;
		instance=null;
	}
	
	@Override
    public void setDirectory() {
		mDbDirectory = Ralnono.getCurrentSite().getRWDataPath() + "/" + ISEPackageType.FINGERPRINT.getDirName();
	}
	
	@Override
	public void setName()
	{
		mDbName = "ralnono.db";
		// On first use, the bundled database from the read-only site data is copied to the
		// read-write location.
		if (!databaseExists())
			copyDatabase();
	}
	
	/**
	 * Compares the integer version file of the installed read-write copy with the one in the
	 * read-only package. An unreadable or non-integer value counts as -1. For example, installed
	 * -1 and bundled 3 gives true. Both unreadable gives -1 < -1, which is false, as do equal
	 * versions.
	 */
	public boolean needsUpdate()
	{
    	String version = ISUtils.readTextFile(new File(Ralnono.getCurrentSite().getRWDataPath() + "/" + ISEPackageType.FINGERPRINT.getDirName()+"/version"));
    	
    	int userVersion = -1;
    	try
    	{
    		userVersion = Integer.parseInt(version);
    	}
    	catch(NumberFormatException e)
    	{
    		ISLog.e("ISError", "Could not read version from installed "+ISEPackageType.FINGERPRINT.getDirName() + " package");
    	}
    	
    	version = ISUtils.readTextFile(new File(Ralnono.getCurrentSite().getRODataPath() + "/" + ISEPackageType.FINGERPRINT.getDirName() + "/version"));
    	int appVersion = -1;
    	try
    	{
    		appVersion = Integer.parseInt(version);
    	}
    	catch(NumberFormatException e)
    	{
    		ISLog.e("ISError", "Could not read version from "+ISEPackageType.FINGERPRINT.getDirName() + " package");
    	}
  
    	return userVersion<appVersion;
	}
	
	public void updateDatabase()
	{
		copyDatabase();
	}
	
    /**
     * Copy the fingerprint database
     * 
     */
	private void copyDatabase()
	{
		ISLog.d("ISDebug", "Copying fingerprint database!");
		
        try
        {
        	ISLog.d("ISDebug", "Creating database folder " + Ralnono.getCurrentSite().getRWDataPath() + "/" + ISEPackageType.FINGERPRINT.getDirName());
        	File dir = new File(Ralnono.getCurrentSite().getRWDataPath() + "/" + ISEPackageType.FINGERPRINT.getDirName());
        	// The directory is created first so the copy below has a target.
        	dir.mkdirs();
        }
        catch (Exception e)
        {
            ISLog.e("ISError", "Unable to create fingerprint database", e);
        }
        
        File source = new File(Ralnono.getCurrentSite().getRODataPath() + "/" + ISEPackageType.FINGERPRINT.getDirName() + "/ralnono.db");
        File dest = new File(Ralnono.getCurrentSite().getRWDataPath() + "/" + ISEPackageType.FINGERPRINT.getDirName() + "/ralnono.db");
		ISLog.d("ISDebug", "Copying " + source.getPath());
        if (source.exists())
        	ISUtils.copyFile(source, dest);
        // The version file is copied only when a database file is present at the destination, so
        // the recorded version follows a database being in place.
        if (dest.exists())
        {
        	ISLog.d("ISDebug", "Fingerprint database " + dest.getPath() + " copied!");
        	File source_version_file = new File(Ralnono.getCurrentSite().getRODataPath() + "/" + ISEPackageType.FINGERPRINT.getDirName() +"/version");
        	File dest_version_file = new File(Ralnono.getCurrentSite().getRWDataPath() + "/" + ISEPackageType.FINGERPRINT.getDirName() + "/version");
        	ISUtils.copyDirectory(source_version_file, dest_version_file);
        }
        else
        {
        	ISLog.e("ISError", "Could not copy fingerprint database");
        }
    }
	
    /**
     * Check if the fingerprint database exists
     * @return True if the fingerprint database exists
     */
	public static boolean databaseExists()
	{
		File dbFile = new File(Ralnono.getCurrentSite().getRWDataPath() + "/" + ISEPackageType.FINGERPRINT.getDirName() + "/ralnono.db");
		return dbFile.exists();
	}
	
	
	//Management
	public static int getSchemaVersion()
	{
		// Always 0.
		return 0;
	}
	
	//Delete
	/**
	 * Reset the mapping of scan paths for a specific floor plan. 
	 * @param map_id
	 * 			The id of the floor plan
	 * @return True if successful
	 */
	public boolean resetMapPaths(int map_id)
	{
		boolean result = false;
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				mDB.beginTransaction();
				try
				{
					// Events and rssi are deleted and paths marked unfinished in one transaction.
					// Positions and the map row are kept. No paths on the map, or any step
					// returning false, leaves result false, so the transaction rolls back.
					List<FgpScanSession> paths = getPathsByMap(map_id);
					if(!paths.isEmpty())
					{
						//Remove all events of the paths
				    	result = deleteEventsByPaths(paths);
				    	//Remove all rssi of the paths
				    	if(result)
				    	{
				    		result = deleteRssiByPaths(paths);
				    	}
						//Mark the paths as unfinished
				    	if(result)
				    	{
				    		result = markPathsUnfinished(paths);
				    	}
					}
					if(result)
						mDB.setTransactionSuccessful();
				}
				finally
				{
					mDB.endTransaction();
				}
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	/**
	 * Delete all content of tables.
	 */
	public void resetTables()
	{
		clearTables(false);
	}
	
	/**
	 * Delete all content of tables.
	 * @param keepMaps
	 * 				True to keep the floor plans 
	 */
	private void clearTables(boolean keepMaps)
	{
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				//Floor plans and its resources
				if(!keepMaps)
				{
					mDB.delete("position", null, null);
					mDB.delete("path", null, null);
		            mDB.delete("map", null, null);
				}
				//All events
	            mDB.delete("event", null, null);
	            //All rssi
	            mDB.delete("rssi", null, null);
	            //Path mapping
	            ContentValues values = new ContentValues();
	            values.put("finished", Integer.valueOf(0));
	            mDB.update("path", values, null, null);
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
	}
	
	/**
	 * Delete all scan paths associated with a floor plan.
	 * @param map_id
	 * 				The id of the floor plan
	 * @return True if successful
	 */
	public boolean deleteMapData(int map_id)
	{		
		boolean result = false;
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				mDB.beginTransaction();
				try
				{
					//Get all paths for the map
					List<FgpScanSession> paths = getPathsByMap(map_id);
					if(!paths.isEmpty())
					{
						//Remove all events of the paths
				    	result = deleteEventsByPaths(paths);
				    	//Remove all rssi of the paths
				    	if(result)
				    	{
				    		result = deleteRssiByPaths(paths);
				    	}
						//Remove the positions of the paths
				    	if(result)
				    	{
				    		result = deletePositionsByPaths(paths);
				    	}
						//Remove the paths
				    	if(result)
				    	{
				    		result = deletePathsByIds(paths);
				    	}
						//Remove the map
				    	if(result)
				    	{
				    		result = deleteMap(map_id);
				    	}
					}
					if(result)
						mDB.setTransactionSuccessful();
				}
				finally
				{
					mDB.endTransaction();
				}
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	
	//Info
	/**
	 * Saves the tester and device information.
	 * @param comment Comment
	 * @param version Tester version
	 * @param osVersion Android Version
	 * @param deviceManufacturer Device manufacturer
	 * @param deviceModel Device model
	 * @param fgpVersion conversion file version
	 * @param obfuscationType obfuscation type
	 */
	public void saveInfo(String comment, String version, String osVersion, String deviceManufacturer, String deviceModel, String fgpVersion, int obfuscationType)
	{
		if(hasInfoTable())
		{
			obfuscateColumnPresent=hasObfuscateColumn();
			// Clearing first leaves fgp_info with at most the one row inserted next.
			clearInfo();
			insertInfo(comment, version, osVersion, deviceManufacturer, deviceModel, fgpVersion, obfuscationType);
		}
	}
	
	private static boolean obfuscateColumnPresent=false;
	
	private boolean hasObfuscateColumn()
	{
		boolean result = false;
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				Cursor c = mDB.rawQuery("SELECT * FROM fgp_info", null);
				// getColumnIndexOrThrow throws when the column is missing. The catch below turns
				// that into false.
				if(c!=null && c.getColumnIndexOrThrow("obfuscate_type")!=-1)
					result=true;
				if(c != null && !c.isClosed())
					c.close();
			}
		} catch (Exception e)
		{
			//column not present, do nothing
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	private boolean hasInfoTable()
	{
		boolean result = false;
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				Cursor c = mDB.rawQuery("SELECT * FROM sqlite_master WHERE type='table' AND name='fgp_info'", null);
				// moveToFirst is true only if sqlite_master has a row for the table, so an empty
				// cursor means the table is absent.
				result = (c!=null? c.moveToFirst() : false);
				if(c != null && !c.isClosed())
					c.close();
			}
		} catch (Exception e)
		{
			//table not present, do nothing
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	private void clearInfo()
	{
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				mDB.delete("fgp_info", null, null);
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
	}
	
	private boolean insertInfo(String comment, String version, String osVersion, String deviceManufacturer, String deviceModel, String fgpVersion, int obfuscationType)
	{
		boolean result = false;
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				mDB.beginTransaction();
				try
				{
					ContentValues values = new ContentValues();
					values.put("str_comment", comment);
					values.put("str_tester_version", version);
					values.put("str_os_version", osVersion);
					values.put("str_device_manufacturer", deviceManufacturer);
					values.put("str_device_model", deviceModel);
					values.put("str_version_fgp_convert", fgpVersion);
					if(obfuscateColumnPresent)
						values.put("obfuscate_type", obfuscationType);
					// insert returns -1 on failure, which leaves result false and rolls back.
					if(mDB.insert("fgp_info", null, values)!=-1)
					{
						result = true;
					}
					if(result)
						mDB.setTransactionSuccessful();
				}
				finally
				{
					mDB.endTransaction();
				}
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	//Path
	public boolean insertPath(FgpScanSession path)
	{
		boolean result = false;
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				mDB.beginTransaction();
				try
				{
					ContentValues values = new ContentValues();
					values.put("comment", path.getName());
					values.put("count", Integer.valueOf(path.getScans().size()));
					values.put("finished", Integer.valueOf(path.getActive()? 1:0));
					long id = mDB.insert("path", null, values);
					if(id!=-1)
					{
						// The new row id becomes the path's start time and every scan's timestamp.
						// Elsewhere these two fields are used as the path_id key for position,
						// rssi and event rows. The id is set on the objects even if the
						// transaction later rolls back.
						path.setStartTime(id);
						
						// A path with no scans leaves result false, so the path row is rolled back
						// and false is returned. The count column was written up front from
						// getScans().size(), so insertPositionRaw does not increment it.
						for(FgpScanPoint scan : path.getScans())
						{
							scan.setTimestamp(id);
							result = this.insertPositionRaw(scan);
							if(!result)
								break;
						}
					}
					if(result)
						mDB.setTransactionSuccessful();
				}
				finally
				{
					mDB.endTransaction();
				}
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	public boolean updatePath(FgpScanSession path)
	{
		boolean result = false;
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				ContentValues values = new ContentValues();
				values.put("comment", path.getName());
				values.put("count", Integer.valueOf(path.getScans().size()));
				values.put("finished", Integer.valueOf(path.getActive()? 1:0));
				String selection = "path.id = ?";
		        String[] selectionArgs = { path.getStartTime() + "" };
		        // True only if exactly one path row has this start time as its id.
		        result = (mDB.update("path", values, selection, selectionArgs) == 1);
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	/**
	 * Mark paths as unfinished.
	 * @param paths
	 * 				List of paths
	 * @return True if successful
	 */
	public boolean markPathsUnfinished(List<FgpScanSession> paths)
	{
		boolean result = false;
		if(mDB!=null && mDB.isOpen())
        {
			ContentValues values = new ContentValues();
            values.put("finished", Integer.valueOf(0));
            String selection = "path.id IN  (";
            String[] selectionArgs = new String[paths.size()];
            int i = 0;
        	for(FgpScanSession path : paths)
        	{
        		// Builds one placeholder per path. For three paths the selection is "path.id IN
        		// (?, ?, ?)" with the three start times as arguments. Callers in this class pass
        		// only non-empty lists.
        		selection = selection + (i==0? "?" : ", ?");
        		selectionArgs[i] = path.getStartTime() + "";
        		i++;
        	}
        	selection = selection + ")";
            int deletedRows = mDB.update("path", values, selection, selectionArgs);
            result = (deletedRows == paths.size());
        }
		return result;
	}
	
	/**
	 * Get all paths of a floor plan, regardless of the number of scans.
	 * @param map_id
	 * 				The id of the floor plan
	 * @return  A list of paths, empty if no result
	 */
	private List<FgpScanSession> getPathsByMap(int map_id)
	{
		List<FgpScanSession> result = new ArrayList<FgpScanSession>();
		if(mDB!=null && mDB.isOpen())
		{
			String queries = "SELECT path.id AS path_id, path.comment AS path_comment, path.finished AS path_finished, path.count AS path_count," +
					" position.id AS position_id, position.x AS position_x, position.y AS position_y, position.rank AS position_rank, position.map_id AS position_map_id," +
					" map.id AS map_id, map.scale AS map_scale, map.azimuth AS map_azimuth" +
					" FROM path" +
					" INNER JOIN position ON path.id = position.path_id" +
					" INNER JOIN map ON position.map_id = map.id" +
					" WHERE map.id = ?";
			
			// map_id is an int, so it is placed directly into the SQL text and rawQuery gets no
			// bind arguments. Only the single "?" in the query is replaced.
			queries = queries.replace("?", map_id+"");
			Cursor c = mDB.rawQuery(queries, null);
			if(c!=null)
			{
				result = PathCursorReader.readPaths(c);
			}
			if(c != null && !c.isClosed())
				c.close();
		}
		return result;
	}
	
	/**
	 * Get all paths with only one scan point of a floor plan.
	 * @param map_id
	 * 				The id of the floor plan
	 * @return  A list of paths, empty if no result
	 */
	public List<FgpScanSession> getSinglePathsForMap(int map_id)
	{
		List<FgpScanSession> result = new ArrayList<FgpScanSession>();
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				String queries = "SELECT path.id AS path_id, path.comment AS path_comment, path.finished AS path_finished, path.count AS path_count," +
						" position.id AS position_id, position.x AS position_x, position.y AS position_y, position.rank AS position_rank, position.map_id AS position_map_id," +
						" map.id AS map_id, map.scale AS map_scale, map.azimuth AS map_azimuth" +
						" FROM path" +
						" INNER JOIN position ON path.id = position.path_id" +
						" INNER JOIN map ON position.map_id = map.id" +
						" WHERE path.count = 1" +
						" AND map.id = ?";
				
				queries = queries.replace("?", map_id+"");
				Cursor c = mDB.rawQuery(queries, null);
				if(c!=null)
				{
					result = PathCursorReader.readPaths(c);
				}
				if(c != null && !c.isClosed())
					c.close();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	/**
	 * Get all paths with more than one scan point of the specified floor plan.
	 * @param map_id
	 * 				The id of the floor plan
	 * @return  A list of paths, empty if no result
	 */
	public List<FgpScanSession> getMultiPathsForMap(int map_id)
	{
		List<FgpScanSession> result = new ArrayList<FgpScanSession>();
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				String queries = "SELECT path.id AS path_id, path.comment AS path_comment, path.finished AS path_finished, path.count AS path_count," +
						" position.id AS position_id, position.x AS position_x, position.y AS position_y, position.rank AS position_rank, position.map_id AS position_map_id," +
						" map.id AS map_id, map.scale AS map_scale, map.azimuth AS map_azimuth" +
						" FROM path" +
						" INNER JOIN position ON path.id = position.path_id" +
						" INNER JOIN map ON position.map_id = map.id" +
						" WHERE path.count > 1" +
						" AND map.id = ?";
				
				queries = queries.replace("?", map_id+"");
				Cursor c = mDB.rawQuery(queries, null);
				if(c!=null)
				{
					result = PathCursorReader.readPaths(c);
				}
				if(c != null && !c.isClosed())
					c.close();
			}
		} catch (Exception e)
		{
			//if an exception occurs return empty list
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	/**
	 * Delete a group of paths.
	 * @param paths
	 * 				List of paths
	 * @return	Always true
	 */
	private boolean deletePathsByIds(List<FgpScanSession> paths)
	{
		if(mDB!=null && mDB.isOpen())
		{
			 String[] selectionArgs = new String[paths.size()];
	         String selection = "path.id IN  (";
	         int i = 0;
        	 for(FgpScanSession path : paths)
        	 {
        		selection = selection + (i==0? "?" : ", ?");
        		selectionArgs[i] = path.getStartTime() + "";
        		i++;
        	 }
        	 selection = selection + ")";
        	 // The number of deleted rows is not checked, so this always returns true. The same
        	 // holds for the other ...ByPaths deletes.
        	 mDB.delete("path", selection, selectionArgs);
		}
		return true;
	}
	
	/**
	 * Delete a scan path.
	 * @param path
	 * 				The path to delete
	 * @return True if successful
	 */
	public boolean deletePath(FgpScanSession path)
	{
		boolean result = false;
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				mDB.beginTransaction();
				try
				{
					for(FgpScanPoint scan : path.getScans())
					{
						// Each point's events and rssi are removed first, and its map too when no
						// other point uses it. A path with no scans leaves result false and
						// deletes nothing. The path delete must remove exactly one row.
						result = this.removePosition(scan);
						if(!result)
							break;
					}
					if(result)
					{
						 String selection = "path.id = ?";
						 String[] selectionArgs = { path.getStartTime() + "" };
						 result = (mDB.delete("path", selection, selectionArgs) == 1);
					}
					if(result)
					{
						mDB.setTransactionSuccessful();
					}
				}
				finally
				{
					mDB.endTransaction();
				}
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	/**
	 * Takes no lock. insertPosition calls it inside its own transaction and ignores the result.
	 */
	private boolean incrementPathCount(long path_id)
	{
		boolean result = false;
		if(mDB!=null && mDB.isOpen())
		{	
			String queries = "UPDATE path SET count = count + 1" + " "
				+ "WHERE path.id = ?";
            String[] args= { path_id + "" };
            Cursor c = mDB.rawQuery(queries, args);
			if(c!=null && c.moveToFirst())
			{
				result = true;
			}
			if(c != null &&  !c.isClosed())
				c.close();
		}
		return result;
	}
	
	//Map
	/**
	 * Insert a new floor plan to the database.
	 * @param map_id
	 * 				The floor plan id
	 * @param scale
	 * 				The floor plan scale
	 * @param azimuth
	 * 				The floor plan azimuth
	 * @return True if successful
	 */
	private boolean insertMap(int map_id, float scale, float azimuth)
	{
		boolean result = false;
		if(mDB!=null && mDB.isOpen())
		{
			ContentValues values = new ContentValues();
    		values.put("id", Integer.valueOf(map_id));
    		values.put("scale", Float.valueOf(scale));
    		values.put("azimuth", Float.valueOf(azimuth));
    		// With REPLACE, a map row that already exists with this id is overwritten. The values
    		// from the latest point inserted on a map win. The call returns true both for a new
    		// row and for a replaced one.
    		if(mDB.insertWithOnConflict("map", null, values, SQLiteDatabase.CONFLICT_REPLACE)!=-1)
    			result = true;
    	}
		return result;
	}
	
	/**
	 * Delete a floor plan with the specified id.
	 * @param map_id
	 * 				The floor plan id
	 * @return True if successful
	 */
	private boolean deleteMap(int map_id)
	{
		boolean result = false;
		if(mDB!=null && mDB.isOpen())
		{
			 String selection = "map.id = ?";
	         String[] selectionArgs = { map_id + "" };
	         // True only when exactly one map row was removed, and callers treat anything else as
	         // failure.
	         result = (mDB.delete("map", selection, selectionArgs) == 1);
		}
		return result;
	}
	
	/**
	 * Check if a floor plan has others scans points, except the one specified to remove.
	 * @param point
	 * 				The point to remove of an floor plan
	 * @return True if exists other points
	 */
	private boolean hasOtherPositionsOnMap(FgpScanPoint point)
	{
		boolean result = false;
		if(mDB!=null && mDB.isOpen())
		{
			String queries = "SELECT position.id FROM position" + " "
					+ "WHERE position.map_id == ? AND position.id != ?";
			String[] args= { point.getMapId() + "", point.getScanId() + "" };
			Cursor c = mDB.rawQuery(queries, args);
			if(c.moveToFirst())
			{
				result = true;
			}
			if(c != null && !c.isClosed())
				c.close();
		}
		return result;
	}
	
	//Position
	/**
	 * Inserts a new scan point entry to the database.
	 * @param point
	 * 				New scan point 
	 * @return True if successful
	 */
	public boolean insertPosition(FgpScanPoint point)
	{
		boolean result = false;
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				mDB.beginTransaction();
				try
				{
					ContentValues values = new ContentValues();
					values.put("x", Double.valueOf(point.getX()));
					values.put("y", Double.valueOf(point.getY()));
					// getTimestamp() carries the owning path's id, as set by insertPath.
					values.put("path_id", point.getTimestamp());
					values.put("map_id", point.getMapID());
					values.put("rank", point.getFloor());
					long id = mDB.insert("position", null, values);
					if(id!=-1)
					{
						// The generated row id becomes the scan id. rssi and event rows then
						// reference it as position_id.
						point.setScanId(id);
						//Insert if does not already exists
						result = this.insertMap(point.getMapID(), point.getSigmaX(), point.getSigmaY());
					}
					// The count goes up whether or not the position insert succeeded, and its
					// return value is ignored. A failed insert still rolls it back, because the
					// transaction commits only when result is true.
					this.incrementPathCount(point.getTimestamp());
					
					if(result)
						mDB.setTransactionSuccessful();
				}
				finally
				{
					mDB.endTransaction();
				}
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	/**
	 * Inserts a new scan point internally to the database.
	 * @param scan
	 * 				New scan point 
	 * @return True if successful
	 */
	private boolean insertPositionRaw(FgpScanPoint scan)
	{
		// Takes no lock and opens no transaction. insertPath calls it while holding both.
		boolean result = false;
		if(mDB!=null && mDB.isOpen())
		{
			ContentValues values = new ContentValues();
			values.put("x", Double.valueOf(scan.getX()));
			values.put("y", Double.valueOf(scan.getY()));
			values.put("path_id", scan.getTimestamp());
			values.put("map_id", scan.getMapID());
			values.put("rank", scan.getFloor());
			long id = mDB.insert("position", null, values);
			if(id!=-1)
			{
				scan.setScanId(id);
				//Insert if does not already exists
				result = insertMap(scan.getMapID(), scan.getSigmaX(), scan.getSigmaY());
			}
		}
		return result;
	}
	
	/**
	 *  Delete the scan point to the database.
	 * @param point
	 * 				The scan point to delete
	 * @return True if successful
	 */
	private boolean removePosition(FgpScanPoint point)
	{
		boolean result = false;
		if(mDB!=null && mDB.isOpen())
		{
			//Remove all event of the point
	    	result = deleteEventsOfPosition(point);
	    	//Remove all rssi of the point
	    	if(result)
	    	{
	    		result = deleteRssiOfPosition(point);
	    	}
	    	//Remove the map if no other point uses it
	    	if(result)
	    	{
	    		// The current point is excluded, so this check must run before its position row is
	    		// deleted. The map goes only when this point is its last position.
	    		if(!hasOtherPositionsOnMap(point))
	    			result = deleteMap(point.getMapId());
	    	}
	    	//Delete the point
	    	if(result)
	    	{
	    		String selection = "position.id = ?";
				String[] selectionArgs = { point.getScanId() + "" };
	    		result = (mDB.delete("position", selection, selectionArgs) == 1);
	    	}
		}
		return result;
	}
	
	/**
	 * Save all information of the scan point to the database.
	 * @param scan
	 * 			The scan point
	 * @return = True if successful
	 */
	public boolean updatePosition(FgpScanPoint scan)
	{
		boolean result = false;
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				ContentValues values = new ContentValues();
				values.put("x", Double.valueOf(scan.getX()));
				values.put("y", Double.valueOf(scan.getY()));
				values.put("path_id", scan.getTimestamp());
				values.put("map_id", scan.getMapID());
				values.put("rank", scan.getFloor());
				String selection = "position.id = ?";
				String[] selectionArgs = { scan.getScanId() + "" };
				// True only if exactly one position row has this scan id.
				result = (mDB.update("position", values, selection, selectionArgs) == 1);
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	/**
	 * Delete a group of scan points located in the specified list of paths.
	 * @param paths
	 * 				List of paths
	 * @return Always true
	 */
	private boolean deletePositionsByPaths(List<FgpScanSession> paths)
	{
		if(mDB!=null && mDB.isOpen())
        {
			String[] selectionArgs = new String[paths.size()];
            String selection = "position.path_id IN  (";
            int i = 0;
        	for(FgpScanSession path : paths)
        	{
        		selection = selection + (i==0? "?" : ", ?");
        		selectionArgs[i] = path.getStartTime() + "";
        		i++;
        	}
        	selection = selection + ")";
        	mDB.delete("position", selection, selectionArgs);
        }
		return true;
	}
	
	
	
	//Rssi
	/**
	 * Insert all access point entries of the scan point into the database.
	 * @param scan
	 * 				The scan point
	 * @return True if all entries were properly inserted
	 */
	public boolean insertRssiEntries(FgpScanPoint scan)
	{
		boolean result = false;
		int iApInserted = 0;
		
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				mDB.beginTransaction();
				try
				{
					if (scan.getBeacons() != null)
					{
						for (FingerprintZone zone : scan.getBeacons())
						{
							for (ApReading apReading : zone.getEntries())
							{
								ContentValues values = new ContentValues();
								values.put("path_id", scan.getTimestamp());
								values.put("position_id", scan.getScanId());
								values.put("str_ssid", apReading.ssid + "");
								values.put("str_rssi", apReading.rssi + "");
								values.put("str_mac", apReading.mac + "");
								values.put("frequency", apReading.frequency);
								values.put("timestamp", Long.valueOf(apReading.timestamp));
								values.put("techno", zone.getLabel());
								// Zone values go into the techno, azimuth and pressure columns of
								// every reading in that zone. count is always 1 and
								// delta_scan_time is always 0.
								values.put("azimuth", zone.getThreshold());
								values.put("pressure", zone.getReliability());
								values.put("count", 1);
								values.put("delta_scan_time", 0);
								long id = mDB.insert("rssi", null, values);
								if(id!=-1)
									result = true;
								else
									result = false; 
								iApInserted++;
								// The first failed insert ends both loops and leaves result false,
								// so the whole point's readings are rolled back. iApInserted
								// counts the failed attempt too.
								if(!result)
									break;
							}
							if(!result)
								break;
						}
						
						// a scan point without any zone is considered properly inserted
						if (scan.getBeacons().size() == 0)
							result = true;
					}
					
					// With null beacons, or zones that all have empty entry lists, result stays
					// false and nothing is committed. Only an empty zone list counts as success.
					if(result)
					{
						mDB.setTransactionSuccessful();
						ISLog.d("FingerprintDBHelper", iApInserted + " ap entries inserted for position: " + scan.getScanId());
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					mDB.endTransaction();
				}
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	/**
	 * Delete all wifi readings/entries of the specified scan point.
	 * @param point
	 * 				The scan point
	 * @return Always true
	 */
	private boolean deleteRssiOfPosition(FgpScanPoint point)
	{
		if(mDB!=null && mDB.isOpen())
		{
			String selection = "rssi.position_id = ?";
            String[] selectionArgs = { point.getScanId() + "" };
            mDB.delete("rssi", selection, selectionArgs);
		}
		return true;
	}
	
	/**
	 * Delete all entries in all points of a path.
	 * @param path
	 * 				The path
	 * @return True if successful
	 */
	public boolean deleteRssiOfPathLogged(FgpScanSession path)
	{
		boolean result = false;
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				mDB.beginTransaction();
				try
				{
					// An empty path leaves result false, so false is returned even though nothing
					// needed deleting.
					for(FgpScanPoint scan : path.getScans())
					{
						result = deleteRssiOfPositionLogged(scan);
						if(!result)
							break;
					}
					if(result)
					{
						mDB.setTransactionSuccessful();
					}
				}
				finally
				{
					mDB.endTransaction();
				}
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	/**
	 * Delete all WiFi entries of the specified point and log how many were deleted.
	 * @param point 
	 * 				The point.
	 * @return True if successful.
	 */
	private boolean deleteRssiOfPositionLogged(FgpScanPoint point)
	{
		boolean result = false;
		if(mDB!=null && mDB.isOpen())
		{
			String selection = "rssi.position_id = ?";
            String[] selectionArgs = { point.getScanId() + "" };
            // Unlike deleteRssiOfPosition, the deleted row count is logged. It still returns true
            // whenever the database is open.
            int rows = mDB.delete("rssi", selection, selectionArgs);
            ISLog.d("FingerprintDBHelper", rows + " ap entries deleted for position: " + point.getScanId());
            result=true;
		}
		return result;
	}
	
	/**
	 * Delete all WiFi entries in all points of the specified path.
	 * @param path 
	 * 			The path
	 * @return True if successful
	 */
	public boolean deleteRssiOfPath(FgpScanSession path)
	{
		boolean result = false;
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				mDB.beginTransaction();
				try
				{
					// An empty path leaves result false and nothing is committed.
					for(FgpScanPoint scan : path.getScans())
					{
						result = deleteRssiOfPosition(scan);
						if(!result)
							break;
					}
					if(result)
					{
						mDB.setTransactionSuccessful();
					}
				}
				finally
				{
					mDB.endTransaction();
				}
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	/**
	 * Delete all wifi readings/entries of paths.
	 * @param paths 
	 * 			A list of paths
	 * @return Always true
	 */
	private boolean deleteRssiByPaths(List<FgpScanSession> paths)
	{
		if(mDB!=null && mDB.isOpen())
        {
			int readingCount = 0;
			for(FgpScanSession path : paths)
				readingCount=readingCount+path.countSamples();
			String[] selectionArgs = new String[paths.size()];
            String selection = "rssi.path_id IN  (";
            int i = 0;
        	for(FgpScanSession path : paths)
        	{
        		selection = selection + (i==0? "?" : ", ?");
        		selectionArgs[i] = path.getStartTime() + "";
        		i++;
        	}
        	selection = selection + ")";
        	mDB.delete("rssi", selection, selectionArgs);
        }
		return true;
	}
	
	
    //Event
	/**
	 * Adds a new event entry to the database.
	 * @param point
	 * 				A scan point
	 * @param event
	 * 				 An event value
	 * @return True if an event was added.
	 */
	public boolean insertEvent(FgpScanPoint point, EFgpEvent event)
	{
		boolean result = false;
		try
		{
			lock();
			// This single insert is not wrapped in a transaction. True only when the row was
			// written.
			if(mDB!=null && mDB.isOpen())
			{
				ContentValues values = new ContentValues();
				values.put("path_id", point.getTimestamp());
				values.put("position_id", point.getScanId());
				values.put("type", event.getValue());
				// elapsedRealtime() is milliseconds since device boot, not wall-clock time. Event
				// timestamps are not comparable across reboots.
				values.put("timestamp", Long.valueOf(SystemClock.elapsedRealtime()));
				long id = mDB.insert("event", null, values);
				if(id!=-1)
					result = true;

				if(result)
					ISLog.d("FingerprintDBHelper", "The event was properly added to position: " + point.getScanId());
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	/**
	 * Delete all events of the specified position.
	 * @param position
	 * 				The scan point
	 * @return Always true
	 */
	private boolean deleteEventsOfPosition(FgpScanPoint position)
	{
		if(mDB!=null && mDB.isOpen())
        {	
			String selection = "event.position_id = ?";
            String[] selectionArgs = { position.getScanId() + "" };
            mDB.delete("event", selection, selectionArgs);
		}
		return true;
	}
	
	/**
	 * Delete all events in all scan point of a path.
	 * @param path
	 * 				The path
	 * @return True if successful
	 */
	public boolean deleteEventsOfPath(FgpScanSession path)
	{
		boolean result = false;
		try
		{
			lock();
			if(mDB!=null && mDB.isOpen())
			{
				mDB.beginTransaction();
				try
				{
					// An empty path leaves result false and nothing is committed.
					for(FgpScanPoint scan : path.getScans())
					{
						result = deleteEventsOfPosition(scan);
						if(!result)
							break;
					}
					if(result)
					{
						mDB.setTransactionSuccessful();
					}
				}
				finally
				{
					mDB.endTransaction();
				}
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			unlock();
		}
		return result;
	}
	
	/**
	 * Delete all event entries of paths.
	 * @param paths 
	 * 			The paths
	 * @return Always true
	 */
	private boolean deleteEventsByPaths(List<FgpScanSession> paths)
	{
		if(mDB!=null && mDB.isOpen())
        {
			String[] selectionArgs = new String[paths.size()];
            String selection = "event.path_id IN  (";
            int i = 0;
        	for(FgpScanSession path : paths)
        	{
        		selection = selection + (i==0? "?" : ", ?");
        		selectionArgs[i] = path.getStartTime() + "";
        		i++;
        	}
        	selection = selection + ")";
        	mDB.delete("event", selection, selectionArgs);
        }
		return true;
	}
	
	
}
