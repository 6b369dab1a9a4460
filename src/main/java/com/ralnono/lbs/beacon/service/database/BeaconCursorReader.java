/*
 * Turns cursors from the beacon database into id maps, a proximity profile, region objects,
 * timestamps and states. Each reader looks up its columns by name with getColumnIndexOrThrow, so a
 * missing column throws IllegalArgumentException before any row is read. A null cursor yields an
 * empty collection, or a null profile. readProfile and readRegions close the cursor after reading;
 * readIdMap, readTimestamps and readStates leave it open. Profile and region columns are expected
 * to carry their table name and an underscore as a prefix.
 */
package com.ralnono.lbs.beacon.service.database;

import android.database.Cursor;
import android.support.v4.util.LongSparseArray;

import com.ralnono.lbs.beacon.BeaconRegion;
import com.ralnono.lbs.common.auth.entities.ISEProximityType;
import com.ralnono.lbs.common.auth.entities.ISProximityProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BeaconCursorReader {
	
	// key: beacon external id, value: beacon internal id
	public static HashMap<Long,Long> readIdMap(Cursor c) {
		// A later row with the same externalId overwrites the earlier entry.
		HashMap<Long, Long> results = new HashMap<Long, Long>();
		
		if (c != null) {
			int iColumn = c.getColumnIndexOrThrow("internalId");
			int eColumn = c.getColumnIndexOrThrow("externalId");
			// moveToNext walks on from the cursor's current position, so a freshly returned
			// cursor, which sits before the first row, yields every row.
			while (c.moveToNext()) {
		    	Long iResult = c.getLong(iColumn);
		    	Long eResult = c.getLong(eColumn);
		    	results.put(eResult,iResult);    
			} 
		} 
		return results;
	}

	public static ISProximityProfile readProfile(Cursor c) {
		ISProximityProfile profile = null;
		
		if (c == null) {
			return profile;
		}
		
		int finalColumnsValue;
		long internalId, externalId, farDbmThreshold, nearDbmThreshold, immediateDbmThreshold;
		int inTimer, outTimer, scanPeriod, scanDuration;
		boolean areOldAndroidDisabled;
		String label;
		int idColumnIndex = c.getColumnIndexOrThrow("ProximityProfile"+"_"+"id");
		int extIdColumnIndex = c.getColumnIndexOrThrow("ProximityProfile"+"_"+"externalId");
		int labelColumnIndex = c.getColumnIndexOrThrow("ProximityProfile"+"_"+"label");
		int farDbmIColumnIndex = c.getColumnIndexOrThrow("ProximityProfile"+"_"+"farDbmThreshold");
		int nearDbmColumnIndex = c.getColumnIndexOrThrow("ProximityProfile"+"_"+"nearDbmThreshold");
		int immediateColumnIndex = c.getColumnIndexOrThrow("ProximityProfile"+"_"+"immediateDbmThreshold");
		int inColumnIndex = c.getColumnIndexOrThrow("ProximityProfile"+"_"+"inTimer");
		int outColumnIndex = c.getColumnIndexOrThrow("ProximityProfile"+"_"+"outTimer");
		int scanPeriodColumnIndex = c.getColumnIndexOrThrow("ProximityProfile"+"_"+"scanPeriod");
		int scanDurationColumnIndex = c.getColumnIndexOrThrow("ProximityProfile"+"_"+"scanDuration");
		int areOldAndroidDisabledColumnIndex = c.getColumnIndexOrThrow("ProximityProfile"+"_"+"areOldAndroidDisabled");
		// Only the first row is used. An empty cursor leaves the profile null, and the cursor is
		// closed in both cases.
		if (c.moveToFirst()) {
			internalId = c.getLong(idColumnIndex);
			externalId = c.getLong(extIdColumnIndex);
			label = c.getString(labelColumnIndex);
			// The thresholds are read with getInt and widened to long, then narrowed back to int
			// in the constructor call, so their values do not change.
			farDbmThreshold = c.getInt(farDbmIColumnIndex);
			nearDbmThreshold = c.getInt(nearDbmColumnIndex);
			immediateDbmThreshold = c.getInt(immediateColumnIndex);
			inTimer = c.getInt(inColumnIndex);
			outTimer = c.getInt(outColumnIndex);
			scanDuration = c.getInt(scanDurationColumnIndex);
			scanPeriod = c.getInt(scanPeriodColumnIndex);
			// The flag is stored as an integer; only 1 means true, so 0 or any other value reads
			// as false.
			finalColumnsValue = c.getInt(areOldAndroidDisabledColumnIndex);
			areOldAndroidDisabled = false;
			if (finalColumnsValue == 1) {
				areOldAndroidDisabled = true;
			}
			profile = new ISProximityProfile(internalId, externalId, label, (int)farDbmThreshold, 
					(int)nearDbmThreshold, (int)immediateDbmThreshold, inTimer, outTimer, scanPeriod, scanDuration, areOldAndroidDisabled, null, null, null, 0.0F); 
		} 
		c.close();
		return profile;
	}
	
	public static List<BeaconRegion> readRegions(Cursor c) {
		List<BeaconRegion> regions;
		
		if (c == null) {
			regions = new ArrayList<BeaconRegion>();
			return regions;
		}
		regions = new ArrayList<BeaconRegion>();
		int idColumnIndex = c.getColumnIndexOrThrow("BeaconRegion"+"_"+"id");
		int extIdColumnIndex = c.getColumnIndexOrThrow("BeaconRegion"+"_"+"externalId");
		int guidColumnIndex = c.getColumnIndexOrThrow("BeaconRegion"+"_"+"guid");
		int uuidColumnIndex = c.getColumnIndexOrThrow("BeaconRegion"+"_"+"uuid");
		int majorColumnIndex = c.getColumnIndexOrThrow("BeaconRegion"+"_"+"major");
		int minorColumnIndex = c.getColumnIndexOrThrow("BeaconRegion"+"_"+"minor");
		int proxTypeColumnIndex = c.getColumnIndexOrThrow("BeaconRegion"+"_"+"proximityType");
		int timerColumnIndex = c.getColumnIndexOrThrow("BeaconRegion"+"_"+"nonRepetitionTimer");
		int frcColumnIndex = c.getColumnIndexOrThrow("BeaconRegion"+"_"+"forceNotification");
		int customIdColumnIndex = c.getColumnIndexOrThrow("BeaconRegion"+"_"+"customId");
		while (c.moveToNext()) {
			long id = c.getLong(idColumnIndex);
			long extId = c.getLong(extIdColumnIndex);
			String guid = c.getString(guidColumnIndex);
			String uuid = c.getString(uuidColumnIndex);
			// getInt has no way to express SQL NULL, so isNull is checked first and an absent
			// major or minor stays null rather than becoming a number.
			Integer major = c.isNull(majorColumnIndex) ? null : c.getInt(majorColumnIndex);
			Integer minor = c.isNull(minorColumnIndex) ? null : c.getInt(minorColumnIndex);
			int prox = c.getInt(proxTypeColumnIndex);
			int timer = c.getInt(timerColumnIndex);
			// Only a stored 1 sets forceNotification.
			boolean frc = (c.getInt(frcColumnIndex) == 1) ? true : false;
			String customId = c.getString(customIdColumnIndex);
			// The constructor takes uuid, major and minor before guid, an order that differs from
			// the column lookups above. The stored proximity value is mapped through
			// ISEProximityType.fromValue.
			regions.add(new BeaconRegion(id, extId, uuid, major, minor, guid, ISEProximityType.fromValue(prox), timer, frc, customId));
		}
		c.close();
		return regions;
	}

	/**
	 * Adds one entry per row from the externalId and outTimestamp columns. A null cursor gives an
	 * empty LongSparseArray.
	 */
	public static LongSparseArray<Long> readTimestamps(Cursor c) {
		LongSparseArray<Long> timestamps = new LongSparseArray<Long>();
		if (c != null) {
			// As in readIdMap, a repeated externalId keeps the last row's timestamp, and the
			// cursor is not closed here.
			int oColumn = c.getColumnIndexOrThrow("outTimestamp");
			int eColumn = c.getColumnIndexOrThrow("externalId");
			while (c.moveToNext()) {
		    	Long oResult = c.getLong(oColumn);
		    	Long eResult = c.getLong(eColumn);
		    	timestamps.put(eResult,oResult);    
			} 
		}
		return timestamps;
	}

	public static HashMap<Long,Boolean> readStates(Cursor c) {
		HashMap<Long,Boolean> states = new HashMap<Long,Boolean>();
		if (c != null) {
			int sColumn = c.getColumnIndexOrThrow("state");
			int eColumn = c.getColumnIndexOrThrow("externalId");
			while (c.moveToNext()) {
		    	// Only a stored 1 counts as true. States are keyed by externalId, and on repeats
		    	// the last row wins.
		    	Boolean s = (c.getInt(sColumn) == 1) ? true : false;
		    	Long e = c.getLong(eColumn);
		    	states.put(e,s);    
			} 
		}
		return states;
	}

}
