package com.ralnono.lbs.itinerary;

import com.ralnono.lbs.common.ISError;

/**
 * This callback interface allows you to respond to itinerary evolution events
 * including request success or failure and progress along the route
 */
public interface ISIItineraryRequestListener {
    /**
     * Called when an itinerary request is done
     * @param success Whether the request was successful or not
     * @param request The request object
     * @param error The reason why the request failed if not successful, null otherwise
     */
    public void onItineraryRequestDone(boolean success, ISItineraryProvider.ISBaseRequest request, ISError error);
    /**
     * Called when the current position along a route changes.
     * When it is called, the Itinerary object, obtained from the request
     * will also contain information on the new position
     * @param request The itinerary request that has changed
     * @param progress Value reported by the itinerary engine for the new position
     */
    public void onItineraryChanged(ISItineraryProvider.ISBaseRequest request, float progress);
}
