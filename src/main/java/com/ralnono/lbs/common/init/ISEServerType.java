package com.ralnono.lbs.common.init;

import com.ralnono.lbs.common.utils.ISLog;

import java.util.HashMap;
import java.util.Locale;

/*** Enum for Server type */
public enum ISEServerType {
	DEV("DEV"),
	TEST("TEST"),
	PROD("RELEASE");

    private String mValue;

    private static HashMap<ISEServerType, String> urlCache;

    /**
     * Constructor
     * @param aValue, String value of the server type
     */
	ISEServerType(String aValue){
        mValue = aValue;
    }

    /**
     * Getter on server type
     * @param aValue, String value of the server type
     * @return ISEServerType, enum for server
     */
    public static ISEServerType get(String aValue){
        ISEServerType serverType;
        // aValue must not be null. Any string other than DEV or TEST, compared ignoring case, maps
        // to PROD, whether it is "RELEASE" or something unrecognized.
        if(aValue.equalsIgnoreCase(DEV.mValue)){
            serverType = DEV;
        }else if(aValue.equalsIgnoreCase(TEST.mValue)){
            serverType = TEST;
        }else{
            serverType = PROD;
        }

        return serverType;
    }

    /**
     * To get the url for the given server
     * @return the url
     */
    public String getUrl() {
        // Read from cache
        if (urlCache == null) {
            // We will cache 3 URLs
            urlCache = new HashMap<ISEServerType, String>(3);
        }

        // A URL stored by setUrl takes precedence, since only a missing cache entry triggers
        // building the default.
        String ret = urlCache.get(this);
        if (ret == null) {
            StringBuilder sb = new StringBuilder();
            // Common pattern for all URL
            sb.append((this == PROD) ? "https://services2." : "https://services.").append(this.name().toLowerCase(Locale.getDefault())).append(".ralnono.com/v").append("3")
            	.append("/Ralnono.Dispatch.").append(this.name().toLowerCase(Locale.getDefault()))
                .append("/Ralnono.Dispatch.svc");
            ret = sb.toString();
            // Cache
            urlCache.put(this, ret);
        }

        ISLog.d("ISDebug", "Used URL is " + ret);

        return ret;
    }

    /**
     * To set custom URLs
     * @param aUrl URL
     */
    public void setUrl(String aUrl) {
        if (urlCache == null) {
            // We will cache 3 URLs
            urlCache = new HashMap<ISEServerType, String>(3);
        }

        // This replaces any URL cached for this server type, and getUrl returns it from then on.
        urlCache.put(this, aUrl);
    }
}
