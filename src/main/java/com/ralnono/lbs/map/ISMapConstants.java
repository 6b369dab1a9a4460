package com.ralnono.lbs.map;

import android.graphics.Color;

/**
 * Constants for map usage
 */
public class ISMapConstants {

    /**
     * The ${...} placeholders must be substituted before this path is requested.
     */
    public static final String INIT_MAPS_SERVICE = "/rest/api/${siteId}/${appVers}/mapsinfos/${lang}?IdsM=${mapId}";
    public static final String IMMERSION_FIELD = "immersion";

    // Camera's constant
    public static final float DEFAULT_MIN_CAMERA_DISTANCE = 1.5f;
    public static final float DEFAULT_MIN_CAMERA_ALTITUDE = 3.f;
    public static final float CAMERA_Z_OFFSET = 2.f;
    public static final float CAMERA_DEFAULT_ANGLE = 45.f;
    public static final float CAMERA_DEFAULT_START_FOV = 90.f;
    public static final float CAMERA_DEFAULT_END_FOV = 90.f;
    public static final float CAMERA_MIN_DISTANCE = 2;

    // Path
    public static final String ZONES_FILE_NAME = "zones.bin";
    // TILE PATH field and constant
    public static final int TILE_WIDTH = 256;

    /** The virtual zoom offset for 2D map. Default is 2 (4x bigger than original size).*/
    public static int MAP_2D_VIRTUAL_ZOOM = 2;
    /** The virtual zoom offset for 3D map. Default is 0.*/
    public static int MAP_3D_VIRTUAL_ZOOM = 0;
    /** The zone height, default value is 3. Changing this value, you must force map to init again.*/
    public static final float DEFAULT_ZONE_HEIGHT = 3f;
    /** show progress dialog until the current map is loaded. Default is false.*/
    public static boolean SHOW_PROGRESS_ON_MAP_LOAD = false;
    /** If true then the map/look&feel configuration rotation is use. Default is true.*/
    public static boolean ENABLE_ROTATION = true;
    /** If true then the pinch feature is enable. Default is true.*/
    public static boolean ENABLE_SCALE = true;
    /** Default map background color. (default is white)*/
    public static int DEFAULT_MAP_BACKGROUND_COLOR = Color.WHITE;
    /** Default zone color. (default is red)*/
    public static int DEFAULT_MAP_ZONE_COLOR = Color.RED;
    /**
     * This boolean will force zones to be created in 3D.
     */
    public static boolean USE_ZONE_3D_OPTIMIZATION = false;

    /** Width/Height of background planes and ceiling for depth perception.*/
    public static int JPCT_BOX_SIZE = 512;
    /** JPCT far plane, default is 1024. */
    public static int JPCT_FAR_PLANE = 1024;
    /**
     * The JPCT values are copied into jPCT's Config in ISMap3DView.init, so they must be set
     * before a 3D view is created.
     */
    public static int JPCT_MAX_PARENT = 4;
    /** Unload texture from memory immediate or not. Default is true (unload immediate). */
    public static boolean JPCT_UNLOAD_IMMEDIATELY = true;
    public static float JPCT_TRANSPARENCY_OFFSET = 0.f;
    public static float JPCT_TRANSPARENCY_MULTIPLY = 1.f;
    /**
     * How many tiles can be stored in the tile cache. (Default is 160)
     */
    public static int TILE_CACHE_SIZE = 160;

    /**
     * Offset to compute if user can move the map or not. Default is 6.
     */
    public static int MAP_MIN_MOVE_OFFSET = 6;
    public static float MAP_MIN_MOVE_OFFSET_3D = 0.1f;

    /**
     * Get the directory path of the tiles of a map.
     *
     * @param aMapID  the map id
     * @return the tiles directory path
     */
    public static String getTilesDirPath(int aMapID) {
        // E.g. map 7 gives "low/7/".
        return "low/${map}/".replace("${map}", Integer.toString(aMapID));
    }

    /**
     * Get the file name of a tile.
     *
     * @param aX the column (x coordinate)
     * @param aY the row (y coordinate)
     * @param aZoomLevel the given zoom level
     * @param aMapID the map identifier
     * @return the image name
     */
    public static String getImageTileName(int aX, int aY, int aZoomLevel, int aMapID) {
        // Map ids and coordinates are formatted with Integer.toString, so negative values keep
        // their minus sign, e.g. x = -1 gives "map7_2_-1_5.3cm".
        return "map${map}_${zoom}_${x}_${y}.3cm".replace("${x}", Integer.toString(aX)).replace("${y}", Integer.toString(aY)).replace("${zoom}", Integer.toString(aZoomLevel)).replace("${map}", Integer.toString(aMapID));
    }

    /**
     * Get the full path of a tile.
     *
     * @param aX the column (x coordinate)
     * @param aY the row (y coordinate)
     * @param aZoomLevel the given zoom level
     * @param aMapID the map identifier
     * @return the image path
     */
    public static String getImageTilePath(int aX, int aY, int aZoomLevel, int aMapID) {
        // Equals getTilesDirPath followed by getImageTileName, written inline, so all three
        // patterns must change together. E.g. (3, 5, 2, 7) gives "low/7/map7_2_3_5.3cm".
        return "low/${map}/map${map}_${zoom}_${x}_${y}.3cm".replace("${x}", Integer.toString(aX)).replace("${y}", Integer.toString(aY)).replace("${zoom}", Integer.toString(aZoomLevel)).replace("${map}", Integer.toString(aMapID));
    }

    /**
     * Get the resource name of a tile.
     *
     * @param aX the column (x coordinate)
     * @param aY the row (y coordinate)
     * @param aZoomLevel the given zoom level
     * @param aMapID     the map identifier
     * @return the image resource
     */
    public static String getImageTileResource(int aX, int aY, int aZoomLevel, int aMapID) {
        // Yields the same name as getImageTileName for the same arguments.
        return "map${map}_${zoom}_${x}_${y}.3cm".replace("${x}", Integer.toString(aX)).replace("${y}", Integer.toString(aY)).replace("${zoom}", Integer.toString(aZoomLevel)).replace("${map}", Integer.toString(aMapID));
    }
}
