package com.ralnono.lbs.itinerary.entities;

/**
 * Immutable. Coordinates and map id describe the point the section leads to.
 */
public class ISItinerarySection {
	
	public final String id;//The section's identifier
	public final int mapID;//The map identifier the section is going to
	public final double x;//The X coordinate on the map the section going to
	public final double y;//The Y coordinate on the map the section going to
	public final double z;//The elevation the section is going to
	public final int edgeType; //The type of the edge
	
	
	/**
	 * Constructor : Creates an Itinerary Section
	 * @param aID		  The identifier of the section
	 * @param aMapID		The identifier of the map
	 * @param aX			The X coordinate on the map
	 * @param aY			The Y coordinate on the map
	 * @param aZ			The altitude of the section
	 * @param aEdgeType		The type of the edge
	 */
	public ISItinerarySection(String aID, int aMapID, double aX, double aY, double aZ, int aEdgeType) {
		id = aID;
		mapID = aMapID;
		x = aX;
		y = aY;
		z = aZ;
		edgeType = aEdgeType;
	}
	
	@Override
	public String toString() {
		// Leaves out id and edgeType.
		return "Section(" + mapID + ", " + x + ", " + y + ", " + z + ")";
	}

}
