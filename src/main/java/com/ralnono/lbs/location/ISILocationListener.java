package com.ralnono.lbs.location;

import com.ralnono.lbs.common.ISError;

/**
 * Listener of the services in charge of the location of the user
 */
public interface ISILocationListener {

	/**
	 * Called when the location is computed, valid or not
	 * @param aLoc current location
	 */
	public void onLocationReceived(ISLocation aLoc);
	/**
	 * Called when the azimuth is computed and is valid (good compass calibration)
	 * @param aAzimuth azimuth
	 */
	public void onAzimuthReceived(float aAzimuth);
	/**
	 * Called when needed info is missing to ask the user to turn on the GPS
	 */
	public void onNeedToActivateGPS();
	/**
	 * Called when the BLE needs to be activated
	 */
	public void onBleActivationRequired();
	/**
	 * Called when no registered beacon is detected (WARNING : must be ZERO registered beacon)
	 */
	public void noRegisteredBeaconDetected();
	/**
	 * Called when the compass calibration is not good
	 */
	public void onCompassAccuracyTooLow();
	/**
	 * Called when the location is lost
	 * @param aLastKnownLoc location which will be kept until a new one is received
	 */
	public void onLocationLost(ISLocation aLastKnownLoc);
	/**
	 * Called when the wifi needs to be activate
	 */
	public void onWifiActivationRequired();
	/**
	 * Called when the location init is done
	 */
	public void onLocationInitDone(ISError aError);
}
