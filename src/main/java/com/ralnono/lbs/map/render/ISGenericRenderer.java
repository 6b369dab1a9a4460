package com.ralnono.lbs.map.render;

import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Pair;
import android.util.SparseArray;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZone;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Generic renderer handling one specific type of {@link ISIRTO} and responsible for rendering them on a {@link Canvas}
 * (2D) or with jPCT-AE (3D).
 */
public class ISGenericRenderer implements ISIRenderer {

    private final static String TAG = ISGenericRenderer.class.getSimpleName();
    /**
     * The {@link ISIRTO}s keyed by RTO id, each paired with the id of the zone it is attached to (-1 when not attached)
     */
    protected SparseArray<List<Pair<ISIRTO, Integer>>> mRTOs;


    /**
     * Keep a reference on the jPCT-AE world in order to be able to remove the RTOs from it
     */
    protected ISWorld mWorld;
    /**
     * Matched with equals in render2D; only set through setSelectedRTO, which accepts exactly
     * mRTOClass.
     */
    private ISIRTO mSelectedRTO;
    /**
     * The current {@link ISMap}
     */
    protected ISMap mCurrentMap = null;
    /**
     * Set to false when the RTO are not visible on the screen
     */
    protected boolean mIsDisplayed = true;
    /**
     * Set to false when touch is disabled
     */
    protected boolean mIsTouchable = true;
    /**
     * Whether an {@link ISIRTO} has been moved since the last touch down, to distinguish between CLICK and RELEASE
     */
    protected boolean mHasMoved = false;
    /**
     * Container for the RTO listener, can be NULL
     */
    protected ISIRTOListener mRTOListener = null;
    /**
     * Lock to safely access the RTOs
     */
    protected Semaphore mRTOLock = new Semaphore(1);
    private boolean mDrawSelectedOnTop = true;

    /**
     * Overlays rendering mode, could change over time
     */
    protected ISERenderMode mRenderMode = ISERenderMode.MODE_2D;


    private int mPriority=0;

    /**
     * Exact class, not a supertype: addRTOInZone and setSelectedRTO compare getClass() with ==, so
     * subclasses are rejected.
     */
    private Class<? extends ISIRTO> mRTOClass=null;

    /**
     * Create a new {@link ISGenericRenderer}
     */
    public ISGenericRenderer(Class<? extends ISIRTO> rtoClass) {
        super();
        ISLog.d(TAG, "Creating GenericRenderer with class "+rtoClass);
        mRTOClass=rtoClass;
        // One list per RTO id; each list holds at most one pair per zone id, with -1 meaning no
        // zone.
        mRTOs=new SparseArray<List<Pair<ISIRTO, Integer>>>();
    }

    /**
     * Set displayOnTop parameter
     * @param displayOnTop boolean that must be set at true to have the selected object always on Top
     */
    public void shouldDrawSelectedOnTop(boolean displayOnTop){
        mDrawSelectedOnTop = displayOnTop;
    }

    /**
     * Method to call to change the selected object
     * @param selectedRTO the new selected object (ignored if it is not of this renderer's RTO class)
     */
    public void setSelectedRTO(ISIRTO selectedRTO) {
        // The argument must not be null, since getClass() is called on it.
        if(selectedRTO.getClass() == mRTOClass) {
            ISLog.d(TAG, "setSelectedRTO: new selected RTO = " + selectedRTO);
            mSelectedRTO = selectedRTO;
        }else{
            ISLog.e(TAG, "setSelectedRTO: not proper IRTO class was expecting "+mRTOClass);
        }
    }

    /**
     * @see ISIRenderer#setDisplayOrientation(int)
     */
    @Override
    public void setDisplayOrientation(int aDisplayOrientation) {

    }

    /**
     * @see ISIRenderer#setCurrentMap(ISMap)
     */
    @Override
    public void setCurrentMap(ISMap aMap) {
        // A null map only drops the reference: RTO visibility is left as is and onMapChanged is
        // not called.
        if(aMap == null) {
            mCurrentMap = aMap;
        } else {
            // Computed before mCurrentMap is replaced; the first non-null map after a null one
            // always counts as a change.
            boolean aHasChanged = (mCurrentMap == null && aMap != null) || (mCurrentMap.getId() != aMap.getId());

            if(mCurrentMap != null) {
                try {
                    Iterator<Pair<ISIRTO, Integer>> iterator;
                    Pair<ISIRTO, Integer> pair;
                    ISIRTO rto;
                    mRTOLock.acquire();

                    for(int i=0;i<mRTOs.size();i++){
                        iterator=mRTOs.valueAt(i).iterator();
                        while(iterator.hasNext()){
                            pair=iterator.next();
                            rto=pair.first;

                            //RTO is not attached to a Zone
                            if(pair.second==-1) {
                                if (rto.getMapID() == mCurrentMap.getId() || rto.getMapID() != -999) {
                                    rto.setDisplayEnabled(false);
                                }

                                // Hiding runs before showing, so an RTO that matches both the old
                                // and the new map ends up enabled. RTOs with map id -999 are
                                // always enabled here.
                                if (rto.getMapID() == aMap.getId() || rto.getMapID() == -999) {
                                    rto.setDisplayEnabled(true);
                                }
                            }else{
                                //RTO is attached to a Zone
                                ISZone zone=Ralnono.getCurrentSite().getZone(pair.second);
                                // Zone RTOs follow the map of their zone; an unknown zone id
                                // leaves the RTO untouched.
                                if(zone!=null && zone.getMapId() == mCurrentMap.getId()) {
                                    rto.setDisplayEnabled(false);
                                }
                                if(zone!=null && zone.getMapId() == aMap.getId()) {
                                    rto.setDisplayEnabled(true);
                                }
                            }
                        }
                    }
                } catch (InterruptedException e){
                    e.printStackTrace();
                } finally {
                    mRTOLock.release();
                }
            }
            // Assigned before onMapChanged so overrides see the new map.
            mCurrentMap = aMap;

            if(aHasChanged) {
                onMapChanged();
            }
        }
    }

    /**
     * Called when current map changed.
     */
    protected void onMapChanged(){

    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(int aPriority) {
        mPriority=aPriority;
    }

    @Override
    public Class<? extends ISIRTO> getRTOClass() {
        return mRTOClass;
    }

    /**
     * @see ISIRenderer#clear()
     */
    @Override
    public void clear() {
        boolean locked = false;
        try {
            mRTOLock.acquire();
            locked = true;
            for (int i = 0; i < mRTOs.size(); i++) {
                for (Pair<ISIRTO, Integer> pair : mRTOs.valueAt(i)) {
                    // Each RTO frees its resources and 3D object before the array is emptied.
                    clearRTO(pair.first);
                }
            }
            mRTOs.clear();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (locked) mRTOLock.release();
        }
        // With no map, render and touch methods do nothing until setCurrentMap gets a non-null
        // map.
        mCurrentMap = null;
    }

    @Override
    public boolean addRTO(ISIRTO object) {
        // -1 is the zone id used for RTOs not attached to a zone.
        return addRTOInZone(-1, object);
    }

    @Override
    public void removeRTO(ISIRTO object) {
        // With -1, removeRTOFromZone drops the first entry for this RTO id, whatever its zone.
        removeRTOFromZone(-1, object);
    }

    @Override
    public boolean addRTOInZone(int aZoneID, ISIRTO object) {
        return addRTOInZone(aZoneID, object, false);
    }

    /**
     * Same method as {@link #addRTOInZone(int, ISIRTO)} but the semaphore can be skipped, for callers that
     * already hold the lock.
     * @param aZoneID Zone ID.
     * @param object RTO.
     * @param aIgnoreSema Whether to ignore the semaphore lock.
     * @return true if object has been added
     */
    protected boolean addRTOInZone(int aZoneID, ISIRTO object, boolean aIgnoreSema){
        boolean result=false;
        // Objects of another class are ignored and false is returned.
        if(object.getClass()==mRTOClass) {
            int rtoID=object.getRtoID();
            try {
                if(!aIgnoreSema) {
                    // mRTOLock is a one-permit Semaphore, which is not reentrant: a thread already
                    // holding it must pass aIgnoreSema=true or it blocks on itself.
                    mRTOLock.acquire();
                }

                List<Pair<ISIRTO, Integer>> list = mRTOs.get(rtoID);
                if (list==null) {
                    list = new ArrayList<Pair<ISIRTO, Integer>>();
                    // The first RTO for an id is stored as given; later ones for the same id are
                    // stored as clones.
                    result=list.add(new Pair<ISIRTO, Integer>(object, aZoneID));
                    mRTOs.put(rtoID, list);
                }else{
                    // An existing entry for the same zone is replaced, and in 3D mode its object
                    // is removed from mWorld first. Removing inside the for-each works only
                    // because of the break right after.
                    for(Pair<ISIRTO, Integer> pair:list){
                        if(pair.second==aZoneID){
                            if (mRenderMode == ISERenderMode.MODE_3D) {
                                pair.first.remove3DObject(mWorld);
                            }
                            list.remove(pair);
                            break;
                        }
                    }

                    // Example: RTO 7 is already stored with zone -1. Adding it to zone 12 keeps
                    // that entry and adds a clone paired with 12, so list 7 holds two pairs.
                    ISIRTO rtoClone = object.cloneRTO();
                    if (rtoClone != null) {
                        list.add(new Pair<ISIRTO, Integer>(rtoClone, aZoneID));
                        result=true;
                    } else {
                        // When cloning fails, any entry removed above for this zone is not
                        // replaced.
                        ISLog.d("ISError", "RTO " + rtoID + " for class " + mRTOClass.getSimpleName() + " could not be cloned");
                        result=false;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if(!aIgnoreSema) {
                    mRTOLock.release();
                }
            }
        }
        return result;
    }

    @Override
    public void removeRTOFromZone(int aZoneID, ISIRTO object) {
        int rtoId=object.getRtoID();
        List<Pair<ISIRTO, Integer>> list;
        try {
            mRTOLock.acquire();
            list=mRTOs.get(rtoId);
            if(list!=null) {
                for (Pair<ISIRTO, Integer> pair : list) {
                    // Only one entry is removed per call; with aZoneID -1 it is the first in the
                    // list.
                    if (pair.second == aZoneID || aZoneID == -1) {
                        clearRTO(pair.first);
                        list.remove(pair);
                        break;
                    }
                }

                // The key is dropped when its last entry is gone, so the size checks in render2D
                // and render3D see no empty lists.
                if(list.isEmpty()){
                    mRTOs.remove(rtoId);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            mRTOLock.release();
        }
    }

    @Override
    public void clearZone(int zoneId) {
        try {
            mRTOLock.acquire();
            int key;
            List<Pair<ISIRTO, Integer>> list;
            List<Integer> keysToRemove=new ArrayList<Integer>();
            for (int i = 0; i < mRTOs.size(); i++) {
                key=mRTOs.keyAt(i);
                list=mRTOs.valueAt(i);
                // Iterator.remove is used so entries can be dropped while walking the list.
                Iterator<Pair<ISIRTO, Integer>> iterator = list.iterator();
                while(iterator.hasNext()){
                    Pair<ISIRTO, Integer> pair = iterator.next();
                    if(pair.second==zoneId) {
                        clearRTO(pair.first);
                        iterator.remove();
                    }
                }
                if(list.isEmpty()) {
                    keysToRemove.add(key);
                }
            }

            // Keys are removed after the scan. Removing from the SparseArray during index-based
            // iteration would shift later entries and skip some.
            for(int i=0;i<keysToRemove.size();i++) {
                mRTOs.remove(keysToRemove.get(i));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            mRTOLock.release();
        }
    }


    @Override
    public List<ISIRTO> getRTOs(int zoneId) {
        List<ISIRTO> zoneRTOs=new ArrayList<ISIRTO>();
        try {
            mRTOLock.acquire();
            if (mRTOs == null) {
                return zoneRTOs;
            }

            for (int i = 0; i < mRTOs.size(); i++) {
                for (Pair<ISIRTO, Integer> pair : mRTOs.valueAt(i)) {
                    // At most one RTO per id is returned: the first one paired with zoneId.
                    if (pair.second == zoneId) {
                        zoneRTOs.add(pair.first);
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            mRTOLock.release();
        }
        return zoneRTOs;
    }

    /**
     * May be overridden in order to free some more resources.
     * It's called whenever we want to clear the RTOs
     *
     * @param object the RTO to clean
     */
    protected void clearRTO(final ISIRTO object) {
        if (object != null) {
            // Uses the RTO's own render mode, not the renderer's. No 3D object is removed before
            // render3D has set mWorld.
            if (object.getRenderMode() == ISERenderMode.MODE_3D && mWorld != null) {
                object.remove3DObject(mWorld);
            }
            object.freeResources();
        }
    }

    /**
     * @see ISIRenderer#isDisplayEnabled()
     */
    @Override
    public boolean isDisplayEnabled() {
        return mIsDisplayed;
    }

    /**
     * @see ISIRenderer#setDisplayEnabled(boolean)
     */
    @Override
    public void setDisplayEnabled(boolean aOn) {
        try {
            mRTOLock.acquire();
            // Applies to every RTO on every map; a later setCurrentMap call hides or shows them
            // again per map.
            for(int i=0;i<mRTOs.size();i++){
                for(Pair<ISIRTO, Integer> pair:mRTOs.valueAt(i)){
                    pair.first.setDisplayEnabled(aOn);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            mRTOLock.release();
        }

        mIsDisplayed = aOn;
    }

    @Override
    public ISERenderMode getRenderMode() {
        return mRenderMode;
    }

    @Override
    public void setRenderMode(ISERenderMode renderingMode) {
        mRenderMode=renderingMode;
    }

    /**
     * Default implementation to renderer the multiple {@link ISIRTO} on the given {@link Canvas}
     * @param aCanvas
     *            canvas where the object must draw itself
     * @param aRatio
     *            current ratio of the map
     * @param aOffset
     *            offset used to translate the map
     * @param aAngle
     *            overall orientation of the view (used to adapt the rendering)
     */
    @Override
    public void render2D(Canvas aCanvas, double aRatio, Point aOffset, float aAngle) {
        // RTOs are drawn in ascending RTO id order, which is SparseArray key order. The touch
        // handlers walk the same order backwards, so the last RTO drawn is hit first.
        if (mIsDisplayed && mRTOs!=null && mRTOs.size()!=0 && mCurrentMap != null) {
            try {
                mRTOLock.acquire();
                ISIRTO rtoToRedraw = null;
                Point offsetToRedraw=null;
                for (int i = 0; i < mRTOs.size(); i++) {
                    for (Pair<ISIRTO, Integer> pair : mRTOs.valueAt(i)) {
                        //RTO is not attached to a zone
                        ISIRTO rto=pair.first;
                        if(pair.second==-1) {
                            // RTOs with map id -999 are drawn on every map.
                            if ((rto.getMapID() == mCurrentMap.getId() || rto.getMapID() == -999)) {
                                // The selected RTO is held back and drawn after all others so it
                                // stays on top.
                                if (mDrawSelectedOnTop && rto.equals(mSelectedRTO)) {
                                    rtoToRedraw = rto;
                                    offsetToRedraw = aOffset;
                                } else {
                                    rto.render2D(aCanvas, aRatio, aOffset, aAngle);
                                }
                            }
                            //RTO is children of a zone
                        }else{
                            ISZone zone=Ralnono.getCurrentSite().getZone(pair.second);
                            if (zone!=null && zone.getMapId() == mCurrentMap.getId()) {
                                if (mDrawSelectedOnTop && rto.equals(mSelectedRTO)) {
                                    rtoToRedraw = rto;
                                    SimpleVector vOffset = rto.getZoneOffset();
                                    // Screen position = (zone center + zone offset) * ratio + map
                                    // offset. Example: center (100, 50), offset (10, -5), ratio 2
                                    // and aOffset (30, 40) give (250, 130).
                                    offsetToRedraw= new Point((int) ((zone.getCenter().getX() + ((vOffset != null) ? vOffset.x : 0)) * aRatio + aOffset.x),
                                            (int) ((zone.getCenter().getY() + ((vOffset != null) ? vOffset.y : 0)) * aRatio + aOffset.y));
                                } else {
                                    SimpleVector vOffset = rto.getZoneOffset();
                                    Point offset = new Point((int) ((zone.getCenter().getX() + ((vOffset != null) ? vOffset.x : 0)) * aRatio + aOffset.x),
                                            (int) ((zone.getCenter().getY() + ((vOffset != null) ? vOffset.y : 0)) * aRatio + aOffset.y));
                                    rto.render2D(aCanvas, aRatio, offset, aAngle);
                                }
                            }
                        }
                    }
                }
                // Only one RTO is held back. If several entries equal mSelectedRTO, only the last
                // one found is drawn.
                if (mDrawSelectedOnTop && rtoToRedraw != null) {
                    rtoToRedraw.render2D(aCanvas, aRatio, offsetToRedraw, aAngle);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finally {
                mRTOLock.release();
            }
        }
    }

    /**
     * Default implementation to renderer the multiple {@link ISIRTO} in the 3D world.
     *
     * @param world
     *            the jPCT-AE world
     * @param fb
     *            FrameBuffer used to generate the openGl display.
     * @param aRatio
     *            current ratio of the map
     * @param aAngle
     *            overall orientation of the view (used to adapt the rendering)
     */
    @Override
    public void render3D(ISWorld world, FrameBuffer fb, double aRatio, float aAngle) {
        if (mIsDisplayed && mRTOs!=null && mRTOs.size()!=0 && mCurrentMap != null) {
            // The first world passed in is kept; clearRTO and addRTOInZone use it to remove 3D
            // objects.
            if (mWorld == null) {
                mWorld = world;
            }
            try {
                mRTOLock.acquire();
                ISIRTO rto;
                ISObject3D obj;
                for(int i=0;i<mRTOs.size();i++) {
                    for (Pair<ISIRTO, Integer> pair : mRTOs.valueAt(i)) {
                        rto=pair.first;
                        //RTO is not attached to a zone
                        if (pair.second == -1) {
                            if (rto.getMapID() == mCurrentMap.getId() || rto.getMapID() == -999) {
                                rto.render3D(world, fb, mCurrentMap, aRatio, aAngle);
                            }
                            //RTO is attached to a zone
                        } else {
                            ISZone zone = Ralnono.getCurrentSite().getZone(pair.second);
                            // The 3D origin of a zone RTO is recomputed every frame from its
                            // zone's center.
                            obj = rto.get3DObject();
                            if (obj != null && zone != null) {
                                obj.setOrigin(computeRTOPosition(zone, mCurrentMap, rto));
                            }
                            if (zone!=null && zone.getMapId() == mCurrentMap.getId()) {
                                rto.render3D(world, fb, mCurrentMap, aRatio, aAngle);
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                ISLog.d("ISError", "An error occurend while rendering the " + getClass().getSimpleName());
            } finally {
                mRTOLock.release();
            }
        }
    }

    /**
     * Converts zone coordinates to 3D world units by dividing by the map scale. Example: center
     * (200, 100) with scale 2 gives (100, 50, 0). Adding a zone offset of (10, 20) gives (105, 60,
     * -getZ() / 2).
     */
    private SimpleVector computeRTOPosition(ISZone zone, ISMap aMap, ISIRTO rto) {
        SimpleVector vect=new SimpleVector(zone.getCenter().getX() / aMap.getScale(), zone.getCenter().getY() / aMap.getScale(), 0.0);
        if(rto.getZoneOffset()!=null) {
            vect.x += rto.getZoneOffset().x / aMap.getScale();
            vect.y += rto.getZoneOffset().y / aMap.getScale();
            vect.z -= zone.getZ() / aMap.getScale();
        }
        return vect;
    }

    /**
     * @return true if touch is enabled on this renderer (enabled by default)
     */
    @Override
    public boolean isTouchEnabled() {
        return mIsTouchable;
    }

    @Override
    public void setTouchEnabled(boolean aOn) {
        mIsTouchable = aOn;
    }

    @Override
    public void setRTOListener(ISIRTOListener listener) {
        mRTOListener = listener;
    }

    /**
     * Dispatches the touch to the {@link ISIRTO}s of the current map, from the last to the first, until one
     * consumes it. Listener notifications are posted through {@link Ralnono}.
     *
     * @param aTouch
     *            current touch info
     * @return true if an {@link ISIRTO} has consumed the event
     */
    @Override
    public boolean onTouchDown(ISTouch aTouch) {
        boolean aFound = false;
        if (mIsTouchable && mCurrentMap != null) {
            // Reset on every touch down; onTouchUp reads it to report a release after a move, or a
            // click otherwise.
            mHasMoved = false;
            try {
                mRTOLock.acquire();
                // Walks from the highest RTO id down, the reverse of drawing order, and stops at
                // the first RTO that consumes the touch.
                loop:
                for (int i = mRTOs.size() - 1; i >= 0; i--) {
                    for (Pair<ISIRTO, Integer> pair : mRTOs.valueAt(i)) {
                        ISIRTO rto=pair.first;
                        //RTO is not attached to a zone
                        if (pair.second == -1) {
                            if (rto.getMapID() == mCurrentMap.getId() || rto.getMapID() == -999) {
                                // aFound is overwritten by each dispatch; only a consuming result
                                // ends the loop.
                                aFound = dispatchTouchDown(rto, aTouch, null);
                            }
                            //RTO is attached to a zone
                        } else {
                            ISZone zone = Ralnono.getCurrentSite().getZone(pair.second);
                            // Touch matches zones by the map id of their center, while render
                            // matches by the zone's own map id.
                            if (zone!=null && zone.getCenter().getMapID() == mCurrentMap.getId()) {
                                aFound = dispatchTouchDown(rto, aTouch, zone);
                            }
                        }
                        if (aFound) {
                            break loop;
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                mRTOLock.release();
            }
        }
        return aFound;
    }

    /**
     * @param rto the {@link ISIRTO} that got the touch
     * @param aTouch
     *            current touch info
     * @param aZone
     *            current {@link ISZone} mayBeNull
     * @return true if the {@link ISIRTO} has consumed the event
     */
    protected boolean dispatchTouchDown(final ISIRTO rto, ISTouch aTouch, final ISZone aZone) {
        boolean aConsume = false;
        // RESULT_NOTIFY lets the touch go on to later RTOs, so one touch can post several listener
        // calls.
        ISETouchObjectResult result = rto.onTouchDown(aTouch);
        switch (result) {
            case RESULT_CONSUME:
                aConsume = true;
                break;
            case RESULT_NOTHING:
                break;
            case RESULT_NOTIFY:
                if (mRTOListener != null) {
                    // The listener is reached through Ralnono.post, not called directly from here.
                    Ralnono.post(new Runnable() {
                        @Override
                        public void run() {
                            mRTOListener.onRTOSelected(rto, aZone);
                        }
                    });
                }
                aConsume = false;
                break;
            case RESULT_NOTIFY_CONSUME:
                Ralnono.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRTOListener != null) {
                            mRTOListener.onRTOSelected(rto, aZone);
                        }
                    }
                });
                aConsume = true;
                break;
        }
        return aConsume;
    }

    @Override
    public boolean onTouchPointerDown(ISTouch aTouch) {
        return false;
    }

    @Override
    public boolean onTouchMove(ISTouch aTouch) {
        boolean aFound = false;
        if (mIsTouchable && mCurrentMap != null) {
            try {
                mRTOLock.acquire();
                loop:
                for (int i = mRTOs.size() - 1; i >= 0; i--) {
                    for (Pair<ISIRTO, Integer> pair : mRTOs.valueAt(i)) {
                        ISIRTO rto=pair.first;
                        //RTO is not a child
                        if (pair.second == -1) {
                            if (rto.getMapID() == mCurrentMap.getId() || rto.getMapID() == -999) {
                                aFound = dispatchTouchMove(rto, aTouch, null);
                            }
                            //RTO is a child
                        } else {
                            ISZone zone = Ralnono.getCurrentSite().getZone(pair.second);
                            if (zone!=null && zone.getCenter().getMapID() == mCurrentMap.getId()) {
                                aFound = dispatchTouchMove(pair.first, aTouch, zone);
                            }
                        }
                        if (aFound) {
                            break loop;
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                mRTOLock.release();
            }
        }
        return aFound;
    }

    /**
     * @param rto the {@link ISIRTO} that got the touch
     * @param aTouch
     *            current touch info
     * @param aZone
     *            current {@link ISZone} mayBeNull
     * @return true if the {@link ISIRTO} has consumed the event
     */
    protected boolean dispatchTouchMove(final ISIRTO rto, ISTouch aTouch, final ISZone aZone) {
        boolean aConsume = false;
        ISETouchObjectResult result = rto.onTouchMove(aTouch);
        switch (result) {
            case RESULT_CONSUME:
                aConsume = true;
                break;
            case RESULT_NOTHING:
                break;
            case RESULT_NOTIFY:
                Ralnono.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRTOListener != null) {
                            mRTOListener.onRTOMoved(rto, aZone);
                        }
                    }
                });
                // Marks the gesture as a drag, so the next touch up is reported as a release
                // instead of a click.
                mHasMoved = true;
                aConsume = false;
                break;
            case RESULT_NOTIFY_CONSUME:
                Ralnono.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRTOListener != null) {
                            mRTOListener.onRTOMoved(rto, aZone);
                        }
                    }
                });
                mHasMoved = true;
                aConsume = true;
                break;
        }
        return aConsume;
    }

    @Override
    public boolean onTouchPointerUp(ISTouch aTouch) {
        return false;
    }

    @Override
    public boolean onTouchUp(ISTouch aTouch) {
        boolean aFound = false;
        if (mIsTouchable && mCurrentMap != null) {
            try {
                mRTOLock.acquire();
                loop:
                for (int i = mRTOs.size() - 1; i >= 0; i--) {
                    for (Pair<ISIRTO, Integer> pair : mRTOs.valueAt(i)) {
                        ISIRTO rto=pair.first;
                        //RTO is not child
                        if (pair.second == -1) {
                            if (rto.getMapID() == mCurrentMap.getId() || rto.getMapID() == -999) {
                                aFound = dispatchTouchUp(pair.first, aTouch, null);
                            }
                        } else {
                            ISZone zone = Ralnono.getCurrentSite().getZone(pair.second);
                            if (zone!=null && zone.getCenter().getMapID() == mCurrentMap.getId()) {
                                aFound = dispatchTouchUp(pair.first, aTouch, zone);
                            }
                        }
                        if (aFound) {
                            break loop;
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                mRTOLock.release();
            }
        }
        return aFound;
    }

    /**
     * @param rto the {@link ISIRTO} that got the touch
     * @param aTouch
     *            current touch info
     * @param aZone
     *            current {@link ISZone} mayBeNull
     * @return true if the {@link ISIRTO} has consumed the event
     */
    protected boolean dispatchTouchUp(final ISIRTO rto, ISTouch aTouch, final ISZone aZone) {
        boolean aConsume = false;
        final ISIRTOListener aListener = mRTOListener;
        ISETouchObjectResult result = rto.onTouchUp(aTouch);
        switch (result) {
            case RESULT_CONSUME:
                aConsume = true;
                break;
            case RESULT_NOTHING:
                break;
            case RESULT_NOTIFY:
                // mHasMoved is set only by notifying move results, so a move that was consumed
                // without notification still ends in a click.
                if (mHasMoved) {
                    Ralnono.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRTOListener != null) {
                                mRTOListener.onRTOReleased(rto, aZone);
                            }
                        }
                    });
                } else {
                    Ralnono.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRTOListener != null) {
                                mRTOListener.onRTOClicked(rto, aZone);
                            }
                        }
                    });
                }
                aConsume = false;
                break;
            case RESULT_NOTIFY_CONSUME:
                if (mHasMoved) {
                    Ralnono.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRTOListener != null) {
                                mRTOListener.onRTOReleased(rto, aZone);
                            }
                        }
                    });
                } else {
                    Ralnono.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRTOListener != null) {
                                mRTOListener.onRTOClicked(rto, aZone);
                            }
                        }
                    });
                }
                aConsume = true;
                break;
        }
        return aConsume;
    }
}
