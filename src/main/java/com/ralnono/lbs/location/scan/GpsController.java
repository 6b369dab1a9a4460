package com.ralnono.lbs.location.scan;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;

import java.util.concurrent.Semaphore;

/**
 * This class is responsible of getting GPS info (coordinates and satellites informations) <br>
 * It can be started and stopped from the outside but returns result through the {@link IGpsControllerListener} callback <br>
 * It needs the location permission to work properly
 */
public class GpsController implements GpsStatus.Listener, LocationListener
{
    /**
     * Runs its own looper so location and GPS status callbacks are delivered on this background
     * thread instead of the caller's thread.
     */
    public class GpsNotifThread extends HandlerThread
    {
        private String provider;
        private Looper looper;
        private boolean quitRequested = false;

        public GpsNotifThread(String name)
        {
            super("GpsControllerNotif", Process.THREAD_PRIORITY_BACKGROUND);
            this.provider = name;
        }

        /**
         * The looper is prepared here and kept so stopself can quit it. Listeners are registered
         * after Looper.prepare because they bind to the calling thread's looper.
         */
        @Override
        public void run()
        {
            Looper.prepare();
            synchronized (GpsController.this)
            {
                if (quitRequested)
                {
                    return;
                }
                this.looper = Looper.myLooper();
                try
                {
                    locationManager.addGpsStatusListener(GpsController.this);
                    // Fixes are requested every 20 ms at minimum with no distance threshold, so every
                    // fix is reported.
                    locationManager.requestLocationUpdates(provider, 20, 0, GpsController.this);
                }
                catch (SecurityException se)
                {
                    ISLog.e("GpsController", "Location permission not granted");
                    // stop quits the looper set above, so Looper.loop returns right away instead of
                    // blocking.
                    GpsController.this.stop();
                }
            }
            Looper.loop();
        }

        public void stopself()
        {
            synchronized (GpsController.this)
            {
                quitRequested = true;
                if (looper != null)
                {
                    looper.quit();
                }
            }
        }
    }

    private LocationManager locationManager;
    private GpsNotifThread notifThread;
    private long timeOffset;
    private Semaphore satelliteSemaphore = new Semaphore(1);
    private IGpsControllerListener listener = null;
    private Iterable<GpsSatellite> satellites = null;
    private volatile boolean started = false;

    /**
     * Start the controller
     * @param context the context
     * @param listener the listener that will be called when controller has finished its processing
     * @return true of the provider is set to enabled at system level
     */
    public boolean start(Context context, IGpsControllerListener listener)
    {
        if (ISUtils.hasLocationPermission())
        {
            // The offset is recomputed from the first fix of each run.
            this.timeOffset = 0L;
            this.listener = listener;
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            {
                ISLog.d("Position", "provider enabled ...");
                // A second start while running only replaces the listener. No second thread is
                // created.
                if (!started)
                {
                    started = true;
                    notifThread = new GpsNotifThread(LocationManager.GPS_PROVIDER);
                    notifThread.start();
                    ISLog.d("Position", "Gps listener added");
                }
                return true;
            }
        }
        else
        {
            ISLog.e("GpsController", "Location permission not granted");
        }
        // Returns false when the permission is missing or the GPS provider is disabled.
        return false;
    }

    public synchronized void stop()
    {
        // Cleared first so fixes arriving during teardown are no longer delivered.
        this.listener = null;
        if (isStarted())
        {
            this.started = false;
            if (ISUtils.hasLocationPermission())
            {
                try
                {
                    locationManager.removeUpdates(GpsController.this);
                    locationManager.removeGpsStatusListener(GpsController.this);
                }
                catch (SecurityException se)
                {
                    // the permission may have been revoked at runtime
                    ISLog.e("GpsController", "Location permission not granted");
                }
            }
            ISLog.d("GpsController", "Gps listener removed");
            // Drops the last snapshot so a later run never delivers satellites from this one.
            satellites = null;
            if (notifThread != null)
            {
                notifThread.stopself();
            }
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

    @Override
    public void onProviderDisabled(String arg0)
    {

    }

    @Override
    public void onProviderEnabled(String arg0)
    {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2)
    {

    }

    /**
     * Hands out the latest snapshot once and clears it, so each snapshot goes with at most one
     * fix. tryAcquire keeps the location callback from waiting: if the status callback holds the
     * permit, null is returned and the snapshot stays for the next fix.
     */
    private Iterable<GpsSatellite> takeSatellites()
    {
        Iterable<GpsSatellite> l = null;
        if (satelliteSemaphore.tryAcquire())
        {
            l = satellites;
            satellites = null;
            satelliteSemaphore.release();
        }
        return l;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Correct the delay between the timestamps associated with the time of the fix (GPS device vs system)
        // This filter makes to location be time-consistent between each other
        if (timeOffset == 0L)
        {
            // For example, if GPS time is 1000 ms ahead of the system clock, the offset is 1000
            // and every fix is shifted back by 1000 ms onto system time. An offset of exactly 0 is
            // recomputed on the next fix.
            timeOffset = location.getTime() - System.currentTimeMillis();
        }
        location.setTime(location.getTime() - timeOffset);

        if (listener != null)
        {
            // Satellites are null when no status arrived since the previous fix.
            listener.onGpsLocationChanged(location, takeSatellites());
        }
    }

    @Override
    public void onGpsStatusChanged(int event)
    {
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS)
        {
            try
            {
                // A blocking acquire means a status update is never dropped. The writer and
                // takeSatellites swap the snapshot under the same permit.
                satelliteSemaphore.acquire();
                GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                satellites = gpsStatus.getSatellites();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Released even on interrupt, otherwise takeSatellites would return null for good.
                satelliteSemaphore.release();
            }
        }
    }
}
