/*
 * Keeps tiles in one shared LRU cache keyed by string, plus a single current tile held outside the
 * LRU so it is never evicted. TileProvider puts zoom-level-0 tiles in that slot and the rest in
 * the LRU; getTile checks the slot first, and releaseAll empties both.
 */
package com.ralnono.lbs.map.tile;

import android.util.LruCache;

import com.ralnono.lbs.map.ISMapConstants;

/**
 * Add cache management for the tiles.
 * Optimized to keep in memory the tiles required at present.
 */
public class TileCache extends LruCache<String, Tile>
{
    public static final String TAG = TileCache.class.getSimpleName();

    private static TileCache instance = null;

    private String currentKey = null;
    private Tile currentTile = null;

    public static TileCache getInstance()
    {
        if (instance == null)
        {
            instance = new TileCache(ISMapConstants.TILE_CACHE_SIZE);
        }
        return instance;
    }

    private TileCache(int capacity)
    {
        super(capacity);
    }

    public void setCurrentTile(String aKey, Tile aTile)
    {
        currentKey = aKey;
        currentTile = aTile;
    }

    public synchronized Tile getTile(String aKey)
    {
        // aKey must not be null; a matching key returns the slot's tile, even when that tile is
        // null.
        if (aKey.equals(currentKey))
        {
            return currentTile;
        }
        else
        {
            return super.get(aKey);
        }
    }

    public synchronized void releaseAll()
    {
        // entryRemoved is not overridden, so evicted LRU tiles keep their bitmaps; only the slot
        // tile's bitmap is recycled below.
        evictAll();
        currentKey = null;
        if (currentTile != null)
        {
            if (currentTile.getBitmap() != null)
            {
                currentTile.getBitmap().recycle();
            }
            currentTile.setBitmap(null);
            currentTile = null;
        }
    }
}
