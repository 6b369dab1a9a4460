/*
 * Draws a 2D map onto a SurfaceView from a background thread. The SurfaceHolder callbacks control
 * that thread: the first surfaceChanged starts a DrawThread, every size change re-initializes the
 * display, and surfaceDestroyed stops and joins the thread. On each loop the thread locks the
 * canvas and calls drawMap. drawMap holds the rendering lock, clears the background, refreshes the
 * scale and display offset from the map data manager, and lets every registered renderer paint.
 * getVisibleZones gathers the zones of the tiles that the tile renderer currently shows.
 */
package com.ralnono.lbs.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.map.render.ISGfxZone;
import com.ralnono.lbs.map.render.ISIRenderer;
import com.ralnono.lbs.map.tile.Tile;
import com.ralnono.lbs.map.utils.ISCoordConverter;

import java.util.ArrayList;
import java.util.List;

public class ISMap2DView extends ISMapView implements SurfaceHolder.Callback {

    private static final String TAG = ISMap2DView.class.getSimpleName();

    /**
     * Null until the first surfaceChanged and again after surfaceDestroyed, so surfaceChanged
     * starts a thread only when none is running.
     */
    protected DrawThread mDrawThread;

    public ISMap2DView(Context context) {
        super(context);
        addTileRenderer();
    }

    public ISMap2DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTileRenderer();
    }

    /**
     * Shared by both constructors; nothing is drawn until surfaceChanged starts the draw thread.
     */
    private void addTileRenderer() {
        // The virtual zoom is static: a 3D view shown before sets its own
        ZoomModel.virtualZoom = ISMapConstants.MAP_2D_VIRTUAL_ZOOM;
        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
    }

    public List<ISGfxZone> getVisibleZones() {
        List<ISGfxZone> zones = new ArrayList<ISGfxZone>();

        // The visible tile list stays locked for the whole walk, and each tile that is not yet
        // displayed can hold it for up to about 200 ms (20 waits of 10 ms).
        synchronized (tileMapRenderer.getVisibleTiles()) {
            for (Tile lTile : tileMapRenderer.getVisibleTiles()) {
                // Wait a little for the tile to be displayed
                int waitCount = 0;
                // An interruption ends the waiting and keeps the thread's interrupt flag set.
                while (!lTile.isDisplayed() && waitCount < 20) {
                    try {
                        Thread.sleep(10L);
                    }
                    catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                    waitCount++;
                }

                // A tile that is still not displayed after the wait still adds whatever zones it
                // already has.
                if (lTile.getZones() != null)
                {
                    zones.addAll(lTile.getZones());
                }

            }
        }
        return zones;
    }

    /*	---------------------
     *	SurfaceHolder.Callback
     * 	--------------------- */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Later size changes reuse the running thread and only call initDisplay again with the new
        // width and height.
        if (mDrawThread == null) {
            mDrawThread = new DrawThread(holder);
            mDrawThread.start();
        }
        initDisplay(width, height);
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // requestStop only clears the flag, so the thread ends after its current iteration; it is
        // joined before returning. Nulling the field lets the next surfaceChanged start a fresh thread.
        mDrawThread.requestStop();
        try {
            mDrawThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mDrawThread = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private void drawMap(Canvas canvas) {
        boolean lAcquired = false;
        try {
            // tryAcquire does not block: if the rendering lock is held elsewhere, this frame is
            // skipped and the next loop iteration tries again.
            lAcquired = mRenderingLock.tryAcquire();
            if (!lAcquired){
                return;
            }
            // A null background clears to fully transparent, which shows through because the
            // holder format is translucent.
            if (backgroundColor == null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            } else {
                canvas.drawColor(backgroundColor);
            }

            if (mapDataManager != null && mapDataManager.getZoomModel() != null) {
                ISPointD lMapCenter = mapDataManager.getCenter();
                float lMapLevel = mapDataManager.getZoomModel().getZoom();
                // Only update scale and zone scale when map zoom changed
                if (this.mapChanged || lMapLevel != mapDataManager.lastZoom) {
                    mapDataManager.scale = ISCoordConverter.getRatio(lMapLevel, mapDataManager.getScale());
                    this.mapChanged = false;
                    mapDataManager.lastZoom = lMapLevel;
                }
                Point loffset = ISCoordConverter.getDisplayOffsetAtZ(lMapCenter, lMapLevel);
                mapDataManager.mapOffset.set(loffset.x, loffset.y);
                float rotation = mapDataManager.getRotationAngle();
                // The canvas is rotated only for a non-zero angle, around the point given by the
                // screen dimensions; each renderer is also passed the same angle.
                if (rotation != 0) {
                    canvas.rotate(rotation, ISCoordConverter.getScreenDimen().x, ISCoordConverter.getScreenDimen().y);
                }

                int orientation = getScreenOrientation();
                // Renderers draw in list order, so later ones paint over earlier ones.
                for (ISIRenderer lRenderer : mRenderers) {
                    lRenderer.setCurrentMap(mapDataManager.getMap());
                    lRenderer.setDisplayOrientation(orientation);
                    lRenderer.render2D(canvas, mapDataManager.scale, mapDataManager.mapOffset, rotation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {

            // Only a lock that tryAcquire actually obtained is released, so a skipped frame never
            // releases a lock held by another caller.
            if (lAcquired){
                mRenderingLock.release();
            }

        }
    }

    /*	---------------------
     * 	DrawThread
     * 	--------------------- */
    protected class DrawThread extends Thread {
        private SurfaceHolder surfaceHolder;
        /**
         * Volatile so that the loop in run sees requestStop when it is called from the thread
         * running surfaceDestroyed.
         */
        private volatile boolean running;

        DrawThread(SurfaceHolder aHolder) {
            this.running = true;
            this.surfaceHolder = aHolder;
        }

        public void requestStop(){
            this.running = false;
        }

        @Override
        public void run() {
            Canvas lCanvas = null;
            long lStartDrawTime = System.currentTimeMillis();
            int lNbF = 0;
            while (running){
                if (isRendering() && displayInitialized) {
                    try {
                        // Reset before locking so that, if lockCanvas throws, the finally block
                        // does not post a canvas from an earlier iteration.
                        lCanvas = null;
                        lCanvas = surfaceHolder.lockCanvas(null);
                        if (lCanvas != null) {
                            // Drawing runs inside the holder's monitor, and the 10 ms sleep keeps
                            // the loop below about 100 frames per second.
                            synchronized (surfaceHolder) {

                                drawMap(lCanvas);

                                //fps reduce cpu
                                Thread.sleep(10);
                                lNbF ++;
                                if (System.currentTimeMillis() - lStartDrawTime >= 1000) {
                                        lStartDrawTime = System.currentTimeMillis();
                                        lNbF = 0;
                                }

                            }
                        }
                    } catch (Exception e) {
                        ISLog.e("ISError", "Error while drawing MapView", e);
                        }
                    finally {
                        // A locked canvas is posted even when drawing failed, and the two
                        // exceptions that posting can raise are ignored.
                        if (lCanvas != null && surfaceHolder != null) {
                            try {
                                surfaceHolder.unlockCanvasAndPost(lCanvas);
                            } catch (IllegalArgumentException e) {
                                // don't care
                            } catch (IllegalStateException e) {
                                // don't care
                            }
                        }
                    }

                }
                else {
                    // While nothing is to be rendered, the thread polls every 100 ms instead of
                    // spinning.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

}
