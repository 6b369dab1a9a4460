package com.ralnono.lbs.map;

import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.map.entities.ISZone;
import com.ralnono.lbs.map.render.ISEZoneAction;

/**
 * Listener to know when user interacts with the map.
 */
public interface ISIMapListener
{
    /**
     * Callback fired at the end of initialization process.
     * This is useful to know when the map is ready (displayed).
     *
     * @param aMapID      id of the map.
     * @param aMapVersion map's version.
     */
    void onMapViewReady(int aMapID, String aMapVersion);

    /**
     * Callback fired when the initialization failed.
     *
     * @param aErrorMsg error message to display.
     */
    void onMapInitFailed(String aErrorMsg);

    /**
     * Callback fired whenever the map is moved (pinch, pan, gesture).
     */
    void onMapMoved();

    /**
     * Callback fired when map is clicked.
     *
     * @param aClickCoord the coordinates of the clicked point on the map.
     */
    void onMapClicked(ISPosition aClickCoord);

    /**
     * Callback fired whenever the map changes. (map level changes, map id changes..)
     *
     * @param aMapID      the id of the map.
     * @param aMapVersion the version of the map.
     */
    void onMapChanged(final int aMapID, final String aMapVersion);

    /**
     * Callback fired whenever a zone on map is clicked.
     *
     * @param aClickedZone          the zone clicked.
     * @param aEZoneSelectionMode   the zone selection mode of the clicked zone.
     * @param aData                 some string data attached to this zone. Use it to get extra data
     *                              associated to the zone (id, name, description ect...).
     */
    void onZoneClicked(ISZone aClickedZone, ISEZoneAction aEZoneSelectionMode, String aData);

    /**
     * Callback fired when the map is released.
     */
    void onMapReleased();

    /**
     * Callback fired at the end of a zoom.
     * This is useful to know when the current zoom level changes.
     *
     * @param aZoomLevel current zoom level.
     */
    public void onZoomEnd(int aZoomLevel);
}
