package com.ralnono.lbs.common.auth.entities;

import android.graphics.PointF;
import android.location.Location;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.init.ISEServerType;
import com.ralnono.lbs.protobuf.dispatch.response.ProtoRepUserSite;

import java.util.Locale;

/**
 * ISUserSite represents all informations about a site available for a
 * user. This information is used to display a list of site or choose the
 * correct site for a given location
 * 
 */
public class ISUserSite
{

	/**
	 * id stays 0 when built from a server description. siteId is the identity used by equals() and
	 * hashCode().
	 */
	private long id;
	private int siteId;
	private ISEServerType server;
	private String label;
	private String mapServer;
	private String[] languages;
	private int[] versions;
    /**
     * x holds latitude and y longitude. Both corners stay null when the description has no
     * location.
     */
    private PointF topLeftCoordinates;
    private PointF bottomRightCoordinates;
	private String extra1;
    private String extra2;
    private String extra3;
    private float fExtra1;
	
	/** Constructor */
	public ISUserSite(ProtoRepUserSite.PBRepUserSite siteDesc)
	{
		this.siteId = siteDesc.getSiteId();
		this.label = siteDesc.getSiteLabel();
		
		// Copied entry by entry; a description without languages or versions gives empty arrays,
		// not null.
		this.languages = new String[siteDesc.getLangCount()];
		for (int i = 0; i < siteDesc.getLangCount(); i++)
		{
			languages[i] = siteDesc.getLang(i);
		}
		
		this.versions = new int[siteDesc.getVersionsCount()];
        for (int i = 0; i < siteDesc.getVersionsCount(); i++)
        {
            versions[i] = siteDesc.getVersions(i);
        }
		
		//coordinates		
		if(siteDesc.hasLocation())
		{
			// A corner is set only when both its latitude and longitude are present, so one corner
			// can exist without the other.
			if(siteDesc.getLocation().hasLat1() && siteDesc.getLocation().hasLon1()){
	            topLeftCoordinates = new PointF(siteDesc.getLocation().getLat1(), siteDesc.getLocation().getLon1());
	        }
	        if(siteDesc.getLocation().hasLat2() && siteDesc.getLocation().hasLon2()){
	            bottomRightCoordinates = new PointF(siteDesc.getLocation().getLat2(), siteDesc.getLocation().getLon2());
	        }
		}
				
		// extra fields
		if (siteDesc.hasExtra1())
		{
			// Extras absent from the description stay null, and fExtra1 stays 0.
			extra1 = siteDesc.getExtra1();
		}
		if (siteDesc.hasExtra2())
		{
			extra2 = siteDesc.getExtra2();
		}
		if (siteDesc.hasExtra3())
		{
			extra3 = siteDesc.getExtra3();
		}	
		if (siteDesc.hasFExtra1())
		{
			fExtra1 = siteDesc.getFExtra1();
		}	
	}
	
	/** Constructor */
	public ISUserSite(long aId, int aSiteId, ISEServerType aServerType, String[] aLanguages, int[] aVersions, String aLabel, String aMapServer, PointF aTopLeftCoordinate, PointF aBotRightCoordinate, String aExtra1, String aExtra2, String aExtra3, float aFExtra1)
	{
		this.id = aId;
		this.siteId = aSiteId;
		this.server = aServerType;
		this.label = aLabel;
        this.mapServer = aMapServer;

        // The arrays are stored as given, not copied.
        this.languages = aLanguages;
		this.versions = aVersions;
		this.topLeftCoordinates = aTopLeftCoordinate;
		this.bottomRightCoordinates = aBotRightCoordinate;
		this.extra1 = aExtra1;
        this.extra2 = aExtra2;
        this.extra3 = aExtra3;
        this.fExtra1 = aFExtra1;
	}
	

	/** Gets the id */
	public long getId()
	{
		return id;
	}
	
	/** Sets the id */
	public void setId(long aId)
	{
		this.id = aId;
	}
	
	/** Gets the site id */
	public int getSiteId()
	{
		return siteId;
	}
	
	/** Gets all sites available languages */
	public String[] getLanguages()
	{
		return languages;
	}
	
	/** Gets all sites available versions */
	public int[] getVersions()
	{
		return versions;
	}
	
	/** Gets site label */
	public String getLabel()
	{
		return label;
	}
	
	/** Gets site map server base url*/
	public String getMapServer()
	{
		return mapServer;
	}
	
	/**
     * Sets the map server associated with this site
     * 
     * @param aMapServer the map server base url
     */
    public void setMapServer(String aMapServer)
    {
        this.mapServer = aMapServer;
    }
	
	/** Gets site top-left coordinates */
	public PointF getTopLeftCoordinates()
	{
		return topLeftCoordinates;
	}
	
	/** Gets site bottom-right coordinates */
	public PointF getBottomRightCoordinates()
	{
		return bottomRightCoordinates;
	}
	
	/** 
	 * Check if the site has coordinates
	 * @return true if site provide coordinates
	 */
	public boolean hasCoordinates()
	{
		// Both corners are needed by isLocationInside() and getMinDistance().
		return (bottomRightCoordinates!= null) & (topLeftCoordinates!= null);
	}
	
	/**
	 * Gets the initialization language if the site provides it, else the
	 * device default language, else the first site language. Returns null
	 * if the site has no language.
	 * 
	 * @return the language
	 */
	public String getLanguage()
	{
		// Order of preference is the initialization language, then the device language, then the
		// first listed. Matching is exact string equality, so "en" does not match "en_US".
		if (languages != null)
		{
			// get initialization language
			for (int j = 0; j < this.languages.length; j++)
			{
				if (this.languages[j].equals(Ralnono.getCurrentUser().getInitializationLanguage()))
				{
					return this.languages[j];
				}
			}
			
			// get default device language
			for (int j = 0; j < this.languages.length; j++)
			{
				if (this.languages[j].equals(Locale.getDefault().getLanguage()))
				{
					return this.languages[j];
				}
			}

			// get first language in list
			if (this.languages.length > 0)
			{
				return this.languages[0];
			}
		}
		
		return null;
	}
	
	/** Checks if the given location is inside the Site 
     * @param location the location whose coordinates have to be considered
     * @return true if the location is inside the Site, false otherwise
     */
    public boolean isLocationInside(Location location)
    {
        // Requires both corners, since a missing one throws NullPointerException. Latitude must
        // lie between the bottom-right (south) and top-left (north) values, and longitude between
        // the top-left (west) and bottom-right (east) values, bounds included. For example, with
        // corners (48.9, 2.3) and (48.8, 2.4), the point 48.85, 2.35 is inside and 48.95, 2.35 is
        // not.
        boolean inLat = location.getLatitude() >= bottomRightCoordinates.x 
            & location.getLatitude() <= topLeftCoordinates.x;
        boolean inLng = location.getLongitude() >= topLeftCoordinates.y 
            & location.getLongitude() <= bottomRightCoordinates.y;

        boolean inSite = inLat & inLng;
        
        return inSite;
    }
    
    /** Returns the minimum distance (in meters) between the location and each Corner of the Site 
     * @param location the location to measure from
     * @return the minimum distance (in meters) between the location and each Corner of the Site
     */
    public double getMinDistance(Location location)
    {
        //Gets the distance between the location and each of the corners of the site in meters
        Location location1 = new Location("topLeftCoordinates");
        // The other two corners are derived from the stored pair. Top-right takes the top-left
        // latitude and the bottom-right longitude; bottom-left takes the reverse.
        location1.setLatitude(topLeftCoordinates.x);
        location1.setLongitude(topLeftCoordinates.y);
        
        Location location2 = new Location("topRightCoordinates");
        location2.setLatitude(topLeftCoordinates.x);
        location2.setLongitude(bottomRightCoordinates.y);
        
        Location location3 = new Location("bottomRightCoordinates");
        location3.setLatitude(bottomRightCoordinates.x);
        location3.setLongitude(bottomRightCoordinates.y);
        
        Location location4 = new Location("bottomLeftCoordinates");
        location4.setLatitude(bottomRightCoordinates.x);
        location4.setLongitude(topLeftCoordinates.y);
        
        //Returns the minimum distance in meters between the current location and each of the Site corners
        return Math.min(location1.distanceTo(location), Math.min(location2.distanceTo(location), Math.min(location3.distanceTo(location), location4.distanceTo(location))));    
    }
	
    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {        
        return siteId;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o)
    {
        // Server types are compared by name. A site is identified by its server and site id; the
        // label and the other fields are ignored.
        return o != null && o.getClass() == this.getClass() && (this.server == null ? ((ISUserSite) o).server == null : ((ISUserSite) o).server != null && ((ISUserSite) o).server.name().equals(this.server.name())) && ((ISUserSite) o).siteId == siteId;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // For example, label "Mall" and site 42 give "Mall (42)"; with no label the result is
        // "42".
        return label != null ? label+" ("+siteId+")" : ""+siteId;
    }

}
