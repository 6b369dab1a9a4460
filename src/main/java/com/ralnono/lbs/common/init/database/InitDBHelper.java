/*
 * Persists a user's init data in SQLite and reads it back: the user row, sites, user-site links, a
 * proximity profile, beacon regions and their beacons, each tagged with an ISEServerType. Writing
 * goes through updateInitData, which runs the private save steps inside one transaction in a fixed
 * order. Each step writes local row ids back onto the passed objects, and later steps use those
 * ids as foreign keys. Incoming records are matched to stored rows through id maps keyed by an
 * external id, so a save either updates the matching row or inserts one and records its id. Reads
 * run a query, mostly built by DatabaseSchema, and pass the cursor to CursorMapper to build
 * entities.
 */
package com.ralnono.lbs.common.init.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.SparseArray;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.auth.entities.ISBeacon;
import com.ralnono.lbs.common.auth.entities.ISBeaconRegion;
import com.ralnono.lbs.common.auth.entities.ISProximityProfile;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.auth.entities.ISUserSite;
import com.ralnono.lbs.common.database.RWDBHelper;
import com.ralnono.lbs.common.init.ISEServerType;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.digest.Crypto;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton helper for init.db under the root's temp/init directory, registered with Ralnono as
 * "init". Public methods open the database and hold lock() for their work.
 */
public class InitDBHelper extends RWDBHelper {

	private static InitDBHelper instance = null;
	/**
	 * Creates the instance lazily on the first call. Every caller after that gets the same object,
	 * so the constructor's create-or-open and registration run only once.
	 */
	public static InitDBHelper getInstance() {
		if (instance == null) {
			instance = new InitDBHelper();
		}
		return instance;
	}
	
	private InitDBHelper() {
		setDirectory();
		setName();
		
		// An existing file is opened and only checked against schema version 1. A missing file is
		// created with all tables, and its version is set afterwards, on the connection that
		// createTables opened. Registration below happens even when creation failed.
		File database = new File(mDbDirectory + "/" + mDbName);
		if (database.exists()) {
			if (open() && mDB.getVersion() != 1) {
				onUpgrade();
			}
		} else {
			if (createDatabase()) {
				mDB.setVersion(1);
			} else {
				ISLog.e("InitDBHelper","Failed to create analytics database");
			}
		}
		
		//Register this DB helper
		Ralnono.getInstance().registerDBHelper(this, "init");
	}
	
	@Override
	public void setDirectory() {
		mDbDirectory = Ralnono.getInstance().getRootDirectoryPath() + "/temp/init";
	}

	@Override
	public void setName() {
		mDbName = "init.db";
	}
	
	/**
	 * mkdirs returns false when the directory already exists, so isDirectory covers that case.
	 * createNewFile also returns false for an existing file, which makes the result false. Any
	 * failure deletes the file, so the constructor never leaves behind a file without tables.
	 */
	private boolean createDatabase() {
		boolean result = false;
		
		File destDirectory = new File(mDbDirectory);
		File file = new File(mDbDirectory + "/" + mDbName);
		if (destDirectory.mkdirs() || destDirectory.isDirectory()) {
			try {
				if (file.createNewFile()) {
					result = createTables();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if (!result) {
			file.delete();
		}
		
		return result;
	}
	
	/**
	 * All six tables are created in one transaction. A SQLException on any statement skips
	 * setTransactionSuccessful, so no partial schema is kept.
	 */
	private boolean createTables() {
		boolean result = false;
		if (open()){
			try {
				lock();
				mDB.beginTransaction();

				//User
				mDB.execSQL(DatabaseSchema.getUserTableSql());
				//Site
				mDB.execSQL(DatabaseSchema.getSiteTableSql());
				//User site
				mDB.execSQL(DatabaseSchema.getUserSiteTableSql());
				//Proximity profile
				mDB.execSQL(DatabaseSchema.getProximityProfileTableSql());
				//Beacon region
				mDB.execSQL(DatabaseSchema.getBeaconRegionTableSql());
				//Beacon
				mDB.execSQL(DatabaseSchema.getBeaconTableSql());
				
				result = true;
				mDB.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {					
				// endTransaction commits only if setTransactionSuccessful was reached.
				endTransactionAndUnlock();
			}
		}
		return result;
	}
	
	private void onUpgrade() {	
		
	}
	
	@Override
	public boolean isDatabaseIntegrityOk() {
		return super.isDatabaseIntegrityOk();
	}
	
	/**
	 * Save all data in one transaction
	 */
	public boolean updateInitData(ISUser user, List<ISUserSite> sites, ISEServerType server, ISProximityProfile profile, List<ISBeaconRegion> regions) {
		// The step order matters. Sites are saved first, so each ISUserSite has a local id before
		// the user-site links are written. The profile is saved before the user, so the user's
		// proximityProfileId gets the profile's local id. The user is saved before its sites and
		// regions, so a new user has its inserted id for their userId columns. The first failing
		// step stops the chain, and the transaction rolls back. Ids already written back onto the
		// passed objects stay set after a rollback.
		ISLog.d("TEST","maj du user dans la base d'init");
		boolean result = false;
		
		if (open()){
			try {
				lock();
				mDB.beginTransaction();
				
				result = saveSites(sites, server);
				if (result) {
					ISLog.d("InitDBHelper", "Updating proximity profile to " + profile);
					result = saveProximityProfile(profile, server);
					user.setProximityProfileId(profile.getId());
				}
				
				if (result) {
					ISLog.d("InitDBHelper", "Updating user");
					result = saveUser(user, profile);
				}
				
				if (result) {
					ISLog.d("InitDBHelper", "Updating sites");
					result = saveUserSites(user, sites);
				}
				
				if (result) {
					ISLog.d("InitDBHelper", "Updating beacon regions");
					result = saveBeaconRegions(server, user, regions);
				}
				
				if (result) {
					mDB.setTransactionSuccessful();
				} else {
					ISLog.e("InitDBHelper", "Update failed");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {					
				endTransactionAndUnlock();
			}
		}

		return result;
	}
	
	/**
	 * A positive id is taken to mean the row exists. The update must then touch exactly one row:
	 * zero rows, for example when the id is missing from the table, counts as a failure. Otherwise
	 * the row is inserted. SQLiteDatabase.insert returns -1 on error, and any other value becomes
	 * the user's id.
	 */
	private boolean saveUser(ISUser user, ISProximityProfile profile) {
		boolean result = true;
		ContentValues values = new ContentValues();
		ISLog.d("ISDebug","Updating user "+user );
		DatabaseSchema.putUserValues(values, user, user.getServer(), profile);
		if (user.getId() > 0) {
			//Update
			if (mDB.update("User", values, "id = " + user.getId(), null) == 1) {
				result = true;
			} else {
				result = false;
			}
		} else {
			//Insert
			long id = mDB.insert("User", null, values);
			if (id != -1) {
				result = true;
			} else {
				result = false;
			}
			if (result) {
				user.setId(id);
			}
		}
		return result;
	}
	
	
	/**
	 * The key is passed through Crypto.encrypt before the comparison, so the stored apiKey column
	 * is matched in that form. If the digest algorithm is unavailable, the result stays null.
	 */
	public ISUser findUserByApiKey(String apiKey, ISEServerType server) {
		ISUser result = null;
		if (open()) {
			try {
				lock();
				String sql = "SELECT User.id AS User_id, User.guid AS User_guid, User.server AS User_server, User.apiKey AS User_apiKey, User.mail AS User_mail, User.password AS User_password, User.roleId AS User_roleId, User.token AS User_token, User.extra1 AS User_extra1, User.extra2 AS User_extra2, User.extra3 AS User_extra3, User.fExtra1 AS User_fExtra1, User.contentServer AS User_contentServer, User.lbsServer AS User_lbsServer, User.gamingServer AS User_gamingServer, User.modified AS User_modified, User.proximityProfileId AS User_proximityProfileId FROM User";
				try {
					sql += " WHERE apiKey = '" + Crypto.encrypt(apiKey) + "'"; 
					sql += " AND server = '" + server.toString() + "'";
					Cursor c = mDB.rawQuery(sql, null);
					result = CursorMapper.readUser(c);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} 
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}
		return result;
	}
	
	/**
	 * All three values are bound as arguments. String.valueOf turns a null mail or password into
	 * the text "null", so a null input matches no ordinary row instead of throwing.
	 */
	public ISUser findUserByMailAndPassword(String mail, String password, ISEServerType server) {
		ISUser result = null;
		if (open()) {
			try {
				lock();
				String sql = "SELECT User.id AS User_id, User.guid AS User_guid, User.server AS User_server, User.apiKey AS User_apiKey, User.mail AS User_mail, User.password AS User_password, User.roleId AS User_roleId, User.token AS User_token, User.extra1 AS User_extra1, User.extra2 AS User_extra2, User.extra3 AS User_extra3, User.fExtra1 AS User_fExtra1, User.contentServer AS User_contentServer, User.lbsServer AS User_lbsServer, User.gamingServer AS User_gamingServer, User.modified AS User_modified, User.proximityProfileId AS User_proximityProfileId FROM User";
				sql += " WHERE mail = ?";
				sql += " AND password = ?"; 
				sql += " AND server = ?";
				Cursor c = mDB.rawQuery(sql, new String[]{String.valueOf(mail), String.valueOf(password), server.toString()});
				result = CursorMapper.readUser(c);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}
		return result;
	}
	
	/**
	 * Ordering by modified descending with LIMIT 1 returns the single most recently modified user
	 * across all servers, or whatever CursorMapper gives for an empty table.
	 */
	public ISUser getLastUser() {
		ISUser result = null;
		if (open()) {
			try {
				lock();
				String sql = "SELECT User.id AS User_id, User.guid AS User_guid, User.server AS User_server, User.apiKey AS User_apiKey, User.mail AS User_mail, User.password AS User_password, User.roleId AS User_roleId, User.token AS User_token, User.extra1 AS User_extra1, User.extra2 AS User_extra2, User.extra3 AS User_extra3, User.fExtra1 AS User_fExtra1, User.contentServer AS User_contentServer, User.lbsServer AS User_lbsServer, User.gamingServer AS User_gamingServer, User.modified AS User_modified, User.proximityProfileId AS User_proximityProfileId FROM User";
				sql += " ORDER BY modified DESC ";
				sql += " LIMIT 1 ";
				Cursor c = mDB.rawQuery(sql, null);
				result = CursorMapper.readUser(c);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}
		return result;
	}

	/**
	 * Replaces the user's links rather than merging them: all old rows for the user are deleted,
	 * then one row is added per site. site.getId() here is the local Site row id that saveSites
	 * set earlier. An empty list leaves the user with no links and returns true. The loop stops at
	 * the first failed insert.
	 */
	private boolean saveUserSites(ISUser user, List<ISUserSite> sites) {
		boolean result = true;
		
		//Delete old values
		mDB.delete("UserSite", "userId = " + user.getId(), null);
		
		//Create new ones
		if (!sites.isEmpty()) {
			Iterator<ISUserSite> iterator = sites.iterator();
			while (result && iterator.hasNext()) {
				ISUserSite site = iterator.next();
				
				ContentValues values = new ContentValues();
				values.put("siteId", site.getId());
				values.put("userId", user.getId());
				
				long id = mDB.insert("UserSite", null, values);
				if (id > 0) {
					result = true;
				} else {
					result = false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * The query runs under the lock, but the cursor is mapped after unlock. If open fails,
	 * CursorMapper receives a null cursor.
	 */
	public SparseArray<ISUserSite> getUserSites(ISUser user) {
		Cursor cursor = null;
		if (open()) {
			try {
				lock();
				String query = DatabaseSchema.getUserSitesQuery();
				cursor = mDB.rawQuery(query, new String[]{user.getId()+""});
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}
		return CursorMapper.readUserSites(cursor);
	}
	
	
	/**
	 * Only updates a site that already has a local id. A site with id 0 or less returns false and
	 * is never inserted.
	 */
	public boolean saveSite(ISUserSite site, ISEServerType server) {
		boolean result = false;
		if (open()) {
			try {
				lock();
				
				ContentValues values = new ContentValues();
				DatabaseSchema.putSiteValues(values, site, server);
				if (site.getId() > 0) {
					//Update
					if ( mDB.update("Site", values, "id = " + site.getId(), null) == 1) {
						result = true;
					} else {
						result = false;
					}
				} else {
					//Can't create site from here
					result = false;
				}
				
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {				
				unlock();
			}
		}
		return result;
	}
	
	/**
	 * The result starts as sites.isEmpty(), so an empty list returns true, and a non-empty list
	 * returns the outcome of the last write. Example: with a stored map {42 -> 7}, a site whose
	 * siteId is 42 gets id 7 and row 7 is updated. A site with siteId 43 is inserted and takes the
	 * new row id.
	 */
	private boolean saveSites(List<ISUserSite> sites, ISEServerType server) {
		boolean result = sites.isEmpty();
		HashMap<Long, Long> existingSitesMap = getSiteIdMap(server);
		
		for (ISUserSite site : sites) {
			Long existingSiteId = existingSitesMap.get((long)site.getSiteId());
			ContentValues values = new ContentValues();
			DatabaseSchema.putSiteValues(values, site, server);
			if (existingSiteId != null) {
				site.setId(existingSiteId);
				//Update
				ISLog.d("ISDebug","Updating site "+site);
				if ( mDB.update("Site", values, "id = " + site.getId(), null) == 1) {
					result = true;
				} else {
					result = false;
				}
			} else {
				//Insert
				ISLog.d("ISDebug","Creating site "+site);
				long id = mDB.insert("Site", null, values);
				if (id != -1) {
					result = true;
				} else {
					result = false;
				}
				
				if (result) {
					site.setId(id);
				}
			}
			
			if (!result) {	
				break;
			}
		}
		return result;
	}
	
	/**
	 * Looks up site rows for one server only, so the same siteId under another server type is
	 * treated as a new site.
	 */
	private HashMap<Long, Long> getSiteIdMap(ISEServerType server) {
		String query = DatabaseSchema.getSiteIdsByServerQuery();
		Cursor cursor = mDB.rawQuery(query, new String[]{server.toString()});
		return CursorMapper.readIdMap(cursor);
	}
	
	public ISProximityProfile getProximityProfile(long externalId, ISEServerType server) {
		Cursor cursor = null;
		if (open()) {
			try {
				lock();
				String query = DatabaseSchema.getProximityProfileQuery(externalId, server);
				cursor = mDB.rawQuery(query, null);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}
		return CursorMapper.readProximityProfile(cursor);
	}
	
	/**
	 * A profile is matched to a stored row by externalId within the server. A match sets the
	 * profile's id before putProximityProfileValues runs and then updates that row. No match
	 * inserts a row and assigns the new id, which updateInitData then copies onto the user.
	 */
	private boolean saveProximityProfile(ISProximityProfile profile, ISEServerType server) {
		//Check if profile exists
		boolean result = false;
		Long id = getProximityProfileIdMap(server).get(profile.getExternalId());
		if (id != null) {
			profile.setId(id);
		}
		
		ContentValues values = new ContentValues();
		DatabaseSchema.putProximityProfileValues(values, profile, server);
		
		if (id != null) {
			if (mDB.update("ProximityProfile", values, "id = " + profile.getId(), null) == 1) {
				result = true;
			} else {
				result = false;
			}
		} else {
			//Insert
			long localId = mDB.insert("ProximityProfile", null, values);
			if (localId != -1) {
				result = true;
			} else {
				result = false;
			}
			
			if (result) {
				profile.setId(localId);
			}
		}
		return result;
	}
	
	/**
	 * The server condition is appended with a placeholder to the DatabaseSchema query, so that
	 * query must end where a WHERE clause can follow.
	 */
	private HashMap<Long, Long> getProximityProfileIdMap(ISEServerType server) {
		StringBuilder query = new StringBuilder();
		query.append(DatabaseSchema.getProximityProfileIdsQuery());
		query.append(" WHERE ").append("ProximityProfile").append('.').append("server").append(" = ").append('?');
		
		Cursor cursor = mDB.rawQuery(query.toString(), new String[]{server.toString()});
		return CursorMapper.readIdMap(cursor);
	}
	
	/**
	 * Regions are matched by externalId among the rows stored for this server and user. The local
	 * id of each saved region goes into modifiedIds, and stored rows not in that list are deleted
	 * at the end. Beacons come from region.getBeacons with Ralnono's current user, not the user
	 * argument. Any failed region or beacon save returns false at once, so no deletion happens and
	 * the caller rolls back.
	 */
	private boolean saveBeaconRegions(ISEServerType server, ISUser user, List<ISBeaconRegion> regions) {
		ISLog.d("TEST", "maj des regions pour user ");
		boolean result = true;
		HashMap<Long, Long> existingRegionsMap = getBeaconRegionIdMap(server, user);
		List<Long> modifiedIds = new ArrayList<Long> ();
		for (ISBeaconRegion region : regions) {
			Long existingId = existingRegionsMap.get(region.getExternalId());
			ContentValues values = new ContentValues();
			DatabaseSchema.putBeaconRegionValues(values, region, user, server);
			
			if (existingId != null) {
				region.setId(existingId);
				ISLog.d("InitDBHelper", "updating region " + region);
				//Update
				if ( mDB.update("BeaconRegion", values, "id = " + region.getId(), null) == 1) {
					result = true;
				} else {
					result = false;
				}
			} else {
				ISLog.d("InitDBHelper", "updating region " + region);
				//Insert
				long id = mDB.insert("BeaconRegion", null, values);
				if (id != -1) {
					result = true;
				} else {
					result = false;
				}
				
				if (result) {
					region.setId(id);
				}
			}
			
			if (!result) {
				return false;
			}
			modifiedIds.add(region.getId());
			//Save beacons for region
			result = result && saveBeacons(server, region, region.getBeacons(Ralnono.getCurrentUser()));
			if (!result) {
				return false;
			}
		}
		
		//Delete useless regions
		deleteUnusedBeaconRegions(modifiedIds, user.getId());
		
		return result;
	}
	
	/**
	 * Builds one placeholder per kept id. Example: userId 3 and usedIds [5, 9] give "userId=? AND
	 * id NOT IN (?,?)" with arguments ["3", "5", "9"], which removes the user's other regions.
	 */
	private void deleteUnusedBeaconRegions(List<Long> usedIds, long userId) {
		if (!usedIds.isEmpty()) {
			StringBuilder where = new StringBuilder();
			String[] whereArgs = new String[usedIds.size() + 1];
			whereArgs[0] = userId + "";
			
			//check user
			where.append("userId").append('=').append('?');
			
			//Not in used ids
			where.append(" AND ").append("id").append(" NOT IN ").append('(');
			for (int i = 0 ; i < usedIds.size() ; i++) {
				where.append('?').append(i == usedIds.size()-1 ? ')' : ',');
				whereArgs[i+1] = usedIds.get(i) + "";
			}
			
			mDB.delete("BeaconRegion", where.toString(), whereArgs);
		} else {
			// With no kept ids every region of this user is deleted.
			mDB.delete("BeaconRegion", "userId=?", new String[]{userId + ""});
		}
	}
	
	/**
	 * Scopes the lookup to both server and user, so one user's regions are never matched against
	 * another's.
	 */
	private HashMap<Long, Long> getBeaconRegionIdMap(ISEServerType server, ISUser user) {
		StringBuilder query = new StringBuilder();
		query.append(DatabaseSchema.getBeaconRegionIdsQuery());
		query.append(" WHERE ").append("BeaconRegion").append('.').append("server").append(" = ").append('?');
		query.append(" AND ").append("BeaconRegion").append('.').append("userId").append('=').append('?');
		Cursor cursor = mDB.rawQuery(query.toString(), new String[]{server.toString(), user.getId()+""});
		return CursorMapper.readIdMap(cursor);
	}
	
	/**
	 * Binds the user id and the user's own server type, so regions stored for other servers are
	 * not returned.
	 */
	public List<ISBeaconRegion> getBeaconRegions(ISUser user) {
		Cursor cursor = null;
		if (open()) {
			try {
				lock();
				String query = DatabaseSchema.getUserBeaconRegionsQuery();
				cursor = mDB.rawQuery(query, new String[]{user.getId()+"", user.getServer().toString()});
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}
		return CursorMapper.readBeaconRegions(cursor);
	}
	
	/**
	 * Updates only and matches by local id. A region that was never inserted has no row to update,
	 * which gives false.
	 */
	public boolean saveBeaconRegion(ISEServerType server, ISUser user, ISBeaconRegion region) {
		boolean result = false;
		if (open()) {
			try {
				lock();
				ContentValues values = new ContentValues();
				DatabaseSchema.putBeaconRegionValues(values, region, user, server);
			
				if ( mDB.update("BeaconRegion", values, "id = " + region.getId(), null) == 1) {
					result = true;
				} else {
					result = false;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}
		return result;
	}
	
	/**
	 * A null user returns null without running a query. When several rows share the external id,
	 * the first one is used and an error is logged.
	 */
	public ISBeaconRegion getBeaconRegion(ISUser user, long externalId) {
		ISBeaconRegion result = null;
		if (open()) {
			try {
				lock();
				String query = DatabaseSchema.getBeaconRegionByExternalIdQuery();
				if (user != null) {
					user.getServer();
					
					List<ISBeaconRegion> cursor = CursorMapper.readBeaconRegions(mDB.rawQuery(query, new String[]{user.getId() + "", user.getServer().toString(), externalId + ""}));
					if (cursor != null) {
						if (cursor.size() == 1) {
							result = cursor.get(0);
						} else {
							result = cursor.get(0);
							ISLog.e("InitDBHelper","Multiple regions matches the external id " + externalId);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}
		return result;
	}
	
	/**
	 * An empty list returns true before any lookup or deletion, so the region's stored beacons
	 * stay unchanged. Beacons are matched by externalId among all beacons of the server, not only
	 * this region's. The row found is updated in place with values built for this region.
	 */
	private boolean saveBeacons(ISEServerType server, ISBeaconRegion region, List<ISBeacon> beacons) {
		if (beacons.isEmpty()) {
			return true;
		}
		
		boolean result = true;
		HashMap<Long, Long> existingBeaconsMap = getBeaconIdMap(server);
		
		List<Long> modifiedBeaconIds = new ArrayList<Long>(); 
		
		for (ISBeacon beacon : beacons) {
			Long existingBeaconId = existingBeaconsMap.get(beacon.getExternalId());
			
			ContentValues values = new ContentValues();
			DatabaseSchema.putBeaconValues(values, beacon, region, server);
			
			if (existingBeaconId != null) {
				//Update
				beacon.setId(existingBeaconId);
				if ( mDB.update("Beacon", values, "id = " + beacon.getId(), null) == 1) {
					result = true;
				} else {
					result = false;
				}
			} else {
				//Insert
				long newBeaconId = mDB.insert("Beacon", null, values);
				if (newBeaconId != -1) {
					result = true;
				} else {
					result = false;
				}
				
				if (result) {
					beacon.setId(newBeaconId);
				}
			}
			
			if (!result) {
				return false;
			}
			
			modifiedBeaconIds.add(beacon.getId());
		}
		
		deleteUnusedBeacons(modifiedBeaconIds, region.getId());
		
		return result;
	}
	
	/**
	 * Binds the region's local id and the server. The mapping happens after unlock, as in the
	 * other readers.
	 */
	public List<ISBeacon> getBeacons(ISBeaconRegion region, ISEServerType server) {
		Cursor cursor = null;
		if (open()) {
			try {
				lock();
				String query = DatabaseSchema.getRegionBeaconsQuery();
				cursor = mDB.rawQuery(query, new String[]{region.getId() + "", server.toString()});
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				unlock();
			}
		}
		return CursorMapper.readBeacons(cursor);
	}
	
	/**
	 * Same placeholder pattern as deleteUnusedBeaconRegions, scoped by beaconRegionId. The else
	 * branch deletes every row of the Beacon table. saveBeacons returns before calling here with
	 * an empty list, so from that path usedIds always holds at least one id.
	 */
	private void deleteUnusedBeacons(List<Long> usedIds, long regionId) {
		if (!usedIds.isEmpty()) {
			StringBuilder where = new StringBuilder();
			String[] whereArgs = new String[usedIds.size() + 1];
			whereArgs[0] = regionId + "";
			
			where.append("beaconRegionId").append('=').append('?');
			where.append(" AND ").append("id").append(" NOT IN ").append('(');
			for (int i = 0 ; i < usedIds.size() ; i++) {
				where.append('?').append(i == usedIds.size()-1 ? ')' : ',');
				whereArgs[i+1] = usedIds.get(i) + "";
			}
			
			mDB.delete("Beacon", where.toString(), whereArgs);
		} else {
			mDB.delete("Beacon", null, null);
		}
	}
	
	/**
	 * Covers every beacon stored for the server, whatever its region, which is what lets
	 * saveBeacons match across regions.
	 */
	private HashMap<Long, Long> getBeaconIdMap(ISEServerType server) {
		StringBuilder query = new StringBuilder();
		query.append(DatabaseSchema.getBeaconIdsQuery());
		query.append(" WHERE ").append("Beacon").append('.').append("server").append(" = ").append('?');
		
		Cursor cursor = mDB.rawQuery(query.toString(), new String[]{server.toString()});
		return CursorMapper.readIdMap(cursor);
	}
}
