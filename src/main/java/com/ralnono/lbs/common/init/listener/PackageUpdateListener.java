package com.ralnono.lbs.common.init.listener;

import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.init.ISPackage;

import java.util.HashMap;

/**
 * Listener for packages full update
 */
public interface PackageUpdateListener {

	/**
	 * Invoked concerned package is currently updating
	 * 
	 * @param currentPackage
	 *            concerned package
	 * @param current
	 *            current downloaded octets
	 * @param total
	 *            total octets to download
	 */
	void onPackageUpdateProgress(ISPackage currentPackage, long current, long total);

	/**
	 * Invoked when full update is over
	 * 
	 * @param packages
	 *            package updated and append errors
	 */
	void onPackageUpdateDone(HashMap<ISPackage, ISError> packages);
}
