package com.ralnono.lbs.common.network;

/**
 * This interface is used to provide body data sent with a network request.
 *
 */
public interface BodyProvider {
	/**
	 * Get the byte array used as the request body.
	 * 
	 * @return the raw byte array of the body.
	 */
	byte[] getBytes();
}
