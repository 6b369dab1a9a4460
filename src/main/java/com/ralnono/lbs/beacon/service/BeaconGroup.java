/*
 * Pairs a list of beacons with the region they belong to and makes the pair an Android Parcelable.
 * writeToParcel writes the beacons as a Parcelable array and then the region. The private Parcel
 * constructor reads them back in that same order and copies the array into a new ArrayList. The
 * public constructor keeps the caller's list itself, so later changes to that list show through
 * getBeacons.
 */
package com.ralnono.lbs.beacon.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnono.lbs.beacon.Beacon;
import com.ralnono.lbs.beacon.BeaconRegion;

import java.util.ArrayList;
import java.util.List;

public class BeaconGroup implements Parcelable  {
	
	private List<Beacon> beacons;
	
	private BeaconRegion region;
	
	public BeaconGroup(List<Beacon> beacons, BeaconRegion region) {
		synchronized (beacons) {
			this.beacons = beacons;
		}
		this.region = region;
	}
	
	public List<Beacon> getBeacons() {
		return beacons;
	}
	public BeaconRegion getRegion() {
		return region;
	}

	@Override
	public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Converting to a Parcelable[] requires every Beacon to be Parcelable. The beacons must be
        // written before the region to match the read order in the Parcel constructor.
        dest.writeParcelableArray(beacons.toArray(new Parcelable[0]), flags);
        dest.writeParcelable(region, flags);
    }

    public static final Parcelable.Creator<BeaconGroup> CREATOR =
		    new Parcelable.Creator<BeaconGroup>() {

		@Override
		public BeaconGroup createFromParcel(Parcel parcel) {
		    return parseParcel(parcel);
		}

		@Override
		public BeaconGroup[] newArray(int size) {
		    return newTypedArray(size);
		}

		public BeaconGroup parseParcel(Parcel parcel) {
		    return new BeaconGroup(parcel);
		}
		
		public BeaconGroup[] newTypedArray(int size) {
		     return new BeaconGroup[size];
		}
		
	};
	
	private BeaconGroup(Parcel parcel) {
		// BeaconGroup's class loader is passed so the Beacon and BeaconRegion classes can be
		// resolved while unmarshalling; an empty array gives an empty list.
		Parcelable[] beaconsArray = parcel.readParcelableArray(getClass().getClassLoader());
		beacons = new ArrayList<Beacon>(beaconsArray.length);
		for (int i = 0; i < beaconsArray.length; i++)
			beacons.add((Beacon) beaconsArray[i]);
		region = (BeaconRegion) parcel.readParcelable(getClass().getClassLoader());
		}
	    
}
