package com.ralnono.lbs.map.render;

import com.ralnono.lbs.map.entities.ISZone;

/**
 * Callbacks for RTO touch events. Each one receives both the RTO and its zone.
 */
public interface ISIRTOListener
{
	/**
	 * Called when a RTO was selected
	 * @param rto The RTO that was selected
	 * @param zone The Zone associated with the RTO
	 */
	public abstract void onRTOSelected(ISIRTO rto, ISZone zone);

	/**
	 * Called when a RTO was released
	 * @param rto The RTO related to the event
	 * @param zone The Zone associated with the RTO
	 */
	public abstract void onRTOReleased(ISIRTO rto, ISZone zone);

	/**
	 * Called when a RTO was moved
	 * @param rto The RTO that was moved
	 * @param zone The Zone associated with the RTO
	 */
	public abstract void onRTOMoved(ISIRTO rto, ISZone zone);

	/**
	 * Called when a RTO was clicked
	 * @param rto The RTO that was clicked
	 * @param zone The related ISZone
	 */
	public abstract void onRTOClicked(ISIRTO rto, ISZone zone);

}
