/*
 * Registers this object for accelerometer, pressure and optionally gyroscope events at game rate,
 * and forwards each reading to one IMotionControllerListener. start fetches the SensorManager and
 * counts the controller as started if any sensor registered, so a device that lacks some sensors
 * still runs. setMotionType later adds or removes only the gyroscope and relies on the
 * SensorManager set by start. stop unregisters everything at once and drops the listener.
 */
package com.ralnono.lbs.location.scan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MotionController implements SensorEventListener
{
    public static final float GRAVITY = 9.81f;

    private IMotionControllerListener listener = null;
    private SensorManager sensorManager = null;
    private boolean allSensorsEnabled = false;
    private volatile boolean started = false;
    private boolean gyroscopeRegistered = false;
    private boolean accelerometerRegistered = false;
    private boolean pressureRegistered = false;

    /**
     * Start the controller
     * @param context the context
     * @param listener the listener to be called when controller receives data
     * @param withGyroscope true if gyroscope is required
     * @return true if controller is started
     */
    public boolean start(Context context, IMotionControllerListener listener, boolean withGyroscope)
    {
        // The listener is replaced even when already started, so a repeated start only swaps the
        // callback and keeps the existing registrations.
        this.listener = listener;
    	if (!started)
        {
            this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // We start at the minimum: accelerometer and pressure will be needed in all cases
            accelerometerRegistered = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
            pressureRegistered = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), SensorManager.SENSOR_DELAY_GAME);
            // Started if either sensor registered; for example, no barometer but an accelerometer
            // still gives true.
            started = accelerometerRegistered || pressureRegistered;
            // We add the gyroscope sensor if needed
            allSensorsEnabled = withGyroscope;
            if (withGyroscope)
            {
                gyroscopeRegistered = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
                started = started || gyroscopeRegistered;
            }
        }
        return started;
    }

    public void stop()
    {
        this.listener = null;
        this.allSensorsEnabled = false;
        if (started)
        {
            // Unregistering without naming a sensor removes this listener from every sensor it
            // holds.
            sensorManager.unregisterListener(this);
            gyroscopeRegistered = false;
            started = false;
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

    public void setMotionType(int motionType)
    {
        // Only motion type 2 keeps the gyroscope; every other value removes it.
        if (motionType == 2)
        {
            allSensorsEnabled = true;
            // Also activate the gyro
            if (!gyroscopeRegistered)
            {
                // The gyroscopeRegistered check stops a repeated type 2 from registering twice;
                // sensorManager must already have been set by start.
                gyroscopeRegistered = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
                started = started || gyroscopeRegistered;
            }
        }
        else
        {
            allSensorsEnabled = false;
            if (gyroscopeRegistered)
            {
                // Removes only the gyroscope, so accelerometer and pressure events keep flowing.
                sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
                gyroscopeRegistered = false;
            }
        }
    }

    /**
     * Reports the requested mode, not whether the gyroscope actually registered.
     */
    public boolean useAllSensors()
    {
        return allSensorsEnabled;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
		/* <Do nothing> */
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        float[] values;
        switch (event.sensor.getType())
        {
            case Sensor.TYPE_ACCELEROMETER:
                // Copies the three axes into a new array, since the framework may reuse the
                // event's array after this callback returns.
                values = new float[3];
                values[0] = event.values[0];
                values[1] = event.values[1];
                values[2] = event.values[2];
                // The listener is read at each event and is null after stop.
                if (listener != null)
                {
                    listener.onAccelerometerChanged(values, event.accuracy);
                }
                break;

            case Sensor.TYPE_GYROSCOPE:
                values = new float[3];
                values[0] = event.values[0];
                values[1] = event.values[1];
                values[2] = event.values[2];
                if (listener != null)
                {
                    listener.onGyroscopeChanged(values, event.accuracy);
                }
                break;

            case Sensor.TYPE_PRESSURE:
                if (listener != null)
                {
                    // Only the first value is passed, unchanged.
                    listener.onPressureChanged(event.values[0], event.accuracy);
                }
                break;

            default:
                break;
        }
    }
}
