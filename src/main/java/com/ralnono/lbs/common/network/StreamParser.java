package com.ralnono.lbs.common.network;

import java.io.InputStream;

/**
 * This interface is used during network loading to parse the response stream from a network call.
 *
 */
public interface StreamParser {
	/**
	 * Callback method to parse the incoming stream.
	 * 
	 * @param inStream InputStream from which the parser must read the data.
	 * @return true if the parse is successful, false on error.
	 */
	boolean parse(InputStream inStream);	
}
