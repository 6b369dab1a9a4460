package com.ralnono.lbs.common.auth.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnono.lbs.beacon.Identifier;
import com.ralnono.lbs.protobuf.dispatch.response.ProtoRepIBeacon.PBRepIBeacon;

/**
 * A beacon as known from dispatch or the local database, plus the RSSI and proximity of its latest
 * sighting. Equality and hash rest only on externalId.
 */
public class ISBeacon implements Parcelable {

    public static final Parcelable.Creator<ISBeacon> CREATOR = new Parcelable.Creator<ISBeacon>() {
        public ISBeacon createFromParcel(Parcel in) {
            return new ISBeacon(in);
        }

        public ISBeacon[] newArray(int size) {
            return new ISBeacon[size];
        }
    };

    private long id;
    private long externalId;
    private String label;
    private int siteId;
    private Identifier uuid;
    private Identifier major;
    private Identifier minor;
    private String customId;
    private String extra1, extra2, extra3;
    private float fExtra1;
    private int rssi;
    /**
     * Starts as UNKNOWN until a scan result sets it. Neither rssi nor proximity is written to a
     * Parcel, so a restored copy has rssi 0 and UNKNOWN proximity.
     */
    private ISEProximityType proximity = ISEProximityType.UNKNOWN;

    /**
     * Creates a new ISBeacon object
     *
     * @param id          The id of the beacon in the database
     * @param externalId  The external ID of the beacon
     * @param label       The label of the beacon (can be null )
     * @param uuid        The uuid of the iBeacon (can be null)
     * @param majorId     The major ID of the iBeacon (can be null)
     * @param minorId     The minor ID of the iBeacon (can be null)
     * @param customId    The custom ID of the iBeacon (can be null)
     * @param siteId      The site this beacon is linked to
     * @param aExtra1     The first extra value
     * @param aExtra2     The second extra value
     * @param aExtra3     The third extra value
     * @param aFExtra1    The float extra value
     */
    public ISBeacon(long id, long externalId, String label, String uuid, Integer majorId, Integer minorId, String customId, int siteId, String aExtra1, String aExtra2,
                    String aExtra3, float aFExtra1) {
        this.id = id;
        this.externalId = externalId;
        this.label = label;
        // Null inputs stay null so the getters can report an absent identifier.
        this.uuid = uuid != null ? Identifier.parse(uuid) : null;
        this.major = majorId != null ? Identifier.fromInt(majorId.intValue()) : null;
        this.minor = minorId != null ? Identifier.fromInt(minorId.intValue()) : null;
        this.customId = customId;
        this.siteId = siteId;
        extra1 = aExtra1;
        extra2 = aExtra2;
        extra3 = aExtra3;
        fExtra1 = aFExtra1;
    }


    /**
     * Creates an ISBeacon from a dispatch ProtoRepIBeacon
     *
     * @param proto The ProtoRepIBeacon from the dispatch that contains all the information about the beacon
     */
    public ISBeacon(PBRepIBeacon proto) {


        // External Id
        if (proto.hasBeaconId()) {
            // Only fields present in the message are assigned. id is never set here and stays 0
            // until setId gives it the database id.
            externalId = proto.getBeaconId();
        }
        // Label
        if (proto.hasLabel()) {
            label = proto.getLabel();
        }
        // Uuid
        if (proto.hasUuid()) {
            // If the message has no uuid, major or minor, that field stays null.
            uuid = Identifier.parse(proto.getUuid());
        }
        // Major
        if (proto.hasMajor()) {
            major = Identifier.fromInt(proto.getMajor());
        }
        // Minor
        if (proto.hasMinor()) {
            minor = Identifier.fromInt(proto.getMinor());
        }
        // Custom Id
        if (proto.hasCustomId()) {
            customId = proto.getCustomId();
        }
        // Site Id
        if (proto.hasSiteId()) {
            siteId = proto.getSiteId();
        }
        // Extra 1
        if (proto.hasExtra1()) {
            extra1 = proto.getExtra1();
        }
        // Extra 2
        if (proto.hasExtra2()) {
            extra2 = proto.getExtra2();
        }
        // Extra 3
        if (proto.hasExtra3()) {
            extra3 = proto.getExtra3();
        }
        // FExtra 1
        if (proto.hasFExtra1()) {
            fExtra1 = proto.getFExtra1();
        }
    }


    /**
     * Gets beacon id in DB
     *
     * @return The id of the beacon in DB
     */
    public long getId() {
        return id;
    }


    /**
     * Sets the beacon id in DB
     *
     * @param id The id of the beacon in DB
     */
    public void setId(long id) {
        this.id = id;
    }


    /**
     * Gets the external Id of the beacon
     *
     * @return The external id
     */
    public long getExternalId() {
        return externalId;
    }

    /**
     * Gets the RSSI associated with this beacon
     *
     * @return The RSSI
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * Sets the RSSI for this beacon
     *
     * @param aRssi The new RSSI value
     */
    public void setRssi(int aRssi) {
        rssi = aRssi;
    }


    /**
     * Gets the ProximityType associated with this beacon
     *
     * @return The ProximityType
     */
    public ISEProximityType getProximity() {
        return proximity;
    }


    /**
     * Sets the ProximityType for this beacon
     *
     * @param proximity The new ProximityType
     */
    public void setProximity(ISEProximityType proximity) {
        this.proximity = proximity;
    }


    /**
     * The local label of the beacon
     *
     * @return The label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Gets the site Id this beacon can be found at
     *
     * @return The site id
     */
    public int getSiteId() {
        return siteId;
    }


    /**
     * Gets the UUID of the beacon (can be null)
     *
     * @return The uuid
     */
    public String getUuid() {
        // Returned in string form, which is what ISBeaconRegion.matchesBeacon compares against the
        // region UUID.
        return uuid != null ? uuid.toString() : null;
    }

    /**
     * Gets the major ID of the beacon (can be null)
     *
     * @return The major ID
     */
    public Integer getMajor() {
        if (major != null) {
            return Integer.valueOf(major.toInt());
        } else {
            return null;
        }
    }

    /**
     * Gets the minor ID of the beacon (can be null)
     *
     * @return The minor ID
     */
    public Integer getMinor() {
        if (minor != null) {
            return Integer.valueOf(minor.toInt());
        } else {
            return null;
        }
    }

    /**
     * Gets the custom Id associated with the beacon
     *
     * @return The custom ID ( can be null )
     */
    public String getCustomId() {
        return customId;
    }


    /**
     * Gets extra 1
     *
     * @return The value
     */
    public String getExtra1() {
        return extra1;
    }

    /**
     * Gets extra 2
     *
     * @return The value
     */
    public String getExtra2() {
        return extra2;
    }

    /**
     * Gets extra 3
     *
     * @return The value
     */
    public String getExtra3() {
        return extra3;
    }

    /**
     * Gets f extra 1
     *
     * @return The value
     */
    public float getFExtra1() {
        return fExtra1;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in ISBeacon(Parcel) field for field. Adding a
        // field means changing both.
        out.writeLong(this.id);
        out.writeLong(this.externalId);
        out.writeString(this.label);
        out.writeString(getUuid());
        out.writeValue(getMajor());
        out.writeValue(getMinor());
        out.writeString(customId);
        out.writeInt(siteId);
        out.writeString(extra1);
        out.writeString(extra2);
        out.writeString(extra3);
        out.writeFloat(fExtra1);
    }


    private ISBeacon(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. rssi and proximity are not carried.
        this.id = in.readLong();
        this.externalId = in.readLong();
        this.label = in.readString();
        String parcelUuid = in.readString();
        this.uuid = parcelUuid != null ? Identifier.parse(parcelUuid) : null;
        Integer parcelMajor = (Integer) in.readValue(Integer.class.getClassLoader());
        this.major = parcelMajor != null ? Identifier.fromInt(parcelMajor.intValue()) : null;
        Integer parcelMinor = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minor = parcelMinor != null ? Identifier.fromInt(parcelMinor.intValue()) : null;
        this.customId = in.readString();
        this.siteId = in.readInt();
        extra1 = in.readString();
        extra2 = in.readString();
        extra3 = in.readString();
        fExtra1 = in.readFloat();
    }


    @Override
    public int hashCode() {
        // Truncates the long externalId to int; for example, 4294967297 hashes to 1. This stays
        // consistent with equals, which compares the full externalId.
        return (int) externalId;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact same class rather than instanceof, so an instance of a subclass never
        // equals an ISBeacon.
        return (o != null && o.getClass() == getClass() && ((ISBeacon) o).externalId == this.externalId);
    }

    @Override
    public String toString() {
        // Falls back to the default Object string when no label is set.
        return label != null ? label : super.toString();
    }
}
