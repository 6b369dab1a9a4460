package com.ralnono.lbs.common.init.task;

import android.os.AsyncTask;

import com.ralnono.lbs.analytics.ISAnalyticsManager;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.auth.IAuthListener;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.auth.login.LoginRequest;
import com.ralnono.lbs.common.auth.login.LoginResponse;
import com.ralnono.lbs.common.network.NetworkLoader;
import com.ralnono.lbs.common.init.ISEServerType;
import com.ralnono.lbs.common.init.database.InitDBHelper;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.threading.ISICancelable;
import com.ralnono.lbs.map.render.ISERenderMode;

/**
 *
 * LoginTask allows you to login to Ralnono platform
 */
public class LoginTask extends AsyncTask<String, Void, Boolean> implements ISICancelable
{
	String email;
	String password;
	ISERenderMode renderMode;
	ISEServerType serverType;

	ISError error = null;
	LoginResponse response = null;

	IAuthListener listener;
	private String language;



	@Override
	protected void onCancelled()
	{

	}

	/**
	 *
	 * Constructor to instantiate a new task
	 * @param listener The listener to call when the task is done
	 */
	public LoginTask(IAuthListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... serverTypeApiKey)
	{
		return login(serverTypeApiKey);
	}


	@Override
	protected void onPostExecute(Boolean result)
	{
		finishLogin(result);
	}

	/**
	 *
	 * Login to Ralnono
	 * @param info identifies which server to use and provide Ralnono crédentials
	 * @return true if the executeAsync ended properly, false otherwise
	 */
	protected Boolean login(String... info)
	{
		// The five strings are positional: server type, email, password, render mode name and
		// language. With fewer than five, no request is sent and the task reports false.
		if(info.length < 5)
		{
			ISLog.d("ISError", "Missing required parameters");
			return false;
		}
		serverType = ISEServerType.get(info[0]);
		email = info[1];
		password = info[2];
		// info[3] must be the exact name of an ISERenderMode constant, because valueOf throws on
		// any other string.
		renderMode = ISERenderMode.valueOf(info[3]);
		language = info[4];

		response = new LoginResponse();
		// The fetch fills response in place. The language is the last path segment, and a null
		// error is what finishLogin treats as success.
		error = NetworkLoader.fetchWithBody(serverType.getUrl()+"/rest/api/auth/login/"+language, new LoginRequest(email, password), response);

		// This returns true even when the request failed; the failure is carried only in error.
		return true;
	}

	/**
	 * Called when the task has finished
	 * @param success parameter to know if the executeAsync went well
	 */
	protected void finishLogin(Boolean success)
	{
		// The stored user is looked up before branching so both the success and failure paths can
		// reuse it.
		ISUser user = InitDBHelper.getInstance().findUserByMailAndPassword(email, password, serverType);

		if (success == true && error == null)
		{
			if (user == null)
			{
				// first login for this user : no local data yet
				user = new ISUser(-1L, response.getGuid(), response.getUsername(), response.getToken(), serverType);
			}

			user.setEmail(email);
			user.setPassword(password);
			user.setToken(response.getToken());
			user.setRole(response.getRole());
			user.setContentServer(response.getContentServer());
			user.setGamingServer(response.getGamingServer());
			user.setLbsServer(response.getLbsServer());
			user.setServiceUrl(serverType.getUrl());
			user.setRenderMode(renderMode);
			user.setLastInitializationTime(System.currentTimeMillis());
			user.setInitializationLanguage(language);

			// The user fields above are set first so the record saved here carries them.
			InitDBHelper.getInstance().updateInitData(user, response.getUserSites(), serverType, response.getProximityProfile(), response.getBeaconRegions());
			// Active analytics
			ISAnalyticsManager.getInstance().setAnalyticsConfiguration(user, response.getAnalyticsHost(), response.getAnalyticsPort(), response.getSendInterval(), response.getLocationInterval(),
					response.getAnalyticsPath(), response.getAnalyticsApiKey(), response.getAnalyticsSecret(), response.getAnalyticsTimeout());

			// Send response
			if (listener != null)
			{
				listener.onLoginDone(true, user, error);
			}
		}
		else
		{
			// A failed request still reports true if a stored user matches these credentials. The
			// error is passed alongside so the listener can tell the cases apart.
			if (user != null)
			{
				// Update Render mode
				user.setRenderMode(renderMode);
				user.setLastInitializationTime(System.currentTimeMillis());
				user.setInitializationLanguage(language);

				// Send response
				if (listener != null)
				{
					listener.onLoginDone(true, user, error);
				}
			}
			else
			{
				if (listener != null)
				{
					listener.onLoginDone(false, null, error);
				}
			}
		}
	}

	/**
	 * cancel(true) lets AsyncTask interrupt the thread running doInBackground.
	 */
	@Override
	public void cancel()
	{
		// AsyncTask cancel
		this.cancel(true);
	}

}
