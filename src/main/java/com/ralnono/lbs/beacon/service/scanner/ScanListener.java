package com.ralnono.lbs.beacon.service.scanner;

import android.bluetooth.BluetoothDevice;

/**
 * Implemented by the scanner's consumer. onDeviceFound is called once for each scan result
 * delivered.
 */
public interface ScanListener {
    /**
     * Receive new ble scan result
     * @param device Bluetooth device
     * @param rssi Signal strength
     * @param scanRecord Raw scan record bytes
     */
    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    /**
     * Notify scan cycle is over
     */
    void onCycleComplete();
}
