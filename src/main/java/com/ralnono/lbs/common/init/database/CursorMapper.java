/*
 * Turns Android database cursors into user, proximity profile, site, beacon region and beacon
 * objects, plus an external-to-internal id map. Each reader first resolves its column indexes by
 * name, then reads either only the first row (user, profile) or every row (sites, regions,
 * beacons, id map). readUser, readProximityProfile, readBeaconRegions and readBeacons close a
 * non-null cursor after reading it. readUserSites and readIdMap leave it open, so the caller must
 * close those cursors. A null cursor yields null from the single-entity readers and an empty
 * collection from the others.
 */
package com.ralnono.lbs.common.init.database;

import android.database.Cursor;
import android.graphics.PointF;
import android.util.SparseArray;

import com.ralnono.lbs.common.auth.entities.ISBeacon;
import com.ralnono.lbs.common.auth.entities.ISBeaconRegion;
import com.ralnono.lbs.common.auth.entities.ISEUserRole;
import com.ralnono.lbs.common.auth.entities.ISProximityProfile;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.auth.entities.ISUserSite;
import com.ralnono.lbs.common.init.ISEServerType;
import com.ralnono.lbs.common.utils.digest.Crypto;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Converts database cursors into user, site, proximity profile and beacon entities
 */
public class CursorMapper {
	
	/**
	 * Converts the cursor to a User and closes it
	 * @param pCursor the user cursor
	 * @return the User
	 */
	public static ISUser readUser(Cursor pCursor) {
		// Stays null when the cursor is null or has no rows, so callers must handle a null user.
		ISUser l = null;
		if (pCursor == null) return l;
		
		// Column indexes are resolved before any row is read; a missing column makes
		// getColumnIndexOrThrow throw IllegalArgumentException, and no user is returned.
		int lId = pCursor.getColumnIndexOrThrow("User_id");	 
		int lGuid = pCursor.getColumnIndexOrThrow("User_guid");	 
		int lServer = pCursor.getColumnIndexOrThrow("User_server");	 
		int lApiKey = pCursor.getColumnIndexOrThrow("User_apiKey");	 
		int lToken = pCursor.getColumnIndexOrThrow("User_token");
		int lMail = pCursor.getColumnIndexOrThrow("User_mail");	
		int lPassword = pCursor.getColumnIndexOrThrow("User_password");	
		int lRoleId = pCursor.getColumnIndexOrThrow("User_roleId");	 
		int lContentServer = pCursor.getColumnIndexOrThrow("User_contentServer");	 	 
		int lLbsServer = pCursor.getColumnIndexOrThrow("User_lbsServer");	 
		int lGamingServer = pCursor.getColumnIndexOrThrow("User_gamingServer");	 
		int lExtra1 = pCursor.getColumnIndexOrThrow("User_extra1");	 
		int lExtra2 = pCursor.getColumnIndexOrThrow("User_extra2");
		int lExtra3 = pCursor.getColumnIndexOrThrow("User_extra3");	 
		int lFExtra1 = pCursor.getColumnIndexOrThrow("User_fExtra1");	  
		int lProximityProfileId = pCursor.getColumnIndexOrThrow("User_proximityProfileId");	 
		
		// Only the first row is mapped; any further rows in the cursor are ignored.
		if ((pCursor != null) && pCursor.moveToFirst()) {	 	       
			long id = pCursor.getLong(lId);
			String guid = pCursor.getString(lGuid);
			// The API key is stored encrypted and decrypted here. If Crypto.decrypt throws
			// NoSuchAlgorithmException, the stack trace is printed and lRealKey stays null, so the
			// user is still built, but with a null key.
			String lEncodedKey = pCursor.getString(lApiKey);
			String lRealKey = null;
			try {
				lRealKey = Crypto.decrypt(lEncodedKey);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			String token = pCursor.getString(lToken);
			String serverStr = pCursor.getString(lServer);
			// The stored server string is turned into a server type by ISEServerType.get before
			// the user is constructed.
			ISEServerType server = ISEServerType.get(serverStr);
			l = new ISUser(id, guid, lRealKey, token, server);	 
			l.setEmail(pCursor.getString(lMail));
			l.setPassword(pCursor.getString(lPassword));
			// The role is stored as an integer code and mapped back through ISEUserRole.get.
			l.setRole(ISEUserRole.get(pCursor.getInt(lRoleId)));
			l.setContentServer(pCursor.getString(lContentServer));
			l.setLbsServer(pCursor.getString(lLbsServer));
			l.setGamingServer(pCursor.getString(lGamingServer));
			l.setExtra1(pCursor.getString(lExtra1));
			l.setExtra2(pCursor.getString(lExtra2));
			l.setExtra3(pCursor.getString(lExtra3));
			l.setFExtra1(pCursor.getFloat(lFExtra1));
			l.setProximityProfileId(pCursor.getLong(lProximityProfileId));
		}	     
		
		// Runs whether or not a row was found, so the cursor is closed even for an empty result.
		if (pCursor != null) pCursor.close();
		return l;
	}
	
	/**
	 * Converts the cursor to a proximity profile and closes it
	 * @param pCursor the proximity profile cursor
	 * @return the proximity profile, or null if there is none
	 */
	public static ISProximityProfile readProximityProfile(Cursor pCursor) {
		ISProximityProfile l = null;
		
		// A null cursor skips all reading and the method returns null.
		if(pCursor != null) {
			int lId = pCursor.getColumnIndexOrThrow("ProximityProfile_id");	 
			int lExternalId = pCursor.getColumnIndexOrThrow("ProximityProfile_externalId");	 
			int lServer = pCursor.getColumnIndexOrThrow("ProximityProfile_server");	 
			int lLabel = pCursor.getColumnIndexOrThrow("ProximityProfile_label");
			int lFarDbmThreshold = pCursor.getColumnIndexOrThrow("ProximityProfile_farDbmThreshold");	
			int lNearDbmThreshold = pCursor.getColumnIndexOrThrow("ProximityProfile_nearDbmThreshold");	
			int lImmediateDbmThreshold = pCursor.getColumnIndexOrThrow("ProximityProfile_immediateDbmThreshold");	 
			int lInTimer = pCursor.getColumnIndexOrThrow("ProximityProfile_inTimer");	 
			int lOutTimer = pCursor.getColumnIndexOrThrow("ProximityProfile_outTimer");	 	 
			int lScanPeriod = pCursor.getColumnIndexOrThrow("ProximityProfile_scanPeriod");	 
			int lScanDuration = pCursor.getColumnIndexOrThrow("ProximityProfile_scanDuration");	 
			int lOldAndroidDisabled = pCursor.getColumnIndexOrThrow("ProximityProfile_areOldAndroidDisabled");	 
			int lExtra1 = pCursor.getColumnIndexOrThrow("ProximityProfile_extra1");
			int lExtra2 = pCursor.getColumnIndexOrThrow("ProximityProfile_extra2");	
			int lExtra3 = pCursor.getColumnIndexOrThrow("ProximityProfile_extra3");	 
			int lFExtra1 = pCursor.getColumnIndexOrThrow("ProximityProfile_fExtra1");	 
			
			// As in readUser, only the first row becomes a profile.
			if ((pCursor != null) && pCursor.moveToFirst()) {	 	       
				long id = pCursor.getLong(lId);
				long externalId = pCursor.getLong(lExternalId);
				String serverStr = pCursor.getString(lServer);
				ISEServerType.get(serverStr);
				String label = pCursor.getString(lLabel);
				int farDbmThreshold = pCursor.getInt(lFarDbmThreshold);
				int nearDbmThreshold = pCursor.getInt(lNearDbmThreshold);
				int immediateDbmThreshold = pCursor.getInt(lImmediateDbmThreshold);
				int inTimer = pCursor.getInt(lInTimer);
				int outTimer = pCursor.getInt(lOutTimer);
				int scanDuration = pCursor.getInt(lScanDuration);
				int scanPeriod = pCursor.getInt(lScanPeriod);
				// The flag is stored as an integer and only exactly 1 counts as true, so 0, 2 or
				// -1 all read as false.
				boolean areOldAndroidDisabled = pCursor.getInt(lOldAndroidDisabled) == 1;
				String eExtra1 = pCursor.getString(lExtra1);
				String eExtra2 = pCursor.getString(lExtra2);
				String eExtra3 = pCursor.getString(lExtra3);
				float eFExtra1 = pCursor.getFloat(lFExtra1);							
				l = new ISProximityProfile(id, externalId, label,  farDbmThreshold, nearDbmThreshold, immediateDbmThreshold, inTimer, outTimer, scanPeriod, scanDuration, areOldAndroidDisabled, eExtra1, eExtra2, eExtra3, eFExtra1);	
			}	     							
			// Closing cursor
			pCursor.close();
		}
		
		return l;
	}

	/**
	 * Sparse array of the valid <site id, user site>
	 */
	public static SparseArray<ISUserSite> readUserSites(Cursor pSiteCursor) {
		// Returned empty when the cursor is null or has no rows. This method does not close the
		// cursor; the caller keeps that duty.
		SparseArray<ISUserSite> lSites = new SparseArray<ISUserSite>();	
	
		if (pSiteCursor != null) {
			int lId = pSiteCursor.getColumnIndexOrThrow("Site_id");
			int lSiteId = pSiteCursor.getColumnIndexOrThrow("Site_siteId");
			int lServer = pSiteCursor.getColumnIndexOrThrow("Site_server");
			int lLanguages = pSiteCursor.getColumnIndexOrThrow("Site_languages");
			int lVersions = pSiteCursor.getColumnIndexOrThrow("Site_versions");
			int lLabel = pSiteCursor.getColumnIndexOrThrow("Site_label");
			int lMapServer = pSiteCursor.getColumnIndexOrThrow("Site_mapServer");
			int lTopLeftLatitude = pSiteCursor.getColumnIndexOrThrow("Site_topLeftLatitude");
			int lTopLeftLongitude = pSiteCursor.getColumnIndexOrThrow("Site_topLeftLongitude");
			int lBottomRightLatitude = pSiteCursor.getColumnIndexOrThrow("Site_bottomRightLatitude");
			int lBottomRightLongitude = pSiteCursor.getColumnIndexOrThrow("Site_bottomRightLongitude");
			int lExtra1 = pSiteCursor.getColumnIndexOrThrow("Site_extra1");
			int lExtra2 = pSiteCursor.getColumnIndexOrThrow("Site_extra2");
			int lExtra3 = pSiteCursor.getColumnIndexOrThrow("Site_extra3");
			int lFExtra1 = pSiteCursor.getColumnIndexOrThrow("Site_fExtra1");
				
			// Starting from a freshly queried cursor, whose position is before the first row,
			// moveToNext visits every row once.
			while (pSiteCursor.moveToNext()) {
				long id = pSiteCursor.getLong(lId);
				int siteId = pSiteCursor.getInt(lSiteId);
				String sServer = pSiteCursor.getString(lServer);			
				ISEServerType server = ISEServerType.get(sServer);
				String label = pSiteCursor.getString(lLabel);
				String mapServer = pSiteCursor.getString(lMapServer);
				float topLeftLatitude = pSiteCursor.getFloat(lTopLeftLatitude);
				float topLeftLongitude = pSiteCursor.getFloat(lTopLeftLongitude);
				float bottomRightLatitude = pSiteCursor.getFloat(lBottomRightLatitude);
				float bottomRightLongitude = pSiteCursor.getFloat(lBottomRightLongitude);
				// The stored lists start with a separator, so the first split element is skipped
				String slanguages = pSiteCursor.getString(lLanguages);
				// Worked example: ";fr;en" splits into ["", "fr", "en"], and the loop copies from
				// index 1, giving ["fr", "en"]. An empty string splits into [""], giving an empty
				// array. A value without the leading ";" loses its first entry. A null column
				// value throws NullPointerException here.
				String[] tmpLanguages = slanguages.split(";");	
				String[] languages = new String[tmpLanguages.length - 1];
				for (int i = 1; i < tmpLanguages.length; i++) {
					languages[i - 1] = tmpLanguages[i];
				}
				String sVersions = pSiteCursor.getString(lVersions);
				String[] tmpVersions = sVersions.split(";");
				// Same scheme as languages: ";1;3" becomes the int array [1, 3]. Integer.parseInt
				// throws NumberFormatException on any non-numeric entry, which aborts the whole
				// read, not just this site.
				int[] versions = new int[tmpVersions.length - 1];
				for (int i = 1; i < tmpVersions.length; i++) {
					versions[i - 1] = Integer.parseInt(tmpVersions[i]);
				}
				String extra1 = pSiteCursor.getString(lExtra1);
				String extra2 = pSiteCursor.getString(lExtra2);
				String extra3 = pSiteCursor.getString(lExtra3);
				float fExtra1 = pSiteCursor.getFloat(lFExtra1);
				
				// Each corner is packed into a PointF with latitude as x and longitude as y, so
				// readers of the bounds must use the same order.
				ISUserSite newSite = new ISUserSite(id, siteId, server, languages, versions,  label, mapServer, new PointF(topLeftLatitude, topLeftLongitude), new PointF(bottomRightLatitude, bottomRightLongitude), extra1, extra2, extra3, fExtra1);
				// Keyed by siteId, not by the row id. If two rows share a siteId, the later row
				// replaces the earlier one.
				lSites.put(siteId, newSite);
			}	
		}	
		
		return lSites;
	}

	/**
	 * Read list beacon region in sqlite
	 * @param pCursor
	 * @return list of ISBeaconRegion
	 */
	public static List<ISBeaconRegion> readBeaconRegions(Cursor pCursor) {
		List<ISBeaconRegion> lBeacons = null;
		// A null cursor gives an empty list rather than null, so callers can iterate the result
		// directly.
		if(pCursor == null) {
			lBeacons = new ArrayList<ISBeaconRegion>();
		}
		else {
			lBeacons = new ArrayList<ISBeaconRegion>();
			int lId = pCursor.getColumnIndexOrThrow("BeaconRegion_id");	 
			int lExternalId = pCursor.getColumnIndexOrThrow("BeaconRegion_externalId");
			int lServer = pCursor.getColumnIndexOrThrow("BeaconRegion_server");
			int lUserId = pCursor.getColumnIndexOrThrow("BeaconRegion_userId");
			int lGuid = pCursor.getColumnIndexOrThrow("BeaconRegion_guid");
			int lUuid = pCursor.getColumnIndexOrThrow("BeaconRegion_uuid");
			int lMajor = pCursor.getColumnIndexOrThrow("BeaconRegion_major");
			int lMinor = pCursor.getColumnIndexOrThrow("BeaconRegion_minor");
			int lLabel = pCursor.getColumnIndexOrThrow("BeaconRegion_label");
			int lMessage = pCursor.getColumnIndexOrThrow("BeaconRegion_message");
			int lProximityType = pCursor.getColumnIndexOrThrow("BeaconRegion_proximityType");
			int lCustomId = pCursor.getColumnIndexOrThrow("BeaconRegion_customId");
			int lSiteId = pCursor.getColumnIndexOrThrow("BeaconRegion_siteId");
			int lNonRepetitionTimeout = pCursor.getColumnIndexOrThrow("BeaconRegion_nonRepetitionTimer");
			int lForceNotification  = pCursor.getColumnIndexOrThrow("BeaconRegion_forceNotification");
			int lExtra1 = pCursor.getColumnIndexOrThrow("BeaconRegion_extra1");
			int lExtra2 = pCursor.getColumnIndexOrThrow("BeaconRegion_extra2");	
			int lExtra3 = pCursor.getColumnIndexOrThrow("BeaconRegion_extra3");	 
			int lFExtra1 = pCursor.getColumnIndexOrThrow("BeaconRegion_fExtra1");	 
			// Reads every row from the cursor's current position; each row adds one region, in
			// cursor order.
			while(pCursor.moveToNext()){
				long id = pCursor.getLong(lId);
				long externalId = pCursor.getLong(lExternalId);
				String serverStr = pCursor.getString(lServer);
				ISEServerType.get(serverStr);
				long userId = pCursor.getLong(lUserId);
				String guid = pCursor.getString(lGuid);
				String uuid = pCursor.getString(lUuid);
				// isNull is checked first so that a NULL major or minor stays null instead of
				// being read as 0.
				Integer major = pCursor.isNull(lMajor) ? null : pCursor.getInt(lMajor);
				Integer minor = pCursor.isNull(lMinor) ? null : pCursor.getInt(lMinor);
				String label = pCursor.getString(lLabel);
				String message = pCursor.getString(lMessage);
				int proximityType = pCursor.getInt(lProximityType);
				String customId = pCursor.getString(lCustomId);
				int siteId = pCursor.getInt(lSiteId);
				int nonRepetitionTimeOut = pCursor.getInt(lNonRepetitionTimeout);
				// Only a stored 1 enables forced notification; any other integer reads as false.
				boolean forceNotif = pCursor.getInt(lForceNotification) == 1;
				String extra1 = pCursor.getString(lExtra1);
				String extra2 = pCursor.getString(lExtra2);
				String extra3 = pCursor.getString(lExtra3);
				float fextra1 = pCursor.getFloat(lFExtra1);
				// The constructor takes proximityType before label and message, which differs from
				// the order in which the columns are read.
				ISBeaconRegion beaconRegion = new ISBeaconRegion(id, externalId, guid, uuid, major, minor, proximityType, label, message, customId, siteId, nonRepetitionTimeOut, forceNotif, extra1, extra2, extra3, fextra1);
				lBeacons.add(beaconRegion);		
			}    				
			// Closing cursor
			if (pCursor != null) pCursor.close();
		}
		return lBeacons;
	}
	
	/**
	 * Read list beacon in sqlite
	 * @param pCursor
	 * @return list of ISBeacon
	 */
	public static List<ISBeacon> readBeacons(Cursor pCursor) {
		List<ISBeacon> lBeacons = null;
		// As with regions, a null cursor gives an empty list, never null.
		if(pCursor == null) {
			lBeacons = new ArrayList<ISBeacon>();
		}
		else {
			lBeacons = new ArrayList<ISBeacon>();
			int lId = pCursor.getColumnIndexOrThrow("Beacon_id");	 
			int lExternalId = pCursor.getColumnIndexOrThrow("Beacon_externalId");
			int lServer = pCursor.getColumnIndexOrThrow("Beacon_server");
			int lBeaconRegion = pCursor.getColumnIndexOrThrow("Beacon_beaconRegionId");
			int lLabel = pCursor.getColumnIndexOrThrow("Beacon_label");
			int lUuid = pCursor.getColumnIndexOrThrow("Beacon_uuid");
			int lMajor = pCursor.getColumnIndexOrThrow("Beacon_major");
			int lMinor = pCursor.getColumnIndexOrThrow("Beacon_minor");
			int lCustomId = pCursor.getColumnIndexOrThrow("Beacon_customId");
			int lSiteId = pCursor.getColumnIndexOrThrow("Beacon_siteId");
			int lExtra1 = pCursor.getColumnIndexOrThrow("Beacon_extra1");
			int lExtra2 = pCursor.getColumnIndexOrThrow("Beacon_extra2");	
			int lExtra3 = pCursor.getColumnIndexOrThrow("Beacon_extra3");	 
			int lFExtra1 = pCursor.getColumnIndexOrThrow("Beacon_fExtra1");	 
			// Each row becomes one beacon, appended in cursor order.
			while(pCursor.moveToNext()){
				long id = pCursor.getLong(lId);
				long externalId = pCursor.getLong(lExternalId);
				String serverStr = pCursor.getString(lServer);
				ISEServerType.get(serverStr);
				long beaconRegionId = pCursor.getLong(lBeaconRegion);
				String label = pCursor.getString(lLabel);
				String uuid = pCursor.getString(lUuid);
				// NULL major and minor values are kept as null rather than defaulting to 0.
				Integer major = pCursor.isNull(lMajor) ? null : pCursor.getInt(lMajor);
				Integer minor = pCursor.isNull(lMinor) ? null : pCursor.getInt(lMinor);
				String customId = pCursor.getString(lCustomId);
				int siteId = pCursor.getInt(lSiteId);
				String extra1 = pCursor.getString(lExtra1);
				String extra2 = pCursor.getString(lExtra2);
				String extra3 = pCursor.getString(lExtra3);
				float fextra1 = pCursor.getFloat(lFExtra1);
				ISBeacon beaconRegion = new ISBeacon(id, externalId, label, uuid, major, minor, customId, siteId, extra1, extra2, extra3, fextra1);
				lBeacons.add(beaconRegion);		
			}    				
			// Closing cursor
			if (pCursor != null) pCursor.close();
		}
		return lBeacons;		
	}
	
	/**
	 * Read the <external_id, internal_id> map
	 * @param pMapCursor the map cursor
	 * @return the loaded map
	 */
	public static HashMap<Long, Long> readIdMap(Cursor pMapCursor) {
		// Returned empty for a null cursor or no rows. The cursor is not closed here.
		HashMap<Long, Long> lMap = new HashMap<Long, Long>();
		
		if (pMapCursor != null) {
			int internalIdIndex = pMapCursor.getColumnIndexOrThrow("internalId");
			int externalIdIndex = pMapCursor.getColumnIndexOrThrow("externalId");
			
			// Every row is read. Only the two id columns are required, so the cursor may carry
			// other columns.
			while (pMapCursor.moveToNext()) {
				long internalId = pMapCursor.getLong(internalIdIndex);
				long externalId = pMapCursor.getLong(externalIdIndex);
				
				// Keyed by external id with the internal id as value. For example, a row with
				// internalId 5 and externalId 42 yields {42 -> 5}. A repeated externalId keeps
				// only the internalId from its last row.
				lMap.put(externalId, internalId);
			}
		}
		
		return lMap;
	}
}
