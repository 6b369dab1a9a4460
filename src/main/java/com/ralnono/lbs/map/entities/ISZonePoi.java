package com.ralnono.lbs.map.entities;

import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.threed.jpct.SimpleVector;

/**
 * POI added dynamically to the map (like an arrow image, without collision and not managed
 * by the resource manager)
 */
public class ISZonePoi {

	/**
	 * The association name passed as aAssocName; getLabel returns it.
	 */
	private String label;
	/**
     * Parent zone ID
     */
	private int zoneId;
	/**
     * Poi ID
     */
	private int poiId;
	/**
     * Poi external ID. Any String can be used. Its usage is transparent 
     * so the method getExternalPoiId should always return the given value 
     * by the user. Can be used to retrieve more informations from other bases
     */
	private String externalPoiId;
	/**
     * Position
     */
	private ISPosition position;
	/**
	 * Offset from Position / center ISZone to display.
	 */
	private SimpleVector offset;
    /**
     * Extra string field for custom usages
     */
    private String extra1;
    private String extra2;
    private String extra3;
    /**
     * Extra float field for custom usages
     */
    private Float fExtra1;
		
	/**
	 * The position is built from the map ID and coordinate. The offset is stored as passed and
	 * applies from that position or the zone center. Extras stay null until setExtras is called.
	 */
	public ISZonePoi(int aZoneID, String aAssocName, int aPoiID, String aPoiExtID, int aMapID, ISPointD aCoord, SimpleVector aOffset){
		 this.zoneId = aZoneID;
		 this.label = aAssocName;
		 this.poiId = aPoiID;
		 this.externalPoiId = aPoiExtID;
		 this.position = new ISPosition(aMapID, aCoord);
		 this.offset = aOffset;

        this.extra1 = null;
        this.extra2 = null;
        this.extra3 = null;
        this.fExtra1 = null;
	}
	
	/**
	 * Returns the zone ID
	 */
    public int getZoneId() {
        return this.zoneId;
    }

    /**
     * Returns the POI ID
     */
    public int getPoiId() {
        return this.poiId;
    }

    /**
     * Returns the external POI ID
     */
    public String getExternalPoiId() {
        return this.externalPoiId;
    }
    
    /**
     * Returns the position
     */
    public ISPosition getPosition() {
        return this.position;
    }

    /**
     * Returns the offset from the position
     */
    public SimpleVector getOffset() {
        return this.offset;
    }
    
    /**
     * Returns the association name, written below poi by default
     */
    public String getLabel() {
        return this.label;
    }
    
    /**
     * Gets an extra string field useful for custom usage
     * @see #getExtra2()
     * @see #getExtra3()
     */
    public String getExtra1() {
        return this.extra1;
    }

    /**
     * Gets an extra string field useful for custom usage
     * @see #getExtra1()
     * @see #getExtra3()
     */
    public String getExtra2() {
        return this.extra2;
    }

    /**
     * Gets an extra string field useful for custom usage
     * @see #getExtra1()
     * @see #getExtra2()
     */
    public String getExtra3() {
        return this.extra3;
    }

    /**
     * Gets an extra float field for custom usage
     */
    public Float getFExtra1() {
        return this.fExtra1;
    }

    /**
     * Sets the extra string fields for custom usage
     * @param aValue1 Can be null. @see {@link #getExtra1()}
     * @param aValue2 Can be null. @see {@link #getExtra2()}
     * @param aValue3 Can be null. @see {@link #getExtra3()}
     * @param aValueF Can be null. @see {@link #getFExtra1()}
     */
    public void setExtras(String aValue1, String aValue2, String aValue3, Float aValueF) {
        // All four fields are replaced together, so pass the current value to keep one unchanged.
        this.extra1 = aValue1;
        this.extra2 = aValue2;
        this.extra3 = aValue3;
        this.fExtra1 = aValueF;
    }
	
}
