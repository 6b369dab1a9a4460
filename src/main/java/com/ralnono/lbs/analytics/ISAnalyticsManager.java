package com.ralnono.lbs.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.analytics.database.AnalyticsDatabaseHelper;
import com.ralnono.lbs.analytics.entities.AbstractEvent;
import com.ralnono.lbs.analytics.entities.ISAnalyticsGenericEvent;
import com.ralnono.lbs.analytics.entities.ISAnalyticsLocationEvent;
import com.ralnono.lbs.analytics.entities.InitializeApiEvent;
import com.ralnono.lbs.analytics.entities.EventQuery;
import com.ralnono.lbs.analytics.entities.StartSiteEvent;
import com.ralnono.lbs.analytics.entities.UserEvent;
import com.ralnono.lbs.analytics.network.AnalyticsRequestBody;
import com.ralnono.lbs.analytics.network.AnalyticsResponse;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.init.ISEServerType;
import com.ralnono.lbs.common.network.NetworkLoader;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Semaphore;

/**
 * <b>Create, persist and deliver analytics events</b><br>
 * This singleton manager aims to allow the persistence of Analytics
 * events and manage their asynchronous delivery to server.
 * It provides a simple interface to create an Generic event and a special 
 * one for the location detection.
 * <p>
 * A listener can be also set to perform a conditional publish of generic events. Default
 * behaviour will be to publish all of them. This interface is not yet available
 * for the Location events.
 * <p>
 * Start the manager once the user is authenticated. Events are only stored
 * while the manager is started.
 * <p>
 * The sending period is set according to the last configuration retrieved from server.
 * <p>{@link ISAnalyticsManager#stop()} has to be called manually. Failure to do so may
 * cause background thread to stay alive after application closure.
 */
public class ISAnalyticsManager {

	/**
	 * Listener used to notify the manager about the eventual sending emission 
	 * state of a tuple. By default if no listener is registered, all analytics
	 * generic events will be sent.
	 * <p>
	 * Returning false will prevent to save the message to database, and thus the
	 * event won't be sent to the server.
	 * </p>
	 *
	 */
	public interface ISAnalyticsListener {
		/**
		 * Decide on the delivery feature of the tuple  
		 * @param event
		 * @return true to save the {@link ISAnalyticsGenericEvent} to the
		 * database
		 */
		boolean analyticsManagerShouldSendGenericEvent(ISAnalyticsGenericEvent event);
	}
	
	/** Database access helper */
	private AnalyticsDatabaseHelper database;
	/** Active configuration for analytics to be used */
	private AnalyticsConfig configuration;
	/** Using a lock to not access database on 2 threads at same time */
	private final Semaphore databaseLock = new Semaphore(1);

	/** Registered listener, or null */
	private ISAnalyticsListener listener;
	/** Singleton pattern instance */
	private static ISAnalyticsManager instance = null;

	/** Reference to the last stored {@link UserEvent} */
	private UserEvent lastUserEvent;
	/** Reference to the last saved {@link ISAnalyticsLocationEvent} */
	private ISAnalyticsLocationEvent lastLocationEvent = null;
	/** Thread used to send message periodically */
	private SendThread sendThread = null;
	
	/** Unique identifier for this phone */
	private String uniqueId;
	/** Private constructor */
	private ISAnalyticsManager(){}
	/** Whether the manager has been started */
	private boolean started = false;

	/** Lock used to control access to sending, one at a time */
	private Semaphore sendLock = new Semaphore(1);
	
	/**
	 * Singleton holder method 
	 * @return the current instance of {@link ISAnalyticsManager}
	 */
	public static ISAnalyticsManager getInstance() {
		// Lazy creation is not synchronized, so the first call should come from a single thread.
		if (instance == null) {
			instance = new ISAnalyticsManager();
		}
		return instance;
	}
	
	/**
	 * Set the current listener  
	 * @param listener
	 */
	public void setAnalyticsListener(ISAnalyticsListener listener) {
		this.listener = listener;
	}
	
	
	/**
	 * Set the configuration for analytics and update database
	 * @param user the current user
	 * @param uri server URL for distant engine
	 * @param emitAfter how long to wait before sending 
	 * @param minimumDistance minimum distance before storing a new event
	 * @param storeAfter how long before storing the same locationId event again
	 * @param apiKey api key is provided by server
	 * @param token authentication token for this session
	 * @param schemaUrlJson json validator url is used for data string only, not events
	 */
	public void setAnalyticsConfiguration(final ISUser user, String uri, int emitAfter, 
			float minimumDistance, float storeAfter, String apiKey, String token, String schemaUrlJson, float angleRequirement) {
		
		ISLog.d("ISAnalyticsManager", "Setting analytics configuration");
		
		// The configuration is stored under the user's guid and server, which is the same key
		// getConfiguration reads in start().
		updateAnalyticsConfiguration(user.getGuid(), user.getServer(), uri, emitAfter, minimumDistance, storeAfter, apiKey, token, schemaUrlJson, angleRequirement);
		
		//Restart the analytics engine if needed
		if (isStarted()) {
			// Restarting reloads the configuration just saved, so a new send period or URI takes
			// effect immediately.
			restart();			
		}
	}
	
	/**
	 * Query for the current analytics configuration
	 * 
	 * @param region ISEServerType of ISUser for which to fetch the configuration
	 */
	private AnalyticsConfig getConfiguration(String guid, ISEServerType region) {
		ISLog.d("ISAnalyticsManager", "About to retrieve analytics configuration");
		AnalyticsConfig config = null;
		try {
			databaseLock.acquire();
			config = database.getConfig(guid, region);
		} catch (InterruptedException e) {
			ISLog.e("ISAnalyticsManager", "An error occurred while inserting new generic event");
		} finally {
			databaseLock.release();
		}
		return config;
	}
	
	/**
	 * Create and save a unique android identifier
	 * @return an android identifier string
	 */
	public synchronized String getUniqueId() {
        Context context = Ralnono.getApplicationContext();
		// Without an application context this returns null, or the identifier already loaded
		// earlier.
		if (context != null && uniqueId == null) {

			//Try to load the unique id
			SharedPreferences prefs = context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE);
			// The identifier is persisted in shared preferences, so it stays the same across
			// launches until app data is cleared.
			uniqueId = prefs.getString("PREF_UNIQUE_ID", null);
			
			if(uniqueId == null){
			    uniqueId = UUID.randomUUID().toString();
			    SharedPreferences.Editor editor = prefs.edit();
			    editor.putString("PREF_UNIQUE_ID", uniqueId);
			    // commit() writes synchronously, so the identifier is on disk before it is
			    // returned.
			    editor.commit();
			}
		}
		return uniqueId;
	}


    private void restart() {
		stop();
		start(Ralnono.getApplicationContext());
	}

	/**
	 * Start new analytics engine, user must be already defined
	 */
	public boolean start(Context context) {
		
		// A second start() while already started returns true without reloading the configuration.
		// restart() is needed to pick up changes.
		if (context == null || started) {
			if (!started) {
				ISLog.e("ISError", "Could not start analytics engine");
			}
			return started;
		}
		ISLog.d("ISAnalyticsManager", "Starting Analytics API");

		if (database == null) {
			database = new AnalyticsDatabaseHelper();
		}
		//check integrity
		started = database.isDatabaseIntegrityOk() && Ralnono.getInstance().isAuthenticated();

		if(started && Ralnono.getCurrentUser() != null){		
			configuration = getConfiguration(Ralnono.getCurrentUser().getGuid(), Ralnono.getCurrentUser().getServer());
			try {
				// start() can return true without a sending thread when no usable URI is
				// configured. Events are then stored but not sent until a sender is started.
				if (configuration != null && configuration.getUri() != null && !configuration.getUri().isEmpty() && started) {
					ISLog.d("ISAnalyticsManager", "Analytic thread started with parameters: " 
							+ configuration.getUri() 
							+ ", " + configuration.getEventLimit() 
							+ configuration.getSendPeriod() 
							+ ", " + configuration.getStoreInterval() 
							);
					startSendThread();
				} else {
					ISLog.e("ISError", "AnalyticsConfiguration is " + configuration);
				}
			} catch (Exception e) {
				ISLog.e("ISAnalyticsManager", "Failed to start analytics thread");
			}
		}
		
		return started;
	}
	
	/**
	 * Stops the analytics engine. While stopped, events are neither stored nor sent.
	 */
	public void stop() {
		ISLog.d("ISAnalyticsManager", "Stopping Analytics API");
		// The thread is stopped only when started, but started is cleared unconditionally
		// afterwards.
		if (isStarted()) {
			stopSendThread();
		}
		started = false;
	}

	/**
	 * Tells if the singleton has been already started or not
	 */
	public boolean isStarted() {
		return started;
	}
	
	/**
	 * Update the analytics configuration in database
	 */
	private void updateAnalyticsConfiguration(final String guid, final ISEServerType region,
			String uri, int emitAfter, float minimumDistance, float storeAfter, String apiKey, String token, String schemaUrlJson, float angleRequirement) {
		
		// Every configuration is saved with version 1.
		int defaultVersion = 1;
		
		if (database == null) {
			database = new AnalyticsDatabaseHelper();
		}

		try {
			databaseLock.acquire();
			AnalyticsConfig config = new AnalyticsConfig(uri, emitAfter, minimumDistance, storeAfter, apiKey, token, schemaUrlJson, angleRequirement);
			boolean result = database.saveConfig(guid, region, defaultVersion, config);
			if (!result) {
				ISLog.e("ISAnalyticsManager", "Failed to update analytics configuration");
			}
		} catch (InterruptedException e) {
			ISLog.e("ISAnalyticsManager", "Failed to update analytics configuration");
		} finally {
			databaseLock.release();
		}
	}

	/**
	 * Add a new user event if none was stored yet or if the user has changed
	 * since the last stored one.
	 */
	private void addUserEvent() {
		if (!isStarted()) {
			return;
		}
		//Add a user tuple if necessary
		UserEvent event = new UserEvent.Builder(Ralnono.getApplicationContext()).build();
		// A user tuple is stored only when the user data differs from the last stored one, so
		// repeated events do not duplicate it.
		if (event != null && (lastUserEvent == null || !lastUserEvent.isSameAs(event))) {
			try {
				databaseLock.acquire();
				
				boolean success = database.insertUserEvent(event);
				if (success) {
					ISLog.d("ISAnalyticsManager", "Added " + event.toString());
				} else {
					ISLog.e("ISAnalyticsManager", "Failed to add " + event.toString());
				}
				// lastUserEvent is updated even when the insert failed, so a failed user tuple is
				// not retried until the user data changes.
				lastUserEvent = event;
				startSendThreadIfNeeded();
			} catch (InterruptedException e) {
				ISLog.e("ISAnalyticsManager", "An error occurred while inserting new user event");
			} finally {
				databaseLock.release();
			}
		}
	}
	
	/**
	 * Insert a new {@link ISAnalyticsGenericEvent} to the database. If listener has been registered,
	 * call {@link ISAnalyticsListener#analyticsManagerShouldSendGenericEvent(ISAnalyticsGenericEvent)}
	 * before storing it.
	 * @param genericEvent
	 */
	public void addGenericEvent(final ISAnalyticsGenericEvent genericEvent) {
		if(genericEvent == null || !isStarted()) return;
		
		//Add a user tuple if necessary
		addUserEvent();

		try {
			databaseLock.acquire();
			// The listener runs while databaseLock is held. The semaphore is not reentrant, so a
			// listener that calls back into any add method of this manager would block forever.
			if (listener == null || listener.analyticsManagerShouldSendGenericEvent(genericEvent)) {
				boolean success = database.insertGenericEvent(genericEvent);
				if (success) {
					ISLog.d("ISAnalyticsManager", "Added " + genericEvent.toString());
				} else {
					ISLog.e("ISAnalyticsManager", "Failed to add " + genericEvent.toString());
				}
				startSendThreadIfNeeded();
			}
		} catch (InterruptedException e) {
			ISLog.e("ISAnalyticsManager", "An error occurred while inserting new generic event");
		} finally {
			databaseLock.release();
		}
	}

	public void addLocationEvent(final ISAnalyticsLocationEvent event) {
		if(!isStarted()) return;
		
		// The first location event after startup is always stored.
		if (lastLocationEvent == null) {
			//Add a user tuple if necessary
			addUserEvent();

			try {
				databaseLock.acquire();
				boolean success = database.insertLocationEvent(event);
				if (success) {
					ISLog.d("ISAnalyticsManager", "Added " + event.toString());
				} else {
					ISLog.e("ISAnalyticsManager", "Failed to add " + event.toString());
				}
				lastLocationEvent = event;
				startSendThreadIfNeeded();
			} catch (InterruptedException e) {
				ISLog.e("ISAnalyticsManager", "An error occurred while inserting new location event");
			} finally {
				databaseLock.release();
			}
		} else if (configuration != null && lastLocationEvent.getTimestamp() + configuration.getStoreInterval() < event.getTimestamp()) {
			//Add a user tuple if necessary
			addUserEvent();
			
			try {
				databaseLock.acquire();
				boolean success = database.insertLocationEvent(event);
				if (success) {
					ISLog.d("ISAnalyticsManager", "Added " + event.toString());
				} else {
					ISLog.e("ISAnalyticsManager", "Failed to add " + event.toString());
				}
				lastLocationEvent = event;
				startSendThreadIfNeeded();
			} catch (InterruptedException e) {
				ISLog.e("ISAnalyticsManager", "An error occurred while inserting new location event");
			} finally {
				databaseLock.release();
			}
		}
	}
	
	public void addApiInitEvent(final InitializeApiEvent event) {
		if(!isStarted()) return;
		
		//Add a user tuple if necessary
		addUserEvent();

		try {
			databaseLock.acquire();
			boolean success = database.insertInitializeApiEvent(event);
			if (success) {
				ISLog.d("ISAnalyticsManager", "Added " + event.toString());
			} else {
				ISLog.e("ISAnalyticsManager", "Failed to add " + event.toString());
			}
			startSendThreadIfNeeded();
		} catch (InterruptedException e) {
			ISLog.e("ISAnalyticsManager", "An error occurred while inserting new ApiInitEvent");
		} finally {
			databaseLock.release();
		}
	}
	
	public void addStartSiteEvent(final StartSiteEvent event) {
		if(!isStarted()) return;
		
		//Add a user tuple if necessary
		addUserEvent();

		try {
			databaseLock.acquire();
			boolean success = database.insertStartSiteEvent(event);
			if (success) {
				ISLog.d("ISAnalyticsManager", "Added " + event.toString());
			} else {
				ISLog.e("ISAnalyticsManager", "Failed to add " + event.toString());
			}
			startSendThreadIfNeeded();
		} catch (InterruptedException e) {
			ISLog.e("ISAnalyticsManager", "An error occurred while inserting new StartSiteEvent");
		} finally {
			databaseLock.release();
		}
	}
	
	/**
	 * Delete events from analytics database
	 * @param batch
	 */
	private boolean removeEvents(final EventQuery batch) {
		boolean result = false;
		try {
			databaseLock.acquire();
			result = database.purgeEvents(batch);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			databaseLock.release();
		}
		return result;
	}
	
	/**
	 * Store events in database.
	 * Used as a fallback if the sending of message fail
	 * @param events
	 */
	private boolean insertEvents(List<AbstractEvent> events){
		boolean result = true;
		// Every event is inserted even after a failed insert. The result reports whether all
		// of them were stored.
		for(AbstractEvent event : events){
			result = insertEvent(event) && result;
		}
		return result;
	}
	
	/**
	 * Store a single event in database.
	 * Used as a fallback if the sending of message fail
	 * @param eventObject
	 */
	private boolean insertEvent(AbstractEvent eventObject) {
		boolean result = false;
		
		// Only user and generic events can be re-stored here. Any other type returns false.
		if(eventObject instanceof UserEvent)
			result = insertUserEvent((UserEvent) eventObject);
		else if(eventObject instanceof ISAnalyticsGenericEvent)
			result = insertGenericEvent((ISAnalyticsGenericEvent) eventObject);
		
		return result;
	}
	
	/**
	 * Add a user tuple
	 */
	private boolean insertUserEvent(UserEvent event){
		boolean result = false;
		try {
			databaseLock.acquire();
			boolean success = database.insertUserEvent(event);
			if (success) {
				ISLog.d("ISAnalyticsManager", "Added " + event.toString());
			} else {
				ISLog.e("ISAnalyticsManager", "Failed to add " + event.toString());
			}
			result = success;
		} catch (InterruptedException e) {
			ISLog.e("ISAnalyticsManager", "An error occurred while inserting new user event");
		} finally {
			databaseLock.release();
		}
		return result;
	}
	
	/**
	 * Inserts a message in database
	 * @param genericEvent
	 */
	private boolean insertGenericEvent(ISAnalyticsGenericEvent genericEvent){
		boolean result = false;
		try {
			databaseLock.acquire();
			boolean success = database.insertGenericEvent(genericEvent);
			if (success) {
				ISLog.d("ISAnalyticsManager", "Added " + genericEvent.toString());
			} else {
				ISLog.e("ISAnalyticsManager", "Failed to add " + genericEvent.toString());
			}
			result = success;
		} catch (InterruptedException e) {
			ISLog.e("ISAnalyticsManager", "An error occurred while inserting new generic event");
		} finally {
			databaseLock.release();
		}
		return result;
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//Sending Analytics Events Management - Sending Thread
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	//Sending thread
	private class SendThread extends Thread {
		
		private Timer timer = null;
		private EventQuery batch = null;
		
		@Override
		public void run() {
	
			// run() only schedules the timer and then returns. The sending happens on the Timer's
			// own thread, so stopping it depends on interrupt() cancelling the timer.
			super.run();
			
			synchronized (this) {
			if (isInterrupted()) {
				return;
			}
			if (timer == null) {
				timer = new Timer();
			}
			
			//Get the current sending waiting period
			int sendRate = configuration.getSendPeriod();
    
			//Schedule the thread 
	    	timer.scheduleAtFixedRate(
	    			new TimerTask() {
	    				@Override
	    				public void run() {
	    					// isInterrupted() here is the SendThread's, not the TimerTask's. A
	    					// non-null batch marks a send still in progress, and such a run is
	    					// skipped rather than overlapped.
	    					if (batch == null && !isInterrupted()) {
	    						ISLog.d("ISAnalyticsManager", "Sending analytics events");
	    						// With no current user, a null server is passed when fetching
	    						// events.
	    						ISEServerType serverId = Ralnono.getCurrentUser() ==null? null: Ralnono.getCurrentUser().getServer();
	    						batch = new EventQuery();
	    						List<AbstractEvent> events = null;
	    						try {
	    							// At most eventLimit events go out per run. With a limit of
	    							// 100 and 250 stored events, the backlog takes three runs to
	    							// clear.
	    							databaseLock.acquire();
	    							try {
	    								events = database.getEvents(configuration.getEventLimit(), serverId);
	    							} finally {
	    								databaseLock.release();
	    							}
	    						} catch(Exception e) {
	    							ISLog.e("ISAnalyticsManager", "An error occurred while getting the events from the database");
	    						}
	    						
	    						if (events != null && events.size() > 0) {
									batch.setEvents(events);
									
		    						//Do the connection
		    						AnalyticsResponse response = new AnalyticsResponse();
		    						
									AnalyticsRequestBody body = new AnalyticsRequestBody(batch);
									
									ISError error = null;
									boolean sendFailed = false;
									
									try {
				    					ISLog.d("ISAnalyticsManager", "Sending " + batch.toString());
										error = NetworkLoader.fetchWithBody(configuration.getUri(), body, response);
									} catch (Exception e) {
										e.printStackTrace();
										ISLog.e("ISAnalyticsManager", "An error occurred while sending analytic message", e);
										sendFailed = true;
									}
									
									//Test if the response for the connection has been received or not
			    					if (error != null || sendFailed) {
			    						ISLog.w("ISAnalyticsManager", "Failed to send " + batch + " with error " + (error != null? error.getCode(): ""));
			    						
										//Shutdown the running thread
			    						stopSendThread();
			    					} else {
			    						// Events are deleted only after the server accepted them.
			    						// If the purge fails, stopping avoids resending the same
			    						// rows every period.
			    						if (!removeEvents(batch)) {
			    							ISLog.e("ISAnalyticsManager", "Failed to removed sent events");
			    							
											//Shutdown Thread
			    							stopSendThread();
			    						}
			    					}
									batch = null;
	    						} else {
	    							// An empty database also stops the thread. Sending resumes
	    							// only when a later insert calls startSendThreadIfNeeded.
	    							stopSendThread();
	    						}
	    						batch = null;
	    					}
	    				}
	    			}
	    			, sendRate
	    			, sendRate
	    	);
			}
		}
	 
	    /*Interrupt the send thread..*/
	    @Override
	    public void interrupt() {
	    	// Once cancelled, the timer starts no further runs. A run already executing is not
	    	// interrupted and finishes on its own.
	    	synchronized (this) {
	    		if (timer != null) {
	    			timer.cancel(); /*Terminates this timer, discarding any currently scheduled tasks.*/
	    		}
	    		super.interrupt();
	    	}
	    }
	}
	
	private void startSendThread(){
	
		//Start the thread
		sendThread = new SendThread();
		sendThread.start();
	}

	private void startSendThreadIfNeeded() {
		// A null sendThread means no sender is running. A sender needs a loaded configuration with
		// a non-empty URI.
		if(sendThread == null && (configuration != null && configuration.getUri() != null && !configuration.getUri().isEmpty())){
			startSendThread();
		}
		
	}
	
	private void stopSendThread(){		
		if(sendThread != null) {
			try {
				sendThread.interrupt();
				// Clearing the reference is what lets startSendThreadIfNeeded create a new thread
				// later.
				sendThread = null;
	        } catch (Exception e) {
	        	ISLog.e("ISAnalyticsManager", "Unable to stop analytics request thread");
	        }
		}
    }

	/**
	 * Allow sending a tuple to the server directly. If the sending fails,
	 * the events are stored in database for later delivery.
	 * @param user needed for request generation
	 * @param genericEvent event to send
	 */
	public void sendOneShotEvent(final ISUser user, final ISAnalyticsGenericEvent genericEvent) {
		// Invalid arguments are rejected on the caller's thread, before any background work
		// starts.
		if(Ralnono.getApplicationContext() == null || user == null || genericEvent == null){ 
			throw new InvalidParameterException();
		}
		
		if (database == null) {
			database = new AnalyticsDatabaseHelper();
		}
		
		Thread sendingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// sendLock allows one one-shot send at a time. databaseLock is not held during
					// the network call.
					sendLock.acquire();
				
					EventQuery batch = new EventQuery();
					UserEvent event = null;
					if (lastUserEvent != null) {
						event = lastUserEvent; 
					} else {
						event = new UserEvent.Builder(Ralnono.getApplicationContext())
								.setUser(user)
								.build();
					}
					// When lastUserEvent exists it is reused, and only the generic event is sent.
					// Otherwise a fresh user tuple is sent ahead of it.
					batch.setEvents(event.equals(lastUserEvent)?
							Arrays.asList(new AbstractEvent[]{genericEvent}) : 
							Arrays.asList(new AbstractEvent[]{event,genericEvent}));
						
					if (configuration == null) {
						// The configuration loaded here is kept in the field, so later one-shot
						// sends and the periodic sender reuse it.
						configuration = getConfiguration(user.getGuid(), user.getServer());
					}
					if (configuration != null) {
						AnalyticsResponse response = new AnalyticsResponse();
						AnalyticsRequestBody body = new AnalyticsRequestBody(batch);
						
						ISError error = NetworkLoader.fetchWithBodyAndTimeout(configuration.getUri(), body, response, user.getApiKey(), user.getToken(), CommonConstants.CONNECTION_TIMEOUT);

						//Test if the response for the connection has been received or not
						if (error == null) {								
							ISLog.d("ISAnalyticsManager", "One shot event send " + batch.toString());
						} else {
							ISLog.w("ISAnalyticsManager", "Message could not be sent. Stored in database for later process.");
							// The fallback insert does not depend on the manager being started.
							// The stored events go out with the next periodic send.
							insertEvents(batch.getEvents());
						}
						
					} else {
				    	ISLog.e("ISAnalyticsManager", "No configuration defined. Could not send analytics");
				    	insertEvents(batch.getEvents());
				    }
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					sendLock.release();
				}
			}
		}
		);
		sendingThread.start();

	}
	
	/**
	 * Create an ISAnalyticsGenericEvent which contains all informations concerning the beacon use by the user, at the action time.<br>
	 * Informations are as follow: <br>
	 * <li>if Location Permission is enabled (1 : yes / else no), <br>
	 * <li>if Bluetooth, that is necessary to use beacon, is enabled (1 : yes / else no). <br>
	 */
	public static ISAnalyticsGenericEvent createBeaconAuthorizationEvent() {
		ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();
		builder.setType("IS_BEACON_AUTHORIZATION");
		// The values are 1 when location permission is granted and 0 otherwise.
		builder.setInt1(ISUtils.hasLocationPermission() ? 1 : 0);
		// The values are 1 when Bluetooth LE is active and 0 otherwise.
		builder.setInt2(com.ralnono.lbs.location.utils.ISUtils.isBleActivated()?1:0);
		return builder.build();
	}
	
}
