/*
 * Keeps the timestamped rssi sightings of one beacon and turns them into a smoothed value. Each
 * update replaces the held Beacon, appends a sample and sets fresh, a flag that BeaconTracker
 * reads and clears. applyAverage drops samples older than the window, sorts the rest by rssi,
 * trims both ends, and stores the mean of what remains as the beacon's running average.
 */
package com.ralnono.lbs.beacon.service;

import com.ralnono.lbs.beacon.Beacon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class RangedBeacon {
	
	private static String tag = "RangedBeacon";
	public static long defaultWindowMillis = 20000L;
	/**
	 * Copied from defaultWindowMillis once, when the class loads, so changing defaultWindowMillis
	 * later does not change the window.
	 */
	private static long windowMillis = defaultWindowMillis;
	
	Beacon beacon;
	
	private boolean fresh = true;
	
	// List of rssi sightings inside current time window
	private ArrayList<Sample> samples = new ArrayList<Sample>();

	public RangedBeacon(Beacon beacon) {
		update(beacon);
	}
	
	public void update(Beacon beacon) {
		this.beacon = beacon;
		addSample(this.beacon.getRssi());
	}
	
	public boolean getFresh() { return fresh; }
	
	public void setFresh(boolean fresh) { this.fresh = fresh; }
	
	public Beacon getBeacon() {return beacon; }
	
	public void applyAverage() {
		// With no samples, the beacon's running average is left as it was.
		if (samples.size() > 0) {
			double avgRssi = averageRssi();
			beacon.setRunningAverageRssi(avgRssi);
		}
	}
	
	public void addSample(Integer rssi) {
		fresh = true;
		Sample sample = new Sample();
		sample.rssi = rssi;
		sample.timestamp = new Date().getTime();
		samples.add(sample);			
	}
	
	public boolean isEmpty() { return samples.size() == 0; }

	// Removes samples older than the time window and sorts the rest by rssi
	private synchronized void prune() {
		Date now = new Date();
		ArrayList<Sample> newSamples = new ArrayList<Sample>();
		for (Sample s : samples) {
			// The comparison is strict, so a sample exactly windowMillis old is dropped.
			if (now.getTime() - s.timestamp  < windowMillis)
				newSamples.add(s);		
		}
		samples = newSamples;
		Collections.sort(samples);
	}
	
	// Remove top and lower 10% and average the rest
	private double averageRssi() {
		prune();
		int start = 0;
		int end = samples.size()-1;
		if (samples.size() > 2) {
			// Drops size/10+1 of the lowest samples and as many of the highest from the sorted
			// list. For 20 samples, start is 3 and end is 16, so 14 are averaged. For 10 samples,
			// indices 2 to 7 are averaged; for 3 samples, only the middle one. With 1 or 2
			// samples, all of them are averaged.
			start = samples.size()/10+1;
			end = samples.size() - samples.size()/10 - 2;
		}
		double runningTotal = 0.0;
		for (int i = start; i <= end; i++) {
			runningTotal += (double) samples.get(i).rssi;
		}
		return runningTotal/(double) (end-start+1);
	}
	
	private class Sample implements Comparable {
		// rssi sighting
		Integer rssi;
		// when sighting took place
		long timestamp;
		
		@Override
		public int compareTo(Object another) {
			return compareRssi((Sample) another);
		}
		
		public int compareRssi(Sample another) {
			// Orders by rssi alone; timestamps play no part in the sort.
			return rssi.compareTo(another.rssi);
		}
	}
}
