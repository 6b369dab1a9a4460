package com.ralnono.lbs.itinerary.entities;

import android.graphics.RectF;

import java.util.ArrayList;

/** Class that defines an itinerary's instruction */
public class ISItineraryInstruction {

	public final String id;//The instruction's identifier
	/**
	 * The only mutable field; everything else is fixed at construction.
	 */
	public String information;//a string that explains the instruction
	public final int lengthInMeter;//length of the instruction in meter
	public final int distanceToDestInMeter;//distance to the end of the itinerary
	public final int timeInSeconde;//time to perform the instruction
	public final int timeToDestInSeconde;//time to perform until the end of the itinerary
	public final RectF boundingRect;//bounding rect of the instruction
	public final int mapID;//The map identifier where the instruction is
	public final ArrayList<ISItinerarySection> steps;	//The list of sections composing this instruction
	public final String pictureUrl;//the instruction pictogram's url
	public final String overlayUrl;//the overlay URL

	/** Constructor : Creates an Itinerary Instruction
	 * @param	aID						The instruction's identifier
	 * @param	aInformation			The instruction's informative string
	 * @param	aLengthInMeter			The length of the instruction in meter
	 * @param	aDistanceToDestInMeter	The distance remaining until the end of the itinerary in meter
	 * @param   aTimeInSeconde			The time in secondes to walk through this instruction
	 * @param   aTimeToDestInSeconde	The time in secondes to walk until the end of the itinerary
	 * @param	aBoundingRect			The bounding rect of the instruction
	 * @param	aMapID					The ID of the related map
	 * @param	aSteps					The instruction's sections
	 * @param 	aPictureUrl				The pictogram that goes with the instruction
	 * @param 	aOverlayUrl				The overlay that goes with the pictogram
	 */
	public ISItineraryInstruction(String aID, String aInformation, int aLengthInMeter, int aDistanceToDestInMeter, int aTimeInSeconde, int aTimeToDestInSeconde, RectF aBoundingRect, int aMapID, ISItinerarySection[] aSteps, String aPictureUrl, String aOverlayUrl)
	{
		id = aID;
		information = aInformation;
		lengthInMeter = aLengthInMeter;
		distanceToDestInMeter = aDistanceToDestInMeter;
		timeInSeconde = aTimeInSeconde;
		timeToDestInSeconde = aTimeToDestInSeconde;
		boundingRect = aBoundingRect;
		mapID = aMapID;
		pictureUrl = aPictureUrl;
		overlayUrl = aOverlayUrl;

		// Sections are copied into a new list, so later changes to the array do not reach it.
		// aSteps must not be null.
		steps = new ArrayList<ISItinerarySection>(aSteps.length);
		final int size = aSteps.length;
		ISItinerarySection step = null;
		for (int i=0; i<size; i++) {
			step = aSteps[i];
			steps.add(step);
		}
	}
	
	/**
	 * @return true if this instruction has a pictogram
	 */
	public boolean hasPicture() {
		// An empty URL counts as no pictogram.
		return (pictureUrl != null && pictureUrl.length() > 0);
	}

	/**
	 * @return true if this instruction has an overlay
	 */
	public boolean hasOverlay() {
		return (overlayUrl != null && overlayUrl.length() > 0);
	}
	
	public ISItinerarySection getSection (int aSection) {
		if (steps != null && aSection >= 0 && aSection < steps.size()) {
			return steps.get(aSection);
		}
		return null;
	}
	
	/**
	 * Needs at least one section. An empty list throws IndexOutOfBoundsException.
	 */
	public ISItinerarySection getLastSection() {
		if (steps != null) {
			return steps.get(steps.size() - 1);
		}
		return null;
	}

	@Override
	public String toString() {
		String desc = "Instruction: " + id;
		
		if (steps != null) {
			for (int i=0; i<steps.size(); i++) {
				desc += "\n " + steps.get(i).toString();
			}
		}
		return desc;
	}

	/**
	 * True only for exactly two sections whose second section's map differs from the instruction's
	 * map.
	 */
	public boolean isMapChange() {
		return (steps.size() == 2 && getSection(1).mapID != mapID);
	}

}
