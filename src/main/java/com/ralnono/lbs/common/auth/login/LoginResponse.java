package com.ralnono.lbs.common.auth.login;

import com.ralnono.lbs.common.auth.entities.ISBeaconRegion;
import com.ralnono.lbs.common.auth.entities.ISEUserRole;
import com.ralnono.lbs.common.auth.entities.ISProximityProfile;
import com.ralnono.lbs.common.auth.entities.ISUserSite;
import com.ralnono.lbs.common.network.DispatchStartParser;
import com.ralnono.lbs.common.network.StreamParser;
import com.ralnono.lbs.protobuf.dispatch.response.auth.ProtoRepDispatchLoginRoot.PBRepDispatchLoginRoot;
import com.ralnono.lbs.protobuf.dispatch.response.auth.ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Parses the dispatch login reply. Fields such as host, site key, server URLs, proximity profile
 * and beacon regions are not declared here; they come from DispatchStartParser and are filled by
 * applyContent.
 */
public class LoginResponse extends DispatchStartParser implements StreamParser {

    String token;
    String username;
    ISEUserRole role;


    /* (non-Javadoc)
     * @see com.ralnono.lbs.common.network.StreamParser#parse(java.io.InputStream)
     */
    @Override
    public boolean parse(InputStream aStream) {
        // Stays false unless the whole message was read and applied. A read error is only printed,
        // never rethrown, so callers must check the returned value.
        boolean success = false;
        try {

            // Get the content
            PBRepDispatchLoginRoot root = PBRepDispatchLoginRoot.parseFrom(aStream);
            PBRepDispatchLoginRootContent content = root.getLoginContent();

            // Apply the content
            applyContent(content);

            // Done!
            success = true;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * Apply the content
     *
     * @param aContent The content to apply
     */
    private void applyContent(PBRepDispatchLoginRootContent aContent) {
        // Required fields are copied unconditionally. The optional ones below are guarded by
        // has-checks, so an absent field leaves the earlier value in place.
        host = aContent.getHost();
        token = aContent.getToken();
        username = aContent.getUsername();
        // A role number outside 0-3 yields null, so getRole can return null after a successful
        // parse.
        role = ISEUserRole.get(aContent.getRole());

        // User sites
        userSites = new ArrayList<ISUserSite>(aContent.getUserSitesCount());
        for (int i = 0; i < aContent.getUserSitesCount(); i++) {
            userSites.add(new ISUserSite(aContent.getUserSites(i)));
        }

        // Optional content
        // Site key
        if (aContent.hasSiteKey()) {
            siteKey = aContent.getSiteKey();
        }
        // Site secret
        if (aContent.hasSiteSecret()) {
            siteSecret = aContent.getSiteSecret();
        }
        // Region key
        if (aContent.hasRegionKey()) {
            regionKey = aContent.getRegionKey();
        }
        // Min accuracy
        if (aContent.hasMinAccuracy()) {
            minAccuracy = aContent.getMinAccuracy();
        }
        // Secondary server
        if (aContent.hasSecondaryUrl()) {
            secondaryUrl = aContent.getSecondaryUrl();
        }
        // Tertiary server
        if (aContent.hasTertiaryUrl()) {
            tertiaryUrl = aContent.getTertiaryUrl();
        }
        // Primary server
        if (aContent.hasPrimaryUrl()) {
            primaryUrl = aContent.getPrimaryUrl();
        }
        // Proximity profile
        if (aContent.hasProximityProfile()) {
            proximityProfile = new ISProximityProfile(aContent.getProximityProfile());
        }
        // Beacon regions
        beaconRegions = new ArrayList<ISBeaconRegion>(aContent.getBeaconRegionsCount());
        for (int i = 0; i < aContent.getBeaconRegionsCount(); i++) {
            beaconRegions.add(new ISBeaconRegion(aContent.getBeaconRegions(i)));
        }
        // Locale
        if (aContent.hasLocale()) {
            locale = aContent.getLocale();
        }
        // Retry Count
        retryCount = aContent.getRetryCount();
        // Threshold
        threshold = aContent.getThreshold();
        // Distance
        distance = aContent.getDistance();
        // Description
        if (aContent.hasDescription()) {
            description = aContent.getDescription();
        }
        // Label
        if (aContent.hasLabel()) {
            label = aContent.getLabel();
        }
        // Category
        if (aContent.hasCategory()) {
            category = aContent.getCategory();
        }
        // Weight
        if (aContent.hasWeight()) {
            weight = aContent.getWeight();
        }
    }


    /**
     * Gets the token
     *
     * @return The token
     */
    public String getToken() {
        return token;
    }

    /**
     * Gets the username
     *
     * @return The username
     */
    public String getUsername() {
        return username;
    }


    /**
     * Gets the role
     *
     * @return The role
     */
    public ISEUserRole getRole() {
        return role;
    }

}
