/*
 * Hosts a map view and places one child screen (measures, fingerprint or LBS test) in the service
 * container beside it. It keeps the chosen mode so that onViewCreated can show the same child
 * again when the view is rebuilt. Each show method adds a new child only when the current one has
 * another type, then restyles the activity's tabs and action bar for that mode and resumes the
 * map. Map listener events are handled here first and then passed on to the current child when it
 * also listens to the map. Once the map is ready, the stored maps fill a drop-down list in the
 * action bar, and picking an entry other than the shown map switches the map.
 */
package com.ralnono.tester.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;

import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.itinerary.ISItineraryProvider;
import com.ralnono.lbs.location.ISELocationModule;
import com.ralnono.lbs.location.ISLocationProvider;
import com.ralnono.lbs.map.ISIMapListener;
import com.ralnono.lbs.map.ISMapView;
import com.ralnono.lbs.map.database.ISMapDBHelper;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZone;
import com.ralnono.lbs.map.render.ISERenderMode;
import com.ralnono.lbs.map.render.ISEZoneAction;
import com.ralnono.tester.MainActivity;
import com.ralnono.tester.R;
import com.ralnono.tester.auth.SessionStore;
import com.ralnono.tester.fingerprint.FingerprintFragment;
import com.ralnono.tester.lbs.ItineraryPinMarker;
import com.ralnono.tester.lbs.LbsTestFragment;
import com.ralnono.tester.measures.MeasuresFragment;

import java.util.List;

/**
 * Fragment containing a map and several modes to include in (measures, fingerprint, lbs)
 */
public class MapFragment extends Fragment implements ActionBar.OnNavigationListener, ISIMapListener {
	public static final String TAG = MapFragment.class.getSimpleName();

    //Map
    private ISMapView mapView;
    /**
     * Starts as UNDEFINED, so a fresh view shows no child until a show method runs. The show
     * methods set it before checking for an activity, so a mode chosen while detached is shown
     * later by onViewCreated.
     */
    private EMapMode mode = EMapMode.UNDEFINED;
    /**
     * The first onNavigationItemSelected call after this is false only sets it, so that call never
     * changes the map; refreshMaps clears it before reloading.
     */
    private boolean navigationInitialized = false;

	/**
	 * Null until loadMaps runs, and in the same order as the drop-down entries, so a list position
	 * indexes it directly.
	 */
	private List<ISMap> maps;

    //Views
    private View filterView;

    //Sub-fragments
    private Fragment currentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view;
        //A 2D and a 3D view
        if(SessionStore.getRenderMode(getActivity()) == ISERenderMode.MODE_3D) {
            view = inflater.inflate(R.layout.fragment_map_3d,container,false);
        } else {
            view = inflater.inflate(R.layout.fragment_map_2d,container,false);
        }

        this.filterView = view.findViewById(R.id.filter);
        // The filter overlay stays visible until onMapViewReady fades it out. showFilter does
        // nothing without an activity.
        showFilter();

        //Initialize the map
        mapView = (ISMapView) view.findViewById(R.id.is_map_view);
        // This registration is what routes map events to loadMaps, fadeOutFilter and the current
        // child.
        mapView.setListener(this);

        return view;
	}

    /**
     * Shows again the mode kept in the field, so a rebuilt view gets back its child; UNDEFINED
     * shows nothing.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //Display the currently selected state (if it's defined)
        switch (mode) {
            case FINGERPRINT:
                showFingerprint();
                break;
            case MEASURES:
                showMeasures();
                break;
            case LBS:
                showLbs();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only once the view exists. It shows the filter, clears the location renderer and, if an
     * itinerary module is registered, that module's renderer too. It then removes itinerary pin
     * markers and restarts the map.
     */
    public void resetMap() {
        if (mapView != null) {
            showFilter();

            ISLocationProvider ispsProvider = ISLocationProvider.getInstance();
            ispsProvider.getRenderer(getResources()).clear();
            ISItineraryProvider iti = (ISItineraryProvider) ispsProvider.getModule(ISELocationModule.ITINERARY);
            if (iti != null) {
                iti.getRenderer(getResources()).clear();
            }

            mapView.clearRenderer(ItineraryPinMarker.class);
            mapView.restart();
        }
    }

	/**
	 * Passes the fragment's resume and pause on to the map view; mapView is set in onCreateView,
	 * so these expect the view to exist.
	 */
	@Override
	public void onResume(){
        mapView.onResume();
		super.onResume();
	}

    @Override
    public void onPause(){
        mapView.onPause();
        super.onPause();
    }

    public ISMapView getMapView(){
        return mapView;
    }

    public Fragment getCurrentFragment(){
        return currentFragment;
    }

    /**
     * Null until loadMaps has run.
     */
    public List<ISMap> getMaps(){
        return maps;
    }

    /**
     * Returns null while the fragment is detached; the cast expects the host to be MainActivity.
     */
    public TabLayout getTabLayout() {
        TabLayout tab = null;
        MainActivity mainActivity = (MainActivity) getActivity();
        if(mainActivity != null) {
            tab = mainActivity.getTabLayout();
        }
        return tab;
    }

    /**
     * Always resets the mode, so onViewCreated will show nothing. Only when a child is shown is it
     * removed and the map view paused.
     */
    public void removeFragment() {
        mode = EMapMode.UNDEFINED;

        if(currentFragment != null){
            // getActivity is used without a check, so this expects the fragment to be attached.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(currentFragment);
            transaction.commit();
            currentFragment = null;

            // The map view stays paused while no child is shown; each show method resumes it.
            mapView.onPause();
        }
    }
	
	/**
	 * Sets the mode even when detached. A new MeasuresFragment is added to service_container only
	 * when the current child is of another type, and it is given this fragment through
	 * setMapManager right after the commit.
	 */
	public void showMeasures() {
        mode = EMapMode.MEASURES;

        if(getActivity() != null) {
            if (!(currentFragment instanceof MeasuresFragment)) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                currentFragment = new MeasuresFragment();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.service_container, currentFragment);
                transaction.commit();
                ((MeasuresFragment) currentFragment).setMapManager(this);
            }

            // updateTabs reads the mode set above, so the mode must be assigned first.
            updateTabs();
            mapView.onResume();
        }
	}

    /**
     * Works like showMeasures for a FingerprintFragment, and also pushes the configured measure
     * count to FingerprintFragment through a static setter.
     */
    public void showFingerprint() {
        mode = EMapMode.FINGERPRINT;

        if(getActivity() != null) {
            if (!(currentFragment instanceof FingerprintFragment)) {
                //Replace fragment containing test
                FragmentManager fm = getActivity().getSupportFragmentManager();
                currentFragment = new FingerprintFragment();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.service_container, currentFragment);
                transaction.commit();
            }

            updateTabs();
            mapView.onResume();

            // The count is read from the private fgp_preferences file under a key held in a string
            // resource. When the key is absent, the default string resource is parsed with
            // Integer.parseInt.
            SharedPreferences sp = getActivity().getSharedPreferences("fgp_preferences", Context.MODE_PRIVATE);
            FingerprintFragment.setMaxMeasures(sp.getInt(getResources().getString(R.string.fgp_setting_nbr_measures), Integer.parseInt(getResources().getString(R.string.fgp_setting_nbr_measures_default))));
        }
    }

    /**
     * Works like showMeasures for an LbsTestFragment, without passing itself to the child.
     */
    public void showLbs() {
        ISLog.d(TAG, "loadLbs");
        mode = EMapMode.LBS;

        if(getActivity() != null) {
            if (!(currentFragment instanceof LbsTestFragment)) {
                //Replace fragment containing test
                FragmentManager fm = getActivity().getSupportFragmentManager();
                currentFragment = new LbsTestFragment();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.service_container, currentFragment);
                transaction.commit();
            }

            updateTabs();
            mapView.onResume();
        }
    }

    /*---------------------------------------------------------------------------
      Top tabs
     ----------------------------------------------------------------------------*/
    private ActionBar getActionBar(){
        // The host activity must be of type AppCompatActivity, or this cast throws.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Rebuilds the tab row for the mode. Fingerprint gets Static and Dynamic, measures add
     * Transition, and LBS or any other mode gets no tabs and falls to the LBS colour, icon and
     * title. The same colour resource then styles both the tabs and the action bar. It needs an
     * attached MainActivity, which is why callers check getActivity first.
     */
    private void updateTabs() {
        TabLayout mTabLayout = getTabLayout();
        // Clearing first keeps repeated calls from stacking duplicate tabs.
        mTabLayout.removeAllTabs();

        int color;
        int icon;
        int title;

        switch (mode){
            case FINGERPRINT :
                color = R.color.is_fingerprint_light;
                icon = R.drawable.ic_fingerprint_white_24dp;
                title = R.string.fingerprint;

                mTabLayout.addTab(mTabLayout.newTab().setText("Static"));
                mTabLayout.addTab(mTabLayout.newTab().setText("Dynamic"));

                break;
            case MEASURES :
                color = R.color.is_measure_light;
                icon = R.drawable.ic_leak_add_white_24dp;
                title = R.string.measures;

                mTabLayout.addTab(mTabLayout.newTab().setText("Static"));
                mTabLayout.addTab(mTabLayout.newTab().setText("Dynamic"));
                mTabLayout.addTab(mTabLayout.newTab().setText("Transition"));
                break;
            default :
                color = R.color.is_lbs_light;
                icon = R.drawable.ic_map_white_24dp;
                title = R.string.lbs;
        }

        mTabLayout.setVisibility(View.VISIBLE);
        mTabLayout.setBackgroundResource(color);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        getActionBar().setDisplayUseLogoEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(color)));
        getActionBar().setLogo(icon);
        getActionBar().setTitle(title);
    }

    /**
     * Posts to the UI thread, so it may be called from any thread, and does nothing without an
     * activity.
     */
    private void fadeOutFilter(){
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (filterView.getVisibility() == View.VISIBLE) {
                        // Only a visible filter is animated: it waits 400 ms, then fades from
                        // opaque to transparent over 200 ms with an accelerating curve.
                        Animation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setInterpolator(new AccelerateInterpolator());
                        animation.setStartOffset(400);
                        animation.setDuration(200);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // An AlphaAnimation does not keep its end state by default, so
                                // without GONE the filter would show at full opacity again.
                                filterView.setVisibility(View.GONE);
                            }
                        });

                        filterView.startAnimation(animation);
                    }
                }
            });
        }
    }

    /**
     * Posts to the UI thread, like fadeOutFilter, so it can run from the map's callbacks.
     */
    private void showFilter(){
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    filterView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

	/*---------------------------------------------------------------------------
    Tabs
    ----------------------------------------------------------------------------*/
    public void refreshMaps(){
        // Clearing the flag makes loadMaps' own selection callback be ignored again rather than
        // switching maps.
        navigationInitialized = false;
        loadMaps();
    }

    /**
     * Reads the maps, passing the DEBUG flag. When any exist, it swaps the action bar title for a
     * drop-down of their names and selects the entry whose id equals the map view's current map.
     */
    private void loadMaps(){
        maps = ISMapDBHelper.getMaps(CommonConstants.DEBUG);
        if(!maps.isEmpty()){
        	String[] tabs = new String[maps.size()];
        	// Stays -1 when the shown map is not in the list, and is passed on unchanged.
        	int pos = -1;
        	for(int i=0;i<maps.size();i++){
        		tabs[i] = maps.get(i).getName();
        		if(maps.get(i).getId() == mapView.getMapId())
        			pos = i;
        	}
        	getActionBar().setDisplayShowTitleEnabled(false);
            // 1 is ActionBar.NAVIGATION_MODE_LIST; the 0 below is NAVIGATION_MODE_STANDARD.
            getActionBar().setNavigationMode(1);
            // This fragment is the navigation listener, so installing the adapter and selecting an
            // item lead to onNavigationItemSelected.
            getActionBar().setListNavigationCallbacks(new ArrayAdapter<>(getActionBar().getThemedContext(), android.R.layout.simple_list_item_1, android.R.id.text1, tabs),this);
            getActionBar().setSelectedNavigationItem(pos);
        }else{
        	 // With no maps the bar goes back to standard mode and shows a fixed message as its
        	 // title.
        	 getActionBar().setDisplayShowTitleEnabled(true);
             getActionBar().setNavigationMode(0);
             getActionBar().setTitle("no map found");
        }
    }

	@Override
	public boolean onNavigationItemSelected(int position, long itemId) {
		// The first call only arms the flag. Later calls switch maps only when the list is loaded,
		// the position is in range, the map view is ready and the picked map differs from the
		// shown one. For example, with maps of ids 3 and 7 and map 3 shown, position 1 calls
		// changeMap(7, ...). It returns true, marking the event handled, in every case.
		if(!navigationInitialized){
			navigationInitialized = true;
		}else{
			if(maps != null && maps.size()>position && mapView.isMapViewReady()){
	            ISMap aMap = maps.get(position);
	            if(mapView.getMapId() != aMap.getId()){
	            	mapView.changeMap(aMap.getId(),true,true, true);
	            }
			}
		}
		return true;
	}

    private void selectMapTab(int mapId){
    	// Selects the entry whose id equals the map view's current map id, falling back to
    	// position 0 when none matches. It expects maps to have been loaded by loadMaps.
    	int pos = 0;
    	for(int i=0;i<maps.size();i++){
    		if(maps.get(i).getId() == mapView.getMapId()){
    			pos = i;
    			break;
    		}
    	}
    	getActionBar().setSelectedNavigationItem(pos);
    }
	

	/*-----------------------------------------------------------------------------
	 ISIMapListener implementation
	 ------------------------------------------------------------------------------*/
	@Override
    public void onMapViewReady(final int aMapID, final String aMapName) {
        // Builds the drop-down and fades the filter before passing the event to the child.
        ISLog.d(TAG, "onMapViewReady");
        loadMaps();
        fadeOutFilter();

        if (currentFragment != null && currentFragment instanceof ISIMapListener) {
            ((ISIMapListener) currentFragment).onMapViewReady(aMapID, aMapName);
        }
	}

    @Override
    public void onMapInitFailed(String message){
        // Shows the failure message in a long snackbar on this fragment's view, then passes it on.
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();

        if (currentFragment != null && currentFragment instanceof ISIMapListener) {
            ((ISIMapListener) currentFragment).onMapInitFailed(message);
        }
    }

	@Override
    public void onMapChanged(final int aMapID, final String aMapName) {
        // Keeps the drop-down in step after a map change, such as one made through changeMap
        // above. If the selection callback then fires, it finds the id already shown and does not
        // switch again.
        selectMapTab(aMapID);
        if (currentFragment != null && currentFragment instanceof ISIMapListener) {
            ((ISIMapListener) currentFragment).onMapChanged(aMapID, aMapName);
        }
	}

	@Override
    public void onMapMoved() {
        // The remaining map events are only passed on to the current child, and are dropped while
        // no child listens to the map.
        if (currentFragment != null && currentFragment instanceof ISIMapListener) {
            ((ISIMapListener) currentFragment).onMapMoved();
        }
	}

	@Override
    public void onMapClicked(final ISPosition clickedPosition) {
        if (currentFragment != null && currentFragment instanceof ISIMapListener) {
            ((ISIMapListener) currentFragment).onMapClicked(clickedPosition);
        }
	}

	@Override
    public void onZoneClicked(final ISZone aClickedZone, final ISEZoneAction aActionType, final String aActionParam) {
        if (currentFragment != null && currentFragment instanceof ISIMapListener) {
            ((ISIMapListener) currentFragment).onZoneClicked(aClickedZone, aActionType, aActionParam);
        }
	}

	@Override
    public void onZoomEnd(final int newZoomLevel) {
        if (currentFragment != null && currentFragment instanceof ISIMapListener) {
            ((ISIMapListener) currentFragment).onZoomEnd(newZoomLevel);
        }
	}

    @Override
    public void onMapReleased() {
        // Passed on like the other events; nothing else happens here.
        if (currentFragment != null && currentFragment instanceof ISIMapListener) {
            ((ISIMapListener) currentFragment).onMapReleased();
        }
    }
}
