package com.ralnono.lbs.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.analytics.ISAnalyticsManager;
import com.ralnono.lbs.analytics.entities.ISAnalyticsGenericEvent;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.location.ISLocation;
import com.ralnono.lbs.location.ISLocationProvider;
import com.ralnono.lbs.map.tile.Tile;
import com.ralnono.lbs.map.tile.TileProvider;
import com.ralnono.lbs.map.tiles.FileTileLoader;
import com.ralnono.lbs.map.tiles.NetworkTileLoader;
import com.ralnono.lbs.map.database.ISMapDBHelper;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZone;
import com.ralnono.lbs.map.entities.ISZonePoi;
import com.ralnono.lbs.map.render.ISERenderMode;
import com.ralnono.lbs.map.render.ISEZoneAction;
import com.ralnono.lbs.map.render.ISGenericRenderer;
import com.ralnono.lbs.map.render.ISIRTO;
import com.ralnono.lbs.map.render.ISIRTOListener;
import com.ralnono.lbs.map.render.ISIRenderer;
import com.ralnono.lbs.map.render.MapRenderer;
import com.ralnono.lbs.map.render.RendererPriorityComparator;
import com.ralnono.lbs.map.render.ZoneRenderer;
import com.ralnono.lbs.map.utils.ISCoordConverter;
import com.threed.jpct.SimpleVector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * The Map View
 */
public class ISMapView extends GLSurfaceView {
	private static final String LOG_TAG = ISMapView.class.getSimpleName();

	private WeakReference<ISIMapListener> listenerRef;

	/**
	 * The DataManager handles the current map, its center, zoom and rotation
	 */
	MapController mapDataManager;

	/**
	 * The TileProvider provides the tiles to be displayed to the MapRenderer.<br />
	 * <br />
	 * It is built on top of a FileTileLoader wrapping a NetworkTileLoader.
	 */
	private TileProvider mapEngine;

	/**
	 * The MapRenderer renders the tiles delivered by the TileProvider.
	 */
	MapRenderer tileMapRenderer;

	protected ZoneRenderer mZoneRenderer;

	private MapTouchHandler touchListener;

	/**
	 * Single-permit lock over mRenderers. A Semaphore has no owner and is not reentrant, so a
	 * thread that already holds the permit and then calls another locking method here, such as
	 * addRenderer, blocks forever.
	 */
	protected final Semaphore mRenderingLock = new Semaphore(1);
	/**
	 * Holds at most one renderer per exact RTO class, because addRenderer refuses a second one.
	 * The list is re-sorted with rendererComparator after every insertion or priority change.
	 */
	protected final List<ISIRenderer> mRenderers = new LinkedList<ISIRenderer>();
	private final RendererPriorityComparator rendererComparator = new RendererPriorityComparator();

	/**
	 * Volatile so that a start or stop made on one thread is seen by other threads without taking
	 * mRenderingLock.
	 */
	protected volatile boolean mIsRendering;

	Integer backgroundColor = ISMapConstants.DEFAULT_MAP_BACKGROUND_COLOR;
	boolean mapChanged = true;
	boolean map3D = false;
	boolean mapViewReady = false;
	
	
	protected ISMapView(Context context) {
		super(context);
		init(context);
	}

	protected ISMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	protected void init(Context context) {
		ISLog.d(LOG_TAG, "init()");
		/* Creates touch listener */
		touchListener = new MapTouchHandler();
		touchListener.init(context, this);
		setOnTouchListener(touchListener);

		/* Registers the context as map listener when it implements the interface */
		try {
			// The cast throws when the context does not implement ISIMapListener, and listenerRef
			// then stays null. That is why every notify method checks listenerRef for null.
			// Because the reference is weak, a listener held only here may be collected, and its
			// callbacks are then dropped.
			listenerRef = new WeakReference<ISIMapListener>((ISIMapListener) context);
		} catch (ClassCastException e) {
			ISLog.d(LOG_TAG, "The current context does not implement the IMapListener interface");
		}

		/* Creates Map data manager */
		mapDataManager = new MapController(this);

		/* Creates Map Engine */
		mapEngine = new TileProvider(new FileTileLoader(new NetworkTileLoader()));

		/* Creates Map Renderer */
		tileMapRenderer = new MapRenderer(mapEngine, this);

		mZoneRenderer = new ZoneRenderer(this, getResources(), tileMapRenderer);
	}

	/**
	 * One counter hands out priorities to the tile renderer, the zone renderer and every renderer
	 * created on demand, in creation order. clear() resets it to 0, so after a restart the tile
	 * renderer gets 0 and the zone renderer gets 1 again.
	 */
	private int rendererPriority = 0;
	private void addTileRenderer() {
		tileMapRenderer.setPriority(rendererPriority++);
		addRenderer(tileMapRenderer);
	}
	
	private void addZoneRenderer() {
		mZoneRenderer.setPriority(rendererPriority++);
		addRenderer(mZoneRenderer);
	}

	/**
	 * clear() runs first because it releases the map controller, and reset() then starts it from a
	 * fresh state.
	 */
	public void restart(){
		clear();
		mapDataManager.reset();
	}

	@Override
	public void onResume() {		
		// Only the 3D view sets a GL renderer; GLSurfaceView's own pause and resume need its thread.
		if (map3D) {
			super.onResume();
		}
		startRendering();
	}

	@Override
	public void onPause() {
		stopRendering();
		if (map3D) {
			super.onPause();
		}
	}
	
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    /**
     * clear() must run before the fields are nulled, since it uses mapEngine and mapDataManager.
     * After detach, any method that dereferences mapDataManager throws NullPointerException, so
     * this view is not reused once detached. The screen dimensions are static, so they are reset
     * here for whichever view calls initDisplay next.
     */
    @Override
    protected void onDetachedFromWindow() {
    	ISLog.d(LOG_TAG, "onDetachedFromWindow: ");
    	clear();
    	ISCoordConverter.sScreenDimen = null;
    	mapDataManager = null;
    	mapEngine = null;
    	tileMapRenderer = null;
    	
        super.onDetachedFromWindow();
    }
    
    @Override
    protected void finalize() throws Throwable {
    	super.finalize();
    }

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ISLog.d(LOG_TAG, "surfaceCreated: ");

		super.surfaceCreated(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		ISLog.d(LOG_TAG, "surfaceChanged: ");
		super.surfaceChanged(holder, format, w, h);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		ISLog.d(LOG_TAG, "surfaceDestroyed: ");
		super.surfaceDestroyed(holder);
		// This forces notifyMapViewReady to skip adding renderers until initDisplay runs again for
		// the new surface.
		displayInitialized = false;
	}

	/**
	 * Rendering stops first so no frame is drawn while the renderers are being emptied.
	 * mapViewReady becomes false, so RTO, zoom, rotation and centering calls are ignored until
	 * notifyMapViewReady sets it again. Each renderer's content is cleared before the list itself
	 * is dropped.
	 */
	protected void clear() {
		stopRendering();
		mapViewReady = false;
		rendererPriority = 0;
		// Wipe all the cache data now
		if (mapEngine != null) {
			mapEngine.clearCache();
		}

		clearRenderers();
		clearRendererList();
		touchListener.clearRenderers();

		mapDataManager.release();
		
		touchListener.reset();
	}

	boolean displayInitialized = false;

	/**
	 * The first call after the map controller is created initializes the map. Later calls, for
	 * example after the surface is recreated, only store the new dimensions and resume rendering.
	 */
	void initDisplay(int width, int height) {
		ISLog.d(LOG_TAG, "initDisplay: " + width + "x" + height);
		ISCoordConverter.setScreenDimensions(width, height);
		displayInitialized = true;
		if (!mapDataManager.ready) {
			mapDataManager.initMap();
		} else {
			startRendering();
		}
	}

	public void setListener(ISIMapListener listener) {
		listenerRef = new WeakReference<ISIMapListener>(listener);
	}

	public void removeListener() {
		listenerRef = new WeakReference<ISIMapListener>(null);
	}

	/**
	 * Must be called without holding mRenderingLock, because addRenderer acquires it. Returns null
	 * when a renderer for the class was added between the caller's lookup and this call.
	 */
	private ISIRenderer createRenderer(Class<? extends ISIRTO> objectType, int priority, ISIRTOListener listener) {
		ISIRenderer renderer = new ISGenericRenderer(objectType);

		renderer.setPriority(priority);
		if (listener != null) {
			renderer.setRTOListener(listener);
		}

		if (!addRenderer(renderer)) {
			return null;
		}

		return renderer;
	}

	/** WARNING: Not synchronized */
	public ISIRenderer rendererExist(Class<? extends ISIRTO> objectType) {
		Iterator<ISIRenderer> iterator = mRenderers.iterator();
		while (iterator.hasNext()) {
			ISIRenderer renderer = iterator.next();
			if (renderer.getRTOClass() == objectType) {
				return renderer;
			}
		}
		return null;
	}

	//-------------------------------------------------------------------------
	// MAP PARAMS
	//-------------------------------------------------------------------------

	protected void activateMapOptions() {
		// getMap() must return a map here; this runs once the map is ready and again on every map
		// change.
		backgroundColor = mapDataManager.getMap().getBackgroundColor();

		setSlideActive(mapDataManager.getMap().isSlideActive());
		setBackgroundTileDisplayed(mapDataManager.getMap().isBackgroundTileDisplayed());
	}

	private void setBackgroundTileDisplayed(boolean display) {
		tileMapRenderer.setCacheEnabled(display);
	}

	private void setSlideActive(boolean active) {
		tileMapRenderer.setNeedsRefresh(active);
	}

	//-------------------------------------------------------------------------
	// MAP TOUCH INTERFACE
	//-------------------------------------------------------------------------

	void updateZoneAt(int px, int py) {
		// Zone highlighting is 2D only. When no tile lies under the pixel, null is passed to the
		// zone renderer.
		if (!map3D) {
			Tile tile = tileMapRenderer.getTileAt(px, py);
			mZoneRenderer.setZones(tile != null ? tile.getZones() : null);
		}
	}

	public void onZoom(int oldValue, int pinchedValue, PointF zoomCenter) {
		// Both values must be positive for the ratio and its logarithm to be finite. Example: old
		// 100, pinched 200 gives scale 2.0 and zoomLevel 1; pinched 50 gives scale 0.5 and
		// zoomLevel -1; equal values give 0 and are skipped below.
		double scale = ((double) pinchedValue) / ((double) oldValue);
		float zoomLevel = (float) (Math.log(scale) / Math.log(2));

		// Do not trigger any animation if no effective zoom change is detected
		if (zoomLevel != 0) {
			mapDataManager.zoomAroundPoint(scale, zoomLevel, zoomCenter);
		}
	}

	//-------------------------------------------------------------------------
	// GETTERS
	//-------------------------------------------------------------------------

	MapRenderer getTileMapRenderer() {
		return tileMapRenderer;
	}

	public MapController getMapDataManager() {
		return mapDataManager;
	}

	public boolean isMap3D() {
		return map3D;
	}

	public boolean isMapViewReady() {
		return mapViewReady;
	}
	
	//-------------------------------------------------------------------------
	// RENDERING
	//-------------------------------------------------------------------------

	/** Starts the rendering of the map */
	public void startRendering() {
		if (!mIsRendering) {
			// The tile provider is enabled on the first start and stays enabled; stopRendering
			// does not disable it.
			if (!mapEngine.isEnabled()) {
				mapEngine.enable();
			}
			mIsRendering = true;
		}
	}

	/** Stops the rendering of the map */
	public void stopRendering() {
		if (mIsRendering) {
			mIsRendering = false;
		}
	}

	/** Returns true whether the rendering process is started */
	public boolean isRendering() {
		// Reports false while the window lacks focus, even when rendering has been started.
		return mIsRendering && hasWindowFocus();
	}

	//-------------------------------------------------------------------------
	// RENDERERS
	//-------------------------------------------------------------------------

	/**
	 * Gets the {@link ISIRenderer} corresponding to an object type
	 * @param objectType The class of the RTO
	 * @return The current renderer
	 */
	public ISIRenderer getRenderer(Class<? extends ISIRTO> objectType) {
		// Returns null for a null type, for an unknown type, and when the wait for the lock is
		// interrupted.
		if (objectType == null)
			return null;

		ISIRenderer renderer = null;
		try {
			mRenderingLock.acquire();
			try {
				renderer = rendererExist(objectType);
			} finally {
				mRenderingLock.release();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return renderer;
	}


	/** return true if a renderer for the same RTO class exists */
	public boolean hasRenderer(ISIRenderer renderer) {
		if (renderer != null) {
			boolean acquired = false;
			try {
				mRenderingLock.acquire();
				acquired = true;
				return rendererExist(renderer.getRTOClass()) != null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				if (acquired) {
					mRenderingLock.release();
				}
			}
		}
		return false;
	}


	/** return true and add renderer if current renderer does not exist */
	public boolean addRenderer(ISIRenderer renderer) {
		// Returns false for null and when a renderer for the same RTO class is already registered.
		// A new renderer takes the view's current 2D or 3D mode, is sorted into place, and is also
		// registered with the touch listener so touches reach it.
		boolean result = false;
		if (renderer != null) {
			ISLog.d(LOG_TAG, "Adding Renderer for class : "+renderer.getRTOClass());
			boolean acquired = false;
			try {
				mRenderingLock.acquire();
				acquired = true;
				ISIRenderer older = rendererExist(renderer.getRTOClass());
				result = older == null;

				if (result) {
					renderer.setRenderMode(map3D ? ISERenderMode.MODE_3D : ISERenderMode.MODE_2D);
					mRenderers.add(renderer);
					Collections.sort(mRenderers, rendererComparator);
					touchListener.addRenderer(renderer);
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				if (acquired) {
					mRenderingLock.release();
				}
			}
		}
		return result;
	}


	/** clear renderer list */
	private void clearRendererList() {
		boolean acquired = false;
		try {
			mRenderingLock.acquire();
			acquired = true;
			mRenderers.clear();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (acquired) {
				mRenderingLock.release();
			}
		}
	}


	/** remove renderer from current map view */
	public void removeRenderer(ISIRenderer renderer) {
		if (renderer != null) {
			removeRenderer(renderer.getRTOClass());
		}
	}


	/** remove renderer from current map view */
	public void removeRenderer(Class<? extends ISIRTO> objectType) {
		boolean acquired = false;
		try {
			mRenderingLock.acquire();
			acquired = true;
			ISIRenderer renderer = rendererExist(objectType);
			// Display is switched off before removal, and the touch listener forgets the renderer
			// along with the list.
			if (renderer != null) {
				renderer.setDisplayEnabled(false);
				mRenderers.remove(renderer);
				touchListener.removeRenderer(renderer);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (acquired) {
				mRenderingLock.release();
			}
		}
	}


	/** clear renderer meaning no more nodes */
	public void clearRenderer(Class<? extends ISIRTO> objectType) {
		boolean acquired = false;
		try {
			mRenderingLock.acquire();
			acquired = true;
			ISIRenderer renderer = rendererExist(objectType);
			if (renderer != null) {
				// Only the renderer's content is emptied; the renderer itself stays registered.
				renderer.clear();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (acquired) {
				mRenderingLock.release();
			}
		}
	}


	/** clear all renderers meaning no more nodes */
	public void clearRenderers() {
		boolean acquired = false;
		try {
			mRenderingLock.acquire();
			acquired = true;
			Iterator<ISIRenderer> iterator = mRenderers.iterator();
			while (iterator.hasNext()) {
				iterator.next().clear();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (acquired) {
				mRenderingLock.release();
			}
		}
	}


	/** @param objectType null for global state */
	public void setTouchEnabled(Class<? extends ISIRTO> objectType, boolean touchable) {
		boolean acquired = false;
		try {
			mRenderingLock.acquire();
			acquired = true;

			// update selected renderer or the whole renderer list
			if (objectType == null) {
				Iterator<ISIRenderer> iterator = mRenderers.iterator();
				while (iterator.hasNext()) {
					iterator.next().setTouchEnabled(touchable);
				}
			} else {
				ISIRenderer renderer = rendererExist(objectType);
				if (renderer != null) {
					renderer.setTouchEnabled(touchable);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (acquired) {
				mRenderingLock.release();
			}
		}
	}


	/** @param objectType null for global state */
	public void setDisplayEnabled(Class<? extends ISIRTO> objectType, boolean display) {
		boolean acquired = false;
		try {
			mRenderingLock.acquire();
			acquired = true;

			// Update selected renderer or the whole renderer list
			if (objectType == null) {
				Iterator<ISIRenderer> iterator = mRenderers.iterator();
				while (iterator.hasNext()) {
					iterator.next().setDisplayEnabled(display);
				}
			} else {
				ISIRenderer renderer = rendererExist(objectType);
				if (renderer != null) {
					renderer.setDisplayEnabled(display);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (acquired) {
				mRenderingLock.release();
			}
		}
	}


	/**
	 * Set listener for specific class object
	 * @param listener
	 * @param objectType
	 * @return true if a new renderer was created for this class
	 */
	public boolean setRTOListener(ISIRTOListener listener, Class<? extends ISIRTO> objectType) {
		// Updates the listener of an existing renderer, or else creates one with the next counter
		// priority. Returns true only when a renderer was created.
		boolean alreadyExists = false;
		boolean acquired = false;
		try {
			mRenderingLock.acquire();
			acquired = true;
			ISIRenderer renderer = rendererExist(objectType);
			if (renderer != null) {
				renderer.setRTOListener(listener);
				alreadyExists = true;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (acquired) {
				mRenderingLock.release();
			}
		}
		// createRenderer runs after the lock is released because addRenderer takes the same lock.
		return !alreadyExists && (createRenderer(objectType, rendererPriority++, listener) != null);
	}


	/**
	 * Set priority for object class
	 * @param objectType
	 * @param order
	 * @return true if a new renderer was created for this class
	 */
	public boolean setPriority(Class<? extends ISIRTO> objectType, int order) {
		// A renderer created here takes the given order directly and does not advance the shared
		// counter.
		boolean alreadyExists = false;
		boolean acquired = false;
		try {
			mRenderingLock.acquire();
			acquired = true;
			ISIRenderer renderer = rendererExist(objectType);
			if (renderer != null) {
				renderer.setPriority(order);
				// The touch listener is told about the new order so that touch dispatch follows
				// the re-sorted list.
				Collections.sort(mRenderers, rendererComparator);
				touchListener.sortRenderers();
				alreadyExists = true;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (acquired) {
				mRenderingLock.release();
			}
		}
		return !alreadyExists && (createRenderer(objectType, order, null) != null);
	}

	//-------------------------------------------------------------------------
	// RTO
	//-------------------------------------------------------------------------

	/**
	 * Adds an RTO to the map, without any specific link to a zone.
	 * @param r The RTO to be added
	 */
	public boolean addRTO(ISIRTO r) {
		// A zone id of -1 means the RTO is not linked to any zone.
		return mapViewReady && addRTOInZone(-1, r);
	}

	/**
	 * Removes from the map an RTO 
	 * @param r The RTO to be removed
	 */
	public void removeRTO(ISIRTO r) {
		if (mapViewReady)
			removeRTOFromZone(-1, r);
	}

	/**
	 * Mode and resources are set on the RTO before it reaches a renderer. The renderer is looked
	 * up by the RTO's exact runtime class and is created on first use with the next counter
	 * priority.
	 */
	public boolean addRTOInZone(int zoneId, ISIRTO r) {
		boolean res = false;
		if (mapViewReady && r != null) {
			r.setRenderMode(map3D ? ISERenderMode.MODE_3D : ISERenderMode.MODE_2D);
			r.setResources(getResources());
			
			ISIRenderer renderer = null;
			boolean acquired = false;
			try {
				mRenderingLock.acquire();
				acquired = true;
				renderer = rendererExist(r.getClass());
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				if (acquired) {
					mRenderingLock.release();
				}
			}

			// The lookup above released the lock, so createRenderer can take it without blocking.
			if (renderer == null) {
				renderer = createRenderer(r.getClass(), rendererPriority++, null);
				if (renderer == null) {
					renderer = getRenderer(r.getClass());
				}
			}

			if (zoneId != -1) {
				res = renderer.addRTOInZone(zoneId, r);
			} else {
				res = renderer.addRTO(r);
			}
		}
		return res;
	}

	public boolean addRTOInZone(int zoneId, ISIRTO r, SimpleVector offset) {
		boolean res = false;
		if (mapViewReady && r != null) {
			r.setRenderMode(map3D ? ISERenderMode.MODE_3D : ISERenderMode.MODE_2D);
			r.setResources(getResources());

			ISIRenderer renderer = null;
			boolean acquired = false;
			try {
				mRenderingLock.acquire();
				acquired = true;
				renderer = rendererExist(r.getClass());
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				if (acquired) {
					mRenderingLock.release();
				}
			}

			if (renderer == null) {
				renderer = createRenderer(r.getClass(), rendererPriority++, null);
				if (renderer == null) {
					renderer = getRenderer(r.getClass());
				}
			}

			// The offset is applied only for zone-linked RTOs and is ignored when the zone id is
			// -1.
			if (zoneId != -1) {
				r.setZoneOffset(offset);
				res = renderer.addRTOInZone(zoneId, r);
			} else {
				res = renderer.addRTO(r);
			}
		}
		return res;
	}

	public boolean addRTOInZone(ISIRTO r, final ISZonePoi poi) {
		boolean res = false;
		if (mapViewReady && r != null && poi != null) {
			r.setRenderMode(map3D ? ISERenderMode.MODE_3D : ISERenderMode.MODE_2D);
			r.setResources(getResources());
			
			ISIRenderer renderer = null;
			boolean acquired = false;
			try {
				mRenderingLock.acquire();
				acquired = true;
				renderer = rendererExist(r.getClass());
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				if (acquired) {
					mRenderingLock.release();
				}
			}

			if (renderer == null) {
				renderer = createRenderer(r.getClass(), rendererPriority++, null);
				if (renderer == null) {
					renderer = getRenderer(r.getClass());
				}
			}

			// A POI whose zone id is -1 is added as a plain RTO, without the POI or its offset.
			if (poi.getZoneId() != -1) {
				r.setZonePoi(poi);
				r.setZoneOffset(poi.getOffset());
				res = renderer.addRTOInZone(poi.getZoneId(), r);
			} else {
				res = renderer.addRTO(r);
			}
			
			
			// The analytics event is recorded on its own thread so the caller does not wait for
			// it. The POI is declared final so the Runnable can capture it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();
					builder.setType("IS_SHOW_ONMAP").setString1(poi.getExternalPoiId());
					ISAnalyticsManager.getInstance().addGenericEvent(builder.build());
				}
			}).start();
		}
		return res;
	}

	/**
	 * Removes an RTO from the list of RTOs to be displayed
	 * @param zoneId The id of the zone the RTO is linked to
	 * @param r The RTO to be removed
	 */
	public void removeRTOFromZone(int zoneId, ISIRTO r) {
		// Only one renderer exists per class, so the loop returns after the first match. The
		// finally block still releases the lock.
		if (mapViewReady && r != null) {
			boolean acquired = false;
			try {
				mRenderingLock.acquire();
				acquired = true;
				Iterator<ISIRenderer> iterator = mRenderers.iterator();
				while (iterator.hasNext()) {
					ISIRenderer renderer = iterator.next();
					if (renderer.getRTOClass() == r.getClass()) {
						if (zoneId != -1) {
							renderer.removeRTOFromZone(zoneId, r);
						} else {
							renderer.removeRTO(r);
						}
						return;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				if (acquired) {
					mRenderingLock.release();
				}
			}
		}
	}

	/**
	 * Removes all the RTOs linked to the zone from the map
	 * @param zoneId The zone id
	 */
	public void clearZone(int zoneId) {
		boolean acquired = false;
		try {
			mRenderingLock.acquire();
			acquired = true;
			Iterator<ISIRenderer> iterator = mRenderers.iterator();
			while (iterator.hasNext()) {
				iterator.next().clearZone(zoneId);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (acquired) {
				mRenderingLock.release();
			}
		}
	}

	//-------------------------------------------------------------------------
	// GET MAP
	//-------------------------------------------------------------------------

	public List<ISIRTO> getRTOs(int zoneId) {
		// Never returns null; the list is empty when no renderer holds RTOs for the zone.
		List<ISIRTO> result = new ArrayList<ISIRTO>();
		try {
			mRenderingLock.acquire();
			try {
				for (ISIRenderer r : mRenderers) {
					List<ISIRTO> list = r.getRTOs(zoneId);
					if (list != null) {
						result.addAll(list);
					}
				}
			} finally {
				mRenderingLock.release();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return the current zoom level
	 */
	public float getZoomLevel() {
		return mapDataManager.getZoomModel().getZoom();
	}

	//-------------------------------------------------------------------------
	// ACTIONS
	//-------------------------------------------------------------------------

	/**
	 * Sets the current zoom level. <br />
	 * <br />
	 * The zoom value you set might be different from the one you actually obtained: this is because
	 * the zoom values cannot go beyond the lower and upper limits of the map.
	 * 
	 * @param zoom The zoom value you want to set
	 * @param animation If true, the zoom is animated, otherwise it is instantly performed
	 */
	public void zoom(float zoom, boolean animation) {
		if (mapViewReady)
			mapDataManager.setZoom(zoom, animation, 500);
	}

	/**
	 * Sets the specified zoom value. <br />
	 * <br />
	 * The zoom value you set might be different from the one you actually obtained: this is because
	 * the zoom values cannot go beyond the lower and upper limits of the map.
	 * 
	 * @param zoom The zoom value you want to set
	 * @param animation If true, the zoom is animated, otherwise it is instantly performed
	 * @param durationMS The time laps for the animation (in milliseconds)
	 */
	public void zoom(float zoom, boolean animation, int durationMS) {
		if (mapViewReady) {
			// A negative duration is clamped to 0.
			if (durationMS < 0) durationMS = 0;
			mapDataManager.setZoom(zoom, animation, durationMS);
		}
	}

	/**
	 * Zoom on a given area
	 * @param span The corresponding area's dimensions. It must be given in the same unit and referential as the
	 * left right top and bottom values of the current map.
	 */
	public void zoomToSpan(RectF span, boolean animation) {
		if (mapViewReady)
			mapDataManager.zoomToViewport(span, animation, 500);
	}

	/**
	 * Zoom on a given area with an animation
	 * @param span The corresponding area's dimensions. It must be given in the same unit and referential as the
	 * left right top and bottom values of the current map.
	 * @param animation If true, the zoom is animated, otherwise it is instantly performed
	 * @param durationMS The time laps for the animation (in milliseconds)
	 */
	public void zoomToSpan(RectF span, boolean animation, int durationMS) {
		if (mapViewReady) {
			if (durationMS < 0) durationMS = 0;
			mapDataManager.zoomToViewport(span, animation, durationMS);
		}
	}

	/**
	 * Increases the map zoom.<br />
	 * 
	 * @param animation If true, the zoom is animated, otherwise it is instantly performed
	 */
	public void zoomIn(boolean animation) {
		if (mapViewReady)
			mapDataManager.zoomIn(animation, 500);
	}

	/**
	 * Decreases the map zoom.<br />
	 * 
	 * @param animation If true, the zoom is animated, otherwise it is instantly performed
	 */
	public void zoomOut(boolean animation) {
		if (mapViewReady)
			mapDataManager.zoomOut(animation, 500);
	}

	/**
	 * Centers the map on a zone with an animated translation
	 * @param zoneId The id of the zone we want to center on
	 * @param animation If true, the move is animated, otherwise it is instantly performed
	 */
	public void centerMap(int zoneId, boolean animation) {
		if (mapViewReady) {
			ISZone zone = Ralnono.getCurrentSite().getZone(zoneId);
			if (zone != null && zone.getCenter() != null) {
				centerMap(zone.getCenter(), animation);
			}
		}
	}

	/**
	 * Centers the map on a zone with an animated translation
	 * @param zoneId The id of the zone we want to center on
	 * @param animation If true, the move is animated, otherwise it is instantly performed
	 * @param durationMS The time laps for the animation (in milliseconds)
	 */
	public void centerMap(int zoneId, boolean animation, int durationMS) {
		if (mapViewReady) {
			ISZone zone = Ralnono.getCurrentSite().getZone(zoneId);
			if (zone != null && zone.getCenter() != null) {
				centerMap(zone.getCenter(), animation, durationMS);
			}
		}
	}

	/**
	 * Centers the map on a given position using an animated translation
	 * @param position The position we want to center on
	 * @param animation If true, the move is animated, otherwise it is instantly performed
	 */
	public void centerMap(ISPosition position, boolean animation) {
		if (mapViewReady && position != null) {
			mapChanged = (mapDataManager.getMapId() != position.getMapID());

			// Stays -1 when the target map is not found in the database.
			float scaleToUse = -1;
			// A position on another map must be converted with that map's scale, not the current
			// one.
			if (mapDataManager.getMapId() != position.getMapID()) {
				mapChanged = true;
				ISMap map = ISMapDBHelper.getMap(position.getMapID());
				if (map != null) {
					scaleToUse = map.getScale();
				}
			} else {
				scaleToUse = mapDataManager.getScale();
			}
			ISPointD p = ISCoordConverter.convertRealPointToMapPoint(position.getX(), position.getY(), scaleToUse);
			this.mapDataManager.goToMapCenter(position.getMapID(), p, animation, 500);
		}
	}

	/**
	 * Centers the map on a given position using an animated translation
	 * @param position The position we want to center on
	 * @param animation If true, the move is animated, otherwise it is instantly performed
	 * @param durationMS The time laps for the animation (in milliseconds)
	 */
	public void centerMap(ISPosition position, boolean animation, int durationMS) {
		if (mapViewReady && position != null) {
			mapChanged = (mapDataManager.getMapId() != position.getMapID());
			float scaleToUse = mapDataManager.getScale();
			if (mapChanged) {
				ISMap map = ISMapDBHelper.getMap(position.getMapID());
				scaleToUse = (map != null) ? map.getScale() : -1;
			}
			ISPointD p = ISCoordConverter.convertRealPointToMapPoint(position.getX(), position.getY(), scaleToUse);
			this.mapDataManager.goToMapCenter(position.getMapID(), p, animation, durationMS);
		}
	}

	/**
	 * Centers the map on a given position using an animated translation with the given zoom level
	 * and the give rotation angle using an animated rotation
	 * @param position The position we want to center on
	 * @param zoomLevel The zoom to apply after the zooming
	 * @param angle The angle to apply after the rotation (angle is in degree)
	 * @param animZoom If true, the move is animated, otherwise it is instantly performed
	 * @param durationMS The time laps for the animation (in milliseconds)
	 */
	public void centerMap(ISPosition position, float zoomLevel, float angle, boolean animZoom, int durationMS) {
		if (mapViewReady && position != null) {
			mapChanged = (mapDataManager.getMapId() != position.getMapID());

			float scaleToUse = mapDataManager.getScale();
			if (mapChanged) {
				ISMap map = ISMapDBHelper.getMap(position.getMapID());
				scaleToUse = (map != null) ? map.getScale() : -1;
			}
			ISPointD p = ISCoordConverter.convertRealPointToMapPoint(position.getX(), position.getY(), scaleToUse);
			this.mapDataManager.moveToMap(position.getMapID(), p, zoomLevel, angle, animZoom, durationMS);
		}
	}

	/**
	 * Moves the current map display with an animated translation. The distances you pass as arguments are in screen units (in device
	 * pixels). <b>These distances are relative to the current view</b>.
	 * 
	 * @param dx The horizontal distance of the move (in screen units)
	 * @param dy The vertical distance of the move (in screen units)
	 */
	public void offsetMapViewWithAnimation(int dx, int dy) {
		ISPosition pos = getScreenCenter();
		// The screen center is converted to map units, shifted by the screen deltas converted at
		// the current zoom, and converted back to a real position. Centering is then ignored if
		// the map view is not ready.
		ISPointD p = ISCoordConverter.convertRealPointToMapPoint(pos.getX(), pos.getY(), getMap().getScale());
		p.x += ISCoordConverter.convertScreenDistanceInMapDistance(dx, getZoomLevel());
		p.y += ISCoordConverter.convertScreenDistanceInMapDistance(dy, getZoomLevel());
		ISPointD p2 = ISCoordConverter.convertMapPointToRealPoint(p.x, p.y, getMap().getScale());
		centerMap(new ISPosition(pos.getMapID(), p2), true);
	}

	/**
	 * Switches the map view to a new one corresponding to another floor of
	 * the Site.
	 * 
	 * The floor you want to change to must correspond to an actual floor of the current Site.
	 * 
	 * @param map_id The id of the floor you want to switch to
	 * @param keepCenter Set whether the map will be centered on the same point as before the changing
	 * @param keepZoomLevel Set whether the map will keep the same zoom level as before the changing
	 * @param keepOrientation Set whether the map will keep the same rotation as before the changing
	 */
	public void changeMap(int map_id, boolean keepCenter, boolean keepZoomLevel, boolean keepOrientation) {
		// Does nothing when the view is not ready, when the id is already the current map, or when
		// the current site has no map with this id.
		if (mapViewReady && map_id != mapDataManager.getMapId()) {
			ISMap map = Ralnono.getCurrentSite().getMap(map_id);
			if (map != null) {
				
				ISLocation loc = ISLocationProvider.getInstance().getLastLocation();
				ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();
				builder.setType("IS_MAP_CHANGE")
				.setPosition1((loc != null) ? loc.getPosition() : null)
				.setInt1(getMapId())
				.setInt2(map_id);
				ISAnalyticsManager.getInstance().addGenericEvent(builder.build());
				
				// The zoom is read before the switch so it can be restored, within the new map's
				// limits, afterwards.
				float currentZoom =mapDataManager.getCurrentZoom();
				// Stays null when the center is not kept.
				ISPointD point = null;
				if (keepCenter) {
					point = mapDataManager.getCenter();
				}

				mapDataManager.goToMapCenter(map_id, point, false, 0);

				if (keepZoomLevel) {
					// The zoom is only changed when it falls outside the new map's range; a value
					// inside the range is left untouched. In 3D the upper bound is zoomMax + 1:
					// with zoomMax 4, a current zoom of 6 becomes 5. In 2D the upper bound also
					// adds ZoomModel.EXTRA_ZOOM_LEVELS.
					if (map3D) {
						if (currentZoom > map.getZoomMax()+1) {
							mapDataManager.setZoom(map.getZoomMax()+1, false, -1);
						} else if (currentZoom < map.getZoomMin()) {
							mapDataManager.setZoom(map.getZoomMin(), false, -1);
						}
					} else {
						if (currentZoom > map.getZoomMax() + ZoomModel.EXTRA_ZOOM_LEVELS + 1) {
							int mapZoom = map.getZoomMax() + ZoomModel.EXTRA_ZOOM_LEVELS + 1;
							mapDataManager.setZoom(mapZoom, false, -1);
						} else if (currentZoom < map.getZoomMin()) {
							mapDataManager.setZoom(map.getZoomMin(), false, -1);
						}
					}
				} else {
					if (map.isFitToScreenActivated()) {
						mapDataManager.fitToScreen();
					} else {
						mapDataManager.setZoom(map.getDefaultZoomLevel(), false, -1);
					}
				}

				// The rotation is reset to 0 unless the orientation is kept.
				float rotation = 0;
				if (keepOrientation) {
					rotation = mapDataManager.getRotationAngle();
				}
				mapDataManager.setRotation(rotation, false, 0);

				mapChanged = true;
			}
		}
	}

	public float getAngle() {
		return mapDataManager.getRotationAngle();
	}

	/**
	 * Rotates the map view with an animated rotation.<br />
	 * <br />
	 *
	 * @param angle The rotation angle value
	 * @param animated If true, the rotation is animated, otherwise it is instantly set.
	 */
	public void rotate(float angle, boolean animated) {
		if (mapViewReady)
			mapDataManager.setRotation(angle, animated, 500);
	}

	/**
	 * Rotates the map view with an animated rotation.<br />
	 * <br />
	 *
	 * @param angle The rotation angle value
	 * @param animated If true, the rotation is animated, otherwise it is instantly set.
	 * @param durationMS The time laps for the animation (in milliseconds)
	 */
	public void rotate(float angle, boolean animated, int durationMS) {
		if (mapViewReady)
			mapDataManager.setRotation(angle, animated, durationMS);
	}

	/**
	 * Gets the Map Object corresponding to the currently displayed map
	 * 
	 * @return The current map
	 */
	public ISMap getMap() {
		return mapDataManager.getMap();
	}

	/**
	 * Gets the position of the map center in the current map floor
	 * @return The position of the center of the map
	 */
	public ISPosition getScreenCenter() {
		ISPointD p = mapDataManager.getCenter();
		ISPointD rp = ISCoordConverter.convertMapPointToRealPoint(p.x, p.y, mapDataManager.getScale());
		return new ISPosition(mapDataManager.getMapId(), rp);
	}

	/**
	 * Gets the map identifier corresponding to the currently displayed map
	 * @return The current map identifier
	 */
	public int getMapId() {
		return mapDataManager.getMapId();
	}

	// Callback
	protected void notifyMapViewReady() {
		// The ready flag is set even when the display is not initialized yet, but renderers are
		// only added once the display exists.
		mapViewReady = true;

		if (displayInitialized) {
			// The tile renderer is added before the zone renderer, so it takes the lower priority
			// value.
			addTileRenderer();
			addZoneRenderer();

			activateMapOptions();
			
			if (!mIsRendering)
				startRendering();
			
			// Listener callbacks are always posted through Ralnono.post rather than called on the
			// current thread.
			Ralnono.post(new Runnable() {
				@Override
				public void run() {
					if (listenerRef != null) {
						ISIMapListener listener = listenerRef.get();
						if (listener != null) {
							listener.onMapViewReady(mapDataManager.getMapId(), mapDataManager.getMap().getName());
						}
					}
				}
			});
		}
	}

	protected void notifyMapInitFailed(final String message) {
		Ralnono.post(new Runnable() {
			@Override
			public void run() {
				if (listenerRef != null) {
					ISIMapListener listener = listenerRef.get();
					if (listener != null) {
						listener.onMapInitFailed(message);
					}
				}
			}
		});
	}

	protected void notifyMapChanged(final int mapId, final String mapName) {
		// Options are applied right away, while the listener is notified later through a posted
		// Runnable.
		activateMapOptions();
		Ralnono.post(new Runnable() {
			@Override
			public void run() {
				if (listenerRef != null) {
					ISIMapListener l = listenerRef.get();
					if (l != null) {
						l.onMapChanged(mapId, mapName);
					}
				}
			}
		});
	}

	protected void notifyMapMoved() {
		Ralnono.post(new Runnable() {
			@Override
			public void run() {
				if (listenerRef != null) {
					ISIMapListener l = listenerRef.get();
					if (l != null) {
						l.onMapMoved();
					}
				}
			}
		});
	}

	protected void notifyMapClicked(final ISPosition clickedPosition) {
		Ralnono.post(new Runnable() {
			@Override
			public void run() {
				if (listenerRef != null) {
					ISIMapListener l = listenerRef.get();
					if (l != null) {
						l.onMapClicked(clickedPosition);
					}
				}
			}
		});
	}

	public void notifyZoneClicked(final int zoneID, final ISEZoneAction actionType, final String actionParameter) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				ISLocation loc = ISLocationProvider.getInstance().getLastLocation();
				ISAnalyticsGenericEvent.Builder builder = new ISAnalyticsGenericEvent.Builder();
				builder.setType("IS_ZON_CLICK")
				.setPosition1((loc != null) ? loc.getPosition() : null)
				.setInt1(zoneID);
				ISAnalyticsManager.getInstance().addGenericEvent(builder.build());
			}
		}).start();
		
		Ralnono.post(new Runnable() {
			@Override
			public void run() {
				if (listenerRef != null) {
					ISIMapListener l = listenerRef.get();
					if (l != null) {
						// The zone is looked up when the callback runs, not when the click
						// happened.
						ISZone z = Ralnono.getCurrentSite().getZone(zoneID);
						l.onZoneClicked(z, actionType, actionParameter);
					}
				}
			}
		});

	}

	protected void notifyZoomEnd(final int newZoomLevel) {
		Ralnono.post(new Runnable() {
			@Override
			public void run() {
				if (listenerRef != null) {
					ISIMapListener l = listenerRef.get();
					if (l != null) {
						l.onZoomEnd(newZoomLevel);
					}
				}
			}
		});
	}

	protected void notifyMapReleased() {
		Ralnono.post(new Runnable() {
			@Override
			public void run() {
				if (listenerRef != null) {
					ISIMapListener l = listenerRef.get();
					if (l != null) {
						l.onMapReleased();
					}
				}
			}
		});
	}

	protected int getScreenOrientation() {
		// Returns 0 when the context is not an Activity or when reading the display fails for any
		// reason. Otherwise the Surface rotation constant is mapped to degrees, for example
		// ROTATION_90 becomes 90.
		Display display = null;
		try {
			display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
		}
		catch (Exception e) {
		}

		int result = 0;
		if (display != null) {
			switch (display.getRotation()) {
			case Surface.ROTATION_0:
				result = 0;
				break;
			case Surface.ROTATION_90:
				result = 90;
				break;
			case Surface.ROTATION_180:
				result = 180;
				break;
			case Surface.ROTATION_270:
				result = 270;
				break;
			}
		}

		return result;
	}
}
