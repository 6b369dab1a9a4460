/*
 * Models a beacon region that scanned beacons are matched against. It is either an iBeacon region
 * keyed by uuid with optional major and minor, or an Eddystone region built from an "eddystone"
 * JSON object inside the custom id string. Each constructor except the empty one stores the fields
 * and, when the custom id is non-empty, tries to parse it into an EddystoneId. A non-null result
 * makes the region Eddystone, and that choice then steers matchesBeacon, equals, hashCode and
 * toString. writeToParcel and the parcel constructor must keep one field order, and the Eddystone
 * part is never parcelled but re-parsed from the custom id.
 */
package com.ralnono.lbs.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnono.lbs.common.auth.entities.ISEProximityType;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a beacon region, either an iBeacon region (uuid, major, minor)
 * or an Eddystone region (namespace, instance) defined in the custom id JSON.
 */
public class BeaconRegion implements Parcelable{
    protected long mId;
    protected long mExternalId;
    protected Identifier mUuid;
    protected Identifier mMajor;
    protected Identifier mMinor;
    protected String mGuid;
    /**
     * Starts as UNKNOWN; the full constructors overwrite it with whatever argument they are given.
     */
    protected ISEProximityType mProximityType = ISEProximityType.UNKNOWN;
    protected float mNonRepetitionTimerSeconds;
    protected boolean mShouldForceNotification;
    protected String mCustomId;
    /**
     * Set only when mCustomId parses into a valid Eddystone id; being non-null is what makes this
     * an Eddystone region, since no separate flag exists.
     */
    protected EddystoneId mEddystone;
    
    /**
     * Android needs this static CREATOR to rebuild regions from a Parcel; it delegates to the
     * parcel constructor.
     */
    public static final Creator<BeaconRegion> CREATOR = new Creator<BeaconRegion>() {
        @Override
        public BeaconRegion createFromParcel(Parcel parcel) {
            return new BeaconRegion(parcel);
        }

        @Override
        public BeaconRegion[] newArray(int i) {
            return new BeaconRegion[i];
        }
    };
    
    /**
     * Leaves uuid, major, minor and custom id null, so the region counts as iBeacon and
     * matchesBeacon returns false for every beacon.
     */
    public BeaconRegion() {
        
    }

    /**
     * 
     * @param regionId
     *      region ID
     * @param externalRegionId
     *      region externalId
     * @param uuid
     *      id1
     * @param major
     *      id2
     * @param minor
     *      id3
     * @param guid
     *      region Guid
     * @param proximityType
     *      proximity type of the region
     * @param nonRepetitionTimerSeconds
     *      non repetition timer, in seconds
     * @param shouldForceNotification
     *      whether notifications should be forced
     * @param customId
     *      custom id; if it holds an "eddystone" JSON object, the region is an Eddystone region
     */
    public BeaconRegion(long regionId, long externalRegionId, Identifier uuid, Identifier major, Identifier minor, String guid, ISEProximityType proximityType, float nonRepetitionTimerSeconds, boolean shouldForceNotification, String customId){
        ISLog.i("BeaconRegion", "new BeaconRegion");
        mId = regionId;
        mExternalId = externalRegionId;
        mUuid = uuid;
        mMajor = major;
        mMinor = minor;
        mGuid = guid;
        mProximityType = proximityType;
        mNonRepetitionTimerSeconds = nonRepetitionTimerSeconds;
        mShouldForceNotification = shouldForceNotification;
        mCustomId = customId;
        // A custom id that is not JSON or lacks a valid Eddystone object only logs an error,
        // leaving mEddystone null and the region an iBeacon one.
        if(mCustomId != null && !mCustomId.isEmpty()) {
            mEddystone = parseEddystone(mCustomId);
        }
    }

    /**
     *
     * @param regionId
     *      region ID
     * @param externalRegionId
     *      region externalId
     * @param uuid
     *      id1
     * @param major
     *      id2
     * @param minor
     *      id3
     * @param guid
     *      region Guid
     * @param proximityType
     *      proximity type of the region
     * @param nonRepetitionTimerSeconds
     *      non repetition timer, in seconds
     * @param shouldForceNotification
     *      whether notifications should be forced
     * @param customId
     *      custom id; if it holds an "eddystone" JSON object, the region is an Eddystone region
     */
    public BeaconRegion(long regionId, long externalRegionId, String uuid, Integer major, Integer minor, String guid, ISEProximityType proximityType, float nonRepetitionTimerSeconds, boolean shouldForceNotification, String customId){
        ISLog.i("BeaconRegion", "new BeaconRegion");
        mId = regionId;
        mExternalId = externalRegionId;
        // Null arguments stay null so a region can leave major or minor open; matchesBeacon then
        // skips that level.
        mUuid = (uuid != null) ? Identifier.parse(uuid) : null;
        mMajor = (major != null) ? Identifier.fromInt(major) : null;
        mMinor = (minor != null) ? Identifier.fromInt(minor) : null;
        mGuid = guid;
        mProximityType = proximityType;
        mNonRepetitionTimerSeconds = nonRepetitionTimerSeconds;
        mShouldForceNotification = shouldForceNotification;
        mCustomId = customId;
        if(mCustomId != null && !mCustomId.isEmpty()) {
            mEddystone = parseEddystone(mCustomId);
        }
    }
    
    /**
     * Reads in exactly the order writeToParcel writes: two longs, uuid string, major and minor,
     * guid, proximity int, float, flag byte, custom id.
     */
    protected BeaconRegion(Parcel parcel) {
        ISLog.i("BeaconRegion", "new BeaconRegion (parcel)");
        mId = parcel.readLong();
        mExternalId = parcel.readLong();
        String uuid = parcel.readString();
        mUuid = uuid != null ? Identifier.parse(uuid) : null;
        // readValue pairs with writeValue so a null major survives the round trip, which a plain
        // int could not express.
        Integer major = (Integer) parcel.readValue(Integer.class.getClassLoader());
        mMajor = major != null ? Identifier.fromInt(major) : null;
        Integer minor = (Integer) parcel.readValue(Integer.class.getClassLoader());
        mMinor = minor != null ? Identifier.fromInt(minor) : null;
        mGuid = parcel.readString();
        mProximityType = ISEProximityType.fromValue(parcel.readInt());
        mNonRepetitionTimerSeconds = parcel.readFloat();
        mShouldForceNotification = parcel.readByte() == 1;
        mCustomId = parcel.readString();
        if(mCustomId != null && !mCustomId.isEmpty()) {
            mEddystone = parseEddystone(mCustomId);
        }
    }
    
    /**
     * Rebuilds the identifiers from their string and int forms rather than sharing the source's
     * Identifier objects, and re-parses the Eddystone id from the copied custom id.
     */
    public BeaconRegion(BeaconRegion o) {
        ISLog.i("BeaconRegion", "new BeaconRegion (cloned)");
        mId = o.getId();
        mExternalId = o.getExternalId();
        mUuid = o.mUuid != null ? Identifier.parse(o.getUuid()) : null;
        mMajor = o.getMajor() != null ? Identifier.fromInt(o.getMajor()) : null;
        mMinor = o.getMinor() != null ? Identifier.fromInt(o.getMinor()) : null;
        mGuid = o.getGuid() != null ? new String(o.getGuid()) : null;
        // The proximity type is copied through its int value; the source must therefore hold a
        // non-null proximity type.
        mProximityType = ISEProximityType.fromValue(o.getProximityType().mValue);
        mNonRepetitionTimerSeconds = o.getNonRepetitionTimer();
        mShouldForceNotification = o.isShouldForceNotification();
        mCustomId = o.getCustomId();
        if(mCustomId != null && !mCustomId.isEmpty()) {
            mEddystone = parseEddystone(mCustomId);
        }
    }
    
    @Override
    public BeaconRegion clone() {
    	// Delegates to the copy constructor instead of super.clone, so Cloneable is not involved.
    	return new BeaconRegion(this);
    }
    
    public long getId() {
        return mId;
    }
    
    public void setId(long id) {
        mId = id;
    }
    
    public long getExternalId() {
        return mExternalId;
    }

    public String getUuid() {
        return mUuid != null ? mUuid.toString() : null;
    }

    public Integer getMajor() {
        return mMajor != null ? mMajor.toInt() : null;
    }

    public Integer getMinor() {
        return mMinor != null ? mMinor.toInt() : null;
    }

    public String getGuid() {
        return mGuid;
    }

    public ISEProximityType getProximityType() {
        return mProximityType;
    }

    public float getNonRepetitionTimer() {
        return mNonRepetitionTimerSeconds;
    }

    public boolean isShouldForceNotification() {
        return mShouldForceNotification;
    }   

    public String getCustomId() {
        return mCustomId;
    }

    public boolean isEddystoneRegion() {
        return mEddystone != null;    
    }
    
    /**
     * Holds namespace and instance with a "0x" prefix added; a null instance stays null and means
     * any instance matches.
     */
    private class EddystoneId {
        private String namespace;
        private String instance;

        private EddystoneId(String namespace, String instance) {
            this.namespace = "0x"+namespace;
            if (instance != null)
                this.instance = "0x"+instance;
        }

        @Override
        public String toString() {
           return "namespace = "+namespace+", instance = "+(instance != null ? instance : "undefined");
        }
    }

    /**
     * Returns null on any failure. For example {"eddystone":{"namespace":"abcd"}} gives namespace
     * "0xabcd" with no instance, while {"eddystone":{"namespace":"abcd","instance":"zz"}} logs an
     * error and returns null, so an invalid instance drops the whole Eddystone id rather than only
     * the instance.
     */
    private EddystoneId parseEddystone(String customId) {
        EddystoneId eddystone = null;
        try {
            JSONObject customIdzObject = new JSONObject(customId);
            // org.json getJSONObject throws JSONException when the key is missing or not an
            // object, which lands in the outer catch and yields null.
            JSONObject edsObject = customIdzObject.getJSONObject("eddystone");
            if(edsObject != null) {
                String namespace = edsObject.getString("namespace");
                String instance = null;
                try {
                    // A missing instance key throws here; catching it locally keeps the namespace
                    // so the region matches every instance.
                    instance = edsObject.getString("instance");
                } catch (JSONException ex) {
                    ISLog.i("BeaconRegion", "no instance defined");
                }

                if(namespace != null && ISUtils.isHexadecimal(namespace)) {
                    // An empty instance string is treated the same as a missing one and gives a
                    // namespace-only id.
                    if (instance == null || instance.equals("") || !ISUtils.isHexadecimal(instance)) {
                        if (instance != null && !instance.equals("")) {
                            ISLog.e("BeaconRegion", "Eddystone instance is not a valid hexadecimal value");
                        }
                        else {
                            eddystone = new EddystoneId(namespace, null);
                        }
                    }
                    else {
                        eddystone = new EddystoneId(namespace, instance);
                    }
                }
                else {
                    ISLog.e("BeaconRegion", "Eddystone namespace undefined or invalid");
                }
            }
            else {
                ISLog.e("BeaconRegion", "No Eddystone defined in JSON");
            }
        }
        catch (JSONException ex) {
            ISLog.e("BeaconRegion", "Could not create Eddystone: not a valid JSON format");
        }
        return eddystone;
    }

    /**
     * For iBeacon regions the uuid must match by string form, and major and minor are checked only
     * when the region sets them. For example a region with uuid U, major 5 and no minor matches
     * any beacon whose id1 is U and id2 is 5, whatever its id3.
     */
    public boolean matchesBeacon(Beacon beacon) {
        boolean result = false;

        // Eddystone regions bypass the uuid, major and minor checks entirely.
        if (mEddystone != null) {
            result = matchesEddystone(beacon);
        }
        else {
            /* Beacon doesn't match the region */
            if (mUuid == null
                    || beacon.getId1() == null
                    || !beacon.getId1().toString().equals(mUuid.toString())) {
                result = false;
            }
            /* Beacon matches */
            else {
                result = true;

                /* Check major */
                if (mMajor != null) {
                    // Compares int values, so two Identifier objects with equal numbers match even
                    // if they are distinct instances.
                    result = result && (beacon.getId2() != null && (beacon.getId2().toInt() == mMajor.toInt()));
                }

                /* Check minor */
                if (mMinor != null) {
                    result = result && (beacon.getId3() != null && (beacon.getId3().toInt() == mMinor.toInt()));
                }
            }
        }

        return result;
    }

    /**
     * Compares the prefixed namespace with the beacon's id1 and, only when an instance is set, the
     * prefixed instance with id2, both ignoring case.
     */
    private boolean matchesEddystone(Beacon beacon) {
        return mEddystone.namespace.equalsIgnoreCase(beacon.getId1().toString())
                && (mEddystone.instance == null || mEddystone.instance.equalsIgnoreCase(beacon.getId2().toString()));
    }
    
    @Override
    public int describeContents() {
    	return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must stay in step with the parcel constructor; mEddystone is not written
        // because the reader re-parses it from mCustomId.
        parcel.writeLong(mId);
        parcel.writeLong(mExternalId);
        parcel.writeString(mUuid != null ? mUuid.toString() : null);
        // writeValue boxes the Integer so a null major or minor is kept, matching readValue on the
        // other side.
        parcel.writeValue(mMajor != null ? mMajor.toInt() : null);
        parcel.writeValue(mMinor != null ? mMinor.toInt() : null);
        parcel.writeString(mGuid);
        parcel.writeInt(mProximityType.mValue);
        parcel.writeFloat(mNonRepetitionTimerSeconds);
        parcel.writeByte((byte) (mShouldForceNotification ? 1 : 0));
        parcel.writeString(mCustomId);
    }
    
    @Override
    public int hashCode() {
        // Built only from fields that equals compares.
        if (isEddystoneRegion()) return mEddystone.namespace.hashCode();
        // Uses only the namespace or the uuid, so regions differing just in instance, major or
        // minor share a hash and are told apart by equals.
        return mUuid != null ? mUuid.hashCode() : 0;
    }
             
    /***
     * Two Eddystone regions are equal if they have same namespace and instance.
     * Two iBeacon regions are equal if they have same uuid, major and minor.
     */
    @Override
    public boolean equals(Object o) {
        // getClass rather than instanceof means a subclass instance never equals a plain
        // BeaconRegion, and an Eddystone region never equals an iBeacon one; id, guid, proximity
        // and timer are not compared at all.
        if (o == null || o.getClass() != this.getClass() || (this.isEddystoneRegion() != ((BeaconRegion) o).isEddystoneRegion())) return false;
        else {
        	boolean equals ;
        	BeaconRegion b = (BeaconRegion) o;
        	if (!this.isEddystoneRegion()) {
        		// Each field counts as equal when both are null or both are non-null and equal.
        		equals = ((mUuid != null && mUuid.equals(b.mUuid)) || (mUuid == null && b.mUuid == null));
                equals = equals && ((mMajor != null && mMajor.equals(b.mMajor)) || (mMajor == null && b.mMajor == null));
                equals = equals && ((mMinor != null && mMinor.equals(b.mMinor)) || (mMinor == null && b.mMinor == null));
                return equals;
        	} else {
        		// Unlike matchesEddystone this comparison is case-sensitive, so namespaces
        		// "0xABCD" and "0xabcd" make two regions unequal.
        		equals = ((mEddystone.namespace != null && mEddystone.namespace.equals(b.mEddystone.namespace)) || (mEddystone.namespace == null && b.mEddystone.namespace == null));
                equals = equals && ((mEddystone.instance != null && mEddystone.instance.equals(b.mEddystone.instance)) || (mEddystone.instance == null && b.mEddystone.instance == null));
                return equals;
        	}           
        }
    }

    @Override
    public String toString() {
        // An unset Eddystone instance prints as "null" here, unlike EddystoneId.toString, which
        // prints "undefined".
        return ((isEddystoneRegion() == true) ? "Eddystone: "+ mEddystone.namespace+";"+ mEddystone.instance : "iBeacon: "+ mUuid+";"+ mMajor+";"+ mMinor);
    }
}
