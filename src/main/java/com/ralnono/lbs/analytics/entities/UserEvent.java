/*
 * Builds an immutable snapshot of the app and device environment as an analytics event. The
 * Builder reads app, OS, screen, carrier, connection and device details from a Context as soon as
 * it is constructed. build() then passes the Builder to the private constructor, which turns every
 * missing string into an empty one. The public constructor instead takes every field as given,
 * together with the id, date, user, platform code and token that go to the parent event. isSameAs
 * compares only the connection type, carrier and debug flag, so events from different apps or
 * devices can still match.
 */
package com.ralnono.lbs.analytics.entities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.utils.ISConnectivityStatus;

/**
 * The user event that contains all information about the user's phone
 */
public class UserEvent extends AbstractEvent {
    
    private final String sdkVersion;
    private final String appVersion;
    private final String appName;
    private final String platform;
    private final String osVersion;
    private final String screenResolution;
    private final String carrier;
    private final String connectionType;
    private final String deviceModel;
    private final String deviceType;
    private final boolean debug;
    
    /**
     * Fields keep exactly what is passed, including null; only the Builder path replaces nulls
     * with empty strings.
     */
    public UserEvent(long id, long date, String user, int platformCode, String token, String appVersion,
                     String appName, String sdkVersion, String platform, String osVersion,
                     String screenResolution, String carrier, String connectionType, String deviceModel,
                     String deviceType, boolean debug){
        super(id, date, user, platformCode, token);
        this.appVersion = appVersion;
        this.appName = appName;
        this.sdkVersion = sdkVersion;
        this.platform = platform;
        this.osVersion = osVersion;
        this.screenResolution = screenResolution;
        this.carrier = carrier;
        this.connectionType = connectionType;
        this.deviceModel = deviceModel;
        this.deviceType = deviceType;
        this.debug = debug;
    }
    
    /**
     * Each null string from the builder becomes "", so the string getters of a built event never
     * return null. The id is fixed at -1L, and the user is whatever setUser stored, which may be
     * null.
     */
    private UserEvent(Builder builder){
        super(-1L, builder.user);
        appVersion = builder.appVersion != null ? builder.appVersion : "";
        appName = builder.appName != null ? builder.appName : "";
        sdkVersion = builder.sdkVersion != null ? builder.sdkVersion : "";
        platform = builder.platform != null ? builder.platform : "";
        osVersion = builder.osVersion != null ? builder.osVersion : "";
        screenResolution = builder.screenResolution != null ? builder.screenResolution : "";
        carrier = builder.carrier != null ? builder.carrier : "";
        connectionType = builder.connectionType != null ? builder.connectionType: "";
        deviceModel = builder.deviceModel != null ? builder.deviceModel : "";
        deviceType = builder.deviceType != null ? builder.deviceType : "";
        debug = builder.debug;
    }
    
    /**
     * The mask keeps only the size bits of screenLayout. A normal screen (2) is below large (3)
     * and counts as a phone, while large (3) and xlarge (4) count as a tablet.
     */
    private static boolean isTablet(Context ctx){
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    public String getSdkVersion(){
        return sdkVersion;
    }
    
    public String getAppVersion(){
        return appVersion;
    }
    
    public String getAppName(){
        return appName;
    }
    
    public String getPlatform(){
        return platform;
    }
    
    public String getOsVersion(){
        return osVersion;
    }
    
    public String getScreenResolution(){
        return screenResolution;
    }
    
    public String getCarrier(){
        return carrier;
    }
    
    public String getConnectionType(){
        return connectionType;
    }
    
    public String getDeviceModel(){
        return deviceModel;
    }
    
    public String getDeviceType(){
        return deviceType;
    }
    
    public boolean isDebug(){
        return debug;
    }
    
    @Override
    public String toString() {
        // Lists this class's fields in declaration order, then appends the parent's text after a
        // dash.
        return "UserEvent(" + appVersion + ", " + appName + ", " + sdkVersion + ", " + platform + ", "
                + osVersion + ", " + screenResolution + "," + carrier + ", " + connectionType + ", "
                + deviceModel + ", " + deviceType + ", " + debug + ")" + "-" + super.toString();
    }
    
    /**
     * A null argument gives false. App, OS, screen and device fields are ignored, so only a change
     * in network, carrier or debug mode makes two events differ.
     */
    public boolean isSameAs(UserEvent userEvent){
        return userEvent != null
                && connectionType.equals(userEvent.getConnectionType())
                && carrier.equals(userEvent.getCarrier())
                && debug == userEvent.isDebug();

    }
    
    /**
     * Builder for simpler creation of user Event. {@code debug} is set to {@link CommonConstants#DEBUG}.
     * If you want to complete information about the user then use {@code #setUser}.
     */
    public static class Builder{
        
        private String appVersion;
        private String appName;
        private String sdkVersion;
        private String platform;
        private String osVersion;
        private String screenResolution;
        private String carrier;
        private String connectionType;
        private String deviceModel;
        private String deviceType;
        /**
         * Always copied from CommonConstants.DEBUG in the constructor, since there is no setter
         * for it.
         */
        private boolean debug;
        /**
         * Kept so build() can tell whether the constructor had a context to read from.
         */
        private Context context;
        private ISUser user;
        
        /**
         * Can be called at any point before build(). The user goes to the parent event through the
         * private constructor.
         */
        public Builder setUser(ISUser user){
            this.user = user;
            return this;
        }
        
        public Builder(Context ctx){
            context = ctx;
            // getPackageInfo is the first call that can throw. If the package is not found, no
            // field is set, and build() still returns an event whose strings are all "".
            try {
                if (context != null) {
                    final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    appVersion = packageInfo.versionName;
                    CharSequence appLabel = context.getPackageManager().getApplicationLabel(packageInfo.applicationInfo);
                    appName = appLabel != null ? appLabel.toString() : "";
                    sdkVersion = "3.4.5";
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    platform = "Android";
                    osVersion = Build.VERSION.RELEASE;
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                    int screenWidth = displayMetrics.widthPixels;
                    int screenHeight = displayMetrics.heightPixels;
                    // Joins width and height in pixels, so a 1080 by 1920 display gives
                    // "1080x1920".
                    screenResolution = String.valueOf(screenWidth) + "x" + String.valueOf(screenHeight);
                    carrier = telephonyManager.getNetworkOperatorName();
                    connectionType = ISConnectivityStatus.getConnectionType(context);
                    deviceModel = Build.MODEL;
                    // Decided by the screen size class, not by whether the device has telephony.
                    deviceType = isTablet(context) ? "Tablet" : "Phone";
                    debug = CommonConstants.DEBUG;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        
        public UserEvent build(){
            // A null context leaves every field unread, so null is returned instead of an event.
            return context != null ? new UserEvent(this) : null;
        }
    }
}
