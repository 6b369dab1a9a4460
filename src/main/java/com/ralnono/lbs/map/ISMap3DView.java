/*
 * Renders the map in 3D through a GLSurfaceView that uses itself as the renderer, with a jPCT
 * world and its camera. init configures jPCT and EGL, creates the world and a CameraController
 * bound to the world's camera, and registers the renderer. onSurfaceChanged initializes the
 * display. In each onDrawFrame, once the map is ready and the first frames are past, the frame
 * does four things. It re-applies the initial camera view if options changed, moves the camera to
 * follow the map center, zoom and angle, lets each renderer update the world under the rendering
 * lock, and draws the world.
 */
package com.ralnono.lbs.map;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.render.ISGfxZone;
import com.ralnono.lbs.map.render.ISIRenderer;
import com.ralnono.lbs.map.render.ISWorld;
import com.ralnono.lbs.map.utils.ISCoordConverter;
import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Logger;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.util.AAConfigChooser;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ISMap3DView extends ISMapView implements GLSurfaceView.Renderer {
    private ISWorld world;
    private CameraController cameraController;
    private long lastFpsTime;
    private int frameCount;
    /**
     * Starts true so the first rendered frame applies the camera view; activateMapOptions sets it
     * and the GL thread reads and clears it, hence volatile.
     */
    private volatile boolean optionsChanged = true;
    /**
     * Static copy of the view angle set by applyInitialView; updateView does not update it.
     */
    public static float m3DViewAngle;
    /**
     * When set, the next frame that applies changed options takes the zoom level from
     * findZoomLevel and then clears the flag.
     */
    boolean cameraReset;
    private boolean firstFrame = true;

    public ISMap3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ISMap3DView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        // Set before super.init so it already holds while the base initialization runs.
        map3D = true;
        super.init(context);

        // Overwrites the static virtual zoom that the 2D view also sets.
        ZoomModel.virtualZoom = ISMapConstants.MAP_3D_VIRTUAL_ZOOM;

        Config.farPlane = ISMapConstants.JPCT_FAR_PLANE;
        Config.maxParentObjects = ISMapConstants.JPCT_MAX_PARENT;
        Config.unloadImmediately = ISMapConstants.JPCT_UNLOAD_IMMEDIATELY;
        Config.glDither = false;
        Config.glIgnoreNearPlane = true;
        // Transparency offset
        Config.glTransparencyOffset = ISMapConstants.JPCT_TRANSPARENCY_OFFSET;
        Config.glTransparencyMul = ISMapConstants.JPCT_TRANSPARENCY_MULTIPLY;
        Config.glDebugLevel = 0;


        // GLSurfaceView requires the EGL version and config chooser to be set before setRenderer;
        // the world must exist before the controller, which keeps the world's camera.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(new AAConfigChooser(this, true));
        Texture.defaultToMipmapping(true);
        Texture.defaultTo4bpp(true);
        Logger.setLogLevel(0);
        world = new ISWorld();
        cameraController = new CameraController(world.getCamera());
        setRenderer(this);
    }

    @Override
    protected void clear() {
        super.clear();
        if (world != null) {
            world.clear();
        }
    }

    public ISWorld getWorld() {
        return world;
    }

    public com.threed.jpct.FrameBuffer getFrameBuffer() {
        return world.getFrameBuffer();
    }

    public com.threed.jpct.Camera getCamera() {
        return world.getCamera();
    }

    @Override
    public void restart() {
        firstFrame = true;
        super.restart();
    }

    @Override
    protected void activateMapOptions() {
        super.activateMapOptions();
        // The next rendered frame then re-applies the background, the initial camera view, the
        // background box and the light position.
        optionsChanged = true;
    }

    public ISGfxZone getGfxZone(int aZoneID) {
        return mZoneRenderer != null ? mZoneRenderer.getGfxZone(aZoneID) : null;
    }

    /*	------------------
     * 	GLSurfaceView methods
     * 	------------------ */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // frameCount is reset, so after a new surface two ready frames only clear the screen
        // before the world is drawn.
        initDisplay(w, h);
        displayInitialized = true;
        frameCount = 0;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!mapViewReady) {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            gl.glClearColor(1f, 1f, 1f, 1f);
        } else {

            if (firstFrame) {
                // Color channels are scaled from 0–255 to 0–1; for example, an alpha of 255
                // becomes 1.0.
                gl.glClearColor(Color.red(backgroundColor) / 255f, Color.green(backgroundColor) / 255f, Color.blue(backgroundColor) / 255f, Color.alpha(backgroundColor) / 255f);
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            } else {
                if (world.getFrameBuffer() == null) {
                    // Created lazily on the GL thread, at twice the screen width and twice the
                    // screen height.
                    world.setFrameBuffer(new FrameBuffer(ISCoordConverter.sScreenDimen.x * 2, ISCoordConverter.sScreenDimen.y * 2));
                }
                boolean lOptionsChanged = false;
                if (mIsRendering) {
                    // The volatile flag is copied and cleared once, so the apply block and the
                    // texture compression below both act on the same value even if
                    // activateMapOptions sets it again during the frame.
                    lOptionsChanged = optionsChanged;
                    if (lOptionsChanged) {
                        optionsChanged = false;
                    }
                    if (lOptionsChanged) {
                        world.setBackgroundColor(backgroundColor);
                        // applyInitialView resets and re-tilts the camera, and findZoomLevel then
                        // works from that fresh position and from the frame buffer created above.
                        cameraController.applyInitialView();
                        if (cameraReset) {
                            mapDataManager.getZoomModel().setZoom(cameraController.findZoomLevel());
                            cameraReset = false;
                        }
                        world.updateBackgroundBox();
                        world.setLightPosition(mapDataManager.getLightPosition());
                    }
                    cameraController.updateView();
                    float lMapLevel = mapDataManager.getZoomModel().getZoom();
                    mapDataManager.scale = ISCoordConverter.getRatio(lMapLevel, mapDataManager.getScale());
                    boolean acquired = false;
                    try {
                        // acquire blocks, so the GL thread waits for the lock instead of skipping
                        // the frame; acquired ensures the lock is released only if it was actually
                        // obtained.
                        mRenderingLock.acquire();
                        acquired = true;
                        for (ISIRenderer lRenderer : mRenderers) {
                            lRenderer.setCurrentMap(mapDataManager.getMap());
                            lRenderer.render3D(world, world.getFrameBuffer(), mapDataManager.scale, mapDataManager.rotationAngle);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        if (acquired) {
                            mRenderingLock.release();
                        }
                    }
                    world.draw(true);
                }

                if (lOptionsChanged) {
                    // Runs on a new thread after each options change so the GL thread does not
                    // wait for compression.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Compress textures
                            TextureManager.getInstance().compress();
                        }
                    }).start();
                }
            }
            if (CommonConstants.DEBUG) {
                // In debug builds, the average FPS over a 30 s window is logged; for example, 900
                // frames gives 30. The counter then restarts.
                if (System.currentTimeMillis() - lastFpsTime >= (30 * 1000)) {
                    ISLog.d("ISDebug", "FPS : " + (frameCount / 30));
                    ISLog.memory("ISDebug");
                    frameCount = 0;
                    lastFpsTime = System.currentTimeMillis();
                }
            }
            frameCount++;
            // After restart, when frameCount is already above 1, only one frame is cleared before
            // drawing resumes.
            if (frameCount > 1) {
                firstFrame = false;
			}
        }
    }

    /**
     * Places the 3D camera according to the map center, zoom and angle.
     */
    public class CameraController {
        private final Camera camera;
        // All camera value computed for first position
        private float scaledHeight, scaledWidth, halfHeight;
        private float baseAngle;

        // Current camera values rotated
        private float viewAngle;
        private float lastAngle;
        /**
         * -1 never matches a real zoom, so it forces the next updateView to recompute the camera.
         */
        private float lastZoom = -1;
        private SimpleVector cameraPosition, cameraUp, cameraDirection;
        public SimpleVector focusPoint = new SimpleVector();
        private boolean tilted = false;

        public CameraController(Camera aCamera) {
            camera = aCamera;
        }

        /**
         * Because lastZoom and lastAngle are reset here, the next updateView applies the full zoom
         * and map angle from this default pose.
         */
        private void resetCamera() {
            lastZoom = -1;
            focusPoint = new SimpleVector();
            ISPointD lCenter = mapDataManager.getCenter();
            camera.setPosition(new SimpleVector(lCenter.x, lCenter.y, -128.0));
            camera.setOrientation(new SimpleVector(0, 0, 1), new SimpleVector(0, -1, 0));
            lastAngle = 0;
        }

        /**
         * Searches down from one above the maximum zoom in steps of 0.2, moving the camera back
         * from the focus point by an offset that grows as z falls, and stops at the first z where
         * (0, 128, 0) projects to a non-negative screen x. For example, with zoom max 5, marginTop
         * is 256 / 6 ≈ 42.7, so an untilted camera sits 42.7 back at z 6 and 85.3 back at z 5. The
         * camera is left at the last position tested.
         */
        public float findZoomLevel() {
            ISMap lCurrentMap = mapDataManager.getMap();
            float lZoomMax = lCurrentMap.getZoomMax() + 1;

            float z = lZoomMax;
            float marginTop = ISMapConstants.TILE_WIDTH / lZoomMax;
            float heightOffset = (ISMapConstants.TILE_WIDTH / 2);
            SimpleVector vec = new SimpleVector(0, heightOffset, 0);
            for (; z > lCurrentMap.getZoomMin(); z -= 0.2) {
                float offsetToTile = (mapDataManager.isTilted() ? (float) (((mapDataManager.getViewDistance() / lCurrentMap.getScale()) / Math.cos(Math.toRadians(90 - baseAngle)))) : 0)
                        + marginTop * (1 + lZoomMax - z);
                SimpleVector newPosition = offsetAlong(focusPoint, camera.getDirection(), offsetToTile);
                camera.setPosition(newPosition);
                SimpleVector tmp = Interact2D.project3D2D(camera, world.getFrameBuffer(), vec);
                if (tmp != null && tmp.x >= 0) {
                    break;
                }
            }

            // The loop can step past zoomMin when no z fits, so the result is clamped to it.
            if (z < lCurrentMap.getZoomMin()) {
                z = lCurrentMap.getZoomMin();
            }
            return z;
        }

        /**
         * Must run before updateView, which reuses the tilt, base angle and scaled sizes computed
         * here; untilted maps keep a 45 degree base angle.
         */
        public void applyInitialView() {
            resetCamera();

            ISMap lCurrentMap = mapDataManager.getMap();

            tilted = mapDataManager.isTilted();
            halfHeight = (mapDataManager.getDefaultZoneHeight() / lCurrentMap.getScale()) / 2.0F;
            scaledWidth = mapDataManager.getViewDistance() / lCurrentMap.getScale();
            scaledHeight = mapDataManager.getViewHeight() / lCurrentMap.getScale();

            baseAngle = 45;
            if (tilted) {
                baseAngle = 90 - (float)Math.toDegrees(Math.atan(scaledWidth - halfHeight) / scaledHeight);
            }

            viewAngle = baseAngle;
            ISMap3DView.m3DViewAngle = viewAngle;
            // rotateX is relative to the current orientation, which is why resetCamera first
            // restores the default orientation.
            camera.rotateX((float)Math.toRadians(viewAngle));

            // Focus point at the map center
            focusPoint = new SimpleVector(mapDataManager.getCenter().x, mapDataManager.getCenter().y, -halfHeight);

            cameraPosition = camera.getPosition();
            cameraUp = camera.getUpVector();
            cameraDirection = camera.getDirection();
        }

        public void updateView() {
            ISPointD lCenter = mapDataManager.getCenter();

            float lMapLevel = mapDataManager.getCurrentZoom();
            float zoomMax = mapDataManager.getMaxZoom() + 1;

            // The camera moves only when zoom, center or angle differ from the last update; the
            // center is compared as floats.
            boolean isScaleOrPositionChanged = lMapLevel != lastZoom || focusPoint.x != (float) lCenter.x || focusPoint.y != (float) lCenter.y || lastAngle != getAngle();

            if (isScaleOrPositionChanged) {
                float marginTop = ISMapConstants.TILE_WIDTH / zoomMax;
                focusPoint = new SimpleVector(lCenter.x, lCenter.y, -halfHeight);

                if (tilted) {
                    // The target tilt is interpolated between baseAngle and viewAngle by how far
                    // the zoom sits below the maximum, and the camera turns only by the difference
                    // from the current viewAngle.
                    float endAngleX = baseAngle - (baseAngle - viewAngle) * (zoomMax - lMapLevel) / (zoomMax);
                    float offsetAngleX = endAngleX - viewAngle;
                    camera.rotateX((float)Math.toRadians(offsetAngleX));
                    cameraDirection = camera.getDirection();
                    viewAngle += offsetAngleX;
                }

                // The map angle is applied incrementally: direction and up turn about Z by the
                // change since the last update, so going from 0 to 30 turns them by -30 degrees.
                float offsetAngle = lastAngle - getAngle();
                cameraDirection = camera.getDirection();
                cameraDirection.rotateZ((float)Math.toRadians(offsetAngle));
                cameraUp = camera.getUpVector();
                cameraUp.rotateZ((float)Math.toRadians(offsetAngle));

                // The distance from the focus point is marginTop × (zoomMax − level + 1); tilted
                // maps add scaledHeight / cos(90 − baseAngle) and scale the sum by e^−(zoomMax −
                // level). For example, untilted with zoomMax 6 and level 3 gives 42.7 × 4 ≈ 170.7.
                float offset = (tilted ? (float) (scaledHeight / Math.cos(Math.toRadians(90 - baseAngle))) : 0) + marginTop * (zoomMax - lMapLevel + 1);
                if (tilted) {
                    offset *= 1 / Math.exp(zoomMax - lMapLevel);
                }
                cameraPosition = offsetAlong(focusPoint, cameraDirection, offset);

                lastAngle = getAngle();
                lastZoom = lMapLevel;
                camera.setPosition(cameraPosition);
                camera.setOrientation(cameraDirection, cameraUp);
            }
        }

        /**
         * Returns a minus b times length, the point that lies length units behind a along b; for
         * example, a = (0, 0, -1.5), b = (0, 0, 1) and length 10 give (0, 0, -11.5).
         */
        private SimpleVector offsetAlong(SimpleVector a, SimpleVector b, float length) {
            float offx = a.x - (b.x * length);
            float offy = a.y - (b.y * length);
            float offz = a.z - (b.z * length);
            return new SimpleVector(offx, offy, offz);
        }
    }
}
