/*
 * Shows the location-generation settings as a scrollable list of rows and lets the user edit them.
 * Each value is kept in the private "fgp_preferences" store. initialize() must run once the child
 * views exist: it opens the store, wires every row to onClick and fills the value labels. A tap
 * opens an integer, float or seek-bar dialog pre-filled with the stored value, or toggles the
 * zone-out flag in place. Confirming a dialog saves the value and updates the row's label.
 * showResetDialog() can write the defaults back to both the store and the labels. When a key has
 * no stored value, its default comes from a string resource or from a static getter on
 * FGPconvertJNI.
 */
package com.ralnono.tester.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnono.tester.R;
import com.ralnono.tester.fingerprint.embedded.FGPconvertJNI;

/**
 * View to display editable Fingerprint settings of this tester.
 */
public class LocationGenerationSettingsView extends ScrollView implements View.OnClickListener {

	/**
	 * Guards initialize() so the store is opened and the listeners are bound only once, however
	 * often it is called.
	 */
	private boolean initialized = false;

	/**
	 * Private store that holds all settings. Each key is the text of the setting's title string
	 * resource, not a separate key constant.
	 */
	private SharedPreferences preferences;
	/**
	 * One editor, created in initialize() and reused by every save; each save commits straight
	 * away rather than batching.
	 */
	private SharedPreferences.Editor editor;

	public LocationGenerationSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called after the layout is inflated, because bindClickListeners() and
	 * populateValues() look up child views by id. It must also run before showResetDialog(), since
	 * resetToDefaults() writes through editor, which is null until this runs.
	 */
	public void initialize() {
		if (!initialized) {
			initialized = true;
			preferences = getContext().getSharedPreferences(
					"fgp_preferences", Context.MODE_PRIVATE);
			// The editor is taken from the same store that populateValues() reads, so saved values
			// show up on the next read.
			editor = preferences.edit();
			bindClickListeners();
			// Needs preferences from the line above; calling it earlier would throw on the null
			// store.
			populateValues();
		}
	}

	/**
	 * Makes this view the click handler for each editable row. findViewById returns null for an id
	 * missing from the inflated layout, and setOnClickListener on that null throws, so every id
	 * here must exist in the layout.
	 */
	private void bindClickListeners() {
		this.findViewById(R.id.fgp_setting_map_identifier).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_pos_technique).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_neighbors).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_filter_type).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_dynamic_user).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_v_max_user).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_sensor_noise).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_n_filter).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_slope_filter).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_map_matching_technique).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_marker_size).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_nb_called_before_first_fix).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_percent_for_test).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_reliability_threshold).setOnClickListener(this);
		this.findViewById(R.id.fgp_setting_nbr_measures).setOnClickListener(this);
		// The zone-out status row toggles directly in onClick; the two rows after it open dialogs
		// for the zone-out parameters.
		this.findViewById(R.id.fgp_settings_zone_out_status_btn).setOnClickListener(this);
		this.findViewById(R.id.fgp_settings_zone_out_ratio_wknn_wifi).setOnClickListener(this);
		this.findViewById(R.id.fgp_settings_zone_out_rssi_wifi_threshold).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Picks the row by view id. Each case reads the current stored value, falling back to a
		// default, and passes it on together with the preference key and the id of the label to
		// refresh. Ids that are not listed fall through and do nothing.
		switch (view.getId()) {
			case R.id.fgp_setting_map_identifier: {
				// The map identifier default is parsed from a string resource, so that resource
				// must hold a plain integer, or Integer.parseInt throws here.
				showIntegerInputDialog(
						getResources().getString(R.string.fgp_setting_map_identifier),
						R.id.fgp_setting_map_identifier_value,
						String.valueOf(preferences.getInt(
								getResources().getString(R.string.fgp_setting_map_identifier),
								Integer.parseInt(getResources().getString(R.string.fgp_setting_map_identifier_default)))));
				break;
			}
			case R.id.fgp_setting_pos_technique: {
				// This default comes from an FGPconvertJNI getter. populateValues() and
				// resetToDefaults() call the same getter for this key, so all three fall back to
				// the same value.
				showIntegerInputDialog(
						getResources().getString(R.string.fgp_setting_pos_technique),
						R.id.fgp_setting_pos_technique_value,
						String.valueOf(preferences.getInt(getResources().getString(R.string.fgp_setting_pos_technique),
								FGPconvertJNI.getMapSettingsPosTechniqueDefaultValue())));
				break;
			}
			case R.id.fgp_setting_neighbors: {
				showIntegerInputDialog(
						getResources().getString(R.string.fgp_setting_neighbors),
						R.id.fgp_setting_neighbors_value,
						String.valueOf(preferences.getInt(getResources().getString(R.string.fgp_setting_neighbors),
								FGPconvertJNI.getMapSettingsKDefaultValue())));
				break;
			}
			case R.id.fgp_setting_filter_type: {
				showIntegerInputDialog(
						getResources().getString(R.string.fgp_setting_filter_type),
						R.id.fgp_setting_filter_type_value,
						String.valueOf(preferences.getInt(getResources().getString(R.string.fgp_setting_filter_type),
								FGPconvertJNI.getMapSettingsFilterTypeDefaultValue())));
				break;
			}
			case R.id.fgp_setting_dynamic_user: {
				// Float rows are read with getFloat. SharedPreferences throws ClassCastException
				// if the key was ever stored with another type, so a key must keep the same type
				// across the int, float and boolean save methods.
				showFloatInputDialog(
						getResources().getString(R.string.fgp_setting_dynamic_user),
						R.id.fgp_setting_dynamic_user_value,
						String.valueOf(preferences.getFloat(getResources().getString(R.string.fgp_setting_dynamic_user),
								FGPconvertJNI.getMapSettingsDynamicUserDefaultValue())));
				break;
			}
			case R.id.fgp_setting_v_max_user: {
				showFloatInputDialog(
						getResources().getString(R.string.fgp_setting_v_max_user),
						R.id.fgp_setting_v_max_user_value,
						String.valueOf(preferences.getFloat(getResources().getString(R.string.fgp_setting_v_max_user),
								FGPconvertJNI.getMapSettingsVMaxUserDefaultValue())));
				break;
			}
			case R.id.fgp_setting_sensor_noise: {
				showIntegerInputDialog(
						getResources().getString(R.string.fgp_setting_sensor_noise),
						R.id.fgp_setting_sensor_noise_value,
						String.valueOf(preferences.getInt(getResources().getString(R.string.fgp_setting_sensor_noise),
								FGPconvertJNI.getMapSettingsSensorNoiseDefaultValue())));
				break;
			}
			case R.id.fgp_setting_n_filter: {
				showIntegerInputDialog(
						getResources().getString(R.string.fgp_setting_n_filter),
						R.id.fgp_setting_n_filter_value,
						String.valueOf(preferences.getInt(getResources().getString(R.string.fgp_setting_n_filter),
								FGPconvertJNI.getMapSettingsNFilterDefaultValue())));
				break;
			}
			case R.id.fgp_setting_slope_filter: {
				showFloatInputDialog(
						getResources().getString(R.string.fgp_setting_slope_filter),
						R.id.fgp_setting_slope_filter_value,
						String.valueOf(preferences.getFloat(getResources().getString(R.string.fgp_setting_slope_filter),
								FGPconvertJNI.getMapSettingsFilterSlopeDefaultValue())));
				break;
			}
			case R.id.fgp_setting_map_matching_technique: {
				showIntegerInputDialog(
						getResources().getString(R.string.fgp_setting_map_matching_technique),
						R.id.fgp_setting_map_matching_technique_value,
						String.valueOf(preferences.getInt(getResources().getString(R.string.fgp_setting_map_matching_technique),
								FGPconvertJNI.getMapSettingsMapMatchingTechniqueDefaultValue())));
				break;
			}
			case R.id.fgp_setting_marker_size: {
				showIntegerInputDialog(
						getResources().getString(R.string.fgp_setting_marker_size),
						R.id.fgp_setting_marker_size_value,
						String.valueOf(preferences.getInt(getResources().getString(R.string.fgp_setting_marker_size),
								FGPconvertJNI.getMapSettingsMarkerSizeDefaultValue())));
				break;
			}
			case R.id.fgp_setting_nb_called_before_first_fix: {
				showIntegerInputDialog(
						getResources().getString(R.string.fgp_setting_nb_called_before_first_fix),
						R.id.fgp_setting_nb_called_before_first_fix_value,
						String.valueOf(preferences.getInt(getResources().getString(R.string.fgp_setting_nb_called_before_first_fix),
								FGPconvertJNI.getMapSettingsNbBeforeFirstFixDefaultValue())));
				break;
			}
			case R.id.fgp_setting_percent_for_test: {
				// Seek-bar rows pass the raw int rather than a String, because the dialog sets the
				// bar position from it.
				showSeekBarDialog(
						getResources().getString(R.string.fgp_setting_percent_for_test),
						R.id.fgp_setting_percent_for_test_value,
						preferences.getInt(getResources().getString(R.string.fgp_setting_percent_for_test),
								Integer.parseInt(getResources().getString(R.string.fgp_setting_percent_for_test_default))));
				break;
			}
			case R.id.fgp_setting_reliability_threshold: {
				showSeekBarDialog(
						getResources().getString(R.string.fgp_setting_reliability_threshold),
						R.id.fgp_setting_reliability_threshold_value,
						preferences.getInt(getResources().getString(R.string.fgp_setting_reliability_threshold),
								FGPconvertJNI.getFgpReliabilityPersentageDefaultValue()));
				break;
			}
			case R.id.fgp_setting_nbr_measures: {
				showIntegerInputDialog(
						getResources().getString(R.string.fgp_setting_nbr_measures),
						R.id.fgp_setting_nbr_measures_value,
						String.valueOf(preferences.getInt(getResources().getString(R.string.fgp_setting_nbr_measures),
								Integer.parseInt(getResources().getString(R.string.fgp_setting_nbr_measures_default)))));
				break;
			}
			// Flips the stored flag, which defaults to true. Example: stored true gives the
			// "disabled" label, hides the zone-out parameter group and saves false; a second tap
			// restores "enabled", VISIBLE and true.
			case R.id.fgp_settings_zone_out_status_btn: {
				// getContext().getString and getResources().getString resolve the same resource,
				// so this key matches the one populateValues() reads.
				boolean status = preferences.getBoolean(getContext().getString(R.string.fgp_settings_zone_out_status), true);
				TextView tv = (TextView) this.findViewById(R.id.fgp_settings_zone_out_status_value);
				if (status) {
					tv.setText(R.string.fgp_settings_zone_out_status_disabled);
					// GONE removes the parameter group from the layout entirely, rather than just
					// hiding it, so the rows below move up.
					this.findViewById(R.id.fgp_settings_zone_out_parameters).setVisibility(GONE);
					saveBoolean(getContext().getString(R.string.fgp_settings_zone_out_status), false);
				} else {
					tv.setText(R.string.fgp_settings_zone_out_status_enabled);
					this.findViewById(R.id.fgp_settings_zone_out_parameters).setVisibility(VISIBLE);
					saveBoolean(getContext().getString(R.string.fgp_settings_zone_out_status), true);
				}
				break;
			}
			case R.id.fgp_settings_zone_out_ratio_wknn_wifi: {
				showFloatInputDialog(
						getResources().getString(R.string.fgp_settings_zone_out_ratio_wknn_wifi),
						R.id.fgp_settings_zone_out_ratio_wknn_wifi_value,
						String.valueOf(preferences.getFloat(getResources().getString(R.string.fgp_settings_zone_out_ratio_wknn_wifi),
								FGPconvertJNI.getZoneOutRatioWKNNWIFIDefaultValue())));
				break;
			}
			case R.id.fgp_settings_zone_out_rssi_wifi_threshold: {
				showIntegerInputDialog(
						getResources().getString(R.string.fgp_settings_zone_out_rssi_wifi_threshold),
						R.id.fgp_settings_zone_out_rssi_wifi_threshold_value,
						String.valueOf(preferences.getInt(getResources().getString(R.string.fgp_settings_zone_out_rssi_wifi_threshold),
								FGPconvertJNI.getZoneOutThresholdRSSIWIFIDefaultValue())));
				break;
			}
		}
	}

	/* ----- FILL VALUES AND RESET ----- */

	private void populateValues() {
		// Fills each label from the stored value, using the same defaults as onClick, so a setting
		// that was never saved still shows the value its dialog would pre-fill.
		int v = preferences.getInt(
				getResources().getString(R.string.fgp_setting_map_identifier),
				Integer.parseInt(getResources().getString(R.string.fgp_setting_map_identifier_default)));
		// -1 is shown as the fgp_setting_all_map text instead of the number.
		// showIntegerInputDialog and resetToDefaults apply the same rule.
		if (v == -1)
			setTextViewText(R.id.fgp_setting_map_identifier_value, getResources().getString(R.string.fgp_setting_all_map));
		else
			setTextViewText(R.id.fgp_setting_map_identifier_value, String.valueOf(v));

		v = preferences.getInt(getResources().getString(R.string.fgp_setting_pos_technique),
				FGPconvertJNI.getMapSettingsPosTechniqueDefaultValue());
		setTextViewText(R.id.fgp_setting_pos_technique_value, String.valueOf(v));

		v = preferences.getInt(getResources().getString(R.string.fgp_setting_neighbors),
				FGPconvertJNI.getMapSettingsKDefaultValue());
		setTextViewText(R.id.fgp_setting_neighbors_value, String.valueOf(v));

		v = preferences.getInt(getResources().getString(R.string.fgp_setting_filter_type),
				FGPconvertJNI.getMapSettingsFilterTypeDefaultValue());
		setTextViewText(R.id.fgp_setting_filter_type_value, String.valueOf(v));

		float f = preferences.getFloat(getResources().getString(R.string.fgp_setting_dynamic_user),
				FGPconvertJNI.getMapSettingsDynamicUserDefaultValue());
		setTextViewText(R.id.fgp_setting_dynamic_user_value, String.valueOf(f));

		f = preferences.getFloat(getResources().getString(R.string.fgp_setting_v_max_user),
				FGPconvertJNI.getMapSettingsVMaxUserDefaultValue());
		setTextViewText(R.id.fgp_setting_v_max_user_value, String.valueOf(f));

		v = preferences.getInt(getResources().getString(R.string.fgp_setting_sensor_noise),
				FGPconvertJNI.getMapSettingsSensorNoiseDefaultValue());
		setTextViewText(R.id.fgp_setting_sensor_noise_value, String.valueOf(v));

		v = preferences.getInt(getResources().getString(R.string.fgp_setting_n_filter),
				FGPconvertJNI.getMapSettingsNFilterDefaultValue());
		setTextViewText(R.id.fgp_setting_n_filter_value, String.valueOf(v));

		f = preferences.getFloat(getResources().getString(R.string.fgp_setting_slope_filter),
				FGPconvertJNI.getMapSettingsFilterSlopeDefaultValue());
		setTextViewText(R.id.fgp_setting_slope_filter_value, String.valueOf(f));

		v = preferences.getInt(getResources().getString(R.string.fgp_setting_map_matching_technique),
				FGPconvertJNI.getMapSettingsMapMatchingTechniqueDefaultValue());
		setTextViewText(R.id.fgp_setting_map_matching_technique_value, String.valueOf(v));

		v = preferences.getInt(getResources().getString(R.string.fgp_setting_marker_size),
				FGPconvertJNI.getMapSettingsMarkerSizeDefaultValue());
		setTextViewText(R.id.fgp_setting_marker_size_value, String.valueOf(v));

		v = preferences.getInt(getResources().getString(R.string.fgp_setting_nb_called_before_first_fix),
				FGPconvertJNI.getMapSettingsNbBeforeFirstFixDefaultValue());
		setTextViewText(R.id.fgp_setting_nb_called_before_first_fix_value, String.valueOf(v));

		v = preferences.getInt(getResources().getString(R.string.fgp_setting_percent_for_test),
				Integer.parseInt(getResources().getString(R.string.fgp_setting_percent_for_test_default)));
		// Percentage labels get a " %" suffix with a space; the seek-bar dialog's own live label
		// uses "%" without one.
		setTextViewText(R.id.fgp_setting_percent_for_test_value, String.valueOf(v) + " %");

		v = preferences.getInt(getResources().getString(R.string.fgp_setting_reliability_threshold),
				FGPconvertJNI.getFgpReliabilityPersentageDefaultValue());
		setTextViewText(R.id.fgp_setting_reliability_threshold_value, String.valueOf(v) + " %");

		v = preferences.getInt(getResources().getString(R.string.fgp_setting_nbr_measures),
				Integer.parseInt(getResources().getString(R.string.fgp_setting_nbr_measures_default)));
		setTextViewText(R.id.fgp_setting_nbr_measures_value, String.valueOf(v));

		// The zone-out flag also defaults to true here. The parameter group's visibility must
		// match the flag, because onClick's toggle assumes the group is shown when the flag is
		// true.
		boolean status = preferences.getBoolean(getContext().getString(R.string.fgp_settings_zone_out_status), true);
		if (status) {
			this.findViewById(R.id.fgp_settings_zone_out_parameters).setVisibility(VISIBLE);
		} else {
			this.findViewById(R.id.fgp_settings_zone_out_parameters).setVisibility(GONE);
		}
		// The status label text follows the same flag, so the label and the group's visibility
		// agree from the first display.
		setTextViewText(R.id.fgp_settings_zone_out_status_value, status?
				getContext().getString(R.string.fgp_settings_zone_out_status_enabled) :
				getContext().getString(R.string.fgp_settings_zone_out_status_disabled));

		f = preferences.getFloat(getResources().getString(R.string.fgp_settings_zone_out_ratio_wknn_wifi),
				FGPconvertJNI.getZoneOutRatioWKNNWIFIDefaultValue());
		setTextViewText(R.id.fgp_settings_zone_out_ratio_wknn_wifi_value, String.valueOf(f));

		v = preferences.getInt(getResources().getString(R.string.fgp_settings_zone_out_rssi_wifi_threshold),
				FGPconvertJNI.getZoneOutThresholdRSSIWIFIDefaultValue());
		setTextViewText(R.id.fgp_settings_zone_out_rssi_wifi_threshold_value, String.valueOf(v));

	}

	/**
	 * Set a text to the specified text view
	 * 
	 * @param res_id
	 *            A resource id referencing a TextView
	 * @param text
	 *            The text to display
	 */
	private void setTextViewText(int res_id, String text) {
		// Throws if the id is missing (findViewById returns null) or if it names a view that is
		// not a TextView.
		TextView tv = (TextView) this.findViewById(res_id);
		tv.setText(text);
	}

	/**
	 * Asks for confirmation before overwriting every setting. Only OK calls resetToDefaults().
	 */
	public void showResetDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setTitle(R.string.fgp_setting_reset_title);
		dialog.setMessage(R.string.fgp_setting_reset_message);
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				resetToDefaults();
			}
		});
		dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			// The empty listener just lets Cancel close the dialog with nothing saved.
			public void onClick(DialogInterface dialog, int which) {}
		});
		dialog.show();
	}

	/**
	 * For each setting, writes the default to the label and then saves it, using the same default
	 * sources as populateValues(). That is 17 separate commits, one per save call. The zone-out
	 * status flag is not touched, so it keeps its stored value, and so does the visibility of its
	 * parameter group.
	 */
	private void resetToDefaults() {
		// Reset all Location Generation settings to default values
		int v = Integer.parseInt(getResources().getString(R.string.fgp_setting_map_identifier_default));
		// Keeps the -1 display rule for the map identifier in step with populateValues().
		if (v == -1)
			setTextViewText(R.id.fgp_setting_map_identifier_value, getResources().getString(R.string.fgp_setting_all_map));
		else
			setTextViewText(R.id.fgp_setting_map_identifier_value, String.valueOf(v));
		// Storing the default explicitly means later reads return this saved value, even if the
		// default source changes afterwards.
		saveInt(getResources().getString(R.string.fgp_setting_map_identifier), v);

		v = FGPconvertJNI.getMapSettingsPosTechniqueDefaultValue();
		setTextViewText(R.id.fgp_setting_pos_technique_value, String.valueOf(v));
		saveInt(getResources().getString(R.string.fgp_setting_pos_technique), v);

		v = FGPconvertJNI.getMapSettingsKDefaultValue();
		setTextViewText(R.id.fgp_setting_neighbors_value, String.valueOf(v));
		saveInt(getResources().getString(R.string.fgp_setting_neighbors), v);

		v = FGPconvertJNI.getMapSettingsFilterTypeDefaultValue();
		setTextViewText(R.id.fgp_setting_filter_type_value, String.valueOf(v));
		saveInt(getResources().getString(R.string.fgp_setting_filter_type), v);

		float f = FGPconvertJNI.getMapSettingsDynamicUserDefaultValue();
		setTextViewText(R.id.fgp_setting_dynamic_user_value, String.valueOf(f));
		saveFloat(getResources().getString(R.string.fgp_setting_dynamic_user), f);

		f = FGPconvertJNI.getMapSettingsVMaxUserDefaultValue();
		setTextViewText(R.id.fgp_setting_v_max_user_value, String.valueOf(f));
		saveFloat(getResources().getString(R.string.fgp_setting_v_max_user), f);

		v = FGPconvertJNI.getMapSettingsSensorNoiseDefaultValue();
		setTextViewText(R.id.fgp_setting_sensor_noise_value, String.valueOf(v));
		saveInt(getResources().getString(R.string.fgp_setting_sensor_noise), v);

		v = FGPconvertJNI.getMapSettingsNFilterDefaultValue();
		setTextViewText(R.id.fgp_setting_n_filter_value, String.valueOf(v));
		saveInt(getResources().getString(R.string.fgp_setting_n_filter), v);

		f = FGPconvertJNI.getMapSettingsFilterSlopeDefaultValue();
		setTextViewText(R.id.fgp_setting_slope_filter_value, String.valueOf(f));
		saveFloat(getResources().getString(R.string.fgp_setting_slope_filter), f);

		v = FGPconvertJNI.getMapSettingsMapMatchingTechniqueDefaultValue();
		setTextViewText(R.id.fgp_setting_map_matching_technique_value, String.valueOf(v));
		saveInt(getResources().getString(R.string.fgp_setting_map_matching_technique), v);

		v = FGPconvertJNI.getMapSettingsMarkerSizeDefaultValue();
		setTextViewText(R.id.fgp_setting_marker_size_value, String.valueOf(v));
		saveInt(getResources().getString(R.string.fgp_setting_marker_size), v);

		v = FGPconvertJNI.getMapSettingsNbBeforeFirstFixDefaultValue();
		setTextViewText(R.id.fgp_setting_nb_called_before_first_fix_value, String.valueOf(v));
		saveInt(getResources().getString(R.string.fgp_setting_nb_called_before_first_fix), v);

		// This default is parsed from a string resource, just as it is in onClick and
		// populateValues().
		v = Integer.parseInt(getResources().getString(R.string.fgp_setting_percent_for_test_default));
		setTextViewText(R.id.fgp_setting_percent_for_test_value, String.valueOf(v) + " %");
		saveInt(getResources().getString(R.string.fgp_setting_percent_for_test), v);

		// The label gets the " %" suffix so it matches how populateValues() shows this setting.
		v = FGPconvertJNI.getFgpReliabilityPersentageDefaultValue();
		setTextViewText(R.id.fgp_setting_reliability_threshold_value, String.valueOf(v) + " %");
		saveInt(getResources().getString(R.string.fgp_setting_reliability_threshold), v);

		v = Integer.parseInt(getResources().getString(R.string.fgp_setting_nbr_measures_default));
		setTextViewText(R.id.fgp_setting_nbr_measures_value, String.valueOf(v));
		saveInt(getResources().getString(R.string.fgp_setting_nbr_measures), v);

		f = FGPconvertJNI.getZoneOutRatioWKNNWIFIDefaultValue();
		setTextViewText(R.id.fgp_settings_zone_out_ratio_wknn_wifi_value, String.valueOf(f));
		saveFloat(getResources().getString(R.string.fgp_settings_zone_out_ratio_wknn_wifi), f);

		v = FGPconvertJNI.getZoneOutThresholdRSSIWIFIDefaultValue();
		setTextViewText(R.id.fgp_settings_zone_out_rssi_wifi_threshold_value, String.valueOf(v));
		saveInt(getResources().getString(R.string.fgp_settings_zone_out_rssi_wifi_threshold), v);

	}

	/* ----- SAVE STUFF ----- */

	private void saveInt(String key, int value) {
		// commit() writes to storage synchronously on the calling thread, here the UI thread, and
		// returns false if the write fails. The value is still in the editor, but the user only
		// sees a toast.
		editor.putInt(key, value);
		if (!editor.commit()) {
			// The error string is a format pattern that receives the preference key, so it should
			// hold exactly one string placeholder.
			String errorMsg = String.format(getResources().getString(R.string.fgp_settings_error_saving), key);
			Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same commit-and-toast pattern as saveInt, for float settings.
	 */
	private void saveFloat(String key, float value) {
		editor.putFloat(key, value);
		if (!editor.commit()) {
			String errorMsg = String.format(getResources().getString(R.string.fgp_settings_error_saving), key);
			Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same commit-and-toast pattern, used only by the zone-out status toggle.
	 */
	private void saveBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		if (!editor.commit()) {
			String errorMsg = String.format(getResources().getString(R.string.fgp_settings_error_saving), key);
			Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
		}
	}

	/* ----- DIALOG INPUT STUFF ----- */

	private void showIntegerInputDialog(final String key, final int id, String defaultValue) {
		// key is the preference key, id is the label to refresh, and defaultValue is the current
		// value as text, placed in the box for editing.
		final EditText input = new EditText(getContext());
		// The signed flag lets the user type -1, which the map identifier uses for its all-maps
		// label.
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		input.setText(defaultValue);
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setTitle(R.string.fgp_setting_enter_value);
		dialog.setView(input);
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Empty text, a lone "-" or an out-of-range number such as "99999999999"
					// throws NumberFormatException. In that case nothing is saved and only the
					// format-error toast appears.
					int parsed = Integer.parseInt(input.getText().toString());
					saveInt(key, parsed);
					// Only the map identifier row maps -1 to a text label; every other row shows
					// the number.
					if (id == R.id.fgp_setting_map_identifier_value && parsed == -1)
						setTextViewText(id, getResources().getString(R.string.fgp_setting_all_map));
					else
						setTextViewText(id, input.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(getContext(), R.string.fgp_settings_error_format, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The dialog is created before it is shown so an OnShowListener can be attached;
		// builder.show() would display it with no chance to hook in.
		AlertDialog alertDialog = dialog.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface paramDialogInterface) {
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Asks for the soft keyboard once the dialog is on screen, so the pre-filled box
				// can be edited without tapping it first.
				imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		alertDialog.show();
	}

	/**
	 * Same flow as the integer dialog, but the input is parsed as a float and saved with
	 * saveFloat.
	 */
	private void showFloatInputDialog(final String key, final int id, String defaultValue) {
		final EditText input = new EditText(getContext());
		// The decimal flag lets the keyboard offer a decimal point, so values like 1.5 can be
		// entered.
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		input.setText(defaultValue);
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setTitle(R.string.fgp_setting_enter_value);
		dialog.setView(input);
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The parse runs before the save, so text that does not parse, such as an
					// empty box, saves nothing and shows the format-error toast.
					saveFloat(key, Float.parseFloat(input.getText().toString()));
					// The label shows the raw text. Example: ".5" is saved as 0.5 but shown as
					// ".5".
					setTextViewText(id, input.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(getContext(), R.string.fgp_settings_error_format, Toast.LENGTH_SHORT).show();
				}
			}
		});

		AlertDialog alertDialog = dialog.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface paramDialogInterface) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		alertDialog.show();
	}

	/**
	 * Edits a 0–100 percentage with a slider. key and id work as in the input dialogs, and value
	 * is the current stored percentage.
	 */
	private void showSeekBarDialog(final String key, final int id, int value) {
		final SeekBar seekbar = new SeekBar(getContext());
		// The bar clamps progress to its range, so it can only ever return a value from 0 to 100.
		seekbar.setProgress(value);
		seekbar.setMax(100);

		// Live label under the slider. It starts from the stored value and is rewritten on each
		// move.
		final TextView text = new TextView(getContext());
		// Padding is given in pixels, not dp, so its visible size depends on the screen density.
		text.setPadding(10, 5, 0, 5);
		text.setText(value + "%");
		LinearLayout holder = new LinearLayout(getContext());
		holder.setOrientation(LinearLayout.VERTICAL);
		holder.addView(seekbar);
		holder.addView(text);

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar s) {}
			public void onStartTrackingTouch(SeekBar s) {}
			// Moving the bar only updates the label; nothing is saved until OK is pressed.
			public void onProgressChanged(SeekBar s, int value, boolean userInput) {
				text.setText(value + "%");
			}
		});

		// No cancel button is set, so closing the dialog any other way leaves the stored value
		// unchanged.
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setTitle(R.string.fgp_setting_enter_value);
		dialog.setView(holder);
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Saves the bar's current position, which is always an int from 0 to 100.
				saveInt(key, seekbar.getProgress());
				// Uses the same " %" format as populateValues(), so the label looks the same after
				// a save as after a reload.
				setTextViewText(id, String.valueOf(seekbar.getProgress()) + " %");
			}
		});

		dialog.show();
	}

}
