/*
 * Holds the SQLite schema for a local store of users, sites, proximity profiles, beacon regions
 * and beacons: CREATE TABLE strings, SELECT strings, and helpers that copy entity fields into
 * ContentValues keyed by the same column names. Each column name used in a put helper must match
 * the text of the matching CREATE TABLE string. Rows tie local ids to remote ids through UNIQUE
 * pairs on the remote key and server, so one remote record is stored once per server. Because of
 * the foreign keys, a proximity profile row comes before the user row that points to it, users and
 * sites come before beacon regions, and a region's local id must be known before its beacons are
 * put. The SELECT strings alias each column as Table_column so that columns from different tables
 * can be read by unambiguous names.
 */
package com.ralnono.lbs.common.init.database;

import android.content.ContentValues;

import com.ralnono.lbs.common.auth.entities.ISBeacon;
import com.ralnono.lbs.common.auth.entities.ISBeaconRegion;
import com.ralnono.lbs.common.auth.entities.ISProximityProfile;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.auth.entities.ISUserSite;
import com.ralnono.lbs.common.init.ISEServerType;
import com.ralnono.lbs.common.utils.digest.Crypto;

import java.security.NoSuchAlgorithmException;

/**
 * This class gathers all the schema of the database (table creation and queries)<br/>
 *
 */
public class DatabaseSchema {

    /**
     * The id is declared INTEGER PRIMARY KEY without AUTOINCREMENT, unlike the other tables, so
     * SQLite makes it the rowid and may reuse the number of a deleted row. UNIQUE(guid, server)
     * lets the same guid appear once per server, and proximityProfileId defaults to null so a user
     * needs no profile.
     */
    protected static String getUserTableSql() {
        return "CREATE TABLE 'User' (" +
                "'id' INTEGER PRIMARY KEY NOT NULL ,"+"'guid' TEXT,'server' TEXT,'apiKey' TEXT,'mail' TEXT,'password' TEXT,'roleId' INTEGER,'token' TEXT,"+
                "'extra1' TEXT,'extra2' TEXT,'extra3' TEXT,'fExtra1' FLOAT DEFAULT (null)," +
                "'contentServer' TEXT,'lbsServer' TEXT,'gamingServer' TEXT,"+
                "'modified' INTEGER,"+
                "'proximityProfileId' INTEGER DEFAULT (null), "+
                "FOREIGN KEY('proximityProfileId')"+
                " REFERENCES 'ProximityProfile'('id')," +
                " UNIQUE('guid', 'server'))";
    }

    /**
     * Copies a user into column/value pairs for the User table. Optional fields are put only when
     * non-null, so on an update their stored values stay as they are and on an insert they fall to
     * the column default; guid, modified, apiKey, server and fExtra1 are always put. The server
     * column comes from the user's own getServer(), not from serverType.
     */
    public static void putUserValues(ContentValues values, ISUser user, ISEServerType serverType, ISProximityProfile proximityProfile) {
        if (values == null) values = new ContentValues();
        values.put("guid", user.getGuid());

        // Stamped with the current wall-clock milliseconds on every call, so each insert or update
        // built from these values refreshes it.
        values.put("modified", System.currentTimeMillis());
        String encodedApiKey = null;
        try {
            // The API key is stored only in the form Crypto.encrypt returns. If the algorithm is
            // unavailable the exception is printed and apiKey is put as null, so such a save also
            // replaces any stored key with null.
            encodedApiKey = Crypto.encrypt(user.getApiKey());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        values.put("apiKey", encodedApiKey);
        values.put("server", user.getServer().toString());
        if (user.getToken() != null) {
            values.put("token", user.getToken());
        }
        if (user.getEmail() != null) {
            values.put("mail", user.getEmail());
        }
        if (user.getPassword() != null) {
            values.put("password", user.getPassword());
        }
        if (user.getRole() != null) {
            // The role is stored as its numeric getValue(), which fits the INTEGER roleId column.
            values.put("roleId", user.getRole().getValue());
        }
        if (user.getContentServer() != null) {
            values.put("contentServer", user.getContentServer());
        }
        if (user.getLbsServer() != null) {
            values.put("lbsServer", user.getLbsServer());
        }
        if (user.getGamingServer() != null) {
            values.put("gamingServer", user.getGamingServer());
        }
        if (user.getExtra1() != null) {
            values.put("extra1", user.getExtra1());
        }
        if (user.getExtra2() != null) {
            values.put("extra2", user.getExtra2());
        }
        if (user.getExtra3() != null) {
            values.put("extra3", user.getExtra3());
        }
        values.put("fExtra1", user.getFExtra1());

        // Without a profile the key is left out rather than put as null, so updating a user keeps
        // whatever profile link the row already had.
        if (proximityProfile != null) {
            values.put("proximityProfileId", proximityProfile.getId());
        }
    }

    /**
     * Join table between users and sites; the composite primary key lets a given user-site pair be
     * linked only once, and a second insert of the same pair fails the constraint.
     */
    protected static String getUserSiteTableSql() {
        return "CREATE TABLE 'UserSite' (" +
                "'userId' INTEGER, 'siteId' INTEGER, " +
                " FOREIGN KEY('userId')" +
                " REFERENCES 'User'('id')," +
                " FOREIGN KEY('siteId')" +
                " REFERENCES 'Site'('id')," +
                " PRIMARY KEY('userId', 'siteId'))";
    }

    /**
     * Site rows get their own autoincrement id while siteId holds the remote id; UNIQUE(siteId,
     * server) allows one row per remote site per server. The four FLOAT columns hold the two
     * opposite corners of a bounding box.
     */
    protected static String getSiteTableSql() {
        return "CREATE TABLE 'Site' (" +
                "'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ," +
                " 'siteId' INTEGER, 'server' TEXT, 'languages' TEXT, 'versions' TEXT, 'label' TEXT, 'mapServer' TEXT," +
                " 'topLeftLatitude' FLOAT, 'topLeftLongitude' FLOAT, 'bottomRightLatitude' FLOAT, 'bottomRightLongitude' FLOAT," +
                " 'extra1' TEXT, 'extra2' TEXT, 'extra3' TEXT, 'fExtra1' FLOAT, " +
                " UNIQUE('siteId', 'server'))";
    }

    /**
     * Fills Site columns from a site entity; siteId, server, languages and versions are always
     * put, label, mapServer and each corner only when present. getLanguages() and getVersions()
     * must not return null, since their length is read without a check.
     */
    public static void putSiteValues(ContentValues values, ISUserSite site, ISEServerType serverType) {
        if (values == null) values = new ContentValues();

        values.put("siteId", site.getSiteId());
        values.put("server", serverType.toString());

        // Joins the array with semicolons and adds one in front, so every entry sits between two
        // semicolons: {"en","fr"} becomes ";en;fr;", and an empty array becomes ";".
        String languages = ";";
        for (int i = 0; i < site.getLanguages().length; i++) {
            languages += site.getLanguages()[i] + ";";
        }
        values.put("languages", languages);

        // Same encoding as languages, so {"1","2"} gives ";1;2;" and an empty array gives ";".
        String versions = ";";
        for (int i = 0; i < site.getVersions().length; i++) {
            versions += site.getVersions()[i] + ";";
        }
        values.put("versions", versions);
        if (site.getLabel() != null) {
            values.put("label", site.getLabel());
        }
        if (site.getMapServer() != null) {
            values.put("mapServer", site.getMapServer());
        }
        if (site.getTopLeftCoordinates() != null) {
            // The point's x is stored as latitude and y as longitude; both columns of a corner are
            // written together or not at all.
            values.put("topLeftLatitude", site.getTopLeftCoordinates().x);
            values.put("topLeftLongitude", site.getTopLeftCoordinates().y);
        }
        if (site.getBottomRightCoordinates() != null) {
            values.put("bottomRightLatitude", site.getBottomRightCoordinates().x);
            values.put("bottomRightLongitude", site.getBottomRightCoordinates().y);
        }
    }

    /**
     * The threshold columns are INTEGER, and the timer, scan period and scan duration columns
     * receive the millisecond values from the entity's ...MS getters. UNIQUE(externalId, server)
     * keeps one row per remote profile per server.
     */
    protected static String getProximityProfileTableSql() {
        return "CREATE TABLE 'ProximityProfile' (" +
                "'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ," +
                " 'externalId' INTEGER, 'server' TEXT, 'label' TEXT," +
                " 'farDbmThreshold' INTEGER, 'nearDbmThreshold' INTEGER, 'immediateDbmThreshold' INTEGER," +
                " 'inTimer' INTEGER, 'outTimer' INTEGER," +
                " 'scanPeriod' INTEGER, 'scanDuration' INTEGER," +
                " 'areOldAndroidDisabled' BOOL," +
                " 'extra1' TEXT, 'extra2' TEXT, 'extra3' TEXT, 'fExtra1' FLOAT, " +
                " UNIQUE('externalId', 'server'))";
    }

    /**
     * Unlike the user and site helpers, every field is put unconditionally, so any getter that
     * returns null writes null into its column, also on an update.
     */
    public static void putProximityProfileValues(ContentValues values, ISProximityProfile proximityProfile, ISEServerType serverType) {
        if (values == null) values = new ContentValues();

        values.put("externalId", proximityProfile.getExternalId());
        values.put("server", serverType.toString());
        values.put("label", proximityProfile.getLabel());
        values.put("farDbmThreshold", proximityProfile.getFarDbmThreshold());
        values.put("nearDbmThreshold", proximityProfile.getNearDbmThreshold());
        values.put("immediateDbmThreshold", proximityProfile.getImmediateDbmThreshold());
        values.put("inTimer", proximityProfile.getInTimerMS());
        values.put("outTimer", proximityProfile.getOutTimerMS());
        values.put("scanPeriod", proximityProfile.getScanPeriodMS());
        values.put("scanDuration", proximityProfile.getScanDurationMS());
        values.put("areOldAndroidDisabled", proximityProfile.isAreOldAndroidDisabled());
        values.put("extra1", proximityProfile.getExtra1());
        values.put("extra2", proximityProfile.getExtra2());
        values.put("extra3", proximityProfile.getExtra3());
        values.put("fExtra1", proximityProfile.getFExtra1());
    }

    /**
     * Each region belongs to one local user through userId and may point at a Site row.
     * UNIQUE(externalId, server) makes a second insert of a region already stored for the same
     * server fail the constraint instead of duplicating it.
     */
    protected static String getBeaconRegionTableSql() {
        return "CREATE TABLE 'BeaconRegion' (" +
                "'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ," +
                " 'externalId' INTEGER, 'server' TEXT," +
                " 'userId' INTEGER, 'guid' TEXT, 'uuid' TEXT," +
                " 'major' INTEGER, 'minor' INTEGER," +
                " 'label' TEXT, 'proximityType' INTEGER, 'customId' TEXT, 'siteId' INTEGER," +
                " 'nonRepetitionTimer' INTEGER, 'forceNotification' BOOL, 'message' TEXT," +
                " 'extra1' TEXT, 'extra2' TEXT, 'extra3' TEXT, 'fExtra1' FLOAT, " +
                " FOREIGN KEY('userId')" +
                " REFERENCES 'User'('id'), " +
                " FOREIGN KEY('siteId')" +
                " REFERENCES 'Site'('id'), " +
                " UNIQUE('externalId', 'server'))";
    }

    /**
     * userId is the user's local row id from getId(), so the User row must already be saved and
     * its id set on the entity; every other column comes from the region itself and is put
     * unconditionally.
     */
    public static void putBeaconRegionValues(ContentValues values, ISBeaconRegion beaconRegion, ISUser user, ISEServerType serverType) {
        if (values == null) values = new ContentValues();

        values.put("externalId", beaconRegion.getExternalId());
        values.put("server", serverType.toString());
        values.put("userId", user.getId());
        values.put("guid", beaconRegion.getGuid());
        values.put("uuid", beaconRegion.getUuid());
        values.put("major", beaconRegion.getMajor());
        values.put("minor", beaconRegion.getMinor());
        values.put("label", beaconRegion.getLabel());
        // proximityType is put as the text of toString(); in the INTEGER column SQLite keeps it as
        // a number only if that text reads as one.
        values.put("proximityType", beaconRegion.getProximityType().toString());
        values.put("customId", beaconRegion.getCustomId());
        values.put("siteId", beaconRegion.getSiteId());
        values.put("nonRepetitionTimer", beaconRegion.getNonRepetitionTimer());
        values.put("forceNotification", beaconRegion.isShouldForceNotification());
        values.put("message", beaconRegion.getMessage());
        values.put("extra1", beaconRegion.getExtra1());
        values.put("extra2", beaconRegion.getExtra2());
        values.put("extra3", beaconRegion.getExtra3());
        values.put("fExtra1", beaconRegion.getFExtra1());
    }

    /**
     * Beacons hang off a region through beaconRegionId, the local BeaconRegion.id, and siteId
     * defaults to null so a beacon need not be tied to a site.
     */
    protected static String getBeaconTableSql() {
        return "CREATE TABLE 'Beacon' (" +
                "'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ," +
                " 'externalId' INTEGER, 'server' TEXT," +
                " 'beaconRegionId' INTEGER, 'label' TEXT," +
                " 'uuid' TEXT," +
                " 'major' INTEGER, 'minor' INTEGER," +
                " 'customId' TEXT," +
                " 'siteId' INTEGER DEFAULT (null)," +
                " 'extra1' TEXT, 'extra2' TEXT, 'extra3' TEXT, 'fExtra1' FLOAT, " +
                " FOREIGN KEY('beaconRegionId')" +
                " REFERENCES 'BeaconRegion'('id'), " +
                " FOREIGN KEY('siteId')" +
                " REFERENCES 'Site'('id'), " +
                " UNIQUE('externalId', 'server'))";
    }

    /**
     * beaconRegionId comes from beaconRegion.getId(), so the region must be inserted and its local
     * id set on the entity before its beacons are put; otherwise the link holds whatever id the
     * entity carried.
     */
    public static void putBeaconValues(ContentValues values, ISBeacon beacon, ISBeaconRegion beaconRegion, ISEServerType serverType) {
        if (values == null) values = new ContentValues();

        values.put("externalId", beacon.getExternalId());
        values.put("server", serverType.toString());
        values.put("beaconRegionId", beaconRegion.getId());
        values.put("label", beacon.getLabel());
        values.put("uuid", beacon.getUuid());
        values.put("major", beacon.getMajor());
        values.put("minor", beacon.getMinor());
        values.put("customId", beacon.getCustomId());
        values.put("siteId", beacon.getSiteId());
        values.put("extra1", beacon.getExtra1());
        values.put("extra2", beacon.getExtra2());
        values.put("extra3", beacon.getExtra3());
        values.put("fExtra1", beacon.getFExtra1());
    }

    /**
     * Returns every Site column for one user by joining through UserSite; the single '?' is bound
     * to the user's local User.id, and a user with no links yields no rows.
     */
    protected static String getUserSitesQuery() {
        return "SELECT " + "Site.id AS Site_id, Site.siteId AS Site_siteId, Site.server AS Site_server," +
                " Site.languages AS Site_languages, Site.versions AS Site_versions, Site.label AS Site_label," +
                " Site.mapServer AS Site_mapServer, Site.topLeftLatitude AS Site_topLeftLatitude, Site.topLeftLongitude AS Site_topLeftLongitude," +
                " Site.bottomRightLatitude AS Site_bottomRightLatitude, Site.bottomRightLongitude AS Site_bottomRightLongitude," +
                " Site.extra1 AS Site_extra1, Site.extra2 AS Site_extra2, Site.extra3 AS Site_extra3, Site.fExtra1 AS Site_fExtra1" +
                " FROM Site" +
                " INNER JOIN UserSite ON UserSite.siteId = Site.id" +
                " WHERE UserSite.userId = ?";
    }

    /**
     * Maps local Site.id to remote siteId for one server, with the server text as the only
     * argument, so a caller can look up which remote ids already have a local row.
     */
    protected static String getSiteIdsByServerQuery() {
        return "SELECT " + "Site.id AS internalId , Site.siteId AS externalId" +
                " FROM Site" +
                " WHERE Site.server = ?";
    }

    /**
     * Unlike the site variant, this and the two following id queries take no argument and return
     * pairs for all servers at once, so the same externalId can come back more than once when
     * several servers are stored.
     */
    protected static String getBeaconRegionIdsQuery() {
        return "SELECT " + "BeaconRegion.id AS internalId , BeaconRegion.externalId AS externalId" +
                " FROM BeaconRegion";
    }

    protected static String getBeaconIdsQuery() {
        return "SELECT " + "Beacon.id AS internalId , Beacon.externalId AS externalId" +
                " FROM Beacon";
    }

    protected static String getProximityProfileIdsQuery() {
        return "SELECT " + "ProximityProfile.id AS internalId , ProximityProfile.externalId AS externalId" +
                " FROM ProximityProfile";
    }

    /**
     * Arguments bind in order: local user id, then server text. The aliases match those of
     * getBeaconRegionByExternalIdQuery, so one cursor reader can handle both results.
     */
    protected static String getUserBeaconRegionsQuery() {
        return "SELECT " + "BeaconRegion.id AS BeaconRegion_id, BeaconRegion.externalId AS BeaconRegion_externalId," +
                " BeaconRegion.server AS BeaconRegion_server, BeaconRegion.userId AS BeaconRegion_userId," +
                " BeaconRegion.guid AS BeaconRegion_guid, BeaconRegion.uuid AS BeaconRegion_uuid," +
                " BeaconRegion.major AS BeaconRegion_major, BeaconRegion.minor AS BeaconRegion_minor," +
                " BeaconRegion.label AS BeaconRegion_label, BeaconRegion.proximityType AS BeaconRegion_proximityType," +
                " BeaconRegion.customId AS BeaconRegion_customId, BeaconRegion.siteId AS BeaconRegion_siteId," +
                " BeaconRegion.nonRepetitionTimer AS BeaconRegion_nonRepetitionTimer, BeaconRegion.forceNotification AS BeaconRegion_forceNotification," +
                " BeaconRegion.message AS BeaconRegion_message," +
                " BeaconRegion.extra1 AS BeaconRegion_extra1, BeaconRegion.extra2 AS BeaconRegion_extra2, BeaconRegion.extra3 AS BeaconRegion_extra3," +
                " BeaconRegion.fExtra1 AS BeaconRegion_fExtra1" +
                " FROM BeaconRegion" +
                " WHERE BeaconRegion.userId = ? AND BeaconRegion.server = ?";
    }

    /**
     * Same columns as getUserBeaconRegionsQuery, narrowed by a third argument, the remote
     * externalId; with UNIQUE(externalId, server) at most one row can match.
     */
    protected static String getBeaconRegionByExternalIdQuery() {
        return "SELECT " + "BeaconRegion.id AS BeaconRegion_id, BeaconRegion.externalId AS BeaconRegion_externalId," +
                " BeaconRegion.server AS BeaconRegion_server, BeaconRegion.userId AS BeaconRegion_userId," +
                " BeaconRegion.guid AS BeaconRegion_guid, BeaconRegion.uuid AS BeaconRegion_uuid," +
                " BeaconRegion.major AS BeaconRegion_major, BeaconRegion.minor AS BeaconRegion_minor," +
                " BeaconRegion.label AS BeaconRegion_label, BeaconRegion.proximityType AS BeaconRegion_proximityType," +
                " BeaconRegion.customId AS BeaconRegion_customId, BeaconRegion.siteId AS BeaconRegion_siteId," +
                " BeaconRegion.nonRepetitionTimer AS BeaconRegion_nonRepetitionTimer, BeaconRegion.forceNotification AS BeaconRegion_forceNotification," +
                " BeaconRegion.message AS BeaconRegion_message," +
                " BeaconRegion.extra1 AS BeaconRegion_extra1, BeaconRegion.extra2 AS BeaconRegion_extra2, BeaconRegion.extra3 AS BeaconRegion_extra3," +
                " BeaconRegion.fExtra1 AS BeaconRegion_fExtra1" +
                " FROM BeaconRegion" +
                " WHERE BeaconRegion.userId = ? AND BeaconRegion.server = ? AND BeaconRegion.externalId = ?";
    }

    /**
     * Lists a region's beacons: the first argument is the local BeaconRegion.id, the second the
     * server text.
     */
    protected static String getRegionBeaconsQuery() {
        return "SELECT " + "Beacon.id AS Beacon_id, Beacon.externalId AS Beacon_externalId," +
                " Beacon.server AS Beacon_server, Beacon.beaconRegionId AS Beacon_beaconRegionId," +
                " Beacon.label AS Beacon_label," +
                " Beacon.uuid AS Beacon_uuid," +
                " Beacon.major AS Beacon_major, Beacon.minor AS Beacon_minor," +
                " Beacon.customId AS Beacon_customId," +
                " Beacon.siteId AS Beacon_siteId," +
                " Beacon.extra1 AS Beacon_extra1, Beacon.extra2 AS Beacon_extra2, Beacon.extra3 AS Beacon_extra3," +
                " Beacon.fExtra1 AS Beacon_fExtra1" +
                " FROM Beacon" +
                " WHERE Beacon.beaconRegionId = ? AND Beacon.server = ?";
    }

    /**
     * Builds a complete statement with no '?' placeholders: profileId is written as a number and
     * serverType's toString() is wrapped in single quotes. For profileId 7 the clause reads WHERE
     * ProximityProfile.id=7 AND ProximityProfile.server='<server text>', so the string needs no
     * bound arguments.
     */
    protected static String getProximityProfileQuery(long profileId, ISEServerType serverType) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append(
                "ProximityProfile.id AS ProximityProfile_id"
                + ", ProximityProfile.externalId AS ProximityProfile_externalId"
                + ", ProximityProfile.server AS ProximityProfile_server"
                + ", ProximityProfile.label AS ProximityProfile_label"
                + ", ProximityProfile.farDbmThreshold AS ProximityProfile_farDbmThreshold"
                + ", ProximityProfile.nearDbmThreshold AS ProximityProfile_nearDbmThreshold"
                + ", ProximityProfile.immediateDbmThreshold AS ProximityProfile_immediateDbmThreshold"
                + ", ProximityProfile.inTimer AS ProximityProfile_inTimer"
                + ", ProximityProfile.outTimer AS ProximityProfile_outTimer"
                + ", ProximityProfile.scanPeriod AS ProximityProfile_scanPeriod"
                + ", ProximityProfile.scanDuration AS ProximityProfile_scanDuration"
                + ", ProximityProfile.areOldAndroidDisabled AS ProximityProfile_areOldAndroidDisabled"
                + ", ProximityProfile.extra1 AS ProximityProfile_extra1"
                + ", ProximityProfile.extra2 AS ProximityProfile_extra2"
                + ", ProximityProfile.extra3 AS ProximityProfile_extra3"
                + ", ProximityProfile.fExtra1 AS ProximityProfile_fExtra1");
        // Filters on the local id column, the one User.proximityProfileId references, not on
        // externalId.
        sb.append(" FROM ").append("ProximityProfile").append(" WHERE ")
                .append("ProximityProfile").append(".").append("id").append('=')
                .append(profileId).append(" AND ")
                .append("ProximityProfile").append(".").append("server").append('=')
                .append("'" + serverType.toString() + "'");
        return sb.toString();
    }

}
