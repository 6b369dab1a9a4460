/*
 * Keeps a flat list of itinerary render objects and passes configuration, drawing and touch events
 * on to them. The listener, waypoint visibility, animation flag and render mode are stored on this
 * renderer and pushed both to objects already held and, in addRTO, to each object added later, so
 * setters may be called before or after objects arrive. A one-permit semaphore guards the list:
 * setters and touch handlers wait for it, while render2D and render3D only try to take it and skip
 * drawing when it is busy. Zone-based methods only log or return defaults.
 */
package com.ralnono.lbs.itinerary;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;

import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.render.ISERenderMode;
import com.ralnono.lbs.map.render.ISETouchObjectResult;
import com.ralnono.lbs.map.render.ISIRTO;
import com.ralnono.lbs.map.render.ISIRTOListener;
import com.ralnono.lbs.map.render.ISIRenderer;
import com.ralnono.lbs.map.render.ISTouch;
import com.ralnono.lbs.map.render.ISWorld;
import com.threed.jpct.FrameBuffer;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Basic itinerary renderer
 * 
 * It displays the itinerary lines using specific render objects. It forwards touch events to these
 * objects, which are linked with itinerary instructions. 
 * setSelectedInstructionIndex allows to set the currently selected instruction.
 * A listener can be set with setListener to keep track of touch events.
 */
public class ISItineraryRenderer implements ISIRenderer {

	private int priority = 0;
	private ISERenderMode renderMode;
	private ISMap map = null;
	private boolean displayEnabled = true;
	private boolean touchEnabled = true;
	/**
	 * One permit makes this a mutex around itineraryObjects; it is not reentrant, so code holding
	 * it must not call another method here that locks.
	 */
	private Semaphore lock = new Semaphore(1);
	private Resources resources = null;
	/**
	 * Holds only objects whose class is exactly ItineraryRenderer, in the order they were added,
	 * which is also the order touches are offered to them.
	 */
	private List<ItineraryRenderer> itineraryObjects = new LinkedList<ItineraryRenderer>();
	private ISIItineraryRendererListener listener = null;
	private boolean linkToDeparture = false;
	private boolean linkToArrival = false;
	private boolean animated = false;
	/**
	 * World seen by the last render3D call, used by clear to detach 3D objects; stays null until
	 * render3D has run.
	 */
	private ISWorld world;

	/** Constructor */
	public ISItineraryRenderer(Resources aResources) {
		resources = aResources;
	}

	/**
	 * Fix the listener for touch events
	 * 
	 * @param aListener listener for touch events (can be null to remove an existing listener)
	 */
	public void setListener(ISIItineraryRendererListener aListener) {
		// Stored before locking, so objects added later through addRTO still get it even if the
		// wait below is interrupted.
		listener = aListener;
		// The flag lets finally release only a permit that was really taken; releasing one that
		// was not would raise the count to two and let two threads into the list.
		boolean lockAcquired = false;
		try {
			lock.acquire();
			lockAcquired = true;
			for (ItineraryRenderer obj : itineraryObjects) {
				obj.setListener(aListener);
			}
		} catch (InterruptedException e) { 
			e.printStackTrace(); 
		} finally {
			if (lockAcquired) {
				lock.release();
			}
		}
	}

	/**
	 * Configure whether the renderer should display the waypoints at the start/end of the itinerary
	 *
	 * @param aLinkToDeparture If true a waypoint is displayed at the start of the itinerary.
	 * @param aLinkToArrival If true a waypoint is displayed at the end of the itinerary. 
	 */
	public void setLinkToEnds(boolean aLinkToDeparture, boolean aLinkToArrival) {
		linkToDeparture = aLinkToDeparture;
		linkToArrival = aLinkToArrival;
		boolean lockAcquired = false;
		try {
			lock.acquire();			
			lockAcquired = true;
			for (ItineraryRenderer obj : itineraryObjects) {
				obj.setWaypointsVisible(linkToDeparture, linkToArrival);
			}
		} catch (InterruptedException e) { 
			e.printStackTrace(); 
		} finally {
			if (lockAcquired) {
				lock.release();
			}
		}
	}

	/**
	 * Configure the animation of the itinerary drawing
	 * @param aEnable is the animation enabled for this renderer
	 */
	public void setAnimated(boolean aEnable) {
		animated = aEnable;
		boolean lockAcquired = false;
		try {
			lock.acquire();
			lockAcquired = true;
			for (ItineraryRenderer obj : itineraryObjects) {
				obj.setAnimationEnabled(animated);
			}
		} catch (InterruptedException e) { 
			e.printStackTrace(); 
		} finally {
			if (lockAcquired) {
				lock.release();
			}
		}
	}

	/**
	 * Set the currently selected instruction on the first itinerary object
	 * @param aInstructionIndex The instruction index in the itinerary
	 */
	public void setSelectedInstructionIndex(int aInstructionIndex) {
		// Only the first object receives the selection; with an empty list, LinkedList.get(0)
		// throws IndexOutOfBoundsException.
		itineraryObjects.get(0).setSelectedInstruction(aInstructionIndex);
	}

	@Override
	public Class<? extends ISIRTO> getRTOClass() {
		return ItineraryRenderer.class;
	}

	@Override
	public void clear() {
		boolean lockAcquired = false;
		try {
			lock.acquire();
			lockAcquired = true;
			for (ItineraryRenderer obj : itineraryObjects) {
				// 3D geometry is detached only in 3D mode, using the world saved by render3D, but
				// freeResources runs for every object in any mode.
				if(renderMode == ISERenderMode.MODE_3D) {
					obj.remove3DObject(world);
				}
				obj.freeResources();
			}
			itineraryObjects.clear();
		} catch (InterruptedException e) { 
			e.printStackTrace(); 
		} finally {
			if (lockAcquired) {
				lock.release();
			}
		}		
	}

	@Override
	public void clearZone(int aZoneId) {
		// Objects are not grouped by zone here, so the zone calls only log.
		ISLog.d("ItineraryRenderer", "CLEAR ZONE : THIS SHOULD NEVER BE CALLED");
	}

	@Override
	public int getPriority() {
		return priority;
	}
	
	@Override
	public void setPriority(int aPriority) {
		priority = aPriority;
	}
	
	@Override
	public void setDisplayOrientation(int aDisplayOrientation) {
	}
	
	@Override
	public void setCurrentMap(ISMap aMap) {
		map = aMap;
	}

	@Override
	public boolean addRTO(ISIRTO aObject) {
		boolean result = false;
		// Exact class comparison: a subclass of ItineraryRenderer is rejected and the method
		// returns false.
		if (aObject.getClass() == ItineraryRenderer.class) {
			boolean lockAcquired = false;
			try {
				lock.acquire();
				lockAcquired = true;
				ItineraryRenderer obj = (ItineraryRenderer)aObject;
				// Copies the renderer's current settings onto the new object so it behaves like
				// those already in the list.
				obj.setRenderMode(renderMode);
				obj.setResources(resources);
				obj.setListener(listener);
				obj.setWaypointsVisible(linkToDeparture, linkToArrival);
				obj.setAnimationEnabled(animated);
				result = itineraryObjects.add(obj);
			} catch (InterruptedException e) { 
				e.printStackTrace(); 
			} finally {
				if (lockAcquired) {
					lock.release();
				}
			}
		}
		return result;
	}

	@Override
	public void removeRTO(ISIRTO aObject) {
		if (aObject.getClass() == ItineraryRenderer.class) {
			boolean lockAcquired = false;
			try {
				lock.acquire();
				lockAcquired = true;
				// Removal matches by equals; freeResources is called even when the object was not
				// in the list.
				itineraryObjects.remove(aObject);
				aObject.freeResources();
			} catch (InterruptedException e) { 
				e.printStackTrace(); 
			} finally {
				if (lockAcquired) {
					lock.release();
				}
			}
		}
	}

	@Override
	public boolean addRTOInZone(int aZoneId, ISIRTO aObject) {
		ISLog.d("ItineraryRenderer", "ADD OBJECT IN ZONE THIS SHOULD NEVER BE CALLED");
		return false;
	}
	
	@Override
	public void removeRTOFromZone(int aZoneId, ISIRTO aObject) {
		ISLog.d("ItineraryRenderer", "DEL OBJECT FROM ZONE THIS SHOULD NEVER BE CALLED");
	}

	@Override
	public List<ISIRTO> getRTOs(int zoneId) {
		// Returns null rather than a list, since objects are not kept per zone.
		return null;
	}

	@Override
	public boolean isDisplayEnabled() {
		return displayEnabled;
	}
	
	@Override
	public void setDisplayEnabled(boolean aOn) {
		displayEnabled = aOn;
	}

	@Override
	public boolean isTouchEnabled() {
		return touchEnabled;
	}
	
	@Override
	public void setTouchEnabled(boolean aOn) {
		touchEnabled = aOn;
	}

	@Override
	public ISERenderMode getRenderMode() {
		return renderMode;
	}
	
	@Override
	public void setRenderMode(ISERenderMode renderingMode) {
		renderMode = renderingMode;
		// Waits without interruption so the new mode reaches every object; no acquired flag is
		// needed because this call cannot fail.
		lock.acquireUninterruptibly();
		try {
			for (ItineraryRenderer obj : itineraryObjects) {
				obj.setRenderMode(renderingMode);
			}
		} finally {
			lock.release();
		}
	}

	@Override
	public void render2D(Canvas aCanvas, double aRatio, Point aOffset, float aAngle) {
		if (displayEnabled) {
			boolean lockAcquired = false;
			try {
				// tryAcquire keeps the drawing thread from blocking; while a setter or touch
				// handler holds the lock, this frame draws nothing from this renderer.
				lockAcquired = lock.tryAcquire();
				if (lockAcquired && map != null) {
					int id = map.getId();
					for (ItineraryRenderer obj : itineraryObjects) {
						// The map id is pushed on each frame so objects follow a map change made
						// through setCurrentMap.
						obj.setMapId(id);
						obj.render2D(aCanvas, aRatio, aOffset, aAngle);
					}
				}
			} finally {
				if (lockAcquired) {
					lock.release();
				}
			}
		}
	}
	
	@Override
	public void render3D(ISWorld world, FrameBuffer buffer, double ratio, float angle) {
		if (displayEnabled) {
			// Saved before locking, so clear can detach 3D objects even when this frame's drawing
			// was skipped.
			this.world = world;
			boolean lockAcquired = false;
			try {
				lockAcquired = lock.tryAcquire();
				if (lockAcquired && map != null) {
					int id = map.getId();
					for (ItineraryRenderer obj : itineraryObjects) {
						obj.setMapId(id);
						obj.render3D(world, buffer, map, ratio, angle);
					}
				}
			} finally {
				if (lockAcquired) {
					lock.release();
				}
			}
		}
	}
	
	@Override
	public void setRTOListener(ISIRTOListener listener) {
		// Not used
	}

	@Override
	public boolean onTouchDown(ISTouch aTouch) {
		boolean result = false;
		// Without a listener, touches are not offered to any object and the method returns false.
		if (touchEnabled && listener != null) {
			lock.acquireUninterruptibly();
			try {
				for (ItineraryRenderer obj : itineraryObjects) {
					ISETouchObjectResult touchResult = obj.onTouchDown(aTouch);
					// The first object that consumes the touch stops the loop, so later objects
					// never see that event.
					if (touchResult == ISETouchObjectResult.RESULT_CONSUME || touchResult == ISETouchObjectResult.RESULT_NOTIFY_CONSUME) {
						result = true;
						break;
					}
				}
			} finally {
				lock.release();
			}
		}
		return result;		
	}
	
	@Override
	public boolean onTouchPointerDown(ISTouch aTouch) {
		return false;
	}

	@Override
	public boolean onTouchMove(ISTouch aTouch) {
		boolean result = false;
		if (touchEnabled && listener != null) {
			lock.acquireUninterruptibly();
			try {
				for (ItineraryRenderer obj : itineraryObjects) {
					ISETouchObjectResult touchResult = obj.onTouchMove(aTouch);
					if (touchResult == ISETouchObjectResult.RESULT_CONSUME || touchResult == ISETouchObjectResult.RESULT_NOTIFY_CONSUME) {
						result = true;
						break;
					}
				}
			} finally {
				lock.release();
			}
		}
		return result;		
	}
	
	@Override
	public boolean onTouchPointerUp(ISTouch aTouch) {
		return false;
	}

	@Override
	public boolean onTouchUp(ISTouch aTouch) {
		boolean result = false;
		if (touchEnabled && listener != null) {
			lock.acquireUninterruptibly();
			try {
				for (ItineraryRenderer obj : itineraryObjects) {
					ISETouchObjectResult touchResult = obj.onTouchUp(aTouch);
					if (touchResult == ISETouchObjectResult.RESULT_CONSUME || touchResult == ISETouchObjectResult.RESULT_NOTIFY_CONSUME) {
						result = true;
						break;
					}
				}
			} finally {
				lock.release();
			}
		}
		return result;		
	}

	public boolean onTouch3D(Object objectId) {
		return false;
	}

}
