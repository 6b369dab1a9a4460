package com.ralnono.lbs.common.utils.geometry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * Stores a coordinate with double members (x, y).
 */
public class ISPointD implements Parcelable {
    /**
     * x coordinate
     */
    public double x = 0;
    
    /**
     * y coordinate
     */
    public double y = 0;

    /**
     * Create an empty PointD (0, 0).
     */
    public ISPointD() {}

    /**
     * Create a PointD with the given coordinates.
     * @param x the x
     * @param y the y coordinate
     */
    public ISPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copy a PointD with the given coordinates.
     * @param point
     */
    public ISPointD(ISPointD point) {
        this.x = point.x;
        this.y = point.y;
    }
    
    /**
     * Set the point's x and y coordinates
     * @param pt
     */
    public void set(ISPointD pt) {
        x = pt.x;
        y = pt.y;
    }
    
    /**
     * Set the point's x and y coordinates
     * @param ptX
     * @param ptY
     */
    public void set(double ptX, double ptY) {
        x = ptX;
        y = ptY;
    }
    
    /**
     * Offset the point's coordinates by dx, dy
     * @param dx The amount to add to the point's x coordinate
     * @param dy The amount to add to the point's y coordinate
     */
    public void offset(double dx, double dy) {
        x += dx;
        y += dy;
    }

    /**
     * Return true if the point's coordinates equal (x,y)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof ISPointD) {
            final ISPointD  i = (ISPointD) o;
            return i.x == x && i.y == y;
        }
        
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    /**
     * @return 0
     */
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
    }
    
    public static final Parcelable.Creator<ISPointD> CREATOR = new Parcelable.Creator<ISPointD>() {
        public ISPointD createFromParcel(Parcel p) {
            ISPointD point = new ISPointD();
            point.readFromParcel(p);
            return point; 
        }

        public ISPointD[] newArray(int size) {
            return new ISPointD[size];
        }
    };

    public void readFromParcel(Parcel p) {
        x = p.readDouble();
        y = p.readDouble();
    }

    /**
     * Returns a String containing a concise, human-readable description of this
     * object.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder().append('(').append(x).append(", ").append(y).append(')');
        return sb.toString();
    }
}
