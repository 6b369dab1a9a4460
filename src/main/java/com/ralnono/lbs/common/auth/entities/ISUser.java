package com.ralnono.lbs.common.auth.entities;

import android.util.SparseArray;

import com.ralnono.lbs.common.init.ISEServerType;
import com.ralnono.lbs.common.init.database.InitDBHelper;
import com.ralnono.lbs.map.render.ISERenderMode;

import java.util.List;

/**
 * Holds a user's identity, credentials, server endpoints and initialization settings. Sites,
 * proximity profile and beacon regions are not cached here; each of those getters queries
 * InitDBHelper again.
 */
public class ISUser
{
	//// VARS AND DATAS
    //////////////////////////////////////////
    private ISEServerType server;
    private String lbsServer;
    private String contentServer;
    private String gamingServer;
    private String apiKey;
    private String guid;
    private String token;
    private String email;
    private String password;
    private ISEUserRole role;
    private long proximityProfileId;
    private String extra1;
    private String extra2;
    private String extra3;
    private float fExtra1;
	private long id;
	
	// Initialization configuration
	private ISERenderMode renderMode;
	private String initializationLanguage;
	private long lastInitializationTime;
	
	private String serviceUrl;
    
    
    //// CONSTRUCTORS
    //////////////////////////////////////////
    
    /** Default constructor for ISUser
     * 
     * @param id the user id
     * @param guid the user global unique ID
     * @param apiKey the API key
     * @param token the security token
     * @param server the server the user belongs to
     */
    public ISUser(long id, String guid, String apiKey, String token, ISEServerType server)
    {
    	// No argument is checked here; guid is the identity used by equals().
    	this.id = id;
    	this.guid = guid;
    	this.apiKey = apiKey;
    	this.token = token;
    	this.server = server;
    }
     
	//// PUBLIC METHODS
    //////////////////////////////////////////
    public void setId(long id)
    {
    	this.id = id;
    }
    
    public long getId()
    {
    	return id;
    }
    
    /**
     * Returns the full service Url
     * @return the service Url
     */
    public String getServiceUrl()
    {
    	return serviceUrl;
    }

    public void setServiceUrl(String aServiceUrl)
    {
    	serviceUrl = aServiceUrl;
    }
    
    /** 
     * Gets the render mode
     * @return the initialization render mode
     */
    public ISERenderMode getRenderMode()
    {
    	return renderMode;
    }
    
    /**
     * Sets the render mode
     * @param aRenderMode the render mode
     */
    public void setRenderMode(ISERenderMode aRenderMode)
    {
        renderMode = aRenderMode;
    }
    
    /**
     * Returns the initialization language
     * @return the initialization language
     */
    public String getInitializationLanguage()
    {
    	return initializationLanguage;
    }

    /** 
     * Set the initialization language for the current user
     * @param aInitializationLanguage the initialization language
     */
    public void setInitializationLanguage(String aInitializationLanguage)
    {
    	this.initializationLanguage = aInitializationLanguage;
    }
    
    /**
     * @return Last initialization time
     */
    public long getLastInitializationTime()
    {
    	return lastInitializationTime;
    }

    /**
     * Set the last initialization time for the current user
     * @param aLastInitializationTime the last initialization time
     */
    public void setLastInitializationTime(long aLastInitializationTime)
    {
    	this.lastInitializationTime = aLastInitializationTime;
    }
    
    /**
     * Gets the user global unique ID
     * 
     * @return the user global unique ID
     */
    public String getGuid()
    {
    	return guid;
    }
    
    /**
     * @return the server on which the user was created
     */
    public ISEServerType getServer()
    {
    	return server;
    }
    
    /** Gets the API Key for the server this user was created on.
     * 
     * @return the API Key of the services for this User
     */
    public String getApiKey()
    {
    	return apiKey;
    }
    
    /** 
     * Gets the current security token for the user
     * @return the security token
     */
    public String getToken()
	{
		return token;
	}

    /**
     * Sets the current security token for the user
     * @param aToken the security token
     */
    public void setToken(String aToken)
	{
		this.token = aToken;
	}
	
    /**
     * Gets the user email
     * @return the user email
     */
    public String getEmail()
	{
		return email;
	}
	
    /** Sets the user email
     * 
     * @param aEmail the user email
     */
    public void setEmail(String aEmail)
	{
		this.email = aEmail;
	}
	
    /**
     * Gets the user password
     * @return the user password
     */
    public String getPassword()
	{
		return password;
	}
	
    /**
     * Sets the user password
     * @param aPassword the user password
     */
    public void setPassword(String aPassword)
	{
		this.password = aPassword;
	}
    
    /**
     * Gets the user role
     * @return user role
     */
    public ISEUserRole getRole()
    {
    	return this.role;
    }
    
    /**
     * Sets user role
     * @param role the user role
     */
    public void setRole(ISEUserRole role)
    {
    	this.role = role;
    }
    
    /**
     * Queried from the database on every call.
     */
    public SparseArray<ISUserSite> getSites()
    {
    	return InitDBHelper.getInstance().getUserSites(this);
    }
    
    public ISUserSite getSite(int siteId)
    {
    	// Reads every site of the user on each call; an unknown site id yields null.
    	SparseArray<ISUserSite> sites = InitDBHelper.getInstance().getUserSites(this);
    	ISUserSite site = sites.get(siteId);
    	return site;
    }
    
    /**
     * Set proximity profile ID for the current user
     * 
     * @param aProfileId the proximity profile ID
     */
    public void setProximityProfileId(long aProfileId)
    {
    	proximityProfileId = aProfileId;
    }
    
    /**
     * Gets the proximity profile related to this user
     * 
     * @return the proximity profile of the current user
     */
    public ISProximityProfile getProximityProfile()
    {
    	// Looked up by profile id together with the user's server; the id stays 0 until
    	// setProximityProfileId is called.
    	return InitDBHelper.getInstance().getProximityProfile(proximityProfileId, server);
    }
    
    public List<ISBeaconRegion> getBeaconRegions()
    {
    	return InitDBHelper.getInstance().getBeaconRegions(this);
    }
    
    public String getGamingServer()
    {
    	return this.gamingServer;
    }
    
    public void setGamingServer(String gamingServer)
    {
    	this.gamingServer = gamingServer;
    }
    
    public String getLbsServer()
    {
    	return this.lbsServer;
    }
    
    public void setLbsServer(String lbsServer)
    {
    	this.lbsServer = lbsServer;
    }
    
    public String getContentServer()
    {
    	return this.contentServer;
    }
    
    public void setContentServer(String contentServer)
    {
    	this.contentServer = contentServer;
    }
    public String getExtra1() {
		return extra1;
	}

    public String getExtra2() {
		return extra2;
	}

    public String getExtra3() {
		return extra3;
	}
    
    public float getFExtra1() {
		return fExtra1;
	}
    
    public void setFExtra1(float extra1) {
		this.fExtra1 = extra1;
	}
    
    public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

    public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

    public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}
	
	//// COMMONS METHODS
    //////////////////////////////////////////
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
    	// Based on the guid, the same identity that equals() compares.
    	return guid != null ? guid.hashCode() : 0;
        
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o)
    {
    	// Identity is the guid alone; id, token, email and other fields are ignored. The exact
    	// class must match, so a subclass instance never equals an ISUser.
    	return o != null && o.getClass() == this.getClass() && ((ISUser) o).guid.equals(this.guid);
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
    	// Falls back to the guid when no email has been set.
    	return email != null ? email : guid;
    }

}
