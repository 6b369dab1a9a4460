package com.ralnono.lbs.map.render;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;

import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZonePoi;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

/**
 * Interface for rendered ISZone that may be drawn on screen is needed
 */
public interface ISIRTO extends Cloneable
{
	/**
	 * Both special map IDs are negative, so neither can equal a zero or positive map ID.
	 */
	public final static int ALL_MAP_ID = -999;
	public final static int NO_MAP_ID = -1;
	
	/**
	 * Gets the id of the RTO
	 * @return the id of the RTO
	 */	
	public int getRtoID();
	
	/**
	 * Gets the id of the map where is shown the RTO
	 * @return the id of the map
	 */	
	public int getMapID();

	/**
	 * Gets the ZonePOI associated to the RTO
	 * @return the ISZonePoi
	 */
	public ISZonePoi getZonePoi();

	/**
	 * Sets the ZonePOI associated to the RTO
	 * @param zonePoi the ISZonePoi
	 */
	public void setZonePoi(ISZonePoi zonePoi);

	/**
	 * Gets the offset of the zone
	 * @return the offset as a SimpleVector
	 */	
	public SimpleVector getZoneOffset();

	/**
	 * Sets the offset of the zone
	 * @param zoneOffset the offset as a SimpleVector
	 */	
	public void setZoneOffset(SimpleVector zoneOffset);
	
	/**
	 * Enable or disable the zone
	 * @param enabled TRUE to enable the zone, false to disable
	 */	
	public void setDisplayEnabled (boolean enabled);
	
	/**
	 * Gets the render mode of the RTO
	 * @return the render mode
	 */	
	public ISERenderMode getRenderMode();

	/**
	 * Sets the render mode of the RTO
	 * @param renderingMode to set
	 */	
	public void setRenderMode(ISERenderMode renderingMode);

	/**
	 * ISGfxZone branches on its render mode here, so setRenderMode should be called before this.
	 * In 2D it builds the paint, and in 3D it loads the shelf height.
	 */
	public void setResources(Resources resources);
	
	/**
	 * Counterpart of setResources, releasing what was set up for the current render mode.
	 */
	public void freeResources();
	
	/* RENDERING */
	
	/**
	 * Renders zone using 2D engine
	 * @param aCanvas the Canvas to draw onto
	 * @param aRatio the rendering ratio
	 * @param aTranslation to apply
	 * @param aAngle the rotation angle
	 */
	public void render2D(Canvas aCanvas, double aRatio, Point aTranslation, float aAngle);
	/**
	 * Get the JPCT 3D object use to show the RTO
	 */
	public ISObject3D get3DObject();
	
	/**
	 * Renders zone using 3D engine
	 * @param world the ISWorld to use for 3D rendering
	 * @param joglBuffer the FrameBuffer to use for 3D rendering
	 * @param aMap the ISMap where you want to render the RTO
 	 * @param aRatio the rendering ratio
	 * @param aAngle the rotation angle
	 */
	public void render3D(ISWorld world, FrameBuffer joglBuffer, ISMap aMap, double aRatio, float aAngle);

	/**
	 * Remove the 3D representation of the RTO from the world
	 * @param world the ISWorld to use for 3D rendering
	 */	
	public void remove3DObject(ISWorld world);

	
	/* MANAGE TOUCH */
	
	/**
	 * Should be call while a touch occurs and before the event was consume 
	 * @param aTouch the ISTouch event
	 * @return an ISETouchObjectResult, telling the touch result
	 */
	public ISETouchObjectResult onTouchDown(ISTouch aTouch);
	
	/**
	 * Should be called when another pointer goes down
	 * @param aTouch the ISTouch event
	 */
	public ISETouchObjectResult onTouchPointerDown(ISTouch aTouch);

	/**
	 * Should be call while a touch is moving and before the event was consume
	 * Please note that this is called only if the RTO was being touched before
	 * @param aTouch the ISTouch event
	 * @return an ISETouchObjectResult, telling the touch result
	 */
	public ISETouchObjectResult onTouchMove(ISTouch aTouch);
	
	/**
	 * Should be called when another pointer goes up
	 * @param aTouch the ISTouch event
	 */
	public ISETouchObjectResult onTouchPointerUp(ISTouch aTouch);

	/**
	 * Should be call when any touch moving from the RTO has ended
	 * Please note that this is called only if the RTO was being touched before
	 * @param aTouch the ISTouch event
	 * @return an ISETouchObjectResult, telling the touch result
	 */
	public ISETouchObjectResult onTouchUp(ISTouch aTouch);

	/**
	 * Callers must handle a null result, since ISGfxZone returns null.
	 */
	public ISIRTO cloneRTO();
}
