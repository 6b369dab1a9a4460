/*
 * Stores one proximity profile and a set of beacon regions, each with an out timestamp and a
 * state, through RWDBHelper's mDB and its open, lock and unlock calls. The constructor either
 * opens an existing file and upgrades it when its version differs, or creates the file and runs
 * the create scripts. Load methods run their query under the lock, release it, and then hand the
 * cursor to BeaconCursorReader, which reads the rows after unlocking. Write methods catch
 * SQLException and InterruptedException, log an error and return false.
 */
package com.ralnono.lbs.beacon.service.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.support.v4.util.LongSparseArray;

import com.ralnono.lbs.beacon.BeaconRegion;
import com.ralnono.lbs.common.auth.entities.ISProximityProfile;
import com.ralnono.lbs.common.database.RWDBHelper;
import com.ralnono.lbs.common.utils.ISLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Uses one SQLite file, beacon_service.db, in the app-private "ralnono" directory, at schema
 * version 2. Each public access checks open() and holds lock() around its statements.
 */
public class BeaconDbHelper extends RWDBHelper {
	private Context mContext;

	public BeaconDbHelper(Context context) {
		// mContext must be assigned before setDirectory, which reads it to locate the app-private
		// directory.
		this.mContext = context;
		setDirectory();
		setName();
		// If db doesn't exist, try and create it
		if (new File(mDbDirectory + "/" + mDbName).exists()) {
			if (open()) {
				// Any version other than 2, lower or higher, goes to upgradeSchema. The version is
				// set only when that upgrade succeeds, so a failed upgrade runs again on the next
				// construction.
				if (mDB.getVersion() != 2) {
					if (upgradeSchema(mDB.getVersion(), 2))
						mDB.setVersion(2);
					else
						ISLog.e("BeaconDBHelper", "database update failed");
				}
			}
		} else {
			// The version is set only when the file was created and both create scripts succeeded.
			if (createDatabaseFile())
				mDB.setVersion(2);
			else ISLog.e("BeaconDBHelper", "database creation failed");
		}
	}

	@Override
	public void setDirectory() {
		// Context.getDir creates the directory if it does not exist yet.
		this.mDbDirectory = mContext.getDir("ralnono", Context.MODE_PRIVATE).getPath();
	}

	@Override
	public void setName() {
		this.mDbName = "beacon_service.db";
	}

	private boolean createDatabaseFile() {
		boolean result = false;
		File dbFolder = new File(mDbDirectory);
		File dbFile = new File(mDbDirectory + "/" + mDbName);
		// mkdirs returns false for a directory that already exists, so isDirectory covers that
		// case.
		if (dbFolder.mkdirs() || dbFolder.isDirectory()) {
			try {
				// createNewFile returns false when the file already exists, which leaves result
				// false.
				if (dbFile.createNewFile()) {
					result = runCreateScripts();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// On any failure the file is deleted, so the next construction's existence check sends it
		// back through creation.
		if (!result) dbFile.delete();

		return result;
	}

	private boolean runCreateScripts() {
		ISLog.d("BeaconDBHelper", "About to execute creation scripts");
		boolean result = false;
		if (open()) {
			try {
				lock();
				// Both tables are created in one transaction. If either execSQL throws,
				// setTransactionSuccessful is never reached, and ending the transaction rolls both
				// back.
				mDB.beginTransaction();
				mDB.execSQL(BeaconTables.createProximityProfileTable());
				mDB.execSQL(BeaconTables.createBeaconRegionTable());
				result = true;
				mDB.setTransactionSuccessful();
			} catch (SQLException | InterruptedException e) {
				ISLog.d("BeaconDBHelper", "Failed to create database");
				e.printStackTrace();
				result = false;
			} finally {
				endTransactionAndUnlock();
			}
		}
		return result;
	}

	private boolean upgradeSchema(int oldVersion, int newVersion) {
		ISLog.i("BeaconDBHelper", "upgrading BeaconDB from version "+oldVersion+" to version "+newVersion);

		boolean result = false;
		if (open()) {
			try {
				lock();
				mDB.beginTransaction();
				ISLog.d("BeaconDBHelper", "executing update scripts");
				// Only the customId column is added, whatever the values of oldVersion and
				// newVersion.
				mDB.execSQL(BeaconTables.addCustomIdColumn());
				result = true;
				mDB.setTransactionSuccessful();
			} catch (SQLException e) {
				ISLog.d("BeaconDBHelper", "Failed to update database");
				e.printStackTrace();
				result = false;
			} catch (InterruptedException e) {
				ISLog.d("BeaconDBHelper", "Failed to update database");
				e.printStackTrace();
				result = false;
			} finally {
				endTransactionAndUnlock();
			}
		}
		return result;
	}

	@Override
	public boolean isDatabaseIntegrityOk() {
		return super.isDatabaseIntegrityOk();
	}

	public ISProximityProfile loadProfile() {
		Cursor c = null;

		if (open()) {	
			try {
				lock();
				String query = BeaconTables.selectProximityProfile();
				// The cursor is only opened under the lock; readProfile reads its rows after the
				// lock is released. On an exception, c stays null and readProfile returns null.
				c = mDB.rawQuery(query, null);
			} catch (SQLException | InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}

		return BeaconCursorReader.readProfile(c);
	}

	public boolean saveProfile(ISProximityProfile profile) {
		boolean result = false;

		if (open()) {
			try {
				lock();
				ContentValues values = new ContentValues();
				BeaconTables.putProximityProfile(values, profile);
				// Deleting every row before the insert keeps at most one profile in the table.
				mDB.delete("ProximityProfile",null,null);
				long id = mDB.insert("ProximityProfile", null, values);
				// insert returns -1 on failure. The id is set either way, and only a positive id
				// counts as success.
				profile.setId(id);
				if (profile.getId() > 0) result = true;
			} catch (SQLException | InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}

		if (!result) ISLog.e("BeaconDBHelper", "Failed to set the proximity profile");
		return result;
	}

	public List<BeaconRegion> loadRegions() {
		Cursor c = null;

		if (open()) {	
			try {
				lock();
				String query = BeaconTables.selectBeaconRegion();
				c = mDB.rawQuery(query, null);
			} catch (SQLException | InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}

		return BeaconCursorReader.readRegions(c);
	}

	public boolean saveRegion(BeaconRegion region) {
		boolean result = false;

		if (open()) {
			try {
				lock();
				ContentValues values = new ContentValues();
				BeaconTables.putBeaconRegion(values, region);

				// loadIdMap queries mDB directly without taking the lock, so here it runs under
				// the lock already held by saveRegion.
				HashMap<Long, Long> idMap = loadIdMap();
				Long internalId = idMap.get(region.getExternalId());
				// A known externalId means the region is already stored; adopting its internal id
				// makes the update below target that row.
				if (internalId != null) region.setId(internalId);

				if (internalId != null) {	
					// update returns the number of changed rows, and exactly one counts as
					// success.
					long rowId = mDB.update("BeaconRegion", values, "id = " + region.getId(), null);
					if (rowId == 1) result = true;
				} else {
					long rowId = mDB.insert("BeaconRegion", null, values);
					if (rowId != -1) result = true;
					if (result) region.setId(rowId);
				}
				// This final check decides the result. An insert that returns row 5 sets id 5 and
				// succeeds. An update that changed no row also ends as success here, because the
				// region keeps the positive internal id it took from the map.
				if (region.getId() > 0) result = true;				
				else result = false;
			} catch (SQLException | InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}
		if (!result) ISLog.e("BeaconDBHelper", "Failed to add beacon region");

		return result;
	}
	
	public boolean removeRegion(BeaconRegion region) {
		boolean result = false;

		if (open()) {
			try {
				lock();
				// The externalId is passed as a bound argument for the ? placeholder.
				String[] args = {""+region.getExternalId()};
				long rowId = mDB.delete("BeaconRegion", "externalId=?", args);
				if (rowId == 1) result = true;				
				else result = false;
				
				// Success needs exactly one deleted row and a positive internal id on the region
				// passed in.
				if (result && region.getId() > 0) result = true;				
				else result = false;
			} catch (SQLException | InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}
		if (!result) ISLog.e("BeaconDBHelper", "Failed to remove beacon region "+region.getGuid());

		return result;
	}

	private HashMap<Long,Long> loadIdMap() {
		Cursor c = mDB.rawQuery(BeaconTables.selectInternalId(), null);
		return BeaconCursorReader.readIdMap(c);
	}

	public boolean setRegionTimestamp(BeaconRegion region, long timestamp) {
		ISLog.d("BeaconDBHelper", "Setting timestamp="+timestamp+" to region "+region);
		boolean result = false;

		if (open()) {
			try {
				lock();
				ContentValues values = new ContentValues();
				values.put("out", timestamp);
				// The row is matched by internal id, so the region must carry the id set by
				// saveRegion or read back by loadRegions.
				long rowId = mDB.update("BeaconRegion", values, "id = " + region.getId(), null);
				if (rowId == 1) result = true;
			} catch (SQLException | InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}

		if (!result) ISLog.e("BeaconDBHelper", "Failed to set beacon region timestamp");
		return result;
	}

	public LongSparseArray<Long> loadTimestamps() {
		Cursor c = null;

		if (open()) {	
			try {
				lock();
				String query = BeaconTables.selectOutTimestamp();
				c = mDB.rawQuery(query, null);
			} catch (SQLException | InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}

		return BeaconCursorReader.readTimestamps(c);
	}

	public boolean setRegionState(BeaconRegion region, boolean state) {
		ISLog.d("BeaconDBHelper", "Setting state="+state+" to region "+region);
		boolean result = false;

		if (open()) {
			try {
				lock();
				ContentValues values = new ContentValues();
				// ContentValues stores the boolean, which SQLite keeps as 1 or 0; readStates
				// treats only 1 as true.
				values.put("state", state);
				// Unlike setRegionTimestamp, this matches by externalId, so it also works for a
				// region whose internal id is not set.
				long rowId = mDB.update("BeaconRegion", values, "externalId = " + region.getExternalId(), null);
				if (rowId == 1) result = true;
			} catch (SQLException | InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}

		if (!result) ISLog.e("BeaconDBHelper", "Failed to set beacon region state");
		return result;
	}

	public HashMap<Long,Boolean> loadStates() {
		Cursor c = null;

		if (open()) {	
			try {
				lock();
				String query = BeaconTables.selectState();
				c = mDB.rawQuery(query, null);
			} catch (SQLException | InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}

		return BeaconCursorReader.readStates(c);
	}
}
