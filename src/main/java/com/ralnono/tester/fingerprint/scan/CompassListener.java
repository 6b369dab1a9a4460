package com.ralnono.tester.fingerprint.scan;

/**
 * Listener interface for the pressure sensor controller
 */
public interface CompassListener {

    /**
     * Callback method when the sensor value changes
     *
     * @param aSensorValue The sensor value
     */
	void onSensorValueChanged(float aSensorValue);

    /**
     * Callback method when the sensor accuracy changes
     *
     * @param aSensorAccuracy The sensor's accuracy
     */
	void onSensorAccuracyChanged(int aSensorAccuracy);

}
