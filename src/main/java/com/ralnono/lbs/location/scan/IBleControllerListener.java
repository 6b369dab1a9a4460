package com.ralnono.lbs.location.scan;

import java.util.List;

/**
 * Defines the callback used to notify about the result of a BLE scan
 */
public interface IBleControllerListener
{
    /**
     * Called when Bluetooth needs to be activated
     */
    void onBleActivationRequired();

    /**
     * Called when the BLE activation is complete
     *
     * @param activated {@code true} if BLE is activated, {@code false} otherwise
     */
    void onBleActivated(boolean activated);

    /**
     * Called when the BLE scan is complete
     *
     * @param scanResults list of the result
     */
    void onBleScanComplete(List<BleController.BleScanResult> scanResults);
}
