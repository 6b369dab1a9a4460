/*
 * Bridges device sensing to a native location engine reached through EmbeddedLocJNI. The
 * constructor probes which radios and motion sensors exist and stores them in a seven-slot flag
 * array. start masks that array with the caller's choices, reads a terminal id, opens a native
 * session and stores its id in LbsInitData; stop closes the session. In between, the compass,
 * motion, GPS, Wi-Fi and BLE callbacks turn their data into arrays and push them to the native
 * side only while initialized is true. Activation and accuracy prompts go to the listener, and
 * start and stop serialize on one semaphore shared by every instance.
 */
package com.ralnono.lbs.location.embedded;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.SystemClock;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.IDebugListener;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;
import com.ralnono.lbs.location.ISLocationConstants;
import com.ralnono.lbs.location.LbsInitData;
import com.ralnono.lbs.location.scan.BleController;
import com.ralnono.lbs.location.scan.IBleControllerListener;
import com.ralnono.lbs.location.scan.ICompassControllerListener;
import com.ralnono.lbs.location.scan.IGpsControllerListener;
import com.ralnono.lbs.location.scan.IMotionControllerListener;
import com.ralnono.lbs.location.scan.IWifiControllerListener;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;

/**
 * Embedded location provider class : manage the embedded location module
 */
public class EmbeddedLocProvider implements IBleControllerListener, ICompassControllerListener, IGpsControllerListener, IMotionControllerListener, IWifiControllerListener {

    public static final String TAG = EmbeddedLocProvider.class.getSimpleName();

    /**
     * Static, so it is held by whichever instance is inside start or stop, and two providers never
     * run native init and native stop at the same time; the single permit makes it a mutex.
     */
    private static Semaphore lock = new Semaphore(1);

    /**The listener*/
    private IEmbeddedLocListener listener;

    /**The status of the embedded lib*/
    private volatile boolean initialized;

    /**The mode to iniitalize the embedded location module*/
    private int mode;

    /**Date path override*/
    private String dataPathOverride = null;

    /**String f the available sensors : Wifi, Ble, GPS, Accelerometer, Gyro, GeoMagnetic, Barometer */
    private boolean[] availableSensors;

    /**
     * True only for motion types 1 and 2. It gates forwarding of orientation and magnetism, while
     * accelerometer, gyroscope and pressure go to native whenever a session is live.
     */
    private boolean motionEnabled;

    /**
     * Create the embedded location provider object
     *
     * @param context the application context
     * @param aListener the embedded lib listener
     */
    public EmbeddedLocProvider(Context context, IEmbeddedLocListener aListener) {
        this.listener = aListener;
        this.initialized = false;
        // Passed unchanged as the mode argument of EmbeddedLocJNI.init; nothing in this class
        // changes it.
        mode = 3;

        // Slots are 0 Wi-Fi, 1 BLE, 2 GPS, 3 accelerometer, 4 gyroscope, 5 heading source and 6
        // barometer; start and updateConfig copy this array and rely on that order, and native
        // receives it as is.
        availableSensors = new boolean[]{false, false, false, false, false, false, false};

        PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI)) {
            availableSensors[0] = true;
        }
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            availableSensors[1] = true;
        }

        // The GPS slot is set when the location manager lists a provider named gps, whether or not
        // that provider is currently enabled.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();
        for (String s : providers) {
            if (s.equals(LocationManager.GPS_PROVIDER)) {
                availableSensors[2] = true;
            }
        }

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        boolean foundMagnetometer = false;
        // Sensor.TYPE_ALL returns every sensor; several sensors of one type just set the same flag
        // again.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : sensors) {
            switch (sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    availableSensors[3] = true;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    foundMagnetometer = true;
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    availableSensors[4] = true;
                    break;
                case Sensor.TYPE_PRESSURE:
                    availableSensors[6] = true;
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    availableSensors[5] = true;
                    break;
                default:
                    break;
            }
        }

        // Slot 5 means a heading can be computed, either directly from a rotation vector sensor or
        // from magnetometer plus accelerometer, the same two paths CompassController uses; a
        // magnetometer without an accelerometer gives false.
        if (!availableSensors[5]) {
            // Only check for magnetic sensor if we didn't found a rotation vector
            availableSensors[5] = foundMagnetometer && availableSensors[3];
        }

    }

    /**
     * Get an array of location technologs priorities
     *
     * @return the priorities
     */
    public int[] getTechnoPriorities() {
        // Reads from the site's read-only location folder; setDataPath does not change it.
        // Platform name, maker, model and SDK level let the native side choose priorities per
        // device.
        int[] ret = EmbeddedLocJNI.getLocationTechnoPriorities(Ralnono.getCurrentSite().getRODataPath() + "/" + ISEPackageType.LOCATION.getDirName(),
                "Android",
                android.os.Build.MANUFACTURER,
                android.os.Build.MODEL,
                android.os.Build.VERSION.SDK_INT);
        return ret;

    }

    /**
     * Start embedded location module
     *
     * @param useWifi if we use WIFI location for the embedded loc library
     * @param useBle if we use BLE location for the embedded loc library
     * @param useGps if we use GPS location for the embedded loc library
     * @param motionType the type of analysed motion
     *
     * @return if init was done correctly
     */
    public boolean start(boolean useWifi, boolean useBle, boolean useGps, int motionType) {
        ISLog.d(TAG, "Initializing EmbeddedLocProvider with WIFI = " + useWifi + ", BLE = " + useBle + ", GPS = " + useGps + " and MotionType = " + motionType);
        // Cleared first so sensor callbacks stop feeding native until a new session exists; if any
        // later step fails it stays false.
        initialized = false;

        LbsInitData lbsData = LbsInitData.getInstance();
        // The shared singleton is reinitialized before every attempt, and its session id is set
        // only after a successful native init.
        lbsData.reinitialize();

        String dataPath;
        // An override from setDataPath is used only if it was set before this call.
        if (dataPathOverride != null) {
            dataPath = dataPathOverride;
        } else {
            dataPath = Ralnono.getCurrentSite().getRODataPath() + "/" + ISEPackageType.LOCATION.getDirName();
        }

        // The log folder sits under the site's read-only data path regardless of any override.
        String logFolder = Ralnono.getCurrentSite().getRODataPath() + "/" + ISLocationConstants.LOCATION_LOGS_DIR;
        ISUtils.createDir(logFolder);

        // The terminal id is read from terminals.csv inside the chosen data path, so an override
        // also changes which terminals.csv is read.
        int terminalId = TerminalIdReader.readTerminalId(dataPath + "/" + "terminals.csv");

        // Works on a copy so the hardware flags stay intact for later calls; only slots 0 to 2 are
        // masked by the caller's choices, and slots 3 to 6 go out as detected.
        boolean[] avSensors = new boolean[availableSensors.length];
        System.arraycopy(availableSensors, 0, avSensors, 0, availableSensors.length);

        avSensors[0] = availableSensors[0] && useWifi;
        avSensors[1] = availableSensors[1] && useBle;
        avSensors[2] = availableSensors[2] && useGps;

        // Motion types 2 and 1 use the orientation and magnetism data
        motionEnabled = motionType == 2 || motionType == 1;

        ISLog.d(TAG, "Initializing library phoneModel = " + terminalId + ", " + avSensors.toString());
        boolean success = false;
        boolean locked = false;
        try {
            // If acquire is interrupted, locked stays false and success stays false, so the
            // finally block does not release a permit that was never taken, which would raise the
            // count to two.
            lock.acquire();
            locked = true;
            // listener is set only by the constructor and cleared by stop, so once stopped this
            // instance always returns false here; the early return still releases the lock through
            // finally.
            if (this.listener == null) {
                return false;
            }
            // Native receives the listener directly and a monotonic timestamp; -1 is its failure
            // value.
            int sessionId = EmbeddedLocJNI.init(SystemClock.elapsedRealtime(), listener, dataPath, ISLocationConstants.DEBUG_MODE, terminalId, avSensors, mode, motionType, logFolder);
            ISLog.d(TAG, "Initialized");
            if (sessionId == -1) {
                return false;
            }
            success = true;
            ISLog.d("ISDebug", "Session ID: " + sessionId);

            // Published to the shared init data only once a valid id exists.
            lbsData.setSessionID(sessionId);

            // Set last, after the session id is stored, so callbacks that read the volatile flag
            // as true also see the stored session.
            this.initialized = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (locked) {
                lock.release();
            }
        }
        return success;
    }

    /**
     * Stop embedded location module
     */
    public void stop() {
        // Takes the same static lock as start, so a stop cannot interleave with a native init.
        boolean locked = false;
        try {
            lock.acquire();
            locked = true;
            // Native stop runs only for a live session; the flag and listener are cleared either
            // way, which also stops callbacks from reaching the listener.
            if (this.initialized) {
                EmbeddedLocJNI.stop();
            }
            this.initialized = false;
            this.listener = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (locked) {
                lock.release();
            }
        }
    }

    /**
     * Update the configuration of the embedded location module
     *
     * @param useWifi if we use WIFI location for the embedded loc library
     * @param useGps if we use GPS location for the embedded loc library
     * @param motionType the type of analysed motion
     */
    public void updateConfig(boolean useWifi, boolean useGps, int motionType) {
        // Ignored before start succeeds or after stop; the values are not kept for a later start.
        if (initialized) {
            boolean[] avSensors = new boolean[availableSensors.length];
            System.arraycopy(availableSensors, 0, avSensors, 0, availableSensors.length);

            // Only Wi-Fi and GPS are re-masked, and slot 1 carries the raw hardware BLE flag
            // because this method takes no BLE choice. Example: Wi-Fi present with useWifi false
            // sends false, and GPS absent sends false even with useGps true.
            avSensors[0] = availableSensors[0] && useWifi;
            avSensors[2] = availableSensors[2] && useGps;

            // motionType goes to native, but motionEnabled is not recomputed, so orientation and
            // magnetism forwarding keep the setting chosen in start.
            EmbeddedLocJNI.changeLocConfig(SystemClock.elapsedRealtime(), avSensors, motionType);
        }
    }

    public void setDefaultMapOption(int aPropIndex, boolean aValue) {
        // Forwarded straight to native, with no initialized check.
        EmbeddedLocJNI.setDefaultMap(aPropIndex, aValue);
    }

    public void setDataPath(String path) {
        // Takes effect on the next start; null restores the site's default location folder.
        this.dataPathOverride = path;
    }

    @Override
    public void onAzimuthChanged(float aAzimuth, float[] aOrientation, int aAccuracy) {
        // Orientation reaches native only during a session with motion type 1 or 2, while the
        // listener gets the azimuth in every case until stop clears it.
        if (this.initialized && motionEnabled) {
            EmbeddedLocJNI.setOrientation(SystemClock.elapsedRealtime(), aOrientation, aAccuracy);
        }

        if (listener != null) {
            listener.onAzimuthChanged(aAzimuth);
        }
    }

    @Override
    public void onMagnetismChanged(float[] aMagnetism, int aAccuracy) {
        if (this.initialized && motionEnabled) {
            // Same gating as orientation; magnetism is never passed to the listener.
            EmbeddedLocJNI.setMagnetism(aMagnetism, aAccuracy);
        }
    }

    @Override
    public void onCompassAccuracyTooLow() {
        if (listener != null) {
            listener.onCompassAccuracyTooLow();
        }

    }

    @Override
    public void onAccelerometerChanged(float[] aAcc, int aAccuracy) {
        // Accelerometer, gyroscope and pressure are forwarded whenever a session is live,
        // independent of motion type.
        if (this.initialized) {
            EmbeddedLocJNI.setAccelerometer(SystemClock.elapsedRealtime(), aAcc, aAccuracy);
        }
    }

    @Override
    public void onGyroscopeChanged(float[] aGyro, int aAccuracy) {
        if (this.initialized) {
            EmbeddedLocJNI.setGyroscope(SystemClock.elapsedRealtime(), aGyro, aAccuracy);
        }
    }

    @Override
    public void onPressureChanged(float aPressure, int aAccuracy) {
        if (this.initialized) {
            EmbeddedLocJNI.setBarometer(SystemClock.elapsedRealtime(), aPressure, aAccuracy);
        }
    }

    @Override
    public void onGpsLocationChanged(Location gpsLocation, Iterable<GpsSatellite> svs) {
        // A null location is dropped, so satellite data alone never reaches native.
        if (this.initialized && gpsLocation != null) {
            double[] globalInfo;

            // Five values in a fixed order: latitude, longitude, accuracy, speed and location age
            // in ms, taken as wall clock minus the location time; a location stamped 1500 ms ago
            // gives 1500.
            globalInfo = new double[]{
                    gpsLocation.getLatitude(),
                    gpsLocation.getLongitude(),
                    gpsLocation.getAccuracy(),
                    gpsLocation.getSpeed(),
                    System.currentTimeMillis() - gpsLocation.getTime()
            };

            double[] azimuths = null;
            double[] elevations = null;
            int[] used = null;
            int[] snrs = null;

            int index = 0;
            int size = 0;
            // With no satellite list, size stays 0 and all four arrays go to native as null.
            if (svs != null) {
                // The Iterable is walked twice, once to size the arrays and once to fill them, so
                // it has to yield the same satellites both times.
                for (GpsSatellite satellite : svs) {
                    size++;
                }
                azimuths = new double[size];
                elevations = new double[size];
                used = new int[size];
                snrs = new int[size];

                for (GpsSatellite satellite : svs) {
                    azimuths[index] = satellite.getAzimuth();
                    elevations[index] = satellite.getElevation();
                    // SNR is rounded to the nearest int, so 23.6 becomes 24; usedInFix becomes 1
                    // or 0.
                    snrs[index] = Math.round(satellite.getSnr());
                    used[index] = satellite.usedInFix() ? 1 : 0;
                    index++;
                }
            }

            EmbeddedLocJNI.setGps(SystemClock.elapsedRealtime(),
                    globalInfo,
                    size,
                    azimuths,
                    elevations,
                    snrs,
                    used);
        }
    }


    // ----------------------------------- WIFI -----------------------------------


    @Override
    public void onScanComplete(List<ScanResult> scanResults) {
        ISLog.d(TAG, " WIFI scan completed");
        if (this.initialized) {
            // Parallel arrays indexed like scanResults, so entry i of each describes the same
            // access point.
            String[] bssids = new String[scanResults.size()];
            int[] frequencies = new int[scanResults.size()];
            long[] timestamps = new long[scanResults.size()];
            int[] rssi = new int[scanResults.size()];
            for (int i = 0; i < scanResults.size(); i++) {
                // Upper-cased so native sees one letter case for a given access point address.
                String bssid = scanResults.get(i).BSSID.toUpperCase(Locale.getDefault());
                try {
                    bssids[i] = new String(bssid.getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                frequencies[i] = scanResults.get(i).frequency;
                // Each entry gets the time of this loop rather than the time the scan saw it, so
                // all entries share nearly one timestamp.
                timestamps[i] = SystemClock.elapsedRealtime();
                rssi[i] = scanResults.get(i).level;
                ISLog.d(TAG,"Adding RSSI Data : " + bssids[i]);
            }
            // Device 0 marks Wi-Fi data; the BLE path calls the same native method with device 1.
            EmbeddedLocJNI.setRssi(SystemClock.elapsedRealtime(), scanResults.size(),
                    0, /* device */
                    bssids,
                    frequencies,
                    timestamps,
                    rssi);

            // The debug listener gets the unconverted list, and only while a session is live.
            IDebugListener debugListener = Ralnono.getInstance().getDebugListener();
            if (debugListener != null) {
                debugListener.onWifiAPsSeen(scanResults);
            }

        }
    }

    @Override
    public void onWifiActivated(boolean activated) {

    }

    @Override
    public void onWifiActivationRequired() {
        if (listener != null) {
            listener.onWifiActivationRequired();
        }
    }

    // ----------------------------------- BLE -----------------------------------


    @Override
    public void onBleScanComplete(List<BleController.BleScanResult> scanResults) {
        ISLog.d(TAG, " Ble scan completed");
        if (this.initialized) {
            String[] ssid = new String[scanResults.size()];
            int[] frequency = new int[scanResults.size()];
            long[] timestamp = new long[scanResults.size()];
            int[] rssi = new int[scanResults.size()];

            for (int i = 0; i < scanResults.size(); i++) {
                // Concatenating with an empty string turns a null name into the text null rather
                // than a null entry.
                ssid[i] = "" + scanResults.get(i).ssid;
                // No channel value exists for BLE here, so every frequency is -1.
                frequency[i] = -1;
                // Unlike the Wi-Fi path, each entry keeps the time the BLE controller recorded it.
                timestamp[i] = scanResults.get(i).timestamp;
                rssi[i] = scanResults.get(i).rssi;
            }
            ISLog.d("embedded_loc","onBleScanComplete");
            // Device 1 marks BLE data for the shared native RSSI entry point.
            EmbeddedLocJNI.setRssi(SystemClock.elapsedRealtime(),
                    scanResults.size(),
                    1, /* device */
                    ssid,
                    frequency,
                    timestamp,
                    rssi);

            IDebugListener debugListener = Ralnono.getInstance().getDebugListener();
            if (debugListener != null) {
                debugListener.onBleAPsSeen(scanResults);
            }

        }
    }

    @Override
    public void onBleActivated(boolean activated) {

    }

    @Override
    public void onBleActivationRequired() {
        if (listener != null) {
            listener.onBleActivationRequired();
        }
    }

}
