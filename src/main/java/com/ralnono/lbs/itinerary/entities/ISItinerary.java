package com.ralnono.lbs.itinerary.entities;

import com.ralnono.lbs.common.utils.geometry.ISPosition;

import java.util.ArrayList;

/** Class that defines an itinerary */
public class ISItinerary {

	/**
	 * Stays -1 until setID is called.
	 */
	private int 						id = -1;
	private ArrayList<ISItineraryInstruction> 	instructions;	//The list of all instructions of the itinerary
	/**
	 * Fixed at construction and never recomputed. For example, instructions with 3 and 2 sections
	 * give 5.
	 */
	private int							stepsCount = 0;		//The sum of the number of sections of all instructions
	private int							currentInstructionIndex = 0; //The index of the current instruction
	private int							currentSectionIndex = 0;//The index inside the current instruction of the section the user should walk or be on
	private String						currentInstructionInfo = ""; // a string that explains the current instruction
	private double							totalTime;//The total time to perform the whole itinerary
	private double							totalDistance;//The total distance to perform the whole itinerary
	private double							remainingTime;//The remaining time to perform the itinerary
	private double							remainingDistance;//The remaining distance to perform the itinerary
	private ISPosition					departure;//The first point of the itinerary
	private ISPosition					destination;//The last point of the itinerary

	
	/** Constructor: Creates an itinerary
	 * @param	aInstructions		The list of instructions to perform
	 * @param 	aTotalTime			The total time to perform the whole itinerary
	 * @param 	aTotalDistance		The total distance to perform the whole itinerary
	 * @param 	aDeparture			The first point of the itinerary
	 * @param 	aDestination		The last point of the itinerary
	 */
	public ISItinerary(ArrayList<ISItineraryInstruction> aInstructions, int aTotalTime, final int aTotalDistance, final ISPosition aDeparture, final ISPosition aDestination) {
		// The list is stored as given, not copied, so later changes show through getInstructions
		// but not in stepsCount.
		this.instructions = aInstructions;
		this.totalTime = aTotalTime;
		this.totalDistance = aTotalDistance;
		// Remaining values start equal to the totals.
		this.remainingTime = aTotalTime;
		this.remainingDistance = aTotalDistance;
		this.departure = aDeparture;
		this.destination = aDestination;
		for (ISItineraryInstruction i : aInstructions) {
			stepsCount += i.steps.size();
		}
		currentInstructionIndex = 0;
		currentSectionIndex = 0;
		// An empty list leaves the info as "", not null.
		if (aInstructions.size() > 0) {
			currentInstructionInfo = aInstructions.get(0).information;
		}
	}
	
	/**
	 * Totals and remaining values are zero, departure and destination are null, and the info is
	 * null rather than "". The array is copied into a new list.
	 */
	public ISItinerary(final ISItineraryInstruction[] aInstructions) {
		instructions = new ArrayList<ISItineraryInstruction>(aInstructions.length);
		for (ISItineraryInstruction i : aInstructions) {
			instructions.add(i);
			stepsCount += i.steps.size();
		}
		currentInstructionIndex = 0;
		currentSectionIndex = 0;
		totalTime = 0.;
		totalDistance = 0.;
		remainingTime = 0.;
		remainingDistance = 0.;
		destination = null;
		departure = null;
		currentInstructionInfo = null;
	}
	
	public int getID() {
		return id;
	}
	
	public void setID (int aID) {
		id = aID;
	}
	
	/**
	 * False both when there is no list and when the list is empty.
	 */
	public boolean hasInstruction() {
		return (instructions != null && instructions.size() > 0);
	}
	
	/**
	 * @return	The list of all instructions of the itinerary
	 */
	public ArrayList<ISItineraryInstruction> getInstructions() {
		return instructions;
	}
	
	/**
	 * @return	the total time to perform the whole itinerary
	 */
	public double getTotalTime() {
		return totalTime;
	}

	/**
	 * @return	the total distance to perform the whole itinerary
	 */
	public double getTotalDistance() {
		return totalDistance;
	}

	/**
	 * @return	the remaining time to perform the itinerary
	 */
	public double getRemainingTime() {
		return remainingTime;
	}

	/** Set the remaining time to perform the itinerary
	 * @param	aRemainingTime
	 */
	public void setRemainingTime(double aRemainingTime) {
		remainingTime = aRemainingTime;
	}
	
	/**
	 * @return	the remaining distance to perform the itinerary
	 */
	public double getRemainingDistance() {
		return remainingDistance;
	}

	/** Set the remaining distance to perform the itinerary
	 * @param	aRemainingDistance
	 */
	public void setRemainingDistance(final double aRemainingDistance) {
		remainingDistance = aRemainingDistance;
	}
	
	/**
	 * @return	the first point of the itinerary
	 */
	public ISPosition getDeparture() {
		return departure;
	}

	/**
	 * @return	the last point of the itinerary
	 */
	public ISPosition getDestination() {
		return destination;
	}

	/**
	 * @return	the number of sections in the whole itinerary
	 */
	public int getStepsCount() {
		return stepsCount;
	}

	/**
	 * @return	the instruction we are currently in
	 */
	public int getCurrentInstructionIndex() {
		return currentInstructionIndex;
	}

	/** Set the current instruction we are in
	 * @param	aInstructionIndex
	 */
	public void setCurrentInstructionIndex(int aInstructionIndex) {
		currentInstructionIndex = aInstructionIndex;
	}

	/**
	 * @return	the section we are currently in
	 */
	public int getCurrentSectionIndex() {
		return currentSectionIndex;
	}

	/** Set the current section we are in
	 * @param	aSectionIndex
	 */
	public void setCurrentSectionIndex(int aSectionIndex) {
		currentSectionIndex = aSectionIndex;
	}
	
	/** 
	 * @return the current instruction's informative string
	 */
	public String getCurrentInstructionInfo() {
		return currentInstructionInfo;
	}

	public void setCurrentInstructionInfo(String aCurrentInstructionInfo) {
		currentInstructionInfo = aCurrentInstructionInfo;
	}
	
	/**
	 * An out-of-range index or a missing list returns null instead of throwing.
	 */
	public ISItineraryInstruction getInstruction (int aIndex) {
		if (instructions != null && aIndex >=0 && aIndex < instructions.size()) {
			return instructions.get(aIndex);
		}
		return null;
	}

	@Override
	public String toString() {
		String desc = "Itinerary = ";
		if (instructions != null) {
			for (int i=0; i<instructions.size(); i++) {
				desc += "\n " + instructions.get(i).toString();
			}
		}
		return desc;
	}

}
