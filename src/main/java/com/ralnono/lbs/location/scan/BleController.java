package com.ralnono.lbs.location.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;
import com.ralnono.lbs.location.ISLocationProvider;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * BLE Controller : BLE scan using Bluetooth LE
 */
public class BleController {

    public static final String TAG = BleController.class.getSimpleName();

    public class BleScanResult {

        public String ssid;
        public int rssi;
        public long timestamp;

        public BleScanResult(String aSsid, long aTimestamp, int aRssi){
            this.ssid = aSsid;
            this.timestamp=aTimestamp;
            this.rssi = aRssi;
        }

        /**
         * Fields are a String and primitives, so the copy shares no mutable state.
         */
        public BleScanResult copy(){
            return new BleScanResult(ssid, timestamp,rssi);
        }
    }

    /**Flag : the BLE scan is started yes/no */
    private boolean started = false;

    /**The context*/
    private volatile Context context;

    /**THe listenere*/
    private IBleControllerListener listener;

    /**Flag : blutooth is activated yes/no */
    private boolean bleActivated = false;

    /**Handler for handling BLE scan messages*/
    private ScanHandler scanHandler;

    /**The Looper*/
    private Looper looper;

    /**Blutooth adapter object*/
    private volatile BluetoothAdapter adapter;

    /**
     * Scan Handler inner class
     */
    @TargetApi(18)
    private final class ScanHandler extends Handler {

        /**Flag : scan is started yes/no*/
        private boolean scanning;

        /**The semaphore*/
        private Semaphore lock = new Semaphore(1);

        /**List of results*/
        private ArrayList<BleScanResult> scanResults;

        /**
         * The broadcast receiver for the bluetooth adapter state changes
         */
        BroadcastReceiver stateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context arg0, Intent arg1) {
                switch (((Integer) arg1.getExtras().get(BluetoothAdapter.EXTRA_STATE))) {
                    case BluetoothAdapter.STATE_ON:
                        ISLog.d(TAG, "BLE activated in Thread " + android.os.Process.myPid());
                        bleActivated = true;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A scan restarts only while the controller is still started. The listener
                        // is told after the start message is queued.
                        if (started == true) {
                            // start scan
                            scanHandler.sendEmptyMessage(0);
                        }
                        if (listener != null) {
                            listener.onBleActivated(bleActivated);
                        }
                        break;
                    // Turning Bluetooth off runs the full stop: the receiver is unregistered and
                    // the looper quits, so a later STATE_ON is no longer received here.
                    case BluetoothAdapter.STATE_OFF:
                        bleActivated = false;
                        stopScan();
                        started = false;
                        break;
                }
            }
        };

        /**The receiver is registered yes/no*/
        private boolean receiverRegistered;

        /**
         * Scan handler constructor
         *
         * @param looper the looper
         */
        public ScanHandler(Looper looper) {
            super(looper);
            scanning = false;
            scanResults = new ArrayList<BleController.BleScanResult>();
            receiverRegistered = context.getApplicationContext().registerReceiver(stateReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)) != null;
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 does work only while a scan is running, so report requests before a
            // successful start are ignored.
            switch (msg.what) {
                case 0: // start scan
                    startScan();
                    break;
                case 3: // stop scan
                    stopScan();
                    break;
                case 2: // activate bluetooth
                    enableBluetooth();
                    break;
                case 1: // report scan results
                    if (scanning) {
                        reportResults();
                    }
                    break;
            }
        }

        /**
         * Enable blutooth with look over bluetooth permission
         */
        private void enableBluetooth() {
            try {
                // Uses the adapter set by start. A missing permission is logged and the request is
                // dropped.
                if (!adapter.isEnabled()) {
                    adapter.enable();
                }
            } catch (SecurityException err) {
                ISLog.d(TAG, "Bluetooth needs specific permissions in order to work");
            }
        }

        /**
         * Start the BLE scan
         */
        @TargetApi(18)
        private void startScan() {
            // Without location permission no scan starts and scanning stays false, so later report
            // requests do nothing.
            if (ISUtils.hasLocationPermission()) {
                if (!adapter.startLeScan(leScanCallback)) {
                    ISLog.d("ISError", "Bluetooth LE scan could not be started");
                } else {
                    scanning = true;
                }
            } else {
                ISLog.e(TAG, "Location permission is required in order to scan ble devices");
            }
        }

        /**
         * Stop BLE scan
         */
        @TargetApi(18)
        private void stopScan() {
            ISLog.d(TAG, "Stopping BLE scan");
            // Cleared first so a report waiting in its sleep skips delivery.
            scanning = false;
            if (leScanCallback != null) {
                adapter.stopLeScan(leScanCallback);
            }
            try {
                if (receiverRegistered) {
                    receiverRegistered = false;
                    context.getApplicationContext().unregisterReceiver(stateReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Pending messages are dropped and the handler thread ends. Messages sent after this
            // are not handled.
            removeCallbacksAndMessages(null);
            looper.quit();
        }

        /**
         * Report the ble scan results
         */
        private synchronized void reportResults() {
            try {
                lock.acquire();
                scanResults.clear();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                lock.release();
            }
            try {
                Thread.sleep(ISLocationProvider.BLE_SCANNING_DELTA);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // scanning is re-checked after the sleep, so a stop during the window suppresses
            // delivery.
            if (scanning) {
                try {
                    lock.acquire();
                    notifyScanComplete(scanResults);
                    // Swapped rather than cleared, because the delivered list is read on another
                    // thread and must not change afterwards.
                    scanResults = new ArrayList<BleScanResult>();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    lock.release();
                }
            }
        }

        /**
         * Add a BLE scan result to list
         *
         * @param name the name of the scan result
         * @param address the address of the scan result, not used here
         * @param rssi the rssi of the scan result
         */
        private void addResult(String name, String address, int rssi) {
            try {
                lock.acquire();
                // Timestamp is the arrival time on the elapsedRealtime clock.
                BleScanResult result = new BleScanResult(name, SystemClock.elapsedRealtime(), rssi);
                scanResults.add(result);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                lock.release();
            }
        }

        @TargetApi(18)
        private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                //We parse the scanRecord variable and look for when the advertisement starts:
                // 0x02, 0x15, as well as the content after it.
                int startByte = 2;
                boolean patternFound = false;
                // The pattern is searched at offsets 2 to 5 only. The length test keeps every
                // index read below, up to startByte + 23, in range. Example: length 30 with
                // startByte 5 gives 28 < 30.
                while (scanRecord != null && startByte <= 5 && startByte + 23 < scanRecord.length) {
                    if (((int) scanRecord[startByte + 2] & 0xFF) == 2 && //Identifies a Beacon
                            ((int) scanRecord[startByte + 3] & 0xFF) == 21) { //Identifies an iBeacon
                        patternFound = true;
                        break;
                    }
                    startByte++;
                }
                //If this is an iBeacon:
                if (patternFound) {
                    //Parse the UUID
                    byte[] uuidBytes = new byte[16];
                    // Layout after the match: UUID in bytes startByte+4 to +19, major in +20 and
                    // +21, minor in +22 and +23, each big-endian. Example: bytes 0x01 0x02 give 1
                    // * 256 + 2 = 258.
                    System.arraycopy(scanRecord, startByte + 4, uuidBytes, 0, 16);
                    String hexString = ISUtils.byteArrayToHex(uuidBytes).toUpperCase();

                    //Parse the major and minor
                    int major = (scanRecord[startByte + 20] & 0xff) * 0x100 + (scanRecord[startByte + 21] & 0xff);
                    int minor = (scanRecord[startByte + 22] & 0xff) * 0x100 + (scanRecord[startByte + 23] & 0xff);

                    //Identifier
                    String identifier = hexString.substring(0, 8) + "-" + hexString.substring(8, 12) + "-" +
                            hexString.substring(12, 16) + "-" + hexString.substring(16, 20) + "-" + hexString.substring(20, 32) +
                            "-" + String.valueOf(major) + "-" + String.valueOf(minor);

                    // Identifier is the UUID as 8-4-4-4-12 upper-case hex groups, followed by
                    // decimal major and minor, e.g. ending "-258-7".
                    addResult(identifier, identifier, rssi);
                } else {
                    // Advertisements without the pattern are recorded under the device name, which
                    // may be null.
                    addResult(device.getName(), device.getName(), rssi);
                }
            }
        };

        private void notifyScanComplete(final ArrayList<BleScanResult> results) {
            // Results are delivered on a pool thread, not on the scanning thread.
            Executors.newCachedThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    if (listener != null) {
                        listener.onBleScanComplete(results);
                    }
                }
            });
        }
    }

    /**
     * Return in the BLE is available or not
     * BLE is available with android 4.3
     *
     * @param context the application context
     * @return if Ble available or not
     */
    public static boolean isBleAvailable(Context context) {
        boolean bleFeatureOk = false;
        // The LE scan calls used here need API 18 (JELLY_BEAN_MR2).
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ISLog.d(TAG, "BLE is not available on this Android version");
        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            bleFeatureOk = true;
        }
        return bleFeatureOk;
    }

    /**
     * Start BLE scan
     *
     * @param context the application context
     * @param aListener the listener for the ble scan
     */
    @TargetApi(18)
    public void start(Context context, IBleControllerListener aListener) {
        // A second start is ignored and keeps the first context and listener.
        if (!started) {
            this.context = context;
            this.listener = aListener;
            if (isBleAvailable(this.context)) {
                final BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
                this.adapter = bluetoothManager.getAdapter();
                if (this.adapter != null && this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    HandlerThread handlerThread = new HandlerThread("ISBleScanningThread");
                    handlerThread.start();
                    looper = handlerThread.getLooper();
                    scanHandler = new ScanHandler(looper);
                    this.started = true;
                    checkBleEnabled();
                } else {
                    ISLog.d(TAG, "BLE is not available on this device");
                }
            }
        } else {
            ISLog.d(TAG, "BLE controller already started");
        }
    }

    /**
     * Stop the Ble Scan
     */
    public void stop() {
        if (started) {
            // The stop message goes ahead of queued messages. If the handler thread has already
            // ended, only the flag is cleared.
            if (looper.getThread().isAlive()) {
                // stop scan
                scanHandler.sendMessageAtFrontOfQueue(Message.obtain(scanHandler, 3));
            }
            started = false;
        }
    }

    /**
     * Return if the ble controller is started yes/no
     *
     * @return controller control yes/no
     */
    public boolean isStarted() {
        return this.started;
    }

    /**
     * Retrun if the ble is activated yes/no
     *
     * @return ble activated
     */
    public boolean isBleActivated() {
        return bleActivated;
    }

    /**
     * Activate Bluetooth
     *
     * @param context the application context
     */
    public void activateBle(Context context) {
        this.context = context;
        // Requires a prior start that created the handler.
        scanHandler.sendEmptyMessage(2);
    }

    /**
     * Request BLE Scan
     */
    public void requestBleScan() {
        // Each request gives at most one delivery, after BLE_SCANNING_DELTA.
        scanHandler.sendEmptyMessage(1);
    }

    /**
     * Check the Ble is enable
     */
    private void checkBleEnabled() {
        // With Bluetooth off, scanning waits for the STATE_ON broadcast handled in the receiver.
        if (!adapter.isEnabled()) {
            if (listener != null) {
                listener.onBleActivationRequired();
            }
        } else {
            bleActivated = true;
            // start scan
            scanHandler.sendEmptyMessage(0);
            if (listener != null) {
                listener.onBleActivated(bleActivated);
            }
        }
    }

}
