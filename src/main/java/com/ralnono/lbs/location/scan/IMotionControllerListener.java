/*
 * Receives copied accelerometer and gyroscope axes, raw pressure readings, with accuracy.
 */
package com.ralnono.lbs.location.scan;

public interface IMotionControllerListener
{
    void onAccelerometerChanged(float[] values, int accuracy);

    void onGyroscopeChanged(float[] values, int accuracy);

    void onPressureChanged(float bar, int accuracy);
}
