/*
 * Loads tiles asynchronously: getTile returns an empty Tile at once and queues a request. Up to
 * four worker threads take the newest request first, fetch it from the TileSource, and fill that
 * same Tile before notifying the TileListener. The semaphore guards the request list, while the
 * worker count and running flag change under the object's monitor. Workers exit when the queue
 * empties or stop is called, and the next getTile starts new ones.
 */
package com.ralnono.lbs.map.tiles;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.map.ISMapConstants;
import com.ralnono.lbs.map.render.ISGfxZone;
import com.ralnono.lbs.map.tile.Tile;
import com.ralnono.lbs.map.tile.loader.TileLoader;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Tile queue. Prioritize tile request with a {@link LinkedList}, tile are always added at the top of the queue.
 * 
 */
public class TileLoaderQueue implements TileLoader, Runnable {

    public static final String TAG = TileLoaderQueue.class.getSimpleName();

    private static final int CACHE_SIZE = ISMapConstants.TILE_CACHE_SIZE;

    private volatile boolean running = true;

    private TileListener listener;

    private TileSource source;

    private volatile int threadCount = 0;

    private Semaphore lock = new Semaphore(1);

    private List<TileRequest> queue = new LinkedList<TileRequest>();

    public TileLoaderQueue(TileSource source, TileListener listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public Tile getTile(final int floor, final int zoom, final int x, final int y) {
        Tile tile = new Tile(floor, zoom, x, y);

        try {
            lock.acquire();
            // Adding at index 0 makes the newest request the next one taken. Once the list exceeds
            // CACHE_SIZE, the entry at index CACHE_SIZE, the oldest, is dropped; with a limit of
            // 3, a fourth request removes the first, whose Tile then never gets a bitmap or a
            // listener call.
            queue.add(0, new TileRequest(floor, zoom, x, y, tile));
            if (queue.size() > CACHE_SIZE) {
                queue.remove(CACHE_SIZE);
            }
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        finally {
            lock.release();
        }

        // Called after the semaphore is released, so a new worker can take the request straight
        // away.
        startWorker();
        return tile;
    }

    @Override
    public synchronized void start() {
        running = true;
    }

    @Override
    public synchronized void stop() {
        // Workers see the cleared flag at their next loop check and exit, while queued requests
        // stay in the list; start alone spawns no thread until the next getTile call.
        running = false;
    }

    private synchronized void startWorker() {
        // At most four workers run at once; further calls only queue work for those already
        // running.
        if (running && (threadCount < 4)) {
            threadCount++;
            new Thread(this, getClass().getSimpleName()).start();
        }
    }

    private boolean isQueueEmpty() {
        try {
            lock.acquire();
            return queue.isEmpty();
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
            // An interrupted wait counts as empty, so the calling worker ends.
            return true;
        }
        finally {
            lock.release();
        }
    }

    @Override
    public void run() {
        TileRequest request;
        while (true) {
            // The exit test and the count change are one step under the monitor startWorker
            // takes, so a request queued while the last worker leaves still gets a worker.
            synchronized (this) {
                if (!running || isQueueEmpty()) {
                    threadCount--;
                    return;
                }
            }
            request = null;
            try {
                lock.acquire();
                // Checked again here because another worker may have emptied the list between the
                // exit test and this point.
                if (queue.size() > 0) {
                    // Last in first out
                    request = queue.remove(0);
                }
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            finally {
                lock.release();
            }

            if (request != null) {
                loadTile(request);
            }
        }
    }

    protected void loadTile(TileRequest request) {
        try {
            // Only the bitmap of the source's Tile is used; the caller keeps the Tile created in
            // getTile, which is filled below.
            Tile loadedTile = source.getTile(request.floor, request.zoom, request.x, request.y);

            List<ISGfxZone> overlays = null;
            try {
                // A missing site, map or zoom level anywhere in this chain ends in a
                // NullPointerException, and the tile gets null zones.
                overlays = Ralnono.getCurrentSite().getMap(request.floor).getZoomLevel(request.zoom).getZonesAt(request.x, request.y);
            }
            catch (NullPointerException ex) {
                // Not an issue, just do nothing
            }

            request.tile.setZones(overlays);
            request.tile.setBitmap(loadedTile.getBitmap());
            request.tile.setDisplayed(true);
            // The listener is called on the worker thread, not on the thread that called getTile.
            listener.onTileLoaded(request.tile);
        }
        catch (OutOfMemoryError e) {
            listener.onTileError();
        }
    }

    protected class TileRequest {

        public int floor, zoom, x, y;
        public Tile tile;

        public TileRequest(int floor, int zoom, int x, int y, Tile tile) {
            this.floor = floor;
            this.zoom = zoom;
            this.x = x;
            this.y = y;
            this.tile = tile;
        }
    }
}
