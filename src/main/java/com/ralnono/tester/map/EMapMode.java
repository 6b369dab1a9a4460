/*
 * Lists the map view's display modes, each with an integer code; fromValue maps codes 0, 1 and 2
 * back to their constants and any other code to UNDEFINED.
 */
package com.ralnono.tester.map;

/**
 * Possible states to display on map view
 */
public enum EMapMode {
    FINGERPRINT(0),
    MEASURES(1),
    LBS(2),
    UNDEFINED(-1);

    private int mValue;

    EMapMode(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static EMapMode fromValue(int value) {
        switch (value) {
            case 0:
                return FINGERPRINT;
            case 1:
                return MEASURES;
            case 2:
                return LBS;
            default:
                return UNDEFINED;
        }
    }
}
