/*
 * Parcelable event telling a client that a region was entered or left.
 */
package com.ralnono.lbs.beacon.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnono.lbs.beacon.BeaconRegion;

public class RegionEvent implements Parcelable {

    private boolean entering;
    private BeaconRegion region;

    public RegionEvent(boolean entering, BeaconRegion region) {
        this.entering = entering;
        this.region = region;
    }

    public boolean isEntering() {
        return entering;
    }

    public BeaconRegion getRegion() {
        return region;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flag) {
        // The boolean is written as one byte, and the private constructor reads the fields in this
        // same order: flag, then region.
        out.writeByte((byte)(entering ? 1 : 0));
        out.writeParcelable(region, flag);
    }

    /**
     * Rebuilds events through the private Parcel constructor.
     */
    public static final Creator<RegionEvent> CREATOR = new Creator<RegionEvent>() {
        @Override
        public RegionEvent createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public RegionEvent[] newArray(int size) {
            return createArray(size);
        }

        public RegionEvent readFromParcel(Parcel in) {
            return new RegionEvent(in);
        }

        public RegionEvent[] createArray(int size) {
            return new RegionEvent[size];
        }
    };

    private RegionEvent(Parcel in) {
        this.entering = in.readByte() == 1;
        this.region = in.readParcelable(getClass().getClassLoader());
    }
}
