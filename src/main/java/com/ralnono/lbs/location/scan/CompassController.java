/*
 * Turns phone sensor events into a heading plus raw magnetism for one listener. start registers
 * for the rotation vector when present, otherwise for accelerometer plus magnetometer, and reports
 * whether a usable pair was found; stop unregisters and clears the listener. onSensorChanged picks
 * its path from the flags set in start. Rotation vector readings give an azimuth directly, while
 * accelerometer and magnetometer readings are low-pass filtered, combined into a rotation matrix
 * and reported through a change threshold. On both paths the azimuth is shifted by the display
 * rotation, and magnetism events are passed on unfiltered.
 */
package com.ralnono.lbs.location.scan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Compass controller
 * Handle sensors and report custom azimuth
 */
public class CompassController implements SensorEventListener {

    /**threshold for smoothing */
    public final static float NOTIFICATION_THRESHOLD = 1.75f;
    /**alpha constant for smoothing */
    protected final static float ALPHA = 0.15f;

    /**android compass accuracy */
    protected int mAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;

    /**for smoothing : last azimuth */
    protected float mLastAzimuth = 0;

    /**matrix update*/
    protected float[] m_rotationM = new float[9];

    /**the listener on changes */
    protected ICompassControllerListener mListener = null;

    /**the context*/
    private Context context;

    /**the state*/
    protected volatile boolean mEnabled = false;

    /**the sensor manager*/
    protected SensorManager m_sensorManager;

    float declination = 0;


    // ---------  Accelerometer And Magnetometer sensors data ---------------------------------

    private boolean hasRotationVector = false;
    private boolean hasMagnetometer = false;
    private boolean hasAccelerometer = false;

    /**
     * Running filtered values; they start at zero and approach real readings over several events.
     */
    private float[] accelValues = new float[3];
    private float[] magneticValues = new float[3];

    /**
     * Start compass controller
     *
     * @param aContext the application context
     * @param aListener the event listener
     *
     * @return true if start succeed, false either (sensor not ok)
     */
    public boolean start(Context aContext, ICompassControllerListener aListener) {
        context = aContext;

        this.mListener = aListener;

        m_sensorManager = (SensorManager) aContext.getSystemService(Context.SENSOR_SERVICE);

        //ROTATION SENSOR ENABLED
        hasRotationVector = m_sensorManager.registerListener(this, m_sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_GAME);

        // Registered in both modes, since magnetism is forwarded to the listener whichever path
        // produces the heading.
        hasMagnetometer = m_sensorManager.registerListener(this, m_sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);

        //ACCEL Sensor enabled ONLY IF NOT ROTATION VECTOR AND WE HAVE MAGNETIC FIELD (REQUIRED)
        if (!hasRotationVector && hasMagnetometer) {
            // The accelerometer is registered only as the fallback; on the rotation vector path
            // its events would be ignored by onSensorChanged anyway.
            hasAccelerometer = m_sensorManager.registerListener(this, m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

            if (!hasAccelerometer) {
                //Both sensors disabled
                m_sensorManager.unregisterListener(this);
            }
        }

        // A magnetometer is needed in both cases; for example, a rotation vector without a
        // magnetometer gives false and every registration is dropped.
        mEnabled = (hasAccelerometer && hasMagnetometer) || (hasRotationVector && hasMagnetometer);
        if (!mEnabled) {
            m_sensorManager.unregisterListener(this);
        }

        return mEnabled;
    }

    /**
     * Stop it.
     */
    public void stop() {
        // The listener is cleared even when start failed; flags and registration are reset only if
        // the controller was enabled.
        mListener = null;
        if (mEnabled) {
            mEnabled = false;
            hasRotationVector = false;
            hasMagnetometer = false;
            hasAccelerometer = false;
            m_sensorManager.unregisterListener(this);
        }
    }

    /**
     * @return true if started
     */
    public boolean isStarted() {
        return mEnabled;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Fires only on a drop from high to a lower level, reported by any registered sensor;
        // since mAccuracy then holds the lower value, further low reports stay silent until high
        // is seen again.
        if ((mListener != null) && (mAccuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) && (accuracy != SensorManager.SENSOR_STATUS_ACCURACY_HIGH)) {
            mListener.onCompassAccuracyTooLow();
        }
        mAccuracy = accuracy;
    }

    /**
     * Maps the screen rotation to degrees added to the azimuth; an unrecognised value yields 0.
     */
    private int getDisplayRotation(){
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int displayRotation = 0;
        switch (display.getRotation()){
            case Surface.ROTATION_0:
                displayRotation = 0;
                break;
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
        }

        return displayRotation;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        //ROTATION VECTOR ENABLED : preferred
        if (hasRotationVector) {
            final float[] rotation = new float[3];
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                // Only the first three components of the event are used to build the matrix.
                float[] vectors = {sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]};

                SensorManager.getRotationMatrixFromVector(m_rotationM, vectors);

                SensorManager.getOrientation(m_rotationM, rotation);

                // getOrientation gives -180 to 180 degrees and the display offset is added with no
                // wrap, so 170 plus 270 gives 440.
                float azimuth = (float) Math.toDegrees(rotation[0]) + getDisplayRotation();

                // The adjusted azimuth is written back in radians so the array passed on matches
                // it; pitch and roll stay as computed.
                rotation[0] = (float) Math.toRadians(azimuth);

                // This path reports every event, with no smoothing and no threshold.
                if (mListener != null) {
                    mListener.onAzimuthChanged(azimuth, rotation, sensorEvent.accuracy);
                }
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
                // Cloned because the framework may reuse the event's values array after this call.
                if (mListener != null)
                    mListener.onMagnetismChanged(sensorEvent.values.clone(), sensorEvent.accuracy);
            }
        }
        //ACCELEROMETER ANS MAGNETIC FIELD USED
        else if (hasAccelerometer) {
            switch (sensorEvent.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Both inputs are smoothed before the matrix is built, while the magnetism
                    // sent to the listener stays raw.
                    accelValues = lowPass(sensorEvent.values.clone(), accelValues);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magneticValues = lowPass(sensorEvent.values.clone(), magneticValues);

                    if (mListener != null) {
                        mListener.onMagnetismChanged(sensorEvent.values.clone(), sensorEvent.accuracy);
                    }
                    break;
                default:
                    // Shouldn't be here
                    return;
            }
            // Returns false when no matrix can be built from the current vectors, and then nothing
            // is reported for this event.
            if (SensorManager.getRotationMatrix(m_rotationM, null, accelValues, magneticValues)) {
                final float[] rotation = new float[3];

                SensorManager.getOrientation(m_rotationM, rotation);

                float azimuth = (float) Math.toDegrees(rotation[0]) + getDisplayRotation();

                rotation[0] = (float) Math.toRadians(azimuth);

                // mLastAzimuth moves only when the change exceeds 1.75 degrees: with a last value
                // of 10, a new 11 keeps 10 and a new 12 stores 12. The rotation array still
                // carries the newest azimuth.
                if (Math.abs(mLastAzimuth - azimuth) % 360 > NOTIFICATION_THRESHOLD) {
                    mLastAzimuth = azimuth;
                }

                if (mListener != null) {
                    mListener.onAzimuthChanged(mLastAzimuth, rotation, sensorEvent.accuracy);
                }
            }
        }
        // else should not be here !!
    }

    /*
     * time smoothing constant for low-pass filter
     * 0 <= alpha <= 1 ; a smaller value basically means more smoothing
     */
    protected float[] lowPass(float[] input, float[] output) {
        // A null output returns the input as is, which seeds the filter with the first reading;
        // the fields passed here are never null, so the blend always runs.
        if (output == null) return input;
        else {
            for (int i = 0; i < input.length; i++) {
                // Each step moves 15% of the way toward the input, so from 0 toward 10 gives 1.5,
                // then 2.775. Output is updated in place and has to be at least as long as input.
                output[i] = output[i] + ALPHA * (input[i] - output[i]);
            }
            return output;
        }
    }

}
