package com.ralnono.lbs.itinerary;

import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.itinerary.entities.ISItinerary;
import com.ralnono.lbs.itinerary.entities.ISItinerarySection;

/**
 * This callback interface allows you to respond to user interaction with the Itinerary
 */
public interface ISIItineraryRendererListener {
    /**
     * Called when the Map switcher button is clicked
     * @param pos Recommended new Position of the Map
     */
    public void onMapSwitcherClicked(ISPosition pos);
    /**
     * Called when a Waypoint is clicked
     * @param itinerary The itinerary object the clicked Waypoint belongs to
     * @param waypointIndex Index of the clicked Waypoint
     * @param waypoint The ISItinerarySection object that corresponds to the clicked Waypoint
     */
    public void onWaypointClicked(ISItinerary itinerary, int waypointIndex, ISItinerarySection waypoint);
    /**
     * Called when a Waypoint instruction is clicked
     * @param itinerary The itinerary object the clicked instruction belongs to
     * @param instructionIndex Index of the clicked Waypoint instruction
     */
    public void onInstructionClicked(ISItinerary itinerary, int instructionIndex);
}
