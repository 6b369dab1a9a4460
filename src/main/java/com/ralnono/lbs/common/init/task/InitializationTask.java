/*
 * Runs one SDK initialization and is meant for a background thread. It checks the API key, the
 * Internet permission and connectivity, then fetches dispatch settings from the server and merges
 * them into the user stored for this API key and server type. It saves that data through
 * InitDBHelper, configures analytics and makes the user current through Ralnono. Results reach the
 * listener only through report, and cancel() reports too, so the listener hears from whichever
 * comes first. When the fetch fails, the key is rejected or there is no connectivity but a stored
 * user exists, that user still becomes current and the error is reported with fromLocalCache true,
 * as an offline mode.
 */
package com.ralnono.lbs.common.init.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.analytics.ISAnalyticsManager;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.network.DispatchStartParser;
import com.ralnono.lbs.common.network.NetworkLoader;
import com.ralnono.lbs.common.exception.MissingPermissionException;
import com.ralnono.lbs.common.exception.NoInternetAccessException;
import com.ralnono.lbs.common.exception.WrongApiKeyException;
import com.ralnono.lbs.common.init.ISEServerType;
import com.ralnono.lbs.common.init.database.InitDBHelper;
import com.ralnono.lbs.common.init.listener.ISIInitListener;
import com.ralnono.lbs.common.utils.ISConnectivityStatus;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.threading.ISICancelable;
import com.ralnono.lbs.map.render.ISERenderMode;

import java.util.concurrent.atomic.AtomicBoolean;

public class InitializationTask implements ISICancelable, Runnable {
    
    private ISIInitListener listener;
    private String apiKey;
    private String serviceUrl;
    private String language;
    private ISEServerType serverType;
    /**
     * Written by cancel() from another thread and read by run() only after the network fetch
     * returns; the fetch itself is not interrupted.
     */
    private volatile boolean cancelled;
    /** Set by whichever of cancel() and run() reports first, so that the listener is called once. */
    private final AtomicBoolean reported = new AtomicBoolean(false);
    private ISERenderMode renderMode;
    
    public InitializationTask(ISIInitListener listener, ISEServerType serverType, 
    		                  String language, String serviceUrl, String apiKey, ISERenderMode renderMode){
        this.listener = listener;
        this.serverType = serverType;
        this.language = language;
        this.serviceUrl = serviceUrl;
        this.apiKey = apiKey;
        this.renderMode = renderMode;
    }

    @Override
    public void cancel() {
        // Only the first of cancel() and run() to report reaches the listener.
        this.cancelled = true;
        report(new ISError(ISError.CodeInitializeApi, ISError.ReasonCancelled), false);
    }

    /**
     * The second argument to onInitDone is null in every call made from this class.
     */
    private void report(ISError error, boolean fromLocalCache) {
        if (reported.compareAndSet(false, true))
            listener.onInitDone(error, null, fromLocalCache);
    }
    
    @Override
    public void run() {
        // Read before any check so that the connectivity and API key catch blocks below can fall
        // back on a stored user.
        ISUser user = loadCachedUser();
        Context context = Ralnono.getApplicationContext();
        
        // A missing context is reported before the try block, with no offline fallback even if a
        // stored user exists.
        if (context == null){
            report(new ISError(ISError.CodeInitializeApi, ISError.ReasonBadParameters, "The Context is null"), false);
            return;
        }
        
        try{
            if (apiKey == null || apiKey.isEmpty()){
                throw new WrongApiKeyException();
            }
            if (context.getPackageManager().checkPermission(Manifest.permission.INTERNET, context.getPackageName()) != PackageManager.PERMISSION_GRANTED){
                throw new MissingPermissionException("Missing Internet permission");
            }
            if (!ISConnectivityStatus.isConnected(context)){
                throw new NoInternetAccessException();
            }
            
            // String.replace substitutes every "${lang}" in the joined URL with the requested
            // language.
            String loc = (serviceUrl + CommonConstants.INITIALIZE_BASE_SERVICE)
                    .replace("${lang}", language);
            
            //Contact the server with the API key
            
            DispatchStartParser dispatchStartParser = new DispatchStartParser();
            
            //Important : At initialization we don't have any SDK token keys.
            ISError error = NetworkLoader.fetchWithCredentials(loc, dispatchStartParser, apiKey, null);
            
            // A cancelled task has already reported from cancel(), so returning here also skips
            // the database write and the current-user change.
            if (cancelled)
                return;
            
            // Read again after the fetch rather than reusing the earlier instance, so the merge
            // starts from the row stored at this moment.
            user = loadCachedUser();
            if (error == null){
                //create new user
                if (user == null){
                    // With no stored user for this key and server type, a new one is built with id
                    // -1 and the host returned by the server.
                    user = new ISUser(-1, dispatchStartParser.getHost(), apiKey, null, serverType);
                }
                // Server URLs from the response map as tertiary to content, secondary to LBS and
                // primary to gaming; the extra fields carry site key, site secret, region key and
                // minimum accuracy.
                user.setContentServer(dispatchStartParser.getTertiaryUrl());
                user.setLbsServer(dispatchStartParser.getSecondaryUrl());
                user.setGamingServer(dispatchStartParser.getPrimaryUrl());
                user.setExtra1(dispatchStartParser.getSiteKey());
                user.setExtra2(dispatchStartParser.getSiteSecret());
                user.setExtra3(dispatchStartParser.getRegionKey());
                user.setFExtra1(dispatchStartParser.getMinAccuracy());
                
                user.setServiceUrl(serviceUrl);
                user.setRenderMode(renderMode);
                user.setInitializationLanguage(language);
                user.setLastInitializationTime(System.currentTimeMillis());
                
                // Stored before the user is made current and before the listener hears of success,
                // so listeners see persisted data.
                InitDBHelper.getInstance()
            		.updateInitData(user, dispatchStartParser.getUserSites(), serverType, 
                					dispatchStartParser.getProximityProfile(), dispatchStartParser.getBeaconRegions());
                
                // Update analytics configuration
                ISAnalyticsManager.getInstance().setAnalyticsConfiguration(user, dispatchStartParser.getLocale(),
                		dispatchStartParser.getRetryCount(), dispatchStartParser.getThreshold(),
                		dispatchStartParser.getDistance(), dispatchStartParser.getSiteKey(), 
                		dispatchStartParser.getSiteSecret(), dispatchStartParser.getRegionKey(), 
                		dispatchStartParser.getMinAccuracy());
                
                Ralnono.setCurrentUser(user);
                
                report(null, false);
            }else{
                // The reason from the fetch is kept; only the code is replaced, so every init
                // failure carries CodeInitializeApi.
                error.setCode(ISError.CodeInitializeApi);

                if (user != null){
                    ISLog.d("INITIALIZATION_TASK", "Initialization done for user " + user + " in offline mode");
                    Ralnono.setCurrentUser(user);
                    //Use offline mode if no connection
                    report(error, true);
                }else{
                    ISLog.e("INITIALIZATION_TASK", "Initialization failed");
                    //respond with error
                    report(error, false);
                }
            }
        }catch(NoInternetAccessException e){
            if (user != null){
                Ralnono.setCurrentUser(user);
                report(new ISError(ISError.CodeInitializeApi, ISError.ReasonConnectivity), true);
            }else{
                report(new ISError(ISError.CodeInitializeApi, ISError.ReasonConnectivity), false);
            }
        }catch(MissingPermissionException e){
            // A missing permission never falls back to a stored user.
            report(new ISError(ISError.CodeInitializeApi, ISError.ReasonMissingPermission, e.getMessage()), false);
        }catch(WrongApiKeyException e){
            if (user != null){
                Ralnono.setCurrentUser(user);
                report(new ISError(ISError.CodeInitializeApi, ISError.ReasonBadParameters, "Bad or no API key set"), true);
            }else{
                report(new ISError(ISError.CodeInitializeApi, ISError.ReasonBadParameters, "Bad or no API key set"), false);
            }
        }catch(Exception e){
            // Any other failure, including one from the database or analytics calls, is reported
            // as unknown with fromLocalCache false.
            report(new ISError(ISError.CodeInitializeApi, ISError.ReasonUnknown), false);
        }
        
    }
    
    /**
     * Overrides the stored service URL, render mode and language with this task's values, so a
     * fallback user carries the settings of the current request; returns null when nothing is
     * stored.
     */
    private ISUser loadCachedUser(){
        ISUser user = InitDBHelper.getInstance().findUserByApiKey(apiKey, serverType);
        if (user != null){
            user.setServiceUrl(serviceUrl);
            user.setRenderMode(this.renderMode);
            user.setInitializationLanguage(language);
        }
        
        return user;
    }

}
