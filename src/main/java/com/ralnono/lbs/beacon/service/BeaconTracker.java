/*
 * Gathers beacon sightings between reporting passes, one RangedBeacon per distinct beacon, and
 * returns the beacons whose readings changed. addBeacon feeds a reading to an existing entry or
 * starts a new one. collectBeacons averages each entry that got readings since the last pass,
 * marks every kept entry as not fresh, and swaps in a new map holding only entries that still have
 * samples. The listener is only stored and returned here.
 */
package com.ralnono.lbs.beacon.service;

import com.ralnono.lbs.beacon.Beacon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeaconTracker {
	private Map<Beacon, RangedBeacon> rangedBeacons;
	private ServiceCallback listener;
	
	public BeaconTracker (ServiceCallback listener) {
		rangedBeacons = new HashMap<Beacon, RangedBeacon>();
		this.listener = listener;
	}

	public ServiceCallback getListener() {
		return listener;
	}
	
	public void addBeacon(Beacon beacon) {
		// The lookup relies on Beacon's equals and hashCode, so a repeat sighting updates the
		// existing entry. The map key stays the first Beacon object, while the entry holds the
		// latest one.
		if (rangedBeacons.containsKey(beacon))
			rangedBeacons.get(beacon).update(beacon);
		else rangedBeacons.put(beacon, new RangedBeacon(beacon));
	}
	
	public synchronized List<Beacon> collectBeacons() {
		// Build a new map
		Map<Beacon, RangedBeacon> rangedMap = new HashMap<Beacon, RangedBeacon>();
		// List of beacons that have changed since last call to collectBeacons()
		List<Beacon> changedBeacons = new ArrayList<Beacon>();
		
		synchronized (rangedBeacons) {
			for (Beacon beaconKey : rangedBeacons.keySet()) {
				RangedBeacon b = rangedBeacons.get(beaconKey);
				if (b.getFresh()) {
					// applyAverage prunes samples older than the time window before averaging, so
					// an entry can be left empty here; it is then neither reported nor kept.
					b.applyAverage();
					if (!b.isEmpty())
						changedBeacons.add(b.getBeacon());
				}
				
				// Beacon is added to next map if it has readings
				boolean keepBeacon = !b.isEmpty();
				if (keepBeacon) {
					b.setFresh(false);
					rangedMap.put(beaconKey, b);
				}
			}
			rangedBeacons = rangedMap;
		}
		// Ordered by Beacon's natural ordering.
		Collections.sort(changedBeacons);
		return changedBeacons;
	}
	
}
