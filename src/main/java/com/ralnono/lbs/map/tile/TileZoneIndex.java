package com.ralnono.lbs.map.tile;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.map.ISMapConstants;
import com.ralnono.lbs.map.render.ISGfxZone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Index the zones to ease rendering and mapping between tiles.
 * Used to retrieve all zones in a specific area.
 */
public class TileZoneIndex
{
    private int zoomLevel;
    private Rect tileRect;
    private ISPointD center;
    private RectF bounds;
    private HashMap<Point, List<ISGfxZone>> zonesByTile;
    private SparseArray<ISGfxZone> zonesById;

    private float scale; // Tile size at this zoom level, used to compute the bounds

    /**
     * Create an index to ease the rendering of a tile.
     *
     * @param aZoomLevel : the {@link ISMapLevel} to index
     * @param aTileRect  : the {@link Rect} of tiles indexed for the level
     */
    public TileZoneIndex(int aZoomLevel, Rect aTileRect)
    {
        this.zoomLevel = aZoomLevel;
        tileRect = aTileRect;
        // Tile size shrinks by half per zoom level: zoom 0 gives 256, zoom 2 gives 64, zoom 3
        // gives 32.
        scale = (float) (ISMapConstants.TILE_WIDTH / Math.pow(2, aZoomLevel));
        // The tile rect is inclusive, hence +1. At zoom 2, rect (0,0,3,1) gives bounds
        // 0,0,256,128.
        bounds = new RectF(tileRect.left * scale, tileRect.top * scale, (tileRect.right + 1) * scale, (tileRect.bottom + 1) * scale);
        center = new ISPointD(bounds.centerX(), bounds.centerY());
        zonesByTile = new HashMap<Point, List<ISGfxZone>>(1);
        zonesById = new SparseArray<ISGfxZone>();
    }

    /**
     * Get reference {@link ISMapLevel}.
     *
     * @return int : the aZoomLevel id
     */
    public int getZoomLevel()
    {
        return zoomLevel;
    }

    /**
     * Get the reference tile rect for the associated map level .
     *
     * @return {@link Rect} : the tile rect to index
     */
    public Rect getTileRect()
    {
        return tileRect;
    }

    /**
     * Get the real position of the center (in map coordinate referential, in pixels).
     *
     * @return {@link ISPointD} : the position of the center.
     */
    public ISPointD getCenter()
    {
        return center;
    }

    /**
     * Get the bounds (in map coordinate referential, in pixels)
     *
     * @return {@link RectF} : the bounds
     */
    public RectF getBounds()
    {
        return bounds;
    }

    /**
     * Add a {@link ISGfxZone} for the specified tile.
     * Zone index matches the index of the displayed {@link Tile} for the selected map level.
     *
     * @param aIndex : the tile index
     * @param aZone  : the {@link ISGfxZone} to index
     */
    public void addZone(Point aIndex, ISGfxZone aZone)
    {
        List<ISGfxZone> list;
        // Point compares by coordinates, so zones added with equal indexes share one list.
        if (zonesByTile.containsKey(aIndex))
        {
            list = zonesByTile.get(aIndex);
        }
        else
        {
            list = new ArrayList<ISGfxZone>(1);
            zonesByTile.put(aIndex, list);
        }
        list.add(aZone);
        // A zone with an RTO id already present replaces the earlier one here, while both stay in
        // the per-tile lists.
        zonesById.put(aZone.getRtoID(), aZone);
    }

    /**
     * Get the {@link List} of indexed {@link ISGfxZone} matching the selected tile coordinates.
     *
     * @param aTileX : horizontal place of the tile
     * @param aTileY : vertical place of the tile
     * @return {@link List} <{@link ISGfxZone}> : all the zones
     */
    public List<ISGfxZone> getZonesAt(int aTileX, int aTileY)
    {
        // Returns null, not an empty list, for a tile with no zones.
        return zonesByTile.get(new Point(aTileX, aTileY));
    }

    public SparseArray<ISGfxZone> getZonesById()
    {
        return zonesById;
    }

    /**
     * Reset container.
     */
    public void clear()
    {
        if (zonesByTile != null)
        {
            zonesByTile.clear();
        }
        if (zonesById != null)
        {
            zonesById.clear();
        }
    }
}
