package com.ralnono.lbs.location.scan;

/**
 * Defines the callback to notify about the status of the controller
 */
public interface ICompassControllerListener
{
    /**
     * Azimuth has changed
     * @param azimuth the new azimuth
     * @param axis orientation parameters
     * @param accuracy the accuracy of the new values
     */
    void onAzimuthChanged(float azimuth, float[] axis, int accuracy);

    /**
     * Magnetism data has changed
     * @param values the new values
     * @param accuracy the accuracy of the new values
     */
    void onMagnetismChanged(float[] values, int accuracy);

    /**
     * Called to notify that the compass accuracy is too low to provide useful data
     */
    void onCompassAccuracyTooLow();
}
