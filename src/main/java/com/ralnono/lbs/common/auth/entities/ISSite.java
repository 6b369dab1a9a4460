package com.ralnono.lbs.common.auth.entities;

import android.util.SparseArray;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.init.ISEServerType;
import com.ralnono.lbs.common.init.ISPackage;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.map.database.ISMapDBHelper;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZone;
import com.ralnono.lbs.map.tile.TileZoneIndex;
import com.ralnono.lbs.protobuf.model.map.ProtoMapZone;
import com.ralnono.lbs.protobuf.model.map.ProtoMapZones;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * A site represent all data of a site with specific server, language and
 * version. Data are in read only
 */
public class ISSite
{

	// // VARS AND DATAS
    //////////////////////////////////////////
    private ISUserSite userSite;
    /**
     * Zero means the root id has not been fetched yet. getMapRootId() fills it lazily and queries
     * again on every call while the lookup keeps returning 0.
     */
    private int mapRootId;
	private String language;
	private int version;
    public boolean active;	
	
	
	private long lastUpdateTime = 0L;

    /**
     * Both stay null until load() finds the MAPDATA package. zones also stays null when zones.bin
     * is absent or fails to parse.
     */
    private SparseArray<ISMap> maps;
    private SparseArray<ISZone> zones;

	
    // // CONSTRUCTORS
    //////////////////////////////////////////
    /**
     * Instantiates a new site.
     * 
     * @param site
     *            the associated {@link ISUserSite}
     * @param language
     *            the associated language
     * @param version
     *            the associated version
     */
    public ISSite(ISUserSite site, String language, int version)
    {

        if (site == null)
        {
            throw new InvalidParameterException("UserSite can not be null");
        }

        // Zero is accepted; only negative versions are rejected. InvalidParameterException is
        // unchecked, so callers are not forced to catch it.
        if (version < 0)
        {
            throw new InvalidParameterException("Version must be positive can not be null");
        }
        if (language == null)
        {
            throw new InvalidParameterException("Language can not be null");
        }

        this.userSite = site;
        this.language = language;
        this.version = version;
    }
    
    // // ACCESSORS
    //////////////////////////////////////////
    
    /**
     * Gets the active state of the site
     *
     * @return true if the site is marked as active
     */
    public boolean getActive()
    {
        return this.active;
    }
    
    /**
     * Sets the active state of the site
     * 
     * @param aActive set to true to make as active, set to false to deactivate
     */
    public void setActive(boolean aActive)
    {
        active = aActive;
    }
    

	/**
	 * Gets the language of {@link ISSite}.
	 * 
	 * @return the language
	 */
	public String getLanguage()
	{
		return language;
	}

	/**
	 * Sets the language of {@link ISSite}.
	 * 
	 * @param aLang
	 *            the language to set
	 */
	public void setLanguage(String aLang)
	{
		this.language = aLang;
	}
	
	/**
	 * Gets the version of {@link ISSite}.
	 * 
	 * @return the version
	 */
	public int getVersion()
	{
		return version;
	}
	
	/**
     * Gets the read-only data path dedicated to this site.
     * 
     * @return a {@link String} representing the site data path or null if the info is not available
     */
    public String getRODataPath()
    {
        // The layout is <root>/<SERVER>/sites/<siteId>/<version>/<language>. For example, site 42,
        // version 3 and language "en" give <root>/<SERVER>/sites/42/3/en, so each version and
        // language pair gets its own read-only tree.
        String path = null;
        // Requires a current user; a user without a server makes this return null.
        ISEServerType serverType = Ralnono.getCurrentUser().getServer();
        if(serverType != null)
        {
            StringBuilder builder = new StringBuilder();
            builder.append(Ralnono.getRootDirectoryPath());
            builder.append('/').append(serverType.name());
            builder.append("/sites");
            builder.append('/').append(userSite.getSiteId());
            builder.append('/').append(version);
            builder.append('/').append(language);
            path = builder.toString();
        }

        return path;
    }
    
    /**
     * Gets the read-write data path dedicated to this site.
     * 
     * @return a {@link String} representing the site data path or null if the info is not available
     */
    public String getRWDataPath()
    {
        // Same prefix as the read-only path but stops at the site id, so it is shared by every
        // version and language of the site.
        String path = null;
        ISEServerType serverType = Ralnono.getCurrentUser().getServer();
        if(serverType != null)
        {
            StringBuilder builder = new StringBuilder();
            builder.append(Ralnono.getRootDirectoryPath());
            builder.append('/').append(serverType.name());
            builder.append("/sites");
            builder.append('/').append(userSite.getSiteId());
            path = builder.toString();
        }

        return path;
    }


	/**
	 * Gets the last update time
	 * 
	 * @return the last update time
	 */
	public long getLastUpdateTime()
	{
		return lastUpdateTime;
	}

	/**
	 * Sets the last update time
	 * 
	 * @param lastUpdateTime the last update time
	 */
	public void setLastUpdateTime(long lastUpdateTime)
	{
		this.lastUpdateTime = lastUpdateTime;
	}

    /**
     * Gets the {@link ISUserSite} associated with this site
     * 
     * @return the associated {@link ISUserSite}
     */
    public ISUserSite getUserSite()
    {
        return userSite;
    }
    
    /**
     * Gets the map server url related to this site
     * 
     * @return the URL
     */
    public String getMapServer()
    {
        return userSite.getMapServer();
    }
    
    /**
     * Gets the ID of the related {@link ISUserSite}
     * 
     * @return the site id
     */
    public int getSiteId()
    {
        return userSite.getSiteId();
    }
    
    /**
     * Gets the label of the related {@link ISUserSite}
     * 
     * @return the label
     */
    public String getLabel()
    {
        return userSite.getLabel();
    }    
    
    // // COMMONS METHODS
    //////////////////////////////////////////
    /**
     * Load all zones of a site,for that parse the binary protobuf file.
     * 
     * @return the zones indexed by id, or null if the file is missing or can't be parsed
     */
	private SparseArray<ISZone> loadZones()
    {
        SparseArray<ISZone> zones = null;
        // The path is <read-only data path>/<MAPDATA dir>/zones.bin.
        String filename = getRODataPath()+"/"+ISEPackageType.MAPDATA.getDirName()+"/zones.bin";
        File protobufZonesFile = new File(filename);
        if (protobufZonesFile.exists() && protobufZonesFile.isFile())
        {
            try
            {
                // open binary protobuffer

                BufferedInputStream zonesInput = new BufferedInputStream(new FileInputStream(protobufZonesFile));
                ProtoMapZones.PBMapZones zonesProto;
                try
                {
                    zonesProto = ProtoMapZones.PBMapZones.parseFrom(zonesInput);
                }
                finally
                {
                    zonesInput.close();
                }
                // The capacity is only a hint. Duplicate zone ids collapse to one entry, with the
                // later one replacing the earlier.
                zones = new SparseArray<ISZone>(zonesProto.getZonesCount());
                // The counter caps the loop at Integer.MAX_VALUE entries; the iterator normally
                // ends first.
                int n = Integer.MAX_VALUE;
                for (Iterator<ProtoMapZone.PBMapZone> iterator = zonesProto.getZonesList().iterator(); iterator.hasNext() && n > 0; n--)
                {
                    ProtoMapZone.PBMapZone protoZone = iterator.next();
                    ISZone site1Zone = new ISZone(protoZone);
                    zones.put(site1Zone.getId(), site1Zone);
                }
            }
            catch (Exception e)
            {
                ISLog.d("ISError", "Unable parse protobuf file :", e);
                // Any failure, including one inside ISZone construction, discards the partly
                // filled array, so callers never see a partial zone set.
                zones = null;
            }
        }
	        
	    return zones;
    }


	/**
	 * Gets an {@link ISZone} given its id
	 * 
	 * @return an {@link ISZone}
	 */
	public ISZone getZone(int aZoneID)
	{
		// Requires load() to have filled zones; while zones is null this throws
		// NullPointerException. Unknown ids return null.
		return zones.get(aZoneID);
	}
	
	/**
	 * Gets all zones indexed by id
	 * 
	 * @return the zones
	 */
	public SparseArray<ISZone> getZones()
	{
		return zones;
	}
	
	/**
     * Gets all zones for a given map
     * 
     * @return the list of zones of the map
     */
    public List<ISZone> getZonesForMap(int mapId)
    {
        // Always returns a list, empty when zones are not loaded. Zones come out in ascending zone
        // id order, which is the SparseArray key order.
        List<ISZone> zonez = new ArrayList<ISZone>();
        if(zones!=null)
            {
            for(int i=0;i<zones.size();i++)
                {
                ISZone zone = zones.valueAt(i);
                if(zone.getCenter().getMapID()==mapId)
                {
                    zonez.add(zone);
                }
            } 
        }
        else
        {
            ISLog.e("ISSite", "getZonesForMap: no zones loaded");
        }
        
        return zonez;
    }	
	
	/**
	 * Get map root id
	 * 
	 * @return the map root id
	 */
	public int getMapRootId()
	{
		if (mapRootId == 0)
		{
			mapRootId = ISMapDBHelper.getMapRootId();
		}
		return mapRootId;
	}

    /**
     * Load the maps, zoom levels and zones of this site when map data is available. Can take time.
     */
    public void load()
    {
    	// load maps description and zoom level index
    	if (hasPackage(ISEPackageType.MAPDATA))
    	{
    		// Maps must be loaded before their zoom levels, because loadZoomLevels walks this
    		// array. Without MAPDATA, maps and zones keep whatever they held before.
    		maps = ISMapDBHelper.getMapsIndexed(CommonConstants.DEBUG);
    		loadZoomLevels(maps);
    		
    		// load zones description
	    	zones = loadZones();
		}
    }
    
    
    /**
     * Load the zoom levels of each given map.
     * 
     * @param aMaps the maps to complete
     */
    private void loadZoomLevels(SparseArray<ISMap> aMaps)
    {
        for (int i = 0; i < aMaps.size(); i++)
        {
            ISMap mapDB = aMaps.valueAt(i);

            // A null result is still stored on the map and only logged, so a map can end up with
            // no zoom levels.
            SparseArray<TileZoneIndex> zoomLevels = ISMapDBHelper.getZoomLevels(mapDB.getId());
            mapDB.setZoomLevels(zoomLevels);
            if (zoomLevels == null)
            {
                ISLog.d("map", "Error while loading zoomLevels for map " + mapDB.getId());
            }
        }
    }

    /**
     * Gets an {@link ISMap} given its id
     * 
     * @return an {@link ISMap}
     */
    public ISMap getMap(int aMapId)
    {
        // Null means either the maps are not loaded or the id is unknown; only the first case is
        // logged.
        ISMap map = null;
        if (maps != null)
        {
	        map = maps.get(aMapId);
    	}
    	else
    	{
    		ISLog.e("ISSite", "getMap: maps not loaded");
    	}
        
        return map;
    }
    
    
    /**
     * Gets an {@link SparseArray} which contains every map
     * 
     * @return the maps indexed by id
     */
    public SparseArray<ISMap> getMaps()
    {
        return maps;
    }
    
    /**
	 * Sort all maps by their sort index value
	 * @return list of sorted maps
	 */
    public List<ISMap> getSortedMaps() {
    	List<ISMap> sortedMapsList = new ArrayList<ISMap>();
		
    	// Requires load() to have filled maps; unlike getMap, this does not check for null.
    	for (int i=0; i < maps.size(); i++) {
    		sortedMapsList.add(maps.valueAt(i));
        }
    	
    	//sort the list according to their sort index
    	Collections.sort(sortedMapsList, new Comparator() {
    		// Collections.sort is stable, so maps with equal sort index keep SparseArray order,
    		// which is ascending map id. For example, ids 7 (index 1), 3 (index 2) and 5 (index 1)
    		// sort to 5, 7, 3.
    		public int compare(Object o1, Object o2) 
    		{
    			ISMap map1 = (ISMap) o1;
    			ISMap map2 = (ISMap) o2;
    			
    			if (map1.getSortIndex() < map2.getSortIndex())
    			{
    				return -1;
    			}
    			else if (map1.getSortIndex() == map2.getSortIndex())
    			{
    				return 0;
    			}
    			else
    			{
    				return 1;
    			}
    			
    		}
    	});
    	
    	return sortedMapsList;
	}

	/**
     * Get the list of available package from memory.
     * 
     * @return stack of available package
     */
    public Stack<ISPackage> getLocalPackagesAvailable()
    {
        // Packages are pushed in the fixed order LOCATION through EXTRA, so the last present type
        // sits on top and pop() returns them in reverse order.
        Stack<ISPackage> list = new Stack<ISPackage>();
        if (hasPackage(ISEPackageType.LOCATION))
        {
            // The version comes from the package type itself, not from the version file on disk;
            // the other ISPackage fields are left null or 0.
            int version = ISEPackageType.LOCATION.getVersion();
            list.add(new ISPackage(ISEPackageType.LOCATION, null, version, null, 0));
        }
        if (hasPackage(ISEPackageType.ITINERARY))
        {
            int version = ISEPackageType.ITINERARY.getVersion();
            list.add(new ISPackage(ISEPackageType.ITINERARY, null, version, null, 0));
        }
        if (hasPackage(ISEPackageType.GEOFENCING))
        {
            int version = ISEPackageType.GEOFENCING.getVersion();
            list.add(new ISPackage(ISEPackageType.GEOFENCING, null, version, null, 0));
        }
        if (hasPackage(ISEPackageType.MAPDATA))
        {
            int version = ISEPackageType.MAPDATA.getVersion();
            list.add(new ISPackage(ISEPackageType.MAPDATA, null, version, null, 0));
        }
        if (hasPackage(ISEPackageType.TILES))
        {
            int version = ISEPackageType.TILES.getVersion();
            list.add(new ISPackage(ISEPackageType.TILES, null, version, null, 0));
        }
        if (hasPackage(ISEPackageType.CONTENTLRR))
        {
            int version = ISEPackageType.CONTENTLRR.getVersion();
            list.add(new ISPackage(ISEPackageType.CONTENTLRR, null, version, null, 0));
        }
        if (hasPackage(ISEPackageType.CONTENTHRR))
        {
            int version = ISEPackageType.CONTENTHRR.getVersion();
            list.add(new ISPackage(ISEPackageType.CONTENTHRR, null, version, null, 0));
        }
        if (hasPackage(ISEPackageType.FINGERPRINT))
        {
            int version = ISEPackageType.FINGERPRINT.getVersion();
            list.add(new ISPackage(ISEPackageType.FINGERPRINT, null, version, null, 0));
        }
        if (hasPackage(ISEPackageType.ANALYTICS))
        {
            int version = ISEPackageType.ANALYTICS.getVersion();
            list.add(new ISPackage(ISEPackageType.ANALYTICS, null, version, null, 0));
        }
        if (hasPackage(ISEPackageType.EXTRA))
        {
            int version = ISEPackageType.EXTRA.getVersion();
            list.add(new ISPackage(ISEPackageType.EXTRA, null, version, null, 0));
        }
        return list;
    }    

    /**
     * Check if the package provide is available for this site.
     * Note that the content of the package is not checked
     * 
     * @param aType the package type
     * @return true if the package version file exists
     */
    public boolean hasPackage(ISEPackageType aType)
    {
        // Presence is decided by the version file alone, so a package directory holding that file
        // counts whatever else it contains.
        File f = new File(getRODataPath() + "/" + aType.getDirName() + "/" + "version");
        return f.exists();
    }

    /**
     * Get the path to the directory content the provide
     * 
     * @param aType the package type
     * @return the path
     */
    public String getPathForPackageType(ISEPackageType aType)
    {
        return getRODataPath() + "/" + aType.getDirName();
    }
    
	/**
	 * Get the site information as string
	 * 
	 * @return String representation of site info
	 */
	@Override
	public String toString()
	{
		return userSite.toString();
	}
}
