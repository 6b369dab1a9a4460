/*
 * Runs location-accuracy tests on the shared map view and records the resulting measures. The test
 * type comes from the map fragment's tabs, and the floating add button creates a test path at the
 * screen centre. Selecting a path, by adding or tapping it, opens an action mode in which the main
 * and secondary buttons start the location provider and then run, advance, pause and resume the
 * test. `MeasuresManager` holds the current overlay and drives its state (IDLE, READY, RUNNING,
 * PAUSED). Location, map and overlay callbacks feed back into that state, and closing the action
 * mode stops recording and location. The measure database and location logs can also be zipped and
 * sent by email.
 */
package com.ralnono.tester.measures;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.common.utils.zip.ZipUtils;
import com.ralnono.lbs.location.ISILocationListener;
import com.ralnono.lbs.location.ISLocation;
import com.ralnono.lbs.location.ISLocationConstants;
import com.ralnono.lbs.location.ISLocationProvider;
import com.ralnono.lbs.location.LbsInitData;
import com.ralnono.lbs.location.embedded.EmbeddedLocJNI;
import com.ralnono.lbs.map.ISIMapListener;
import com.ralnono.lbs.map.ISMapView;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZone;
import com.ralnono.lbs.map.render.ISEZoneAction;
import com.ralnono.lbs.map.render.ISGfxZone;
import com.ralnono.lbs.map.render.ISIRTO;
import com.ralnono.lbs.map.render.ISIRTOListener;
import com.ralnono.lbs.map.render.ISIRenderer;
import com.ralnono.tester.MainActivity;
import com.ralnono.tester.R;
import com.ralnono.tester.ViewTransitions;
import com.ralnono.tester.fingerprint.embedded.FGPconvertJNI;
import com.ralnono.tester.location.LocationSettingsActivity;
import com.ralnono.tester.map.MapFragment;
import com.ralnono.tester.measures.database.MeasureDatabase;
import com.ralnono.tester.measures.drawing.TestPathOverlay;
import com.ralnono.tester.measures.drawing.TestPositionOverlay;
import com.ralnono.tester.measures.entity.ETestState;
import com.ralnono.tester.measures.entity.ETestType;
import com.ralnono.tester.measures.entity.MeasurePoint;
import com.ralnono.tester.measures.entity.MeasureTest;
import com.ralnono.tester.measures.entity.Measure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeasuresFragment extends Fragment implements
        ISILocationListener, ISIMapListener, ISIRTOListener{

    /**
     * Tag passed to `ISLog` when zipping logs.
     */
    public static final String TAG = MeasuresFragment.class.getSimpleName();

    private ISMapView mapView;
    private ISIRenderer renderer;
    /**
     * Spinner dialog shown by `exportMeasures` and dismissed at the end of `sendEmail`.
     */
    private AlertDialog progressDialog;
    private TabLayout.Tab staticTab;
    private TabLayout.Tab dynamicTab;
    private TabLayout.Tab transitionTab;
    private View actionButtons;
    private ImageButton mainTabButton;
    private ImageButton secondaryTabButton;
    private View scanningView;
    private TextView scanDataText;
    private ImageView locationIndicator;
    private FloatingActionButton addButton;
    /**
     * Current test type, set by the tabs. It is read by `addTestPoint`, by the action-mode menu
     * visibility and by every `loadTests` call.
     */
    private ETestType testType;
    /**
     * Non-null only while a test path is selected. It is set by `openActionMode` or `onRTOClicked`
     * and cleared in `onDestroyActionMode`. `showRecordingUi` and the error branch of
     * `onLocationInitDone` dereference it, so they rely on the mode being open.
     */
    private ActionMode actionMode = null;
    /**
     * Owns the loaded test overlays and the currently shown one, and performs every test state
     * change requested by this fragment.
     */
    private MeasuresManager controller;
    /**
     * Set from outside through `setMapManager`. It is only used for the transition map list in
     * `addTestPoint`, so it must be set before a transition test is added.
     */
    private MapFragment mapManager;
    /**
     * First fix received since the provider was started. `stopLocating` resets it to null, so the
     * next first fix recentres the map and enables the main button again.
     */
    private ISLocation lastLocation;
    /**
     * Output folder for the export zips. `sendEmail` assigns it before `zipMeasures` and `zipLogs`
     * read it.
     */
    private File mailDir;
    /**
     * Timestamp shared by both export zip names so the two attachments carry the same suffix. It
     * is assigned in `sendEmail` before the zips are built.
     */
    private String nowString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_measures, container, false);
        // The map view belongs to the activity's map fragment and is shared with it, which is why
        // renderers and listeners added here are removed in `onDestroy`.
        mapView = ((MainActivity) getActivity()).getMapFragment().getMapView();
        // The controller must exist before `setupTabs` runs below, because `setupTabs` calls
        // `loadTests` on it.
        controller = new MeasuresManager(getActivity(), mapView);
        // Routes clicks and releases on `TestPathOverlay` objects to `onRTOClicked` and
        // `onRTOReleased`.
        mapView.setRTOListener(this, TestPathOverlay.class);

        addButton = (FloatingActionButton) view.findViewById(R.id.add_btn);
        addButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.is_measure_light)));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTestPoint();
            }
        });

        // Order matters here: the tabs need the controller and map view, and the buttons and
        // scanning views must be bound before any location callback can touch them.
        setupTabs(view);
        setupButtons(view);
        // Adds the location renderer hidden; `startLocating` makes it visible.
        setupRenderer(view);
        scanningView = view.findViewById(R.id.scanning_view);
        scanDataText = (TextView) view.findViewById(R.id.scan_data);
        locationIndicator = (ImageView) view.findViewById(R.id.location_indicator);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Zone graphics and touch are turned off only if the map is already ready. Otherwise
        // `onMapViewReady` does the same once it is.
        if (mapView.isMapViewReady()) {
            mapView.setDisplayEnabled(ISGfxZone.class, false);
            mapView.setTouchEnabled(ISGfxZone.class, false);
        }

        // Reloads the tests for the type chosen in `setupTabs`, on the map currently displayed.
        controller.loadTests(testType, mapView.getMapId());

        // When the measure database lacks event types, the user is asked to reset it. Cancel
        // leaves the database untouched.
        if(!MeasureDatabase.getInstance().hasEventTypes()) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
            builderSingle.setTitle(R.string.test_replace_database_title);
            builderSingle.setMessage(R.string.test_replace_database_message);
            builderSingle.setCancelable(false);
            builderSingle.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    MeasureDatabase.getInstance().resetDatabase();
                }
            });
            builderSingle.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
            builderSingle.show();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes `setupRenderer` by removing the renderer through its RTO class, then releases the
        // controller before the fragment is destroyed.
        mapView.removeRenderer(renderer.getRTOClass());
        controller.dispose();
        super.onDestroy();
    }
    public void setMapManager(MapFragment m) {
        mapManager = m;
    }

    /**
     * Maps tab positions to test types: 0 is static, 1 is dynamic and any other position is
     * transition. Transition needs more than one map on the site. Otherwise `testType` is left
     * unchanged, the static tab is selected instead and a snackbar explains why. Selections made
     * before the map view is ready are ignored entirely.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (mapView.isMapViewReady()) {
                switch (tab.getPosition()) {
                    case 0:
                        testType = ETestType.STATIC;
                        break;
                    case 1:
                        testType = ETestType.DYNAMIC;
                        break;
                    default:
                        if(((MainActivity) getActivity()).getMapFragment().getMaps().size() > 1) {
                            testType = ETestType.TRANSITION;
                        } else {
                            staticTab.select();
                            Snackbar.make(getView(), "Transition not available on this site", Snackbar.LENGTH_SHORT).show();
                        }
                        break;
                }
                // Reloads the tests of the selected type for the displayed map.
                controller.loadTests(testType, mapView.getMapId());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Takes over the map fragment's tab layout and expects at least three tabs. `testType` is set
     * directly after selecting the static tab because the listener does nothing until the map view
     * is ready, and the field must not stay null.
     */
    private void setupTabs(View view) {
        TabLayout mStaticLayout = ((MainActivity) getActivity()).getMapFragment().getTabLayout();
        mStaticLayout.setOnTabSelectedListener(tabSelectedListener);
        staticTab = mStaticLayout.getTabAt(0);
        dynamicTab = mStaticLayout.getTabAt(1);
        transitionTab = mStaticLayout.getTabAt(2);
        staticTab.select();
        testType = ETestType.STATIC;
        controller.loadTests(testType, mapView.getMapId());
    }

    public void hideTabLayout() {
        ViewTransitions.hideSlideUp(((MainActivity) getActivity()).getMapFragment().getTabLayout());
    }

    public void showTabLayout() {
        ViewTransitions.showFromTop(((MainActivity) getActivity()).getMapFragment().getTabLayout());
    }

    /**
     * Dispatches by view id, so the same listener can serve both the main and the secondary tab
     * buttons.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_tab:
                    handleMainButton();
                    break;
                case R.id.secondary_tab:
                    handleSecondaryButton();
                    break;
            }
        }
    };


    private void setupButtons(View view) {
        actionButtons = view.findViewById(R.id.action_buttons);
        mainTabButton = (ImageButton) view.findViewById(R.id.main_tab);
        secondaryTabButton = (ImageButton) view.findViewById(R.id.secondary_tab);
        mainTabButton.setOnClickListener(buttonClickListener);
        secondaryTabButton.setOnClickListener(buttonClickListener);
    }

    public void showActionButtons() {
        ViewTransitions.showFromBottom(actionButtons);
    }

    public void hideActionButtons() {
        ViewTransitions.hideSlideDown(actionButtons);
    }


    /**
     * Gets the location provider's renderer, gives it drawing priority 14 on the map, and keeps it
     * hidden until locating starts.
     */
    private void setupRenderer(View view) {
        renderer = ISLocationProvider.getInstance().getRenderer(getResources());
        renderer.setPriority(14);
        renderer.setDisplayEnabled(false);
        ((MainActivity) getActivity()).getMapFragment().getMapView().addRenderer(renderer);
    }

    /**
     * Shows the location renderer. The "finding location" banner and a disabled main button appear
     * only if the provider is not started yet. The main button is re-enabled by the first fix for
     * non-static tests, or by `refreshTestState` for static ones.
     */
    private void startLocating() {
        renderer.setDisplayEnabled(true);
        if (!ISLocationProvider.getInstance().isStarted()) {
            scanningView.setBackgroundResource(R.color.test_path_paused);
            ViewTransitions.showFromTop(scanningView);
            mainTabButton.setEnabled(false);
            scanDataText.setText("Finding your location, please wait ...");
            locationIndicator.setVisibility(View.VISIBLE);
            locationIndicator.setImageResource(R.drawable.location_pending);
            ((AnimationDrawable) locationIndicator.getDrawable()).start();
        }
        // `PREF_DEFAULT_MAP` from the app's private preferences is forwarded to the provider
        // together with the settings flags and the site's root map id.
        boolean isDefault = getActivity().getSharedPreferences("RalnonoPrefs", Context.MODE_PRIVATE).getBoolean("PREF_DEFAULT_MAP", false);
        // `start` is called even when the provider is already running. This fragment registers
        // itself as the listener.
        ISLocationProvider.getInstance().start(LocationSettingsActivity.getSettingsFlags(getActivity()), this, Ralnono.getCurrentSite().getMapRootId(), isDefault);
    }

    /**
     * Restores the play icon, stops the provider and clears `lastLocation` so the next start is
     * treated as a fresh first fix.
     */
    private void stopLocating() {
        mainTabButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        ISLocationProvider.getInstance().stop();
        lastLocation = null;
    }

    /**
     * Work is posted to the UI thread because this callback touches views and dialogs. On success
     * only static tests are prepared here; moving tests wait for their first fix in
     * `onLocationReceived`. On error, finishing the action mode runs `onDestroyActionMode`, which
     * stops recording and locating.
     */
    @Override
    public void onLocationInitDone(final ISError error) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    if (controller.getCurrentMeasure().getTest().getType() == ETestType.STATIC) {
                        refreshTestState();
                    }
                } else {
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    actionMode.finish();
                }
            }
        });
    }

    /**
     * Ignores null fixes and fixes that arrive while no test is shown.
     */
    @Override
    public void onLocationReceived(ISLocation aLocation) {
        if (aLocation != null && controller.getCurrentMeasure() != null) {
            MeasureTest test = controller.getCurrentMeasure().getTest();
            // On the first fix after a start, a non-static IDLE test is prepared and the main
            // button enabled, and the map recentres on the fix for every test type.
            if (lastLocation == null) {
                lastLocation = aLocation;
                if (test.getState() == ETestState.IDLE && test.getType() != ETestType.STATIC) {
                    refreshTestState();
                    mainTabButton.setEnabled(true);
                    locationIndicator.setImageResource(R.drawable.ic_location_on);
                }
                mapView.centerMap(aLocation.getPosition(), true);
            }
            // Measures are stored only while the test is RUNNING, tagged with the fix's map id,
            // coordinates and the current session id.
            if (test.getState() == ETestState.RUNNING) {
                test.addMeasure(new Measure(aLocation.getMapID(), aLocation.getX(), aLocation.getY(), LbsInitData.getInstance().getSessionID()));
            }
            // The banner colour follows the state: the scanning colour while RUNNING, the paused
            // colour while PAUSED. Other states keep the current colour.
            if (test.getState() == ETestState.RUNNING) {
                scanningView.setBackgroundResource(R.color.test_path_scanning);
            } else if (test.getState() == ETestState.PAUSED) {
                scanningView.setBackgroundResource(R.color.test_path_paused);
            }
            int session = LbsInitData.getInstance().getSessionID();
            // The status text reads like "[map] Session : n (X = x, Y = y)", followed by the name
            // of the fix source on a second line.
            String sessionStamp = "[" + aLocation.getMapID() + "] Session : " + session + " (X = " + aLocation.getX() + ", Y = " + aLocation.getY() + ")";
            String scanDataString = sessionStamp + "\n" + aLocation.getSource().name();
            scanDataText.setText(scanDataString);
        }
    }

    @Override
    public void onAzimuthReceived(float aAzimuth) {
    }

    @Override
    public void onCompassAccuracyTooLow() {
    }

    @Override
    public void onNeedToActivateGPS() {
    }

    @Override
    public void onLocationLost(ISLocation aLastKnownLocation) {
    }

    @Override
    public void noRegisteredBeaconDetected() {
    }

    /**
     * The dialog cannot be dismissed by tapping outside. Activating wifi is delegated to the
     * provider, while cancelling stops locating altogether.
     */
    @Override
    public void onWifiActivationRequired() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle(R.string.scan_activation_required_title);
        builderSingle.setMessage(R.string.loc_wifi_activation_required);
        builderSingle.setCancelable(false);
        builderSingle.setPositiveButton(R.string.loc_activate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                ISLocationProvider.getInstance().activateWifi();
            }
        });
        builderSingle.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                stopLocating();
            }
        });
        builderSingle.show();
    }

    /**
     * Same flow as the wifi request, but for Bluetooth LE activation.
     */
    @Override
    public void onBleActivationRequired() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle(R.string.scan_activation_required_title);
        builderSingle.setMessage(R.string.loc_ble_activation_required);
        builderSingle.setCancelable(false);
        builderSingle.setPositiveButton(getString(R.string.loc_activate), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                ISLocationProvider.getInstance().activateBle();
            }
        });
        builderSingle.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                stopLocating();
            }
        });
        builderSingle.show();
    }

    /**
     * Behaviour depends on the current test's state.
     */
    private void handleMainButton() {
        final TestPathOverlay overlay = controller.getCurrentMeasure();
        if (overlay != null && overlay.getTest() != null) {
            // In IDLE, existing measures must be erased first, after confirmation. Then, if the
            // provider is already running, only static tests are prepared immediately; otherwise
            // locating starts and the location callbacks prepare the test.
            if (overlay.getTest().getState() == ETestState.IDLE) {
                if(overlay.getTest().hasMeasures()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.test_erase_measure_title);
                    builder.setMessage(R.string.test_erase_measure_message);
                    builder.setCancelable(false);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MeasureDatabase.getInstance().clearTestMeasures(overlay.getTest());
                            if (ISLocationProvider.getInstance().isStarted()) {
                                if (overlay.getTest().getType() == ETestType.STATIC) {
                                    refreshTestState();
                                }
                            } else {
                                startLocating();
                            }
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    if (ISLocationProvider.getInstance().isStarted()) {
                        if (overlay.getTest().getType() == ETestType.STATIC) {
                            refreshTestState();
                        }
                    } else {
                        startLocating();
                    }
                }
            } else if (overlay.getTest().getState() == ETestState.RUNNING) {
                if (!overlay.getTest().isLastPoint()) {
                    moveToCurrentPoint(overlay);
                } else {
                    actionMode.finish();
                }
            } else {
                showRecordingUi(overlay);
            }
        }
    }

    /**
     * Toggles between pause and resume based on whether the current test is PAUSED.
     */
    private void handleSecondaryButton() {
        TestPathOverlay overlay = controller.getCurrentMeasure();
        if (overlay.getTest().getState() == ETestState.PAUSED) {
            resumeRecording(overlay);
        } else {
            pauseRecording(overlay);
        }
    }

    private void addTestPoint() {
        // This local shadows the field of the same name. The transition branch uses `this.mapView`
        // explicitly to compare map ids.
        ISMapView mapView = ((MainActivity) getActivity()).getMapFragment().getMapView();
        final ISPosition position = mapView.getScreenCenter();
        int mapId = position.getMapID();
        switch (testType) {
            case STATIC:
                MeasurePoint measurePoint = new MeasurePoint(position.getMapID(), position.getX(), position.getY());
                // A static test has a single point at the screen centre. A null overlay means the
                // controller could not store the test, which is reported as a database error.
                final TestPathOverlay staticOverlay = controller.addMeasure(testType, Arrays.asList(measurePoint));
                if (staticOverlay != null) {
                    openActionMode(staticOverlay);
                } else {
                    Toast.makeText(getActivity(), R.string.fgp_database_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case DYNAMIC:
                // The two points are spread around the screen center, scaled by zoom level and map scale
                ISMap map = Ralnono.getCurrentSite().getMap(mapId);
                // The 75 is divided by 2^zoom and multiplied by the map scale. For example, at
                // zoom 2 that gives 75 / 4 = 18.75, and with a map scale of 0.5 an offset of
                // 9.375, so the points sit at x - 9.375 and x + 9.375 on the centre's y.
                double distanceInMeter = 75;
                double zoomFactor = Math.pow(2, mapView.getZoomLevel());
                double pixelDistance = distanceInMeter / zoomFactor;
                double realDistance = pixelDistance * map.getScale();
                MeasurePoint point1 = new MeasurePoint(position.getMapID(), (float) (position.getX() - realDistance), (float) position.getY());
                MeasurePoint point2 = new MeasurePoint(position.getMapID(), (float) (position.getX() + realDistance), (float) position.getY());
                final TestPathOverlay dynamicOverlay = controller.addMeasure(testType, Arrays.asList(point1, point2));
                if (dynamicOverlay != null) {
                    openActionMode(dynamicOverlay);
                } else {
                    Toast.makeText(getActivity(), R.string.fgp_database_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case TRANSITION:
                // Offers every map except the displayed one. The arrays are sized `maps.size() -
                // 1`, which assumes the displayed map appears exactly once in the list; the tab
                // listener only allows this type with more than one map.
                List<ISMap> maps = mapManager.getMaps();
                final String[] choices =  new String[maps.size() - 1];
                final int[] mapIds = new int[maps.size() - 1];
                int i = 0;
                for(ISMap m: maps) {
                    if (m.getId() != this.mapView.getMapId()) {
                        choices[i] = m.getName() + " (" + m.getId() + ")";
                        mapIds[i] = m.getId();
                        i++;
                    }
                }
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
                builderSingle.setTitle(R.string.map_chooser_title);
                builderSingle.setCancelable(true);
                builderSingle.setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int item) {
                        int mapId = mapIds[item];
                        final ISMap map = Ralnono.getCurrentSite().getMap(mapId);
                        if (map != null) {
                            // Both points reuse the screen-centre coordinates. Point 0 lies on the
                            // current map and point 1 on the chosen map, so the test spans the
                            // transition. If no overlay is created, nothing is shown.
                            final MeasurePoint point1 = new MeasurePoint(position.getMapID(), position.getX(), position.getY());
                            point1.setOrder(0);
                            final MeasurePoint point2 = new MeasurePoint(map.getId(), position.getX(), position.getY());
                            point2.setOrder(1);
                            final TestPathOverlay overlay = controller.addMeasure(testType, Arrays.asList(point1, point2));
                            if (overlay != null) {
                                openActionMode(overlay);
                            }
                        }
                    }
                });
                builderSingle.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builderSingle.create();
                alert.show();
                break;
        }
    }

    /**
     * Makes the overlay the current measure. A mode already open is reused, since its menu always
     * works on the controller's current measure.
     */
    private void openActionMode(TestPathOverlay overlay) {
        if (overlay != null) {
            controller.showMeasure(overlay);
            if (actionMode == null) {
                actionMode = getActivity().startActionMode(new MeasuresActionCallback());
            }
        }
    }

    /**
     * After confirmation, clears the stored measures for the displayed map through the database.
     */
    public void emptyAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.test_empty_all_title);
        builder.setMessage(R.string.test_empty_all_message);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            MeasureDatabase.getInstance().clearMeasuresForMap(mapView.getMapId());
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void deleteAllMeasures() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.test_delete_all_confirm_title);
        builder.setMessage(R.string.test_delete_all_confirm_message);
        builder.setCancelable(true);
        // Stops the provider before deleting, so no fix can try to record into a test that is
        // being removed. A false result from `clearTests` is reported as a failed deletion.
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            if (ISLocationProvider.getInstance().isStarted()) {
                ISLocationProvider.getInstance().stop();
            }
            if (!controller.clearTests(mapView.getMapId())) {
                Toast.makeText(getActivity(), R.string.measures_error_database_paths_not_delete, Toast.LENGTH_SHORT).show();
            }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void confirmDelete(final TestPathOverlay overlay) {
        if (overlay != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.test_delete_confirm_title);
            builder.setMessage(R.string.test_delete_confirm_message);
            builder.setCancelable(true);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // On successful removal, `onMapClicked(null)` closes the action mode if the
                    // test was IDLE or READY.
                    if (controller.removeMeasure(overlay)) {
                        onMapClicked(null);
                    }
                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * The edit field starts with the test's current comment. If the controller fails to save the
     * new text, the in-memory comment is reset to an empty string and a toast is shown.
     */
    private void showCommentDialog(final TestPathOverlay overlay) {
        if (overlay != null) {
            final MeasureTest test = overlay.getTest();
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            final EditText commentField = new EditText(getActivity());
            commentField.setText(test.getComment());
            builder.setTitle(getString(R.string.comment_test));
            builder.setCancelable(true);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    String comment = commentField.getText().toString();
                    if (!controller.renameTest(test, comment)) {
                        test.setComment("");
                        Toast.makeText(getActivity(), "Label not properly saved", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            AlertDialog dialog = builder.create();
            // The field is attached after `create()`, using the `setView` overload that adds
            // 10-pixel spacing around it.
            dialog.setView(commentField, 10, 10, 10, 10);
            dialog.show();
        }
    }

    /**
     * Switches the map view to the map of the first point that is not on the displayed map.
     * Nothing happens if all points lie on the displayed map.
     */
    private void moveToLinkedMap(TestPathOverlay overlay) {
        List<MeasurePoint> points = overlay.getTest().getPoints();

        // First point of the test that lies on another map than the displayed one
        MeasurePoint target = null;
        for (MeasurePoint point : points) {
            if (point.getMapID() != mapView.getMapId()) {
                target = point;
                break;
            }
        }
        if (target != null) {
            mapView.changeMap(target.getMapID(), true, true, false);
        }
    }

    /**
     * The menu item ids reuse the string resource ids of their titles. Menus keep items sorted by
     * their order argument, so by index 0 is add point, 1 is linked map, 2 is delete and 3 is
     * comment. `onPrepareActionMode` and `showRecordingUi` address items by these indices.
     */
    private class MeasuresActionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            Drawable mCommentDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_comment_white_24dp));
            DrawableCompat.setTint(mCommentDrawable, getResources().getColor(android.R.color.white));
            menu.add(0, R.string.comment_test, 3, R.string.comment_test)
                    .setIcon(mCommentDrawable)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            Drawable mAddDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_add_white_24dp));
            DrawableCompat.setTint(mAddDrawable, getResources().getColor(android.R.color.white));
            menu.add(0, R.string.add_test_point, 0, R.string.add_test_point)
                    .setIcon(mAddDrawable)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            Drawable mLinkedDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_swap_calls_white_24dp));
            DrawableCompat.setTint(mLinkedDrawable, getResources().getColor(android.R.color.white));
            menu.add(0, R.string.linked_point, 1, R.string.linked_point)
                    .setIcon(mLinkedDrawable)
                    .setVisible(false)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            Drawable mDeleteDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_delete_white_24dp));
            DrawableCompat.setTint(mDeleteDrawable, getResources().getColor(android.R.color.white));
            menu.add(0, R.string.delete_test, 2, R.string.delete_test)
                    .setIcon(mDeleteDrawable)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            // While the mode is open, the drawer is locked, the tabs and action buttons slide away
            // and the add button is hidden. `onDestroyActionMode` reverses each of these.
            MainActivity.getNavigationDrawer().lockDrawerClosed();
            hideTabLayout();
            hideActionButtons();
            addButton.setVisibility(View.GONE);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Adding points is offered only for a dynamic test that has no measures yet, and the
            // linked-map jump only for transition tests.
            if(!controller.getCurrentMeasure().getTest().hasMeasures() && testType == ETestType.DYNAMIC) {
                mode.getMenu().getItem(0).setVisible(true);
            } else {
                mode.getMenu().getItem(0).setVisible(false);
            }
            mode.getMenu().getItem(1).setVisible(testType == ETestType.TRANSITION);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            final TestPathOverlay overlay = controller.getCurrentMeasure();
            switch (item.getItemId()) {
                case R.string.delete_test:
                    confirmDelete(overlay);
                    break;
                case R.string.comment_test:
                    showCommentDialog(overlay);
                    break;
                case R.string.linked_point:
                    moveToLinkedMap(overlay);
                    break;
                // Appends the current screen centre as the next point of the selected path.
                case R.string.add_test_point:
                    final ISPosition position = mapView.getScreenCenter();
                    final MeasurePoint nextPoint = new MeasurePoint(position.getMapID(), position.getX(), position.getY());
                    controller.updateMeasure(overlay, nextPoint, getResources());
                    break;
            }
            // Returning false leaves the mode open after every item click; deletion closes it
            // through `onMapClicked`.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Leaving the mode always stops recording and locating and clears the current measure.
            // It then restores the surrounding UI and nulls `actionMode`, so the next selection
            // opens a new mode.
            TestPathOverlay overlay = controller.getCurrentMeasure();
            stopRecording(overlay);
            showTabLayout();
            showActionButtons();
            MainActivity.getNavigationDrawer().unlockDrawer();
            addButton.setVisibility(View.VISIBLE);
            actionMode = null;
        }
    }

    /**
     * Asks the controller to prepare the current test. Static tests start recording right away,
     * while other types only show the play icon and wait for the user to press it.
     */
    private void refreshTestState() {
        if (controller.getCurrentMeasure() != null) {
            controller.prepareTest();
            if (controller.getCurrentMeasure().getTest().getType() == ETestType.STATIC) {
                mainTabButton.setEnabled(true);
                showRecordingUi(controller.getCurrentMeasure());
            } else {
                mainTabButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            }
        }
    }

    /**
     * Starts the test and hides add point, delete and comment so the path cannot be edited during
     * recording. The main button shows stop on the last point and fast-forward otherwise, and the
     * map centres on the first point.
     */
    private void showRecordingUi(TestPathOverlay overlay) {
        controller.startTest();
        actionMode.getMenu().getItem(0).setVisible(false);
        actionMode.getMenu().getItem(1).setVisible(testType == ETestType.TRANSITION);
        actionMode.getMenu().getItem(2).setVisible(false);
        actionMode.getMenu().getItem(3).setVisible(false);

        overlay.hideMoveButtons();
        if (overlay.getTest().isLastPoint()) {
            mainTabButton.setImageResource(R.drawable.ic_stop_white_24dp);
        } else {
            mainTabButton.setImageResource(R.drawable.ic_fast_forward_white_24dp);
        }

        secondaryTabButton.setVisibility(View.VISIBLE);
        secondaryTabButton.setEnabled(true);

        MeasurePoint currentPoint = overlay.getTest().getPoints().get(0);
        mapView.centerMap(currentPoint, true);
    }

    /**
     * The main button is disabled while paused so points cannot be advanced, and the secondary
     * button offers play to resume.
     */
    private void pauseRecording(TestPathOverlay overlay) {
        controller.pauseTest();
        mainTabButton.setEnabled(false);
        secondaryTabButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
    }

    private void resumeRecording(TestPathOverlay overlay) {
        controller.resumeTest();
        mainTabButton.setEnabled(true);
        secondaryTabButton.setImageResource(R.drawable.ic_pause_white_24dp);
    }

    /**
     * Resets both buttons to their idle look and hides the scanning banner. `stopLocating` also
     * clears `lastLocation`.
     */
    private void stopRecording(TestPathOverlay overlay) {
        controller.stopTest();
        controller.showMeasure(null);
        mainTabButton.setEnabled(true);
        mainTabButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        secondaryTabButton.setVisibility(View.GONE);
        stopLocating();
        ViewTransitions.hideSlideUp(scanningView);
    }

    /**
     * After the controller advances, the icon turns to stop once the last point is reached, and
     * the map centres on the point at the test's new current index.
     */
    private void moveToCurrentPoint(TestPathOverlay overlay) {
        controller.nextPoint();
        MeasureTest test = controller.getCurrentMeasure().getTest();
        mainTabButton.setImageResource(test.isLastPoint() ? R.drawable.ic_stop_white_24dp : R.drawable.ic_fast_forward_white_24dp);

        MeasurePoint currentPoint = overlay.getTest().getPoints().get(overlay.getTest().getCurrentPointIndex());
        mapView.centerMap(currentPoint, true);
    }

    /**
     * Repeats the zone hiding skipped in `onViewCreated` when the map was not ready yet, then
     * loads tests for the newly ready map.
     */
    @Override
    public void onMapViewReady(int aMapID, String aMapName) {
        if (mapView != null) {
            mapView.setDisplayEnabled(ISGfxZone.class, false);
            mapView.setTouchEnabled(ISGfxZone.class, false);
            controller.loadTests(testType, aMapID);
        }
    }

    @Override
    public void onMapInitFailed(String aReason) {
    }

    /**
     * Reloads tests of the current type whenever the displayed map changes.
     */
    @Override
    public void onMapChanged(int mapId, String mapName) {
        controller.loadTests(testType, mapId);
    }

    @Override
    public void onMapMoved() {
    }

    /**
     * Tapping the map closes the action mode only while the test is IDLE or READY, so a running or
     * paused recording survives stray taps. `confirmDelete` also calls this with null.
     */
    @Override
    public void onMapClicked(ISPosition clickedPosition) {
        if (actionMode != null) {
            MeasureTest currentTest = null;
            if(controller.getCurrentMeasure() != null) {
                currentTest = controller.getCurrentMeasure().getTest();
            }
            if (currentTest != null && (currentTest.getState() == ETestState.IDLE || currentTest.getState() == ETestState.READY)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        actionMode.finish();
                    }
                });
            }
        }
    }

    @Override
    public void onZoneClicked(ISZone zone, ISEZoneAction aActionType, String aActionParam) {
    }

    @Override
    public void onZoomEnd(int newZoomLevel) {
    }

    @Override
    public void onMapReleased() {
    }

    /**
     * Selects the tapped path unless it is already the current one, comparing RTO ids. An action
     * mode is opened only if none is open.
     */
    @Override
    public void onRTOClicked(ISIRTO aObject, ISZone aZone) {
        if (aObject instanceof TestPathOverlay) {
            TestPathOverlay overlay = controller.getCurrentMeasure();
            if (overlay == null || (overlay.getRtoID() != aObject.getRtoID())) {
                controller.showMeasure((TestPathOverlay) aObject);
                if (actionMode == null) {
                    actionMode = getActivity().startActionMode(new MeasuresActionCallback());
                }
            }
        }
    }

    @Override
    public void onRTOSelected(ISIRTO aObject, ISZone aZone) {
    }

    /**
     * When a dragged path is released, the touched point is saved under the overlay's RTO id on a
     * new thread. Nothing is saved if no point was touched.
     */
    @Override
    public void onRTOReleased(ISIRTO aObject, ISZone aZone) {
        if (aObject instanceof TestPathOverlay) {
            final TestPathOverlay overlay = (TestPathOverlay) aObject;
            // Saves the moved point off the UI thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TestPositionOverlay position = overlay.getTouchedPoint();
                    if (position != null) {
                        MeasureDatabase.getInstance().updateTestPoint(position.getPoint(), overlay.getRtoID());
                    }
                }
            }).start();
        }
    }

    @Override
    public void onRTOMoved(ISIRTO aObject, ISZone aZone) {
    }

    /**
     * Shows a non-cancellable spinner. `sendEmail` runs on the same thread and dismisses the
     * spinner when it finishes.
     */
    public void exportMeasures() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.test_export_dialog_title);
        builder.setCancelable(false);
        progressDialog = builder.create();
        progressDialog.setView(new ProgressBar(getActivity()), 10, 10, 10, 10);
        progressDialog.show();
        sendEmail();
    }

    private void sendEmail() {
        // Any previous export folder is deleted first, so only this export's zips remain in it.
        mailDir = new File(Environment.getExternalStorageDirectory() + File.separator + "ralnono" + File.separator + "mail" + File.separator);
        if(mailDir.exists()) {
            ISUtils.deleteDir(mailDir);
        }
        List<String> filenames = new ArrayList<>();
        nowString = String.valueOf(System.currentTimeMillis());
        File measureZip = zipMeasures();
        filenames.add(measureZip.getAbsolutePath());
        File logZip = zipLogs();
        filenames.add(logZip.getAbsolutePath());

        // The location package version is read from a "version" file in the site's location data
        // folder.
        String locVersion = "" + ISUtils.readTextFile(new File(Ralnono.getCurrentSite().getRODataPath() + File.separator + ISEPackageType.LOCATION.getDirName() + File.separator + "version"));

        // Each `${...}` placeholder in the subject template is replaced with a fixed app value or
        // with the current server, site id, site version or language.
        String subject = getString(R.string.fgp_export_mail_subject).replace("${itId}", "3.4.8");
        subject = subject.replace("${server}", Ralnono.getCurrentUser().getServer().name());
        subject = subject.replace("${siteId}", "" + Ralnono.getCurrentSite().getSiteId());
        subject = subject.replace("${version}", "" + Ralnono.getCurrentSite().getVersion());
        subject = subject.replace("${lang}", "" + Ralnono.getCurrentSite().getLanguage());

        String text = getString(R.string.fgp_export_mail_text);
        text = text.replace("${fgpConvertVersion}", FGPconvertJNI.getVersion());
        text = text.replace("${embeddedLocVersion}", EmbeddedLocJNI.getVersion());
        text = text.replace("${pkgLocVersion}", locVersion);

        String details = getString(R.string.device_details_text);
        details = details.replace("${androidVersion}", Build.VERSION.RELEASE);
        details = details.replace("${deviceModel}", Build.MANUFACTURER + ", " + Build.MODEL);

        // Sends the composed subject and body with both zip paths as attachments, then dismisses
        // the spinner.
        ISUtils.email(getActivity(), 1, null, null, subject, text + details, filenames);
        progressDialog.dismiss();
    }

    /**
     * Zips the measure database file into the export folder. An I/O error is only printed, and the
     * target `File` is still returned and attached.
     */
    private File zipMeasures() {
        File zipMeasures = new File(mailDir.getPath() + File.separator + "measures_" + nowString + ".zip");
        try {
            List<File> measureDB = new ArrayList<>();
            measureDB.add(new File(MeasureDatabase.getInstance().getDirectory() + File.separator + MeasureDatabase.getInstance().getName()));
            ZipUtils.zipFiles(measureDB, zipMeasures);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return zipMeasures;
    }

    /**
     * Zips the site's location log directory into the export folder. As with the measures zip, a
     * failure is only printed and the path is still returned.
     */
    private File zipLogs() {
        ISLog.d(TAG, "zipping logs");
        File logsDir = new File(Ralnono.getCurrentSite().getRODataPath() + File.separator + ISLocationConstants.LOCATION_LOGS_DIR);
        File zipLogs = new File(mailDir.getPath() + File.separator + "logs_" + nowString + ".zip");
        try {
            ZipUtils.zipFilesWithString(logsDir, zipLogs, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        ISLog.d(TAG, "logs zipped");
        return zipLogs;
    }
}
