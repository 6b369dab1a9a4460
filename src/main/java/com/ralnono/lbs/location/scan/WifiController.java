package com.ralnono.lbs.location.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.HandlerThread;

import com.ralnono.lbs.common.utils.ISLog;

/**
 * This class is responsible of scanning the Wifi signals <br>
 * It can be started and stopped from the outside but returns result through the {@link IWifiControllerListener} callback <br>
 * Scans are performed on request through {@link #requestWifiScan()}, one at a time
 */
public class WifiController extends BroadcastReceiver
{
    /**
     * Polls the request flags while started. At most one scan is in flight, because a new one
     * starts only after onReceive clears scanPending. A request waits up to about 1 s before its
     * scan starts.
     */
    private class ScanningThread extends HandlerThread
    {
        public ScanningThread(String name, int priority)
        {
            super(name, priority);
        }

        @Override
        public void run()
        {
            // Exits within one sleep period after stop clears started.
            while (started && (scanningThread == this))
            {
                WifiManager manager = wifiManager;
                if ((manager != null) && scanRequested && !scanPending)
                {
                    // The flags flip before startScan, so a request made during the scan is kept
                    // for the next round.
                    scanRequested = false;
                    scanPending = true;
                    if (!manager.startScan())
                    {
                        scanPending = false;
                    }
                    try
                    {
                        // A short pause follows an issued scan. Otherwise the loop idles in a
                        // longer poll.
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static final String TAG = WifiController.class.getSimpleName();
    private WifiManager wifiManager;
    private WifiManager.WifiLock wifiLock;
    private IWifiControllerListener listener = null;
    private boolean receiverRegistered = false;
    private volatile boolean started = false;
    private volatile boolean wifiActivated = false;
    private volatile boolean scanPending = false;
    private volatile boolean scanRequested = false;
    private volatile ScanningThread scanningThread = null;

    /**
     * Start the controller
     * @param context the context
     * @param listener the listener that will be called when controller has finished its processing
     */
    public void start(Context context, IWifiControllerListener listener)
    {
        if (!started)
        {
            ISLog.d(TAG, "Starting WIFI controller");
            // Set before the feature check, so on a device without Wifi the controller still
            // reports started. wifiManager then stays null and scan requests are ignored.
            started = true;
            this.listener = listener;

            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI))
            {
                started = true;

                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // A scan-only lock keeps the radio able to scan without joining a network. It is
                // released in stop.
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "ralnonoWifiLock");
                wifiLock.acquire();

                registerScanReceiver(context);
                // Reports the state through the listener synchronously, before start returns.
                checkWifiState();
                // When Wifi is off, activateWifi starts the scanning thread once Wifi comes up.
                if (wifiActivated)
                {
                    startScanningThread();
                }
            }
            else
            {
                ISLog.d(TAG, "WIFI is not available on this device");
            }
        }
        else
        {
            ISLog.d(TAG, "WIFI controller already started");
        }
    }

    /**
     * Stop the controller
     * @param context the context
     */
    public void stop(Context context)
    {
        if (started)
        {
            ISLog.d(TAG, "Stopping WIFI controller");
            listener = null;
            // Nulled first so the scanning thread and a running activation stop calling the
            // manager.
            wifiManager = null;
            if (receiverRegistered)
            {
                receiverRegistered = false;
                try
                {
                    // Throws IllegalArgumentException if the receiver is no longer registered.
                    context.unregisterReceiver(this);
                }
                catch (java.lang.IllegalArgumentException e)
                {
                    // receiver has already been unregistered do nothing
                }
            }
            if (wifiLock != null)
            {
                wifiLock.release();
            }
            // A Thread can be started only once, so the reference is dropped and the next start
            // creates a new one.
            scanningThread = null;
            started = false;
            scanPending = false;
            scanRequested = false;
        }
    }

    /**
     * Determine if controller is started
     * @return true if controller is started
     */
    public boolean isStarted()
    {
        return started;
    }

    /**
     * Determine if wifi is activated
     * @return true if wifi is activated
     */
    public boolean isWifiActivated()
    {
        return wifiActivated;
    }

    /**
     * Determine if a scan has been requested and is waiting for receiving its result
     * @return {@code true} if pending scan, {@code false} otherwise
     */
    public boolean isScanPending()
    {
        return scanPending;
    }

    /**
     * Method to check if the Wifi is activated on the device
     */
    private void checkWifiState()
    {
        ISLog.d(TAG, "Checking Wifi state");
        // Reset first so a controller without a manager reports Wifi as off.
        wifiActivated = false;

        if (wifiManager != null)
        {
            if (!wifiManager.isWifiEnabled())
            {
                ISLog.d(TAG, "WIFI needs to be activated");
                if (listener != null)
                {
                    listener.onWifiActivationRequired();
                }
            }
            else
            {
                wifiActivated = true;
                if (listener != null)
                {
                    listener.onWifiActivated(wifiActivated);
                }
            }
        }
    }

    /**
     * Method used to ask Wifi activation
     * The result is notified through {@link IWifiControllerListener#onWifiActivated(boolean)}
     */
    public void activateWifi()
    {
        // Runs on its own thread because it may poll for up to 10 s.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                WifiManager manager = wifiManager;
                IWifiControllerListener currentListener = listener;
                if ((manager == null) || !manager.setWifiEnabled(true))
                {
                    if (currentListener != null)
                    {
                        // Enabling could not be requested, so the current state is reported
                        // unchanged.
                        currentListener.onWifiActivated(wifiActivated);
                    }
                    return;
                }

                wifiActivated = false;
                long startTime = System.currentTimeMillis();
                long delta = 0L;
                // Polls every 500 ms, giving about 20 checks before the 10000 ms limit reports
                // false.
                while (!wifiActivated && (delta < 10000L))
                {
                    WifiManager current = wifiManager;
                    if (current != null && current.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
                    {
                        ISLog.d(TAG, "Wifi activated");
                        wifiActivated = true;
                    }
                    else
                    {
                        // Wait for the Wifi to be activated
                        try
                        {
                            Thread.sleep(500);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        delta = System.currentTimeMillis() - startTime;
                    }
                }
                // A null listener means stop ran during activation. In that case no scanning
                // thread is started and nothing is reported.
                currentListener = listener;
                if (currentListener != null)
                {
                    if (wifiActivated)
                    {
                        startScanningThread();
                    }
                    currentListener.onWifiActivated(wifiActivated);
                }
            }
        }).start();
    }

    /**
     * Method used to register the Wifi scan result received
     *
     * @param context application context
     */
    private void registerScanReceiver(Context context)
    {
        // for WIFI
        context.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        receiverRegistered = true;
    }

    /**
     * Method used to ask Wifi scan
     */
    public void requestWifiScan()
    {
        if (wifiManager != null)
        {
            if (started)
            {
                // Only flags the request, and the scanning thread issues it on its next poll.
                // Repeated requests before then collapse into one scan.
                scanRequested = true;
            }
            else
            {
                ISLog.d(TAG, "Wifi scan requested BUT controller not started");
            }
        }
    }

    private void startScanningThread()
    {
        if (scanningThread == null)
        {
            scanningThread = new ScanningThread("IS_WIFI_SCANNING_THREAD", Thread.NORM_PRIORITY);
            scanningThread.start();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Ignored after stop. Any scan results broadcast clears scanPending, including scans
        // started outside this controller.
        if ((wifiManager != null) && (listener != null))
        {
            listener.onScanComplete(wifiManager.getScanResults());
            scanPending = false;
        }
    }
}
