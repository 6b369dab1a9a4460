package com.ralnono.tester.fingerprint.scan;

import com.ralnono.tester.fingerprint.entities.ApReading;

import java.util.LinkedList;

/**
 * Listener interface for scan results
 */
public interface ScanResultListener {

    /**
	 * Callback method with updated scan results
	 * @param results The updated scan results
	 * @param strongest The strongest AP reading scanned
	 * @param azimuth The current azimuth
	 * @param pressure The current pressure
     * @param mode The scan mode selected
     */
    void onScanResultsUpdated(LinkedList<ApReading> results, ApReading strongest, float azimuth, float pressure, ScanManager.EFgpScanMode mode);
}
