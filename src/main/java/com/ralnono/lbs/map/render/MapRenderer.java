/*
 * Draws a tiled map on an Android Canvas in 2D mode, or a single whole-map tile object in a jPCT
 * world in 3D mode. It also turns touch input into pan, fling, pinch-zoom, rotate and tap requests
 * on the map view and its MapController. In 2D, render2D recomputes its tile layers only when
 * offset, ratio, angle or map change: it fetches a low-zoom backdrop layer and a current-zoom
 * layer from the TileProvider, then draws the backdrop first and the current layer over it. The
 * touch handlers pass each event to the gesture, scale and rotate detectors and share the point
 * fields and the dragging, scaling and rotating flags, and finishTouch resets those flags when a
 * gesture ends. The view is held through a weak reference that is read wherever the view or its
 * controller is needed.
 */
package com.ralnono.lbs.map.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.map.ISMap3DView;
import com.ralnono.lbs.map.ISMapConstants;
import com.ralnono.lbs.map.ISMapView;
import com.ralnono.lbs.map.MapController;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.gesture.RotateGestureDetector;
import com.ralnono.lbs.map.tile.Tile;
import com.ralnono.lbs.map.tile.TileLayer;
import com.ralnono.lbs.map.tile.TileProvider;
import com.ralnono.lbs.map.tile.TileZoneIndex;
import com.ralnono.lbs.map.utils.ISCoordConverter;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * The Class MapRenderer.
 * <p/>
 * This class implements the interface ISIRenderer and is responsible of creating and displaying {@link Tile}.
 */
public class MapRenderer implements ISIRenderer {
    /**
     * The constant TAG.
     */
    public static final String TAG = MapRenderer.class.getSimpleName();

    /**
     * Set by onTouchDown and cleared by finishTouch; onTouchMove uses it to start a gesture itself
     * when a move arrives with no down since the last finishTouch.
     */
    private boolean touchActive;
    /**
     * Checked in finishTouch, where it blocks the fling, and reset to false there at the end of
     * each gesture.
     */
    private boolean gestureLocked;
    /**
     * Captured from the first render3D call and kept so clear can detach the 3D map object from
     * the same world.
     */
    private ISWorld world;
    /**
     * Set in onTouchMove once a single-finger move passes the minimum offset; finishTouch needs it
     * true to consider a fling.
     */
    private boolean dragging;
    /**
     * Set from ISMapConstants.ENABLE_SCALE when a pinch begins; while true, onTouchMove does not
     * pan and finishTouch does not fling.
     */
    private boolean scaling;

    private ISERenderMode renderMode;
    /**
     * Weak reference, so the renderer does not keep the view alive; every use calls get() to reach
     * the view or its MapController.
     */
    WeakReference<ISMapView> mapViewRef;

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Forwards the confirmed single tap, truncated to integer screen pixels, to the
            // MapController; returning false leaves the event unconsumed.
            mapViewRef.get().getMapDataManager().onMapClicked(new Point((int) event.getX(), (int) event.getY()));
            return false;
        }
    };

    private GestureDetectorCompat gestureDetector;
    private ScaleGestureDetector scaleDetector;

    private final RotateGestureDetector.OnRotateListener rotationListener = new RotateGestureDetector.OnRotateListener() {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Adds the detector's incremental angle to the view's current angle, so successive
            // callbacks build up into the total rotation.
            mapViewRef.get().rotate(mapViewRef.get().getAngle() + detector.getAngleDelta(), false);
            return true;
        }

        @Override
        public boolean isRotationAllowed() {
            // Besides answering the detector, this stores the ENABLE_ROTATION constant in
            // rotating, which then stops panning in onTouchMove and the fling in finishTouch until
            // finishTouch resets it.
            return rotating = ISMapConstants.ENABLE_ROTATION;
        }
    };

    /**
     * Read by RendererComparator, which sorts higher priorities first: a renderer with priority 5
     * comes before one with 2, and equal priorities compare as 0.
     */
    private int priority = 0;

    /**
     * Tiles at the map's minimum zoom covering the viewport, drawn under currentLayer as a
     * backdrop; refreshed only while cacheEnabled is true and dropped when the map changes.
     */
    private TileLayer previousLayer;
    /**
     * Tiles at the truncated or capped zoom for the current view; render2D copies them into
     * visibleTiles, and getTileAt searches them.
     */
    private TileLayer currentLayer;

    private boolean displayEnabled = true;
    private boolean touchEnabled = true;
    private boolean cacheEnabled = true;

    private ISMap currentMap;
    /**
     * Stays true until render2D has recomputed layers for the current map; setCurrentMap and clear
     * raise it, and render3D rebuilds its object while it is set.
     */
    private boolean mapChanged = true;

    /**
     * Ratio, offset and angle used by the last layer recomputation in render2D; a call with the
     * same three values and no map change reuses the existing layers.
     */
    private double lastRatio = 1.0;
    private Point lastOffset = null;
    private float lastAngle = 0.0f;

    /**
     * Holds one permit. render2D draws only when it can take the permit at once, so a call that
     * overlaps a running render2D skips its frame instead of waiting.
     */
    private Semaphore renderLock = new Semaphore(1);

    /**
     * Single tile object holding the whole map in 3D mode; render3D builds it, and clear or a map
     * change frees it.
     */
    private Tile map3DObject;

    /**
     * Copy of currentLayer's tiles after each recomputation, updated inside a synchronized block
     * on the list itself, so readers of getVisibleTiles can lock the same object.
     */
    private List<Tile> visibleTiles = new ArrayList<Tile>();

    /**
     * Scratch objects that drawTile reuses for every tile, so nothing is allocated per tile per
     * frame.
     */
    private Point screenPoint = new Point();
    private Point tileCorner = new Point();
    private Rect tileRect = new Rect();

    /**
     * Written by isRotationAllowed in the rotation listener and cleared by finishTouch.
     */
    private boolean rotating;
    private TileProvider tileFactory;

    /**
     * Stores the tile source and the view, then schedules creation of the gesture detectors; the
     * detector fields stay null until that posted task runs.
     */
    public MapRenderer(TileProvider aFactory, ISMapView aView) {
        super();
        tileFactory = aFactory;
        mapViewRef = new WeakReference<ISMapView>(aView);
        initGestureDetectors();
    }

    @Override
    public int getPriority() {
        return priority;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#setDisplayOrientation(int)
     */
    @Override
    public void setDisplayOrientation(int aDisplayOrientation) {
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#setPriority(int)
     */
    @Override
    public void setPriority(int aPriority) {
        this.priority = aPriority;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#setCurrentMap(com.ralnono.lbs.map.entities.ISMap)
     */
    @Override
    public void setCurrentMap(ISMap aMap) {
        // A null map is ignored. The change flag is raised when there was no map or the id
        // differs, and lowered when the same id is set again.
        if (aMap != null) {
            if (currentMap == null || currentMap.getId() != aMap.getId()) {
                mapChanged = true;
            } else {
                mapChanged = false;
            }
            currentMap = aMap;
        }
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#getRTOClass()
     */
    @Override
    public Class<? extends ISIRTO> getRTOClass() {
        return Tile.class;
    }

    @Override
    public void clear() {
        // Setting lastOffset to null is enough to force the next render2D to recompute, because no
        // Point equals null.
        lastOffset = null;
        lastRatio = -1;
        lastAngle = 0;
        currentLayer = null;
        previousLayer = null;
        mapChanged = true;
        currentMap = null;

        // The 3D object is freed only in 3D mode, and only after render3D has supplied a world to
        // detach it from.
        if (renderMode == ISERenderMode.MODE_3D) {
            if (world != null && map3DObject != null) {
                map3DObject.remove3DObject(world);
                map3DObject.freeResources();
                map3DObject = null;
            }
        }
    }

    public void setCacheEnabled(boolean aEnabled) {
        this.cacheEnabled = aEnabled;
    }

    /**
     * Gets the visible tiles in the currently displayed map view.
     *
     * @return the visible tiles
     */
    public List<Tile> getVisibleTiles() {
        return visibleTiles;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#clearZone(int)
     */
    @Override
    public void clearZone(int aZoneId) {
        ISLog.d("map", "CLEAR ZONE : THIS SHOULD NEVER BE CALLED");
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#addRTO(com.ralnono.lbs.map.render.ISIRTO)
     */
    @Override
    public boolean addRTO(ISIRTO aObject) {
        ISLog.d("map", "ADD TILE THIS SHOULD NEVER BE CALLED");
        return false;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#addRTOInZone(int, com.ralnono.lbs.map.render.ISIRTO)
     */
    @Override
    public boolean addRTOInZone(int aZoneId, ISIRTO aObject) {
        ISLog.d("map", "ADD OBJECT IN ZONE THIS SHOULD NEVER BE CALLED");
        return false;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#getRTOs(int)
     */
    @Override
    public List<ISIRTO> getRTOs(int aZoneId) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#isDisplayEnabled()
     */
    @Override
    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#setDisplayEnabled(boolean)
     */
    @Override
    public void setDisplayEnabled(boolean aOn) {
        this.displayEnabled = aOn;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#removeRTO(com.ralnono.lbs.map.render.ISIRTO)
     */
    @Override
    public void removeRTO(ISIRTO aObject) {

    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#removeRTOFromZone(int, com.ralnono.lbs.map.render.ISIRTO)
     */
    @Override
    public void removeRTOFromZone(int aZoneId, ISIRTO aObject) {
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#getRenderMode()
     */
    @Override
    public ISERenderMode getRenderMode() {
        return this.renderMode;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#setRenderMode(com.ralnono.lbs.map.render.ISERenderMode)
     */
    @Override
    public void setRenderMode(ISERenderMode aRenderingMode) {
        this.renderMode = aRenderingMode;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#render2D(android.graphics.Canvas, double, android.graphics.Point, float)
     */
    @Override
    public void render2D(Canvas aCanvas, double aRatio, Point aOffset, float aAngle) {
        // tryAcquire never blocks; if another render2D holds the permit, nothing is drawn for this
        // call.
        if (renderLock.tryAcquire()) {
            if (mapChanged) {
                // Discards the backdrop layer of the old map, so it is neither drawn nor passed
                // back in to getTiles.
                previousLayer = null;
            }
            MapController mapDataManager = mapViewRef.get().getMapDataManager();
            float zoomLevel = mapDataManager.getCurrentZoom();
            ISPointD center = mapViewRef.get().getMapDataManager().getCenter();

            // lastOffset is null after construction or clear, so the first call always enters this
            // block.
            if (!aOffset.equals(lastOffset) || aRatio != lastRatio || aAngle != lastAngle || mapChanged) {
                mapChanged = false;
                lastRatio = aRatio;
                // The offset is copied rather than stored, so later changes to the caller's Point
                // cannot make the comparison above match by mistake.
                lastOffset = new Point(aOffset);
                lastAngle = aAngle;

                Rect viewPort = ISCoordConverter.getViewPort(center, zoomLevel);
                // A rotated screen is not covered by the axis-aligned viewport, so its four
                // corners are rotated about the center (converted from level 0 to the current
                // zoom) and replaced by their bounding box. For example, a 100 by 100 viewport
                // rotated 45 degrees about its middle gives a box about 141 wide and high, so the
                // corner tiles are fetched too.
                if (aAngle != 0) {
                    ISPointD newCenter = ISCoordConverter.convertCoordForZoomLevel(center, 0f, zoomLevel);
                    Matrix m = new Matrix();
                    m.setRotate(aAngle, (float) newCenter.x, (float) newCenter.y);

                    float[] dst = new float[8];
                    m.mapPoints(dst, new float[] {
                            viewPort.left, viewPort.top,
                            viewPort.right, viewPort.top,
                            viewPort.right, viewPort.bottom,
                            viewPort.left, viewPort.bottom
                    });

                    // Min and max are taken over the top pair of corners and the bottom pair
                    // separately, then combined below to give the extent over all four.
                    float leftX = Math.min(dst[0], dst[2]);
                    float rightX = Math.max(dst[0], dst[2]);
                    float leftX1 = Math.min(dst[4], dst[6]);
                    float rightX2 = Math.max(dst[4], dst[6]);

                    float topY = Math.min(dst[1], dst[3]);
                    float bottomY = Math.max(dst[1], dst[3]);
                    float topY1 = Math.min(dst[5], dst[7]);
                    float bottomY2 = Math.max(dst[5], dst[7]);

                    viewPort.set(
                            Math.round(Math.min(leftX, leftX1)),
                            Math.round(Math.min(topY, topY1)),
                            Math.round(Math.max(rightX, rightX2)),
                            Math.round(Math.max(bottomY, bottomY2))
                    );
                }

                ISMap map = mapDataManager.getMap();

                // The backdrop always comes from the map's lowest zoom level. The viewport is
                // rescaled from the current zoom to that level before asking for tiles, and the
                // existing backdrop layer is passed back in.
                if (cacheEnabled) {
                    TileZoneIndex ti = map.getZoomLevel(map.getZoomMin());
                    Rect vpMin = ISCoordConverter.convertViewPort(viewPort, zoomLevel, ti.getZoomLevel());
                    previousLayer = tileFactory.getTiles(map, ti.getZoomLevel(), vpMin, true, previousLayer);
                }

                // Highest zoom that has its own tiles. Above it, tiles of that level are fetched
                // and drawn scaled up; at or below it, the zoom is truncated to an integer level.
                // With a max of 18 and an offset of 2 the cap is 16, so zoom 17.3 uses level 16
                // tiles drawn at 2^1.3, about 2.46 times their size, while zoom 14.7 uses level
                // 14.
                int zoomMaxScaled = mapDataManager.getMaxZoom() - mapDataManager.getZoomOffset();
                if (zoomLevel > zoomMaxScaled) {
                    Rect vpMax = ISCoordConverter.convertViewPort(viewPort, zoomLevel, zoomMaxScaled);
                    currentLayer = tileFactory.getTiles(map, zoomMaxScaled, vpMax, true, currentLayer);
                } else {
                    int flZoom = (int) zoomLevel;

                    Rect vpCurrent = ISCoordConverter.convertViewPort(viewPort, zoomLevel, flZoom);
                    currentLayer = tileFactory.getTiles(map, flZoom, vpCurrent, true, currentLayer);

                }
                // Locks on the list so that threads which also lock it see either the whole old
                // set or the whole new set.
                synchronized (visibleTiles) {
                    visibleTiles.clear();
                    if (currentLayer != null) {
                        for (Tile tile : currentLayer.getTiles()) {
                            visibleTiles.add(tile);
                        }
                    }
                }
            }
            // Runs on every call that got the permit, whether or not the layers were recomputed.
            mapDataManager.dispatchPendingEvents();

            // Backdrop first and current layer second, so current tiles paint over the coarse ones
            // and a current tile that is not ready leaves the backdrop visible.
            if (previousLayer != null) {
                drawLayer(previousLayer, aCanvas, zoomLevel, center);
            }

            if (currentLayer != null) {
                drawLayer(currentLayer, aCanvas, zoomLevel, center);
            }

            // Released only on the path that acquired it.
            renderLock.release();
        }

    }

    /**
     * Skips tiles that are not ready, so tiles still loading leave visible whatever was drawn
     * beneath them.
     */
    private void drawLayer(TileLayer aLayer, Canvas aCanvas, float aZoom, ISPointD aCenter) {
        for (Tile tile : aLayer.getTiles()) {
            if (tile.isReady()) {
                drawTile(aCanvas, tile, aZoom, aCenter, tile.getBitmap());
            }
        }
    }

    private void drawTile(Canvas aCanvas, Tile aTile, float aZoomLevel, ISPointD aCenter, Bitmap aBitmap) {
        // On-screen edge length: the base width doubled for each zoom step above the tile's own
        // level. A level-3 tile shown at zoom 3.5 is TILE_WIDTH times 2^0.5, about 1.41 times
        // wider.
        float tileSize = (float) (ISMapConstants.TILE_WIDTH * Math.pow(2, (aZoomLevel - aTile.getZoomLevel())));

        // Tile origin in a 256-unit level-0 world: at level 2 each tile spans 64 units, so index
        // (3, 1) starts at (192, 64).
        float baseTileSize = 256f / (float) Math.pow(2, aTile.getZoomLevel());
        float baseXCoord = aTile.getIndex().x * baseTileSize;
        float baseYCoord = aTile.getIndex().y * baseTileSize;

        screenPoint = ISCoordConverter.convertMapPointToScreenPoint(baseXCoord, baseYCoord, aCenter, aZoomLevel, screenPoint);
        tileCorner.x = (int) (screenPoint.x + tileSize);
        tileCorner.y = (int) (screenPoint.y + tileSize);

        // When truncation left the corner below its exact value, it is moved one pixel further so
        // neighbouring tiles overlap instead of leaving a gap. For example, origin 10 and size
        // 362.04 give 372.04, which truncates to 372, is below the exact value and becomes 373.
        tileCorner.x = tileCorner.x - (screenPoint.x + tileSize) < 0 ? tileCorner.x + 1 : tileCorner.x;
        tileCorner.y = tileCorner.y - (screenPoint.y + tileSize) < 0 ? tileCorner.y + 1 : tileCorner.y;

        tileRect.set(screenPoint.x, screenPoint.y, tileCorner.x, tileCorner.y);

        // The tile is given its screen rect before it is asked to draw itself.
        aTile.setScreenRect(tileRect);
        aTile.render2D(aCanvas, 0, null, 0);
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#render3D(com.ralnono.lbs.map.render.ISWorld, com.threed.jpct.FrameBuffer, double, float)
     */
    @Override
    public void render3D(ISWorld aWorld, FrameBuffer aBuffer, double aRatio, float aAngle) {
        // Keeps the first world seen so that clear can later detach the object from it.
        if (world == null) {
            world = aWorld;
        }

        // Rebuilds the whole-map object when none exists or the map changed, first detaching and
        // freeing the old one.
        if (mapChanged || map3DObject == null) {

            if (map3DObject != null) {
                map3DObject.remove3DObject(aWorld);
                map3DObject.freeResources();
            }

            // Headroom is the heap limit minus the heap in use; with more than 64 MiB left, the
            // object is created with 2048, otherwise with 1024.
            long maxMemory = Runtime.getRuntime().maxMemory();
            long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            if (maxMemory - usedMemory > 64 * 1024 * 1024) {
                map3DObject = tileFactory.createTileFromFile(currentMap.getId(), 2048);
            } else {
                map3DObject = tileFactory.createTileFromFile(currentMap.getId(), 1024);
            }

        }

        if (map3DObject != null) {
            map3DObject.render3D(aWorld, aBuffer, currentMap, aRatio, aAngle);
        }
        // As in render2D, pending controller events are dispatched once per frame.
        mapViewRef.get().getMapDataManager().dispatchPendingEvents();
    }

    private void initGestureDetectors() {
        // Construction is posted through Ralnono.post; the touch handlers use the detector fields,
        // so this task must have run before touch events arrive.
        Ralnono.post(new Runnable() {
            @Override
            public void run() {
                gestureDetector = new GestureDetectorCompat(mapViewRef.get().getContext(), gestureListener);
                scaleDetector = new ScaleGestureDetector(mapViewRef.get().getContext(), scaleListener);
                rotateDetector = new RotateGestureDetector(rotationListener);
            }
        });
    }


    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#setRTOListener(com.ralnono.lbs.map.render.ISIRTOListener)
     */
    @Override
    public void setRTOListener(ISIRTOListener aListener) {

    }

    /**
     * Gets the tile at a specified input point.
     *
     * @param aX the x coordinate of the tile to find
     * @param aY the y coordinate of the tile to find
     * @return the tile at, null of no tiles are found
     */
    public Tile getTileAt(int aX, int aY) {
        // The search runs only once render2D has produced a current layer.
        if (currentLayer != null) {
            MapController mapDataManager = mapViewRef.get().getMapDataManager();
            // A layer at or below the capped zoom holds tiles at their own level, so the point is
            // looked up there; otherwise currentLayer holds upscaled tiles and the backdrop layer
            // is searched instead. The first tile in list order whose bounds contain the point is
            // returned.
            boolean isReal = (currentLayer.getZoomLevel() <= (mapDataManager.getMaxZoom() - mapDataManager.getZoomOffset()));

            if (currentLayer != null && isReal) {
                List<Tile> tiles = currentLayer.getTiles();
                if (tiles != null) {
                    for (Tile tile : tiles) {
                        Rect tileRect = tile.getBounds();
                        if (tileRect != null) {
                            if (tileRect.contains(aX, aY)) {
                                return tile;
                            }
                        }
                    }
                }

            } else {
                List<Tile> tiles = previousLayer.getTiles();
                if (tiles != null) {
                    for (Tile tile : tiles) {
                        Rect tileRect = tile.getBounds();
                        if (tileRect != null) {
                            if (tileRect.contains(aX, aY)) {
                                return tile;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#isTouchEnabled()
     */
    @Override
    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#setTouchEnabled(boolean)
     */
    @Override
    public void setTouchEnabled(boolean aOn) {
        this.touchEnabled = aOn;
    }

    /**
     * Position of the first contact, of the previous move and of the latest move; screen points in
     * 2D, original touch positions in 3D.
     */
    private Point touchDownPoint = new Point();
    private Point previousPoint = new Point();
    private Point currentPoint = new Point();

    private final ScaleGestureDetector.OnScaleGestureListener scaleListener =
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // World or screen focus of the current pinch, captured at its first onScale so the
                // zoom stays anchored to where the pinch started.
                private PointF zoomCenter;
                private boolean focusSet = false;

                @Override
                public boolean onScaleBegin(ScaleGestureDetector aDetector) {
                    // Returning ENABLE_SCALE lets the detector drop the whole pinch when scaling
                    // is disabled.
                    focusSet = false;
                    scaling = ISMapConstants.ENABLE_SCALE;
                    return scaling;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    mapViewRef.get().getMapDataManager().setPendingZoomEnd(true);
                }

                @Override
                public boolean onScale(ScaleGestureDetector aDetector) {
                    boolean result = false;
                    if (scaling) {
                        // In 3D the focus is converted to a world vector through the 3D view; in
                        // 2D the raw screen focus is used.
                        if (!focusSet) {
                            if (mapViewRef.get().isMap3D()) {
                                SimpleVector v = ISCoordConverter.convertScreenPointToWorldVector((ISMap3DView) mapViewRef.get(), new Point((int) aDetector.getFocusX(), (int) aDetector.getFocusY()));
                                zoomCenter = new PointF(v.x, v.y);
                            } else {
                                zoomCenter = new PointF(aDetector.getFocusX(), aDetector.getFocusY());
                            }
                            focusSet = true;
                        }
                        // Passes the span before and after this step, truncated to ints, together
                        // with the anchored focus.
                        mapViewRef.get().onZoom((int) aDetector.getPreviousSpan(), (int) aDetector.getCurrentSpan(), zoomCenter);
                        result = true;
                    }
                    return result;
                }
            };
    private RotateGestureDetector rotateDetector;

    /**
     * World-space positions for 3D drags; onTouchMove refills both from previousPoint and
     * currentPoint on each pan step.
     */
    private SimpleVector touchDownVector = new SimpleVector();
    private SimpleVector currentVector = new SimpleVector();

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#onTouchDown(com.ralnono.lbs.map.render.ISTouch)
     */
    @Override
    public boolean onTouchDown(ISTouch aTouch) {
        touchActive = true;

        // Every down event goes to all three detectors, so tap, pinch and rotation tracking start
        // from this event.
        gestureDetector.onTouchEvent(aTouch.getEvent());
        scaleDetector.onTouchEvent(aTouch.getEvent());
        rotateDetector.onTouchEvent(aTouch.getEvent());

        // 2D tracks getPosition and 3D tracks getPositionOrig; all three points start at the touch
        // position, so the first move is measured from here.
        if (renderMode == ISERenderMode.MODE_2D) {
            touchDownPoint.set(aTouch.getPosition(0).x, aTouch.getPosition(0).y);
            previousPoint.set(aTouch.getPosition(0).x, aTouch.getPosition(0).y);
            currentPoint.set(aTouch.getPosition(0).x, aTouch.getPosition(0).y);
        } else if (renderMode == ISERenderMode.MODE_3D) {
            touchDownPoint.set(aTouch.getPositionOrig(0).x, aTouch.getPositionOrig(0).y);
            previousPoint.set(aTouch.getPositionOrig(0).x, aTouch.getPositionOrig(0).y);
            currentPoint.set(aTouch.getPositionOrig(0).x, aTouch.getPositionOrig(0).y);
        }

        if (renderMode == ISERenderMode.MODE_3D) {
            touchDownVector = ISCoordConverter.convertScreenPointToWorldVector((ISMap3DView) mapViewRef.get(), previousPoint);
            currentVector = ISCoordConverter.convertScreenPointToWorldVector((ISMap3DView) mapViewRef.get(), currentPoint);
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#onTouchPointerDown(com.ralnono.lbs.map.render.ISTouch)
     */
    @Override
    public boolean onTouchPointerDown(ISTouch aTouch) {

        // Only the scale and rotate detectors receive extra-finger events; the tap detector does
        // not.
        rotateDetector.onTouchEvent(aTouch.getEvent());
        scaleDetector.onTouchEvent(aTouch.getEvent());

        return false;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#onTouchMove(com.ralnono.lbs.map.render.ISTouch)
     */
    @Override
    public boolean onTouchMove(ISTouch aTouch) {
        if (!touchActive) {
            onTouchDown(aTouch);
        }

        gestureDetector.onTouchEvent(aTouch.getEvent());
        scaleDetector.onTouchEvent(aTouch.getEvent());
        rotateDetector.onTouchEvent(aTouch.getEvent());

        // Moves the latest point into previousPoint before reading the new one, so each pan step
        // covers one move event.
        previousPoint.set(currentPoint.x, currentPoint.y);

        if (renderMode == ISERenderMode.MODE_2D) {
            currentPoint.set(aTouch.getPosition(0).x, aTouch.getPosition(0).y);
        } else if (renderMode == ISERenderMode.MODE_3D) {
            currentPoint.set(aTouch.getPositionOrig(0).x, aTouch.getPositionOrig(0).y);
        }

        // No panning during a pinch, a rotation or any multi-touch.
        if (!scaling && !rotating && !aTouch.isMultiTouch()) {

            // Distance from the first contact; the map does not pan until the finger has moved
            // more than MAP_MIN_MOVE_OFFSET from where it went down. For example, down at (100,
            // 100) and now at (103, 104) gives 5.
            int offsetFromTouchDown = (int) Math.sqrt(
                    (currentPoint.x - touchDownPoint.x) * (currentPoint.x - touchDownPoint.x)
                            + (currentPoint.y - touchDownPoint.y) * (currentPoint.y - touchDownPoint.y));

            if (offsetFromTouchDown > ISMapConstants.MAP_MIN_MOVE_OFFSET) {
                PointF offsetFromPreviousMove = new PointF();
                // In 3D both points are converted to world vectors, and touchDownVector here holds
                // the previous point rather than the first contact. The offset stays zero when
                // either vector lies outside the world square, or when neither axis moved more
                // than MAP_MIN_MOVE_OFFSET_3D.
                if (renderMode == ISERenderMode.MODE_3D) {
                    touchDownVector = ISCoordConverter.convertScreenPointToWorldVector((ISMap3DView) mapViewRef.get(), previousPoint);
                    currentVector = ISCoordConverter.convertScreenPointToWorldVector((ISMap3DView) mapViewRef.get(), currentPoint);
                    if (isOutOfBounds(currentVector) || isOutOfBounds(touchDownVector)) {
                        offsetFromPreviousMove.x = 0;
                        offsetFromPreviousMove.y = 0;
                    } else if (Math.abs(touchDownVector.x - currentVector.x) > ISMapConstants.MAP_MIN_MOVE_OFFSET_3D ||
                            Math.abs(touchDownVector.y - currentVector.y) > ISMapConstants.MAP_MIN_MOVE_OFFSET_3D) {
                        offsetFromPreviousMove.x = touchDownVector.x - currentVector.x;
                        offsetFromPreviousMove.y = touchDownVector.y - currentVector.y;
                    }
                } else {
                    // Previous minus current, so moving the finger 10 pixels to the right pans by
                    // x = -10.
                    offsetFromPreviousMove.x = previousPoint.x - currentPoint.x;
                    offsetFromPreviousMove.y = previousPoint.y - currentPoint.y;
                }

                if (offsetFromTouchDown > ISMapConstants.MAP_MIN_MOVE_OFFSET) {
                    dragging = true;
                    // startPan is called on every qualifying move, each time with the step since
                    // the last move.
                    mapViewRef.get().getMapDataManager().startPan(offsetFromPreviousMove); // pan the map by the offset
                }
            }
        }
        return false;
    }

    private boolean isOutOfBounds(SimpleVector vector) {
        // True when either coordinate lies outside 0 to TILE_WIDTH; points exactly on an edge
        // count as inside.
        return vector.x < 0 || vector.x > ISMapConstants.TILE_WIDTH || vector.y < 0 || vector.y > ISMapConstants.TILE_WIDTH;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#onTouchPointerUp(com.ralnono.lbs.map.render.ISTouch)
     */
    @Override
    public boolean onTouchPointerUp(ISTouch aTouch) {

        // Mirrors onTouchPointerDown so both detectors see the finger lift.
        rotateDetector.onTouchEvent(aTouch.getEvent());
        scaleDetector.onTouchEvent(aTouch.getEvent());

        return false;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRenderer#onTouchUp(com.ralnono.lbs.map.render.ISTouch)
     */
    @Override
    public boolean onTouchUp(ISTouch aTouch) {

        return finishTouch(aTouch, false);

    }

    /**
     * Feeds the up event to all detectors and may start a fling, then clears every gesture flag
     * whatever happened, so the next gesture starts fresh.
     */
    boolean finishTouch(ISTouch aTouch, boolean scrollBackToUser) {
        gestureDetector.onTouchEvent(aTouch.getEvent());
        scaleDetector.onTouchEvent(aTouch.getEvent());
        rotateDetector.onTouchEvent(aTouch.getEvent());
        if (!scaling && !rotating && !gestureLocked && !aTouch.isMultiTouch()) {

            // A fling needs both setNeedsRefresh(true) and a drag that passed the move threshold.
            if (this.needsRefresh && this.dragging) {
                // The drag ends before the fling starts: the fling's thread stops at once on a drag.
                this.dragging = false;
                MapController mapDataManager = mapViewRef.get().getMapDataManager();
                // Length of the last move step, not of the whole drag: a step from (0, 0) to (6,
                // 8) gives 10.
                double fingerSpeed = Math.sqrt(Math.pow(currentPoint.x - previousPoint.x, 2) + Math.pow(currentPoint.y - previousPoint.y, 2));

                // In 2D, a fast enough last step starts an animation from previousPoint to
                // currentPoint at the view's angle, with 600 as its first argument; in 3D, or
                // after a slow release, the map is only marked as released.
                if ((fingerSpeed > ISMapConstants.MAP_MIN_MOVE_OFFSET) && (renderMode != ISERenderMode.MODE_3D)) {
                    mapDataManager.startAnimation(600, null, previousPoint, currentPoint, -1, mapViewRef.get().getAngle());
                } else {
                    mapDataManager.setPendingMapReleased(true);
                }
            }

        }
        // This reset runs even after a pinch or rotation, and it is where scaling and rotating are
        // cleared.
        this.dragging = false;
        this.touchActive = false;
        this.rotating = false;
        this.gestureLocked = false;
        scaling = false;

        return false;
    }

    /**
     * Gates the fling in finishTouch; set from outside through setNeedsRefresh.
     */
    private boolean needsRefresh = false;

    public void setNeedsRefresh(boolean aNeedsRefresh) {
        needsRefresh = aNeedsRefresh;
    }

    /**
     * Gets a flag to indicate if the map is currently being dragged/panned.
     *
     * @return the dragging flag
     */
    public boolean isDragging() {
        return dragging;
    }
}
