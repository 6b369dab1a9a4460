package com.ralnono.tester.fingerprint.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;

import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.location.scan.BleController;
import com.ralnono.lbs.location.scan.CompassController;
import com.ralnono.lbs.location.scan.IBleControllerListener;
import com.ralnono.lbs.location.scan.ICompassControllerListener;
import com.ralnono.lbs.location.scan.IWifiControllerListener;
import com.ralnono.lbs.location.scan.WifiController;
import com.ralnono.tester.R;
import com.ralnono.tester.fingerprint.entities.ApReading;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Scan manager class to centralize operations concerning Wi-Fi and BLE scan
 */
public class ScanManager implements IBleControllerListener, ICompassControllerListener, IWifiControllerListener, CompassListener {

    private static final String TAG = ScanManager.class.getSimpleName();

    /**
     * Static, so every ScanManager shares one mode. start, resume and stop each read it at call
     * time, so set it before start.
     */
    private static EFgpScanMode scanMode = EFgpScanMode.WIFI;

    private WifiController wifiController;
    private BleController bleController;
    private CompassController compassController;
    private OrientationController orientationController;
    private Context context;
    private ScanResultListener listener;
    private boolean paused;

    /**
     * A new list is built on every completed scan. It stays null until the first scan completes.
     */
    private LinkedList<ApReading> scanResults;
    /**
     * These hold the latest sensor readings. Both are reset to 0 in start, so 0 is reported until
     * the first reading arrives.
     */
    private float azimuth, pressure;

    private ApReading strongestResult;

    /**
     * Set the scan mode to use (Wi-Fi / BLE)
     *
     * @param mode The scan mode to set
     */
    public static void setScanMode(EFgpScanMode mode) {
        scanMode = mode;
    }

    /**
     * Get the scan mode used (Wi-Fi / BLE)
     *
     * @return The current scan mode
     */
    public static EFgpScanMode getScanMode() {
        return scanMode;
    }

    /**
     * Constructor
     *
     * @param context  The context
     * @param listener The listener for scan results
     */
    public ScanManager(Context context, ScanResultListener listener) {
        this.context = context;
        wifiController = new WifiController();
        bleController = new BleController();
        compassController = new CompassController();
        orientationController = new OrientationController();
        this.listener = listener;
    }

    /**
     * Start scanning (Wi-Fi or BLE, compass and pressure)
     */
    public void start() {
        // Only one radio is scanned, chosen by scanMode. The compass and pressure sensor start in
        // either mode.
        if (scanMode == EFgpScanMode.WIFI) {
            wifiController.start(context, this);
        } else if (scanMode == EFgpScanMode.BLE) {
            bleController.start(context, this);
        }
        compassController.start(context, this);
        azimuth = 0;
        orientationController.start(context, this);
        pressure = 0;
    }

    /**
     * Pause scanning
     */
    public void pause() {
        // This only stops the next scan request. The controllers keep running, and a scan already
        // under way still reaches the listener.
        paused = true;
    }

    /**
     * Resume scanning
     */
    public void resume() {
        // The scan loop stopped re-requesting while paused, so a scan must be requested here to
        // restart it. Any mode other than WIFI goes to BLE.
        paused = false;
        if (scanMode == EFgpScanMode.WIFI) {
            wifiController.requestWifiScan();
        } else {
            bleController.requestBleScan();
        }
    }

    /**
     * Stop scanning
     */
    public void stop() {
        if (scanMode == EFgpScanMode.WIFI) {
            stopWifi();
        } else if (scanMode == EFgpScanMode.BLE) {
            stopBle();
        }
        compassController.stop();
        stopOrientation();
    }

    /**
     * Stop Wi-Fi scan controller
     */
    private void stopWifi() {
        if (wifiController.isStarted())
            wifiController.stop(context);
    }

    /**
     * Stop BLE scan controller
     */
    private void stopBle() {
        if (bleController.isStarted())
            bleController.stop();
    }

    /**
     * Stop pressure sensor scanning
     */
    private void stopOrientation() {
        if (orientationController.isStarted())
            orientationController.stop();
    }

    @Override
    public void onWifiActivated(boolean success) {
        // The context must be an Activity, because the failure branch casts it to show the
        // Snackbar.
        if (success) {
            if (!paused)
                wifiController.requestWifiScan();
        } else {
            Snackbar.make(((Activity) context).findViewById(android.R.id.content).getRootView(), R.string.wifi_activation_failed, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onScanComplete(List<ScanResult> scanResults) {
        // The results are processed before notifying, so the listener gets this scan's list and
        // strongest reading. The scan is re-requested afterwards, so scanning keeps looping until
        // paused.
        processWifiResults(scanResults);
        if (listener != null)
            listener.onScanResultsUpdated(this.scanResults, strongestResult, azimuth, pressure, EFgpScanMode.WIFI);
        if (!paused)
            wifiController.requestWifiScan();
    }

    @SuppressWarnings("unused")
    @Override
    public void onWifiActivationRequired() {
        wifiController.activateWifi();
    }

    /**
     * Process Wi-Fi results and convert them to ApReading objects
     *
     * @param results Wi-Fi results
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("unused")
    private void processWifiResults(List<ScanResult> results) {
        // With an empty result list, the listener receives an empty list and a null strongest
        // reading.
        strongestResult = null;
        scanResults = new LinkedList<>();
        for (ScanResult result : results) {
            // The BSSID is upper-cased with a fixed locale so the key does not depend on the
            // device language. The timestamp is taken when the scan is processed, not when it was
            // taken.
            ApReading reading = new ApReading(result.BSSID.toUpperCase(Locale.ENGLISH), result.SSID, result.level, result.frequency, SystemClock.elapsedRealtime());
            scanResults.add(reading);
            if (strongestResult == null) {
                // This is a copy, a separate object from the list entry.
                strongestResult = new ApReading(reading);
            } else {
                // The comparison is strict, so on a tie the earlier reading wins. Levels -70, -55,
                // -55 give -55 from the second reading. The whole reading is replaced by a copy
                // of the stronger one.
                if (strongestResult.rssi < reading.rssi) {
                    strongestResult = new ApReading(reading);
                }
            }
        }
    }

    @Override
    public void onBleScanComplete(List<BleController.BleScanResult> scanResults) {
        processBleResults(scanResults);
        if (listener != null)
            listener.onScanResultsUpdated(this.scanResults, strongestResult, azimuth, pressure, EFgpScanMode.BLE);
        if (!paused)
            bleController.requestBleScan();
    }

    @Override
    public void onBleActivated(boolean success) {
        if (success) {
            if (!paused)
                bleController.requestBleScan();
        } else {
            Snackbar.make(((Activity) context).findViewById(android.R.id.content).getRootView(), R.string.ble_activation_failed, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBleActivationRequired() {
        bleController.activateBle(context);
    }

    /**
     * Process BLE results and convert them to ApReading objects
     *
     * @param results BLE results
     */
    @SuppressWarnings("unused")
    private void processBleResults(List<BleController.BleScanResult> results) {
        strongestResult = null;
        scanResults = new LinkedList<>();
        for (BleController.BleScanResult result : results) {
            // Beacons without an ssid are skipped. The ssid serves as both bssid and ssid,
            // frequency is -1, and the timestamp comes from the scan result.
            if (result.ssid != null) {

                ISLog.d(TAG, "Ble scan timestamp : " + result.timestamp);

                ApReading reading = new ApReading(result.ssid, result.ssid, result.rssi, -1, result.timestamp);
                scanResults.add(reading);
                if (strongestResult == null) {
                    strongestResult = new ApReading(reading);
                } else {
                    if (strongestResult.rssi < reading.rssi) {
                        strongestResult = new ApReading(reading);
                    }
                }
            }
        }
    }

    @Override
    public void onCompassAccuracyTooLow() {

    }

    @Override
    public void onAzimuthChanged(float aAzimuth, float[] aOrientation, int aAccuracy) {
        azimuth = aAzimuth;
    }

    @Override
    public void onMagnetismChanged(float[] aMagnetism, int aAccuracy) {

    }

    @SuppressWarnings({"RedundantIfStatement", "unused"})
    @Override
    public void onSensorAccuracyChanged(int aSensorAccuracy) {

    }

    @SuppressWarnings("unused")
    @Override
    public void onSensorValueChanged(float aSensorValue) {
        // This is the pressure value forwarded by OrientationController.
        pressure = aSensorValue;
    }

    /**
     * Enum to select scan mode
     */
    public enum EFgpScanMode {

        /**
         * Wi-Fi value
         */
        WIFI(0),
        /**
         * BLE value
         */
        BLE(1);

        private int mValue;

        /**
         * Constructor
         *
         * @param aValue The mode's int value
         */
        EFgpScanMode(int aValue) {
            this.mValue = aValue;
        }

        /**
         * Get the mode's int value
         *
         * @return the mode's int value
         */
        @SuppressWarnings("unused")
        public int getValue() {
            return mValue;
        }
    }

}
