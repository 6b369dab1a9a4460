package com.ralnono.lbs.beacon;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.analytics.ISAnalyticsManager;
import com.ralnono.lbs.analytics.entities.ISAnalyticsGenericEvent;
import com.ralnono.lbs.beacon.service.ISBeaconService;
import com.ralnono.lbs.beacon.service.LabelledRegion;
import com.ralnono.lbs.common.auth.entities.ISBeacon;
import com.ralnono.lbs.common.auth.entities.ISBeaconRegion;
import com.ralnono.lbs.common.auth.entities.ISEProximityType;
import com.ralnono.lbs.common.auth.entities.ISProximityProfile;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.init.database.InitDBHelper;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.location.utils.ISUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provider to manage Bluetooth Low Energy Beacons.
 * Applications must access to the singleton of this class and set a ISBeaconListener
 */
@TargetApi(18)
public class ISBeaconProvider {

    /**
     * Tag for debug and warning logs; errors on a dropped connection use the "ISError" tag
     * instead.
     */
    private static final String TAG = "ISBeaconProvider";

    /**
     * Created lazily by getInstance; stays null while the device has no BLE feature or the
     * application does not extend ISBeaconApplication, so later calls try again.
     */
    private static ISBeaconProvider instance = null;

    /**
     * Listener notified on Beacon events.
     */
    private volatile ISBeaconListener listener;
    /**
     * Messenger used to communicate with the background service containing the Bluetooth scanning
     */
    private Messenger messenger = null;
    /**
     * True if the service is bound.
     */
    private volatile boolean bound;
    /**
     * External ids of the beacons currently in range, by region.
     */
    private final HashMap<ISBeaconRegion, Set<Long>> beaconsByRegion = new HashMap<>();
    /**
     * Where to ask for the user beacons.
     */
    private volatile ISUser user;
    /**
     * Set to true once the provider has been created.
     */
    private static boolean ready;
    /**
     * True if the application currently runs in background.
     */
    private boolean backgroundMode = true;

    /**
     * Management of ranging message, so we don't end up waiting for a ranging that never stops
     */
    private RangingHandler rangingHandler;
    /**
     * The region object that each region's stop-ranging messages carry: messages are removed by
     * that object's identity, not by equals.
     */
    private final Map<ISBeaconRegion, ISBeaconRegion> rangingTimerRegions = Collections.synchronizedMap(new HashMap<ISBeaconRegion, ISBeaconRegion>());

    /**
     * Service connection for callbacks
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the messenger makes setBackgroundMode skip its send until the next
            // connection.
            ISLog.e("ISError", "The connection to the service was dropped");
            bound = false;
            messenger = null;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The messenger must be set and bound raised before startMonitoring, which does
            // nothing unless bound and sends through the messenger.
            ISLog.d(TAG, "Service connected");
            messenger = new Messenger(service);
            bound = true;
            startMonitoring();
        }
    };

    /**
     * Do not instantiate. Entry point is {@link #getInstance(Context)}
     */
    private ISBeaconProvider(Context context) {
        // Raised first so setListener and startMonitoring accept calls once any instance exists.
        ready = true;
        if (Ralnono.getApplicationContext() == null) {
            Ralnono.setContext(context);
        }
        // Prefers the user already in memory and falls back to the saved one; with neither,
        // monitoring waits for refreshBeacons.
        this.user = (Ralnono.getCurrentUser() != null) ? Ralnono.getCurrentUser() : Ralnono.getInstance().loadSavedUser(Ralnono.getApplicationContext());

        //Check service, start if not started
        ISBeaconApplication tempApp = (ISBeaconApplication) context.getApplicationContext();
        // getInstance has already checked the application type, so this cast holds. The service
        // starts here only when it is not running and the application opts in.
        if (!ISBeaconService.running && tempApp.shouldAutoStartService()) {
            start();
        }
    }


    /**
     * Get the singleton of this class.
     *
     * @param context to initialize the Ralnono library, or the application
     * @return the singleton, or null if the device has no BLE feature or the application does not extend ISBeaconApplication.
     */
    public static ISBeaconProvider getInstance(Context context) {
        // Null is returned on every path that does not create or reuse the singleton, so callers
        // must check it.
        ISBeaconProvider result = null;
        if (instance != null) {
            result = instance;
        } else {
            //check BLE support
            if (ISUtils.hasBleFeature(context)) {
                if (context.getApplicationContext() instanceof ISBeaconApplication) {
                    //Register new provider
                    result = new ISBeaconProvider(context);
                    instance = result;
                } else {
                    ISLog.w(TAG, "Application does not extend ISBeaconApplication");
                }
            } else {
                ISLog.w(TAG, "Device does not have BLE feature");
            }
        }
        return result;
    }


    /**
     * Set the listener notified on events.
     *
     * @param listener to set.
     */
    public void setListener(ISBeaconListener listener) {
        if (ready) {
            this.listener = listener;
        }
    }

    /**
     * Private handling of start monitoring/ranging
     */
    private void startMonitoring() {
        // Needs a connected service and a user; otherwise the call is a no-op and runs again on
        // connection or refreshBeacons.
        if (ready && bound && user != null) {
            try {
                //Start to manage monitoring regions
                sendProximityProfile(user.getProximityProfile());
                //Warn the service of the background mode
                setBackgroundMode(backgroundMode);
                // Profile and background mode are queued before the regions, so the service has
                // both when monitoring of these regions begins.
                sendMonitoringRegions(user.getBeaconRegions());
            } catch (RemoteException e) {
                ISLog.e(TAG, "Could not start monitoring", e);
            }
        }
    }

    /**
     * Set the application run in background or not.
     * The value is sent to the service. In foreground, the ranging timers are cancelled;
     * in background, the ranging is stopped for the regions that have beacons in range.
     *
     * @param backgroundMode true if background, false otherwise.
     */
    public void setBackgroundMode(boolean backgroundMode) {
        if (ready) {
            // Kept even while unbound so startMonitoring can replay it on the next connection.
            this.backgroundMode = backgroundMode;
            //send value to service
            if (messenger != null) {
                try {
                    // Message code 6 carries the mode in arg1: 1 for background, 0 for foreground.
                    messenger.send(Message.obtain(null, 6, backgroundMode ? 1 : 0, 0, null));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // Foreground: pending stop timers are dropped, so ranging started earlier keeps
            // running. Background: ranging stops for every region that currently has beacons
            // recorded in range.
            if (rangingHandler != null && !backgroundMode) {
                ISLog.d(TAG, "Entering foreground mode. Stopping all the ranging timers");
                rangingHandler.removeCallbacksAndMessages(null);
            } else if (backgroundMode && beaconsByRegion != null && !beaconsByRegion.isEmpty()) {
                ISLog.d(TAG, "Entering background mode. Stopping the ranging for all methods.");
                try {
                    stopRangingRegions(new ArrayList<>(beaconsByRegion.keySet()));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Send the proximity profile to the beacon service
     *
     * @param profile the proximity profile settings
     */
    private void sendProximityProfile(ISProximityProfile profile) throws RemoteException {
        if (profile != null) {
            // Message code 1; the profile travels under the "PROXIMITY_PROFILE" key. A null
            // profile sends nothing.
            Message message = Message.obtain(null, 1, 0, 0);
            Bundle data = message.getData();

            data.putParcelable("PROXIMITY_PROFILE", profile);
            messenger.send(message);
        }
    }

    /**
     * Send the list of monitoring regions to the beacon service
     *
     * @param regions the beacon monitoring region (user)
     */
    private void sendMonitoringRegions(List<ISBeaconRegion> regions) throws RemoteException {
        if (regions != null) {
            // Message code 4; every region is wrapped with the application package name and sent
            // as one array under "MONITORING_DATA".
            Message message = Message.obtain(null, 4, 0, 0);
            Bundle data = message.getData();

            LabelledRegion[] regionArray = new LabelledRegion[regions.size()];
            for (int i = 0; i < regions.size(); i++) {
                ISLog.d(TAG, "Adding monitoring region " + regions.get(i) + " message " + regions.get(i).getMessage());
                regionArray[i] = new LabelledRegion(regions.get(i).build(), Ralnono.getApplicationContext().getPackageName());
            }
            data.putParcelableArray("MONITORING_DATA", regionArray);

            messenger.send(message);
        }
    }

    /**
     * Called when a monitored region is entered.
     */
    public void didEnterRegion(final BeaconRegion beaconRegion) {
        // The cached region is looked up by external id for the current user.
        ISLog.d(TAG, "BeaconProvider didEnterRegion: " + beaconRegion);
        //get regions from cache
        final ISBeaconRegion region = InitDBHelper.getInstance().getBeaconRegion(user, beaconRegion.getExternalId());

        //check region update
        RegionUpdateTask.UpdateListener updateListener = new RegionUpdateTask.UpdateListener() {
            // The update result is not checked; the listener, analytics and ranging run the same
            // way whether or not the region changed. This listener call is made directly from the
            // task callback, not through Ralnono.post.
            @Override
            public void onRegionUpdated(boolean updated) {
                //warn listener
                if (listener != null) {
                    listener.onEnteredBeaconRegion(region);
                }

                //send analytics
                sendRegionInEvent(region);

                //start ranging
                try {
                    sendRangingRegions(Collections.singletonList(region));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        // Asynchronous: the enter callback, the analytics event and the ranging start happen only
        // after the task completes.
        runRegionTask(region, updateListener);


    }

    /**
     * Called when a monitored region is exited.
     */
    public void didExitRegion(final BeaconRegion beaconRegion) {
        ISLog.d(TAG, "BeaconProvider didExitRegion: " + beaconRegion);
        final ISBeaconRegion region = InitDBHelper.getInstance().getBeaconRegion(user, beaconRegion.getExternalId());

        // Each beacon still recorded as entered gets onExitBeacon before the region exit is
        // reported.
        final Set<Long> externalIds = beaconsByRegion.get(region);
        if (externalIds != null) {
            List<ISBeacon> beaconsInfos = region.getBeacons(user);
            if (beaconsInfos != null && !beaconsInfos.isEmpty()) {
                for (Long beaconId : externalIds) {
                    for (final ISBeacon beacon : beaconsInfos) {
                        if (beacon.getExternalId() == beaconId.longValue()) {
                            ISLog.d(TAG, "onBeaconOut " + beacon);
                            if (listener != null) {
                                Ralnono.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onExitBeacon(beacon, region);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }

        // Removing the entry means the next ranging result for this region counts as a first
        // sighting and sends the closest-beacon event again.
        beaconsByRegion.remove(region);
        if (listener != null) {
            Ralnono.post(new Runnable() {
                @Override
                public void run() {
                    listener.onExitBeaconRegion(region);
                }
            });
        } else {
            ISLog.d(TAG, "No listener to notify");
        }

        sendRegionOutEvent(region);
        //Stop ranging to save CPU
        try {
            stopRangingRegions(Collections.singletonList(region));
            ISBeaconRegion timerRegion = rangingTimerRegions.get(region);
            if (rangingHandler != null && timerRegion != null) {
                rangingHandler.removeMessages(RangingHandler.MESSAGE_STOP_RANGING, timerRegion);
            }
        } catch (RemoteException e) {
            ISLog.e(TAG, "Unable to stop ranging", e);
        }
    }

    /**
     * Called when the state of a monitored region is determined.
     */
    public void didDetermineStateForRegion(int state, BeaconRegion region) {
        //Not used
    }

    /**
     * Called when a notification may be shown for a region.
     */
    public void notifyForRegion(final BeaconRegion beaconRegion) {
        ISLog.d(TAG, "notifyForRegion: " + beaconRegion);
        ISBeaconListener tmpListener = listener;

        final ISBeaconRegion region = InitDBHelper.getInstance().getBeaconRegion(user, beaconRegion.getExternalId());
        // With no listener, the notification is shown by default.
        boolean sendNotification = tmpListener == null || tmpListener.shouldSendNotification(region);

        if (sendNotification) {
            //Send notification
            if (Ralnono.getApplicationContext() instanceof ISBeaconApplication) {
                ISLog.d(TAG, "NOTIFY !!: ");
                ((ISBeaconApplication) Ralnono.getApplicationContext()).notifyForBeaconRegion(region, true);
            }
        } else {
            ISLog.d(TAG, "System notification deactivated for this region");
        }

        // The analytics event records the decision: 1 when a notification was requested, -1
        // otherwise.
        sendRegionNotificationEvent(region, sendNotification);
    }

    /**
     * Send a list of region for ranging
     */
    private void sendRangingRegions(List<ISBeaconRegion> regions) throws RemoteException {
        if (!bound) {
            ISLog.e(TAG, "Beacon provider not bound to service. Impossible to range");
        } else if (regions != null) {
            // Message code 2 starts ranging; the regions go under "RANGING_DATA".
            Message message = Message.obtain(null, 2, 0, 0);
            Bundle data = message.getData();

            LabelledRegion[] regionArray = new LabelledRegion[regions.size()];
            for (int i = 0; i < regions.size(); i++) {
                ISLog.d(TAG, "Adding ranging region " + regions.get(i));
                regionArray[i] = new LabelledRegion(regions.get(i).build(), Ralnono.getApplicationContext().getPackageName());
            }
            data.putParcelableArray("RANGING_DATA", regionArray);
            messenger.send(message);

            // Launch the timer
            if (backgroundMode) {
                // One timer thread is created lazily and reused for all later stop timers.
                if (rangingHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("RangingTimerThread");
                    handlerThread.start();
                    rangingHandler = new RangingHandler(handlerThread.getLooper());
                }
                for (int i = 0; i < regions.size(); i++) {
                    rangingTimerRegions.putIfAbsent(regions.get(i), regions.get(i));
                    Message stopRangingMsg = rangingHandler.obtainMessage(RangingHandler.MESSAGE_STOP_RANGING, rangingTimerRegions.get(regions.get(i)));
                    // In background each region ranges for at most 20000 ms (20 s) before the
                    // handler asks the service to stop it.
                    rangingHandler.sendMessageDelayed(stopRangingMsg, 20000L);
                }
            }
        }
    }

    /**
     * Send a list of region to stop ranging
     */
    private void stopRangingRegions(List<ISBeaconRegion> regions) throws RemoteException {
        if (!bound) {
            ISLog.e(TAG, "Beacon provider not bound to service. Impossible to range");
        } else if (regions != null) {
            // Message code 3 stops ranging and uses the same "RANGING_DATA" key as the start
            // message.
            Message message = Message.obtain(null, 3, 0, 0);
            Bundle data = message.getData();

            LabelledRegion[] regionArray = new LabelledRegion[regions.size()];
            for (int i = 0; i < regions.size(); i++) {
                ISLog.d(TAG, "removing ranging region " + regions.get(i));
                regionArray[i] = new LabelledRegion(regions.get(i), Ralnono.getApplicationContext().getPackageName());
            }
            data.putParcelableArray("RANGING_DATA", regionArray);
            messenger.send(message);
        }
    }

    /**
     * Called with the beacons ranged in a region.
     */
    public void didRangeBeaconsInRegion(final List<Beacon> beacons, final BeaconRegion beaconRegion) {
        //Check state
        final ISBeaconRegion region = InitDBHelper.getInstance().getBeaconRegion(user, beaconRegion.getExternalId());

        // All reads and writes of beaconsByRegion in this method happen under this lock.
        synchronized (beaconsByRegion) {
            // An empty or null beacon list changes nothing: no exits are raised and no callback is
            // posted.
            if (region != null && beacons != null && !beacons.isEmpty()) {
                //Set of beacons in range
                Set<Long> enters = beaconsByRegion.get(region);

                //region beacon list
                final List<ISBeacon> bdBeacons = region.getBeacons(user);

                // First result for this region: the first beacon in the list is reported as the
                // closest, once, even when it matches no known beacon (see
                // sendClosestBeaconEvent).
                if (!beaconsByRegion.containsKey(region)) {
                    //send closest beacon info ONCE
                    final ISBeacon matchedBeacon = findMatchingBeacon(beacons.get(0), bdBeacons);
                    sendClosestBeaconEvent(matchedBeacon, beacons.get(0));
                    enters = new HashSet<>();
                    beaconsByRegion.put(region, enters);
                }

                //Final list for callback
                final List<ISBeacon> beaconsInRange = new ArrayList<>(beacons.size());
                final List<ISBeacon> beaconsForRegion = new ArrayList<>();
                //List of unknown beacons
                final List<Beacon> unknownBeacons = new ArrayList<>();

                //For each beacon found
                for (final Beacon beacon : beacons) {
                    // Matching uses major and minor only; beacons outside the user's list go to
                    // unknownBeacons.
                    final ISBeacon matchedBeacon = findMatchingBeacon(beacon, bdBeacons);

                    if (matchedBeacon != null) {
                        //Keep the running average as RSSI
                        if (beacon.getRunningAverage() != null) {
                            // The running average, when present, replaces the raw RSSI on the
                            // shared ISBeacon.
                            matchedBeacon.setRssi(beacon.getRunningAverage().intValue());
                        } else {
                            matchedBeacon.setRssi(beacon.getRssi());
                        }
                        matchedBeacon.setProximity(beacon.getProximity());
                        beaconsInRange.add(matchedBeacon);
                        //Send entered event if needed
                        ISLog.d(TAG, "Beacon proximity " + matchedBeacon.getProximity());
                        // A beacon counts for the region only when both proximities are known and
                        // its value does not exceed the region's threshold; otherwise a previously
                        // entered beacon is exited.
                        if (matchedBeacon.getProximity() != ISEProximityType.UNKNOWN
                                && region.getProximityType() != ISEProximityType.UNKNOWN
                                && matchedBeacon.getProximity().getValue() <= region.getProximityType().getValue()) {
                            beaconsForRegion.add(matchedBeacon);
                            // The external-id set keeps enter and exit events edge-triggered: one
                            // event per transition, not one per ranging result.
                            if (!enters.contains(matchedBeacon.getExternalId())) {
                                ISLog.d(TAG, "onBeaconIn " + matchedBeacon);
                                sendBeaconInEvent(matchedBeacon, region);
                                enters.add(matchedBeacon.getExternalId());
                                if (listener != null) {
                                    Ralnono.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onEnterBeacon(matchedBeacon, region);
                                        }
                                    });
                                }
                            }
                        } else {
                            if (enters.contains(matchedBeacon.getExternalId())) {
                                ISLog.d(TAG, "onBeaconOut " + matchedBeacon);
                                sendBeaconOutEvent(matchedBeacon, region);
                                enters.remove(matchedBeacon.getExternalId());
                                if (listener != null) {
                                    Ralnono.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onExitBeacon(matchedBeacon, region);
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        ISLog.d(TAG, "found unknown beacon " + beacon);
                        unknownBeacons.add(beacon);
                    }
                }
                //Sort unknown beacons
                if (unknownBeacons.size() > 1) {
                    Collections.sort(unknownBeacons);
                }

                //call listener
                if (listener != null) {
                    // beaconsInRange holds every matched beacon, beaconsForRegion only those
                    // within the region threshold; the callback is posted even when both are
                    // empty.
                    Ralnono.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.rangedBeacons(beaconsInRange, beaconsForRegion, region, unknownBeacons);
                        }
                    });
                }
            }
        }
    }

    /**
     * Find the matching {@link ISBeacon} for the current {@link Beacon}
     *
     * @param beacon the Beacon found by the scanner
     * @param filter the list of ISBeacon to filter
     * @return the matched ISBeacon (user info) for the current {@link Beacon}
     */
    private ISBeacon findMatchingBeacon(Beacon beacon, List<ISBeacon> filter) {
        // Null when the filter is null or no entry matches; the first match wins.
        ISBeacon matchedBeacon = null;

        if (filter != null) {
            for (ISBeacon beaconFromRegion : filter) {
                // The UUID is not compared, so two beacons sharing major and minor under different
                // UUIDs match the same entry.
                if (beaconFromRegion.getMajor().equals(beacon.getId2().toInt())
                        && beaconFromRegion.getMinor().equals(beacon.getId3().toInt())) {
                    matchedBeacon = beaconFromRegion;
                    break;
                }
            }
        }

        return matchedBeacon;
    }

    /**
     * After changing the beacon region of a site, call this method to register the regions.
     *
     * @param user
     */
    public void refreshBeacons(ISUser user) {
        // Ignored when not bound or when the user is null; otherwise the user is replaced and
        // profile, mode and regions are sent again.
        if (user != null && bound) {
            ISLog.d(TAG, "BeaconProvider refreshBeacons");
            //Set the user
            this.user = user;
            //start/update monitoring
            startMonitoring();
        }

    }

    /**
     * Start the service
     */
    public void start() {
        if (!bound) {
            ISBeaconApplication tempApp = (ISBeaconApplication) Ralnono.getApplicationContext();
            ISLog.d(TAG, "Starting the beacon service");
            Intent serviceIntent = new Intent(Ralnono.getApplicationContext(), ISBeaconService.class);
            // Starting the service before binding keeps it alive after unbindService, until stop
            // calls stopService.
            Ralnono.getApplicationContext().startService(serviceIntent);

            //bind to it to send commands
            Intent bindIntent = new Intent(Ralnono.getApplicationContext(), ISBeaconService.class);
            // bound is set only in onServiceConnected, not here, so it stays false until the
            // connection callback arrives.
            if (!Ralnono.getApplicationContext().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                ISLog.e(TAG, "Could not bind to the service");
            }
        } else {
            ISLog.d(TAG, "Beacon service is already started");
        }
    }

    /**
     * Stop the service
     */
    public void stop() {
        if (bound) {
            ISLog.d(TAG, "Stopping the beacon service");
            Context context = Ralnono.getApplicationContext();
            Intent serviceIntent = new Intent(context, ISBeaconService.class);
            // bound is cleared here because onServiceDisconnected is not called for a deliberate
            // unbind.
            context.stopService(serviceIntent);
            Ralnono.getApplicationContext().unbindService(serviceConnection);
            bound = false;
        }
    }


    /**
     * Return the service is started or not
     *
     * @return <code>true</code> if the service is currently started, <code>false</code> otherwise
     */
    public boolean isStarted() {
        // Reports the binding state, not whether the service process is running.
        return bound;
    }


    /*************************************************************/
    /********************* ANALYTICS *****************************/
    /*************************************************************/

    private void sendBeaconInEvent(ISBeacon beacon, ISBeaconRegion region) {
        ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();
        // string1 is "guid;proximityType" and string2 is "externalId;uuid;major;minor"; int1 holds
        // the beacon proximity value.
        builder.setType("IS_BEACON_PROXIMITY_IN")
                .setInt1(beacon.getProximity().getValue())
                .setString1(region.getGuid() + ";" + region.getProximityType())
                .setString2(beacon.getExternalId() + ";" + beacon.getUuid() + ";" + beacon.getMajor() + ";" + beacon.getMinor());

        builder.setUser(user);
        ISAnalyticsManager.getInstance().sendOneShotEvent(user, builder.build());
    }

    private void sendBeaconOutEvent(ISBeacon beacon, ISBeaconRegion region) {
        ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();
        // Same layout as the proximity-in event so both can be parsed alike.
        builder.setType("IS_BEACON_PROXIMITY_OUT")
                .setInt1(beacon.getProximity().getValue())
                .setString1(region.getGuid() + ";" + region.getProximityType())
                .setString2(beacon.getExternalId() + ";" + beacon.getUuid() + ";" + beacon.getMajor() + ";" + beacon.getMinor());

        builder.setUser(user);
        ISAnalyticsManager.getInstance().sendOneShotEvent(user, builder.build());
    }

    /**
     * string1 always has five fields; for an unmatched beacon the external id is -1 and the
     * scanner's id1, id2 and id3 fill the next three, e.g. "-1;<id1>;<id2>;<id3>;<proximity>".
     */
    private void sendClosestBeaconEvent(ISBeacon matchedBeacon, Beacon foundBeacon) {
        ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();
        StringBuilder string1 = new StringBuilder();
        if (matchedBeacon != null) {
            string1.append(matchedBeacon.getExternalId()).append(';')
                    .append(matchedBeacon.getUuid()).append(';')
                    .append(matchedBeacon.getMajor()).append(';')
                    .append(matchedBeacon.getMinor()).append(';');
        } else {
            //set 'default' values for unknown beacon in order to keep same format
            string1.append(-1).append(';')
                    .append(foundBeacon.getId1()).append(';')
                    .append(foundBeacon.getId2()).append(';')
                    .append(foundBeacon.getId3()).append(';');
        }
        string1.append(foundBeacon.getProximity());
        builder.setType("IS_CLOSEST_BEACON")
                .setString1(string1.toString());

        builder.setUser(user);
        ISAnalyticsManager.getInstance().sendOneShotEvent(user, builder.build());
    }

    private void sendRegionInEvent(ISBeaconRegion region) {
        ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();
        // A null label becomes an empty field so string1 keeps three parts:
        // "guid;label;proximityType".
        String label = (region.getLabel() != null) ? region.getLabel() : "";
        // int1 is 1 when the library is authenticated, -1 otherwise.
        builder.setType("IS_WU_REGION_IN")
                .setUser(user)
                .setInt1((Ralnono.getInstance().isAuthenticated() ? 1 : -1))
                .setString1(region.getGuid() + ";" + label + ";" + region.getProximityType());

        ISAnalyticsManager.getInstance().sendOneShotEvent(user, builder.build());
    }

    private void sendRegionOutEvent(ISBeaconRegion region) {
        ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();
        String label = (region.getLabel() != null) ? region.getLabel() : "";
        // Same layout as the region-in event.
        builder.setType("IS_WU_REGION_OUT")
                .setUser(user)
                .setInt1((Ralnono.getInstance().isAuthenticated() ? 1 : -1))
                .setString1(region.getGuid() + ";" + label + ";" + region.getProximityType());
        ISAnalyticsManager.getInstance().sendOneShotEvent(user, builder.build());
    }

    private void sendRegionNotificationEvent(ISBeaconRegion region, boolean sent) {
        ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();
        String label = (region.getLabel() != null) ? region.getLabel() : "";
        String message = (region.getMessage() != null) ? region.getMessage() : "";
        // string1 is "guid;label;message" with null label or message as empty fields; int1 is 1
        // when a notification was requested, -1 otherwise.
        builder.setType("IS_WU_REGION_NOTIF")
                .setUser(user)
                .setInt1(sent ? 1 : -1)
                .setString1(region.getGuid() + ";" + label + ";" + message);
        ISAnalyticsManager.getInstance().sendOneShotEvent(user, builder.build());
    }

    /**
     * Run an asynchronous task on the region and notify the listener with its result.
     *
     * @param region
     */
    private void runRegionTask(ISBeaconRegion
                                       region, RegionUpdateTask.UpdateListener listener) {
        // Returns at once; the listener runs when the task finishes.
        new RegionUpdateTask(listener).

                execute(region
                );
    }


    /**
     * Stops the ranging of a region once its timer has expired.
     */
    private class RangingHandler extends Handler {

        /**
         * The only message type handled; message.obj must be the ISBeaconRegion whose ranging
         * should stop.
         */
        public static final int MESSAGE_STOP_RANGING = 1;

        public RangingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Runs on the timer thread, so the stop request is sent from there, not from the
            // caller's thread.
            if (message.what == MESSAGE_STOP_RANGING) {
                try {
                    ISBeaconRegion region = (ISBeaconRegion) message.obj;
                    if (region != null) {
                        ISLog.d(TAG, "Timer exceeded for region " + region);
                        stopRangingRegions(Collections.singletonList(region));
                    }
                }
                catch (ClassCastException | RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
