/*
 * Holds the shared constants of the location module: REST path templates whose ${...} placeholders
 * are filled in per call, the placeholder keys that match them, thread names, data file names and
 * timings. Fields without final, such as the init and itinerary paths, the timings, the log folder
 * and the debug flag, can be reassigned at runtime. Readers such as the provider's unique-location
 * timer get whatever value is current when they read it.
 */
package com.ralnono.lbs.location;

/**
 * LBS service paths ISLocationConstants class <br>
 * <br>
 * <strong>IS_LBS_OPEN</strong> <br>
 * 
 */

public class ISLocationConstants {

	/**
	 * Service model extern
	 */
	public static String INIT_LBS_SERVICE = "/rest/api/${siteId}/${appVers}/init/model/${lang}";
	public static final String PUSH_LOC_SERVICE = "/rest/api/${siteId}/${appVers}/loc/push/${lang}";

	/**
	 * Unlike most templates here, neither measures path carries a ${lang} placeholder; the full
	 * variant only adds a trailing "/mac" segment.
	 */
	public static final String REQUEST_LOC_SERVICE_FULL = "/rest/api/${siteId}/${appVers}/loc/measures/mac"; 
	public static final String REQUEST_LOC_SERVICE_FILTER = "/rest/api/${siteId}/${appVers}/loc/measures";

	/**
	 * Path url builder for itinerary
	 */
	public static String REQUEST_ITI_SERVICE = "/rest/api/${siteId}/${appVers}/iti/road/${lang}";

	/**
	 * Meetme's paths for External Applications
	 */
	public static final String MM_EXT_JOINGROUP_SERVICE = "/rest/api/${siteId}/${appVers}/meetme/external/joingroup/${lang}?GUID=${GUID}&EId=${eventExtID}&EName=${eventName}&Begin=${dateBegin}&End=${dateEnd}&Exclu=${isExclu}";
	/**
	 * GroupIds reuses the ${grId} placeholder, so URLKEY_GROUP_ID fills this template as well as
	 * the ralnono join and leave paths.
	 */
	public static final String MM_EXT_CHANGESTATUS_SERVICE = "/rest/api/${siteId}/${appVers}/meetme/external/changestatus/${lang}?GUID=${GUID}&GroupIds=${grId}&Status=${status}";

	/**
	 * Meetme paths for Ralnono Applications
	 */
	public static final String MM_INS_CONNECTUSER_SERVICE = "/rest/api/${siteId}/${appVers}/meetme/ralnono/connectuser/${lang}?Log=${login}&Pass=${pass}";
	/**
	 * Shares ${login} and ${pass} with the connect path and adds ${name} for the nickname, which
	 * is also the only placeholder of the temporary-user path.
	 */
	public static final String MM_INS_CREATEUSER_SERVICE = "/rest/api/${siteId}/${appVers}/meetme/ralnono/createuser/${lang}?Log=${login}&Pass=${pass}&Nick=${name}";
	public static final String MM_INS_CREATETMPUSER_SERVICE = "/rest/api/${siteId}/${appVers}/meetme/ralnono/createtempuser/${lang}?Nick=${name}";
	public static final String MM_INS_JOINGROUP_SERVICE = "/rest/api/${siteId}/${appVers}/meetme/ralnono/joingroup/${lang}?GUID=${GUID}&GId=${grId}&Pass=${pass}&Exclu=${isExclu}";
	/**
	 * Needs six placeholders in all: ${siteId}, ${appVers}, ${lang}, ${GUID}, ${grName}, ${pass},
	 * ${dateEnd}, ${dateClose} and ${isExclu} must all be matched for a complete URL.
	 */
	public static final String MM_INS_CREATEGROUP_SERVICE = "/rest/api/${siteId}/${appVers}/meetme/ralnono/creategroup/${lang}?GUID=${GUID}&GName=${grName}&Pass=${pass}&End=${dateEnd}&Close=${dateClose}&Exclu=${isExclu}";
	public static final String MM_INS_REFRESHGROUPS_SERVICE = "/rest/api/${siteId}/${appVers}/meetme/ralnono/getactivegroups/${lang}?GUID=${GUID}";
	public static final String MM_INS_CHANGESTATUS_SERVICE = "/rest/api/${siteId}/${appVers}/meetme/ralnono/changestatus/${lang}?GUID=${GUID}&GroupIds=${grId}&Status=${status}";
	public static final String MM_INS_LEAVEGROUPS_SERVICE = "/rest/api/${siteId}/${appVers}/meetme/ralnono/leavegroup/${lang}?GUID=${GUID}&GroupIds=${grId}";

	/**
	 * Urls keywords
	 */
	public static final String URLKEY_STATUS = "${status}";
	/**
	 * Each key repeats a template placeholder character for character, braces and case included
	 * (${GUID} is upper case, ${grId} is not), so a renamed placeholder must be renamed here too.
	 */
	public static final String URLKEY_NAME = "${name}";
	public static final String URLKEY_PASS = "${pass}";
	public static final String URLKEY_LOGIN = "${login}";
	public static final String URLKEY_GUID = "${GUID}";
	public static final String URLKEY_EXCLUSIVE = "${isExclu}";
	public static final String URLKEY_GROUP_NAME = "${grName}";
	public static final String URLKEY_GROUP_ID = "${grId}";
	public static final String URLKEY_DATE_CLOSE = "${dateClose}";
	public static final String URLKEY_DATE_END = "${dateEnd}";
	public static final String URLKEY_DATE_BEGIN = "${dateBegin}";
	public static final String URLKEY_EVENT_EXT_ID = "${eventExtID}";
	public static final String URLKEY_EVENT_NAME = "${eventName}";

	/**
	 * Default phone model
	 */

	public static final int DEFAULT_PHONE_MODEL_ID = 0;

	/**
	 * Threads names
	 */

	public static final String LOCATION_THREAD_NAME = "ISLocationThread";
	public static final String BLE_SCANNING_THREAD_NAME = "ISBleScanningThread";
	public static final String WIFI_SCANNING_THREAD_NAME = "ISWifiScanningThread";

	/**
	 * Default directory for logs <br>
	 * Default compass refresh interval 300ms <br>
	 * Default Waiting time for itineraries starting point localization before computing route is 10000 millis <br>
	 * Timeout for a unique location request is 20000 millis <br>
	 * Period for motion detection delay <br>
	 */

	public static String LOCATION_LOGS_DIR = "logs";

	public static long COMPASS_REFRESH_INTERVAL = 300;
	public static long ITINERARY_WAITFORLOC_TIMEOUT = 10000;
	/**
	 * Passed as the delay in milliseconds when requestUniqueLocation schedules each request's
	 * timeout, so a new value only applies to requests made after the change.
	 */
	public static long UNIQUE_LOCATION_REQUEST_TIMEOUT = 20000;

	/**
	 * Public and not final, like the other timings, so it can be tuned at runtime.
	 */
	public static int MOTION_DETECTION_MAX_AGE = 1000;

	/**
	 * Files names and paths
	 */
	public static final String TERMINALS_FILE_NAME = "terminals.csv";
	public static final String WIFI_APS_FILE_NAME = "wap.txt";
	public static final String BLE_APS_FILE_NAME = "Bap.txt";
	public static final String ITI_FILE_NAME = "graph.bin";
	/**
	 * Equals the name of the platform's GPS location provider, not a file, although it sits among
	 * the file names.
	 */
	public static final String GPS_PROVIDER_NAME = "gps";
	public static final String GEOFENCE_FILE_NAME = "geofence.bin";
	public static final String GEOFENCE_CONFIG_FILE_NAME = "geoConf.csv";
	public static final String GEOFENCE_MAPS_FILE_NAME = "mapsSettings.csv";
	public static final String GEOFENCE_GEOPUSH_FILE_NAME = "geoPush.csv";

	/**
	 * Debug Mode
	 */
	public static boolean DEBUG_MODE = false;
}
