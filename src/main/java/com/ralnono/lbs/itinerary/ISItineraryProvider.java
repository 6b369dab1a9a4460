package com.ralnono.lbs.itinerary;

import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Pair;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.analytics.ISAnalyticsManager;
import com.ralnono.lbs.analytics.entities.ISAnalyticsGenericEvent;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.exception.BadParameterException;
import com.ralnono.lbs.common.exception.MissingPackageException;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.common.utils.threading.ISICancelable;
import com.ralnono.lbs.itinerary.embedded.EmbeddedItinerary;
import com.ralnono.lbs.itinerary.embedded.EmbeddedItineraryJNI;
import com.ralnono.lbs.itinerary.entities.ISItinerary;
import com.ralnono.lbs.itinerary.entities.ISItineraryInstruction;
import com.ralnono.lbs.itinerary.entities.ISItinerarySection;
import com.ralnono.lbs.location.ISELocationModule;
import com.ralnono.lbs.location.ISILbsModule;
import com.ralnono.lbs.location.ISLocation;
import com.ralnono.lbs.location.ISLocationConstants;
import com.ralnono.lbs.location.pushloc.GetLocRequest;
import com.ralnono.lbs.location.pushloc.GetLocResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Entry point of the itinerary module. All public functionality of this module flows through this class
 */
public class ISItineraryProvider implements ISILbsModule {

    private static final String logTag = ISItineraryProvider.class.getSimpleName();
    /**
     * Shared by all itinerary requests for their ids; optimize requests do not use it.
     */
    private static volatile int nextRequestId = 0;

    private ISItineraryRenderer renderer;
    private ItineraryRenderer routeTracker;

    private int locationUpdateCount = 0;

    /**
     * Single permit shared by every compute thread and by setLocation, so the embedded engine is
     * never used by two of them at once. Compute threads block on it; setLocation only tries it
     * and skips the progress update when it is taken.
     */
    private Semaphore computeLock = new Semaphore(1);
    private EmbeddedItinerary embeddedEngine = null;
    private volatile boolean dynamicMode = false;

    private ISItineraryRequest activeRequest;
    private ISLocation lastLocation;

    /**
     * Base class for all Requests
     */
    public abstract class ISBaseRequest implements ISICancelable {
        private ISIItineraryRequestListener requestListener = null;
        private int requestId = -1;
        private ISItinerary itinerary = null;

        protected boolean mIsPmr = false;
        protected volatile boolean mIsCancelled;

        public ISBaseRequest(int id, ISIItineraryRequestListener listener, boolean isPmr) {
            this.requestId = id;
            this.requestListener = listener;
            this.mIsPmr = isPmr;
        }
        
        protected abstract void compute();
        /**
         * Recompute this request with the current parameters
         */
        public abstract void recompute();

        /**
         * @return The request id for this request
         */
        public int getId() {
            return this.requestId;
        }
        /**
         * @return The set of data related to this request 
         */
        public ISItinerary getItinerary() {
            return this.itinerary;
        }
        void setItinerary(ISItinerary it) {
            this.itinerary = it;
        }
        /**
         * @return The listener that was passed to the module upon requesting this itinerary
         */
        public ISIItineraryRequestListener getListener() {
            return this.requestListener;
        }
        /**
         * @return true if the request was made in PMR mode
         */
        public boolean isPmr() {
            return this.mIsPmr;
        }

        /**
         * Request end notification method call the associated listener with the request result
         * @param success If the request ended successfully, false otherwise.
         * @param error In case of error this holds the cause of it, it is null if success is true
         */
        public void notifyRequestDone(final boolean success, final ISError error) {
            if (requestListener != null) {
                Ralnono.post(new Runnable() {
                    @Override
                    public void run() {
                        requestListener.onItineraryRequestDone(success, ISBaseRequest.this, error);
                    }
                });
            }
            // A failed or cancelled request clears the tracker's itinerary, so the previous route
            // is no longer shown.
            if (routeTracker != null) {
                routeTracker.setItinerary(success ? ISBaseRequest.this.getItinerary() : null);
            }
        }

        @Override
        public void cancel() {
            this.mIsCancelled = true;
            // Only clears the active request if it is this one. Cancelling an older request leaves
            // progress tracking of the current one in place.
            if (activeRequest != null && activeRequest.getId() == this.getId()) {
                activeRequest = null;
            }

            // Cancellation is reported as error (5, 7).
            ISError error = new ISError(ISError.CodeItinerary, ISError.ReasonCancelled);
            notifyRequestDone(false, error);
        }
    }

    /**
     * Optimize Request class, allowing to sort out waypoints in a path so it minimizes the distance
     * or time to cover them
     *
     */
    public class ISOptimizeRequest extends ISBaseRequest {

        private ArrayList<ISPosition> waypoints = null;
        private ISPosition[] sortedWaypoints = null;
        private int[]sortedWaypointIndexes = null;
        private ISPosition[] routePoints = null;

        private ISEOptimizationMode mode;
        private boolean keepFirstPosition;
        private boolean keepLastPosition;

        public ISOptimizeRequest(ArrayList<ISPosition> aWpl, ISEOptimizationMode aMode, boolean aKeepFirstPos, boolean aKeepLastPos,
                ISIItineraryRequestListener aListener, boolean isPmr) {
            // Optimize requests all share id -1 and never become the active request, so location
            // updates never move their progress.
            super(-1, aListener, isPmr);

            this.waypoints = aWpl;
            this.mode = aMode;
            this.keepFirstPosition = aKeepFirstPos;
            this.keepLastPosition = aKeepLastPos;
        }
        
        private ISError fetchOptimizedRoute() {
            ISError iError = null;

            if (embeddedEngine == null) {
                embeddedEngine = new EmbeddedItinerary();
                embeddedEngine.loadGraph(isPmr());
            }
            // Check if we have to reload the graph (for PMR)
            if (embeddedEngine != null && embeddedEngine.isPmrActivated() != isPmr()) {
                embeddedEngine.loadGraph(isPmr());
            }

            if (embeddedEngine != null && embeddedEngine.isInitialized()) {
                ArrayList<Object> res = null;
                try {
                    res = (ArrayList<Object>) embeddedEngine.optimizeRoute(waypoints, this.mode, this.keepFirstPosition, this.keepLastPosition);
                } 
                catch (ClassCastException cce) {
                    ISLog.e("ISError", "Result from OptimizedRoute could not be cast");
                }
                
                if (res != null) {
                    // Result layout: entry 0 holds the sorted positions, entry 1 their indexes in
                    // the input list, entry 2 the route points. Entries missing from a shorter
                    // list stay null.
                    this.sortedWaypoints = res.size() > 0 ? (ISPosition[])res.get(0) : null;
                    this.sortedWaypointIndexes = res.size() > 1 ? (int[])res.get(1) : null;
                    this.routePoints = res.size() > 2 ? (ISPosition[])res.get(2) : null;

                    this.setItinerary(buildItinerary());
                }
                else {
                    iError = new ISError(ISError.CodeItinerary, ISError.ReasonInternal);
                }
            }
            else {
                // Drop an engine that failed to initialize, so the next request builds a new one
                // and loads the graph again.
                embeddedEngine = null;
                ISLog.e("ISError", "Could not initialize itinerary");
                iError = new ISError(ISError.CodeItinerary, ISError.ReasonInternal);
            }
            return iError;
        }

        @Override
        protected void compute() {
            (new Thread(new Runnable() {
                public void run() {

                    ISError iError = null;
                    boolean locked = false;

                    try {
                        if (!Ralnono.getCurrentSite().hasPackage(ISEPackageType.ITINERARY)) {
                            throw new MissingPackageException();
                        }
                        // The engine needs at least 3 waypoints; fewer yields error (5, 9).
                        if (waypoints.size() < 3) {
                            throw new BadParameterException();
                        }

                        computeLock.acquire();
                        locked = true;
                        if (!mIsCancelled) {
                            iError = fetchOptimizedRoute();
                        }

                        // A cancelled request returns without a callback because cancel() has
                        // already notified the listener with error (5, 7).
                        if (mIsCancelled) {
                            return;
                        }
                        else if (iError == null) {
                            if (renderer != null && routeTracker != null) {
                                renderer.removeRTO(routeTracker);
                                routeTracker.setItinerary(ISOptimizeRequest.this.getItinerary());
                            }
                            if (renderer != null && routeTracker != null) {
                                renderer.addRTO(routeTracker);
                            }
                            notifyRequestDone(true, null);
                        }
                        else {
                            notifyRequestDone(false, iError);
                        }
                    } 
                    catch (MissingPackageException e) {
                        notifyRequestDone(false, new ISError(ISError.CodeItinerary, ISError.ReasonMissingPackage));
                    } 
                    catch (BadParameterException e) {
                        notifyRequestDone(false, new ISError(ISError.CodeItinerary, ISError.ReasonBadParameters));
                    } 
                    catch (InterruptedException e) {
                        notifyRequestDone(false, new ISError(ISError.CodeItinerary, ISError.ReasonInternal));
                    } 
                    finally {
                        // Clear the flag so a later recompute() on this same request is not
                        // dropped as cancelled.
                        mIsCancelled = false;
                        if (locked) {
                            computeLock.release();
                        }
                    }
                }
            })).start();
        }

        @Override
        public void recompute() {
            this.compute();
        }

        /**
         * Wraps the route points in one instruction with one section per point. Departure is the
         * first point and destination the last, so at least one point is expected. Returns null
         * when there are no route points.
         */
        private ISItinerary buildItinerary() {
            ISItinerary it = null;
            if (this.routePoints != null) {
                ISItinerarySection wpl[] = new ISItinerarySection[this.routePoints.length];
                for (int i = 0; i < this.routePoints.length; i++) {
                    wpl[i] = new ISItinerarySection("", this.routePoints[i].getMapID(), this.routePoints[i].getX(), this.routePoints[i].getY(), 0.0, 0);
                }
                ISItineraryInstruction ii = new ISItineraryInstruction("", "", 0, 0, 0, 0, null, this.routePoints[0].getMapID(), wpl, "", "");
                ArrayList<ISItineraryInstruction> instList = new ArrayList<ISItineraryInstruction>();
                instList.add(ii);
                it = new ISItinerary(instList, 0, 0, this.routePoints[0], this.routePoints[this.routePoints.length -1]);
            }
            return it;
        }

        public ISPosition[] getSortedWaypoints() {
            return this.sortedWaypoints;
        }

        public int[] getSortedWaypointIndexes() {
            return this.sortedWaypointIndexes;
        }

        public ArrayList<ISPosition> getWaypoints() { 
            return this.waypoints;
        }
    }

    /**
     * Implementation class for Itinerary request
     */
    public class ISItineraryRequest extends ISBaseRequest {

        private ISPosition destination = null;
        private ISPosition departure = null;
        private List<ISPosition> destinations = null;
        private List<ISPosition> departures = null;
        private boolean toLocation;
        private boolean fromLocation;
        private boolean analyticsSent = false;

        private int locationCountAtStart = 0;

        public ISItineraryRequest(ISPosition dep, ISPosition dest, ISIItineraryRequestListener listener, boolean isPmr) {
            super(nextRequestId++, listener, isPmr);
            if (dest != null) {
                this.destinations = Arrays.asList(dest);
                this.destination = dest;
            }
            if (dep != null) {
                this.departures = Arrays.asList(dep);
                this.departure = dep;
            }
            // Snapshot of the location counter, so waitForLocation waits for a location newer than
            // this request instead of reusing an older one.
            locationCountAtStart = locationUpdateCount;
        }

        /**
         * The single departure and destination stay null here until a successful compute sets them
         * from the result.
         */
        public ISItineraryRequest(List<ISPosition> dep, List<ISPosition> dest, ISIItineraryRequestListener listener, boolean isPmr) {
            super(nextRequestId++, listener, isPmr);
            this.departures = new ArrayList<ISPosition>(dep);
            this.destinations = new ArrayList<ISPosition>(dest);
            locationCountAtStart = locationUpdateCount;
        }

        public void isToLocation(boolean val) {
            this.toLocation = val;
        }

        public void isFromLocation(boolean val) {
            this.fromLocation = val;
        }
        /**
         * @return the destination point for this route
         */
        public ISPosition getDestination() {
            return this.destination;
        }
        /**
         * @return the departure point for this route
         */
        public ISPosition getDeparture() {
            return this.departure;
        }

        /**
         * Get the bounding rectangle for the Map parameter
         * @param mapID Map identifier to get the bounding box for
         * @return Bounding rect for the map, or null if nothing is found.
         */
        public RectF getBoundingRect(int mapID) {
            return (embeddedEngine != null ? embeddedEngine.getBoundingRect(mapID) : null);
        }

        @Override
        public void recompute() {
            // Runs only when both single positions are set, either passed to the single-position
            // constructor or taken from a successful result. fromLocation wins over toLocation.
            // Clearing the list makes compute wait for a fresh location, and waitForLocation then
            // overwrites the position set here.
            if (departure != null && destination != null) {
                if (fromLocation) {
                    departures = null;
                    departure = lastLocation.getPosition();
                }
                else if (toLocation) {
                    destinations = null;
                    destination = lastLocation.getPosition();
                }

                compute();
            }
        }

        /**
         * Runs on its own thread. Finds the engine's current instruction and its first section,
         * matched by id, inside this request's full itinerary, and stores their indexes.
         */
        private void updateProgress(final float progress) {
            (new Thread(new Runnable() {
                public void run() {

                    int curInstIdx = 0;
                    int curSecIdx = 0;
                    boolean valid = false;

                    ISItinerary updItinerary = null;
                    try {
                        computeLock.acquire();
                    }
                    catch (InterruptedException e) {
                        return;
                    }
                    try {
                        EmbeddedItinerary engine = embeddedEngine;
                        if (engine != null) {
                            updItinerary = engine.getItinerary();
                        }
                    }
                    finally {
                        computeLock.release();
                    }
                    if (updItinerary != null) {

                        getItinerary().setRemainingDistance(updItinerary.getRemainingDistance());
                        getItinerary().setRemainingTime(updItinerary.getRemainingTime());

                        if (updItinerary.getInstructions().size() > 0) {
                            ISItineraryInstruction itiInst = updItinerary.getInstructions().get(0);
                            String itiInstId = itiInst.id;
                            String itiSecId = itiInst.steps.get(0).id; 
                            // i counts the instructions before the matching one and j the sections
                            // before the matching one. For example, a match on the second section
                            // of the third instruction gives i = 2, j = 1.
                            int i = 0;
                            valid = false;
                            int j = 0;
                            for (ISItineraryInstruction curInst : getItinerary().getInstructions()) {
                                if (curInst.id.equals(itiInstId)) {
                                    j = 0;
                                    for (ISItinerarySection curSec : curInst.steps) {
                                        if (curSec.id.equals(itiSecId)) {
                                            valid = true;
                                            break;
                                        }
                                        else {
                                            j++;
                                        }
                                    }
                                    break;
                                }
                                else {
                                    i++;
                                }
                            }

                            // When no id matches, the previous indexes are kept, but the
                            // instruction text below is still updated.
                            if (valid) {
                                curInstIdx = i;
                                curSecIdx = j;

                                getItinerary().setCurrentInstructionIndex(curInstIdx);
                                getItinerary().setCurrentSectionIndex(curSecIdx);
                            }

                            getItinerary().setCurrentInstructionInfo(itiInst.information);
                        }

                        if (routeTracker != null) {
                            routeTracker.updateItinerary(getItinerary());
                        }

                        final ISIItineraryRequestListener listen = ISItineraryRequest.this.getListener();
                        if (listen != null) {
                            Ralnono.post(new Runnable() {
                                @Override
                                public void run() {
                                    listen.onItineraryChanged(ISItineraryRequest.this, progress);
                                }
                            });
                        }
                    }
                }
            })).start();
        }

        @Override
        protected void compute() {
            (new Thread(new Runnable() {
                @Override
                public void run() {

                    ISError iError = null;
                    boolean locked = false;

                    try {
                        if (!Ralnono.getCurrentSite().hasPackage(ISEPackageType.ITINERARY)) {
                            throw new MissingPackageException();
                        }
                        // A missing end is allowed only when it is to be taken from the current
                        // location; waitForLocation fills it in.
                        if (departures == null && !fromLocation) {
                            throw new BadParameterException();
                        }
                        if (destinations == null && !toLocation) {
                            throw new BadParameterException();
                        }

                        iError = waitForLocation();
                        if (mIsCancelled) {
                            return;
                        }
                        else if (iError != null) {
                            notifyRequestDone(false, iError);
                        }
                        else {
                            // Lock this until we get the response
                            computeLock.acquire();
                            locked = true;
                            if (!mIsCancelled) {
                                iError = computeItinerary();
                            }

                            if (mIsCancelled) {
                                return;
                            }
                            else if (iError == null) {

                                // Only a successfully computed itinerary request becomes active,
                                // and only the active request receives progress updates in dynamic
                                // mode.
                                activeRequest = ISItineraryRequest.this;

                                // The analytics start event is sent once per request, not on each
                                // recompute.
                                if (!analyticsSent) {
                                    analyticsSent = true;
                                    reportRequestStart(ISItineraryRequest.this);
                                }

                                // The tracker is taken off the renderer while its itinerary is
                                // replaced, then added back.
                                if (renderer != null && routeTracker != null) {
                                    renderer.removeRTO(routeTracker);
                                    routeTracker.setItinerary(ISItineraryRequest.this.getItinerary());
                                }
                                if (renderer != null && routeTracker != null) {
                                    renderer.addRTO(routeTracker);
                                }
                                notifyRequestDone(true, null);
                            }
                            else {
                                notifyRequestDone(false, iError);
                            }
                        }
                    } 
                    catch (MissingPackageException e) {
                        notifyRequestDone(false, new ISError(ISError.CodeItinerary, ISError.ReasonMissingPackage));
                    } 
                    catch (BadParameterException e) {
                        notifyRequestDone(false, new ISError(ISError.CodeItinerary, ISError.ReasonBadParameters));
                    } 
                    catch (InterruptedException e) {
                        notifyRequestDone(false, new ISError(ISError.CodeItinerary, ISError.ReasonInternal));
                    } 
                    // Unlock
                    finally {
                        if (locked) {
                            computeLock.release();
                        }
                        // Clear the flag so a later recompute() on this same request is not
                        // dropped as cancelled.
                        mIsCancelled = false;
                    }
                }
            })).start();
        }

        private ISError waitForLocation() {
            ISError error = null;

            long tmr = SystemClock.elapsedRealtime();
            boolean waitForDep = (departures == null);
            boolean waitForDest = (destinations == null);
            // The loop runs only when exactly one end is missing, which is the case filled from
            // the current location. With both ends missing or both given, this returns null at
            // once.
            boolean wait = ((waitForDep && !waitForDest) || (!waitForDep && waitForDest))
                    && ((SystemClock.elapsedRealtime() - tmr) < ISLocationConstants.ITINERARY_WAITFORLOC_TIMEOUT);
            while (wait) {
                // Only a location update received after this request was built counts, since
                // locationCountAtStart was taken in the constructor. Polls every 200 ms until
                // ITINERARY_WAITFORLOC_TIMEOUT has passed, then reports error (5, 8).
                if ((lastLocation == null) || (locationUpdateCount <= locationCountAtStart)) {
                    if ((SystemClock.elapsedRealtime() - tmr) > ISLocationConstants.ITINERARY_WAITFORLOC_TIMEOUT) {
                        error = new ISError(ISError.CodeItinerary, ISError.ReasonTimeOut);
                        wait = false;
                    }
                    if (mIsCancelled) {
                        wait = false;
                    }
                    else {
                        try {
                            Thread.sleep(200L);
                        } 
                        catch (InterruptedException e) {
                            error = new ISError(ISError.CodeItinerary, ISError.ReasonInternal);
                        }
                    }
                }
                else {
                    // Fill whichever end was missing with the last location. Clearing wait stops
                    // the loop once both lists are set.
                    if (this.departures == null) {
                        // Location available
                        this.departure = new ISPosition(lastLocation.getMapID(), (float)lastLocation.getCoord().x, (float)lastLocation.getCoord().y);
                        this.departures = new ArrayList<ISPosition>(1);
                        this.departures.add(this.departure);
                        waitForDep = false;
                        wait = waitForDest;
                    }
                    if (this.destinations == null) {
                        // Location available
                        this.destination = new ISPosition(lastLocation.getMapID(), (float)lastLocation.getCoord().x, (float)lastLocation.getCoord().y);
                        this.destinations = new ArrayList<ISPosition>(1);
                        this.destinations.add(this.destination);
                        waitForDest = false;
                        wait = waitForDep;
                    }
                }
            }
            return error;
        }

        private ISError computeItinerary() {

            ISError error = null;

            if (embeddedEngine == null) {
                embeddedEngine = new EmbeddedItinerary();
                embeddedEngine.loadGraph(isPmr());
            }
            // Check if we have to reload the graph (for PMR)
            if (embeddedEngine != null && embeddedEngine.isPmrActivated() != isPmr()) {
                embeddedEngine.loadGraph(isPmr());
            }

            if (embeddedEngine != null && embeddedEngine.isInitialized()) {
                ISItinerary res = embeddedEngine.computeShortestPath(this.departures, this.destinations);
                if (res != null) {
                    // Keep the endpoints the engine used from the candidate lists. This also lets
                    // recompute() work on requests built from lists.
                    this.departure = new ISPosition(res.getDeparture());
                    this.destination = new ISPosition(res.getDestination());
                    res.setID(this.getId());
                    this.setItinerary(res);
                }
                else {
                    // The engine's numeric error code travels as the error's text.
                    final int errorCode = embeddedEngine.getLastError();
                    error = new ISError(ISError.CodeItinerary, ISError.ReasonInternal, String.valueOf(errorCode));
                }
            }
            else {
                // Drop an engine that failed to initialize, so the next request builds a new one
                // and loads the graph again.
                embeddedEngine = null;
                ISLog.e("ISError", "Could not initialize itinerary");
                error = new ISError(ISError.CodeItinerary, ISError.ReasonInternal);
            }
            return error;
        }
    }

    /**
     * Optimization mode, allows to choose how waypoints should be sorted out
     */
    public static enum ISEOptimizationMode {
        /** Use the full route to compute the distance or time between waypoints */
        FullRoute(1),
        /** Use the euclidian distance between waypoints */
        EuclidianDistance(2),
        /** Simple nearest neighbour algorithm, using euclidian distances */
        NearestNeighbourEuclidian(4),
        /** Simple nearest neighbour algorithm, using computed route distances */
        NearestNeighbourShortestPath(5),
        /** Use the best method between computed route and euclidian distances */
        BestMethodPath(7);

        private int mValue;

        ISEOptimizationMode(int aValue) {
            this.mValue = aValue;
        }

        public int getValue() {
            return this.mValue;
        }
    }

    /**
     * When set, each location update moves the progress of the active itinerary request.
     */
    public void setDynamicMode(boolean flag) {
        dynamicMode = flag;
    }

    public ISItineraryRenderer getRenderer(Resources resources) {
        // The renderer and route tracker are created together on the first call, and the Resources
        // of that first call are the ones used.
        if (renderer == null) {
            routeTracker = new ItineraryRenderer(1, this);
            renderer = new ISItineraryRenderer(resources);
        }
        return renderer;
    }   

    /**
     * Request an Itinerary from the current location to a defined destination
     * @param destination Position, can be on any site type the module instance was instantiated with
     * @param isWithDefault Whether the last known location, if any, should be used as departure
     * @param listener Delegate that will get all callbacks
     * @param isPmr Whether the Route should be computed with the PMR graph
     * @return The Request object
     */
    public ISItineraryRequest requestItineraryFromCurrentLocation(ISPosition destination, boolean isWithDefault,
            ISIItineraryRequestListener listener, boolean isPmr) {
        // request itinerary from currentLocation
        ISPosition dep = null;

        // With a known location, the departure is fixed now. Otherwise it stays null and compute
        // waits for the next location update.
        if (isWithDefault && lastLocation != null) {
            dep = new ISPosition(this.lastLocation.getMapID(), (float)this.lastLocation.getCoord().x,
                    (float)this.lastLocation.getCoord().y);
        }
        ISItineraryRequest request = new ISItineraryRequest(dep, destination, listener, isPmr);
        request.isFromLocation(true);
        request.compute();

        return request;
    }

    /**
     * Request an Itinerary from a defined departure to the current location
     * @param departure Position, can be on any site type the module instance was instantiated with
     * @param isWithDefault Whether the last known location, if any, should be used as destination
     * @param listener Delegate that will get all callbacks
     * @param isPmr Whether the Route should be computed with the PMR graph
     * @return The Request object
     */
    public ISItineraryRequest requestItineraryToCurrentLocation(ISPosition departure, boolean isWithDefault,
            ISIItineraryRequestListener listener, boolean isPmr) {
        // request itinerary to currentLocation
        ISPosition dest = null;

        // With a known location, the destination is fixed now. Otherwise it stays null and compute
        // waits for the next location update.
        if (isWithDefault && lastLocation != null) {
            dest = new ISPosition(this.lastLocation.getMapID(), (float)this.lastLocation.getCoord().x, 
                    (float)this.lastLocation.getCoord().y);
        }
        ISItineraryRequest request = new ISItineraryRequest(departure, dest, listener, isPmr);
        request.isToLocation(true);
        request.compute();

        return request;
    }

    /**
     * Request an Itinerary with a defined departure and destination
     * @param departure Position, can be on any site type the module instance was instantiated with
     * @param destination Position, can be on any site type the module instance was instantiated with
     * @param listener Delegate that will get all callbacks
     * @param isPmr Whether the Route should be computed with the PMR graph
     * @return The Request object
     */
    public ISItineraryRequest requestItinerary(ISPosition departure, ISPosition destination,
            ISIItineraryRequestListener listener, boolean isPmr) {
        ISItineraryRequest request = new ISItineraryRequest(departure, destination, listener, isPmr);
        request.compute();

        return request;
    }

    /**
     * Request an Itinerary with defined departures and destinations
     * @param departures A List of Position, can be on any site type the module instance was instantiated with
     * @param destinations A List of ISPosition, can be on any site type the module instance was instantiated with
     * @param listener Delegate that will get all callbacks
     * @param isPmr Whether the Route should be computed with the PMR graph
     * @return The Request object
     */
    public ISItineraryRequest requestItinerary(ArrayList<ISPosition> departures, ArrayList<ISPosition> destinations,
            ISIItineraryRequestListener listener, boolean isPmr) {
        ISItineraryRequest request = new ISItineraryRequest(departures, destinations, listener, isPmr);
        request.compute();

        return request;
    }

    /**
     * Optimize Request allowing to sort out the positions passed as arguments.
     * The sort algorithm used depends on the mode passed. At least 3 positions are required.
     * @param positions List of Position to sort out
     * @param mode The algorithm to use to sort them out 
     * @param keepStart Whether the first item in the list should be locked in initial slot
     * @param keepEnd Whether the last item in the list should be locked in last slot
     * @param listener Delegate on which the module will callback
     * @param isPmr Whether the Route should be computed with the PMR graph
     * @return The Request object
     */
    public ISOptimizeRequest requestOptimizedItinerary(ArrayList<ISPosition> positions, ISEOptimizationMode mode, boolean keepStart,
            boolean keepEnd, ISIItineraryRequestListener listener, boolean isPmr) {

        ISOptimizeRequest request = new ISOptimizeRequest(positions, mode, keepStart, keepEnd, listener, isPmr);
        request.compute();

        return request;
    }

    PointF projectPoint(int mapId, double aX, double aY) {
        // (-1, 0) is returned when no engine has been created yet.
        PointF res = new PointF(-1, 0);
        if (embeddedEngine != null) {
            res = embeddedEngine.getInstructionIndexForPosition(mapId, aX, aY);
        }
        return res;
    }

    private void reportRequestStart(ISBaseRequest request) {
        if (request instanceof ISItineraryRequest) {
            ISItineraryRequest itRequest = (ISItineraryRequest) request;

            ISAnalyticsGenericEvent.Builder eventBuilder = new ISAnalyticsGenericEvent.Builder();

            eventBuilder.setType("IS_ITI_START")
            .setPosition1(itRequest.departure)
            .setPosition2(itRequest.destination)
            .setInt1(itRequest.mIsPmr ? 1 : 0)
            ;
            ISAnalyticsGenericEvent event = eventBuilder.build();

            ISAnalyticsManager.getInstance().addGenericEvent(event);
        }
    }

    public static String getVersion() {
        return EmbeddedItineraryJNI.getVersion();
    }

    @Override
    public ISELocationModule getType() {
        return ISELocationModule.ITINERARY;
    }
    @Override
    public boolean addLbsModuleRequest(GetLocRequest arg0) {
        return false; // Not used
    }
    @Override
    public void setLocation(ISLocation aLocation) {
        // Null locations are ignored and do not advance the update counter.
        if (aLocation != null) {
            this.lastLocation = aLocation;
            if (dynamicMode && activeRequest != null) {
                // tryAcquire keeps the location caller from blocking behind a running compute;
                // that update then moves no progress but is still counted below. The permit is
                // released right after the engine call; the updateProgress thread takes it again
                // to read the engine.
                if (computeLock.tryAcquire()) {
                    if (embeddedEngine != null) {
                        Pair<Float, Boolean> res = embeddedEngine.updateCurrentLocation(aLocation.getPosition());
                        activeRequest.updateProgress(res.first);
                    }
                    computeLock.release();
                }
            }
            // Every non-null location is counted, including those that skipped the progress
            // update; waitForLocation compares against this counter.
            this.locationUpdateCount++;
        }
    }
    @Override
    public void setLbsResponse(GetLocResponse aResponse) {
        // Not used
    }
    @Override
    public void clear() {
        // Dropping the engine makes the next request create it and load the graph again.
        this.activeRequest = null;
        this.embeddedEngine = null;
    }
}
