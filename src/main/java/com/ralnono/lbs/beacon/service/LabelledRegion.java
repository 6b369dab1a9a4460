/*
 * Pairs a BeaconRegion with a text label and makes the pair an Android Parcelable. writeToParcel
 * writes the region and then the label, and the private Parcel constructor reads them back in that
 * order, so the two methods must change together.
 */
package com.ralnono.lbs.beacon.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnono.lbs.beacon.BeaconRegion;

public class LabelledRegion implements Parcelable {
	private BeaconRegion region;
	private String label;
	
	public LabelledRegion(BeaconRegion region, String label) {
		this.region = region;
		this.label = label;
	}

	public BeaconRegion getRegion() { return region; }

	public String getLabel() { return label; }

	@Override
	public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(region, flags);
        dest.writeString(label);
    }

	public static final Parcelable.Creator<LabelledRegion> CREATOR =
		    new Parcelable.Creator<LabelledRegion>() {

		@Override
		public LabelledRegion createFromParcel(Parcel parcel) {
		    return parseParcel(parcel);
		}

		@Override
		public LabelledRegion[] newArray(int size) {
		    return newTypedArray(size);
		}

		public LabelledRegion parseParcel(Parcel parcel) {
		    return new LabelledRegion(parcel);
		}
		
		public LabelledRegion[] newTypedArray(int size) {
		     return new LabelledRegion[size];
		}	
	};

	private LabelledRegion(Parcel parcel) {
		// LabelledRegion's class loader is used to resolve the BeaconRegion class while
		// unmarshalling; the cast to BeaconRegion is inferred from the field type.
		region = parcel.readParcelable(LabelledRegion.class.getClassLoader());
		label = parcel.readString();
	}

	
}
