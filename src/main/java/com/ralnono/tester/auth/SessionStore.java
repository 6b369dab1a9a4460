package com.ralnono.tester.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.auth.entities.ISUserSite;
import com.ralnono.lbs.map.render.ISERenderMode;
import com.ralnono.tester.map.EMapMode;

import java.util.List;

/**
 * Get/set/save user session information
 */
public class SessionStore {

    public static ISUser currentUser;
    public static List<ISUserSite> sites;
    public static ISUserSite currentSite;

    /**
     * Get the application version
     *
     * @param context the android application context
     * @return the application version if already set, 1 otherwise
     */
    public static int getAppVersion(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("session_preferences", Context.MODE_PRIVATE);
        return settings.getInt("PREF_APP_VERSION", 1);
    }

    /**
     * Set the current application version in shared prefs
     *
     * @param context    the android application context
     * @param appVersion the application version id
     */
    public static void setAppVersion(Context context, int appVersion) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("session_preferences", Context.MODE_PRIVATE);
        settings.edit().putInt("PREF_APP_VERSION", appVersion).apply();
    }

    /**
     * Get the current site language (return null if no recently used language)
     *
     * @param context the android application context
     * @param site    the current site user
     * @return the language id
     */
    public static String getSiteLanguage(Context context, ISUserSite site) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("session_preferences", Context.MODE_PRIVATE);
        return settings.getString(site.getSiteId() + "_lang", null);
    }

    /**
     * Set the current site language in shared prefs
     *
     * @param context the android application context
     * @param site    the current site user
     * @param lang    the current site language
     */
    public static void setSiteLanguage(Context context, ISUserSite site, String lang) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("session_preferences", Context.MODE_PRIVATE);
        settings.edit().putString(site.getSiteId() + "_lang", lang).apply();
    }

    /**
     * Get the map render mode
     *
     * @param context the android application context
     * @return the map mode, default 2D
     */
    public static ISERenderMode getRenderMode(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("RalnonoPrefs", Context.MODE_PRIVATE);
        boolean mode3D = settings.getBoolean("PREF_MAP_MODE", false);
        return mode3D ? ISERenderMode.MODE_3D : ISERenderMode.MODE_2D;
    }

    /**
     * Set the map render mode
     *
     * @param context the android application context
     * @param mode    the map render mode
     */
    public static void setRenderMode(Context context, ISERenderMode mode) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("RalnonoPrefs", Context.MODE_PRIVATE);
        settings.edit().putBoolean("PREF_MAP_MODE", mode != ISERenderMode.MODE_2D).apply();
    }

    /**
     * Retrieve last site accessed by the current user
     *
     * @param context the android application context
     * @return the last site accessed
     */
    public static ISUserSite getLastSite(Context context) {
        ISUserSite site = null;

        if (currentUser != null) {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences("session_preferences", Context.MODE_PRIVATE);

            int siteId = settings.getInt("session_last_site_" + currentUser.getEmail(), -1);

            if (siteId != -1) {
                for (ISUserSite usersite : sites) {
                    if (usersite.getSiteId() == siteId) {
                        site = usersite;
                        break;
                    }
                }
            }
        }

        return site;
    }

    /**
     * Store the last site accessed by the user
     *
     * @param context the android application context
     * @param site    the currently accessed site
     */
    public static void setLastSite(Context context, ISUserSite site) {
        if (currentUser != null) {
            SharedPreferences settings = context.getApplicationContext().getSharedPreferences("session_preferences", Context.MODE_PRIVATE);
            settings.edit().putInt("session_last_site_" + currentUser.getEmail(), site.getSiteId()).apply();
        }
    }


    /**
     * Store the last service accessed by the user
     *
     * @param context    the android application context
     * @param mapService the mapService type
     * @return always true
     */
    public static boolean saveMapMode(Context context, EMapMode mapService) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("session_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("session_last_service", mapService.getValue());
        editor.commit();
        return true;
    }

    /**
     * Retrieve last service type accessed by the current user
     *
     * @param context the android application context
     * @return the last map mode used
     */
    public static EMapMode getLastMapMode(Context context) {
        SharedPreferences read = context.getApplicationContext().getSharedPreferences("session_preferences", Context.MODE_PRIVATE);
        return EMapMode.fromValue(read.getInt("session_last_service", -1));
    }

    /**
     * Remove session information
     *
     * @param context the Android context
     */
    public static void clearSession(Context context) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("session_preferences", Context.MODE_PRIVATE).edit();
        editor.remove("session_pwd");
        editor.remove("session_remember");
        editor.commit();
        currentUser = null;
        currentSite = null;
    }
}
