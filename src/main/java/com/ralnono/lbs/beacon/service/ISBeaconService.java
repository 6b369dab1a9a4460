/*
 * Background Android service that runs cycled BLE scans and turns each advertisement into a Beacon
 * with the first parser that accepts it. Beacons are matched against monitored regions, whose
 * enter and exit are debounced through RegionState, and against ranged regions, whose sightings
 * are batched in BeaconTracker. Clients send commands over a Messenger, and results go back by
 * starting a component in the client's package through ServiceCallback. The proximity profile,
 * regions, inside states and exit times live in BeaconDbHelper and are reloaded when the service
 * starts. Advertisements are parsed on AsyncTask threads while commands run on the handler, so
 * each region map is guarded by its own monitor.
 */
package com.ralnono.lbs.beacon.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.ralnono.lbs.Flags;
import com.ralnono.lbs.ResourceIds;
import com.ralnono.lbs.beacon.Beacon;
import com.ralnono.lbs.beacon.BeaconParser;
import com.ralnono.lbs.beacon.BeaconRegion;
import com.ralnono.lbs.beacon.BeaconScanConfig;
import com.ralnono.lbs.beacon.service.database.BeaconDbHelper;
import com.ralnono.lbs.beacon.service.scanner.CycledLeScanner;
import com.ralnono.lbs.beacon.service.scanner.ScanListener;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.auth.entities.ISEProximityType;
import com.ralnono.lbs.common.auth.entities.ISProximityProfile;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ISBeaconService extends Service {

    /**
     * Shared by all instances in the process. It is set in startMonitoring and cleared in
     * onDestroy, and keeps repeated start commands from reloading stored regions and reposting the
     * debug notification.
     */
    public static boolean running = false;

    /**
     * Null until a profile is loaded or received, and monitoring and ranging requests are refused
     * while it is null. Every path that sets scanning to true checks it first, so code guarded by
     * scanning can use it.
     */
    private ISProximityProfile proximityProfile;

    private BeaconScanConfig beaconManager;
    private CycledLeScanner bleScanner;
    private List<BeaconParser> parsers;

    /**
     * Passed to the scanner with every period change and updated by command 6.
     */
    private boolean backgroundMode = true;
    /**
     * Keyed by region, so BeaconRegion equality decides whether a request replaces an entry.
     * Guarded by synchronizing on the map itself.
     */
    private Map<BeaconRegion, RegionState> monitoredRegions;
    private Map<BeaconRegion, BeaconTracker> rangingRegions;
    /**
     * Holds, per region external id, the last exit time (or first forced entry time) in epoch
     * milliseconds, for shouldNotifyEntry.
     */
    private LongSparseArray<Long> exitTimes;
    /**
     * Static, which lets the static ServiceHandler save profiles directly. It is reassigned on
     * each onCreate.
     */
    private static BeaconDbHelper regionStore;

    /**
     * Scans are only started while this is true, and stateReceiver keeps it current.
     */
    private boolean bluetoothEnabled;
    /**
     * True from startScan until stopScan, so an idle check does not start a second scan.
     */
    private boolean scanning = false;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * On ON, builds a fresh scanner and restarts scanning if any region is monitored and a profile
     * exists. On OFF it only clears the flag, and updateMonitoringState later stops the scan once
     * no region is inside.
     */
    BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle extras = intent.getExtras();
            final Object extra = extras.get(BluetoothAdapter.EXTRA_STATE);
            // Only the settled ON and OFF states act; transitional states fall through.
            switch ((Integer) extra) {
                case BluetoothAdapter.STATE_ON:
                    ISLog.d("ISBeaconTest", "BLE turned ON");
                    bluetoothEnabled = true;
                    if (ISBeaconService.this.monitoredRegions != null && !ISBeaconService.this.monitoredRegions.isEmpty() && ISBeaconService.this.proximityProfile != null) {
                        ISLog.d("ISBeaconTest", "Restarting scan process");
                        scanning = true;
                        // The old scanner is stopped before it is replaced, so it does not keep
                        // scanning.
                        if (bleScanner != null) {
                            bleScanner.stopScan();
                        }
                        bleScanner = CycledLeScanner.create(ISBeaconService.this, scanCallback, beaconManager, parsers);
                        if (bleScanner != null && proximityProfile != null)
                            bleScanner.startScan(proximityProfile.getScanDurationMS(), proximityProfile.getScanPeriodMS(), backgroundMode);
                    }
                    break;
                case BluetoothAdapter.STATE_OFF:
                    ISLog.d("ISBeaconTest", "BLE turned OFF");
                    bluetoothEnabled = false;
                    break;
            }
        }
    };

    /**
     * Builds the scan configuration, store, parsers, region maps and scanner. The receiver is
     * registered only when a scanner exists, which is also what onStartCommand checks before
     * monitoring.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ISLog.d("ISBeaconService", "ISBeaconService created on process: " + Process.myPid());
        beaconManager = new BeaconScanConfig(this);
        beaconManager.initialize();
        regionStore = new BeaconDbHelper(getApplicationContext());
        parsers = new ArrayList<>();
        // Parsers are tried in list order for each advertisement.
        parsers.add(new BeaconParser().setLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"));
        parsers.add(new BeaconParser().setLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"));
        monitoredRegions = new HashMap<>();
        rangingRegions = new HashMap<>();
        exitTimes = new LongSparseArray<>();
        // create may return null, and then the service stays idle: no receiver is registered and
        // start commands begin no monitoring.
        bleScanner = CycledLeScanner.create(this, scanCallback, beaconManager, parsers);
        if (bleScanner != null) {
            BluetoothAdapter adapter = bleScanner.getBluetoothAdapter();
            if (adapter != null) {
                bluetoothEnabled = adapter.isEnabled();
            }
            getApplicationContext().registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The debug notification uses id 153485, which onDestroy and onTaskRemoved cancel.
        if (CommonConstants.DEBUG && !running) {
            final NotificationCompat.Builder b = new NotificationCompat.Builder(this)
                    .setSmallIcon(ResourceIds.DrawableRes.ic_ralnono_beacon)
                    .setContentTitle("ISBeaconService")
                    .setContentText("Started");
            b.setColor(Color.parseColor("#4CAF50"))
                    .setPriority(Notification.PRIORITY_MAX)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setVisibility(Notification.VISIBILITY_PUBLIC);

            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(153485, b.build());
        }

        // Only the first start after creation, or after onDestroy cleared running, restores
        // monitoring. START_STICKY asks the system to recreate a killed service, which repeats
        // this restore.
        if (!running) {
            if (bleScanner != null) {
                startMonitoring();
            }
        }

        return START_STICKY;
    }

    /**
     * Built during construction on the main thread, so ServiceHandler handles commands on the main
     * looper.
     */
    final Messenger messenger = new Messenger(new ServiceHandler(this));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        ISLog.d("ISBeaconService", "Destroying ISBeaconService");
        if (Flags.ENABLED) ISUtils.cancelNotification(this, 153485);

        // Records when the service stopped, for isInactive to judge whether stored inside states
        // still apply.
        SharedPreferences pref = getSharedPreferences("service_preferences", Activity.MODE_PRIVATE);
        pref.edit().putLong("last_activity", System.currentTimeMillis()).apply();

        // Releases the wake lock acquired in startMonitoring.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (bleScanner != null) {
            scanning = false;
            bleScanner.stopScan();
        }
        // Unregistering throws IllegalArgumentException when onCreate skipped registration because
        // no scanner was created.
        try {
            getApplicationContext().unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver was not registered.
        }

        running = false;
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        ISLog.d("ISBeaconService", "onTaskRemoved");
        if (Flags.ENABLED) ISUtils.cancelNotification(this, 153485);
        
        // Scanning continues here; only the activity time is recorded and the wake lock dropped.
        saveLastActivity();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Also called for every parsed beacon, so the value marks the latest sighting or shutdown.
     */
    private void saveLastActivity() {
        SharedPreferences pref = getSharedPreferences("service_preferences", Activity.MODE_PRIVATE);
        pref.edit().putLong("last_activity", System.currentTimeMillis()).apply();
    }

    /**
     * Applies the saved profile, then resumes monitoring each saved region with its saved inside
     * flag. Without a saved profile nothing is restored. The partial wake lock keeps the CPU
     * running until onDestroy or onTaskRemoved releases it.
     */
    private void startMonitoring() {
        running = true;
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ISBeaconService");
        wakeLock.acquire();

        ISProximityProfile profile = regionStore.loadProfile();
        if (profile != null) {
            applyProfile(profile);
            List<BeaconRegion> regions = regionStore.loadRegions();
            HashMap<Long, Boolean> states = regionStore.loadStates();
            // Loading stored exit times keeps non-repetition windows across restarts.
            exitTimes = regionStore.loadTimestamps();

            boolean inactive = isInactive();
            if (regions != null) {
                for (BeaconRegion region : regions) {
                    final Boolean state = states.get(region.getExternalId());
                    // Regions with no stored state start outside.
                    boolean s = state == null ? false : state;
                    // After more than two minutes of inactivity, stored states are dropped, so the
                    // next sighting reports an entry again instead of assuming the region is still
                    // occupied.
                    if (inactive) {
                        s = false;
                    }

                    // Restored regions report to a component in this app's own package.
                    startMonitoringRegion(
                            region,
                            new ServiceCallback(
                                    getPackageName()),
                            s);
                }
            }
        }
    }

    /**
     * True when the last activity is more than 120000 ms old, and also when none was recorded,
     * since the default is 0. For example, a last activity 3 minutes ago gives 180000 > 120000, so
     * inactive.
     */
    private boolean isInactive() {
        SharedPreferences pref = getSharedPreferences("service_preferences", Activity.MODE_PRIVATE);
        long lastActivity = pref.getLong("last_activity", 0L);
        long now = System.currentTimeMillis();

        return (now - lastActivity) > 2 * 60 * 1000;
    }

    /**
     * New periods reach the scanner immediately, but existing RegionState timers keep the values
     * they were built with.
     */
    private void applyProfile(ISProximityProfile profile) {
        ISLog.d("ISBeaconService", "Setting the proximity profile mode to " + profile);
        proximityProfile = profile;
        bleScanner.setScanPeriods(proximityProfile.getScanDurationMS(), proximityProfile.getScanPeriodMS(), backgroundMode);
    }

    /**
     * Periods are pushed only while scanning; otherwise the flag is used at the next startScan.
     */
    private void setBackgroundMode(boolean background) {
        ISLog.d("ISBeaconService","Setting the background mode to " + background);
        backgroundMode = background;
        if (scanning) {
            bleScanner.setScanPeriods(proximityProfile.getScanDurationMS(), proximityProfile.getScanPeriodMS(), backgroundMode);
        }
    }

    /**
     * An existing RegionState is kept, so a repeat request neither resets its timers and inside
     * flag nor adopts the new callback. When Bluetooth is off, scanning starts later from
     * stateReceiver.
     */
    private void startMonitoringRegion(BeaconRegion region, ServiceCallback callback, boolean regionState) {
        if (proximityProfile == null) {
            ISLog.e("ISError", "Unable to monitor region. ProximityProfile not defined.");
        } else {
            RegionState state;
            synchronized (monitoredRegions) {
                state = monitoredRegions.get(region);
                if (state == null) {
                    state = new RegionState(callback, regionState);
                    state.setInTimer(Long.valueOf(proximityProfile.getInTimerMS()));
                    state.setOutTimer(Long.valueOf(proximityProfile.getOutTimerMS()));
                } else {
                    // Removing before put makes the newly passed region object the key, since put
                    // alone keeps the old key.
                    monitoredRegions.remove(region);
                }
                regionStore.saveRegion(region);
                monitoredRegions.put(region, state);
            }

            if (!scanning && bluetoothEnabled) {
                ISLog.d("ISBeaconService", "Starting BLE scan");
                scanning = true;
                bleScanner.startScan(proximityProfile.getScanDurationMS(), proximityProfile.getScanPeriodMS(), backgroundMode);
            }
        }
    }

    /**
     * Removes the region from the store and the map, and stops the scan when no monitored region
     * remains.
     */
    private void stopMonitoringRegion(BeaconRegion region) {
        ISLog.d("ISBeaconService", "Stopped monitoring region: " + region);
        synchronized (monitoredRegions) {
            regionStore.removeRegion(region);
            monitoredRegions.remove(region);
        }

        if (monitoredRegions.isEmpty()) {
            scanning = false;
            bleScanner.stopScan();
        }
    }

    /**
     * Removes every monitored region not in keep, by BeaconRegion equality, from the store as
     * well. Removing through the key-set iterator deletes map entries without a concurrent
     * modification error. An empty keep list clears all monitoring and stops the scan.
     */
    private void pruneMonitoredRegions(List<BeaconRegion> keep) {
        synchronized (monitoredRegions) {
            final Set<BeaconRegion> regions = monitoredRegions.keySet();
            Iterator<BeaconRegion> it = regions.iterator();
            while (it.hasNext()) {
                BeaconRegion r = it.next();
                if (!keep.contains(r)) {
                    ISLog.d("ISBeaconService", "Deleted monitored region  " + r);
                    regionStore.removeRegion(r);
                    it.remove();
                }
            }
            if (monitoredRegions.isEmpty()) {
                ISLog.d("ISBeaconService", "No more region to monitor. Stopping scan.");
                scanning = false;
                bleScanner.stopScan();
            }
        }
    }

    /**
     * Replaces any tracker for the region and starts scanning if idle with Bluetooth on. It then
     * sets both scan periods to 1000 ms so results arrive every cycle; stopRangingRegion restores
     * the profile's periods.
     */
    public void startRangingRegion(BeaconRegion region, ServiceCallback callback) {
        if (proximityProfile == null) {
            ISLog.e("ISError", "Unable to range region. ProximityProfile not defined.");
        } else {
            synchronized (rangingRegions) {
                // Removing first makes the new region object the key, as put alone keeps the old
                // key.
                if (rangingRegions.containsKey(region)) {
                    rangingRegions.remove(region);
                }
                ISLog.d("ISBeaconService", "Started ranging region " + region);
                rangingRegions.put(region, new BeaconTracker(callback));
            }

            if (!scanning && bluetoothEnabled) {
                ISLog.d("ISBeaconService", "Starting BLE scan");
                scanning = true;
                bleScanner.startScan(proximityProfile.getScanDurationMS(), proximityProfile.getScanPeriodMS(), backgroundMode);
            }

            bleScanner.setScanPeriods(1000L, 1000L, backgroundMode);
        }
    }

    /**
     * When no ranged region remains and a scan is running, restarting with the profile's periods
     * undoes the 1000 ms periods set for ranging.
     */
    public void stopRangingRegion(BeaconRegion region) {
        synchronized (rangingRegions) {
            rangingRegions.remove(region);
        }
        if (rangingRegions.isEmpty()) {
            if (scanning) {
                if (proximityProfile != null && bluetoothEnabled) {
                    bleScanner.startScan(proximityProfile.getScanDurationMS(), proximityProfile.getScanPeriodMS(), backgroundMode);
                }
            }
        }
    }

    /**
     * Persists the inside state, asks shouldNotifyEntry whether the client should notify, and
     * sends a RegionEvent whose flag comes from isInside, which is true right after a successful
     * updateEntry.
     */
    private void notifyRegionEntered(BeaconRegion region, RegionState state) {
        ISLog.d("ISBeaconService","didEnterRegion: " + region);
        Log.e("TEST", "didEnterRegion: " + state);
        regionStore.setRegionState(region, true);
        final boolean send = shouldNotifyEntry(region);
        state.getCallback().sendToService(this, "MONITORING_DATA", new RegionEvent(state.isInside(), region), send);
    }

    /**
     * Records the exit time in memory and in the store for the non-repetition window, persists the
     * outside state, and sends a RegionEvent. The flag is false because checkExit just cleared it,
     * and exits never request a notification.
     */
    private void notifyRegionExited(BeaconRegion region, RegionState state) {
        ISLog.d("ISBeaconService","didExitRegion: " + region);
        long now = System.currentTimeMillis();
        exitTimes.put(region.getExternalId(), now);
        regionStore.setRegionTimestamp(region, now);
        regionStore.setRegionState(region, false);
        state.getCallback().sendToService(this, "MONITORING_DATA", new RegionEvent(state.isInside(), region), false);
    }

    /**
     * Only regions marked for forced notification notify. With no recorded time, it records now
     * and returns true; otherwise it returns true only when more than getNonRepetitionTimer
     * seconds have passed. For example, an exit at T with a 60 s timer gives false at T+30 s and
     * true at T+61 s.
     */
    private boolean shouldNotifyEntry(BeaconRegion region) {
        if (region.isShouldForceNotification()) {
            final Long aLong = exitTimes.get(region.getExternalId());
            if (aLong == null) {
                exitTimes.put(region.getExternalId(), System.currentTimeMillis());
                return true;
            } else {
                return (aLong + (int) (1000 * region.getNonRepetitionTimer())) < System.currentTimeMillis();
            }
        }

        return false;
    }

    /**
     * Drains each tracker once per scan cycle and sends a BeaconGroup only when beacons were seen.
     */
    private void notifyRangingResults() {
        synchronized (rangingRegions) {
            for (BeaconRegion region : rangingRegions.keySet()) {
                BeaconTracker beaconTracker = rangingRegions.get(region);
                List<Beacon> beacons = beaconTracker.collectBeacons();
                if (beacons != null && !beacons.isEmpty()) {
                    BeaconGroup data = new BeaconGroup(beacons, region);
                    beaconTracker.getListener().sendToService(ISBeaconService.this, "RANGING_DATA", data, false);
                }
            }
        }
    }

    /**
     * Runs exit checks on every monitored region at the end of each scan cycle. Scanning stops
     * only when Bluetooth is off and no region is still inside.
     */
    private void updateMonitoringState() {
        synchronized (monitoredRegions) {
            boolean anyBeaconSeen = false;
            for (BeaconRegion region : monitoredRegions.keySet()) {
                RegionState state = monitoredRegions.get(region);
                if (state.checkExit()) {
                    notifyRegionExited(region, state);
                }
                // checkExit above has already reset expired regions, so isInside reflects the
                // settled state.
                final boolean inside = state.isInside();
                anyBeaconSeen |= inside;
            }
            if (!anyBeaconSeen && !bluetoothEnabled) {
                ISLog.d("ISBeaconTest", "No more region to monitor and BLE is OFF. Stopping scan");
                scanning = false;
                bleScanner.stopScan();
            }
        }
    }

    /**
     * Runs on an AsyncTask thread and ignores beacons of UNKNOWN proximity. For matched regions
     * with a proximity type, the beacon qualifies when its RSSI-derived proximity value is at most
     * the region's value. Matched ranged regions collect the beacon for the next cycle report.
     */
    private void handleBeacon(Beacon beacon) {
        saveLastActivity();
        if (beacon.getProximity() != ISEProximityType.UNKNOWN) {
            beaconCount++;
            List<BeaconRegion> matches;
            synchronized (monitoredRegions) {
                // Matches come from a snapshot taken under the lock. Each state is fetched again
                // afterwards and may be null if its region was removed in between.
                matches = matchRegions(beacon, monitoredRegions.keySet());
            }
            for (BeaconRegion region : matches) {
                RegionState state;
                synchronized (monitoredRegions) {
                    state = monitoredRegions.get(region);
                }
                if (state == null) {
                    continue;
                }
                ISEProximityType regionProximity = region.getProximityType();
                if (regionProximity != ISEProximityType.UNKNOWN) {
                    ISEProximityType beaconProximity = ISEProximityType.fromRssi(beacon.getRssi(), proximityProfile);
                    if (beaconProximity.getValue() <= regionProximity.getValue()) {
                        if (state.updateEntry()) {
                            notifyRegionEntered(region, state);
                        }
                    }
                } else {
                    if (state.updateEntry()) {
                        notifyRegionEntered(region, state);
                    }
                }
            }
            synchronized (rangingRegions) {
                for (BeaconRegion region : matchRegions(beacon, rangingRegions.keySet())) {
                    rangingRegions.get(region).addBeacon(beacon);
                }
            }
        }
    }

    private List<BeaconRegion> matchRegions(Beacon beacon, Collection<BeaconRegion> possibles) {
        List<BeaconRegion> matches = new ArrayList<>();
        for (BeaconRegion region : possibles) {
            if (region.matchesBeacon(beacon)) {
                matches.add(region);
            }
        }
        return matches;
    }

    /**
     * Each found device is parsed in its own AsyncTask, off the callback thread. Each finished
     * cycle settles exits before reporting ranging.
     */
    private ScanListener scanCallback = new ScanListener() {
        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
            new BeaconScanTask().execute(new ScanResult2(device, rssi, scanRecord));
        }

        @Override
        public void onCycleComplete() {
            updateMonitoringState();
            notifyRangingResults();
        }
    };

    /**
     * Bundles one callback's arguments for the AsyncTask.
     */
    private class ScanResult2 {
        BluetoothDevice device;
        int rssi;
        byte[] scanRecord;

        public ScanResult2(BluetoothDevice _device, int _rssi, byte[] _scanRecord) {
            device = _device;
            rssi = _rssi;
            scanRecord = _scanRecord;
        }
    }

    int beaconCount;

    /**
     * Only doInBackground does work; the other hooks are empty.
     */
    private class BeaconScanTask extends AsyncTask<ScanResult2, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
           onFinished(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            onProgressEvent(values);
        }

        @Override
        protected void onPreExecute() {

        }

        protected void onProgressEvent(Void... values) {

        }

        protected void onFinished(Void result) {

        }

        @Override
        protected Void doInBackground(ScanResult2... params) {
            return parseScanResults(params);
        }

        /**
         * The first parser that returns a beacon wins. Its proximity is set from RSSI through the
         * profile before handleBeacon, and records that no parser accepts are dropped.
         */
        protected Void parseScanResults(ScanResult2... params) {
            ScanResult2 result = params[0];
            final byte[] scanRecord = result.scanRecord;
            final int rssi = result.rssi;
            Beacon beacon = null;
            for (BeaconParser parser : parsers) {
                beacon = parser.parse(scanRecord, rssi, result.device);
                if (beacon != null) {
                    beacon.setProximity(ISEProximityType.fromRssi(rssi, proximityProfile));
                    break;
                }
            }

            if (beacon != null) {
                handleBeacon(beacon);
            }

            return null;
        }
    }

    /**
     * Dispatches by what code: 1 stores and applies a profile, 2 and 3 start and stop ranging, 4
     * replaces the monitored set, 5 stops monitoring, and 6 sets background mode. The weak
     * reference lets the service be destroyed with messages pending; those messages are dropped.
     */
    static class ServiceHandler extends Handler {
        private final WeakReference<ISBeaconService> serviceRef;

        ServiceHandler(ISBeaconService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            Parcelable[] rawList;
            ISBeaconService service = serviceRef.get();

            if (service != null) {
                switch (msg.what) {
                    case 1:
                        // The class loader is set so the parcelable extras can be unmarshalled.
                        msg.getData().setClassLoader(ISProximityProfile.class.getClassLoader());
                        ISProximityProfile profile  = msg.getData().getParcelable("PROXIMITY_PROFILE");
                        regionStore.saveProfile(profile);
                        service.applyProfile(profile);
                        break;

                    case 2:
                        msg.getData().setClassLoader(LabelledRegion.class.getClassLoader());
                        rawList = msg.getData().getParcelableArray("RANGING_DATA");
                        if (rawList != null && rawList.length > 0) {
                            for (Parcelable p : rawList) {
                                LabelledRegion sr = (LabelledRegion) p;
                                serviceRef.get().startRangingRegion(sr.getRegion(), new ServiceCallback(sr.getLabel()));
                            }
                        }
                        break;

                    case 3:
                        msg.getData().setClassLoader(LabelledRegion.class.getClassLoader());
                        rawList = msg.getData().getParcelableArray("RANGING_DATA");
                        if (rawList != null && rawList.length > 0) {
                            for (Parcelable p : rawList) {
                                LabelledRegion sr = (LabelledRegion) p;
                                serviceRef.get().stopRangingRegion(sr.getRegion());
                            }
                        }
                        break;

                    // The array is the complete wanted set: each listed region starts as outside
                    // (existing states are kept), then all others are pruned. A null array changes
                    // nothing, and an empty array removes every region.
                    case 4:
                        msg.getData().setClassLoader(LabelledRegion.class.getClassLoader());
                        rawList = msg.getData().getParcelableArray("MONITORING_DATA");
                        if (rawList != null) {
                            final List<BeaconRegion> regions = new ArrayList<>(rawList.length);
                            if (rawList.length > 0) {
                                for (Parcelable p : rawList) {
                                    LabelledRegion sr = (LabelledRegion) p;
                                    regions.add(sr.getRegion());
                                    serviceRef.get().startMonitoringRegion(sr.getRegion(), new ServiceCallback(sr.getLabel()), false);
                                }
                            }
                            serviceRef.get().pruneMonitoredRegions(regions);
                        }
                        break;

                    case 5:
                        msg.getData().setClassLoader(LabelledRegion.class.getClassLoader());
                        rawList = msg.getData().getParcelableArray("MONITORING_DATA");
                        if (rawList != null && rawList.length > 0) {
                            for (Parcelable p : rawList) {
                                LabelledRegion sr = (LabelledRegion) p;
                                serviceRef.get().stopMonitoringRegion(sr.getRegion());
                            }
                        }
                        break;

                    case 6:
                        // arg1 of 1 means background; any other value means foreground.
                        boolean background = msg.arg1 == 1;
                        service.setBackgroundMode(background);
                        break;

                        default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }
}
