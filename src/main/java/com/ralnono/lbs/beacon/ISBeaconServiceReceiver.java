package com.ralnono.lbs.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnono.lbs.beacon.service.ISBeaconService;

/**
 * Broadcast Receiver that starts the beacon service when the application asks for it to be started automatically.
 */
public class ISBeaconServiceReceiver extends BroadcastReceiver {

    /**
     * Only starts the service; the provider binds to it later when it starts.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both conditions are required: the application must extend ISBeaconApplication and opt in
        // to auto-start.
        if (context.getApplicationContext() instanceof ISBeaconApplication && ((ISBeaconApplication) context.getApplicationContext()).shouldAutoStartService()) {
            context.startService(new Intent(context, ISBeaconService.class));
        }
    }
}
