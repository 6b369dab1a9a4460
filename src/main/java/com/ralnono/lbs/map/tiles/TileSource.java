/*
 * Contract for a tile backend that returns a tile either as a Tile object or as raw bytes.
 */
package com.ralnono.lbs.map.tiles;

import com.ralnono.lbs.map.tile.Tile;

public interface TileSource {

    public Tile getTile(int floor, int zoom, int x, int y);

    /**
     * Return raw bytes of tile
     */
    public byte[] getTileBytes(int floor, int zoom, int x, int y);
}
