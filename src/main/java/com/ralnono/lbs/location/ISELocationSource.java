package com.ralnono.lbs.location;

/**
 * Enum defining the possible sources of location
 */
public enum ISELocationSource {
    /** Unknown source */
    UNKNOWN(-1),
    /** WIFI source */
    WIFI(0),
    /** BLE source */
    BLE(1),
    /** GPS source */
    GPS(2),
    /** Motion sensors source */
    MOTION(3),
    /** Faking source for test purpose */
    FAKE(4);

    /**
     * Integer code that ISLocation writes to a parcel and reads back through getFromValue.
     */
    private int mValue;

    private ISELocationSource(int aValue) {
        mValue = aValue;
    }

    /**
     * Get the corresponding enum value for an integer value
     *
     * @param aValue The integer value
     * @return the corresponding enum
     */
    public static ISELocationSource getFromValue(int aValue) {
        // The cases must match the constructor values so that value() and this method stay
        // inverses. Anything outside 0 to 4, including -1, gives UNKNOWN: 2 gives GPS, 9 gives
        // UNKNOWN.
        ISELocationSource result;
        switch (aValue) {
            case 0:
                result = WIFI;
                break;

            case 1:
                result = BLE;
                break;

            case 2:
                result = GPS;
                break;

            case 3:
                result = MOTION;
                break;

            case 4:
                result = FAKE;
                break;

            default:
                result = UNKNOWN;
                break;
        }
        return result;
    }

    /**
     * Get the integer value of the enum
     *
     * @return the corresponding value
     */
    public int value() {
        return mValue;
    }
}
