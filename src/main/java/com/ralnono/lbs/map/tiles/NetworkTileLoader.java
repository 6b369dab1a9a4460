/*
 * Fetches map tiles over HTTP from the current site's map server, either as decoded bitmaps or as
 * raw bytes, and sends the current user's API key and token when a user is set; FileTileLoader can
 * use it as a fallback and store the bytes from getTileBytes.
 */
package com.ralnono.lbs.map.tiles;

import android.graphics.Bitmap;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.http.HttpRequest;
import com.ralnono.lbs.common.http.StreamDecoder;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.map.ISMapConstants;
import com.ralnono.lbs.map.tile.Tile;

import java.io.IOException;

/**
 * Tile source that load tile from the map server
 * 
 */
public class NetworkTileLoader implements TileSource {

    @Override
    public Tile getTile(int floor, int zoom, int x, int y) {
        Tile tile = new Tile(floor, zoom, x, y);
        // The Tile is returned even when loading fails, with a null bitmap.
        tile.setBitmap(loadBitmap(floor, zoom, x, y));
        return tile;
    }

    public Bitmap loadBitmap(int floor, int zoom, int x, int y) {
        if (zoom >= 0) {
            // The server address and tile path are joined with no separator added, so any
            // separator must come from one of the two parts.
            String fileName = Ralnono.getCurrentSite().getMapServer() + ISMapConstants.getImageTilePath(x, y, zoom, floor);

            try {
                HttpRequest http;
                ISUser user = Ralnono.getCurrentUser();
                // Requests carry the user's API key and token; without a current user both are
                // passed as null.
                if (user != null) {
                    http = new HttpRequest(fileName, null, user.getApiKey(), user.getToken(), CommonConstants.CONNECTION_TIMEOUT);
                }
                else {
                    http = new HttpRequest(fileName, null, null, null, CommonConstants.CONNECTION_TIMEOUT);
                }

                return StreamDecoder.readBitmap(http);
            }
            catch (IOException ioe) {
                // Network or read failures are only logged, and the method falls through to return
                // null, as it also does for a negative zoom.
                ISLog.d("tile", "Unable to load " + fileName, ioe);
            }
        }
        return null;
    }

    @Override
    public byte[] getTileBytes(int floor, int zoom, int x, int y) {
        if (zoom >= 0) {
            String fileName = Ralnono.getCurrentSite().getMapServer() + ISMapConstants.getImageTilePath(x, y, zoom, floor);

            try {
                HttpRequest http;
                ISUser user = Ralnono.getCurrentUser();
                if (user != null) {
                    http = new HttpRequest(fileName, null, user.getApiKey(), user.getToken(), CommonConstants.CONNECTION_TIMEOUT);
                }
                else {
                    http = new HttpRequest(fileName, null, null, null, CommonConstants.CONNECTION_TIMEOUT);
                }

                // Uses the same URL and credentials as loadBitmap, but returns the body undecoded.
                return StreamDecoder.readBytes(http);
            }
            catch (IOException ioe) {
                ISLog.d("tile", "Unable to load " + fileName, ioe);
            }
        }

        return null;
    }
}
