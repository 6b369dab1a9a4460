package com.ralnono.lbs.map.render;

import android.graphics.Canvas;
import android.graphics.Point;

import com.ralnono.lbs.map.entities.ISMap;
import com.threed.jpct.FrameBuffer;

import java.util.List;

/**
 * Provides the methods/utils/specification from which an ISIRenderer should inherit
 */
public interface ISIRenderer 
{
	/** Listener that should be notified when a RTO is touched by the event */
	public void setRTOListener(ISIRTOListener listener);
	
	/** Set the current rendering mode */
	public void setRenderMode(ISERenderMode renderMode);
	/** Get the current rendering mode */
	public ISERenderMode getRenderMode();
	
	/** Set the display orientation (to know if it rotated screen) */
	public void setDisplayOrientation(int rotation);
	
	/** Sets the current Map */
	public void setCurrentMap(ISMap currentMap);
	
	/** Tells if the Renderer is touch enabled */
	public boolean isTouchEnabled();
	/** Sets the touch enabled state of the renderer */
	public void setTouchEnabled(boolean enable);
	
	/** Tells if the Renderer is currently enabled */
	public boolean isDisplayEnabled();
	/** Enables display for the renderer */
	public void setDisplayEnabled(boolean enable);

	/** Tells what is the class of RTO managed by this renderer */
	public Class<? extends ISIRTO> getRTOClass();
	
	/** Add a RTO to the current Map without taking care of any zoneID */
	public boolean addRTO(ISIRTO rto);
	
	/** Add a RTO associated with a zoneID to current Map*/
	public boolean addRTOInZone(int zoneID, ISIRTO rto);
	
	/** Remove a generic RTO from all the other RTO */
	public void removeRTO(ISIRTO rto);

	/** Remove a RTO with a specific zoneID from the RTO related to this zoneID or globaly */
	public void removeRTOFromZone(int zoneID, ISIRTO rto);
	
	/** Remove all RTO associated to a given zoneID */
	public void clearZone(int zoneID);
	
	/** Remove all RTO associated to all Zones */
	public void clear();
	
	/** Get all RTOs associated to a given zoneID */
	public List<ISIRTO> getRTOs(int zoneID);
	
	/** Renders the RTO using the 2D Engine */
	public void render2D(Canvas canvas, double zoomScale, Point offset, float angle);
	/** Renders the RTO using the 3D Engine */
	public void render3D(ISWorld world, FrameBuffer glBuffer, double currentZoomLevel, float angle);
	
	/** Manages the touch for this renderer. Return True if managed, False otherwise */
	public boolean onTouchDown(ISTouch touchEvent);
	/** Manages the touch for this renderer. Return True if managed, False otherwise */
	public boolean onTouchPointerDown(ISTouch touchEvent);
	/** Manages the touch for this renderer. Return True if managed, False otherwise */
	public boolean onTouchMove(ISTouch touchEvent);
	/** Manages the touch for this renderer. Return True if managed, False otherwise */
	public boolean onTouchPointerUp(ISTouch touchEvent);
	/** Manages the touch for this renderer. Return True if managed, False otherwise */
	public boolean onTouchUp(ISTouch touchEvent);

	/** Sets the priority of the renderer */
	public void setPriority(int priority);
	/** Gets the priority of the renderer */
	public int getPriority();
}
