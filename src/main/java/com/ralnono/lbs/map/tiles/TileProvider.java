/*
 * Contract for supplying tiles by floor, zoom and grid position, with start and stop controls.
 */
package com.ralnono.lbs.map.tiles;

import com.ralnono.lbs.map.tile.Tile;

/**
 * Tile provider
 * 
 */
public interface TileProvider {

    public Tile getTile(int floor, int zoom, int x, int y);

    public void start();

    public void stop();
}
