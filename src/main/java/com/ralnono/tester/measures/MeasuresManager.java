package com.ralnono.tester.measures;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralnono.lbs.location.LbsInitData;
import com.ralnono.lbs.map.ISMapView;
import com.ralnono.tester.R;
import com.ralnono.tester.measures.database.MeasureDatabase;
import com.ralnono.tester.measures.drawing.MeasuresRenderer;
import com.ralnono.tester.measures.drawing.TestPathOverlay;
import com.ralnono.tester.measures.entity.ETestEvent;
import com.ralnono.tester.measures.entity.ETestState;
import com.ralnono.tester.measures.entity.ETestType;
import com.ralnono.tester.measures.entity.MeasurePoint;
import com.ralnono.tester.measures.entity.MeasureTest;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * Measures manager. To use to have access to measure features
 */
public class MeasuresManager {
    /**
     * Null until loadTests runs; clearTestSelection and removeMeasure use it without a null check.
     */
    private List<MeasureTest> tests;
    private MeasureTest currentTest;

    private ISMapView mapView;
    private MeasuresRenderer renderer;

    private Context context;

    /**
     * Manager constructor
     * @param context
     * @param mapView
     */
    public MeasuresManager (Context context, ISMapView mapView) {
        this.context = context;
        this.mapView = mapView;

        this.renderer = new MeasuresRenderer();
        // Priority 13 orders this renderer among the map view's other renderers; dispose removes
        // it by its drawn class.
        renderer.setPriority(13);
        mapView.addRenderer(this.renderer);
    }

    /**
     * Dispose manager
     */
    public void dispose () {
        if (mapView != null) {
            mapView.removeRenderer(renderer.getRTOClass());
        }
    }

    /*
     * Access to tests
     */
    /**
     * Load tests
     * @param type Type of test to load
     * @param mapID Map ID
     */
    public void loadTests(ETestType type, int mapID) {
        // Transition tests are not tied to a map and are queried with id -1. They are reloaded
        // only when the list is null, empty or of another type, so an empty result is queried
        // again on every call.
        if (type == ETestType.TRANSITION) {
            //transition tests are loaded with map id -1 and only once
            if (tests == null || tests.isEmpty() || tests.get(0).getType() != ETestType.TRANSITION) {
                tests = MeasureDatabase.getInstance().getTests(type, -1);
                renderer.setTests(context.getResources(), tests);
            }
        } else {
            // Other types are always reloaded for the given map id.
            tests = MeasureDatabase.getInstance().getTests(type, mapID);
            renderer.setTests(context.getResources(), tests);
        }
    }

    /**
     * Add a test of specified type containing the list of points in parameter
     * @param type Type of test to add
     * @param aMeasuredPoints Point included in the test list
     * @return The test path overlay if it was successfully added, null otherwise
     */
    public TestPathOverlay addMeasure (ETestType type, List<MeasurePoint> aMeasuredPoints) {
        // With null or empty points the test is stored with no map id. On success it is appended
        // if the list is loaded, becomes the current path and is added to the map; null means the
        // database refused it.
        MeasureTest test = new MeasureTest(type);
        if (aMeasuredPoints != null && !aMeasuredPoints.isEmpty()) {
            // The map id comes from the first point only.
            test.setMapId(aMeasuredPoints.get(0).getMapID());

            for (MeasurePoint misCap : aMeasuredPoints) {
                test.addPoint(misCap);
            }
        }

        boolean ok = MeasureDatabase.getInstance().insertTest(test);
        TestPathOverlay res = null;
        if (ok) {
            if (tests != null) {
                tests.add(test);
            }

            //Create path to display on map
            res = new TestPathOverlay(test);
            renderer.setCurrentPath(res);
            mapView.addRTO(res);
        }

        return res;
    }

    /**
     * Update a test path with a new point
     * @param pathOverlay The test path
     * @param point The new point
     * @param res Resources
     */
    public void updateMeasure (TestPathOverlay pathOverlay, MeasurePoint point, Resources res) {
        // The overlay is updated before the database row, which is keyed by the overlay's drawable
        // id.
        pathOverlay.addPoint(point, res);
        MeasureDatabase.getInstance().insertTestPoint(point, pathOverlay.getRtoID());
    }

    /**
     * Clear all tests of a map
     * @param mapID Test map id concerned
     * @return True if the test had been cleared, false otherwise
     */
    public boolean clearTests (int mapID) {
    	
    	// The map is cleared before the database call, but the in-memory list is cleared only if
    	// the database clear succeeds.
    	this.mapView.clearRenderer(this.renderer.getRTOClass());
    	
        boolean ok = MeasureDatabase.getInstance().deleteTestsForMap(mapID);
        if (ok) {
            mapView.clearRenderer(renderer.getRTOClass());

            if (tests != null) {
                tests.clear();
            }
        }
        return ok;
    }
    
    /**
     * Clear the tests already selected
     * @param mapID Test map id concerned
     */
    public void clearTestSelection (int mapID) {
        // The database selection is cleared before the in-memory flags; tests must already be
        // loaded.
        MeasureDatabase.getInstance().clearSelection(mapID);
        
        //unSelect all
        for(MeasureTest t : tests) {
        	t.setSelected(false);
        }        
    }
    

    /**
     * Remove a test
     * @param pathOverlay The test path corresponding
     * @return True if the test had been successfully removed, false otherwise
     */
    public boolean removeMeasure (TestPathOverlay pathOverlay) {
        //Remove from DB
        boolean ok = MeasureDatabase.getInstance().deleteTest(pathOverlay.getTest());
        // The list and the map change only after the database removal succeeds.
        if (ok) {
            //Clean tests list
            tests.remove(pathOverlay.getTest());

            mapView.removeRTO(pathOverlay);
        }

        return ok;
    }

    /**
     * Adds measure point to a current test at a time index
     * @param aMeasurePoint Point to add to the current test
     * @param aTimeIndex Point time index to set
     * @return True if the point had been successfully added, false otherwise
     */
    public boolean addMeasurePoint(MeasurePoint aMeasurePoint, long aTimeIndex) {
        boolean ret = MeasureDatabase.getInstance().insertTestPoint(aMeasurePoint, aTimeIndex);
        return ret;
    }

    /**
     * Change the test name
     * @param test The test concerned
     * @param name The new test name
     * @return True if the name had been changed, false otherwise
     */
    public boolean renameTest (MeasureTest test, String name) {
        // The in-memory name changes even if the database update fails.
        test.setName(name);
        return MeasureDatabase.getInstance().updateTest(test);
    }

    /*
     * Display
     */
    /**
     * Access to the currently showed path test
     * @return The path test currently being showed
     */
    public TestPathOverlay getCurrentMeasure() {
        return this.renderer.getCurrentPath();
    }

    /**
     * Show a test path
     * @param path The test path
     */
    public void showMeasure(TestPathOverlay path) {
        this.renderer.setCurrentPath(path);
    }

    /*
     * Actual test
     */
    /**
     * Start the test
     */
    public void startTest () {
        // Does nothing without a current path. That path's test needs at least one point, because
        // START is logged on point 0.
        if (this.renderer.getCurrentPath() != null) {
            currentTest = this.renderer.getCurrentPath().getTest();
            currentTest.start();
            MeasurePoint point = currentTest.getPoints().get(0);
            //start test
            MeasureDatabase.getInstance().insertEvent(point, ETestEvent.START);
        }
    }

    /**
     * Make the selected test ready on its first point
     */
    public void prepareTest() {
        if (this.renderer.getCurrentPath() != null) {
            this.renderer.getCurrentPath().getTest().prepare();
        }
    }

    /**
     * Go to the next point of the test
     */
    public void nextPoint() {
        //next position
        currentTest.next(LbsInitData.getInstance().getSessionID());

        // Requires startTest to have set currentTest. The event is logged on the point at the
        // current index.
        MeasurePoint point = currentTest.getPoints().get(currentTest.getCurrentIndex());
        //next point
        MeasureDatabase.getInstance().insertEvent(point, ETestEvent.NEXT);
    }

    /**
     * Pause the currently running test
     */
    public void pauseTest() {
        //pause test
        currentTest.pause();

        // The event is logged after the state change, on the point at the current index.
        MeasurePoint point = currentTest.getPoints().get(currentTest.getCurrentIndex());
        //pause event
        MeasureDatabase.getInstance().insertEvent(point, ETestEvent.PAUSE);
    }

    /**
     * Resume the paused test
     */
    public void resumeTest() {
        //resume
        currentTest.resume();

        // The event is logged after the state change, on the point at the current index.
        MeasurePoint point = currentTest.getPoints().get(currentTest.getCurrentIndex());
        //resume event
        MeasureDatabase.getInstance().insertEvent(point, ETestEvent.RESUME);
    }

    /**
     * Stop the currently running test
     */
    public void stopTest () {
        // Does nothing when no test is running, and clears currentTest so later calls also do
        // nothing.
        if (currentTest != null) {
            switch (currentTest.getType()) {
                case STATIC: {
                    MeasurePoint point = currentTest.getPoints().get(currentTest.getCurrentIndex());
                    //pause
                    MeasureDatabase.getInstance().insertEvent(point, ETestEvent.PAUSE);
                    //stop
                    MeasureDatabase.getInstance().insertEvent(point, ETestEvent.STOP);

                    break;
                }
                case DYNAMIC: {
                    // Dynamic tests log STOP on the following point, so the current index must not
                    // be the last. With 4 points at index 2, PAUSE goes on point 2 and STOP on
                    // point 3.
                    MeasurePoint point = currentTest.getPoints().get(currentTest.getCurrentIndex());
                    //pause
                    MeasureDatabase.getInstance().insertEvent(point, ETestEvent.PAUSE);

                    MeasurePoint pointnext = currentTest.getPoints().get(currentTest.getCurrentIndex() + 1);
                    //stop on next
                    MeasureDatabase.getInstance().insertEvent(pointnext, ETestEvent.STOP);

                    break;
                }
                case TRANSITION: {
                    MeasurePoint point = currentTest.getPoints().get(currentTest.getCurrentIndex());
                    //pause
                    MeasureDatabase.getInstance().insertEvent(point, ETestEvent.PAUSE);
                    //stop
                    MeasureDatabase.getInstance().insertEvent(point, ETestEvent.STOP);

                    break;
                }
                default:
                    break;
            }

            //save test
            if (currentTest.getState() == ETestState.RUNNING) {
                saveTest(currentTest);
            }
            currentTest.stop();
            currentTest = null;
        }
    }

    /**
     * Skip a point
     */
    public void skipPoint () {
        // The NEXT event goes on the current point before skip moves past it.
        MeasurePoint point = currentTest.getPoints().get(currentTest.getCurrentIndex());
        //goto next
        MeasureDatabase.getInstance().insertEvent(point, ETestEvent.NEXT);

        currentTest.skip();
    }

    /**
     * Remove a test from the selection
     * @param test The test concerned
     */
    public void removeTest (MeasureTest test) {
        // Only the selection changes; the test itself stays stored.
        MeasureDatabase.getInstance().removeFromSelection(test);
        test.setSelected(false);
    }

    /*
     * Save
     */
    /**
     * Save the test
     * @param test The Test concerned
     */
    private void saveTest(final MeasureTest test) {
        // Each save runs on a new cached pool. The test is selected only if it saved and has
        // measures, and onSaved runs even when saving fails.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (test != null) {
                    boolean ok = MeasureDatabase.getInstance().insertMeasures(test);
                    test.setSelected(!test.getMeasures().isEmpty() && ok);
                    test.onSaved();

                    if (!ok) {
                        // The pool thread has no looper: the toast is shown from the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                        Toast.makeText(context, R.string.test_error_measure_save_failed, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }
}
