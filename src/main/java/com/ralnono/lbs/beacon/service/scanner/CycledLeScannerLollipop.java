/*
 * Runs BLE scanning through Android's BluetoothLeScanner for the cycled scanner base class.
 * startScan2 and stopScan2 start and stop the platform scan, with the scan mode chosen by
 * lowPowerMode. scheduleNextCycle waits toward nextScanTime on handler in steps of at most one
 * second. Every result reaching the cached ScanCallback goes to scanListener.onDeviceFound with
 * its raw scan record bytes. The scanner and callback are created lazily and reused, so stop calls
 * pass the same callback that start used.
 */
package com.ralnono.lbs.beacon.service.scanner;

import android.annotation.TargetApi;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import com.ralnono.lbs.beacon.BeaconParser;
import com.ralnono.lbs.beacon.BeaconScanConfig;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Cycled BLE scanner based on the Android L (API 21) scanning APIs.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CycledLeScannerLollipop extends CycledLeScanner {

    private long lastScanTime = 0;
    private long pendingTime = 0;
    /**
     * Only ever set to true, in scheduleNextCycle, so onLowPowerDelay fires at most once for this
     * scanner: on the first delayed wait in low power mode.
     */
    private boolean delayScheduled = false;

    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;

    private List<BeaconParser> beaconParsers;

    /**
     * beaconParsers must be non-null, since its size is logged at construction.
     */
    public CycledLeScannerLollipop(Context context, ScanListener scanListener, BeaconScanConfig beaconScanConfig, List<BeaconParser> beaconParsers) {
        super(context, scanListener, beaconScanConfig);
        this.beaconParsers = beaconParsers;
        ISLog.d("ISBeaconCycledLeScannerForLollipop", "Created with beacon parser size " +this.beaconParsers.size());
    }

    @Override
    protected void stopLeScan() {
        try {
            if (getScanner() != null){
                getScanner().stopScan(getScanCallback());
            }
        } catch(Exception e) {
            ISLog.w("ISBeaconCycledLeScannerForLollipop", "Internal Android exception scanning for beacons");
        }
    }

    @Override
    protected boolean scheduleNextCycle() {
        boolean scheduled = false;
        long now = System.currentTimeMillis();
        long nextCycleTime = nextScanTime - now;
        if (nextCycleTime > 0) {
            if(!delayScheduled && lowPowerMode) {
                onLowPowerDelay();
            }
            Runnable cycleScan = new Runnable() {
                @Override
                public void run() {
                    runCycle(true);
                }
            };
            // Wait at most one second before checking again
            long wait = (nextCycleTime<= 1000L) ? nextCycleTime : 1000L;
            handler.postDelayed(cycleScan, wait);
            scheduled = true;
            delayScheduled = true;
        }
        return scheduled;
    }

    @Override
    protected void startScan2() {
        // Without location permission only an error is logged and no scan starts.
        if (ISUtils.hasLocationPermission()) {
            // An empty filter list asks the platform for no filtering, so every advertisement seen
            // reaches the callback.
            List<ScanFilter> filters = new ArrayList<ScanFilter>();

            ScanSettings settings = null;

            // SCAN_MODE_LOW_POWER trades result latency for battery; otherwise
            // SCAN_MODE_LOW_LATENCY is used.
            if(lowPowerMode){
                ISLog.d("ISBeaconCycledLeScannerForLollipop", "starting scan in SCAN_MODE_LOW_POWER");
                settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
            } else {
                ISLog.d("ISBeaconCycledLeScannerForLollipop", "starting scan in SCAN_MODE_LOW_LATENCY");
                settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            }
            try {
                if (getScanner() != null){
                    ISLog.d("ISBeaconCycledLeScannerForLollipop", "Start scan at  " + new Date());
                    getScanner().startScan(filters, settings, getScanCallback());
                }
            } catch (IllegalStateException e) {
                ISLog.w("ISError", "Cannot start scan.  Bluetooth may be turned off.");
            }
        } else {
            ISLog.e("ISBeaconCycledLeScannerForLollipop", "Location permission is required in order to scan ble devices");
        }

    }

    @Override
    protected void stopScan2() {
        try {
            if (getScanner() != null){
                ISLog.d("ISBeaconCycledLeScannerForLollipop", "Stop scan at  " + new Date());
                getScanner().stopScan(getScanCallback());
            }
        }
        catch (IllegalStateException e) {
            ISLog.w("ISError", "Cannot stop scan.  Bluetooth may be turned off.");
        }
        // stopped is set even when the scanner is null or stopping threw.
        stopped = true;
    }

    /**
     * Caches the platform scanner. When the adapter returns null, as it does with Bluetooth off,
     * nothing is cached and the next call tries again.
     */
    private BluetoothLeScanner getScanner() {
        if (scanner == null) {
            scanner = getBluetoothAdapter().getBluetoothLeScanner();
            if (scanner == null) {
                ISLog.e("ISError", "Failed to make new Android L scanner");
            }
        }
        return scanner;
    }

    /**
     * One cached callback is reused so stopScan receives the same object passed to startScan,
     * which is how the platform identifies the scan to stop.
     */
    private ScanCallback getScanCallback() {
        if (scanCallback == null) {
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    // Forwards the device, RSSI and raw advertisement bytes to scanListener
                    // without parsing them here; getScanRecord() must be non-null.
                    scanListener.onDeviceFound(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());

                    if (lastScanTime > 0) {
                    }
                }
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    // Batched results are forwarded one by one in list order.
                    for (ScanResult result : results) {
                        scanListener.onDeviceFound(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                    }

                    if (lastScanTime > 0) {
                    }
                }
                @Override
                public void onScanFailed(int errorCode) {
                    // errorCode is not logged, and the scan is not restarted here.
                    ISLog.e("ISBeaconCycledLeScannerForLollipop","Scan Failed");
                }
            };
        }
        return scanCallback;
    }
}
