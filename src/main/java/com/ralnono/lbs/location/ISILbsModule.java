package com.ralnono.lbs.location;

import com.ralnono.lbs.location.pushloc.GetLocRequest;
import com.ralnono.lbs.location.pushloc.GetLocResponse;

/**
 * Interface defining what a LBS module should do
 */
public interface ISILbsModule {
    /**
     * Clear the module
     */
    void clear();

    /**
     * Get the type of LBS module thanks to an enum
     *
     * @return the lbs module type
     */
    public ISELocationModule getType();

    /**
     * Set the LBS response
     *
     * @param aResponse the response
     */
    public void setLbsResponse(final GetLocResponse aResponse);

    /**
     * Set the location computed through the API positioning
     *
     * @param aLocation The computed location
     */
    public void setLocation(final ISLocation aLocation);

    /**
     * Add a new request concerning the location
     *
     * @param aRequest The request to add
     * @return true if the request has been accepted
     */
    public boolean addLbsModuleRequest(GetLocRequest aRequest);
}
