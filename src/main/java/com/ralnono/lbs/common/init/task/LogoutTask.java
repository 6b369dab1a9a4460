package com.ralnono.lbs.common.init.task;

import android.os.AsyncTask;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.auth.IAuthListener;
import com.ralnono.lbs.common.network.NetworkLoader;
import com.ralnono.lbs.common.utils.threading.ISICancelable;

/**
 * 
 * LogoutTask allows you to logout from Ralnono platform
 *
 */
public class LogoutTask extends AsyncTask<String, Void, Boolean> implements ISICancelable
{
    ISError error = null;

    IAuthListener listener;


    @Override
    protected void onCancelled()
    {

    }

    /**
     *
     * Constructor to instantiate a new task
     * @param listener The listener to call when the task is done
     */
    public LogoutTask(IAuthListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... serverTypeApiKey)
    {
        return logout(serverTypeApiKey);
    }


    @Override
    protected void onPostExecute(Boolean result)
    {
        finishLogout(result);
    }

    /**
     *
     * Logout from Ralnono
     * @return true if the executeAsync ended properly, false otherwise
     */
    protected Boolean logout(String... info)
    {
        // This requires a current user, and the logout goes to that user's server. No response
        // object is given, so only the returned error matters.
        error = NetworkLoader.fetch(Ralnono.getCurrentUser().getServer().getUrl()+"/rest/api/auth/logout", null);
        // This always returns true; a failed logout shows up only through error.
        return true;
    }

    /**
     * Called when the task has finished
     * @param success parameter to know if the executeAsync went well
     */
    protected void finishLogout(Boolean success)
    {
        if (listener != null)
        {
            // success is the value logout returned, so a failed request is reported through error
            // alone.
            listener.onLogoutDone(success, error);
        }
    }

    @Override
    public void cancel()
    {
        // AsyncTask cancel
        this.cancel(true);
    }
}
