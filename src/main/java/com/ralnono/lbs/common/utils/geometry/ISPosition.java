package com.ralnono.lbs.common.utils.geometry;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * A position is a map identifier associated with a x and y coordinate.
 */
public class ISPosition implements Parcelable{

	/** A map identifier ... */
	protected int mMapID;
	/** ... associated with this coordinates. */
	private ISPointD coord;

	/**
	 * Create a new position.
	 * @param mapID the map identifier
	 * @param x the x coordinate
	 * @param y the y coordinate
	 */
	public ISPosition(int mapID, double x, double y) {
		mMapID = mapID;
		coord = new ISPointD(x, y);
	}

	/**
	 * Create a new position.
	 * @param mapID the map identifier
	 * @param coord the coordinate (x,y)
	 */
	public ISPosition(int mapID, ISPointD coord) {
		this(mapID, coord.x, coord.y);
	}

	/**
	 * Copy the given position.
	 * @param pos
	 */
	public ISPosition(ISPosition pos) {
		this(pos.getMapID(), pos.getCoord());
	}
	
	public void setPosition(ISPosition pos) {
		mMapID = pos.mMapID;
		coord.set(pos.coord);
	}

	public int getMapID() {
		return mMapID;
	}
	
	public ISPointD getCoord() {
		return coord;
	}
	
	public void setCoord(ISPointD pt) {
		coord.set(pt.x, pt.y);
	}
	
	public double getX() {
		return coord.x;
	}
	
	public void setX(double pX) {
		coord.set(pX, coord.y);
	}
	
	public double getY() {
		return coord.y;
	}
	
	public void setY(double pY) {
		coord.set(coord.x, pY);
	}

	public void set(ISPosition p) {
		this.mMapID = p.getMapID();
		coord.set(p.getCoord().x, p.getCoord().y);
	}
	
	public void setMap(int pMapId) {
		this.mMapID = pMapId;
	}

	/**
	 * Two positions are the same if their map identifier and their coordinates are the same.
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof ISPosition) {
			ISPosition loc = (ISPosition) object;
			return loc.getMapID() == mMapID && loc.getCoord().equals(coord);
		} 
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * mMapID + coord.hashCode();
	}

	/**
	 * Return a string representation of the ISPosition class
	 */
	@Override
	public String toString() {
		return " Position(mapID = " + mMapID + ", x = " + getX() + ", y = " + getY() + ")";
	}

	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int parcelableFlags) {
		dest.writeInt(mMapID);
		dest.writeParcelable(coord, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}
	
	public static final Parcelable.Creator<ISPosition> CREATOR = new Parcelable.Creator<ISPosition>() {
		public ISPosition createFromParcel(Parcel p) {
			ISPosition pos = new ISPosition(0, 0, 0);
			pos.readFromParcel(p);
			return pos; 
		}

		public ISPosition[] newArray(int size) {
			return new ISPosition[size];
		}
	};

	public void readFromParcel(Parcel p) {
		mMapID = p.readInt();
		coord = p.readParcelable(ISPointD.class.getClassLoader());
	}
}
