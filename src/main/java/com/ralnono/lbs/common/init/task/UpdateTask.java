/*
 * Runs a two-stage package update: startUpdate checks the session, the current site and the
 * network, then passes the package stack to a PackageDownloadTask that works in a scratch
 * directory. Both stage tasks call back into this object. onPackageUpdateDone turns its error map
 * into the install list and launches a PackageInstallTask, and onPackageDownloadDone ends the run.
 * Every ending that goes through finishUpdate removes the scratch directory and sends one error,
 * or null on success, to the ISIInitListener. The volatile cancelled flag, set by cancel(), makes
 * either completion callback report a cancellation instead.
 */
package com.ralnono.lbs.common.init.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.exception.MissingPermissionException;
import com.ralnono.lbs.common.exception.NoInternetAccessException;
import com.ralnono.lbs.common.exception.NotAuthenticatedException;
import com.ralnono.lbs.common.exception.SiteNotStartedException;
import com.ralnono.lbs.common.exception.SiteNotSyncException;
import com.ralnono.lbs.common.init.ISPackage;
import com.ralnono.lbs.common.init.listener.ISIInitListener;
import com.ralnono.lbs.common.init.listener.PackageDownloadListener;
import com.ralnono.lbs.common.init.listener.PackageUpdateListener;
import com.ralnono.lbs.common.utils.ISConnectivityStatus;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;
import com.ralnono.lbs.common.utils.threading.ISICancelable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 
 * Updates a list of packages
 * 
 */
public class UpdateTask implements PackageUpdateListener, PackageDownloadListener, ISICancelable
{
	private ISIInitListener listener = null;
	private String dataPath = null;
	/**
	 * Set from startUpdate; its contents become the download task's arguments, in the stack's
	 * bottom-to-top order.
	 */
	private Stack<ISPackage> packagesToDownload = null;
	private Stack<ISPackage> packagesToInstall = null;
	/**
	 * Scratch directory under the root directory, shared by the download and install tasks and
	 * deleted when the update finishes.
	 */
	private String tmpDirPath = null;

	private PackageDownloadTask downloadTask;
	private PackageInstallTask installTask;
	/**
	 * Written by cancel() and read by the completion callbacks, so a change is seen across
	 * threads.
	 */
	private volatile boolean cancelled;

	/**
	 * 
	 * Constructor to instantiate a new task.
	 * @param listener Listener to call when the task is done
	 */
	public UpdateTask(ISIInitListener listener)
	{
		super();

		this.listener = listener;

		Ralnono.getInstance();
		tmpDirPath = Ralnono.getRootDirectoryPath() + "/delete_me";

		// A failed mkdirs is only logged; the task is still built, and later stages use the path
		// as it is.
		if (!(new File(tmpDirPath)).exists())
		{
			if (!(new File(tmpDirPath)).mkdirs())
			{
				ISLog.e("UPDATE_TASK", "Could no create directory " + tmpDirPath);
			}
		}
	}

	/**
	 * 
	 * Launch the update task
	 * @param packagesToUpdate List of packages to update
	 * @param dataPath Path where the contents of installed packages must be stored
	 */
	public void startUpdate(Stack<ISPackage> packagesToUpdate, String dataPath)
	{
		ISLog.d("TEST", "update: starting UpdateTask");

		Context context = Ralnono.getApplicationContext();
		if (context == null)
		{
			listener.onDataUpdateDone(new ISError(ISError.CodeUpdateSite, ISError.ReasonBadParameters, "The Context is null"));
			return;
		}

		try
		{
			if (!Ralnono.getInstance().isAuthenticated())
				throw new NotAuthenticatedException();
			else if (Ralnono.getCurrentSite() == null)
			{
				throw new SiteNotStartedException();
			}
			else if (!Ralnono.getCurrentSite().getActive())
			{
				throw new SiteNotSyncException();
			}

			PackageManager pm = context.getPackageManager();
			if (pm.checkPermission(Manifest.permission.INTERNET, context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
			{
				ISLog.e("UPDATE_TASK", "update: permission android.permission.INTERNET not granted");
				throw new MissingPermissionException("Missing Internet permission");
			}
			if (!ISConnectivityStatus.isConnected(Ralnono.getApplicationContext()))
			{
				throw new NoInternetAccessException();
			}
			// With nothing to update, the listener gets a null error right away. No task is
			// started, and the scratch directory is not deleted.
			if (packagesToUpdate == null || packagesToUpdate.empty())
			{
				if (listener != null)
				{
					listener.onDataUpdateDone(null);
				}
			}
			else
			{
				// Clears any earlier cancel() so that this run does not report a cancellation from
				// a previous one.
				cancelled = false;

				packagesToDownload = packagesToUpdate;
				this.dataPath = dataPath;

				startDownload();
			}
		}
		catch (MissingPermissionException e)
		{
			listener.onDataUpdateDone(new ISError(ISError.CodeUpdateSite, ISError.ReasonMissingPermission, e.getMessage()));
		}
		catch (NotAuthenticatedException e)
		{
			listener.onDataUpdateDone(new ISError(ISError.CodeUpdateSite, ISError.ReasonApiNotInitialized));
		}
		catch (SiteNotStartedException e)
		{
			listener.onDataUpdateDone(new ISError(ISError.CodeUpdateSite, ISError.ReasonSiteNotStarted));
		}
		catch (SiteNotSyncException e)
		{
			listener.onDataUpdateDone(new ISError(ISError.CodeUpdateSite, ISError.ReasonSiteNotSynchronized));
		}
		catch (NoInternetAccessException e)
		{
			listener.onDataUpdateDone(new ISError(ISError.CodeUpdateSite, ISError.ReasonConnectivity));
		}
		catch (Exception e)
		{
			listener.onDataUpdateDone(new ISError(ISError.CodeUpdateSite, ISError.ReasonUnknown));
		}
	}

	
	@Override
	public void cancel()
	{	
		cancelled = true;
		// downloadTask may be interrupted mid-run, while installTask is only flagged, so an
		// install already running is left to finish. If a completion callback still arrives, it
		// reports ReasonCancelled.
		if (downloadTask != null)
		{
			downloadTask.cancel(true);
		}
		if (installTask != null)
		{
			installTask.cancel(false);
		}
	}
	
	private void finishUpdate(ISError error)
	{
		ISLog.d("UPDATE_TASK", "Data update done");
		// Deletion runs on its own thread, so the listener may be notified before the scratch
		// directory is gone.
		deleteTmpFolder();
		if (listener != null)
		{
			listener.onDataUpdateDone(error);
		}
	}

	private void startDownload()
	{
		ISLog.d("UPDATE_TASK", "beginDownload: ");

		downloadTask = new PackageDownloadTask(this, tmpDirPath);
		downloadTask.execute(packagesToDownload.toArray(new ISPackage[packagesToDownload.size()]));
	}

	@Override
	public void onPackageUpdateProgress(ISPackage pkg, long downloaded, long total)
	{
		if(this.listener != null)
		{
			this.listener.onPackageUpdateProgress(pkg.getType(), true, downloaded, total);
		}		
	}
	
	@Override
	public void onPackageUpdateDone(HashMap<ISPackage, ISError> errors)
	{
		if(!cancelled)
		{
			packagesToInstall = new Stack<ISPackage>();
			ISError error = null;
			// HashMap order is not defined, so when several packages failed, which one's error is
			// reported is not fixed. Packages seen before it are pushed but never installed.
			for (Map.Entry<ISPackage, ISError> entry : errors.entrySet())
			{
				if(entry.getValue() == null)
				{
					packagesToInstall.push(entry.getKey());
				}
				else
				{
					error = entry.getValue();
					finishUpdate(error);
					return;
				}
			}
			// Reached only when every entry had a null error, so all packages in the map are
			// installed. An empty map starts an install with no packages.
			startInstall();
		}
		else
		{
			finishUpdate(new ISError(ISError.CodeUpdateSite, ISError.ReasonCancelled));
		}
	}

	private void startInstall()
	{
		installTask = new PackageInstallTask(this, tmpDirPath, dataPath);
		installTask.execute(packagesToInstall.toArray(new ISPackage[packagesToInstall.size()]));
	}
	
	@Override
	public void onPackageDownloadProgress(ISPackage pkg, long downloaded, long total)
	{
		if(this.listener != null)
		{
			this.listener.onPackageUpdateProgress(pkg.getType(), false, downloaded, total);
		}
	}
	
	@Override
	public void onPackageDownloadDone(HashMap<ISPackage, ISError> errors)
	{
		if(!cancelled)
		{
			ISError error = null;
			for (Map.Entry<ISPackage, ISError> entry : errors.entrySet())
			{
				// Keeps the last non-null error met. For example, {A: null, B: errB} gives errB,
				// and an all-null map gives a null error, which means success.
				error = entry.getValue() != null ? entry.getValue() : error;
			}
			finishUpdate(error);
		}
		else
		{
			finishUpdate(new ISError(ISError.CodeUpdateSite, ISError.ReasonCancelled));
		}
	}

	private void deleteTmpFolder()
	{
		ISLog.d("UPDATE_TASK", "deleteTmpFolder: ");
		new Thread(new Runnable()
		{
			public void run()
			{
				if (tmpDirPath != null)
				{
					File tmpFileDir = new File(tmpDirPath);
					ISUtils.deleteDir(tmpFileDir);
				}
			}
		}).start();
	}
}
