package com.ralnono.lbs.location.scan;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Defines the callback used to notify about the result of a Wifi scan
 */
public interface IWifiControllerListener
{
    /**
     * Called when Wifi needs to be activated<br>
     *
     * You could call {@link WifiController#activateWifi()} in order to activate Wifi
     */
    void onWifiActivationRequired();

    /**
     * Called when the Wifi activation is complete
     *
     * @param activated {@code true} if Wifi is activated, {@code false} otherwise
     */
    void onWifiActivated(boolean activated);

    /**
     * Called when the Wifi scan is complete
     *
     * @param scanResults list of the result
     */
    void onScanComplete(List<ScanResult> scanResults);
}
