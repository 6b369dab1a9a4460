package com.ralnono.lbs.common.init.listener;

import android.location.Location;

import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.auth.entities.ISUserSite;
import com.ralnono.lbs.common.init.ISEPackageType;
import com.ralnono.lbs.common.init.ISPackage;

import java.util.Stack;

/**
 * Listener for init service that returns the data to the caller in interface
 */
public interface ISIInitListener {

	// -------------------------------------------------------------------------
	// Listeners
	// -------------------------------------------------------------------------

	/**
	 * Invoked when init process finished
	 * 
	 * @param error tells if an error occurred
	 * @param userSite user assigned to initialize
	 * @param isUserAuthenticated flag which indicates if the user was authenticated
	 */
	void onInitDone(ISError error, ISUserSite userSite, boolean isUserAuthenticated);

	/**
	 * Invoked when start up done (package checked)
	 * 
	 * @param error tells if an error occurred or which one
	 * @param packageToDwnld stacks of packages to download
	 */
	void onStartDone(ISError error, Stack<ISPackage> packageToDwnld);

	/**
	 * Invoked when package download progress and done
	 * 
	 * @param done If the current package as finished
	 * @param type of the current package
	 * @param current current progression (in octets)
	 * @param total total size (in octets)
	 */
	void onPackageUpdateProgress(ISEPackageType type, boolean done, long current, long total);

	/**
	 * Invoked when download done to process DB update
	 */
	void onDataUpdateDone(ISError error);

	/**
	 * Allow the application to provide a user location in case the default location can't be
	 * determined.
	 * 
	 * @return The location provided by the application
	 */
	Location selectClosestToLocation();
}
