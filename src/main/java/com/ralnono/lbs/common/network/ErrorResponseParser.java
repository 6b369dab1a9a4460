package com.ralnono.lbs.common.network;

import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.protobuf.dispatch.response.ProtoRepDispatchRalnonoError;

import java.io.InputStream;

/**
 * Sub parser called to get the content of an error answer from the server.
 * 
 */
class ErrorResponseParser implements StreamParser {
	// ------------------ CONTENT -----------------
	private String errorMessage;
	private String errorDetails;
	// -----------------------------------------
	
	/**
	 * Creates a new instance.
	 */
	public ErrorResponseParser() {
	}

    @Override
	public boolean parse(InputStream inStream) {
        // Returns false on any parse failure, including an empty stream. Both fields then stay
        // null.
        boolean success = false;
        try {
            ProtoRepDispatchRalnonoError.PBRepDispatchRalnonoError root = ProtoRepDispatchRalnonoError.PBRepDispatchRalnonoError.parseFrom(inStream);
            // The code goes into errorMessage and the message text into errorDetails. Only
            // errorDetails is exposed.
            errorMessage = root.getCode();
            errorDetails = root.getMessage();
            success = true;
        } catch (Exception e) {
            ISLog.d("NetLoader", "Exception while parsing protobuf data ", e);
        }
        return success;
    }

	/**
	 * Get the error message from the parsed response.
	 * @return the error message
	 */
	public String getErrorDetails() {
		return errorDetails;
	}
	
}
