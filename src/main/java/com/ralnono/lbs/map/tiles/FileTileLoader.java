/*
 * Serves map tiles from a directory under the current site's read-only data path, and falls back
 * to another TileSource when a tile file cannot be decoded. getTile first tries loadBitmap. If
 * that gives null and a fallback is set, cacheTile asks the fallback for raw bytes, writes them to
 * the same file path loadBitmap reads, and decodes them, so the next request for that tile is
 * served from storage. getTileBytes reads the same file as raw bytes for callers that want
 * undecoded data.
 */
package com.ralnono.lbs.map.tiles;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.http.StreamDecoder;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;
import com.ralnono.lbs.map.ISMapConstants;
import com.ralnono.lbs.map.tile.Tile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Tile loader that reads tiles from storage
 * 
 */
public class FileTileLoader implements TileSource {

    /** Source used to fetch tiles that could not be loaded from storage */
    private TileSource fallbackSource;

    /**
     * The fallback may be null; in that case a tile missing from storage yields a Tile whose
     * bitmap is null.
     */
    public FileTileLoader(TileSource fallback) {
        fallbackSource = fallback;
    }

    @Override
    public Tile getTile(int floor, int zoom, int x, int y) {
        Tile tile = new Tile(floor, zoom, x, y);

        Bitmap bitmap = loadBitmap(floor, zoom, x, y);

        if ((bitmap == null) && (fallbackSource != null)) {
            bitmap = cacheTile(floor, zoom, x, y);
        }

        // The Tile is returned even when both storage and fallback fail, and then carries a null
        // bitmap.
        tile.setBitmap(bitmap);

        return tile;
    }

    /**
     * Retrieve tile image from storage
     * 
     * @return the required Bitmap
     * */
    @SuppressLint("NewApi")
    public Bitmap loadBitmap(int floorIndex, int zoomLvl, int x, int y) {
        Bitmap bitmap = null;

        ISLog.d("RALNONO_MAP_API_FILE_TILE_LOADER", "loading image");
        // A negative zoom level skips all file access and returns null.
        if (zoomLvl >= 0) {
            // This path must stay identical to the ones built in getTileBytes and cacheTile, or
            // tiles written by cacheTile would not be found here.
            String url = Ralnono.getCurrentSite().getRODataPath() + "/" + ISEPackageType.TILES.getDirName() + "/"
                    + ISMapConstants.getImageTilePath(x, y, zoomLvl, floorIndex);

            BitmapFactory.Options opt = new BitmapFactory.Options();

            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

            long t_before = System.currentTimeMillis();
            // decodeFile yields null for a missing or undecodable file, which getTile treats as
            // the cue to use the fallback.
            bitmap = BitmapFactory.decodeFile(url, opt);
            long t_after = System.currentTimeMillis();
            if (bitmap == null) {
                // Unable to load file
                ISLog.d("RALNONO_MAP_API_FILE_TILE_LOADER", "Unable to load file " + url);
            }
            else {
                ISLog.d("RALNONO_MAP_API_FILE_TILE_LOADER", "Tile: " + url + " loaded in " + (t_after - t_before) + " ms");
            }
        }

        return bitmap;
    }

    @Override
    public byte[] getTileBytes(int floor, int zoom, int x, int y) {
        byte[] data = null;
        ISLog.d("RALNONO_MAP_API_FILE_TILE_LOADER", "loading raw image");
        if (zoom >= 0) {
            String fileName = Ralnono.getCurrentSite().getRODataPath() + "/" + ISEPackageType.TILES.getDirName() + "/" + ISMapConstants.getImageTilePath(x, y, zoom, floor);
            FileInputStream fis = null;
            BufferedInputStream bis = null;

            try {
                fis = new FileInputStream(fileName);
                // The buffer starts at 464288 bytes and doubles whenever fewer than 500 bytes
                // remain, so each 500-byte read always fits; after one doubling it holds 928576
                // bytes.
                byte[] tmpData = new byte[464288];
                int len;
                int pos = 0;
                bis = new BufferedInputStream(fis, 8000);
                while ((len = bis.read(tmpData, pos, 500)) != -1) {
                    pos += len;
                    if (tmpData.length - pos < 500) {
                        tmpData = Arrays.copyOf(tmpData, tmpData.length * 2);
                    }
                }

                // Only the pos bytes actually read are copied, so an empty file gives a
                // zero-length array, while a missing file ends in the catch and leaves null.
                data = new byte[pos];
                System.arraycopy(tmpData, 0, data, 0, pos);
            }
            catch (IOException ioe) {
                ISLog.d("tile", "Unable to load " + fileName, ioe);
            }
            finally {
                if (fis != null) {
                    try {
                        fis.close();
                    }
                    catch (IOException ex) {
                        // Unable to close filestream
                        ex.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    }
                    catch (IOException ex) {
                        // Unable to close bufferedstream
                        ex.printStackTrace();
                    }
                }
            }
        }

        return data;
    }

    /**
     * Fetch the tile from the fallback source, save it on the device and decode it
     */
    private Bitmap cacheTile(int floor, int zoom, int x, int y) {
        Bitmap bitmap = null;

        // Reached only when fallbackSource is non-null; a null byte array from it leaves the
        // bitmap null and nothing is written.
        byte[] data = fallbackSource.getTileBytes(floor, zoom, x, y);

        if (data != null) {
            String fileName = Ralnono.getCurrentSite().getRODataPath() + "/" + ISEPackageType.TILES.getDirName() + "/" + ISMapConstants.getImageTilePath(x, y, zoom, floor);
            FileOutputStream fos = null;
            try {
                File f = new File(fileName);
                if (ISUtils.createDirIfNeeded(f.getPath())) {
                    // Opening with append set to false overwrites any existing file at that path.
                    fos = new FileOutputStream(f, false);
                    fos.write(data);
                }
                else {
                    ISLog.d("tile", "Unable to store " + fileName + " : directory does not exist");
                }
            }
            catch (IOException ioe) {
                ISLog.d("tile", "Unable to store " + fileName, ioe);
            }
            finally {
                if (fos != null) {
                    try {
                        fos.close();
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // Decoding uses the in-memory bytes, so the tile is still returned when the directory
            // is missing or the write fails; only the copy on storage is lost.
            bitmap = StreamDecoder.decodeBitmap(data);
        }

        return bitmap;

    }
}
