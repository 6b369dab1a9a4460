/*
 * Keeps a semaphore-guarded list of ISGfxLocation objects and draws the ones on the current map,
 * either in 2D on a Canvas or in 3D into an ISWorld. Objects enter through addRTO, which gives
 * each one the renderer's render mode, resources and any colours set so far. The colour setters
 * and setRenderMode also push their new values to every object already in the list. Render calls
 * use tryAcquire, so a frame is skipped rather than blocked while another thread edits the list.
 * Touch and zone calls do nothing beyond returning false or null or logging.
 */
package com.ralnono.lbs.location;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;

import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.render.ISERenderMode;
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
 * Internal renderer for localization
 */
public class ISLocationRenderer implements ISIRenderer {

	//Current map we are drawing on
	protected ISMap mCurrentMap = null;
	//Whether the locations are drawn
	protected boolean mIsDisplayed = true;
	//Semaphore for internal list
	protected Semaphore mRTOSema = new Semaphore(1);
	//Location objects to render
	protected List<ISGfxLocation> mLocations = new LinkedList<ISGfxLocation>();
	//Renderer Priority
	private int priority = 0;
	private ISERenderMode renderMode;
	private int displayOrientation = 0;
	private Resources resources = null;
	/**
	 * World passed to the latest render3D call; it stays null until the first one, and clear then
	 * skips removing 3D objects.
	 */
	private ISWorld world;
	/**
	 * A value of -1 means the colour is unset: addRTO applies a stored colour to a new object only
	 * when its field differs from -1.
	 */
	private int locationColor = -1;
	private int locationLostColor = -1;
	private int locationAccuracyColor = -1;
	private int locationAccuracyStrokeColor = -1;
	
	public ISLocationRenderer(Resources aResources)  {
		this.resources = aResources ;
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
		this.displayOrientation  = aDisplayOrientation;
	}

	@Override
	public void setRTOListener(ISIRTOListener listener) {
		//Nothing to do, this renderer only displays
	}

	@Override
	public void setCurrentMap(ISMap aMap) {
		mCurrentMap = aMap;
	}

	@Override
	public boolean isTouchEnabled() {
		return false; //Touch is not handled by this renderer
	}

	@Override
	public void setTouchEnabled(boolean aOn) {
		//Touch is not handled by this renderer
	}

	@Override
	public Class<? extends ISIRTO> getRTOClass() {
		return ISGfxLocation.class;
	}

	@Override
	public void clear() {
		// Tracks whether the permit was taken, so finally releases only a permit this call holds;
		// if acquire is interrupted, nothing is freed and nothing is released.
		boolean captured = false;
		try {
			mRTOSema.acquire();
			captured = true;

		for(ISGfxLocation marker : mLocations) {
			// In 3D mode each object's 3D object is taken out of the last rendered world before
			// its resources are freed.
			if(this.renderMode == ISERenderMode.MODE_3D) {
				if(world != null)  marker.remove3DObject(world);
			}

				marker.freeResources();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		finally {
			if (captured) mRTOSema.release();
		}
	}

	public void setLocationColor(int color) {
		// Stored before the loop so objects added later through addRTO get the same colour;
		// acquireUninterruptibly means an interrupt cannot skip the update, unlike in clear or
		// addRTO.
		this.locationColor = color;
		mRTOSema.acquireUninterruptibly();
		try {
			for(ISGfxLocation locatin : mLocations) {
				locatin.setLocationColor(locationColor);
			}
		} finally {
			mRTOSema.release();
		}
	}

	public void setLocationLostColor(int color) {
		this.locationLostColor  = color;
		mRTOSema.acquireUninterruptibly();
		try {
			for(ISGfxLocation location : mLocations) {
				location.setLocationLostColor(locationLostColor);
			}
		} finally {
			mRTOSema.release();
		}
	}

	public void setLocationAccuracyColor(int color) {
		this.locationAccuracyColor = color;
		mRTOSema.acquireUninterruptibly();
		try {
			for(ISGfxLocation location : mLocations) {
				location.setLocationAccuracyColor(locationAccuracyColor);
			}
		} finally {
			mRTOSema.release();
		}
	}

	public void setLocationAccuracyStrokeColor(int color) {
		this.locationAccuracyStrokeColor = color;
		mRTOSema.acquireUninterruptibly();
		try {
			for(ISGfxLocation location : mLocations) {
				location.setLocationAccuracyStrokeColor(locationAccuracyStrokeColor);
			}
		} finally {
			mRTOSema.release();
		}
	}

	@Override
	public void clearZone(int aZoneId) {
		// Zone calls are not supported by this renderer and only log.
		ISLog.d("LocationRenderer", "CLEAR ZONE : THIS SHOULD NEVER BE CALLED");
	}

	@Override
	public boolean addRTO(ISIRTO aObject) {
		boolean ret = false;
		boolean captured = false;
		// Exact class match, so subclasses of ISGfxLocation are rejected and the method returns
		// false; it also returns false if acquire is interrupted.
		if(aObject.getClass() == getRTOClass()) {
			try {
				mRTOSema.acquire();
				captured = true;
				// Render mode and resources are set before the object joins the list, so the next
				// frame never sees it half configured.
				aObject.setRenderMode(renderMode);
				aObject.setResources(resources);
				ret =  this.mLocations.add((ISGfxLocation)aObject);
				if(locationColor != -1 ) ((ISGfxLocation)aObject).setLocationColor(locationColor);
				if(this.locationLostColor != -1 ) ((ISGfxLocation)aObject).setLocationLostColor(locationLostColor);
				if(this.locationAccuracyColor != -1) ((ISGfxLocation)aObject).setLocationAccuracyColor(locationAccuracyColor);
				if(this.locationAccuracyStrokeColor != -1) ((ISGfxLocation)aObject).setLocationAccuracyStrokeColor(locationAccuracyStrokeColor);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			} 
			finally {
				if (captured) mRTOSema.release();
			}
		}
		return ret;
	}

	@Override
	public void removeRTO(ISIRTO aObject) {
		if(aObject.getClass() == getRTOClass()) {
			boolean captured = false;
			try {
				mRTOSema.acquire();
				captured = true;
				// If the object is not in the list, remove changes nothing but freeResources is
				// still called on it.
				this.mLocations.remove(aObject);
				aObject.freeResources();
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
			finally {
				if (captured) mRTOSema.release();
			}
		}
	}

	@Override
	public boolean addRTOInZone(int aZoneId, ISIRTO aObject) {
		ISLog.d("LocationRenderer", "ADD OBJECT IN ZONE THIS SHOULD NEVER BE CALLED");
		return false;
	}

	@Override
	public void removeRTOFromZone(int aZoneId, ISIRTO aObject) {
		ISLog.d("LocationRenderer", "DEL OBJECT FROM ZONE THIS SHOULD NEVER BE CALLED");
	}

	@Override
	public List<ISIRTO> getRTOs(int zoneId) {
		// Returns null rather than an empty list, so callers must check for null.
		return null;
	}

	@Override
	public boolean onTouchDown(ISTouch aTouch) {
		return false;
	}

	@Override
	public boolean onTouchPointerDown(ISTouch aTouch) {
		return false;
	}

	@Override
	public boolean onTouchMove(ISTouch aTouch) {
		return false;
	}

	@Override
	public boolean onTouchPointerUp(ISTouch aTouch) {
		return false;
	}

	@Override
	public boolean onTouchUp(ISTouch aTouch) {
		return false;
	}

	@Override
	public boolean isDisplayEnabled() {
		return mIsDisplayed;
	}

	@Override
	public void setDisplayEnabled(boolean aOn) {
		this.mIsDisplayed = aOn;
	}

	@Override
	public ISERenderMode getRenderMode() {
		return this.renderMode;
	}

	@Override
	public void setRenderMode(ISERenderMode renderingMode) {
		// The field is set first so that objects added later through addRTO receive this mode as
		// well.
		this.renderMode = renderingMode;
		mRTOSema.acquireUninterruptibly();
		try {
			for(ISGfxLocation loc : mLocations) {
				loc.setRenderMode(renderingMode);
				loc.setResources(resources);
			}
		} finally {
			mRTOSema.release();
		}
	}

	@Override
	public void render2D(Canvas aCanvas, double aRatio, Point aOffset, float aAngle) {
		if (mIsDisplayed)
		{
			boolean captured = false;
			try
			{

				// Non-blocking: if a setter or addRTO holds the list, this frame draws nothing
				// instead of stalling the render thread.
				captured = mRTOSema.tryAcquire(); //Skip this frame if the list is busy
				if(false == captured)
				{
					return;
				}
				// Returning inside the try still runs finally, so the permit taken above is
				// released.
				if (mCurrentMap == null)
				{
					return;
				}

				boolean oriented = mCurrentMap.isOriented();
				float azimuth = mCurrentMap.getAzimuth();
				int last_map_id = mCurrentMap.getId();
				for(ISGfxLocation loc : mLocations) {
					// Only locations whose map ID equals the current map's are drawn; for example,
					// with current map id 3, a location on map 5 is skipped.
					if(loc.getMapID() == last_map_id) {
						// When the map is not oriented, 2D passes an azimuth of 0, whereas
						// render3D passes null.
						loc.setMapAzimuth(oriented ? azimuth : 0f);
						loc.setDisplayOrientation(displayOrientation);
						loc.render2D(aCanvas, aRatio, aOffset, aAngle);
					}
				}

			} finally {
				if (captured) {
					mRTOSema.release();
				}
			}

		}
	}

	@Override
	public void render3D(ISWorld world, FrameBuffer fb, double ratio, float angle) {
		// Saved before the display check, so clear can remove 3D objects from this world even
		// while the locations are hidden.
		this.world = world;
		if(mIsDisplayed) {
			boolean captured = false;
			try
			{
				// Uses the same skip-a-frame rule as render2D.
				captured = mRTOSema.tryAcquire(); //Skip this frame if the list is busy
				if(false == captured)
				{
					return;
				}
				if (mCurrentMap == null)
				{
					return;
				}

				boolean oriented = mCurrentMap.isOriented();
				float azimuth = mCurrentMap.getAzimuth();
				int last_map_id = mCurrentMap.getId();
				for(ISGfxLocation loc : mLocations) {
					if(loc.getMapID() == last_map_id) {
						loc.setMapAzimuth(oriented ? Float.valueOf(azimuth) : null);
						loc.setDisplayOrientation(displayOrientation);
						loc.render3D(world ,fb ,mCurrentMap,ratio ,angle);
					}
					else if(this.renderMode == ISERenderMode.MODE_3D) {
						loc.remove3DObject(world);
					}
				}
			}
			finally {
				if (captured) {
					mRTOSema.release();
				}
			}
		}
	}
}
