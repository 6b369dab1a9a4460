package com.ralnono.lbs.map.tile;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.map.ISMapConstants;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZonePoi;
import com.ralnono.lbs.map.render.ISERenderMode;
import com.ralnono.lbs.map.render.ISETouchObjectResult;
import com.ralnono.lbs.map.render.ISGfxZone;
import com.ralnono.lbs.map.render.ISIRTO;
import com.ralnono.lbs.map.render.ISObject3D;
import com.ralnono.lbs.map.render.ISTouch;
import com.ralnono.lbs.map.render.ISWorld;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.List;

/**
 * Define a specific image tile in rendering context.
 * Could be true image with multiple resolutions, or simple 3D texture.
 */
public class Tile implements ISIRTO
{
    public static final String TAG = Tile.class.getSimpleName();

    private int mapId;

    private Point index;
    private int zoomLevel;
    private Bitmap bitmap;
    private Object3D object3D;

    private boolean displayed;
    private Rect bounds;

    private List<ISGfxZone> zones;

    private ISERenderMode renderMode;

    /**
     * Constructor from indexes from the matrix defining the tiles for the selected map level.
     *
     * @param aMapId     : {@link ISMap} id
     * @param aZoomLevel : reference {@link ISMapLevel} id in the {@link ISMap}
     * @param aX         : horizontal index in the tiles
     * @param aY         : vertical index in the tiles
     */
    public Tile(int aMapId, int aZoomLevel, int aX, int aY)
    {
        // A tile with no content and no zones; the bitmap can be set later.
        this(aMapId, aZoomLevel, aX, aY, null, null);
    }

    /**
     * Constructor from indexes from the matrix defining the tiles for the selected map level, and
     * optional initialized content.
     *
     * @param aMapId     : {@link ISMap} id
     * @param aZoomLevel : reference {@link ISMapLevel} id in the {@link ISMap}
     * @param aX         : horizontal index in the tiles
     * @param aY         : vertical index in the tiles
     * @param aBitmap    : initialized content (can be null)
     * @param aZones     : {@link ISGfxZone} optionally associated with the content
     */
    public Tile(int aMapId, int aZoomLevel, int aX, int aY, Bitmap aBitmap, List<ISGfxZone> aZones)
    {
        index = new Point(aX, aY);
        zoomLevel = aZoomLevel;
        mapId = aMapId;
        bitmap = aBitmap;
        zones = aZones;
    }

    @Override
    public String toString()
    {
        // Same format as the TileProvider cache key, e.g. map 5, zoom 2, tile (3,4) gives
        // "5_2_3_4". It is also part of the 3D texture name.
        return new String(mapId + "_" + zoomLevel + "_" + index.x + "_" + index.y);
    }

    /**
     * Get {@link ISMap} index.
     *
     * @return {@link Point} : map index
     */
    public Point getIndex()
    {
        return index;
    }

    /**
     * Get reference zoom level.
     *
     * @return int : zoom level
     */
    public int getZoomLevel()
    {
        return zoomLevel;
    }

    /**
     * Get associated {@link ISGfxZone}s.
     *
     * @return {@link List} <{@link ISGfxZone}> : compatible zones
     */
    public List<ISGfxZone> getZones()
    {
        return zones;
    }

    /**
     * Set associated {@link ISGfxZone}.
     *
     * @param aZones: compatible {@link List} <{@link ISGfxZone}> : compatible zones
     */
    public void setZones(List<ISGfxZone> aZones)
    {
        zones = aZones;
    }

    /**
     * Get the state of the bitmap.
     *
     * @return boolean : true if bitmap set
     */
    public boolean hasBitmap()
    {
        return bitmap != null;
    }

    /**
     * Get associated bitmap (if state already validated).
     *
     * @return {@link Bitmap} : the associated bitmap
     */
    public Bitmap getBitmap()
    {
        return bitmap;
    }

    /**
     * Set the bitmap content.
     *
     * @param aBmp : {@link Bitmap} to associate with the tile
     */
    public void setBitmap(Bitmap aBmp)
    {
        bitmap = aBmp;
    }

    /**
     * Get the display state of the tile.
     *
     * @return boolean : true if tile is displayed
     */
    public boolean isDisplayed()
    {
        return displayed;
    }

    /**
     * Set the state of the tile.
     *
     * @param aDisplayed : true to display the tile
     */
    public void setDisplayed(boolean aDisplayed)
    {
        displayed = aDisplayed;
    }

    /**
     * Get bounds of the object.
     *
     * @return {@link Rect} : bounds of the tile
     */
    public Rect getBounds()
    {
        return bounds;
    }

    /**
     * Set bounds.
     *
     * @param aBounds : bounds to associate (in pixels)
     */
    public void setBounds(Rect aBounds)
    {
        bounds = aBounds;
    }

    /**
     * Copy the screen rect the tile is drawn into (the caller reuses its rect).
     *
     * @param aRect : bounds on screen (in pixels)
     */
    public void setScreenRect(Rect aRect)
    {
        if (bounds == null)
        {
            bounds = new Rect();
        }
        bounds.set(aRect);
    }

    /**
     * Get the state of the image.
     *
     * @return boolean : true if the bitmap is loaded and not recycled
     */
    public boolean isReady()
    {
        return bitmap != null && !bitmap.isRecycled();
    }

    @Override
    public int getMapID()
    {
        return mapId;
    }

    @Override
    public SimpleVector getZoneOffset()
    {
        return null;
    }

    @Override
    public void setZoneOffset(SimpleVector aOffset)
    {
    }

    /**
     * A tile has no RTO id of its own; -1 is returned. The other zone and POI accessors here
     * return null or ignore their input.
     */
    @Override
    public int getRtoID()
    {
        return -1;
    }

    @Override
    public ISZonePoi getZonePoi()
    {
        return null;
    }

    @Override
    public void setZonePoi(ISZonePoi aPoi)
    {
    }

    @Override
    public ISIRTO cloneRTO()
    {
        return null;
    }

    @Override
    public void setResources(Resources aResources)
    {
    }

    @Override
    public void freeResources()
    {
    }

    @Override
    public ISERenderMode getRenderMode()
    {
        return renderMode;
    }

    @Override
    public void setRenderMode(ISERenderMode aRenderingMode)
    {
        renderMode = aRenderingMode;
    }

    @Override
    public void setDisplayEnabled(boolean aDisplay)
    {
    }

    @Override
    public void render2D(Canvas aCanvas, double aRatio, Point aOffset, float aAngle)
    {
        // A recycled bitmap is skipped. The bitmap is scaled into bounds, which must be set before
        // drawing.
        if (bitmap != null && !bitmap.isRecycled())
        {
            aCanvas.drawBitmap(bitmap, null, bounds, null);
        }
    }

    @Override
    public void render3D(ISWorld aWorld, FrameBuffer aBuffer, ISMap aMap, double aRatio, float aAngle)
    {
        // The 3D object is built only once. The bitmap is consumed while building it, so after
        // this call hasBitmap() is false and render2D draws nothing.
        if (object3D == null && hasBitmap())
        {
            //Create a new bitmap on which we will add the map content
            Bitmap bmp = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.RGB_565);
            // The copy is RGB_565 and so has no alpha; transparent parts of the tile end up
            // showing the map background color.
            Canvas cv = new Canvas(bmp);

            //Fill with the background color of the map
            cv.drawRGB(Color.red(aMap.getBackgroundColor()),
                    Color.green(aMap.getBackgroundColor()),
                    Color.blue(aMap.getBackgroundColor()));

            //Add map content
            cv.drawBitmap(this.bitmap, 0, 0, null);

            //Create a texture from the bitmap
            Texture texture = new Texture(bmp, false);
            //Recycle the original bitmap to free some memory
            this.bitmap.recycle();
            // With the bitmap gone, TileProvider.getTile reloads this tile if it is displayed and
            // downloads are allowed.
            this.bitmap = null;
            //Add our texture to the TextureManager so that we can apply it to our object
            Ralnono.getInstance();
            // The name depends on the current site and must match the one rebuilt in
            // remove3DObject. The site has to be the same at both times for the texture to be
            // found.
            String textureName = "tile_" + Ralnono.getCurrentSite().getSiteId() + "_" + toString();
            if (TextureManager.getInstance().containsTexture(textureName))
            {
                // An existing texture of the same name is replaced rather than added again.
                TextureManager.getInstance().replaceTexture(textureName, texture);
            }
            else
            {
                TextureManager.getInstance().addTexture(textureName, texture);
            }
            //Create a square 2D object
            object3D = Primitives.getPlane(1, ISMapConstants.TILE_WIDTH);
            //Move the object by half its size
            object3D.translate(128.0f, 128.0f, 0.f);
            //Set object color to white to keep the same color as the texture
            object3D.setAdditionalColor(RGBColor.WHITE);
            //Set the right lighting for the object
            object3D.setLighting(Object3D.LIGHTING_NO_LIGHTS);
            //Apply the previously created texture to the object
            object3D.setTexture(textureName);
            //Strip and build the object
            object3D.strip();
            // The plane is 256 units wide and centred on the origin. The 128 shift puts it at
            // 0..256 on both axes, matching the 256 px tile grid.
            object3D.build();

            //Add the object to our world to display it
            aWorld.addObject(object3D);
        }
    }

    @Override
    public ISObject3D get3DObject()
    {
        return null;
    }

    @Override
    public void remove3DObject(ISWorld aWorld)
    {
        if (object3D != null)
        {
            object3D.setVisibility(false);
            String textureName = "tile_" + Ralnono.getCurrentSite().getSiteId() + "_" + toString();
            if (TextureManager.getInstance().containsTexture(textureName))
                TextureManager.getInstance().removeTexture(textureName);

            aWorld.removeObject(object3D);
            // Clearing object3D lets render3D build again, but only after setBitmap provides a new
            // bitmap.
            object3D.clearObject();
            object3D = null;
        }
    }

    @Override
    public ISETouchObjectResult onTouchDown(ISTouch aTouch)
    {
        // Tiles never react to touch; every touch callback returns RESULT_NOTHING.
        return ISETouchObjectResult.RESULT_NOTHING;
    }

    @Override
    public ISETouchObjectResult onTouchPointerDown(ISTouch aTouch)
    {
        return ISETouchObjectResult.RESULT_NOTHING;
    }

    @Override
    public ISETouchObjectResult onTouchPointerUp(ISTouch aTouch)
    {
        return ISETouchObjectResult.RESULT_NOTHING;
    }

    @Override
    public ISETouchObjectResult onTouchUp(ISTouch aTouch)
    {
        return ISETouchObjectResult.RESULT_NOTHING;
    }

    @Override
    public ISETouchObjectResult onTouchMove(ISTouch aTouch)
    {
        return ISETouchObjectResult.RESULT_NOTHING;
    }
}
