/*
 * Delivers service results by starting a fixed intent-processor component in the client's package.
 */
package com.ralnono.lbs.beacon.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.ralnono.lbs.common.utils.ISLog;

public class ServiceCallback {

    private Intent intent = null;
    private String tag = "ISCallback";

    /**
     * A null identifier leaves no intent, so sendToService does nothing and returns false.
     */
    public ServiceCallback(String identifier) {
        if (identifier != null) {
            intent = new Intent();
            intent.setComponent(new ComponentName(identifier, "com.ralnono.lbs.beacon.BeaconIntentProcessor"));
        }
    }

    public boolean sendToService(Context context, String key, Parcelable data, boolean notification) {
        ISLog.d(tag, "call: " + key);
        boolean ret = false;
        if (intent != null) {
            // The same Intent is reused, so extras from earlier calls under other keys stay on
            // later sends.
            intent.putExtra(key, data);
            intent.putExtra("NOTIFICATION", notification);
            context.startService(intent);
            ret = true;
        }
        return ret;
    }
}
