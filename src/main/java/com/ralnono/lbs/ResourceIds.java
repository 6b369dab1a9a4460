package com.ralnono.lbs;

/**
 * Class grouping the resource ids used by the library, by resource type.
 */
public final class ResourceIds {

	/**
	 * String id
	 */
	public static final class StringRes {
		/** Ralnono map manager exception message when initialization is canceled */
		public static final int is_map_error_init_canceled = R.string.is_map_error_init_canceled;

		/** Ralnono map manager exception message when profile has no attached map */
		public static final int is_map_error_no_maps = R.string.is_map_error_no_maps;

		/** Ralnono map manager exception message when profile has no attached zoom */
		public static final int is_map_error_no_zoom_levels = R.string.is_map_error_no_zoom_levels;

		/** Ralnono map manager exception message when map data is missing */
		public static final int is_map_error_missing_mapdata = R.string.is_map_error_missing_mapdata;

		/** Ralnono map manager exception message when tiles are missing */
		public static final int is_map_error_missing_tiles = R.string.is_map_error_missing_tiles;

		/** Ralnono map manager exception message when map 3d package is missing */
		public static final int is_map_error_missing_map_3d_package = R.string.is_map_error_missing_map_3d_package;

		/** Ralnono map manager exception message for a map file error */
		public static final int is_map_error_file = R.string.is_map_error_file;

		/** Ralnono map initialization message when initialization is canceled */
		public static final int ralnono_map_init_canceled = R.string.ralnono_map_init_canceled;

		/** Ralnono map initialization message for an API error */
		public static final int ralnono_map_init_error_API = R.string.ralnono_map_init_error_API;

		/** Ralnono map initialization message for a binary error */
		public static final int ralnono_map_init_error_binary = R.string.ralnono_map_init_error_binary;

		/** Ralnono map initialization message when initializing from database */
		public static final int ralnono_map_init_from_DB = R.string.ralnono_map_init_from_DB;

		/** Ralnono map initialization message when initializing from server */
		public static final int ralnono_map_init_from_server = R.string.ralnono_map_init_from_server;

		/** Ralnono location manager exception message when location manager initialization has failed */
		public static final int ralnono_location_init_failed = R.string.ralnono_location_init_failed;

		/** Ralnono location manager exception message when API initialization raises an error */
		public static final int ralnono_location_error_init_api = R.string.ralnono_location_error_init_api;

		/** Ralnono location manager exception message for location flags errors */
		public static final int ralnono_location_flags_errors = R.string.ralnono_location_flags_errors;

		/** Fragment status message during initialization */
		public static final int ralnono_fragment_initialization_message = R.string.ralnono_fragment_initialization_message;

		/** Fragment status message on start */
		public static final int ralnono_fragment_start_message = R.string.ralnono_fragment_start_message;

		/** Fragment status message on update */
		public static final int ralnono_fragment_update_message = R.string.ralnono_fragment_update_message;
	}

	/**
	 * Drawable id
	 */
	public static final class DrawableRes {
		/** A default picture to illustrate a waypoint in an itinerary. */
		public static final int ralnono_itinerary_waypoint_enter_map_picture = R.drawable.ralnono_itinerary_waypoint_enter_map_picture;

		/** A default picture to illustrate a waypoint in an itinerary. */
		public static final int ralnono_itinerary_waypoint_exit_map_picture = R.drawable.ralnono_itinerary_waypoint_exit_map_picture;

		/** A default picture to illustrate a waypoint in an itinerary. */
		public static final int ralnono_iti_waypoint_enter_map_picture = R.drawable.ralnono_iti_waypoint_enter_map_picture;
		/** A default picture to illustrate a waypoint in an itinerary. */
		public static final int ralnono_iti_waypoint_exit_map_picture = R.drawable.ralnono_iti_waypoint_exit_map_picture;
		/** A default picture to illustrate a waypoint in an itinerary. */
		public static final int ralnono_itinerary_waypoint_picture = R.drawable.ralnono_itinerary_waypoint_picture;

		/** A default picture to illustrate the Field of View of user location. */
		public static final int ralnono_location_fov = R.drawable.ralnono_location_fov;

		/** A default picture to illustrate the user location. */
		public static final int ralnono_location_position = R.drawable.ralnono_location_position;

		/** A default picture to illustrate a geofencing action  */
		public static final int ic_generic_rto_action = R.drawable.ic_generic_rto_action;

		/** A default picture to illustrate a geofencing indicator  */
		public static final int ic_generic_rto_indicator = R.drawable.ic_generic_rto_indicator;

		/** A default picture to illustrate a geofencing marker  */
		public static final int ic_generic_rto_marker = R.drawable.ic_generic_rto_marker;

		/** A default picture to illustrate a RalnoNo beacon  */
		public static final int ic_ralnono_beacon = R.drawable.ic_ralnono_beacon;

		/** A default picture to illustrate a location compass  */
		public static final int ic_ralnono_location_compass = R.drawable.ic_ralnono_location_compass;

		/** A default picture to illustrate a location position  */
		public static final int ic_ralnono_location_position = R.drawable.ic_ralnono_location_position;

		/** A default picture to illustrate a location position stroke  */
		public static final int ic_ralnono_location_position_stroke = R.drawable.ic_ralnono_location_position_stroke;

		/** A default picture to illustrate a meetme person position  */
		public static final int ralnono_meetme_position = R.drawable.ralnono_meetme_position;

		/** A default picture to represent a person  */
		public static final int ralnono_meetme_person_default_portrait = R.drawable.ralnono_meetme_person_default_portrait;

		/** A default background to illustrate a meetme person name  */
		public static final int ralnono_meetme_person_name_background = R.drawable.ralnono_meetme_person_name_background;
	}

	/**
	 * Dimension id
	 */
	public static final class DimenRes {
		/** The stroke width of the accuracy circle. */
		public static final int ralnono_location_acc_stroke_width = R.dimen.ralnono_location_acc_stroke_width;

		/** The line width of map zones. */
		public static final int ralnono_map_zone_line_width = R.dimen.ralnono_map_zone_line_width;

		/** The width of the itinerary section, in pixel. */
		public static final int ralnono_itinerary_section_width = R.dimen.ralnono_itinerary_section_width;


		/** The width of the itinerary waypoint, in pixel. */
		public static final int ralnono_itinerary_waypoint_width = R.dimen.ralnono_itinerary_waypoint_width;

		/** The width of the itinerary waypoint, in pixel. */
		public static final int ralnono_itinerary_waypoint_width_enter_and_exit = R.dimen.ralnono_itinerary_waypoint_width_enter_and_exit;

		/** The width of the itinerary waypoint, in pixel. */
		public static final int ralnono_itinerary_waypoint_width_first_and_last = R.dimen.ralnono_itinerary_waypoint_width_first_and_last;


		/** The width of the border of an itinerary waypoint. */
		public static final int ralnono_itinerary_waypoint_stroke = R.dimen.ralnono_itinerary_waypoint_stroke;

		/** The size of the position point, in pixel. */
		public static final int ralnono_location_position_size = R.dimen.ralnono_location_position_size;

		/** The size of the position point stroke, in pixel. */
		public static final int ralnono_location_position_stroke_size = R.dimen.ralnono_location_position_stroke_size;

		/** The radius of the animation of a person location. */
		public static final int ralnono_meetme_person_loc_anim_radius = R.dimen.ralnono_meetme_person_loc_anim_radius;

		/** The height of a person location marker. */
		public static final int ralnono_meetme_person_loc_height = R.dimen.ralnono_meetme_person_loc_height;

		/** The width of a person location marker. */
		public static final int ralnono_meetme_person_loc_width = R.dimen.ralnono_meetme_person_loc_width;

		/** The padding of the box horizontally used to display the name of a person. */
		public static final int ralnono_meetme_person_name_background_h_offset = R.dimen.ralnono_meetme_person_name_background_h_offset;

		/** The space between the text and the picture the text is linked to, in meetme list. */
		public static final int ralnono_meetme_person_name_text_space = R.dimen.ralnono_meetme_person_name_text_space;

		/** The text size of a person name in meetme list. */
		public static final int ralnono_meetme_person_name_text = R.dimen.ralnono_meetme_person_name_text;

		/** The radius of the shadow applied to the text of a person name. */
		public static final int ralnono_meetme_person_name_text_shadow_radius = R.dimen.ralnono_meetme_person_name_text_shadow_radius;

		/** The size of the person picture in meetme list. */
		public static final int ralnono_meetme_person_picture = R.dimen.ralnono_meetme_person_picture;

		/** The height of a shelf. */
		public static final int ralnono_shelf_height = R.dimen.ralnono_shelf_height;

		/** The relative horizontal position of the action marker mark on the screen. */
		public static final int generic_rto_action_anchor_x = R.dimen.generic_rto_action_anchor_x;

		/** The relative vertical position of the action marker mark on the screen. */
		public static final int generic_rto_action_anchor_y = R.dimen.generic_rto_action_anchor_y;

		/** The relative horizontal position of the indicator marker on the screen. */
		public static final int generic_rto_indicator_anchor_x = R.dimen.generic_rto_indicator_anchor_x;

		/** The relative vertical position of the indicator marker on the screen. */
		public static final int generic_rto_indicator_anchor_y = R.dimen.generic_rto_indicator_anchor_y;

		/** The stroke width of the 2D label rendering. */
		public static final int generic_rto_label_stroke = R.dimen.generic_rto_label_stroke;

		/** The text size of the 2D label rendering. */
		public static final int generic_rto_label_text_size = R.dimen.generic_rto_label_text_size;

		/** The relative horizontal position of the name marker on the screen. */
		public static final int generic_rto_name_anchor_x = R.dimen.generic_rto_name_anchor_x;

		/** The relative vertical position of the name marker on the screen. */
		public static final int generic_rto_name_anchor_y = R.dimen.generic_rto_name_anchor_y;

		/** The radius of the geofencing area. */
		public static final int generic_rto_radius = R.dimen.generic_rto_radius;

		/** The size of the geofencing window attacher.  */
		public static final int generic_rto_window_attacher_size = R.dimen.generic_rto_window_attacher_size;

		/** The stroke width of the geofencing window.  */
		public static final int generic_rto_window_stroke = R.dimen.generic_rto_window_stroke;

		/** The text size of the geofencing window.  */
		public static final int generic_rto_window_text_size = R.dimen.generic_rto_window_text_size;
	}

	/**
	 * Color id
	 */
	public static final class ColorRes {
		/** Color utilized for the fragment text. */
		public static final int ralnono_fragment_text_color = R.color.ralnono_fragment_text_color;

		/** Color utilized for the stroke of the location accuracy circle. */
		public static final int ralnono_location_accuracy_stroke_color = R.color.ralnono_location_accuracy_stroke_color;


		/** Color utilized for the fill of the location accuracy circle. */
		public static final int ralnono_location_accuracy_color = R.color.ralnono_location_accuracy_color;

		/** Color utilized for an entered geofencing area.  */
		public static final int is_geofencing_area_entered_color = R.color.is_geofencing_area_entered_color;
		/** Color utilized for a geofencing area the user stayed in.  */
		public static final int is_geofencing_area_stayed_color = R.color.is_geofencing_area_stayed_color;
		/** Color utilized for a left geofencing area.  */
		public static final int is_geofencing_area_left_color = R.color.is_geofencing_area_left_color;

		/** Color utilized for the normal itinerary section.  */
		public static final int ralnono_itinerary_section_color_normal = R.color.ralnono_itinerary_section_color_normal;

		/** Color utilized for the selected itinerary section.  */
		public static final int ralnono_itinerary_section_color_selected = R.color.ralnono_itinerary_section_color_selected;

		/** Color utilized for the disabled itinerary section.  */
		public static final int ralnono_itinerary_section_color_disabled = R.color.ralnono_itinerary_section_color_disabled;

		/** Color utilized for the selectable itinerary section.  */
		public static final int ralnono_itinerary_section_color_selectable = R.color.ralnono_itinerary_section_color_selectable;

		/** Color utilized for the normal section of an itinerary */
		public static final int ralnono_itinerary_section_background_color_normal = R.color.ralnono_itinerary_section_background_color_normal;

		/** Color utilized for the selected sections of an itinerary.  */
		public static final int ralnono_itinerary_section_background_color_selected = R.color.ralnono_itinerary_section_background_color_selected;

		/** Color utilized for the disabled section of an itinerary.  */
		public static final int ralnono_itinerary_section_background_color_disabled = R.color.ralnono_itinerary_section_background_color_disabled;

		/** Color utilized for the selectable section of an itinerary.  */
		public static final int ralnono_itinerary_section_background_color_selectable = R.color.ralnono_itinerary_section_background_color_selectable;

		/** Color utilized for the normal waypoints of an itinerary.  */
		public static final int ralnono_itinerary_waypoint_color_normal = R.color.ralnono_itinerary_waypoint_color_normal;

		/** Color utilized for the waypoints of an itinerary.  */
		public static final int ralnono_itinerary_waypoint_color_first = R.color.ralnono_itinerary_waypoint_color_first;

		/** Color utilized for the waypoints of an itinerary.  */
		public static final int ralnono_itinerary_waypoint_color_last = R.color.ralnono_itinerary_waypoint_color_last;

		/** Color utilized for the waypoints of an itinerary.  */
		public static final int ralnono_itinerary_waypoint_color_mapchange_enter = R.color.ralnono_itinerary_waypoint_color_mapchange_enter;

		/** Color utilized for the waypoints of an itinerary.  */
		public static final int ralnono_itinerary_waypoint_color_mapchange_exit = R.color.ralnono_itinerary_waypoint_color_mapchange_exit;

		/** Color utilized for the waypoints of an itinerary.  */
		public static final int ralnono_itinerary_waypoint_background_color = R.color.ralnono_itinerary_waypoint_background_color;

		/** Color utilized for the animation point of an itinerary.  */
		public static final int ralnono_itinerary_animation_point_color = R.color.ralnono_itinerary_animation_point_color;

		/** Color utilized for the stroke of the user position.  */
		public static final int ralnono_location_stroke = R.color.ralnono_location_stroke;

		/** Color utilized for the user position.  */
		public static final int ralnono_location_userlocation = R.color.ralnono_location_userlocation;

		/** Color utilized for the user position when the location is lost.  */
		public static final int ralnono_location_userlocationlost = R.color.ralnono_location_userlocationlost;

		/** Color utilized for beacon notification on enter.  */
		public static final int ralnono_beacon_notification_entered = R.color.ralnono_beacon_notification_entered;

		/** Color utilized for beacon notification on exit.  */
		public static final int ralnono_beacon_notification_exit = R.color.ralnono_beacon_notification_exit;

		/** Color utilized for geofencing 3D model at init.  */
		public static final int generic_rto_3d_model_default_color = R.color.generic_rto_3d_model_default_color;

		/** Color utilized for geofencing 3D model at touch.  */
		public static final int generic_rto_3d_model_touched_color = R.color.generic_rto_3d_model_touched_color;

		/** Color utilized for geofencing 3D Name label.  */
		public static final int generic_rto_3d_name_color = R.color.generic_rto_3d_name_color;

		/** Color utilized for geofencing 3D Name label stroke.  */
		public static final int generic_rto_3d_name_stroke_color = R.color.generic_rto_3d_name_stroke_color;

		/** Color utilized for geofencing action in normal state.  */
		public static final int generic_rto_action_normal = R.color.generic_rto_action_normal;

		/** Color utilized for geofencing action in pressed state.  */
		public static final int generic_rto_action_pressed = R.color.generic_rto_action_pressed;

		/** Color utilized for geofencing annotation background in normal state.  */
		public static final int generic_rto_annotation_bkg_normal = R.color.generic_rto_annotation_bkg_normal;

		/** Color utilized for geofencing annotation background in pressed state.  */
		public static final int generic_rto_annotation_bkg_pressed = R.color.generic_rto_annotation_bkg_pressed;

		/** Color utilized for geofencing annotation text.  */
		public static final int generic_rto_annotation_text_color = R.color.generic_rto_annotation_text_color;

		/** Color utilized for geofencing 2D label.  */
		public static final int generic_rto_label_color = R.color.generic_rto_label_color;

		/** Color utilized for geofencing 2D label stroke.  */
		public static final int generic_rto_label_stroke_color = R.color.generic_rto_label_stroke_color;

		/** Color utilized for geofencing window stroke.  */
		public static final int generic_rto_window_stroke_color = R.color.generic_rto_window_stroke_color;
	}

}
