package com.ralnono.lbs.map;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.ResourceIds;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.IntRect;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.map.tile.TileZoneIndex;
import com.ralnono.lbs.map.database.ISMapDBHelper;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZone;
import com.ralnono.lbs.map.render.ISERenderMode;
import com.ralnono.lbs.map.render.ISGfxZone;
import com.ralnono.lbs.map.render.MapRenderer;
import com.ralnono.lbs.map.utils.ISCoordConverter;
import com.ralnono.lbs.map.utils.cssparser.CssParser;
import com.ralnono.lbs.map.utils.cssparser.CssStyle;
import com.ralnono.lbs.map.utils.cssparser.CssStyleSheet;
import com.ralnono.lbs.map.utils.cssparser.CssDeclaration;
import com.threed.jpct.SimpleVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the camera state of an ISMapView and drives its pans, zooms, rotations and animations. The
 * view is referenced weakly, so the controller does not keep it alive. Most methods still expect
 * it to be present.
 */
public class MapController implements ComponentCallbacks {

	private static final String TAG = MapController.class.getSimpleName(); 
	private WeakReference<ISMapView> viewRef;
	private ZoomModel zoomModel;
	
	private ISMap map;
	float rotationAngle = 0;
	// bitmap offset inside viewport
	Point mapOffset = new Point(); 
	// scale for current map
	double scale = -1;
	float lastZoom = -1;
	// Whether current map is ready
	boolean ready = false;
	
	/**
	 * Map center coordinates
	 */
	private ISPointD center = new ISPointD(128, 128);

	private boolean bounded = true;

	private boolean pendingMapChanged = false;
	private boolean pendingMapMoved = false;
	private boolean pendingMapReleased = false;
	private boolean pendingZoomEnd = false;

	private MapAnimation animation;
	
	// 3D-related members
	private SimpleVector lightPosition;
	private boolean immersion;
	private float viewHeight;
	private float viewDistance;
	private float defaultZoneHeight;
	private int defaultZoneColor;
	private float shelvesMinZoom;
	private float cameraStartAngle; 
	private float startFov;
	private float endFov;
	
	public MapController(ISMapView view) {
		viewRef = new WeakReference<>(view);
	}
	
	/**
	 * Reset map-related members
	 */
	void reset() {
		// This is a full reinitialisation. The package checks, default map choice and the ready
		// notification all run again.
		release();
		initMap();
	}
	
	/**
	 * Reset map-related members
	 */
	void release() {
		// Clear the tile zone indexes before dropping the map. The center goes back to the same
		// (128, 128) as at construction.
		if (map != null)
		{
			releaseZoomLevels(map);
		}
		map = null;
		zoomModel = null;
		ready = false;
		rotationAngle = 0;
		if (center != null)
		{
			center.set(128, 128);
		}
		mapOffset.set(0, 0);
		lastZoom = -1;
		// A value of -1 in lastZoom and scale means the value is not yet computed for a map.
		scale = -1;
	}

	/**
	 * Set the center of the view relatively to the map (map origin at 0, 0)
	 * @param newCenter The new center, or null to center to map center point
	 */
	void setCenter(ISPointD newCenter) {
		// The start position is divided by the map scale. For example, (512, 256) with scale 4
		// gives a center of (128, 64). This requires a current map.
		if (newCenter == null)
		{
			ISPointD startCenterPosition = map.getStartCenterPosition();
			center.set( startCenterPosition.x / map.getScale(), startCenterPosition.y / map.getScale());
		}
		else
			center.set(newCenter);
	}

	/**
	 * Center map on a specified point on a specified map
	 * @param mapId The map to use
	 * @param newCenter The point to center on, or null for map center
	 * @param animate Whether to use animation
	 * @param duration The animation duration
	 */
	void goToMapCenter(int mapId, ISPointD newCenter, boolean animate,
			int duration) {
		boolean mapChanged = false;
		// This requires a current map. If loadMap finds no map with that id, the current map
		// stays.
		if (mapId != map.getId()) {
			mapChanged = loadMap(mapId);
		}
		if (animate) {
			ISPointD target = newCenter;
			if (target == null) {
				ISPointD startCenterPosition = map.getStartCenterPosition();
				target = new ISPointD(startCenterPosition.x / map.getScale(), startCenterPosition.y / map.getScale());
			}
			startAnimation(duration, target, null, null, getCurrentZoom(),
					rotationAngle);
		} else {
			// Only the immediate path flags a release here. The animated path flags it itself when
			// its pan ends.
			setCenter(newCenter);
			setPendingMapReleased(true);
		}
		if (mapChanged)
			setPendingMapChanged(true);
	}
	
	/**
	 * Move map to a specified place
	 * @param mapId The map id to use
	 * @param newCenter The point to center on, or null for map center
	 * @param zoom The zoom to use
	 * @param angle The angle to rotate to
	 * @param animate Whether to use animation
	 * @param duration The animation duration
	 */
	void moveToMap(int mapId, ISPointD newCenter, float zoom, float angle, boolean animate, int duration) {
		boolean mapChanged = false;
		if (mapId != map.getId())
			mapChanged = loadMap(mapId);
		if (animate) {
			startAnimation(duration, newCenter, null, null, zoom, angle);
		} else {
			setCenter(newCenter);
			zoomModel.setZoom(zoom);
			rotationAngle = angle;
		}
		// Exactly one of map changed or map released is flagged.
		if (mapChanged)
			setPendingMapChanged(true);
		else
			setPendingMapReleased(true);
	}
	
	/**
	 * Drag/pan map
	 * @param delta Delta to apply to offset center and map them
	 */
	public void pan(PointF delta) {
		// Panning is ignored until initMap has completed.
		if (!ready)
			return;
		PointF distance = new PointF();
		ISPointD oldCenter = new ISPointD(center);
		// In 3D the delta is already in map units. In 2D the screen distance is converted using
		// the current zoom.
		if (viewRef.get().isMap3D()) {
			distance.x = delta.x;
			distance.y = delta.y;
		} else {
			distance = ISCoordConverter.convertScreenDistanceInMapDistance(
					delta, zoomModel.getZoom());
		}
		ISPointD newCenter = new ISPointD(oldCenter.x + distance.x,
				oldCenter.y + distance.y);

		if (bounded) {
			// Bounds are taken at the zoom rounded up and capped at the max tile zoom. For
			// example, zoom 2.3 uses level 3.
			int zoomInt = (int) Math.ceil(zoomModel.getZoom());
			if (zoomInt >= zoomModel.getZoomRange()) {
				zoomInt = zoomModel.getZoomRange();
			}
			RectF mapBounds = map.getMapBounds(zoomInt);
			if (mapBounds != null) {
				// If map current center is inside bounds
				if (mapBounds.contains((float) oldCenter.x,
						(float) oldCenter.y)) {
					// If new target center is inside bounds
					if (mapBounds.contains((float) newCenter.x,
							(float) newCenter.y)) {
						center.set(newCenter);
					} else {
						// Optimize x scroll at map bounds
						if (mapBounds.contains((float) newCenter.x,
								(float) oldCenter.y)) {
							center.set(newCenter.x, oldCenter.y);
						} else {
							// Optimize y scroll at map bounds
							if (mapBounds.contains((float) oldCenter.x,
									(float) newCenter.y)) {
								center.set(oldCenter.x, newCenter.y);
							}
						}
					}
					// Else center is outside, reset to boundary on inside axis
				} else {
					// When the old center is outside the bounds, each axis moves only when the
					// motion heads back toward the bounds. For example, a center left of
					// bounds.left accepts only a positive x delta.
					ISPointD clamped = new ISPointD(oldCenter.x, oldCenter.y);
					if ((distance.x > 0 && mapBounds.left > oldCenter.x)
							|| (distance.x < 0 && mapBounds.right < oldCenter.x)) {
						clamped.x = newCenter.x;
					}

					if ((distance.y > 0 && mapBounds.top > oldCenter.y)
							|| (distance.y < 0 && mapBounds.bottom < oldCenter.y)) {
						clamped.y = newCenter.y;
					}

					center.set(clamped);
				}
			}
		} else {
			center.set(newCenter);
		}
	}
	
	/**
	 * Load a specified map
	 * @param mapId The map id
	 * @return true if the map was loaded 
	 */
	private boolean loadMap(int mapId) {
		boolean result = false;
		ISMap newMap = Ralnono.getCurrentSite().getMap(mapId);
		if (newMap != null) {
			switchMap(newMap);
			// The zoom range follows the newly switched map. zoomModel must already exist.
			zoomModel.setRange(map.getZoomMin(), map.getZoomMax());
			result = true;
		}
		return result;
	}
	
	/**
	 * Get the current zoom model
	 * @return The zoom model
	 */
	protected ZoomModel getZoomModel() {
		return zoomModel;
	}
	
	/**
	 * Get the current map
	 * @return The current map
	 */
	public ISMap getMap() {
		return map;
	}
	
	/**
	 * Get current map id
	 * @return map id, or -1 if no map was found
	 */
	public int getMapId() {
		return (map != null) ? map.getId() : -1;
	}
	
	/**
	 * Get current map scale
	 * @return map scale, or -1 if no map was found
	 */
	public float getScale() {
		return (map != null) ? map.getScale() : -1;
	}
	
	/**
	 * Get current center coordinates relatively to top-left corner (0, 0)
	 * @return The center
	 */
	public ISPointD getCenter() {
		// Returns a copy, so callers cannot move the map by mutating it.
		return new ISPointD(center); 
	}
	
	/**
	 * Set the current center bounded by current zoom
	 * @param newCenter The new center
	 */
	public void setCenterBounded(ISPointD newCenter) {
		// A center outside the bounds is rejected rather than clamped. Bounds use the max tile
		// zoom above it, and the truncated zoom otherwise, so zoom 2.7 uses level 2.
		if (bounded) {
			if (zoomModel.getZoom() > zoomModel.getZoomRange()) {
				RectF mapBounds = map.getMapBounds(zoomModel.getZoomRange());
				if (mapBounds != null && mapBounds.contains((float) newCenter.x,
						(float) newCenter.y)) {
					center.set(newCenter);
				}
			} else {
				RectF mapBounds = map.getMapBounds((int) zoomModel.getZoom());
				if (mapBounds != null && mapBounds.contains((float) newCenter.x,
						(float) newCenter.y)) {
					center.set(newCenter);
				}
			}
		} else {
			center.set(newCenter);
		}
	}
	
	/**
	 * Map initialization
	 */
	public void initMap() {
		Ralnono.getInstance();
		// Check presence of mapdata package
		if(!Ralnono.getCurrentSite().hasPackage(ISEPackageType.MAPDATA)) {
			String msg = viewRef.get().getContext().getString(ResourceIds.StringRes.is_map_error_missing_mapdata);
			viewRef.get().notifyMapInitFailed(msg);
			return;
		}
		
		// Test if user allows 2D and if tiles modules are present
		if (Ralnono.getCurrentUser().getRenderMode() == ISERenderMode.MODE_2D && !Ralnono.getCurrentSite().hasPackage(ISEPackageType.TILES)) {
			String msg = viewRef.get().getContext().getString(ResourceIds.StringRes.is_map_error_missing_tiles);
			viewRef.get().notifyMapInitFailed(msg);
			return;
		}
		
		// Test if user allows 3D and if 3D module is present
		if (Ralnono.getCurrentUser().getRenderMode() == ISERenderMode.MODE_3D && !Ralnono.getCurrentSite().hasPackage(ISEPackageType.MAP3DPACKAGE)) {
			String msg = viewRef.get().getContext().getString(ResourceIds.StringRes.is_map_error_missing_map_3d_package);
			viewRef.get().notifyMapInitFailed(msg);
			return;
		}
		
		switchMap(findDefaultMap());
		
		// Find greatest zoom level available
		int zoomLevelIndex = map.getDefaultZoomLevel();
		// Walk down from the default level to the nearest level that exists. The loop stops at
		// index 0, so level 0 is used even when it is absent.
		while (zoomLevelIndex > 0
				&& map.getZoomLevel(zoomLevelIndex) == null) {
			zoomLevelIndex--;
		}

		if (zoomLevelIndex >= 0) {
			zoomModel = new ZoomModel(zoomLevelIndex, map.getZoomMin(),
					map.getZoomMax());
			if (map.isFitToScreenActivated()) {
				fitToScreen();
			} else {
				setCenter(null);
			}
		}
		// ready and the view-ready notification are reached whenever the package checks pass,
		// including when no zoom model was built.
		ready = true;
		viewRef.get().notifyMapViewReady();
	}
	
	/**
	 * Seeks start map if available, else the first map
	 */
	private ISMap findDefaultMap() {
		SparseArray<ISMap> maps = Ralnono.getCurrentSite().getMaps();
		int mapRootId = ISMapDBHelper.getMapRootId();

		if (mapRootId == -1) {
			// When no root map is configured, the first key is used. This needs at least one map,
			// since keyAt(0) on an empty SparseArray fails.
			mapRootId = maps.keyAt(0);
		}

		ISMap defaultMap = maps.get(mapRootId);
		// The configured root id may not be among the site's maps, in which case the first map is
		// used.
		if (defaultMap == null) {
			defaultMap = maps.valueAt(0);
		}

		return defaultMap;
	}
	
	/**
	 * Release zoom levels and clear map and tiles memory structure
	 */
	private void releaseZoomLevels(ISMap map) {
		for (int i = 0; i < map.getZoomLevels().size(); i++) {
			map.getZoomLevels().valueAt(i).clear();
		}
	}
	
	/**
	 * Switch to a new map
	 * @param newMap the new map
	 */
	private void switchMap(ISMap newMap) {
		// Clear the old map's tile zone indexes so they do not keep zones of the previous map.
		if (map != null) {
			releaseZoomLevels(map);
		}
		

		map = newMap;
		ISLog.d(TAG, "new map is : " + map.getName());
		
		// The 3D map settings must be applied before the zones are styled, because applyZoneStyle
		// starts from the defaultZoneColor, defaultZoneHeight and shelvesMinZoom set here.
		if (viewRef.get().isMap3D()) {
			HashMap<String, CssStyle> themeCssIndex = loadMapCss(); 
			SparseArray<String[]> styleIndex = loadMapStyles();
			
			applyMap3DSettings(map, themeCssIndex, styleIndex);
		}

		List<ISZone> zonesForMap = Ralnono.getCurrentSite().getZonesForMap(map.getId());

		if (zonesForMap != null) {
			//CSS and zone styles index
    		HashMap<String, CssStyle> zoneCssIndex = null;
    		SparseArray<String[]> zoneStyleIndex = null;
			if(viewRef.get().isMap3D()) {
				zoneCssIndex = loadZoneCss();
				zoneStyleIndex = loadZoneStyles();
			}

			for (int i = 0; i < zonesForMap.size(); ++i) {
				ISZone zone = zonesForMap.get(i);
				ISGfxZone z = new ISGfxZone(zone);

				if (viewRef.get().isMap3D()) {
					// zoneStyleIndex is never null in 3D, since loadZoneStyles returns an empty
					// array when the file is absent. zoneCssIndex may be null, and applyZoneStyle
					// then falls back to zone metadata.
					applyZoneStyle(map, z, zoneCssIndex, zoneStyleIndex.get(zone.getId()));
				}

				List<IntRect> tileIndex = zone.getTileIndex();
				for (IntRect index : tileIndex) {
					TileZoneIndex lvl = map.getZoomLevel(index.bottom);
					if (lvl != null)
						lvl.addZone(new Point(index.top,
								index.right), z);
				}
			}
		}
	}
	
	/**
	 * Get map rotation angle
	 */
	float getRotationAngle() {
		return rotationAngle;
	}
	
	/**
	 * Set map rotation angle
	 * @param angle The angle in degrees
	 * @param animate Whether to apply animation
	 * @param duration The animation duration
	 */
	void setRotation(float angle, boolean animate, int duration) {
		// Java's % keeps the sign of the dividend, so a negative angle needs 360 added. For
		// example, -30 % 360 is -30, which becomes 330. The result is in [0, 360).
		angle = angle % 360;
		if (angle < 0) {
			angle += 360;
		}
		if(animate) {
			startAnimation(duration, null, null, null, -1, angle);
		} else {
			rotationAngle = angle;
		}
	}
	
	/**
	 * Get map current zoom 
	 */
	public float getCurrentZoom() {
		return zoomModel.getZoom();
	}
	
	/**
	 * Get max zoom available for current map
	 */
	public int getMaxZoom() {
		return (zoomModel != null) ? zoomModel.getMaxZoom() : -1;
	}
	
	/**
	 * Get current zoom level index
	 */
	public int getZoomLevelIndex() {
		return (zoomModel != null) ? zoomModel.getZoomLevelIndex() : -1;
	}
	
	/**
	 * Set current zoom. In 2D, it will be a rounded value 
	 * @param zoom New zoom
	 * @param animate Whether to animate zoom change
	 * @param duration Duration of the animation
	 */
	void setZoom(float zoom, boolean animate, int duration) {
		if (animate) {
			startAnimation(duration, null, null, null, zoom, rotationAngle);
		} else {
			zoomModel.setZoom(zoom);
			setPendingZoomEnd(true);
		}
	}
	/**
	 * Zoom to show specified viewport.
	 *
	 * @param viewport
	 * @param animate Unused
	 * @param duration Unused
	 */
	void zoomToViewport(RectF viewport, boolean animate, int duration) {
		// launch auto-zoom
		float vLimitW = viewport.right - viewport.left;
		
		// Only the viewport width decides the zoom. The animate and duration arguments are not
		// read.
		double realZoom = ISCoordConverter.getZoomLevelForRealViewport(map.getScale(), vLimitW);
		zoomModel.setZoom((float) realZoom);
	}
	
	/**
	 * Zooms one level in
	 * @param animate Whether to animate zoom change
	 * @param duration Zoom animation duration
	 */
	void zoomIn(boolean animate, int duration) {
		float newZoom = zoomModel.getZoom() + zoomModel.getStep();

		if (viewRef.get().isMap3D()) {
			// In 3D, zooming in may reach one level past the max zoom, matching the clamp in
			// startAnimation.
			if (newZoom <= zoomModel.getMaxZoom() + 1) {
				setRoundedZoom(newZoom, animate, duration);
			} else {
				setRoundedZoom(zoomModel.getMaxZoom() + 1, animate, duration);
			}
		} else {
			if (newZoom <= zoomModel.getMaxZoom()) {
				setRoundedZoom(newZoom, animate, duration);
			} else {
				setRoundedZoom(zoomModel.getMaxZoom(), animate, duration);
			}
		}
	}

	/**
	 * Zooms one level out
	 * @param animate Whether to animate zoom change
	 * @param duration Zoom animation duration
	 */
	void zoomOut(boolean animate, int duration) {
		float newZoom = zoomModel.getZoom() - zoomModel.getStep();
		if (newZoom >= zoomModel.getMinZoom()) {
			setRoundedZoom(newZoom, animate, duration);
		} else {
			setRoundedZoom(zoomModel.getMinZoom(), animate, duration);
		}
	}
	
	/**
	 * Zooms in the view on a specific screen point
	 * @param scale the scale of the transformation
	 * @param target the target zoom of the transformation
	 * @param pivot the pivot point to use to retrieve the linked map coordinates
	 */
	void zoomAroundPoint(double scale, float target, PointF pivot) {
		Point screenDim = ISCoordConverter.getScreenDimen();
		if (screenDim == null) return;
		// Nothing moves when the zoom model rejects the target zoom.
		if (!zoomModel.zoomBy(target)) return;

		if (viewRef.get().isMap3D()) {
			// In 3D, the pivot point is used directly to perform the zoom.
	
				SimpleVector vec = new SimpleVector(pivot.x - center.x, pivot.y - center.y, 0.0);
				// The center moves toward the pivot by (1 - 1/scale) of their offset. For example,
				// an offset of 100 with scale 2 pans by 50. This passes through pan, so bounds
				// apply.
				vec.x = (float) (vec.x - (vec.x / scale));
				vec.y = (float) (vec.y - (vec.y / scale));
				pan(new PointF(vec.x, vec.y));

		} else {

			// get mouse position in fullscreen
			ISPointD offset = new ISPointD(pivot.x - screenDim.x, pivot.y
					- screenDim.y);
			// zoom to mouse position
				double dX = offset.x - (offset.x / scale);
			// For example, an offset of 200 with scale 2 gives 100 screen pixels, and at zoom 3
			// dividing by 2^3 gives 12.5 map units. This path offsets the center without any
			// bounds check.
			double dY = offset.y - (offset.y / scale);

			// convert zoom amount in map coords
			double z = Math.pow(2, zoomModel.getZoom());
			ISPointD finalDelta = new ISPointD(dX / z, dY / z);
			// drag with coords
			
				center.offset(finalDelta.x, finalDelta.y);
		}
	}
	
	/**
	 * Set new zoom rounded value
	 * @param zoom New zoom
	 * @param animate Whether to animate zoom change
	 * @param duration Duration of the animation
	 */
	void setRoundedZoom(float zoom, boolean animate, int duration) {
		// Math.round rounds halves up. For example, 2.5 gives 3.
		int roundedZoom = Math.round(zoom);
		if(animate)
			startAnimation(duration, null, null, null, roundedZoom, rotationAngle);
		else {
			zoomModel.setZoom(roundedZoom);
			setPendingZoomEnd(true);
		}
	}

	/**
	 * Trigger a map fitting the screen
	 */
	void fitToScreen() {
		if (viewRef.get().isMap3D()) {
			((ISMap3DView) viewRef.get()).cameraReset = true;
		} else {
			// This is a square of 256 times the map scale. It is fed to zoomToViewport to pick the
			// zoom.
			RectF viewport = new RectF(0, 0,
					map.getScale() * ISMapConstants.TILE_WIDTH,
					map.getScale() * ISMapConstants.TILE_WIDTH);

			// zoom onto viewport
			if (viewRef.get() != null)
				zoomToViewport(viewport, false, 0);

			float zoom = zoomModel.getZoom();
			// Map centers exist only up to the max tile zoom, so the lookup zoom is capped there.
			if (zoom > zoomModel.getZoomRange()) {
				zoom = zoomModel.getZoomRange();
			}

			setCenter(map.getMapCenter((int) zoom));
		}

	}
	
	/**
	 * Each flag is cleared before its listener runs, so a listener that raises it again gets it on
	 * the next dispatch. The order is changed, moved, released, then zoom end.
	 */
	public void dispatchPendingEvents() {
		if(pendingMapChanged) {
			pendingMapChanged = false;
			notifyMapChanged();
		}
		
		if(pendingMapMoved) {
			pendingMapMoved = false;
			notifyMapMoved();
		}
		
		if(pendingMapReleased) {
			pendingMapReleased = false;
			notifyMapReleased();
		}
		
		if(pendingZoomEnd) {
			pendingZoomEnd = false;
			notifyZoomEnd();
		}
	}
	
	public void setPendingMapChanged(boolean mapChanged) {
		this.pendingMapChanged = mapChanged;
	}
	
	public void setPendingMapMoved(boolean mapMoved) {
		this.pendingMapMoved = mapMoved;
	}
	
	public void setPendingMapReleased(boolean mapReleased) {
		this.pendingMapReleased = mapReleased;
	}
	
	public void setPendingZoomEnd(boolean zoomEnd) {
		this.pendingZoomEnd = zoomEnd;
	}
	
	public void startPan(PointF delta) {
		setPendingMapMoved(true);
		pan(delta);
	}
	
	public void notifyZoomEnd() {
		// The zoom is truncated to an int. For example, 3.8 is reported as 3.
		viewRef.get().notifyZoomEnd((int) zoomModel.getZoom());
	}

	/**
	 * Notify map clicked at the given screen point
	 * @param point A screen point on the MapView
	 */
	public void onMapClicked(Point point) {
		Point screenDimen = ISCoordConverter.getScreenDimen();

		// Undo the map rotation about the screenDimen point. Note that the caller's Point is
		// modified in place.
		if (rotationAngle != 0) {
			// Apply rotation 
			Matrix invert = new Matrix();
			invert.setRotate(-rotationAngle, screenDimen.x, screenDimen.y);
			float[] dst = new float[]{point.x, point.y};
			invert.mapPoints(dst);
			
			point.set(Math.round(dst[0]), Math.round(dst[1]));
		}
		
		// Convert to map coordinates. For example, x 300 with an offset of 100 and scale 2 gives
		// 100.
		ISPointD mapPoint = new ISPointD((point.x - mapOffset.x) / scale, (point.y - mapOffset.y) / scale);
		
		viewRef.get().notifyMapClicked(new ISPosition(getMapId(), mapPoint));
	}
	
	public void notifyMapMoved() {
		viewRef.get().notifyMapMoved();
	}
	
	public void notifyMapReleased() {
		viewRef.get().notifyMapReleased();
	}
	
	public void notifyMapChanged() {
		
		ISLog.d("ACME_MAP", "onMapChanged " + map.getName() + " (" + map.getId() + ")");
		viewRef.get().notifyMapChanged(map.getId(), map.getName());
	}
	
	/**
	 * Class used for animating tile view
	 */
	private class MapAnimation implements Runnable {
		/**
		 * Stop flag
		 */
		private volatile boolean running;
		
		private boolean rotating;
		private boolean panning;
		private boolean zooming;
		private boolean pivoting;
		
		private ISPointD panTarget;
		private double panDx;
		private double panDy;

		private int pivotX;
		private int pivotY;
		
		private float zoomDelta;
		private float zoomTarget;
		
		private float rotateDelta;

		private final int stepCount = CommonConstants.COS_SQUARE_THETA.length;
		
		private int duration;

		public MapAnimation(int duration) {
			this.duration = duration;
		}
		
		/**
		 * Set rotation degree
		 * @param angle The angle in degree
		 */
		public void setRotationDelta(float angle) {
			ISLog.d(TAG, "Animation angle with delta: " + angle);
			rotating = true;
			rotateDelta = angle;
		}
		
		public void setPanDelta(ISPointD target, double dx, double dy) {
			panning = true;
			this.panTarget = target;
			this.panDx = dx;
			this.panDy = dy;
		}
		
		public void setPivot(int x, int y) {
			pivoting = true;
			pivotX = x;
			pivotY = y;
		}
		
		public void setZoomTarget(float target) {
			zooming = true;
			zoomTarget = target;
			// The delta is measured from the zoom at setup time, and each step adds an equal share
			// of it.
			zoomDelta = target - zoomModel.getZoom();
		}
		
		/**
		 * Stop the current animation
		 */
		public void stop() {
			running = false;
		}
		@Override
		public void run() {
			running = true;
			// This is the sleep per step, using integer division. A duration shorter than the step
			// count sleeps 0 ms per step.
			long duration = this.duration / stepCount;
			ISMapView mapView;
			if(viewRef != null) {
				mapView = viewRef.get();
			} else {
				mapView = null;
			}
			MapRenderer renderer = null;
			if(mapView != null) {
			    renderer = mapView.getTileMapRenderer();
			}
			boolean wait = true;
			// The animation ends early if it was stopped, if the view has gone, or as soon as the
			// renderer reports a drag, so a user drag cancels the animation part way.
			for (int i = 0; running && i < CommonConstants.COS_SQUARE_THETA.length && mapView != null && renderer != null && !renderer.isDragging() && running; i++)
			{
				if (rotating) {
					rotationAngle += (rotateDelta / CommonConstants.COS_SQUARE_THETA.length);
				}
				if(panning) {
					// Each pan step moves by its table weight divided by COS_SQUARE_THETA_SUM of
					// the total delta, so the steps are eased rather than equal.
					double dxPart = (panDx / CommonConstants.COS_SQUARE_THETA_SUM);
					double dyPart = (panDy / CommonConstants.COS_SQUARE_THETA_SUM);

					// This mutates panTarget. startAnimation passes a copy of the center, so the
					// live center only changes through setCenterBounded.
					panTarget.x += dxPart * (float) CommonConstants.COS_SQUARE_THETA[i];
					panTarget.y += dyPart * (float) CommonConstants.COS_SQUARE_THETA[i];

					setCenterBounded(panTarget);
				}
				if (zooming) {
					float nextZoomLevel = zoomModel.getZoom() + (zoomDelta / CommonConstants.COS_SQUARE_THETA.length);
					// Snap to the exact target on the last step so float accumulation cannot leave
					// the zoom short.
					if (i == CommonConstants.COS_SQUARE_THETA.length - 1) {
						nextZoomLevel = zoomTarget;
					}
					// Clamp any overshoot past the target, in either zoom direction.
					if ((zoomDelta < 0 && nextZoomLevel < zoomTarget) || (zoomDelta > 0 && nextZoomLevel > zoomTarget)) {
						nextZoomLevel = zoomTarget;
					}
					zoomModel.setZoom(nextZoomLevel);
				}
				// rudimentary pivot
				if (pivoting)
				{
					// The pivot pan is applied only on every other step. Its weights come from the
					// second half of the table, via i / 2 + length / 2, which stays within bounds
					// for every i.
					if (wait) {
						PointF finalPivot = new PointF(pivotX, pivotY);
						finalPivot.x = (int) (CommonConstants.COS_SQUARE_THETA[i / 2 + CommonConstants.COS_SQUARE_THETA.length / 2] * pivotX);
						finalPivot.y = (int) (CommonConstants.COS_SQUARE_THETA[i / 2 + CommonConstants.COS_SQUARE_THETA.length / 2] * pivotY);
						pan(finalPivot);
					}
					
					wait = (!wait);
				}
				try {
					Thread.sleep(duration);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// once zoom end is reached, notify zoom end
			if(zooming)
				setPendingZoomEnd(true);
			// reset notify map release once pivot or pan is completed
			if(pivoting || panning)
				setPendingMapReleased(true);
		}
	}
	
	/**
	 * Start the animation
	 * @param duration Duration in milliseconds
	 * @param tTarget Target to go to
	 * @param corner Corner point used with the pivot
	 * @param pivot Pivot to use
	 * @param zoom The zoom to reach
	 * @param rotation The rotation to reach
	 */
	public void startAnimation(int duration, ISPointD tTarget, Point corner, Point pivot, float zoom, float rotation)
	{
		// Stop any running animation first. Its thread sees the cleared flag at its next step, so
		// two animations never drive the map for more than one step together.
		if (animation != null)
		{
			animation.stop();
			animation = null;
		}
		
		animation = new MapAnimation(duration);
		
		if(tTarget != null) {
			ISPointD center = getCenter();
			double dx = tTarget.x - center.x;
			double dy = tTarget.y - center.y;
			animation.setPanDelta(center, dx, dy);
		}
		
		if(corner != null && pivot != null) {
			int x = (int) ((corner.x - pivot.x) / FingerprintLimits.limit);
			int y = (int) ((corner.y - pivot.y) / FingerprintLimits.limit);
			animation.setPivot(x, y);
		}
		
		// A negative zoom means no zoom change; setRotation passes -1. In 3D the zoom may go one
		// level beyond the max zoom, in 2D it may not, and it never goes below the min zoom.
		if(zoom >= 0 && zoomModel.getZoom() != zoom) {
			if(viewRef.get() != null && viewRef.get().isMap3D()) {
				if(zoom > zoomModel.getMaxZoom() + 1) {
					zoom = zoomModel.getMaxZoom() + 1;
				}
			} else {
				if(zoom > zoomModel.getMaxZoom()) {
					zoom = zoomModel.getMaxZoom();
				}
			}

			if(zoom < zoomModel.getMinZoom()) {
				zoom = zoomModel.getMinZoom();
			}
			
			animation.setZoomTarget(zoom);
		}

		if(rotation != rotationAngle) {
			// Pick the rotation direction by comparing the direct delta with the delta to the same
			// target taken one turn lower, or one turn higher when it is not above the current
			// angle. For example, going from 10 to 350 gives 340 against -20, so the map turns -20
			// degrees.
			float deltaAngle = (rotation > rotationAngle) ? rotation - 360 : rotation + 360;
			float firstPartDelta = rotation - rotationAngle;
			float secondPartDelta = deltaAngle - rotationAngle;
			if(Math.abs(firstPartDelta) < Math.abs(secondPartDelta)) { 
				animation.setRotationDelta(firstPartDelta);
			} else {
				animation.setRotationDelta(secondPartDelta);
			}
		}
		
		// Each animation runs on its own new thread.
		Thread thread = new Thread(animation);
		thread.start();
	}
	
	/**
	 * Get light position reference
	 */
	public SimpleVector getLightPosition() {
		return lightPosition;
	}
	
	/**
	 * Is Map locked as window view
	 * 
	 * @return always false
	 */
	public boolean isMapLocked() {
		return false;
	}
	
	/**
	 * Whether the 3D camera is tilted (immersion view)
	 */
	public boolean isTilted() {
		return immersion;
	}
	
	/**
	 * Get the virtual zoom levels stacked over the last tile level
	 */
	public int getZoomOffset() {
		return zoomModel.getVirtualZoom();
	}
	
	public float getViewHeight() {
		return viewHeight;
	}
	
	public float getViewDistance() {
		return viewDistance;
	}
	
	public float getDefaultZoneHeight() {
		return defaultZoneHeight;
	}
	
	/**
	 * Read the map style index, from MapStyles.csv file
	 * @return The style index if present
	 */
	private SparseArray<String[]> loadMapStyles()
    {
        SparseArray<String[]> styles = new SparseArray<String[]>();
        
        // If the file is absent, an empty array is returned, never null.
        File f = new File(Ralnono.getCurrentSite().getPathForPackageType(ISEPackageType.MAP3DPACKAGE) + "/MapStyles.csv");

        if(f.exists()) {
        	try {
		        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
		        try {
        		String line = br.readLine();
		        while(line != null) {
		            // Each line has the form "id;style1,style2". Lines without exactly one ';' are
		            // skipped. A non-numeric id ends reading, keeping the entries read so far.
		            String[] entry = line.split(";");
		            if(entry.length == 2) {
		            	styles.put(Integer.parseInt(entry[0]), entry[1].split(","));
		            }
		            
		            line = br.readLine();
		        }
		        } finally {
		        	br.close();
		        }
        	} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        return styles;
    }
	
	/**
	 * Read the zone style index, from ZoneStyles.csv file
	 * @return The style index if present
	 */
	protected SparseArray<String[]> loadZoneStyles()
    {
        SparseArray<String[]> styles = new SparseArray<String[]>();
        
        File f = new File(Ralnono.getCurrentSite().getPathForPackageType(ISEPackageType.MAP3DPACKAGE)  + "/ZoneStyles.csv");

        if(f.exists()) {
        	try {
		        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
		        try {
        		String line = br.readLine();
		        while(line != null) {
		            String[] entry = line.split(";");
		            if(entry.length == 2) {
		            	styles.put(Integer.parseInt(entry[0]), entry[1].split(","));
		            }
		            
		            line = br.readLine();
		        }
		        } finally {
		        	br.close();
		        }
        	} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        return styles;
    }
	
	/**
	 * Read the map css file, from Map.css file
	 * @return The style index if present
	 */
	private HashMap<String, CssStyle> loadMapCss()
    {
        CssStyleSheet css = null;
        
        try {
	        File f = new File(Ralnono.getCurrentSite().getPathForPackageType(ISEPackageType.MAP3DPACKAGE)  + "/Map.css");
	        if(f.exists()) {
	        	FileInputStream fis = new FileInputStream(f);
	        	
		        css = new CssStyleSheet();
		        CssParser parser = new CssParser(fis, css);
		
		        parser.parse();
	        }
        } catch (Throwable ex) {
        	ex.printStackTrace();
        } 

        // Returns null when Map.css is absent or fails to parse.
        return (css != null) ? css.getStyles() : null;
    }
	
	/**
	 * Read the zone css file, from Zone.css file
	 * @return The style index if present
	 */
	protected HashMap<String, CssStyle> loadZoneCss()
	{
		CssStyleSheet css = null;
        
        try {
	        File f = new File(Ralnono.getCurrentSite().getPathForPackageType(ISEPackageType.MAP3DPACKAGE)  + "/Zone.css");
	        if(f.exists()) {
	        	FileInputStream fis = new FileInputStream(f);
	        	
		        css = new CssStyleSheet();
		
		        CssParser parser = new CssParser(fis, css);
		        parser.parse();
	        }
        } catch (Throwable ex) {
        	ex.printStackTrace();
        }
        
        // Returns null when Zone.css is absent or fails to parse.
        return (css != null) ? css.getStyles() : null;
    }
	
	private void applyMap3DSettings(ISMap map, HashMap<String, CssStyle> cssSheet, SparseArray<String[]> styles)
    {
        // The light starts above the start center, in the same scaled units as setCenter, with a z
        // of -128.
        SimpleVector newLightPos = new SimpleVector(map.getStartCenterPosition().x / map.getScale(), map.getStartCenterPosition().y / map.getScale(), -128.0);
        float newViewHeight = 3.0f;
        float newViewDistance = 1.5f;
        float newDefaultZoneHeight = 3;
        int newDefaultZoneColor = ISMapConstants.DEFAULT_MAP_ZONE_COLOR;
        float newShelvesMinZoom = map.getZoomMax();
        boolean newImmersion = false;
        
        float newCameraStartAngle = 45.0f; 
        float newStartFov = 90;
        float newEndFov = 90;
        
        String[] currentStyles = styles.get(map.getId());
        if (currentStyles != null)
	    { 
	        for (int i = 0; i < currentStyles.length; i++)
	        {
	        	CssStyle currentRuleList = (cssSheet != null) ? cssSheet.get(currentStyles[i]) : null;
	        	if (currentRuleList == null)
	        		continue;
	        	
	        	for (CssDeclaration dec : currentRuleList.getDeclarations()) {
	        		if(dec.getProperty().toString().equals("light-position-x")) {
	        			// On a parse failure the default is kept and a log line is written.
	        			// continue skips the remaining property checks for this declaration.
	        			try {
	        				newLightPos.x = Float.parseFloat(dec.getValue().toString()) / map.getScale();
	        			} catch (NumberFormatException ex) {
	        				ISLog.d("ISError", "Light position x could not be parsed");
	        			}
	        			continue;
	        		}
	        		
	        		if(dec.getProperty().toString().equals("light-position-y")) {
	        			try {
	        				newLightPos.y = Float.parseFloat(dec.getValue().toString()) / map.getScale();
	        			} catch (NumberFormatException ex) {
	        				ISLog.d("ISError", "Light position y could not be parsed");
	        			}
	        			continue;
	        		}
	        		
	        		if(dec.getProperty().toString().equals("light-position-z")) {
	        			try {
	        				// The CSS z value is negated. For example, 256 at scale 2 gives z =
	        				// -128.
	        				newLightPos.z = -Float.parseFloat(dec.getValue().toString()) / map.getScale();
	        			} catch (NumberFormatException ex) {
	        				ISLog.d("ISError", "Light position z could not be parsed");
	        			}
	        			continue;
	        		}
	        		
	        		if(dec.getProperty().toString().equals("immersion")) {
	        			try {
	        				// Only the value 1 enables immersion. Any other integer disables it.
	        				newImmersion = Integer.parseInt(dec.getValue().toString()) == 1 ? true : false;
	        			} catch (NumberFormatException ex) {
	        				ISLog.d("ISError", "Immersion mode could not be parsed");
	        			}
	        			continue;
	        		}
	        		
	        		if(dec.getProperty().toString().equals("view-height")) {
	        			try {
	        				newViewHeight = Float.parseFloat(dec.getValue().toString());
	        			} catch (NumberFormatException ex) {
	        				ISLog.d("ISError", "View height could not be parsed");
	        			}
	        			continue;
	        		}
	        		
	        		if(dec.getProperty().toString().equals("view-distance")) {
	        			try {
	        				newViewDistance = Float.parseFloat(dec.getValue().toString());
	        			} catch (NumberFormatException ex) {
	        				ISLog.d("ISError", "View distance could not be parsed");
	        			}
	        			continue;
	        		}
	        		
	        		if(dec.getProperty().toString().equals("default-zone-height")) {
	        			try {
	        				newDefaultZoneHeight = Float.parseFloat(dec.getValue().toString());
	        			} catch (NumberFormatException ex) {
	        				ISLog.d("ISError", "Default zone height could not be parsed");
	        			}
	        			continue;
	        		}
	        		
	        		if(dec.getProperty().toString().equals("default-zone-color")) {
	        			try {
	        				newDefaultZoneColor = Color.parseColor(dec.getValue().toString());
	        			} catch (IllegalArgumentException ex) {
	        				ISLog.d("ISError", "Default zone color could not be parsed");
	        			}
	        			continue;
	        		}
	        		
	        		if(dec.getProperty().toString().equals("default-zone-shelves-min-zoom")) {
	        			try {
	        				newShelvesMinZoom = Float.parseFloat(dec.getValue().toString());
	        			} catch (NumberFormatException ex) {
	        				ISLog.d("ISError", "Default zone shelves min zoom could not be parsed");
	        			}
	        			continue;
	        		}
	        		
	        		if(dec.getProperty().toString().equals("camera-start-angle")) {
	        			try {
	        				newCameraStartAngle = Float.parseFloat(dec.getValue().toString());
	        			} catch (NumberFormatException ex) {
	        				ISLog.d("ISError", "Start camera angle could not be parsed");
	        			}
	        			continue;
	        		}
	        		
	        		if(dec.getProperty().toString().equals("start-field-of-view")) {
	        			try {
	        				newStartFov = Float.parseFloat(dec.getValue().toString());
	        			} catch (NumberFormatException ex) {
	        				ISLog.d("ISError", "Start FOV could not be parsed");
	        			}
	        			continue;
	        		}
	        		
	        		if(dec.getProperty().toString().equals("end-field-of-view")) {
	        			try {
	        				newEndFov = Float.parseFloat(dec.getValue().toString());
	        			} catch (NumberFormatException ex) {
	        				ISLog.d("ISError", "End FOV could not be parsed");
	        			}
	        			continue;
	        		}
	        	}
	        }
	    } else {
	    	// Get height from MapMetaData
	    	if(map.getFExtra1() != null && map.getFExtra1() > 0) {
	    		newViewHeight = map.getFExtra1();
	    		newDefaultZoneHeight = map.getFExtra1();
	    	}
	    	
	    	// Get distance from MapMetaData
	    	if(map.getExtra2() != null && map.getExtra2() != null) {
	    		// Extra2 is read as "height;distance", and its height replaces the one from
	    		// FExtra1.
	    		String[] splittedViewParams = map.getExtra2().split(";");
	    		if(splittedViewParams.length == 2) {
	    			try {
	    				newViewHeight = Float.parseFloat(splittedViewParams[0]);
	    				newViewDistance = Float.parseFloat(splittedViewParams[1]);
	    			} catch (NumberFormatException ex) {
	    				ISLog.d("ISError", "View parameters could not be parsed");
	    			}
	    		}
	    	}
	    }
        
        // All settings are replaced together at the end, so a map switch never mixes values from
        // two maps.
        lightPosition = newLightPos;
        immersion = newImmersion;
        viewHeight = newViewHeight;
        viewDistance = newViewDistance;
        defaultZoneHeight = newDefaultZoneHeight;
        defaultZoneColor = newDefaultZoneColor;
        shelvesMinZoom = newShelvesMinZoom;
        
        cameraStartAngle = newCameraStartAngle; 
        startFov = newStartFov;
        endFov = newEndFov;
    }
	
	/**
	 * Defaults are set first, so the CSS only overrides the properties it declares. Later styles
	 * in the list override earlier ones.
	 */
	private void applyZoneStyle(ISMap map, ISGfxZone zone, HashMap<String, CssStyle> cssSheet, String[] styles)
    {
        // Set default zone color
        zone.setColor(defaultZoneColor);
        
        // Set default zone height
        zone.setZoneHeight(defaultZoneHeight);
        
        // Set default shelves min zoom
        zone.setShelvesMinZoom(shelvesMinZoom);

        // CSS is used only when Zone.css parsed and the zone has an entry in ZoneStyles.csv.
        // Otherwise the zone metadata is used.
        if ((cssSheet != null) && (styles != null))
        {		        
	        for (int i = 0; i < styles.length; i++)
	        {
	        	CssStyle currentRuleList = cssSheet.get(styles[i]);
	        	
	        	if(currentRuleList != null) {
		        	for (CssDeclaration dec : currentRuleList.getDeclarations()) {
		        		if(dec.getProperty().toString().equals("zone-color")) {
		        			try {
		        				zone.setColor(Color.parseColor(dec.getValue().toString()));
		        			} catch (IllegalArgumentException ex) {
		        				ISLog.d("ISError", "Zone color could not be parsed");
		        			}
		        			continue;
		        		}
		        		
		        		if(dec.getProperty().toString().equals("zone-height")) {
		        			try {
		        				zone.setZoneHeight(Float.parseFloat(dec.getValue().toString()));
		        			} catch (NumberFormatException ex) {
		        				ISLog.d("ISError", "Zone height could not be parsed");
		        			}
		        			continue;
		        		}
		        		
		        		if(dec.getProperty().toString().equals("zone-shelves-min-zoom")) {
		        			try {
		        				zone.setShelvesMinZoom(Float.parseFloat(dec.getValue().toString()));
		        			} catch (NumberFormatException ex) {
		        				ISLog.d("ISError", "Zone height could not be parsed");
		        			}
		        			continue;
		        		}
		        	}
	        	}
	        }
        } else {
        	// Get color from ZoneMetaData
        	if(zone.getZone().getExtra1() != null && !zone.getZone().getExtra1().equals("")) {
	        	// The second ';' field is a hex color without '#'. For example, "a;FF0000" gives
	        	// "#FF0000".
	        	String[] splittedCssParams = zone.getZone().getExtra1().split(";");
        		if(splittedCssParams.length > 1) {
            		try {
            			zone.setColor(Color.parseColor("#"+splittedCssParams[1]));
            		} catch (Exception e) {
            			ISLog.d(TAG, "An error occured while parsing the color.");
            		}
            	}
        	}
        	
        	// Get height from ZoneMetaData
        	if(zone.getZone().getFExtra1() != 0) {
        		zone.setZoneHeight(zone.getZone().getFExtra1());
        	}
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}
	
	@Override
	public void onLowMemory() {
		ISLog.d("ISError", "low memory");
	}
	
}
