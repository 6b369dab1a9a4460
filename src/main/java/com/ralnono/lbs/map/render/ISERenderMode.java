package com.ralnono.lbs.map.render;

/**
 * Enumeration of the different rendering mode :<br>
 * {@link #MODE_2D} meaning that the RTOs are drawn on a Canvas<br>
 * {@link #MODE_3D} meaning that the RTOs are rendered with jPCT-AE
 */
public enum ISERenderMode {
    /**
     * Renderers start in MODE_2D; clearRTO checks each RTO's own mode instead.
     */
    MODE_3D,
    MODE_2D
}
