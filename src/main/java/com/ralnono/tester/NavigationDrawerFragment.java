/*
 * Builds the drawer panel that shows the current server, user and site, and lets the user switch
 * between three map modes (fingerprint, measures, LBS). Each mode has its own submenu, inflated
 * into one shared container. The host must implement NavigationDrawerCallbacks and is also cast to
 * MainActivity and AppCompatActivity. It must call setUp to wire the DrawerLayout and action bar
 * toggle. updateSiteInfo enables the mode buttons by feature availability and restores the last
 * saved mode from SessionStore. Submenu listeners forward actions to whichever fragment the map
 * fragment currently shows, and pendingSearch carries a POI id from a dialog until the drawer
 * closes.
 */
package com.ralnono.tester;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.auth.IAuthListener;
import com.ralnono.lbs.common.auth.entities.ISSite;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.auth.entities.ISUserSite;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.location.utils.ISUtils;
import com.ralnono.tester.auth.LoginActivity;
import com.ralnono.tester.auth.SessionStore;
import com.ralnono.tester.fingerprint.FingerprintFragment;
import com.ralnono.tester.fingerprint.scan.ScanManager;
import com.ralnono.tester.lbs.LbsTestFragment;
import com.ralnono.tester.location.LocationSettingsActivity;
import com.ralnono.tester.map.EMapMode;
import com.ralnono.tester.map.MapFragment;
import com.ralnono.tester.measures.MeasuresFragment;

/**
 * The Fragment used as navigation drawer content.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener
{
	/** The callback interface. */
	public interface NavigationDrawerCallbacks
	{
		/**
		 * Called when a new site is selected from the drawer.
		 */
		void onSiteClicked();
		
		/**
		 * Called when fingerprint mode is selected from the drawer.
		 */
		void onFingerprintSelected();
		
		/**
		 * Called when measures mode is selected from the drawer.
		 */
		void onMeasuresSelected();

		/**
		 * Called when LBS mode is selected from the drawer.
		 */
		void onLbsSelected();

		/**
		 * Called when location settings are opened from the drawer.
		 */
		void onLocationSettingsOpened();
	}

	/**
	 * Host activity seen through the callback interface; assigned in onAttach and set back to null
	 * in onDetach, which is why the mode-selection paths test it before calling.
	 */
	private NavigationDrawerCallbacks callbacks;
	/**
	 * Created in setUp; onConfigurationChanged and onOptionsItemSelected dereference it, so setUp
	 * must have run before either is reached.
	 */
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Null until setUp; isDrawerOpen returns false while it is unset.
	 */
	private DrawerLayout drawerLayout;
    /**
     * The drawer's own view, looked up in the activity's hierarchy by the id passed to setUp; used
     * to test and open this particular drawer.
     */
    private View drawerView;
    private TextView siteLabel;
    private TextView siteInfo;
    private Button fingerprintButton;
    private Button measuresButton;
    private Button lbsButton;
    private View logoutButton;
	/**
	 * Shared container for the per-mode submenu; every show*Menu empties it before inflating, so
	 * at most one mode's submenu is present at a time.
	 */
	private ViewGroup contextualMenu;
	private TextView serverInfo;
	private Button generateLocButton;
	private Button locationSettingsButton;
	private TextView locVersionText;
	/**
	 * POI id typed in the search dialog, waiting for the drawer to close; onDrawerClosed consumes
	 * and clears it only when an LbsTestFragment is on screen, otherwise it stays for a later
	 * close.
	 */
	private String pendingSearch = null;
	/**
	 * Both switches are replaced by fresh views each time showLbsMenu runs; lbsSwitchListener
	 * reads these fields to keep the two options mutually exclusive.
	 */
	private SwitchCompat geofenceSwitch;
	private SwitchCompat showPoiSwitch;
	/**
	 * Icon from the fingerprint submenu; scanModeListener swaps it between the Bluetooth and Wi-Fi
	 * drawables.
	 */
	private ImageView scanImage;

	// Switch this boolean to change drawer's initial state (default is true)
	private boolean drawerStartOpen = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
	    super.onActivityCreated(savedInstanceState);
	    // Needed so onCreateOptionsMenu and onOptionsItemSelected are called; the latter is how a
	    // tap on the home icon reaches the drawer toggle.
	    setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	    // attachToRoot is false because the fragment manager attaches the returned view itself.
	    View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
	    
	    serverInfo = (TextView) view.findViewById(R.id.server_info);
	    // SessionStore.currentUser must be set before this view is created.
	    serverInfo.setText(SessionStore.currentUser.getServer().toString());
	    
	    siteLabel = (TextView) view.findViewById(R.id.site_label);
	    siteInfo = (TextView) view.findViewById(R.id.site_info);
	    // The whole site row is clickable and is dispatched by the site_view case in onClick.
	    view.findViewById(R.id.site_view).setOnClickListener(this);
	    
	    fingerprintButton = (Button) view.findViewById(R.id.fingerprint_btn);
	    fingerprintButton.setOnClickListener(this);
	    tintIcon(fingerprintButton, R.color.is_icon_tint);
	    measuresButton = (Button) view.findViewById(R.id.measures_btn);
	    measuresButton.setOnClickListener(this);
	    tintIcon(measuresButton, R.color.is_icon_tint);
	    lbsButton = (Button) view.findViewById(R.id.lbs_btn);
	    lbsButton.setOnClickListener(this);
	    tintIcon(lbsButton, R.color.is_icon_tint);
	    // Kept as a plain View because the logout entry is a layout with a subtitle child that
	    // shows the user's email.
	    logoutButton = view.findViewById(R.id.logout_btn);
	    logoutButton.setOnClickListener(this);
	    
	    ((TextView)logoutButton.findViewById(R.id.logout_subtitle)).setText(SessionStore.currentUser.getEmail());
	    
	    contextualMenu = (ViewGroup) view.findViewById(R.id.contextual_menu);

		// The generate button's enabled state is later set by updateSiteInfo according to map
		// availability.
		initLocationViews(view);

	    return view;
	}

	/**
	 * Method used to correctly tint Button's left icons
	 * @param b button to tint
	 * @param colorResId color resource used for tinting
	 */
	private void tintIcon(Button b, int colorResId)
	{
		// getCompoundDrawables returns the start, top, end and bottom drawables in that order, so
		// index 0 is the left icon; the other drawables are left untouched.
		Drawable[] res = b.getCompoundDrawables();
		if(res.length > 0)
		{
			// Wrapping through DrawableCompat lets the tint apply through the support library on
			// older platforms; the color resource is resolved to a concrete color first.
			Drawable d = DrawableCompat.wrap(res[0]);
			DrawableCompat.setTint(d, getResources().getColor(colorResId));
		}
	}
	
	/** Check if drawer is opened. */
	public boolean isDrawerOpen()
	{
	    return (drawerLayout != null && drawerLayout.isDrawerOpen(drawerView));
	}

	/** Users of this fragment must call this method to set up the navigation drawer interactions. */
	public void setUp(int fragmentId, DrawerLayout drawerLayout)
	{
	    // The id refers to this fragment's container in the activity layout, so the activity must
	    // already have its content view set when setUp is called.
	    this.drawerView = getActivity().findViewById(fragmentId);
	    this.drawerLayout = drawerLayout;
	    
	    // set a custom shadow that overlays the main content
	    // when the drawer opens
	    this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
	
	    // getActionBarCompat casts the host to AppCompatActivity; the home button enabled here is
	    // what the toggle intercepts to open and close the drawer.
	    ActionBar actionBar = getActionBarCompat();
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setHomeButtonEnabled(true);
	
	    // ActionBarDrawerToggle ties together the the proper
	    // interactions between the navigation drawer and the action bar
	    // app icon.
	    drawerToggle = new ActionBarDrawerToggle(getActivity(), /* host Activity */
	    		this.drawerLayout, /* DrawerLayout object */
	    		R.drawable.ic_drawer, /* nav drawer icon to replace 'Up' caret */
	    		R.string.navigation_drawer_open, /* "open drawer" description */
	    		R.string.navigation_drawer_close /* "close drawer" description */
	    		)
	    {
	        @Override public void onDrawerClosed(View drawerView)
	        {
	            super.onDrawerClosed(drawerView);
			    // The search is deferred to this point so the map is visible when it centres on
			    // the POI; getActivity can be null here if the fragment is no longer attached.
			    if (pendingSearch != null && getActivity() != null)
			    {
				    Object f = ((MainActivity) getActivity()).getMapFragment().getCurrentFragment();
				    if (f instanceof LbsTestFragment)
				    {
					    ((LbsTestFragment) f).centerOnExternalPoi(pendingSearch);
					    pendingSearch = null;
				    }
			    }
	            // Without this guard, invalidateOptionsMenu would run on a detached fragment whose
	            // getActivity returns null.
	            if (!isAdded())
	            {
	                return;
	            }
	
	            getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
	        }
	
	        @Override
	        public void onDrawerOpened(View drawerView)
	        {
	            super.onDrawerOpened(drawerView);
	            if (!isAdded())
	            {
	                return;
	            }
	            getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
	        }
	    };
	    
	    // Opening here happens before the listener is attached, so onDrawerOpened does not run for
	    // this first open.
	    if (drawerStartOpen)
	    {
	        this.drawerLayout.openDrawer(this.drawerView);
	    }
	    
	    // syncState is posted so it runs after the DrawerLayout has settled its open or closed
	    // state; the toggle indicator then matches the drawer.
	    this.drawerLayout.post(new Runnable()
	    {
            @Override public void run() { drawerToggle.syncState(); }
        });
	    // Registering the toggle is what makes the onDrawerOpened and onDrawerClosed overrides
	    // above run.
	    this.drawerLayout.setDrawerListener(drawerToggle);
	}

	@Override
	public void onAttach(Activity activity)
	{
	    super.onAttach(activity);
	    try
	    {
	        // Fails fast at attach time with a clear message instead of at the first callback.
	        callbacks = (NavigationDrawerCallbacks) activity;
	    }
	    catch (ClassCastException e)
	    {
	        throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
	    }
	}
	
	@Override
	public void onDetach()
	{
	    super.onDetach();
	    callbacks = null;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
	    super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    // Forward the new configuration the drawer toggle component.
	    drawerToggle.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Called from onCreateOptionsMenu while the drawer is open, restoring the title and navigation
	 * mode on the support action bar.
	 */
	private void enableUpNavigation()
	{
	    ActionBar actionBar = getActionBarCompat();
	    actionBar.setDisplayShowTitleEnabled(true);
	    actionBar.setNavigationMode(0);
	}
	
	private ActionBar getActionBarCompat()
	{
		// The host activity must be an AppCompatActivity.
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}
	   
	/**
	 * Runs again after each invalidateOptionsMenu issued by the drawer listeners, so the action
	 * bar is refreshed on every open and close.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
	    // If the drawer is open, set up the action bar for the global context.
	    if (drawerLayout != null && isDrawerOpen())
	    {
	        enableUpNavigation();
	    }
	    super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    // The toggle consumes the home item to open or close the drawer; any other item goes on to
	    // the default handling.
	    return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			// Clearing the selection matters: each select*Mode does nothing when its button is
			// already selected, so clearing lets the next updateSiteInfo call reselect a mode and
			// rebuild its submenu for the new site.
			case R.id.site_view:
				drawerLayout.closeDrawers();
				clearMenuSelection();
				if(callbacks != null)
				{
					callbacks.onSiteClicked();
				}
				break;
			case R.id.logout_btn:
				// Order matters here. The drawer is locked and its children disabled first. The
				// server is then read from SessionStore.currentUser before goToLogin clears the session.
				lockDrawer();
				// The result is ignored because authListener does nothing, so the login screen
				// opens whatever the logout outcome.
				Ralnono.getInstance().logout(SessionStore.currentUser.getServer(), authListener);
				goToLogin();
				break;
			case R.id.fingerprint_btn:
				selectFingerprintMode();
				break;
			case R.id.measures_btn:
				selectMeasuresMode();
				break;
			case R.id.lbs_btn:
				selectLbsMode();
				break;
			default:
				break;
		}
	}

	/**
	 * After this, none of the three buttons is selected and the submenu container is empty.
	 */
	private void clearMenuSelection()
	{
		fingerprintButton.setSelected(false);
		measuresButton.setSelected(false);
		lbsButton.setSelected(false);
		contextualMenu.removeAllViews();
	}

	/**
	 * Returns at once if fingerprint mode is already selected, so a repeated click neither
	 * rebuilds the submenu nor notifies the host again. The mode is saved before the host is
	 * notified and before the submenu is built.
	 */
	private void selectFingerprintMode()
	{
		if(!fingerprintButton.isSelected())
		{
			SessionStore.saveMapMode(getActivity(), EMapMode.FINGERPRINT);
			fingerprintButton.setSelected(true);
			measuresButton.setSelected(false);
			lbsButton.setSelected(false);
			if(callbacks != null)
			{
				callbacks.onFingerprintSelected();
			}
			showFingerprintMenu();
		}
	}
	
	/**
	 * Same sequence as selectFingerprintMode for measures mode: save, select only this button,
	 * notify, rebuild the submenu.
	 */
	private void selectMeasuresMode()
	{
		if(!measuresButton.isSelected())
		{
			SessionStore.saveMapMode(getActivity(), EMapMode.MEASURES);
			fingerprintButton.setSelected(false);
			measuresButton.setSelected(true);
			lbsButton.setSelected(false);
			if(callbacks != null)
			{
				callbacks.onMeasuresSelected();
			}
			showMeasuresMenu();
		}
	}

	/**
	 * Same sequence for LBS mode; also reached from the generation-success callback, where it does
	 * nothing if LBS is already selected.
	 */
	private void selectLbsMode()
	{
		if(!lbsButton.isSelected())
		{
			SessionStore.saveMapMode(getActivity(), EMapMode.LBS);
			fingerprintButton.setSelected(false);
			measuresButton.setSelected(false);
			lbsButton.setSelected(true);
			if (callbacks != null)
			{
				callbacks.onLbsSelected();
			}
			showLbsMenu();
		}
	}

	private void lockDrawer()
	{
		// The drawer is locked open so it stays in place while the activity finishes.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
		// Disable all children so no user interaction happens after logout
		try
		{
			// setEnabled is applied to each direct child of the fragment's root; if the root is
			// not a ViewGroup, the cast fails and nothing is disabled.
			ViewGroup g = (ViewGroup)getView();
            for (int i = 0; i < g.getChildCount(); i++)
            {
                g.getChildAt(i).setEnabled(false);
            }
		}
		catch (ClassCastException e) {}
	}

	private void goToLogin()
	{
		// The session is cleared first, then LoginActivity is started with force-login set to
		// false. Finishing the host keeps Back from returning to the logged-out screen.
		SessionStore.clearSession(getActivity());
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra(LoginActivity.EXTRA_FORCE_LOGIN, false);
		startActivity(intent);
		getActivity().finish();
	}

	/**
	 * Both callbacks ignore their results; the listener exists only because the SDK logout call
	 * takes one.
	 */
	private IAuthListener authListener = new IAuthListener()
	{
		@Override
		public void onLoginDone(boolean success, ISUser user, ISError error)
		{
			//NO-OP
		}

		@Override
		public void onLogoutDone(boolean success, ISError error)
		{
			//NO-OP
		}
	};
	
	/**
	 * Paired with unlockDrawer. Disabling the home button as well keeps the action bar icon from
	 * opening a drawer that is locked closed.
	 */
	public void lockDrawerClosed()
	{
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		getActionBarCompat().setHomeButtonEnabled(false);
	}
	
	public void unlockDrawer()
	{
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		getActionBarCompat().setHomeButtonEnabled(true);
	}
	
	public void updateSiteInfo(final ISUserSite site)
	{
		// Posted to the UI thread so the method can be called from a non-UI thread. Every view
		// change below happens inside this runnable.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The label comes from the argument, while id, version, language and title come
				// from Ralnono.getCurrentSite. When that is null, those views keep their previous
				// text.
				siteLabel.setText(site.getLabel());
				ISSite currentSite = Ralnono.getCurrentSite();
				if(currentSite != null)
				{
					// Shown as three fields joined by slashes, e.g. id 12, version 3 and language
					// en give "12 / 3 / en".
					siteInfo.setText(currentSite.getSiteId() + " / " + currentSite.getVersion() + " / " + currentSite.getLanguage());
					getActionBarCompat().setTitle(currentSite.getLabel());
				}
				// The map feature gates everything. When it is available, each mode button follows
				// its own feature, the generate button is enabled, the version is refreshed and a
				// mode is restored. Otherwise all three buttons and the generate button are
				// disabled and no mode is selected.
				if (FeatureAvailability.isFeatureAvailable(getActivity(), MapFragment.class))
				{
					if (FeatureAvailability.isFeatureAvailable(getActivity(), FingerprintFragment.class))
					{
						fingerprintButton.setEnabled(true);
					}
					else
					{
						fingerprintButton.setEnabled(false);
					}
					if (FeatureAvailability.isFeatureAvailable(getActivity(), MeasuresFragment.class))
					{
						measuresButton.setEnabled(true);
					}
					else
					{
						measuresButton.setEnabled(false);
					}
					if (FeatureAvailability.isFeatureAvailable(getActivity(), LbsTestFragment.class))
					{
						lbsButton.setEnabled(true);
					}
					else
					{
						lbsButton.setEnabled(false);
					}
					enableGenerateButton();
					updateLocVersion();
					selectDefaultMode();
				}
				else
				{
					fingerprintButton.setEnabled(false);
					measuresButton.setEnabled(false);
					lbsButton.setEnabled(false);
					disableGenerateButton();
				}
			}
		});
	}

	private void selectDefaultMode()
	{
		// Restores the mode saved by the last select*Mode call.
		EMapMode mode = SessionStore.getLastMapMode(getActivity());
		switch (mode)
		{
			case LBS:
				selectLbsMode();
				break;
			case FINGERPRINT:
				selectFingerprintMode();
				break;
			case MEASURES:
				selectMeasuresMode();
				break;
			default:
				// Reached when no saved mode matches a case. LBS is preferred when the site has
				// the LOCATION package and the LBS feature is available. Fingerprint mode is the
				// fallback when its feature is available. Otherwise nothing is selected.
				if (Ralnono.getCurrentSite().hasPackage(ISEPackageType.LOCATION)
						&& FeatureAvailability.isFeatureAvailable(getActivity(), LbsTestFragment.class)
						&& Ralnono.getCurrentSite().hasPackage(ISEPackageType.LOCATION))
				{
					selectLbsMode();
				}
				else if (FeatureAvailability.isFeatureAvailable(getActivity(), FingerprintFragment.class))
				{
					selectFingerprintMode();
				}
				break;
		}
	}

	/**
	 * Every action closes the drawer first so the prompt or dialog appears over the map.
	 */
	private View.OnClickListener fingerprintMenuListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// The cast requires the map fragment's current fragment to be a FingerprintFragment;
			// any other fragment makes it throw ClassCastException.
			FingerprintFragment f = (FingerprintFragment)((MainActivity)getActivity()).getMapFragment().getCurrentFragment();
			switch (view.getId())
			{
				case R.id.menu_fgp_empty_all:
					drawerLayout.closeDrawers();
					f.confirmEmptyAll();
					break;
				case R.id.menu_fgp_delete_all:
					drawerLayout.closeDrawers();
					f.confirmDeleteAll();
					break;
				case R.id.menu_fgp_load_grid:
					drawerLayout.closeDrawers();
					f.promptImportGrid();
					break;
				case R.id.menu_fgp_email:
					drawerLayout.closeDrawers();
					f.openComment();
					break;
				default:
					break;
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener scanModeListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean b)
		{
			// Checked means BLE and unchecked means Wi-Fi. The choice is applied to ScanManager
			// immediately and stored under SCAN_MODE in fgp_preferences, where showFingerprintMenu
			// reads it back.
			ScanManager.setScanMode(b ? ScanManager.EFgpScanMode.BLE : ScanManager.EFgpScanMode.WIFI);
			SharedPreferences.Editor prefs = getActivity().getSharedPreferences("fgp_preferences", Context.MODE_PRIVATE).edit();
			prefs.putInt("SCAN_MODE", b ? ScanManager.EFgpScanMode.BLE.getValue() : ScanManager.EFgpScanMode.WIFI.getValue());
			// apply writes the preference asynchronously, so the listener does not block the UI
			// thread.
			prefs.apply();
			scanImage.setImageResource(b ? R.drawable.ic_bluetooth_white_24dp : R.drawable.ic_wifi_white_24dp);
		}
	};

	private View.OnClickListener measuresMenuListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// The cast requires the current map fragment to be a MeasuresFragment, as in the
			// fingerprint listener.
			MeasuresFragment f = (MeasuresFragment) (((MainActivity) getActivity()).getMapFragment().getCurrentFragment());
			switch (view.getId())
			{
				case R.id.menu_measures_clear_all:
					drawerLayout.closeDrawers();
					f.emptyAll();
					break;
				case R.id.menu_measures_delete_all:
					drawerLayout.closeDrawers();
					f.deleteAllMeasures();
					break;
				case R.id.menu_measures_email:
					drawerLayout.closeDrawers();
					f.exportMeasures();
					break;
				default:
					break;
			}
		}
	};

	private View.OnClickListener lbsMenuListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// The cast requires the current map fragment to be an LbsTestFragment. The export
			// entry leaves the drawer open, unlike the other two.
			LbsTestFragment f = (LbsTestFragment) (((MainActivity) getActivity()).getMapFragment().getCurrentFragment());
			switch (view.getId())
			{
				case R.id.menu_lbs_itinerary:
					drawerLayout.closeDrawers();
					f.toggleItineraryButtons();
					break;
				case R.id.menu_lbs_email:
					f.showExportDialog();
					break;
				case R.id.menu_lbs_search_ext_poi:
					final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(R.string.dialog_search_ext_poi_title);
					View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_search_ext_poi, null);
					final EditText poiId = (EditText) view1.findViewById(R.id.external_poi_id);
					builder.setView(view1);
					builder.setCancelable(false);
					builder.setPositiveButton(getString(android.R.string.search_go), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialogInterface, int i)
						{
							// Storing the id and then closing the drawer triggers onDrawerClosed,
							// which centres on the POI when an LbsTestFragment is showing.
							pendingSearch = poiId.getText().toString();
							dialogInterface.dismiss();
							drawerLayout.closeDrawers();
						}
					});
					builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialogInterface, int i)
						{
							dialogInterface.dismiss();
						}
					});
					builder.show();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Geofencing and POI-zone display are exclusive. Example: geofence is turned on while show-POI
	 * is checked. setGeofenceEnabled(true) runs and show-POI is unchecked, which calls this
	 * listener again for show-POI with false and runs setZonePoiMode(false). The b && guard stops
	 * any further chain.
	 */
	private CompoundButton.OnCheckedChangeListener lbsSwitchListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean b)
		{
			LbsTestFragment f = (LbsTestFragment) (((MainActivity) getActivity()).getMapFragment().getCurrentFragment());
			if (compoundButton.getId() == R.id.menu_geofence_switch)
			{
				f.setGeofenceEnabled(b);
				if (b && showPoiSwitch.isChecked())
				{
					showPoiSwitch.setChecked(false);
				}
			}
			if (compoundButton.getId() == R.id.menu_show_poi_switch)
			{
				f.setZonePoiMode(b);
				if (b && geofenceSwitch.isChecked())
				{
					geofenceSwitch.setChecked(false);
				}
			}
		}
	};

	public void showFingerprintMenu()
	{
		contextualMenu.removeAllViews();
		// When inflate is given a root and attaches to it, it returns that root, so root here is
		// contextualMenu itself and the lookups below search the new submenu within it.
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.nav_menu_fingerprint, contextualMenu);
		scanImage = (ImageView) root.findViewById(R.id.scan_image);
		Button b = (Button) root.findViewById(R.id.menu_fgp_empty_all);
		b.setOnClickListener(fingerprintMenuListener);
		tintIcon(b, R.color.is_icon_tint);
		b = (Button) root.findViewById(R.id.menu_fgp_delete_all);
		b.setOnClickListener(fingerprintMenuListener);
		tintIcon(b, R.color.is_icon_tint);
		b = (Button) root.findViewById(R.id.menu_fgp_load_grid);
		b.setOnClickListener(fingerprintMenuListener);
		tintIcon(b, R.color.is_icon_tint);
		b = (Button) root.findViewById(R.id.menu_fgp_email);
		b.setOnClickListener(fingerprintMenuListener);
		tintIcon(b, R.color.is_icon_tint);
		SwitchCompat s = (SwitchCompat) root.findViewById(R.id.menu_fgp_scan_mode_switch);
		s.setOnCheckedChangeListener(scanModeListener);
		// Reads the stored scan mode, using Wi-Fi's value as the default.
		SharedPreferences prefs = getActivity().getSharedPreferences("fgp_preferences", Context.MODE_PRIVATE);
		int scanModeResumed = prefs.getInt("SCAN_MODE", ScanManager.EFgpScanMode.WIFI.getValue());
		// The listener is already attached, so setChecked fires it only when the checked state
		// changes. In that case ScanManager is updated and the preference is written again.
		s.setChecked(scanModeResumed == 1);
		scanImage.setImageResource(scanModeResumed == 1 ? R.drawable.ic_bluetooth_white_24dp : R.drawable.ic_wifi_white_24dp);
		// Without BLE support, the scan row is hidden and the switch is disabled so the mode
		// cannot be changed.
		if (!ISUtils.hasBleFeature(getActivity()))
		{
			root.findViewById(R.id.menu_fgp_scan).setVisibility(View.GONE);
			s.setEnabled(false);
		}
	}

	/**
	 * Rebuilds the measures submenu; all three buttons share measuresMenuListener.
	 */
	public void showMeasuresMenu()
	{
		contextualMenu.removeAllViews();
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.nav_menu_measures, contextualMenu);
		Button b = (Button) root.findViewById(R.id.menu_measures_clear_all);
		b.setOnClickListener(measuresMenuListener);
		tintIcon(b, R.color.is_icon_tint);
		b = (Button) root.findViewById(R.id.menu_measures_delete_all);
		b.setOnClickListener(measuresMenuListener);
		tintIcon(b, R.color.is_icon_tint);
		b = (Button) root.findViewById(R.id.menu_measures_email);
		b.setOnClickListener(measuresMenuListener);
		tintIcon(b, R.color.is_icon_tint);
	}

	public void showLbsMenu()
	{
		contextualMenu.removeAllViews();
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.nav_menu_lbs, contextualMenu);
		Button b = (Button) root.findViewById(R.id.menu_lbs_itinerary);
		tintIcon(b, R.color.is_icon_tint);
		// The itinerary action is wired only when the site has the ITINERARY package; otherwise
		// the button is disabled and keeps no listener.
		if (Ralnono.getCurrentSite().hasPackage(ISEPackageType.ITINERARY))
		{
			b.setOnClickListener(lbsMenuListener);
		}
		else
		{
			b.setEnabled(false);
		}
		// The switches start in the state the layout gives them; their state is not read back from
		// the LBS fragment.
		geofenceSwitch = (SwitchCompat) root.findViewById(R.id.menu_geofence_switch);
		geofenceSwitch.setOnCheckedChangeListener(lbsSwitchListener);
		showPoiSwitch = (SwitchCompat) root.findViewById(R.id.menu_show_poi_switch);
		showPoiSwitch.setOnCheckedChangeListener(lbsSwitchListener);
		b = (Button) root.findViewById(R.id.menu_lbs_email);
		b.setOnClickListener(lbsMenuListener);
		tintIcon(b, R.color.is_icon_tint);
		b = (Button) root.findViewById(R.id.menu_lbs_search_ext_poi);
		b.setOnClickListener(lbsMenuListener);
		tintIcon(b, R.color.is_icon_tint);
	}

	private void initLocationViews(View parent)
	{
		// Both location buttons share locationListener, which tells them apart by view id.
		generateLocButton = (Button) parent.findViewById(R.id.generate_loc_btn);
		generateLocButton.setOnClickListener(locationListener);
		tintIcon(generateLocButton, R.color.is_icon_tint);
		locationSettingsButton = (Button) parent.findViewById(R.id.location_settings_btn);
		locationSettingsButton.setOnClickListener(locationListener);
		tintIcon(locationSettingsButton, R.color.is_icon_tint);
		locVersionText = (TextView) parent.findViewById(R.id.loc_pck_version);
	}

	private void enableGenerateButton()
	{
		generateLocButton.setEnabled(true);
	}

	private void disableGenerateButton()
	{
		generateLocButton.setEnabled(false);
	}

	private void updateLocVersion()
	{
		// Posted to the UI thread, like updateSiteInfo, because the generation callback also calls
		// this method.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (Ralnono.getCurrentSite().hasPackage(ISEPackageType.LOCATION))
				{
					// A LOCATION version of -1 shows the local-version string. Any other value is
					// appended to the package label, e.g. version 4 gives the label followed by "
					// 4".
					String text = ISEPackageType.LOCATION.getVersion() == -1 ? getString(R.string.nav_local_version) : getString(R.string.nav_package) + " " + ISEPackageType.LOCATION.getVersion();
					locVersionText.setText(text);
				}
				else
				{
					locVersionText.setText(R.string.location_unavailable);
				}
			}
		});
	}

	private View.OnClickListener locationListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.location_settings_btn:
					callbacks.onLocationSettingsOpened();
					break;
				case R.id.generate_loc_btn:
					// Generation first asks for confirmation in a non-cancellable dialog. Only OK
					// starts it, passing locationSettingsCallback to receive the result.
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(R.string.dialog_generation_warning_title);
					builder.setMessage(R.string.dialog_generation_warning_message);
					builder.setCancelable(false);
					builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialogInterface, int i)
						{
							LocationSettingsActivity.generateFingerprintData(getActivity(), locationSettingsCallback);
							dialogInterface.dismiss();
						}
					});
					builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialogInterface, int i)
						{
							dialogInterface.dismiss();
						}
					});
					builder.show();
					break;
				default:
					break;
			}
		}
	};

	private LocationSettingsActivity.FingerprintCallback locationSettingsCallback = new LocationSettingsActivity.FingerprintCallback()
	{
		@Override
		public void onResult(boolean success)
		{
			// On success the UI work is posted to the UI thread: show a snackbar, refresh the
			// version text, switch to LBS mode and close the drawer.
			if (success)
			{
				getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Snackbar.make(getView(), R.string.location_generation_success, Snackbar.LENGTH_LONG).show();
						updateLocVersion();
						selectLbsMode();
						drawerLayout.closeDrawers();
					}
				});
			}
			else
			{
				Snackbar.make(getView(), R.string.location_generation_failed, Snackbar.LENGTH_LONG).show();
			}
		}
	};
}
