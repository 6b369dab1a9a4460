/*
 * Receives intents carrying beacon region events and beacon groups, and passes them on to
 * ISBeaconProvider. IntentService runs onHandleIntent on a worker thread, one intent at a time.
 * Each extra is read on its own, so one intent can deliver monitoring data, ranging data or both.
 * Monitoring is forwarded before ranging, and a notification is requested only alongside
 * monitoring data.
 */
package com.ralnono.lbs.beacon;

import android.app.IntentService;
import android.content.Intent;

import com.ralnono.lbs.beacon.service.BeaconGroup;
import com.ralnono.lbs.beacon.service.RegionEvent;
import com.ralnono.lbs.common.utils.ISLog;

/**
 * Service that forwards monitoring, notification and ranging data to the beacon provider.
 *
 */
public class BeaconIntentProcessor extends IntentService {

    /**
     * Constructor IntentService
     */
    public BeaconIntentProcessor() {
        super("BeaconIntentProcessor");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        ISLog.d("BeaconIntentProcessor", "onHandleIntent: "+ android.os.Process.myPid());
        // An intent without extras is ignored entirely.
        if (intent != null && intent.getExtras() != null) {
            RegionEvent mdata = (RegionEvent)intent.getExtras().get("MONITORING_DATA");
            // Defaults to false when absent, and is read only after monitoring data has been
            // found.
            boolean needNotif = intent.getBooleanExtra("NOTIFICATION",false);
            if(mdata != null){
	            handleMonitoringData(mdata);
	            // The notification uses the same region as the monitoring event, after the enter
	            // or exit callbacks have run.
	            if(needNotif){
	                handleNotificationData(mdata.getRegion());
	                
	            }
            }
            
            BeaconGroup mgroup = (BeaconGroup)intent.getExtras().get("RANGING_DATA");
            if(mgroup != null){
	            handleRangingData(mgroup);
            }
            
        }
    }
    
    private void handleMonitoringData(RegionEvent mdata) {
        if(mdata != null){
            ISLog.d("BeaconIntentProcessor", "handleMonitoringData: "+ mdata);
            ISBeaconProvider provider = ISBeaconProvider.getInstance(this);
            // The state is reported first, as 1 for entering and 0 otherwise, and the matching
            // enter or exit callback follows. A region event that is not entering is always
            // treated as an exit.
            provider.didDetermineStateForRegion(mdata.isEntering() ? 1 : 0, mdata.getRegion());
            if(mdata.isEntering()){
                provider.didEnterRegion(mdata.getRegion());
            }
            else{
                provider.didExitRegion(mdata.getRegion());
            }
        }
    }

    private void handleRangingData(BeaconGroup mgroup) {
        if(mgroup != null){
            ISLog.d("BeaconIntentProcessor", "handleRangingData: "+ mgroup);
            ISBeaconProvider provider = ISBeaconProvider.getInstance(this);
            // The beacons and the region both come from the same group, so the provider receives
            // them as one ranging result.
            provider.didRangeBeaconsInRegion(mgroup.getBeacons(), mgroup.getRegion());
        }
    }

    private void handleNotificationData(BeaconRegion mregion) {
        if(mregion != null){
            ISLog.d("BeaconIntentProcessor", "handleNotificationData: "+ mregion);
            ISBeaconProvider provider = ISBeaconProvider.getInstance(this);
            // The region reaching this call is never null, because the caller only passes the
            // region of an existing monitoring event and the check above filters null.
            provider.notifyForRegion(mregion);
        }
    }

   
}
