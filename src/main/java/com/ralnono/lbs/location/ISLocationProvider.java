package com.ralnono.lbs.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.IBinder;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.analytics.ISAnalyticsManager;
import com.ralnono.lbs.analytics.entities.ISAnalyticsGenericEvent;
import com.ralnono.lbs.analytics.entities.ISAnalyticsLocationEvent;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.auth.entities.ISSite;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.geofence.ISGeofenceProvider;
import com.ralnono.lbs.itinerary.ISItineraryProvider;
import com.ralnono.lbs.location.pushloc.GetLocResponse;
import com.ralnono.lbs.location.scheduler.LocationTask;
import com.ralnono.lbs.location.scheduler.LocationTaskListener;
import com.ralnono.lbs.location.embedded.EmbeddedLocJNI;
import com.ralnono.lbs.map.render.ISIRenderer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main class for LBS computing ISLocationProvider class <br>
 * This class is a singleton callable from anywhere. This is the main interface to access to Indoor Location when created at least one call of start method must be done. <br>
 * <br>
 * <strong>IS_LBS_OPEN</strong> <br>
 * 
 */
public final class ISLocationProvider implements ServiceConnection {

	/* BACKGROUND FLAGS */
	/**
	 * Flag for a background location with WiFi
	 */
	public static final int BACKGROUND_FLAG_WIFI = 1 << 1 | 1 << 3;

	/** 
	 * Flag for a background location with Bluetooth Low Energy
	 */
	public static final int BACKGROUND_FLAG_BLE = 1 << 3 | 1 << 5;

	/* NAVIGATION FLAGS */
	/**
	 * Flag for a navigation optimized for WiFi
	 */
	public static final int NAVIGATION_FLAG_WIFI = 1 << 0 | 1 << 1 | 1 << 2 | 1 << 4;

	/** 
	 * Flag for a navigation optimized for Bluetooth Low Energy
	 */
	public static final int NAVIGATION_FLAG_BLE = 1 << 0 | 1 << 2 | 1 << 4 | 1 << 5;

	/* FUNCTIONAL FLAGS */
	/** 
	 * Flag for GPS use.
	 */
	public static final int GPS = 1 << 0;
	/**
	 * Flag for using WiFi
	 */
	public static final int WIFI = 1 << 1;
	/**
	 * Flag for using the compass
	 */
	public static final int COMPASS = 1 << 2;
	/**
	 * Flag for using motion filtering
	 */
	public static final int MOTION_FILTERING = 1 << 3;
	/**
	 * Flag for using MEMS
	 */
	public static final int MEMS = 1 << 4;

	/** 
	 * Flag for using Bluetooth Low Energy
	 */
	public static final int BLE = 1 << 5;

	/**
	 * Metadata tag for location flags
	 */
	public static final String LOCATION_FLAG_METADATA_TAG = "com.ralnono.lbs.location.flags";

	/**
	 * Log tag for Location Provider
	 */
	private static final String LOG_TAG = ISLocationProvider.class.getSimpleName();

	/**
	 * Time between two BLE scanning
	 */
	public static long BLE_SCANNING_DELTA = 2000;

	/**
	 * Unique instance of ISLocationProvider
	 */
	private static ISLocationProvider instance = null;


	/**
	 * location Service instance
	 */
	private ISLocationService locationService;

	/**
	 * Listener instance, used later for sending response
	 */
	private WeakReference<ISILocationListener> listenerRef;

	/**
	 * Location provider check boolean
	 */
	private volatile boolean bound = false;

	/**
	 * Renderer instance for the location provider
	 */
	private ISLocationRenderer renderer;

	/**
	 * Geo-Object for displaying location in the engine
	 */
	private ISGfxLocation gfxLocation;

	/* Buffer for extended data */
	private float azimuth;
	private ISLocation lastLocation;

	/* timestamp */
	private long siteTimestamp = 0;

	/* lbs module */
	private Map<ISELocationModule, ISILbsModule> modules;

	/**
	 * True only for a start requested by the caller. requestUniqueLocation clears it after its own
	 * start, so the first delivered location or the last timeout stops location again.
	 */
	private boolean started = false;

	/**
	 * One-shot requests waiting for a location. The list is emptied after each delivered location,
	 * and a request leaves it on its own timeout.
	 */
	private List<LocationTask> uniqueRequests = new ArrayList<LocationTask>();

	private boolean locationEnabled = true;

	/**
	 * Private constructor
	 */
	private ISLocationProvider() {
		// An empty reference rather than null lets callbacks call get() before any start.
		listenerRef = new WeakReference<ISILocationListener>(null);

		modules = new HashMap<>();

		// This snapshot is compared in getModule to detect later site updates.
		siteTimestamp = Ralnono.getCurrentSite().getLastUpdateTime();
	}

	/**
	 * Retrieves the unique instance of ISLocationProvider
	 * @return a unique instance of ISLocationProvider
	 */
	public static ISLocationProvider getInstance() {
		// Created only once authenticated with a current site, because the constructor reads that
		// site. Until then this returns null.
		if (instance == null) {
			if (Ralnono.getInstance().isAuthenticated() && Ralnono.getInstance().hasCurrentSite()) {
				instance = new ISLocationProvider();
			}
		}
		return instance;		
	}

	/**
	 * Starts indoor location with behavior defined via the manifest.<br>
	 * The flags are read from the meta-data tag below, put inside the application node :
	 * 
	 * <meta-data android:name="com.ralnono.lbs.location.flags" android:value="YOUR FLAGS"/>
	 *   
	 * Flags are separated by '|', for example < android:value="WIFI|MEMS" />.
	 * @param aLocationListener listener to retrieve responses
	 * @return true if location has been started, false otherwise
	 * @see #start(int, ISILocationListener, int, boolean)
	 */
	public boolean start(final ISILocationListener aLocationListener) {

		boolean ret = false;

		Context ctx = Ralnono.getApplicationContext();
		if (ctx != null) {
			try {
				ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				// metaData is null when the application declares no meta-data; the
				// NullPointerException catch below turns that into a false return.
				String flags = ai.metaData.getString(ISLocationProvider.LOCATION_FLAG_METADATA_TAG);

				if (flags != null) {
					int result = 0;
					// split takes a regular expression, so the pipe is escaped. A token must equal
					// a flag name exactly: "WIFI | MEMS" yields "WIFI " and " MEMS", which are
					// ignored like unknown names. Example: "WIFI|MEMS" gives 2 | 16 = 18, and
					// NAVIGATION_FLAG_WIFI expands to GPS|WIFI|COMPASS|MEMS = 23.
					String[] tmpTokens = flags.split("\\|");

					for (int i = 0; i < tmpTokens.length; ++i) {

						if (tmpTokens[i].equals("NAVIGATION_FLAG_BLE")) {
							result |= NAVIGATION_FLAG_BLE;
						} else if (tmpTokens[i].equals("NAVIGATION_FLAG_WIFI")) {
							result |= NAVIGATION_FLAG_WIFI;
						} else if (tmpTokens[i].equals("BACKGROUND_FLAG_BLE")) {
							result |= BACKGROUND_FLAG_BLE;
						} else if (tmpTokens[i].equals("BACKGROUND_FLAG_WIFI")) {
							result |= BACKGROUND_FLAG_WIFI;
						} else if (tmpTokens[i].equals("BACKGROUND_FLAG_BLE")) {
							result |= BACKGROUND_FLAG_BLE;
						} else if (tmpTokens[i].equals("GPS")) {
							result |= GPS;
						} else if (tmpTokens[i].equals("COMPASS")) {
							result |= COMPASS;
						} else if (tmpTokens[i].equals("MOTION_FILTERING")) {
							result |= MOTION_FILTERING;
						} else if (tmpTokens[i].equals("MEMS")) {
							result |= MEMS;
						} else if (tmpTokens[i].equals("WIFI")) {
							result |= WIFI;
						} else if (tmpTokens[i].equals("BLE")) {
							result |= BLE;
						}

					}
					// Without the tag nothing is started and false is returned. An empty value
					// splits into one empty token and starts with flags 0.
					ret = start(result, aLocationListener);
				} 
			} catch (PackageManager.NameNotFoundException nnfe) {
				ISLog.e("ISError", "Failed to retrieve value from manifest");
			}catch (NullPointerException nnfe) {
				ISLog.e("ISError", "Failed to retrieve value from manifest");
			}
		}

		return ret;
	}

	/**
	 * Starts indoor location with specific behavior.<br>
	 * You need to call stop to stop the indoor positioning.<br>
	 * @param aLocationFlags flags used to define location behavior
	 * @param aLocationListener listener to retrieve responses
	 * @return true if it successfully start location, false otherwise
	 * @see #start(int, ISILocationListener, int, boolean)
	 */
	public boolean start(final int aLocationFlags, final ISILocationListener aLocationListener) {
		// Delegates with map id -1, aRespectMapNetwork false and no generated-locations folder.
		return start(aLocationFlags, aLocationListener, -1, false);
	}


	/**
	 * Starts indoor location with a default map.<br> 
	 * @param aLocationFlags flags used to define location behavior
	 * @param aLocationListener listener to retrieve responses
	 * @param aMapID the id of the defaut map
	 * @param aRespectMapNetwork boolean that indicates if the default map is forced
	 * @return true if it successfully start location, false otherwise
	 * @see #start(int, ISILocationListener)
	 */
	public boolean start(final int aLocationFlags, final ISILocationListener aLocationListener, final int aMapID, final boolean aRespectMapNetwork) {
		return start(aLocationFlags, aLocationListener, aMapID, aRespectMapNetwork, null);
	}

	/**
	 * Starts indoor location with a default map and a folder of generated locations.<br> 
	 * @param aLocationFlags flags used to define location behavior
	 * @param aLocationListener listener to retrieve responses
	 * @param aMapID the id of the defaut map
	 * @param aRespectMapNetwork boolean that indicates if the default map is forced
	 * @param aGeneratedFolderName the path of the folder with generated locations
	 * @return true if the location service has been bound, false otherwise
	 * @see #start(int, ISILocationListener)
	 * @see #start(int, ISILocationListener, int, boolean)
	 */
	public synchronized boolean start(final int aLocationFlags, final ISILocationListener aLocationListener, final int aMapID, final boolean aRespectMapNetwork, final String aGeneratedFolderName) {
		// start engine
		listenerRef = new WeakReference<ISILocationListener>(aLocationListener);

		// Without a context or authentication nothing is bound and the previous bound value is
		// returned, so a repeat call while bound still returns true. The listener above is
		// replaced either way.
		if ((Ralnono.getInstance().getApplicationContext() != null) && (Ralnono.getInstance().isAuthenticated())) {
			Context ctx = Ralnono.getInstance().getApplicationContext();

			Intent intent = new Intent(ctx, ISLocationService.class);

			// This error reaches the listener directly on the calling thread, not through
			// Ralnono.post, and no service is bound.
			if (!Ralnono.getCurrentSite().hasPackage(ISEPackageType.LOCATION)) {
				// send error
				final ISError err = new ISError(ISError.CodeLocation, ISError.ReasonMissingPackage);
				if (listenerRef.get() != null) {
					listenerRef.get().onLocationInitDone(err);
				}
				return false;
			}

			// The extras carry the start parameters to ISLocationService, so their keys must stay
			// in step with the names it reads.
			intent.putExtra("LOCATION_BEHAVIOR", aLocationFlags);
			intent.putExtra("DEFAULT_MAP", aMapID);
			intent.putExtra("FORCE_DEFAULT_MAP", aRespectMapNetwork);
			intent.putExtra("GENERATED_LOC", aGeneratedFolderName);

			started = true;
			// bindService only requests the connection. locationService stays null until
			// onServiceConnected, so changeLocation, activateBle, activateWifi and the flag
			// getters do nothing before then. A true result does not mean the service is ready.
			bound = Ralnono.getInstance().getApplicationContext().bindService(intent, this, Context.BIND_AUTO_CREATE);

			// analytics
			ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();
			builder.setType("IS_LOC_START");
			ISAnalyticsManager.getInstance().addGenericEvent(builder.build());
		}

		return bound;
	}

	/**
	 * Stops the indoor positioning and unbinds the location service.<br>
	 * <br><strong>IS_LBS_OPEN</strong> <br>
	 */
	public void stop() {

		// Unbinding runs only when bound, but the buffered azimuth and last location are reset on
		// every call.
		if (bound) {
			bound = false;
			started = false;
			Context ctx = Ralnono.getInstance().getApplicationContext();
			ctx.unbindService(this);

			if (locationService != null) {
				locationService = null;
			}

			// renderer and gfxLocation are created together in getRenderer, so checking renderer
			// is enough.
			if (renderer != null) {
				gfxLocation.setLocation(null);
			}

			// Later callbacks find no listener until the next start sets one.
			listenerRef.clear();

			// analytics
			ExecutorService executor = Executors.newCachedThreadPool();
			executor.execute(new Runnable() {				    
				@Override
				public void run() {
					ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();
					builder.setType("IS_LOC_STOP")
					.setPosition1(lastLocation != null ? lastLocation.getPosition() : null);
					ISAnalyticsManager.getInstance().addGenericEvent(builder.build());
				}
			});

		}

		azimuth = 0;
		lastLocation = null;
	}

	/**
	 * Stops the location service<br>
	 * <br><strong>IS_LBS_OPEN</strong> <br>
	 */
	public void destroy() {
		if (locationService != null) {
			locationService.stopSelf();
		}
	}

	/**
	 * Get the native engine version<br>
	 * <br><strong>IS_LBS_OPEN</strong> <br>
	 * @return a String representing version
	 */
	public static String getVersion() {
		return EmbeddedLocJNI.getVersion();
	}

	/**
	 * Return the <code>ISLocationProvider</code>'s current state<br>
	 * <br><strong>IS_LBS_OPEN</strong> <br>
	 * @return true if location is stated, false otherwise
	 */
	public boolean isStarted() {
		return started;
	}

	/**
	 * Gets last location computed<br>
	 * If location is stopped, you will get a null location back<br>
	 * <br><strong>IS_LBS_OPEN</strong> <br>
	 * @return an instance of ISLocation
	 */
	public ISLocation getLastLocation() {
		return lastLocation;
	}

	/**
	 * Retrieves a LBS module according to a module type ID<br>
	 * Check for a module GEOFENCING or ITINERARY<br>
	 * <br><strong>IS_LBS_OPEN</strong> <br>
	 * @param aModuleType type of the LBS module
	 * @return an instance of ISILbsModule object
	 */
	public ISILbsModule getModule(ISELocationModule aModuleType) {
		ISILbsModule element = null;
		ISSite site = Ralnono.getCurrentSite();

		// Modules are cached per site update time. Once the site is newer, every cached module is
		// cleared and dropped, so instances returned earlier no longer receive locations or
		// responses.
		if(siteTimestamp < site.getLastUpdateTime()){
			// current site has been updated -> delete ever created modules
			ISLog.d("ISDebug", "Clearing previous LBS modules");

			if(modules.isEmpty()==false){
				for (Entry<ISELocationModule, ISILbsModule> elem : modules.entrySet()) {
					elem.getValue().clear();
				}
				modules.clear();
			}

			siteTimestamp = site.getLastUpdateTime();
		}

		// A null aModuleType throws NullPointerException here, and any value without a case
		// returns null.
		switch (aModuleType) {
		case GEOFENCING:
			if (site.hasPackage(ISEPackageType.GEOFENCING)) {
				if (modules.containsKey(aModuleType)) {
					element = modules.get(aModuleType);
				} else {
					// Created lazily, with at most one per module type until the next site update.
					modules.put(aModuleType, new ISGeofenceProvider());
					element = modules.get(aModuleType);
				}
			} else {
				ISLog.w("ISError", "No GEOFENCING package");
			}
			break;
		case ITINERARY:
			if (site.hasPackage(ISEPackageType.ITINERARY)) {
				if (modules.containsKey(aModuleType)) {
					element = modules.get(aModuleType);
				} else {
					modules.put(aModuleType, new ISItineraryProvider());
					element = modules.get(aModuleType);
				}
			} else {
				ISLog.w("ISError", "No ITINERARY package");
			}
			break;
		}

		return element;
	}

	/**
	 * Retrieves all LBS modules<br>
	 * <br><strong>IS_LBS_OPEN</strong> <br>
	 * @return a map with LBS modules
	 */
	public Map<ISELocationModule, ISILbsModule> getAllModules(){
		// Returns the live internal map, so changes made through it alter which modules receive
		// locations and responses.
		return modules;
	}

	/**
	 * Returns the renderer responsible of displaying location on MapView<br>
	 * <br><strong>IS_LBS_OPEN</strong> <br>
	 * @param aResources Android resources used by App
	 * @return the generated renderer associated to Android resources
	 */
	public ISIRenderer getRenderer(Resources aResources) {
		// Built once, so later calls ignore aResources. Location drawing happens only after this
		// has been called, and gfxLocation is non-null whenever renderer is.
		if (renderer == null) {
			gfxLocation = new ISGfxLocation(1);
			renderer = new ISLocationRenderer(aResources);
			renderer.addRTO(gfxLocation);
		}
		return renderer;
	}

	/**
	 * Delete all previously recorded log files<br>
	 * <br><strong>IS_LBS_OPEN</strong> <br>
	 * @return true if logs have been deleted, false otherwise
	 */
	public boolean deleteLogs() {

		boolean ret = false;

		if (!bound) {
			// delete directory is location not in use
			File file = new File(Ralnono.getCurrentSite().getRODataPath() + "/" + ISLocationConstants.LOCATION_LOGS_DIR);
			if (file.exists()) {
				// Deletes through an "rm -r" process. Success is judged only by the directory
				// being gone afterwards, and an IOException leaves the result false.
				String deleteCmd = "rm -r " + file.getAbsolutePath();
				Runtime runtime = Runtime.getRuntime();
				try {
					runtime.exec(deleteCmd).waitFor();
					if (!file.exists()) {
						ret = true;
					}
				} catch (IOException e) {
				} catch (InterruptedException e) {
					// Restores the interrupt flag cleared by waitFor; the result stays false.
					Thread.currentThread().interrupt();
				}
			}
		}

		return ret;
	}

	/**
	 * Activate bluetooth antenna. Should be called when onBleActivationRequired() callback is call<br>
	 * @see ISILocationListener#onBleActivationRequired()
	 */
	public void activateBle() {
		if (locationService != null) {
			locationService.activateBle();
		}
	}

	/**
	 * Activate wifi antenna. Should be called when onWifiActivationRequired() callback is call<br>
	 * @see ISILocationListener#onWifiActivationRequired()
	 */
	public void activateWifi() {
		if (locationService != null) {
			locationService.activateWifi();
		}
	}

	/**
	 * Allows changing location behaviour.<br>
	 * The same flags explained before can be passed to the start method.
	 * @param aLocationFlags location flags
	 * @see #start(int, ISILocationListener, int, boolean)
	 */
	public void changeLocation(final int aLocationFlags) {
		// Upgrade location behaviour
		ISLog.d(LOG_TAG, "Change location flags with value: " + aLocationFlags);
		if(locationService != null){
			locationService.updateFlags(aLocationFlags);
		}

	}

	/**
	 * Allows getting current location behaviour.<br>
	 * @return the current location flags, -1 if location is not started
	 */
	public int getLocationFlags(){
		int term = -1;

		// Also -1 after start while the service is not yet connected.
		if(locationService != null && started){
			term = locationService.getLocationFlags(); 
		}

		return term;
	}

	/**
	 * Allows checking current location behaviour.<br>
	 * @return true if the current location flags contain the given flag
	 */
	public boolean hasLocationFlag(final int aFlag){
		boolean check = false;

		if(locationService != null && started){
			int term = locationService.getLocationFlags(); 

			check = ISLocationService.hasFlag(term, aFlag);
		}

		return check;
	}

	// Setter/getter for the BLE scan time

	/**
	 * Allows to get time between two consecutive scan of BLE beacons in milliseconds<br>
	 * <br><strong>IS_LBS_OPEN</strong> <br>
	 * @return the time in milliseconds
	 * @see #setBleScanTime(long)
	 */
	public long getBleScanTime() {
		return BLE_SCANNING_DELTA;
	}

	/**
	 * Allows to set time between two consecutive scan of BLE beacons in milliseconds<br>
	 * <br><strong>IS_LBS_OPEN</strong> <br>
	 * @param aMillis time in milliseconds
	 * @see #getBleScanTime()
	 */
	public void setBleScanTime(final long aMillis) {
		// Zero and negative values are ignored. The field is static, so the value is shared across
		// the process.
		if (aMillis > 0) {
			ISLocationProvider.BLE_SCANNING_DELTA = aMillis;
		}
	}

	/**
	 * Dispatches response to modules's instances<br>
	 * @param aResponse
	 */
	void dispatchLbsResponse(GetLocResponse aResponse) {
		if (bound && aResponse != null) {
			for (Entry<ISELocationModule, ISILbsModule> element : modules.entrySet()) {
				element.getValue().setLbsResponse(aResponse);
			}
		}
	}

	/**
	 * Handles a location from the location service<br>
	 * @param aLocation the location to process
	 */
	synchronized void handleLocation(ISLocation aLocation) {
		if (bound) {
			// analytics
			if (lastLocation == null) {
				// first location
				ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();
				// Sent only for the first location since construction or since the last stop,
				// because stop resets lastLocation to null.
				builder.setType("IS_FIRST_LOC")
				.setPosition1(aLocation.getPosition())
				.setDouble1(aLocation.getAccuracy())
				.setDouble2(azimuth)
				.setInt1(getLocationFlags());

				ISAnalyticsManager.getInstance().addGenericEvent(builder.build());
			}

			// deliver this location
			lastLocation = aLocation;

			ISAnalyticsLocationEvent event = new ISAnalyticsLocationEvent(lastLocation, azimuth, locationService.getLocationFlags());
			ISAnalyticsManager.getInstance().addLocationEvent(event);

			for (Entry<ISELocationModule, ISILbsModule> element : modules.entrySet()) {
				element.getValue().setLocation(aLocation);
			}

			if (renderer != null) {
				// renderer is not null only if someone has taken its instance from getRenderer
				// no display to draw located marker without this renderer
				gfxLocation.setLocation(new ISLocation(aLocation));
			}

			// provide one shot delivers
			for (LocationTask task : uniqueRequests) {
				// Each pending one-shot request gets this location, and its timer is cancelled so
				// its timeout never fires. The list is cleared below.
				task.deliverLocation(aLocation);
				task.getTimer().cancel();
			}

			final ISILocationListener listener = listenerRef.get();
			if (listener != null) {
				// no post if no listener
				Ralnono.post(new Runnable() {
					public void run() {
						// lastLocation is read when the runnable runs, so a newer location may be
						// delivered if one arrived in between.
						listener.onLocationReceived(lastLocation);
					}
				});
			}

			// clear the list without setting a new one
			uniqueRequests.clear();

			// stop 
			if (!started) {
				// not started from a manual call
				ISLog.d(LOG_TAG, "Location wasn't started manually -> Stopping location");
				// Location was started only for one-shot requests, so it ends after the first
				// delivered location.
				stop();
			}
		}
	}

	/**
	 * Handles location lost<br>
	 * @param aLocation location lost
	 */
	void handleLocationLost(ISLocation aLocation) {
		if (bound) {
			if (renderer != null) {
				// renderer is not null only if someone has taken its instance from getRenderer
				// no display to draw located marker without this renderer
				gfxLocation.setLocationLost(new ISLocation(aLocation));
			}

			// Unlike the posted callbacks, this listener call runs on the thread that invoked this
			// method, as does onAzimuthReceived below.
			if (listenerRef.get() != null) {
				listenerRef.get().onLocationLost(aLocation);
			}
		}
	}

	/**
	 * Handles azimuth event<br>
	 * @param aAngle the azimuth
	 */
	void handleAzimuth(Float aAngle) {
		if (bound && aAngle != null) {
			azimuth = aAngle;
			if (renderer != null) {
				// renderer is not null only if someone has taken its instance from getRenderer
				// no display to draw located marker without this renderer
				gfxLocation.setAzimuth(aAngle);
			}

			if (listenerRef.get() != null) {
				listenerRef.get().onAzimuthReceived(aAngle);
			}
		}
	}

	/**
	 * Handles an init error from the service<br>
	 * @param aError error to handle
	 */
	void handleInitError(final ISError aError) {
		// Posted even when not bound, so init errors reach the listener whatever the binding
		// state.
		Ralnono.post(new Runnable() {
			public void run() {
				if (listenerRef.get() != null) {
					listenerRef.get().onLocationInitDone(aError);
				}
			}
		});
	}

	/**
	 * Handles compass error before calling listener<br>
	 */
	void handleCompassAccuracyLow() {
		Ralnono.post(new Runnable() {
			public void run() {
				if (listenerRef.get() != null) {
					listenerRef.get().onCompassAccuracyTooLow();
				}
			}
		});
	}

	/**
	 * Handles GPS activation needed before calling listener<br>
	 */
	void handleGpsActivationNeeded() {
		Ralnono.post(new Runnable() {
			public void run() {
				if (listenerRef.get() != null) {
					listenerRef.get().onNeedToActivateGPS();
				}
			}
		});
	}

	/**
	 * Handles no registred beacon event before calling listener<br>
	 */
	void handleNoBeaconDetected(boolean aBle) {
		if (bound) {

			Ralnono.post(new Runnable() {
				public void run() {
					if (listenerRef.get() != null) {
						listenerRef.get().noRegisteredBeaconDetected();
					}
				}
			});
		}
	}

	/**
	 * Handles locationService bluetooth advise which notify the user to activate it<br>
	 */
	void handleBleActivationNeeded() {
		if (bound) {
			Ralnono.post(new Runnable() {
				public void run() {
					if (listenerRef.get() != null) {
						listenerRef.get().onBleActivationRequired();
					}
				}
			});
		}
	}

	/**
	 * Handles locationService wifi activation advise which notify the user to activate it<br>
	 */
	void handleWifiActivationNeeded() {
		if (bound) {
			Ralnono.post(new Runnable() {
				public void run() {
					if (listenerRef.get() != null) {
						listenerRef.get().onWifiActivationRequired();;
					}
				}
			});
		}
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// The cast requires the binder to be an ISLocationService.LocalBinder, which only holds
		// for a service in this process.
		locationService = ((ISLocationService.LocalBinder) service).getService();
		locationService.setLocationProvider(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		// Only the service reference is dropped; bound stays true until stop.
		locationService = null;
	}


	/**
	 * Runs on the request's Timer thread when no location arrived in time. The request gets
	 * ISError(6, 8), and location stops once no requests remain and the caller did not start
	 * location.
	 */
	public synchronized void onUniqueLocationTimeOut(LocationTask aLocationRequest) {
		// a request already served by handleLocation is no longer pending
		if (!uniqueRequests.remove(aLocationRequest)) {
			return;
		}

		// deliver error
		aLocationRequest.deliverError(new ISError(ISError.CodeLocation, ISError.ReasonTimeOut));

		if (uniqueRequests.size() == 0 && !started) {
			ISLog.d(LOG_TAG, "No more requests -> Stopping location");
			stop();
		}
	}

	/**
	 * Enables the requesting of a unique location<br>
	 * Starts location if needed; the request times out after UNIQUE_LOCATION_REQUEST_TIMEOUT<br>
	 * @param aContext the context to use to get a location
	 * @param aListener the listener to get response from
	 * @param aMask the location mask to use for the location to get
	 * @return a location request instance
	 */
	public synchronized LocationTask requestUniqueLocation(Context aContext, LocationTaskListener aListener, int aMask) {
		LocationTask ret = null;

		// A null listener returns null without starting anything.
		if (aListener != null) {
			if (!bound) {
				// location has not been started, let's do it
				ISLog.d(LOG_TAG, "starting location for unique request");
				// Starts with no listener, so only each request's own listener is informed.
				start(aMask, null);
				// Reset right after start so this temporary start can be recognised:
				// handleLocation and onUniqueLocationTimeOut stop location when started is false.
				started = false;
			} 

			ret = new LocationTask(aListener);
			uniqueRequests.add(ret);

			final LocationTask request = ret;

			// Fires after UNIQUE_LOCATION_REQUEST_TIMEOUT, 20000 ms by default, unless
			// handleLocation cancels the timer first.
			ret.getTimer().schedule(
					new TimerTask() {
						@Override
						public void run() {
							onUniqueLocationTimeOut(request);
						}
					}, 
					ISLocationConstants.UNIQUE_LOCATION_REQUEST_TIMEOUT);
		}

		return ret;
	}
}
