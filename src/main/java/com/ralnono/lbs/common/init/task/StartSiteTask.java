package com.ralnono.lbs.common.init.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.CommonConstants;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.auth.entities.ISSite;
import com.ralnono.lbs.common.auth.entities.ISUser;
import com.ralnono.lbs.common.network.InitResponseParser;
import com.ralnono.lbs.common.network.NetworkLoader;
import com.ralnono.lbs.common.exception.BadParameterException;
import com.ralnono.lbs.common.exception.MissingPermissionException;
import com.ralnono.lbs.common.exception.NoInternetAccessException;
import com.ralnono.lbs.common.exception.NotAuthenticatedException;
import com.ralnono.lbs.common.init.ISPackage;
import com.ralnono.lbs.common.init.database.InitDBHelper;
import com.ralnono.lbs.common.init.listener.ISIInitListener;
import com.ralnono.lbs.common.utils.ISConnectivityStatus;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.threading.ISICancelable;
import com.ralnono.lbs.map.render.ISERenderMode;

import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * StartSite allows you to ask Ralnono to launch a site (check datamodel version for that site and check missing
 * or outdated data) (package-related informations)
 * 
 */
public class StartSiteTask implements ISICancelable, Runnable
{
	/**
	 * The field is volatile so that a cancel() made on another thread is seen by run() and
	 * requestStart().
	 */
	private volatile boolean cancelled = false;

	/** Set by whichever of cancel() and run() reports first, so that the listener is called once. */
	private final AtomicBoolean reported = new AtomicBoolean(false);

	private ISUser user;
	private ISSite site;

	private ISIInitListener listener;
	
	private Stack<ISPackage> packages;
	private boolean allPackages;
	/**
	 * 
	 * Constructor to instantiate a new task
	 * @param listener Listener to call when task has finished 
	 * @param user A valid user
	 * @param site A valid site
	 * @param allPackages Set to true to get all the packages linked to the site, false to get only the packages to update
	 */
	public StartSiteTask(ISIInitListener listener, ISUser user, ISSite site, boolean allPackages)
	{
		this.listener = listener;
		this.site = site;
		this.user = user;
		this.allPackages = allPackages;
	}

	@Override
	public void cancel()
	{
		this.cancelled = true;
		// Only the first of cancel() and run() to report reaches the listener.
		report(new ISError(ISError.CodeStartSite, ISError.ReasonCancelled), null);
	}

	private void report(ISError error, Stack<ISPackage> result)
	{
		if (reported.compareAndSet(false, true))
			listener.onStartDone(error, result);
	}

	@Override
	public void run()
	{
		Context context = Ralnono.getApplicationContext();
		if (context == null)
		{
			report(new ISError(ISError.CodeInitializeApi, ISError.ReasonBadParameters, "The Context is null"), null);
			return;
		}

		try
		{
			if (!Ralnono.getInstance().isAuthenticated())
			{
				throw new NotAuthenticatedException();
			}
			else if (site == null || site.getLanguage() == null)
			{
				throw new BadParameterException("Site parameters are not valid");
			}
			
			PackageManager pm = context.getPackageManager();
	        if (pm.checkPermission(Manifest.permission.INTERNET, context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
	        {
	        	throw new MissingPermissionException("Missing Internet permission");
	        }
	        else if (!ISConnectivityStatus.isConnected(context))
			{
				throw new NoInternetAccessException();
			}
	        
	        // All three placeholders are substituted in turn. For example, siteId 12, version 3
	        // and lang "fr" replace ${siteId}, ${appVers} and ${lang} with 12, 3 and fr.
	        ISError response = requestStart((user.getServiceUrl() + CommonConstants.START_BASE_SERVICE).replace("${siteId}", "" + site.getSiteId()).replace("${appVers}", "" + site.getVersion()).replace("${lang}", site.getLanguage()));

	        // Once cancelled, no result is reported here, because cancel() has already called the
	        // listener.
	        if(!cancelled)
			{
	        	if(response == null)
	        	{
	        		site.setActive(true);
	        	}
				// packages are only known when the start request succeeded
				report(response, allPackages || packages == null ? packages : filterUndeployed(packages));
			}
			
		} 
		catch (MissingPermissionException e)
		{						
			report(new ISError(ISError.CodeStartSite, ISError.ReasonMissingPermission, e.getMessage()), null);
		}
		catch (NotAuthenticatedException e)
		{
			report(new ISError(ISError.CodeStartSite, ISError.ReasonApiNotInitialized), null);
		}
		catch (BadParameterException e)
		{
			report(new ISError(ISError.CodeStartSite, ISError.ReasonBadParameters, e.getMessage()), null);
		}
		catch (NoInternetAccessException e)
		{
			report(new ISError(ISError.CodeStartSite, ISError.ReasonConnectivity), null);
		}
		catch (Exception e)
		{
			report(new ISError(ISError.CodeStartSite, ISError.ReasonUnknown), null);
		}
	}

	/**
	 * This returns null when cancelled before the fetch. run() ignores the result in that case
	 * because the flag is set.
	 */
	private ISError requestStart(String completeUrl)
	{
		ISError error = null;
		InitResponseParser response = null;

		if(this.cancelled)
			return null;
		else
			response = new InitResponseParser();

		if(this.cancelled)
			return null;
		else
		{
			ISLog.d("ISDebug", "Starting site with URL "+completeUrl);
			error = NetworkLoader.fetch(completeUrl, response);
		}

		if(this.cancelled)
			return error;

		// The site is changed only on success. When getServerUrl() differs from the site language,
		// ignoring case, the language is replaced by it. The map server then becomes
		// getServerVersion() + language + "/", for example "base/" + "fr" gives "base/fr/".
		if(error == null)
		{
			//Update the site language if necessary
			if(!site.getLanguage().equalsIgnoreCase(response.getServerUrl()))
			{
				site.setLanguage(response.getServerUrl());
			}
			
			// Set default server into site and update DB
			if (site != null)
			{
				site.getUserSite().setMapServer(response.getServerVersion() + site.getLanguage() + "/");
				
				InitDBHelper.getInstance().saveSite(site.getUserSite(), user.getServer());
				
			}
			
			packages = response.getPackages();
			packages = filterByRenderMode(packages, user.getRenderMode());
		}
		return error;
	}
	
	/**
	 * This removes at most one package: the first "Tiles" package in 3D mode or the first "3d"
	 * package in 2D mode. The break is required because continuing the for-each after remove would
	 * throw ConcurrentModificationException. Any other mode keeps every package.
	 */
	private Stack<ISPackage> filterByRenderMode(Stack<ISPackage> packages, ISERenderMode mode)
	{
		for(ISPackage pkg : packages)
		{
			if(mode == ISERenderMode.MODE_3D && pkg.getType().getDirName().equalsIgnoreCase("Tiles"))
			{
				packages.remove(pkg);
				break;
			}
			else if(mode == ISERenderMode.MODE_2D && pkg.getType().getDirName().equalsIgnoreCase("3d"))
			{
				packages.remove(pkg);
				break;
			}
		}
		return packages;
	}
	
	/**
	 * The result is a new stack in the original order holding only the packages not deployed under
	 * the site's RO data path. The input stack is left unchanged.
	 */
	private Stack<ISPackage> filterUndeployed(Stack<ISPackage> packages)
	{
		Stack<ISPackage> updated = new Stack<ISPackage>();
		for(ISPackage pkg : packages)
		{
			if(!ISPackage.isDeployed(site.getRODataPath(), pkg.getType(), pkg.getVersion()))
			{
				updated.push(pkg);
			}
		}
		return updated;
	}
}
