package com.ralnono.lbs.common.init;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;

import java.io.File;

/*** Enum for Package Types (Bundles) */
public enum ISEPackageType {
    /**
     * FULL and UNKNOWN share the same dir name, so getDirName and getVersion give the same result
     * for both.
     */
    FULL(""), // All data
    LOCATION("location"), // Location package
    ITINERARY("itinerary"), // Itinerary package
    GEOFENCING("geofencing"), // Geofencing package
    MAPDATA("mapdata"), // Map data package
    TILES("tiles"), // Tiles package
    CONTENTLRR("contentLRR"), // Low resolution content package
    CONTENTHRR("contentHRR"), // High resolution content package
    FINGERPRINT("fingerprint"), // Fingerprint package
    ANALYTICS("analytics"), // Analytics package
    EXTRA("extras"), // Extra data
    MAP3DPACKAGE("3D"), //3D map package
    UNKNOWN(""); // Unknown type


    /**
     * These are the short names that getFromValue accepts. They differ from the folder names given
     * to the constants above, for example "Loc" maps to LOCATION whose folder is "location".
     */
    public static final String FULL_STR = "Full";
    public static final String LOCATION_STR = "Loc";
    public static final String ITINERARY_STR = "Iti";
    public static final String GEOFENCING_STR = "Geofence";
    public static final String MAPDATA_STR = "MapData";
    public static final String TILES_STR = "Tiles";
    public static final String CONTENTHRR_STR = "HRRContent";
    public static final String CONTENTLRR_STR = "LRRContent";
    public static final String FINGERPRINT_STR = "Fingerprint";
    public static final String ANALYTICS_STR = "Datamining";
    public static final String EXTRAS_STR = "Extras";
    public static final String P3D_STR = "3d";

    /**
     * Constructor
     *
     * @param aDirName Name of the package folder
     */
    ISEPackageType(String aDirName) {
        mDirName = aDirName;
    }


    /**
     * Utility function to convert a string into one of this enum objects
     *
     * @param v String to be converted
     * @return the ISEPackageType for the given string value
     */
    public static ISEPackageType getFromValue(String v) {
        // Matching ignores case. A null or unmatched string falls through to UNKNOWN rather than
        // throwing, because equalsIgnoreCase(null) returns false.
        ISEPackageType newType = UNKNOWN;
        if (FULL_STR.equalsIgnoreCase(v)) {
            newType = FULL;
        } else if (LOCATION_STR.equalsIgnoreCase(v)) {
            newType = LOCATION;
        } else if (ITINERARY_STR.equalsIgnoreCase(v)) {
            newType = ITINERARY;
        } else if (GEOFENCING_STR.equalsIgnoreCase(v)) {
            newType = GEOFENCING;
        } else if (MAPDATA_STR.equalsIgnoreCase(v)) {
            newType = MAPDATA;
        } else if (TILES_STR.equalsIgnoreCase(v)) {
            newType = TILES;
        } else if (CONTENTLRR_STR.equalsIgnoreCase(v)) {
            newType = CONTENTLRR;
        } else if (CONTENTHRR_STR.equalsIgnoreCase(v)) {
            newType = CONTENTHRR;
        } else if (FINGERPRINT_STR.equalsIgnoreCase(v)) {
            newType = FINGERPRINT;
        } else if (ANALYTICS_STR.equalsIgnoreCase(v)) {
            newType = ANALYTICS;
        } else if (EXTRAS_STR.equalsIgnoreCase(v)) {
            newType = EXTRA;
        } else if (P3D_STR.equalsIgnoreCase(v)) {
            newType = MAP3DPACKAGE;
        }

        return newType;
    }

    /**
     * To get a field dir name
     *
     * @return mDirName The field dir name
     */
    public String getDirName() {
        return mDirName;
    }

    /**
     * Return the current version of the package, or -1
     *
     * @return int, version of the package or -1 if was not found
     * @brief Get the version of this package from the file system
     */
    public int getVersion() {
        int ret = -1;
        // The version file sits at "<RO data path>/<dir name>/version" of the current site.
        String verStr = ISUtils.readTextFile(new File(Ralnono.getCurrentSite().getRODataPath() + "/" + this.getDirName() + "/version"));
        try {
            // A null or non-numeric file content makes parseInt throw NumberFormatException, so
            // the method returns -1 instead of failing.
            ret = Integer.parseInt(verStr);
        } catch (NumberFormatException ex) {
            ISLog.d(this.getDirName(), "Version file for package could not be parsed properly");
        }
        return ret;
    }

    //
    // Properties
    //

    /**
     * The dir name of the package
     */
    private String mDirName;
}
