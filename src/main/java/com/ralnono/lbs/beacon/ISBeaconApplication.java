/*
 * Application that, outside its beacon service process, listens to activity lifecycle events and
 * registers itself as the beacon provider's listener. It counts resumed activities and posts
 * delayed handler messages so that brief gaps, such as one activity pausing just before the next
 * resumes, do not toggle state; the settled foreground or background state is pushed to the
 * provider and decides whether region notifications are sent. Region notifications are assembled
 * by two overridable builder hooks.
 */
package com.ralnono.lbs.beacon;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.ralnono.lbs.ResourceIds;
import com.ralnono.lbs.common.auth.entities.ISBeacon;
import com.ralnono.lbs.common.auth.entities.ISBeaconRegion;
import com.ralnono.lbs.common.utils.ISLog;

import java.util.List;

public class ISBeaconApplication extends Application implements Application.ActivityLifecycleCallbacks, ISBeaconListener {

    /**
     * Starts true, so the first resumed activity produces a foreground transition; only the
     * handler below changes it.
     */
    protected boolean mIsInBackground = true;

    /**
     * Created on the main thread without an explicit Looper, so it runs there; message 0 means
     * background and message 1 means foreground, and each is applied only if it actually changes
     * the state.
     */
    private Handler backgroundHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (!mIsInBackground) {
                    mIsInBackground = true;
                    onEnteredBackground();
                }
            } else if (msg.what == 1) {
                if (mIsInBackground) {
                    mIsInBackground = false;
                    onEnteredForeground();
                }
            }
        }
    };
    /**
     * Number of activities currently between resume and pause; it reaching 1 or dropping below 1
     * schedules a state change.
     */
    private int resumedActivityCount = 0;
    private ISBeaconProvider beaconProvider;

    @Override
    public void onCreate() {
        super.onCreate();

        // Skipped in the service process, so in that process no lifecycle callbacks arrive and the
        // provider is never fetched.
        if(!runsOnServiceProcess()) {
            registerActivityLifecycleCallbacks(this);

            beaconProvider = ISBeaconProvider.getInstance(getApplicationContext());
            beaconProvider.setListener(this);
        }
    }

    protected boolean shouldAutoStartService(){
        return true;
    }

    /**
     * Uses the region's external id, cast to int, as the notification id, so a later notification
     * for the same region replaces the earlier one.
     */
    void notifyForBeaconRegion(final ISBeaconRegion beaconRegion, boolean entered) {
        ISLog.d("ISBeaconProvider", "notifyForBeaconRegion");
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this);
        notifyBuilder = setNotificationStyle(notifyBuilder, beaconRegion, entered);
        notifyBuilder = setNotificationIntent(notifyBuilder, beaconRegion);
        NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        manager.notify((int) beaconRegion.getExternalId(), notifyBuilder.build());
        ISLog.d("ISBeaconProvider", "notifyForBeaconRegion SEND");
    }

    /**
     * A content intent is attached only when an activity class is found; it opens that activity
     * with its parent stack and carries the region as an extra.
     */
    protected NotificationCompat.Builder setNotificationIntent(NotificationCompat.Builder notifyBuilder, ISBeaconRegion beaconRegion) {
        Class<? extends Activity> s = getNotificationActivity(beaconRegion);
        if (s != null) {
            Intent resultIntent = new Intent(this, s);
            resultIntent.putExtra("ISBeaconRegion", beaconRegion);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(s);
            stackBuilder.addNextIntent(resultIntent);

            PendingIntent pi = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            notifyBuilder.setContentIntent(pi);
        }
        return notifyBuilder;
    }

    protected NotificationCompat.Builder setNotificationStyle(NotificationCompat.Builder notifyBuilder, ISBeaconRegion beaconRegion, boolean entered) {
        notifyBuilder.setSmallIcon(ResourceIds.DrawableRes.ic_ralnono_beacon).setContentTitle(beaconRegion.getLabel()).setContentText(beaconRegion.getMessage());
        // Priority 2 and visibility 1 are the support library's maximum priority and public
        // visibility values.
        notifyBuilder.setPriority(2);
        notifyBuilder.setColor(this.getResources().getColor(entered ? ResourceIds.ColorRes.ralnono_beacon_notification_entered : ResourceIds.ColorRes.ralnono_beacon_notification_exit));
        notifyBuilder.setVisibility(1);
        notifyBuilder.setTicker(beaconRegion.toString());
        // No initial delay, then vibrate for 600 ms.
        notifyBuilder.setVibrate(new long[]{0, 600});
        notifyBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        return notifyBuilder;
    }


    private Class<? extends Activity> getNotificationActivity(ISBeaconRegion beaconRegion) {
        return null;
    }

    //region ActivityLifecycleCallbacks listener callback
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivityCount++;
        // Example: activity A pauses (count 0, message 0 queued), then B resumes within 400 ms
        // (count 1), which cancels message 0, so the app never reports background; the queued
        // message 1 is a no-op because the state is already foreground.
        if (resumedActivityCount == 1) {
            backgroundHandler.removeMessages(0);
            backgroundHandler.sendEmptyMessageDelayed(1, 400);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivityCount--;
        // Uses less than 1 rather than equal to 0 so that a count that drops below zero still
        // schedules background.
        if (resumedActivityCount < 1) {
            backgroundHandler.removeMessages(1);
            backgroundHandler.sendEmptyMessageDelayed(0, 400);
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
    //endregion

    protected void onEnteredBackground() {
        // Called after the handler has updated the flag, so it passes the new state.
        beaconProvider.setBackgroundMode(mIsInBackground);
    }

    protected void onEnteredForeground() {
        beaconProvider.setBackgroundMode(mIsInBackground);
    }

    protected boolean runsOnServiceProcess(){
        String processName = getCurrentProcessName();
        ISLog.d("ISBeaconApplication", processName);
        // Matches the package name followed by the suffix that identifies the service process; the
        // empty name returned when no match is found counts as the main process.
        if(processName.equals(getPackageName() + ":ISBeaconServiceProcess")){
            return true;
        }
        return false;
    }

    private String getCurrentProcessName(){
        int pid = android.os.Process.myPid();
        String processName="";
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Scans every running process of this app for the one whose pid equals ours; if none
        // matches, the initial empty string is returned.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            try {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                }
            } catch (Exception e) {
               ISLog.e("ISBeaconApplication", "Could not retrieve process name", e);
            }
        }

        return processName;
    }

    @Override
    public void onEnteredBeaconRegion(ISBeaconRegion region) {

    }

    @Override
    public void onExitBeaconRegion(ISBeaconRegion region) {

    }

    @Override
    public boolean shouldSendNotification(ISBeaconRegion region) {
        // Notifications are requested only while the app is in the background.
        return mIsInBackground;
    }

    @Override
    public void onEnterBeacon(ISBeacon beacon, ISBeaconRegion region) {

    }

    @Override
    public void onExitBeacon(ISBeacon beacon, ISBeaconRegion region) {

    }

    @Override
    public void rangedBeacons(List<ISBeacon> beacons, List<ISBeacon> beaconsTracked, ISBeaconRegion region, List<com.ralnono.lbs.beacon.Beacon> oldBeacon) {

    }
}
