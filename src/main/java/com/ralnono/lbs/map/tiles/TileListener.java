package com.ralnono.lbs.map.tiles;

import com.ralnono.lbs.map.tile.Tile;

/**
 * Listener that notify when tile is loaded or on error
 * 
 */
public interface TileListener {

    /**
     * In TileLoaderQueue this is called on a worker thread.
     */
    public void onTileLoaded(Tile tile);

    /**
     * No tile is passed, so the failed request cannot be identified.
     */
    public void onTileError();
}
