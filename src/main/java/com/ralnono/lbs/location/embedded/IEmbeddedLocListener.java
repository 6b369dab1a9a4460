package com.ralnono.lbs.location.embedded;

/**
 * Callbacks for the embedded engine; an implementation is what gets passed to EmbeddedLocJNI.init.
 */
public interface IEmbeddedLocListener {

	public void onLocationLost(EmbeddedLocation aLocation);
	
	public void onBleActivationRequired();
	public void onWifiActivationRequired();
	
	public void onLocationReceived(EmbeddedLocation aLocation);
	public void onCompassAccuracyTooLow();
	
	public void onAzimuthChanged(float aAzimuth);
	
	/**
	 * A notification carrying the on-site state, not a query.
	 */
	public void isUserOnSite(boolean aOnsite);
	
	public void onAPMissingV2(EmbeddedLocation aLocation, String aSource, String aSourceType, String aMac, int aSourcePower);
	
	/**
	 * Called when the gps status changed (i.e enabled / disabled)
	 * 
	 * @param gpsState The current gps state
	 */
	void onGpsStatusChange(boolean gpsState);
}
