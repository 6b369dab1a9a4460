/*
 * Stores analytics configuration and queued analytics events in a local SQLite database that the
 * shared RWDBHelper base class manages through mDB, open(), lock() and unlock(). Each event kind
 * has its own table, and each event also gets one AbstractEvent row that links to it through the
 * pair (eventId, eventType). The eventId is the row id returned by the insert into the kind's own
 * table. Inserts write the kind's row first and then the AbstractEvent row inside one transaction.
 * getEvents reads AbstractEvent rows for one server, groups their ids by type, and loads the full
 * events from the per-kind tables. purgeEvents deletes them again one kind at a time. Every public
 * operation calls open() and then lock() before it touches mDB, and several private helpers rely
 * on the caller already holding that lock.
 */
package com.ralnono.lbs.analytics.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.analytics.AnalyticsConfig;
import com.ralnono.lbs.analytics.entities.AbstractEvent;
import com.ralnono.lbs.analytics.entities.EventQuery;
import com.ralnono.lbs.analytics.entities.InitializeApiEvent;
import com.ralnono.lbs.analytics.entities.ISAnalyticsGenericEvent;
import com.ralnono.lbs.analytics.entities.ISAnalyticsLocationEvent;
import com.ralnono.lbs.analytics.entities.StartSiteEvent;
import com.ralnono.lbs.analytics.entities.UserEvent;
import com.ralnono.lbs.common.database.RWDBHelper;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.init.ISEServerType;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPosition;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance owns the analytics database file and registers itself with the Ralnono singleton
 * when it is built, so its lifetime follows the constructor sequence below.
 */
public class AnalyticsDatabaseHelper extends RWDBHelper {

   /**
    * The constructor decides between opening an existing file and creating a new one. It then
    * registers the helper under the analytics package directory name whether or not the database
    * could be opened or created.
    */
   public AnalyticsDatabaseHelper() {
      super();
      // mDbDirectory and mDbName must both be set before the path below is built, because the path
      // is formed from both fields.
      setDirectory();
      setName();
      File file = new File(mDbDirectory + "/" + mDbName);
      if (file.exists()) {
         // An existing file is opened. upgradeDatabase runs only when the stored schema version
         // differs from 1, and it is skipped entirely if open() fails.
         if (open() && (mDB.getVersion() != 1)) {
            upgradeDatabase();
         }
      } else if (createDatabaseFile()) {
         mDB.setVersion(1);
      } else {
         ISLog.d("ISError", "Failed to create analytics database");
      }

      Ralnono.getInstance().registerDBHelper(this, ISEPackageType.ANALYTICS.getDirName());
   }

   @Override
   public void setDirectory() {
      // The database lives in an analytics subfolder of the Ralnono root directory, giving for
      // example <root>/analytics/analytics_1.db.
      mDbDirectory = Ralnono.getInstance().getRootDirectoryPath() + "/analytics";
   }

   @Override
   public void setName() {
      mDbName = "analytics_1.db";
   }

   /**
    * Creates the directory and an empty file, then builds the schema in it. It returns true only
    * if every step succeeded. On any failure the file is deleted, so the next construction takes
    * the creation path again instead of opening a file without tables.
    */
   private boolean createDatabaseFile() {
      boolean bSuccess = false;
      File file = new File(mDbDirectory);
      File file_db = new File(mDbDirectory + "/" + mDbName);
      // mkdirs() returns false when the directory already exists, so isDirectory() is also
      // accepted. This lets the database file be created inside a folder left from an earlier run.
      if (file.mkdirs() || file.isDirectory()) {
         try {
            // createNewFile() returns false when the file already exists. In that case bSuccess
            // stays false and the existing file is deleted below.
            if (file_db.createNewFile()) {
               bSuccess = createTables();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
      if (!bSuccess) {
         file_db.delete();
      }
      return bSuccess;
   }

   /**
    * Runs all eight CREATE statements while holding the helper lock inside a single transaction,
    * and reports whether all of them executed without a SQLException.
    */
   private boolean createTables() {
      boolean bSuccess = false;
      if (open()) {
         try {
            lock();
            // The transaction is started only after lock() returns, so no other helper call can
            // write through mDB while the schema is being built.
            mDB.beginTransaction();

            mDB.execSQL(AnalyticsSql.createConfigTable());
            mDB.execSQL(AnalyticsSql.createAbstractEventTable());
            mDB.execSQL(AnalyticsSql.createUserEventTable());
            mDB.execSQL(AnalyticsSql.createInitializeApiEventTable());
            mDB.execSQL(AnalyticsSql.createGenericEventTable());
            mDB.execSQL(AnalyticsSql.createPositionTable());
            mDB.execSQL(AnalyticsSql.createLocationEventTable());
            mDB.execSQL(AnalyticsSql.createStartSiteEventTable());

            bSuccess = true;
            // setTransactionSuccessful is reached only after the last CREATE statement ran. If any
            // statement throws, the transaction ends without being marked successful.
            mDB.setTransactionSuccessful();

         } catch (SQLException e) {
            e.printStackTrace();
         } catch (InterruptedException e) {
            e.printStackTrace();
         } finally {
            endTransactionAndUnlock();
         }
      }
      return bSuccess;
   }

   /**
    * Called from the constructor whenever the stored version is not 1. It currently leaves the
    * schema and the version unchanged.
    */
   private void upgradeDatabase() {
      // Nothing to upgrade
   }

   // ////////////////////////////////////////////
   // /////////////// CONFIG TABLE ///////////////
   // ////////////////////////////////////////////
   public boolean saveConfig(String userGuid, ISEServerType serverType, int version, AnalyticsConfig config) {
      // Inserts or updates the single Config row keyed by (user_guid, server). It returns false
      // when open() fails, when the lock wait is interrupted, or when the write does not affect
      // exactly the expected row.
      boolean result = false;
      if (open()) {
         result = true;
         try {
            lock();

            ContentValues initialValues;
            // configExists runs a query without taking the lock itself, so it is called here while
            // this method already holds it.
            boolean found = configExists(userGuid, serverType);

            initialValues = new ContentValues();
            initialValues.put("version", version);
            initialValues.put("serviceUrl", config.getServiceUrl());
            initialValues.put("maxEvents", config.getMaxEvents());
            // Both frequencies are stored after division by 1000. For example, 30000 is stored as
            // 30. readConfig multiplies the stored number back by 1000.
            initialValues.put("frequency", config.getFrequency() / 1000);
            initialValues.put("locationFrequency", config.getLocationFrequency() / 1000);
            initialValues.put("extra1", config.getExtra1());
            initialValues.put("extra2", config.getExtra2());
            initialValues.put("extra3", config.getExtra3());
            initialValues.put("fextra1", config.getFextra1());

            // The update branch matches on user_guid and server, so those two columns are not
            // added to the values. Only the insert branch puts them in.
            if (found) {
               String userGuidValue = "user_guid = ?";
               String serverValue = "server = ?";
               String whereClause = userGuidValue + " AND " + serverValue;
               String[] whereArgs = { String.valueOf(userGuid), serverType.toString() };
               int res = mDB.update("Config", initialValues, whereClause, whereArgs);
               // An update is counted as successful only if exactly one row changed. Zero rows or
               // several matching rows both make the method return false.
               if (res != 1) {
                  result = false;
               }
            } else {
               // A new row needs its key columns. Without them the next configExists call could
               // not find it, and every save would insert another row.
               initialValues.put("user_guid", userGuid);
               initialValues.put("server", serverType.toString());
               long res = mDB.insert("Config", null, initialValues);
               if (res == -1) {
                  result = false;
               }
            }
         } catch (InterruptedException e) {
            e.printStackTrace();
            result = false;
         } finally {
            unlock();
         }
      }
      return result;
   }

   /**
    * Returns true only when exactly one Config row matches the user and server. Zero rows, or two
    * or more duplicate rows, both count as absent, which sends saveConfig down the insert path.
    */
   private boolean configExists(String userGuid, ISEServerType serverType) {
      boolean result = true;
      String select = AnalyticsSql.selectConfig();
      String userGuidValue = "user_guid = ?";
      select += " WHERE " + userGuidValue;
      String serverValue = "server = ?";
      select += " AND " + serverValue;
      String[] selectionArgs = { String.valueOf(userGuid), serverType.toString() };
      Cursor cursor = mDB.rawQuery(select, selectionArgs);
      if (cursor != null) {
         // The count is read and the cursor is closed before returning, so the caller never has to
         // release this cursor.
         if (cursor.getCount() != 1) {
            result = false;
         }
      } else {
         result = false;
      }
      if (cursor != null) {
         cursor.close();
      }
      return result;
   }

   /**
    * The lock is held only while the query is issued. The cursor is then read by readConfig after
    * unlock(). The method returns null when open() fails, when the lock wait is interrupted, or
    * when no row matches.
    */
   public AnalyticsConfig getConfig(String userGuid, ISEServerType serverType) {
      Cursor cursor = null;
      if (open()) {
         try {
            lock();
            String select = AnalyticsSql.selectConfig();
            String userGuidValue = "user_guid = ?";
            select += " WHERE " + userGuidValue;
            String serverValue = "server = ?";
            select += " AND " + serverValue;
            String[] selectionArgs = { String.valueOf(userGuid), serverType.toString() };
            cursor = mDB.rawQuery(select, selectionArgs);
         } catch (InterruptedException e) {
            e.printStackTrace();
         } finally {
            unlock();
         }
      }
      return readConfig(cursor);
   }

   /**
    * Builds an AnalyticsConfig from the first row of the cursor and closes the cursor. A null
    * cursor gives null. The column lookups throw IllegalArgumentException if the selectConfig
    * query lacks any of the named columns.
    */
   private AnalyticsConfig readConfig(Cursor cursor) {
      AnalyticsConfig config = null;
      if (cursor == null) {
         return config;
      }
      int serviceColumnIndex = cursor.getColumnIndexOrThrow("serviceUrl");
      int maxEventsColumnIndex = cursor.getColumnIndexOrThrow("maxEvents");
      int freqColumnIndex = cursor.getColumnIndexOrThrow("frequency");
      int locationFreqColumnIndex = cursor.getColumnIndexOrThrow("locationFrequency");
      int extra1ColumnIndex = cursor.getColumnIndexOrThrow("extra1");
      int extra2ColumnIndex = cursor.getColumnIndexOrThrow("extra2");
      int extra3ColumnIndex = cursor.getColumnIndexOrThrow("extra3");
      int fextra1ColumnIndex = cursor.getColumnIndexOrThrow("fextra1");

      // Only the first row is used. If duplicate rows exist for the same key, the others are
      // ignored.
      if ((cursor != null) && cursor.moveToFirst()) {
         String service = cursor.getString(serviceColumnIndex);
         int maxEvents = cursor.getInt(maxEventsColumnIndex);
         float normalFrequency = cursor.getFloat(freqColumnIndex) * 1000;
         float locationFrequency = cursor.getFloat(locationFreqColumnIndex) * 1000;
         String extra1 = cursor.getString(extra1ColumnIndex);
         String extra3 = cursor.getString(extra3ColumnIndex);
         String extra2 = cursor.getString(extra2ColumnIndex);
         float fextra1 = cursor.getFloat(fextra1ColumnIndex);
         config = new AnalyticsConfig(service, maxEvents, normalFrequency, locationFrequency, extra1, extra2, extra3, fextra1);
      }
      if ((cursor != null) && !cursor.isClosed()) {
         cursor.close();
      }
      return config;
   }

   // ////////////////////////////////////////////////
   // /////////////// EVENT ABSTRACT TABLE ///////////
   // ////////////////////////////////////////////////
   private boolean insertAbstractEvent(AbstractEvent event) {
      // Writes the shared AbstractEvent row for an event whose kind-specific row already exists.
      // This method neither opens the database nor locks it, so it must be called inside the
      // caller's lock and transaction, after setEventId has given the event its row id.
      boolean result = false;
      ContentValues initialValues = new ContentValues();
      try {
         // The pair eventId and eventType is what getEvents later reads to route the event back to
         // its own table, so both values must be set on the event before this call.
         initialValues.put("eventId", event.getEventId());
         initialValues.put("eventType", event.getEventType());
         initialValues.put("deviceGuid", event.getDeviceGuid());
         initialValues.put("userGuid", event.getUserGuid());
         initialValues.put("timestamp", event.getTimestamp());
         initialValues.put("server", event.getServer().toString());
         initialValues.put("siteId", event.getSiteId());
         // The method returns true only when insert reports a row id, and any other value counts
         // as failure. A SQLException also yields false rather than propagating.
         if (mDB.insert("AbstractEvent", null, initialValues) != -1) {
            result = true;
         }
      } catch (SQLException e) {
         e.printStackTrace();
      }
      return result;
   }

   /**
    * Deletes the AbstractEvent rows for the given events by matching a composite key built in SQL
    * from eventId and eventType. It reports true only when the deleted count equals the list size.
    * Callers pass non-empty lists, because purgeEvents checks the size first.
    */
   private boolean deleteAbstractEvents(List<AbstractEvent> events) {
      boolean result = false;
      // The key concatenates the two columns with an underscore. For example, eventId 5 with
      // eventType 0 becomes '5_0', which is exactly the string built on the Java side below.
      String idClause = " eventId|| '_' ||eventType IN (";
      for (int i = 0; i < events.size(); i++) {
         idClause += "'" + events.get(i).getEventId() + "_" + events.get(i).getEventType() + "'";
         idClause += i < events.size() - 1 ? ", " : ")";
      }
      int res = mDB.delete("AbstractEvent", idClause, null);
      // If fewer rows were deleted than expected, for example because one event had no
      // AbstractEvent row, the method returns false even though the matching rows are already
      // gone.
      if (res == events.size()) {
         result = true;
      }
      return result;
   }

   // ////////////////////////////////////////////////
   // ///////////// INITIALIZE API EVENT TABLE ///////
   // ////////////////////////////////////////////////
   /**
    * Inserts an event in its database table and in the abstract event table.
    * 
    * @param event : the event to insert
    */
   public boolean insertInitializeApiEvent(InitializeApiEvent event) {
      // Inserts the language and server into the InitializeApiEvent table and then the shared
      // AbstractEvent row. Both are committed together, or neither is committed if either insert
      // fails.
      boolean result = false;
      ContentValues initialValues = new ContentValues();
      if (open()) {
         try {
            lock();
            // beginTransaction follows lock() so that the two inserts below form one unit with no
            // other helper writes mixed in.
            mDB.beginTransaction();
            initialValues.put("language", event.getLanguage());
            initialValues.put("server", event.getServer().toString());
            long res = mDB.insert("InitializeApiEvent", null, initialValues);
            if (res != -1) {
               // The new row id becomes the event's id. The AbstractEvent row written next stores
               // it as eventId, which links the two rows.
               event.setEventId((int) res);
               result = insertAbstractEvent((AbstractEvent) event);
            }
            // Leaving the transaction unmarked lets endTransactionAndUnlock end it without
            // committing, so a failed AbstractEvent insert leaves no orphan row in
            // InitializeApiEvent.
            if (result) {
               mDB.setTransactionSuccessful();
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
    * Loads the InitializeApiEvent rows whose ids are listed, keyed by id. If open() fails, or the
    * lock wait is interrupted, the cursor stays null and an empty map comes back.
    */
   private HashMap<Long, InitializeApiEvent> loadInitializeApiEvents(List<Integer> ids) {
      Cursor cursor = null;
      if (open()) {
         try {
            lock();
            // The ids are bound as the select's arguments. The cursor is read after the lock
            // is released.
            String select = AnalyticsSql.selectInitializeApiEvents(ids.toArray(new Integer[ids.size()]));
            cursor = mDB.rawQuery(select, AnalyticsSql.args(ids));
         } catch (InterruptedException e) {
            e.printStackTrace();
         } finally {
            unlock();
         }
         // Both return statements hand the cursor, which may be null, to the same reader. The
         // reader closes it after building the map.
         return readInitializeApiEvents(cursor);
      }
      return readInitializeApiEvents(cursor);
   }

   /**
    * Deletes the listed events from InitializeApiEvent and then their AbstractEvent rows inside
    * one transaction. The result and the commit depend on the InitializeApiEvent delete count
    * matching the list size.
    */
   private boolean deleteInitializeApiEvents(List<AbstractEvent> events) {
      boolean result = false;
      if (open()) {
         try {
            lock();
            mDB.beginTransaction();
            // The ids are joined into an IN list. For example, ids 4, 7 and 9 give " id IN (4, 7,
            // 9)", and the last id closes the parenthesis.
            String idClause = " id IN (";
            for (int i = 0; i < events.size(); i++) {
               idClause += i < events.size() - 1 ? events.get(i).getEventId() + ", " : events.get(i).getEventId() + ")";
            }
            int res = mDB.delete("InitializeApiEvent", idClause, null);
            // A count mismatch, for example when an id was already deleted, leaves result false.
            // That skips both the AbstractEvent delete and the commit.
            if (res == events.size()) {
               result = true;
            }

            if (result) {
               deleteAbstractEvents(events);
            }

            if (result) {
               mDB.setTransactionSuccessful();
            }
         } catch (InterruptedException e) {
            e.printStackTrace();
         } finally {
            endTransactionAndUnlock();
         }
      }
      return result;
   }

   /**
    * Turns each cursor row into an InitializeApiEvent keyed by id, then closes the cursor. The
    * cursor must carry the AbstractEvent columns (timestamp, deviceGuid, userGuid, siteId)
    * alongside the kind's own columns. A missing column makes getColumnIndexOrThrow throw
    * IllegalArgumentException.
    */
   private HashMap<Long, InitializeApiEvent> readInitializeApiEvents(Cursor cursor) {
      HashMap<Long, InitializeApiEvent> map = new HashMap<Long, InitializeApiEvent>();
      if (cursor == null) {
         return map;
      }
      int idColumnIndex = cursor.getColumnIndexOrThrow("id");
      int languageColumnIndex = cursor.getColumnIndexOrThrow("language");
      int serverColumnIndex = cursor.getColumnIndexOrThrow("server");
      int timestampColumnIndex = cursor.getColumnIndexOrThrow("timestamp");
      int deviceGuidColumnIndex = cursor.getColumnIndexOrThrow("deviceGuid");
      int userGuidColumnIndex = cursor.getColumnIndexOrThrow("userGuid");
      int siteIdGuidColumnIndex = cursor.getColumnIndexOrThrow("siteId");
      if ((cursor != null) && cursor.moveToFirst()) {
         do {
            long id = cursor.getLong(idColumnIndex);
            String language = cursor.getString(languageColumnIndex);
            String server = cursor.getString(serverColumnIndex);
            int siteId = cursor.getInt(siteIdGuidColumnIndex);
            String deviceGuid = cursor.getString(deviceGuidColumnIndex);
            long timestamp = cursor.getLong(timestampColumnIndex);
            String userGuid = cursor.getString(userGuidColumnIndex);

            // The server column holds the text of an ISEServerType, the same text the insert
            // stored, and ISEServerType.get maps it back to the enum value.
            InitializeApiEvent event = new InitializeApiEvent(id, timestamp, deviceGuid, siteId, userGuid, language, ISEServerType.get(server));
            // Keying by id means two rows carrying the same id leave only the event built from the
            // later row.
            map.put(id, event);
         } while (cursor.moveToNext());
      }
      if ((cursor != null) && !cursor.isClosed()) {
         cursor.close();
      }
      return map;
   }

   // ////////////////////////////////////////////////
   // ///////////// START SITE EVENT TABLE ///////
   // ////////////////////////////////////////////////
   /**
    * Inserts an event in its database table and in the abstract event table.
    * 
    * @param event : the event to insert
    */
   public boolean insertStartSiteEvent(StartSiteEvent event) {
      // Inserts siteId, language, version and label into StartSiteEvent and then the AbstractEvent
      // row, committing both only when both succeed.
      boolean result = false;
      ContentValues initialValues = new ContentValues();
      if (open()) {
         try {
            lock();
            mDB.beginTransaction();
            initialValues.put("siteId", event.getSiteId());
            initialValues.put("language", event.getLanguage());
            initialValues.put("version", event.getVersion());
            initialValues.put("label", event.getLabel());
            long res = mDB.insert("StartSiteEvent", null, initialValues);
            if (res != -1) {
               // The StartSiteEvent row id becomes the event's eventId. This is the value that
               // deleteStartSiteEvents later matches in its id IN list.
               event.setEventId((int) res);
               result = insertAbstractEvent((AbstractEvent) event);
            }

            if (result) {
               mDB.setTransactionSuccessful();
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
    * Loads the StartSiteEvent rows for the listed ids under the lock and reads them after
    * unlock(). Without an open database the result is an empty map.
    */
   private HashMap<Long, StartSiteEvent> loadStartSiteEvents(List<Integer> ids) {
      Cursor cursor = null;
      if (open()) {
         try {
            lock();
            String select = AnalyticsSql.selectStartSiteEvents(ids.toArray(new Integer[ids.size()]));
            cursor = mDB.rawQuery(select, AnalyticsSql.args(ids));
         } catch (InterruptedException e) {
            e.printStackTrace();
         } finally {
            unlock();
         }
         return readStartSiteEvents(cursor);
      }
      return readStartSiteEvents(cursor);
   }

   /**
    * Deletes the listed events from StartSiteEvent and their AbstractEvent rows in one
    * transaction. Both the commit and the result depend only on the StartSiteEvent delete count
    * equalling the list size.
    */
   private boolean deleteStartSiteEvents(List<AbstractEvent> events) {
      boolean result = false;
      if (open()) {
         try {
            lock();
            mDB.beginTransaction();
            String idClause = " id IN (";
            for (int i = 0; i < events.size(); i++) {
               idClause += i < events.size() - 1 ? events.get(i).getEventId() + ", " : events.get(i).getEventId() + ")";
            }
            int res = mDB.delete("StartSiteEvent", idClause, null);
            if (res == events.size()) {
               result = true;
            }

            if (result) {
               deleteAbstractEvents(events);
            }

            if (result) {
               mDB.setTransactionSuccessful();
            }
         } catch (InterruptedException e) {
            e.printStackTrace();
         } finally {
            endTransactionAndUnlock();
         }
      }
      return result;
   }

   /**
    * Builds a StartSiteEvent from each row, keyed by id, then closes the cursor. Besides the
    * kind's own columns, the query must also return timestamp, deviceGuid and userGuid.
    */
   private HashMap<Long, StartSiteEvent> readStartSiteEvents(Cursor cursor) {
      HashMap<Long, StartSiteEvent> map = new HashMap<Long, StartSiteEvent>();
      if (cursor == null) {
         return map;
      }
      int idColumnIndex = cursor.getColumnIndexOrThrow("id");
      int languageColumnIndex = cursor.getColumnIndexOrThrow("language");
      int labelColumnIndex = cursor.getColumnIndexOrThrow("label");
      int siteIdColumnIndex = cursor.getColumnIndexOrThrow("siteId");
      int versionColumnIndex = cursor.getColumnIndexOrThrow("version");
      int timestampColumnIndex = cursor.getColumnIndexOrThrow("timestamp");
      int deviceGuidColumnIndex = cursor.getColumnIndexOrThrow("deviceGuid");
      int userGuidColumnIndex = cursor.getColumnIndexOrThrow("userGuid");
      if ((cursor != null) && cursor.moveToFirst()) {
         do {
            long id = cursor.getLong(idColumnIndex);
            int siteId = cursor.getInt(siteIdColumnIndex);
            String language = cursor.getString(languageColumnIndex);
            int version = cursor.getInt(versionColumnIndex);
            String label = cursor.getString(labelColumnIndex);
            String deviceGuid = cursor.getString(deviceGuidColumnIndex);
            long timestamp = cursor.getLong(timestampColumnIndex);
            String userGuid = cursor.getString(userGuidColumnIndex);
            StartSiteEvent event = new StartSiteEvent(id, timestamp, deviceGuid, userGuid, siteId, language, version, label);
            map.put(id, event);
         } while (cursor.moveToNext());
      }
      if ((cursor != null) && !cursor.isClosed()) {
         cursor.close();
      }
      return map;
   }

   // ////////////////////////////////////////////////
   // ///////////// GENERIC EVENT TABLE ///////
   // ////////////////////////////////////////////////
   public boolean insertGenericEvent(ISAnalyticsGenericEvent event) {
      // Inserts the generic event's typed fields, then its AbstractEvent row and its Position
      // rows, all in one transaction that commits only when the combined result is true.
      boolean result = false;
      ContentValues initialValues = new ContentValues();
      if (open()) {
         try {
            lock();
            mDB.beginTransaction();
            initialValues.put("type", event.getType());
            initialValues.put("string1", event.getString1());
            initialValues.put("string2", event.getString2());
            initialValues.put("double1", event.getDouble1());
            initialValues.put("double2", event.getDouble2());
            initialValues.put("int1", event.getInt1());
            initialValues.put("int2", event.getInt2());

            long res = mDB.insert("GenericEvent", null, initialValues);
            if (res != -1) {
               event.setEventId((int) res);
               // The && operator means insertPositions runs only after the AbstractEvent insert
               // succeeded. Positions are stored against the new row id, which is the id
               // setEventId just assigned.
               result = insertAbstractEvent((AbstractEvent) event) && insertPositions(event);
            }

            if (result) {
               mDB.setTransactionSuccessful();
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

   // Always reports success, even when the insertion failed
   private boolean insertPositions(ISAnalyticsGenericEvent event) {
      // Builds one multi-row INSERT statement for every position of the event, each row tied to
      // the event through genericEventId. It runs inside the caller's lock and transaction.
      boolean result = true;
      try {
         String insertClause = "INSERT INTO Position (x, y, mapId , genericEventId) VALUES ";
         for (int i = 0; i < event.getPositions().size(); i++) {
            ISPosition position = event.getPositions().get(i);
            // Each row is formatted as its values in order. For example, x 1.5, y 2.0, mapId 3 and
            // event id 10 give "(1.5, 2.0, 3, 10)", and rows are separated by commas.
            insertClause += "(" + position.getX() + ", " + position.getY() + ", " + position.getMapID() + ", " + event.getEventId() + ")";
            if (i < event.getPositions().size() - 1) {
               insertClause += ",";
            }
         }
         // With no positions the statement would end after VALUES, so it is executed only when
         // there is at least one row.
         if (event.getPositions().size() > 0) {
            mDB.execSQL(insertClause);
         }
      } catch (SQLException e) {
         e.printStackTrace();
      }
      return result;
   }

   /**
    * Loads the GenericEvent rows, together with any position rows, for the listed ids. The cursor
    * is read after unlock(). Without an open database the result is an empty map.
    */
   private HashMap<Long, ISAnalyticsGenericEvent> loadGenericEvents(List<Integer> ids) {
      Cursor cursor = null;
      if (open()) {
         try {
            lock();
            String select = AnalyticsSql.selectGenericEvents(ids.toArray(new Integer[ids.size()]));
            cursor = mDB.rawQuery(select, AnalyticsSql.args(ids));
         } catch (InterruptedException e) {
            e.printStackTrace();
         } finally {
            unlock();
         }
         return readGenericEvents(cursor);
      }
      return readGenericEvents(cursor);
   }

   /**
    * Deletes generic events from GenericEvent, then their Position rows, then their AbstractEvent
    * rows. Each step runs only if the previous one matched its expected count, and the transaction
    * commits only if all three did.
    */
   private boolean deleteGenericEvents(List<AbstractEvent> events) {
      boolean result = false;
      if (open()) {
         try {
            lock();
            mDB.beginTransaction();
            String idClause = " id IN (";
            for (int i = 0; i < events.size(); i++) {
               idClause += i < events.size() - 1 ? events.get(i).getEventId() + ", " : events.get(i).getEventId() + ")";
            }
            int res = mDB.delete("GenericEvent", idClause, null);
            if (res == events.size()) {
               result = true;
            }

            // The Position delete is checked against a count derived from pos1 and pos2, so a
            // mismatch there also stops the AbstractEvent delete and the commit.
            if (result) {
               result = deletePositions(events);
            }

            if (result) {
               result = deleteAbstractEvents(events);
            }
           
            if (result) {
               mDB.setTransactionSuccessful();
            }
         } catch (InterruptedException e) {
            e.printStackTrace();
         } finally {
            endTransactionAndUnlock();
         }
      }
      return result;
   }

   /**
    * Deletes every Position row linked to the listed events and compares the deleted count with an
    * expected count. It must run inside the caller's lock and transaction, and every element of
    * the list must be an ISAnalyticsGenericEvent or the cast throws ClassCastException.
    */
   private boolean deletePositions(List<AbstractEvent> events) {
      boolean result = false;
      // The expected count adds one for each non-null getPos1() and one for each non-null
      // getPos2(). For example, two events that each have both set expect 4 deleted rows.
      int count = 0;
      for (AbstractEvent event : events) {
         ISAnalyticsGenericEvent gEvent = (ISAnalyticsGenericEvent) event;
         count += (gEvent.getPos1() != null) ? 1 : 0;
         count += (gEvent.getPos2() != null) ? 1 : 0;
      }

      // The IN list uses the same eventIds as the GenericEvent delete. For example, ids 10 and 11
      // give " genericEventId IN (10, 11)".
      String idClause = " genericEventId IN (";
      for (int i = 0; i < events.size(); i++) {
         idClause += i < events.size() - 1 ? events.get(i).getEventId() + ", " : events.get(i).getEventId() + ")";
      }
      int res = mDB.delete("Position", idClause, null);
      if (res == count) {
         result = true;
      }
      return result;
   }

   /**
    * Merges the cursor's rows into one ISAnalyticsGenericEvent per id and appends a position for
    * each row. The event is built with null pos1 and pos2, so positions come only from
    * addPosition.
    */
   private HashMap<Long, ISAnalyticsGenericEvent> readGenericEvents(Cursor cursor) {
      HashMap<Long, ISAnalyticsGenericEvent> map = new HashMap<Long, ISAnalyticsGenericEvent>();
      if (cursor == null) {
         return map;
      }
      int idColumnIndex = cursor.getColumnIndexOrThrow("id");
      int typeColumnIndex = cursor.getColumnIndexOrThrow("type");
      int string1ColumnIndex = cursor.getColumnIndexOrThrow("string1");
      int string2ColumnIndex = cursor.getColumnIndexOrThrow("string2");
      int double1ColumnIndex = cursor.getColumnIndexOrThrow("double1");
      int double2ColumnIndex = cursor.getColumnIndexOrThrow("double2");
      int int1ColumnIndex = cursor.getColumnIndexOrThrow("int1");
      int int2ColumnIndex = cursor.getColumnIndexOrThrow("int2");
      int timestampColumnIndex = cursor.getColumnIndexOrThrow("timestamp");
      int deviceGuidColumnIndex = cursor.getColumnIndexOrThrow("deviceGuid");
      int userGuidColumnIndex = cursor.getColumnIndexOrThrow("userGuid");
      int siteIdGuidColumnIndex = cursor.getColumnIndexOrThrow("siteId");
      int xColumnIndex = cursor.getColumnIndexOrThrow("x");
      int yColumnIndex = cursor.getColumnIndexOrThrow("y");
      int mapIdColumnIndex = cursor.getColumnIndexOrThrow("mapId");
      if ((cursor != null) && cursor.moveToFirst()) {
         do {
            long id = cursor.getLong(idColumnIndex);

            // One row per position: the event is built once, then each row adds its position
            ISAnalyticsGenericEvent event = map.get(id);
            if (event == null) {
               String type = cursor.getString(typeColumnIndex);
               String string1 = cursor.getString(string1ColumnIndex);
               String string2 = cursor.getString(string2ColumnIndex);
               double double1 = cursor.getDouble(double1ColumnIndex);
               double double2 = cursor.getDouble(double2ColumnIndex);
               int int1 = cursor.getInt(int1ColumnIndex);
               int int2 = cursor.getInt(int2ColumnIndex);
               int siteId = cursor.getInt(siteIdGuidColumnIndex);
               String deviceGuid = cursor.getString(deviceGuidColumnIndex);
               long timestamp = cursor.getLong(timestampColumnIndex);
               String userGuid = cursor.getString(userGuidColumnIndex);

               // Fields of the generic event itself are read only from the first row for each id,
               // because later rows for the same id reuse the cached event.
               event = new ISAnalyticsGenericEvent(id, timestamp, deviceGuid, siteId, userGuid, type, null, null, string1, string2, double1, double2, int1, int2);
               map.put(id, event);
            }
            int mapId = cursor.getInt(mapIdColumnIndex);
            // A mapId of 0 adds no position. An event row without any position therefore still
            // produces an event, just one with an empty position list.
            if (mapId != 0) {
               double x = cursor.getDouble(xColumnIndex);
               double y = cursor.getDouble(yColumnIndex);
               event.addPosition(new ISPosition(mapId, x, y));
            }
         } while (cursor.moveToNext());
      }
      if ((cursor != null) && !cursor.isClosed()) {
         cursor.close();
      }
      return map;
   }

   // ////////////////////////////////////////////////
   // /////////////// LOCATION EVENT TABLE ///////////
   // ////////////////////////////////////////////////
   public boolean insertLocationEvent(ISAnalyticsLocationEvent event) {
      // Inserts the position, accuracy, azimuth and flags into LocationEvent and then the
      // AbstractEvent row, committing both only when both succeed.
      boolean result = false;
      ContentValues initialValues = new ContentValues();
      if (open()) {
         try {
            lock();
            mDB.beginTransaction();
            // The position is flattened into the x, y and mapId columns. readLocationEvents
            // rebuilds it as new ISPosition(mapId, x, y).
            initialValues.put("x", event.getPosition().getX());
            initialValues.put("y", event.getPosition().getY());
            initialValues.put("mapId", event.getPosition().getMapID());
            initialValues.put("accuracy", event.getAccuracy());
            initialValues.put("azimuth", event.getAzimuth());
            initialValues.put("flags", event.getFlags());

            long res = mDB.insert("LocationEvent", null, initialValues);
            if (res != -1) {
               event.setEventId((int) res);
               result = insertAbstractEvent((AbstractEvent) event);
            }

            if (result) {
               mDB.setTransactionSuccessful();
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
    * Loads the LocationEvent rows for the listed ids under the lock and reads them after unlock().
    * Without an open database the result is an empty map.
    */
   private HashMap<Long, ISAnalyticsLocationEvent> loadLocationEvents(List<Integer> ids) {
      Cursor cursor = null;
      if (open()) {
         try {
            lock();
            String select = AnalyticsSql.selectLocationEvents(ids.toArray(new Integer[ids.size()]));
            cursor = mDB.rawQuery(select, AnalyticsSql.args(ids));
         } catch (InterruptedException e) {
            e.printStackTrace();
         } finally {
            unlock();
         }
         return readLocationEvents(cursor);
      }
      return readLocationEvents(cursor);
   }
   
   /**
    * Deletes the listed events from LocationEvent and their AbstractEvent rows in one transaction.
    * The commit and the result follow from the LocationEvent delete count matching the list size.
    */
   private boolean deleteLocationEvents(List<AbstractEvent> events) {
      boolean result = false;
      if (open()) {
         try {
            lock();
            mDB.beginTransaction();
            String idClause = " id IN (";
            for (int i = 0; i < events.size(); i++) {
               idClause += i < events.size() - 1 ? events.get(i).getEventId() + ", " : events.get(i).getEventId() + ")";
            }
            int res = mDB.delete("LocationEvent", idClause, null);
            if (res == events.size()) {
               result = true;
            }

            if (result) {
               deleteAbstractEvents(events);
            }

            if (result) {
               mDB.setTransactionSuccessful();
            }
         } catch (InterruptedException e) {
            e.printStackTrace();
         } finally {
            endTransactionAndUnlock();
         }
      }
      return result;
   }

   /**
    * Rebuilds one ISAnalyticsLocationEvent per row, keyed by id, from the location columns and the
    * shared AbstractEvent columns, then closes the cursor.
    */
   private HashMap<Long, ISAnalyticsLocationEvent> readLocationEvents(Cursor cursor) {
      HashMap<Long, ISAnalyticsLocationEvent> map = new HashMap<Long, ISAnalyticsLocationEvent>();
      if (cursor == null) {
         return map;
      }
      int idColumnIndex = cursor.getColumnIndexOrThrow("id");
      int xColumnIndex = cursor.getColumnIndexOrThrow("x");
      int yColumnIndex = cursor.getColumnIndexOrThrow("y");
      int mapIdColumnIndex = cursor.getColumnIndexOrThrow("mapId");
      int accuracyColumnIndex = cursor.getColumnIndexOrThrow("accuracy");
      int azimuthColumnIndex = cursor.getColumnIndexOrThrow("azimuth");
      int flagsColumnIndex = cursor.getColumnIndexOrThrow("flags");
      int timestampColumnIndex = cursor.getColumnIndexOrThrow("timestamp");
      int deviceGuidColumnIndex = cursor.getColumnIndexOrThrow("deviceGuid");
      int userGuidColumnIndex = cursor.getColumnIndexOrThrow("userGuid");
      int siteIdGuidColumnIndex = cursor.getColumnIndexOrThrow("siteId");
      
      if ((cursor != null) && cursor.moveToFirst()) {
         do {
            long id = cursor.getLong(idColumnIndex);
            double x = cursor.getDouble(xColumnIndex);
            double y = cursor.getDouble(yColumnIndex);
            int mapId = cursor.getInt(mapIdColumnIndex);
            float accuracy = cursor.getFloat(accuracyColumnIndex);
            float azimuth = cursor.getFloat(azimuthColumnIndex);
            int flags = cursor.getInt(flagsColumnIndex);
            int siteId = cursor.getInt(siteIdGuidColumnIndex);
            String deviceGuid = cursor.getString(deviceGuidColumnIndex);
            long timestamp = cursor.getLong(timestampColumnIndex);
            String userGuid = cursor.getString(userGuidColumnIndex);

            // Create event
            ISAnalyticsLocationEvent event = new ISAnalyticsLocationEvent(id, timestamp, deviceGuid, siteId, userGuid, accuracy, azimuth, flags, new ISPosition(mapId, x, y));
            map.put(id, event);
         } while (cursor.moveToNext());
      }
      if ((cursor != null) && !cursor.isClosed()) {
         cursor.close();
      }
      return map;
   }
   
   // ////////////////////////////////////////////////
   // ///////////////// USER EVENT TABLE ///////////
   // ////////////////////////////////////////////////
   public boolean insertUserEvent(UserEvent event) {
      // Inserts the application, platform and device details into UserEvent and then the
      // AbstractEvent row, committing both only when both succeed.
      boolean result = false;
      ContentValues initialValues = new ContentValues();
      if (open()) {
         try {
            lock();
            mDB.beginTransaction();
            initialValues.put("applicationVersion", event.getAppVersion());
            initialValues.put("applicationName", event.getAppName());
            initialValues.put("apiVersion", event.getSdkVersion());
            initialValues.put("platform", event.getPlatform());
            initialValues.put("osVersion", event.getOsVersion());
            initialValues.put("resolution", event.getScreenResolution());
            initialValues.put("carrier", event.getCarrier());
            initialValues.put("network", event.getConnectionType());
            initialValues.put("deviceName", event.getDeviceModel());
            initialValues.put("modelName", event.getDeviceType());
            // The boolean is stored through ContentValues, and readUserEvents treats only a stored
            // value of 1 as true.
            initialValues.put("debugModeEnabled", event.isDebug());

            long res = mDB.insert("UserEvent", null, initialValues);
            if (res != -1) {
               event.setEventId((int) res);
               result = insertAbstractEvent((AbstractEvent) event);
            }

            if (result) {
               mDB.setTransactionSuccessful();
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
    * Loads the UserEvent rows for the listed ids under the lock and reads them after unlock().
    * Without an open database the result is an empty map.
    */
   private HashMap<Long, UserEvent> loadUserEvents(List<Integer> ids) {
      Cursor cursor = null;
      if (open()) {
         try {
            lock();
            String select = AnalyticsSql.selectUserEvents(ids.toArray(new Integer[ids.size()]));
            cursor = mDB.rawQuery(select, AnalyticsSql.args(ids));
         } catch (InterruptedException e) {
            e.printStackTrace();
         } finally {
            unlock();
         }
         return readUserEvents(cursor);
      }
      return readUserEvents(cursor);
   }
   
   /**
    * Deletes the listed events from UserEvent and then their AbstractEvent rows. Unlike some of
    * the other kinds, the result here also requires the AbstractEvent delete count to match before
    * the transaction commits.
    */
   private boolean deleteUserEvents(List<AbstractEvent> events) {
      boolean result = false;
      if (open()) {
         try {
            lock();
            mDB.beginTransaction();
            String idClause = " id IN (";
            for (int i = 0; i < events.size(); i++) {
               idClause += i < events.size() - 1 ? events.get(i).getEventId() + ", " : events.get(i).getEventId() + ")";
            }
            int res = mDB.delete("UserEvent", idClause, null);
            if (res == events.size()) {
               result = true;
            }

            if (result) {
               result = deleteAbstractEvents(events);
            }

            if (result) {
               mDB.setTransactionSuccessful();
            }
         } catch (InterruptedException e) {
            e.printStackTrace();
         } finally {
            endTransactionAndUnlock();
         }
      }
      return result;
   }

   /**
    * Builds one UserEvent per row, keyed by id, from sixteen columns read by name, then closes the
    * cursor.
    */
   private HashMap<Long, UserEvent> readUserEvents(Cursor cursor) {
      HashMap<Long, UserEvent> map = new HashMap<Long, UserEvent>();
      if (cursor == null) {
         return map;
      }
      int idColumnIndex = cursor.getColumnIndexOrThrow("id");
      int applicationVersionColumnIndex = cursor.getColumnIndexOrThrow("applicationVersion");
      int applicationNameColumnIndex = cursor.getColumnIndexOrThrow("applicationName");
      int apiVersionColumnIndex = cursor.getColumnIndexOrThrow("apiVersion");
      int platformColumnIndex = cursor.getColumnIndexOrThrow("platform");
      int osVersionColumnIndex = cursor.getColumnIndexOrThrow("osVersion");
      int resolutionColumnIndex = cursor.getColumnIndexOrThrow("resolution");
      int carrierColumnIndex = cursor.getColumnIndexOrThrow("carrier");
      int networkColumnIndex = cursor.getColumnIndexOrThrow("network");
      int deviceNameColumnIndex = cursor.getColumnIndexOrThrow("deviceName");
      int modelNameColumnIndex = cursor.getColumnIndexOrThrow("modelName");
      int debugModeEnabledColumnIndex = cursor.getColumnIndexOrThrow("debugModeEnabled");
      int timestampColumnIndex = cursor.getColumnIndexOrThrow("timestamp");
      int deviceGuidColumnIndex = cursor.getColumnIndexOrThrow("deviceGuid");
      int userGuidColumnIndex = cursor.getColumnIndexOrThrow("userGuid");
      int siteIdGuidColumnIndex = cursor.getColumnIndexOrThrow("siteId");
      if ((cursor != null) && cursor.moveToFirst()) {
         do {
            long id = cursor.getLong(idColumnIndex);
            String version = cursor.getString(applicationVersionColumnIndex);
            String name = cursor.getString(applicationNameColumnIndex);
            String apiVerson = cursor.getString(apiVersionColumnIndex);
            String platform = cursor.getString(platformColumnIndex);
            String osVersion = cursor.getString(osVersionColumnIndex);
            String resolution = cursor.getString(resolutionColumnIndex);
            String carrier = cursor.getString(carrierColumnIndex);
            String netwotk = cursor.getString(networkColumnIndex);
            String deviceName = cursor.getString(deviceNameColumnIndex);
            String modelName = cursor.getString(modelNameColumnIndex);
            // Any stored value other than 1, including 0, reads back as false.
            boolean debugModeEnabled = cursor.getInt(debugModeEnabledColumnIndex) == 1 ? true : false;
            int siteId = cursor.getInt(siteIdGuidColumnIndex);
            String deviceGuid = cursor.getString(deviceGuidColumnIndex);
            long timestamp = cursor.getLong(timestampColumnIndex); 
            String userGuid = cursor.getString(userGuidColumnIndex);

            // Create event
            UserEvent event = new UserEvent(id, timestamp, deviceGuid, siteId, userGuid, version, name, apiVerson, platform, osVersion, resolution, carrier, netwotk, deviceName, modelName, debugModeEnabled);
            map.put(id, event);
         } while (cursor.moveToNext());
      }
      if ((cursor != null) && !cursor.isClosed()) {
         cursor.close();
      }
      return map;
   }
   
   //////////////////////////////////////////////////
   // public queries
   //////////////////////////////////////////////////
   public List<AbstractEvent> getEvents(int limit, ISEServerType serverType) {
      // Reads up to limit AbstractEvent rows for one server and splits their eventIds by
      // eventType. It then loads each kind from its own table. The result is grouped by kind in a
      // fixed order, and within a kind it follows HashMap value order rather than the
      // AbstractEvent row order.
      Cursor cursor = null;
      List<AbstractEvent> events = new ArrayList<AbstractEvent>();
      if (open()) {
         try {
            lock();
            // The server is matched by the enum's string form, the same text that
            // insertAbstractEvent stored. limit caps AbstractEvent rows, so at most limit events
            // are requested across all kinds.
            String select = "SELECT * FROM AbstractEvent WHERE server = '" + serverType + "' " + "LIMIT " + limit;
            cursor = mDB.rawQuery(select, null);
         } catch (InterruptedException e) {
            e.printStackTrace();
         } finally {
            unlock();
         }
      }
      // One id list per kind. Each list is passed to its load method only if it is non-empty,
      // which avoids building an empty IN list.
      List<Integer> initializeApiIds = new ArrayList<Integer>();
      List<Integer> startSiteIds = new ArrayList<Integer>();
      List<Integer> userEventsIds = new ArrayList<Integer>();
      List<Integer> genericEventsIds = new ArrayList<Integer>();
      List<Integer> locationIds = new ArrayList<Integer>();
      if ((cursor != null) && cursor.moveToFirst()) {
         do {
            int type = cursor.getInt(cursor.getColumnIndexOrThrow("eventType"));
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("eventId"));

            // An eventType matching none of the five constants is skipped, so that row never
            // contributes an event.
            switch (type) {
            case AbstractEvent.TYPE_USER:
               userEventsIds.add(id);
               break;
            case AbstractEvent.TYPE_GENERIC:
               genericEventsIds.add(id);
               break;
            case AbstractEvent.TYPE_LOCATION:
               locationIds.add(id);
               break;
            case AbstractEvent.TYPE_INITIALIZE_API:
               initializeApiIds.add(id);
               break;
            case AbstractEvent.TYPE_START_SITE:
               startSiteIds.add(id);
               break;
            }
         } while (cursor.moveToNext());
      }
      if ((cursor != null) && !cursor.isClosed()) {
         cursor.close();
      }
      // load the events from each table, based on the abstract ones
      if (initializeApiIds.size() != 0) {
         events.addAll(loadInitializeApiEvents(initializeApiIds).values());
      }
      if (startSiteIds.size() != 0) {
         events.addAll(loadStartSiteEvents(startSiteIds).values());
      }
      if (userEventsIds.size() != 0) {
         events.addAll(loadUserEvents(userEventsIds).values());
      }
      if (genericEventsIds.size() != 0) {
         events.addAll(loadGenericEvents(genericEventsIds).values());
      }
      if (locationIds.size() != 0) {
         events.addAll(loadLocationEvents(locationIds).values());
      }
      return events;
   }

   /**
    * Removes events from database
    * @param eventQuery : the events which have to be removed, grouped by event type
    */
   public boolean purgeEvents(EventQuery eventQuery) {
      // Deletes each kind of event listed in the query, one kind at a time, and returns true only
      // if every attempted kind succeeded. A query with no events returns true without touching
      // the database.
      boolean result = true;
      // The list returned for 3 is passed to deleteInitializeApiEvents. Its result is assigned
      // directly, because nothing earlier could have failed.
      List<AbstractEvent> events = eventQuery.getEventsByType(3);
      if (events.size() > 0) {
         result = deleteInitializeApiEvents(events);
      }
      events = eventQuery.getEventsByType(4);
      if (events.size() > 0) {
         // With &&, once one kind fails the remaining kinds are not attempted. Each delete method
         // commits its own transaction, so kinds that were already deleted stay deleted.
         result = result && deleteStartSiteEvents(events);
      }
      events = eventQuery.getEventsByType(0);
      if (events.size() > 0) {
         result = result && deleteUserEvents(events);
      }
      events = eventQuery.getEventsByType(1);
      if (events.size() > 0) {
         result = result && deleteGenericEvents(events);
      }
      events = eventQuery.getEventsByType(2);
      if (events.size() > 0) {
         result = result && deleteLocationEvents(events);
      }
      // A false result can mean that some kinds were removed and others were not.
      return result;
   }
}
