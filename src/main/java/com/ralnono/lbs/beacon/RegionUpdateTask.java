/*
 * Refreshes one beacon region's notification message and custom id in the background, then tells a
 * listener whether a changed region was saved. doInBackground picks the user and language, fetches
 * a protocol buffer response through NetworkLoader into a MessageResponseReader, compares the
 * parsed fields with the region's, and saves only on a change. onPostExecute then passes the
 * Boolean result to UpdateListener.
 */
package com.ralnono.lbs.beacon;

import android.os.AsyncTask;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.auth.entities.ISBeaconRegion;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.network.NetworkLoader;
import com.ralnono.lbs.common.network.StreamParser;
import com.ralnono.lbs.common.init.database.InitDBHelper;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.threading.ISICancelable;
import com.ralnono.lbs.protobuf.dispatch.response.notifmessage.ProtoRepDispatchNotifMessageRoot;

import java.io.InputStream;
import java.util.Locale;

public class RegionUpdateTask extends AsyncTask<ISBeaconRegion, Void, Boolean> implements ISICancelable {

    private static final String CLASSNAME = "RegionUpdateTask";

    /**
     * Set from the first parameter in doInBackground, so it stays null until the task runs.
     */
    private ISBeaconRegion region;

    private UpdateListener listener;

    public RegionUpdateTask(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(ISBeaconRegion... params) {

        // An empty call yields false, so the listener reports no update.
        if (params.length == 0) {
            return false;
        }

        region = params[0];
        ISLog.d(CLASSNAME, "Region update required for region " + region.getGuid());


        ISUser currentUser;
        String languageCode;

        // An authenticated session uses the user's initialization language, while a saved user is
        // paired with the device locale's language.
        if (Ralnono.getInstance().isAuthenticated()) {
            currentUser = Ralnono.getCurrentUser();
            languageCode = currentUser.getInitializationLanguage();
        } else {
            currentUser = Ralnono.getInstance().loadSavedUser(Ralnono.getApplicationContext());
            languageCode = Locale.getDefault().getLanguage();
        }
        if (currentUser != null && languageCode != null && params.length > 0) {
            String url = CommonConstants.getNotificationMessageUrl(region, languageCode, currentUser.getServer());
            ISLog.d(CLASSNAME, "Updating from URL " + url);
            ISLog.d(CLASSNAME, "Updating for lang  " + languageCode);
            if (url != null) {
                MessageResponseReader reader = new MessageResponseReader();

                // The reader's fields are filled while the response is read, and a null error is
                // taken as success before they are compared.
                ISError error = NetworkLoader.fetchWithBodyAndTimeout(url, null, reader, currentUser.getApiKey(), currentUser.getToken(), 7000);
                if (error == null) {
                    // Null-aware comparison: a null region message against "Hi" counts as changed,
                    // and null against null does not.
                    boolean hasChanged = region.getMessage() == null ? reader.message != null : !region.getMessage().equals(reader.message);
                    hasChanged |= region.getCustomId() == null ? reader.customId != null : !region.getCustomId().equals(reader.customId);

                    // With no change the method falls through to false, so false covers both
                    // failure and an unchanged region.
                    if (hasChanged) {
                        region.setMessage(reader.message);
                        region.setCustomId(reader.customId);

                        return InitDBHelper.getInstance().saveBeaconRegion(currentUser.getServer(), currentUser, region);
                    }
                } else {
                    ISLog.e(ISError.class.getSimpleName(), "An error occurred while updating the beacon message: " + error);
                }
            }
        } else {
            ISLog.e(CLASSNAME, "Could not retrieve any user");
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    @Override
    protected void onCancelled() {
    }

    /**
     * The listener is not null-checked, so the constructor must receive one.
     */
    protected void notifyResult(Boolean result) {
        listener.onRegionUpdated(result);
    }

    @Override
    public void cancel() {
        // onCancelled is empty and AsyncTask skips onPostExecute after cancellation, so a
        // cancelled task never notifies the listener.
        cancel(true);
    }

    private class MessageResponseReader implements StreamParser {
        String message;
        String customId;

        @Override
        public boolean parse(InputStream inputStream) {
            ISLog.d(CLASSNAME, "RECEIVED result");
            try {
                ProtoRepDispatchNotifMessageRoot.PBRepDispatchNotifMessageRoot proto = ProtoRepDispatchNotifMessageRoot.PBRepDispatchNotifMessageRoot.parseFrom(inputStream);
                // Without notification content both fields stay null and parse still returns true,
                // so a region that has a message would have it cleared.
                if (proto.hasNotifmessageContent()) {
                    message = proto.getNotifmessageContent().getMessage();
                    customId = proto.getNotifmessageContent().getCustomId();
                }
            } catch (Exception e) {
                ISLog.e(CLASSNAME, "Exception while parsing protocol buffer data");
                return false;
            }
            return true;
        }
    }

	// Callback
    public interface UpdateListener {
        void onRegionUpdated(boolean hasBeenUpdated);
    }
}
