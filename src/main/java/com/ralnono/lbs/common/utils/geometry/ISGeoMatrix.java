package com.ralnono.lbs.common.utils.geometry;

/**
 * Utility class used to convert coordinates between LatLong and Meters and
 * vice-versa.
 */
public class ISGeoMatrix {

    /**
     * Angle switch matrix.
     */
    protected double mH11, mH12, mH21, mH22;
    /**
     * Offset vector.
     */
    protected double mOffset1, mOffset2;
    /**
     * Determinant of (h).
     */
    protected double mDet;


    /**
     * Constructor
     *
     * @param h11     switch matrix for angle h11
     * @param h12     switch matrix for angle h12
     * @param h21     switch matrix for angle h21
     * @param h22     switch matrix for angle h22
     * @param offset1 distance from meter origin
     * @param offset2 distance from meter origin
     */
    public ISGeoMatrix(double h11, double h12, double h21, double h22, double offset1, double offset2) {

        mH11 = h11;
        mH12 = h12;
        mH21 = h21;
        mH22 = h22;
        mOffset1 = offset1;
        mOffset2 = offset2;
        mDet = mH11 * mH22 - mH12 * mH21;
    }

    /**
     * Convert a meter coordinate into LatLong coordinate
     *
     * @param mx X coordinate in meter
     * @param my Y coordinate in meter
     *
     * @return LatLong coordinate
     */
    public ISPointD toLatLong(double mx, double my) {

        double latitude = mH21 * mx + mH22 * my + mOffset2;
        double longitude = mH11 * mx + mH12 * my + mOffset1;

        return new ISPointD(latitude, longitude);
    }

    /**
     * Convert a latitude and longitude into meter coordinate
     *
     * @param pLatitude  Y coordinate
     * @param pLongitude X coordinate
     *
     * @return meter coordinate
     */
    public ISPointD toMetersFromLatLong(double pLatitude, double pLongitude) {

        double x = (mH22 * (pLongitude - mOffset1) - mH12 * (pLatitude - mOffset2)) / mDet;
        double y = (mH11 * (pLatitude - mOffset2) - mH21 * (pLongitude - mOffset1)) / mDet;

        return new ISPointD(x, y);
    }

    /**
     * Convert a latitude and longitude span into meter span
     *
     * @param pLatitude  Y span in latitude
     * @param pLongitude X span in longitude
     *
     * @return meter span
     */
    public ISPointD spanToMeterFromLatLong(double pLatitude, double pLongitude) {

        double x = (mH22 * pLongitude - mH12 * pLatitude) / mDet;
        double y = (mH11 * pLatitude - mH21 * pLongitude) / mDet;

        return new ISPointD(x, y);
    }

    /**
     * Convert a meter span into latitude-longitude span
     *
     * @param pX X span in meter
     * @param pY Y span in meter
     *
     * @return latitude-longitude span
     */
    public ISPointD spanToLatLongFromMeter(double pX, double pY) {

        double lat = (mH21 * pX + mH22 * pY);
        double lon = (mH11 * pX + mH12 * pY);

        return new ISPointD(lat, lon);
    }
}
