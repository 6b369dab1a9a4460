package com.ralnono.lbs.common.init.listener;

import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.init.ISPackage;

import java.util.HashMap;

/**
 * Listener for packages full download
 */
public interface PackageDownloadListener {

	/**
	 * Invoked concerned package is currently downloading
	 * 
	 * @param currentPackage
	 *            concerned package
	 * @param current
	 *            current downloaded octets
	 * @param total
	 *            total octets to download
	 */
	void onPackageDownloadProgress(ISPackage currentPackage, long current, long total);

	/**
	 * Invoked when full download is over
	 * 
	 * @param packages
	 *            packages downloaded and keys with properties, values with errors
	 */
	void onPackageDownloadDone(HashMap<ISPackage, ISError> packages);
}
