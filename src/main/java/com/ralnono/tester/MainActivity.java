/*
 * Runs the tester app's main screen: a navigation drawer, a tab bar, and a content area that
 * switches between a site-selection fragment and a map fragment. On each start it either shows the
 * site list with the "force" flag set, when SessionStore holds no site, or replays the stored site
 * through onSiteSelected. onSiteSelected releases the per-site fingerprint and measure databases
 * and then shows or resets the map, or falls back to the site list when the map feature is
 * unavailable. Drawer callbacks for fingerprint, measures and LBS hide the site list and switch
 * the map's mode. currentFragment records which fragment is shown and steers both the menu-time
 * map refresh and the fragment switching.
 */
package com.ralnono.tester;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.analytics.ISAnalyticsManager;
import com.ralnono.lbs.analytics.entities.ISAnalyticsGenericEvent;
import com.ralnono.lbs.common.auth.entities.ISEUserRole;
import com.ralnono.lbs.common.auth.entities.ISSite;
import com.ralnono.lbs.common.auth.entities.ISUserSite;
import com.ralnono.lbs.common.init.ISEServerType;
import com.ralnono.lbs.common.init.ISPackage;
import com.ralnono.lbs.common.utils.ISUtils;
import com.ralnono.lbs.location.embedded.EmbeddedLocJNI;
import com.ralnono.tester.auth.SessionStore;
import com.ralnono.tester.fingerprint.database.FingerprintDBHelper;
import com.ralnono.tester.fingerprint.embedded.FGPconvertJNI;
import com.ralnono.tester.location.LocationSettingsActivity;
import com.ralnono.tester.map.MapFragment;
import com.ralnono.tester.measures.database.MeasureDatabase;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Stack;

public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, SiteConfigurationFragment.SiteSelectionListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Static, so getNavigationDrawer can return it without an activity instance; it is reassigned
     * on every onCreate.
     */
    private static NavigationDrawerFragment navigationDrawer;
    private MapFragment mapFragment;
    private SiteConfigurationFragment homeFragment;
    /**
     * Fragment last put on screen; null until showHomeFragment or onSiteSelected first runs, and
     * checked with instanceof to pick the menu refresh and the home-fragment path.
     */
    private Fragment currentFragment;

    private DrawerLayout drawerLayout;
    private TabLayout tabLayout;
    /**
     * Site id the map was last set up for; it starts at 0 and is compared in onSiteSelected to
     * choose between resetting the existing map and creating or refreshing it.
     */
    private int currentSiteId;

    /**
     * Registered in onCreate; it approves every generic analytics event by always returning true.
     */
    private ISAnalyticsManager.ISAnalyticsListener analyticsListener = new ISAnalyticsManager.ISAnalyticsListener() {

        @Override
        public boolean analyticsManagerShouldSendGenericEvent(ISAnalyticsGenericEvent event) {
            return true;
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The drawer is found through the framework fragment manager, while the content fragments
        // below go through getSupportFragmentManager.
        navigationDrawer = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);

        navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        ISAnalyticsManager.getInstance().setAnalyticsListener(analyticsListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so a stored site is re-applied each
        // time, which also releases the database singletons again.
        if(SessionStore.currentSite == null) {
            showHomeFragment(true);
        } else {
            onSiteSelected(SessionStore.currentSite);
        }
    }

    public MapFragment getMapFragment() {
        return mapFragment;
    }

    public static NavigationDrawerFragment getNavigationDrawer() {
        return navigationDrawer;
    }

    /**
     * Looked up on first use and cached, so callers get the same view afterwards.
     */
    public TabLayout getTabLayout() {
        if(tabLayout == null) {
            tabLayout = (TabLayout) findViewById(R.id.tabs);
        }
        return tabLayout;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Maps are refreshed only while the drawer is closed and the map fragment is both the
        // current fragment and attached.
        if (!drawerLayout.isDrawerOpen(Gravity.START) &&
                (currentFragment == null || !(currentFragment instanceof SiteConfigurationFragment))) {
            if(mapFragment != null && mapFragment.isAdded() && currentFragment instanceof MapFragment) {
                mapFragment.refreshMaps();
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.about:
                showAboutDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_info_dialog_title);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customLayout = inflater.inflate(R.layout.dialog_informations, null);

        TextView apiVersionTv = (TextView) customLayout.findViewById(R.id.api_version);
        TextView appVersionTv = (TextView) customLayout.findViewById(R.id.application_version);
        TextView locVersionTv = (TextView) customLayout.findViewById(R.id.location_version);
        TextView fgpVersionTv = (TextView) customLayout.findViewById(R.id.fgp_version);

        // Fixed string shown as the API version; the other three versions are read at run time.
        String version = "3.4.5";
        apiVersionTv.setText(version);
        PackageManager pm = getPackageManager();
        // If the package lookup fails, the app version view keeps whatever text the layout gives
        // it.
        try {
            appVersionTv.setText(pm.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String locVersion = EmbeddedLocJNI.getVersion();
        locVersionTv.setText(locVersion);

        String fgpVersion = FGPconvertJNI.getVersion();
        fgpVersionTv.setText(fgpVersion);

        TextView packageTitle = (TextView) customLayout.findViewById(R.id.packages_title);

        // With no site in the session, the packages section is hidden and neither package rows nor
        // the export button are added.
        if(SessionStore.currentSite == null) {
            packageTitle.setVisibility(View.GONE);
        } else {
            final ViewGroup layout = (ViewGroup) customLayout.findViewById(R.id.packages);

            // check if packages are installed
            Stack<ISPackage> packages = Ralnono.getCurrentSite().getLocalPackagesAvailable();

            // A null or empty stack goes to the else branch, which shows the red "no packages"
            // title instead of rows.
            if(packages != null && !packages.isEmpty()) {
                for(final ISPackage pack : packages) {
                    View view = createPackageRow(pack);
                    layout.addView(view);
                }

                // check if user is admin or integrator
                ISEUserRole role = Ralnono.getCurrentUser().getRole();

                // Only admin and integrator roles get the export button, and only when external
                // storage exists; otherwise the dialog has no positive button.
                if(role.equals(ISEUserRole.ADMIN) || role.equals(ISEUserRole.INTEGRATOR)){
                    // add export button
                    final File sdCard = Environment.getExternalStorageDirectory();
                    if (sdCard.exists()) {
                        builder.setPositiveButton("Export to SD", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Export copies the current site's read-only data directory into
                                // <external storage>/ralnono/export/, then the fingerprint and
                                // measures databases if present, then writes README.txt and shows
                                // a toast.
                                ISEServerType serverType = Ralnono.getCurrentUser().getServer();
                                ISSite currentSite = Ralnono.getCurrentSite();
                                File inFile = new File(currentSite.getRODataPath());
                                StringBuilder sb = new StringBuilder();
                                // sb ends with a slash, so appending "/fingerprint.db" gives a
                                // doubled separator, which java.io.File collapses when it
                                // normalizes the path.
                                sb.append(sdCard.getPath()).append('/').append("ralnono/export/");
                                File exportFolder = new File(sb.toString());
                                // Any earlier export is deleted first, so files from a previous
                                // site do not remain next to the new copy.
                                if(exportFolder.exists()) {
                                    ISUtils.deleteDir(exportFolder);
                                }
                                ISUtils.copyDirectory(inFile, exportFolder);
                                try {
                                    // The database path is directory plus "/" plus name; a missing
                                    // file is skipped, and an open failure is only printed while
                                    // the export goes on.
                                    File fgpFile = new File(FingerprintDBHelper.getInstance().getDirectory() + "/" + FingerprintDBHelper.getInstance().getName());
                                    if(fgpFile.exists()) {
                                        ISUtils.copyFile(new BufferedInputStream(new FileInputStream(fgpFile)), new File(sb + "/fingerprint.db"));
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Same pattern as the fingerprint copy, writing measures.db
                                    // into the export folder.
                                    File measuresFile = new File(MeasureDatabase.getInstance().getDirectory() + "/" + MeasureDatabase.getInstance().getName());
                                    if(measuresFile.exists()) {
                                        ISUtils.copyFile(new BufferedInputStream(new FileInputStream(measuresFile)), new File(sb + "/measures.db"));
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                                // write metadata in README.txt
                                StringBuilder siteInfo = new StringBuilder();
                                // README holds one "key: value" line each for site, version,
                                // language, server and export date; the date line has no trailing
                                // newline.
                                siteInfo.append("site: ").append(currentSite.toString()).append('\n')
                                        .append("version: ").append(currentSite.getVersion()).append('\n')
                                        .append("language: ").append(currentSite.getLanguage()).append('\n')
                                        .append("server: ").append(serverType.name()).append('\n')
                                        .append("export date: " + (new Date().toString()));
                                ISUtils.writeTextFile(siteInfo.toString(), sb.toString() + "/README.txt");

                                Toast.makeText(MainActivity.this, "Exported to folder ralnono_export", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

            } else {
                // no packages available
                String textMsg = getString(R.string.no_packages_title).replace("${site}", SessionStore.currentSite.getLabel());
                // The no-packages title turns red, and ${site} in the string resource is replaced
                // with the session site's label.
                packageTitle.setTextColor(getResources().getColor(R.color.is_red));
                packageTitle.setText(textMsg);
            }
        }

        builder.setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Builds one package row: a horizontal line with equal vertical margins from
     * package_detail_margin, the package type name on the left and "v" plus its version in italic
     * on the right.
     */
    private View createPackageRow(ISPackage pack) {
        LinearLayout line = new LinearLayout(this);
        line.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.package_detail_margin), 0, getResources().getDimensionPixelSize(R.dimen.package_detail_margin));
        line.setLayoutParams(params);

        // Width 0 with weight 1 for both cells splits the row into two equal halves whatever the
        // text lengths.
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        TextView name = new TextView(this);
        name.setGravity(Gravity.LEFT);
        name.setTextSize(14);
        name.setText(pack.getType().name());
        line.addView(name, cellParams);

        TextView version = new TextView(this);
        version.setGravity(Gravity.RIGHT);
        version.setTextSize(14);
        version.setTypeface(null, Typeface.ITALIC);
        version.setText("v" + pack.getType().getVersion());
        version.setTextColor(getResources().getColor(R.color.is_package_sync));
        line.addView(version, cellParams);

        return line;
    }

    /**
     * isFirstTime is true only from onStart when no site is stored, and is passed to the site
     * fragment as the "force" argument.
     */
    private void showHomeFragment(boolean isFirstTime) {
        // If the site list is already shown, it is only asked to show its list again instead of
        // being recreated.
        if (! (currentFragment instanceof SiteConfigurationFragment)) {
            if(currentFragment instanceof MapFragment) {
                // remove map
                mapFragment.removeFragment();
            }
            // Both fields are set so hideHomeFragment later removes this same instance.
            currentFragment = homeFragment = new SiteConfigurationFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("force", isFirstTime);
            homeFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, homeFragment, SiteConfigurationFragment.TAG)
                    .commit();
            // hide tabs
            getTabLayout().setVisibility(View.GONE);
        } else {
            ((SiteConfigurationFragment)currentFragment).showSiteList();
        }
    }

    /**
     * The first call creates the map and adds it to map_container, which is separate from the site
     * list's container; later calls only refresh the existing map.
     */
    private void showMapFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(mapFragment == null) {
            mapFragment = new MapFragment();
            transaction.add(R.id.map_container, mapFragment, MapFragment.TAG);
        } else {
            mapFragment.refreshMaps();
        }
        transaction.commit();
    }

    private void hideHomeFragment() {
        // homeFragment is not cleared after removal, so later calls issue a remove for the same
        // instance again.
        if(homeFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(homeFragment);
            ft.commit();
        }
    }

    private void openLocationSettings() {
        Intent intent = new Intent(this, LocationSettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Called when a site is selected.
     */
    @Override
    public void onSiteSelected(ISUserSite site) {
        // Per-site database singletons are released before the new site is stored, so they are not
        // carried across a site switch.
        FingerprintDBHelper.releaseInstance();
        MeasureDatabase.clearInstance();
        SessionStore.currentSite = site;

        if(FeatureAvailability.isFeatureAvailable(this, MapFragment.class)) {
            // show map
            hideHomeFragment();

            // Example: with the map showing site 5, selecting site 7 takes the reset branch;
            // selecting 5 again, or any first selection while mapFragment is null, goes to
            // showMapFragment, which creates or refreshes.
            if (mapFragment != null && currentSiteId != SessionStore.currentSite.getSiteId()) {
                currentSiteId = SessionStore.currentSite.getSiteId();
                mapFragment.resetMap();
            } else {
                currentSiteId = SessionStore.currentSite.getSiteId();
                showMapFragment();
            }

            // After either branch mapFragment is non-null, so the map becomes the current
            // fragment.
            currentFragment = mapFragment;

            // refresh nav drawer
            navigationDrawer.updateSiteInfo(site);
        } else {
            // Without the map feature the user sees a snackbar, the drawer still shows the chosen
            // site, and the site list opens without the force flag.
            Snackbar.make(findViewById(android.R.id.content).getRootView(), R.string.error_missing_map_packages, Snackbar.LENGTH_LONG).show();
            // open site list
            navigationDrawer.updateSiteInfo(site);
            showHomeFragment(false);
        }
    }

    @Override
    public void onSiteClicked() {
        showHomeFragment(false);
    }

    @Override
    public void onFingerprintSelected() {
        // Each drawer mode callback hides the site list first; if no map has been created yet,
        // nothing else changes and currentFragment is left as it was.
        hideHomeFragment();
        if(mapFragment != null) {
            currentFragment = mapFragment;
            mapFragment.showFingerprint();
        }
    }

    @Override
    public void onMeasuresSelected() {
        // Same flow as onFingerprintSelected, switching the map to measures mode.
        hideHomeFragment();
        if(mapFragment != null) {
            currentFragment = mapFragment;
            mapFragment.showMeasures();
        }
    }

    @Override
    public void onLbsSelected() {
        // Same flow, switching the map to LBS mode.
        hideHomeFragment();
        if(mapFragment != null) {
            currentFragment = mapFragment;
            mapFragment.showLbs();
        }
    }

    @Override
    public void onLocationSettingsOpened() {
        // Location settings open as a separate activity rather than a fragment, so currentFragment
        // is not touched.
        openLocationSettings();
    }
}
