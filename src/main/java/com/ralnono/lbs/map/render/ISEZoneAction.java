package com.ralnono.lbs.map.render;

/**
 * Enumeration of the different actions associated with a zone
 */
public enum ISEZoneAction
{
    /**
     * Zoom in
     */
    ZOOM_IN,
    /**
     * Zoom out
     */
    ZOOM_OUT,
    /**
     * Display the parent map
     */
    DISPLAY_PARENT_MAP,
    /**
     * Display the child map
     */
    DISPLAY_CHILD_MAP,
    /**
     * Display the content
     */
    DISPLAY_CONTENT,
    /**
     * The value is not recognized
     */
    UNKNOWN;

    /**
     * Maps a numeric value (1 to 5) to its action, any other value gives {@link #UNKNOWN}
     */
    public static ISEZoneAction getFromValue(int value) {
        // Values follow declaration order from 1, so ordinal() + 1 gives the value back for every
        // action except UNKNOWN; for example 4 gives DISPLAY_CHILD_MAP.
        switch (value) {
            case 1:
                return ZOOM_IN;
            case 2:
                return ZOOM_OUT;
            case 3:
                return DISPLAY_PARENT_MAP;
            case 4:
                return DISPLAY_CHILD_MAP;
            case 5:
                return DISPLAY_CONTENT;
            default:
                return UNKNOWN;
        }
    }
}
