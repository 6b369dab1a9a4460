/*
 * Runs location for bound clients. It turns intent extras into sensor flags and starts the Wi-Fi,
 * BLE, GPS, compass and motion controllers that feed an EmbeddedLocProvider. It passes that
 * provider's callbacks on to the current ISLocationProvider. Setup runs on one HandlerThread in a
 * fixed order: onBind resolves the flags, setLocationProvider initializes and starts the scan
 * loop, and updateFlags applies new flags ahead of the queue. A separate scan thread requests
 * Wi-Fi and BLE scans until stopLocating clears scanning. Each received location goes to the
 * provider and, when no push is running, is posted to the server, whose answer is dispatched back.
 */
package com.ralnono.lbs.location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Pair;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.analytics.ISAnalyticsManager;
import com.ralnono.lbs.analytics.entities.ISAnalyticsGenericEvent;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.network.NetworkLoader;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.location.embedded.EmbeddedLocProvider;
import com.ralnono.lbs.location.embedded.EmbeddedLocation;
import com.ralnono.lbs.location.embedded.IEmbeddedLocListener;
import com.ralnono.lbs.location.pushloc.GetLocResponse;
import com.ralnono.lbs.location.pushloc.PushLocationRequestBuilder;
import com.ralnono.lbs.location.pushloc.PushLocationResponseParser;
import com.ralnono.lbs.location.scan.BleController;
import com.ralnono.lbs.location.scan.CompassController;
import com.ralnono.lbs.location.scan.GpsController;
import com.ralnono.lbs.location.scan.MotionController;
import com.ralnono.lbs.location.scan.WifiController;

/**
 *
 * Central service which handle every location events from the sensors
 *
 *
 */
public final class ISLocationService extends Service
{
	//Log tag
	public static final String TAG = ISLocationService.class.getSimpleName();

	/**
	 * Returned from every onBind call; clients use it to reach this instance and then call
	 * setLocationProvider.
	 */
	private final LocalBinder binder = new LocalBinder();
	/**
	 * Volatile because embedded callbacks, the handler thread and worker threads read it while
	 * clients set it; stopLocating sets it to null, so readers check it before each use.
	 */
	private volatile ISLocationProvider locationProvider;
	private Handler handler;
	private Looper looper;

	/**
	 * Bit set of ISLocationProvider flags, first read from the LOCATION_BEHAVIOR extra and then
	 * rewritten by resolveFlags and applyFlags; it becomes -1 when resolveFlags finds no usable
	 * wireless technology.
	 */
	private volatile int locationFlags = 0;
	/**
	 * Comes from DEFAULT_MAP, defaulting to -1 when the extra is absent, and goes with
	 * forceDefaultMap to the embedded provider once it has started.
	 */
	private int defaultMap = -1;
	private boolean forceDefaultMap = false;
	/**
	 * Milliseconds between scan passes, used once a first location exists or after more than ten
	 * fast passes; while it is 0 every pass is paced at 500 ms.
	 */
	private long scanInterval = 0;
	/**
	 * Optional data path from GENERATED_LOC; when not null it is given to the embedded provider
	 * before that provider starts.
	 */
	private String generatedLoc = null;

	/**
	 * Acquired by startLocating and released by stopLocating, onDestroy or onTaskRemoved, each use
	 * checking for null first.
	 */
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Gate for the embedded callbacks that check it: set by startLocating and cleared by
	 * stopLocating, so events after a stop are dropped.
	 */
	private boolean active;

	private EmbeddedLocProvider embeddedController;
	private CompassController compassController;
	private GpsController gpsController;
	private WifiController wifiController;
	private MotionController motionController;
	private BleController bleController;

	private float azimuth = 0;

	/**
	 * Turns EmbeddedLocProvider events into provider calls and analytics events; most handlers
	 * return at once while the service is not active.
	 */
	private IEmbeddedLocListener embeddedListener = new IEmbeddedLocListener()
	{
		@Override
		public void onLocationReceived(final EmbeddedLocation aLocation)
		{
			if(!active)
				return;

			// Each location gets its own thread, so the callback returns without waiting on
			// pushLocation's network request.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					if(aLocation != null)
					{
						ISLocation location = new ISLocation(aLocation.getMapID(), new ISPointD(aLocation.getX(), aLocation.getY()), aLocation.getAccuracy(), toSource(aLocation.getType()));

						if (locationProvider != null)
						{
							if(locationProvider != null) //Avoid NullException in case of concurrent change
							{
								locationProvider.handleLocation(location);
							}

							// tryStartPush sets computingLocation atomically. A location that
							// arrives while a push is running is not sent, because the flag is
							// cleared only after the push returns.
							if(tryStartPush()) //avoid pushing a new location while the previous one is still being sent
							{
								Pair<ISError, GetLocResponse> response = pushLocation(location);
								// On an error the server answer is dropped and nothing is
								// dispatched.
								if(response.first == null && locationProvider != null) //Avoid NullException in case of concurrent change
								{
									locationProvider.dispatchLbsResponse(response.second);
								}
								computingLocation = false;
							}
						}
					}
				}
			}).start();
		}

		@Override
		public void onGpsStatusChange(boolean activateGPS)
		{
			if(!active)
				return;

			// GPS flag
			if(hasFlag(locationFlags, ISLocationProvider.GPS))
			{
				// GPS is started only when asked for and not running, and stopped only when
				// running, so repeated notices with the same value change nothing.
				if (activateGPS && !gpsController.isStarted())
				{
					// A false return from start makes the provider ask for GPS activation instead
					// of raising an error.
					if(!gpsController.start(ISLocationService.this, embeddedController))
					{
						if(locationProvider != null)
							locationProvider.handleGpsActivationNeeded();
					}
				}
				else if(!activateGPS && gpsController.isStarted())
				{
					gpsController.stop();
				}
			}
		}

		@Override
		public void onAzimuthChanged(float aAzimuth)
		{
			if(!active)
				return;

			// Stored even when no provider is set.
			azimuth = aAzimuth;

			if (locationProvider != null)
				locationProvider.handleAzimuth(azimuth);
		}

		@Override
		public void onCompassAccuracyTooLow()
		{
			if(!active)
				return;

			if(locationProvider != null)
				locationProvider.handleCompassAccuracyLow();
		}

		@Override
		public void onLocationLost(EmbeddedLocation aLocation)
		{
			if(!active || aLocation == null)
				return;

			ISLocation location = new ISLocation(aLocation.getMapID(), new ISPointD(aLocation.getX(), aLocation.getY()), aLocation.getAccuracy(), toSource(aLocation.getType()));

			if (locationProvider != null)
				locationProvider.handleLocationLost(location);
			
			// Each loss of location is also logged as an IS_BLIND_DETECT analytics event at the
			// lost location's map position.
			ISAnalyticsGenericEvent.Builder eventBuilder = new ISAnalyticsGenericEvent.Builder();
			eventBuilder.setType("IS_BLIND_DETECT").setPosition1(new ISPosition(aLocation.getMapID(), new ISPointD(aLocation.getX(), aLocation.getY())));
			ISAnalyticsManager.getInstance().addGenericEvent(eventBuilder.build());
		}

		@Override
		public void onAPMissingV2(EmbeddedLocation aLocation, String orders, String counts, String orderIdSeen, int aTechno) {
			if (!active)
				return;
			// A non-empty orderIdSeen gives an IS_SEEN_BEACON event; otherwise IS_MISSING_BEACON
			// carries orders and counts. In both cases the position is left null when the map id
			// is -1.
			if (orderIdSeen != null && orderIdSeen.length() > 0) {
				ISAnalyticsGenericEvent.Builder eventBuilder = new ISAnalyticsGenericEvent.Builder();
				eventBuilder.setType("IS_SEEN_BEACON")
						.setPosition1((aLocation.getMapID() != -1 ? new ISPosition(aLocation.getMapID(), aLocation.getX(), aLocation.getY()) : null))
						.setString1(orderIdSeen)
						.setInt1(aTechno);
				ISAnalyticsManager.getInstance().addGenericEvent(eventBuilder.build());
			} else {
				ISAnalyticsGenericEvent.Builder eventBuilder = new ISAnalyticsGenericEvent.Builder();
				eventBuilder.setType("IS_MISSING_BEACON")
						.setPosition1((aLocation.getMapID() != -1 ? new ISPosition(aLocation.getMapID(), aLocation.getX(), aLocation.getY()) : null))
						.setString1(orders)
						.setString2(counts)
						.setInt1(aTechno);
				ISAnalyticsManager.getInstance().addGenericEvent(eventBuilder.build());
			}
		}

		@Override
		public void isUserOnSite(boolean onSite)
		{
			if (!active)
				return;

			ISAnalyticsGenericEvent.Builder eventBuilder = new ISAnalyticsGenericEvent.Builder();
			// int1 is inverted: 0 when the user is on site, 1 when not.
			eventBuilder.setType("IS_NOT_ONSITE")
					.setInt1(onSite ? 0 : 1);
			ISAnalyticsManager.getInstance().addGenericEvent(eventBuilder.build());

			if (locationProvider != null)
				locationProvider.handleNoBeaconDetected(onSite);
		}

		@Override
		public void onBleActivationRequired()
		{
			// Unlike the other handlers, the two activation callbacks do not check active.
			if (locationProvider != null)
				locationProvider.handleBleActivationNeeded();
		}

		@Override
		public void onWifiActivationRequired()
		{
			if (locationProvider != null)
				locationProvider.handleWifiActivationNeeded();
		}
	};

	/**
	 * Binder handed to clients, giving direct access to this service.
	 */
	public class LocalBinder extends Binder
	{
		/**
		 * <p>Retrieve the ISLocationService instance.
		 */
		public ISLocationService getService()
		{
			return ISLocationService.this;
		}
	}

	/**
	 * EmbeddedLocation.type (0 UNKNOWN, 1 GPS, 2 WIFI, 3 BLE, 4 MOTION) to ISELocationSource.
	 */
	private static ISELocationSource toSource(int aType)
	{
		// Types 1 to 4 index the table, and the value found is passed to getFromValue. Other
		// types, including 0 and negatives, give UNKNOWN without indexing. For example, type 3
		// reads index 3 and passes 1.
		return (aType > 0 && aType <= 4) ? ISELocationSource.getFromValue(new int[]{-1, 2, 0, 1, 3}[aType]) : ISELocationSource.UNKNOWN;
	}

	public static boolean hasFlag(int locationFlag, int currentFlag)
	{
		// True when the two masks share any bit, so a multi-bit currentFlag matches if any one of
		// its bits is set.
		return ((locationFlag & currentFlag) != 0);
	}
	
	public static void logFlags(int flags, String title)
	{
		boolean needWifi = hasFlag(flags, ISLocationProvider.WIFI);
		boolean needBle = hasFlag(flags, ISLocationProvider.BLE);
		boolean needGps = hasFlag(flags, ISLocationProvider.GPS);
		boolean needCompass = hasFlag(flags, ISLocationProvider.COMPASS);
		boolean needMems = hasFlag(flags, ISLocationProvider.MEMS);
		boolean needMotionFiltering = hasFlag(flags, ISLocationProvider.MOTION_FILTERING);
		
		// Each set flag adds its name followed by " | ". WIFI plus GPS logs the title followed by
		// "WIFI | GPS | ", and no flags logs the title alone.
		String message = "";
		message += needWifi ? "WIFI | " : "";
		message += needBle ? "BLE | " : "";
		message += needGps ? "GPS | " : "";
		message += needCompass ? "COMPASS | " : "";
		message += needMems ? "MEMS | " : "";
		message += needMotionFiltering ? "MOTION_FILTERING | " : "";
		
		ISLog.d(TAG, title + message);
	}

	/**
	 * <p>Called by the system when the service is first created.
	 */
	@Override
	public void onCreate()
	{
		// Created first because every sensor controller is later started with this provider.
		embeddedController = new EmbeddedLocProvider(this, embeddedListener);

		PackageManager packageManager = Ralnono.getApplicationContext().getPackageManager();
		// The wake lock is created only when WAKE_LOCK is granted. Otherwise it stays null.
		if (packageManager.checkPermission(Manifest.permission.WAKE_LOCK, Ralnono.getApplicationContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			ISLog.w(TAG, "Missing WAKE_LOCK permission");
		}
		else {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ISLocationService");
		}

		//init sensors
		gpsController = new GpsController();
		wifiController = new WifiController();
		motionController = new MotionController();
		compassController = new CompassController();
		bleController = new BleController();

		//Create and start HandlerThread
		HandlerThread thread = new HandlerThread("ISLocationThread");
		// The thread is started before getLooper so a looper exists; every ServiceHandler message
		// then runs in order on that one thread.
		thread.start();

		looper = thread.getLooper();
		handler = new ServiceHandler(looper);
	}

	/**
	 * <p>The system calls this method when another component wants to bind to the
	 * service by calling bindService().
	 *
	 * @see ISLocationService#setLocationProvider(ISLocationProvider)
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		// Extras are read before message 0 is posted, so resolveFlags works on the flags of this
		// bind.
		if(intent != null)
			readIntentExtras(intent);

		// Message 0 resolves the requested flags on the handler thread. It is queued before the
		// binder is returned, so it precedes the message 1 that setLocationProvider posts.
		handler.sendEmptyMessage(0);

		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		// Unbinding stops everything, including the handler thread's looper.
		stopLocating();
		return super.onUnbind(intent);
	}

	/**
	 * <p>The system calls this method when the service is no longer used and is being
	 * destroyed.
	 */
	@Override
	public void onDestroy()
	{
		if((wakeLock != null) && wakeLock.isHeld())
			wakeLock.release();
	}

	/**
	 * <p>Sets the provider that will receive the location events of this service
	 * and starts locating when it is not null.
	 *
	 * @param provider
	 *            The ISLocationProvider that will receive the location events.
	 */
	public void setLocationProvider(ISLocationProvider provider)
	{
		// Passing null only clears the provider; it does not stop locating.
		this.locationProvider = provider;

		if(this.locationProvider != null)
			startLocating();
	}

	private void readIntentExtras(Intent intent)
	{
		locationFlags = intent.getIntExtra("LOCATION_BEHAVIOR", 0);
		defaultMap = intent.getIntExtra("DEFAULT_MAP", -1);
		forceDefaultMap = intent.getBooleanExtra("FORCE_DEFAULT_MAP", false);
		generatedLoc = intent.getStringExtra("GENERATED_LOC");
	}

	private void startLocating()
	{
		active = true;
		// Message 1 runs initialize and then startScanLoop on the handler thread.
		handler.sendEmptyMessage(1);

		// acquire without a timeout holds the lock until one of the release calls.
		if(wakeLock != null)
			wakeLock.acquire();
	}

	private void stopLocating()
	{
		// The provider is cleared first so callbacks and worker threads see null and skip their
		// calls.
		locationProvider = null;
		active = false;
		// Clearing scanning ends the scan thread after its current pass. That thread then stops
		// the embedded provider and resets LbsInitData.
		scanning = false;

		stopSensors();

		// Quitting the looper ends the handler thread, and any messages still queued are dropped.
		looper.quit();

		if((wakeLock != null) && wakeLock.isHeld())
			wakeLock.release();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		super.onTaskRemoved(rootIntent);

		if((wakeLock != null) && wakeLock.isHeld())
			wakeLock.release();
	}

	public int getLocationFlags()
	{
		return locationFlags;
	}

	public void updateFlags(int newFlags)
	{
		// handler is null only before onCreate, and then the update is dropped.
		if(handler != null) {
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = newFlags;

			// Message 2 goes to the front so the new flags apply before any queued resolve or
			// initialize message.
			handler.sendMessageAtFrontOfQueue(msg);
		}
	}

	private Pair<ISError, GetLocResponse> pushLocation(ISLocation aInputLocation)
	{
		ISError error = null;
		GetLocResponse response = null;

		// Without authentication no request is made and an ApiNotInitialized error is returned.
		if(Ralnono.getInstance().isAuthenticated())
		{
			// The placeholders are filled from the current site; site 12, version 3 and language
			// en give /rest/api/12/3/loc/push/en.
			String path = "/rest/api/${siteId}/${appVers}/loc/push/${lang}";
			path = path.replace("${siteId}", Ralnono.getCurrentSite().getSiteId() + "");
			path = path.replace("${appVers}", Ralnono.getCurrentSite().getVersion() + "");
			path = path.replace("${lang}", Ralnono.getCurrentSite() .getLanguage() + "");
			String baseUrl = Ralnono.getCurrentUser().getLbsServer() + path;

			PushLocationResponseParser parser = new PushLocationResponseParser();

			// The request body is built from the location and the provider, and the parser is read
			// only when fetchWithBody returns no error.
			error = NetworkLoader.fetchWithBody(baseUrl, new PushLocationRequestBuilder(aInputLocation, locationProvider), parser);
			if(error == null)
				response = parser.getResponse();
		}
		else
			error = new ISError(ISError.CodeLocation, ISError.ReasonApiNotInitialized);

		// first holds the error and second the parsed response, which stays null whenever an error
		// is set.
		return new Pair<ISError, GetLocResponse>(error, response);
	}

	private ISError startSensors()
	{
		// Sensors start in the order Wi-Fi, BLE, GPS, compass, motion. The first missing
		// permission returns an error at once, and any sensor started before it keeps running.
		PackageManager packageManager = Ralnono.getApplicationContext().getPackageManager();

		// Wi-Fi
		if(hasFlag(locationFlags, ISLocationProvider.WIFI))
		{
			if (packageManager.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, Ralnono.getApplicationContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				return new ISError(ISError.CodeLocation, ISError.ReasonMissingPermission, "Missing ACCESS_WIFI_STATE permission");
			}
			else if (packageManager.checkPermission(Manifest.permission.CHANGE_WIFI_STATE, Ralnono.getApplicationContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				return new ISError(ISError.CodeLocation, ISError.ReasonMissingPermission, "Missing CHANGE_WIFI_STATE permission");
			}

			wifiController.start(this, embeddedController);
		}

		// BLE
		if(hasFlag(locationFlags, ISLocationProvider.BLE))
		{
			if (packageManager.checkPermission(Manifest.permission.BLUETOOTH, Ralnono.getApplicationContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				return new ISError(ISError.CodeLocation, ISError.ReasonMissingPermission, "Missing BLUETOOTH permission");
			}
			else if (packageManager.checkPermission(Manifest.permission.BLUETOOTH_ADMIN, Ralnono.getApplicationContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				return new ISError(ISError.CodeLocation, ISError.ReasonMissingPermission, "Missing BLUETOOTH_ADMIN permission");
			}

			bleController.start(this, embeddedController);
		}

		// GPS
		if(hasFlag(locationFlags, ISLocationProvider.GPS))
		{
			// A GPS start failure is not returned as an error; the provider is asked to activate
			// GPS and startup goes on.
			if(packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Ralnono.getApplicationContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				return new ISError(ISError.CodeLocation, ISError.ReasonMissingPermission, "Missing ACCESS_FINE_LOCATION permission");
			}
			else if(!gpsController.start(this, embeddedController))
			{
				if(locationProvider != null)
					locationProvider.handleGpsActivationNeeded();
			}
		}

		// Compass
		if(hasFlag(locationFlags, ISLocationProvider.COMPASS))
			compassController.start(this, embeddedController);

		// MEMS (all sensors) or motion filtering only
		if(hasFlag(locationFlags, ISLocationProvider.MEMS))
			motionController.start(this, embeddedController, true);
		else if(hasFlag(locationFlags, ISLocationProvider.MOTION_FILTERING))
			motionController.start(this, embeddedController, false);

		// Reached when every requested sensor passed its permission check. MEMS takes precedence
		// above: motion runs with all sensors when MEMS is set, and as filtering only when just
		// MOTION_FILTERING is set.
		return null;
	}

	private void stopSensors()
	{
		// Every controller is stopped, whichever ones were started.
		gpsController.stop();
		compassController.stop();
		motionController.stop();
		wifiController.stop(this);
		bleController.stop();
	}

	/**
	 * Guard for tryStartPush, set there under the instance lock and cleared by the location thread
	 * after its push.
	 */
	private volatile boolean computingLocation = false;
	/**
	 * Loop condition of the scan thread; volatile so that thread sees the false written by
	 * stopLocating.
	 */
	private volatile boolean scanning = false;

	/**
	 * Check-and-set under the instance lock, so exactly one caller gets true until
	 * computingLocation is cleared.
	 */
	private synchronized boolean tryStartPush()
	{
		if(computingLocation)
			return false;
		computingLocation = true;
		return true;
	}

	public void activateWifi()
	{
		wifiController.activateWifi();
	}

	public void activateBle()
	{
		bleController.activateBle(this);
	}

	/**
	 * Handler for incoming messages from the HandlerThread.
	 */
	private final class ServiceHandler extends Handler
	{
		public ServiceHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// 0 comes from onBind, 1 from startLocating and 2 from updateFlags; other codes are
			// ignored.
			switch(msg.what)
			{
				case 0:
					resolveFlags(locationFlags);
					break;
				case 1:
					initialize();
					startScanLoop();
					break;
				case 2:
					applyFlags(msg.arg1);
					break;
			}
		}

		private void initialize()
		{
			ISError error = null;

			ISLocationProvider provider = locationProvider;
			// Flags of -1 come from resolveFlags finding no usable technology. The provider gets a
			// bad-parameters error, but initialization still goes on.
			if(locationFlags == -1 && provider != null)
				provider.handleInitError(new ISError(ISError.CodeLocation, ISError.ReasonBadParameters, "Wrong location flags for this device"));

			// Sensors and the embedded provider start only while LbsInitData has no session. The
			// scan loop resets the session when it ends, so the next start initializes again.
			if(!LbsInitData.getInstance().isInitialized())
			{
				ISLog.d(TAG, "Initializing EmbeddedLocation");

				error = startSensors();

				if(error == null)
				{
					// 0: no motion filtering, 1: motion filtering, 2: all sensors
					int motionFiltering = 0;

					if(motionController.isStarted())
						if(motionController.useAllSensors())
							motionFiltering = 2;
						else
							motionFiltering = 1;

					if(generatedLoc != null)
						embeddedController.setDataPath(generatedLoc);

					// The started state of each controller, not the flags, tells the embedded
					// provider which technologies to use. A false return becomes a bad-parameters
					// error.
					if(embeddedController.start(wifiController.isStarted(), bleController.isStarted(), gpsController.isStarted(), motionFiltering))
					{
						embeddedController.setDefaultMapOption(defaultMap, forceDefaultMap);
						error = null;
					}
					else
						error = new ISError(ISError.CodeLocation, ISError.ReasonBadParameters);
				}

				// The provider is read again because it may have changed or been cleared while
				// sensors started; it receives null when initialization succeeded.
				provider = locationProvider;
				if(provider != null)
					provider.handleInitError(error);
			}
		}

		private void applyFlags(int newFlags)
		{
			int motionFiltering;

			// Stored before resolveFlags, which may rewrite it.
			locationFlags = newFlags;

			resolveFlags(locationFlags);

			//Check motion filtering, all sensor motion filtering or not, or no motion filtering
			if(motionController != null)
			{
				// A running motion controller only switches its type (2 all sensors, 1 filtering),
				// and a stopped one is started. With neither flag set the controller is left as it
				// is.
				if(hasFlag(locationFlags, ISLocationProvider.MEMS))
				{
					if(motionController.isStarted())
					{
						motionController.setMotionType(2);
					}
					else
					{
						motionController.start(ISLocationService.this, embeddedController, true);
					}
				}
				else if(hasFlag(locationFlags, ISLocationProvider.MOTION_FILTERING))
				{
					if(motionController.isStarted())
					{
						motionController.setMotionType(1);
					}
					else
					{
						motionController.start(ISLocationService.this, embeddedController, false);
					}
				}
			}

			// The code sent follows the flags and the controller's state, so it is 0 when neither
			// motion flag is set, even if the controller is still running.
			if(hasFlag(locationFlags, ISLocationProvider.MEMS) || hasFlag(locationFlags, ISLocationProvider.MOTION_FILTERING))
			{
				if(motionController.isStarted())
				{
					if(motionController.useAllSensors())
						motionFiltering = 2;
					else
						motionFiltering = 1;
				}
				else
				{
					motionFiltering = 0;
				}
			}
			else
				motionFiltering = 0;

			ISLog.d(TAG, "Change location flags with global value: " + newFlags + " motionType = " + motionFiltering);
			// Only the Wi-Fi and GPS started state and the motion code are sent; no controller
			// other than motion is started or stopped here.
			if(embeddedController != null)
				embeddedController.updateConfig(wifiController.isStarted(), gpsController.isStarted(), motionFiltering);
		}

		private void resolveFlags(int someLocationFlags)
		{
			logFlags(someLocationFlags, "The asked flags are: ");

			// Flags that already ask for Wi-Fi or BLE are kept. Otherwise one of the two is chosen
			// from the embedded provider's technology priorities.
			if(hasWirelessFlags(someLocationFlags))
			{
				locationFlags = someLocationFlags;
			}
			else
			{
				// Index 0 holds the Wi-Fi priority and index 1 the BLE one; -1 marks a technology
				// that is not expected.
				int[] priorities = embeddedController.getTechnoPriorities();
				int wifiPriority = priorities[0];
				int blePriority = priorities[1];

				locationFlags = pickFlags(someLocationFlags, wifiPriority, blePriority);
			}

			logFlags(locationFlags, "The location flags are: ");
		}

		private int pickFlags(int someLocationFlags, int wifiPriority, int blePriority)
		{
			// -1 means incorrect flags / technology not expected
			int flags = -1;
			
			// With both priorities set, the lower number wins and ties go to Wi-Fi. For example,
			// Wi-Fi 1 and BLE 0 picks BLE if the device has it, else Wi-Fi. With both at -1, or
			// only BLE set on a device without BLE, the result stays -1.
			if((wifiPriority != -1) && (blePriority != -1))
			{
				if(blePriority < wifiPriority)
				{
					if(BleController.isBleAvailable(ISLocationService.this))
					{
						flags = toBleFlags(someLocationFlags);
					}
					else //Ble not available so use Wifi
					{
						flags = toWifiFlags(someLocationFlags);
					}
				}
				else //use Wifi by default
				{
					flags = toWifiFlags(someLocationFlags);
				}
			}
			else if(wifiPriority != -1)
			{
				flags = toWifiFlags(someLocationFlags);
			}
			else if ((blePriority != -1) && BleController.isBleAvailable(ISLocationService.this))
			{
				flags = toBleFlags(someLocationFlags);
			}
			
			return flags;
		}
		
		private boolean hasWirelessFlags(int someLocationFlags)
		{
			boolean hasWifi = ISLocationService.hasFlag(someLocationFlags, ISLocationProvider.WIFI);
			boolean hasBle = ISLocationService.hasFlag(someLocationFlags, ISLocationProvider.BLE);
			
			return (hasBle || hasWifi);
		}
		
		/**
		 * Adds WIFI and clears BLE while keeping every other bit, so these helpers never select
		 * both radios.
		 */
		private int toWifiFlags(int flags)
		{
			flags |= ISLocationProvider.WIFI;
			flags &= ~ISLocationProvider.BLE;
			return flags;
		}
		
		private int toBleFlags(int flags)
		{
			flags &= ~ISLocationProvider.WIFI;
			flags |= ISLocationProvider.BLE;
			
			return flags;
		}

		private void startScanLoop()
		{
			scanning = true;

			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					int nbTry = 0;
					// Each pass requests a scan from each flagged radio that is activated, then
					// sleeps the rest of its period.
					while(scanning) //Loop for wifi and BLE scans
					{
						try
						{
							long timeStart = System.currentTimeMillis();

							if(hasFlag(locationFlags, ISLocationProvider.WIFI))
							{
								if(wifiController.isWifiActivated())
									wifiController.requestWifiScan();
							}

							if(hasFlag(locationFlags, ISLocationProvider.BLE))
							{
								if(bleController.isBleActivated())
									bleController.requestBleScan();
							}

							// Fast 500 ms passes run until scanInterval is non-zero and either a
							// first location exists or more than ten fast passes have run.
							// Example: a pass that took 120 ms sleeps 380 ms; one that took over
							// 500 ms does not sleep.
							if(scanInterval != 0 && (LbsInitData.getInstance().hasFirstLoc() || nbTry > 10))
							{
								long wait = scanInterval - (System.currentTimeMillis() - timeStart);

								if(wait > 0)
									Thread.sleep(wait);
							}
							else
							{
								nbTry++;
								long wait = 500 - (System.currentTimeMillis() - timeStart);

								if(wait > 0)
									Thread.sleep(wait);
							}
						}
						catch(Exception ex)
						{
							// Any exception, including an interrupted sleep, is logged when it has
							// a message, and the loop goes on.
							if(ex.getMessage() != null) //Avoid null exception
							{
								ISLog.d(TAG, ex.getMessage());
							}
						}
					}

					// After the loop ends, the embedded provider is stopped and the session reset,
					// so initialize starts the sensors again next time.
					embeddedController.stop();
					LbsInitData.getInstance().reinitialize();
				}
			}).start();
		}
	}
}
