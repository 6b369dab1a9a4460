/*
 * Lets the user view and change location settings on one screen, and builds fingerprint data for
 * the current site. onCreate sets up the toolbar, onStart binds every widget to its listener, and
 * onResume loads the stored values into those widgets. Most listeners write their value straight
 * to the shared preferences file, while scan and motion choices also update the static
 * settingsFlags bit mask that getSettingsFlags rebuilds from the same preferences. A sliding
 * generation-settings panel is opened and closed by toggleGenerationSettings, which also decides
 * whether the options menu shows a reset item. The static generateFingerprintData clears the
 * output directory, gathers per-map and zone-out parameters from the fingerprint preferences, and
 * passes them to the native converter.
 */
package com.ralnono.tester.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.location.ISLocationConstants;
import com.ralnono.lbs.location.ISLocationProvider;
import com.ralnono.lbs.location.utils.ISUtils;
import com.ralnono.lbs.map.database.ISMapDBHelper;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.render.ISERenderMode;
import com.ralnono.tester.R;
import com.ralnono.tester.ViewTransitions;
import com.ralnono.tester.auth.SessionStore;
import com.ralnono.tester.fingerprint.FingerprintFragment;
import com.ralnono.tester.fingerprint.database.FingerprintDBHelper;
import com.ralnono.tester.fingerprint.embedded.FGPconvertJNI;
import com.ralnono.tester.fingerprint.entities.FgpResultHolder;
import com.ralnono.tester.fingerprint.entities.MapSettingsParam;

import java.io.File;
import java.util.List;

public class LocationSettingsActivity extends AppCompatActivity {
	/**
	 * Receives the outcome of generateFingerprintData: success is true only when the native
	 * converter returned 0.
	 */
	public interface FingerprintCallback {
		public void onResult(boolean success);
	}
		// location bit flags: 0x2 wifi scan, 0x20 ble scan, 0x8 motion filter, 0x10 motion mems
		public static int settingsFlags = 23;

		private View applicationVersionButton = null;
		private TextView applicationVersionValue = null;
		private SwitchCompat mapModeSwitch = null;
		private SwitchCompat pmrSwitch = null;
		private SwitchCompat debugSwitch = null;
		private SwitchCompat defaultMapSwitch = null;
		private SwitchCompat debugViewSwitch = null;
		private SwitchCompat autoRotateSwitch = null;
		private RadioGroup motionTypeGroup = null;
		private RadioGroup scanTypeGroup = null;
		private View deleteLogsButton = null;
		private View generationSettingsButton = null;
		/**
		 * The generation panel starts hidden; its visibility decides what the back button and the
		 * options menu do.
		 */
		private LocationGenerationSettingsView generationSettingsView = null;
		
		/**
		 * Set only while loadSettings copies stored values into the widgets, so mapModeListener
		 * can tell a user change from a programmatic setChecked and skip saving and its dialog.
		 */
		private boolean updatingSettings = false;
	
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.activity_location_settings);
			
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		@Override
		protected void onStart() {
			super.onStart();
			
			// Views and listeners are bound here rather than in onCreate, so they are bound again
			// every time the activity becomes visible.
			initViews();
		}
		
		@Override
		protected void onPause() {
			// Fingerprint settings live in a separate preferences file from the one the other
			// settings of this screen use.
			android.content.SharedPreferences prefs=LocationSettingsActivity.this.getSharedPreferences("fgp_preferences",MODE_PRIVATE);
			
			// The default comes from a string resource and is parsed into an int, so it applies
			// only when no measure count has been stored yet.
			FingerprintFragment.setMaxMeasures(prefs.getInt(getResources().getString(R.string.fgp_setting_nbr_measures),
					Integer.parseInt(getResources().getString(R.string.fgp_setting_nbr_measures_default))));
			
			EditText delayScan = (EditText)findViewById(R.id.ble_scan_period);
			if(delayScan != null) {
				try {
					// Empty or non-numeric text, or a number too big for a long, throws
					// NumberFormatException, which leaves the provider's current BLE scan time
					// unchanged.
					long delay = Long.parseLong(delayScan.getText().toString());
					ISLocationProvider.getInstance().setBleScanTime(delay);
				} catch (NumberFormatException e) {
					// keep the current scan time when the field is not a valid number
				}
			}
			
			super.onPause();
		}
		
		@Override
		public void onResume() {
			// The title is reset on each resume so that it shows again after returning from
			// another screen.
			getSupportActionBar().setTitle(R.string.location_settings_title);
			
			super.onResume();
			
			// Stored values are loaded after the views are bound in onStart, because loadSettings
			// writes into those view fields.
			loadSettings();
		}
		
		@Override
		public void onBackPressed() {
			// While the generation panel is open, back slides the panel closed instead of leaving
			// the activity.
			if(generationSettingsView.getVisibility() == View.VISIBLE) {
				toggleGenerationSettings();
			}
			else {
				super.onBackPressed();
			}
		}
		
		@Override
		protected void onStop() {
			super.onStop();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// The reset menu is inflated only while the generation panel is visible;
			// toggleGenerationSettings invalidates the menu after each slide so this runs again.
			if(generationSettingsView.getVisibility()== View.VISIBLE) {
				getMenuInflater().inflate(R.menu.location_menu, menu);
			}
			
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean resVal = true;
			
			switch (item.getItemId()) {
				case R.id.reset:
					// Reset is handled by the generation panel itself, which shows its own
					// confirmation dialog.
					generationSettingsView.showResetDialog();
					break;
				case android.R.id.home:
					// The toolbar up arrow goes through onBackPressed, so it also closes an open
					// generation panel first.
					onBackPressed();
					break;
				default:
					// Returning false lets the system handle any menu item not listed here.
					resVal = false;	
			}
			
			return resVal;
		}
		
		
		// private methods
		private void initViews() {
			applicationVersionButton = findViewById(R.id.application_version_btn);
			applicationVersionButton.setOnClickListener(versionClickListener);
			applicationVersionValue = (TextView)findViewById(R.id.application_version_value);
			
			mapModeSwitch = (SwitchCompat)findViewById(R.id.map_mode);
			mapModeSwitch.setOnCheckedChangeListener(mapModeListener);
			
			motionTypeGroup = (RadioGroup)findViewById(R.id.motiontype_panel);
			motionTypeGroup.setOnCheckedChangeListener(motionTypeListener);
			
			scanTypeGroup = (RadioGroup)findViewById(R.id.scantype_panel);
			
			// The BLE radio choice is hidden on devices without the BLE feature, so only server
			// and wifi scans can be chosen there.
			if(!ISUtils.hasBleFeature(this)) {
				findViewById(R.id.radio_scan_ble).setVisibility(View.GONE);
			}
			
			scanTypeGroup.setOnCheckedChangeListener(scanTypeListener);
			debugSwitch = (SwitchCompat)findViewById(R.id.location_debug);
			debugSwitch.setOnCheckedChangeListener(debugModeListener);
			defaultMapSwitch = (SwitchCompat)findViewById(R.id.location_default_map);
			defaultMapSwitch.setOnCheckedChangeListener(defaultMapListener);
			pmrSwitch = (SwitchCompat)findViewById(R.id.pmr_itineraries);
			pmrSwitch.setOnCheckedChangeListener(pmrListener);
			debugViewSwitch = (SwitchCompat)findViewById(R.id.debug_view);
			debugViewSwitch.setOnCheckedChangeListener(debugViewListener);
			autoRotateSwitch = (SwitchCompat)findViewById(R.id.auto_rotate);
			autoRotateSwitch.setOnCheckedChangeListener(autoRotateListener);
			
			deleteLogsButton = findViewById(R.id.delete_logs_btn);
			deleteLogsButton.setOnClickListener(deleteLogsListener);
			
			generationSettingsButton = findViewById(R.id.location_generation_settings_btn);
			// Users whose role has no fingerprint access do not see the button that opens the
			// generation panel.
			if(!SessionStore.currentUser.getRole().hasAccessToFingerprint())
				generationSettingsButton.setVisibility(View.GONE);
			generationSettingsButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toggleGenerationSettings();
				}
			});
			
			generationSettingsView = (LocationGenerationSettingsView) findViewById(R.id.location_generation_settings);
		}
	
		// loading
		private void loadSettings() {
			// The flag stays set for all three loading steps and is cleared only after they
			// finish, so every setChecked in them runs with it set.
			updatingSettings = true;
			
			SharedPreferences settings = getSharedPreferences("RalnonoPrefs", MODE_PRIVATE);
			
			loadVersionAndMapMode(settings);
			loadMapAndDebugSettings(settings);
			loadToggles(settings);
			
			updatingSettings = false;
		}
		
		private void loadVersionAndMapMode(SharedPreferences settings) {
			// Concatenating with an empty string turns the stored version number into text for the
			// label.
			applicationVersionValue.setText(""+SessionStore.getAppVersion(this));
			
			// load map mode
			mapModeSwitch.setChecked(SessionStore.getRenderMode(this) == ISERenderMode.MODE_3D);
		}
		
		private void loadMapAndDebugSettings(SharedPreferences settings) {
			loadMotionType(settings);
			loadScanType(settings);
			
			// The debug switch mirrors the static ISLocationConstants.DEBUG_MODE field rather than
			// a stored preference.
			debugSwitch.setChecked(ISLocationConstants.DEBUG_MODE);
			defaultMapSwitch.setChecked(settings.getBoolean("PREF_DEFAULT_MAP", false));
		}
		
		private void loadMotionType(SharedPreferences settings) {
			// load motion type
			int motionType = settings.getInt("PREF_MOTION_TYPE", 2);
			// Applying the stored type refreshes the flag bits and the stored value before the
			// radio button is checked; checking the button can fire motionTypeListener, which
			// applies the same type again with no change.
			applyMotionType(motionType);		
			// A stored value other than 0, 1 or 2 leaves every motion radio button as it was.
			switch(motionType) {
				case 0:
					motionTypeGroup.check(R.id.radio_motion_no);
					break;
				case 1:
					motionTypeGroup.check(R.id.radio_motion_filter);
					break;
				case 2:
					motionTypeGroup.check(R.id.radio_motion_mems);
					break;
			}
		}
		
		private void loadScanType(SharedPreferences settings) {
			// load scan type
			int scanType = settings.getInt("PREF_SCAN_TYPE", 0);
			// The scan type is applied before the radio button is checked, so the BLE settings
			// block is shown or hidden even when the stored value matches no button.
			applyScanType(scanType);
			
			switch(scanType) {
			case 0:
				scanTypeGroup.check(R.id.radio_scan_server);
				break;
			case 1:
				scanTypeGroup.check(R.id.radio_scan_wifi);
				break;
			case 2:
				scanTypeGroup.check(R.id.radio_scan_ble);
				break;
			}
			
			// When no period has been stored, the field shows the provider's current BLE scan
			// time.
			long bleScanPeriod = settings.getLong("PREF_BLE_SCAN_PERIOD", ISLocationProvider.getInstance().getBleScanTime());
			EditText delayScan = (EditText)findViewById(R.id.ble_scan_period);
			
			delayScan.setText(""+bleScanPeriod);
		}
		
		private void loadToggles(SharedPreferences settings) {
			// All three toggles default to off when the preference has never been written.
			pmrSwitch.setChecked(settings.getBoolean("PREF_PMR", false));
			debugViewSwitch.setChecked(settings.getBoolean("PREF_DEBUG_VIEW", false));
			autoRotateSwitch.setChecked(settings.getBoolean("PREF_AUTOROTATE", false));
		}
	
		// listeners
		private View.OnClickListener versionClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final EditText input = new EditText(LocationSettingsActivity.this);
				// The field accepts signed whole numbers only, so a version can be entered as
				// negative.
				input.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
				input.setText(applicationVersionValue.getText());
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(LocationSettingsActivity.this);
				builder.setTitle(R.string.settings_application_version);
			    builder.setView(input);
			    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			    @Override
			        public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor = getSharedPreferences("RalnonoPrefs", MODE_PRIVATE).edit();
					try {
						// Parsing throws for empty text or a value outside the int range, for
						// example 3000000000, which sends control to the fallback below.
						Integer version = Integer.parseInt(input.getText().toString());
						
						// set version to ISE
						SessionStore.setAppVersion(getApplicationContext(), version);

						// set version to user interface
						applicationVersionValue.setText(""+version);
					} catch (NumberFormatException e) {
						// Any unparsable entry resets the version to 1, both in the session store
						// and on the label.
						SessionStore.setAppVersion(getApplicationContext(), 1);
						applicationVersionValue.setText("1");
					}
			    	editor.commit();
			    }
			});
			
			AlertDialog dialog = builder.create();
			
			// The keyboard is requested once the dialog is shown, because the input field has no
			// window to focus before that.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface arg0) {
					((InputMethodManager) getSystemService( INPUT_METHOD_SERVICE)).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
				}
			});
			
			dialog.show();
			}	
		};
	
		private CompoundButton.OnCheckedChangeListener mapModeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// During loadSettings this check skips both the save and the dialog, so opening
				// the screen never shows the map mode message.
				if(!updatingSettings) {
					// Checked means 3D and unchecked means 2D; the dialog that follows only
					// informs the user and has no action on OK.
					SessionStore.setRenderMode(LocationSettingsActivity.this, isChecked ? ISERenderMode.MODE_3D : ISERenderMode.MODE_2D);
					
					// display alert
					AlertDialog.Builder builder = new AlertDialog.Builder(LocationSettingsActivity.this);
			        builder.setTitle(R.string.settings_dialog_map_mode_title);
			        builder.setMessage(R.string.settings_dialog_map_mode_message);
			        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int id) {
			                // do nothing
			            }
			        });
			        builder.create().show();
				}
			}	
		};
	
		private CompoundButton.OnCheckedChangeListener debugModeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The value goes into a static field, so it affects all code reading DEBUG_MODE in
				// this process but is not written to the preferences.
				ISLocationConstants.DEBUG_MODE = isChecked;
			}	
		};
	
		private CompoundButton.OnCheckedChangeListener defaultMapListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle listener writes its value synchronously with commit, so the
				// preference is on disk before the handler returns.
				SharedPreferences settings = getSharedPreferences("RalnonoPrefs", MODE_PRIVATE);

				// write the new value to the preferences
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("PREF_DEFAULT_MAP", isChecked);
				editor.commit();
			}	
		};
		
		private RadioGroup.OnCheckedChangeListener scanTypeListener = new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio button ids map to scan types 0 server, 1 wifi and 2 BLE, the same numbers
				// loadScanType reads back.
				switch (checkedId) {
					case R.id.radio_scan_server:
						applyScanType(0);
						break;
					case R.id.radio_scan_wifi:
						applyScanType(1);
						break;
					case R.id.radio_scan_ble:
						applyScanType(2);
						break;
				}
			}
		};
		
		private RadioGroup.OnCheckedChangeListener motionTypeListener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio button ids map to motion types 0 none, 1 filter and 2 mems, the same
				// numbers loadMotionType reads back.
				switch (checkedId) {
					case R.id.radio_motion_no:
						applyMotionType(0);
						break;
					case R.id.radio_motion_filter:
						applyMotionType(1);
						break;
					case R.id.radio_motion_mems:
						applyMotionType(2);
						break;
				}
			}
		};
	
		private View.OnClickListener deleteLogsListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(LocationSettingsActivity.this);
		        builder.setTitle(R.string.settings_delete_logs_title);
		        builder.setMessage(R.string.settings_delete_logs_message);
		        builder.setCancelable(true);
		        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            	// A running provider is stopped before its logs are deleted, and is not
		            	// restarted here.
		            	if(ISLocationProvider.getInstance().isStarted()) {
		        			ISLocationProvider.getInstance().stop();
		        		}
		            	ISLocationProvider.getInstance().deleteLogs();
		            }
		        });
		        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                 // Choosing no only closes the dialog; the logs are kept.
		                 dialog.cancel();
		            }
		        });
		        AlertDialog alert = builder.create();
		        alert.show();
			}	
		};
		
		private CompoundButton.OnCheckedChangeListener pmrListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences settings = getSharedPreferences("RalnonoPrefs", MODE_PRIVATE);

				// write the new value to the preferences
				SharedPreferences.Editor editor = settings.edit();
				// Written to the same preferences file under PREF_PMR, which loadToggles reads
				// back.
				editor.putBoolean("PREF_PMR", isChecked);
				editor.commit();
				
			}
		};

		private CompoundButton.OnCheckedChangeListener debugViewListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences settings = getSharedPreferences("RalnonoPrefs", MODE_PRIVATE);

				// write the new value to the preferences
				SharedPreferences.Editor editor = settings.edit();
				// Written under PREF_DEBUG_VIEW, which loadToggles reads back.
				editor.putBoolean("PREF_DEBUG_VIEW", isChecked);
				editor.commit();
			}
		};

		private CompoundButton.OnCheckedChangeListener autoRotateListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences settings = getSharedPreferences("RalnonoPrefs", MODE_PRIVATE);

				// write the new value to the preferences
				SharedPreferences.Editor editor = settings.edit();
				// Written under PREF_AUTOROTATE, which loadToggles reads back.
				editor.putBoolean("PREF_AUTOROTATE", isChecked);
				editor.commit();
				
			}
		};
		
		// helpers
		private void applyScanType(int scanType) {
			// Each known scan type saves itself and sets at most one of the wifi (0x2) and BLE
			// (0x20) bits; any other value changes nothing. For example, with the default flags
			// 23, type 2 clears 0x2 to give 21 and then sets 0x20 to give 53.
			switch(scanType) {
			case 0:
				SharedPreferences.Editor editor = getSharedPreferences("RalnonoPrefs", MODE_PRIVATE).edit();
				editor.putInt("PREF_SCAN_TYPE", 0);
				editor.commit();
				
				// Server scanning clears both scan bits, so neither wifi nor BLE scanning is
				// flagged.
				settingsFlags &= ~0x2;
				settingsFlags &= ~0x20;
				
				// The BLE period field is visible only for BLE scanning, the one type that uses
				// it.
				findViewById(R.id.ble_settings).setVisibility(View.GONE);
				
				break;
			case 1:
				SharedPreferences.Editor editor2 = getSharedPreferences("RalnonoPrefs", MODE_PRIVATE).edit();
				editor2.putInt("PREF_SCAN_TYPE", 1);
				editor2.commit();
				
				settingsFlags |= 0x2;
				settingsFlags &= ~0x20;
				
				findViewById(R.id.ble_settings).setVisibility(View.GONE);
				
				break;
			case 2:
				SharedPreferences.Editor editor3 = getSharedPreferences("RalnonoPrefs", MODE_PRIVATE).edit();
				editor3.putInt("PREF_SCAN_TYPE", 2);
				editor3.commit();
				
				settingsFlags &= ~0x2;
				// BLE scanning clears the wifi bit before setting the BLE bit, so the two scan
				// bits are never both set by this method.
				settingsFlags |= 0x20;
				
				findViewById(R.id.ble_settings).setVisibility(View.VISIBLE);
				
				break;
			}	
		}
		
		/**
		 * Works like applyScanType for the motion bits 0x8 (filter) and 0x10 (mems). For example,
		 * with flags 23, type 1 sets 0x8 to give 31 and clears 0x10 to give 15.
		 */
		private void applyMotionType(int motionType) {
			SharedPreferences.Editor editor = getSharedPreferences("RalnonoPrefs", MODE_PRIVATE).edit();
			
			switch(motionType) {
				case 0:
					settingsFlags &= ~0x8;
					settingsFlags &= ~0x10;
					editor.putInt("PREF_MOTION_TYPE", 0);
					break;
				case 1:
					settingsFlags |= 0x8;
					settingsFlags &= ~0x10;
					editor.putInt("PREF_MOTION_TYPE", 1);
					break;
				case 2:
					settingsFlags &= ~0x8;
					settingsFlags |= 0x10;
					editor.putInt("PREF_MOTION_TYPE", 2);
					break;
			}
			// The commit runs for every value; for a type other than 0, 1 or 2 the editor holds no
			// change and the flags stay as they were.
			editor.commit();
		}
		
		private void toggleGenerationSettings() {
			// The panel is initialized on every toggle, whether it is about to open or close.
			generationSettingsView.initialize();
			View settingsContainer = findViewById(R.id.generation_settings_container);
			
			// Only GONE counts as closed here; any other visibility takes the close path.
			if(generationSettingsView.getVisibility() == View.GONE) {
				generationSettingsView.setVisibility(View.VISIBLE);
				
				// The slide offset is the root view height minus the button height; for a 1920
				// pixel root and a 144 pixel button the container slides in from 1776 pixels down.
				int displayHeight = (getWindow().getDecorView().getRootView().getHeight() - generationSettingsButton.getHeight());
				ViewTransitions.slideInFromOffset(settingsContainer, displayHeight, new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {}
					@Override
					public void onAnimationRepeat(Animation arg0) {}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						// Rebuilding the menu after the slide makes onCreateOptionsMenu see the
						// new panel visibility and add or drop the reset item.
						invalidateOptionsMenu();
					}
				});
			}
			else {
				int displayHeight = (getWindow().getDecorView().getRootView().getHeight() - generationSettingsButton.getHeight());
				// On close, the same offset is passed together with the panel, which
				// ViewTransitions hides as part of the slide out.
				ViewTransitions.slideOutToOffsetAndHide(settingsContainer,  generationSettingsView, displayHeight, new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {}
					@Override
					public void onAnimationRepeat(Animation arg0) {}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						invalidateOptionsMenu();
					}
				});
			}
		}
		
		/**
		 * Static so other code can get the flags without this activity; it reads the stored motion
		 * and scan types with the same defaults as loadMotionType and loadScanType and writes the
		 * result into the shared settingsFlags field as well as returning it.
		 */
		public static int getSettingsFlags(Context ctx) {
			SharedPreferences settings = ctx.getSharedPreferences("RalnonoPrefs", MODE_PRIVATE);
			
			// refresh the flags from the stored motion and scan types
			int motionType = settings.getInt("PREF_MOTION_TYPE", 2);
			// Stored values other than 0, 1 or 2 leave the motion bits as they already are in
			// settingsFlags.
			switch(motionType) {
				case 0:
					settingsFlags &= ~0x8;
					settingsFlags &= ~0x10;
					break;
				case 1:
					settingsFlags |= 0x8;
					settingsFlags &= ~0x10;
					break;
				case 2:
					settingsFlags &= ~0x8;
					settingsFlags |= 0x10;
					break;
			}
			
			int scanType = settings.getInt("PREF_SCAN_TYPE", 0);
			switch(scanType) {
				case 0:
					settingsFlags &= ~0x2;
					settingsFlags &= ~0x20;
					break;
				case 1:
					settingsFlags |= 0x2;
					settingsFlags &= ~0x20;
					break;
				case 2:
					settingsFlags &= ~0x2;
					settingsFlags |= 0x20;
					break;
			}
			
			// With no stored preferences and the initial 23, motion type 2 keeps 23 and scan type
			// 0 clears 0x2, so 21 is returned.
			return settingsFlags;
		}
		
		/**
		 * Runs the whole conversion on the calling thread: the callback, which may be null, is
		 * called once, before this method returns.
		 */
		public static void generateFingerprintData(Activity activity, final FingerprintCallback callback) {
			
			// Output goes into the location package directory under the current site's
			// getRODataPath.
			File fingerprintDir = new File(Ralnono.getCurrentSite().getRODataPath() + "/" + ISEPackageType.LOCATION.getDirName());
			// The old directory is deleted and then created again, so the converter writes into an
			// empty directory.
			com.ralnono.lbs.common.utils.ISUtils.deleteDir(new File(fingerprintDir.getAbsolutePath()));
			fingerprintDir.mkdirs();
			
			// The converter takes the fingerprint database path as a one-element array.
			final String pathORCSV[] = new String[1];
	    	pathORCSV[0] = FingerprintDBHelper.getInstance().getDirectory()+ "/" + FingerprintDBHelper.getInstance().getName();
	    	
	    	// Per-map settings and zone-out settings are both built from the fgp_preferences file;
	    	// zone-out is null when disabled.
	    	MapSettingsParam[] paramsArray = buildMapSettingsParams(activity);
	    	
	    	FgpResultHolder fgpResult = buildZoneOutSettings(activity);

	    	// JNI call
	        int ret = FGPconvertJNI.getFGPdB(pathORCSV, 
	        		new File(Ralnono.getCurrentSite().getRODataPath() +"/"+ISEPackageType.FINGERPRINT.getDirName()+"/arc.csv").exists() ? Ralnono.getCurrentSite().getRODataPath() +"/"+ISEPackageType.FINGERPRINT.getDirName()+"/arc.csv" : "",
	        		new File(Ralnono.getCurrentSite().getRODataPath() +"/"+ISEPackageType.FINGERPRINT.getDirName()+"/poly.csv").exists() ? Ralnono.getCurrentSite().getRODataPath() +"/"+ISEPackageType.FINGERPRINT.getDirName()+"/poly.csv" : "",
	        		fingerprintDir.getAbsolutePath() , paramsArray, fgpResult, 100);
	        // A return value of 0 means success; any other value is reported to the callback as
	        // failure.
	        if (ret != 0) {
	        	if(callback != null) {
	        		callback.onResult(false);
	        	}
	        } else {
	        	if(callback != null) {
	        		callback.onResult(true);
	        	}
	        }
		}
		
		/**
		 * Builds one entry per map, in the order the map helper returns them; an empty map list
		 * gives an empty array.
		 */
		private static MapSettingsParam[] buildMapSettingsParams(Activity activity) {
			android.content.SharedPreferences prefs=activity.getSharedPreferences("fgp_preferences", Context.MODE_PRIVATE);
			
			// The map list is fetched with CommonConstants.DEBUG as its argument.
			List<ISMap> maps = ISMapDBHelper.getMaps(CommonConstants.DEBUG);
			
			MapSettingsParam[] params = new MapSettingsParam[maps.size()]; 
			int index=0;
			for(ISMap map : maps) {
				int mapID = map.getId();
				
				// Every setting except the map id and azimuth is read from the same keys on each
				// pass, so all maps get identical settings; the native converter supplies each
				// default.
				int positionningTechnique = prefs.getInt(activity.getResources().getString(R.string.fgp_setting_pos_technique),FGPconvertJNI.getMapSettingsPosTechniqueDefaultValue());
				int kNeighbours = prefs.getInt(activity.getResources().getString(R.string.fgp_setting_neighbors), FGPconvertJNI.getMapSettingsKDefaultValue());
				int filteringTechnique = prefs.getInt(activity.getResources().getString(R.string.fgp_setting_filter_type), FGPconvertJNI.getMapSettingsFilterTypeDefaultValue());
				float speedUp = prefs.getFloat(activity.getResources().getString(R.string.fgp_setting_dynamic_user), FGPconvertJNI.getMapSettingsDynamicUserDefaultValue());
				float vMaxUser = prefs.getFloat(activity.getResources().getString(R.string.fgp_setting_v_max_user), FGPconvertJNI.getMapSettingsVMaxUserDefaultValue());
				int sensorNoise = prefs.getInt(activity.getResources().getString(R.string.fgp_setting_sensor_noise), FGPconvertJNI.getMapSettingsSensorNoiseDefaultValue());
				int nFilter = prefs.getInt(activity.getResources().getString(R.string.fgp_setting_n_filter), FGPconvertJNI.getMapSettingsNFilterDefaultValue());
				float slopeFilter = prefs.getFloat(activity.getResources().getString(R.string.fgp_setting_slope_filter), FGPconvertJNI.getMapSettingsFilterSlopeDefaultValue());
				int mapMatchingTechnique = prefs.getInt(activity.getResources().getString(R.string.fgp_setting_map_matching_technique), FGPconvertJNI.getMapSettingsMapMatchingTechniqueDefaultValue());
				int markerSize = prefs.getInt(activity.getResources().getString(R.string.fgp_setting_marker_size), FGPconvertJNI.getMapSettingsMarkerSizeDefaultValue());
				int nbCallBeforeFirstFIX = prefs.getInt(activity.getResources().getString(R.string.fgp_setting_nb_called_before_first_fix), FGPconvertJNI.getMapSettingsNbBeforeFirstFixDefaultValue());
				// The cast drops the fraction toward zero, so an azimuth of 47.9 becomes 47 and
				// -3.7 becomes -3.
				int mapAzimut = (int)map.getAzimuth();
				
				// The constructor argument order must match MapSettingsParam, so a new setting has
				// to be inserted at the same position in both.
				params[index++] = new MapSettingsParam(mapID, positionningTechnique, kNeighbours, filteringTechnique,
						speedUp, vMaxUser, sensorNoise, nFilter, slopeFilter,
						mapMatchingTechnique, markerSize, nbCallBeforeFirstFIX,mapAzimut);
			}
			
			
			return params;
		}
		
		/**
		 * Retrieve and build the Zone Out parameters, or null when zone out is disabled.
		 */
		private static FgpResultHolder buildZoneOutSettings(Activity activity) {
			// Stays null unless zone out is enabled, and a null holder is passed on to the native
			// call unchanged.
			FgpResultHolder fgpResultHolder = null;
			
			android.content.SharedPreferences prefs = activity.getSharedPreferences("fgp_preferences", Context.MODE_PRIVATE);
			// Zone out counts as enabled when the preference has never been stored.
			boolean zoneOutEnabled = prefs.getBoolean(activity.getString(R.string.fgp_settings_zone_out_status), true);
			
			// The WKNN ratio and the wifi RSSI threshold both fall back to defaults from the
			// native converter.
			if(zoneOutEnabled) {
				float ratioValueWKNN = prefs.getFloat(activity.getResources().getString(R.string.fgp_settings_zone_out_ratio_wknn_wifi), FGPconvertJNI.getZoneOutRatioWKNNWIFIDefaultValue());
				int thresholdValue = prefs.getInt(activity.getResources().getString(R.string.fgp_settings_zone_out_rssi_wifi_threshold), FGPconvertJNI.getZoneOutThresholdRSSIWIFIDefaultValue());
				fgpResultHolder = new FgpResultHolder(ratioValueWKNN, thresholdValue);
			}
			
			return fgpResultHolder;
		}
}
