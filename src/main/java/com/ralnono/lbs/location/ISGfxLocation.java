/*
 * Draws the user's location marker on a map, either on a 2D canvas or as a jPCT plane plus a
 * screen overlay, as chosen by the render mode. setLocation either jumps to a new point or, when
 * the old and new points share a map, moves one shared coordinate toward the target on a
 * background thread; render2D and render3D read that coordinate each frame. The lost flag switches
 * the marker colour through updateColorFilter, which in 3D also rebuilds both textures. The
 * expected order of calls is setRenderMode, then setResources, then the colour setters and render
 * calls, and finally freeResources. Colour setters and lost changes dereference mFovPaint, so they
 * need resources to be loaded first.
 */
package com.ralnono.lbs.location;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.ralnono.lbs.R;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZonePoi;
import com.ralnono.lbs.map.render.ISERenderMode;
import com.ralnono.lbs.map.render.ISETouchObjectResult;
import com.ralnono.lbs.map.render.ISIRTO;
import com.ralnono.lbs.map.render.ISObject3D;
import com.ralnono.lbs.map.render.ISTouch;
import com.ralnono.lbs.map.render.ISWorld;
import com.ralnono.lbs.map.utils.ISUtils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.util.Overlay;

public class ISGfxLocation implements ISIRTO {
    // Anim
    protected static final int ANIM_DURATION = 1700;
    protected static final int ANIM_MAX_ALPHA = 140;

    // Current location
    protected ISLocation mLocation = null;

    // Orientation
    protected Float mAzimuth = null;
    /**
     * Subtracted from the heading so that the cone follows the map's own rotation. A null value
     * hides the cone in 2D and counts as 0 in 3D.
     */
    protected Float mMapAzimuth = 0.0f;
    /**
     * Added to the rotation angle in both 2D and 3D.
     */
    protected int mDisplayAngle = 0;

    // 2D RTO attributes
    protected Paint mPaint = null;
    protected Paint mFovPaint = null;
    protected Paint mAccuracyPaint = null;
    protected Bitmap mFovImage = null;

    /**
     * Selects which load and free path runs. If it is still unset when setResources is called,
     * neither branch runs and the paints stay null.
     */
    private ISERenderMode renderMode;

    private int rtoId = -1;

    /**
     * True while object3D and overlay are in the world. render3D adds them once, and
     * remove3DObject clears the flag so that the next frame adds them again.
     */
    private boolean objectAdded;
    private Object3D object3D;
    private Overlay overlay;
    /**
     * Side length in pixels of the location texture, and also the size of the overlay. It is set
     * by createLocationTexture.
     */
    private int textureSize;

    private int strokeColor;
    private int locationColor;
    private int locationLostColor;
    private int accuracyColor;
    private int accuracyStrokeColor;

    private Bitmap positionBitmap;
    private Bitmap positionStrokeBitmap;
    private float positionSize;
    private float strokeWidth;
    /**
     * Colour used for the inner marker, and also the multiply filter of the cone. It holds
     * locationLostColor while lost, and locationColor otherwise.
     */
    private int currentColor;

    /**
     * Guards animationGeneration and the in-place coordinate writes, so that a new setLocation and
     * a running animation thread never interleave a step.
     */
    private final Object animationLock = new Object();
    private int animationGeneration = 0;

    private boolean lost = false;

    public ISGfxLocation(int aId) {
        rtoId = aId;
    }

    //---------------------------------------------------//
    // Data setters & getters
    //---------------------------------------------------//

    /**
     * To override if needed
     */
    protected float computeDrawingAzimuth() {
        // Unboxes mAzimuth, so it must only be called when mAzimuth is non-null, as drawFov
        // ensures. Subclasses can return an adjusted heading here.
        return mAzimuth;
    }

    public Float getAzimuth() {
        return mAzimuth;
    }

    public void setAzimuth(Float aAzimuth) {
        mAzimuth = aAzimuth;
    }

    public void setMapAzimuth(Float aMapAzimuth) {
        mMapAzimuth = aMapAzimuth;
    }

    public void setDisplayOrientation(int aDisplayAngle) {
        mDisplayAngle = aDisplayAngle;
    }

    public void setLocation(ISLocation aLoc) {
        // An animated move happens only when the map stays the same. A map change, a first
        // location or a null location is assigned directly.
        if (mLocation != null && aLoc != null && mLocation.getMapID() == aLoc.getMapID()) { // We animate if previous and present point are on the same map
            if (lost) {
                lost = false;
                updateColorFilter();
            }
            final double dx;
            final double dy;
            final int generation;
            synchronized (animationLock) {
                // Each animation takes a new generation number, so any older thread sees the
                // mismatch at its next step and stops.
                generation = ++animationGeneration;
                // The total displacement is divided by the sum of the step weights, so the steps
                // dx*mT add up to the full move. For example, a 10-unit jump with a weight sum of
                // 5 gives dx = 2, and weights 1, 2, 2 move the point 2, 4 and 4.
                dx = (aLoc.getCoord().x - mLocation.getCoord().x) / CommonConstants.COS_SQUARE_THETA_SUM;
                dy = (aLoc.getCoord().y - mLocation.getCoord().y) / CommonConstants.COS_SQUARE_THETA_SUM;
            }
            // The new location starts at the previous point. The thread then moves the coordinate
            // object returned by getCoord in place, so aLoc reaches its target only after the last
            // step.
            aLoc.setCoord(mLocation.getCoord());
            mLocation = aLoc;
            final ISPointD coord = mLocation.getCoord();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each step sleeps 10 ms, so one animation lasts about 10 ms times the number
                    // of weights.
                    for (double mT : CommonConstants.COS_SQUARE_THETA) {
                        synchronized (animationLock) {
                            // A newer animation has taken over this coordinate.
                            if (generation != animationGeneration) {
                                // Stopping early loses no distance, because the newer call
                                // computed its dx and dy from the intermediate coordinate it
                                // found.
                                return;
                            }
                            coord.x += dx * mT;
                            coord.y += dy * mT;
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            // An interrupt is only printed, and the loop carries on to its
                            // remaining steps.
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        else {
            mLocation = aLoc;
        }
        // Clearing the heading prevents a stale cone from appearing with the next location.
        if (aLoc == null) {
            mAzimuth = null;
        }
    }

    public void setLocationLost(ISLocation aLastKnownLoc) {
        // On the same map, setLocation resets lost to false before animating, so the flag is set
        // back to true just after.
        setLocation(aLastKnownLoc);

        if (!lost) {
            lost = true;
            updateColorFilter();
        }
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRTO#getRtoID()
     */
    @Override
    public int getRtoID() {
        return this.rtoId;
    }

    @Override
    public ISZonePoi getZonePoi() {
        return null;
    }

    @Override
    public void setZonePoi(ISZonePoi zonePoi) {
    }

    @Override
    public int getMapID() {
        // Returns -1 when there is no location, the same value as ISLocation.UNKNOWN_MAP.
        int mapID = -1;
        if (this.mLocation != null) {
            mapID = this.mLocation.getMapID();
        }
        return mapID;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRTO#cloneRTO()
     */
    @Override
    public ISIRTO cloneRTO() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRTO#getZoneOffset()
     */
    @Override
    public SimpleVector getZoneOffset() {
        return null;
    }

    @Override
    public void setZoneOffset(SimpleVector zoneOffset) {
    }
    
    /**
     * Each colour setter applies at once through updateColorFilter. In 3D this also rebuilds both
     * textures.
     */
    public void setLocationColor(int color) {
        this.locationColor = color;
        updateColorFilter();
    }

    public void setLocationLostColor(int color) {
        this.locationLostColor = color;
        updateColorFilter();
    }

    public void setLocationAccuracyColor(int color) {
        this.accuracyColor = color;
        updateColorFilter();
    }

    public void setLocationAccuracyStrokeColor(int color) {
        this.accuracyStrokeColor = color;
        updateColorFilter();
    }

    @Override
    public ISERenderMode getRenderMode() {
        return renderMode;
    }

    @Override
    public void setRenderMode(ISERenderMode renderingMode) {
        this.renderMode = renderingMode;
    }

    @Override
    public void setResources(Resources aResources) {
        // In 3D the same paints and bitmaps are loaded, and the textures are built from them
        // later.
        if (renderMode == ISERenderMode.MODE_2D) {
            loadResources(aResources);
        }
        else if (renderMode == ISERenderMode.MODE_3D) {
            loadResources3D(aResources);
        }
    }

    private void loadResources(Resources resources) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mFovPaint = new Paint();
        mFovPaint.setAntiAlias(true);
        mAccuracyPaint = new Paint();
        mAccuracyPaint.setAntiAlias(true);

        mFovImage = BitmapFactory.decodeResource(resources, R.drawable.ic_ralnono_location_compass);
        // positionSize is also the gap between the marker centre and the bottom of the cone
        // bitmap.
        positionSize = (float) resources.getDimensionPixelSize(R.dimen.ralnono_location_position_size);
        strokeWidth = (float) resources.getDimensionPixelSize(R.dimen.ralnono_location_position_stroke_size);

        mPaint.setStrokeWidth(strokeWidth);
        mAccuracyPaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.ralnono_location_acc_stroke_width));

        strokeColor = resources.getColor(R.color.ralnono_location_stroke);
        locationColor = resources.getColor(R.color.ralnono_location_userlocation);
        locationLostColor = resources.getColor(R.color.ralnono_location_userlocationlost);
        accuracyColor = resources.getColor(R.color.ralnono_location_accuracy_color);
        accuracyStrokeColor = resources.getColor(R.color.ralnono_location_accuracy_stroke_color);

        positionBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_ralnono_location_position);
        positionStrokeBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_ralnono_location_position_stroke);

        // Applies the initial colour now that mFovPaint exists.
        updateColorFilter();
    }

    private void loadResources3D(Resources resources) {
        loadResources(resources);
    }

    @Override
    public void freeResources() {
        // Frees according to the current mode, so the mode should not change between setResources
        // and freeResources.
        if (renderMode == ISERenderMode.MODE_2D) {
            releaseBitmaps();
        }
        else if (renderMode == ISERenderMode.MODE_3D) {
            release3DResources();
        }
    }

    private void releaseBitmaps() {
        if (positionBitmap != null) {
            positionBitmap.recycle();
        }
        if (positionStrokeBitmap != null) {
            positionStrokeBitmap.recycle();
        }
        if (mFovImage != null) {
            mFovImage.recycle();
        }
        positionBitmap = null;
        positionStrokeBitmap = null;
        mFovImage = null;
        mAccuracyPaint = null;
        mFovPaint = null;
        mPaint = null;
    }

    private void release3DResources() {
        // These texture names are fixed strings in the singleton TextureManager, and the same
        // names are used by the two create methods below.
        if (TextureManager.getInstance().containsTexture("GFX_LOCATION_TEXTURE")) {
            TextureManager.getInstance().removeTexture("GFX_LOCATION_TEXTURE");
        }
        if (TextureManager.getInstance().containsTexture("GFX_ACCURACY_TEXTURE")) {
            TextureManager.getInstance().removeTexture("GFX_ACCURACY_TEXTURE");
        }
        if (positionBitmap != null) {
            positionBitmap.recycle();
        }
        if (positionStrokeBitmap != null) {
            positionStrokeBitmap.recycle();
        }
        if (mFovImage != null) {
            mFovImage.recycle();
        }
        positionBitmap = null;
        positionStrokeBitmap = null;
        mFovImage = null;
        mAccuracyPaint = null;
        mFovPaint = null;
        mPaint = null;
    }

    /* (non-Javadoc)
     * @see com.ralnono.lbs.map.render.ISIRTO#setDisplayEnabled(boolean)
     */
    @Override
    public void setDisplayEnabled(boolean enabled) {
    }

    private void updateColorFilter() {
        // The lost flag decides between the two colours, and the result feeds both the cone filter
        // and drawLocationMarker.
        currentColor = lost ? locationLostColor : locationColor;
        mFovPaint.setColorFilter(new PorterDuffColorFilter(currentColor, PorterDuff.Mode.MULTIPLY));

        // In 3D the colours are baked into the texture bitmaps, so the textures are rebuilt.
        if (renderMode == ISERenderMode.MODE_3D) {
            createLocationTexture();
            createAccuracyTexture();
        }
    }

    //---------------------------------------------------//
    // 2D RTO
    //---------------------------------------------------//

    @Override
    public void render2D(Canvas aCanvas, double aRatio, Point aOffset, float aAngle) {
        // Draw only if there is a position
        if (mLocation == null || mFovImage == null) {
            // A null mFovImage means resources are not loaded or were freed, so nothing is drawn.
            return;
        }

        // Map coordinates are scaled by aRatio, truncated, then shifted by the offset. For
        // example, x = 12.5 with ratio 4 and offset 100 gives pixel 150.
        int pointX = (int) (mLocation.getCoord().x * aRatio) + aOffset.x;
        int pointY = (int) (mLocation.getCoord().y * aRatio) + aOffset.y;

        // Draw the accuracy circle
        drawAccuracyCircle(aCanvas, pointX, pointY, (float) (mLocation.getAccuracy() * aRatio));

        // Draw the FOV
        drawFov(aCanvas, pointX, pointY);

        // Draw the location marker
        drawLocationMarker(aCanvas, pointX, pointY);
    }

    private void drawAccuracyCircle(Canvas canvas, float cx, float cy, float radius) {
        // One paint is reused for both fill and stroke, so the style and colour are set before
        // each draw.
        mAccuracyPaint.setStyle(Paint.Style.FILL);
        mAccuracyPaint.setColor(accuracyColor);
        canvas.drawCircle(cx, cy, radius, mAccuracyPaint);
        mAccuracyPaint.setStyle(Paint.Style.STROKE);
        mAccuracyPaint.setColor(accuracyStrokeColor);
        canvas.drawCircle(cx, cy, radius, mAccuracyPaint);
    }

    private void drawFov(Canvas canvas, float cx, float cy) {
        canvas.save();
        // The cone is drawn only when both angles are known. The save and restore always pair up
        // either way.
        if (mAzimuth != null && mMapAzimuth != null) {
            // Rotate the canvas
            canvas.rotate(computeDrawingAzimuth() - mMapAzimuth + mDisplayAngle, cx, cy);
            // Draw the FOV
            canvas.drawBitmap(mFovImage, cx - mFovImage.getWidth() / 2, cy - positionSize - mFovImage.getHeight(), mFovPaint);
        }
        // Undoes the rotation so that the marker below is drawn upright.
        canvas.restore();
    }

    private void drawLocationMarker(Canvas canvas, float cx, float cy) {
        // Draw the stroke bitmap
        mPaint.setColorFilter(new PorterDuffColorFilter(strokeColor, PorterDuff.Mode.MULTIPLY));
        mPaint.setColor(strokeColor);
        // The stroke bitmap is drawn first so that the inner bitmap covers its centre. Both are
        // centred by subtracting half their size.
        canvas.drawBitmap(positionStrokeBitmap, cx - positionStrokeBitmap.getWidth() / 2, cy - positionStrokeBitmap.getHeight() / 2, mPaint);
        // Clears the filter so that the next bitmap gets its own tint.
        mPaint.setColorFilter(null);

        // Draw the inner bitmap
        mPaint.setColorFilter(new PorterDuffColorFilter(currentColor, PorterDuff.Mode.MULTIPLY));
        mPaint.setColor(currentColor);
        canvas.drawBitmap(positionBitmap, cx - positionBitmap.getWidth() / 2, cy - positionBitmap.getHeight() / 2, mPaint);
        mPaint.setColorFilter(null);
    }

    //---------------------------------------------------//
    // 3D RTO
    //---------------------------------------------------//

    private void createAccuracyPlane(ISMap map) {
        createLocationTexture();
        createAccuracyTexture();

        // The plane's base size is the inverse of the map scale. render3D then scales it by the
        // location's accuracy.
        object3D = Primitives.getPlane(1, 1.0f / map.getScale());
        object3D.setOrigin(new SimpleVector(0, 0, 0));
        object3D.setTransparency(20);
        object3D.setTexture("GFX_ACCURACY_TEXTURE");
        // Stays hidden until render3D has placed it.
        object3D.setVisibility(false);
    }

    private void createLocationTexture() {
        // The texture must fit the marker, its stroke and the cone on either side of the centre.
        // It is sized by ISUtils.closestTwoPower from twice their sum; for example 20 + 2 + 40
        // passes 124.
        textureSize = ISUtils.closestTwoPower((int) (2 * (positionSize + strokeWidth + mFovImage.getHeight())));

        Bitmap bitmap = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bitmap);

        // Draw the FOV
        c.drawBitmap(mFovImage, textureSize / 2 - mFovImage.getWidth() / 2, textureSize / 2 - positionSize - mFovImage.getHeight(), mFovPaint);

        // The cone is baked unrotated above the centre, and the heading is applied later by
        // rotating the overlay.
        drawLocationMarker(c, textureSize / 2, textureSize / 2);

        Texture texture = new Texture(bitmap, true);
        // Replaces an existing texture, so that repeated colour changes do not add the same name
        // twice.
        if (TextureManager.getInstance().containsTexture("GFX_LOCATION_TEXTURE")) {
            TextureManager.getInstance().replaceTexture("GFX_LOCATION_TEXTURE", texture);
        }
        else {
            TextureManager.getInstance().addTexture("GFX_LOCATION_TEXTURE", texture);
        }
    }

    private void createAccuracyTexture() {
        // A fixed bitmap size, with a circle of radius 64 at its centre. The real on-screen size
        // comes from scaling the plane, not from this bitmap.
        int size = ISUtils.closestTwoPower(138);

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        drawAccuracyCircle(canvas, size / 2, size / 2, 64);

        Texture texture = new Texture(bitmap, true);
        if (TextureManager.getInstance().containsTexture("GFX_ACCURACY_TEXTURE")) {
            TextureManager.getInstance().replaceTexture("GFX_ACCURACY_TEXTURE", texture);
        }
        else {
            TextureManager.getInstance().addTexture("GFX_ACCURACY_TEXTURE", texture);
        }
    }

    @Override
    public void render3D(ISWorld world, FrameBuffer buffer, ISMap map, double aRatio, float aAngle) {
        // The plane is created lazily on the first frame, since it needs the map scale. It is
        // created again after remove3DObject has set it to null.
        if (object3D == null) {
            createAccuracyPlane(map);
        }

        if (!objectAdded) {
            objectAdded = true;

            world.addObject(object3D);

            // The overlay uses textureSize, which was set by createLocationTexture during
            // createAccuracyPlane.
            overlay = world.createOverlay(0, 0, textureSize, textureSize, "GFX_LOCATION_TEXTURE", 20);
            overlay.setVisibility(false);
        }

        // Without a location, the plane and overlay are taken out of the world, and they are added
        // again on a later frame.
        if (mLocation == null && objectAdded) {
            remove3DObject(world);

        }
        else {
            // Map coordinates are divided by the map scale and truncated to whole world units.
            int x = (int) (mLocation.getCoord().x / map.getScale());
            int y = (int) (mLocation.getCoord().y / map.getScale());

            try {
                object3D.setOrigin(new SimpleVector(x, y, -0.5));
                // The overlay is drawn at the plane's projected screen point. A null projection
                // hides the overlay.
                SimpleVector vector = Interact2D.projectCenter3D2D(buffer, object3D);

                if (vector != null) {
                    // Keeps the overlay a square of textureSize centred on the projected point.
                    overlay.setNewCoordinates((int) vector.x - textureSize / 2, (int) vector.y - textureSize / 2, (int) vector.x + textureSize / 2, (int) vector.y
                            + textureSize / 2);
                    overlay.setRotationPivot((int) vector.x, (int) vector.y);
                    // A missing heading or map azimuth is taken as 0 so that the marker is still placed.
                    float angle = (mAzimuth != null ? mAzimuth : 0f) - (mMapAzimuth != null ? mMapAzimuth : 0f) + mDisplayAngle + aAngle;
                    // The angle is negated and converted to radians for the overlay. For example,
                    // heading 90, map azimuth 30 and zero display and view angles give 60°, which
                    // is applied as -π/3.
                    overlay.setRotation((float) Math.toRadians(-angle));
                    overlay.setVisibility(true);

                }
                else {
                    overlay.setVisibility(false);
                }

                if (mLocation != null) {
                    // The scale is reset to 1 before the accuracy is applied, so the plane's size
                    // follows the accuracy of the current location.
                    object3D.setScale(1);
                    object3D.setScale(mLocation.getAccuracy());
                    object3D.setVisibility(true);
                }
                else {
                    object3D.setVisibility(false);
                }
            }
            catch (Exception e) {
                // Any error is printed, and the frame carries on without this marker update.
                e.printStackTrace();
            }
        }
    }

    @Override
    public ISObject3D get3DObject() {
        return null;
    }

    @Override
    public void remove3DObject(ISWorld world) {
        // Does nothing unless the objects were added, so repeated calls are harmless.
        if (objectAdded) {
            objectAdded = false;
            if (object3D != null) {
                world.removeObject(object3D);
                object3D.clearObject();
                object3D = null;
            }
            if (this.overlay != null) {
                world.destroyOverlay(this.overlay);
                this.overlay = null;
            }
        }
    }

    //----------------------------------------//
    // Touch Events
    //----------------------------------------//

    @Override
    public ISETouchObjectResult onTouchDown(ISTouch aTouch) {
        // The marker takes no part in touch handling; every touch event returns RESULT_NOTHING.
        return ISETouchObjectResult.RESULT_NOTHING;
    }

    @Override
    public ISETouchObjectResult onTouchPointerDown(ISTouch aTouch) {
        return ISETouchObjectResult.RESULT_NOTHING;
    }

    @Override
    public ISETouchObjectResult onTouchPointerUp(ISTouch aTouch) {
        return ISETouchObjectResult.RESULT_NOTHING;
    }

    @Override
    public ISETouchObjectResult onTouchUp(ISTouch aTouch) {
        return ISETouchObjectResult.RESULT_NOTHING;
    }

    @Override
    public ISETouchObjectResult onTouchMove(ISTouch aTouch) {
        return ISETouchObjectResult.RESULT_NOTHING;
    }
}
