package com.ralnono.lbs.common.utils.threading;

/**
 * Delegate for cancelable operations
 */
public interface ISICancelable {
	/**
	 * Cancel the operation
	 */
	void cancel();
}
