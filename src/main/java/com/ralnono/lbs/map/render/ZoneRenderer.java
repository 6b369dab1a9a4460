package com.ralnono.lbs.map.render;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.SparseArray;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.map.ISMapView;
import com.ralnono.lbs.map.entities.ISZone;
import com.threed.jpct.FrameBuffer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Renderer for zones
 *
 */
public class ZoneRenderer extends ISGenericRenderer 
{

    private static final String TAG = ZoneRenderer.class.getSimpleName();

	/**
	 * Ratio of the map
	 */
	private double ratio = 1;
	/**
	 * Offset of the map
	 */
	private Point offset = new Point(0, 0);
	/**
	 * zones on the map
	 * This list is filled from the SparseArray of zones ({@link #zonesByZoom}) which is created when the map changed
	 */
	private List<ISGfxZone> visibleZones = null;
	
	private SparseArray<SparseArray<ISGfxZone>> zonesByZoom = null;
	private SparseArray<ISGfxZone> zonesById;
	/**
	 * Ressource
	 */
	private Resources resources = null;
	/**
	 * Maximum zoom level of a map
	 */
	private int maxZoomLevel;
	private int zoomLevel;
	

	private MapRenderer touchListener = null;
	/**
	 * Reference of the MapView (used to zoom and perform actions)
	 */
	private WeakReference<ISMapView> mapViewRef;
	
	/**
	 * Constructor
	 * @param mapView the mapView attached to
	 * @param resources resources to use to get the fonts, icons
	 * @param touchListener touch listeners
	 */
	public ZoneRenderer(ISMapView mapView, Resources resources, MapRenderer touchListener)
	{
		// Calls below take mRTOLock before touching visibleZones, because rendering, touch
		// handling and setZones all read or replace it.
		super(ISGfxZone.class);
		
		this.resources = resources;
		// Held weakly so the renderer does not keep the view alive; each use goes through
		// mapViewRef.get().
		this.mapViewRef = new WeakReference<ISMapView>(mapView);
		
		this.touchListener = touchListener;
		
		this.visibleZones = new ArrayList<ISGfxZone>();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#setRenderMode(ISERenderMode)
	 */
	@Override
	public void setRenderMode(ISERenderMode renderingMode)
	{	
		// Stored here because every 3D branch in this class tests mRenderMode.
		mRenderMode = renderingMode;
		super.setRenderMode(renderingMode);
	}
	
	/**
	 * Show/Hide the zones
	 * @param aEnable true to show the zones, false to hide them
	 */
	@Override
	public void setDisplayEnabled(boolean aEnable)
	{	
		// Case of 3D
		if(mRenderMode == ISERenderMode.MODE_3D && mWorld != null)
		{
			// In 3D each visible zone switches its own object; in 2D only mIsDisplayed matters,
			// since render2D checks it.
			mRTOLock.acquireUninterruptibly();
			try
			{
				if(visibleZones != null)
				{
					for(ISGfxZone zone : visibleZones)
					{
						zone.setDisplayEnabled(aEnable);
					}
				}
			}
			finally
			{
				mRTOLock.release();
			}
		}
	    
		mIsDisplayed = aEnable;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#clear()
	 */
	@Override
	public void clear()
	{
		// Case of 3D
		if(mRenderMode == ISERenderMode.MODE_3D)
		{
			// The zones' 3D objects leave the world before the base class clears its own state.
			clear3DZones();
		}
		
		super.clear();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#onMapChanged()
	 */
	@Override
	protected void onMapChanged()
	{
		super.onMapChanged();
		if(mRenderMode == ISERenderMode.MODE_3D)
		{
			//small clear from previous map used
			clear3DZones();
			initZones();
			// -1 marks "no level shown yet", so the next render3D sees a different zoom and builds
			// the visible list.
			zoomLevel = -1;
			maxZoomLevel = mapViewRef.get().getMapDataManager().getMaxZoom();
		}
	}
	
	/**
	 * Update the zoom level
	 * @param aZoom the new zoom level
	 */
	private void updateZoomLevel(int aZoom) 
	{
		this.zoomLevel = aZoom;
		
		// Case of 3D
		if(mRenderMode == ISERenderMode.MODE_3D)
		{
			//fix the zoom level if it is higher than max defined zoom level (avoid empty 3D)
			show3DZones(this.zoomLevel>maxZoomLevel?maxZoomLevel:this.zoomLevel);
		}
	}
	
	/**
	 * Parse all the zoom levels of the current map, and retrieve the defined zones. 
	 * Fill zonesByZoom of ZoneRenderer
	 */
	private void initZones()
	{
		ISLog.d(TAG, "initZonesForCurrentMap");
		if (zonesByZoom == null)
		{
			zonesByZoom = new SparseArray<SparseArray<ISGfxZone>>();
		}
		else
		{
			zonesByZoom.clear();
		}
		
		// zonesById is a queue for loadZonesAsync and empties as zones are built; it is not kept
		// as a lookup.
		zonesById = new SparseArray<ISGfxZone>();

		// Both bounds are inclusive: zoomMin 0 and zoomMax 3 read four levels.
		for (int i=mCurrentMap.getZoomMin(); i<=mCurrentMap.getZoomMax(); i++)
		{
			SparseArray<ISGfxZone> array = mCurrentMap.getZoomLevel(i).getZonesById();
			
			// A copy: the map controller empties the map's own arrays on a switch before
			// clear3DZones runs.
			zonesByZoom.put(i, array.clone());
			
			for(int j = 0; j < array.size(); j++)
			{
				ISGfxZone zone = array.valueAt(j);
				zone.setRenderMode(getRenderMode());
				zone.setResources(resources);
				// A zone id found on several levels is queued once, and the last level read wins.
				zonesById.put(zone.getRtoID(), zone);
				
			}
		}

			// Load zones to the world asynchronously
		loadZonesAsync();
		
		
	}
	
	// use this to get a zone that can be used to draw it as standalone.
	public ISGfxZone getGfxZone( int zoneID){
		ISZone z = Ralnono.getCurrentSite().getZone(zoneID);
		ISGfxZone result = null;
		// Only zones of the current map are found, and only in the zone's minimum zoom level;
		// otherwise the result is null.
		if( z != null && this.zonesByZoom != null && z.getMapId() == mCurrentMap.getId() ){
			SparseArray<ISGfxZone> zones = this.zonesByZoom.get(z.getZoomMin());
			ISGfxZone zoneIt;
			if( zones != null && zones.size() > 0 ){
				for( int i = 0; i < zones.size(); i++  ){
					zoneIt = zones.valueAt(i);
					if (zoneIt != null && zoneIt.getZone().equals( z ) ){
						result = zoneIt;
						break;
					}
				}
			}
		}
		
		return result;
	}

	// create a thread which create the 3D zones asynchronously
	private void loadZonesAsync(){
		// Builds zones one at a time: each thread builds the first queued zone, removes it and
		// starts the next thread. The chain ends when the queue is empty. Because each step starts
		// a new thread instead of nesting, the stack does not grow with the number of zones.
		if( zonesById.size() != 0){
			final SparseArray<ISGfxZone> queue = zonesById;
			Thread backgroundLoader = new Thread( new Runnable() {
				
				@Override
				public void run() {
					boolean next = false;
					try {
						// The sleep and the lock are the calls here that throw InterruptedException;
						// an interrupt ends the chain and leaves the remaining zones unbuilt.
						Thread.sleep(0);
						mRTOLock.acquire();
						try {
							if (queue == zonesById && queue.size() != 0) {
								ISGfxZone zone = queue.valueAt(0);
								zone.createZone3D();
								queue.remove(zone.getRtoID());
								next = true;
							}
						} finally {
							mRTOLock.release();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (next) {
						loadZonesAsync(); //recursive call to process next zones
					}
				}
			});
			backgroundLoader.start();
		}
	}

	
	/**
	 * Clean the screen
	 */
	private void clear3DZones()
	{
		try
		{
			mRTOLock.acquire();
	    	if(visibleZones != null)
			{	
				for(int i = 0; i < visibleZones.size(); i++)
		    	{
					// Each object is removed from the world before its resources are freed.
					visibleZones.get(i).remove3DObject(mWorld);
					visibleZones.get(i).freeResources();
		    	}
		    	visibleZones.clear();
			}
			if(zonesByZoom != null)
			{
				// show3DZones only hides the zones of other levels, so they leave the world here too.
				for(int i = 0; i < zonesByZoom.size(); i++)
				{
					for(int j = 0; j < zonesByZoom.valueAt(i).size(); j++)
					{
						zonesByZoom.valueAt(i).valueAt(j).remove3DObject(mWorld);
						zonesByZoom.valueAt(i).valueAt(j).freeResources();
					}
				}
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			mRTOLock.release();
		}
	}
	
	/**
	 * Show/Hide the 3D Zones corresponding to a zoom
	 * @param aZoom the zoom level of zones to show
	 */
	private void show3DZones(int aZoom)
	{
		try
		{
			mRTOLock.acquire();
			// clear RTO from previous zoom level
			if(visibleZones != null)
			{
		    	for(int i = 0; i < visibleZones.size(); i++)
		    	{
		    		// The previous level's zones are only hidden. They stay in zonesByZoom and are
		    		// shown again when that level returns.
		    		visibleZones.get(i).setDisplayEnabled(false);
		    	}
		    	visibleZones.clear();
			}
			else
			{
				visibleZones = new ArrayList<ISGfxZone>();
			}
			
			// add RTO from current zoom level
			SparseArray<ISGfxZone> array = zonesByZoom.get(aZoom);
			
			if(array != null)
			{
				for(int i = 0; i < array.size(); i++)
		    	{
					ISGfxZone zone = array.valueAt(i);
					// Newly shown zones follow the current show/hide state.
					zone.setDisplayEnabled(mIsDisplayed);
					visibleZones.add(zone);
		    	}
	    	}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			mRTOLock.release();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#addRTO(com.ralnono.lbs.map.render.ISIRTO)
	 */
	@Override
	public boolean addRTO(ISIRTO aObject)
	{
		// This renderer takes no individual objects; zones come from the map data or from
		// setZones.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#removeRTO(com.ralnono.lbs.map.render.ISIRTO)
	 */
	@Override
	public void removeRTO(ISIRTO aObject)
	{
	}

	/* (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#addRTOInZone(int, com.ralnono.lbs.map.render.ISIRTO)
	 */
	@Override
	public boolean addRTOInZone(int aZoneID, ISIRTO aObject)
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#removeRTOFromZone(int, com.ralnono.lbs.map.render.ISIRTO)
	 */
	@Override
	public void removeRTOFromZone(int aZoneID, ISIRTO aObject)
	{
	}

	/* (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#clearZone(int)
	 */
	@Override
	public void clearZone(int aZoneId)
	{
	}

	/* (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#render3D(com.ralnono.lbs.map.render.ISWorld, com.threed.jpct.FrameBuffer, double, float)
	 */
	@Override
	public void render3D(ISWorld aWorld, FrameBuffer aMiniFrameBuffer, double aRatio, float aScaleZ )
	{
		if (mIsDisplayed)
		{
			if(mWorld == null)
			{
				// The first world seen while displayed is kept; setDisplayEnabled's 3D branch
				// needs it.
				mWorld = aWorld;
			}
			
			// Fractional zoom selects the lower level: 2.7 gives level 2.
			int zoom = (int)Math.floor(mapViewRef.get().getZoomLevel());
			
			if( zoom != zoomLevel){
				updateZoomLevel(zoom);
			}
			
			if( this.visibleZones != null){
				try 
				{
					mRTOLock.acquire();
					
					for( int i = 0; i < this.visibleZones.size(); i++ ){
						this.visibleZones.get(i).render3D(aWorld, aMiniFrameBuffer, mCurrentMap, aRatio, aScaleZ);
					}

				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				finally
				{
					mRTOLock.release();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#render2D(android.graphics.Canvas, double, android.graphics.Point, float)
	 */
	@Override
	public void render2D(Canvas aCanvas, double aRatio, Point aOffset, float aScale)
	{
		// Saved even while hidden, because the touch handlers pass these to each zone.
		this.ratio = aRatio;
		this.offset = aOffset;
		
		if (mIsDisplayed)
		{
			if(visibleZones != null)
			{
				try 
				{
					mRTOLock.acquire();
					
					for (ISGfxZone zone : visibleZones)
					{
						zone.render2D(aCanvas, aRatio, aOffset, aScale);
					}
	
				} 
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				finally
				{
					mRTOLock.release();
				}
			}
		}
		
		// Called after the zones, so whatever the base class draws on the canvas lands above them.
		super.render2D(aCanvas, aRatio, aOffset, aScale);	
	}

	/**
	 * null empties the renderer: render and touch handling skip a null list. Otherwise the list is
	 * copied, and each zone gets this renderer's mode, its resources and the map's zone color.
	 */
	public void setZones(List<ISGfxZone> zones)
	{
		try 
		{
			mRTOLock.acquire();
			
			if(zones == null)
			{
				visibleZones = null;
			}
			else
			{
				List<ISGfxZone> temp = new ArrayList<ISGfxZone>(zones.size());
				
				for(ISGfxZone zone : zones)
				{
					zone.setRenderMode(getRenderMode());
					zone.setResources(resources);
					zone.setColor(mCurrentMap.getZoneColor());
					temp.add(zone);
				}
				
				visibleZones = temp;
			}

		} 
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		finally
		{
			mRTOLock.release();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#onTouchDown(com.ralnono.lbs.map.render.ISTouch)
	 */
	@Override
	public boolean onTouchDown(ISTouch aTouch) {
		boolean handled = false;
		
		if (mIsTouchable && visibleZones != null) {
			// Reset on every touch down; dispatchTouchUp reads it to tell a click from a release
			// after movement.
			mHasMoved = false;
			try {
				mRTOLock.acquire();
				// Zones are tried in list order, and the first one that handles the touch stops
				// the search.
				for (ISIRTO rto : visibleZones) {
					//pass the current offset and ratio to the zone
					((ISGfxZone)rto).setOffset(offset, ratio);
					handled = dispatchTouchDown(rto, aTouch, null);
					if (handled) {
						break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			finally
			{
				mRTOLock.release();
			}
		}
		
		return handled;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#onTouchMove(com.ralnono.lbs.map.render.ISTouch)
	 */
	@Override
	public boolean onTouchMove(ISTouch aTouch) {
		boolean handled = false;
		
		if (mIsTouchable && visibleZones != null) {
			try {
				mRTOLock.acquire();
				for (ISIRTO rto : visibleZones) {
					//pass the current offset and ratio to the zone
					((ISGfxZone)rto).setOffset(offset, ratio);
					handled = dispatchTouchMove(rto, aTouch, null);
					if (handled) {
						break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			finally
			{
				mRTOLock.release();
			}
		}
		
		return handled;
	}

	/* (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISGenericRenderer#onTouchUp(com.ralnono.lbs.map.render.ISTouch)
	 */
	@Override
	public boolean onTouchUp(ISTouch aTouch) {
		boolean handled = false;
		
		if (mIsTouchable && visibleZones != null) {
			try {
				mRTOLock.acquire();
				for (ISIRTO rto : visibleZones) {
					//pass the current offset and ratio to the zone
					((ISGfxZone)rto).setOffset(offset, ratio);
					handled = dispatchTouchUp(rto, aTouch, null);
					if (handled) {
						// The map renderer is told the touch is finished only when a zone handled
						// the release.
						touchListener.finishTouch(aTouch, true);
						break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			finally
			{
				mRTOLock.release();
			}
		}
		
		return handled;
	}

	@Override
	protected boolean dispatchTouchUp(ISIRTO aObject, ISTouch aTouch, ISZone aZone) {

		boolean consume = false;
		// Read once so that the null check and the call use the same listener.
		ISIRTOListener listener = mRTOListener;

		switch (aObject.onTouchUp(aTouch)) {
		case RESULT_NOTIFY:
			// RESULT_NOTIFY and RESULT_NOTIFY_CONSUME notify the same way and differ only in
			// whether the touch is consumed.
			if (mHasMoved) { //listener if exists
				if (listener != null) {
					listener.onRTOReleased(aObject, aZone);
				}
			} else {
				//performs an action if configured, listener if exists
				performZoneAction((ISGfxZone)aObject);
				if (listener != null) {
					listener.onRTOClicked(aObject, aZone);
				}
			}
			break;
		case RESULT_NOTIFY_CONSUME:
			if (mHasMoved) { //listener if exists
				if (listener != null) {
					listener.onRTOReleased(aObject, aZone);
				}
			} else {
				//performs an action if configured, listener if exists
				performZoneAction((ISGfxZone)aObject);
				if (listener != null) {
					listener.onRTOClicked(aObject, aZone);
				}
			}
			consume = true;
			break;
		case RESULT_CONSUME:
			consume = true;
			break;
		case RESULT_NOTHING:
		default:
			consume = false;
			break;
		}

		return consume;
	}
	
	/**
	 * Perform the action defined on a {@link ISZone}
	 * @param zone the clicked zone
	 */
	private void performZoneAction(ISGfxZone zone)
	{
		ISMapView mapView = mapViewRef.get();
		if(mapView != null)
		{
			ISEZoneAction action = zone.getZone().getActionType();

			switch (action)
			{
				case DISPLAY_CHILD_MAP:
					// The action parameter is parsed as a map id; a non-numeric value throws
					// NumberFormatException.
					mapView.changeMap(Integer.parseInt(zone.getZone().getActionParam()), false, false, false);
					break;
				case DISPLAY_PARENT_MAP:
					break;
				case ZOOM_IN:
					//Centrer sur la zone 
					//+ 1 de zoom
					float newZoom = mapViewRef.get().getZoomLevel()+1;
					ISZone zoneRegtangle = Ralnono.getCurrentSite().getZone(zone.getRtoID());
					if(zoneRegtangle != null && zoneRegtangle.getCenter() != null)
					{
						//Centrer et zoomer
						mapViewRef.get().centerMap(zoneRegtangle.getCenter(), newZoom, mapViewRef.get().getAngle(), true, 500);
					}
					break;
				case ZOOM_OUT:
					mapView.zoomOut(true);
					//Centrer sur la zone

					mapView.centerMap(zone.getRtoID(), true);
					break;
				default:
					ISLog.d("zone", "Try to launch unknown action ...");
					// Actions not handled here go to the view along with the zone id and
					// parameter.
					mapView.notifyZoneClicked(zone.getZone().getId(), action, zone.getZone().getActionParam());
					break;
			}
		}
	}
}
