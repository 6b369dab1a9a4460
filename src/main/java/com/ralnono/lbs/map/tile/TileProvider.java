package com.ralnono.lbs.map.tile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.map.ISMapConstants;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.render.ISERenderMode;
import com.ralnono.lbs.map.tiles.TileListener;
import com.ralnono.lbs.map.tile.loader.TileLoader;
import com.ralnono.lbs.map.tiles.TileLoaderQueue;
import com.ralnono.lbs.map.tiles.TileSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Manage a {@link TileLoader} and a {@link TileCache}.
 * Provide single point of access to get the proper tiles associated with the current viewport.
 */
public class TileProvider implements TileListener
{
    public static final String TAG = TileProvider.class.getSimpleName();

    private TileCache tileCache;
    private TileLoader tileLoader;

    private volatile boolean enabled = false;

    /**
     * Constructor
     *
     * @param aTileLoader : {@link TileSource} from where to load the tile
     */
    public TileProvider(TileSource aTileLoader)
    {
        tileLoader = new TileLoaderQueue(aTileLoader, this);
        tileCache = TileCache.getInstance();
    }

    /**
     * Get the tiles to display for a specific map level.
     * If a previousLayer (already visible) covers the same tiles, it is returned as is.
     *
     * @param aMap           : {@link ISMap} source of the content to load
     * @param aZoomLevel     : current zoom level for the map
     * @param aBounds        : bounds test to validate between the viewport and the eligible (ie image)
     * @param aAllowDownload : boolean : allows the tile loader to load the requested tiles
     * @param aPreviousTiles : {@link TileLayer} currently displayed
     * @return {@link TileLayer} regrouping the eligible tiles
     */
    public TileLayer getTiles(ISMap aMap, int aZoomLevel, Rect aBounds, boolean aAllowDownload, TileLayer aPreviousTiles)
    {
        TileLayer layer = null;

        if (aMap != null)
        {
            if (aMap.getZoomLevel(aZoomLevel) != null)
            {
                Rect levelBounds = aMap.getTileBounds(aZoomLevel);
                if (levelBounds != null)
                {
                    Rect selectedBounds = new Rect();
                    // The division is integer division, so floor has no effect: left 700 gives
                    // tile 2 and right 1023 gives tile 3. A negative -100 gives 0, not -1, before
                    // clamping to the level bounds.
                    int startTileX = (int) Math.floor(aBounds.left / ISMapConstants.TILE_WIDTH);
                    startTileX = Math.max(levelBounds.left, startTileX);
                    int startTileY = (int) Math.floor(aBounds.top / ISMapConstants.TILE_WIDTH);
                    startTileY = Math.max(levelBounds.top, startTileY);
                    int endTileX = (int) Math.floor(aBounds.right / ISMapConstants.TILE_WIDTH);
                    endTileX = Math.min(levelBounds.right, endTileX);
                    int endTileY = (int) Math.floor(aBounds.bottom / ISMapConstants.TILE_WIDTH);
                    endTileY = Math.min(levelBounds.bottom, endTileY);

                    // The end indices are inclusive, matching the <= loops below.
                    selectedBounds.set(startTileX, startTileY, endTileX, endTileY);

                    // Test if we can just return previous tile to avoid nothing to do
                    if (aPreviousTiles == null || aMap.getId() != aPreviousTiles.getMapId() || aZoomLevel != aPreviousTiles.getZoomLevel() || !selectedBounds.equals(aPreviousTiles.getTileBounds()))
                    {
                        // Reached when there is no previous layer, the map changed, the zoom
                        // level changed or the tile rect changed.
                        List<Tile> tiles = new ArrayList<Tile>();
                        for (int iTile = startTileY; iTile <= endTileY; iTile++)
                        {
                            for (int jTile = startTileX; jTile <= endTileX; jTile++)
                            {
                                Tile tile = getTile(aMap.getId(), aZoomLevel, jTile, iTile, aAllowDownload);
                                // A tile missing from the cache stays null while the provider is
                                // disabled or downloads are off. The layer can then hold fewer
                                // tiles than its rect covers.
                                if (tile != null)
                                {
                                    tiles.add(tile);
                                }
                            }
                        }

                        // Create our tile layer
                        layer = new TileLayer(aMap.getId(), aZoomLevel, selectedBounds, tiles);
                    }
                    else
                    {
                        // Reuse previous tiles
                        layer = aPreviousTiles;
                    }
                }
            }
        }

        // if nothing found we send an empty TileLayer
        if (layer == null)
        {
            List<Tile> tiles = new ArrayList<Tile>();
            Rect selectedBounds = new Rect();
            // Map id -1 marks an empty layer: no map, unknown zoom level or no tile bounds.
            layer = new TileLayer(-1, aZoomLevel, selectedBounds, tiles);
        }
        return layer;
    }

    public Tile createTileFromFile(int aMapID, int aImagePixelWidth)
    {
        Tile tile = new Tile(aMapID, 0, 0, 0);
        tile.setRenderMode(ISERenderMode.MODE_3D);

        String mapsDirName = ISEPackageType.MAP3DPACKAGE.getDirName();
        // Only 1024 selects the 1024 image; any other width, e.g. 512 for map 12, gives
        // "12_3_2048.jpg".
        String filename = aMapID + (aImagePixelWidth == 1024 ? "_2_1024.jpg" : "_3_2048.jpg");

        String fullname = Ralnono.getCurrentSite().getRODataPath() + "/" + mapsDirName + "/" + aMapID + "/" + filename;
        File file = new File(fullname);

        if (file.exists())
        {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // A missing or undecodable file leaves the tile without a bitmap.
            tile.setBitmap(BitmapFactory.decodeFile(fullname, options));
        }
        return tile;
    }

    public void clearCache()
    {
        if (tileCache != null)
            tileCache.releaseAll();
    }

    /**
     * Get the desired tile and call {@link TileLoader} if not already available in {@link TileCache}.
     *
     * @param aMapId         : {@link ISMap} id
     * @param aZoomLevel     : reference {@link ISMapLevel} id in the {@link ISMap}
     * @param aX             : horizontal index in the tiles
     * @param aY             : vertical index in the tiles
     * @param aAllowDownload : boolean : allows the tile loader to load the requested tile
     * @return {@link Tile}
     */
    public Tile getTile(int aMapId, int aZoomLevel, int aX, int aY, boolean aAllowDownload)
    {
        // Same format as Tile.toString, so cache keys and texture names agree.
        String key = aMapId + "_" + aZoomLevel + "_" + aX + "_" + aY;
        Tile tile = tileCache.getTile(key);

        // A cached tile that is displayed but has lost its bitmap, e.g. after render3D, is loaded
        // again as if missing.
        if (enabled && (tile == null || (tile.isDisplayed() && !tile.hasBitmap())) && aAllowDownload)
        {
            tile = tileLoader.getTile(aMapId, aZoomLevel, aX, aY);
            // The zoom-0 tile replaces the cache's single current tile instead of entering the
            // LRU.
            if (aZoomLevel == 0)
            {
                tileCache.setCurrentTile(key, tile);
            }
            else
            {
                tileCache.put(key, tile);
            }
        }
        return tile;
    }

    /**
     * Enable the tile loader.
     */
    public void enable()
    {
        tileLoader.start();
        enabled = true;
    }

    /**
     * Returns the current state of the provider.
     *
     * @return boolean : true if the tile loader is enabled
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public void onTileLoaded(Tile aTile)
    {
    }

    @Override
    public void onTileError()
    {
        // Any load error drops every cached tile, including the current one.
        clearCache();
    }
}
