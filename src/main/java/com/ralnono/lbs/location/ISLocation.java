package com.ralnono.lbs.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.common.utils.geometry.ISPosition;

/**
 * Location class with the coordinate, the accuracy and the source of the location
 */
public class ISLocation implements Parcelable {
    /**
     * getMapID, getCoord and every setter act on this single position object.
     */
    private ISPosition mPosition;
    private float mAccuracy;
    private ISELocationSource mSource;

    /**
     * Location creation with localization, accuracy, and source
     *
     * @param aMap The map associated to the coordinates
     * @param aX The X coordinate
     * @param aY The Y coordinate
     * @param aAccuracy The accuracy of the location
     * @param aSource  The source of the location
     */
    public ISLocation(int aMap, double aX, double aY, float aAccuracy, ISELocationSource aSource) {
        mPosition = new ISPosition(aMap, aX, aY);
        mAccuracy = aAccuracy;
        mSource = aSource;
    }

    /**
     * Location creation with localization, accuracy, and source
     *
     * @param aMap The map associated to the coordinates
     * @param aPoint The coordinate
     * @param aAccuracy The accuracy of the location
     * @param aSource  The source of the location
     */
    public ISLocation(int aMap, ISPointD aPoint, float aAccuracy, ISELocationSource aSource) {
        this(aMap, aPoint.x, aPoint.y, aAccuracy, aSource);
    }

    /**
     * Location creation with localization and accuracy
     *
     * @param aMap The map associated to the coordinates
     * @param aX The X coordinate
     * @param aY The Y coordinate
     * @param aAccuracy The accuracy of the location
     */
    public ISLocation(int aMap, double aX, double aY, float aAccuracy) {
        this(aMap, aX, aY, aAccuracy, ISELocationSource.UNKNOWN);
    }

    /**
     * Location creation with localization
     *
     * @param aMap The map associated to the coordinates
     * @param aX The X coordinate
     * @param aY The Y coordinate
     */
    public ISLocation(int aMap, double aX, double aY) {
        // Defaults to accuracy 0 and source UNKNOWN.
        this(aMap, aX, aY, 0, ISELocationSource.UNKNOWN);
    }

    /**
     * Location creation with point
     *
     * @param aMap The map associated to the coordinates
     * @param aPoint The coordinate
     */
    public ISLocation(int aMap, ISPointD aPoint) {
        this(aMap, aPoint.x, aPoint.y);
    }

    /**
     * Location creation with point and accuracy
     *
     * @param aMap The map associated to the coordinates
     * @param aPoint The coordinate
     * @param aAccuracy The accuracy of the location
     */
    public ISLocation(int aMap, ISPointD aPoint, float aAccuracy) {
        this(aMap, aPoint.x, aPoint.y, aAccuracy, ISELocationSource.UNKNOWN);
    }

    /**
     * Location copy constructor
     *
     * @param aLocation The location to copy
     */
    public ISLocation(ISLocation aLocation) {
        // Builds a new position from the other location's map and coordinates, and carries over
        // its accuracy and source.
        this(aLocation.getMapID(), aLocation.getCoord().x, aLocation.getCoord().y, aLocation.getAccuracy(), aLocation.getSource());
    }

    /**
     * Location constructor from an ISPosition object
     *
     * @param aAccuracy the accuracy of the location
     * @param aPosition the position of the location
     * @param aSource the source (WIFI, BLE...) of the location
     */
    public ISLocation(float aAccuracy, ISPosition aPosition, ISELocationSource aSource) {
        // The given position is stored as it is, so later changes through this location also
        // change that object.
        mAccuracy = aAccuracy;
        mPosition = aPosition;
        mSource = aSource;
    }

    @Override
    public boolean equals(Object o) {
        // Two locations are equal when they have the same map and coordinates; accuracy and source
        // are ignored.
        boolean result = true;
        if (this != o) {
            if (o instanceof ISLocation) {
                ISLocation loc = (ISLocation) o;
                result = (loc.getMapID() == this.mPosition.getMapID() && loc.getCoord().equals(this.mPosition.getCoord()));
            }
            else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Equal locations have the same map and coordinates, so they hash as their position.
        return mPosition.hashCode();
    }

    /**
     * Get the location position
     *
     * @return a copy of the location position
     */
    public ISPosition getPosition() {
        return new ISPosition(mPosition);
    }
    
    /**
     * Get location map id
     *
     * @return the location associated map id
     */
    public int getMapID() {
        return mPosition.getMapID();
    }

    /**
     * Get location coordinates as point
     *
     * @return a double point object
     */
    public ISPointD getCoord() {
        return mPosition.getCoord();
    }
    
    /**
     * Set the coordinates
     *
     * @param aCoord the new coordinates
     */
    public void setCoord(ISPointD aCoord) {
        mPosition.setCoord(aCoord);
    }

    /**
     * Get location coordinates as double (x)
     *
     * @return a double (x)
     */
    public double getX() {
        return mPosition.getX();
    }
    
    /**
     * Set the coordinates (x)
     *
     * @param aX the coordinate X
     */
    public void setX(double aX) {
    	mPosition.setX(aX);
    }

    /**
     * Get location coordinates as double (y)
     *
     * @return a double (y)
     */
    public double getY() {
        return mPosition.getY();
    }

    /**
     * Set the coordinate (y)
     *
     * @param aY the coordinate Y
     */
    public void setY(double aY) {
    	mPosition.setY(aY);
    }

    /**
     * Get location accuracy
     *
     * @return the accuracy of the location
     */
    public float getAccuracy() {
        return mAccuracy;
    }

    /**
     * Set the accuracy
     *
     * @param aAccuracy The new accuracy
     */
    public void setAccuracy(float aAccuracy) {
        mAccuracy = aAccuracy;
    }

    /**
     * Get the source of the location
     *
     * @return the source of the location as an enum value
     */
    public ISELocationSource getSource() {
        return mSource;
    }

    /**
     * Set the location thanks to an other location (coordinates and accuracy)
     *
     * @param aLocation The location to copy in the current location
     */
    public void setLocation(ISLocation aLocation) {
        // Copies the map, coordinates and accuracy, and keeps this location's own source.
        mPosition.setMap(aLocation.getMapID());
        mPosition.setCoord(aLocation.getCoord());
        mAccuracy = aLocation.getAccuracy();
    }

    /**
     * Set the location map
     *
     * @param aMap The new map id
     */
    public void setMap(int aMap) {
        mPosition.setMap(aMap);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match readLocation: accuracy, then position, then source. The
        // source is written as its int value, so it must be non-null.
        out.writeFloat(mAccuracy);
        out.writeParcelable(mPosition, 1);
        out.writeInt(mSource.value());
    }

    public static final Parcelable.Creator<ISLocation> CREATOR = new Parcelable.Creator<ISLocation>() {
        @Override
        public ISLocation createFromParcel(Parcel source) {
            return readLocation(source);
        }

        @Override
        public ISLocation[] newArray(int size) {
            return newLocationArray(size);
        }

        public ISLocation readLocation(Parcel source) {
            float acc = source.readFloat();
            ISPosition position = (ISPosition) source.readParcelable(ISPosition.class.getClassLoader());
            // An int that no source has becomes UNKNOWN through getFromValue.
            ISELocationSource locationSource = ISELocationSource.getFromValue(source.readInt());
            return new ISLocation(acc, position, locationSource);
        }

        public ISLocation[] newLocationArray(int size) {
            return new ISLocation[size];
        }
    };

    /**
     * This is the same -1 that ISGfxLocation.getMapID returns when it has no location.
     */
    public static final int UNKNOWN_MAP = -1;
}
