/*
 * Declares the Java side of a native library that is loaded once in the static initializer. Every
 * method is a static native call with no Java body, so all of its behavior lives in the loaded
 * library. The methods form one conversion entry point and a version query. They also include a
 * reliability query and three groups of default-value getters, covering map settings, Wi-Fi
 * filtering and zone-out parameters.
 */
package com.ralnono.tester.fingerprint.embedded;

import com.ralnono.tester.fingerprint.entities.FgpResultHolder;
import com.ralnono.tester.fingerprint.entities.MapSettingsParam;

public class FGPconvertJNI {
	
	static {
           // Runs once, when the class is initialized. If the library cannot be found,
           // System.loadLibrary throws UnsatisfiedLinkError, and no native method of this class
           // can be called after that.
           System.loadLibrary("FGPconvert");
	}
	
	/**
	 * Receives arrays of input paths and MapSettingsParam objects together with an FgpResultHolder
	 * object. The calibration switch is an int rather than a boolean, so the native signature must
	 * match these exact types.
	 */
	public native static int getFGPdB(String[] fpToConvertPaths, String mapFolderPath,
			String outFolderPath, String rssiCalibrationFile, MapSettingsParam[] mapSettings, FgpResultHolder fgpResult, int useCalibration);

	public native static String getVersion();	
	
	public native static int getFgpReliabilityPersentageDefaultValue();
	public native static int getFgpPositionReliability(String apList, int mapAp);
	
	/**
	 * Each default getter returns the value straight from the native library. Its int or float
	 * return type must match the native declaration, or binding fails at call time.
	 */
	public native static int getMapSettingsMapMatchingTechniqueDefaultValue();
	public native static float getMapSettingsDynamicUserDefaultValue();
	public native static float getMapSettingsVMaxUserDefaultValue();
	public native static int getMapSettingsSensorNoiseDefaultValue();
	public native static int getMapSettingsKDefaultValue();
	public native static int getMapSettingsNFilterDefaultValue();
	public native static float getMapSettingsFilterSlopeDefaultValue();
	public native static int getMapSettingsPosTechniqueDefaultValue();
	public native static int getMapSettingsMarkerSizeDefaultValue();
	public native static int getMapSettingsNbBeforeFirstFixDefaultValue();
	public native static int getMapSettingsAzimuthDefaultValue();
	public native static int getMapSettingsFilterTypeDefaultValue();
	
	public native static int    getWifiFilteringRSSIThresholdAutocorrectDefaultValue();
	public native static int    getWifiFilteringDeltaDBDefaultValue();
	public native static float  getWifiFilteringAlpha1BLEDefaultValue();
	public native static float  getWifiFilteringAlpha2BLEDefaultValue();
	public native static int    getWifiFilteringRSSIGarbageLowDefaultValue();
	public native static int    getWifiFilteringRSSIGarbageHighDefaultValue();
	
	public native static int    getZoneOutHysteresisStopDefaultValue();
	public native static float getZoneOutRatioWKNNBLEDefaultValue();
	public native static float getZoneOutRatioWKNNWIFIDefaultValue();
	public native static int    getZoneOutRatiosWhenOffDefaultValue();
	public native static int    getZoneOutThresholdRSSIBLEDefaultValue();
	public native static int    getZoneOutThresholdRSSIWIFIDefaultValue();
}
