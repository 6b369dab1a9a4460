/*
 * Builds the SQLite statement strings and ContentValues for two tables, ProximityProfile and
 * BeaconRegion. The create methods give the CREATE TABLE statements. The put methods copy entity
 * getters into ContentValues under the same column names. The select methods build SELECT queries
 * whose column aliases are the names a caller reads results by. Both tables keep externalId
 * unique. Every statement is a fixed string, with no bound parameters and no WHERE clause.
 */
package com.ralnono.lbs.beacon.service.database;

import android.content.ContentValues;

import com.ralnono.lbs.beacon.BeaconRegion;
import com.ralnono.lbs.common.auth.entities.ISProximityProfile;

public class BeaconTables {

    /**
     * ProximityProfile
     **/

    protected static String createProximityProfileTable() {
        // Column id is SQLite's autoincrement key. externalId has a UNIQUE constraint, so
        // inserting a second row with the same externalId violates it.
        return "CREATE TABLE 'ProximityProfile' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , 'externalId' INTEGER, 'label' TEXT, 'farDbmThreshold' INTEGER, 'nearDbmThreshold' INTEGER, 'immediateDbmThreshold' INTEGER, 'inTimer' INTEGER, 'outTimer' INTEGER, 'scanPeriod' INTEGER, 'scanDuration' INTEGER, 'areOldAndroidDisabled' BOOL,  UNIQUE('externalId'))";
    }

    /**
     * Copies every column except id, leaving id for SQLite to assign. pp must be non-null, since
     * each getter is called on it.
     */
    public static void putProximityProfile(ContentValues values, ISProximityProfile pp) {
        if(values == null){
            values = new ContentValues();
        }

        values.put("externalId", pp.getExternalId());
        values.put("label", pp.getLabel());
        values.put("farDbmThreshold", pp.getFarDbmThreshold());
        values.put("nearDbmThreshold", pp.getNearDbmThreshold());
        values.put("immediateDbmThreshold", pp.getImmediateDbmThreshold());
        // The getters return milliseconds, stored in columns whose names drop the MS suffix.
        values.put("inTimer", pp.getInTimerMS());
        values.put("outTimer", pp.getOutTimerMS());
        values.put("scanPeriod", pp.getScanPeriodMS());
        values.put("scanDuration", pp.getScanDurationMS());
        values.put("areOldAndroidDisabled", pp.isAreOldAndroidDisabled());

    }

    /**
     * Builds the query that reads the stored profile. LIMIT 1 returns at most one row even if the
     * table holds several, and an empty table yields no row.
     */
    protected static String selectProximityProfile(){
        StringBuilder columns = new StringBuilder();

        String[] columnsArray = {
                "ProximityProfile.id",
                "ProximityProfile.externalId",
                "ProximityProfile.label",
                "ProximityProfile.farDbmThreshold",
                "ProximityProfile.nearDbmThreshold",
                "ProximityProfile.immediateDbmThreshold",
                "ProximityProfile.inTimer",
                "ProximityProfile.outTimer",
                "ProximityProfile.scanPeriod",
                "ProximityProfile.scanDuration",
                "ProximityProfile.areOldAndroidDisabled"
        };
        for (int i = 0; i < columnsArray.length; i++) {
            final String currentColumn = columnsArray[i];
            if (i > 0) {
                columns.append(", ");
            }

            // Each column is aliased as Table_column
            columns.append(currentColumn);
            columns.append(" AS ");
            // Replacing the dot gives aliases such as ProximityProfile_farDbmThreshold, the name a
            // reader must use to fetch that column from the result.
            columns.append(currentColumn.replace(".", "_"));
        }

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append(columns);
        sql.append(" FROM ");
        sql.append("ProximityProfile");
        sql.append(" LIMIT 1");

        return sql.toString();
    }


    /**
     * BeaconRegion
     **/

    protected static String createBeaconRegionTable() {
        // Follows the ProximityProfile layout, with a unique externalId. putBeaconRegion does not
        // write the out and state columns; selectOutTimestamp and selectState read them back.
        return "CREATE TABLE 'BeaconRegion' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , 'externalId' INTEGER, 'guid' TEXT, 'uuid' TEXT, 'major' INTEGER, 'minor' INTEGER, 'proximityType' INTEGER, 'nonRepetitionTimer' INTEGER, 'forceNotification' BOOL, 'out' INTEGER, 'state' BOOL, 'customId' TEXT,  UNIQUE('externalId'))";
    }

    /**
     * Appends the pieces in the order a, table name, b, column name, e, t, which gives ALTER TABLE
     * 'BeaconRegion' ADD COLUMN 'customId' TEXT with a trailing space. createBeaconRegionTable
     * already declares customId, so SQLite rejects this statement on a table built by that method.
     */
    protected static String addCustomIdColumn() {
        StringBuilder ydt	= new StringBuilder();
        String t                = "TEXT ";
        String a                = "ALTER TABLE '";
        String b	        = "' ADD COLUMN '";
        String e		= "' ";

        ydt.append(a);
        ydt.append("BeaconRegion");
        ydt.append(b);
        ydt.append("customId");
        ydt.append(e);
        ydt.append(t);

        return ydt.toString();
    }

    /**
     * Fills every BeaconRegion column except id, out and state from br. br and its proximity type
     * must be non-null, because getProximityType().toString() is called directly.
     */
    public static void putBeaconRegion(ContentValues values, BeaconRegion br) {
        if(values == null){
            values = new ContentValues();
        }

        values.put("externalId", br.getExternalId());
        values.put("guid", br.getGuid());
        values.put("uuid", br.getUuid());
        values.put("major", br.getMajor());
        values.put("minor", br.getMinor());
        values.put("proximityType",br.getProximityType().toString());
        values.put("nonRepetitionTimer", br.getNonRepetitionTimer());
        values.put("forceNotification", br.isShouldForceNotification());
        values.put("customId",br.getCustomId());

    }

    /**
     * Unlike selectProximityProfile there is no LIMIT, so one row comes back per stored region,
     * with aliases such as BeaconRegion_customId.
     */
    protected static String selectBeaconRegion(){
        StringBuilder columns = new StringBuilder();

        String[] columnsArray = {
                "BeaconRegion.id",
                "BeaconRegion.externalId",
                "BeaconRegion.guid",
                "BeaconRegion.uuid",
                "BeaconRegion.major",
                "BeaconRegion.minor",
                "BeaconRegion.proximityType",
                "BeaconRegion.nonRepetitionTimer",
                "BeaconRegion.forceNotification",
                "BeaconRegion.out",
                "BeaconRegion.state",
                "BeaconRegion.customId"
        };
        for (int i = 0; i < columnsArray.length; i++) {
            final String currentColumn = columnsArray[i];
            if (i > 0) {
                columns.append(", ");
            }

            // Each column is aliased as Table_column
            columns.append(currentColumn);
            columns.append(" AS ");
            columns.append(currentColumn.replace(".", "_"));
        }

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append(columns);
        sql.append(" FROM ");
        sql.append("BeaconRegion");

        return sql.toString();
    }

    /**
     * Returns the out column as outTimestamp alongside externalId for every row, so a caller can
     * map each region's externalId to its stored out value.
     */
    protected static String selectOutTimestamp(){
        StringBuilder tableQuery = new StringBuilder();
        tableQuery.append("SELECT ")
                .append("BeaconRegion")
                .append('.')
                .append("out")
                .append(" AS ")
                .append("outTimestamp")
                .append(",")
                .append("BeaconRegion")
                .append('.')
                .append("externalId")
                .append(" AS ")
                .append("externalId")
                .append(" ")
                .append(" FROM ")
                .append("BeaconRegion");

        return tableQuery.toString();
    }

    /**
     * Same shape as selectOutTimestamp, pairing each row's state with its externalId.
     */
    protected static String selectState(){
        StringBuilder tableQuery = new StringBuilder();
        tableQuery.append("SELECT ")
                .append("BeaconRegion")
                .append('.')
                .append("state")
                .append(" AS ")
                .append("state")
                .append(",")
                .append("BeaconRegion")
                .append('.')
                .append("externalId")
                .append(" AS ")
                .append("externalId")
                .append(" ")
                .append(" FROM ")
                .append("BeaconRegion");

        return tableQuery.toString();
    }

    /**
     * Maps each region's externalId to its SQLite id, aliased internalId, for every row in
     * BeaconRegion.
     */
    protected static String selectInternalId(){
        StringBuilder tableQuery = new StringBuilder();
        tableQuery.append("SELECT ")
                .append("BeaconRegion")
                .append('.')
                .append("id")
                .append(" AS ")
                .append("internalId")
                .append(",")
                .append("BeaconRegion")
                .append('.')
                .append("externalId")
                .append(" AS ")
                .append("externalId")
                .append(" ")
                .append(" FROM ")
                .append("BeaconRegion");

        return tableQuery.toString();
    }

}
