package com.ralnono.lbs.common.auth.entities;

/**
 * User roles with the integer values sent in the login reply. get maps those values back to roles.
 */
public enum ISEUserRole {
    DEFAULT(0),
    CLIENT(1),
    ADMIN(2),
    INTEGRATOR(3);

    /**
     * Return an instance according to a int value
     *
     * @param aValue The int value
     * @return The enum instance if any, null otherwise
     */
    public static ISEUserRole get(int aValue) {
        // Values outside 0-3 give null, and LoginResponse stores that null as the role.
        ISEUserRole result;
        switch (aValue) {
            case 0:
                result = DEFAULT;
                break;
            case 1:
                result = CLIENT;
                break;
            case 2:
                result = ADMIN;
                break;
            case 3:
                result = INTEGRATOR;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Get the int value
     *
     * @return The int value
     */
    public int getValue() {
        return mValue;
    }


    /**
     * Does this role grant acces to fingerprint functions
     *
     * @return True if does, false otherwise
     */
    public boolean hasAccessToFingerprint() {
        boolean result;
        // Only ADMIN (2) and INTEGRATOR (3) get fingerprint access. CLIENT (1) falls through to
        // the default.
        switch (mValue) {
            case 2:
            case 3:
                result = true;
                break;
            case 0:
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Location, Meetme, catalog, settings, advanced settings and measures are granted to every
     * role.
     */
    public boolean hasAccessToLocation() {
        return true;
    }

    public boolean hasAccessToMeetme() {
        return true;
    }


    public boolean hasAccessToCatalog() {
        return true;
    }

    /**
     * Does this role grant acces to advanced settings
     *
     * @return Always true
     */
    public boolean hasAccessToAdvancedSettings() {
        return true;
    }

    /**
     * Does this role grant acces to fingerprint advanced functions
     *
     * @return True if does, false otherwise
     */
    public boolean hasAccessToFingerprintAdvancedSettings() {
        boolean result;
        // Only ADMIN (2) gets the advanced fingerprint settings. INTEGRATOR does not, even though
        // it has basic fingerprint access.
        switch (mValue) {
            case 2:
                result = true;
                break;

            case 0:
            case 1:
            case 3:
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Does this role grant acces to general settings
     *
     * @return Always true
     */
    public boolean hasAccessToSettings() {
        return true;
    }

    /**
     * Does this role grant acces to measurement functions
     *
     * @return Always true
     */
    public boolean hasAccessToMeasures() {
        return true;
    }

    private int mValue;

    private ISEUserRole(int aValue) {
        mValue = aValue;
    }
}
