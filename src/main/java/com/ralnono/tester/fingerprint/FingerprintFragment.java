/*
 * Drives a fingerprint recording screen that sits on a shared map view. The user can place static
 * single-point paths or dynamic two-point paths at the screen centre, select one on the map, and
 * step it through measuring, recording, pausing and stopping with two floating buttons and a
 * contextual action bar. A FingerprintRecorder created in initViews owns path state and database
 * work; this fragment reacts to its scan results and to map and overlay callbacks. The selected
 * path and actionMode together mark editing, and onDestroyActionMode resets both. The fragment
 * also initialises or upgrades the database on first display, mails a zipped database export, and
 * imports a CSV grid of static positions.
 */
package com.ralnono.tester.fingerprint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.common.utils.zip.ZipUtils;
import com.ralnono.lbs.location.embedded.EmbeddedLocJNI;
import com.ralnono.lbs.map.ISIMapListener;
import com.ralnono.lbs.map.ISMapView;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZone;
import com.ralnono.lbs.map.render.ISEZoneAction;
import com.ralnono.lbs.map.render.ISGfxZone;
import com.ralnono.lbs.map.render.ISIRTO;
import com.ralnono.lbs.map.render.ISIRTOListener;
import com.ralnono.tester.MainActivity;
import com.ralnono.tester.R;
import com.ralnono.tester.ViewTransitions;
import com.ralnono.tester.fingerprint.database.FingerprintDBHelper;
import com.ralnono.tester.fingerprint.embedded.FGPconvertJNI;
import com.ralnono.tester.fingerprint.entities.ApReading;
import com.ralnono.tester.fingerprint.entities.EFgpType;
import com.ralnono.tester.fingerprint.entities.FgpScanPoint;
import com.ralnono.tester.fingerprint.entities.FgpScanSession;
import com.ralnono.tester.fingerprint.importer.PositionFileReader;
import com.ralnono.tester.fingerprint.overlay.FingerprintPathRto;
import com.ralnono.tester.fingerprint.overlay.FingerprintPositionRto;
import com.ralnono.tester.fingerprint.scan.ScanManager;
import com.ralnono.tester.fingerprint.scan.ScanResultListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FingerprintFragment extends Fragment implements ISIMapListener, ISIRTOListener, ScanResultListener {
    public static final String TAG = FingerprintFragment.class.getSimpleName();

    /**
     * Static, so the value is shared by every instance. It stays zero until setMaxMeasures is
     * called and is only used as the denominator of the static "measures/max" text shown while a
     * scan runs.
     */
    private static int maxMeasures;

    private ISMapView mapView;

    /**
     * Created in initViews during onViewCreated and released through detachRenderer in onDestroy.
     * Every button, overlay and scan callback goes through it, so it must exist before any of them
     * fire.
     */
    private FingerprintRecorder controller;

    /**
     * Defaults to STATIC to match tab 0, which onCreateView selects. It decides which path kind is
     * loaded and created, and how the add menu item and measure text behave.
     */
    private EFgpType scanType = EFgpType.STATIC;

    private TabLayout.Tab staticTab;
    private TabLayout.Tab dynamicTab;

    private View buttonsView;
    private ImageButton mainButton;
    private ImageButton secondaryButton;
    private FloatingActionButton addButton;

    private CallStateListener phoneListener;

    private View scanningView;
    private TextView scanDataText;
    private String scanDetailTemplate;
    private ImageView wifiIcon;
    private ImageView bleIcon;

    /**
     * Non-null while a path is being edited or scanned. Callers test it before startActionMode so
     * that a second action mode is never stacked on the toolbar.
     */
    private ActionMode actionMode = null;

    /**
     * sendExportMail sets both export fields before it calls zipDatabase, which builds the zip
     * file path from them.
     */
    private File mailDir;
    private String exportTimestamp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fingerprint, container, false);
        // The tab layout belongs to the map fragment, and its listener is attached here. On a
        // first creation mapView is assigned only at the end of this method, so a callback fired
        // by staticTab.select() finds mapView null and loads nothing.
        TabLayout layout = ((MainActivity) getActivity()).getMapFragment().getTabLayout();
        layout.setOnTabSelectedListener(tabListener);
        // Tab position 0 means static and position 1 means dynamic, the same mapping that
        // tabListener uses.
        staticTab = layout.getTabAt(0);
        staticTab.select(); // select tab
        dynamicTab = layout.getTabAt(1);
        buttonsView = view.findViewById(R.id.fingerprint_btns);
        mainButton = (ImageButton) view.findViewById(R.id.fgp_main_btn);
        secondaryButton = (ImageButton) view.findViewById(R.id.fgp_secondary_btn);
        mainButton.setOnClickListener(buttonClickListener);
        secondaryButton.setOnClickListener(buttonClickListener);
        addButton = (FloatingActionButton) view.findViewById(R.id.add_btn);
        addButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.is_fingerprint_light)));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FingerprintFragment.this.addPosition();
            }
        });
        wifiIcon = (ImageView) view.findViewById(R.id.notif_wifi);
        bleIcon = (ImageView) view.findViewById(R.id.notif_ble);
        // This is the map fragment's map view, not one owned here; initViews and onMapViewReady
        // attach this fragment's overlay listener to it.
        mapView = ((MainActivity) getActivity()).getMapFragment().getMapView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init views
        initViews();
        // The fingerprint package's version file in the current site's data folder marks whether
        // the database was already set up. If the file is absent, the database is updated without
        // asking. If it is present, the user is asked only when needsUpdate reports a newer
        // schema. Every branch ends in initDatabase.
        if (!new File(Ralnono.getCurrentSite().getRODataPath() + "/" + ISEPackageType.FINGERPRINT.getDirName() + "/version").exists()) {
            // first usage
            FingerprintDBHelper.getInstance().updateDatabase();
            initDatabase();
        } else {
            if (FingerprintDBHelper.getInstance().needsUpdate()) {
                // ask for database update
                showDatabaseUpdateDialog();
            } else {
                initDatabase();
            }
        }
        // The listener registers itself for call-state events in its constructor; onDestroy
        // unregisters it with LISTEN_NONE.
        phoneListener = new CallStateListener(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Assumes initViews ran, since controller is created there.
        controller.detachRenderer();
        if (phoneListener != null) {
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneListener = null;
        super.onDestroy();
    }

    /**
     * Paired with allowScreenOff. The flag is set while recording runs or resumes and cleared on
     * pause, stop, or when a scan result reports the path back to IDLE.
     */
    private void keepScreenOn() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void allowScreenOff() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void hideTabs() {
        ViewTransitions.hideSlideUp(((MainActivity) getActivity()).getMapFragment().getTabLayout());
    }

    public void showTabs() {
        ViewTransitions.showFromTop(((MainActivity) getActivity()).getMapFragment().getTabLayout());
    }

    /**
     * scanType is set before the tab is selected, so the tab callback sees STATIC already and
     * skips its own load. The loadPositions call here then does the reload.
     */
    private void setStaticMode() {
        scanType = EFgpType.STATIC;
        staticTab.select();
        loadPositions(scanType);
    }

    /**
     * Unlike setStaticMode this loads nothing; tabListener calls loadPositions right after it.
     */
    private void setDynamicMode() {
        scanType = EFgpType.DYNAMIC;
        dynamicTab.select();
    }

    /**
     * Posted to the UI thread so it can be called from any thread. The dialog cannot be dismissed
     * by tapping outside it. Both buttons end in initDatabase, so device info is saved and
     * positions are loaded whatever the choice; Cancel only skips the schema update.
     */
    private void showDatabaseUpdateDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.fgp_database_update_title);
                builder.setMessage(R.string.fgp_database_update_message);
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        FingerprintDBHelper.getInstance().updateDatabase();
                        Toast.makeText(getContext(), R.string.fgp_database_updated, Toast.LENGTH_SHORT).show();
                        initDatabase();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        initDatabase();
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Writes an info row with an empty comment, the app version, the Android release,
     * manufacturer, model, native converter version and schema version, then loads positions. If
     * the package lookup fails, the app version is left as an empty string.
     */
    private void initDatabase() {
        // save device informations in database
        String appVersion = "";
        try {
            appVersion += getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Concatenating with "" turns each build field into a string; a null field would become
        // the text "null".
        String androidVersion = "" + android.os.Build.VERSION.RELEASE;
        String manufacturer = "" + android.os.Build.MANUFACTURER;
        String modele = "" + android.os.Build.MODEL;
        int schemaVersion = FingerprintDBHelper.getSchemaVersion();
        String fgpVersion = FGPconvertJNI.getVersion();
        FingerprintDBHelper.getInstance().saveInfo("", appVersion, androidVersion, manufacturer, modele, fgpVersion, schemaVersion);

        loadPositions(scanType);
    }

    /**
     * Loading runs on a new thread to keep the UI responsive. The map id is read from mapView when
     * the thread runs, so the map current at that moment is loaded, using the type captured when
     * this was called.
     */
    private void loadPositions(final EFgpType type) {
        Thread loadingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // load the paths of the current map
                controller.loadPaths(type, mapView.getMapId());
            }
        });
        loadingThread.start();
    }

    /**
     * Creates a path at the centre of the map view. Each created point is stored with coordinates
     * divided by the map scale. If creation succeeds, edit mode opens; if it fails, a database
     * error toast is shown.
     */
    private void addPosition() {
        boolean result = false;
        ISMapView iSMapView = ((MainActivity) getActivity()).getMapFragment().getMapView();
        ISPosition position = iSMapView.getScreenCenter();
        int mapId = position.getMapID();
        // Scale and azimuth come from the map that holds the screen centre, which is the map id
        // stored in each point.
        float scale = Ralnono.getCurrentSite().getMap(mapId).getScale();
        float azimuth = Ralnono.getCurrentSite().getMap(mapId).getAzimuth();
        switch (scanType) {
            case DYNAMIC:
                ISMap currentMap = Ralnono.getCurrentSite().getMap(mapId);
                // offset depends on the zoom level so that both points are visible
                double offset = 75 / Math.pow(2, iSMapView.getZoomLevel()) * currentMap.getScale();
                FgpScanPoint p1 = new FgpScanPoint(mapId, scale, azimuth, ((float) (position.getX() - offset)) / scale, (float) position.getY() / scale);
                p1.setFloor(0);
                FgpScanPoint p2 = new FgpScanPoint(mapId, scale, azimuth, ((float) (position.getX() + offset)) / scale, (float) position.getY() / scale);
                p2.setFloor(1);
                // The dynamic path is the two points in left-to-right order; the true flag here
                // differs from the false that importGrid passes for grid points.
                result = controller.createPath(EFgpType.DYNAMIC, Arrays.asList(p1, p2), true);
                break;
            case STATIC:
                FgpScanPoint p = new FgpScanPoint(mapId, scale, azimuth, ((float) position.getX()) / scale, (float) position.getY() / scale);
                result = controller.createPath(EFgpType.STATIC, Arrays.asList(p), true);
                break;
        }
        // On success, edit mode opens unless an action mode is already showing.
        if (result) {
            // start modify mode
            if (actionMode == null) {
                startActionMode();
            }
        } else {
            Toast.makeText(getContext(), R.string.fgp_database_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The action mode is started on the activity's toolbar and kept so other methods can hide its
     * items and finish it.
     */
    private void startActionMode() {
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        actionMode = toolbar.startActionMode(new ActionModeCallback());
    }

    /**
     * Handler for the add action item. It asks the controller to save a position and shows a
     * database error toast when that fails.
     */
    private void verifyAddAllowed() {
        if (!controller.savePosition()) {
            Toast.makeText(getContext(), R.string.fgp_database_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null path is ignored. The message depends on whether the path is static or dynamic, and
     * only Yes goes on to deletePosition.
     */
    private void confirmDeletePosition(final FingerprintPathRto path) {
        if (path != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.delete_position_title);
            if (path.getPath().getType() == EFgpType.STATIC) {
                builder.setMessage(R.string.delete_position_static_message);
            } else {
                builder.setMessage(R.string.delete_position_dynamic_message);
            }
            builder.setCancelable(true);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    deletePosition(path);
                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
    }

    /**
     * The action mode is finished only when the deletion succeeded. Its onDestroyActionMode then
     * clears the selection and restores the tabs, drawer and add button.
     */
    private void deletePosition(FingerprintPathRto path) {
        boolean deleted = controller.deletePath(path.getPath());
        if (deleted && actionMode != null) {
            actionMode.finish();
        }
    }

    public void confirmDeleteAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.fgp_delete_all_confirm_title);
        builder.setMessage(R.string.fgp_delete_all_confirm_message);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                deleteAllPaths();
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Deletes every path of the current map on a background thread behind a progress dialog that
     * cannot be cancelled. A failure toast is posted back to the UI thread. The progress dialog is
     * dismissed in both outcomes.
     */
    private void deleteAllPaths() {
        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", getString(R.string.delete_running));
        progress.setCancelable(false);
        Thread loadingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!controller.deletePathById(mapView.getMapId())) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), R.string.fgp_error_database_paths_not_delete, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                progress.dismiss();
            }
        });
        loadingThread.start();
    }

    public void confirmEmptyAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.fgp_empty_all_title);
        builder.setMessage(R.string.fgp_empty_all_message);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                emptyAllPaths();
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Clears the finished flags of the current map's paths on a background thread. The paths are
     * reloaded for the current mode only when clearing succeeded; a failure shows no message, just
     * closes the progress dialog.
     */
    private void emptyAllPaths() {
        final ProgressDialog progress = ProgressDialog.show(getActivity(), "", getString(R.string.delete_running));
        progress.setCancelable(false);
        Thread loadingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (controller.clearFinishedFlags(mapView.getMapId())) {
                    // reload the paths of the current map
                    controller.loadPaths(scanType, mapView.getMapId());
                }
                progress.dismiss();
            }
        });
        loadingThread.start();
    }

    /**
     * Uses getView, so it must run after onCreateView has returned, which is why onViewCreated
     * calls it. The recorder is built here with this fragment as its scan-result listener. Map
     * setup happens now only if the map is ready; otherwise onMapViewReady repeats the same three
     * calls later.
     */
    private void initViews() {
        // scan information view
        scanningView = getView().findViewById(R.id.scanning_view);
        scanDataText = (TextView) getView().findViewById(R.id.scan_data);
        scanDetailTemplate = getString(R.string.wifi_scan_running_detail_short);
        controller = new FingerprintRecorder(getActivity(), mapView);
        controller.setListener(this);

        // set map listeners
        if (mapView.isMapViewReady()) {
            // Zone graphics are hidden and made untouchable so taps reach the fingerprint path
            // overlays instead.
            mapView.setDisplayEnabled(ISGfxZone.class, false);
            mapView.setTouchEnabled(ISGfxZone.class, false);
            mapView.setRTOListener(this, FingerprintPathRto.class);
        }
    }

    /**************************************************************
     * RTO listener
     **************************************************************/

    @Override
    public void onRTOClicked(ISIRTO aObject, ISZone aZone) {
        // dont change currently active path
        if (controller.isMeasuring()) {
            return;
        }
        // Selection is frozen while a measurement runs. Clicking the already selected path changes
        // nothing. Choosing a different path selects it and opens edit mode if it is not open yet.
        if (aObject instanceof FingerprintPathRto) {
            FingerprintPathRto path = (FingerprintPathRto) aObject;
            // start modifying new path
            if (path != controller.getRenderer().getSelectedPath()) {
                // set new modified path
                controller.getRenderer().setSelectedPath((FingerprintPathRto) aObject);
                if (actionMode == null) {
                    startActionMode();
                }
            }
        }
    }

    @Override
    public void onRTOSelected(ISIRTO aObject, ISZone aZone) {
        // do nothing
    }

    /**
     * Runs after an overlay drag ends and saves the moved point on a worker thread from a new
     * cached pool. Releases with no active position, or a position that is null, are skipped, and
     * a failed update is only logged.
     */
    @Override
    public void onRTOReleased(final ISIRTO aObject, ISZone aZone) {
        // save new position to database
        ExecutorService es = Executors.newCachedThreadPool();
        es.execute(new Runnable() {
            @Override
            public void run() {

                if (aObject instanceof FingerprintPathRto) {
                    FingerprintPositionRto rto = ((FingerprintPathRto) aObject).getActivePosition();
                    if (rto != null && rto.getPosition() != null) {
                        if (!FingerprintDBHelper.getInstance().updatePosition(rto.getPosition())) {
                            ISLog.e(TAG, "run: failed to update fingerprint position");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRTOMoved(ISIRTO aObject, ISZone aZone) {
        // do nothing
    }

    /**************************************************************
     * Map listener
     **************************************************************/

    @Override
    public void onMapViewReady(int aMapID, String aMapName) {
        // Repeats the overlay setup that initViews skips when the map was not ready yet, then
        // loads positions for the current mode.
        if (mapView != null) {
            mapView.setDisplayEnabled(ISGfxZone.class, false);
            mapView.setTouchEnabled(ISGfxZone.class, false);
            mapView.setRTOListener(this, FingerprintPathRto.class);
            loadPositions(scanType);
        }
    }

    @Override
    public void onMapInitFailed(String aReason) {
        // do nothing
    }

    @Override
    public void onMapChanged(int mapId, String mapName) {
        // Reloads the paths of the newly shown map for the current mode.
        loadPositions(scanType);
    }

    @Override
    public void onMapMoved() {
        // do nothing
    }

    @Override
    public void onMapClicked(ISPosition position) {
        // Tapping the map outside a path ends edit mode, but not while measuring. The null test is
        // repeated inside the runnable because actionMode may have been cleared before it runs.
        if (actionMode != null && !controller.isMeasuring()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onZoneClicked(ISZone zone, ISEZoneAction aActionType, String aActionParam) {
        // do nothing
    }


    @Override
    public void onZoomEnd(int newZoomLevel) {
        // do nothing
    }

    @Override
    public void onMapReleased() {
        // do nothing
    }

    /**************************************************************
     * Init / configuration
     **************************************************************/

    public static void setMaxMeasures(int max) {
        // Stored statically for all instances; it only affects the "count/max" measure text of
        // static paths.
        maxMeasures = max;
    }

    public static int getMaxMeasures() {
        return maxMeasures;
    }


    /**************************************************************
     *  Button actions
     **************************************************************/

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both scan buttons share this listener and are told apart by view id.
            switch (v.getId()) {
                case R.id.fgp_main_btn:
                    onMainButtonClicked();
                    break;
                case R.id.fgp_secondary_btn:
                    onSecondaryButtonClicked();
                    break;
            }
        }
    };

    /**
     * Triggered from the IDLE state. The icon shown matches the scan mode, and the scan panel
     * starts in the info colour with an initializing message. The main button stays disabled until
     * a READY result re-enables it in onScanResultsUpdated.
     */
    private void startScanning() {
        // update background display
        if (ScanManager.getScanMode() == ScanManager.EFgpScanMode.WIFI) {
            wifiIcon.setVisibility(View.VISIBLE);
            bleIcon.setVisibility(View.GONE);
        } else {
            wifiIcon.setVisibility(View.GONE);
            bleIcon.setVisibility(View.VISIBLE);
        }
        ViewTransitions.showFromTop(scanningView);
        scanningView.setBackgroundResource(R.color.fgp_scan_data_info);
        scanDataText.setText(R.string.fgp_initializing);
        // disable button during the initialization phase
        mainButton.setEnabled(false);

        controller.startMeasure();
    }

    /**
     * Triggered from the READY state. Hides the add and delete items, at indices 0 and 1 in
     * creation order. The main icon becomes stop when the path is nearly finished and fast-forward
     * otherwise. The pause button is shown and the map is centred on the point being scanned.
     * Expects actionMode and the last path to be present.
     */
    private void resumeScanning() {
        keepScreenOn();
        controller.startRecording();
        actionMode.getMenu().getItem(0).setVisible(false);
        actionMode.getMenu().getItem(1).setVisible(false);
        if (controller.getLastPath().isNearlyFinished()) {
            mainButton.setImageResource(R.drawable.ic_stop_white_24dp);
        } else {
            mainButton.setImageResource(R.drawable.ic_fast_forward_white_24dp);
        }
        secondaryButton.setVisibility(View.VISIBLE);

        FgpScanPoint currentPosition = controller.getLastPath().findCurrentScan();
        ISPosition position = new ISPosition(currentPosition.getMapId(), currentPosition.getScaledPoint());
        mapView.centerMap(position, true);
    }

    /**
     * The secondary button now offers play. The main button stays disabled until
     * continuePausedScanning re-enables it, so the path cannot be advanced while paused.
     */
    private void pauseScanning() {
        controller.pauseRecording();
        secondaryButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        actionMode.getMenu().getItem(0).setVisible(false);
        actionMode.getMenu().getItem(1).setVisible(false);
        mainButton.setEnabled(false);
        allowScreenOff();
    }

    /**
     * The caller has already switched the secondary icon back to pause before this runs.
     */
    private void continuePausedScanning() {
        keepScreenOn();
        controller.resumeRecording();
        actionMode.getMenu().getItem(0).setVisible(false);
        actionMode.getMenu().getItem(1).setVisible(false);
        mainButton.setEnabled(true);
    }

    /**
     * The selection is cleared before the action mode is finished, so onDestroyActionMode finds no
     * selected path and does not call this method again. The add and delete items are made visible
     * again for the next edit. The scan panel is hidden only if it is still showing.
     */
    private void stopScanning() {
        controller.stopRecording();
        controller.getRenderer().setSelectedPath((FingerprintPathRto) null);
        actionMode.getMenu().getItem(0).setVisible(true);
        actionMode.getMenu().getItem(1).setVisible(true);
        if (actionMode != null) {
            actionMode.finish();
        }
        secondaryButton.setVisibility(View.GONE);
        if (scanningView.getVisibility() != View.GONE) {
            ViewTransitions.hideSlideUp(scanningView);
        }
        allowScreenOff();
    }

    /**
     * Moves to the next point of the path, then picks the stop or fast-forward icon the same way
     * resumeScanning does and centres the map on the new current point.
     */
    private void advanceScanning() {
        controller.nextPosition();
        actionMode.getMenu().getItem(0).setVisible(false);
        actionMode.getMenu().getItem(1).setVisible(false);
        if (controller.getLastPath().isNearlyFinished()) {
            mainButton.setImageResource(R.drawable.ic_stop_white_24dp);
        } else {
            mainButton.setImageResource(R.drawable.ic_fast_forward_white_24dp);
        }

        FgpScanPoint currentPosition = controller.getLastPath().findCurrentScan();
        ISPosition position = new ISPosition(currentPosition.getMapId(), currentPosition.getScaledPoint());
        mapView.centerMap(position, true);
    }

    /**
     * Acts on the selected path's state and does nothing if no path is selected. IDLE starts a
     * scan, READY starts recording, RUNNING advances or stops, and UNKNOWN or any other state is
     * ignored. Example: RUNNING with isNearlyFinished true calls stopScanning instead of
     * advanceScanning.
     */
    private void onMainButtonClicked() {
        if (controller.getRenderer().getSelectedPath() != null) {
            final FgpScanSession path = controller.getRenderer().getSelectedPath().getPath();
            switch (controller.getRenderer().getSelectedPath().getPath().getState()) {
                case IDLE:
                    // display confirmation if scan already exists
                    if (path.getActive()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.override_path_measures_title);
                        builder.setMessage(R.string.override_path_measures_message);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                controller.finishPath(controller.getLastPath());
                                startScanning();
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    } else {
                        startScanning();
                    }
                    break;
                case READY:
                    // resume scan
                    resumeScanning();
                    break;
                case RUNNING:
                    if (path.isNearlyFinished()) {
                        stopScanning();
                    } else {
                        advanceScanning();
                    }
                    break;
                case UNKNOWN:
                    break;
            }
        }
    }

    private void onSecondaryButtonClicked() {
        // RUNNING pauses and PAUSED continues; every other state is ignored. The button is made
        // visible only once recording starts, in resumeScanning.
        switch (controller.getRenderer().getSelectedPath().getPath().getState()) {
            case RUNNING:
                pauseScanning();
                break;
            case PAUSED:
                secondaryButton.setImageResource(R.drawable.ic_pause_white_24dp);
                continuePausedScanning();
                break;
        }
    }

    /**************************************************************
     *  ScanResultListener
     **************************************************************/

    @Override
    public void onScanResultsUpdated(final LinkedList<ApReading> results, final ApReading max, float x, float y, ScanManager.EFgpScanMode scanMode) {
        // Results may arrive off the UI thread, so all view updates are posted to it. The state
        // shown is read from the controller's last path, not from the overlay selection.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FgpScanSession path = controller.getLastPath();
                if (path != null) {
                    String measures = "";
                    switch (path.getState()) {
                        // A path back in IDLE has finished scanning. As in stopScanning, the
                        // selection is cleared before finishing the action mode so
                        // onDestroyActionMode does not stop the scan a second time.
                        case IDLE:
                            // scan done, show ui for next

                            // dont modify new position
                            controller.getRenderer().setSelectedPath((FingerprintPathRto) null);
                            if (actionMode != null) {
                                actionMode.getMenu().getItem(0).setVisible(true);
                                actionMode.getMenu().getItem(1).setVisible(true);
                                actionMode.finish();
                            }
                            secondaryButton.setVisibility(View.GONE);
                            ViewTransitions.hideSlideUp(scanningView);
                            allowScreenOff();
                            break;
                        case READY:
                            // Any panel colour in the danger shade means the last scan saw no
                            // access points.
                            scanningView.setBackgroundResource(results.size() != 0 ? R.color.fgp_scan_data_info : R.color.fgp_scan_data_danger);
                            mainButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                            mainButton.setEnabled(true);
                            break;
                        case RUNNING:
                            scanningView.setBackgroundResource(results.size() != 0 ? R.color.fgp_scan_data_success : R.color.fgp_scan_data_danger);
                            // Dynamic paths show only the count of readings at the current point,
                            // while static paths show it against the limit. For example, 7
                            // readings with a limit of 20 display "7/20".
                            measures = path.getType() == EFgpType.DYNAMIC ? "" + path.findCurrentScan().getBeacons().size() :
                                    path.findCurrentScan().getBeacons().size() + "/" + getMaxMeasures();
                            break;
                        case PAUSED:
                            scanningView.setBackgroundResource(results.size() != 0 ? R.color.fgp_scan_data_info : R.color.fgp_scan_data_danger);
                            break;
                        case UNKNOWN:
                            break;
                    }

                    // The measure count stays empty outside RUNNING. When there is no strongest
                    // reading, the SSID and power placeholders are blanked.
                    String text = scanDetailTemplate
                            .replace("${nb_measures}", measures)
                            .replace("${ap_count}", "" + results.size())
                            .replace("${max_ssid}", max != null ? max.ssid : "")
                            .replace("${max_pow}", max != null ? "" + max.power : "");
                    scanDataText.setText(text);
                }
            }
        });
    }


    /**************************************************************
     * Export / import
     **************************************************************/

    public void openComment() {
        // Public entry point that starts the comment-then-export flow.
        showCommentDialog();
    }

    /**
     * The keyboard is forced open for the comment field. OK saves a new info row that includes the
     * comment and then mails the export; the negative button closes the dialog without saving or
     * exporting.
     */
    private void showCommentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.fgp_info_comment_title);
        final EditText input = new EditText(getActivity());
        builder.setView(input);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String comment = input.getText().toString();
                // save to database
                String appVersion = "";
                try {
                    appVersion += getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String androidVersion = "" + android.os.Build.VERSION.RELEASE;
                String manufacturer = "" + android.os.Build.MANUFACTURER;
                String modele = "" + android.os.Build.MODEL;
                String fgpVersion = FGPconvertJNI.getVersion();
                int schemaVersion = FingerprintDBHelper.getSchemaVersion();
                FingerprintDBHelper.getInstance().saveInfo(comment, appVersion, androidVersion, manufacturer, modele, fgpVersion, schemaVersion);
                // export and email
                sendExportMail();
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Zips the fingerprint database and sends it by e-mail with site, version and device details.
     */
    private void sendExportMail() {
        // pre-build mail content
        mailDir = new File(Environment.getExternalStorageDirectory() + "/ralnono/mail/");
        // The mail folder is wiped and recreated so that only this export's zip is left in it.
        if (mailDir.exists()) {
            ISUtils.deleteDir(mailDir);
        }
        mailDir.mkdirs();

        // Reset on each call and set only when the zip fails. The subject and body are still
        // built, but no mail is sent when it is set.
        exportAborted = false;
        final List<String> filesToAttach = new ArrayList<>();
        // timestamp used to name mail data
        exportTimestamp = String.valueOf(System.currentTimeMillis());

        // 1) database zip
        File dbZip = zipDatabase();
        if (dbZip != null) {
            filesToAttach.add(dbZip.getAbsolutePath());
        } else {
            exportAborted = true;
        }

        // build mail content
        String locVersion = "";
        File vLoc = new File(Ralnono.getCurrentSite().getRODataPath() + "/" + ISEPackageType.LOCATION.getDirName() + "/version");
        // The location package version is left empty when its version file cannot be read.
        locVersion = ISUtils.readTextFile(vLoc) != null ? ISUtils.readTextFile(vLoc) : "";
        // Subject placeholders are filled from the current user's server and the current site's
        // id, version and language.
        String subject = getString(R.string.fgp_export_mail_subject)
                .replace("${itId}", "3.4.8")
                .replace("${server}", "" + Ralnono.getCurrentUser().getServer().name())
                .replace("${siteId}", "" + Ralnono.getCurrentSite().getSiteId())
                .replace("${version}", "" + Ralnono.getCurrentSite().getVersion())
                .replace("${lang}", "" + Ralnono.getCurrentSite().getLanguage());
        String fgpConvertVersion = FGPconvertJNI.getVersion();
        String embeddedVersion = EmbeddedLocJNI.getVersion();
        String body = getString(R.string.fgp_export_mail_text)
                .replace("${fgpConvertVersion}", fgpConvertVersion)
                .replace("${embeddedLocVersion}", embeddedVersion)
                .replace("${pkgLocVersion}", locVersion);
        String moreInfo = getString(R.string.device_details_text)
                .replace("${androidVersion}", android.os.Build.VERSION.RELEASE)
                .replace("${deviceModel}", android.os.Build.MANUFACTURER + ", " + android.os.Build.MODEL);
        if (!exportAborted) {
            // Sent with the single database zip as attachment and the device details appended
            // after a blank line.
            ISUtils.email(getActivity(), 1, null, null, subject, body + "\n" + moreInfo, filesToAttach);
        }
    }

    /**
     * This depends on mailDir and exportTimestamp being set by sendExportMail. It zips the single
     * database file as fgp_db_<timestamp>.zip. Zip errors are printed, and null is returned in that
     * case.
     */
    private File zipDatabase() {
        File outputZip = new File(mailDir.getPath() + "/fgp_db_" + exportTimestamp + ".zip");
        // zip database folder content
        try {
            List<File> files = new ArrayList<>();
            // Only the database file itself is zipped, located through the helper's directory and
            // file name.
            files.add(new File(FingerprintDBHelper.getInstance().getDirectory() + "/" + FingerprintDBHelper.getInstance().getName()));
            ZipUtils.zipFiles(files, outputZip);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return outputZip;
    }

    /**
     * Checked between the stages of importGrid, which resets it to false on entry.
     */
    private volatile boolean importCancelled = false;

    /**
     * Position grid creation in database.
     */
    public void promptImportGrid() {

        // The grid comes from fgp_grid.csv in the fingerprint folder of the current site's data. A
        // missing file, or a path that is not a regular file, only shows an error toast.
        String filePath = Ralnono.getCurrentSite().getRODataPath() + "/" + ISEPackageType.FINGERPRINT.getDirName() + "/fgp_grid.csv";
        final File f = new File(filePath);

        if (f != null && f.isFile()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.import_grid_warning_title);
            builder.setMessage(R.string.import_grid_warning_message);
            // The import replaces all fingerprint tables, so the warning can be closed only
            // through its buttons.
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    importGrid(f);
                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    Toast.makeText(getActivity(), R.string.import_canceled, Toast.LENGTH_SHORT).show();
                }
            });
            builder.create().show();
        } else {
            Toast.makeText(getContext(), R.string.error_import_file, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the calling thread, which is the dialog's click handler. If the reader returns no
     * list, only an error toast is shown. Otherwise displayed paths and tables are cleared, one
     * static path is created per position, and each failed creation shows a toast. Static mode is
     * then restored on the UI thread, which reloads the positions.
     */
    private void importGrid(File importFile) {
        importCancelled = false;
        List<ISPosition> positions = null;
        PositionFileReader reader = new PositionFileReader();
        if (!importCancelled) {
            positions = reader.loadPositions(importFile);
        }
        if (!importCancelled && positions != null) {
            // clear database and displayed positions
            controller.clearPaths();
            // Displayed paths are cleared before the tables are reset, so no overlay remains for a
            // row that no longer exists.
            FingerprintDBHelper.getInstance().resetTables();

            if (!importCancelled && positions != null) {
                // create FingerprintPath <=> ISPostions
                for (ISPosition position : positions) {
                    int mapId = position.getMapID();
                    float scale = Ralnono.getCurrentSite().getMap(mapId).getScale();
                    float azimuth = Ralnono.getCurrentSite().getMap(mapId).getAzimuth();
                    // Each grid position becomes a single-point static path on floor 0, with
                    // coordinates the reader has divided by the map scale.
                    FgpScanPoint p = new FgpScanPoint(mapId, scale, azimuth, (float) position.getX(), (float) position.getY());
                    p.setFloor(0);
                    // Passes false, unlike addPosition's true, for each imported point.
                    boolean result = controller.createPath(EFgpType.STATIC, Arrays.asList(p), false);
                    if (!result) {
                        Toast.makeText(getContext(), R.string.fgp_database_error, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setStaticMode();
                }
            });
        } else {
            Toast.makeText(getContext(), R.string.fgp_database_error, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Volatile so a value written by one thread is seen by any other thread that reads it.
     */
    private volatile boolean exportAborted = false;

    /**
     * Switches between static and dynamic mode when a tab is selected.
     */
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Ignored until the map is ready. Only a real mode change reloads, so selecting the
            // mode already active does nothing. Position 0 means static and any other position
            // means dynamic.
            if (mapView != null && mapView.isMapViewReady()) {
                if (tab.getPosition() == 0) {
                    if (scanType != EFgpType.STATIC) {
                        setStaticMode();
                        loadPositions(scanType);
                    }
                } else {
                    if (scanType != EFgpType.DYNAMIC) {
                        setDynamicMode();
                        loadPositions(scanType);
                    }
                }
            }
        }
    };

    /**
     * Phone call action management.
     */
    private class CallStateListener extends PhoneStateListener {
        public CallStateListener(Context context) {
            // Registers itself for call-state events as soon as it is built; onDestroy removes it
            // with LISTEN_NONE.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // pausing needs the action mode of a running scan
                    if (actionMode != null && controller.getRenderer().getSelectedPath() != null) {
                        // Only a RUNNING path is paused on an incoming call; paths in any other
                        // state are left as they are.
                        switch (controller.getRenderer().getSelectedPath().getPath().getState()) {
                            case RUNNING:
                                pauseScanning();
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Action Bar action manager.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Hides the tabs and locks the drawer so the mode and screen cannot change during an
            // edit. The add item is created at index 0 and the delete item at index 1; the other
            // methods use these indices through getItem(0) and getItem(1). The scan buttons are
            // then shown, the add button is hidden, and the main button is reset to its enabled
            // start icon.
            hideTabs();
            MainActivity.getNavigationDrawer().lockDrawerClosed();
            Drawable addIcon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_add_white_24dp));
            DrawableCompat.setTint(addIcon, getResources().getColor(android.R.color.white));
            menu.add(Menu.NONE, R.string.fingerprint_add_position, 0, R.string.fingerprint_add_position)
                    .setIcon(addIcon)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            Drawable deleteIcon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_delete_white_24dp));
            DrawableCompat.setTint(deleteIcon, getResources().getColor(android.R.color.white));
            menu.add(Menu.NONE, R.string.fingerprint_delete_path, 1, R.string.fingerprint_delete_path)
                    .setIcon(deleteIcon)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            ViewTransitions.showFromBottom(buttonsView);
            // hide add button
            addButton.setVisibility(View.GONE);

            // reset button state
            mainButton.setImageResource(R.drawable.ic_wifi_tethering_white_24dp);
            mainButton.setEnabled(true);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (scanType == EFgpType.DYNAMIC) {
                // dynamic mode, add item only visible while the path is not active
                mode.getMenu().getItem(0).setVisible(!controller.getRenderer().getSelectedPath().getPath().getActive());
            } else {
                // static mode, hide add item
                mode.getMenu().getItem(0).setVisible(false);
            }
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // String resource ids double as menu item ids, matching the ids used in
            // onCreateActionMode. Any other item closes the mode.
            switch (item.getItemId()) {
                case R.string.fingerprint_add_position:
                    verifyAddAllowed();
                    break;
                case R.string.fingerprint_delete_path:
                    confirmDeletePosition(controller.getRenderer().getSelectedPath());
                    break;
                default:
                    actionMode.finish();
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // A path is still selected only when the mode was closed by the user, a map tap or a
            // deletion, not by stopScanning or an IDLE result, which clear it first. In that case
            // the scan is stopped here. Afterwards the selection and actionMode are cleared, the
            // add button and tabs come back, and the drawer is unlocked.
            if (controller.getRenderer().getSelectedPath() != null) {
                stopScanning();
            }
            actionMode = null;
            controller.getRenderer().setSelectedPath((FingerprintPathRto) null);
            ViewTransitions.hideSlideDown(buttonsView);
            // show add button
            addButton.setVisibility(View.VISIBLE);
            showTabs();
            MainActivity.getNavigationDrawer().unlockDrawer();
        }
    }
}
